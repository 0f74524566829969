/*
 * Serves the admin endpoints under /admin/rolePermission, which render permission pages and read,
 * save and delete role permission records. The page handlers put the role node id into the model,
 * and sometimes the operation list from findGroupByCode or the role's system name, then return a
 * view path. The JSON handlers call the permission service and build one HashMap per record, which
 * Y9JacksonUtil serialises; paged results are wrapped in Y9Page with rows and a total.
 * getRelatePerson walks the organisation tree up and down from an org unit to collect the names
 * and readable paths of people the role reaches. The injected services and repositories are the
 * only state, and no handler keeps data between requests.
 */
package net.garvolor.controller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.garvolor.entity.ACRoleNodeMapping;
import net.garvolor.entity.ACRolePermission;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.OrgType;
import net.garvolor.y9public.service.ACOperationService;
import net.garvolor.y9public.service.ACResourceService;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Page;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.repository.ACResourceRespository;
import net.garvolor.y9public.repository.ACRoleNodeRepository;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 角色权限控制器
 */
@Controller
@RequestMapping(value = "/admin/rolePermission")
public class RolePermissionController {

	@Resource(name = "acRolePermissionService")
	private ACRolePermissionService acRolePermissionService;
	@Resource(name = "acResourceService")
	private ACResourceService acResourceService;
	/**
	 * Used only by seachOperations, to find resources by a fragment of their name.
	 */
	@Autowired
	private ACResourceRespository acResourceRespository;
	@Resource(name = "acOperationService")
	private ACOperationService acOperationService;
	@Resource(name = "acRoleNodeMappingService")
	private ACRoleNodeMappingService acRoleNodeMappingService;
	@Resource(name = "orgOrganizationService")
	private ORGOrganizationService orgOrganizationService;
	@Resource(name = "orgPersonService")
	private ORGPersonService orgPersonService;
	@Resource(name = "orgGroupsPersonsService")
	private ORGGroupsPersonsService orgGroupsPersonsService;
	@Resource(name = "orgPositionsPersonsService")
	private ORGPositionsPersonsService orgPositionsPersonsService;
	@Resource(name = "acRoleNodeService")
	private ACRoleNodeService acRoleNodeService;
	/**
	 * Used only by seachRoleOperations, to find role nodes by a fragment of their name.
	 */
	@Autowired
	private ACRoleNodeRepository acRoleNodeRepository;

