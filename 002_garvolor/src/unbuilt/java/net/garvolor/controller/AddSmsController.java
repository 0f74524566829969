/*
 * Serves the SMS module's pages and JSON endpoints. Three handlers only return template paths, two
 * build organization trees for choosing recipients, and three send, cancel or store messages. The
 * tree handlers take the tenant from Y9ThreadLocalHolder and query the org managers injected
 * through Motan. The message handlers call SendSmsHttpUtil and record results through
 * SmsDetailService. Send, cancel and save report the outcome as a map with "success" and "msg"
 * instead of propagating exceptions.
 */
package net.garvolor.controller;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.garvolor.controller.dto.SmsResponse;
import net.garvolor.entity.SmsDetail;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Organization;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.OrgUnitManager;
import net.garvolor.rpc.org.OrganizationManager;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.SmsDetailService;
import net.garvolor.util.SendSmsHttpUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Util;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/add")
public class AddSmsController {

	/**
	 * Each of the three manager references is resolved through the basic referer configuration
	 * bean named y9MotanBasicRefererConfig.
	 */
	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	private PersonManager personManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	OrgUnitManager orgUnitManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
	OrganizationManager organizationManager;

	@Resource(name = "smsDetailService")
	private SmsDetailService smsDetailService;

	/**
	 * Returns the compose template; the next two handlers return the recipient-chooser and preview
	 * templates in the same way.
	 */
	@RequestMapping("/sendSms")
	public String sendSms(Model model) {
		return "sms/send/newOrModify";
	}

	@RequestMapping("/userChoice")
	public String userChoice(Model model) {
		return "sms/send/doc-UserChoice";
	}

	@RequestMapping("/preview")
	public String preview(Model model) {
		return "sms/send/preview";
	}

