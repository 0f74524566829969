/*
 * Routes the admin root paths to the index page and builds that page's model from the current
 * site, the user, an admin flag, configured URLs and the list of all sites.
 */
package net.garvolor.controller.admin;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.Person;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.RisePermissionUtil;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller("cmsMainController")
@RequestMapping("/admin")
public class MainController {
	
	@Autowired
	Y9ConfigurationProperties y9config;
	@Autowired
	private SiteService siteService;
	
	/**
	 * With no path of its own this maps the class path /admin itself, and like toIndex1 it
	 * redirects to the index handler.
	 */
	@RequestMapping
	@RiseLog(enable = "false")
	public String toIndex2(HttpServletRequest request) {
		return "redirect:/admin/index";
	}
	
	@RiseLog(enable = "false", operateType = "登录", operateName = "跳转内容管理系统主页面")
	@RequestMapping("/")
	public String toIndex1(HttpServletRequest request) {
		return "redirect:/admin/index";
	}
	
	@RiseLog(operateType = "登录", operateName = "跳转内容管理系统主页面")
	@RequestMapping(value="/index")
	public String index(HttpServletRequest request, Model model) {
		Site site = ContextTools.getSite(request);
		Person user = ContextTools.getUser(request);
		// The admin check takes no request, unlike the site and user lookups above it.
		boolean isSystemAdmin = RisePermissionUtil.isSystemAdmin();
		
		model.addAttribute("site",site);
		model.addAttribute("user",user);
		model.addAttribute("isSystemAdmin", isSystemAdmin);
		// These three values are copied from configuration: the SSO server name and the home and
		// portal base URLs.
		model.addAttribute("serverName", y9config.getFeature().getSso().getServerName());
		model.addAttribute("y9homeUrl", y9config.getCommon().getHomeBaseURL());
		model.addAttribute("portalUrl", y9config.getCommon().getPortalBaseURL());
		
        List<Site> siteList = siteService.getList();
        model.addAttribute("siteList",siteList);
        // showchange is true only when more than one site exists, e.g. one site gives false and
        // three give true.
        model.addAttribute("showchange", siteList.size() > 1);
        
		return "index/index";
	}
	
	@RequestMapping(value = "Welcome.do")
	@RiseLog(enable = "false")
	public String Welcome() {
		return "index/Welcome";
	}

}
