/*
 * Backs an article administration area keyed by channel path. index renders a channel's list page,
 * getArticleList feeds it JSON rows, and the add, edit, save and update handlers render forms and
 * persist articles before redirecting back to the channel path. Access is decided per channel:
 * wherever hasChannelAdmin is used, a manager passes, and anyone else needs ADMIN permission on
 * the channel's custom ID. Person and organisation data come from the thread-local context and a
 * remote PersonManager. Pinning and unpinning parse a comma-separated id string and require admin
 * rights on every listed article's channel.
 */
package net.garvolor.controller.admin;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticleTag;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.ArticleType;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.DocStatis;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.ModelField;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ArticleTagService;
import net.garvolor.service.datacenter.ArticleTypeService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.DocStatisService;
import net.garvolor.service.datacenter.ModelFieldService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.RisePermissionUtil;
import net.garvolor.util.cms.ServicesUtils;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9Page;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * 定制化系统控制器
 */
@Controller
@RequestMapping(value = "/admin/customized")
public class CustomizedController {

    private static final Logger log = LoggerFactory.getLogger(CustomizedController.class);

    @Autowired
    private DocStatisService docStatisService;

    @Autowired
    private ChannelService channelService;

    @Autowired
    private ArticleTypeService articleTypeService;

    @Autowired
    private ArticleService articleService;

    @Autowired
    private ArticleTagService articleTagService;

    @Autowired
    private ModelService modelService;

    @Autowired
    private ModelFieldService modelFieldService;

    /**
     * Remote person and organisation lookup through a Motan RPC reference whose direct URL comes
     * from the rpc.motan.referer.directUrl.platform property; it supplies the user's department
     * and bureau.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private PersonManager personManager;

    /**
     * Supplies the home, portal and SSO server values for the list page and the data-center switch
     * checked after saving.
     */
    @Autowired
    private Y9ConfigurationProperties y9conf;

    /**
     * Managers pass whatever the channel. Otherwise a null channel or one without a custom ID is
     * refused before the permission lookup, so checkHasPermission only ever receives a non-null
     * ID.
     */
    private boolean hasChannelAdmin(Channel chnl) {
        if (RisePermissionUtil.isManager()) {
            return true;
        }
        return chnl != null && chnl.getCustomID() != null
                && RisePermissionUtil.checkHasPermission(chnl.getCustomID(), "ADMIN");
    }

