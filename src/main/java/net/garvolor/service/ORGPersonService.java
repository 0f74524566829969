package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonExt;
import net.garvolor.model.Message;

import org.springframework.data.domain.Page;

/**
 * 人
 *
 */
public interface ORGPersonService {

    /**
     * 获取人员信息
     *
     * @param id 人员编号
     * @return 人员信息
     */
    ORGPerson get(String id);

    /**
     * 获取人员信息
     *
     * @param personId 人员编号
     * @return 人员信息
     */
    ORGPerson getPersonById(String personId);

    /**
     * 验证账号是否可用
     *
     * @param loginName 账号
     * @param id 人员编号
     * @return true:可用/false:不可用
     */
    boolean checkLoginName(String loginName, String id);

    /**
     * 验证邮箱号是否可用
     *
     * @param email  邮箱号
     * @param id 人员编号
     * @return true:可用/false:不可用
     */
    boolean checkEmail(String email, String id);

    /**
     * 人员密码重置
     *
     * @param personId 人员编号
     */
    void resetPassword(String personId);

    /**
     * 保存人员信息 但不保存角色数据
     *
     * @param person 人员数据
     * @param parent 组织父节点数据
     * @return 人员数据
     */
    ORGPerson saveOrUpdate(ORGPerson person, ORGBase parent);

    /**
     * Variant of saveOrUpdate used when importing org data.
     */
    ORGPerson saveOrUpdate4ImpOrg(ORGPerson person, ORGBase parent);

    /**
     * 保存或更新人员及其扩展信息
     *
     * @param person 人员
     * @param personExt 人员扩展信息，可为 null
     * @param parent 父节点
     * @return 保存后的人员
     */
    ORGPerson saveOrUpdate(ORGPerson person, ORGPersonExt personExt, ORGBase parent);

    /**
     * 导入组织数据时保存或更新人员及其扩展信息
     *
     * @param person 人员
     * @param personExt 人员扩展信息，可为 null
     * @param parent 父节点
     * @return 保存后的人员
     */
    ORGPerson saveOrUpdate4ImpOrg(ORGPerson person, ORGPersonExt personExt, ORGBase parent);

    /**
     * 查询父节点下人员数据
     *
     * @param parentID 父级id
     * @return 人员列表
     */
    List<ORGPerson> findByParentID(String parentID);

    /**
     * 查找父节点下的人员
     *
     * @param parentID 父级（组织）ID
     * @param disabled Boolean
     * @return List p
     */
    List<ORGPerson> findByParentIDAndDisabled(String parentID, boolean disabled);

    /**
     * Adds a name filter to findByParentIDAndDisabled.
     */
    List<ORGPerson> findByParentIDAndDisabledAndName(String parentID, boolean disabled, String name);

    /**
     * 父节点下姓名或职务包含 name 的人员
     */
    List<ORGPerson> findByParentIDAndDisabledAndNameOrDuty(String parentID, boolean disabled, String name);

    /**
     * 查找用户名相似的人
     *
     * @param name String
     * @return List p
     */
    List<ORGPerson> findByNameLike(String name);

    /**
     * Same name search, limited to one parent.
     */
    List<ORGPerson> findByNameLike(String name, String parentId);

    List<ORGPerson> findByGroupID(String groupId);

    List<ORGPerson> findByPositionID(String positionId);

    ORGPerson saveProperties(String id, String properties);

    /**
     * The ids and disableds arrays are read pairwise, so they must have the same length and order.
     */
    List<ORGBase> order(String[] ids, String[] disableds);

    void delete(String id);

    /**
     * 移除人员信息
     *
     * @param ids ids
     */
    void remove(String[] ids);

    void removeByParentID(String parentID);

    /**
     * The numbered authenticate variants differ by the login key used and by the phone type or
     * tenant given.
     */
    Message authenticate(String loginName, String password);

    List<ORGPerson> search(String name);

    ORGPerson getPersonByLoginName(String loginName);

    ORGPerson getPersonByLoginNameAndTenantID(String loginName, String tenantID);

    /**
     * @param mobile 手机号
     * @return ORGPerson
     */
    ORGPerson getPersonByMobile(String mobile);

    /**
     * 修改密码
     *
     * @param id id
     * @param password password
     * @return ORGPerson
     */
    ORGPerson modifyPassword(String id, String password);

    ORGPerson modifyLoginNameOrPassword(String id, String loginName, String password);

    ORGBase getBureau(String id);

    /**
     * 根据手机号获取对应账号信息
     *
     * @param mobile String
     * @param password String
     * @param phoneType String
     * @return Message
     */
    Message authenticate2(String mobile, String password, String phoneType);

