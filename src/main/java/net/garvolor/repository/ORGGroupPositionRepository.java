package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGGroupPosition;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 用户组与岗位关系数据访问
 */
public interface ORGGroupPositionRepository extends JpaRepository<ORGGroupPosition, String> {

    ORGGroupPosition findByGroupIDAndPositionID(String groupID, String positionID);

    List<ORGGroupPosition> findByGroupIDOrderByGroupOrderAsc(String groupID);

    List<ORGGroupPosition> findByPositionIDOrderByPositionOrderAsc(String positionID);

    ORGGroupPosition findTopByGroupIDOrderByPositionOrderDesc(String groupID);

    ORGGroupPosition findTopByPositionIDOrderByGroupOrderDesc(String positionID);
}
