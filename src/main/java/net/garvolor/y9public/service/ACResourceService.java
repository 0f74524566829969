package net.garvolor.y9public.service;

import java.util.List;
import java.util.Set;

import net.garvolor.y9public.entity.ACResource;

/**
 * 操作 iac2_resource 资源表
 *
 */
public interface ACResourceService {

    /**
     * 添加递归子资源的用户权限
     *
     * @param resourceId 资源id
     */
    void addPermission2ChildResources(String resourceId);

    /**
     * The id parameter identifies the resource being edited, so that its own URL is not counted as
     * a conflict.
     */
    boolean checkUrl(String url, String systemName, String id);

    /**
     * 删除
     *
     * @param resource 待删除的资源对象
     */
    void delete(ACResource resource);

    /**
     * 通过父级Id删除
     *
     * @param parentId 父级Id
     */
    void deleteByParentId(String parentId);

    /**
     * 禁止资源授权递归子孙结点
     *
     * @param resourceId 资源Id
     */
    void disinheritPermission(String resourceId);

    /**
     * 通过自定义Id查找
     *
     * @param customId 自定义Id
     * @return
     */
    ACResource findByCustomID(String customId);

    /**
     * 通过自定义Id和父级Id查找
     *
     * @param customId 自定义Id
     * @param parentId 父级Id
     * @return
     */
    ACResource findByCustomIDAndParentId(String customId, String parentId);

    /**
     * 根据guidPath查询GuidPath以输入的path开头的的对象
     *
     * @param guidPath guidPath
     * @return List
     */
    List<ACResource> findByGuidPathLike(String guidPath);

    /**
     * Returns direct children only; the guidPath queries cover whole subtrees.
     */
    List<ACResource> findByParentID(String parentId);

    List<ACResource> findByResourceIDs(List<String> ids);

    /**
     * 根据系统Name，获取所有相应的的资源
     *
     * @param systemName 系统Name
     * @param type 父节点ID
     * @return List
     */
    List<ACResource> findBySystemName(String systemName, String type);

    /**
     * 根据系统ID和父级ID，查找所有相关菜单Id
     *
     * @param systemName 系统Name
     * @param parentId 父级Id
     * @param isMenu 是否是菜单
     * @return
     */
    Set<String> findMenuIDsByParentIDAndSystemName(String systemName, String parentId, Integer isMenu);

    /**
     * Matches by guidPath prefix, so the result includes the node whose path is given together
     * with all descendants.
     */
    Set<String> findResourceIDByGuidPathLike(String guidPath);

    /**
     * 根据系统ID，查找所有相关ID
     *
     * @param systemName 系统Name
     * @return List
     */
    Set<String> findResourceIDsBySystemName(String systemName);

    /**
     * 树调用，系统id过滤资源
     *
     * @param systemName 系统ID
     * @param isMenu 是否是菜单
     * @return
     */
    Set<String> findResourceIDsBySystemNameAndIsMenu(String systemName, Integer isMenu);

    ACResource get(String id);

    List<ACResource> getChildsById(String parentId);

    /**
     * The second parameter filters children by type.
     */
    List<ACResource> getChildsById(String id, Integer type);

    List<ACResource> getChildsByIdAndCustomId(String id, String customId);

    List<ACResource> getChildsByIdAndIsMenu(String id, Integer isMenu);

    /**
     * 通过自定义Id，得到对应的数目
     *
     * @param customId 自定义Id
     * @return
     */
    Integer getCountByCustomID(String customId);

    /**
     * 通过tab获取最大序号
     *
     * @return
     */
    Integer getMaxTabIndex();

    /**
     * 根据接口查找所有关联资源
     *
     * @param apiId 接口id
     * @return List
     */
    List<ACResource> getRelatedResourceByApi(String apiId);

    /**
     * 通过Name以及所属系统查找资源
     *
     * @param systemName 系统Name
     * @param name Name
     * @return
     */
    List<ACResource> getResourceByName(String systemName, String name);

    /**
     * 通过资源url和系统Name获取资源id
     *
     * @param resourceURL URL
     * @param systemName 系统Name
     * @return
     */
    String getResourceIDByUrlAndSystemName(String resourceURL, String systemName);

    /**
     * 获得所有根节点工程
     *
     * @return List
     */
    List<ACResource> getRootResourceList();

    /**
     * 添加递归子资源的用户权限
     *
     * @param sourceId 源
     */
    void inheritPermission(ACResource sourceId);

    /**
     * Collects IDs into the supplied set; the caller owns the set, and duplicates collapse within
     * it.
     */
    void recursionDownResourcesByID(String resourceId, Set<String> resourceIds);

    /**
     * The argument is a resource id despite its plural name; the boolean reports whether the
     * delete succeeded.
     */
    boolean recursiveDeleteByID(String resourceIds);

    /**
     * Variant of recursiveDeleteByID that applies the ISV condition.
     */
    boolean recursiveDeleteByIDAndISV(String resourceIds);

    /**
     * 保存树节点Move
     *
     * @param sourceId 源
     * @param targetId 目标节点
     */
    void saveMove(String sourceId, String targetId);

    /**
     * Inserts when the resource is new, otherwise updates it.
     */
    ACResource saveOrUpdate(ACResource resource);

    /**
     * Save path used when importing resources, kept separate from saveOrUpdate.
     */
    ACResource saveOrUpdate4ImpResources(ACResource resource);

    /**
     * The array order is the new display order of the given resources.
     */
    void saveOrder(String[] ids);

    /**
     * Properties is the JSON string later parsed into the model's values.
     */
    void saveProperties(String id, String properties);

    /**
     * Layer and fullflag narrow the search by tree depth and match mode.
     */
    List<ACResource> searchResource(String name, int layer, int fullflag);

    /**
     * 树调用，根据组织机构名称查询资源
     *
     * @param name 名称
     * @return
     */
    List<ACResource> treeSearch(String name);

    /**
     * Flags are passed as strings here, unlike the Integer isMenu elsewhere.
     */
    List<ACResource> treeSearchBySystemName(String name, String systemName, String fullflag, String isMenu);

    /**
     * 如果传入的systemName在表达式中，则只有isSpecial为1才返回
     *
     * @param systemName 系统名称
     * @Param isSpecial 是否为特殊资源
     */
    List<ACResource> treeSearchBySystemNameAndIsSpecial(String systemName, String fullflag, String isMenu, Integer isSpecial);

    /**
     * 树调用，根据组织机构名称查询资源
     *
     * @param name 名称
     * @return
     */
    List<ACResource> treeSearchByTenant(String name, String fullflag);

    /**
     * 树调用，根据组织机构名称查询资源
     *
     * @param name 名称
     * @return
     */
    List<ACResource> treeSearchByTenant(String name, String fullflag, Integer isMenu);

    /**
     * 根据ID获取顶级资源（无上级）
     *
     * @param resourceID 资源ID
     * @return
     */
    List<ACResource> getRootResourceListById(String resourceID);

    /**
     * 根据ID和上级ID获取资源
     *
     * @param resourceID 资源ID
     * @param tenantListId 上级资源ID
     * @return
     */
    List<ACResource> getRootResourceListByTenantId(String resourceID, String tenantListId);

    /**
     * 根据ID获取顶级资源（无上级）
     *
     * @param id 资源ID
     * @return
     */
    List<ACResource> findRootListById(String id);
}
