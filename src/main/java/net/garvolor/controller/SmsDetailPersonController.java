/*
 * Manages the receivers of one SMS: a page that carries the message id, a JSON list of its
 * SmsDetailPerson rows, bulk delete by id, and adding receivers. Adding parses the same kinds of
 * entries as sendAndSave in SmsDetailController. It expands departments and custom groups into
 * people who have a mobile, loads the message, and hands both to SmsDetailPersonService.save. No
 * event is published here. The JSON endpoints catch exceptions and report a message instead.
 */
package net.garvolor.controller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garvolor.entity.SmsDetail;
import net.garvolor.entity.SmsDetailPerson;
import net.garvolor.model.CustomGroupMember;
import net.garvolor.model.Person;
import net.garvolor.service.SmsDetailPersonService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 短信明细(人员)
 */
@Controller
@RequestMapping(value = "/smsDetailPerson")
public class SmsDetailPersonController {

    @Autowired
    private SmsDetailService smsDetailService;
    @Autowired
    private SmsDetailPersonService smsDetailPersonService;
    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    /**
     * 打开可编辑收信人页面
     *
     * @param smsDetailId 短信id
     */
    @RequestMapping(value = "/listPage")
    public String smsInbox(String smsDetailId, Model model) {
        // No lookup happens here. The id is handed to the view as given.
        model.addAttribute("smsDetailId", smsDetailId);
        return "sms/smsList/detailPersonList";
    }

    @RequestMapping(value = "/list")
    @ResponseBody
    public Map<String, Object> getCalendarListByShareId(String smsDetailId) {
        Map<String, Object> returnMap = new HashMap<>(16);
        try {
            List<SmsDetailPerson> workCalendarShareList = smsDetailPersonService.findBySmsDetailId(smsDetailId);
            // Success is signalled by code 0 with count and data. On failure only msg is set, with
            // no code, count or data.
            returnMap.put("code", 0);
            returnMap.put("msg", "获取列表成功");
            returnMap.put("count", workCalendarShareList.size());
            returnMap.put("data", workCalendarShareList);
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("msg", "获取列表失败");
        }
        return returnMap;
    }

    @ResponseBody
    @RequestMapping(value = "/delete")
    public Map<String, Object> delete(@RequestParam(value = "ids[]") List<String> idList) {
        Map<String, Object> returnMap = new HashMap<>(16);
        try {
            smsDetailPersonService.delete(idList);
            returnMap.put("success", true);
            returnMap.put("msg", "删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "删除失败");
        }
        return returnMap;
    }

    /**
     * 添加收信人员
     *
     * @param smsDetailId 短信id
     * @param idList      人员id
     */
    @ResponseBody
    @RequestMapping(value = "/add")
    public Map<String, Object> add(String smsDetailId, @RequestParam(value = "ids[]") List<String> idList) {
        String tenantId = Y9LoginPersonHolder.getTenantId();
        String userId = Y9LoginPersonHolder.getPersonId();
        boolean success = true;
        Map<String, Object> map = new HashMap<>(16);
        Set<Person> personSet = new HashSet<>();
        try {
            // Entries are parsed as in sendAndSave, with two differences: a top-level Department
            // uses getAllPersons, and an EditPerson entry gets no id.
            for (String orgUnitId : idList) {
                String[] receiver = orgUnitId.split(":");
                if (receiver[0].equals("Department")) {
                    List<Person> persons = y9PlatformMotanReferer.getDepartmentManager().getAllPersons(Y9LoginPersonHolder.getTenantId(), receiver[1]);
                    for (Person person : persons) {
                        if (StringUtils.isNotBlank(person.getMobile())) {
                            personSet.add(person);
                        }
                    }
                } else if (receiver[0].equals("CustomGroup")) {
                    // The group lookup is scoped to the current tenant and user. Members of types
                    // other than Department and Person are ignored.
                    List<CustomGroupMember> groupMembers = y9PlatformMotanReferer.getCustomGroupManager().findCustomGroupMemberByGroupId(tenantId, userId, receiver[1]);
                    for (CustomGroupMember groupMember : groupMembers) {
                        if (groupMember.getMemberType().equals("Department")) {
                            List<Person> persons = y9PlatformMotanReferer.getDepartmentManager().getAllPersons(Y9LoginPersonHolder.getTenantId(), groupMember.getMemberId());
                            for (Person person : persons) {
                                if (StringUtils.isNotBlank(person.getMobile())) {
                                    personSet.add(person);
                                }
                            }
                        } else if (groupMember.getMemberType().equals("Person")) {
                            Person person = y9PlatformMotanReferer.getPersonManager().getPersonById(tenantId, groupMember.getMemberId());
                            if (person != null && StringUtils.isNotBlank(person.getId()) && StringUtils.isNotBlank(person.getMobile())) {
                                personSet.add(person);
                            }
                        }
                    }
                } else if (receiver[0].equals("EditPerson")) { // 发送短信：收件人输入框
                    if (StringUtils.isNotBlank(receiver[1])) {
                        // No id is set on this ad-hoc person, so it carries only the mobile and
                        // the name, which is empty when absent.
                        Person person = new Person();
                        person.setMobile(receiver[1]);
                        person.setName(receiver.length > 2 ? receiver[2] : "");
                        personSet.add(person);
                    }
                } else {
                    // This handles a bare person id. Entries with a colon and an unknown type are
                    // skipped.
                    if(receiver.length == 1){
                        Person person = y9PlatformMotanReferer.getPersonManager().getPersonById(tenantId, receiver[0]);
                        if (person != null && StringUtils.isNotBlank(person.getId()) && StringUtils.isNotBlank(person.getMobile())) {
                            personSet.add(person);
                        }
                    }
                }
            }
            // The message is loaded only after every entry resolves. Its result goes to save
            // without a null check, together with a personSet that may be empty.
            SmsDetail smsDetail = smsDetailService.getById(smsDetailId);
            smsDetailPersonService.save(smsDetail, personSet);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        map.put("msg", success ? "添加成功" : "添加失败！");
        map.put("success", success);
        return map;
    }
}
