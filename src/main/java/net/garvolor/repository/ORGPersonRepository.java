/*
 * Person queries for counting, paging, searching and account lookup. Most combine the deleted and
 * disabled flags with a parent, a set of parents, a name fragment or a guidPath fragment. Account
 * lookups are narrowed by original, tenantID or CAID. The OrderByTabIndex variants return sorted
 * lists, and the paged variants take their sort from the Pageable.
 */
package net.garvolor.repository;

import java.util.Collection;
import java.util.List;

import net.garvolor.entity.ORGPerson;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 人员数据访问
 */
public interface ORGPersonRepository extends JpaRepository<ORGPerson, String> {

    long countByDisabledAndDeleted(Boolean disabled, Boolean deleted);

    /**
     * Matches guidPath as a substring, so the count includes every person whose path contains the
     * given text anywhere.
     */
    long countByDisabledAndDeletedAndGuidPathContaining(Boolean disabled, Boolean deleted, String guidPath);

    long countByParentIDAndDeleted(String parentID, Boolean deleted);

    List<ORGPerson> findByCAIDAndOriginal(String CAID, Integer original);

    List<ORGPerson> findByDeleted(Boolean deleted);

    Page<ORGPerson> findByDeletedAndDisabledAndNameContaining(Boolean deleted, Boolean disabled, String name,
        Pageable pageable);

    /**
     * Pages people whose parentID is any of the given ids and whose name contains the fragment.
     * The sort comes from the Pageable.
     */
    Page<ORGPerson> findByDeletedAndDisabledAndNameContainingAndParentIDIn(Boolean deleted, Boolean disabled,
        String name, Collection<String> parentIDs, Pageable pageable);

    Page<ORGPerson> findByDeletedAndDisabledAndParentID(Boolean deleted, Boolean disabled, String parentID,
        Pageable pageable);

    Page<ORGPerson> findByDeletedAndDisabledAndParentIDIn(Boolean deleted, Boolean disabled,
        Collection<String> parentIDs, Pageable pageable);

    List<ORGPerson> findByDeletedAndDisabledAndParentIDInOrderByTabIndex(Boolean deleted, Boolean disabled,
        Collection<String> parentIDs);

    /**
     * Compares mobile and password for exact equality with the stored values, and only among
     * people who are neither deleted nor disabled. It returns a single result, so two matches
     * throw.
     */
    ORGPerson findByDeletedFalseAndDisabledFalseAndMobileAndPasswordAndOriginal(String mobile, String password,
        Integer original);

    List<ORGPerson> findByDisabledAndDeletedAndGuidPathContaining(Boolean disabled, Boolean deleted, String guidPath);

    List<ORGPerson> findByDutyAndDeleted(String duty, Boolean deleted);

    List<ORGPerson> findByEmailAndOriginal(String email, Integer original);

    List<ORGPerson> findByIdIn(Collection<String> ids);

    List<ORGPerson> findByLoginName(String loginName);

    List<ORGPerson> findByLoginNameAndOriginal(String loginName, Integer original);

    ORGPerson findByLoginNameAndParentID(String loginName, String parentID);

    /**
     * Unlike the mobile lookup, this one does not check the deleted or disabled flags.
     */
    ORGPerson findByLoginNameAndPasswordAndOriginal(String loginName, String password, Integer original);

    List<ORGPerson> findByLoginNameAndTenantID(String loginName, String tenantID);

    List<ORGPerson> findByLoginNameAndTenantIDAndOriginal(String loginName, String tenantID, Integer original);

    List<ORGPerson> findByMobile(String mobile);

    List<ORGPerson> findByMobileAndOriginal(String mobile, Integer original);

    List<ORGPerson> findByNameContainingAndDeleted(String name, Boolean deleted);

    List<ORGPerson> findByNameContainingAndDeletedAndDnContaining(String name, Boolean deleted, String dn);

    Page<ORGPerson> findByParentIDAndDeletedAndDisabledAndNameContaining(String parentID, Boolean deleted,
        Boolean disabled, String name, Pageable pageable);

    List<ORGPerson> findByParentIDAndDeletedAndDisabledAndNameContainingOrderByTabIndex(String parentID,
        Boolean deleted, Boolean disabled, String name);

    List<ORGPerson> findByOriginalIDAndDeleted(String originalID, Boolean deleted);

    List<ORGPerson> findByParentIDAndDeletedOrderByTabIndex(String parentID, Boolean deleted);

    List<ORGPerson> findByParentIDOrderByTabIndex(String parentID);

    Page<ORGPerson> findByTenantManagerAndDeleted(Boolean tenantManager, Boolean deleted, Pageable pageable);

    Page<ORGPerson> findByTenantManagerAndDeletedAndNameContaining(Boolean tenantManager, Boolean deleted,
        String name, Pageable pageable);

    List<ORGPerson> findByTenantManagerAndDeletedOrderByTabIndex(Boolean tenantManager, Boolean deleted);

    /**
     * Gives the person with the largest tabIndex overall, deleted included, or null on an empty
     * table.
     */
    ORGPerson findTopByOrderByTabIndexDesc();

    /**
     * Returns only ids, without loading entities, and applies no deleted or disabled filter.
     */
    @Query("select p.id from ORGPerson p where p.parentID = ?1")
    List<String> getPersonIdByParentID(String parentID);
}
