/*
 * Spring MVC controller under /admin/roleNode that serves the role-node admin pages and the JSON
 * data behind their trees. Page handlers load role nodes or configuration values into the model
 * and return a view name. Tree handlers fetch child nodes from ACRoleNodeService, turn each into a
 * map with id, name, dn, type, parentID and isParent, and serialise the list with Y9JacksonUtil.
 * Several tree handlers read the tenant and the person from Y9ThreadLocalHolder and narrow the
 * result with the person's node mappings. deptTreeSearch gathers a department's ancestors and
 * descendants, then asks the mapping service for the roles bound to each.
 */
package net.garvolor.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.garvolor.constant.ACRoleNodeConst;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.Person;
import net.garvolor.repository.ORGDepartmentRepository;
import net.garvolor.repository.ORGOrganizationRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.entity.PersonNodeMapping;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/admin/roleNode")
public class RoleNodeController implements ACRoleNodeConst {

    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    @Autowired
    private PersonNodeMappingService personNodeMappingService;

    @Autowired
    private ORGDepartmentRepository departmentRepository;

    @Autowired
    private ORGOrganizationRepository organizationRepository;

    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * Supplies the two top role node ids read by index and the IdEnabled flag read by newOrModify.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * Used only by getRoleList, to resolve the role ids bound to an org unit or to its parent.
     */
    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @RiseLog(operateName = "打开角色模块首页", operateType = "查看")
    @RequestMapping(value = "/index")
    public String index(Model model) {
        // Both ids come from the common section of the configuration and are handed to the view
        // unchanged, so the page can root its tenant-list and system-list trees on them.
        String tenantListId = y9config.getCommon().getTopRoleNodeId4TenantList();
        String systemListId = y9config.getCommon().getTopRoleNodeId4SystemList();
        model.addAttribute("tenantListId", tenantListId);
        model.addAttribute("systemListId", systemListId);
        return "/admin/roleNode/index";
    }

    @RiseLog(operateName = "打开角色模块首页", operateType = "查看")
    @RequestMapping(value = "/indexByAppId")
    public String indexByAppId(String AppId, Model model) {
        // AppId is passed through as received; no node is looked up here.
        model.addAttribute("AppId", AppId);
        return "/admin/roleNode/indexByAppId";
    }

    @RiseLog(operateName = "打开角色管理首页", operateType = "查看")
    @RequestMapping(value = "/roleIndex")
    public String roleIndex() {
        return "/admin/roleNode/roleIndex";
    }

    @RiseLog(operateName = "移动角色", operateType = "修改")
    @RequestMapping(value = "/move")
    public String move(String roleNodeID, Model model) {
        // Only shows the move form for the node loaded by id; saveMove performs the actual move.
        model.addAttribute("roleNode", acRoleNodeService.get(roleNodeID));
        return "admin/roleNode/roleNodeMove";
    }

