/*
 * Declares the operations on a person's shortcut icon items. These cover saving one item or a
 * batch, and looking items up by person with tab, desk, system, app or range filters. They also
 * cover reordering, enabling and deleting items, and building or syncing a person's or a
 * department's icons from App records. Results come back as entity lists, app id lists, a String,
 * or nested maps for display. This interface defines no shared state and no required order of
 * calls.
 */
package net.garvolor.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.ACPersonIconItem;
import net.garvolor.y9public.entity.App;

import org.springframework.data.domain.Page;

public interface ACPersonIconItemService {
    /**
     * Returns a boolean, unlike the entity-based save, and takes each item field as a separate
     * argument with no desk value.
     */
    boolean save(String personId, String appId, String systemId, String systemName, String type, String showHome, Integer showTab);

    /**
     * Same as the previous overload but also takes the showDesk value.
     */
    boolean save(String personId, String appId, String systemId, String systemName, String type, String showHome, Integer showTab, Integer showDesk);

    void save(ACPersonIconItem iconItem);

    void batchSaveIconItems(List<ACPersonIconItem> iconItems);

    List<ACPersonIconItem> getByPersonId(String personId);

    List<ACPersonIconItem> getByPersonIdAndTabIndex(String userId, Integer tabIndex);

    List<ACPersonIconItem> getByPersonIDAndDesk(String userId, Integer desk);

    List<ACPersonIconItem> getByPersonIdAndSystemId(String personId, String systemId);

    ACPersonIconItem getByPersonIdAndAppId(String personID, String appID);

    List<String> getAppIdListByPersonId(String personId);

    List<String> getAppIdListByPersonIdAndSystemId(String personId, String systemId);

    void delete(ACPersonIconItem iconItem);

    /**
     * Moves one icon item, identified by id, to a new tab, desk and order position; dropId names
     * the drop target and showDeskBack a second desk value.
     */
    void updateIconOrder(String id, String personId, Integer showTab, Integer showDesk, Integer showOrder, String dropId, Integer showDeskBack);

    /**
     * Returns an int, unlike the void reordering method above, and works on all of a person's
     * items in one tab.
     */
    int updateByPersonIdAndTabIndex(String personId, Integer showTab, Integer showTabBack, Integer showDesk);

    List<ACPersonIconItem> getIconListByPersonIdAndRange(String personId, Integer start, Integer limit);

    void buildPersonalAllAppIcon(String personId);

    void buildDeptAppIcon(String deptId);

    void syncPersonalAppIcons(String personId, String cardIds, List<App> apps);

    String getPersonalIconList(String personID, String tabIndexs);

    /**
     * Tab indexes and tab names are both passed as single strings, and the result groups lists of
     * field maps under string keys.
     */
    Map<String, ArrayList<Map<String, Object>>> getAppmarketIconList(String personID, String tabIndexs, String tabNames);

    List<Map<String, Object>> getIconSettingNode(String personID, String type, String tabIndex);

    List<String> getPersonIDByAppId(String appId);

    /**
     * Pages the person ids for one app, with page and rows giving the page number and page size.
     */
    Page<String> getPersonIDByAppIdPage(int page, int rows, String id);

    Integer getMaxIndexByPersonId(String personIdstr);

    List<ACPersonIconItem> getByPersonIdAndShowAble(String personId, Integer tabIndex);

    /**
     * 启用禁用添加到首页的应用
     *
     * @param personId
     * @param tabIndex
     */
    void changeDisAble(String personId, Integer tabIndex);

    /**
     * 常用卡片保存
     *
     * @param userId
     * @param checkedCardIds
     */
    void saveCommApps(String userId, String[] checkedCardIds);

    /**
     * Each entry in appOrders is a string-to-string map that carries the ordering data for apps in
     * one system.
     */
    void syncPersonalAppIconsByAppOrders(String personId, String systemId, List<Map<String, String>> appOrders);

    void buildPersonalAllAppIconWithoutPerm(String personId);
}
