/*
 * Handles the main pages of the SMS and mail front end. It renders index pages with the user's
 * name, bureau and SSO server name, ends sessions on logout, opens the draft editor and returns
 * the various list views. It also runs a bulk job that creates a mail-server account for each
 * active platform person. Identity comes from Y9LoginPersonHolder in some handlers and from
 * Y9ThreadLocalHolder in others, and the two mail settings injected through @Value are read only
 * by syncUsers.
 */
package net.garvolor.controller;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.garvolor.entity.SmsDraft;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.service.JamesUserService;
import net.garvolor.service.SmsDraftService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9Context;
import net.garvolor.util.ConvertPinYin;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

/**
 * There is no class-level prefix, so each handler declares its full path.
 */
@RequestMapping
@Controller
public class MainController {

    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    /**
     * Used only to read the SSO server name shown on the index pages.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    @Autowired
    SmsDraftService smsDraftService;

    /**
     * Creates the mail accounts in syncUsers.
     */
    @Autowired
    JamesUserService jamesUserService;

    /**
     * The domain placed after '@' in every synced mailbox address.
     */
    @Value("${y9.app.email.host}")
    private String host;

    /**
     * The initial password given to every account that syncUsers creates.
     */
    @Value("${y9.app.email.defaultPassword}")
    private String defaultPassword;

    @RequestMapping(value = "/index")
    public String managerIndex(Model model) {
        Person person = Y9LoginPersonHolder.getPerson();
        model.addAttribute("userName", person.getName());
        // The bureau is looked up from the person's own id within the login holder's tenant.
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
        // The session is invalidated only when present, but the logout URL and success flag are
        // returned either way.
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
            // An existing draft is loaded, and its send time is turned into display text when set.
            smsDraft = smsDraftService.findById(draftId);
            if (smsDraft.getSendTime() != null) {
                // A new formatter is made per call, so no SimpleDateFormat is shared across
                // threads; it gives a 24-hour "yyyy-MM-dd HH:mm:ss" string.
                smsDraft.setSendTimeStr(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(smsDraft.getSendTime()));
            }
        } else {
            // An empty draft means the view always receives a smsDraft attribute.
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

    @RequestMapping(value = "/main/index")
    public String emailIndex(Model model) {
        Person person = Y9ThreadLocalHolder.getPerson();
        model.addAttribute("userName", person.getName());
        // Unlike managerIndex, this resolves the bureau through the department manager from the
        // current department id, not from the person.
        OrgUnit orgUnit = y9PlatformMotanReferer.getDepartmentManager().getBureau(Y9ThreadLocalHolder.getTenantId(), Y9ThreadLocalHolder.getDeptId());
        model.addAttribute("deptName", orgUnit.getName());
        model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
        // The view gets an empty string for folderList.
        model.addAttribute("folderList", "");
        return "/main/index";
    }

    @RequestMapping("/main/emailIndex")
    public String emailIndex2(Model model) {
        Person person = Y9ThreadLocalHolder.getPerson();
        model.addAttribute("userName", person.getName());

        // This handler resolves the bureau through the person manager using the thread-local
        // person's id.
        OrgUnit orgUnit = y9PlatformMotanReferer.getPersonManager().getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId());
        model.addAttribute("deptName", orgUnit.getName());

        model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
        return "/main/index_email";
    }

    @RequestMapping("/main/list")
    public String list(Model model) {
        return "sms/smsList/allList";
    }

    /**
     * 同步用户至邮箱服务器
     *
     * @param request
     * @param session
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/syncUsers")
    public String syncUsers(HttpServletRequest request, HttpSession session) {
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        List<Person> personList = y9PlatformMotanReferer.getPersonManager().getAllPersons(tenantId);
        // Every person lands in exactly one of the four counters, so allcount equals disabled +
        // deleted + success + error; 10 people might split 2, 1, 6, 1.
        int allcount = personList.size(); // 总计个数
        int disabledcount = 0; // 跳过禁用的个数
        int deletedcount = 0; // 跳过删除的个数
        int successcount = 0;// 同步成功
        int errorcount = 0; // 同步失败
        String errorNames = "";

        for (Person person : personList) {
            // Disabled is checked first, so a person who is both disabled and deleted counts only
            // as disabled.
            if (person.isDisabled()) {
                disabledcount++;
                continue;
            }
            if (person.isDeleted()) {
                deletedcount++;
                continue;
            }
            try {
                // The mailbox is the pinyin of the login name plus "@" plus host, with the person
                // id passed as the third argument.
                jamesUserService.add(ConvertPinYin.getPinyin(person.getLoginName()) + "@" + host, defaultPassword,
                    person.getId());
                successcount++;
            } catch (Exception e) {
                errorcount++;
                // The names are HTML-escaped because they are joined into the </br>-separated
                // reply; a null name shows as "null".
                String personName = person.getName() == null ? null : HtmlUtils.htmlEscape(person.getName());
                String loginName = person.getLoginName() == null ? null : HtmlUtils.htmlEscape(person.getLoginName());
                // Entries are numbered from errorcount, giving "1、Ann(ann)</br>2、…".
                if (StringUtils.isBlank(errorNames)) {
                    errorNames = errorcount + "、" + personName + "(" + loginName + ")";
                } else {
                    errorNames = errorNames + "</br>" + errorcount + "、" + personName + "("
                        + loginName + ")";
                }
                // A failure is printed and the loop continues with the next person.
                e.printStackTrace();
            }
        }
        // The summary labels are in Chinese, joined by </br> separators.
        return "总共：" + allcount + "人</br>禁用：" + disabledcount + "人</br>删除：" + deletedcount + "人</br>成功："
            + successcount + "人</br>失败：" + errorcount + "人</br>失败人员列表：" + errorNames;
    }

}
