package net.garvolor.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.ACPersonIcon;

import org.springframework.data.domain.Page;

/**
 * A person's desktop icons as ACPersonIcon. Lookups key on personId and are narrowed by tabIndex,
 * desk, systemId or showAble. getByPersonIdAndAppId takes a third systemId argument that its
 * javadoc does not list.
 */
public interface ACPersonIconService {

    /**
     * 保存PersonalIcon数据
     *
     * @param id
     * @param personId
     * @param personName
     * @param appName
     * @param appPath
     * @param appId
     * @param appType
     * @param tabIndex
     * @param systemId
     * @return
     */
    boolean save(String id, String personId, String personName, String appName, String appPath, String appId,
        String appType, Integer tabIndex, String systemId);

    /**
     * 保存PersonalIcon数据
     *
     * @param id
     * @param personId
     * @param personName
     * @param appName
     * @param appPath
     * @param appId
     * @param appType
     * @param tabIndex
     * @param desk
     * @param systemId
     * @param panelOrder
     * @param createUserId
     * @return
     */
    boolean save(String id, String personId, String personName, String appName, String appPath, String appId,
        String appType, Integer tabIndex, Integer desk, String systemId, Integer panelOrder, String createUserId);

    /**
     * 返回IconItem
     *
     * @param id
     * @param personId
     * @param personName
     * @param appName
     * @param appPath
     * @param appId
     * @param appType
     * @param tabIndex
     * @param desk
     * @param systemId
     * @param panelOrder
     * @param createUserId
     * @return
     */

    ACPersonIcon getIconItem(String id, String personId, String personName, String appName, String appPath, String appId,
        String appType, Integer tabIndex, Integer desk, String systemId, Integer panelOrder, String createUserId);

    /**
     * 保存 person_icon
     *
     * @param iconItem
     */
    void save(ACPersonIcon iconItem);

    /**
     * 批量保存前台appItems数据
     *
     * @param iconItems
     */
    void batchSaveIconItems(List<ACPersonIcon> iconItems);

    /**
     * 通过personId得到 iconItemList
     *
     * @param personId
     * @return
     */
    List<ACPersonIcon> getByPersonId(String personId);

    /**
     * 通过personId和tabIndex得到 iconItem
     *
     * @param personId
     * @param tabIndex
     * @return
     */
    List<ACPersonIcon> getByPersonIdAndTabIndex(String personId, Integer tabIndex);

    /**
     * 通过personId和desk得到 iconItem
     *
     * @param personId
     * @param desk
     * @return
     */
    List<ACPersonIcon> getByPersonIDAndDesk(String personId, Integer desk);

    /**
     * 通过personId 和systemId 得到 iconItem
     *
     * @param personId
     * @param systemId
     * @return
     */
    List<ACPersonIcon> getByPersonIdAndSystemId(String personId, String systemId);

    /**
     * 通过personId和appId得到 iconItem
     *
     * @param personId
     * @param appId
     * @return
     */
    ACPersonIcon getByPersonIdAndAppId(String personId, String appId, String systemId);

    /**
     * 通过personId得到 appId的List
     *
     * @param personId
     * @return
     */
    List<String> getAppIdListByPersonId(String personId);

    /**
     * 通过personId 和 type 得到 appId的List 根据事项还是应用订制
     *
     * @param personId
     * @param type
     * @return
     */
    List<String> getAppIdListByPersonIdAndType(String personId, String type);

    /**
     * 通过personId systemId 得到 appId的List
     *
     * @param personId
     * @param systemId
     * @return
     */
    List<String> getAppIdListByPersonIdAndSystemId(String personId, String systemId);

    /**
     * 删除personIcon
     *
     * @param iconItem
     */
    void delete(ACPersonIcon iconItem);

