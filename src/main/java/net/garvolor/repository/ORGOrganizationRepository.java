/*
 * Queries organizations by name, dn fragment, type and deleted flag. Most lists come back in
 * tabIndex order.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGOrganization;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 组织机构数据访问
 */
public interface ORGOrganizationRepository extends JpaRepository<ORGOrganization, String> {

    List<ORGOrganization> findByDeletedFalseOrderByTabIndexAsc();

    List<ORGOrganization> findByNameContainingAndDeletedOrderByTabIndexAsc(String name, Boolean deleted);

    List<ORGOrganization> findByNameContainingAndDnContainingAndDeletedOrderByTabIndexAsc(String name, String dn,
        Boolean deleted);

    List<ORGOrganization> findByTypeAndDeletedOrderByTabIndexAsc(Integer type, Boolean deleted);

    /**
     * Gives the largest tabIndex of all organizations, deleted ones included, or null when there
     * are none.
     */
    ORGOrganization findTopByOrderByTabIndexDesc();

    /**
     * Matches dn exactly, unlike the Containing searches.
     */
    List<ORGOrganization> getByDnAndDeleted(String dn, Boolean deleted);
}
