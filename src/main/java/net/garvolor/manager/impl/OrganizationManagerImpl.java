/*
 * Exposes organization-level reads and writes over RPC, one tenant per call. Each public method
 * stores the tenant id in Y9LoginPersonHolder, calls one injected ORG service and maps the
 * entities to models with ModelConvertUtil. The child lookups for departments, groups, positions
 * and persons query by parentID equal to the organization id, and all of them except getGroups
 * skip deleted or disabled entries. createOrganization inserts or overwrites by the given id,
 * updateOrganization changes only the name, and deleteOrganization reports any failure as false
 * instead of throwing.
 */
package net.garvolor.manager.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.Department;
import net.garvolor.model.Group;
import net.garvolor.model.OrgType;
import net.garvolor.model.Organization;
import net.garvolor.model.Person;
import net.garvolor.model.Position;
import net.garvolor.rpc.org.OrganizationManager;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.springframework.stereotype.Component;

@Component("organizationManager4Rpc")
public class OrganizationManagerImpl implements OrganizationManager {
	/**
	 * Each service is resolved by its bean name, so a bean with exactly that name must be present
	 * in the context.
	 */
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

	public OrganizationManagerImpl() {
		System.out.println("create net.garvolor.manager.impl.OrganizationManagerImpl");
	}

	/**
	 * This runs after injection, so unlike the constructor it sees the service fields set; it only
	 * logs.
	 */
	@PostConstruct
	public void init() {
		System.out.println("init net.garvolor.manager.impl.OrganizationManagerImpl");
	}

