/*
 * Keeps a history of person-position links: start and end take the position id then the person id,
 * records are read by person or by both ids, and a renamed position is passed whole to
 * save4UpdatePositionName.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersonsHistory;

/**
 * 岗位与人员关系历史Service
 */
public interface ORGPositionsPersonsHistoryService {

    void start(String positionId, String personId);

    void end(String positionId, String personId);

    List<ORGPositionsPersonsHistory> findByPersonId(String personId);

    List<ORGPositionsPersonsHistory> findByPositionIdAndPersonId(String positionId, String personId);

    void save4UpdatePositionName(ORGPosition position);
}
