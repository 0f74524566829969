/*
 * Serves admin requests under /admin/personLink for links that attach a person to an organization
 * unit: view pages for adding, details and extended properties, plus saving, removing, enabling or
 * disabling, moving and property updates. Each change goes through ORGPersonLinkService first and
 * then, except for property saves, refreshes the linked person's role IDs through
 * ORGPersonService. A Y9MessageOrg with the thread's tenant ID is then built and published. Except
 * for property saves, it is also persisted with the current user's name and the client IP, so
 * those paths need a tenant and person set in Y9ThreadLocalHolder. View methods only fill the
 * Model and return a template path.
 */
package net.garvolor.controller;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.event.Y9MessageOrg;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.pubsub.Y9PublishService;
import net.garvolor.y9.pubsub.Y9PublishServiceUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/admin/personLink")
public class PersonlinkController {

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Autowired
    private ORGPersonLinkService personLinkService;

    /**
     * Used only as the data source handed to Y9PublishServiceUtil when a published message is also
     * recorded.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    @Resource(name = "y9PublishService")
    private Y9PublishService y9PublishService;

    /**
     * 添加组织下人员信息
     *
     * @param parentID
     * @param model
     * @return
     */
    @RequestMapping(value = {"/addPersonlink"})
    @RiseLog(operateName = "获取人员信息", operateType = "查看")
    public String addPersonlink(String parentID, Model model) {
        // The parent ID is only echoed to the form so a later savePersonLlink call can send it
        // back.
        model.addAttribute("parentID", parentID);
        return "/admin/personLink/addPersonlink";
    }

    /**
     * 保存人员链接
     *
     * @param personIDs
     * @param parentID
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/savePersonLlink"})
    @RiseLog(operateName = "保存人员链接", operateType = "增加")
    public List<ORGPersonLink> savePersonLlink(String[] personIDs, String parentID, HttpServletRequest request) {
        // The service builds and returns the links for all given persons under parentID, and each
        // returned link drives one role refresh and one message below.
        List<ORGPersonLink> personLinks = personLinkService.savePersonLinks(personIDs, parentID);

        for (ORGPersonLink orgPersonLink : personLinks) {
            // Role IDs are recomputed per linked person, so a person selected twice is refreshed
            // twice if the service returns two links.
            orgPersonService.updatePersonRoleIdsByOrgUnitID(orgPersonLink.getPersonId());
            // The message carries the link converted by ModelConvertUtil, an add type, and "ALL"
            // as the target together with the current tenant.
            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(orgPersonLink),
                    "RISEORGEVENT_TYPE_ADD_PERSONLINK", "ALL",
                    Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);

            // The same message is stored with the operator name, an action label and "添加" plus the
            // link name, e.g. 添加Alice for a link named Alice.
            Y9PublishServiceUtil.persistPublishMessageOrg(this.jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "添加人员链接", "添加" + orgPersonLink.getName(),
                    Y9Context.getIpAddr(request));
        }

        return personLinks;
    }

    /**
     * 查看人员链接信息
     *
     * @param personLinkID
     * @param model
     * @return
     */
    @RequestMapping(value = {"/detail"})
    @RiseLog(operateName = "查看人员链接详细信息", operateType = "增加")
    public String detail(String personLinkID, Model model) {
        // Both lookups receive the same link ID; the person is resolved from that link ID, not
        // from a person ID.
        ORGPersonLink personLinks = personLinkService.get(personLinkID);
        ORGPerson person = personLinkService.getPersonById(personLinkID);
        model.addAttribute("personLink", personLinks);
        model.addAttribute("person", person);
        return "/admin/personLink/detail";
    }

