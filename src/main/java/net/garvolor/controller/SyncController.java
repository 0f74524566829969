/*
 * Provides maintenance endpoints under /sync that load stored records and save them back through
 * their services. They hash one tenant's person passwords, re-save persons and positions for every
 * tenant, re-save the resource and role trees from their roots down, and create a default position
 * for enabled persons who have none. Tenant-wide endpoints read tenant IDs from rs_common_tenant
 * through the public JdbcTemplate. Before calling the services they store each ID with
 * Y9ThreadLocalHolder.setTenantId. Each endpoint answers with a short plain-text reply written to
 * the response.
 */
package net.garvolor.controller;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.y9public.service.ACResourceService;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.tenant.datasource.Y9TenantDataSourceLookup;
import net.garvolor.y9.util.Y9MessageDigest;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.ACRoleNode;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/sync")
public class SyncController {

	private static Logger logger = LoggerFactory.getLogger(SyncController.class);

	@Resource(name = "orgPersonService")
	private ORGPersonService orgPersonService;

	@Resource(name = "orgDepartmentService")
	private ORGDepartmentService orgDepartmentService;

	@Resource(name = "orgOrganizationService")
	private ORGOrganizationService orgOrganizationService;

	@Resource(name = "acResourceService")
	private ACResourceService acResourceService;

	@Resource(name = "acRoleNodeService")
	private ACRoleNodeService acRoleNodeService;

	@Resource(name = "y9TenantDataSourceLookup")
	private Y9TenantDataSourceLookup y9TenantDataSourceLookup;

	@Resource(name = "acRolePermissionService")
	private ACRolePermissionService acRolePermissionService;

	/**
	 * Only used to read the id column of rs_common_tenant, by the personInfo, positionInfo and
	 * createPosition endpoints.
	 */
	@Autowired
	@Qualifier("jdbcTemplate4Public")
	private JdbcTemplate jdbcTemplate4Public;

	@Resource(name = "orgPositionService")
	private ORGPositionService orgPositionService;

	@Resource(name = "orgPositionsPersonsService")
	private ORGPositionsPersonsService orgPositionsPersonsService;

	public SyncController() {
		logger.info("SyncController created ....");
	}

	@PostConstruct
	public void init() {
		logger.info("SyncController init ....");
	}

