/*
 * Reads a person's position history with the newest start time first, or every history row for one
 * pair of position and person.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGPositionsPersonsHistory;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 人员任岗历史数据访问
 */
public interface ORGPositionsPersonsHistoryRepository extends JpaRepository<ORGPositionsPersonsHistory, String> {

    List<ORGPositionsPersonsHistory> findByOrgPersonIdOrderByStartTimeDesc(String orgPersonId);

    List<ORGPositionsPersonsHistory> findByOrgPositionIdAndOrgPersonId(String orgPositionId, String orgPersonId);
}
