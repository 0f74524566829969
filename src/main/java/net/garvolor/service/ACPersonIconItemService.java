/*
 * Declares the contract for a per-person store of ACPersonIconItem records. Callers save and
 * delete items and query them by person together with app, desk, tab index, system, show flag or
 * an index range. They also read derived forms such as app id lists, map-based views, a String
 * listing and a Spring Data Page of person ids. The interface itself fixes no call order;
 * implementations supply the storage and any ordering rules.
 */
package net.garvolor.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.ACPersonIconItem;
import net.garvolor.y9public.entity.App;

import org.springframework.data.domain.Page;

public interface ACPersonIconItemService {

    void batchSaveIconItems(List<ACPersonIconItem> iconItems);

    void buildDeptAppIcon(String deptId);

    void buildPersonalAllAppIcon(String personId);

    void buildPersonalAllAppIconWithoutPerm(String personId);

    void changeDisAble(String personId, Integer showAble);

    void delete(ACPersonIconItem iconItem);

    void deleteByPersonId(String personId);

    List<String> getAppIdListByPersonId(String personId);

    List<String> getAppIdListByPersonIdAndSystemId(String personId, String systemId);

    Map<String, ArrayList<Map<String, Object>>> getAppmarketIconList(String personId, String type, String sort);

    List<ACPersonIconItem> getByPersonId(String personId);

    ACPersonIconItem getByPersonIdAndAppId(String personId, String appId);

    List<ACPersonIconItem> getByPersonIDAndDesk(String personId, Integer desk);

    List<ACPersonIconItem> getByPersonIdAndShowAble(String personId, Integer showAble);

    List<ACPersonIconItem> getByPersonIdAndSystemId(String personId, String systemId);

    List<ACPersonIconItem> getByPersonIdAndTabIndex(String personId, Integer tabIndex);

    List<ACPersonIconItem> getIconListByPersonIdAndRange(String personId, Integer start, Integer limit);

    List<Map<String, Object>> getIconSettingNode(String personId, String systemName, String type);

    Integer getMaxIndexByPersonId(String personId);

    String getPersonalIconList(String personId, String appType);

    List<String> getPersonIDByAppId(String appId);

    /**
     * Paged counterpart of getPersonIDByAppId, returning a Spring Data Page of person id strings
     * selected by the page and rows arguments.
     */
    Page<String> getPersonIDByAppIdPage(int page, int rows, String appId);

    void save(ACPersonIconItem iconItem);

    /**
     * The two save overloads differ only in the trailing desk argument, and both report their
     * outcome as a boolean.
     */
    boolean save(String personId, String personName, String appName, String path, String appId, String type,
        Integer sort);

    boolean save(String personId, String personName, String appName, String path, String appId, String type,
        Integer sort, Integer desk);

    void saveCommApps(String loginPersonId, String[] appIds);

    /**
     * This variant takes App entities, whereas syncPersonalAppIconsByAppOrders below takes a list
     * of string-keyed maps.
     */
    void syncPersonalAppIcons(String type, String personId, List<App> appList);

    void syncPersonalAppIconsByAppOrders(String personId, String type, List<Map<String, String>> appList);

    int updateByPersonIdAndTabIndex(String personId, Integer position, Integer continued, Integer desk);

    void updateIconOrder(String personId, String identifier, Integer toTabIndex, Integer tabType, Integer toDesk,
        String personName, Integer insideOrOutSide);

}
