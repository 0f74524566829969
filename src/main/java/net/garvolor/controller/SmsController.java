/*
 * Same send-and-record flow as Sms4WSDLController, but through SendSmsService. Each handler sends
 * to one number or a list, saves one SmsDetailService record with status 0 on success or -1 on
 * failure, and returns the send result. Unlike that controller, it reads the system name inside
 * the try block, after the send.
 */
package net.garvolor.controller;

import java.util.List;

import javax.annotation.Resource;

import net.garvolor.service.SendSmsService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Util;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 短信接口
 * 
 * 
 */
@Controller
@RequestMapping(value = "/sms")
public class SmsController {

    @Resource(name = "sendSmsService")
    private SendSmsService sendSmsService;

    @Resource(name = "smsDetailService")
    private SmsDetailService smsDetailService;

    @ResponseBody
    @RequestMapping("/sendSms")
    public boolean sendSms(String mobile, String smsContent) {
        // A thread-bound tenant and person are required; a missing person throws before the try
        // and is not turned into false.
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        String userId = Y9ThreadLocalHolder.getPerson().getId();
        boolean b = false;
        try {
            // A throwing send skips the record entirely and returns false; a throwing save after a
            // successful send still returns true.
            b = sendSmsService.sms(mobile, smsContent);
            // Read only after the send and inside the try, so any exception here is caught, no
            // record is saved, and the send result already held in b is returned.
            String systemCName = Y9Context.getProperty("y9.app.processAdmin.systemCNName");
            if (b) {
                smsDetailService.save(tenantId, userId, mobile, smsContent, systemCName, 0, null); // 发送成功保存短信
            } else {
                smsDetailService.save(tenantId, userId, mobile, smsContent, systemCName, -1, null); // 发送失败保存短信
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    @ResponseBody
    @RequestMapping("/sendSmsList")
    public boolean sendSmsList(@RequestParam("mobileList") List<String> mobileList, String smsContent) {
        // 发送短信
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        String userId = Y9ThreadLocalHolder.getPerson().getId();
        boolean b = false;
        try {
            b = sendSmsService.smsList(mobileList, smsContent);
            // All numbers go into one comma-joined string, so a batch send produces a single
            // record rather than one per number.
            String mobiles = Y9Util.join(mobileList, ",");
            String systemCName = Y9Context.getProperty("y9.app.processAdmin.systemCNName");
            if (b) {
                smsDetailService.save(tenantId, userId, mobiles, smsContent, systemCName, 0, null); // 发送成功保存短信
            } else {
                smsDetailService.save(tenantId, userId, mobiles, smsContent, systemCName, -1, null); // 发送失败保存短信
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