	/**
	 * 
	 * 菜单权限配置页面
	 * 
	 * @param roleNodeID
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/listByRoleNodeID")
	public String listByRoleNodeID(String roleNodeID, Model model) {
		model.addAttribute("roleNodeID", roleNodeID);
		// The same grouped operation list is loaded for iconauthorize, operationAuthorize and
		// negativePermissionListPage.
		List<ACOperation> list = acOperationService.findGroupByCode();
		model.addAttribute("operationList", list);
		return "/admin/rolePermission/list";
	}

	/**
	 * 授权页面
	 * 
	 * @param roleNodeID
	 * @param negative 非空且非0时为"1"，否则为"0"
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/iconauthorize")
	public String iconauthorize(String roleNodeID, Integer negative, Model model) {
		model.addAttribute("roleNodeID", roleNodeID);
		List<ACOperation> list = acOperationService.findGroupByCode();
		model.addAttribute("operationList", list);
		// The view gets a string flag rather than the Integer: null and 0 give "0", and any other
		// value, for example 2 or -1, gives "1".
		model.addAttribute("negative", negative == null ? "0" : (negative == 0 ? "0" : "1"));
		return "/admin/rolePermission/iconauthorize";
	}

	/**
	 * 授权角色或人员功能权限
	 * 
	 * @param roleNodeID
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/authorize")
	public String authorize(String roleNodeID, Model model) {
		model.addAttribute("roleNodeID", roleNodeID);
		return "/admin/rolePermission/authorize";
	}

	/**
	 * 授权角色或人员模块权限
	 * 
	 * @param roleNodeID
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/authorize1")
	public String authorize1(String roleNodeID, Model model) {
		model.addAttribute("roleNodeID", roleNodeID);
		// The role node must exist, because a null from acRoleNodeService.get would make
		// getSystemName throw before the view is returned.
		ACRoleNode acRoleNode = acRoleNodeService.get(roleNodeID);
		model.addAttribute("systemName", acRoleNode.getSystemName());
		return "/admin/rolePermission/authorize1";
	}

	/**
	 * 授权角色或人员资源权限
	 * 
	 * @param roleNodeID
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/authorize2")
	public String authorize2(String roleNodeID, Model model) {
		model.addAttribute("roleNodeID", roleNodeID);
		// The lookup is the same as in authorize1; only the view path differs.
		ACRoleNode acRoleNode = acRoleNodeService.get(roleNodeID);
		model.addAttribute("systemName", acRoleNode.getSystemName());
		return "/admin/rolePermission/authorize2";
	}

	/**
	 * 操作权限
	 * 
	 * @param roleNodeID
	 * @param negative
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/operationAuthorize")
	public String operationAuthorize(String roleNodeID, Integer negative, Model model) {
		model.addAttribute("roleNodeID", roleNodeID);
		ACRoleNode acRoleNode = acRoleNodeService.get(roleNodeID);
		List<ACOperation> list = acOperationService.findGroupByCode();
		model.addAttribute("operationList", list);
		model.addAttribute("systemName", acRoleNode.getSystemName());
		// negative reaches the view exactly as bound, so it may be null here, unlike the "0"/"1"
		// string that iconauthorize sets.
		model.addAttribute("negative", negative);
		return "/admin/rolePermission/operationAuthorize";
	}

	/**
	 * 获取角色权限许可对象
	 * 
	 * @param roleNodeID
	 * @param resourceID
	 * @return
	 */
	@RiseLog(operateName = "获取角色权限许可对象", operateType = "查看")
	@ResponseBody
	@RequestMapping(value = "/get")
	public ACRolePermission get(String roleNodeID, String resourceID) {
		// Returns null when the service returns an empty list; only the first of several matches
		// is returned.
		List<ACRolePermission> list = acRolePermissionService.get(roleNodeID, resourceID);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 获取角色权限许可对象
	 * 
	 * @param roleNodeID
	 * @param resourceID
	 * @return
	 */
	@RiseLog(operateName = "获取角色权限许可对象", operateType = "查看")
	@ResponseBody
	@RequestMapping(value = "/getRolePermission")
	public ACRolePermission getRolePermission(String roleNodeID, String resourceID) {
		// Same rule as get: null for an empty result, and extra matches are dropped.
		List<ACRolePermission> list = acRolePermissionService.getRolePermission(roleNodeID, resourceID);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 保存角色权限许可
	 * 
	 * @param acRolePermission
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/saveOrUpdate")
	public Map<String, Object> saveOrUpdate(ACRolePermission acRolePermission) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// Any exception from the service becomes success=false with a fixed message, so the
			// client gets a normal response body and not the cause.
			acRolePermissionService.saveOrUpdate(acRolePermission);
			map.put("success", true);
			map.put("msg", "授权成功");
		} catch (Exception e) {
			map.put("success", false);
			map.put("msg", "授权失败");
		}
		return map;
	}

