/*
 * Admin endpoints for article types under /admin/type. Three handlers return views for the list,
 * add and edit pages. Save, update and delete return JSON with a success flag and a message, and
 * on error the message is the exception text. getList.do returns a page of types for a grid. Every
 * handler except getList.do carries @IsManager.
 */
package net.garvolor.controller.admin;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.cms.doccenter.ArticleType;
import net.garvolor.service.datacenter.ArticleTypeService;
import net.garvolor.tenant.annotation.IsManager;
import net.garvolor.y9.util.Y9Page;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/type")
public class ArticleTypeController {

	private static final Logger log = LoggerFactory.getLogger(ArticleTypeController.class);

	@Autowired
	private ArticleTypeService articleTypeService;

	@IsManager("超级管理员")
	@RequestMapping(value = "/v_list.do")
	public String list() {
		return "docCenter/config/type/list";
	}

	/**
	 * 转向添加页面
	 */
	@IsManager("超级管理员")
	@RequestMapping(value = "addPage")
	public String addPage() {

		return "docCenter/config/type/add";
	}

	/**
	 * 转向修改页面
	 * 
	 * @param id
	 * @param model
	 */
	@IsManager("超级管理员")
	@RequestMapping(value = "/editPage")
	public String editPage(Integer id, Model model) {
		// 查询需要修改的类型
		ArticleType articleType = articleTypeService.findById(id);
		model.addAttribute("articleType", articleType);
		return "docCenter/config/type/edit";
	}

	@IsManager("超级管理员")
	@RequestMapping(value = "/v_edit.do")
	public String edit(Integer id, HttpServletRequest request, ModelMap model) {
		model.addAttribute("type", articleTypeService.findById(id));
		return "docCenter/config/type/edit";
	}

	@IsManager("超级管理员")
	@ResponseBody
	@RequestMapping(value = "/o_save.do")
	public Map<String, Object> save(ArticleType bean) {
		Map<String, Object> returnData = new HashMap<String, Object>();
		try {
			bean = articleTypeService.save(bean);
			log.info("save Type id={}", bean.getId());
			returnData.put("success", true);
			returnData.put("msg", "类型添加成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	@IsManager("超级管理员")
	@ResponseBody
	@RequestMapping(value = "/o_update.do")
	public Map<String, Object> update(ArticleType bean) {
		Map<String, Object> returnData = new HashMap<String, Object>();
		try {
			// The returned entity replaces bean so that the logged id is the persisted one.
			bean = articleTypeService.update(bean);
			log.info("update Type id={}.", bean.getId());
			returnData.put("success", true);
			returnData.put("msg", "类型修改成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	@RequestMapping(value = "/getList.do")
	@ResponseBody
	public Y9Page<ArticleType> getModelList(String sortname, String sortorder, Integer page, Integer rows) {
		// page and rows are passed through as given; currpage below echoes the requested page.
		Page<ArticleType> pageList = articleTypeService.getPageList(true, sortname, sortorder, page, rows);
		Y9Page<ArticleType> modelY9Page = new Y9Page<ArticleType>();
		modelY9Page.setCurrpage(page);
		modelY9Page.setRows(pageList.getContent());
		modelY9Page.setTotal(pageList.getTotalElements());
		modelY9Page.setTotalpages(pageList.getTotalPages());
		return modelY9Page;
	}

	@IsManager("超级管理员")
	@ResponseBody
	@RequestMapping(value = "/o_ajax_delete.do")
	public Map<String, Object> deleteType(@RequestParam(name = "ids[]") Integer[] ids) {
		Map<String, Object> returnData = new HashMap<String, Object>();
		try {
			// Each deleted type is logged by id; any exception leaves success false with its
			// message.
			ArticleType[] beans = articleTypeService.deleteByIds(ids);
			for (ArticleType bean : beans) {
				log.info("delete Type id={}", bean.getId());
			}
			returnData.put("success", true);
			returnData.put("msg", "文档类型删除成功");

		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

}
