/*
 * Serves the admin pages and JSON endpoints for managing sites. It lists sites page by page,
 * creates, updates and deletes them, and checks whether a domain is free, leaving storage to
 * SiteService. The page endpoints only return a view name, except editSite, which also loads the
 * site into the model. Each write endpoint builds a Response that starts out as a failure and
 * becomes a success only once the service call returns, so any exception leaves the failure
 * message in place and puts the exception text in data.
 */
package net.garvolor.controller.admin;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.Response;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.util.XSSCheckUtil;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Page;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/sites")
public class SiteController {
	/**
	 * Records the id of each site that is saved, updated or deleted.
	 */
	private static final Logger log = LoggerFactory.getLogger(SiteController.class);
	@Autowired
	private SiteService service;

	@RequestMapping("/siteList")
	@RiseLog(operateType = "查看", operateName = "进入站点首页信息")
	public String siteList(HttpServletRequest request) {
		return "sysMgr/siteMgr/siteList";
	}

	@RequestMapping("/getSiteList")
	@RiseLog(operateType = "查看", operateName = "获取站点列表")
	@ResponseBody
	public Y9Page<Site> getSiteList(String name, Integer page, Integer rows, HttpServletRequest request,
			HttpServletResponse response, ModelMap model) {
		// page and rows go to the service exactly as received, and the Spring Page result is
		// copied into a Y9Page with code 0. For example, 23 sites with rows=10 give total 23 and
		// totalpages 3.
		Page<Site> list = service.getPageList(page, rows);
		Y9Page<Site> sites = new Y9Page<>();
		sites.setCode(0L);
		sites.setRows(list.getContent());
		sites.setTotal(list.getTotalElements());
		sites.setTotalpages(list.getTotalPages());
		return sites;
	}

	@RequestMapping("/addSite")
	@RiseLog(operateType = "查看", operateName = "进入站点新增页面")
	public String addSite(ModelMap model) {
		return "sysMgr/siteMgr/addSite";
	}

	@RequestMapping("/saveSite")
	@RiseLog(operateType = "新增", operateName = "保存站点信息")
	@ResponseBody
	public Response<String> saveSite(Site bean, Integer[] channelIds, HttpServletRequest request, ModelMap model) {
		// The response is preset to failure, so if anything below the try throws, the caller gets
		// this message with the exception text in data.
		Response<String> ret_map = new Response<>();
		ret_map.setSuccess(false);
		ret_map.setMsg("保存站点信息失败！");
		try {
			// The site resolved from the current request supplies the id passed to save, together
			// with the current person's id and the selected channelIds.
			Site site = ContextTools.getSite(request);
			// Each text field goes through XSSCheckUtil.filter before it is stored.
			bean.setDomain(XSSCheckUtil.filter(bean.getDomain()));
			bean.setName(XSSCheckUtil.filter(bean.getName()));
			bean.setShortName(XSSCheckUtil.filter(bean.getShortName()));
			bean.setContextPath(XSSCheckUtil.filter(bean.getContextPath()));
			bean.setTplStyle(XSSCheckUtil.filter(bean.getTplStyle()));
			bean.setTitle(XSSCheckUtil.filter(bean.getTitle()));
			bean.setKeywords(XSSCheckUtil.filter(bean.getKeywords()));
			bean.setDescription(XSSCheckUtil.filter(bean.getDescription()));
			bean.setTplIndex(XSSCheckUtil.filter(bean.getTplIndex()));
			// bean is replaced by the entity the service returns, so the logged id is the id of
			// the stored site.
			bean = service.save(bean, Y9ThreadLocalHolder.getPerson().getId(), site.getId(), channelIds);
			log.info("save Site id={}", bean.getId());
			ret_map.setSuccess(true);
			ret_map.setMsg("保存站点信息成功！");
		} catch (Exception e) {
			ret_map.setData(e.getMessage());
			e.printStackTrace();
		}
		return ret_map;
	}

	@RequestMapping("/editSite")
	@RiseLog(operateType = "查看", operateName = "进入站点修改页面")
	public String editSite(Integer id, HttpServletRequest request, ModelMap model) {
		// The site found for the given id is exposed to the edit view as "site".
		model.addAttribute("site", service.findById(id));
		return "sysMgr/siteMgr/editSite";
	}

