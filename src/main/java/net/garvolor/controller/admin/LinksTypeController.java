/*
 * Handles admin screens for link types: two handlers return the index and add views, one fills the
 * edit view with a type, and JSON handlers page, save, update and delete types through
 * LinksTypeService. Saving and updating take the current site from Y9SiteThreadLocalHolder, and
 * each write handler reports any exception as success false with its message.
 */
package net.garvolor.controller.admin;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.cms.extrafunc.LinksType;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.extrafunc.LinksTypeService;
import net.garvolor.util.cms.Y9SiteThreadLocalHolder;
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
@RequestMapping("/admin/linksType")
public class LinksTypeController {
	private static final Logger log = LoggerFactory.getLogger(LinksTypeController.class);

	@Autowired
	private LinksTypeService linksTypeService;

	@RiseLog(operateType = "查看", operateName = "进入友情链接类型管理页面")
	@RequestMapping(value = "/index")
	public String list() {
		return "links/type/linkTypeIndex";
	}

	@RiseLog(operateType = "查看", operateName = "获取友情链接类型列表")
	@RequestMapping(value = "/getLinksTypeList")
	@ResponseBody
	public Y9Page<LinksType> getModelList(Integer page, Integer rows) {
		// Pages with only the paging values, then wraps the result with the requested page echoed
		// and the totals and page count from the Spring Data page.
		Page<LinksType> list = linksTypeService.getPage(page, rows);
		Y9Page<LinksType> modelY9Page = new Y9Page<LinksType>();
		modelY9Page.setCurrpage(page);
		modelY9Page.setRows(list.getContent());
		modelY9Page.setTotal(list.getTotalElements());
		modelY9Page.setTotalpages(list.getTotalPages());
		return modelY9Page;
	}

	@RiseLog(operateType = "查看", operateName = "进入友情链接类型新增页面")
	@RequestMapping(value = "/addPage")
	public String addPage() {
		return "links/type/addLinksType";
	}

	@RiseLog(operateType = "增加", operateName = "保存友情链接类型")
	@ResponseBody
	@RequestMapping(value = "/save")
	public Map<String, Object> save(LinksType bean, HttpServletRequest request) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			// The service's returned bean replaces the bound one, so the logged id is the one
			// assigned on save.
			bean = linksTypeService.save(bean, Y9SiteThreadLocalHolder.getSite());
			log.info("save Keyword id={}", bean.getId());

			returnData.put("success", true);
			returnData.put("msg", "友情链接类型添加成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	@RiseLog(operateType = "查看", operateName = "进入友情链接类型修改页面")
	@RequestMapping(value="/editPage")
	public String editPage(Integer id, Model model) {
		// The type found by id goes into the model under the name the edit view reads.
		LinksType linksType = linksTypeService.findById(id);
		model.addAttribute("linksType", linksType);
		return "links/type/editLinksType";
	}

	@RiseLog(operateType = "增加", operateName = "更新友情链接类型")
	@ResponseBody
	@RequestMapping(value = "/update")
	public Map<String, Object> update(LinksType bean) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			// Update calls the same save method as creation, passing the bound bean and the
			// current site, so whether a row is inserted or changed rests with the service.
			linksTypeService.save(bean, Y9SiteThreadLocalHolder.getSite());
			returnData.put("success", true);
			returnData.put("msg", "友情链接类型更新成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	@RiseLog(operateType = "删除", operateName = "删除友情链接类型")
	@ResponseBody
	@RequestMapping(value="/deleteLinksTypes")
	public Map<String, Object> deleteLinksTypes(@RequestParam(name = "ids[]") Integer[] ids) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			LinksType[] beans = linksTypeService.deleteByIds(ids);
			for (LinksType bean : beans) {
				log.info("delete Keyword id={}", bean.getId());
			}
			returnData.put("success", true);
			returnData.put("msg", "友情链接类型删除成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

}
