/*
 * Handles SMS drafts: a page route plus JSON endpoints that list, save and delete drafts through
 * SmsDraftService. Each reply is a Response built with a success flag and a message. Failures are
 * caught, printed and turned into a Response with success false.
 */
package net.garvolor.controller;

import net.garvolor.entity.SmsDraft;
import net.garvolor.model.Response;
import net.garvolor.model.Y9Page;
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
 *
 */
@RequestMapping("/smsDraft")
@Controller
public class SmsDraftController {

    @Autowired
    private SmsDraftService smsDraftService;

    /**
     * 跳转到草稿列表
     *
     * @param model
     * @return
     */
    @RequestMapping("/index")
    public String index(Model model) {
        // The model is unused; only the view name is returned.
        return "/sms/smsList/draftList";
    }

    /**
     * 获取草稿列表
     *
     * @param page 第几页
     * @param rows 多少条
     * @return
     */
    @ResponseBody
    @RequestMapping("/list")
    public Response list(int page, int rows) {
        Response response = null;
        try {
            Page<SmsDraft> smsDraftPage = smsDraftService.list(page, rows);
            // The Spring Data Page is copied into a Y9Page: rows from the page content, total and
            // totalpages from the page's counts, and currpage set to the requested page number as
            // given.
            Y9Page<SmsDraft> data = new Y9Page<>();
            data.setRows(smsDraftPage.getContent());
            data.setCurrpage(page);
            data.setTotal(smsDraftPage.getTotalElements());
            data.setTotalpages(smsDraftPage.getTotalPages());
            response = Response.builder().success(true).msg("获取成功").data(data).build();
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.builder().success(false).msg("获取失败").build();
        }
        return response;
    }

    /**
     * 保存草稿
     *
     * @param smsDraft 草稿
     * @param smsDraftId 草稿ID
     * @return
     */
    @ResponseBody
    @RequestMapping("/save")
    public Response save(SmsDraft smsDraft, @RequestParam(required = false) String smsDraftId) {
        Response response = null;
        try {
            // A non-blank smsDraftId overrides any id already bound onto the draft. If it is blank
            // or absent, the bound id, possibly null, is kept, and saveOrUpdate receives the draft
            // as is.
            if (StringUtils.isNotBlank(smsDraftId)) {
                smsDraft.setId(smsDraftId);
            }
            smsDraftService.saveOrUpdate(smsDraft);
            response = Response.builder().success(true).msg("保存成功").build();
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.builder().success(false).msg("保存失败").build();
        }
        return response;
    }

    /**
     * 删除草稿
     *
     * @param id 草稿ID
     * @return
     */
    @ResponseBody
    @RequestMapping("/delete")
    public Response delete(String id) {
        Response response = null;
        try {
            smsDraftService.delete(id);
            response = Response.builder().success(true).msg("删除成功").build();
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.builder().success(false).msg("删除失败").build();
        }
        return response;
    }
}
