/*
 * Links user groups to positions: saving, removing and ordering positions of a group by id arrays,
 * deleting all links of a group or position, and looking up the highest order number on either
 * side; saves return the positions, ordering returns the link rows.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGGroupPosition;
import net.garvolor.entity.ORGPosition;

/**
 * 用户组与岗位关系Service
 */
public interface ORGGroupPositionService {

    List<ORGGroupPosition> findAllByGroupId(String groupID);

    List<ORGPosition> saveGroupPosition(String groupID, String[] positionIDs);

    Integer getMaxPositionOrderByGroupID(String groupID);

    Integer getMaxGroupIDOrderByPositionID(String positionID);

    void removePositions(String groupID, String[] positionIDs);

    void deleteByPositionID(String positionID);

    void deleteByGroupID(String groupID);

    List<ORGGroupPosition> orderPositions(String groupID, String[] positionIDs);

    List<ORGPosition> getPositionsByGroupID(String groupID);
}
