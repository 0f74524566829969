/*
 * Spring MVC controller for the admin pages that link role nodes to organization units, in both
 * directions: one role to many units, or one unit to many roles, as positive or negative mappings.
 * Read endpoints load a role's mappings from the mapping service and resolve each org unit into a
 * RoleMember display row. Write endpoints let the mapping service add, remove or sync mappings,
 * then ask the person service to refresh stored role ids for each affected org unit. A refresh
 * failure is printed and swallowed, so the mapping change still returns its result.
 */
package net.garvolor.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.constant.ACRoleNodeConst;
import net.garvolor.entity.ACRoleNodeMapping;
import net.garvolor.entity.ORGBase;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.OrgType;
import net.garvolor.pojo.RoleMember;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9Page;
import net.garvolor.y9public.entity.ACRoleNode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Methods without ResponseBody return a view path rendered with the model; ResponseBody methods
 * write their return value straight into the response.
 */
@Controller
@RequestMapping(value = "/admin/roleNodeMapping")
public class RoleNodeMappingController implements ACRoleNodeConst {
	@Resource(name = "acRoleNodeService")
	private ACRoleNodeService acRoleNodeService;
	@Resource(name = "acRoleNodeMappingService")
	private ACRoleNodeMappingService acRoleNodeMappingService;
	@Resource(name = "orgOrganizationService")
	private ORGOrganizationService orgOrganizationService;
	@Resource(name = "orgPersonService")
	private ORGPersonService orgPersonService;
	/**
	 * Supplies the top-level role node ids that addRoleNodes hands to its view.
	 */
	@Autowired
	private Y9ConfigurationProperties y9config;

	@RequestMapping(value = "/listByRoleNodeID")
	public String listByRoleNodeID(String roleNodeID, Model model) {
		// All mappings of one role, resolved below into rows for the roleMember page.
		List<ACRoleNodeMapping> roleMappingList = acRoleNodeMappingService.listByRoleNodeID(roleNodeID);
		List<RoleMember> memberList = new ArrayList<RoleMember>();
		for (ACRoleNodeMapping roleMapping : roleMappingList) {
			ORGBase orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
			// A mapping whose org unit lookup returns null is skipped, so it never appears as a
			// member row.
			if (null == orgBase) {
				continue;
			}
			RoleMember roleMember = new RoleMember();
			roleMember.setOrgUnitID(roleMapping.getOrgUnitID());
			roleMember.setUnitName(orgBase.getName());
			// The type label comes from OrgType.orgTypeMap keyed by the unit's org type; a code
			// missing from the map leaves the label null.
			roleMember.setUnitTypeName((String) OrgType.orgTypeMap.get(orgBase.getOrgType()));
			roleMember.setUnitDN(orgBase.getDn());
			// A negative value of exactly 1 shows as 是; any other value shows as 否.
			roleMember.setNegative(roleMapping.getNegative() == 1 ? "是" : "否");
			memberList.add(roleMember);
		}
		model.addAttribute("roleNodeID", roleNodeID);
		model.addAttribute("roleMemberList", memberList);
		return "/admin/roleNodeMapping/roleMember";
	}

