/*
 * Links user groups to positions. Each link holds positionOrder, used when listing a group's
 * links, and groupOrder, used when listing a position's links.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGGroupPosition;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 用户组与岗位关系数据访问
 */
public interface ORGGroupPositionRepository extends JpaRepository<ORGGroupPosition, String> {

    ORGGroupPosition findByGroupIDAndPositionID(String groupID, String positionID);

    /**
     * The JPQL sets the sort, not the method name, so rows come back ordered by positionOrder.
     */
    @Query("select gp from ORGGroupPosition gp where gp.groupID = ?1 order by gp.positionOrder asc")
    List<ORGGroupPosition> findByGroupIDOrderByGroupOrderAsc(String groupID);

    /**
     * The query sorts by groupOrder, not by the positionOrder that the name says.
     */
    @Query("select gp from ORGGroupPosition gp where gp.positionID = ?1 order by gp.groupOrder asc")
    List<ORGGroupPosition> findByPositionIDOrderByPositionOrderAsc(String positionID);

    ORGGroupPosition findTopByGroupIDOrderByPositionOrderDesc(String groupID);

    ORGGroupPosition findTopByPositionIDOrderByGroupOrderDesc(String positionID);
}
