/*
 * Serves the SMS pages and JSON endpoints for editing a scheduled message, saving it, sending it
 * to a resolved set of receivers, cancelling a timed send, opening sent or received messages, and
 * paged listings. Writes go through SmsDetailService or CommonSmsService. Each write is then
 * announced by publishing an SmsEvent through Y9Context, carrying the tenant and person from
 * Y9LoginPersonHolder and the type UPDATE, CREATE or DELETE. Reads go through SmsDetailService and
 * SmsDetailPersonService, and the results are reshaped into a map for the view. JSON endpoints
 * wrap their service calls in a catch-all that prints the exception and answers with a failure
 * flag or an empty map.
 */
package net.garvolor.controller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.entity.SmsDetail;
import net.garvolor.entity.SmsDetailPerson;
import net.garvolor.event.SmsEvent;
import net.garvolor.model.CustomGroupMember;
import net.garvolor.model.Person;
import net.garvolor.service.CommonSmsService;
import net.garvolor.service.SmsDetailPersonService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9Util;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/smsDetail")
public class SmsDetailController {

    @Autowired
    private SmsDetailService smsDetailService;
    @Autowired
    private CommonSmsService commonSmsService;
    @Autowired
    private SmsDetailPersonService smsDetailPersonService;
    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    /**
     * All requests to this controller bean share this one instance. FastDateFormat is thread-safe,
     * so concurrent calls can use it. The pattern gives year-month-day followed by 24-hour time to
     * the second.
     */
    private FastDateFormat sdf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * 编辑定时发送短信
     *
     * @param id 短信id
     * @return 短信编辑页面
     */
    @RequestMapping(value = "/edit")
    public String sendSms(String id, Model model) {
        // There is no try block here. If getById returns null, or the send time is null, the
        // exception reaches Spring instead of rendering the page.
        SmsDetail smsDetail = smsDetailService.getById(id);
        // The form shows the send time as text in sdf's pattern, so it is formatted into
        // sendTimeStr before the entity goes to the model.
        smsDetail.setSendTimeStr(sdf.format(smsDetail.getSendTime()));
        model.addAttribute("smsDetail", smsDetail);
        return "sms/send/edit";
    }

    /**
     * 保存编辑的短信
     *
     * @param smsDetail 短信对象
     */
    @ResponseBody
    @RequestMapping(value = "/save")
    public Map<String, Object> save(SmsDetail smsDetail) {
        Map<String, Object> map = new HashMap<>(16);
        try {
            // The event is built from the entity returned by save, so listeners receive what was
            // stored rather than the request-bound object.
            SmsDetail savedSmsDetail = smsDetailService.save(smsDetail);

            // The receiver set is empty here, so only the message itself is passed along with the
            // UPDATE.
            Y9Context.publishEvent(new SmsEvent(this,
                            Y9LoginPersonHolder.getTenantId(),
                            Y9LoginPersonHolder.getPersonId(),
                            savedSmsDetail,
                            new HashSet<>(),
                            SmsEvent.Type.UPDATE));
            map.put("msg", "保存成功");
            map.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            map.put("msg", "保存失败！");
            map.put("success", false);
        }
        return map;
    }