    @RiseLog(operateName = "获取主角色树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getRootTree")
    public String getRootTree(Model model) {
        // Roots are the nodes whose parentID is null; with no roots the loop is skipped and the
        // response is "[]".
        List<ACRoleNode> roleNodeList = acRoleNodeService.findByParentIDIsNull();
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        if (roleNodeList != null && roleNodeList.size() > 0) {
            for (ACRoleNode roleNode : roleNodeList) {
                HashMap<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("id", roleNode.getId());
                jsonObject.put("name", roleNode.getName());
                jsonObject.put("dn", roleNode.getDn());
                jsonObject.put("type", roleNode.getType());
                jsonObject.put("parentID", roleNode.getParentID());
                // isParent tells the tree client whether a node can be expanded. Type "role" is
                // always a leaf and needs no query. Any other type is a parent only when
                // findByParentID returns at least one child, e.g. a folder with two children gives
                // true and an empty folder gives false. This costs one extra query per non-role
                // node.
                if ("role".equals(roleNode.getType())) {
                    jsonObject.put("isParent", false);
                } else {
                    jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
                }
                jsonArray.add(jsonObject);
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "展开系統角色树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getSystemRoleNodeTree")
    public String getSystemRoleNodeTree(String roleNodeID, String systemName) {
        // Tenant and person come from the request's thread-local state; person.getId() is
        // dereferenced below, so the person must be set.
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        Person person = Y9ThreadLocalHolder.getPerson();
        // Ids of the systems that belong to the tenant; a child is kept only when its own id is in
        // this list.
        List<String> systemIds = Y9PlatformUtil.getSystemIdByTenantId(tenantId);
        List<ACRoleNode> roleNodeList = acRoleNodeService.findByParentID(roleNodeID);
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        // A non-null result sends the request to the unfiltered branch, whatever mappings the
        // person has.
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        List<PersonNodeMapping> list = personNodeMappingService.findByPersonIdAndTenantID(person.getId(), tenantId);

        // 当前用户非租户管理员，且有授权节点，则只能看到授过权限的角色
        if (tenantPerson == null && list != null && list.size() > 0) {
            // Only type "3" mappings are matched against children. A person whose mappings are all
            // of other types still takes this branch and gets "[]".
            List<PersonNodeMapping> list1 = personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "3");
            for (ACRoleNode roleNode : roleNodeList) {
                // The child is reloaded by id to get the dn that is compared with each mapped
                // node's dn.
                String dn2 = acRoleNodeService.get(roleNode.getId()).getDn();
                for (PersonNodeMapping pm : list1) {
                    // 授权节点dn
                    String dn1 = acRoleNodeService.get(pm.getNodeId()).getDn();
                    // 有授权到该父节点的角色权限
                    if (dn1.equals(dn2)) {
                        HashMap<String, Object> jsonObject = new HashMap<>();
                        jsonObject.put("id", roleNode.getId());
                        jsonObject.put("name", roleNode.getName());
                        jsonObject.put("dn", roleNode.getDn());
                        jsonObject.put("type", roleNode.getType());
                        jsonObject.put("parentID", roleNode.getParentID());
                        if ("role".equals(roleNode.getType())) {
                            jsonObject.put("isParent", false);
                        } else {
                            jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
                        }
                        // Three filters in order: the child's id must be a tenant system id. If
                        // systemName is given, it must equal the node's systemName. Otherwise, any
                        // node whose systemName is "riseplatform" is dropped.
                        if (systemIds.contains(roleNode.getId())) {
                            if (systemName != null) {
                                if (systemName.equals(roleNode.getSystemName())) {
                                    jsonArray.add(jsonObject);
                                }
                            } else {
                                String sName = roleNode.getSystemName();
                                if (!sName.equals("riseplatform")) {
                                    jsonArray.add(jsonObject);
                                }
                            }
                        }
                    }
                }
            }
            // 当前用户为租户管理员，或者无授权节点，查看所有
        } else {
            // Same mapping and filters as the filtered branch, but with no dn check, so every
            // child of roleNodeID is considered.
            for (ACRoleNode roleNode : roleNodeList) {
                HashMap<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("id", roleNode.getId());
                jsonObject.put("name", roleNode.getName());
                jsonObject.put("dn", roleNode.getDn());
                jsonObject.put("type", roleNode.getType());
                jsonObject.put("parentID", roleNode.getParentID());
                if ("role".equals(roleNode.getType())) {
                    jsonObject.put("isParent", false);
                } else {
                    jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
                }
                if (systemIds.contains(roleNode.getId())) {
                    if (systemName != null) {
                        if (systemName.equals(roleNode.getSystemName())) {
                            jsonArray.add(jsonObject);
                        }
                    } else {
                        String sName = roleNode.getSystemName();
                        if (!sName.equals("riseplatform")) {
                            jsonArray.add(jsonObject);
                        }
                    }
                }
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "展开系統角色树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getTenantRoleNodeTree")
    public String getTenantRoleNodeTree(String roleNodeID, String systemName) {
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        // The node is looked up by the tenant id itself, so the response holds at most one entry,
        // the tenant's own node, and is "[]" when no node has that id.
        ACRoleNode roleNode = acRoleNodeService.get(tenantId);
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();

        if (roleNode != null) {
            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("id", roleNode.getId());
            jsonObject.put("name", roleNode.getName());
            jsonObject.put("dn", roleNode.getDn());
            jsonObject.put("type", roleNode.getType());
            jsonObject.put("parentID", roleNode.getParentID());
            if ("role".equals(roleNode.getType())) {
                jsonObject.put("isParent", false);
            } else {
                jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
            }
            // The tenant node is left out when its systemName is "riseplatform", giving "[]" even
            // though the node exists.
            if (!roleNode.getSystemName().equals("riseplatform")) {
                jsonArray.add(jsonObject);
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "获取角色树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/roleTree")
    public String roleTree(String roleNodeID, String systemName, Model model) {
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        Person person = Y9ThreadLocalHolder.getPerson();
        List<String> systemIds = Y9PlatformUtil.getSystemIdByTenantId(tenantId);
        // Same flow as getSystemRoleNodeTree, but the system filters are applied in a different
        // order.
        List<ACRoleNode> roleNodeList = acRoleNodeService.findByParentID(roleNodeID);
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        List<PersonNodeMapping> list = personNodeMappingService.findByPersonIdAndTenantID(person.getId(), tenantId);

        // 当前用户非租户管理员，且有授权节点，则只能看到授过权限的角色
        if (tenantPerson == null && list != null && list.size() > 0) {
            List<PersonNodeMapping> list1 = personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "3");
            for (ACRoleNode roleNode : roleNodeList) {
                String dn2 = acRoleNodeService.get(roleNode.getId()).getDn();
                for (PersonNodeMapping pm : list1) {
                    // 授权节点dn
                    String dn1 = acRoleNodeService.get(pm.getNodeId()).getDn();
                    // 有授权到该父节点的角色权限
                    if (dn1.equals(dn2)) {
                        HashMap<String, Object> jsonObject = new HashMap<>();
                        jsonObject.put("id", roleNode.getId());
                        jsonObject.put("name", roleNode.getName());
                        jsonObject.put("dn", roleNode.getDn());
                        jsonObject.put("type", roleNode.getType());
                        jsonObject.put("parentID", roleNode.getParentID());
                        if ("role".equals(roleNode.getType())) {
                            jsonObject.put("isParent", false);
                        } else {
                            jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
                        }
                        // When systemName is given, only an exact systemName match counts and the
                        // tenant system id list is not consulted. Only a null systemName brings in
                        // the system id check and the "riseplatform" exclusion.
                        if (systemName != null) {
                            if (systemName.equals(roleNode.getSystemName())) {
                                jsonArray.add(jsonObject);
                            }
                        } else {
                            if (systemIds.contains(roleNode.getId())) {
                                String sName = roleNode.getSystemName();
                                if (!sName.equals("riseplatform")) {
                                    jsonArray.add(jsonObject);
                                }
                            }
                        }
                    }
                }
            }
            // 当前用户为租户管理员，或者无授权节点，查看所有
        } else {
            for (ACRoleNode roleNode : roleNodeList) {
                HashMap<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("id", roleNode.getId());
                jsonObject.put("name", roleNode.getName());
                jsonObject.put("dn", roleNode.getDn());
                jsonObject.put("type", roleNode.getType());
                jsonObject.put("parentID", roleNode.getParentID());
                if ("role".equals(roleNode.getType())) {
                    jsonObject.put("isParent", false);
                } else {
                    jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
                }
                // In this branch systemIds is never consulted. A null systemName keeps every child
                // whose systemName is not "riseplatform", whether or not its id is a tenant system
                // id.
                if (systemName != null) {
                    if (systemName.equals(roleNode.getSystemName())) {
                        jsonArray.add(jsonObject);
                    }
                } else {
                    String sName = roleNode.getSystemName();
                    if (!sName.equals("riseplatform")) {
                        jsonArray.add(jsonObject);
                    }
                }
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "展开角色树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/treeInit")
    public String treeInit(String roleNodeID, String systemName) {
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        Person person = Y9ThreadLocalHolder.getPerson();
        List<String> systemIds = Y9PlatformUtil.getSystemIdByTenantId(tenantId);
        // Filtered branch matches roleTree; the unfiltered branch below differs in how it tests
        // systemName.
        List<ACRoleNode> roleNodeList = acRoleNodeService.findByParentID(roleNodeID);
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        List<PersonNodeMapping> list = personNodeMappingService.findByPersonIdAndTenantID(person.getId(), tenantId);

        // 当前用户非租户管理员，且有授权节点，则只能看到授过权限的角色
        if (tenantPerson == null && list != null && list.size() > 0) {
            List<PersonNodeMapping> list1 = personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "3");
            for (ACRoleNode roleNode : roleNodeList) {
                String dn2 = acRoleNodeService.get(roleNode.getId()).getDn();
                for (PersonNodeMapping pm : list1) {
                    // 授权节点dn
                    String dn1 = acRoleNodeService.get(pm.getNodeId()).getDn();
                    // 有授权到该父节点的角色权限
                    if (dn1.equals(dn2)) {
                        HashMap<String, Object> jsonObject = new HashMap<>();
                        jsonObject.put("id", roleNode.getId());
                        jsonObject.put("name", roleNode.getName());
                        jsonObject.put("dn", roleNode.getDn());
                        jsonObject.put("type", roleNode.getType());
                        jsonObject.put("parentID", roleNode.getParentID());
                        if ("role".equals(roleNode.getType())) {
                            jsonObject.put("isParent", false);
                        } else {
                            jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
                        }
                        // Here only null counts as absent. An empty systemName keeps only children
                        // whose systemName is the empty string.
                        if (systemName != null) {
                            if (systemName.equals(roleNode.getSystemName())) {
                                jsonArray.add(jsonObject);
                            }
                        } else {
                            if (systemIds.contains(roleNode.getId())) {
                                String sName = roleNode.getSystemName();
                                if (!sName.equals("riseplatform")) {
                                    jsonArray.add(jsonObject);
                                }
                            }
                        }
                    }
                }
            }
            // 当前用户为租户管理员，或者无授权节点，查看所有
        } else {
            for (ACRoleNode roleNode : roleNodeList) {
                HashMap<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("id", roleNode.getId());
                jsonObject.put("name", roleNode.getName());
                jsonObject.put("dn", roleNode.getDn());
                jsonObject.put("type", roleNode.getType());
                jsonObject.put("parentID", roleNode.getParentID());
                if ("role".equals(roleNode.getType())) {
                    jsonObject.put("isParent", false);
                } else {
                    jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
                }
                // isNotBlank treats "" or spaces as absent. So systemName "" falls through to the
                // system id check, unlike the filtered branch above.
                if (StringUtils.isNotBlank(systemName)) {
                    if (systemName.equals(roleNode.getSystemName())) {
                        jsonArray.add(jsonObject);
                    }
                } else {
                    if (systemIds.contains(roleNode.getId())) {
                        String sName = roleNode.getSystemName();
                        if (!sName.equals("riseplatform")) {
                            jsonArray.add(jsonObject);
                        }
                    }
                }
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @ResponseBody()
    @RequestMapping(value = "/treeInitByAppId")
    public String treeInitByAppId(String roleNodeID) {
        // The service is asked for a root node with this id; the loop checks the id again before
        // adding it.
        List<ACRoleNode> roleNodeList = acRoleNodeService.findByIdAndParentIDIsNull(roleNodeID);
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        for (ACRoleNode roleNode : roleNodeList) {
            HashMap<String, Object> jsonObject = new HashMap<>();
            // Entries built here carry no parentID key, unlike the other tree handlers; a node
            // whose id differs leaves an empty map that is never added.
            if (roleNode.getId().equals(roleNodeID)) {
                jsonObject.put("id", roleNode.getId());
                jsonObject.put("name", roleNode.getName());
                jsonObject.put("dn", roleNode.getDn());
                jsonObject.put("type", roleNode.getType());
                if ("role".equals(roleNode.getType())) {
                    jsonObject.put("isParent", false);
                } else {
                    jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
                }
                jsonArray.add(jsonObject);
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "查询角色", operateType = "查看")
    @ResponseBody()
    @RequestMapping(value = "/treeSearch")
    public String treeSearch(String name) {
        // Name search is fully delegated. The result is not narrowed by tenant, person mappings or
        // system, and parentID is included so the client can place each hit.
        List<ACRoleNode> roleNodeList = acRoleNodeService.treeSearch(name);
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        for (ACRoleNode roleNode : roleNodeList) {
            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("id", roleNode.getId());
            jsonObject.put("name", roleNode.getName());
            jsonObject.put("dn", roleNode.getDn());
            jsonObject.put("type", roleNode.getType());
            jsonObject.put("parentID", roleNode.getParentID());
            if ("role".equals(roleNode.getType())) {
                jsonObject.put("isParent", false);
            } else {
                jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
            }
            jsonArray.add(jsonObject);
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "查询角色", operateType = "查看")
    @ResponseBody()
    @RequestMapping(value = "/treeSearchByName")
    public String treeSearchByName(String name, @RequestParam String systemName) {
        List<ACRoleNode> roleNodeList = acRoleNodeService.treeSearchBySystemName(name, systemName);
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        for (ACRoleNode roleNode : roleNodeList) {
            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("id", roleNode.getId());
            jsonObject.put("name", roleNode.getName());
            jsonObject.put("dn", roleNode.getDn());
            jsonObject.put("type", roleNode.getType());
            jsonObject.put("parentID", roleNode.getParentID());
            if ("role".equals(roleNode.getType())) {
                jsonObject.put("isParent", false);
            } else {
                jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
            }
            // Hits are filtered again here: only nodes whose systemName exactly equals the
            // requested one are returned.
            if (systemName.equals(roleNode.getSystemName())) {
                jsonArray.add(jsonObject);
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "根据部门查询角色", operateType = "查看")
    @ResponseBody()
    @RequestMapping(value = "/deptTreeSearch")
    public String deptTreeSearch(String deptId) {
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        try {
            // Collects the ids of roles bound to the department, its ancestors or its descendant
            // departments. These ids are then loaded as nodes in one call.
            List<String> roleIdList = getRoleList(deptId);
            List<ACRoleNode> roleNodeList = acRoleNodeService.searchById(roleIdList);
            for (ACRoleNode roleNode : roleNodeList) {
                HashMap<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("id", roleNode.getId());
                jsonObject.put("name", roleNode.getName());
                jsonObject.put("dn", roleNode.getDn());
                jsonObject.put("type", roleNode.getType());
                jsonObject.put("parentID", roleNode.getParentID());
                if ("role".equals(roleNode.getType())) {
                    jsonObject.put("isParent", false);
                } else {
                    jsonObject.put("isParent", acRoleNodeService.findByParentID(roleNode.getId()).size() > 0 ? true : false);
                }
                jsonArray.add(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    /**
     * Example: department D2 under D1 under organization O, with child department D3.
     * getDeptParentId gives [D2, D1, O], and getDeptChildrenId adds [D3]. Each of the four ids
     * contributes the roles bound to its parent org unit and the roles bound to it directly.
     */
    public List<String> getRoleList(String deptId) {
        List<String> roleIdList = new ArrayList<>();
        List<String> depts = getDeptParentId(deptId);

        List<String> deptChildrenIds = getDeptChildrenId(deptId);

        // depts is the fresh ArrayList returned by getDeptParentId, so appending to it is allowed
        // and changes nothing elsewhere.
        depts.addAll(deptChildrenIds);
        for (String dId : depts) {
            // 绑定的组织或者部门的上级设置了角色，组织或者部门有这个角色
            List<String> findByOrgUnitParentId = acRoleNodeMappingService.findRoleNodeIDByOrgUnitParentId(dId);
            List<String> findByOrgUnitID = acRoleNodeMappingService.findDistinctRoleNodeIDByOrgUnitID(dId);

            roleIdList.addAll(findByOrgUnitParentId);
            roleIdList.addAll(findByOrgUnitID);
        }
        // The HashSet drops role ids reached through more than one org unit; the order of the
        // returned list is not defined.
        Set<String> set = new HashSet<String>(roleIdList);

        roleIdList = new ArrayList<String>(set);

        return roleIdList;
    }

    /**
     * 获取部门的所有上级组织,递归
     */
    public List<String> getDeptParentId(String id) {
        List<String> list = new ArrayList<>();
        // Both repositories are queried for the same id. A department match wins, and only an id
        // that is not a department is checked as an organization.
        ORGDepartment department = departmentRepository.findById(id).orElse(null);
        ORGOrganization organization = organizationRepository.findById(id).orElse(null);
        if (department != null) {
            list.add(department.getId());
            // Recursion climbs through parentID. Each department adds itself, and the climb stops
            // at the first id that is an organization, which is added last. An id that is neither
            // gives an empty list and also ends the climb, e.g. D2 → D1 → O yields [D2, D1, O].
            List<String> parentIds = getDeptParentId(department.getParentID());
            list.addAll(parentIds);
        } else if (organization != null) {
            list.add(organization.getId());
        }
        return list;
    }

    /**
     * 获取部门所有子部门ID,递归
     */
    public List<String> getDeptChildrenId(String id) {
        List<String> list = new ArrayList<>();
        // Only departments are searched as children, and the starting id itself is never included.
        List<ORGDepartment> childrenList2 = departmentRepository.findByParentID(id);
        List<String> childrenList = childrenList2.stream().map(ORGBase::getId).collect(Collectors.toList());

        if (childrenList.size() > 0) {
            list.addAll(childrenList);
            // All direct children are added first, then each child's subtree in turn. E.g. D1 with
            // children D2 and D3, where D2 has child D4, yields [D2, D3, D4]. Recursion stops at a
            // department with no children.
            for (String childrenId : childrenList) {
                List<String> deptChildrenId = getDeptChildrenId(childrenId);
                list.addAll(deptChildrenId);
            }
        } else {
            return list;
        }
        return list;
    }

    @RequestMapping(value = "/newOrModify")
    public String newOrModify(String roleNodeID, String parentID, String type, Model model) {
        List<Map<String, Object>> list = null;
        String systemName = null;
        String systemCnName = null;
        String tenantID = null;
        try {
            list = Y9PlatformUtil.getProductCode();
            ACRoleNode acRoleNode = null;
            // parentID takes precedence. When creating a child, systemName, systemCnName and
            // tenantID are copied from the parent, and roleNodeID is used only when no parentID is
            // sent.
            if (null != parentID) {
                acRoleNode = acRoleNodeService.get(parentID);
                systemName = acRoleNode.getSystemName();
                systemCnName = acRoleNode.getSystemCnName();
                tenantID = acRoleNode.getTenantID();
            } else if (null != roleNodeID) {
                acRoleNode = acRoleNodeService.get(roleNodeID);
                systemName = acRoleNode.getSystemName();
                systemCnName = acRoleNode.getSystemCnName();
                tenantID = acRoleNode.getTenantID();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        model.addAttribute("systemName", systemName);
        model.addAttribute("proCodeList", list);
        model.addAttribute("systemCnName", systemCnName);
        // When editing, the node is loaded again and its own systemCnName replaces the one set
        // above. With both ids sent, systemName comes from the parent while systemCnName comes
        // from the node.
        if (StringUtils.isNotEmpty(roleNodeID)) {
            ACRoleNode roleNode = acRoleNodeService.get(roleNodeID);
            model.addAttribute("roleNode", roleNode);
            model.addAttribute("systemCnName", roleNode.getSystemCnName());
        }
        model.addAttribute("type", type);
        model.addAttribute("parentID", parentID);
        model.addAttribute("tenantID", tenantID);
        model.addAttribute("IdEnabled", y9config.getCommon().getIdEnabled());
        return "/admin/roleNode/newOrModify";
    }

    @ResponseBody
    @RequestMapping(value = "/saveOrUpdate")
    public ACRoleNode saveOrUpdate(ACRoleNode roleNode) {
        // The entity returned by the service is written to the response body as JSON by
        // @ResponseBody.
        return acRoleNodeService.saveOrUpdate(roleNode);
    }

    /**
     * 详情
     */
    @RequestMapping(value = "/detailByAppId")
    public String detailByAppId(String roleNodeID, Model model) {
        model.addAttribute("roleNode", acRoleNodeService.get(roleNodeID));
        return "/admin/roleNode/detailByAppId";
    }

    @RequestMapping(value = "/detail")
    public String detail(String roleNodeID, Model model) {
        model.addAttribute("roleNode", acRoleNodeService.get(roleNodeID));
        return "/admin/roleNode/detail";
    }

    @RiseLog(operateName = "删除角色", operateType = "删除")
    @ResponseBody
    @RequestMapping(value = "/remove")
    public void remove(String roleNodeID) {
        acRoleNodeService.remove(roleNodeID);
    }

    @RequestMapping(value = "/extendProperties")
    public String extendProperties(String roleNodeID, Model model) {
        // The properties string is passed to the view as stored; the node must exist, or
        // getProperties is called on null.
        String properties = acRoleNodeService.get(roleNodeID).getProperties();
        model.addAttribute("roleNodeID", roleNodeID);
        model.addAttribute("properties", properties);
        return "/admin/roleNode/extendProperties";
    }

    @RequestMapping(value = "/newOrModifyProperty")
    public String newOrModifyProperty(String key, String value, Model model) {
        // No lookup: key and value are echoed back so the property form opens pre-filled, or empty
        // for a new property.
        model.addAttribute("key", key);
        model.addAttribute("value", value);
        return "/admin/roleNode/property";
    }

    @ResponseBody
    @RequestMapping(value = "/saveExtendProperties")
    public void saveExtendProperties(String roleNodeID, String properties) {
        // The properties string from the request is handed to the service as sent, with no parsing
        // here.
        acRoleNodeService.saveProperties(roleNodeID, properties);
    }

    @RequestMapping(value = "/listByOrgUnitID")
    public String listByOrgUnitID(String orgUnitID, Model model) {
        List<ACRoleNode> roleList = acRoleNodeService.listByOrgUnitID(orgUnitID);
        model.addAttribute("orgUnitID", orgUnitID);
        model.addAttribute("roleList", roleList);
        return "/admin/roleNode/orgUnitRoles";
    }

    // orgUnitID 中的 "Y9OHM" 标记去掉后再查询
    @ResponseBody
    @RequestMapping(value = "/listByOrgUnitID2")
    public List<ACRoleNode> listByOrgUnitID2(String orgUnitID, Model model) {
        // replace removes every occurrence of the marker anywhere in the id, e.g. "Y9OHMabc"
        // becomes "abc". The service is called twice; with @ResponseBody the returned list is what
        // the client receives, and the model attribute is not rendered.
        model.addAttribute("list", acRoleNodeService.listByOrgUnitID(orgUnitID.replace("Y9OHM", "")));

        return acRoleNodeService.listByOrgUnitID(orgUnitID.replace("Y9OHM", ""));
    }

    @RequestMapping(value = "/orderRoleNodes")
    public String orderRoleNodes(String parentID, Model model) {
        // Children are listed in the order the service returns them, for the ordering page.
        List<ACRoleNode> roleNodeList = acRoleNodeService.findByParentID(parentID);
        model.addAttribute("parentID", parentID);
        model.addAttribute("roleNodeList", roleNodeList);
        return "/admin/roleNode/orderRoleNodes";
    }

    @RequestMapping(value = "/orderRoleNodeSort")
    public String orderRoleNodeSort(String parentID, Model model) {
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        // Tenant system ids are turned into system names through the "SystemName" entry of each
        // lookup result. Ids whose lookup returns null are skipped.
        List<String> systemIds = Y9PlatformUtil.getSystemIdByTenantId(tenantId);
        List<String> systemNames = new ArrayList<>();
        for (String id : systemIds) {
            Map<String, Object> name = Y9PlatformUtil.getSystemNameById(id);
            if (name != null) {
                systemNames.add(name.get("SystemName").toString());
            }
        }
        Person person = Y9ThreadLocalHolder.getPerson();
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        // Only children of parentID that belong to one of the tenant's systems are loaded.
        List<ACRoleNode> roleNodeList = acRoleNodeService.findByParentIDAndSystemNameIn(parentID, systemNames);
        List<PersonNodeMapping> list = personNodeMappingService.findByPersonIdAndTenantID(person.getId(), tenantId);
        // Same branch test as the tree handlers, but here a child is kept when its id equals a
        // type "3" mapped node id, not when dn values match.
        if (tenantPerson == null && list != null && list.size() > 0) {
            List<ACRoleNode> roleNodes = new ArrayList<>();
            List<PersonNodeMapping> pnmList = personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "3");
            // With no type "3" mappings the page receives an empty list, not the full one.
            if (pnmList.size() > 0) {
                for (ACRoleNode roleNode : roleNodeList) {
                    for (PersonNodeMapping pm : pnmList) {
                        if (roleNode.getId().equals(pm.getNodeId())) {
                            roleNodes.add(roleNode);
                        }
                    }
                }
            }
            model.addAttribute("roleNodeList", roleNodes);
        } else {
            model.addAttribute("roleNodeList", roleNodeList);
        }
        return "/admin/roleNode/orderRoleNodes";
    }

    @ResponseBody
    @RequestMapping(value = "/saveOrder")
    public void saveOrder(String[] roleNodeIDs) {
        // The ids are passed in the order the client sent them; how that order is stored is up to
        // the service.
        acRoleNodeService.saveOrder(roleNodeIDs);
    }

    @ResponseBody
    @RequestMapping(value = "/saveMove")
    public String saveMove(String roleNodeID, String nextParentID) {
        // The JSON reply is always {"operation":true} once the service returns; an exception from
        // saveMove propagates instead of producing a reply.
        acRoleNodeService.saveMove(roleNodeID, nextParentID);
        HashMap<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("operation", true);
        return Y9JacksonUtil.writeValueAsString(jsonObject);
    }

    @RequestMapping(value = "/listAllByOrgUnitID2")
    public String listAllByOrgUnitID2(String orgUnitID, Model model) {
        // Unlike listByOrgUnitID2, the org unit id is used as received, with no marker stripped.
        List<ACRoleNode> roleList = acRoleNodeService.listAllByOrgUnitID2(orgUnitID);
        model.addAttribute("orgUnitID", orgUnitID);
        model.addAttribute("roleList", roleList);
        return "/admin/roleNode/orgUnitRoles2";
    }
}
