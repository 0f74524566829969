/*
 * Links user groups and persons from either side: persons are added, removed and ordered for a
 * group, and groups for a person, each with an id array. Each side keeps its own order, and the
 * highest order number so far can be looked up per group or per person.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonsGroups;

/**
 * 用户组与人员关系Service
 */
public interface ORGGroupsPersonsService {

    List<String> listGroupIDsByPersonID(String personID);

    List<ORGPersonsGroups> findByGroupID(String groupID);

    ORGPersonsGroups getByGroupIDAndPersonID(String groupID, String personID);

    void deleteByPersonID(String personID);

    void deleteByGroupID(String groupID);

    List<ORGPerson> addPersons(String groupID, String[] personIDs);

    List<ORGGroup> addGroups(String personID, String[] groupIDs);

    void removePersons(String groupID, String[] personIDs);

    void removeGroups(String personID, String[] groupIDs);

    List<ORGPersonsGroups> orderPersons(String groupID, String[] personIDs);

    List<ORGPersonsGroups> orderGroups(String personID, String[] groupIDs);

    Integer getMaxPersonsOrderByGroupID(String orgGroupID);

    Integer getMaxGroupsOrderByPersonID(String orgPersonID);
}
