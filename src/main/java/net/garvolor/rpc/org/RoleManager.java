/*
 * Declares the platform's role operations as a remote interface: reading a role, its children, its
 * tree or all roles; listing the persons and org units linked to a role; creating, updating and
 * deleting role nodes, some with a system name and its display name or a custom id; and checking
 * whether a person or org unit holds a role. Y9PlatformMotanReferer keeps a Motan reference to it,
 * so each call goes over the network.
 */
package net.garvolor.rpc.org;

import java.util.List;

import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Role;

/**
 * 角色管理接口
 */
public interface RoleManager {

    Role getRole(String roleUID);

    List<Role> getRoleByParentID(String roleUID);

    List<Person> getPersonsByID(String tenantId, String roleUID);

    List<Person> getAllPersonsByID(String tenantId, String roleID);

    List<OrgUnit> getOrgUnitsByID(String tenantId, String roleUID, String orgType);

    Role createRole(String acRoleNodeUID, String acRoleNodeName, String type);

    Role createRoleBySystemName(String acRoleNodeUID, String acRoleNodeName, String systemName, String systemCNName,
        String type);

    Role updateRole(String acRoleNodeUID, String acRoleNodeName);

    Role updateRoleBySystemName(String acRoleNodeUID, String acRoleNodeName, String systemName, String systemCNName);

    Boolean deleteRole(String acRoleNodeUID);

    List<Role> getRoleTree(String roleUID);

    List<Role> getAllRole();

    List<Role> getRoleByOrgUnitID(String tenantId, String orgUnitID);

    Role createAppRole(String acRoleNodeUID, String acRoleNodeName, String parentId, String systemName,
        String systemCNName, String type);

    Boolean hasRole(String tenantId, String systemName, String properties, String roleName, String personUID);

    /**
     * Takes parentId, type, systemName, systemCNName in that order, while createAppRole puts type
     * last; all are Strings, so a swapped argument still compiles.
     */
    Role createRoleNode(String acRoleNodeUID, String acRoleNodeName, String parentId, String type, String systemName,
        String systemCNName);

    Role createRoleNodeAddCustomID(String acRoleNodeUID, String acRoleNodeName, String parentId, String customID,
        String type, String systemName, String systemCNName);

    Role createAppRoleAddCustomID(String acRoleNodeUID, String acRoleNodeName, String parentId, String customID,
        String type, String systemName, String systemCNName);

    /**
     * Returns a single Role for a custom id under one parent, while findByCustomID returns a list
     * for the custom id alone.
     */
    Role findByCustomIDAndParentID(String customID, String parentID);

    List<Role> findByCustomID(String customID);

    Boolean hasRoleByParentIDAndCustomIDAndSystemNameAndType(String tenantId, String systemName, String parentID,
        String customID, String personUID, String type);

    Boolean hasRoleByTenantIdAndRoleIdAndOrgUnitUID(String tenantId, String roleId, String orgUnitUID);

    List<Role> getRelateRoleByPersonID(String tenantId, String personId);

    boolean addPerson(String personID, String roleID, String tenantID);

    boolean removePerson(String personID, String roleID, String tenantID);

    List<Role> searchRole(String whereClause);

    List<Role> findByNameAndSystemNameAndType(String name, String systemName, String type);

    /**
     * Same parameters in the same order as createRoleNode, with tenantId added at the end.
     */
    Role createTenantRoleNode(String acRoleNodeUID, String acRoleNodeName, String parentId, String type,
        String systemName, String systemCNName, String tenantId);

    Role createTenantRoleNodeAddCustomID(String acRoleNodeUID, String acRoleNodeName, String parentId, String customID,
        String type, String systemName, String systemCNName, String tenantId);

    Role getRootRoleBySystemName(String systemName);
}
