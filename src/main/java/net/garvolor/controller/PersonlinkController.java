/*
 * A Spring MVC controller under /admin/personLink that renders the person-link admin pages and
 * handles the AJAX calls that create, copy, delete, enable or disable, move and edit person links.
 * Every handler that changes data follows the same path: it changes the data through the link,
 * person or department services, then refreshes the person's role IDs, then publishes a
 * Y9MessageOrg event addressed to "ALL" for the current tenant. Most of these handlers then also
 * store that event with the operator's name and client IP through jdbcTemplate4Public. Delete and
 * move also write an ORGPersonMove row that names the unit the person left. Every handler that
 * publishes reads the tenant from Y9ThreadLocalHolder, and every handler that stores an event also
 * reads the current person from it, so both must already be set for the request.
 */
package net.garvolor.controller;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.entity.ORGPersonMove;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.event.Y9MessageOrg;
import net.garvolor.repository.ORGDepartmentMoveRepository;
import net.garvolor.repository.ORGPersonMoveRepository;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.pubsub.Y9PublishService;
import net.garvolor.y9.pubsub.Y9PublishServiceUtil;
import net.garvolor.y9.util.Y9Guid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 类的功能说明： 人员链接信息相关接口
 */
@Controller
@RequestMapping("/admin/personLink")
public class PersonlinkController {

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    @Autowired
    private ORGPersonLinkService personLinkService;

    @Autowired
    private ORGDepartmentMoveRepository orgDepartmentMoveRepository;

    /**
     * Used only as the target of Y9PublishServiceUtil.persistPublishMessageOrg, which stores a
     * record of each published event.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    @Resource(name = "y9PublishService")
    private Y9PublishService y9PublishService;

    @Autowired
    private ORGPersonMoveRepository orgPersonMoveRepository;

    /**
     * 获取人员链接信息
     *
     * @param parentID 父Id
     * @param model 模型
     * @return 页面路径
     */
    @RiseLog(operateName = "获取人员信息", operateType = "查看")
    @RequestMapping("/addPersonlink")
    public String addPersonlink(String parentID, Model model) {
        // The parent ID goes to the view unchanged; nothing is looked up or checked here.
        model.addAttribute("parentID", parentID);
        return "/admin/personLink/addPersonlink";
    }

    @RiseLog(operateName = "获取人员信息", operateType = "查看")
    @RequestMapping("/addDeptAndPersonlink")
    public String addDeptAndPersonlink(String parentID, Model model) {
        model.addAttribute("parentID", parentID);
        return "/admin/personLink/addDeptAndPersonlink";
    }

