/*
 * Finds outside persons by mobile, by parent, or by name, optionally narrowed by a dn fragment or
 * a parent, in tabIndex order.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGPersonOutside;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 外部人员数据访问
 */
public interface ORGPersonOutsideRepository extends JpaRepository<ORGPersonOutside, String> {

    /**
     * Returns a single result: null when no one has that mobile, and an exception when several do.
     */
    ORGPersonOutside findByMobile(String mobile);

    List<ORGPersonOutside> findByNameContainingAndDnContainingOrderByTabIndexAsc(String name, String dn);

    List<ORGPersonOutside> findByNameContainingAndParentIDOrderByTabIndexAsc(String name, String parentID);

    List<ORGPersonOutside> findByNameContainingOrderByTabIndexAsc(String name);

    List<ORGPersonOutside> findByParentIDOrderByTabIndexAsc(String parentID);

    /**
     * Returns null for a parent that has no outside persons.
     */
    @Query("select max(p.tabIndex) from ORGPersonOutside p where p.parentID = ?1")
    Integer getMaxTabIndexByParentID(String parentID);
}
