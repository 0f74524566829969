/*
 * Serves the admin permission display under /admin/permissionDisplay. It lists a unit's enabled
 * persons with their mapping counts, groups one person's role mappings by system, and builds role
 * rows for a person. View handlers fill the Spring Model and return a template name. The
 * @ResponseBody handlers return a count, or a map whose "rows" key holds a list of row maps.
 * Request parameters go into the three injected services and come back out as plain maps.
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

@RequestMapping("/admin/permissionDisplay")
@Controller
public class PermissionDisplayController {

    /**
     * Resolved by bean name; supplies the persons under a parent ID and their count.
     */
    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    /**
     * Resolved by bean name; supplies the role nodes under a parent and the roles related to a
     * person.
     */
    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    /**
     * Injected by type; supplies a person's role mappings and counts of them, either in total or
     * per system name.
     */
    @Autowired
    private ACPersonRoleMappingService acPersonRoleMappingService;

    @RequestMapping(value = "/index")
    public String index(String sign, Model model) {
        return "permissionDisplay/index";
    }

    /**
     * Loads the persons whose parent is ID, skips disabled ones, and emits an
     * id/name/permissionCount map for each remaining person, in service order. Each
     * permissionCount is its own count query, so n enabled persons cost one list call plus n count
     * calls. Example: three persons with one disabled give a personList of two maps.
     */
    @RequestMapping(value = "/showPersons")
    public String showPersons(String ID, Model model) {
        List<ORGPerson> persons = this.orgPersonService.findByParentID(ID);
        List<Map<String, Object>> list = new ArrayList<>();
        for (ORGPerson orgPerson : persons) {
            Map<String, Object> map = new HashMap<>();
            if (orgPerson.getDisabled()) {
                continue;
            }
            map.put("id", orgPerson.getId());
            map.put("name", orgPerson.getName());
            map.put("permissionCount", this.acPersonRoleMappingService.getCountByPersonID(orgPerson.getId()));
            list.add(map);
        }
        model.addAttribute("personList", list);
        return "/permissionDisplay/persons";
    }

    /**
     * Returns the person count for parent ID as a JSON number; unlike showPersons, nothing here
     * leaves disabled persons out.
     */
    @ResponseBody
    @RequestMapping(value = "/isShowPerson")
    public long isShowPerson(String ID) {
        return this.orgPersonService.getCountByParentID(ID);
    }

    /**
     * For a non-blank personID, emits one row per distinct display name among the person's role
     * mappings. The display name is the Chinese system name when it is non-blank, and the system
     * name otherwise. A blank personID renders the same view with no roleList set.
     */
    @RequestMapping(value = "/getSystemName")
    public String getSystemName(String personID, Model model) {
        if (StringUtils.isNotBlank(personID)) {
            // Holds the display names already emitted. Two systems that share a Chinese name
            // therefore yield one row, counted for the first systemName met. Example: mappings for
            // systems A, A, B give two rows.
            List<String> list = new ArrayList<String>();
            List<ACPersonRoleMapping> personRole = this.acPersonRoleMappingService.findByPersonID(personID);
            // A HashSet, so the row order in roleList need not follow the mapping order.
            Set<Map<String, Object>> list2 = new HashSet<Map<String, Object>>();
            for (ACPersonRoleMapping acRoleNode : personRole) {
                String systemName = StringUtils.isBlank(acRoleNode.getSystemCnName()) ? acRoleNode.getSystemName() : acRoleNode.getSystemCnName();
                Map<String, Object> map = new HashMap<>();
                if (list.contains(systemName)) {
                    continue;
                }
                list.add(systemName);
                // Counted by the raw systemName, not by the display name shown in the row.
                long count = this.acPersonRoleMappingService.getCountByPersonIDAndSystemName(personID, acRoleNode.getSystemName());
                map.put("ID", acRoleNode.getPersonID());
                map.put("name", systemName);
                map.put("systemName", acRoleNode.getSystemName());
                map.put("count", count);
                list2.add(map);
            }
            model.addAttribute("roleList", list2);
            return "permissionDisplay/role";
        } else {
            return "permissionDisplay/role";
        }
    }

    /**
     * Copies the parameters into the model for the permission page. isSystem is set to true only
     * for a non-blank systemName; otherwise it is left out of the model rather than set to false.
     */
    @RiseLog(operateName = "打开角色权限列表页面", operateType = "查看")
    @RequestMapping(value = "/rolePermissionListPage")
    public String rolePermissionListPage(String personID, String roleParentID, String systemName, Model model) {
        model.addAttribute("personID", personID);
        model.addAttribute("systemName", systemName);
        if (StringUtils.isNotBlank(systemName)){
            model.addAttribute("isSystem",true);
        }
        model.addAttribute("roleParentID", roleParentID);
        return "permissionDisplay/permissionPage";
    }

    /**
     * With personID and roleParentID both non-blank, gathers the role nodes under roleParentID and
     * flags whether each one's id matches a role related to the person. Returns {"rows": list},
     * where rows is empty if either argument is blank.
     */
    @RiseLog(operateName = "打开角色权限列表", operateType = "查看")
    @RequestMapping(value = "/rolePermissionList")
    @ResponseBody
    public Map<String, Object> rolePermissionList(String personID, String roleParentID, Model model) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (StringUtils.isNotBlank(personID) && StringUtils.isNotBlank(roleParentID)) {
            List<ACRoleNode> acRoleNodes = new ArrayList<>();
            // Returns nothing; the nodes arrive by being added to the empty list passed in.
            this.acRoleNodeService.findAllByParentID(acRoleNodes, roleParentID);
            for (ACRoleNode acRoleNode : acRoleNodes) {
                String roleID = acRoleNode.getId();
                // Depends only on personID, so every pass of the loop gets the same related-role
                // list.
                List<ACRoleNode> acNodes = this.acRoleNodeService.getRelateRoleByPersonID(personID);
                List<String> orgUnitIDs = new ArrayList<String>();
                Map<String, Object> map = new HashMap<>();
                boolean permission = false;
                // permission turns true at the first related role whose id equals roleID. Example:
                // nodes r1 and r2 checked against related roles {r2} give r1 false and r2 true.
                outer: for (ACRoleNode acRoleNode2 : acNodes) {
                    if (roleID.equals(acRoleNode2.getId())) {
                        permission = true;
                        break;
                    } else {
                        for (String parentID : orgUnitIDs) {
                            if (roleID.equals(parentID)) {
                                permission = true;
                                continue outer;
                            }
                        }
                    }
                }
                map.put("roleID", roleID);
                map.put("role", acRoleNode.getName());
                map.put("permission", permission);
                list.add(map);
            }
            model.addAttribute("rolePermissionList", list);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("rows", list);
        return result;
    }

    /**
     * With non-blank personID and systemName, turns each of the person's mappings in that system
     * into a row with roleID, role name, appName and description. permission is true on every row
     * because each row comes from an existing mapping. Blank input gives empty rows.
     */
    @RiseLog(operateName = "打开角色权限列表", operateType = "查看")
    @RequestMapping(value = "/getRolePermissionList")
    @ResponseBody
    public Map<String, Object> getrolePermissionList(String personID, String systemName, Model model) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (StringUtils.isNotBlank(personID) && StringUtils.isNotBlank(systemName)) {
            List<ACPersonRoleMapping> acRoles =this.acPersonRoleMappingService.findByPersonIDAndSystemName(personID,systemName);
            for (ACPersonRoleMapping acRoleNode : acRoles) {
                Map<String, Object> map = new HashMap<>();
                map.put("roleID", acRoleNode.getRoleID());
                map.put("role", acRoleNode.getRoleName());
                map.put("appName", acRoleNode.getAppName());
                map.put("description", acRoleNode.getDescription());
                map.put("permission", true);
                list.add(map);
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("rows", list);
        return result;
    }

}
