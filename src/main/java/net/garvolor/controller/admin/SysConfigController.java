/*
 * Serves the super-administrator pages for the current site's settings. The page endpoints read
 * the site from the request through ContextTools and put it into the model as "site". sysUpdate
 * copies selected fields of the submitted Site onto a new Site and saves it through SiteService.
 * It then stores the returned site in ContextTools, on the request, in the session attribute
 * "y9Site" and in Y9SiteThreadLocalHolder, so later reads through those holders see the new
 * values. It answers with a map holding msg and success.
 */
package net.garvolor.controller.admin;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.tenant.annotation.IsManager;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.XSSCheckUtil;
import net.garvolor.util.cms.Y9SiteThreadLocalHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/sysConf")
public class SysConfigController {

	@Autowired
	private SiteService service;

	@IsManager("超级管理员")
	@RiseLog(operateType = "查看", operateName = "跳转系统设置页面")
	@RequestMapping(value = "/index.do")
	public String index() {
		return "sysMgr/sysConf/sysConfIndex";
	}

	@IsManager("超级管理员")
	@RiseLog(operateType = "查看", operateName = "查看系统设置详情")
	@RequestMapping(value = "/sys_edit.do")
	public String sysEdit(HttpServletRequest request, ModelMap model) {
		Site site = ContextTools.getSite(request);
		model.addAttribute("site", site);
		return "sysMgr/sysConf/sys_edit";
	}

	@IsManager("超级管理员")
	@RiseLog(operateType = "修改", operateName = "保存系统设置信息")
	@RequestMapping(value = "/sys_update.do")
	@ResponseBody
	public Map<String, Object> sysUpdate(Site bean, HttpServletRequest request, ModelMap model) {
		Map<String, Object> map = new HashMap<>();
		HttpSession session = request.getSession();
		try {
			// A new Site is built so that only the fields copied below are set on the object
			// passed to service.update.
			Site newBean = new Site();
			// A missing id returns a failure at once, before any field is copied or anything is
			// updated.
			if (null == bean.getId()) {
				map.put("msg", "站点修改失败！站点id为空。");
				map.put("success", false);
				return map;
			}
			newBean.setId(bean.getId());
			newBean.setDomain(XSSCheckUtil.filter(bean.getDomain()));
			newBean.setPath(XSSCheckUtil.filter(bean.getPath()));
			newBean.setName(XSSCheckUtil.filter(bean.getName()));
			newBean.setShortName(XSSCheckUtil.filter(bean.getShortName()));
			newBean.setContextPath(XSSCheckUtil.filter(bean.getContextPath()));
			// The port, the static flags and suffix, terminus and https are copied unchanged,
			// while the text fields go through XSSCheckUtil.filter.
			newBean.setPort(bean.getPort());
			newBean.setTplStyle(XSSCheckUtil.filter(bean.getTplStyle()));
			newBean.setTitle(XSSCheckUtil.filter(bean.getTitle()));

			newBean.setKeywords(XSSCheckUtil.filter(bean.getKeywords()));
			newBean.setDescription(XSSCheckUtil.filter(bean.getDescription()));

			newBean.setKeywords(XSSCheckUtil.filter(bean.getKeywords()));
			newBean.setStaticChannel(bean.getStaticChannel());
			newBean.setStaticDoc(bean.getStaticDoc());
			newBean.setStaticSuffix(bean.getStaticSuffix());
			// updateTime is stamped with the server's current time on every update.
			newBean.setUpdateTime(new Date());
			newBean.setTplIndex(XSSCheckUtil.filter(bean.getTplIndex()));
			newBean.setTerminus(bean.getTerminus());

			// 是否开启https
			newBean.setHttps(bean.getHttps());
			bean = service.update(newBean);
			// The result of service.update, not the submitted bean, is pushed into all four
			// holders, so each of them holds the site as stored.
			ContextTools.setSite(bean);
			ContextTools.setSite(request, bean);
			session.setAttribute("y9Site", bean);
			Y9SiteThreadLocalHolder.setSite(bean);
			map.put("msg", "站点修改成功");
			map.put("success", true);
		} catch (Exception e) {
			// Any exception gives this generic failure with no exception detail, unlike
			// SiteController, which returns the message in data.
			map.put("msg", "站点修改失败");
			map.put("success", false);
		}
		return map;
	}

	@IsManager("超级管理员")
	@RequestMapping("/tpl_edit")
	@RiseLog(operateType = "查看", operateName = "跳转首页模板修改页面")
	public String tplEdit(HttpServletRequest request, ModelMap model) {
		Site site = ContextTools.getSite(request);
		model.addAttribute("site", site);
		return "sysMgr/sysConf/tpl_edit";
	}

	@IsManager("超级管理员")
	@RiseLog(operateType = "查看", operateName = "查看开发商系统设置详情")
	@RequestMapping(value = "/editDevSysConf")
	public String editSysconf(HttpServletRequest request, ModelMap model) {
		Site site = ContextTools.getSite(request);
		model.addAttribute("site", site);
		return "sysMgr/sysConf/editDevSysConf";
	}

}
