/*
 * Renders the mail home page, ends the session on logout, and bulk-creates mail-server accounts
 * for a tenant's people. The home page and the sync both read the current person, tenant and
 * department from Y9ThreadLocalHolder. The bureau name comes from the remote DepartmentManager,
 * and the person list comes from the remote PersonManager. The sync builds each address from the
 * login name and the configured host, gives each new account the same configured default password,
 * and reports its counts as one text block joined with HTML line breaks.
 */
package net.garvolor.controller;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.DepartmentManager;
import net.garvolor.rpc.org.OrganizationManager;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.JamesUserService;
import net.garvolor.util.ConvertPinYin;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

@Controller
@RequestMapping(value = "/")
public class MainController {

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    private OrganizationManager organizationManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    private DepartmentManager departmentManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    private PersonManager personManager;

    @Autowired
    Y9ConfigurationProperties y9config;

    @Autowired
    JamesUserService jamesUserService;

    /**
     * Mail domain appended after "@" when each synced account address is built.
     */
    @Value("${y9.app.email.host}")
    private String host;

    /**
     * The same password is given to every account the sync creates.
     */
    @Value("${y9.app.email.defaultPassword}")
    private String defaultPassword;

    /**
     * Fills the model for the home view with the person's name, the bureau name that
     * DepartmentManager resolves from the tenant and department ids, and the SSO server name from
     * configuration; folderList is set to an empty string.
     */
    @RequestMapping(value = "/main/index")
    public String emailIndex(Model model) {
        Person person = Y9ThreadLocalHolder.getPerson();
        model.addAttribute("userName", person.getName());
        OrgUnit orgUnit = this.departmentManager.getBureau(Y9ThreadLocalHolder.getTenantId(), Y9ThreadLocalHolder.getDeptId());
        model.addAttribute("deptName", orgUnit.getName());
        model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
        model.addAttribute("folderList", "");
        return "/main/index";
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
        // The response carries the logout URL from Y9Context so the client can go on to it once
        // the local session is ended.
        Map<String, Object> map = new HashMap<>();
        // The null check lets the call go through when no session object is passed.
        if (session != null) {
            session.invalidate();
        }
        map.put("rc7LogoutUrl", Y9Context.getLogoutUrl());
        map.put("success", true);
        return map;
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
        // Walks every person of the current tenant; skipped people still count toward the total,
        // so total equals disabled plus deleted plus success plus failure.
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        List<Person> personList = personManager.getAllPersons(tenantId);
        int allcount = personList.size(); // 总计个数
        int disabledcount = 0; // 跳过禁用的个数
        int deletedcount = 0; // 跳过删除的个数
        int successcount = 0;// 同步成功
        int errorcount = 0; // 同步失败
        String errorNames = "";

        for (Person person : personList) {
            // Disabled is tested first, so a person who is both disabled and deleted is counted
            // only as disabled.
            if (person.isDisabled()) {
                disabledcount++;
                continue;
            }
            if (person.isDeleted()) {
                deletedcount++;
                continue;
            }
            try {
                // The address is the pinyin form of the login name plus "@" and host, and the
                // person id is passed with the shared default password.
                jamesUserService.add(ConvertPinYin.getPinyin(person.getLoginName()) + "@" + host, defaultPassword,
                    person.getId());
                successcount++;
            } catch (Exception e) {
                errorcount++;
                // Names are HTML-escaped because the result is joined with "</br>" markup; a null
                // name or login name prints as "null".
                String personName = person.getName() == null ? null : HtmlUtils.htmlEscape(person.getName());
                String loginName = person.getLoginName() == null ? null : HtmlUtils.htmlEscape(person.getLoginName());
                // Entries are numbered by the running error count: the first failure gives
                // "1、Name(login)", and the second appends "</br>2、Name(login)".
                if (StringUtils.isBlank(errorNames)) {
                    errorNames = errorcount + "、" + personName + "(" + loginName + ")";
                } else {
                    errorNames = errorNames + "</br>" + errorcount + "、" + personName + "("
                        + loginName + ")";
                }
                e.printStackTrace();
            }
        }
        // With 10 people, 1 disabled, 2 deleted and 1 failure, this reports total 10, disabled 1,
        // deleted 2, success 6, failure 1, then the one listed name.
        return "总共：" + allcount + "人</br>禁用：" + disabledcount + "人</br>删除：" + deletedcount + "人</br>成功："
            + successcount + "人</br>失败：" + errorcount + "人</br>失败人员列表：" + errorNames;
    }

}
