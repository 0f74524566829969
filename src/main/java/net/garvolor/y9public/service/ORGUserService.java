/*
 * Declares persistence and lookup operations for ORGUser records tied to persons and tenants, plus
 * boolean checks of a person's CA id, mobile and login name.
 */
package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.entity.ORGPerson;
import net.garvolor.y9public.entity.ORGUser;

/**
 * 操作 ORGUser 表
 *
 */
public interface ORGUserService {
    void sync();

    ORGUser save(ORGUser orgUser);

    void delete(String orgUserId);

    List<ORGUser> findAll();

    ORGUser findByPersonID(String personId);

    /**
     * Tenant id comes first, although the method name lists PersonID first.
     */
    ORGUser findByPersonIDAndTenantID(String tenantId, String personId);

    /**
     * Takes a personId besides tenant and mobile; the CAID lookup below has the same shape.
     */
    ORGUser findByMobileAndTenantID(String tenantId, String mobile, String personId);

    ORGUser findByCAIDAndTenantID(String tenantId, String cAID, String personId);

    boolean checkCAID(ORGPerson person, String cAID);

    boolean checkMobile(ORGPerson person, String mobile);

    /**
     * Get:
     *
     * @param tenantID TenantUser 对象 ID
     * @param loginName 系统名
     * @return 用户信息实体
     * @see OrgUser 方法：通过用户名及租户ID查询
     */

    ORGUser findByLoginNameAndTenantIDWithoutPersonId(String tenantID, String loginName);

    /**
     * 通过租户ID和用户id修改
     *
     * @param tenantID TenantUser 对象 ID
     * @param personId 人员id
     * @param loginName 系统名
     */
    void updateByTenantID(String tenantID, String personId, String loginName);

    List<ORGUser> findByLoginName(String newLoginName);

    List<ORGUser> findByTenantID(String tenantID);

    List<ORGUser> findByGuidPathLike(String idstr);

    /**
     * Argument order is personID, loginName, tenantID, which differs from both the method name and
     * findByLoginNameAndTenantIDWithoutPersonId.
     */
    ORGUser findByLoginNameAndTenantID(String personID, String loginName, String tenantID);

    ORGUser findByLoginNameAndMobileAndTenantID(String loginName, String mobile, String tenantID);

    boolean checkLoginName(ORGPerson orgPerson, String loginName);

}