	/**
	 * 加载组织机构树
	 * 
	 * @param id
	 * @param treeType
	 * @param name
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/getOrgTree")
	public List<Map<String, Object>> findAll(@RequestParam(required = false) String id,
			@RequestParam(required = false) String treeType, @RequestParam(required = false) String name) {
		String tenantId = Y9ThreadLocalHolder.getTenantId();
		List<Map<String, Object>> item = new ArrayList<Map<String, Object>>();
		// With no id given, the tenant's first organization becomes the root; if there are none,
		// id stays blank and is passed on as is.
		if (StringUtils.isBlank(id)) {
			List<Organization> organizations = organizationManager.getAllOrganizations(tenantId);
			if (organizations != null && organizations.size() > 0) {
				id = organizations.get(0).getId();
			}
		}
		List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
		// A name search takes precedence over id, so id is ignored whenever name is non-blank.
		if (StringUtils.isNotBlank(name)) {
			orgUnitList = orgUnitManager.treeSearch(tenantId, name, treeType);
		} else {
			orgUnitList = orgUnitManager.getSubTree(tenantId, id, treeType);
		}
		for (int i = 0; i < orgUnitList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", orgUnitList.get(i).getId());
			map.put("customID", orgUnitList.get(i).getCustomID());
			map.put("name", orgUnitList.get(i).getName());
			map.put("orgType", orgUnitList.get(i).getOrgType());
			map.put("parentID", orgUnitList.get(i).getParentID());
			map.put("DN", orgUnitList.get(i).getDn());
			// Only departments get the isParent key; other org types leave it absent from the map.
			if ("Department".equals(orgUnitList.get(i).getOrgType())) {
				map.put("isParent", true);
			} else if ("Person".equals(orgUnitList.get(i).getOrgType())) {
				// Each person entry costs one more remote lookup. A disabled person hits continue
				// before item.add, so that person never appears in the result.
				Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), orgUnitList.get(i).getId());
				if (person.isDisabled()) {
					continue;
				}
				// The person key has the form "3:<id>:<parentID>", so person p1 under department
				// d1 gives "3:p1:d1".
				map.put("person", "3:" + person.getId() + ":" + person.getParentID());
				// A non-empty duty overwrites the plain name put earlier, so name "Li" with duty
				// "Clerk" becomes "Li(Clerk)".
				if ((person.getDuty() != null) && (!"".equals(person.getDuty()))) {
					map.put("name", person.getName() + "(" + person.getDuty() + ")");
				} else {
					map.put("name", person.getName());
				}
				map.put("mobile", person.getMobile());
				map.put("email", person.getEmail());
				map.put("sex", person.getSex());
				map.put("duty", person.getDuty());
			}
			item.add(map);
		}
		return item;
	}

	@ResponseBody
	@RequestMapping(value = "/getBureauTree")
	public List<OrgUnit> getBureauTree(@RequestParam(required = false) String ID,
			@RequestParam(required = false) String name) {
		String tenantId = Y9ThreadLocalHolder.getTenantId();
		// Both branches are scoped to the current user's bureau, so a thread without a bound
		// person cannot use this endpoint.
		OrgUnit bureau = personManager.getBureau(tenantId, Y9ThreadLocalHolder.getPerson().getId());
		List<OrgUnit> orgUnitList = new ArrayList<OrgUnit>();
		// Search results are kept only when their guidPath contains the bureau's guidPath, which
		// limits matches to the bureau's subtree.
		if (!StringUtils.isBlank(name)) {
			List<OrgUnit> searchOrgUnitList = orgUnitManager.treeSearch(tenantId, name, "tree_type_person");
			for (OrgUnit orgUnit : searchOrgUnitList) {
				if (orgUnit.getGuidPath().contains(bureau.getGuidPath())) {
					orgUnitList.add(orgUnit);
				}
			}
			return orgUnitList;
		}
		// A blank ID falls back to the bureau itself as the root of the subtree.
		ID = StringUtils.isBlank(ID) ? bureau.getId() : ID;
		orgUnitList = orgUnitManager.getSubTree(tenantId, ID, "tree_type_person");
		return orgUnitList;
	}

	/**
	 * 短信发送
	 *
	 * @param smsDetail
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/sendAndSave")
	public Map<String, Object> sendAndSave(SmsDetail smsDetail) {
		boolean success = true;
		Map<String, Object> map = new HashMap<>(16);
		String smsContent = "";
		try {
			if (StringUtils.isBlank(smsContent)) {
				smsContent = smsDetail.getSmsContent();
			} else {
				smsContent += smsDetail.getSmsContent();
			}
			// The signature is the sender's name after a hyphen, so "Meeting at 3" becomes
			// "Meeting at 3-<sender name>". It is applied once, before the loop, so every
			// recipient gets the same text.
			if (smsDetail.isSign()) {
				smsContent += "-" + (Y9ThreadLocalHolder.getPerson().getName());
			}
			List<String> mobiles = Y9Util.strToList(smsDetail.getMobile());
			for (String mobile : mobiles) {
				SmsResponse smsResponse = null;
				// A delayed send passes the scheduled time to the gateway as a "yyyy-MM-dd
				// HH:mm:ss" string. Otherwise the message goes out at once.
				if (smsDetail.isDelay()) {
					// 发送时间
					String sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(smsDetail.getSendTime());
					smsResponse = SendSmsHttpUtil.timedSend(mobile, smsContent, sendTime);
				} else {
					// 实时发送返回结果
					smsResponse = SendSmsHttpUtil.send(mobile, smsContent);
				}
				// One record is saved per number, pairing the same smsDetail with that number's
				// gateway response.
				smsDetailService.save(smsDetail, smsResponse);
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		map.put("msg", success ? "发送成功" : "发送失败！");
		map.put("success", success);
		return map;
	}

	@ResponseBody
	@RequestMapping(value = "/cancelTimedSend")
	public Map<String, Object> cancelTimedSend(String id) {
		boolean success = true;
		Map<String, Object> map = new HashMap<>(16);
		try {
			SmsDetail smsDetail = smsDetailService.getById(id);
			SmsResponse smsResponse = SendSmsHttpUtil.cancelTimedSend(smsDetail.getSmsId());
			// Only gateway code 0 deletes the local record. The gateway's text becomes msg in
			// every case, and success stays true even for a nonzero code.
			if (smsResponse.getCode() == 0) {
				smsDetailService.delete(id);
			}
			map.put("msg", smsResponse.getText());
		} catch (Exception e) {
			e.printStackTrace();
			map.put("msg", "取消失败");
			success = false;
		}
		map.put("success", success);
		return map;
	}

	@ResponseBody
	@RequestMapping(value = "/save")
	public Map<String, Object> save(SmsDetail smsDetail) {
		boolean success = false;
		Map<String, Object> map = new HashMap<>(16);
		try {
			// Stores the message without sending it, passing an empty SmsResponse. success
			// reflects the service's return value.
			success = smsDetailService.save(smsDetail, new SmsResponse());
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("msg", success ? "保存成功" : "保存失败！");
		map.put("success", success);
		return map;
	}
}
