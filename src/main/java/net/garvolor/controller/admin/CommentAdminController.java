/*
 * Serves the admin comment pages and the JSON endpoints behind them. Two handlers return view
 * names and the rest return data. Listing takes the current site from the request and wraps the
 * service's Spring Data page in a Y9Page. Editing, deleting and checking pass ids straight to
 * CommentService and log each affected comment id.
 */
package net.garvolor.controller.admin;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.Comment;
import net.garvolor.entity.cms.extrafunc.CommentExt;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.extrafunc.CommentService;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.y9.util.Y9Page;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 评论管理控制器
 */
@Controller
@RequestMapping("/admin/comment")
public class CommentAdminController {
    private static final Logger log = LoggerFactory.getLogger(CommentAdminController.class);

    @Autowired
    private CommentService service;

    /**
     * 评论管理页面   docID: 文章系统内部ID
     */
    @RiseLog(operateName = "进入评论管理页面", operateType = "查看")
    @RequestMapping("/index")
    public String list(Integer docId, ModelMap model) {
        // docId is only passed on to the view; no comment data is loaded here.
        model.addAttribute("docId", docId);
        return "comment/commentIndex";
    }

    /**
     * 评论列表   docID: 文章系统内部ID  parentId:非空获取子评论
     */
    @RiseLog(operateName = "获取评论列表数据", operateType = "查看")
    @RequestMapping("/getCommentList")
    @ResponseBody
    public Y9Page<Comment> getCommentList(Integer docId, Integer parentId, Boolean checked, String sort, String order,
        Integer page, Integer rows, HttpServletRequest request) {
        // The site id from the request is the first filter given to getPage; the null and 0
        // arguments are fixed for this endpoint.
        Site site = ContextTools.getSite(request);
        Page<Comment> CommentList = service.getPage(site.getId(), docId, null, parentId, checked, null, 0, sort, order,
            page, rows);
        Y9Page<Comment> channelpage = new Y9Page<>();

        // currpage echoes the requested page as given, while the totals come from the returned
        // Page; for example, 45 matching comments with rows=20 give total 45 and totalpages 3.
        channelpage.setCurrpage(page);
        channelpage.setRows(CommentList.getContent());
        channelpage.setTotal(CommentList.getTotalElements());
        channelpage.setTotalpages(CommentList.getTotalPages());

        return channelpage;
    }

    @RiseLog(operateName = "进入修改评论页面", operateType = "查看")
    @RequestMapping("/editComment")
    public String editComment(Integer id, HttpServletRequest request, ModelMap model) {
        model.addAttribute("comment", service.findById(id));
        return "comment/edit";
    }

    @RiseLog(operateName = "修改评论", operateType = "修改")
    @RequestMapping("/updateComment")
    @ResponseBody
    public Map<String, Object> updateComment(Integer id, String content, Integer level, Comment bean,
        CommentExt ext) {
        Map<String, Object> re_map = new HashMap<>();
        try {
            // Spring has already bound bean and ext from same-named request parameters; the
            // explicit id and level are applied only when both are non-null, otherwise bean and
            // ext keep what binding put in them.
            if (id != null && level != null) {
                bean.setId(id);
                ext.setId(id);
                bean.setLevel(level);
            }
            // A blank or missing content leaves ext's content as bound instead of overwriting it.
            if (!StringUtils.isBlank(content)) {
                ext.setContent(content);
            }
            bean = service.update(bean, ext);
            log.info("update Comment id={}.", bean.getId());
            re_map.put("msg", "评论修改成功!");
            re_map.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("msg", "评论修改失败!");
            re_map.put("success", false);
        }
        return re_map;
    }

    /**
     * 根据评论ids，删除评论
     */
    @RiseLog(operateName = "根据评论ids，删除评论", operateType = "删除")
    @RequestMapping("/deleteComment")
    @ResponseBody
    public Map<String, Object> deleteComment(@RequestParam("ids[]") Integer[] ids) {
        // Ids arrive under the bracketed parameter name ids[] and go to the service in one call.
        Map<String, Object> re_map = new HashMap<>();
        // Nothing is caught here, so a service exception propagates and a returned map always
        // carries success with status 1.
        Comment[] beans = service.deleteByIds(ids);
        for (Comment bean : beans) {
            log.info("delete Comment id={}", bean.getId());
        }
        re_map.put("success", true);
        re_map.put("status", 1);
        return re_map;
    }

    /**
     * 根据评论id，删除评论
     */
    @RiseLog(operateName = "根据评论id，删除评论", operateType = "删除")
    @RequestMapping("/deleteCommentbyid")
    @ResponseBody
    public Map<String, Object> deleteCommentbyid(int id) {
        Map<String, Object> re_map = new HashMap<>();
        try {
            // Any exception from the delete or the logging becomes success=false, with no msg key,
            // unlike updateComment.
            Comment bean = service.deleteById(id);
            log.info("delete Comment id={}", bean.getId());
            re_map.put("success", true);
        } catch (Exception e) {
            re_map.put("success", false);
        }
        return re_map;
    }

    /**
     * 根据评论ids，审核评论
     */
    @RiseLog(operateName = "根据评论ids，审核评论", operateType = "审核")
    @RequestMapping("/checkComment")
    @ResponseBody
    public Map<String, Object> checkComment(@RequestParam("ids[]") Integer[] ids) {
        Map<String, Object> re_map = new HashMap<>();
        // As in deleteComment, errors from checkByIds are not caught.
        Comment[] beans = service.checkByIds(ids);
        for (Comment bean : beans) {
            log.info("check Comment id={}", bean.getId());
        }
        re_map.put("success", true);
        re_map.put("status", 1);
        return re_map;
    }
}
