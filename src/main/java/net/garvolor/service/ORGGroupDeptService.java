/*
 * Links user groups to departments and positions and also keeps a parent tree of these link rows,
 * each with order numbers whose current maxima can be looked up by group or by position. Lists
 * come back as entities, as a Spring Data page for a tenant, or as plain maps for a tree.
 */
package net.garvolor.service;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.ORGGroupDept;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * 用户组与部门关系Service
 */
public interface ORGGroupDeptService {

    ORGGroupDept findById(String id);

    List<ORGGroupDept> createGroupPosition(String groupID);

    List<ORGGroupDept> saveGroupPosition(String groupID, String[] positionIDs);

    Integer getMaxPositionOrderByGroupID(String groupID);

    Integer getMaxIdOrderByPositionID(String positionID);

    void removePositions(String groupID, String[] positionIDs);

    void deleteByPositionID(String positionID);

    void deleteByGroupID(String groupID);

    List<ORGGroupDept> orderPositions(String groupID, String[] positionIDs);

    List<ORGGroupDept> getPositionsById(String groupID);

    /**
     * Pages with Spring Data's PageRequest and is scoped by tenant id.
     */
    Page<ORGGroupDept> getList(String tenantId, PageRequest pageRequest);

    void saveGroupDept(String tenantId, String groupId, String[] positionIDs);

    List<ORGGroupDept> findAllByGroupId(String groupID);

    void removeGroup(String tenantId, String groupId, String[] id);

    void saveOrUpdate(ORGGroupDept ogd);

    ORGGroupDept saveOrUpdateGroup(ORGGroupDept group, String parentID);

    Integer getMaxGroupOrderByGroupID(String groupID);

    List<ORGGroupDept> findAllByParentID(String id);

    List<ORGGroupDept> findAllByParentIDAndOrgType(String parentID, String orgType);

    List<ORGGroupDept> findAllByParentIDOrderByTabIndexAscAndGroupOrderAsc(String id);

    /**
     * Returns the children as plain maps, for building a tree, rather than as ORGGroupDept
     * entities.
     */
    List<Map<String, Object>> findAllByParentID2Tree(String id);
}