    /**
     * All-or-nothing: the first missing article, or the first whose channel fails hasChannelAdmin,
     * returns false, so ids [3, 9] with 9 unknown reject the whole request. An empty array returns
     * true.
     */
    private boolean hasArticlesAdmin(Integer[] ids) {
        for (Integer id : ids) {
            Article a = articleService.findById(id);
            if (a == null || !hasChannelAdmin(a.getChannel())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限验证
     *
     * @param path    {@link String} 本地链接地址
     * @param tagname {@link String} 标签名
     * @param msg     {@link String} 消息
     * @param request {@link HttpServletRequest} 请求
     * @param model   {@link ModelMap} 模型图
     * @return {@link String}
     */
    @RiseLog(operateType = "查看", operateName = "进入管理首页")
    @RequestMapping(value = "/{path}")
    public String index(@PathVariable(value = "path") String path, String tagname, String msg,
                        HttpServletRequest request, ModelMap model) {
        Integer siteId = ContextTools.getSiteId(request);
        // The channel is looked up by its path within the current site, so the same path under
        // another site resolves to a different channel.
        Channel chnl = channelService.findByPath(path, siteId);
        boolean hasPermission = false;

        // hasPermission stays false when no channel matches, so an unknown path falls through to
        // the 403 view; that return also guards every chnl dereference below.
        if (chnl != null) {
            // 判断是否有管理权限
            hasPermission = RisePermissionUtil.isManager();
            if (!hasPermission && chnl.getCustomID() != null) {
                hasPermission = RisePermissionUtil.checkHasPermission(chnl.getCustomID(), "ADMIN");
            }
        }

        // 无权限跳转至统一无权限提示页面
        if (!hasPermission) {
            return "error/403";
        }
        if (StringUtils.isNotBlank(msg)) {
            model.addAttribute("msg", msg);
        }
        model.addAttribute("chnId", chnl.getId());
        model.addAttribute("name", chnl.getName());
        model.addAttribute("path", path);
        model.addAttribute("tagname", tagname);
        // These three values come from configuration, not from the channel, and are identical for
        // every path.
        model.addAttribute("y9homeUrl", y9conf.getCommon().getHomeBaseURL());
        model.addAttribute("serverName", y9conf.getFeature().getSso().getServerName());
        model.addAttribute("portalUrl", this.y9conf.getCommon().getPortalBaseURL());
        model.addAttribute("modelList", chnl.getModelList());
        // No sort field is passed here, whereas the add and edit forms ask for orderIndex
        // ascending.
        List<ArticleType> typeList = articleTypeService.getList(false, null, null);
        model.addAttribute("typeList", typeList);
        return "docCenter/customized/articleList";
    }

    /**
     * 获取栏目文章列表
     *
     * @param chnId        {@link Integer} ID
     * @param title        {@link String} 标题
     * @param tagname      {@link String} 标签名
     * @param releaseDate1 {@link String} 插入时间1 用于搜索时间区间
     * @param releaseDate2 {@link String} 插入时间2
     * @param page         {@link Integer} 第几页
     * @param rows         {@link Integer} 每页行数
     * @param sortName     {@link String} 排序字段
     * @param sortOrder    {@link String} 升/降序
     * @param request      {@link HttpServletRequest} 请求
     * @return {@link Y9Page}
     */
    @RiseLog(operateType = "查看", operateName = "获取栏目文章列表")
    @ResponseBody
    @RequestMapping(value = "/getArticleList")
    public Y9Page<Map<String, String>> getArticleList(Integer chnId, String title, String tagname, String releaseDate1,
                                                      String releaseDate2, int page, int rows, String sortName, String sortOrder,
                                                      HttpServletRequest request) {
        Integer siteId = ContextTools.getSiteId(request);
        // chnId must resolve to a channel, because its path selects the query below.
        Channel chnl = channelService.findById(chnId);
        String path = chnl.getPath();
        Page<Article> p = null;
        if (StringUtils.isBlank(tagname)) {
            // The deptNotice channel is listed by the current user's bureau, fetched through
            // PersonManager, instead of by role; sortName and sortOrder are not passed on this
            // branch.
            if (path.equals("deptNotice")) {
                Person person = Y9ThreadLocalHolder.getPerson();
                String bureauGUID = personManager.getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId()).getId();
                p = articleService.getPageArticleByBureau(title, releaseDate1, releaseDate2, siteId, chnId, bureauGUID,
                        page, rows);
            } else {
                // 管理员
                if (RisePermissionUtil.isManager()) {
                    // Managers see every article in the channel; other users get only articles
                    // tied to their own person id.
                    p = articleService.getPageArticlebyId(siteId, chnId, title, releaseDate1, releaseDate2, false, page,
                            rows, sortName, sortOrder);
                }
                // 非管理员、只能查看本人文章
                else {
                    p = articleService.getPageArticlebyUserId(siteId, chnId, Y9ThreadLocalHolder.getPerson().getId(),
                            title, releaseDate1, releaseDate2, false, page, rows, sortName, sortOrder);
                }
            }
        } else {
            // With a tag name, the rows are the articles carrying that tag in this channel, and
            // the title, date and sort filters are not applied. Ids are copied in tag-list order,
            // so tags on articles 12 and 15 give [12, 15].
            List<ArticleTag> list = articleTagService.getArticleTagByTagNameAndChannelId(tagname, chnl);
            Integer[] articleid = new Integer[list.size()];
            int i = 0;
            for (ArticleTag AT : list) {
                articleid[i++] = AT.getArticle().getId();
            }
            p = articleService.getListByIds(articleid, page, rows);
        }

        List<Map<String, String>> items = new ArrayList<>();
        // Created on each call because SimpleDateFormat is not thread-safe; a local instance is
        // never shared between concurrent requests.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Article art : p.getContent()) {
            // Status codes map to coloured HTML labels: 1 pending, 2 published, 4 deleted. Any
            // other code leaves the label empty, while state below still carries the raw code.
            String status = "";
            // 待发
            if (art.getStatus().toString().equals("1")) {
                status = "<font color='blue'>待发</font>";
            }
            // 已发
            else if (art.getStatus().toString().equals("2")) {
                status = "<font color='green'>已发</font>";
            }
            // 已删
            else if (art.getStatus().toString().equals("4")) {
                status = "<font color='red'>已删</font>";
            }

            // Statistics are optional: an article without a DocStatis row reports 0 views.
            DocStatis statis = docStatisService.findById(art.getId());
            Map<String, String> map = new HashMap<>();
            // id、标题、文章状态、插入时间、查看次数
            map.put("id", art.getId().toString());
            map.put("title", art.getTitle());
            map.put("url", art.getUrl());
            map.put("status", status);
            map.put("releaseDate", sdf.format(art.getReleaseDate()));
            map.put("viewsCount", statis == null ? "0" : statis.getViewsCount().toString());
            map.put("commentCount", art.getCommentCount().toString());
            map.put("author", art.getArticleExt().getAuthor());
            map.put("authors", art.getAuthors());
            map.put("top", art.getTop() + "");
            map.put("state", art.getStatus().toString());
            items.add(map);
        }
        Y9Page<Map<String, String>> articleList = new Y9Page<>();
        articleList.setRows(items);
        articleList.setTotalpages(p.getTotalPages());
        // currpage echoes the page argument, while total and totalpages come from whichever branch
        // produced p.
        articleList.setCurrpage(page);
        articleList.setTotal(p.getTotalElements());

        return articleList;
    }

    /**
     * 文章表单
     *
     * @param cid     {@link Integer} ID
     * @param modelId {@link Integer} 模型ID
     * @param msg     {@link String} 消息
     * @param request {@link HttpServletRequest} 请求
     * @param model   {@link ModelMap} 模型图
     * @return {@link String}
     */
    @RiseLog(operateType = "查看", operateName = "进入添加页面")
    @RequestMapping(value = "/addArticle")
    public String addArticle(Integer cid, Integer modelId, String msg, HttpServletRequest request, ModelMap model) {
        // Only the channel's ADMIN permission is checked here, without the manager shortcut, and
        // cid must resolve to a channel to reach getCustomID.
        Channel chnl = channelService.findById(cid);
        // 判断是否有管理权限
        if (!RisePermissionUtil.checkHasPermission(chnl.getCustomID(), "ADMIN")) {
            return "../error/403";
        }
        Person person = Y9ThreadLocalHolder.getPerson();
        // The user's parent org unit supplies the department name shown as RDName; the bureau is
        // passed whole to the form.
        OrgUnit dept = personManager.getParent(Y9ThreadLocalHolder.getTenantId(), person.getId());
        OrgUnit bureau = personManager.getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId());
        Channel c = null;
        // c is a second lookup of the same cid and is exposed as channel only when found.
        if (cid != null) {
            c = channelService.findById(cid);
        }
        // modelId must resolve to a model, since its id drives the form's field list.
        Model m = modelService.findById(modelId);
        List<ModelField> fieldList = modelFieldService.getList(m.getId(), false, null, null);
        List<ArticleType> typeList = articleTypeService.getList(false, "orderIndex", "asc");
        model.addAttribute("cid", cid);
        model.addAttribute("model", m);
        model.addAttribute("user", person);
        model.addAttribute("RDName", dept.getName());
        model.addAttribute("fieldList", fieldList);
        model.addAttribute("typeList", typeList);
        model.addAttribute("sessionid", request.getSession().getId());
        model.addAttribute("bureau", bureau);
        if (StringUtils.isNotBlank(msg)) {
            model.addAttribute("msg", msg);
        }
        if (cid != null) {
            model.addAttribute("cid", cid);
        }
        if (c != null) {
            model.addAttribute("channel", c);
        }
        return "docCenter/customized/add";
    }