	@RequestMapping("/updateSite")
	@RiseLog(operateType = "修改", operateName = "修改站点信息")
	@ResponseBody
	public Response<String> update(Site bean, HttpServletRequest request, ModelMap model) {
		// Uses the same preset-failure pattern as saveSite: success is set only after
		// service.update returns.
		Response<String> ret_map = new Response<>();
		ret_map.setSuccess(false);
		ret_map.setMsg("更新站点信息失败！");
		try {
			bean.setDomain(XSSCheckUtil.filter(bean.getDomain()));
			bean.setName(XSSCheckUtil.filter(bean.getName()));
			bean.setShortName(XSSCheckUtil.filter(bean.getShortName()));
			bean.setContextPath(XSSCheckUtil.filter(bean.getContextPath()));
			bean.setTplStyle(XSSCheckUtil.filter(bean.getTplStyle()));
			bean.setTitle(XSSCheckUtil.filter(bean.getTitle()));

			bean.setKeywords(XSSCheckUtil.filter(bean.getKeywords()));
			bean.setDescription(XSSCheckUtil.filter(bean.getDescription()));

			bean.setKeywords(XSSCheckUtil.filter(bean.getKeywords()));
			bean.setTplIndex(XSSCheckUtil.filter(bean.getTplIndex()));
			// The returned entity replaces bean so the log line shows the stored id.
			bean = service.update(bean);
			model.addAttribute("msg", "站点修改成功");
			log.info("update Site success. id={}", bean.getId());
			ret_map.setSuccess(true);
			ret_map.setMsg("更新站点信息成功！");
		} catch (Exception e) {
			ret_map.setData(e.getMessage());
			e.printStackTrace();
		}
		return ret_map;
	}

	@RequestMapping("/deleteSite")
	@RiseLog(operateType = "删除", operateName = "删除站点信息")
	@ResponseBody
	public Response<String> delete(@RequestParam(value = "ids[]") Integer[] ids, HttpServletRequest request,
			HttpServletResponse response) {
		Response<String> ret_map = new Response<>();
		ret_map.setSuccess(false);
		ret_map.setMsg("删除站点失败！");
		try {
			// deleteByIds returns the removed sites, and each id is logged only after the call
			// succeeds.
			Site[] beans = service.deleteByIds(ids);
			for (Site bean : beans) {
				log.info("delete Site id={}", bean.getId());
			}
			ret_map.setSuccess(true);
			ret_map.setMsg("删除站点成功！");
		} catch (Exception e) {
			ret_map.setData(e.getMessage());
			e.printStackTrace();
		}
		return ret_map;
	}

	@RequestMapping("/checkDomain")
	@RiseLog(operateType = "查看", operateName = "检查站点是否已存在")
	@ResponseBody
	public Response<String> checkDomainJson(String domain, HttpServletResponse response) {
		Response<String> ret_map = new Response<>();
		try {
			// pass becomes "true" only when the domain is non-blank and findByDomain(domain,
			// false) finds no site. A blank value such as " " gives "false" without any lookup.
			String pass = "false";
			if (StringUtils.isBlank(domain)) {
				pass = "false";
			} else {
				if (service.findByDomain(domain, false) == null) {
					pass = "true";
				} else {
					pass = "false";
				}
			}
			// The same result is returned twice, as the boolean success flag and as the string in
			// data.
			ret_map.setSuccess(Boolean.parseBoolean(pass));
			ret_map.setData(pass);
		} catch (Exception e) {
			// data ends up as "false" after the handler runs, so a lookup error looks to the
			// caller the same as a domain that is already taken.
			ret_map.setData(e.getMessage());
			e.printStackTrace();
			ret_map.setSuccess(false);
			ret_map.setData("false");
		}
		return ret_map;
	}

	@RequestMapping("/selectChannels")
	@RiseLog(operateName = "进入修改栏目页", operateType = "查看")
	public String selectChannels(HttpServletRequest request, ModelMap model) {
		return "sysMgr/siteMgr/selectChannels";
	}
}
