/*
 * Serves the contact-picker pages and the JSON organization trees they load when composing an SMS.
 * The two page handlers look up the logged-in person's bureau and tell the view whether it matches
 * the configured y9.app.sms.liangbanId. The tree endpoints read the tenant from the login holder,
 * fall back to the first organization when no node id is given, and either search by name or fetch
 * a subtree. getOrgTree4Sms reshapes units into maps and drops disabled people, while
 * getBureauTree4Sms keeps only units inside the caller's bureau.
 */
package net.garvolor.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.model.OrgUnit;
import net.garvolor.model.Organization;
import net.garvolor.model.Person;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Every handler path is relative to /add, so the tree endpoint is reached as /add/getOrgTree.
 */
@RequestMapping(value = "/add")
@Controller
public class AddOrgController {

    /**
     * Gives access to the person, organization and org-unit managers that the page and tree
     * handlers query on each request.
     */
    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;


    /**
     * 选人页面
     */
    @RequestMapping(value = "/userChoice")
    public String userChoice(Model model) {
        // The bureau is resolved per request from the current tenant and person, so the flag
        // always reflects whoever is logged in.
        OrgUnit orgUnit = y9PlatformMotanReferer.getPersonManager().getBureau(Y9LoginPersonHolder.getTenantId(), Y9LoginPersonHolder.getPersonId());
        Boolean isTwoBureau = false;
        // equals is called on the bureau id, so a missing property value simply leaves the flag
        // false.
        if(orgUnit.getId().equals(Y9Context.getProperty("y9.app.sms.liangbanId"))){
            isTwoBureau = true;
        }
        model.addAttribute("isTwoBureau",isTwoBureau);
        return "sms/send/choosePerson";
    }

    /**
     * 添加联系人
     */
    @RequestMapping(value = "/addPerson")
    public String addPerson(String smsDetailId, Model model) {
        // This is the same bureau check as userChoice, so both picker views get the same
        // isTwoBureau value for one user.
        OrgUnit orgUnit = y9PlatformMotanReferer.getPersonManager().getBureau(Y9LoginPersonHolder.getTenantId(), Y9LoginPersonHolder.getPersonId());
        Boolean isTwoBureau = false;
        if(orgUnit.getId().equals(Y9Context.getProperty("y9.app.sms.liangbanId"))){
            isTwoBureau = true;
        }
        model.addAttribute("isTwoBureau",isTwoBureau);
        // smsDetailId is passed to the view unchanged and is null when the request omits it.
        model.addAttribute("smsDetailId", smsDetailId);
        return "sms/send/addPerson";
    }

    /**
     * 预览短信发送内容
     */
    @RequestMapping(value = "/preview")
    public String preview(Model model) {
        // This is a static view, and nothing is put into the model.
        return "sms/send/preview";
    }

    /**
     * 获取组织架构树
     *
     * @param id 树节点ID
     * @param treeType 树类型
     * @param name 名称
     */
    @ResponseBody
    @RequestMapping(value = "/getOrgTree")
    public List<OrgUnit> getOrgTree(@RequestParam(required = false) String id, @RequestParam(required = false) String treeType, @RequestParam(required = false) String name) {
        String tenantId = Y9LoginPersonHolder.getTenantId();
        // With no id, the first organization in the returned list becomes the root; if that list
        // is null or empty, id stays blank and goes to getSubTree as is.
        if (StringUtils.isBlank(id)) {
            List<Organization> organizationList = y9PlatformMotanReferer.getOrganizationManager().getAllOrganizations(tenantId);
            if (organizationList != null && organizationList.size() > 0) {
                id = organizationList.get(0).getId();
            }
        }
        List<OrgUnit> orgUnitList;
        // A non-blank name takes priority, and the search ignores id. treeType is passed through
        // in both branches.
        if (StringUtils.isNotBlank(name)) {
            orgUnitList = y9PlatformMotanReferer.getOrgUnitManager().treeSearch(tenantId, name, treeType);
        } else {
            orgUnitList = y9PlatformMotanReferer.getOrgUnitManager().getSubTree(tenantId, id, treeType);
        }
        return orgUnitList;
    }

