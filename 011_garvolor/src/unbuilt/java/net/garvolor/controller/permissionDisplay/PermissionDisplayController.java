/*
 * Serves admin pages and JSON endpoints that show which roles a person holds. showPersons lists
 * the enabled persons under a parent together with their role-mapping counts. getSystemName groups
 * a person's role mappings by system into one entry per system, with a count for each.
 * getRolePermissionList returns the person's roles in one system. rolePermissionList walks the
 * roles under a parent node and flags those related to the person. Both JSON endpoints wrap their
 * rows in a map under the key "rows".
 */
package net.garvolor.controller.permissionDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.garvolor.entity.ACPersonRoleMapping;
import net.garvolor.entity.ORGPerson;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.ACPersonRoleMappingService;
import net.garvolor.service.ACRoleNodeService;
import net.garvolor.service.ORGPersonService;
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

    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    @Autowired
    private ACPersonRoleMappingService acPersonRoleMappingService;

    /**
     * 页面初始化
     * @param sign
     * @param model
     * @return
     */
    @RequestMapping("/index")
    public String index(String sign, Model model) {
        return "permissionDisplay/index";
    }

    /**
     * 根据父节点id查询未禁用的人员及其权限数量
     * @param ID
     * @param model
     * @return
     */
    @RequestMapping("/showPersons")
    public String showPersons(String ID, Model model) {
        // Persons whose parent is the given ID; each one that is not disabled becomes a map
        // holding its id, name and role-mapping count.
        List<ORGPerson> persons = orgPersonService.findByParentID(ID);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (ORGPerson orgPerson : persons) {
            Map<String, Object> map = new HashMap();
            // Disabled persons are left out of the list, so the page shows enabled persons only.
            if (orgPerson.getDisabled()) {
                continue;
            }
            map.put("id", orgPerson.getId());
            map.put("name", orgPerson.getName());
            map.put("permissionCount", acPersonRoleMappingService.getCountByPersonID(orgPerson.getId()));
            list.add(map);
        }
        model.addAttribute("personList", list);
        return "/permissionDisplay/persons";
    }

    /**
     * 根据部门id查询该部门下的人员数量
     * @param ID
     * @return
     */
    @ResponseBody
    @RequestMapping("/isShowPerson")
    public Integer isShowPerson(String ID) {
        // Returns how many persons have the given ID as parent, as reported by countByParentID.
        return orgPersonService.countByParentID(ID);
    }

    /**
     * 根据人id，查询该人挂载的所有系统信息
     * @param personID
     * @param model
     * @return
     */
    @RequestMapping("/getSystemName")
    public String getSystemName(String personID, Model model) {
        // With a blank personID the same view is returned without a roleList attribute.
        if (StringUtils.isNotBlank(personID)) {
            List<String> list = new ArrayList<>();
            List<ACPersonRoleMapping> personRole = acPersonRoleMappingService.findByPersonID(personID);
            // A HashSet, so the order of entries in roleList does not follow the order of the
            // mappings.
            Set<Map<String, Object>> list2 = new HashSet<Map<String, Object>>();
            for (ACPersonRoleMapping acRoleNode : personRole) {
                // The display name prefers the Chinese system name and falls back to systemName
                // when that is blank.
                String systemName = StringUtils.isBlank(acRoleNode.getSystemCnName()) ? acRoleNode.getSystemName() : acRoleNode.getSystemCnName();
                Map<String, Object> map = new HashMap<String, Object>();
                // De-duplicates by display name: three mappings for one system yield one entry.
                // Two systems that share a display name also collapse into the first one seen.
                if (list.contains(systemName)) {
                    continue;
                }
                list.add(systemName);
                // The count is queried by the raw systemName, not by the display name used for
                // de-duplication.
                long count = acPersonRoleMappingService.getCountByPersonIDAndSystemName(personID, acRoleNode.getSystemName());
                map.put("ID", acRoleNode.getPersonID());
                map.put("name", systemName);
                map.put("systemName", acRoleNode.getSystemName());
                map.put("count", count);
                list2.add(map);
            }
            model.addAttribute("roleList", list2);
            return "permissionDisplay/role";
        }
        return "permissionDisplay/role";
    }

    /**
     * 打开角色权限列表页面
     * @param personID
     * @param roleParentID
     * @param systemName
     * @param model
     * @return
     */
    @RiseLog(operateType="查看",operateName="打开角色权限列表页面")
	@RequestMapping(value = "/rolePermissionListPage")
	public String rolePermissionListPage(String personID,String roleParentID, String systemName, Model model){
		model.addAttribute("personID", personID);
		model.addAttribute("systemName", systemName);
		// isSystem is set only when a system name is given; otherwise the attribute is absent.
		if (StringUtils.isNotBlank(systemName)) {
            model.addAttribute("isSystem", true);
        }
		model.addAttribute("roleParentID", roleParentID);
		return "permissionDisplay/permissionPage";
	}

	@RiseLog(operateType="查看",operateName="打开角色权限列表")
	@RequestMapping("/rolePermissionList")
	@ResponseBody
	public Map<String,Object> rolePermissionList(String personID,String roleParentID, Model model) {
		List<Map<String,Object>> list=new ArrayList<>();
		if(StringUtils.isNotBlank(personID)&&StringUtils.isNotBlank(roleParentID)){
		    List<ACRoleNode> acRoleNodes = new ArrayList<>();
			// An empty list is passed in, and the loop reads acRoleNodes afterwards, so the roles
			// under roleParentID arrive through this list.
			acRoleNodeService.findAllByParentID(acRoleNodes, roleParentID);
			for(ACRoleNode acRoleNode:acRoleNodes){
			    String roleID = acRoleNode.getId();
			    // Fetched again for each role in the loop, using the same personID each time.
			    List<ACRoleNode> acNodes=acRoleNodeService.getRelateRoleByPersonID(personID);
				List<String> orgUnitIDs=new ArrayList<>();
				Map<String,Object> map=new HashMap<>();
				boolean permission=false;
				for (ACRoleNode acRoleNode2 : acNodes) {
					// A role is flagged as held when its ID equals the ID of any role related to
					// the person; the first match ends the scan.
					if(roleID.equals(acRoleNode2.getId())){
						permission=true;
						break;
					}else { 
						for (String parentID : orgUnitIDs) {
								if(roleID.equals(parentID)){
									permission=true;
									break;
								}
						}
					}
				}
				map.put("roleID",roleID);
				map.put("role", acRoleNode.getName());
				map.put("permission",permission);
				list.add(map);
			}
			model.addAttribute("rolePermissionList", list);
		}
		// When personID or roleParentID is blank, "rows" holds an empty list.
		Map<String, Object> result=new HashMap<String,Object>();
		result.put("rows", list);
		return result;
	}
	/**
	 * 根据人id和系统名称，查询角色权限列表
	 * @param personID
	 * @param systemName
	 * @param model
	 * @return
	 */
	@RiseLog(operateType="查看",operateName="打开角色权限列表")
	@RequestMapping("/getRolePermissionList")
	@ResponseBody
	public Map<String,Object> getrolePermissionList(String personID, String systemName, Model model) {
		List<Map<String,Object>> list=new ArrayList<>();
		if(StringUtils.isNotBlank(personID) && StringUtils.isNotBlank(systemName)){
			// Rows come from the person's own role mappings for this system, so each row is marked
			// permission true.
			List<ACPersonRoleMapping> acRoles = acPersonRoleMappingService.findByPersonIDAndSystemName(personID,systemName);
			for(ACPersonRoleMapping acRoleNode:acRoles){
				Map<String,Object> map=new HashMap<>();
				map.put("roleID", acRoleNode.getRoleID());
				map.put("role", acRoleNode.getRoleName());
				map.put("appName", acRoleNode.getAppName());
				map.put("description", acRoleNode.getDescription());
				map.put("permission",true);
				list.add(map);
			}
		}
		// When personID or systemName is blank, "rows" holds an empty list.
		Map<String, Object> result=new HashMap<String, Object>();
		result.put("rows", list);
		return result;
	}
}
