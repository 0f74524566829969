/*
 * Queries departments by parent, dn, name or bureau flag. Most of these filter on the deleted flag
 * and sort by tabIndex.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGDepartment;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 部门数据访问
 */
public interface ORGDepartmentRepository extends JpaRepository<ORGDepartment, String> {

    /**
     * Matches dn as a substring (LIKE %dn%), so a fragment of a dn also selects departments whose
     * dn only contains it.
     */
    List<ORGDepartment> findByBureauAndDnContainingAndDeletedOrderByTabIndexAsc(Boolean bureau, String dn,
        Boolean deleted);

    List<ORGDepartment> findByDeletedFalse();

    List<ORGDepartment> findByNameContainingAndDeletedNotOrderByTabIndexAsc(String name, Boolean deleted);

    List<ORGDepartment> findByNameContainingAndDnContainingAndDeletedOrderByTabIndexAsc(String name, String dn,
        Boolean deleted);

    List<ORGDepartment> findByParentID(String parentID);

    List<ORGDepartment> findByParentIDAndDeletedOrderByTabIndexAsc(String parentID, Boolean deleted);

    /**
     * Gives the department with the largest tabIndex, counting deleted ones, or null when the
     * table is empty.
     */
    ORGDepartment findTopByOrderByTabIndexDesc();

    List<ORGDepartment> getByDnAndDeleted(String dn, Boolean deleted);
}
