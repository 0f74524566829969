/*
 * Serves the admin entry pages. Requests to /admin and /admin/ are redirected to /admin/index.
 * That page reads the current site, user and system-admin flag, adds the configured SSO server
 * name and the home and portal base URLs to the model, and renders the index/index view.
 */
package net.garvolor.controller.admin;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.Person;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.RisePermissionUtil;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin")
public class MainController {

	/**
	 * Source of the SSO server name and the two base URLs that index() passes to the view.
	 */
	@Autowired
	Y9ConfigurationProperties y9config;

	/**
	 * An empty mapping binds to the bare class path /admin, so that URL also reaches the index
	 * page through a client redirect.
	 */
	@RequestMapping
	public String toIndex2(HttpServletRequest request) {
		return "redirect:/admin/index";
	}

	/**
	 * 登录主页面
	 */
	@RiseLog(operateType = "登录", operateName = "跳转内容管理系统主页面")
	@RequestMapping({ "/" })
	public String toIndex1(HttpServletRequest request) {
		return "redirect:/admin/index";
	}

	/**
	 * 内容管理系统主页面
	 */
	@RiseLog(operateType = "登录", operateName = "跳转内容管理系统主页面")
	@RequestMapping("/index")
	public String index(HttpServletRequest request, Model model) {
		// Site and user come from the current request, while the admin flag is read without the
		// request.
		Site site = ContextTools.getSite(request);
		Person user = ContextTools.getUser(request);
		boolean isSystemAdmin = RisePermissionUtil.isSystemAdmin();
		model.addAttribute("site", site);
		model.addAttribute("user", user);
		model.addAttribute("isSystemAdmin", isSystemAdmin);
		model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
		model.addAttribute("y9homeUrl", y9config.getCommon().getHomeBaseURL());
		model.addAttribute("portalUrl", y9config.getCommon().getPortalBaseURL());
		return "index/index";
	}

	/**
	 * With no leading slash, Spring still joins this path to the class prefix, giving
	 * /admin/Welcome.do.
	 */
	@RequestMapping("Welcome.do")
	public String parameterError() {
		return "index/Welcome";
	}

}
