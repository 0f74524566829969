/*
 * Serves the admin pages and JSON endpoints for organizations and the org tree. Page handlers fill
 * a Spring Model and return a view path, while @ResponseBody handlers return data directly. Each
 * handler hands storage, tree building and syncing to injected services and reads the current
 * person and tenant from Y9ThreadLocalHolder, so those thread-local values must be set before any
 * handler that uses them runs. Writes (save, property save, remove, reorder) are followed by a
 * Y9MessageOrg event published through y9PublishService, and save and remove also record that
 * event through jdbcTemplate4Public. Tree, search and node-detail handlers choose between the full
 * tree and a department-limited view from the tenant's type, the person's tenant record and the
 * person's PersonNodeMapping rows.
 */
package net.garvolor.controller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.log.annotation.RiseAuditLog;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.OrgType;
import net.garvolor.model.Person;
import net.garvolor.model.event.Y9MessageOrg;
import net.garvolor.y9public.service.ACResourceService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGOptionValueService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.pubsub.Y9PublishService;
import net.garvolor.y9.pubsub.Y9PublishServiceUtil;
import net.garvolor.y9public.entity.PersonNodeMapping;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 组织机构属性节点接口
 */
@Controller
@RequestMapping(value = "/admin/org")
public class OrgController {

    /**
     * Main organization service: lookups, saves, property and order updates, tree building,
     * searches and the three sync operations all go through it.
     */
    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    /**
     * Used to read a department's dn during node-detail routing and its guidPath in the count
     * endpoints.
     */
    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    /**
     * Supplies the organizationType and principalIDType option lists for the edit form.
     */
    @Resource(name = "orgOptionValueService")
    private ORGOptionValueService orgOptionValueService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    /**
     * Used only by getPersonsCountByDisabled.
     */
    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    /**
     * Used only by getPositionCountByDisabled.
     */
    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    /**
     * Publishes the Y9MessageOrg events built after writes. Each event carries the target string
     * "ALL" and the tenant id from thread-local state.
     */
    @Resource(name = "y9PublishService")
    private Y9PublishService y9PublishService;

    @Resource(name = "acResourceService")
    private ACResourceService acResourceService;

    /**
     * Reads the person-to-node mappings that decide whether tree, search and node-detail requests
     * are narrowed to the person's departments.
     */
    @Autowired
    private PersonNodeMappingService personNodeMappingService;

    /**
     * Passed to Y9PublishServiceUtil so that add, update and delete events are also stored. The
     * qualifier selects the bean named jdbcTemplate4Public.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * Read only by newOrModify, which passes the common IdEnabled flag to the form.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * 资源界面安全设置html相对路径
     * 
     * @return
     */
    @RiseLog(operateName = "打开资源模块首页", operateType = "查看")
    @RequestMapping(value = "/index")
    public String index() {
        return "/admin/center";
    }

    @RiseLog(operateType = "查看", operateName = "获取部门管理员界面")
    @RequestMapping(value = "/treeDept")
    public String treeDept() {
        return "/admin/org/treeDept";
    }

    /**
     * 组织机构主页html相对路径
     * 
     * @return
     */
    @RiseLog(operateName = "打开组织机构主页", operateType = "查看")
    @RequestMapping(value = "/orgIndex")
    public String orgIndex(Model model) {
        // Both values come from thread-local state set earlier in the request. If no person is
        // set, person.getId() throws NullPointerException.
        Person person = Y9ThreadLocalHolder.getPerson();
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        // The tenant-person map can be null for a person without a tenant record. The view
        // receives it unchanged, null included.
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        model.addAttribute("tenantPerson", tenantPerson);
        return "/admin/org/orgIndex";
    }

    @RequestMapping(value = "/orgStructure")
    public String orgStructure(String treeType, String type, Model model) {
        // treeType and type are passed through unchanged, with no lookup or validation.
        model.addAttribute("treeType", treeType);
        model.addAttribute("type", type);
        return "/admin/org/orgStructure";
    }

