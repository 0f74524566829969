/*
 * Queries mappings between role nodes and org units, by derived names or JPQL, including counts,
 * distinct role IDs and the highest orgUnitsOrder.
 */
package net.garvolor.repository;

import java.util.Collection;
import java.util.List;

import net.garvolor.entity.ACRoleNodeMapping;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 角色与组织节点关系数据访问
 */
public interface ACRoleNodeMappingRepository extends JpaRepository<ACRoleNodeMapping, Integer> {

    /**
     * Counts rows for the role whose orgUnitID is in the collection; the second form also filters
     * by negative.
     */
    long countByRoleNodeIDAndOrgUnitIDIn(String roleNodeID, Collection<String> orgUnitIDs);

    long countByRoleNodeIDAndOrgUnitIDInAndNegative(String roleNodeID, Collection<String> orgUnitIDs,
        Integer negative);

    /**
     * Distinct, so a role mapped several times to one unit appears once.
     */
    @Query("select distinct m.roleNodeID from ACRoleNodeMapping m where m.orgUnitID = ?1")
    List<String> findDistinctRoleNodeIDByOrgUnitID(String orgUnitID);

    @Query("select distinct m.roleNodeID from ACRoleNodeMapping m where m.orgUnitParentId = ?1")
    List<String> findDistinctRoleNodeIDByOrgUnitParentId(String orgUnitParentId);

    List<ACRoleNodeMapping> findByOrgUnitID(String orgUnitID);

    List<ACRoleNodeMapping> findByOrgUnitID(String orgUnitID, Sort sort);

    List<ACRoleNodeMapping> findByOrgUnitIDAndNegativeOrderByOrgUnitsOrderDesc(String orgUnitID, Integer negative);

    List<ACRoleNodeMapping> findByRoleNodeID(String roleNodeID, Sort sort);

    List<ACRoleNodeMapping> findByRoleNodeIDAndNegativeOrderByOrgUnitsOrderDesc(String roleNodeID, Integer negative);

    List<ACRoleNodeMapping> findByRoleNodeIDAndOrgUnitID(String roleNodeID, String orgUnitID);

    /**
     * Single result: null on no match, and an exception when several rows match.
     */
    ACRoleNodeMapping findByRoleNodeIDAndOrgUnitIDAndNegative(String roleNodeID, String orgUnitID, Integer negative);

    /**
     * Max over no rows is null, so a role with no mappings returns null rather than 0.
     */
    @Query("select max(m.orgUnitsOrder) from ACRoleNodeMapping m where m.roleNodeID = ?1")
    Integer getMaxOrgUnitsOrderByRoleNodeID(String roleNodeID);
}
