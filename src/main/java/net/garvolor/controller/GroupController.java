/*
 * Spring MVC controller that serves the admin pages and AJAX endpoints for user groups: creating
 * or editing a group, moving it, deleting it, ordering groups and members, managing its extended
 * properties, and adding or removing members. Page handlers fill the Model and return a template
 * path. Mutating handlers first call the group or membership services. Each then wraps the result
 * in a Y9MessageOrg carrying an event type, the target "ALL" and the tenant ID taken from
 * Y9ThreadLocalHolder, and publishes it. Most of them also store a record of the operator's name,
 * a description and the client IP through jdbcTemplate4Public. Handlers that change a group's
 * place or membership then resynchronise the affected persons' role IDs. All of this relies on the
 * thread-local tenant and current person being set for the request.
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
@RequestMapping(value = "/admin/group")
public class GroupController {

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "y9PublishService")
    private Y9PublishService y9PublishService;

    /**
     * Used only as the target of Y9PublishServiceUtil.persistPublishMessageOrg, which stores the
     * published-message records; group data itself goes through the services.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * Read only for common.idEnabled, which the edit page receives as IdEnabled.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * 新建用户组或修改用户组
     *
     * @param model
     * @return
     */
    @RiseLog(operateName = "获取用户组信息", operateType = "查看")
    @RequestMapping(value = "/newOrModify")
    public String newOrModify(String groupID, String parentID, Model model) {
        // A null or empty groupID leaves the "group" attribute unset, so the same template serves
        // both a new group and an edit.
        if (StringUtils.isNotEmpty(groupID)) {
            model.addAttribute("group", this.orgGroupService.get(groupID));
        }
        // Every call fetches the product code list from Y9PlatformUtil so the form can offer
        // application codes.
        List<Map<String, Object>> list = Y9PlatformUtil.getProductCode();
        model.addAttribute("proCodeList", list); // 所有应用程序代码
        // parentID is passed through unchanged so the form can send it back to saveOrUpdate.
        model.addAttribute("parentID", parentID);
        model.addAttribute("IdEnabled", y9config.getCommon().getIdEnabled());
        return "/admin/group/newOrModify";
    }

    /**
     * 保存用户组的基本信息
     *
     * @param group
     * @param parentID
     * @return
     */
    @RiseLog(operateName = "新建或者更新用户组信息", operateType = "增加")
    @RiseAuditLog(entityClass = ORGGroup.class)
    @ResponseBody
    @RequestMapping(value = "/saveOrUpdate")
    public ORGGroup saveOrUpdate(ORGGroup group, String parentID, HttpServletRequest request) {
        // This must be evaluated before saveOrUpdate runs, because afterwards the group would
        // exist and every save would look like an update. A form with no id gives false and an ADD
        // event. An id that matches no stored group also gives false and is reported as an add.
        boolean isUpdate = StringUtils.isNotEmpty(group.getId()) && this.orgGroupService.get(group.getId()) != null;
        // The parent is resolved from parentID by the organization service and handed to the group
        // service, which assigns the group under it.
        ORGGroup returnGroup = this.orgGroupService.saveOrUpdate(group,
            this.orgOrganizationService.getParent(parentID));

        // The two branches differ only in the event type (UPDATE_GROUP vs ADD_GROUP) and the log
        // text. Both convert the saved group, not the submitted one, into the message payload.
        if (isUpdate) {
            // 发布更新Group消息
            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(returnGroup),
                "RISEORGEVENT_TYPE_UPDATE_GROUP", "ALL",
                Y9ThreadLocalHolder.getTenantId());
            // The message is published before the record is persisted. The description uses the
            // submitted group's name, for example "更新" + "Sales" gives "更新Sales".
            this.y9PublishService.publishMessageOrg(riseEvent);
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "更新用户组信息", "更新" + group.getName(),
                Y9Context.getIpAddr(request));
        } else {
            // 发布新增Group消息
            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(returnGroup),
                "RISEORGEVENT_TYPE_ADD_GROUP", "ALL", Y9ThreadLocalHolder.getTenantId());
            this.y9PublishService.publishMessageOrg(riseEvent);
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "新增用户组信息", "新增" + group.getName(),
                Y9Context.getIpAddr(request));
        }
        // The saved group is returned to the caller as JSON.
        return returnGroup;
    }

    /**
     * 移动用户组
     *
     * @param groupID
     * @param parentID
     * @return
     */
    @RiseLog(operateName = "移动用户组", operateType = "修改")
    @ResponseBody
    @RequestMapping(value = "/moving")
    public ORGGroup moving(String groupID, String parentID, HttpServletRequest request) {
        // A move is a plain saveOrUpdate of the stored group with a new parent, so it is always
        // published as an UPDATE_GROUP event.
        ORGGroup group = this.orgGroupService.get(groupID);
        ORGBase parent = this.orgOrganizationService.getParent(parentID);

        ORGGroup orgGroup = this.orgGroupService.saveOrUpdate(group, parent);

        // 发布更新Group消息
        Y9MessageOrg riseEvent =
            new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(orgGroup), "RISEORGEVENT_TYPE_UPDATE_GROUP",
                "ALL", Y9ThreadLocalHolder.getTenantId());
        this.y9PublishService.publishMessageOrg(riseEvent);
        // The description joins the two names, so moving group "A" under "B" is recorded as
        // "A移动到B".
        Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
            Y9ThreadLocalHolder.getPerson().getName(), "移动用户组", group.getName() + "移动到" + parent.getName(),
            Y9Context.getIpAddr(request));
        // 变更用户组，同步当前用户组的所有人员
        try {
            // Role resynchronisation runs after the message is published and recorded. Any
            // exception is printed and swallowed, so the moved group is still returned even if
            // this step fails.
            orgPersonService.updatePersonRoleIdsByOrgUnitID(groupID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orgGroup;
    }

    /**
     * 保存用户组的人员排序
     *
     * @param groupID
     * @param personIDs
     */
    @RiseLog(operateName = "保存用户组的人员排序", operateType = "修改")
    @ResponseBody
    @RequestMapping(value = "/orderPersons")
    public void orderPersons(String groupID, String[] personIDs, HttpServletRequest request) {
        // The service returns the updated person–group relations. Each relation produces one
        // GROUP_ORDER message and one stored record.
        List<ORGPersonsGroups> orgPersonsGroupsList = orgGroupsPersonsService.orderPersons(groupID, personIDs);
        // The group is loaded once outside the loop, because every relation belongs to the same
        // group.
        ORGGroup group = orgGroupService.get(groupID);
        for (ORGPersonsGroups orgPersonsGroups : orgPersonsGroupsList) {
            // 发布用户组人员排序消息
            Y9MessageOrg riseEvent = new Y9MessageOrg(
                ModelConvertUtil.orgPersonsGroupsToPersonsGroups(orgPersonsGroups),
                "RISEORGEVENT_TYPE_GROUP_ORDER", "ALL",
                Y9ThreadLocalHolder.getTenantId());
            this.y9PublishService.publishMessageOrg(riseEvent);
            // The member is looked up for each relation only to put its name and new personsOrder
            // into the record text.
            ORGPerson person = orgPersonService.get(orgPersonsGroups.getOrgPersonID());
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "用户组人员排序",
                group.getName() + "的成员" + person.getName() + "排序更新为" + orgPersonsGroups.getPersonsOrder(),
                Y9Context.getIpAddr(request));
        }
    }

    /**
     * 保存人员的用户组排序
     *
     * @param personID
     * @param groupIDs
     */
    @RiseLog(operateName = "保存人员的用户组排序", operateType = "修改")
    @ResponseBody
    @RequestMapping(value = "/orderGroups")
    public void orderGroups(String personID, String[] groupIDs, HttpServletRequest request) {
        // This mirrors orderPersons from the person's side: the relations carry the new
        // groupsOrder, and the event type is the same GROUP_ORDER.
        List<ORGPersonsGroups> orgPersonsGroupsList = orgGroupsPersonsService.orderGroups(personID, groupIDs);
        ORGPerson person = orgPersonService.get(personID);
        for (ORGPersonsGroups orgPersonsGroups : orgPersonsGroupsList) {
            // 发布人员用户组排序消息
            Y9MessageOrg riseEvent = new Y9MessageOrg(
                ModelConvertUtil.orgPersonsGroupsToPersonsGroups(orgPersonsGroups),
                "RISEORGEVENT_TYPE_GROUP_ORDER", "ALL",
                Y9ThreadLocalHolder.getTenantId());
            this.y9PublishService.publishMessageOrg(riseEvent);

            // Each relation names a different group, so the group is loaded inside the loop to get
            // its name for the record.
            ORGGroup group = orgGroupService.get(orgPersonsGroups.getOrgGroupID());
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "人员用户组排序",
                person.getName() + "的用户组：" + group.getName() + "排序更新为" + orgPersonsGroups.getGroupsOrder(),
                Y9Context.getIpAddr(request));
        }
    }

    /**
     * 获取用户组详细信息
     *
     * @param groupID
     * @param model
     * @return
     */
    @RiseLog(operateName = "获取用户组详细信息", operateType = "查看")
    @RequestMapping(value = "/detail")
    public String detail(String groupID, Model model) {
        // The group is put into the model as returned by the service, with no null check, and
        // rendered by the detail template.
        model.addAttribute("group", this.orgGroupService.get(groupID));
        return "/admin/group/detail";
    }

    /**
     * 删除用户组
     *
     * @param groupID
     */
    @RiseLog(operateName = "删除用户组", operateType = "删除")
    @ResponseBody
    @RequestMapping(value = "/remove")
    public void remove(String groupID, HttpServletRequest request) {
        // The group is read before it is removed so that the event payload and the record can
        // still use its data and name afterwards. Reversing these two lines would leave nothing to
        // publish.
        ORGGroup orgGroup = this.orgGroupService.get(groupID);
        this.orgGroupService.remove(groupID);

        // 发布删除用户组消息
        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(orgGroup),
            "RISEORGEVENT_TYPE_DELETE_GROUP", "ALL", Y9ThreadLocalHolder.getTenantId());
        // 变更用户组，同步当前用户组的所有人员
        try {
            // Role IDs are resynchronised after the removal but before the DELETE_GROUP message
            // goes out. A failure here is printed and does not stop the publish.
            orgPersonService.updatePersonRoleIdsByOrgUnitID(groupID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event was built from the snapshot taken before removal, so subscribers receive the
        // group as it was.
        this.y9PublishService.publishMessageOrg(riseEvent);
        Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
            Y9ThreadLocalHolder.getPerson().getName(), "删除用户组", "删除" + orgGroup.getName(),
            Y9Context.getIpAddr(request));
    }

    /**
     * 获取用户组的所有扩展属性
     *
     * @param groupID
     * @param model
     * @return
     */
    @RiseLog(operateName = "获取扩展属性", operateType = "查看")
    @RequestMapping(value = "/extendProperties")
    public String extendProperties(String groupID, Model model) {
        // The extended properties are passed to the view as the single string stored on the group.
        // The handler does not parse them.
        ORGGroup group = this.orgGroupService.get(groupID);
        String properties = group.getProperties();
        model.addAttribute("groupID", groupID);
        model.addAttribute("properties", properties);
        return "/admin/group/extendProperties";
    }

    /**
     * 跳转到单个属性页面
     *
     * @param key
     * @param value
     * @param model
     * @return
     */
    @RiseLog(operateName = "跳转到单个属性页面", operateType = "查看")
    @RequestMapping(value = "/newOrModifyProperty")
    public String newOrModifyProperty(String key, String value, Model model) {
        // Nothing is looked up here. Key and value are echoed from the request into the
        // single-property editor template.
        model.addAttribute("key", key);
        model.addAttribute("value", value);
        return "/admin/group/property";
    }

    /**
     * 保存用户组的扩展属性
     *
     * @param groupID
     * @param properties
     */
    @RiseLog(operateName = "新增扩展属性", operateType = "增加")
    @ResponseBody
    @RequestMapping(value = "/saveExtendProperties")
    public void saveExtendProperties(String groupID, String properties) {
        // The service stores the whole properties string and returns the updated group. Unlike the
        // other updates, this path only publishes the message and stores no record, since it has
        // no request from which to read the IP.
        ORGGroup orgGroup = this.orgGroupService.saveProperties(groupID, properties);
        // 发布更新Group消息
        Y9MessageOrg riseEvent =
            new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(orgGroup), "RISEORGEVENT_TYPE_UPDATE_GROUP",
                "ALL", Y9ThreadLocalHolder.getTenantId());
        this.y9PublishService.publishMessageOrg(riseEvent);
    }

    /**
     * 获取此人所属的用户组
     *
     * @param personID
     * @param model
     * @return
     */
    @RiseLog(operateName = "获取用户组列表", operateType = "查看")
    @RequestMapping(value = "/findByPersonID")
    public String findByPersonID(String personID, Model model) {
        // personID is passed back to the view with the person's groups so the page can issue
        // follow-up requests such as orderGroups.
        model.addAttribute("personID", personID);
        model.addAttribute("groupList", this.orgGroupService.findByPersonID(personID));
        return "/admin/group/personGroups";
    }

    /**
     * 用户组添加人员
     *
     * @param groupID
     * @param personIDs
     * @return
     */
    @RiseLog(operateName = "用户组添加人员", operateType = "增加")
    @ResponseBody
    @RequestMapping(value = "/addPersons")
    public List<ORGPerson> addPersons(String groupID, String[] personIDs, HttpServletRequest request) {
        // The service returns the persons it added. Each one's new relation is fetched again to
        // build the GROUP_ADDPERSON message payload.
        List<ORGPerson> orgPersonList = this.orgGroupsPersonsService.addPersons(groupID, personIDs);
        ORGGroup group = orgGroupService.get(groupID);
        for (ORGPerson orgPerson : orgPersonList) {
            ORGPersonsGroups orgPersonsGroups =
                orgGroupsPersonsService.getByGroupIDAndPersonID(groupID, orgPerson.getId());
            Y9MessageOrg riseEvent = new Y9MessageOrg(
                ModelConvertUtil.orgPersonsGroupsToPersonsGroups(orgPersonsGroups),
                "RISEORGEVENT_TYPE_GROUP_ADDPERSON", "ALL",
                Y9ThreadLocalHolder.getTenantId());
            this.y9PublishService.publishMessageOrg(riseEvent);
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "添加用户组人员",
                group.getName() + "添加用户组成员" + orgPerson.getName(), Y9Context.getIpAddr(request));
        }
        // 变更用户组，同步人员的最新信息
        try {
            // Role resync uses the full personIDs array from the request, not just the persons the
            // service returned. Any exception is printed and swallowed, so the added list is still
            // returned.
            orgPersonService.updatePersonRoleIds(personIDs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orgPersonList;
    }

    /**
     * 用户组移除人员
     *
     * @param groupID
     * @param personIDs
     */
    @RiseLog(operateName = "用户组移除人员", operateType = "删除")
    @ResponseBody
    @RequestMapping(value = "/removePersons")
    public void removePersons(String groupID, String[] personIDs, HttpServletRequest request) {
        // Relations are collected before removePersons runs, so the GROUP_REMOVEPERSON messages
        // can carry the relation data once it has been deleted.
        List<ORGPersonsGroups> orgPersonsGroupsList = new ArrayList<ORGPersonsGroups>();
        ORGGroup group = orgGroupService.get(groupID);
        for (String personID : personIDs) {
            ORGPersonsGroups orgPersonsGroups = orgGroupsPersonsService.getByGroupIDAndPersonID(groupID, personID);
            orgPersonsGroupsList.add(orgPersonsGroups);
        }
        // The removal happens between collecting the relations and publishing, so the messages
        // describe links that no longer exist.
        this.orgGroupsPersonsService.removePersons(groupID, personIDs);
        for (ORGPersonsGroups orgPersonsGroups : orgPersonsGroupsList) {
            Y9MessageOrg riseEvent = new Y9MessageOrg(
                ModelConvertUtil.orgPersonsGroupsToPersonsGroups(orgPersonsGroups),
                "RISEORGEVENT_TYPE_GROUP_REMOVEPERSON", "ALL",
                Y9ThreadLocalHolder.getTenantId());
            this.y9PublishService.publishMessageOrg(riseEvent);
            // The person is looked up by the relation's person ID only to put the name into the
            // record text.
            ORGPerson person = orgPersonService.get(orgPersonsGroups.getOrgPersonID());
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "移除用户组人员",
                group.getName() + "移除用户组成员" + person.getName(), Y9Context.getIpAddr(request));
        }
        // 变更用户组，同步人员的最新信息
        try {
            // As in addPersons, the requested IDs are resynchronised, and any failure is printed
            // and ignored.
            orgPersonService.updatePersonRoleIds(personIDs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上级节点的用户组排序
     *
     * @param parentID
     * @param model
     * @return
     */
    @RiseLog(operateName = "获取用户组列表", operateType = "查看")
    @RequestMapping(value = "/parentOrderGroups")
    public String parentOrderGroups(String parentID, Model model) {
        // The groups directly under parentID are loaded and passed to the ordering page, which
        // later submits their IDs to saveOrder.
        List<ORGGroup> groupList = this.orgGroupService.findByParentID(parentID);
        model.addAttribute("parentID", parentID);
        model.addAttribute("groupList", groupList);
        return "/admin/group/parentOrderGroups";
    }

    /**
     * 保存用户组的排序
     *
     * @param groupIDs
     */
    @RiseLog(operateName = "保存用户组排序", operateType = "修改")
    @ResponseBody
    @RequestMapping(value = "/saveOrder")
    public void saveOrder(String[] groupIDs) {
        // The service applies the order given by the array positions and returns the affected
        // groups. Each one is published as UPDATE_GROUP, and no record is persisted.
        List<ORGGroup> groupList = this.orgGroupService.saveOrder(groupIDs);
        for (ORGGroup orgGroup : groupList) {
            // 发布更新Group消息
            Y9MessageOrg riseEvent =
                new Y9MessageOrg(ModelConvertUtil.orgGroupToGroup(orgGroup), "RISEORGEVENT_TYPE_UPDATE_GROUP",
                    "ALL", Y9ThreadLocalHolder.getTenantId());
            this.y9PublishService.publishMessageOrg(riseEvent);
        }
    }
}
