/*
 * Serves RPC lookups over a tenant's organization tree. Each public method first stores the given
 * tenant id in Y9LoginPersonHolder, then calls one injected ORG service and converts the returned
 * entities to model objects through ModelConvertUtil. getDeptTrees, getSubTree, treeSearch and
 * treeSearchByDn drop units flagged deleted or disabled. getByDN, getManagerSubTree and
 * getManagerTreeSearch return everything the service gives. getOrganization and getParent work
 * together: getOrganization climbs one parent at a time through getParent until it reaches a unit
 * whose type is Organization.
 */
package net.garvolor.manager.impl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.Department;
import net.garvolor.model.OrgType;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Organization;
import net.garvolor.rpc.org.OrgUnitManager;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.springframework.stereotype.Component;

@Component("orgUnitManager4Rpc")
public class OrgUnitManagerImpl implements OrgUnitManager {
	@Resource(name = "orgOrganizationService")
	private ORGOrganizationService orgOrganizationService;
	@Resource(name = "orgDepartmentService")
	private ORGDepartmentService orgDepartmentService;
	@Resource(name = "orgGroupService")
	private ORGGroupService orgGroupService;
	@Resource(name = "orgPositionService")
	private ORGPositionService orgPositionService;
	@Resource(name = "orgPersonService")
	private ORGPersonService orgPersonService;

    @Override
    public List<Organization> getByDN(String tenantId, String DN) {
        // The tenant is set before the service call, and every method in this class repeats this
        // as its first step.
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGOrganization> baseList = orgOrganizationService.getByDN(DN);
        List<Organization> orgUnitList = new ArrayList<Organization>();
        for (ORGOrganization base : baseList) {
            orgUnitList.add(ModelConvertUtil.orgOrganizationToOrganization(base));
        }
        return orgUnitList;
    }

    @Override
    public List<Department> getDeptTrees(String tenantId, String orgUnitUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGDepartment> orgDeptList = orgDepartmentService.getDeptTrees(orgUnitUID);
        List<Department> deptList = new ArrayList<Department>();
        for (ORGDepartment orgDept : orgDeptList) {
            // The two flags are unboxed and a unit is kept only when both are false; for example,
            // of three departments with one disabled, two are returned.
            if (!orgDept.getDeleted() && !orgDept.getDisabled()) {
                deptList.add(ModelConvertUtil.orgDeptToDept(orgDept));
            }

        }
        return deptList;
    }

    @Override
    public List<OrgUnit> getManagerSubTree(String tenantId, String orgUnitUID, String treeType, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // This passes personUID and the tenant id on to the service as well, and applies no
        // deleted or disabled filter afterwards.
        List<ORGBase> baseList = orgOrganizationService.getDeptTree(orgUnitUID, treeType, personUID, tenantId);
        List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
        for (ORGBase base : baseList) {
            orgUnitList.add(ModelConvertUtil.orgBaseToOrgUnit(base));
        }
        return orgUnitList;
    }

    @Override
    public List<OrgUnit> getManagerTreeSearch(String tenantId, String name, String treeType, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The search results are converted as they come, with no deleted or disabled filter, as in
        // getManagerSubTree.
        List<ORGBase> baseList = orgOrganizationService.deptTreeSearch(name, treeType, personUID, tenantId);
        List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
        for (ORGBase base : baseList) {
            orgUnitList.add(ModelConvertUtil.orgBaseToOrgUnit(base));
        }
        return orgUnitList;
    }

    @Override
    public Organization getOrganization(String tenantId, String orgUnitUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGBase orgbase = orgOrganizationService.getORGBaseByID(orgUnitUID);
        // An unknown id returns null. Otherwise the method recurses: starting at a person,
        // getParent yields the unit named by the person's parentID, the method calls itself with
        // that unit's id, and it repeats until a unit typed Organization is converted and
        // returned. Each level costs one more pair of service lookups.
        if (orgbase == null) {
            return null;
        } else if ("Organization".equals(orgbase.getOrgType())) {
            return ModelConvertUtil.orgOrganizationToOrganization((ORGOrganization) orgbase);
        } else {
            // walk up until the owning organization is reached
            return getOrganization(tenantId, getParent(tenantId, orgUnitUID).getId());
        }
    }

    @Override
    public OrgUnit getOrgUnit(String tenantId, String orgUnitUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The entity goes to the converter without a null check, so an unknown id reaches
        // ModelConvertUtil as null.
        return ModelConvertUtil.orgBaseToOrgUnit(orgOrganizationService.getORGBaseByID(orgUnitUID));
    }

    @Override
    public OrgUnit getParent(String tenantId, String orgUnitUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitUID);
        ORGBase parent = null;
        // The method dispatches on the stored orgType string. An Organization is returned as its
        // own parent, and each of the other four types resolves its parentID through
        // orgOrganizationService.getParent. A type that matches none of the branches leaves parent
        // null, and that null is what gets converted.
        if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Organization.getEnName())) {
            ORGOrganization orgOrganization = (ORGOrganization) orgBase;
            parent = orgOrganization;
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            ORGDepartment orgDepartment = (ORGDepartment) orgBase;
            parent = orgOrganizationService.getParent(orgDepartment.getParentID());
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Group.getEnName())) {
            // The cast goes through Object, so it compiles whatever the declared relation between
            // ORGBase and ORGGroup is. At run time it still throws ClassCastException if the
            // object is not an ORGGroup.
            ORGGroup orgGroup = (ORGGroup) (Object) orgBase;
            parent = orgOrganizationService.getParent(orgGroup.getParentID());
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Position.getEnName())) {
            ORGPosition orgPosition = (ORGPosition) orgBase;
            parent = orgOrganizationService.getParent(orgPosition.getParentID());
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Person.getEnName())) {
            ORGPerson orgPerson = (ORGPerson) orgBase;
            parent = orgOrganizationService.getParent(orgPerson.getParentID());
        }
        return ModelConvertUtil.orgBaseToOrgUnit(parent);
    }

    @Override
    public List<OrgUnit> getSubTree(String tenantId, String orgUnitUID, String treeType) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The third argument is passed as an empty string; the deleted and disabled units are
        // filtered out afterwards.
        List<ORGBase> baseList = orgOrganizationService.getTree(orgUnitUID, treeType, "");
        List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
        for (ORGBase base : baseList) {
            if (!base.getDeleted() && !base.getDisabled()) {
                orgUnitList.add(ModelConvertUtil.orgBaseToOrgUnit(base));
            }
        }
        return orgUnitList;
    }

    @Override
    public List<OrgUnit> treeSearch(String tenantId, String name, String treeType) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGBase> baseList = orgOrganizationService.treeSearch(name, treeType);
        List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
        for (ORGBase base : baseList) {
            if (!base.getDeleted() && !base.getDisabled()) {
                orgUnitList.add(ModelConvertUtil.orgBaseToOrgUnit(base));
            }
        }
        return orgUnitList;
    }

    @Override
    public List<OrgUnit> treeSearchByDn(String tenantId, String name, String treeType, String dnName) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // This differs from treeSearch only by passing dnName to the three-argument service
        // overload, followed by the same deleted and disabled filter.
        List<ORGBase> baseList = orgOrganizationService.treeSearch(name, treeType, dnName);
        List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
        for (ORGBase base : baseList) {
            if (!base.getDeleted() && !base.getDisabled()) {
                orgUnitList.add(ModelConvertUtil.orgBaseToOrgUnit(base));
            }
        }
        return orgUnitList;
    }
}
