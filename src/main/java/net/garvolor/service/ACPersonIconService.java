package net.garvolor.service;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.ACPersonIcon;
import net.garvolor.model.PersonIcon;

import org.springframework.data.domain.Page;

/***
 *  应用图标
 */
public interface ACPersonIconService {
    /**
     * 保存页面图标数据
     * 
     * @param acPersonIcon 页面图标
     */
    void save(ACPersonIcon acPersonIcon);

    /**
     * 删除图标
     * 
     * @param acPersonIcon 桌面图标
     */
    void delete(ACPersonIcon acPersonIcon);

    /**
     * 根据用户id得到人员图标数据
     * 
     * @param personId 人员id
     * @return List
     */
    List<ACPersonIcon> getByPersonId(String personId);

    /**
     * 根据用户id及系统id得到人员图标数据
     * 
     * @param personId 人员id
     * @param systemId 系统id
     * @return List
     */
    List<ACPersonIcon> getByPersonIdAndSystemId(String personId, String systemId);

    /**
     * 根据人员id和隐藏属性得到页面图标
     * 
     * @param personId 人员id
     * @param showAble 隐藏属性
     * @return List
     */
    List<ACPersonIcon> getByPersonIdAndShowAble(String personId, Boolean showAble);

    /**
     * 得到最大索引值
     * 
     * @param personId 人员id
     * @return Integer
     */
    Integer getMaxIndexByPersonId(String personId);

    /**
     * 根据TabIndexs得到人员图标数据并排序
     * 
     * @param personId 人员id
     * @param tabIndex1 页面索引值
     * @return List
     */
    List<ACPersonIcon> getByPersonIdAndTabIndex(String personId, Integer tabIndex1);

    /**
     * 根据TabIndexs和index值得到页面图标
     * 
     * @param personId 人员id
     * @param endindex 页面索引值
     * @param index index值
     * @return List
     */
    List<ACPersonIcon> getIconListByPersonIdAndRange(String personId, Integer endindex, Integer index);

    /**
     * 批量更改页面数据
     * 
     * @param acPersonIconList 页面图标列表
     */
    void batchSaveIconItems(List<ACPersonIcon> acPersonIconList);

    /**
     * 根据参数更新人员图标
     * 
     * @param personId 人员id
     * @param acPersonIconIndex 当前页面图标索引值
     * @param acPersonIconTabIndex 当前页面的页面索引值
     * @param size 页数
     * @return int 影响行数
     */
    int updateByPersonIdAndTabIndex(String personId, Integer acPersonIconIndex, Integer acPersonIconTabIndex,
        Integer size);

    /**
     * 保存数据
     * 
     * @param id id
     * @param name 名称
     * @param systemCnName 系统中文名称
     * @param tabStyle 格式
     * @param access 访问权限
     * @param personId 人员id
     * @param sequence 顺序
     * @param showAble 隐藏属性
     * @param group 分组
     * @return boolean
     */
    boolean save(String id, String name, String systemCnName, String tabStyle, String access, String personId,
        String sequence, Integer showAble, String group);

    /**
     * 更新图标排序
     *
     * @param personId personId
     * @param sourceId sourceId
     * @param targetId targetId
     * @param sourceTabIndex sourceTabIndex
     * @param targetTabIndex targetTabIndex
     * @param position position
     * @param type type
     * @param desk desk
     */
    void updateIconOrder(String personId, String sourceId, String targetId, Integer sourceTabIndex,
        Integer targetTabIndex, Integer position, String type, Integer desk);

    /**
     * 得到可访问的个性化图标列表
     * 
     * @param personId 人员id
     * @param resourceList 资源列表
     * @param resultType 结果类型
     * @return List
     */
    List<PersonIcon> getPersonalIconListWithoutAccess(String personId, List<Map<String, Object>> resourceList,
        String resultType);

    void updateACPersonIconByAppId(String appId, Integer status);

    /**
     * 根据应用Id查询使用该应用的人员Id
     * 
     * @param appId 应用Id
     * @return List
     */
    List<String> getPersonIDByAppId(String appId);

    /**
     * 根据应用Id分页查询使用该应用的人员Id
     * 
     * @param page 当前页
     * @param size 每页数量
     * @param appId 应用Id
     * @return Page
     */
    Page<String> getPersonIDByAppIdPage(int page, int size, String appId);

    List<ACPersonIcon> listByPersonIdAndType(String personId, String type);

    /**
     * Filters by desk, the same Integer desk that updateIconOrder takes.
     */
    List<ACPersonIcon> getByPersonIDAndDesk(String personId, Integer desk);

    void changeDisAble(String positionId, Boolean disable);

    /**
     * Returns app IDs only, not icons. The type is a String, as in listByPersonIdAndType.
     */
    List<String> getAppIdListByPersonIdAndType(String personId, String type);

    List<String> getAppIdListByPersonId(String personId);

    List<String> getAppIdListByPersonIdAndSystemId(String personId, String systemId);

    /**
     * UpdatePersonIconListener calls this from async threads for a created position, a moved
     * position, or a position whose role app grants change, so calls for the same ID can overlap.
     */
    void buildPersonalAllAppIcon(String positionId);

    /**
     * The listener calls this from async threads for a moved department and for any non-position
     * org unit whose role app grants change.
     */
    void buildDeptAppIcon(String departmentId);

    /**
     * The first argument is named position here and personId in the other lookups. The result is a
     * single icon, not a list.
     */
    ACPersonIcon getByPersonIdAndAppId(String position, String appId, String systemId);

    /**
     * Takes the system by name, while getByPersonIdAndAppId and getAppIdListByPersonIdAndSystemId
     * take a system ID.
     */
    void syncPersonalAppIcons(String positionId, String systemNane,
        List<Map<String, String>> systemAppListObject);
}
