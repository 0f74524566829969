/*
 * Manages user groups under an ORGBase parent: saving, moving, ordering and removing them, setting
 * their properties string, and finding them by parent, name, DN or member person id.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGGroup;

/**
 * 用户组Service
 */
public interface ORGGroupService {

    ORGGroup get(String ID);

    ORGGroup move(ORGGroup group, ORGBase parent);

    ORGGroup saveOrUpdate(ORGGroup group, ORGBase parent);

    List<ORGGroup> findByParentID(String parentID);

    List<ORGGroup> findByNameLike(String name);

    List<ORGGroup> findByNameLike(String name, String dnName);

    List<ORGGroup> findByPersonID(String personID);

    ORGGroup saveProperties(String groupID, String properties);

    void remove(String ID);

    void removeByParentID(String parentID);

    List<ORGGroup> saveOrder(String[] groupIDs);

    List<ORGGroup> getByDN(String DN);

    ORGGroup createGroup(ORGGroup orgGroup, ORGBase parent);

    Integer getMaxTabIndex();
}
