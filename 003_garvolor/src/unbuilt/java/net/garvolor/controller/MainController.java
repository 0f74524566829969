/*
 * Spring MVC controller for the SMS web pages. Most handlers only return a view template name. The
 * main page handler fills the model with the logged-in user's name, the name of their bureau and
 * the home base URL. The send page handler loads a saved draft or starts a blank one. Logout
 * invalidates the session and returns a JSON map. Handlers that read user data depend on
 * Y9LoginUserHolder already holding the current user and tenant for the request.
 */
package net.garvolor.controller;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import net.garvolor.api.platform.org.OrgUnitApi;
import net.garvolor.entity.SmsDraft;
import net.garvolor.model.platform.OrgUnit;
import net.garvolor.model.user.UserInfo;
import net.garvolor.service.SmsDraftService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginUserHolder;
import net.garvolor.y9.configuration.Y9Properties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import y9.client.rest.platform.org.PersonApiClient;

/**
 * 应用登录后的主页控制
 *
 */
@Controller
@RequestMapping
public class MainController {

    /**
     * Supplies the home base URL that managerIndex places in the model as serverName.
     */
    @Autowired
    Y9Properties y9config;

    @Autowired
    SmsDraftService smsDraftService;

    @Autowired
    private PersonApiClient personManager;
    
    /**
     * Used by managerIndex to resolve the bureau of the logged-in person.
     */
    @Autowired
    private OrgUnitApi orgUnitApi;

    @RequestMapping("/main/commonSentencePage")
    public String commonSentencePage() {
        return "test/commonSentenceIndex";
    }

    @RequestMapping("/main/delayList")
    public String delayList(Model model) {
        return "sms/smsList/delayList";
    }

    @RequestMapping("/main/doneList")
    public String doneList(Model model) {
        return "sms/smsList/doneList";
    }

    @ResponseBody
    @RequestMapping(value = "/logout", method = RequestMethod.GET)
    public Map<String, Object> logout(HttpServletRequest request, HttpSession session) {
        // Because of @ResponseBody, this map is serialized as the response body, so the client
        // receives the logout URL under rc7LogoutUrl and a success flag.
        Map<String, Object> map = new HashMap<>();
        if (session != null) {
            // Invalidating drops all server-side session attributes before the response is built;
            // success is reported as true whether or not a session was present.
            session.invalidate();
        }
        map.put("rc7LogoutUrl", Y9Context.getLogoutUrl());
        map.put("success", true);
        return map;
    }

    @RequestMapping("/index")
    public String managerIndex(Model model) {
        // Expects a logged-in user in the holder, since its name and person id are read without a
        // null check.
        UserInfo userInfo = Y9LoginUserHolder.getUserInfo();
        model.addAttribute("userName", userInfo.getName());
        
        // The bureau is looked up by tenant and person id, and getData unwraps the API response;
        // its name is exposed to the view as deptName.
        OrgUnit orgUnit=orgUnitApi.getBureau(Y9LoginUserHolder.getTenantId(), userInfo.getPersonId()).getData();
        model.addAttribute("deptName", orgUnit.getName());
        model.addAttribute("serverName", y9config.getCommon().getHomeBaseUrl());

        return "/sms/index";
    }

    @RequestMapping("/main/sendSms")
    public String sendSms(@RequestParam(required = false) String draftId, Model model) {
        SmsDraft smsDraft;
        // An absent or blank draftId, including whitespace only, takes the else branch and yields
        // an empty draft for a new message.
        if (StringUtils.isNotBlank(draftId)) {
            smsDraft = smsDraftService.findById(draftId);
            if (smsDraft.getSendTime() != null) {
                // The stored send time is rendered as a 24-hour yyyy-MM-dd HH:mm:ss string for the
                // form; a null send time leaves sendTimeStr unset.
                smsDraft.setSendTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(smsDraft.getSendTime()));
            }
        } else {
            smsDraft = new SmsDraft();
        }
        // Both branches bind the same attribute name, so the one form view serves both creating
        // and modifying.
        model.addAttribute("smsDraft", smsDraft);
        return "sms/send/newOrModify";
    }

    @RequestMapping("/main/smsInbox")
    public String smsInbox(Model model) {
        return "sms/smsList/inboxList";
    }

    @RequestMapping("/main/undoList")
    public String undoList(Model model) {
        return "sms/smsList/undoList";
    }
}
