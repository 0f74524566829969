/*
 * Queries positions by department, parent, type, name or dn. Most of these keep only rows that are
 * not deleted and sort by tabIndex.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGPosition;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 岗位数据访问
 */
public interface ORGPositionRepository extends JpaRepository<ORGPosition, String> {

    long countByDisabledAndDeletedAndGuidPathContaining(Boolean disabled, Boolean deleted, String guidPath);

    List<ORGPosition> findByDeletedFalse();

    List<ORGPosition> findByDepartmentIdAndDeletedFalseOrderByTabIndexAsc(String departmentId);

    List<ORGPosition> findByDepartmentIdAndTypeAndDeletedFalseOrderByTabIndexAsc(String departmentId, String type);

    List<ORGPosition> findByNameContainingAndDeletedFalseOrderByTabIndexAsc(String name);

    /**
     * Spring Data reads this as (name like and dn like dn1) or (dn like dn2).
     */
    List<ORGPosition> findByNameContainingAndDnContainingOrDnContaining(String name, String dn1, String dn2);

    List<ORGPosition> findByParentIDAndDeletedFalseOrderByTabIndexAsc(String parentID);

    /**
     * Filters on disabled only, so deleted positions can be returned here.
     */
    List<ORGPosition> findByParentIDAndDisabledOrderByTabIndexAsc(String parentID, Boolean disabled);

    List<ORGPosition> findByParentIDAndTypeAndDeletedFalseOrderByTabIndexAsc(String parentID, String type);

    /**
     * Returns top-level positions, the ones whose parentID IS NULL, leaving out deleted ones.
     */
    List<ORGPosition> findByParentIDIsNullAndDeletedFalseOrderByTabIndexAsc();

    /**
     * Matches dn exactly, and only among positions that are not deleted.
     */
    List<ORGPosition> getByDnAndDeletedFalse(String dn);

    /**
     * Gives the position with the largest tabIndex, counting deleted ones, or null when the table
     * is empty.
     */
    ORGPosition getTopByOrderByTabIndexDesc();
}