	@Override
	public Organization getOrganization(String tenantId, String organizationUID) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		// Whatever get returns, including null for an unknown id, is passed straight to the
		// converter.
		ORGOrganization orgOrganization = orgOrganizationService.get(organizationUID);
		return ModelConvertUtil.orgOrganizationToOrganization(orgOrganization);
	}

	@Override
	public List<Organization> getAllOrganizations(String tenantId) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		List<ORGOrganization> orgOrganizationList = orgOrganizationService.list();
		List<Organization> organizationList = new ArrayList<Organization>();
		for (ORGOrganization orgOrganization : orgOrganizationList) {
			organizationList.add(ModelConvertUtil.orgOrganizationToOrganization(orgOrganization));
		}
		return organizationList;
	}

	@Override
	public List<Department> getDepartments(String tenantId, String organizationUID) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		// Departments are matched by parentID equal to organizationUID, then reduced to those that
		// are neither deleted nor disabled.
		List<ORGDepartment> orgDeptList = orgDepartmentService.findByParentID(organizationUID);
		List<Department> deptList = new ArrayList<Department>();
		for (ORGDepartment orgDept : orgDeptList) {
			if (!orgDept.getDeleted() && !orgDept.getDisabled()) {
				deptList.add(ModelConvertUtil.orgDeptToDept(orgDept));
			}
		}
		return deptList;
	}

	@Override
	public List<Group> getGroups(String tenantId, String organizationUID) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		// Groups are converted without the deleted and disabled check that the neighbouring child
		// lookups apply.
		List<ORGGroup> orgGroupList = orgGroupService.findByParentID(organizationUID);
		List<Group> groupList = new ArrayList<Group>();
		for (ORGGroup orgGroup : orgGroupList) {
			groupList.add(ModelConvertUtil.orgGroupToGroup(orgGroup));
		}
		return groupList;
	}

	@Override
	public List<Position> getPositions(String tenantId, String organizationUID) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		List<ORGPosition> orgPositionList = orgPositionService.findByParentID(organizationUID);
		List<Position> positionList = new ArrayList<Position>();
		for (ORGPosition orgPosition : orgPositionList) {
			if (!orgPosition.getDeleted() && !orgPosition.getDisabled()) {
				positionList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
			}
		}
		return positionList;
	}

	@Override
	public List<Person> getPersons(String tenantId, String organizationUID) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		List<ORGPerson> orgPersonList = orgPersonService.findByParentID(organizationUID);
		List<Person> personList = new ArrayList<Person>();
		for (ORGPerson orgPerson : orgPersonList) {
			if (!orgPerson.getDeleted() && !orgPerson.getDisabled()) {
				personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
			}
		}
		return personList;
	}

	@Override
	public List<Organization> getByDN(String tenantId, String DN) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		// This performs the same lookup and conversion as OrgUnitManagerImpl.getByDN, with no
		// filtering.
		List<ORGOrganization> list = orgOrganizationService.getByDN(DN);
		List<Organization> list2 = new ArrayList<Organization>();
		for (ORGOrganization o : list) {
			list2.add(ModelConvertUtil.orgOrganizationToOrganization(o));

		}
		return list2;
	}

	@Override
	public Organization createOrganization(String tenantId, String organizationUID, String organizationName) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		// If the id already exists, that record is reused, so every field set below overwrites the
		// stored values. Otherwise a new entity is created carrying the caller's id.
		ORGOrganization organization = orgOrganizationService.get(organizationUID);
		if (organization == null) {
			organization = new ORGOrganization();
			organization.setId(organizationUID);
		}
		organization.setName(organizationName);
		// A new or recreated organization always gets tab index 9999, whatever its earlier
		// position was.
		organization.setTabIndex(9999);
		organization.setVersion(OrgType.RC8_VERSION);
		organization.setOrgType(OrgType.ORG_TYPE_Organization.getEnName());
		// dn and shortDN are the same string: the Organization level signal followed by the name.
		// Renaming "Sales" to "Finance" through this method therefore also changes both to signal
		// + "Finance".
		organization.setDn(
				OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + organization.getName());
		organization.setShortDN(
				OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + organization.getName());
		// The create time is reset to now even when an existing organization is overwritten, and
		// the deleted and disabled flags are cleared.
		organization.setCreateTime(new Date());
		organization.setDeleted(Boolean.FALSE);
		organization.setDisabled(Boolean.FALSE);
		// The instance returned by saveOrUpdate is what gets converted, so any values the service
		// sets while saving appear in the result.
		organization = orgOrganizationService.saveOrUpdate(organization);

		return ModelConvertUtil.orgOrganizationToOrganization(organization);
	}

	@Override
	public Organization updateOrganization(String tenantId, String organizationUID, String organizationName) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		ORGOrganization organization = orgOrganizationService.get(organizationUID);
		// Only the name is changed; dn and shortDN keep their stored values, unlike in
		// createOrganization.
		organization.setName(organizationName);
		organization = orgOrganizationService.saveOrUpdate(organization);
		return ModelConvertUtil.orgOrganizationToOrganization(organization);
	}

	@Override
	public Boolean deleteOrganization(String tenantId, String organizationUID) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		Boolean flag = false;
		// Any exception from remove is caught and turned into false, so callers see no cause.
		try {
			orgOrganizationService.remove(organizationUID);
			flag = true;
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	@Override
	public List<Organization> search(String tenantId, String whereClause) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		List<ORGOrganization> orgOrganizationList = orgOrganizationService.search(whereClause);
		// The list is sorted in place using ORGOrganization's natural ordering, so the service
		// must return a mutable list.
		Collections.sort(orgOrganizationList);
		List<Organization> organizationList = new ArrayList<Organization>();
		for (ORGOrganization orgPerson : orgOrganizationList) {
			organizationList.add(ModelConvertUtil.orgOrganizationToOrganization(orgPerson));
		}
		return organizationList;
	}

	@Override
	public List<Department> getAllBureaus(String tenantId, String organizationUID) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		ORGOrganization orgOrganization = orgOrganizationService.get(organizationUID);
		// The organization's dn is the key for the bureau lookup; the departments returned are
		// then filtered for deleted and disabled.
		List<ORGDepartment> orgDeptList = orgDepartmentService.listBureau(orgOrganization.getDn());
		List<Department> deptList = new ArrayList<Department>();
		for (ORGDepartment orgDept : orgDeptList) {
			if (!orgDept.getDeleted() && !orgDept.getDisabled()) {
				deptList.add(ModelConvertUtil.orgDeptToDept(orgDept));
			}
		}
		return deptList;
	}

    @Override
    public List<Organization> getByType(String tenantId, Integer type) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The integer type is passed unchanged to the service, and every match is converted
        // without filtering.
        List<ORGOrganization> orgOrganizationList = orgOrganizationService.getListByType(type);
        List<Organization> organizationList = new ArrayList<Organization>();
        for (ORGOrganization orgOrganization : orgOrganizationList) {
            organizationList.add(ModelConvertUtil.orgOrganizationToOrganization(orgOrganization));
        }
        return organizationList;
    }
}
