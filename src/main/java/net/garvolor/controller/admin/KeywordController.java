/*
 * Serves the admin screens for keywords: three handlers return view names for the list, add and
 * edit pages, and four JSON handlers save, update, page through and delete keywords through
 * KeywordService. Saving and paging take the current site from the request with ContextTools,
 * while update and delete work from the bean or ids alone. Each write handler turns any exception
 * into a map with success false and the exception's message, so the caller gets a JSON reply
 * instead of an error page.
 */
package net.garvolor.controller.admin;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.Keyword;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.extrafunc.KeywordService;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.y9.util.Y9Page;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/admin/keyword")
public class KeywordController {
	private static final Logger log = LoggerFactory.getLogger(KeywordController.class);

	@Autowired
	private KeywordService keywordService;

	@RiseLog(operateType = "查看", operateName = "跳转关键字主页面")
	@RequestMapping(value = "/v_list.do")
	public String list() {
		return "docCenter/config/keyword/list";
	}
	
	@RiseLog(operateType = "查看", operateName = "跳转新增关键字页面")
	@RequestMapping(value="/addPage")
	public String addPage() {
		return "docCenter/config/keyword/add";
	}
	
	@RiseLog(operateType = "查看", operateName = "跳转修改关键字页面")
	@RequestMapping(value="/editPage")
	public String editPage(Integer id, Model model) {
		// The keyword found by id goes into the model under the name the edit view reads; what a
		// missing or null id yields is up to the service.
		Keyword keyword = keywordService.findById(id);
		model.addAttribute("keyword", keyword);
		return "docCenter/config/keyword/edit";
	}

	@RiseLog(operateType = "增加", operateName = "保存关键字")
	@ResponseBody
	@RequestMapping(value = "/o_save.do")
	public Map<String, Object> save(Keyword bean, HttpServletRequest request) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			// The site comes from the request and is handed to the service with the bean; the
			// returned bean replaces the bound one, so the logged id is the saved one.
			Site site = ContextTools.getSite(request);
			bean = keywordService.save(bean, site);
			log.info("save Keyword id={}", bean.getId());

			returnData.put("success", true);
			returnData.put("msg", "关键字添加成功");
		} catch (Exception e) {
			returnData.put("success", false);
			// getMessage can return null, in which case msg is sent as null alongside success
			// false.
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	@RiseLog(operateType = "增加", operateName = "更新关键字")
	@ResponseBody
	@RequestMapping(value = "/o_update.do")
	public Map<String, Object> update(Keyword bean) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			keywordService.update(bean);
			returnData.put("success", true);
			returnData.put("msg", "关键字更新成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	@RiseLog(operateType = "查看", operateName = "获取关键字列表")
	@RequestMapping(value = "/getList.do")
	@ResponseBody
	public Y9Page<Keyword> getModelList(HttpServletRequest request, String sortname, String sortorder,
			Integer page, Integer rows) {
		Site site = ContextTools.getSite(request);
		// Lists only the current site's keywords; the two false flags and the sort and paging
		// values go to the service unchanged.
		Page<Keyword> list = keywordService.getListBySiteId(site.getId(), false, false, sortname, sortorder, page, rows);
		Y9Page<Keyword> modelY9Page = new Y9Page<Keyword>();
		// The current page is echoed from the request, while the totals come from the Spring Data
		// page, e.g. 45 keywords with rows=20 give total 45 and 3 total pages.
		modelY9Page.setCurrpage(page);
		modelY9Page.setRows(list.getContent());
		modelY9Page.setTotal(list.getTotalElements());
		modelY9Page.setTotalpages(list.getTotalPages());
		return modelY9Page;
	}

	@RiseLog(operateType = "删除", operateName = "删除关键字")
	@ResponseBody
	@RequestMapping(value = "/o_ajax_delete.do")
	public Map<String, Object> deleteRole(@RequestParam(name="ids[]") Integer[] ids) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			Keyword[] beans = keywordService.deleteByIds(ids);
			for (Keyword bean : beans) {
				log.info("delete Keyword id={}", bean.getId());
			}
			returnData.put("success", true);
			returnData.put("msg", "关键字删除成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

}