	/**
	 * Hashes the passwords of all persons listed for one tenant and saves each person again under
	 * the organization base found by its parent ID. A blank tenantID returns at once, and no reply
	 * is written.
	 */
	@RequestMapping("/persons/{tenantID}")
	@RiseLog(operateName = "修改", operateType = "同步人员信息")
	public void syncPersonByTenantIDs(@PathVariable String tenantID, HttpServletResponse response) {
		if (StringUtils.isBlank(tenantID)) {
			return;
		}
		try {
			// The tenant ID is stored before orgPersonService.list() is called, so the listing and
			// the saves that follow come after it is set.
			Y9ThreadLocalHolder.setTenantId(tenantID);
			List<ORGPerson> persons = orgPersonService.list();
			for (ORGPerson person : persons) {
				if (person == null || person.getId() == null) {
					continue;
				}
				/*
				 * 跳过已经是SHA-1加密的密码
				 */
				String password = person.getPassword();
				// A password is hashed when it is shorter than 59 characters or has no colon. A
				// null password is left alone, and so is a value that is long enough and contains
				// a colon. For example, a 12-character value is hashed, while a 70-character value
				// holding ':' is skipped.
				if (password != null && (password.length() < 59 || !password.contains(":"))) {
					try {
						System.out.println("loginName:" + person.getLoginName());
						// The SHA1 result replaces the stored value before the save, so
						// saveOrUpdate writes the hashed form. A NoSuchAlgorithmException only
						// skips this person, and the loop carries on.
						person.setPassword(Y9MessageDigest.SHA1(person.getPassword()));
						orgPersonService.saveOrUpdate(person,
								orgOrganizationService.getORGBaseByID(person.getParentID()));
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
				}
			}
			response.getWriter().write("ok!, 同步修改完成!");
		} catch (IOException e) {
		}
	}

	/**
	 * Looks up one person by login name within the tenant and saves it back unchanged under its
	 * parent's organization base. If no person or no ID is found, nothing is saved, but the reply
	 * is still written.
	 */
	@RequestMapping("/person/{tenantID}/{loginName}")
	@RiseLog(operateName = "修改", operateType = "根据租户ID和登陆名称，同步人员信息")
	public void syncPersonByLoginName(@PathVariable String tenantID, @PathVariable String loginName,
			HttpServletResponse response) {
		if (StringUtils.isBlank(tenantID) || StringUtils.isBlank(loginName)) {
			return;
		}
		try {
			Y9ThreadLocalHolder.setTenantId(tenantID);
			ORGPerson person = orgPersonService.getPersonByLoginNameAndTenantID(loginName, tenantID);
			if (person != null && person.getId() != null) {
				orgPersonService.saveOrUpdate(person, orgOrganizationService.getORGBaseByID(person.getParentID()));
			}
			response.getWriter().write("同步完成!");
		} catch (IOException e) {
		}
	}

	/**
	 * For each tenant row, walks every organization and every person returned by getAllPersons for
	 * it, and saves each one again under its parent's organization base.
	 */
	@RequestMapping("/personInfo")
	@RiseLog(operateName = "修改", operateType = "同步人员信息")
	public void syncPersonByTenantID(HttpServletResponse response) {
		try {
			String sql = "select id from rs_common_tenant";
			List<String> tenantIDList = jdbcTemplate4Public.queryForList(sql, String.class);
			for (String tenantID : tenantIDList) {
				// The tenant ID is reset at the top of each pass, so the organization and person
				// lists of that pass are read after their own tenant is set.
				Y9ThreadLocalHolder.setTenantId(tenantID);
				List<ORGOrganization> os = orgOrganizationService.list();
				for (ORGOrganization organization : os) {
					List<ORGPerson> persons = orgOrganizationService.getAllPersons(organization.getId());
					for (ORGPerson person : persons) {
						if (person == null || person.getId() == null) {
							continue;
						}
						orgPersonService.saveOrUpdate(person,
								orgOrganizationService.getORGBaseByID(person.getParentID()));
					}
				}
			}
			response.getWriter().write("同步完成success!");
		} catch (IOException e) {
		}
	}

	/**
	 * Does the same as personInfo, but for the positions returned by getAllPositions per tenant,
	 * each saved under its parent's organization base.
	 */
	@RequestMapping("/positionInfo")
	@RiseLog(operateName = "修改", operateType = "同步人员信息")
	public void syncPosition(HttpServletResponse response) {
		try {

			String sql = "select id from rs_common_tenant";
			List<String> tenantIDList = jdbcTemplate4Public.queryForList(sql, String.class);
			for (String tenantID : tenantIDList) {
				Y9ThreadLocalHolder.setTenantId(tenantID);
				List<ORGPosition> positions = orgPositionService.getAllPositions();
				for (ORGPosition position : positions) {
					if (position == null || position.getId() == null) {
						continue;
					}
					orgPositionService.saveOrUpdate(position,
							orgOrganizationService.getORGBaseByID(position.getParentID()));
				}

			}
			response.getWriter().write("同步完成success!");
		} catch (IOException e) {
		}
	}

	/**
	 * Root resources are those whose parent ID is null. Each node is saved before its children,
	 * depth-first, so a parent is always saved before anything under it. Any exception during the
	 * walk is printed, and the reply is then not written.
	 */
	@RequestMapping("/resourcesGuidPath")
	public void resourcesGuidPath(HttpServletResponse response) {
		try {
			List<ACResource> parentResources = acResourceService.findByParentID(null);
			for (ACResource acResource : parentResources) {
				acResourceService.saveOrUpdate(acResource);
				recursiveUpdate(acResource.getId());
			}
			response.getWriter().write("update success!");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recursion stops when findByParentID returns no children. It ends only if the parent links
	 * contain no cycle, and its depth equals the depth of the tree.
	 */
	private void recursiveUpdate(String resourceID) {
		List<ACResource> parentResources = acResourceService.findByParentID(resourceID);
		for (ACResource acResource : parentResources) {
			acResourceService.saveOrUpdate(acResource);
			recursiveUpdate(acResource.getId());
		}
	}

	/**
	 * Same depth-first save as resourcesGuidPath, but for role nodes, with roots taken from
	 * findByParentIDIsNull. Only writing the reply sits inside the try, so errors from the walk
	 * itself are not caught here.
	 */
	@RequestMapping("/roleGuidPath")
	public void roleGuidPath(HttpServletResponse response) {
		List<ACRoleNode> roles = acRoleNodeService.findByParentIDIsNull();
		for (ACRoleNode role : roles) {
			acRoleNodeService.saveOrUpdate(role);
			recursiveUpdateRole(role.getId());
		}
		try {
			response.getWriter().write("update success!");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void recursiveUpdateRole(String roleID) {
		List<ACRoleNode> roles = acRoleNodeService.findByParentID(roleID);
		for (ACRoleNode role : roles) {
			acRoleNodeService.saveOrUpdate(role);
			recursiveUpdateRole(role.getId());
		}
	}

	/**
	 * Creates a position through createPositionByPerson for each person returned by
	 * getAllPersonsByDisabled with false, in every organization of every tenant.
	 */
	@RequestMapping("/createPosition")
	@RiseLog(operateName = "修改", operateType = "初始化默认岗位")
	public void syncCreatePositionByTenantID(HttpServletResponse response) {
		try {
			String sql = "select id from rs_common_tenant";
			List<String> tenantIDList = jdbcTemplate4Public.queryForList(sql, String.class);
			for (String tenantID : tenantIDList) {
				Y9ThreadLocalHolder.setTenantId(tenantID);
				List<ORGOrganization> os = orgOrganizationService.list();
				for (ORGOrganization organization : os) {
					List<ORGPerson> persons = orgOrganizationService.getAllPersonsByDisabled(organization.getId(),
							false);
					for (ORGPerson person : persons) {
						if (person == null || person.getId() == null) {
							continue;
						}
						List<String> list = orgPositionsPersonsService.listPositionIDsByPersonID(person.getId());
						// A person already linked to any position is skipped. For example, a
						// person with 2 position IDs is left alone, while one with 0 gets a new
						// position.
						if (list.size() > 0) {
							continue;
						}
						orgPositionService.createPositionByPerson(person);
					}
				}
			}
			response.getWriter().write("创建同步完成success!");
		} catch (IOException e) {
		}
	}

}
