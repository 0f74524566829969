/*
 * Serves the main pages and logout for the logged-in user. The two index handlers read the person
 * bound to the current thread and ask the remote PersonManager for that person's bureau under the
 * thread's tenant id. They put the user name, bureau name and configured SSO server name into the
 * model. Logout ends the HTTP session and returns a JSON map holding a logout URL. The remaining
 * handlers only map paths to SMS list view names.
 */
package net.garvolor.controller;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/")
public class MainController {

    /**
     * Remote proxy injected through the Motan referer config named y9MotanBasicRefererConfig; both
     * index pages call getBureau on it once per request.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    private PersonManager personManager;

    /**
     * Bound configuration; only feature.sso.serverName is read from it here.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * 进入系统主页面
     * 
     */
    @RequestMapping("/main/index")
    public String managerIndex(Model model) throws UnsupportedEncodingException {
        // Requires a person already set on the current thread; with none, person.getName() throws
        // before anything is added to the model.
        Person person = Y9ThreadLocalHolder.getPerson();
        model.addAttribute("userName", person.getName());

        // Tenant id and person id both come from the thread holder, so the bureau is looked up
        // within the current user's tenant.
        OrgUnit orgUnit = personManager.getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId());
        model.addAttribute("deptName", orgUnit.getName());

        model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
        return "/main/index";
    }
    
    /**
     * 进入系统主页面
     * 
     */
    @RequestMapping("/main/emailIndex")
    public String emailIndex(Model model) throws UnsupportedEncodingException {
        // Builds the same three model attributes as managerIndex; only the returned view,
        // /main/index_email, differs.
        Person person = Y9ThreadLocalHolder.getPerson();
        model.addAttribute("userName", person.getName());

        OrgUnit orgUnit = personManager.getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId());
        model.addAttribute("deptName", orgUnit.getName());

        model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
        return "/main/index_email";
    }

    /**
     * 退出登录
     * 
     * @param request
     * @param session
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/logout", method = RequestMethod.GET)
    public Map<String, Object> logout(HttpServletRequest request, HttpSession session) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The null guard skips invalidation when no session is supplied; the logout URL and
        // success flag are returned either way.
        if (session != null) {
            session.invalidate();
        }
        // The URL is built from the y9.feature.sso.logoutUrl property passed through
        // Y9Context.getNewlogoutUrl, and is handed back in the JSON under rc7LogoutUrl rather than
        // sent as a redirect.
        map.put("rc7LogoutUrl", Y9Context.getNewlogoutUrl(Y9Context.getProperty("y9.feature.sso.logoutUrl")));
        map.put("success", true);
        return map;
    }

    /**
     * This and the following handlers take a Model but add nothing to it; each maps a /main path
     * straight to an SMS list view.
     */
    @RequestMapping("/main/smsInbox")
    public String smsInbox(Model model) {
        return "sms/smsList/inboxList";
    }

    @RequestMapping("/main/list")
    public String list(Model model) {
        return "sms/smsList/allList";
    }

    @RequestMapping("/main/doneList")
    public String doneList(Model model) {
        return "sms/smsList/doneList";
    }

    @RequestMapping("/main/undoList")
    public String undoList(Model model) {
        return "sms/smsList/undoList";
    }

    @RequestMapping("/main/delayList")
    public String delayList(Model model) {
        return "sms/smsList/delayList";
    }
}
