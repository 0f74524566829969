/*
 * Serves the SMS pages and JSON endpoints. It renders the edit and detail views, saves messages,
 * turns recipient selections into people with mobile numbers, and passes list queries to the
 * services. Sending, updating and cancelling deliver nothing here. Each of them builds an SmsEvent
 * with the tenant id, the current user's id, the message and a recipient set, and hands it to
 * Y9Context.publishEvent as CREATE, UPDATE or DELETE. Handlers that need the tenant or the current
 * person read them from Y9ThreadLocalHolder. Most handlers run their work in a try block that
 * prints any exception and reports failure through the returned map or an empty model, not through
 * an HTTP error.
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
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Util;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 短信信息表Controller
 *
 */
@Controller
@RequestMapping("/smsDetail")
public class SmsDetailController {

    @Autowired
    private SmsDetailService smsDetailService;

    @Autowired
    private CommonSmsService commonSmsService;

    @Autowired
    private SmsDetailPersonService smsDetailPersonService;

    /**
     * Supplies the department, custom-group and person managers that turn recipient selections
     * into Person objects.
     */
    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    /**
     * One formatter for send times in year-month-day hour:minute:second form, shared by all
     * requests; FastDateFormat is immutable, so concurrent calls can share the one instance.
     */
    private FastDateFormat sdf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * 编辑短信页面
     *
     * @param id 短信内容ID
     * @param model 模型
     * @return
     */
    @RequestMapping("/edit")
    public String sendSms(String id, Model model) {
        // The message is loaded by id, and its send time is formatted into sendTimeStr so the edit
        // view can show it as text.
        SmsDetail smsDetail = smsDetailService.getById(id);
        smsDetail.setSendTimeStr(sdf.format(smsDetail.getSendTime()));
        model.addAttribute("smsDetail", smsDetail);
        return "sms/send/edit";
    }

