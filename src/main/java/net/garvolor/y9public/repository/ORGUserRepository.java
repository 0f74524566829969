/*
 * Spring Data repository for ORGUser login records across tenants. It finds users by login name,
 * mobile number, person id, CAID, tenant or guid path, either alone or in combination.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.ORGUser;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 所有租户人员登录信息数据操作
 */
public interface ORGUserRepository extends JpaRepository<ORGUser, String> {

    /**
     * Containing wraps the argument in %, so a fragment of a guid path matches every user whose
     * path holds it.
     */
    List<ORGUser> findByGuidPathContaining(String guidPath);

    List<ORGUser> findByLoginName(String loginName);

    ORGUser findByLoginNameAndMobileAndTenantID(String loginName, String mobile, String tenantID);

    ORGUser findByLoginNameAndTenantID(String loginName, String tenantID);

    ORGUser findByPersonID(String personID);

    ORGUser findByPersonIDAndTenantID(String personID, String tenantID);

    /**
     * The IsNot and Not finders look for a user other than the given person who has the same login
     * name, mobile number or CAID in the tenant. A non-null result therefore means the value is
     * already taken by someone else; several matches throw.
     */
    ORGUser findByPersonIDIsNotAndLoginNameAndTenantID(String personID, String loginName, String tenantID);

    ORGUser findByPersonIDIsNotAndMobileAndTenantID(String personID, String mobile, String tenantID);

    ORGUser findByPersonIDNotAndCAIDAndTenantID(String personID, String CAID, String tenantID);

    List<ORGUser> findByTenantID(String tenantID);
}
