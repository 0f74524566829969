/*
 * Reads and deletes the group and position rows kept under a department. Rows have two order keys,
 * tabIndex and groupOrder, and any other filter goes through Specifications.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGGroupDept;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部门下组与岗位数据访问
 */
public interface ORGGroupDeptRepository extends JpaRepository<ORGGroupDept, String>,
    JpaSpecificationExecutor<ORGGroupDept> {

    /**
     * This derived delete loads each row under the parent and removes it, inside its own
     * transaction.
     */
    @Transactional
    void deleteByParentID(String parentID);

    List<ORGGroupDept> findAllByParentID(String parentID);

    List<ORGGroupDept> findAllByParentIDAndOrgTypeOrderByGroupOrderAsc(String parentID, String orgType);

    List<ORGGroupDept> findAllByParentIDAndOrgTypeOrderByTabIndexAsc(String parentID, String orgType);

    List<ORGGroupDept> findAllByParentIDOrderByTabIndexAscGroupOrderAsc(String parentID);

    List<ORGGroupDept> findByGroupIdOrderByTabIndexAsc(String groupId);

    /**
     * Looks up a row by its primary key, so the ordering in the name has no effect on the single
     * row returned.
     */
    ORGGroupDept findByIdOrderByTabIndexAsc(String id);

    List<ORGGroupDept> findByPositionIDAndParentIDOrderByTabIndexAsc(String positionID, String parentID);

    ORGGroupDept findTopByGroupIdOrderByTabIndexDesc(String groupId);

    /**
     * Gives the row with the highest groupOrder under the parent, or null when the parent has no
     * rows.
     */
    ORGGroupDept findTopByParentIDOrderByGroupOrderDesc(String parentID);
}