    /**
     * 保存文章信息
     *
     * @param path     {@link String} URL
     * @param bean     {@link Article} 文章
     * @param ext      {@link ArticleExt} 文章补充
     * @param txt      {@link ArticleTxt} 文章内容
     * @param modelId  {@link Integer} 模型ID
     * @param attPaths {@link String} 附件
     * @param attNames {@link String} 附件名
     * @param imgPaths {@link String} 图片
     * @param imgDescs {@link String} 图片标题
     * @param thumbs   {@link Boolean} 是否标题图
     * @param imgStyles   {@link String} 图片样式
     * @param channelId   {@link Integer} 栏目ID
     * @param isPrivate   {@link String} 是否私有
     * @param tagname     {@link String} 标签名
     * @param request     {@link HttpServletRequest} 请求
     * @param model       {@link ModelMap} 模型图
     * @param attr        {@link RedirectAttributes} 属性
     * @return {@link String}
     */
    @RiseLog(operateType = "增加", operateName = "保存文章信息")
    @RequestMapping(value = "/saveArticle/{path}")
    public String saveArticle(@PathVariable(value = "path") String path, Article bean, ArticleExt ext, ArticleTxt txt,
                              Integer modelId, String[] attPaths, String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs,
                              String[] imgStyles, Integer channelId, String isPrivate, String tagname, HttpServletRequest request, ModelMap model,
                              RedirectAttributes attr) {
        // The article is saved under the site from the request, but authority comes only from the
        // target channel's ADMIN permission.
        Site site = ContextTools.getSite(request);
        Channel chnl = channelService.findById(channelId);
        // 判断是否有管理权限
        if (!RisePermissionUtil.checkHasPermission(chnl.getCustomID(), "ADMIN")) {
            return "../error/403";
        }
        // A blank title is replaced with a fixed placeholder string, so the service never receives
        // an empty title.
        if (StringUtils.isBlank(bean.getTitle())) {
            bean.setTitle("20%");
        }
        try {
            // Custom attributes are read from request parameters carrying the attr_ prefix and
            // stored on the article.
            bean.setAttr(ServicesUtils.getRequestMap(request, "attr_"));
            // Only the exact value 1 makes the article private; null, empty or any other value
            // makes it public.
            if ("1".equals(isPrivate)) {
                bean.setIsPrivate(true);
            } else {
                bean.setIsPrivate(false);
            }
            // bean is replaced by the saved article, which supplies the id, text and URL used
            // below.
            bean = articleService.save(bean, ext, txt, site, Y9ThreadLocalHolder.getPerson().getId(), attPaths,
                    attNames, imgPaths, imgDescs, thumbs, imgStyles, channelId, modelId);
            // When the data-center switch is on, the saved article's id, channel name, title,
            // description, body, origin, release date and URL are pushed out with the tenant id; a
            // failure there also takes the error path.
            if (y9conf.getApp().getCms().getDataCenterSwitch()) {
                RisePermissionUtil.saveCmsInfo(bean.getId().toString(), chnl.getName(), bean.getTitle(),
                        bean.getDescription(), bean.getArticleTxt().getTxt(), bean.getOrigin(), bean.getReleaseDate(),
                        bean.getUrl(), Y9ThreadLocalHolder.getTenantId());
            }
            log.info("save Article id={}", bean.getId());
            attr.addAttribute("msg", "文档添加成功");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("文档添加失败：{}", e.getMessage());
            attr.addAttribute("cid", channelId);
            attr.addAttribute("modelId", modelId);
            attr.addAttribute("msg", "文档添加失败");
            return "redirect:/admin/customized/addArticle";
        }
        return "redirect:/admin/customized/" + path;
    }