    /**
     * 保存短信信息
     *
     * @param smsDetail 短信内容
     * @return
     */
    @ResponseBody
    @RequestMapping("/save")
    public Map<String, Object> save(SmsDetail smsDetail) {
        Map<String, Object> map = new HashMap<>();
        try {
            SmsDetail savedSmsDetail = smsDetailService.save(smsDetail);
            // The event carries the saved instance returned by the service, not the bound form
            // object, and uses an empty recipient set.
            Y9Context.publishEvent(new SmsEvent(this, Y9ThreadLocalHolder.getTenantId(),
                Y9ThreadLocalHolder.getPerson().getId(), savedSmsDetail, new HashSet<>(), SmsEvent.Type.UPDATE));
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
     * 发送并且保存的功能
     *
     * @param smsDetail 短信信息
     * @param receiverId 接收人ID，格式为：类型:ID
     * @return
     */
    @ResponseBody
    @RequestMapping("/sendAndSave")
    public Map<String, Object> sendAndSave(SmsDetail smsDetail, String receiverId) {
        // Tenant and user are read before the try block; the user id scopes the custom-group
        // lookups below.
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        String userId = Y9ThreadLocalHolder.getPerson().getId();

        boolean success = true;
        Map<String, Object> map = new HashMap<>();

        // Recipients from all entries collect in one HashSet. A person is added only with a
        // non-blank mobile, except EditPerson entries, where the typed value itself is the mobile.
        Set<Person> personSet = new HashSet<>();
        try {

            // Each entry is split on colons. For example, "Department:d1" gives [Department, d1]
            // and adds the people getAllPersonsByDisabled returns for d1 with the flag false.
            // "CustomGroup:g1" expands the members of g1. "EditPerson:m:n" adds an ad-hoc person
            // with mobile m and name n. A bare "p1" has one part and is looked up as a person id.
            // A two-part entry with any other prefix, such as "Role:r1", matches no branch and is
            // skipped.
            List<String> receiverList = Y9Util.strToList(receiverId);
            for (String rId : receiverList) {
                String[] receiver = rId.split(":");
                // A Department entry with nothing after the colon splits to one element, so
                // receiver[1] throws; the catch then reports failure, and nothing is saved or
                // published.
                if (receiver[0].equals("Department")) {
                    List<Person> persons = y9PlatformMotanReferer.getDepartmentManager().getAllPersonsByDisabled(
                        Y9ThreadLocalHolder.getTenantId(), receiver[1], false);
                    for (Person person : persons) {
                        if (StringUtils.isNotBlank(person.getMobile())) {
                            personSet.add(person);
                        }
                    }
                } else if (receiver[0].equals("CustomGroup")) {
                    List<CustomGroupMember> groupMembers = y9PlatformMotanReferer.getCustomGroupManager()
                        .findCustomGroupMemberByGroupId(tenantId, userId, receiver[1]);
                    for (CustomGroupMember groupMember : groupMembers) {
                        // Group members are expanded one level only: Department members through
                        // getAllPersons, which takes no disabled flag, and Person members by id;
                        // other member types are ignored.
                        if (groupMember.getMemberType().equals("Department")) {
                            List<Person> persons = y9PlatformMotanReferer.getDepartmentManager().getAllPersons(
                                Y9ThreadLocalHolder.getTenantId(), groupMember.getMemberId());
                            for (Person person : persons) {
                                if (StringUtils.isNotBlank(person.getMobile())) {
                                    personSet.add(person);
                                }
                            }
                        } else if (groupMember.getMemberType().equals("Person")) {
                            Person person = y9PlatformMotanReferer.getPersonManager().getPersonById(tenantId,
                                groupMember.getMemberId());
                            // The lookup may return null or a person with a blank id; both are
                            // dropped, and so are people without a mobile.
                            if (person != null && StringUtils.isNotBlank(person.getId())
                                && StringUtils.isNotBlank(person.getMobile())) {
                                personSet.add(person);
                            }
                        }
                    }
                } else if (receiver[0].equals("EditPerson")) {
                    if (StringUtils.isNotBlank(receiver[1])) {
                        // The typed mobile also serves as the id. A third part, if present,
                        // becomes the name; otherwise the name is empty.
                        Person person = new Person();
                        person.setMobile(receiver[1]);
                        person.setName(receiver.length > 2 ? receiver[2] : "");
                        person.setId(receiver[1]);
                        personSet.add(person);
                    }
                } else if (receiver.length == 1) {
                    Person person = y9PlatformMotanReferer.getPersonManager().getPersonById(tenantId, receiver[0]);
                    if (person != null && StringUtils.isNotBlank(person.getId())
                        && StringUtils.isNotBlank(person.getMobile())) {
                        personSet.add(person);
                    }
                }
            }

            // Saving happens only after every entry is resolved without an exception, so a failed
            // lookup leaves no saved message and no event. The CREATE event carries the collected
            // recipients, which can be empty if no entry qualified.
            SmsDetail savedSmsDetail = commonSmsService.save(smsDetail);
            Y9Context.publishEvent(new SmsEvent(this, Y9ThreadLocalHolder.getTenantId(),
                Y9ThreadLocalHolder.getPerson().getId(), savedSmsDetail, personSet, SmsEvent.Type.CREATE));
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        map.put("msg", success ? "发送成功" : "发送失败！");
        map.put("success", success);
        return map;
    }

    /**
     * 取消一条定时短信。
     *
     * @param id 短信ID
     * @return
     */
    @ResponseBody
    @RequestMapping("/cancelTimedSend")
    public Map<String, Object> cancelTimedSend(String id) {
        boolean success = true;
        Map<String, Object> map = new HashMap<>();
        try {
            // Cancelling only publishes a DELETE event with a SmsDetail built from the id alone
            // and deletes nothing here, so success means only that the publish call returned
            // without throwing.
            Y9Context.publishEvent(new SmsEvent(this, Y9ThreadLocalHolder.getTenantId(),
                Y9ThreadLocalHolder.getPerson().getId(), new SmsDetail(id), new HashSet<>(), SmsEvent.Type.DELETE));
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
     * 打开短信详情页面。
     *
     * @param id 短信ID
     * @param model 模型
     * @return
     */
    @RequestMapping("/open")
    public String getById(String id, Model model) {
        // The view gets a flat map of display strings instead of the entity. If the message is
        // missing, has a blank id, or anything throws, no "sms" attribute is set, yet the same
        // view is returned.
        Map<String, Object> map = new HashMap<>();
        try {
            SmsDetail smsDetail = smsDetailService.getById(id);
            List<SmsDetailPerson> smsDetailPersonList = this.smsDetailPersonService.findBySmsDetailId(id);
            if (smsDetail != null && StringUtils.isNotBlank(smsDetail.getId())) {
                map.put("id", smsDetail.getId());
                map.put("senderId", smsDetail.getSenderId());

                // Mobiles and receiver names are joined from the same list in the same order, so
                // position i in each string belongs to the same recipient. For example, (A, m1)
                // and (B, m2) give mobile "m1,m2" and receiver "A,B"; an empty list gives two
                // empty strings.
                String mobileStr = smsDetailPersonList.stream().map(SmsDetailPerson::getMobile)
                    .collect(Collectors.joining(","));
                map.put("mobile", mobileStr);

                map.put("sendTime", sdf.format(smsDetail.getSendTime()));
                String receiverStr = smsDetailPersonList.stream().map(SmsDetailPerson::getReceiver)
                    .collect(Collectors.joining(","));
                map.put("receiver", receiverStr);
                map.put("smsContent", smsDetail.getSmsContent());
                map.put("sender", smsDetail.getSender());
                // The booleans sign and delay become the yes/no labels 是 or 否 for display.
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
     * 打开收件箱中的短信。
     *
     * @param id 收件记录ID
     * @param model 模型
     * @return
     */
    @RequestMapping("/inboxOpen")
    public String inboxOpen(String id, Model model) {
        // Here id names a recipient record, not a message; the shared fields are read through its
        // parent SmsDetail.
        Map<String, Object> map = new HashMap<>();
        // The receiver name and mobile shown come from the logged-in person, not from the record,
        // and are read before the try block.
        String receiver = Y9ThreadLocalHolder.getPerson().getName();
        String mobile = Y9ThreadLocalHolder.getPerson().getMobile();
        try {
            SmsDetailPerson smsDetail = smsDetailPersonService.findById(id);
            if (smsDetail != null && StringUtils.isNotBlank(smsDetail.getId())) {
                // Under the key "id" this view gets the recipient record's id, while the open
                // handler puts the message id under the same key.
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
     * 根据收件人获取短信的列表。
     *
     * @param content 内容
     * @param page 第几页
     * @param rows 多少行
     * @return
     */
    @ResponseBody
    @RequestMapping("/getListByReceiver")
    public Map<String, Object> getListByReceiver(@RequestParam(required = false) String content, Integer page,
        Integer rows) {
        Map<String, Object> map = new HashMap<>();
        try {
            // On success the service's map replaces the empty one. On failure the empty map is
            // returned, so the client gets neither rows nor an error flag.
            map = smsDetailPersonService.getListByReceiver(content, page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 根据发送状态获取短信列表。
     *
     * @param content 内容
     * @param receiver 收件人
     * @param success 发送状态
     * @param page 第几页
     * @param rows 多少行
     * @return
     */
    @ResponseBody
    @RequestMapping("/getListBySuccess")
    public Map<String, Object> getListBySuccess(@RequestParam(required = false) String content,
        @RequestParam(required = false) String receiver, Integer success, Integer page, Integer rows) {
        Map<String, Object> map = new HashMap<>();
        try {
            // As in getListByReceiver, a failure returns an empty map with no success flag.
            map = smsDetailService.getListBySuccess(content, receiver, success, page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 获取定时短信列表。
     *
     * @param content 内容
     * @param receiver 接收人
     * @param delay 是否延迟发送
     * @param page 第几页
     * @param rows 多少行
     * @return
     */
    @ResponseBody
    @RequestMapping("/getListByDelay")
    public Map<String, Object> getListByDelay(@RequestParam(required = false) String content,
        @RequestParam(required = false) String receiver, boolean delay, Integer page, Integer rows) {
        Map<String, Object> map = new HashMap<>();
        try {
            // Failures likewise return an empty map; the content and receiver filters may be null
            // because they are optional.
            map = smsDetailService.getListByDelay(content, receiver, delay, page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
