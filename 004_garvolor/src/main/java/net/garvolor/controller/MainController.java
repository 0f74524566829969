package net.garvolor.controller;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.garvolor.entity.SmsDraft;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.service.SmsDraftService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping
@Controller
public class MainController {

    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    @Autowired
    Y9ConfigurationProperties y9config;

    @Autowired
    SmsDraftService smsDraftService;

    @RequestMapping(value = "/index")
    public String managerIndex(Model model) {
        Person person = Y9LoginPersonHolder.getPerson();
        model.addAttribute("userName", person.getName());
        OrgUnit orgUnit = y9PlatformMotanReferer.getPersonManager().getBureau(Y9LoginPersonHolder.getTenantId(), person.getId());
        model.addAttribute("deptName", orgUnit.getName());
        model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
        return "/sms/index";
    }

    /**
     * 使session失效并返回登出地址
     */
    @ResponseBody
    @RequestMapping(value = "/logout", method = RequestMethod.GET)
    public Map<String, Object> logout(HttpServletRequest request, HttpSession session) {
        Map<String, Object> map = new HashMap<>();
        if (session != null) {
            // 让session失效
            session.invalidate();
        }
        map.put("rc7LogoutUrl", Y9Context.getLogoutUrl());
        map.put("success", true);
        return map;
    }

    @RequestMapping(value = "/main/sendSms")
    public String sendSms(@RequestParam(required = false) String draftId, Model model) {
        SmsDraft smsDraft;
        if (StringUtils.isNotBlank(draftId)) {
            smsDraft = smsDraftService.findById(draftId);
            if (smsDraft.getSendTime() != null) {
                smsDraft.setSendTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(smsDraft.getSendTime()));
            }
        } else {
            smsDraft = new SmsDraft();
        }
        model.addAttribute("smsDraft", smsDraft);
        return "sms/send/newOrModify";
    }

    @RequestMapping(value = "/main/smsInbox")
    public String smsInbox(Model model) {
        return "sms/smsList/inboxList";
    }

    @RequestMapping(value = "/main/doneList")
    public String doneList(Model model) {
        return "sms/smsList/doneList";
    }

    @RequestMapping(value = "/main/undoList")
    public String undoList(Model model) {
        return "sms/smsList/undoList";
    }

    @RequestMapping(value = "/main/delayList")
    public String delayList(Model model) {
        return "sms/smsList/delayList";
    }

    @RequestMapping(value = "/main/commonSentencePage")
    public String commonSentencePage() {
        return "test/commonSentenceIndex";
    }

}