    /**
     * 跳转文章修改页面
     *
     * @param cid     {@link Integer} ID
     * @param id      {@link Integer} 文章ID
     * @param msg     {@link String} 消息
     * @param request {@link HttpServletRequest} 请求
     * @param model   {@link ModelMap} 模型图
     * @return {@link String}
     */
    @RequestMapping(value = "/editArticle")
    @RiseLog(operateType = "修改", operateName = "跳转文章修改页面")
    public String editArticle(Integer cid, Integer id, String msg, HttpServletRequest request, ModelMap model) {
        Article article = articleService.findById(id);
        // A missing article, or one whose channel the user cannot administer, yields the 403 view
        // before anything else is loaded.
        if (article == null || !hasChannelAdmin(article.getChannel())) {
            return "../error/403";
        }
        Channel channel = null;
        // An explicit cid chooses the channel shown in the form; otherwise the article's own
        // channel is used.
        if (cid != null) {
            channel = channelService.findById(cid);
        } else {
            channel = article.getChannel();
        }
        if (StringUtils.isNotBlank(msg)) {
            model.addAttribute("msg", msg);
        }
        // The fields come from the article's own model rather than from a request parameter.
        List<ModelField> fieldList = modelFieldService.getList(article.getModel().getId(), false, null, null);
        List<ArticleType> typeList = articleTypeService.getList(false, "orderIndex", "asc");
        model.addAttribute("article", article);
        model.addAttribute("channel", channel);
        model.addAttribute("fieldList", fieldList);
        model.addAttribute("typeList", typeList);

        return "docCenter/customized/edit";
    }

