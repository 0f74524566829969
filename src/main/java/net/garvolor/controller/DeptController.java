/*
 * Spring MVC controller under /admin/dept that serves department admin pages and JSON endpoints
 * for creating, editing, moving, deleting and ordering departments and for setting their leaders,
 * managers and extended properties. Page handlers fill the Model and return a view path. Each
 * changing handler first calls a service to do the change. It then wraps the entity that service
 * returns in a Y9MessageOrg, with target "ALL" and the tenant id from Y9ThreadLocalHolder, and
 * publishes it through y9PublishService. Save, move, delete and reorder also pass that event, the
 * current person's name and the client IP to Y9PublishServiceUtil.persistPublishMessageOrg over
 * jdbcTemplate4Public.
 */
package net.garvolor.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.entity.ORGPosition;
import net.garvolor.log.annotation.RiseAuditLog;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.event.Y9MessageOrg;
import net.garvolor.y9public.service.ACResourceService;
import net.garvolor.service.ORGDepartmentMoveService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGOptionValueService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.pubsub.Y9PublishService;
import net.garvolor.y9.pubsub.Y9PublishServiceUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/dept")
public class DeptController {

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    @Resource(name = "orgDepartmentMoveService")
    private ORGDepartmentMoveService orgDepartmentMoveService;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "acResourceService")
    private ACResourceService acResourceService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "orgOptionValueService")
    private ORGOptionValueService orgOptionValueService;

    @Resource(name = "y9PublishService")
    private Y9PublishService y9PublishService;

    /**
     * Field-injected by type; used only when updateTabindex meets an entry of type "PersonLink".
     */
    @Autowired
    private ORGPersonLinkService orgPersonLinkService;

    /**
     * Read only by newOrModify, for the common IdEnabled flag.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * The qualifier picks the "jdbcTemplate4Public" bean. Every persistPublishMessageOrg call in
     * this controller receives this template.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * One form serves both create and edit. The "dept" attribute is set only when deptID is
     * non-empty, so the view must cope with it being absent. parentID is passed through so the
     * form can post it back to saveOrUpdate.
     */
    @RiseLog(operateName = "打开部门信息页面", operateType = "增加")
    @RequestMapping("/newOrModify")
    public String newOrModify(String deptID, String parentID, Model model) {
        if (StringUtils.isNotEmpty(deptID)) {
            ORGDepartment dept = orgDepartmentService.get(deptID);
            model.addAttribute("dept", dept);
        }
        List<Map<String, Object>> list = Y9PlatformUtil.getProductCode();
        model.addAttribute("proCodeList", list);
        model.addAttribute("parentID", parentID);
        model.addAttribute("IdEnabled", y9config.getCommon().getIdEnabled());
        return "/admin/dept/newOrModify";
    }

    /**
     * Returns a JSON map. On success it holds "dept" (the saved entity), "success" true and "msg".
     * On any exception it holds only "success" false and "msg".
     */
    @RiseLog(operateName = "保存部门信息", operateType = "增加")
    @RiseAuditLog(entityClass = ORGDepartment.class)
    @ResponseBody
    @RequestMapping("/saveOrUpdate")
    public Map<String, Object> saveOrUpdate(HttpServletRequest request, ORGDepartment dept, String parentID,
        Model model) {
        Map<String, Object> map = new HashMap<>();
        try {
            // Decided before the save, because once the entity is saved a lookup by its id would
            // find it and every call would count as an update. A client-supplied id with no stored
            // record counts as an add. The empty-id check short-circuits, so no lookup runs for
            // new departments without an id.
            boolean isUpdate = StringUtils.isNotEmpty(dept.getId()) && orgDepartmentService.get(dept.getId()) != null;
            // The parent is resolved from the request's parentID, not from the department's stored
            // parent.
            ORGDepartment returnDept = orgDepartmentService.saveOrUpdate(dept, orgOrganizationService.getParent(parentID));

            if (isUpdate) {

                Y9MessageOrg event = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(returnDept),
                    "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
                y9PublishService.publishMessageOrg(event);

                // The audit text uses the name from the submitted form object, while the event
                // carries the entity returned by the service.
                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, event,
                    Y9ThreadLocalHolder.getPerson().getName(), "修改部门", "修改 " + dept.getName(), Y9Context.getIpAddr(request));
            } else {
                Y9MessageOrg event = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(returnDept),
                    "RISEORGEVENT_TYPE_ADD_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
                y9PublishService.publishMessageOrg(event);

                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, event,
                    Y9ThreadLocalHolder.getPerson().getName(), "新增部门", "新增" + dept.getName(), Y9Context.getIpAddr(request));
            }
            map.put("dept", returnDept);
            map.put("success", true);
            map.put("msg", "保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            map.put("success", false);
            map.put("msg", "保存失败");
        }
        return map;
    }

    /**
     * Returns the moved department as JSON. The steps run in order: read the old parent, move,
     * record the move, publish, persist, then refresh role ids.
     */
    @RiseLog(operateName = "移动部门", operateType = "修改")
    @ResponseBody
    @RequestMapping("/moving")
    public ORGDepartment moving(String deptID, String parentID, HttpServletRequest request) {
        ORGDepartment dept = orgDepartmentService.get(deptID);
        // The old parent must be captured before moving(), because the move changes the
        // department's parentID and the earlier parent could no longer be read from it.
        String oldParentID = dept.getParentID();
        ORGBase oldParent = orgOrganizationService.getParent(oldParentID);

        ORGDepartment orgDept = orgDepartmentService.moving(deptID, parentID);

        // Records the move, given the moved department and the parent it left.
        orgDepartmentMoveService.save(orgDept, oldParent);

        // A move is announced with the ordinary update event type, not a move-specific one.
        Y9MessageOrg event = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(event);

        Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, event,
            Y9ThreadLocalHolder.getPerson().getName(), "移动部门", "移动" + orgDept.getName(), Y9Context.getIpAddr(request));

        // Role ids are refreshed last. A failure here is only printed, so the client still
        // receives the moved department even though the event has already gone out.
        try {
            orgPersonService.updatePersonRoleIdsByOrgUnitID(deptID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orgDept;
    }

    /**
     * Fills the same three attributes as deptDetail (the department, its leaders and its managers)
     * but renders a different view.
     */
    @RiseLog(operateName = "获取部门信息", operateType = "查看")
    @RequestMapping("/detail")
    public String detail(String deptID, Model model) {
        model.addAttribute("dept", orgDepartmentService.get(deptID));
        model.addAttribute("leaderList", orgDepartmentService.getLeaders(deptID));
        model.addAttribute("managerList", orgDepartmentService.getManagers(deptID));
        return "/admin/dept/detail";
    }

    /**
     * Same model as detail; only the returned view path differs.
     */
    @RiseLog(operateName = "获取部门信息", operateType = "查看")
    @RequestMapping("/deptDetail")
    public String deptDetail(String deptID, Model model) {
        model.addAttribute("dept", orgDepartmentService.get(deptID));
        model.addAttribute("leaderList", orgDepartmentService.getLeaders(deptID));
        model.addAttribute("managerList", orgDepartmentService.getManagers(deptID));
        return "/admin/dept/deptDetail";
    }

    /**
     * Hands the department's properties string to the view unparsed, together with deptID, so the
     * page can post changes to saveExtendProperties.
     */
    @RiseLog(operateName = "获取扩展属性", operateType = "查看")
    @RequestMapping("/extendProperties")
    public String extendProperties(String deptID, Model model) {
        String properties = orgDepartmentService.get(deptID).getProperties();
        model.addAttribute("deptID", deptID);
        model.addAttribute("properties", properties);
        return "/admin/dept/extendProperties";
    }

    /**
     * No lookup is done. The key and value from the request are echoed into the single-property
     * form, empty when adding and filled when editing.
     */
    @RiseLog(operateName = "跳转到单个属性页面", operateType = "查看")
    @RequestMapping("/newOrModifyProperty")
    public String newOrModifyProperty(String key, String value, Model model) {
        model.addAttribute("key", key);
        model.addAttribute("value", value);
        return "/admin/dept/property";
    }

    /**
     * The service replaces the stored properties with the posted string. Only the update event is
     * published; no audit record is persisted, unlike saveOrUpdate.
     */
    @RiseLog(operateName = "新增扩展属性", operateType = "增加")
    @ResponseBody
    @RequestMapping("/saveExtendProperties")
    public void saveExtendProperties(String deptID, String properties) {
        ORGDepartment orgDept = orgDepartmentService.saveProperties(deptID, properties);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

    /**
     * The department is loaded before removal, so the delete event and the audit text can still be
     * built from its data after the record is gone.
     */
    @RiseLog(operateName = "删除部门", operateType = "删除")
    @ResponseBody
    @RequestMapping("/remove")
    public void remove(String deptID, HttpServletRequest request) {
        ORGDepartment dept = orgDepartmentService.get(deptID);
        orgDepartmentService.remove(deptID);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(dept),
            "RISEORGEVENT_TYPE_DELETE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);

        Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
            Y9ThreadLocalHolder.getPerson().getName(), "删除部门", "删除 " + dept.getName(), Y9Context.getIpAddr(request));
    }

    /**
     * Lists the children of parentID in the org tree, using the "tree_type_org" tree type and an
     * empty third argument. The ordering page shows them, and its result is posted to saveOrder.
     */
    @RiseLog(operateName = "获取部门列表", operateType = "查看")
    @RequestMapping("/orderDepts")
    public String orderDepts(String parentID, Model model) {
        List<ORGBase> deptList = orgOrganizationService.getTree(parentID, "tree_type_org", "");
        model.addAttribute("parentID", parentID);
        model.addAttribute("deptList", deptList);
        return "/admin/dept/orderDepts";
    }

    /**
     * The order of deptIDs is the new order. The array may mix departments, groups, positions,
     * persons and person links, because updateTabindex dispatches on each entry's type.
     */
    @RiseLog(operateName = "保存部门排序", operateType = "修改")
    @ResponseBody
    @RequestMapping("/saveOrder")
    public void saveOrder(String parentID, String[] deptIDs, HttpServletRequest request) {
        updateTabindex(deptIDs, request);
    }

    /**
     * Each id's array position becomes its tabIndex. For ["a","b","c"], a gets 0, b gets 1 and c
     * gets 2. For every id, the generic ORGBase is read to learn its type. The typed service then
     * loads the entity, sets the index and saves it with the parent resolved from the entity's own
     * parentID. Finally a type-specific TABINDEX event is published and persisted.
     */
    private void updateTabindex(String[] orgIDs, HttpServletRequest request) {
        // Each entry is saved and published separately. If one entry throws, the loop stops and
        // entries before it keep their new indexes. An empty array changes nothing.
        for (int i = 0; i < orgIDs.length; i++) {
            String id = orgIDs[i];
            ORGBase orgBase = orgOrganizationService.getORGBaseByID(id);
            String orgType = orgBase.getOrgType();
            // Type names are matched exactly. An entry whose type matches none of the five
            // branches is skipped, yet its position still uses up an index number.
            if (orgType.equals("Department")) {
                ORGDepartment department = orgDepartmentService.get(id);
                department.setTabIndex(i);
                orgDepartmentService.saveOrUpdate(department, orgOrganizationService.getParent(department.getParentID()));

                Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(department),
                    "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT_TABINDEX", "ALL", Y9ThreadLocalHolder.getTenantId());
                y9PublishService.publishMessageOrg(riseEvent);

                // The description reads as the name plus the new index, for example a department
                // at position 2 is logged with 2.
                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "更新部门排序号", department.getName() + "的排序号更新为" + i,
                    Y9Context.getIpAddr(request));
            } else if (orgType.equals("Group")) {
                ORGGroup group = orgGroupService.get(id);
                group.setTabIndex(i);
                orgGroupService.saveOrUpdate(group, orgOrganizationService.getParent(group.getParentID()));

                Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(group),
                    "RISEORGEVENT_TYPE_UPDATE_GROUP_TABINDEX", "ALL", Y9ThreadLocalHolder.getTenantId());
                y9PublishService.publishMessageOrg(riseEvent);

                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "更新用户组排序号", group.getName() + "的排序号更新为" + i,
                    Y9Context.getIpAddr(request));
            } else if (orgType.equals("Position")) {
                ORGPosition position = orgPositionService.get(id);
                position.setTabIndex(i);
                orgPositionService.saveOrUpdate(position, orgOrganizationService.getParent(position.getParentID()));

                Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPositionToPosition(position),
                    "RISEORGEVENT_TYPE_UPDATE_POSITION_TABINDEX", "ALL", Y9ThreadLocalHolder.getTenantId());
                y9PublishService.publishMessageOrg(riseEvent);

                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "更新岗位排序号", position.getName() + "的排序号更新为" + i,
                    Y9Context.getIpAddr(request));
            } else if (orgType.equals("Person")) {
                ORGPerson person = orgPersonService.get(id);
                person.setTabIndex(i);
                orgPersonService.saveOrUpdate(person, orgOrganizationService.getParent(person.getParentID()));

                Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonToPerson(person),
                    "RISEORGEVENT_TYPE_UPDATE_PERSON_TABINDEX", "ALL", Y9ThreadLocalHolder.getTenantId());
                y9PublishService.publishMessageOrg(riseEvent);

                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "更新人员排序号", person.getName() + "的排序号更新为" + i,
                    Y9Context.getIpAddr(request));
            } else if (orgType.equals("PersonLink")) {
                ORGPersonLink personLink = orgPersonLinkService.get(id);
                personLink.setTabIndex(i);
                orgPersonLinkService.saveOrUpdate(personLink, orgOrganizationService.getParent(personLink.getParentID()));

                Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(personLink),
                    "RISEORGEVENT_TYPE_UPDATE_PERSONLINK_TABINDEX", "ALL", Y9ThreadLocalHolder.getTenantId());
                y9PublishService.publishMessageOrg(riseEvent);

                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "更新人员链接排序号", personLink.getName() + "的排序号更新为" + i,
                    Y9Context.getIpAddr(request));
            }
        }
    }

    /**
     * The service updates the department's leaders from the given person ids and returns the
     * department. Only the update event is published; no audit record is persisted.
     */
    @RiseLog(operateName = "设置部门领导", operateType = "增加")
    @ResponseBody
    @RequestMapping("/setDeptLeaders")
    public void setDeptLeaders(String deptID, String[] personIDs) {
        ORGDepartment orgDept = orgDepartmentService.setDeptLeaders(deptID, personIDs);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

    /**
     * Removes one person from the department's leaders and announces the result with the general
     * department update event.
     */
    @RiseLog(operateName = "移除部门领导", operateType = "删除")
    @ResponseBody
    @RequestMapping("/removeLeader")
    public void removeLeader(String deptID, String personID) {
        ORGDepartment orgDept = orgDepartmentService.removeLeader(deptID, personID);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

    /**
     * Manager counterpart of setDeptLeaders. It is published the same way, with no audit record.
     */
    @RiseLog(operateName = "设置部门主管领导", operateType = "增加")
    @ResponseBody
    @RequestMapping("/setDeptManagers")
    public void setDeptManagers(String deptID, String[] personIDs) {
        ORGDepartment orgDept = orgDepartmentService.setDeptManagers(deptID, personIDs);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

    /**
     * Removes one person from the department's managers and publishes the returned department.
     */
    @RiseLog(operateName = "移除部门主管领导", operateType = "删除")
    @ResponseBody
    @RequestMapping("/removeManager")
    public void removeManager(String deptID, String personID) {
        ORGDepartment orgDept = orgDepartmentService.removeManager(deptID, personID);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

    /**
     * The ids here are positions, not persons. The service records them as the department's
     * position leaders.
     */
    @RiseLog(operateName = "设置岗位领导", operateType = "增加")
    @ResponseBody
    @RequestMapping("/setPositionLeaders")
    public void setPositionLeaders(String deptID, String[] positionIDs) {
        ORGDepartment orgDept = orgDepartmentService.setPositionLeaders(deptID, positionIDs);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

    /**
     * Unlike removeLeader, this returns the updated department as the JSON body after publishing
     * the update event.
     */
    @RiseLog(operateName = "移除岗位领导", operateType = "删除")
    @ResponseBody
    @RequestMapping("/removePositionLeader")
    public ORGDepartment removePositionLeader(String deptID, String positionID) {
        ORGDepartment orgDept = orgDepartmentService.removePositionLeader(deptID, positionID);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);

        return orgDept;
    }

    /**
     * Position counterpart of setDeptManagers. Only the update event is published.
     */
    @RiseLog(operateName = "设置岗位主管领导", operateType = "增加")
    @ResponseBody
    @RequestMapping("/setPositionManagers")
    public void setPositionManagers(String deptID, String[] positionIDs) {
        ORGDepartment orgDept = orgDepartmentService.setPositionManagers(deptID, positionIDs);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

    /**
     * Returns the updated department as JSON, like removePositionLeader, after publishing the
     * update event.
     */
    @RiseLog(operateName = "移除岗位主管领导", operateType = "删除")
    @ResponseBody
    @RequestMapping("/removePositionManager")
    public ORGDepartment removePositionManager(String deptID, String positionID) {
        ORGDepartment orgDept = orgDepartmentService.removePositionManager(deptID, positionID);

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(orgDept),
            "RISEORGEVENT_TYPE_UPDATE_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);

        return orgDept;
    }
}
