/*
 * Serves the admin page and JSON endpoints for option classes under /admin/optionClass. Each
 * handler delegates to the injected ORGOptionClassService and carries a RiseLog annotation that
 * records an operation name and type. Page handlers return view paths, and ResponseBody handlers
 * return data that Spring serializes.
 */
package net.garvolor.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.garvolor.entity.ORGOptionClass;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.ORGOptionClassService;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/admin/optionClass")
public class OptionClassController {

	@Resource(name = "orgOptionClassService")
	private ORGOptionClassService orgOptionClassService;

	@RiseLog(operateName = "打开字曲类型列表", operateType = "查看")
	@RequestMapping(value = "/turnToList")
	public String turnToList(Model model) {
		// The list is exposed to the list view under the model key ORGOptionClassList.
		List<ORGOptionClass> list = orgOptionClassService.list();
		model.addAttribute("ORGOptionClassList", list);
		return "/admin/optionClass/list";
	}

	@RiseLog(operateName = "获取字曲类型列表", operateType = "查看")
	@ResponseBody
	@RequestMapping(value = "/list")
	public List<ORGOptionClass> list(Model model) {
		// This runs the same query as turnToList, but the result is written straight to the
		// response body rather than rendered into a view.
		return orgOptionClassService.list();
	}

	@RiseLog(operateName = "打开新增字典类型页面", operateType = "查看")
	@RequestMapping(value = "/newOptionClass")
	public String newOptionClass() {
		return "/admin/optionClass/newOptionClass";
	}

	@RiseLog(operateName = "新增字典类型", operateType = "增加")
	@RequestMapping(value = "/saveOptionClass")
	@ResponseBody
	public Map<String, Object> saveOptionClass(ORGOptionClass optionClass) {

		Map<String, Object> map = new HashMap<String, Object>();
		// The reply takes type and name from the entity the service returns, not from the
		// submitted form.
		ORGOptionClass orgOptionClass = orgOptionClassService.saveOptionClass(optionClass);
		map.put("type", orgOptionClass.getType());
		map.put("name", orgOptionClass.getName());
		return map;
	}

	@RiseLog(operateName = "删除字典类型", operateType = "删除")
	@ResponseBody
	@RequestMapping(value = "/remove")
	public void remove(String type) {
		// Deletion is keyed by the type string alone, and the void ResponseBody handler sends an
		// empty body.
		orgOptionClassService.remove(type);
	}
}