    /**
     * 保存文章修改信息
     *
     * @param path      {@link String} URL
     * @param bean      {@link Article} 文章
     * @param ext       {@link ArticleExt} 文章补充
     * @param txt       {@link ArticleTxt} 文章内容
     * @param attPaths  {@link String} 附件
     * @param attNames  {@link String} 附件名
     * @param imgPaths  {@link String} 图片
     * @param imgDescs  {@link String} 标题
     * @param thumbs    {@link Boolean} 缩略图
     * @param imgStyles {@link String} 图片样式
     * @param channelId {@link Integer} 栏目ID
     * @param modelId   {@link Integer} 模型ID
     * @param request   {@link HttpServletRequest} 请求
     * @param model     {@link ModelMap} 模型图
     * @param attrs     {@link RedirectAttributes} 属性
     * @return {@link String}
     */
    @RiseLog(operateType = "修改", operateName = "保存文章修改信息")
    @RequestMapping(value = "/updateArticle/{path}")
    public String updateArticle(@PathVariable(value = "path") String path, Article bean, ArticleExt ext, ArticleTxt txt,
                                String[] attPaths, String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs,
                                String[] imgStyles, Integer channelId, Integer modelId, HttpServletRequest request, ModelMap model,
                                RedirectAttributes attrs) {
        Person user = Y9ThreadLocalHolder.getPerson();
        Article old = articleService.findById(bean.getId());
        // The stored article's current channel must pass hasChannelAdmin. When channelId is given,
        // the target channel must pass too, so naming a different channel also requires admin
        // rights there.
        if (old == null || !hasChannelAdmin(old.getChannel())
                || (channelId != null && !hasChannelAdmin(channelService.findById(channelId)))) {
            return "../error/403";
        }
        try {
            // Custom attr_-prefixed parameters are gathered into a map and handed to the service
            // instead of being set on bean.
            Map<String, String> attr = ServicesUtils.getRequestMap(request, "attr_");

            // The update is attributed to the current user's person id.
            bean = articleService.update(bean, ext, txt, attPaths, attNames, imgPaths, imgDescs, thumbs, imgStyles,
                    attr, channelId, user.getId(), false);

            log.info("update Article id={}.", bean.getId());
            attrs.addAttribute("msg", "文档修改成功");
        } catch (Exception e) {
            // A failure reopens the edit form for the same article and channel, using redirect
            // query parameters cid and id.
            e.printStackTrace();
            log.error("文档添加失败：{}", e.getMessage());
            attrs.addAttribute("cid", channelId);
            attrs.addAttribute("id", bean.getId());
            attrs.addAttribute("msg", "文档修改失败");
            return "redirect:/admin/customized/editArticle";
        }
        return "redirect:/admin/customized/" + path;
    }

    @RiseLog(operateType = "修改", operateName = "将文章置顶")
    @RequestMapping(value = "/addtop")
    @ResponseBody
    public Map<String, Object> auditArticleTop(String articleGuid) {
        Map<String, Object> json = new HashMap<>();
        String str = articleGuid;
        // The split uses a comma plus optional whitespace: "3, 7,9," yields ["3", "7", "9"]
        // because split drops trailing empty strings.
        String[] ary = str.split(",\\s*"); // 可以处理, , 空白分隔
        Integer[] ids = new Integer[ary.length];
        for (int i = 0; i < ary.length; i++) {
            // A non-numeric piece makes Integer.parseInt throw NumberFormatException out of the
            // handler before any permission check.
            ids[i] = Integer.parseInt(ary[i]);
        }
        // Every id must pass hasArticlesAdmin before anything changes; a single refusal returns
        // success=false and no article is touched.
        if (!hasArticlesAdmin(ids)) {
            json.put("success", false);
            return json;
        }
        // true sets the top flag; the service returns the updated articles, and each one is logged
        // by id.
        List<Article> beans = articleService.auditArticleTop(ids, true);
        for (Article bean : beans) {
            log.info("发布文档: id={}", bean.getId());
        }
        json.put("success", true);
        json.put("status", 1);

        return json;
    }

    @RiseLog(operateType = "修改", operateName = "取消文章的置顶")
    @RequestMapping(value = "/removetop")
    @ResponseBody
    public Map<String, Object> removeArticleTop(String articleGuid, Integer chnId, HttpServletRequest request,
                                                HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        String str = articleGuid;
        String[] ary = str.split(",\\s*"); // 可以处理, , 空白分隔
        Integer[] ids = new Integer[ary.length];
        for (int i = 0; i < ary.length; i++) {
            ids[i] = Integer.parseInt(ary[i]);
        }
        // The same all-or-nothing permission rule as for pinning applies before the flag is
        // cleared.
        if (!hasArticlesAdmin(ids)) {
            json.put("success", false);
            return json;
        }
        // false clears the top flag on every listed article.
        List<Article> beans = articleService.auditArticleTop(ids, false);
        for (Article bean : beans) {
            log.info("发布文档: id={}", bean.getId());
        }
        json.put("success", true);
        json.put("status", 1);

        return json;
    }
}