    /**
     * 删除人员链接
     *
     * @param IDs
     */
    @ResponseBody
    @RequestMapping(value = {"/remove"})
    @RiseLog(operateName = "删除人员链接", operateType = "删除")
    public void remove(String[] IDs, HttpServletRequest request) {
        // Each ID is handled on its own, so a failure part way stops the loop after earlier links
        // were already deleted and announced.
        for (String id : IDs) {
            // The link is read before deletebyId so its person ID and name are still in hand for
            // the role refresh and messages that follow.
            ORGPersonLink orgPersonLink = personLinkService.get(id);
            personLinkService.deletebyId(id);
            orgPersonService.updatePersonRoleIdsByOrgUnitID(orgPersonLink.getPersonId());

            Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(orgPersonLink),
                    "RISEORGEVENT_TYPE_DELETE_PERSONLINK", "ALL",
                    Y9ThreadLocalHolder.getTenantId());
            y9PublishService.publishMessageOrg(riseEvent);

            Y9PublishServiceUtil.persistPublishMessageOrg(this.jdbcTemplate4Public, riseEvent,
                    Y9ThreadLocalHolder.getPerson().getName(), "删除人员链接", "删除" + orgPersonLink.getName(),
                    Y9Context.getIpAddr(request));
        }
    }

    /**
     * 禁用人员链接
     *
     * @param ID
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/changeDisabled"})
    @RiseLog(operateName = "禁用人员链接", operateType = "禁用")
    public ORGPersonLink changeDisabled(String ID, HttpServletRequest request) {
        // The service toggles the flag and returns the updated link, so everything below reflects
        // the new state.
        ORGPersonLink personLink = personLinkService.changeDisabled(ID);
        orgPersonService.updatePersonRoleIdsByOrgUnitID(personLink.getPersonId());

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(personLink),
                "RISEORGEVENT_TYPE_UPDATE_PERSONLINK", "ALL",
                Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);

        // The label follows the state after the toggle: a link now disabled logs 禁用人员链接, one now
        // enabled logs 启用人员链接.
        String event = "禁用";
        if (!personLink.getDisabled()) {
            event = "启用";
        }
        Y9PublishServiceUtil.persistPublishMessageOrg(this.jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), event + "人员链接", event + personLink.getName(),
                Y9Context.getIpAddr(request));

        return personLink;
    }

    /**
     * 移动人员链接
     *
     * @param personID
     * @param parentID
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/moving"})
    @RiseLog(operateName = "移动人员链接", operateType = "修改")
    public ORGPersonLink moving(String personID, String parentID, HttpServletRequest request) {
        // Despite its name, personID is used as the link's own ID.
        ORGPersonLink personLink = personLinkService.get(personID);
        // The parent is loaded first because saveOrUpdate needs it and its name ends up in the log
        // text.
        ORGBase parent = orgOrganizationService.getParent(parentID);
        // The tab index comes from getMaxSubTabIndex for the target parent and is set before
        // saving, so the stored link carries it.
        personLink.setTabIndex(orgPersonService.getMaxSubTabIndex(parentID));
        ORGPersonLink orgPersonLink = personLinkService.saveOrUpdate(personLink, parent);
        orgPersonService.updatePersonRoleIdsByOrgUnitID(orgPersonLink.getPersonId());

        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(orgPersonLink),
                "RISEORGEVENT_TYPE_UPDATE_PERSONLINK", "ALL",
                Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);

        // Log detail reads link name, 移动到, then parent name, e.g. Alice移动到Sales.
        Y9PublishServiceUtil.persistPublishMessageOrg(this.jdbcTemplate4Public, riseEvent,
                Y9ThreadLocalHolder.getPerson().getName(), "移动人员链接",
                orgPersonLink.getName() + "移动到" + parent.getName(), Y9Context.getIpAddr(request));
        return orgPersonLink;
    }

    /**
     * 获取扩展属性
     *
     * @param personID
     * @param model
     * @return
     */
    @RequestMapping(value = {"/extendProperties"})
    @RiseLog(operateName = "获取扩展属性", operateType = "查看")
    public String extendProperties(String personID, Model model) {
        // personID is again treated as the link ID, and the raw properties string is passed to the
        // view unchanged.
        ORGPersonLink personLink = personLinkService.get(personID);
        String properties = personLink.getProperties();
        model.addAttribute("personID", personID);
        model.addAttribute("properties", properties);
        return "/admin/personLink/extendProperties";
    }

    /**
     * 获取单个属性
     *
     * @param key
     * @param value
     * @param model
     * @return
     */
    @RequestMapping(value = {"/newOrModifyProperty"})
    @RiseLog(operateName = "获取单个属性", operateType = "增加")
    public String newOrModifyProperty(String key, String value, Model model) {
        // Nothing is read or saved here; key and value are echoed to the single-property form,
        // empty on new entries if not supplied.
        model.addAttribute("key", key);
        model.addAttribute("value", value);
        return "/admin/personLink/property";
    }

    /**
     * 保存扩展属性
     *
     * @param personID
     * @param properties
     */
    @ResponseBody
    @RequestMapping(value = {"/saveExtendProperties"})
    @RiseLog(operateName = "保存扩展属性", operateType = "增加")
    public void saveExtendProperties(String personID, String properties) {
        // The whole properties string replaces what the service stores for that link ID.
        ORGPersonLink orgPersonLink = personLinkService.saveProperties(personID, properties);
        // Unlike the other writes, this publishes an update message but neither refreshes roles
        // nor persists a message record.
        Y9MessageOrg riseEvent = new Y9MessageOrg(ModelConvertUtil.orgPersonLinkToPersonLink(orgPersonLink),
                "RISEORGEVENT_TYPE_UPDATE_PERSONLINK", "ALL",
                Y9ThreadLocalHolder.getTenantId());
        y9PublishService.publishMessageOrg(riseEvent);
    }

}
