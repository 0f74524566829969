/*
 * Handles admin requests for option values under /admin/optionValue, passing each to the injected
 * ORGOptionValueService. Simple handlers return a view path or the service result for Spring to
 * serialize. The two paged handlers clamp the page number and fetch a Spring Data Page of the duty
 * type. They then copy its content and total into a Y9Page and serialize it to a JSON string
 * themselves with Jackson.
 */
package net.garvolor.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGOptionValue;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.ORGOptionValueService;
import net.garvolor.y9.util.Y9Page;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/admin/optionValue")
public class OptionValueController {

	@Resource(name = "orgOptionValueService")
	private ORGOptionValueService orgOptionValueService;

	@RiseLog(operateName = "打开新增字典数据页面", operateType = "查看")
	@RequestMapping(value = "/newOptionValue")
	public String newOptionClass(String type, Model model) {
		// The incoming type is passed through to the form view as the model attribute type.
		model.addAttribute("type", type);
		return "/admin/optionValue/newOptionValue";
	}

	@RiseLog(operateName = "获取字典属性值列表", operateType = "查看")
	@ResponseBody
	@RequestMapping(value = "/listByType")
	public List<ORGOptionValue> listByType(String type, Model model) {
		return orgOptionValueService.findByType(type);
	}

	@RiseLog(operateName = "保存新增字典数据", operateType = "增加")
	@ResponseBody
	@RequestMapping(value = "/saveOptionValue")
	public ORGOptionValue saveOptionValue(ORGOptionValue optionValue) {
		return orgOptionValueService.saveOptionValue(optionValue);
	}

	@RiseLog(operateName = "删除字典数据", operateType = "删除")
	@ResponseBody
	@RequestMapping(value = "/removeByIDs")
	public void removeByIDs(String[] IDs) {
		// The whole IDs array from the request goes to the service in one call.
		orgOptionValueService.removeByIDs(IDs);
	}

	@RiseLog(operateName = "根据字典类型，获取字典属性值列表", operateType = "查看")
	@RequestMapping(value = "/getOptionVlaueListByType")
	@ResponseBody
	public String getOptionVlaueListByType(int page, int rows, Model model) {

		// Page numbers below 1 become 1, so page 0 or -3 both request the first page; rows is
		// passed on unchecked.
		if (page < 1) {
			page = 1;
		}
		// Only values of type duty are queried, since the request carries no type.
		Page<ORGOptionValue> pageList = orgOptionValueService.findByType(page, rows, "duty");
		Y9Page<ORGOptionValue> pageResult = new Y9Page<>();
		// Only the content and total element count are kept; for example, a page of 10 out of 37
		// matches yields up to 10 rows and total 37.
		pageResult.setRows(pageList.getContent());
		pageResult.setTotal(pageList.getTotalElements());
		String result = "";
		try {
			// If serialization fails, the stack trace is printed and the initial empty string is
			// returned.
			result = new ObjectMapper().writeValueAsString(pageResult);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return result;
	}

	@RiseLog(operateType = "查看", operateName = "获取租户应用搜索列表")
	@RequestMapping(value = "/getSreachList")
	@ResponseBody
	public String getSreachList(int page, int rows, String dutyName) {
		if (page < 1) {
			page = 1;
		}
		// This uses the same clamping and wrapping as getOptionVlaueListByType, but the duty
		// values are also filtered by dutyName through findByTypeAndNameLike.
		Page<ORGOptionValue> pageList = orgOptionValueService.findByTypeAndNameLike(page, rows, "duty", dutyName);
		Y9Page<ORGOptionValue> pageResult = new Y9Page<>();
		pageResult.setRows(pageList.getContent());
		pageResult.setTotal(pageList.getTotalElements());
		String result = "";
		try {
			// A failure here likewise leaves the response as the empty string.
			result = new ObjectMapper().writeValueAsString(pageResult);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return result;
	}

}
