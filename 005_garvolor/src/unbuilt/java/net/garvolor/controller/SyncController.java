/*
 * Exposes maintenance endpoints under /sync that load stored records and write each one back
 * through its service, so that whatever the services do on save is applied again to existing data.
 * The person and position handlers first set the tenant on the thread-local holder. They then load
 * records and call saveOrUpdate with the parent organization base, fetched by the record's parent
 * ID. The all-tenant runs take their tenant IDs from the public JDBC template. The resource and
 * role handlers walk their trees depth first from the parentless roots, saving each node before
 * its children, and each handler writes a short plain-text status when it finishes.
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
import net.garvolor.service.ACResourceService;
import net.garvolor.service.ACRoleNodeService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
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
@RequestMapping(value = "/sync")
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
	 * Points at the public database, which holds the tenant table that the all-tenant handlers
	 * query.
	 */
	@Autowired
	@Qualifier("jdbcTemplate4Public")
	private JdbcTemplate jdbcTemplate4Public;

	@Resource(name = "orgPositionService")
	private ORGPositionService orgPositionService;

	public SyncController() {
		logger.info("SyncController created ....");
	}

	@PostConstruct
	public void init() {
		logger.info("SyncController init ....");
	}

	/*
	 * 同步单个租户的所有密码
	 */
	@RequestMapping(value = "/persons/{tenantID}")
	@RiseLog(operateName = "修改", operateType = "同步人员信息")
	public void syncPersonByTenantIDs(@PathVariable String tenantID, HttpServletResponse response) {
		// A blank tenant ID ends the request without writing any body.
		if (StringUtils.isBlank(tenantID)) {
			return;
		}
		try {
			// Set before listing, so that the person list and the saves below run with this tenant
			// on the thread-local holder.
			Y9ThreadLocalHolder.setTenantId(tenantID);
			List<ORGPerson> persons = orgPersonService.list();
			for (ORGPerson p : persons) {
				if (p == null || p.getId() == null) {
					continue;
				}
				String password = p.getPassword();
				if (password == null) {
					continue;
				}
				// 已经修改过， 则跳过
				if (password.length() >= 59) {
					// Skipping needs both conditions: a stored value of 59 or more characters that
					// also contains a colon. A shorter value, or a long one without a colon, falls
					// through and is hashed.
					if (password.contains(":")) {
						continue;
					}
				}
				try {
					System.out.println("loginName:" + p.getLoginName());
					// Replaces the stored password with the SHA1 result of its current value, then
					// saves the person against the organization base looked up by its parent ID.
					p.setPassword(Y9MessageDigest.SHA1(p.getPassword()));
					orgPersonService.saveOrUpdate(p, orgOrganizationService.getORGBaseByID(p.getParentID()));
				} catch (NoSuchAlgorithmException e) {
					// A missing digest algorithm skips only this person, and the loop goes on to
					// the next one.
					e.printStackTrace();
				}
			}
			// Written only after the loop has visited every person.
			response.getWriter().write("ok!, 同步修改完成!");
		} catch (IOException e) {

		}
	}

	/*
	 * 根据租户及登陆名， 同步单个人员信息
	 */
	@RequestMapping(value = "/person/{tenantID}/{loginName}")
	@RiseLog(operateName = "修改", operateType = "根据租户ID和登陆名称，同步人员信息")
	public void syncPersonByLoginName(@PathVariable String tenantID, @PathVariable String loginName, HttpServletResponse response) {
		// Both path values must be non-blank; otherwise the request returns with no body.
		if (StringUtils.isBlank(tenantID) || StringUtils.isBlank(loginName)) {
			return;
		}
		try {
			Y9ThreadLocalHolder.setTenantId(tenantID);
			ORGPerson person = orgPersonService.getPersonByLoginNameAndTenantID(loginName, tenantID);
			// An unknown login name skips the save but still reports completion.
			if (person != null && person.getId() != null) {
				orgPersonService.saveOrUpdate(person, orgOrganizationService.getORGBaseByID(person.getParentID()));
			}
			response.getWriter().write("同步完成!");
		} catch (IOException e) {
		}
	}

	/*
	 * 同步所有租户的所有人员
	 */
	@RequestMapping(value = "/personInfo")
	@RiseLog(operateName = "修改", operateType = "同步人员信息")
	public void syncPersonByTenantID(HttpServletResponse response) {
		try {
			// Tenant IDs come from the public database, and each tenant is handled in turn, with
			// the holder switched before its queries.
			String sql = "select id from rs_common_tenant";
			List<String> tenantIDList = jdbcTemplate4Public.queryForList(sql, String.class);
			for (String tenantID : tenantIDList) {
				Y9ThreadLocalHolder.setTenantId(tenantID);
				List<ORGOrganization> os = orgOrganizationService.list();
				for (ORGOrganization o : os) {
					// Persons are fetched organization by organization rather than as one list for
					// the tenant.
					List<ORGPerson> persons = orgOrganizationService.getAllPersons(o.getId());
					for (ORGPerson p : persons) {
						if (p == null || p.getId() == null) {
							continue;
						}
						orgPersonService.saveOrUpdate(p, orgOrganizationService.getORGBaseByID(p.getParentID()));
					}
				}
			}
			response.getWriter().write("同步完成success!");
		} catch (IOException e) {
		}
	}

	/*
	 * 同步所有租户的所有职位
	 */
	@RequestMapping(value = "/positionInfo")
	@RiseLog(operateName = "修改", operateType = "同步人员信息")
	public void syncPosition(HttpServletResponse response) {

		try {
			String sql = "select id from rs_common_tenant";
			List<String> tenantIDList = jdbcTemplate4Public.queryForList(sql, String.class);
			for (String tenantID : tenantIDList) {
				Y9ThreadLocalHolder.setTenantId(tenantID);
				// Positions are listed per tenant, and each is saved against the organization base
				// looked up by its parent ID.
				List<ORGPosition> positions = orgPositionService.getAllPositions();
				for (ORGPosition p : positions) {
					if (p == null || p.getId() == null) {
						continue;
					}
					orgPositionService.saveOrUpdate(p, orgOrganizationService.getORGBaseByID(p.getParentID()));
				}
			}
			response.getWriter().write("同步完成success!");
		} catch (IOException e) {
		}
	}

	/*
	 * 修改资源的guidPath
	 */
	@RequestMapping(value = "/resourcesGuidPath")
	public void resourcesGuidPath(HttpServletResponse response) {
		try {
			// A null parent ID selects the root resources; each root is saved, and then its
			// subtree is walked.
			List<ACResource> parentResources = acResourceService.findByParentID(null);
			for (ACResource res : parentResources) {
				acResourceService.saveOrUpdate(res);
				recursiveUpdate(res.getId());
			}
			response.getWriter().write("update success!");
		} catch (Exception e) {
			// Any exception during the walk stops it at that point and leaves the response without
			// the success text.
			e.printStackTrace();
		}

	}

	/**
	 * Saves every child of the given resource and then recurses into it, so a parent is saved
	 * before its children; recursion depth grows with tree depth.
	 */
	private void recursiveUpdate(String resourceID) {
		List<ACResource> parentResources = acResourceService.findByParentID(resourceID);
		for (ACResource res : parentResources) {
			acResourceService.saveOrUpdate(res);
			recursiveUpdate(res.getId());
		}
	}

	@RequestMapping(value = "/roleGuidPath")
	public void roleGuidPath(HttpServletResponse response) {

		// Roots are the role nodes with no parent. This walk runs outside the try, so an exception
		// from it propagates out of the handler.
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

	/**
	 * Same depth-first walk as the resource version, over role nodes keyed by parent ID.
	 */
	private void recursiveUpdateRole(String roleID) {
		List<ACRoleNode> roles = acRoleNodeService.findByParentID(roleID);
		for (ACRoleNode pl : roles) {
			acRoleNodeService.saveOrUpdate(pl);
			recursiveUpdateRole(pl.getId());
		}
	}
}