    /**
     * 拖动后相关变量的更新
     *
     * @param appId appGUID
     * @param targetPanel 目标P
     * @param oper 目标AID
     * @param toTabIndex 目标PI
     * @param personId 当前人员ID
     */
    void updateIconOrder(String appId, String targetPanel, String oper, Integer toTabIndex, Integer toDesk,
        Integer panelOrder, String personId, Integer tabType);

    /**
     * 拖动后相关变量的更新
     *
     * @param aid 应用ID
     * @param status 目标P
     */
    void updateACPersonIconByAppId(String aid, Integer status);

    /**
     * 通过personId和tabIndex批量更新数据 型 数据整理 tabIndex自动排序
     *
     * @param personId 人员id
     * @param position 开始位置
     * @return
     */
    int updateByPersonIdAndTabIndex(String personId, Integer position, Integer continued, Integer desk);

    /**
     * 通过personId和tabIndex得到 iconItem
     *
     * @param personId 人员id
     */
    List<ACPersonIcon> getIconListByPersonIdAndRange(String personId, Integer position, Integer length);

    /**
     * 根据型应用配置关联应用，初始化PI
     *
     * @param personId
     */
    void buildPersonalAllAppIcon(String personId);

    /**
     * This parameter is named tenantId, while ACPersonIconItemService.buildDeptAppIcon names its
     * only parameter deptId. Check which identifier the implementation reads before passing one.
     */
    void buildDeptAppIcon(String tenantId);

    /**
     * 把targetList中的appId按照iconIndex与panelIndex最新信息同步到PIList appOrder
     * [{"appId":"aid001","appOrder":1,"panelIndex":0}]
     *
     * @param personId 用户id
     * @param systemId 系统id
     * @param appOrders 最新顺序集合
     */
    void syncPersonalAppIcons(String personId, String systemId, List<Map<String, String>> appOrders);

    /**
     * 根据PI中的信息组装 app info
     *
     * @param personId 用户id
     * @param iconList 返回iconList
     * @return
     */
    String getPersonalIconList(String personId, List<Map<String, Object>> iconList, String systemName);

    /**
     * 通过folderId得到下面应用列表
     *
     * @param personId 人员id
     * @param folderId 文件夹id
     * @return
     */
    String getFolderAppList(String personId, String folderId);

    /**
     * Beyond personId, this takes systemName, type, id, applicationId and an explicit list of app
     * ids. The item-service variant takes only type and sort. The value type names ArrayList, so
     * every implementation must return that concrete list class.
     */
    Map<String, ArrayList<Map<String, Object>>> getAppmarketIconList(String personId, String systemName, String type,
        String id, String applicationId, List<String> appids);

    /**
     * 通过userId得到 iconItem数据
     *
     * @param personId 人员id
     * @return
     */
    List<ACPersonIcon> getFolderByPersonID(String personId);

    /**
     * personName is second and systemName third here. ACPersonIconItemService.getIconSettingNode
     * takes systemName second and type third. Adjacent String parameters mean a swapped argument
     * compiles without warning.
     */
    List<Map<String, Object>> getIconSettingNode(String personId, String personName, String systemName);

    /**
     * 通过appId得到 IconPersonId列表
     *
     * @param appId
     * @return
     */
    List<String> getPersonIDByAppId(String appId);

    /***
     *
     * @param page
     * @param rows
     * @param appId
     * @return
     */
    Page<String> getPersonIDByAppIdPage(int page, int rows, String appId);

    /**
     * 获取某用户的图标中数据最大的图标排序值
     *
     * @param personId
     * @return
     */
    Integer getMaxIndexByPersonId(String personId);

    /**
     * 通过personId和showAble得到 iconItem列表
     *
     * @param personId
     * @param showAble
     * @return
     */
    List<ACPersonIcon> getByPersonIdAndShowAble(String personId, Integer showAble);

    /**
     * showAble has the same Integer type that getByPersonIdAndShowAble filters on.
     */
    void changeDisAble(String personId, Integer showAble);
}
