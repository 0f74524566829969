/*
 * Admin endpoints for managing sensitive words, each annotated with @IsManager("超级管理员"). Page
 * handlers return view names for list, add and edit. The .do JSON handlers delegate to
 * SensitivityService and wrap the outcome in a success/msg map. They catch any exception, so a
 * failure comes back as success false with the exception message rather than as an error status.
 * The list grid pages through getList.do, which copies a Spring Data Page into the Y9Page shape
 * the view reads.
 */
package net.garvolor.controller.admin;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.cms.extrafunc.Sensitivity;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.extrafunc.SensitivityService;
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
@RequestMapping({ "/admin/sensitivity" })
public class SensitivityController {

	// Used only to record the ids of deleted words.
	private static final Logger log = LoggerFactory.getLogger(SensitivityController.class);

	@Autowired
	private SensitivityService sensitivityService;

	/**
	 * 跳转到敏感词列表
	 */
	@RiseLog(operateType = "查看", operateName = "获取敏感词信息列表")
	@IsManager("超级管理员")
	@RequestMapping("/v_list.do")
	public String list() {
		return "docCenter/config/sensitivity/list";
	}

	/**
	 * 敏感词添加页面
	 */
	@IsManager("超级管理员")
	@RequestMapping("/addPage")
	public String addPage() {
		return "docCenter/config/sensitivity/add";
	}

	/**
	 * 敏感词修改页面
	 */
	@IsManager("超级管理员")
	@RequestMapping("/editPage")
	public String editPage(@RequestParam(required = false) Integer id, Model model) {
		// The id is optional. Without it, the edit view renders with no sensitivity attribute, so
		// the form starts blank.
		if (id != null) {
			Sensitivity sensitivity = sensitivityService.findById(id);
			model.addAttribute("sensitivity", sensitivity);
		}
		return "docCenter/config/sensitivity/edit";
	}

	/**
	 * 保存敏感词信息
	 */
	@RiseLog(operateType = "增加", operateName = "保存敏感词信息")
	@IsManager("超级管理员")
	@ResponseBody
	@RequestMapping("/o_save.do")
	public Map<String, Object> save(Sensitivity bean) {
		// The client reads the success flag and shows msg either way.
		Map<String, Object> returnData = new HashMap<>();
		try {
			sensitivityService.save(bean);
			returnData.put("success", true);
			returnData.put("msg", "敏感词添加成功");
		} catch (Exception e) {
			returnData.put("success", false);
			// The raw exception message goes to the client and can be null.
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	/**
	 * 修改敏感词信息
	 */
	@RiseLog(operateType = "修改", operateName = "修改敏感词信息")
	@IsManager("超级管理员")
	@ResponseBody
	@RequestMapping("/o_update.do")
	public Map<String, Object> update(Sensitivity bean, ModelMap model) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			sensitivityService.update(bean);
			returnData.put("success", true);
			returnData.put("msg", "敏感词修改成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	/**
	 * 排序查询敏感词列表,分页显示
	 */
	@IsManager("超级管理员")
	@RequestMapping({ "/getList.do" })
	@ResponseBody
	public Y9Page<Sensitivity> getModelList(HttpServletRequest request, String sortname, String sortorder,
			Integer page, Integer rows) {
		Page<Sensitivity> list = sensitivityService.getList(false, sortname, sortorder, page, rows);
		Y9Page<Sensitivity> modelY9Page = new Y9Page<>();
		// currpage echoes the requested page number as sent, not a value taken from the returned
		// Page.
		modelY9Page.setCurrpage(page);
		modelY9Page.setRows(list.getContent());
		modelY9Page.setTotal(list.getTotalElements());
		// Taken from the Page, so 25 matching words with a page size of 10 give 3 total pages.
		modelY9Page.setTotalpages(list.getTotalPages());
		return modelY9Page;
	}

	/**
	 * 删除敏感词
	 */
	@RiseLog(operateType = "删除", operateName = "删除敏感词")
	@IsManager("超级管理员")
	@ResponseBody
	@RequestMapping({ "/o_ajax_delete.do" })
	public Map<String, Object> deleteAdvertiseSpace(@RequestParam(name = "ids[]") Integer[] ids) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			// Bound from repeated ids[] form parameters, the bracketed name used by array-style
			// form encoding. The service returns the deleted beans so each id can be logged.
			Sensitivity[] beans = sensitivityService.deleteByIds(ids);
			for (Sensitivity bean : beans) {
				// Logging runs only after deleteByIds returns, so a thrown exception skips all of
				// it.
				log.info("delete Sensitivity id={}", bean.getId());
			}
			returnData.put("success", true);
			returnData.put("msg", "敏感词删除成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}
}
