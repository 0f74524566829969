/*
 * Spring MVC controller under /admin/group that renders group pages and applies group edits
 * through the organisation services. Each write endpoint changes data first, then wraps the
 * returned entity in a Y9MessageOrg tagged with an event type, the target "ALL" and the current
 * thread's tenant id, and publishes it. Create, update, move and delete also store an audit row
 * through jdbcTemplate4Public with the current person's name and the client IP. Moving, deleting
 * and changing members then recompute person role ids, and a failure there is only printed.
 */
package net.garvolor.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.log.annotation.RiseAuditLog;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.event.Y9MessageOrg;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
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
@RequestMapping("/admin/group")
public class GroupController {

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    /**
     * Publishes every org change event this controller builds, one message per changed group or
     * membership record.
     */
    @Resource(name = "y9PublishService")
    private Y9PublishService y9PublishService;

    /**
     * Used only as the store for the audit rows written by
     * Y9PublishServiceUtil.persistPublishMessageOrg.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * Only read in newOrModify, to pass the IdEnabled flag to the form.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    @RiseLog(operateName = "获取用户组信息", operateType = "查看")
    @RequestMapping("/newOrModify")
    public String newOrModify(String groupID, String parentID, Model model) {
        // A null or empty groupID leaves out the "group" attribute, so the same view serves as a
        // blank form for a new group.
        if (StringUtils.isNotEmpty(groupID)) {
            model.addAttribute("group", orgGroupService.get(groupID));
        }
        List<Map<String, Object>> list = Y9PlatformUtil.getProductCode();
        model.addAttribute("proCodeList", list);
        model.addAttribute("parentID", parentID);
        model.addAttribute("IdEnabled", y9config.getCommon().getIdEnabled());
        return "/admin/group/newOrModify";
    }

    @RiseLog(operateName = "新建或者更新用户组信息", operateType = "增加")
    @RiseAuditLog(entityClass = ORGGroup.class)
    @ResponseBody
    @RequestMapping("/saveOrUpdate")
    public ORGGroup saveOrUpdate(ORGGroup group, String parentID, HttpServletRequest request) {
        // This must be worked out before saveOrUpdate runs, because once saved the group exists
        // and every call would look like an update. A non-empty id that matches no stored group
        // still counts as an add.
        boolean isUpdate = StringUtils.isNotEmpty(group.getId()) && orgGroupService.get(group.getId()) != null;
        // The parent is resolved from parentID by the organisation service, and the saved group it
        // returns is what feeds both the event and the response.
        ORGGroup returnGroup = orgGroupService.saveOrUpdate(group, orgOrganizationService.getParent(parentID));
        if (isUpdate) {
            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(returnGroup),
                "RISEORGEVENT_TYPE_UPDATE_GROUP", "ALL", Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);
            // 审计日志
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "更新用户组信息", ("更新" + group.getName()),
                Y9Context.getIpAddr(request));
        } else {
            // Both brand-new groups and client-supplied ids not yet in storage reach this branch
            // and publish RISEORGEVENT_TYPE_ADD_GROUP.
            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(returnGroup),
                "RISEORGEVENT_TYPE_ADD_GROUP", "ALL", Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);
            // 审计日志
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "新增用户组信息", ("新增" + group.getName()),
                Y9Context.getIpAddr(request));
        }
        return returnGroup;
    }

    @RiseLog(operateName = "移动用户组", operateType = "修改")
    @ResponseBody
    @RequestMapping("/moving")
    public ORGGroup moving(String groupID, String parentID, HttpServletRequest request) {
        // The group is reloaded from storage and saved again under the new parent, so only its
        // placement changes, not its other fields. The audit text takes the names of the group and
        // of the new parent.
        ORGGroup group = orgGroupService.get(groupID);
        ORGBase parent = orgOrganizationService.getParent(parentID);
        ORGGroup orgGroup = orgGroupService.saveOrUpdate(group, parent);
        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(orgGroup),
            "RISEORGEVENT_TYPE_UPDATE_GROUP", "ALL", Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
        // 审计日志
        Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
            Y9ThreadLocalHolder.getPerson().getName(), "移动用户组", group.getName() + "移动到" + parent.getName(),
            Y9Context.getIpAddr(request));
        // Runs after the event and audit row are already written, so if recomputing role ids for
        // the group's members fails, the move still stands and the exception is only printed.
        try {
            orgPersonService.updatePersonRoleIdsByOrgUnitID(groupID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orgGroup;
    }

    @RiseLog(operateName = "保存用户组的人员排序", operateType = "修改")
    @ResponseBody
    @RequestMapping("/orderPersons")
    public void orderPersons(String groupID, String[] personIDs) {
        // The service returns the link records it reordered, and each one gets its own
        // RISEORGEVENT_TYPE_GROUP_ORDER event. No audit row is written.
        List<ORGPersonsGroups> orgPersonsGroupsList = orgGroupsPersonsService.orderPersons(groupID, personIDs);
        for (ORGPersonsGroups orgPersonsGroups : orgPersonsGroupsList) {
            Y9MessageOrg riseEvent = new Y9MessageOrg(
                ModelConvertUtil.orgPersonsGroupsToPersonsGroups(orgPersonsGroups),
                "RISEORGEVENT_TYPE_GROUP_ORDER", "ALL", Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);
        }
    }

    @RiseLog(operateName = "保存人员的用户组排序", operateType = "修改")
    @ResponseBody
    @RequestMapping("/orderGroups")
    public void orderGroups(String personID, String[] groupIDs) {
        // The mirror of orderPersons seen from one person: groupIDs sets that person's group
        // order, with one GROUP_ORDER event for each returned link.
        List<ORGPersonsGroups> orgPersonsGroupsList = orgGroupsPersonsService.orderGroups(personID, groupIDs);
        for (ORGPersonsGroups orgPersonsGroups : orgPersonsGroupsList) {
            Y9MessageOrg riseEvent = new Y9MessageOrg(
                ModelConvertUtil.orgPersonsGroupsToPersonsGroups(orgPersonsGroups),
                "RISEORGEVENT_TYPE_GROUP_ORDER", "ALL", Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);
        }
    }

    @RiseLog(operateName = "获取用户组详细信息", operateType = "查看")
    @RequestMapping("/detail")
    public String detail(String groupID, Model model) {
        model.addAttribute("group", orgGroupService.get(groupID));
        return "/admin/group/detail";
    }

    @RiseLog(operateName = "删除用户组", operateType = "删除")
    @ResponseBody
    @RequestMapping("/remove")
    public void remove(String groupID, HttpServletRequest request) {
        // The group is read before removal so the delete event and audit text can still carry its
        // data and name afterwards.
        ORGGroup orgGroup = orgGroupService.get(groupID);
        orgGroupService.remove(groupID);
        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(orgGroup),
            "RISEORGEVENT_TYPE_DELETE_GROUP", "ALL", Y9ThreadLocalHolder.getTenantId());
        // Unlike moving, role ids are refreshed before the event is published, and a failure here
        // is printed and does not stop the publish or the audit row.
        try {
            orgPersonService.updatePersonRoleIdsByOrgUnitID(groupID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        y9PublishService.publishMessageOrg(riseEvent);
        // 审计日志
        Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
            Y9ThreadLocalHolder.getPerson().getName(), "删除用户组", "删除" + orgGroup.getName(),
            Y9Context.getIpAddr(request));

    }

    @RiseLog(operateName = "获取扩展属性", operateType = "查看")
    @RequestMapping("/extendProperties")
    public String extendProperties(String groupID, Model model) {
        // The call on the result expects groupID to name an existing group.
        String properties = orgGroupService.get(groupID).getProperties();
        model.addAttribute("groupID", groupID);
        model.addAttribute("properties", properties);
        return "/admin/group/extendProperties";
    }

    @RiseLog(operateName = "跳转到单个属性页面", operateType = "查看")
    @RequestMapping("/newOrModifyProperty")
    public String newOrModifyProperty(String key, String value, Model model) {
        // Only echoes the key and value into the single-property form. Nothing is stored until
        // saveExtendProperties is called.
        model.addAttribute("key", key);
        model.addAttribute("value", value);
        return "/admin/group/property";
    }

    @RiseLog(operateName = "新增扩展属性", operateType = "增加")
    @ResponseBody
    @RequestMapping("/saveExtendProperties")
    public void saveExtendProperties(String groupID, String properties) {
        // The updated group returned by the service is published as an update event. No audit row
        // is written for property changes.
        ORGGroup orgGroup = orgGroupService.saveProperties(groupID, properties);
        Y9MessageOrg riseEvent =
            new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(orgGroup), "RISEORGEVENT_TYPE_UPDATE_GROUP", "ALL",
                Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

    @RiseLog(operateName = "获取用户组列表", operateType = "查看")
    @RequestMapping("/findByPersonID")
    public String findByPersonID(String personID, Model model) {
        model.addAttribute("personID", personID);
        model.addAttribute("groupList", orgGroupService.findByPersonID(personID));
        return "/admin/group/personGroups";
    }

    @RiseLog(operateName = "用户组添加人员", operateType = "增加")
    @ResponseBody
    @RequestMapping("/addPersons")
    public List<ORGPerson> addPersons(String groupID, String[] personIDs) {
        // An event is built only for the persons the service reports as added, each from that
        // person's link record looked up afterwards.
        List<ORGPerson> orgPersonList = orgGroupsPersonsService.addPersons(groupID, personIDs);
        for (ORGPerson orgPerson : orgPersonList) {
            ORGPersonsGroups orgPersonsGroups = orgGroupsPersonsService.getByGroupIDAndPersonID(groupID, orgPerson.getId());
            Y9MessageOrg riseEvent = new Y9MessageOrg(
                ModelConvertUtil.orgPersonsGroupsToPersonsGroups(orgPersonsGroups),
                "RISEORGEVENT_TYPE_GROUP_ADDPERSON", "ALL", Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);
        }
        try {
            // Role ids are recomputed for the whole personIDs array, not just for the persons
            // returned above.
            orgPersonService.updatePersonRoleIds(personIDs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orgPersonList;
    }

    @RiseLog(operateName = "用户组移除人员", operateType = "删除")
    @ResponseBody
    @RequestMapping("/removePersons")
    public void removePersons(String groupID, String[] personIDs) {
        // Link records are collected before removal because lookups made afterwards would find
        // nothing to describe in the events.
        List<ORGPersonsGroups> orgPersonsGroupsList = new ArrayList<>();
        for (String personID : personIDs) {
            orgPersonsGroupsList.add(orgGroupsPersonsService.getByGroupIDAndPersonID(groupID, personID));
        }
        orgGroupsPersonsService.removePersons(groupID, personIDs);
        for (ORGPersonsGroups orgPersonsGroups : orgPersonsGroupsList) {
            Y9MessageOrg riseEvent = new Y9MessageOrg(
                ModelConvertUtil.orgPersonsGroupsToPersonsGroups(orgPersonsGroups),
                "RISEORGEVENT_TYPE_GROUP_REMOVEPERSON", "ALL", Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);
        }
        try {
            orgPersonService.updatePersonRoleIds(personIDs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RiseLog(operateName = "获取用户组列表", operateType = "查看")
    @RequestMapping("/parentOrderGroups")
    public String parentOrderGroups(String parentID, Model model) {
        // Lists the groups under parentID so the view can offer them for reordering, and the
        // result is sent back through saveOrder.
        List<ORGGroup> groupList = orgGroupService.findByParentID(parentID);
        model.addAttribute("parentID", parentID);
        model.addAttribute("groupList", groupList);
        return "/admin/group/parentOrderGroups";
    }

    @RiseLog(operateName = "保存用户组排序", operateType = "修改")
    @ResponseBody
    @RequestMapping("/saveOrder")
    public void saveOrder(String[] groupIDs) {
        // The order of groupIDs is passed to the service as the new order, and each group it
        // returns is published as an update.
        List<ORGGroup> groupList = orgGroupService.saveOrder(groupIDs);
        for (ORGGroup orgGroup : groupList) {
            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(orgGroup),
                "RISEORGEVENT_TYPE_UPDATE_GROUP", "ALL", Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);
        }
    }
}
