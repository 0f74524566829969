/*
 * Serves the organisation admin landing page: /admin/index returns the /admin/index view, and
 * RiseLog records each entry.
 */
package net.garvolor.controller;

import javax.servlet.http.HttpSession;

import net.garvolor.log.annotation.RiseLog;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/admin")
public class IndexController {

	@RiseLog(operateName = "登录", operateType = "进入组织管理界面")
	@RequestMapping("/index")
	public String adminIndex(HttpSession session, Model model) {
		return "/admin/index";
	}
}
