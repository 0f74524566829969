/*
 * Exposes SMS records for viewing and for paged listing. The two detail handlers load one record
 * through SmsDetailService, flatten it into a map with a formatted send time and 是/否 flags, and
 * put it in the model under sms for the smsDetail view. The list handlers are JSON endpoints that
 * pass filters and paging to SmsDetailService and return its map as the response. Every handler
 * catches and prints exceptions, so a failure yields an empty map or a view without the sms
 * attribute rather than an error response.
 */
package net.garvolor.controller;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import net.garvolor.entity.SmsDetail;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.SmsDetailService;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 短信列表controller
 * 
 * 
 */
@Controller
@RequestMapping(value = "/smsDetail")
public class SmsDetailController {

    @Resource(name = "smsDetailService")
    private SmsDetailService smsDetailService;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    PersonManager personManager;

    /**
     * Holds only the date pattern: each request builds its own formatter from sdf.toPattern(), so
     * this shared SimpleDateFormat, which is not thread-safe, is never itself used to format.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * @describe 获取短信详情
     * @param id
     * @param model
     * @return
     */
    @RequestMapping(value = "/open")
    public String getById(String id, Model model) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            SmsDetail smsDetail = smsDetailService.getById(id);
            // A null record or one with a blank id counts as not found; the view is still
            // returned, but without the sms attribute.
            if (null != smsDetail && StringUtils.isNotBlank(smsDetail.getId())) {
                map.put("id", smsDetail.getId());
                map.put("senderId", smsDetail.getSenderId());
                // The entity's receiverId is exposed under the key recipientId.
                map.put("recipientId", smsDetail.getReceiverId());
                map.put("mobile", smsDetail.getMobile());
                // Formats as yyyy-MM-dd HH:mm:ss, e.g. hour 14, minute 7, second 9 gives 14:07:09.
                // A null send time makes format throw, the catch swallows it, and the model ends
                // up without sms because addAttribute comes later.
                map.put("sendTime", new SimpleDateFormat(sdf.toPattern()).format(smsDetail.getSendTime()));
                map.put("receiver", smsDetail.getReceiver());
                map.put("smsContent", smsDetail.getSmsContent());
                map.put("sender", smsDetail.getSender());
                // Boolean flags become display text: true gives 是 and false gives 否; delay below
                // follows the same rule.
                map.put("sign", smsDetail.isSign() ? "是" : "否");
                map.put("source", smsDetail.getSource());
                map.put("delay", smsDetail.isDelay() ? "是" : "否");
                model.addAttribute("sms", map);
            }
        } catch (Exception e) {
            // Any failure is only printed; the handler still returns the detail view.
            e.printStackTrace();
        }
        return "sms/smsList/smsDetail";
    }

    /**
     * @describe 获取收件箱短信详情
     * @param id
     * @param model
     * @return
     */
    @RequestMapping(value = "/inboxOpen")
    public String inboxOpen(String id, Model model) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The current user's name and mobile are read before the try block, so a missing thread
        // person throws out of the handler instead of being caught.
        String receiver = Y9ThreadLocalHolder.getPerson().getName();
        String mobile = Y9ThreadLocalHolder.getPerson().getMobile();
        try {
            SmsDetail smsDetail = smsDetailService.getById(id);
            if (null != smsDetail && StringUtils.isNotBlank(smsDetail.getId())) {
                map.put("id", smsDetail.getId());
                map.put("senderId", smsDetail.getSenderId());
                map.put("recipientId", smsDetail.getReceiverId());
                // Unlike getById, the mobile and receiver shown here are the current user's, not
                // the values stored on the record.
                map.put("mobile", mobile);
                map.put("sendTime", new SimpleDateFormat(sdf.toPattern()).format(smsDetail.getSendTime()));
                map.put("receiver", receiver);
                map.put("smsContent", smsDetail.getSmsContent());
                map.put("sender", smsDetail.getSender());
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
     * @describe 获取所有的短信
     * @param page
     * @param rows
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/getAllList")
    public Map<String, Object> getAllList(Integer page, Integer rows) {
        // Starts as an empty map so that a service failure still returns {} as the JSON body.
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = smsDetailService.getAllList(page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * @describe 获取收件箱的短信
     * @param content
     * @param page
     * @param rows
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/getListByReceiver")
    public Map<String, Object> getListByReceiver(@RequestParam(required = false) String content, Integer page,
            Integer rows) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // The second argument is fixed at 1, and neither the current user nor a receiver
            // filter is passed, so what counts as the inbox is decided inside SmsDetailService.
            map = smsDetailService.getListByReceiver(content, 1, page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * @describe 根据条件获取短信
     * @param content
     * @param receiver
     * @param success
     * @param page
     * @param rows
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/getListBySuccess")
    public Map<String, Object> getListBySuccess(@RequestParam(required = false) String content,
            @RequestParam(required = false) String receiver, Integer success, Integer page, Integer rows) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // content, receiver and success may all be absent and are then passed on as null.
            map = smsDetailService.getListBySuccess(content, receiver, success, page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * @describe 获取延迟发送的短信
     * @param content
     * @param receiver
     * @param delay
     * @param page
     * @param rows
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/getListByDelay")
    public Map<String, Object> getListByDelay(@RequestParam(required = false) String content,
            @RequestParam(required = false) String receiver, boolean delay, Integer page, Integer rows) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // delay is a primitive boolean, so a request without that parameter binds it as false.
            map = smsDetailService.getListByDelay(content, receiver, delay, page, rows);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
