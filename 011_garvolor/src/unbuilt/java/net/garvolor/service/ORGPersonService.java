/*
 * Declares the operations on ORGPerson accounts. They cover lookups by ID, login name, mobile and
 * tenant; email and login name checks; password and login changes; several authenticate variants
 * that answer with a Message; ordering and searches; saves tied to a parent ORGBase; role ID
 * upkeep; removal; and paged listing by parent. Most methods are keyed by String IDs. The four
 * paged findAllByParentID overloads accept one parent ID or a list, optionally with a search name,
 * and all return a Spring Data Page.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.model.Message;

import org.springframework.data.domain.Page;

public interface ORGPersonService {

    ORGPerson get(String personId);

    ORGPerson getPersonById(String personId);

    /**
     * Each check takes the value and an ownerId and returns a primitive boolean, so no null answer
     * is possible.
     */
    boolean checkEmail(String email, String ownerId);

    boolean checkLoginName(String loginName, String ownerId);

    /**
     * Overloaded remove: this form takes an array of person IDs and the next a single ID.
     * removeByParentID and delete are separate operations with their own signatures.
     */
    void remove(String[] personIDs);

    void remove(String id);

    void removeByParentID(String parentID);

    void delete(String id);

    ORGPerson saveProperties(String personID, String properties);

    ORGPerson modifyPassword(String personID, String password);

    /**
     * 
     * @param personID
     * @param loginName 新帐号
     * @param password
     */
    ORGPerson modifyLoginNameOrPassword(String personID, String loginName, String password);

    /**
     * 重置密码
     * @param id
     */
    void resetPassword(String id);

    /**
     * 密码校验
     * @param loginName
     * @param password
     * @return
     */
    Message authenticate(String loginName, String password);

    /**
     * 双层管理员密码校验
     * @param loginName
     * @param password
     * @return
     */
    Message authenticate3(String loginName, String password, String tenantId);

    /**
     * 密码校验
     * @param loginName
     * @param password
     * @param tenantId
     * @return
     */
    Message authenticate2(String loginName, String password, String tenantId);

    /**
     * 
     * @param loginName
     * @param password
     * @param tenantId
     * @return
     */
    Message authenticate5(String loginName, String password, String tenantId);

    /**
     * 密码验证
     * @param loginName
     * @param password
     * @return
     */
    Message authenticate6(String loginName, String password, String tenantId);

    /**
     * 密码校验
     * @param loginName
     * @param password
     * @return
     */
    Message authenticate4(String loginName, String password);

    /**
     * Takes two String arrays, person IDs and orders, and returns ORGBase entries rather than
     * ORGPerson ones.
     */
    List<ORGBase> order(String[] personIDs, String[] orders);

    List<ORGPerson> search(String name);

    List<ORGPerson> findByNameLike(String name);

    List<ORGPerson> findByNameLike(String name, String type);

    /**
     * The parameter order is guidPath then disabled, the reverse of the method name, which lists
     * Disabled first.
     */
    List<ORGPerson> findByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean disabled);

    List<ORGPerson> findByParentIDAndDisabledAndName(String parentID, boolean disabled, String name);

    List<ORGPerson> findByParentID(String orgUnitID);

    List<ORGPerson> findByParentIDAndDisabled(String parentID, boolean disabled);

    List<ORGPerson> findByGroupID(String groupID);

    List<ORGPerson> findByPositionID(String positionID);

    /**
     * 通过用户名
     *
     * @param tab
     * @return
     */
    ORGPerson getPersonByLoginName(String tab);

    /**
     * Tenant-scoped form of getPersonByLoginName. Both return a single person, so a login name,
     * with a tenant here, maps to at most one result.
     */
    ORGPerson getPersonByLoginNameAndTenantID(String tab, String tenantID);

    /**
     * 通过手机号
     * 
     * @param phone
     * @return
     */
    ORGPerson getPersonByMobile(String phone);

    /**
     * 获得局领导
     *
     * @param parentID
     * @return
     */
    ORGBase getBureau(String parentID);

    ORGPerson saveOrUpdate(ORGPerson person, ORGBase parent);

    /**
     * 导入用户所用的方法
     * 
     * @param person
     * @param parent
     */
    ORGPerson saveOrUpdate4ImpOrg(ORGPerson person, ORGBase parent);

    /**
     * Takes no parent, unlike saveOrUpdate and saveOrUpdate4ImpOrg, which also take an ORGBase
     * parent.
     */
    ORGPerson save(ORGPerson person);

    /**
     * @param person 群组
     */
    void saveToUsers(ORGPerson person);

    /**
     * @param person 十三办
     */
    void saveToAllUsers(ORGPerson person);

    // 新增用户/群组同步至mongodb
    void saveToAllUsersMongo(ORGPerson person);

    /**
     * Counts and indexes in this interface come back as boxed Integer, so a null result is allowed
     * by type and unboxing must account for it.
     */
    Integer countByParentID(String parentID);

    List<ORGPerson> getAllByParentID(String parentID);

    /**
     * Returns the person, unlike deletebyID and deletebyID4ImpOrg, which return nothing.
     */
    ORGPerson changeDisabled(String id);

    void deletebyID(String id);

    void deletebyID4ImpOrg(String id);

    /**
     * The four findAllByParentID overloads differ only in whether parentID is a single String or a
     * List and whether a searchName is given. All take pageNum and pageSize as ints.
     */
    Page<ORGPerson> findAllByParentID(List<String> parentID, boolean disabled, int pageNum, int pageSize);

    Page<ORGPerson> findAllByParentID(String parentID, boolean disabled, int pageNum, int pageSize);

    Page<ORGPerson> findAllByParentID(List<String> parentID, boolean disabled, String searchName, int pageNum,
        int pageSize);

    Page<ORGPerson> findAllByParentID(String parentID, boolean disabled, String searchName, int pageNum, int pageSize);

    List<ORGPerson> findAllPersons();

    List<ORGPerson> list();

    /**
     * 创建用户
     *
     * @param person
     * @param orgUnit
     * @return
     */
    ORGPerson createPerson(ORGPerson person, ORGBase orgUnit);

    /**
     * 更新用户角色id
     *
     * @param person
     */
    void updatePersonRoleIds(ORGPerson person);

    /**
     * Overload that takes a String array named split instead of a whole ORGPerson.
     */
    void updatePersonRoleIds(String[] split);

    /**
     * 根据群组id,更新用户的群组id
     *
     * @param id
     */
    void updatePersonRoleIdsByOrgUnitID(String id);

    List<ORGPerson> findAllByDuty(String id);

    Integer findAllPersonsCount(String orgUnitID, boolean disabled);

    /**
     * 根据父级id获得当前最大序号
     *
     * @param orgUnitID
     * @return Integer
     */
    Integer getMaxSubTabIndex(String orgUnitID);

    Integer getMaxTabIndex();

    Integer countByGuidPathLike(String guidPath);

    /**
     * 记录用户新增角色
     * 
     * @param personID
     */
    String getNewRoles(String personID);

    /**
     * Returns only IDs, with the same shape as getPersonIdByParentID in the link service.
     */
    List<String> getPersonIdByParentID(String orgUnitID);

    /**
     * 同步删除到平台-个人首页,用户管理,与用户相关的表
     * 
     * @param id
     */
    void removeToAllUsers(String id);
}