	/**
	 * 按名称和DN查询角色成员
	 * 
	 * @param roleNodeID
	 * @param unitName
	 * @param unitDN
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/searchByUnitNameAndUnitDN")
	@ResponseBody
	public String searchByUnitNameAndUnitDN(String roleNodeID, String unitName, String unitDN, Model model) {
		// Builds the same rows as listByRoleNodeID, filtered by substring matches on the unit's
		// name and DN, and returns them as JSON instead of a view.
		List<ACRoleNodeMapping> roleMappingList = acRoleNodeMappingService.listByRoleNodeID(roleNodeID);
		List<RoleMember> memberList = new ArrayList<RoleMember>();
		for (ACRoleNodeMapping roleMapping : roleMappingList) {
			ORGBase orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
			// A null org unit is dropped here, as is a unit that matches neither text when both
			// filters are given.
			if (null == orgBase || (!StringUtils.isEmpty(unitName) && !StringUtils.isEmpty(unitDN)
					&& (!orgBase.getName().contains(unitName) && !orgBase.getDn().contains(unitDN)))) {
				continue;
			}

			// Each non-empty filter must match on its own. With unitName "Sales" and unitDN
			// "o=HQ", a unit named "Sales Dept" with DN "o=Branch" passes this check but is
			// dropped at the DN check below.
			if (!StringUtils.isEmpty(unitName) && !orgBase.getName().contains(unitName)) {
				continue;
			}
			if (!StringUtils.isEmpty(unitDN) && !orgBase.getDn().contains(unitDN)) {
				continue;
			}

			RoleMember roleMember = new RoleMember();
			roleMember.setOrgUnitID(roleMapping.getOrgUnitID());
			roleMember.setUnitName(orgBase.getName());
			roleMember.setUnitTypeName((String) OrgType.orgTypeMap.get(orgBase.getOrgType()));
			roleMember.setUnitDN(orgBase.getDn());
			roleMember.setNegative(roleMapping.getNegative() == 1 ? "是" : "否");
			memberList.add(roleMember);
		}
		// Every matching row goes into a single page, with the total set to the row count.
		Y9Page<RoleMember> pageResult = new Y9Page<RoleMember>();
		pageResult.setRows(memberList);
		pageResult.setTotal(memberList.size());

		String result = "";
		try {
			// Serialized by hand into a String; if Jackson throws, the stack trace is printed and
			// the empty string is returned.
			result = new ObjectMapper().writeValueAsString(pageResult);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return result;
	}

	@RiseLog(operateName = "添加组织机构节点,对此角色的映射", operateType = "增加", logLevel = "MANAGERLOG")
	@ResponseBody
	@RequestMapping(value = "/addOrgUnits")
	public List<RoleMember> addOrgUnits(String roleNodeID, String[] orgUnitIDs) {
		// The service returns the mappings it created, and each becomes a row for the caller to
		// append to its table.
		List<ACRoleNodeMapping> roleMappingList = acRoleNodeMappingService.addOrgUnits(roleNodeID, orgUnitIDs);
		List<RoleMember> memberList = new ArrayList<RoleMember>();
		for (ACRoleNodeMapping roleMapping : roleMappingList) {
			RoleMember roleMember = new RoleMember();
			ORGBase orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
			roleMember.setOrgUnitID(roleMapping.getOrgUnitID());
			roleMember.setUnitName(orgBase.getName());
			roleMember.setUnitTypeName((String) OrgType.orgTypeMap.get(orgBase.getOrgType()));
			roleMember.setUnitDN(orgBase.getDn());
			roleMember.setNegative(roleMapping.getNegative() == 1 ? "是" : "否");
			memberList.add(roleMember);
		}
		// Role ids are refreshed for every requested unit, with each unit in its own try, so one
		// failing unit does not stop the rest or the response.
		for (String orgUnitID : orgUnitIDs) {
			try {
				orgPersonService.updatePersonRoleIdsByOrgUnitID(orgUnitID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return memberList;
	}

	@RiseLog(operateName = "对此角色中移除组织机构节点", operateType = "删除", logLevel = "MANAGERLOG")
	@ResponseBody
	@RequestMapping(value = "/removeOrgUnits")
	public void removeOrgUnits(String roleNodeID, String[] orgUnitIDs) {
		// Mappings are removed before the refresh, so the recomputed role ids no longer include
		// this role.
		acRoleNodeMappingService.removeOrgUnits(roleNodeID, orgUnitIDs);
		for (String orgUnitID : orgUnitIDs) {
			try {
				orgPersonService.updatePersonRoleIdsByOrgUnitID(orgUnitID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@RequestMapping(value = "/addRoleNodes")
	public String addRoleNodes(Model model) {
		// Both ids come from the common configuration section and let the role-picking page start
		// from the tenant and system role lists.
		String tenantListId = y9config.getCommon().getTopRoleNodeId4TenantList();
		String systemListId = y9config.getCommon().getTopRoleNodeId4SystemList();
		model.addAttribute("tenantListId", tenantListId);
		model.addAttribute("systemListId", systemListId);
		return "/admin/roleNodeMapping/addRoleNodes";
	}

	@RiseLog(operateName = "对组织机构节点,添加角色的映射", operateType = "增加", logLevel = "MANAGERLOG")
	@ResponseBody
	@RequestMapping(value = "/saveRoleNodes")
	public List<ACRoleNode> saveRoleNodes(String orgUnitID, String[] roleNodeIDs) {
		// One unit is mapped to many roles, and each returned mapping is resolved to its role
		// node, in the service's order.
		List<ACRoleNodeMapping> mappingList = acRoleNodeMappingService.saveRoleNodes(orgUnitID, roleNodeIDs);
		List<ACRoleNode> roleList = new ArrayList<ACRoleNode>();
		for (ACRoleNodeMapping roleMapping : mappingList) {
			roleList.add(acRoleNodeService.get(roleMapping.getRoleNodeID()));
		}
		try {
			// Only the one org unit is refreshed, because only its mappings changed.
			orgPersonService.updatePersonRoleIdsByOrgUnitID(orgUnitID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return roleList;
	}

	@RiseLog(operateName = "对机构节点移除角色", operateType = "删除", logLevel = "MANAGERLOG")
	@ResponseBody
	@RequestMapping(value = "/removeRoleNodes")
	public void removeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
		// Removal runs first so the refresh that follows sees the reduced role set.
		acRoleNodeMappingService.removeRoleNodes(orgUnitID, roleNodeIDs);
		try {
			orgPersonService.updatePersonRoleIdsByOrgUnitID(orgUnitID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转到同步rc7资源成员页面
	 */
	@RiseLog(operateName = "跳转到同步rc7资源成员页面", operateType = "浏览")
	@RequestMapping(value = "/forwardSync4rc7Resource")
	public String forwardSync4rc7Resource(String roleNodeID, Model model) {
		// Passes the role id through so the sync page can post it back to sync4rc7Resource.
		model.addAttribute("roleNodeID", roleNodeID);
		return "/admin/roleNodeMapping/sync4rc7Resource";
	}

