/*
 * Serves admin pages under /admin/permissionDisplay. They list the persons in a department or
 * position together with their role-mapping counts, the systems their related roles belong to, and
 * the roles under a parent or within one system. View methods put their data on the Model and
 * return a template name. The @ResponseBody methods return either a count or a map whose "rows"
 * key holds one map per role.
 */
package net.garvolor.controller.permissionDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.ACPersonRoleMappingService;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9public.entity.ACRoleNode;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/permissionDisplay")
public class PermissionDisplayController {

	@Resource(name = "orgPersonService")
	private ORGPersonService orgPersonService;

	@Resource(name = "orgPositionService")
	private ORGPositionService orgPositionService;

	@Autowired
	private ACRoleNodeService acRoleNodeService;

	@Autowired
	private ACPersonRoleMappingService acPersonRoleMappingService;

	@RequestMapping("/index")
	public String index(String sign, Model model) {
		return "permissionDisplay/index";
	}

	@RequestMapping("/showPersons")
	public String showPersons(String ID, String type, Model model) {
		// Any type other than "Department" or "Position" keeps this empty list, so personList ends
		// up empty.
		List<ORGPerson> persons = new ArrayList<ORGPerson>();
		if ("Department".equals(type)) {
			persons = this.orgPersonService.findByParentID(ID);
		} else if ("Position".equals(type)) {
			persons = this.orgPersonService.findByPositionID(ID);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (ORGPerson orgPerson : persons) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Disabled persons are left out of the list.
			if (orgPerson.getDisabled()) {
				continue;
			}
			map.put("id", orgPerson.getId());
			map.put("name", orgPerson.getName());
			// permissionCount is the number the role-mapping service reports for this person's ID.
			map.put("permissionCount", this.acPersonRoleMappingService.getCountByPersonID(orgPerson.getId()));
			list.add(map);
		}
		model.addAttribute("personList", list);
		return "/permissionDisplay/persons";
	}

	@ResponseBody
	@RequestMapping("/isShowPerson")
	public long isShowPerson(String ID) {
		// Returns, as the response body, the number of persons whose parent ID is the given ID.
		return this.orgPersonService.getCountByParentID(ID);
	}

	/**
	 * Builds one entry per distinct system display name across the roles related to personID. The
	 * display name is the Chinese system name, or the plain system name when that is blank. For
	 * example, two roles both named "OA" give a single entry carrying the first role's ID. A blank
	 * personID returns the same view without roleList.
	 */
	@RequestMapping("/getSystemName")
	public String getSystemName(String personID, Model model) {
		if (StringUtils.isNotBlank(personID)) {
			List<String> list = new ArrayList<String>();
			List<ACRoleNode> acRoleNodes = this.acRoleNodeService.getRelateRoleByPersonID(personID);
			// A HashSet of maps, so the view gets the entries in hash order rather than role
			// order; duplicates are already removed by the name list above.
			Set<Map<String, Object>> list2 = new HashSet<Map<String, Object>>();
			for (ACRoleNode acRoleNode : acRoleNodes) {
				String systemName = StringUtils.isBlank(acRoleNode.getSystemCnName()) ? acRoleNode.getSystemName()
						: acRoleNode.getSystemCnName();
				Map<String, Object> map = new HashMap<String, Object>();
				if (list.contains(systemName)) {
					continue;
				}
				list.add(systemName);
				map.put("ID", acRoleNode.getId());
				map.put("name", systemName);
				map.put("systemName", acRoleNode.getSystemName());
				map.put("count", "");
				list2.add(map);
			}
			model.addAttribute("roleList", list2);
			return "permissionDisplay/role";
		} else {
			return "permissionDisplay/role";
		}
	}

	@RiseLog(operateType = "查看", operateName = "打开角色权限列表页面")
	@RequestMapping("/rolePermissionListPage")
	public String rolePermissionListPage(String personID, String roleParentID, String systemName, Model model) {
		// isSystem is added only when systemName is not blank; otherwise the view sees no such
		// attribute.
		model.addAttribute("personID", personID);
		model.addAttribute("systemName", systemName);
		if (StringUtils.isNotBlank(systemName)) {
			model.addAttribute("isSystem", true);
		}
		model.addAttribute("roleParentID", roleParentID);
		return "permissionDisplay/permissionPage";
	}

	@RiseLog(operateType = "查看", operateName = "打开角色权限列表")
	@RequestMapping("/rolePermissionList")
	@ResponseBody
	public Map<String, Object> rolePermissionList(String personID, String roleParentID, Model model) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (StringUtils.isNotBlank(personID) && StringUtils.isNotBlank(roleParentID)) {
			List<ACRoleNode> acRoleNodes = new ArrayList<ACRoleNode>();
			this.acRoleNodeService.findAllByParentID(acRoleNodes, roleParentID);
			for (ACRoleNode acRoleNode : acRoleNodes) {
				String roleID = acRoleNode.getId();
				// The related roles are fetched again for every role below roleParentID.
				List<ACRoleNode> acNodes = this.acRoleNodeService.getRelateRoleByPersonID(personID);
				List<String> orgUnitIDs = new ArrayList<String>();
				Map<String, Object> map = new HashMap<String, Object>();
				boolean permission = false;
				for (ACRoleNode acRoleNode2 : acNodes) {
					if (roleID.equals(acRoleNode2.getId())) {
						permission = true;
						break;
					}
					for (String parentID : orgUnitIDs) {
						if (roleID.equals(parentID)) {
							permission = true;
							break;
						}
					}
				}
				map.put("roleID", roleID);
				map.put("role", acRoleNode.getName());
				map.put("permission", permission);
				list.add(map);
			}
			// The list is both put on the Model and returned under "rows"; since the method is
			// @ResponseBody, the returned map is what the caller receives.
			model.addAttribute("rolePermissionList", list);
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("rows", list);
		return result;
	}

	@RiseLog(operateType = "查看", operateName = "打开角色权限列表")
	@RequestMapping("/getRolePermissionList")
	@ResponseBody
	public Map<String, Object> getrolePermissionList(String personID, String systemName, Model model) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (StringUtils.isNotBlank(personID) && StringUtils.isNotBlank(systemName)) {
			List<ORGPosition> positions = this.orgPositionService.findByPersonID(personID);
			for (ORGPosition position : positions) {
				String positionId = position.getId();
				List<ACRoleNode> acRoleNodes = this.acRoleNodeService.getRelateRoleByPersonID(positionId);
				for (ACRoleNode acRoleNode : acRoleNodes) {
					if (systemName.equals(acRoleNode.getSystemCnName())
							|| systemName.equals(acRoleNode.getSystemName())) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("roleID", acRoleNode.getId());
						map.put("role", acRoleNode.getName());
						// appName is the parent role's name, or the Chinese system name when the
						// parent ID finds no role. It is absent when the parent ID is blank.
						if (StringUtils.isNotBlank(acRoleNode.getParentID())) {
							ACRoleNode roleNode = this.acRoleNodeService.get(acRoleNode.getParentID());
							if (roleNode != null) {
								map.put("appName", roleNode.getName());
							} else {
								map.put("appName", acRoleNode.getSystemCnName());
							}
						}
						map.put("description", acRoleNode.getDescription());
						map.put("permission", true);
						list.add(map);
					}
				}
			}
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("rows", list);
		return result;
	}

}
