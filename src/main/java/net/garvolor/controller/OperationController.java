/*
 * Spring MVC controller under /admin/operation that manages the operations attached to a resource,
 * or the system operations when no resource is given. Save endpoints take a JSON array, parse it
 * with the shared Jackson mapper into ACOperation objects, stamp each with the resource id and
 * pass them to ACOperationService. After operations are saved or deleted,
 * ACRolePermissionService.fixPermission is run for that resource to bring role permissions into
 * line with the changed operations.
 */
package net.garvolor.controller;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import net.garvolor.log.annotation.RiseLog;
import net.garvolor.y9public.service.ACOperationService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.util.XSSCheckUtil;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9public.entity.ACOperation;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/operation")
public class OperationController {
	@Resource(name = "acOperationService")
	private ACOperationService acOperationService;

	@Resource(name = "acRolePermissionService")
	private ACRolePermissionService acRolePermissionService;

	@RiseLog(operateName = "获取操作类型", operateType = "查看")
	@ResponseBody
	@RequestMapping("/listByResourceGUID")
	public List<ACOperation> listByResourceGUID(String resourceGUID) {
		return acOperationService.getListByResourceID(resourceGUID);
	}

	@RiseLog(operateName = "获取操作类型", operateType = "查看")
	@RequestMapping("/list")
	public String list(Model model, String resourceGUID) {
		// A null or empty resourceGUID falls back to the system operation list, the same choice
		// listOperation makes.
		if (StringUtils.isNotEmpty(resourceGUID)) {
			model.addAttribute("operationList", acOperationService.getListByResourceID(resourceGUID));
		} else {
			model.addAttribute("operationList", acOperationService.getSystemOperation());
		}
		model.addAttribute("resourceGUID", resourceGUID);
		return "admin/operation/list";
	}

	@RiseLog(operateName = "保存操作类型", operateType = "增加")
	@ResponseBody
	@RequestMapping("/saveOrUpdate")
	public List<ACOperation> saveOrUpdate(String resourceGUID, String operationArray)
			throws JsonParseException, JsonMappingException, IOException {
		// operationArray must be a JSON array of operations. The collection type makes Jackson
		// build ACOperation objects rather than plain maps, and parse failures reach the caller as
		// the declared exceptions.
		List<ACOperation> operations = Y9JacksonUtil.objectMapper.readValue(operationArray,
				Y9JacksonUtil.objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, ACOperation.class));
		for (ACOperation acOperation : operations) {
			// The request parameter overrides any resource id inside the JSON, so each saved
			// operation belongs to resourceGUID.
			acOperation.setResourceID(resourceGUID);
		}
		List<ACOperation> returnOperations = acOperationService.saveOrUpdate(operations, resourceGUID);
		// Runs after the save so the permission repair sees the resource's new set of operations.
		acRolePermissionService.fixPermission(resourceGUID);
		return returnOperations;
	}

	@RiseLog(operateName = "删除操作类型", operateType = "删除")
	@ResponseBody
	@RequestMapping("/delete")
	public void delete(String[] ids) {
		// The service reports which resource the deleted operations belonged to, and an empty
		// result skips the permission repair.
		String resourceID = acOperationService.delete(ids);
		// 清除多余授权信息
		if (StringUtils.isNotEmpty(resourceID)) {
			acRolePermissionService.fixPermission(resourceID);
		}
	}

	@RequestMapping("/extendProperties")
	public String extendProperties(Model model, String operationID) {
		// operationID must name an existing operation, since its id and properties are read
		// straight off the result.
		ACOperation operation = acOperationService.get(operationID);
		model.addAttribute("operationID", operation.getId());
		model.addAttribute("properties", operation.getProperties());
		return "admin/operation/extendProperties";
	}

	@RequestMapping("/newOrModifyProperty")
	public String newOrModifyProperty(String key, String value, Model model) {
		model.addAttribute("key", key);
		model.addAttribute("value", value);
		return "/admin/operation/property";
	}

	@ResponseBody
	@RequestMapping("/saveExtendProperties")
	public void saveExtendProperties(String operationID, String properties) {
		acOperationService.saveProperties(operationID, properties);
	}

	@RiseLog(operateName = "获取常用操作", operateType = "查看")
	@RequestMapping("/commonOperations")
	public String commonOperations(Model model, String resourceGUID) {
		List<ACOperation> list = acOperationService.getSystemOperation();
		for (ACOperation acOperation : list) {
			// Each system operation in the list handed to the page gets a fresh random UUID in
			// place of its stored id.
			acOperation.setId(UUID.randomUUID().toString());
		}
		model.addAttribute("commonOperationList", list);
		// 可能存在xss漏洞，故做过滤处理
		model.addAttribute("resourceGUID", XSSCheckUtil.filter(resourceGUID));
		return "/admin/operation/commonOperations";
	}

	@RiseLog(operateName = "保存常用操作", operateType = "增加")
	@ResponseBody
	@RequestMapping("/saveCommonOperation")
	public HashMap<String, Object> saveCommonOperation(String resourceGUID, String operationArray)
			throws JsonParseException, JsonMappingException, IOException {
		// Parsed and stamped exactly as in saveOrUpdate, but the service's map result is returned
		// as it is and no permission repair follows.
		List<ACOperation> operations = Y9JacksonUtil.objectMapper.readValue(operationArray,
				Y9JacksonUtil.objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, ACOperation.class));
		for (ACOperation acOperation : operations) {
			acOperation.setResourceID(resourceGUID);
		}
		return acOperationService.saveCommonOperation(resourceGUID, operations);
	}

	@RiseLog(operateName = "获取操作权限列表", operateType = "查看")
	@ResponseBody
	@RequestMapping("/listOperation")
	public List<ACOperation> listOperation(String resourceGUID, String roleID, Model model) {
		// Same branch as list, but the operations are returned as the response body instead of
		// filling a view.
		if (StringUtils.isNotEmpty(resourceGUID)) {
			return acOperationService.getListByResourceID(resourceGUID);
		} else {
			return acOperationService.getSystemOperation();
		}
	}
}