	/**
	 * 同步rc7资源信息到角色映射
	 */
	@ResponseBody
	@RequestMapping(value = "/sync4rc7Resource")
	@RiseLog(operateName = "同步rc7资源成员到当前角色", operateType = "同步rc7权限")
	public List<RoleMember> sync4rc7Resource(String roleNodeID, String resourceID4rc7) {
		// Created before the try so that the catch path still has a list, empty at first, to
		// return.
		List<RoleMember> memberList = new ArrayList<>();
		try {
			// The service builds or updates this role's mappings from the given resource id and
			// returns them for display.
			List<ACRoleNodeMapping> roleMappingList = acRoleNodeMappingService.sync4rc7Resource(roleNodeID,
					resourceID4rc7);
			memberList = new ArrayList<>();
			for (ACRoleNodeMapping roleMapping : roleMappingList) {
				RoleMember roleMember = new RoleMember();
				ORGBase orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
				roleMember.setOrgUnitID(roleMapping.getOrgUnitID());
				roleMember.setUnitName(orgBase.getName());
				roleMember.setUnitTypeName((String) OrgType.orgTypeMap.get(orgBase.getOrgType()));
				roleMember.setUnitDN(orgBase.getDn());
				roleMember.setNegative(roleMapping.getNegative() == 1 ? "是" : "否");
				memberList.add(roleMember);
			}
			return memberList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If an exception occurs partway through the loop, the rows already added are returned; if
		// it occurs in the service call, the list is empty.
		return memberList;
	}

	@RiseLog(operateName = "添加组织机构节点,对此角色的负映射", operateType = "增加", logLevel = "MANAGERLOG")
	@ResponseBody
	@RequestMapping(value = "/addNegativeOrgUnits")
	public List<RoleMember> addNegativeOrgUnits(String roleNodeID, String[] orgUnitIDs) {
		// Same flow as addOrgUnits, but the service creates negative mappings, so these rows
		// normally show 是.
		List<ACRoleNodeMapping> roleMappingList = acRoleNodeMappingService.addNegativeOrgUnits(roleNodeID, orgUnitIDs);
		List<RoleMember> memberList = new ArrayList<RoleMember>();
		for (ACRoleNodeMapping roleMapping : roleMappingList) {
			RoleMember roleMember = new RoleMember();
			ORGBase orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
			roleMember.setOrgUnitID(roleMapping.getOrgUnitID());
			roleMember.setUnitName(orgBase.getName());
			roleMember.setUnitTypeName((String) OrgType.orgTypeMap.get(orgBase.getOrgType()));
			roleMember.setUnitDN(orgBase.getDn());
			roleMember.setNegative(roleMapping.getNegative() == 1 ? "是" : "否");
			memberList.add(roleMember);
		}
		for (String orgUnitID : orgUnitIDs) {
			try {
				orgPersonService.updatePersonRoleIdsByOrgUnitID(orgUnitID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return memberList;
	}

	@RiseLog(operateName = "对组织机构节点,添加角色的负映射", operateType = "增加", logLevel = "MANAGERLOG")
	@ResponseBody
	@RequestMapping(value = "/saveNegativeRoleNodes")
	public List<ACRoleNode> saveNegativeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
		// The negative counterpart of saveRoleNodes: the unit's roles are resolved and its role
		// ids refreshed the same way.
		List<ACRoleNodeMapping> mappingList = acRoleNodeMappingService.saveNegativeRoleNodes(orgUnitID, roleNodeIDs);
		List<ACRoleNode> roleList = new ArrayList<ACRoleNode>();
		for (ACRoleNodeMapping roleMapping : mappingList) {
			roleList.add(acRoleNodeService.get(roleMapping.getRoleNodeID()));
		}
		try {
			orgPersonService.updatePersonRoleIdsByOrgUnitID(orgUnitID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return roleList;
	}
}
