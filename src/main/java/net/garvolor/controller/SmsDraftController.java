/*
 * Lists, saves and deletes SMS drafts through SmsDraftService. Each call is answered with a
 * Y9Result carrying a success flag and a message, and for the list also a Y9Page of rows with
 * totals.
 */
package net.garvolor.controller;

import net.garvolor.entity.SmsDraft;
import net.garvolor.pojo.Y9Page;
import net.garvolor.pojo.Y9Result;
import net.garvolor.service.SmsDraftService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 短信草稿
 */
@RequestMapping(value = "/smsDraft")
@Controller
public class SmsDraftController {

	@Autowired
	private SmsDraftService smsDraftService;

	/**
	 * 首页入口
	 */
	@RequestMapping(value = "/index")
	public String index(Model model) {
		// Only returns the draft list view. Nothing is added to the model.
		return "/sms/smsList/draftList";
	}

	/**
	 * 分页查询短信草稿列表
	 */
	@ResponseBody
	@RequestMapping(value = "/list")
	public Y9Result list(int page, int rows) {
		Y9Result response = null;
		try {
			// page and rows are primitive ints, so a missing one fails parameter binding before
			// this method runs.
			Page<SmsDraft> smsDraftPage = smsDraftService.list(page, rows);
			Y9Page<SmsDraft> data = new Y9Page<>();
			data.setRows(smsDraftPage.getContent());
			// currPage echoes the requested page rather than a number read back from the Page.
			data.setCurrPage(page);
			data.setTotal(smsDraftPage.getTotalElements());
			data.setTotalPages(smsDraftPage.getTotalPages());
			response = Y9Result.builder().success(true).msg("获取成功").data(data).build();
		} catch (Exception e) {
			e.printStackTrace();
			response = Y9Result.builder().success(false).msg("获取失败").build();
		}
		return response;
	}

	/**
	 * 保存短信草稿
	 */
	@ResponseBody
	@RequestMapping(value = "/save")
	public Y9Result save(SmsDraft smsDraft, @RequestParam(required = false) String smsDraftId) {
		Y9Result response = null;
		try {
			// A non-blank smsDraftId replaces any bound id, so saveOrUpdate receives the id of the
			// draft to update. A blank or absent value leaves the bound id unchanged.
			if (StringUtils.isNotBlank(smsDraftId)) {
				smsDraft.setId(smsDraftId);
			}
			smsDraftService.saveOrUpdate(smsDraft);
			response = Y9Result.builder().success(true).msg("保存成功").build();
		} catch (Exception e) {
			e.printStackTrace();
			response = Y9Result.builder().success(false).msg("保存失败").build();
		}
		return response;
	}

	/**
	 * 删除短信草稿
	 * @param id 草稿id
	 */
	@ResponseBody
	@RequestMapping(value = "/delete")
	public Y9Result delete(String id) {
		Y9Result response = null;
		try {
			// Success is reported whenever delete returns without throwing.
			smsDraftService.delete(id);
			response = Y9Result.builder().success(true).msg("删除成功").build();
		} catch (Exception e) {
			e.printStackTrace();
			response = Y9Result.builder().success(false).msg("删除失败").build();
		}
		return response;
	}
}