    Message authenticate3(String loginName, String password, String phoneType);

    Message authenticate4(String loginName, String password);

    /**
     * 根据手机号获取对应账号信息
     *
     * @param mobile String  手机号
     * @param password String 密码
     * @param phoneType String
     * @return Message
     */
    Message authenticate5(String mobile, String password, String phoneType);

    /**
     * 根据手机号获取对应账号信息
     *
     * @param mobile String  手机号
     * @param password String 密码
     * @param phoneType String
     * @param tenantID String
     * @return Message
     */
    Message authenticate6(String mobile, String password, String phoneType, String tenantID);

    ORGPerson save(ORGPerson person);

    /**
     * Copies the person into the shared user store; removeToAllUsers takes it out again.
     */
    void saveToUsers(ORGPerson person);

    void saveToAllUsers(ORGPerson person);

    /**
     * 将人员信息保存到所有用户的 MongoDB 集合中
     */
    void saveToAllUsersMongo(ORGPerson person);

    long getCountByParentID(String parentId);

    List<ORGPerson> getAllByParentID(String parentID);

    List<ORGPerson> list();

    ORGPerson changeDisabled(String id);

    void deletebyID(String id);

    void deletebyID4ImpOrg(String id);

    /**
     * Here rowsPerPage comes before pageNumber, which is the opposite of getTenantManagers.
     */
    Page<ORGPerson> findAllByParentID(List<String> parentIDs, boolean disabled, int rowsPerPage, int pageNumber);

    Page<ORGPerson> findAllByParentID(String parentID, boolean disabled, int rowsPerPage, int pageNumber);

    Page<ORGPerson> findAllByParentID(List<String> parentIDs, boolean disabled, String name, int rowsPerPage,
        int pageNumber);

    Page<ORGPerson> findAllByParentID(String parentID, boolean disabled, String name, int rowsPerPage, int pageNumber);

    List<ORGPerson> findAllPersons();

    void remove(String id);

    /**
     * 保存人员信息 但不保存角色数据
     *
     * @param person ORGPerson
     * @param parent ORGBase
     * @return ORGPerson
     */
    ORGPerson createPerson(ORGPerson person, ORGBase parent);

    /**
     * 人员授权后，更新角色信息
     *
     * @param person ORGPerson
     */
    void updatePersonRoleIds(ORGPerson person);

    /**
     * Rebuilds the stored role ids for each given person.
     */
    void updatePersonRoleIds(String[] ids);

    /**
     * Rebuilds role ids for every person in the given org unit.
     */
    void updatePersonRoleIdsByOrgUnitID(String unitID);

    List<ORGPerson> findAllByDuty(String id);

    /**
     * Counts persons whose guid path starts with pguidPath, so the whole subtree is included.
     */
    long findAllPersonsCount(String pguidPath, boolean disabled);

    Integer getMaxSubTabIndex(String parentID);

    Integer getMaxTabIndex();

    long findCountByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean disabled);

    String getNewRoles(String personId);

    List<ORGPerson> findByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean disabled);

    void removeToAllUsers(String am);

    /**
     * 根据部门/单位id，获取人员id列表
     *
     * @param orgUnitID 部门/单位id
     * @return 人员id列表
     */
    List<String> getPersonIdByParentID(String orgUnitID);

    /**
     * The ids are org nodes and personIds are the persons added to each of them.
     */
    List<ORGPerson> addPersons(String[] ids, String personIds);

    List<String> getParentIDsByPersonID(String personID);

    /**
     * Marks each given person as a tenant manager; isTenantPerson reads this flag.
     */
    void setTenantManagers(String[] ids);

    /**
     * Clears the tenant-manager flag for each given person.
     */
    void removeTenantManagers(String[] idArr);

    List<ORGPerson> getTenantManagers();

    Page<ORGPerson> getTenantManagers(int page, int rows);

    Page<ORGPerson> getTenantManagersByNameLike(String searchText, int page, int rows);

    ORGPerson getByLoginNameAndParentId(String loginName, String parentId);

    /**
     * 根据 CA 编号获取人员
     */
    ORGPerson getByCAID(String CAID);

    /**
     * 按姓名模糊分页查询人员
     */
    Page<ORGPerson> findAllByNameLike(boolean disabled, String name, int page, int rows);

    /**
     * 父节点下的人员（含已删除），按排序号
     */
    List<ORGPerson> findSyncByParentID(String parentID);

    /**
     * 父节点及其下级部门中的全部人员
     */
    List<ORGPerson> getAllPersonByParentID(String parentID);

}