    @RiseLog(operateName = "保存人员链接", operateType = "增加")
    @ResponseBody
    @RequestMapping("/savePersonLlink")
    public List<ORGPersonLink> savePersonLlink(String[] personIDs,
        String parentID, HttpServletRequest request) {
        // The loop below runs once for each link the service returns, so an empty result publishes
        // and stores nothing.
        List<ORGPersonLink> personLinks = personLinkService.savePersonLinks(personIDs, parentID);
        for (ORGPersonLink orgPersonLink : personLinks) {
            // 更新人员角色列表
            orgPersonService.updatePersonRoleIdsByOrgUnitID(orgPersonLink.getPersonId());
            // 推送消息
            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(orgPersonLink),
                "RISEORGEVENT_TYPE_ADD_PERSONLINK", "ALL", Y9ThreadLocalHolder.getTenantId());
            // The event is published before it is stored, so if publishing throws, this link's
            // record and all later links in the loop are skipped.
            this.y9PublishService.publishMessageOrg(riseEvent);
            // 持久化
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "添加人员链接", "添加" + orgPersonLink.getName(),
                Y9Context.getIpAddr(request));
        }
        return personLinks;
    }

    @RiseLog(operateName = "保存部门及人员链接（只复制一层）", operateType = "增加")
    @ResponseBody
    @RequestMapping("/saveDeptAndPersonlink")
    public List<ORGDepartment> saveDeptAndPersonlink(String[] departmentIds,
        String parentID, HttpServletRequest request) {
        List<ORGDepartment> orgDepartmentList = new ArrayList<>();
        // The parent is resolved once, so every copied department is saved under this same parent.
        ORGBase parent = orgOrganizationService.getParent(parentID);
        for (String departmentId : departmentIds) {
            // Only the persons directly under the source department are collected; its
            // subdepartments are not walked, which keeps the copy to one level.
            List<ORGPerson> orgPersonList = orgPersonService.findByParentID(departmentId);
            List<String> personIdList = orgPersonList.stream().map(ORGBase::getId).collect(Collectors.toList());
            // The list becomes an array because savePersonLinks takes String[]; for example, a
            // department with three persons gives an array of length 3, and one with none gives an
            // empty array, so no link events follow.
            String[] personIds = personIdList.toArray(new String[personIdList.size()]);
            ORGDepartment orgDepartment = orgDepartmentService.get(departmentId);
            // The loaded entity's ID is blanked before saveOrUpdate, and the links below use
            // newDepartment.getId() rather than departmentId.
            orgDepartment.setId("");
            ORGDepartment newDepartment = orgDepartmentService.saveOrUpdate(orgDepartment, parent);
            orgDepartmentList.add(newDepartment);
            // 推送消息
            Y9MessageOrg event = new Y9MessageOrg(ModelConvertUtil.orgDeptToDept(newDepartment),
                "RISEORGEVENT_TYPE_ADD_DEPARTMENT", "ALL", Y9ThreadLocalHolder.getTenantId());
            // The department event goes out before any link is created in it, so receivers get the
            // department before the links that point at it.
            this.y9PublishService.publishMessageOrg(event);
            // 持久化
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, event,
                Y9ThreadLocalHolder.getPerson().getName(), "新增部门", "新增" + newDepartment.getName(),
                Y9Context.getIpAddr(request));

            // The person IDs gathered from the source department are linked under the saved copy's
            // ID.
            List<ORGPersonLink> personLinks = personLinkService.savePersonLinks(personIds, newDepartment.getId());
            for (ORGPersonLink orgPersonLink : personLinks) {
                // 更新人员角色列表
                orgPersonService.updatePersonRoleIdsByOrgUnitID(orgPersonLink.getPersonId());
                // 推送消息
                Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(orgPersonLink),
                    "RISEORGEVENT_TYPE_ADD_PERSONLINK", "ALL", Y9ThreadLocalHolder.getTenantId());
                this.y9PublishService.publishMessageOrg(riseEvent);
                // 持久化
                Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "添加人员链接", "添加" + orgPersonLink.getName(),
                    Y9Context.getIpAddr(request));
            }
        }
        return orgDepartmentList;
    }

    @RiseLog(operateName = "查看人员链接详细信息", operateType = "增加")
    @RequestMapping("/detail")
    public String detail(String personLinkID, Model model) {
        // Both lookups take the same personLinkID; the person is resolved from the link ID through
        // the link service.
        ORGPersonLink personLinks = personLinkService.get(personLinkID);
        ORGPerson person = personLinkService.getPersonById(personLinkID);
        model.addAttribute("personLink", personLinks);
        model.addAttribute("person", person);
        return "/admin/personLink/detail";
    }

    @RiseLog(operateName = "删除人员链接", operateType = "删除")
    @ResponseBody
    @RequestMapping("/remove")
    public void remove(String[] IDs, HttpServletRequest request) {
        for (String id : IDs) {
            // The link is read before it is deleted, so its person ID, parent ID and name are
            // still there for the role refresh, the move record and the event.
            ORGPersonLink orgPersonLink = personLinkService.get(id);
            personLinkService.deletebyId(id);
            // 更新人员角色列表
            orgPersonService.updatePersonRoleIdsByOrgUnitID(orgPersonLink.getPersonId());

            // The move record is in its own try/catch, so if the parent lookup or the save fails,
            // the stack trace is printed and the delete event is still published and stored.
            try {
                ORGBase oldParent = orgOrganizationService.getParent(orgPersonLink.getParentID());
                ORGPersonMove entity = new ORGPersonMove();
                entity.setId(Y9Guid.genGuid());
                entity.setPersonId(orgPersonLink.getPersonId());
                entity.setPersonName(orgPersonLink.getName());
                // oldParent is the unit the deleted link sat under; it is recorded as the
                // department the person left.
                entity.setDeptId(oldParent.getId());
                entity.setDeptName(oldParent.getName());
                entity.setCreateTime(new Date());
                orgPersonMoveRepository.save(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 推送消息
            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(orgPersonLink),
                "RISEORGEVENT_TYPE_DELETE_PERSONLINK", "ALL", Y9ThreadLocalHolder.getTenantId());
            // The delete event is built from the link data read before deletion, since the link no
            // longer exists.
            this.y9PublishService.publishMessageOrg(riseEvent);
            // 持久化
            Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "删除人员链接", "删除" + orgPersonLink.getName(),
                Y9Context.getIpAddr(request));
        }
    }

    @RiseLog(operateName = "禁用人员链接", operateType = "禁用")
    @ResponseBody
    @RequestMapping("/changeDisabled")
    public ORGPersonLink changeDisabled(String ID, HttpServletRequest request) {
        // The service returns the changed link, and its disabled flag decides the log wording
        // below.
        ORGPersonLink personLink = personLinkService.changeDisabled(ID);
        // 更新人员角色列表
        orgPersonService.updatePersonRoleIdsByOrgUnitID(personLink.getPersonId());
        // 推送消息
        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(personLink),
            "RISEORGEVENT_TYPE_UPDATE_PERSONLINK", "ALL", Y9ThreadLocalHolder.getTenantId());
        this.y9PublishService.publishMessageOrg(riseEvent);
        String event = "禁用";
        // For example, if the link ends up disabled the label stays "禁用"; if it ends up enabled it
        // becomes "启用"; the same label starts both the operation name and the description.
        if (!personLink.getDisabled()) {
            event = "启用";
        }
        // 持久化
        Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
            Y9ThreadLocalHolder.getPerson().getName(), event + "人员链接", event + personLink.getName(),
            Y9Context.getIpAddr(request));
        return personLink;
    }

    @RiseLog(operateName = "移动人员链接", operateType = "修改")
    @ResponseBody
    @RequestMapping("/moving")
    public ORGPersonLink moving(String personID, String parentID, HttpServletRequest request) {
        // The personID parameter is looked up as a link ID.
        ORGPersonLink personLink = personLinkService.get(personID);
        // The old parent is read before saveOrUpdate re-parents the link, because the move record
        // needs the unit it left.
        ORGBase oldParent = orgOrganizationService.getParent(personLink.getParentID());
        ORGBase parent = orgOrganizationService.getParent(parentID);
        // The link takes getMaxSubTabIndex(parentID) as its tab index, which sets its order among
        // the new parent's children.
        personLink.setTabIndex(orgPersonService.getMaxSubTabIndex(parentID));
        ORGPersonLink orgPersonLink = personLinkService.saveOrUpdate(personLink, parent);
        // 更新人员角色表
        orgPersonService.updatePersonRoleIdsByOrgUnitID(orgPersonLink.getPersonId());
        // 推送消息
        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(orgPersonLink),
            "RISEORGEVENT_TYPE_UPDATE_PERSONLINK", "ALL", Y9ThreadLocalHolder.getTenantId());
        this.y9PublishService.publishMessageOrg(riseEvent);
        // 持久化
        Y9PublishServiceUtil.persistPublishMessageOrg(jdbcTemplate4Public, riseEvent,
            Y9ThreadLocalHolder.getPerson().getName(), "移动人员链接",
            orgPersonLink.getName() + "移动到" + parent.getName(), Y9Context.getIpAddr(request));

        // The move record is written after the event has been published and stored; a failure here
        // is only printed and does not change the returned link.
        try {
            ORGPersonMove entity = new ORGPersonMove();
            entity.setId(Y9Guid.genGuid());
            // The fields come from the object loaded before the save; its person ID and name are
            // the values passed to saveOrUpdate.
            entity.setPersonId(personLink.getPersonId());
            entity.setPersonName(personLink.getName());
            entity.setDeptId(oldParent.getId());
            entity.setDeptName(oldParent.getName());
            entity.setCreateTime(new Date());
            orgPersonMoveRepository.save(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orgPersonLink;
    }

    @RiseLog(operateName = "获取扩展属性", operateType = "查看")
    @RequestMapping("/extendProperties")
    public String extendProperties(String personID, Model model) {
        // personID is used as a link ID; the properties string goes to the view as stored, without
        // parsing.
        ORGPersonLink personLink = personLinkService.get(personID);
        String properties = personLink.getProperties();
        model.addAttribute("personID", personID);
        model.addAttribute("properties", properties);
        return "/admin/personLink/extendProperties";
    }

    @RiseLog(operateName = "获取单个属性", operateType = "增加")
    @RequestMapping("/newOrModifyProperty")
    public String newOrModifyProperty(String key, String value, Model model) {
        // The key and value are only echoed to the single-property form; nothing is stored here.
        model.addAttribute("key", key);
        model.addAttribute("value", value);
        return "/admin/personLink/property";
    }

    @RiseLog(operateName = "保存扩展属性", operateType = "增加")
    @ResponseBody
    @RequestMapping("/saveExtendProperties")
    public void saveExtendProperties(String personID, String properties) {
        // Unlike the other updating handlers, this one refreshes no role IDs and stores no event
        // record; it only publishes the update event.
        ORGPersonLink orgPersonLink = personLinkService.saveProperties(personID, properties);
        // 推送消息
        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(orgPersonLink),
            "RISEORGEVENT_TYPE_UPDATE_PERSONLINK", "ALL", Y9ThreadLocalHolder.getTenantId());
        this.y9PublishService.publishMessageOrg(riseEvent);
    }
}
