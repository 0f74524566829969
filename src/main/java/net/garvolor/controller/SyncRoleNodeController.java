/*
 * Seeds the role tree with per-tenant nodes. The /init handler creates, for each tenant ID in the
 * public tenant table, a tenantNode whose ID equals the tenant ID. Each such node is named from
 * the platform tenant record and placed under the configured top node for the tenant list. The
 * /initTenantSystem handler adds under each tenant node one systemNode per system registered for
 * that tenant, using the tenant-system record ID as the node ID; both handlers create only nodes
 * that do not exist yet.
 */
package net.garvolor.controller;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.log.annotation.RiseLog;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9public.entity.ACRoleNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "/syncRoleNode")
public class SyncRoleNodeController {

	private static Logger logger = LoggerFactory.getLogger(SyncRoleNodeController.class);

	@Resource(name = "acRoleNodeService")
	private ACRoleNodeService acRoleNodeService;

	@Autowired
	Y9ConfigurationProperties y9config;

	@Autowired
	@Qualifier("jdbcTemplate4Public")
	private JdbcTemplate jdbcTemplate4Public;

	@PostConstruct
	public void init() {
		logger.info("SyncRoleNodeController init ....");
	}

	@RequestMapping(value = "/init")
	@RiseLog(operateName = "修改", operateType = "初始化租户角色信息")
	public void syncByTenantID(HttpServletResponse response) {
		try {
			String sql = "select id from rs_common_tenant";
			// Parent of every tenant node, read from configuration.
			String tenantListId = y9config.getCommon().getTopRoleNodeId4TenantList();
			List<String> tenantIDList = jdbcTemplate4Public.queryForList(sql, String.class);
			for (String tenantID : tenantIDList) {
				ACRoleNode node = acRoleNodeService.get(tenantID);
				// A node already stored under the tenant ID is left unchanged.
				if (node == null) {
					node = new ACRoleNode();
					node.setId(tenantID);
					node.setName(Y9PlatformUtil.getTenantById(tenantID).get("name").toString());
					node.setParentID(tenantListId);
					node.setType("tenantNode");
					node.setSystemCnName("租户角色列表");
					node.setSystemName("Y9OrgHierarchyManagement");
					node.setTenantID(tenantID);
					acRoleNodeService.saveOrUpdate(node);
				}
			}
			response.getWriter().write("同步完成success!");
		} catch (IOException e) {
		}
	}

	@RequestMapping(value = "/initTenantSystem")
	@RiseLog(operateName = "修改", operateType = "初始化租户系统角色信息")
	public void syncPersonByTenantIDs(HttpServletResponse response) {
		try {
			String sql = "select id from rs_common_tenant";
			List<String> tenantIDList = jdbcTemplate4Public.queryForList(sql, String.class);
			for (String tenantId : tenantIDList) {
				List<String> systemIds = Y9PlatformUtil.getSystemIdByTenantId(tenantId);
				for (String systemId : systemIds) {
					// The node ID is the ID field of the tenant-system record, while the system ID
					// is kept in customID. The parent is the tenant ID, which matches the node
					// that /init creates.
					String id = Y9PlatformUtil.getTenantSystemIdById(systemId, tenantId).get("ID").toString();
					ACRoleNode node = acRoleNodeService.get(id);
					if (node == null) {
						node = new ACRoleNode();
						// Display and system names come from the platform system record. Only
						// IOException is caught, so a missing key throws out of the handler.
						Map<String, Object> system = Y9PlatformUtil.getSystemById(systemId);
						node.setId(id);
						node.setName(system.get("SystemCname").toString());
						node.setParentID(tenantId);
						node.setType("systemNode");
						node.setSystemCnName(system.get("SystemCname").toString());
						node.setSystemName(system.get("SystemName").toString());
						node.setCustomID(systemId);
						node.setTenantID(tenantId);
						acRoleNodeService.saveOrUpdate(node);
					}
				}
			}
			response.getWriter().write("ok!, 同步修改完成!");
		} catch (IOException e) {
		}
	}
}