	/**
	 * 正负权限授权
	 * 
	 * @param acRolePermission
	 * @return
	 */
	@RiseLog(operateName = "正负权限授权", operateType = "增加", logLevel = "MANAGERLOG")
	@ResponseBody
	@RequestMapping(value = "/saveOrUpdate2")
	public Map<String, Object> saveOrUpdate2(ACRolePermission acRolePermission) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// The response map has the same shape as in saveOrUpdate; only the service method
			// differs, and this call is logged at MANAGERLOG level.
			acRolePermissionService.saveOrUpdate2(acRolePermission);
			map.put("success", true);
			map.put("msg", "授权成功");
		} catch (Exception e) {
			map.put("success", false);
			map.put("msg", "授权失败");
		}
		return map;
	}

	/**
	 * 
	 * 移除角色授权许可记录
	 * 
	 * @param ids
	 */
	@RiseLog(operateName = "移除角色授权许可记录", operateType = "删除", logLevel = "MANAGERLOG")
	@ResponseBody
	@RequestMapping(value = "/remove")
	public void remove(String[] ids) {
		// Spring binds ids from repeated or comma-separated request parameters, and the response
		// body is empty because the method returns void.
		acRolePermissionService.remove(ids);
	}

	/**
	 * 移除角色授权许可记录
	 * 
	 * @param permissionIDs
	 */
	@ResponseBody
	@RequestMapping(value = "/remove2")
	public void remove2(String[] permissionIDs) {
		// The service call is the same as in remove, bound to a parameter named permissionIDs and
		// without an operation log.
		acRolePermissionService.remove(permissionIDs);
	}

	@RequestMapping(value = "/orgList")
	public String orgList() {
		// Returns the index view with no model data.
		return "/admin/rolePermission/index";
	}

	/**
	 * 获取相关人员列表
	 * 
	 * @param roleID
	 * @param orgUnitID
	 * @param orgType
	 * @param model
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping("/getRelatePerson")
	public String getRelatePerson(String roleID, String orgUnitID, String orgType, Model model) {
		// Both ids are required; otherwise the persons view is returned with no personList
		// attribute.
		if (StringUtils.isNotBlank(roleID) && StringUtils.isNotBlank(orgUnitID)) {
			// roleID is used as a role node id, and each mapping returned links that role to one
			// org unit id.
			List<ACRoleNodeMapping> roleMappingList = acRoleNodeMappingService.listByRoleNodeID(roleID);
			List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
			// dept becomes true when the role is mapped to orgUnitID itself and that unit is a
			// department. flag becomes true when a mapped unit's id is among those collected in
			// orgUnitIDs2.
			boolean dept = false;
			boolean flag = false;
			List<String> orgUnitIDs2 = new ArrayList<String>();
			// recursionUpOrgUnitIDs fills orgUnitIDs2 in place for orgUnitID; the list is built
			// once and checked against every mapping below.
			orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs2, orgUnitID);
			for (ACRoleNodeMapping roleMapping : roleMappingList) {
				String relateOrgUnitID = roleMapping.getOrgUnitID();
				ORGBase orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
				// Mappings whose org unit id does not resolve to an ORGBase are skipped.
				if (orgBase == null) {
					continue;
				}
				String relateOrgType = orgBase.getOrgType();
				// A department match on the requested unit ends the scan at once, so flag keeps
				// whatever the earlier mappings set.
				if (OrgType.ORG_TYPE_Department.getEnName().equals(relateOrgType) && relateOrgUnitID.equals(orgUnitID)) {
					dept = true;
					break;
				} else {
					// Sets flag when the mapped unit's id is in orgUnitIDs2; nothing resets flag
					// once it is true.
					for (String string : orgUnitIDs2) {
						if (string.equals(orgBase.getId())) {
							flag = true;
							continue;
						}
					}
				}
			}
			// When orgUnitID is a group and flag is set, the membership rows for orgUnitID are
			// read, and each row's group id is used to look up that group's people.
			if (OrgType.ORG_TYPE_Group.getEnName().equals(orgType) && flag) {
				List<ORGPersonsGroups> personsGroups = orgGroupsPersonsService.findByGroupID(orgUnitID);
				for (ORGPersonsGroups orgPersonsGroups : personsGroups) {
					List<ORGPerson> groupPersons =
							orgPersonService.findByGroupID(orgPersonsGroups.getOrgGroupID());
					for (ORGPerson orgPerson : groupPersons) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", orgPerson.getName());
						map.put("DN", orgPerson.getDn());
						// HashMap equality compares contents, so each name and DN pair is added
						// only once; contains scans the whole list on every insert.
						if (!lists.contains(map)) {
							lists.add(map);
						}
					}
				}
			}

			// Same pattern as the group branch, using position membership rows and
			// findByPositionID.
			if (OrgType.ORG_TYPE_Position.getEnName().equals(orgType) && flag) {
				List<ORGPositionsPersons> orgPositionPersons =
						orgPositionsPersonsService.findByOrgPositionID(orgUnitID);
				for (ORGPositionsPersons orgPositionsPerson : orgPositionPersons) {
					List<ORGPerson> positionPersons =
							orgPersonService.findByPositionID(orgPositionsPerson.getOrgPositionID());

					for (ORGPerson orgPerson : positionPersons) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("name", orgPerson.getName());
						map.put("DN", orgPerson.getDn());
						if (!lists.contains(map)) {
							lists.add(map);
						}
					}
				}
			}

			// Only flag is tested here, so this branch also runs when dept is true. It matches the
			// role's mappings against the units recursionDownOrgUnit returns for orgUnitID and
			// gathers people according to the type of each matched unit.
			if (!flag) {
				List<ORGBase> orgBase = orgOrganizationService.recursionDownOrgUnit(orgUnitID);
				for (ACRoleNodeMapping roleMapping : roleMappingList) {
					String relateOrgUnitID = roleMapping.getOrgUnitID();
					for (ORGBase orgBase2 : orgBase) {
						if (orgBase2.getId().equals(relateOrgUnitID)) {
							String type = orgBase2.getOrgType();
							if (OrgType.ORG_TYPE_Department.getEnName().equals(type)) {
								List<ORGPerson> persons = orgPersonService.getAllByParentID(orgBase2.getId());
								for (ORGPerson orgPerson : persons) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("name", orgPerson.getName());
									map.put("DN", orgPerson.getDn());
									if (!lists.contains(map)) {
										lists.add(map);
									}
								}
							} else if (OrgType.ORG_TYPE_Group.getEnName().equals(type)) {
								List<ORGPersonsGroups> groups =
										orgGroupsPersonsService.findByGroupID(orgBase2.getId());
								for (ORGPersonsGroups orgPersonsGroups : groups) {
									Map<String, Object> map = new HashMap<String, Object>();
									String personID = orgPersonsGroups.getOrgPersonID();
									// The person is looked up by id once for the name and again
									// for the DN.
									map.put("name", orgPersonService.get(personID).getName());
									map.put("DN", orgPersonService.get(personID).getDn());
									if (!lists.contains(map)) {
										lists.add(map);
									}
								}
							} else if (OrgType.ORG_TYPE_Position.getEnName().equals(type)) {
								List<ORGPositionsPersons> positions =
										orgPositionsPersonsService.findByOrgPositionID(orgBase2.getId());
								for (ORGPositionsPersons orgPositionsPersons : positions) {
									Map<String, Object> map = new HashMap<String, Object>();
									String personID = orgPositionsPersons.getOrgPersonID();
									map.put("name", orgPersonService.get(personID).getName());
									map.put("DN", orgPersonService.get(personID).getDn());
									if (!lists.contains(map)) {
										lists.add(map);
									}
								}
							} else if (OrgType.ORG_TYPE_Person.getEnName().equals(type)) {
								// A matched person unit adds itself, using the ORGBase's own name
								// and DN.
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("name", orgBase2.getName());
								map.put("DN", orgBase2.getDn());
								if (!lists.contains(map)) {
									lists.add(map);
								}
							}
						}
					}
				}
			}

			// When the role reaches orgUnitID as a department or through flag, the people under
			// orgUnitID itself are added too, checked against those already collected.
			if (dept || flag) {
				List<ORGPerson> persons = orgPersonService.getAllByParentID(orgUnitID);
				for (ORGPerson orgPerson : persons) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", orgPerson.getName());
					map.put("DN", orgPerson.getDn());
					if (!lists.contains(map)) {
						lists.add(map);
					}
				}
			}
			for (Map<String, Object> map : lists) {
				String dn = (String) map.get("DN");
				if (dn != null) {
					// Turns the DN into a readable path, so "cn=admin,ou=Sales,o=Org" becomes
					// "admin,ou=Sales,o=Org", then "admin >> Sales,o=Org", then "admin >> Sales >>
					// Org".
					dn = dn.replaceAll("cn=", "").replaceAll(",ou=", " >> ").replaceAll(",o=", " >> ");
				}
				// Written back even when null, so every map keeps its DN key.
				map.put("DN", dn);
			}
			model.addAttribute("personList", lists);
			return "/admin/rolePermission/persons";
		}
		return "/admin/rolePermission/persons";
	}

	/**
	 * 
	 * 获取指定角色和请求标识下用户的菜单权限列表
	 * 
	 * @param roleNodeID
	 * @param negative
	 * @param rows
	 * @param page
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/getRelateResourceList")
	public String getRelateResourceList(String roleNodeID, Integer negative, Integer rows, Integer page) {

		Page<ACRolePermission> acRolePermissionList = null;
		// Only negative == 1 selects negative permissions; null, 0 or any other value gives the
		// ordinary list.
		if (negative != null && negative == 1) {
			acRolePermissionList =
					acRolePermissionService.getNegativeACRolePermissionListByRoleNodeID(roleNodeID, rows, page);
		} else {
			acRolePermissionList = acRolePermissionService.getACRolePermissionListByRoleNodeID(roleNodeID, rows, page);
		}
		List<HashMap<String, Object>> jsona = new ArrayList<HashMap<String, Object>>();
		// SimpleDateFormat is not thread-safe, so a new one is created for each call and not kept
		// as a field.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (ACRolePermission acRolePermission : acRolePermissionList) {
			HashMap<String, Object> jsono = new HashMap<String, Object>();
			// If building a row throws, for example in the resource lookup or the date formatting,
			// that row is dropped. The page can then hold fewer rows than requested while the
			// total still counts it.
			try {
				String resourceID = acRolePermission.getResourceID();
				jsono.put("id", acRolePermission.getId());
				jsono.put("resourceID", resourceID);
				jsono.put("code", acRolePermission.getCode());
				// Turns the resource DN into a path: "rsn=Root,rsn=Menu" becomes "rsn=Root >>
				// Menu" through replace, then "Root >> Menu" once replaceAll strips the leading
				// marker.
				jsono.put("resourceName", acResourceService.get(resourceID).getDn()
						.replace(",rsn=", " >> ").replaceAll("rsn=", ""));
				jsono.put("systemName", acResourceService.get(resourceID).getSystemName());
				jsono.put("authorizer",
						acRolePermission.getAuthorizer() == null ? "" : acRolePermission.getAuthorizer());
				jsono.put("authorizeTime", sdf.format(acRolePermission.getCreateDateTime()));
				// "是" (yes) when inheritID is set and "否" (no) otherwise.
				jsono.put("inherit", acRolePermission.getInheritID() == null ? "否" : "是");
				jsona.add(jsono);
			} catch (Exception e) {
			}
		}
		Y9Page<HashMap<String, Object>> pageResult = new Y9Page<HashMap<String, Object>>();
		pageResult.setRows(jsona);
		// The total is the element count across all pages, not the number of rows built here.
		pageResult.setTotal(acRolePermissionList.getTotalElements());
		String result = Y9JacksonUtil.writeValueAsString(pageResult);
		return result;
	}

	/**
	 * 获取菜单被授权的角色
	 * 
	 * @param resourceID
	 * @param negative
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/getRelateRoleList")
	public String getRelateRoleList(String resourceID, int negative) {
		// negative is a primitive int, so the request must carry it or Spring cannot bind the
		// parameter.
		List<HashMap<String, Object>> jsona = new ArrayList<HashMap<String, Object>>();
		List<ACRolePermission> acRolePermissions =
				acRolePermissionService.listByResourceIDAndNegative(resourceID, negative);
		for (ACRolePermission acRolePermission : acRolePermissions) {
			HashMap<String, Object> jsono = new HashMap<String, Object>();
			try {
				String roleNodeID = acRolePermission.getRoleNodeID();
				String dn = acRoleNodeService.get(roleNodeID).getDn();
				// Turns the role DN into a path: "cn=A,cn=B" becomes "cn=A >> B", then "A >> B".
				jsono.put("roleName", dn.replaceAll(",cn=", " >> ").replaceAll("cn=", ""));
				// A negative value of 1 is labelled 负 (negative) and any other value 正 (positive).
				// If the role lookup or the unboxing throws, the catch skips that row.
				jsono.put("negative", acRolePermission.getNegative() == 1 ? "负" : "正");
				jsono.put("inherit", acRolePermission.getInheritID() == null ? "否" : "是");
				jsona.add(jsono);
			} catch (Exception e) {
				continue;
			}
		}
		// Returns the list of maps serialised as JSON.
		return Y9JacksonUtil.writeValueAsString(jsona);
	}

	/**
	 * 模糊查询请求标识
	 * 
	 * @param roleNodeID
	 * @param resourceName
	 * @param code
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/seachOperations")
	public String seachOperations(String roleNodeID, String resourceName, String code) {
		// Finds resources whose name contains resourceName, ordered by tab index; their ids narrow
		// the permission search.
		List<ACResource> list = acResourceRespository.findByNameContainingOrderByTabIndexAsc(resourceName);
		List<String> resourceIDs = list.stream().map(ACResource::getId).collect(Collectors.toList());
		List<ACRolePermission> acRolePermissionList = new ArrayList<ACRolePermission>();
		// With no matching resource the service is not called, and the response is an empty row
		// list with total 0.
		if (resourceIDs.size() > 0) {
			acRolePermissionList =
					acRolePermissionService.getACRolePermissionListByPK(resourceIDs, roleNodeID, code);
		}
		List<HashMap<String, Object>> jsona = new ArrayList<HashMap<String, Object>>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (ACRolePermission acRolePermission : acRolePermissionList) {
			HashMap<String, Object> jsono = new HashMap<String, Object>();
			String resourceID = acRolePermission.getResourceID();
			jsono.put("id", acRolePermission.getId());
			jsono.put("resourceID", resourceID);
			// Unlike getRelateResourceList, a failure while building a row is not caught here, so
			// it ends the whole request.
			jsono.put("resourceName", acResourceService.get(resourceID).getDn()
					.replace(",rsn=", " >> ").replaceAll("rsn=", ""));
			jsono.put("systemName", acResourceService.get(resourceID).getSystemName());
			jsono.put("authorizer",
					acRolePermission.getAuthorizer() == null ? "" : acRolePermission.getAuthorizer());
			jsono.put("authorizeTime", sdf.format(acRolePermission.getCreateDateTime()));
			jsono.put("code", acRolePermission.getCode());
			jsono.put("inherit", acRolePermission.getInheritID() == null ? "否" : "是");
			jsona.add(jsono);
		}

		Y9Page<HashMap<String, Object>> pageResult = new Y9Page<HashMap<String, Object>>();
		pageResult.setRows(jsona);
		// Results are not paged: the total is the number of matched permissions, which equals the
		// number of rows returned.
		pageResult.setTotal(acRolePermissionList.size());
		String result = Y9JacksonUtil.writeValueAsString(pageResult);
		return result;
	}

	/**
	 * 模糊查询请求标识
	 * 
	 * @param resourceId
	 * @param roleNodeName
	 * @param code
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/seachRoleOperations")
	public String seachRoleOperations(String resourceId, String roleNodeName, String code) {
		// Role nodes whose name contains roleNodeName supply the ids that, together with
		// resourceId and code, select the permissions.
		List<ACRoleNode> list = acRoleNodeRepository.findByNameContainingOrderByTabIndexAsc(roleNodeName);
		List<String> roleNodeIDs = list.stream().map(ACRoleNode::getId).collect(Collectors.toList());
		List<ACRolePermission> acRolePermissionList = new ArrayList<ACRolePermission>();
		if (roleNodeIDs.size() > 0) {
			// If no role node matches, the service is not called and the response is an empty
			// result with total 0.
			acRolePermissionList = acRolePermissionService.getACRolePermissionList(roleNodeIDs, resourceId, code);
		}
		List<HashMap<String, Object>> jsona = new ArrayList<HashMap<String, Object>>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (ACRolePermission acRolePermission : acRolePermissionList) {
			HashMap<String, Object> jsono = new HashMap<String, Object>();
			String roleNodeID = acRolePermission.getRoleNodeID();
			// Strips the rsn= markers from the role DN, the same conversion used for resource
			// names elsewhere in this controller.
			jsono.put("roleName", acRoleNodeService.get(roleNodeID).getDn()
					.replace(",rsn=", " >> ").replaceAll("rsn=", ""));
			jsono.put("authorizer",
					acRolePermission.getAuthorizer() == null ? "" : acRolePermission.getAuthorizer());
			jsono.put("authorizeTime", sdf.format(acRolePermission.getCreateDateTime()));
			jsono.put("code", acRolePermission.getCode());
			jsona.add(jsono);
		}
		Y9Page<HashMap<String, Object>> pageResult = new Y9Page<HashMap<String, Object>>();
		pageResult.setRows(jsona);
		// The total is the size of the full match list, so it always equals the number of rows
		// returned.
		pageResult.setTotal(acRolePermissionList.size());
		String result = Y9JacksonUtil.writeValueAsString(pageResult);
		return result;
	}

	/**
	 * 跳转到负权限页面
	 */
	@RequestMapping(value = "/negativePermissionListPage")
	public String negativePermissionListPage(String roleNodeID, Model model) {
		// The view gets the role node id and the operation list, but no negative flag.
		model.addAttribute("roleNodeID", roleNodeID);

		// 获取操作列表
		model.addAttribute("operationList", acOperationService.findGroupByCode());

		return "/admin/rolePermission/negativePermissionListPage";
	}

	/**
	 * 获取指定角色的负权限列表
	 * 
	 * @param roleNodeID
	 * @param rows
	 * @param page
	 * @return
	 */
	@ResponseBody
	@RequestMapping("/getNegativePermissionList")
	public String getNegativePermissionList(String roleNodeID, Integer rows, Integer page) {

		// Always the negative list, the same query that getRelateResourceList uses when negative
		// is 1.
		Page<ACRolePermission> acRolePermissionList =
				acRolePermissionService.getNegativeACRolePermissionListByRoleNodeID(roleNodeID, rows, page);
		List<HashMap<String, Object>> jsona = new ArrayList<HashMap<String, Object>>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// No try here, so one failing row ends the request; the rows also have no inherit field,
		// unlike getRelateResourceList.
		for (ACRolePermission acRolePermission : acRolePermissionList) {
			HashMap<String, Object> jsono = new HashMap<String, Object>();
			String resourceID = acRolePermission.getResourceID();
			jsono.put("id", acRolePermission.getId());
			jsono.put("resourceID", resourceID);
			jsono.put("code", acRolePermission.getCode());
			jsono.put("resourceName", acResourceService.get(resourceID).getDn()
					.replace(",rsn=", " >> ").replaceAll("rsn=", ""));
			jsono.put("systemName", acResourceService.get(resourceID).getSystemName());
			jsono.put("authorizer",
					acRolePermission.getAuthorizer() == null ? "" : acRolePermission.getAuthorizer());
			jsono.put("authorizeTime", sdf.format(acRolePermission.getCreateDateTime()));
			jsona.add(jsono);
		}
		Y9Page<HashMap<String, Object>> pageResult = new Y9Page<HashMap<String, Object>>();
		pageResult.setRows(jsona);
		// As in getRelateResourceList, the total covers all pages, not only the rows returned.
		pageResult.setTotal(acRolePermissionList.getTotalElements());
		String result = Y9JacksonUtil.writeValueAsString(pageResult);
		return result;
	}
}