    /**
     * 新建一个组织机构信息页面
     * 
     * @param orgID
     * @param type
     * @param model
     * @return
     */
    @RiseLog(operateName = "打开组织机构信息页面", operateType = "查看")
    @RequestMapping(value = "/newOrModify")
    public String newOrModify(String orgID, Integer type, Model model) {
        // Only an edit request (non-empty orgID) preloads the organization. For a new organization
        // the view gets no org attribute.
        if (StringUtils.isNotEmpty(orgID)) {
            model.addAttribute("org", orgOrganizationService.get(orgID));
        }
        // type is added only when given, so the view must handle its absence.
        if (type != null) {
            model.addAttribute("type", type);
        }

        // The product codes and both option lists are loaded on every call, whether the form is
        // for a new organization or an existing one.
        List<Map<String, Object>> list = Y9PlatformUtil.getProductCode();
        model.addAttribute("proCodeList", list);
        model.addAttribute("orgTypeList", orgOptionValueService.findByType("organizationType"));
        model.addAttribute("principalIDTypeList", orgOptionValueService.findByType("principalIDType"));

        model.addAttribute("IdEnabled", y9config.getCommon().getIdEnabled());
        return "/admin/org/newOrModify";
    }

    /**
     * 新建或更新一个组织结构
     * 
     * @param org
     * @param model
     * @return
     */
    @RiseLog(operateName = "新建或者更新组织机构", operateType = "增加")
    @RiseAuditLog(entityClass = ORGOrganization.class)
    @ResponseBody
    @RequestMapping(value = "/saveOrUpdate")
    public Map<String, Object> saveOrUpdate(ORGOrganization org, Model model, HttpServletRequest request) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // Decided before saving. An id that is non-empty and already stored means update; an
            // empty id, or an id with no stored row, means add. If the check ran after
            // saveOrUpdate, it would find the row just written and report every save as an update.
            Boolean isUpdate = StringUtils.isNotEmpty(org.getId()) && orgOrganizationService.get(org.getId()) != null;
            // The returned organization, not the submitted one, is turned into the event and sent
            // back in the response, so anything the service sets while saving reaches both.
            ORGOrganization returnOrg = orgOrganizationService.saveOrUpdate(org);
            if (isUpdate) {
                // The update event is published first and then stored with the operator's name, an
                // action label, a description built from the submitted name and the client IP.
                Y9MessageOrg riseEvent = new Y9MessageOrg(
                    ModelConvertUtil.orgOrganizationToOrganization(returnOrg),
                    "RISEORGEVENT_TYPE_UPDATE_ORGANIZATION", "ALL", Y9ThreadLocalHolder.getTenantId());
                y9PublishService.publishMessageOrg(riseEvent);
                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "更新组织机构", "更新" + org.getName(),
                    Y9Context.getIpAddr(request));
            } else {
                // Same sequence as the update branch, with the add event type and add
                // descriptions.
                Y9MessageOrg riseEvent = new Y9MessageOrg(
                    ModelConvertUtil.orgOrganizationToOrganization(returnOrg),
                    "RISEORGEVENT_TYPE_ADD_ORGANIZATION", "ALL", Y9ThreadLocalHolder.getTenantId());
                y9PublishService.publishMessageOrg(riseEvent);
                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "新增组织机构", "新增" + org.getName(),
                    Y9Context.getIpAddr(request));
            }
            map.put("success", true);
            map.put("msg", "保存成功");
            map.put("org", returnOrg);
        } catch (Exception e) {
            e.printStackTrace();
            map.put("success", false);
            map.put("msg", "保存失败");
        }
        return map;
    }

    /**
     * 获取组织机构列表
     * 
     * @param type
     * @return
     */
    @RiseLog(operateName = "获取组织机构列表", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/list")
    public List<ORGOrganization> list(Integer type) {
        // type is passed to the service as given, null included.
        return orgOrganizationService.getListByType(type);
    }

    /**
     * 获取组织机构信息
     * 
     * @param orgID
     * @param model
     * @return
     */
    @RiseLog(operateName = "获取组织机构信息", operateType = "查看")
    @RequestMapping(value = "/detail")
    public String detail(String orgID, Model model) {
        // Same lookup as orgDetail; only the view differs. nodeInfo redirects here when the person
        // has a tenant record.
        model.addAttribute("org", orgOrganizationService.get(orgID));
        return "/admin/org/detail";
    }

    /**
     * 获取组织机构信息
     * 
     * @param orgID
     * @param model
     * @return
     */
    @RiseLog(operateName = "获取组织机构信息", operateType = "查看")
    @RequestMapping(value = "/orgDetail")
    public String orgDetail(String orgID, Model model) {
        // nodeInfo and nodeInfoPosition redirect here for organization nodes when the person has
        // no tenant record but does have type "1" mappings.
        model.addAttribute("org", orgOrganizationService.get(orgID));
        return "/admin/org/orgDetail";
    }

    /**
     * 获取机构树子节点
     * 
     * @param ID 父节点ID
     * @return
     */
    @RiseLog(operateName = "获取机构树子节点", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getTree")
    public List<ORGBase> getTree(String ID, String treeType, String disabled, String virtual) {
        // list holds all of the person's mappings of any type. Only the branch for tenant types
        // other than "2" reads it.
        Person person = Y9ThreadLocalHolder.getPerson();
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        List<PersonNodeMapping> list = this.personNodeMappingService.findByPersonIdAndTenantID(person.getId(),
            tenantId);
        // Fetched before the branch, although only the branch for tenant types other than "2"
        // reads it.
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        Map<String, Object> tenant = Y9PlatformUtil.getTenantById(tenantId);
        // for tenant type 2, persons with mapped departments only see their department tree
        if (tenant.get("tenantType").toString().equals("2")) {
            // Only mappings of type "1" count here. With none, the person gets the full tree even
            // in this tenant type.
            List<PersonNodeMapping> pnmList =
                this.personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "1");
            if (pnmList.size() == 0) {
                return orgOrganizationService.getTree(ID, treeType, disabled);
            } else {
                // getDeptTree receives the person and tenant ids instead of the disabled flag, so
                // disabled is not passed on this path.
                return orgOrganizationService.getDeptTree(ID, treeType, person.getId(), tenantId);
            }
        } else if (tenantPerson == null && (list != null && list.size() > 0)) {
            return orgOrganizationService.getDeptTree(ID, treeType, person.getId(), tenantId);
        } else {
            return orgOrganizationService.getTree(ID, treeType, disabled);
        }
    }

    /**
     * 查询机构主体
     * 
     * @param name
     * @return
     */
    @RiseLog(operateName = "查询机构主体", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/treeSearch")
    public List<ORGBase> treeSearch(String name, String treeType) {
        Person person = Y9ThreadLocalHolder.getPerson();
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        List<PersonNodeMapping> list = this.personNodeMappingService.findByPersonIdAndTenantID(person.getId(),
            tenantId);
        // Uses the same decision as getTree, except that the tenant-person record is fetched only
        // inside the branch that needs it.
        Map<String, Object> tenant = Y9PlatformUtil.getTenantById(tenantId);
        if (tenant.get("tenantType").toString().equals("2")) {
            List<PersonNodeMapping> pnmList =
                this.personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "1");
            // With no type "1" mapping, the search covers the whole tree.
            if (pnmList.size() == 0) {
                return orgOrganizationService.treeSearch(name, treeType);
            } else {
                return orgOrganizationService.deptTreeSearch(name, treeType, person.getId(), tenantId);
            }
        } else {
            Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
            if (tenantPerson == null && (list != null && list.size() > 0)) {
                // Same condition as getTree: no tenant record plus at least one mapping of any
                // type narrows the search to the person's departments.
                return orgOrganizationService.deptTreeSearch(name, treeType, person.getId(), tenantId);
            } else {
                return orgOrganizationService.treeSearch(name, treeType);
            }
        }
    }

    /**
     * 显示节点详细信息
     * 
     * @param ID
     * @return
     */
    @RiseLog(operateName = "显示节点详细信息", operateType = "查看")
    @RequestMapping(value = "/nodeInfo")
    public String nodeInfo(String ID, String orgType, Model model) {
        Person person = Y9ThreadLocalHolder.getPerson();
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        // Unlike getTree, only type "1" mappings are read here. A person with no tenant record and
        // only other mapping types reaches the last else branch and gets null.
        List<PersonNodeMapping> list =
            this.personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "1");
        // The raw, unencoded ID is put in the model before any redirect is chosen.
        model.addAttribute("ID", ID);
        // A person with a tenant record is routed by orgType alone, with no check against
        // mappings.
        if (tenantPerson != null) {
            try {
                // Encoded once for all six redirects of this branch. UTF-8 is supported on every
                // Java platform, so the catch is not reached in practice and the raw ID would
                // remain.
                ID = URLEncoder.encode(ID, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // orgType is compared with the English names of OrgType constants. A null orgType
            // throws NullPointerException, and an unmatched one falls through to the final return
            // null.
            if (orgType.equals(OrgType.ORG_TYPE_Organization.getEnName())) {
                return "redirect:/admin/org/detail?orgID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_Department.getEnName())) {
                return "redirect:/admin/dept/detail?deptID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_Group.getEnName())) {
                return "redirect:/admin/group/detail?groupID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_Position.getEnName())) {
                return "redirect:/admin/position/detail?positionID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_Person.getEnName())) {
                return "redirect:/admin/person/detail?personID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_PersonLink.getEnName())) {
                return "redirect:/admin/personLink/detail?personLinkID=" + ID + "";
            }
        } else if (tenantPerson == null && (list != null && list.size() > 0)) {
            // Mappings are tried in order, and the first one that yields a redirect ends the
            // method. A department target that matches no mapping leaves the loop and gets null.
            for (PersonNodeMapping pnm : list) {
                String deptId = pnm.getNodeId();
                // dn2 is the mapped department's dn. It is looked up for every mapping, whatever
                // orgType is, so a mapping node that is not a department makes getDn fail if the
                // lookup returns null.
                String dn2 = orgDepartmentService.get(deptId).getDn();
                if (orgType.equals(OrgType.ORG_TYPE_Department.getEnName())) {
                    String dn1 = orgDepartmentService.get(ID).getDn();
                    // The target is the mapped department itself, or its dn contains dn2 as a
                    // plain substring. For example, dn2 "A" and dn1 "B,A" match, and the target
                    // opens the dept detail page with an encoded ID.
                    if (deptId.equals(ID) || dn1.contains(dn2)) {
                        try {
                            return "redirect:/admin/dept/detail?deptID=" + URLEncoder.encode(ID, "UTF-8") + "";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Reached only if encoding throws; the loop then tries the next mapping.
                        continue;
                    } else {
                        // The reverse case, where dn2 contains dn1 (for example dn1 "A", dn2
                        // "B,A"), opens deptDetail with the ID unencoded. A target in neither
                        // relation moves on to the next mapping.
                        if (dn2.contains(dn1) && !deptId.equals(ID)) {
                            return "redirect:/admin/dept/deptDetail?deptID=" + ID + "";
                        }
                        continue;
                    }
                } else if (orgType.equals(OrgType.ORG_TYPE_Organization.getEnName())) {
                    if (orgType.equals(OrgType.ORG_TYPE_Organization.getEnName())) {
                        return "redirect:/admin/org/orgDetail?orgID=" + ID + "";
                    }
                } else if (orgType.equals(OrgType.ORG_TYPE_Group.getEnName())) {
                    return "redirect:/admin/group/detail?groupID=" + ID + "";
                } else if (orgType.equals(OrgType.ORG_TYPE_Position.getEnName())) {
                    return "redirect:/admin/position/detail?positionID=" + ID + "";
                } else if (orgType.equals(OrgType.ORG_TYPE_Person.getEnName())) {
                    try {
                        // Person IDs are URL-encoded here, while group, position and person-link
                        // IDs in this loop are not.
                        return "redirect:/admin/person/detail?personID=" + URLEncoder.encode(ID, "UTF-8") + "";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    continue;
                } else if (orgType.equals(OrgType.ORG_TYPE_PersonLink.getEnName())) {
                    return "redirect:/admin/personLink/detail?personLinkID=" + ID + "";
                }
            }
            // Reached when no mapping produced a redirect, including when orgType matches none of
            // the six types.
            return null;
        } else {
            return null;
        }
        // Reached only from the tenant-record branch when orgType matches none of the six types.
        return null;
    }

    /**
     * 显示节点详细信息
     * 
     * @param ID
     * @return
     */
    @RiseLog(operateName = "显示节点详细信息", operateType = "查看")
    @RequestMapping(value = "/nodeInfoPosition")
    public String nodeInfoPosition(String ID, String orgType, Model model) {
        // Routes like nodeInfo, with two differences: every department redirect goes to
        // deptDetail, never to detail, and the tenant-record branch does not URL-encode the ID.
        Person person = Y9ThreadLocalHolder.getPerson();
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        List<PersonNodeMapping> list =
            this.personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "1");
        model.addAttribute("ID", ID);
        // As in nodeInfo, a person with a tenant record is routed by orgType alone.
        if (tenantPerson != null) {
            if (orgType.equals(OrgType.ORG_TYPE_Organization.getEnName())) {
                return "redirect:/admin/org/detail?orgID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_Department.getEnName())) {
                return "redirect:/admin/dept/deptDetail?deptID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_Group.getEnName())) {
                return "redirect:/admin/group/detail?groupID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_Position.getEnName())) {
                return "redirect:/admin/position/detail?positionID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_Person.getEnName())) {
                return "redirect:/admin/person/detail?personID=" + ID + "";
            } else if (orgType.equals(OrgType.ORG_TYPE_PersonLink.getEnName())) {
                return "redirect:/admin/personLink/detail?personLinkID=" + ID + "";
            }
        } else if (tenantPerson == null && (list != null && list.size() > 0)) {
            // The loop follows nodeInfo's rules: the first redirect wins, and only department
            // targets are compared by dn substring in both directions.
            for (PersonNodeMapping pnm : list) {
                String deptId = pnm.getNodeId();
                String dn2 = orgDepartmentService.get(deptId).getDn();
                if (orgType.equals(OrgType.ORG_TYPE_Department.getEnName())) {
                    String dn1 = orgDepartmentService.get(ID).getDn();
                    // Unlike nodeInfo, a department that is the mapped one or lies under it also
                    // goes to deptDetail, with the ID encoded.
                    if (deptId.equals(ID) || dn1.contains(dn2)) {
                        try {
                            return "redirect:/admin/dept/deptDetail?deptID=" + URLEncoder.encode(ID, "UTF-8") + "";
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else {
                        if (dn2.contains(dn1) && !deptId.equals(ID)) {
                            return "redirect:/admin/dept/deptDetail?deptID=" + ID + "";
                        }
                        continue;
                    }
                } else if (orgType.equals(OrgType.ORG_TYPE_Organization.getEnName())) {
                    if (orgType.equals(OrgType.ORG_TYPE_Organization.getEnName())) {
                        return "redirect:/admin/org/orgDetail?orgID=" + ID + "";
                    }
                } else if (orgType.equals(OrgType.ORG_TYPE_Group.getEnName())) {
                    return "redirect:/admin/group/detail?groupID=" + ID + "";
                } else if (orgType.equals(OrgType.ORG_TYPE_Position.getEnName())) {
                    return "redirect:/admin/position/detail?positionID=" + ID + "";
                } else if (orgType.equals(OrgType.ORG_TYPE_Person.getEnName())) {
                    try {
                        return "redirect:/admin/person/detail?personID=" + URLEncoder.encode(ID, "UTF-8") + "";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    continue;
                } else if (orgType.equals(OrgType.ORG_TYPE_PersonLink.getEnName())) {
                    return "redirect:/admin/personLink/detail?personLinkID=" + ID + "";
                }
            }
            return null;
        } else {
            return null;
        }
        return null;
    }

    /**
     * 获取扩展属性
     * 
     * @param orgID
     * @param model
     * @return
     */
    @RiseLog(operateName = "获取扩展属性", operateType = "查看")
    @RequestMapping(value = "/extendProperties")
    public String extendProperties(String orgID, Model model) {
        // If the lookup returns null for an unknown orgID, getProperties throws. The stored
        // properties string is passed to the view unparsed.
        String properties = orgOrganizationService.get(orgID).getProperties();
        model.addAttribute("orgID", orgID);
        model.addAttribute("properties", properties);
        return "/admin/org/extendProperties";
    }

    /**
     * 新增或修改单个属性
     * 
     * @param key
     * @param value
     * @param model
     * @return
     */
    @RiseLog(operateName = "获取单个属性", operateType = "查看")
    @RequestMapping(value = "/newOrModifyProperty")
    public String newOrModifyProperty(String key, String value, Model model) {
        // Only echoes key and value into the property form; nothing is read or saved here. Saving
        // happens through saveExtendProperties.
        model.addAttribute("key", key);
        model.addAttribute("value", value);
        return "/admin/org/property";
    }

    /**
     * 保存扩展属性
     * 
     * @param orgID
     * @param properties
     */
    @RiseLog(operateName = "保存扩展属性", operateType = "增加")
    @ResponseBody
    @RequestMapping(value = "/saveExtendProperties")
    public void saveExtendProperties(String orgID, String properties) {
        // The saved organization returned by the service becomes an update event. Unlike
        // saveOrUpdate and remove, this event is published but not stored through
        // jdbcTemplate4Public.
        ORGOrganization orgOrg = orgOrganizationService.saveProperties(orgID, properties);
        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgOrganizationToOrganization(orgOrg),
            "RISEORGEVENT_TYPE_UPDATE_ORGANIZATION", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

    /**
     * 删除机构
     * 
     * @param orgID
     */
    @RiseLog(operateName = "删除机构", operateType = "删除")
    @ResponseBody
    @RequestMapping(value = "/remove")
    public void remove(String orgID, HttpServletRequest request) {
        // Loaded before removal because the delete event and its stored description need the
        // organization's data. After remove, a lookup would have nothing to convert.
        ORGOrganization org = orgOrganizationService.get(orgID);
        orgOrganizationService.remove(orgID);
        // The event is built from the organization as it was before deletion, so subscribers
        // receive its last known state.
        Y9MessageOrg riseEvent =
            new Y9MessageOrg(ModelConvertUtil.orgOrganizationToOrganization(org),
                "RISEORGEVENT_TYPE_DELETE_ORGANIZATION", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
        Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
            Y9ThreadLocalHolder.getPerson().getName(), "删除组织机构", "删除 " + org.getName(),
            Y9Context.getIpAddr(request));
    }

    /**
     * 获取机构列表
     * 
     * @return
     */
    @RiseLog(operateName = "获取机构列表", operateType = "查看")
    @RequestMapping(value = "/orderOrgs")
    public String orderOrgs(Model model) {
        // Lists all organizations for the ordering page; the order chosen there is posted back to
        // saveOrder.
        model.addAttribute("orgList", orgOrganizationService.list());
        return "/admin/org/orderOrgs";
    }

    /**
     * 保存机构排序
     * 
     * @param orgIDs
     */
    @RiseLog(operateName = "保存机构排序", operateType = "修改")
    @ResponseBody
    @RequestMapping(value = "/saveOrder")
    public void saveOrder(String[] orgIDs) {
        // The array order of orgIDs is the order handed to the service. One update event is
        // published for each organization in the returned list, and none is stored through
        // jdbcTemplate4Public.
        List<ORGOrganization> orgList = orgOrganizationService.saveOrder(orgIDs);
        for (ORGOrganization orgOrg : orgList) {
            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgOrganizationToOrganization(orgOrg),
                "RISEORGEVENT_TYPE_UPDATE_ORGANIZATION", "ALL", Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);
        }
    }

    /**
     * 打开同步页面
     * 
     * @param syncID
     * @param model
     * @return
     */
    @RiseLog(operateName = "打开同步页面", operateType = "查看")
    @RequestMapping(value = "/syncPage")
    public String syncPage(String syncID, String orgType, Model model) {
        model.addAttribute("syncID", syncID);
        model.addAttribute("orgType", orgType);
        // The property is split on commas, so "a,b" becomes ["a", "b"]. When the property is
        // unset, the view receives null rather than an empty array.
        String enentTargets = Y9Context.getProperty("y9.app.platform.eventTarget");
        String[] enentTarget = null;
        if (enentTargets != null) {
            enentTarget = enentTargets.split(",");
        }
        model.addAttribute("eventTarget", enentTarget);
        return "/admin/org/sync";
    }

    /**
     * 同步数据到目标系统
     * 
     * @param syncID
     * @param targetSysName
     */
    @RiseLog(operateName = "同步数据", operateType = "增加")
    @ResponseBody
    @RequestMapping(value = "/sync")
    public void sync(String syncID, String orgType, String targetSysName, Integer needRecursion) {
        // needRecursion is an Integer here but a String in deptSync and personSync. Each value is
        // passed unchanged to its service method.
        orgOrganizationService.sync(syncID, orgType, targetSysName, needRecursion);
    }

    /**
     * 获取机构树（部门或群组或岗位）不返回人员
     * 
     * @param ID 父节点ID
     * @return
     */
    @RiseLog(operateName = "获取组织机构树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getTreeNoPerson")
    public List<ORGBase> getTreeNoPerson(String ID, String treeType, String noPerson, String disabled) {
        return orgOrganizationService.getTreeNoPerson(ID, treeType, "noPerson", disabled);
    }

    @RiseLog(operateName = "根据guidPath和禁用/未禁用状态查找部门下人员总数", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getAllPersonsCount")
    public long getPersonsCountByDisabled(String ID, String orgType) {
        // orgType is matched against the literal strings "Organization" and "Department". Any
        // other value returns 0 without a lookup, and a null orgType throws NullPointerException.
        if (orgType.equals("Organization")) {
            ORGOrganization org = orgOrganizationService.get(ID);
            // For an organization, the count filter is the organization's id itself.
            return orgPersonService.findCountByDisabledAndDeletedAndGuidPathLike(org.getId(), false);
        }
        if (orgType.equals("Department")) {
            ORGDepartment dept = orgDepartmentService.get(ID);
            // A department with a non-blank guidPath is counted by that path. A blank or null
            // guidPath falls back to the department id, so a count is still returned.
            if (StringUtils.isNotBlank(dept.getGuidPath())) {
                return orgPersonService.findCountByDisabledAndDeletedAndGuidPathLike(dept.getGuidPath(), false);
            }
            return orgPersonService.findCountByDisabledAndDeletedAndGuidPathLike(dept.getId(), false);
        }
        return 0L;
    }

    /**
     * 获取部门树人员
     * 
     * @param deptId
     * @return
     */
    @RiseLog(operateName = "获取部门树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/deptPersonList")
    public List<ORGBase> deptPersonList(String deptId, String personId, String tenantId) {
        // The tree is rooted at the parent unit of deptId, not at deptId itself. It is built for
        // the current person and tenant from thread-local state.
        ORGBase orgUnitParent = orgOrganizationService.getOrgUnitParent(deptId);
        // The treeType literal is the only difference from deptPositionList.
        List<ORGBase> list = orgOrganizationService.getDeptTree(orgUnitParent.getId(), "tree_type_person",
            Y9ThreadLocalHolder.getPerson().getId(), Y9ThreadLocalHolder.getTenantId());
        return list;
    }

    /**
     * 获取部门树岗位
     * 
     * @param deptId
     * @return
     */
    @RiseLog(operateName = "获取部门树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/deptPositionList")
    public List<ORGBase> deptPositionList(String deptId, String personId, String tenantId) {
        ORGBase orgUnitParent = orgOrganizationService.getOrgUnitParent(deptId);
        List<ORGBase> list = orgOrganizationService.getDeptTree(orgUnitParent.getId(), "tree_type_position",
            Y9ThreadLocalHolder.getPerson().getId(), Y9ThreadLocalHolder.getTenantId());
        return list;
    }

    @RiseLog(operateName = "根据guidPath和禁用/未禁用状态查找部门下人员总数", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getAllPositionCount")
    public long getPositionCountByDisabled(String ID, String orgType) {
        // Same rules as getPersonsCountByDisabled: organization by id, department by guidPath or
        // id, and 0 for any other type. Counts come from orgPositionService instead.
        if (orgType.equals("Organization")) {
            ORGOrganization org = orgOrganizationService.get(ID);
            return orgPositionService.findCountByDisabledAndDeletedAndGuidPathLike(org.getId(), false);
        }
        if (orgType.equals("Department")) {
            ORGDepartment dept = orgDepartmentService.get(ID);
            if (StringUtils.isNotBlank(dept.getGuidPath())) {
                return orgPositionService.findCountByDisabledAndDeletedAndGuidPathLike(dept.getGuidPath(), false);
            }
            return orgPositionService.findCountByDisabledAndDeletedAndGuidPathLike(dept.getId(), false);
        }
        return 0L;
    }

    /**
     * 打开同步页面
     * 
     * @param syncID
     * @param orgType
     * @param model
     * @return
     */
    @RiseLog(operateName = "打开同步页面", operateType = "查看")
    @RequestMapping(value = "/deptSyncPage")
    public String deptSyncPage(String syncID, String orgType, Model model) {
        model.addAttribute("syncID", syncID);
        model.addAttribute("orgType", orgType);
        // Builds the eventTarget array the same way as syncPage; only the view path differs.
        String enentTargets = Y9Context.getProperty("y9.app.platform.eventTarget");
        String[] enentTarget = null;
        if (enentTargets != null) {
            enentTarget = enentTargets.split(",");
        }
        model.addAttribute("eventTarget", enentTarget);
        return "/admin/org/deptSync";
    }

    /**
     * 同步数据到目标系统
     * 
     * @param syncID
     * @param orgType
     * @param targetSysName
     */
    @RiseLog(operateName = "同步数据", operateType = "增加")
    @ResponseBody
    @RequestMapping(value = "/deptSync")
    public void deptSync(String syncID, String orgType, String targetSysName, String needRecursion) {
        // needRecursion is passed as a String, unlike the Integer taken by sync.
        orgOrganizationService.syncDept(syncID, orgType, targetSysName, needRecursion);
    }

    @RiseLog(operateName = "打开同步页面", operateType = "查看")
    @RequestMapping(value = "/personSyncPage")
    public String personSyncPage(String syncID, String orgType, Model model) {
        model.addAttribute("syncID", syncID);
        model.addAttribute("orgType", orgType);
        // Same eventTarget handling as syncPage; an unset property leaves the attribute null.
        String enentTargets = Y9Context.getProperty("y9.app.platform.eventTarget");
        String[] enentTarget = null;
        if (enentTargets != null) {
            enentTarget = enentTargets.split(",");
        }
        model.addAttribute("eventTarget", enentTarget);
        return "/admin/org/personSync";
    }

    /**
     * 同步数据到目标系统
     * 
     * @param syncID
     * @param orgType
     */
    @RiseLog(operateName = "同步数据", operateType = "增加")
    @ResponseBody
    @RequestMapping(value = "/personSync")
    public void personSync(String syncID, String orgType, String needRecursion) {
        // Unlike sync and deptSync, no target system name is passed to the service.
        orgOrganizationService.syncPerson(syncID, orgType, needRecursion);
    }
}