    /**
     * 发送短信并保存
     *
     * @param smsDetail 短信对象
     * @param receiverId 收信人id
     */
    @ResponseBody
    @RequestMapping(value = "/sendAndSave")
    public Map<String, Object> sendAndSave(SmsDetail smsDetail, String receiverId) {
        // Tenant and person are read once and reused for the custom group and person lookups.
        // Department lookups and the event read the holder again.
        String tenantId = Y9LoginPersonHolder.getTenantId();
        String userId = Y9LoginPersonHolder.getPersonId();
        boolean success = true;
        Map<String, Object> map = new HashMap<>(16);
        // Receivers from every entry gather in this set. Whether two equal people collapse into
        // one depends on Person's equals and hashCode.
        Set<Person> personSet = new HashSet<>();
        try {
            // Each entry is Department:ID, CustomGroup:ID, EditPerson:MOBILE with an optional
            // :NAME, or a bare person id. For example, "Department:d1" expands to d1's people. A
            // typed entry with nothing after the colon throws ArrayIndexOutOfBoundsException,
            // which the catch below reports as a failed send.
            List<String> receiverList = Y9Util.strToList(receiverId);
            for (String rId : receiverList) {
                String[] receiver = rId.split(":");
                if (receiver[0].equals("Department")) {
                    // Passes false as the disabled argument. People with a blank mobile are
                    // dropped, since there is no number to send to.
                    List<Person> persons =
                            y9PlatformMotanReferer.getDepartmentManager().getAllPersonsByDisabled(Y9LoginPersonHolder.getTenantId(),
                                    receiver[1], false);
                    for (Person person : persons) {
                        if (StringUtils.isNotBlank(person.getMobile())) {
                            personSet.add(person);
                        }
                    }
                } else if (receiver[0].equals("CustomGroup")) {
                    // The group lookup is scoped to the current user as well as the tenant. Each
                    // member is expanded by its type, and members of any other type are ignored.
                    List<CustomGroupMember> groupMembers = y9PlatformMotanReferer.getCustomGroupManager().findCustomGroupMemberByGroupId(tenantId, userId, receiver[1]);
                    for (CustomGroupMember groupMember : groupMembers) {
                        if (groupMember.getMemberType().equals("Department")) {
                            // Department members inside a group use getAllPersons, not the
                            // getAllPersonsByDisabled call used for a top-level Department entry.
                            List<Person> persons = y9PlatformMotanReferer.getDepartmentManager().getAllPersons(Y9LoginPersonHolder.getTenantId(), groupMember.getMemberId());
                            for (Person person : persons) {
                                if (StringUtils.isNotBlank(person.getMobile())) {
                                    personSet.add(person);
                                }
                            }
                        } else if (groupMember.getMemberType().equals("Person")) {
                            Person person = y9PlatformMotanReferer.getPersonManager().getPersonById(tenantId, groupMember.getMemberId());
                            // A person is added only if found and only if both the id and the
                            // mobile are non-blank.
                            if (person != null && StringUtils.isNotBlank(person.getId()) && StringUtils.isNotBlank(person.getMobile())) {
                                personSet.add(person);
                            }
                        }
                    }
                } else if (receiver[0].equals("EditPerson")) { // 发送短信：收件人输入框
                    if (StringUtils.isNotBlank(receiver[1])) {
                        // This builds an ad-hoc receiver from the typed mobile, outside the org
                        // data. The name is empty when no third part follows.
                        Person person = new Person();
                        person.setMobile(receiver[1]);
                        person.setName(receiver.length > 2 ? receiver[2] : "");
                        person.setId(receiver[1]); // 以手机号作为人员id
                        personSet.add(person);
                    }
                } else {
                    // This handles a bare id with no colon. Entries whose type is unknown and that
                    // contain a colon reach this branch and are ignored.
                    if(receiver.length == 1){
                        Person person = y9PlatformMotanReferer.getPersonManager().getPersonById(tenantId, receiver[0]);
                        if (person != null && StringUtils.isNotBlank(person.getId()) && StringUtils.isNotBlank(person.getMobile())) {
                            personSet.add(person);
                        }
                    }
                }
            }
            // The save happens only after every entry resolves, so a lookup failure above skips
            // both the save and the event. personSet may be empty at this point.
            SmsDetail savedSmsDetail = commonSmsService.save(smsDetail);

            // The resolved people travel only in this CREATE event, because the save above takes
            // just the message.
            Y9Context.publishEvent(new SmsEvent(this,
                    Y9LoginPersonHolder.getTenantId(),
                    Y9LoginPersonHolder.getPersonId(),
                    savedSmsDetail,
                    personSet,
                    SmsEvent.Type.CREATE));
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        map.put("msg", success ? "发送成功" : "发送失败！");
        map.put("success", success);
        return map;
    }

    /**
     * 取消定时发送
     *
     * @param id 短信id
     */
    @ResponseBody
    @RequestMapping(value = "/cancelTimedSend")
    public Map<String, Object> cancelTimedSend(String id) {
        boolean success = true;
        Map<String, Object> map = new HashMap<>(16);
        try {
            // Nothing is loaded or removed here. A DELETE event is published with a SmsDetail
            // built from the id alone, so the call reports success unless publishEvent throws.
            Y9Context.publishEvent(new SmsEvent(this,
                    Y9LoginPersonHolder.getTenantId(),
                    Y9LoginPersonHolder.getPersonId(),
                    new SmsDetail(id),
                    new HashSet<>(),
                    SmsEvent.Type.DELETE));
            map.put("msg", "取消成功");
        } catch (Exception e) {
            e.printStackTrace();
            map.put("msg", "取消失败");
            success = false;
        }
        map.put("success", success);
        return map;
    }

    /**
     * 根据id获取短信并打开短信内容界面
     *
     * @param id 短信id
     * @return 短信内容界面
     */
    @RequestMapping(value = "/open")
    public String getById(String id, Model model) {
        Map<String, Object> map = new HashMap<>(16);
        try {
            SmsDetail smsDetail = smsDetailService.getById(id);
            // The receivers are loaded before the existence check, so this query runs even for an
            // unknown id.
            List<SmsDetailPerson> smsDetailPersonList = smsDetailPersonService.findBySmsDetailId(id);
            // The model gets an sms attribute only when the message exists. Otherwise the same
            // view is returned without it.
            if (smsDetail != null && StringUtils.isNotBlank(smsDetail.getId())) {
                map.put("id", smsDetail.getId());
                map.put("senderId", smsDetail.getSenderId());
                // mobile and receiver are joined from the same list in the same order, so the i-th
                // value in each string belongs to one receiver. Two receivers give "m1,m2" and
                // "r1,r2".
                String mobileStr = smsDetailPersonList.stream().
                        map(SmsDetailPerson::getMobile).
                        collect(Collectors.joining(","));
                map.put("mobile", mobileStr);
                map.put("sendTime", sdf.format(smsDetail.getSendTime()));
                String receiverStr = smsDetailPersonList.stream().
                        map(SmsDetailPerson::getReceiver).
                        collect(Collectors.joining(","));
                map.put("receiver", receiverStr);
                map.put("smsContent", smsDetail.getSmsContent());
                map.put("sender", smsDetail.getSender());
                // Boolean flags are shown as 是 or 否.
                map.put("sign", smsDetail.isSign() ? "是" : "否");
                map.put("source", smsDetail.getSource());
                map.put("delay", smsDetail.isDelay() ? "是" : "否");
                model.addAttribute("sms", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "sms/smsList/smsDetail";
    }

    /**
     * 打开收件箱内容界面
     *
     * @param id 短信id
     * @return 短信内容界面
     */
    @RequestMapping(value = "/inboxOpen")
    public String inboxOpen(String id, Model model) {
        Map<String, Object> map = new HashMap<>(11);
        // The receiver name and mobile come from the logged-in person, not from the stored record.
        // They are read outside the try, so a failure here is not caught.
        String receiver = Y9LoginPersonHolder.getPerson().getName();
        String mobile = Y9LoginPersonHolder.getPerson().getMobile();
        try {
            // Here the id is a SmsDetailPerson id. The message fields below come from the
            // SmsDetail that this record points to.
            SmsDetailPerson smsDetail = smsDetailPersonService.findById(id);
            if (smsDetail != null && StringUtils.isNotBlank(smsDetail.getId())) {
                map.put("id", smsDetail.getId());
                map.put("senderId", smsDetail.getSmsDetail().getSenderId());
                map.put("mobile", mobile);
                map.put("sendTime", sdf.format(smsDetail.getSmsDetail().getSendTime()));
                map.put("receiver", receiver);
                map.put("smsContent", smsDetail.getSmsDetail().getSmsContent());
                map.put("sender", smsDetail.getSmsDetail().getSender());
                map.put("sign", smsDetail.getSmsDetail().isSign() ? "是" : "否");
                map.put("source", smsDetail.getSmsDetail().getSource());
                map.put("delay", smsDetail.getSmsDetail().isDelay() ? "是" : "否");
                model.addAttribute("sms", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "sms/smsList/smsDetail";
    }

    /**
     * 获取收件箱
     *
     * @param content 短信内容
     * @param page    当前页
     * @param rows    每页条数
     */
    @ResponseBody
    @RequestMapping(value = "/getListByReceiver")
    public Map<String, Object> getListByReceiver(@RequestParam(required = false) String content, Integer page, Integer rows) {
        // The map starts empty, so a service failure still returns a JSON object, just without
        // list data.
        Map<String, Object> map = new HashMap<>(3);
        try {
            map = smsDetailPersonService.getListByReceiver(content, page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取发件箱
     *
     * @param page    当前页
     * @param rows    每页条数
     */
    @ResponseBody
    @RequestMapping(value = "/getListBySuccess")
    public Map<String, Object> getListBySuccess(@RequestParam(required = false) String content, @RequestParam(required = false) String receiver, Integer success, Integer page, Integer rows) {
        Map<String, Object> map = new HashMap<>(3);
        try {
            // content and receiver may be absent. success, page and rows are passed to the service
            // unchanged, including when they are null.
            map = smsDetailService.getListBySuccess(content, receiver, success, page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取全部短信（按发送时间倒序）
     *
     * @param page    当前页
     * @param rows    每页条数
     */
    @ResponseBody
    @RequestMapping(value = "/getAllList")
    public Map<String, Object> getAllList(Integer page, Integer rows) {
        Map<String, Object> map = new HashMap<>(3);
        try {
            // Same empty-map fallback as the other listings. Any ordering comes from the service.
            map = smsDetailService.getAllList(page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取定时发送单
     *
     * @param page    当前页
     * @param rows    每页条数
     */
    @ResponseBody
    @RequestMapping(value = "/getListByDelay")
    public Map<String, Object> getListByDelay(@RequestParam(required = false)String content, @RequestParam(required = false) String receiver, boolean delay, Integer page, Integer rows) {
        Map<String, Object> map = new HashMap<>(3);
        try {
            // delay is a primitive boolean, so Spring binds a missing parameter as false.
            map = smsDetailService.getListByDelay(content, receiver, delay, page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
