/*
 * Links positions and persons from either side: persons are added, removed and ordered for a
 * position, and positions for a person, each with an id array. Each side keeps its own order
 * number, whose current maximum can be looked up per person or per position, and all links of one
 * person or position can be deleted at once.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;

/**
 * 岗位与人员关系Service
 */
public interface ORGPositionsPersonsService {

    List<String> listPositionIDsByPersonID(String personID);

    List<ORGPositionsPersons> findByOrgPositionID(String orgPositionID);

    ORGPositionsPersons getByPositionIDAndPersonID(String positionID, String personID);

    void deleteByPersonID(String personID);

    void deleteByPositionID(String positionID);

    List<ORGPerson> addPersons(String positionID, String[] personIDs);

    Integer getMaxPositionsOrderByPersonID(String personID);

    List<ORGPosition> addPositions(String personID, String[] positionIDs);

    void removePersons(String positionID, String[] personIDs);

    void removePositions(String personID, String[] positionIDs);

    List<ORGPositionsPersons> orderPersons(String positionID, String[] personIDs);

    List<ORGPositionsPersons> orderPositions(String personID, String[] positionIDs);

    Integer getMaxPersonsOrderByPositionID(String positionID);
}
