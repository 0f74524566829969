/*
 * Maintains links between persons and groups. It lists them by group in personsOrder or by person,
 * finds the highest order on either side, and deletes links by group, by person or by both.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGPersonsGroups;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户组与人员关系数据访问
 */
public interface ORGGroupsPersonsRepository extends JpaRepository<ORGPersonsGroups, String> {

    /**
     * Each derived delete here loads the matching links and removes them one by one, in its own
     * transaction.
     */
    @Transactional
    void deleteByOrgGroupID(String orgGroupID);

    @Transactional
    void deleteByOrgGroupIDAndOrgPersonID(String orgGroupID, String orgPersonID);

    @Transactional
    void deleteByOrgPersonID(String orgPersonID);

    ORGPersonsGroups findByOrgGroupIDAndOrgPersonID(String orgGroupID, String orgPersonID);

    List<ORGPersonsGroups> findByOrgGroupIDOrderByPersonsOrder(String orgGroupID);

    List<ORGPersonsGroups> findByOrgPersonID(String orgPersonID);

    /**
     * Returns null when the group has no members.
     */
    ORGPersonsGroups findTopByOrgGroupIDOrderByPersonsOrderDesc(String orgGroupID);

    ORGPersonsGroups findTopByOrgPersonIDOrderByGroupsOrderDesc(String orgPersonID);
}
