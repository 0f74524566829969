/*
 * Keeps the links between role nodes and org units, each link readable from either side and
 * optionally marked negative through an Integer flag. Links are added, listed, counted and removed
 * by role node, by org unit or by both; add and save calls return the mapping rows as a list,
 * while every remove call returns nothing.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ACRoleNodeMapping;

/**
 * 角色节点与组织节点映射Service
 */
public interface ACRoleNodeMappingService {

    List<ACRoleNodeMapping> addNegativeOrgUnits(String roleNodeID, String[] orgUnitIDs);

    List<ACRoleNodeMapping> addOrgUnits(String roleNodeID, String[] orgUnitIDs);

    List<String> findDistinctRoleNodeIDByOrgUnitID(String orgUnitID);

    List<String> findRoleNodeIDByOrgUnitParentId(String orgUnitParentId);

    long getCountByRoleNodeIDAndOrgUnitIDs(String roleNodeID, List<String> orgUnitIDs);

    long getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative(String roleNodeID, List<String> orgUnitIDs);

    List<ACRoleNodeMapping> listByOrgUnitID(String orgUnitID);

    List<ACRoleNodeMapping> listByRoleNodeID(String roleNodeID);

    List<ACRoleNodeMapping> listByRoleNodeIDAndNegative(String roleNodeID, Integer negative);

    List<String> listOrgUnitIDsByRoleNodeID(String roleNodeID);

    List<String> listOrgUnitIDsByRoleNodeIDAndNegative(String roleNodeID, Integer negative);

    List<String> listRoleNodeIDsByOrgUnitID(String orgUnitID);

    List<String> listRoleNodeIDsByOrgUnitIDAndNegative(String orgUnitID, Integer negative);

    /**
     * Removes by the mappings' own Integer ids, unlike the other remove methods, which go by role
     * node or org unit ids.
     */
    void remove(List<Integer> ids);

    void removeByOrgUnitID(String orgUnitID);

    void removeByRoleNodeID(String roleNodeID);

    /**
     * Overloads the two-argument removeOrgUnits with a negative flag; the two differ only in that
     * Integer argument.
     */
    void removeOrgUnits(String roleNodeID, String[] orgUnitIDs, Integer negative);

    ACRoleNodeMapping get(String roleNodeID, String orgUnitID);

    void remove(String roleNodeID, String orgUnitID);

    void removeOrgUnits(String roleNodeID, String[] orgUnitIDs);

    void removeRoleNodes(String orgUnitID, String[] roleNodeIDs);

    List<ACRoleNodeMapping> saveNegativeRoleNodes(String orgUnitID, String[] roleNodeIDs);

    List<ACRoleNodeMapping> saveRoleNodes(String orgUnitID, String[] roleNodeIDs);

    List<ACRoleNodeMapping> sync4rc7Resource(String roleNodeID, String resourceID4rc7);
}
