/*
 * Remote contract for browsing the organization tree within a tenant. It reads single nodes and
 * parents, subtrees and searches by tree type, and the person-scoped manager variants.
 */
package net.garvolor.rpc.org;

import java.util.List;

import net.garvolor.model.Department;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Organization;

/**
 * 组织节点管理接口
 */
public interface OrgUnitManager {

    List<Organization> getByDN(String tenantId, String DN);

    List<Department> getDeptTrees(String tenantId, String orgUnitUID);

    /**
     * Manager form of getSubTree that adds the person whose view is built.
     */
    List<OrgUnit> getManagerSubTree(String tenantId, String orgUnitUID, String treeType, String personUID);

    /**
     * Manager form of treeSearch, which also takes the person.
     */
    List<OrgUnit> getManagerTreeSearch(String tenantId, String name, String treeType, String personUID);

    Organization getOrganization(String tenantId, String orgUnitUID);

    OrgUnit getOrgUnit(String tenantId, String orgUnitUID);

    OrgUnit getParent(String tenantId, String orgUnitUID);

    /**
     * treeType is a free String chosen by the caller.
     */
    List<OrgUnit> getSubTree(String tenantId, String orgUnitUID, String treeType);

    List<OrgUnit> treeSearch(String tenantId, String name, String treeType);

    /**
     * Like treeSearch, but narrowed by a DN name.
     */
    List<OrgUnit> treeSearchByDn(String tenantId, String name, String treeType, String dnName);
}