    /**
     * 获取短信选人用的组织架构树，停用人员不返回
     *
     * @param id 树节点ID
     * @param treeType 树类型
     * @param name 名称
     */
    @ResponseBody
    @RequestMapping(value = "/getOrgTree4Sms")
    public List<Map<String,Object>> getOrgTree4Sms(@RequestParam(required = false) String id, @RequestParam(required = false) String treeType, @RequestParam(required = false) String name) {
        String tenantId = Y9LoginPersonHolder.getTenantId();
        // Holds one map per unit, minus skipped disabled persons, so the result can be shorter
        // than orgUnitList.
        List<Map<String,Object>> item = new ArrayList<>();
        if (StringUtils.isBlank(id)) {
            List<Organization> org1 = y9PlatformMotanReferer.getOrganizationManager().getAllOrganizations(tenantId);
            if (org1 != null && org1.size() > 0) {
                id = org1.get(0).getId();
            }
        }
        List<OrgUnit> orgUnitList = new ArrayList<>();
        if (StringUtils.isNotBlank(name)) {
            orgUnitList = y9PlatformMotanReferer.getOrgUnitManager().treeSearch(tenantId, name, treeType);
        } else {
            orgUnitList = y9PlatformMotanReferer.getOrgUnitManager().getSubTree(tenantId, id, treeType);
        }
        for (int i = 0; i < orgUnitList.size(); i++) {
            Map<String,Object> map = new HashMap<>();
            map.put("id",orgUnitList.get(i).getId());
            map.put("customID",orgUnitList.get(i).getCustomID());
            map.put("name",orgUnitList.get(i).getName());
            map.put("orgType",orgUnitList.get(i).getOrgType());
            map.put("parentID",orgUnitList.get(i).getParentID());
            // The map keys become the JSON field names the client reads; note "DN" is upper case
            // although the getter is getDn.
            map.put("DN",orgUnitList.get(i).getDn());
            // Departments get isParent = true. Other non-person types get no isParent key at all.
            if("Department".equals(orgUnitList.get(i).getOrgType())){
                map.put("isParent",true);
            }else if("Person".equals(orgUnitList.get(i).getOrgType())){
                // Each person node costs one extra getPerson call, used for the disabled flag and
                // the contact fields; a subtree with N persons makes N lookups.
                Person person = y9PlatformMotanReferer.getPersonManager().getPerson(Y9LoginPersonHolder.getTenantId(), orgUnitList.get(i).getId());
                if (person.isDisabled()) {
                    // continue skips item.add, so the map built so far for a disabled person is
                    // discarded.
                    continue;
                } else {
                    // The value is "3:" + id + ":" + parentID; for example, person p1 under
                    // department d9 gives "3:p1:d9".
                    map.put("person","3:"+person.getId()+":"+person.getParentID());
                    // This overwrites the name put earlier: "Ann" with duty "Clerk" becomes
                    // "Ann(Clerk)", while a null or empty duty leaves "Ann".
                    if (person.getDuty() != null && !"".equals(person.getDuty())) {
                        map.put("name",person.getName()+ "(" + person.getDuty() + ")");
                    }else{
                        map.put("name",person.getName());
                    }
                    map.put("mobile",person.getMobile());
                    map.put("email",person.getEmail());
                    map.put("sex",person.getSex());
                    map.put("duty",person.getDuty());
                }
            }
            item.add(map);
        }
        return item;
    }

    /**
     * 获取当前用户所在委办局下的人员树
     *
     * @param ID 树节点ID
     * @param name 名称
     */
    @ResponseBody
    @RequestMapping(value = "/getBureauTree4Sms")
    public List<OrgUnit> getBureauTree4Sms(@RequestParam(required = false) String ID, @RequestParam(required = false) String name) {
        String tenantId = Y9LoginPersonHolder.getTenantId();
        // The bureau serves two uses: it is the default root when browsing and the filter when
        // searching.
        OrgUnit bureau = y9PlatformMotanReferer.getPersonManager().getBureau(tenantId, Y9LoginPersonHolder.getPersonId());
        List<OrgUnit> orgUnitList = new ArrayList<>();
        if (StringUtils.isBlank(name)) {
            ID = StringUtils.isBlank(ID) ? bureau.getId() : ID;
            // The tree type is fixed to persons here, so callers cannot choose it.
            List<OrgUnit> getOrgUnitList = y9PlatformMotanReferer.getOrgUnitManager().getSubTree(tenantId, ID, "tree_type_person");
            for (OrgUnit orgUnit : getOrgUnitList) {
                orgUnitList.add(orgUnit);
            }
        } else {
            List<OrgUnit> searchOrgUnitList = y9PlatformMotanReferer.getOrgUnitManager().treeSearch(tenantId, name, "tree_type_person");
            for (OrgUnit orgUnit : searchOrgUnitList) {
                // This is a plain substring test: with a bureau path "a,b", a unit at "a,b,c" is
                // kept and one at "a,x" is dropped.
                if(orgUnit.getGuidPath().contains(bureau.getGuidPath())){
                    orgUnitList.add(orgUnit);
                }
            }
        }
        return orgUnitList;
    }
}
