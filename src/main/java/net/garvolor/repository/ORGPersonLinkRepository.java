/*
 * Queries person links by parent, person or name, filtered on deleted and, in two of the methods,
 * also on disabled.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGPersonLink;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 人员链接数据访问
 */
public interface ORGPersonLinkRepository extends JpaRepository<ORGPersonLink, String> {

    List<ORGPersonLink> findByNameContainingAndDeleted(String name, Boolean deleted);

    List<ORGPersonLink> findByParentIDAndDeleted(String parentID, Boolean deleted);

    /**
     * Sorts by tabIndex. The other list queries return rows in no defined order.
     */
    List<ORGPersonLink> findByParentIDAndDeletedAndDisabledOrderByTabIndex(String parentID, Boolean deleted,
        Boolean disabled);

    List<ORGPersonLink> findByPersonIdAndDeleted(String personId, Boolean deleted);

    List<ORGPersonLink> findByPersonIdAndDeletedAndDisabled(String personId, Boolean deleted, Boolean disabled);

    /**
     * Returns a single result for one person under one parent; several matches throw.
     */
    ORGPersonLink findByPersonIdAndParentID(String personId, String parentID);
}
