/*
 * Remote contract for user groups within a tenant. It covers create, update and delete from JSON
 * or an id, adding and removing single persons, and reading a group's persons, positions, parent
 * or matches for a DN.
 */
package net.garvolor.rpc.org;

import java.util.List;

import net.garvolor.model.Group;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Position;

/**
 * 用户组管理接口
 */
public interface GroupManager {

    /**
     * Adds one person per call and reports the outcome as a boolean.
     */
    boolean addPerson2Group(String tenantId, String groupId, String personId);

    /**
     * createGroup and updateGroup both take the group as a JSON String and return the resulting
     * Group.
     */
    Group createGroup(String tenantId, String groupJson);

    boolean deleteGroup(String tenantId, String groupId);

    List<Group> getByDN(String tenantId, String DN);

    Group getGroup(String tenantId, String groupUID);

    OrgUnit getParent(String tenantId, String groupUID);

    List<Person> getPersons(String tenantId, String groupUID);

    List<Position> getPositions(String tenantId, String groupUID);

    /**
     * Counterpart of addPerson2Group with the same argument order: group id, then person id.
     */
    boolean removePersonFromGroup(String tenantId, String groupId, String personId);

    Group updateGroup(String tenantId, String groupJson);
}
