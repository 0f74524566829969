/*
 * Spring MVC controller under /admin/doc for managing CMS articles: page handlers fill a ModelMap
 * from the channel, model, model-field and article-type services and return a view name, while
 * JSON handlers pass ids or form data to ArticleService and report the outcome as a map with
 * "success" and "msg" keys. Most JSON handlers catch every exception and turn it into
 * success=false with the message, so the client gets a normal body instead of an error status. The
 * current person, tenant and position come from Y9ThreadLocalHolder and the site from
 * Y9SiteThreadLocalHolder or the request, so these must be set before a handler runs. List queries
 * pass the caller's id unless RisePermissionUtil marks the caller as a publisher, and saving can
 * also push the article to the data center when a configuration switch is on.
 */
package net.garvolor.controller.admin;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticlePicture;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.ArticleType;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.ModelField;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ArticleTypeService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelFieldService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.ResponseUtils;
import net.garvolor.util.cms.RisePermissionUtil;
import net.garvolor.util.cms.ServicesUtils;
import net.garvolor.util.cms.Y9SiteThreadLocalHolder;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9BeanUtil;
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
import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

/**
 * 文档控制器
 */
@Controller
@RequestMapping("/admin/doc")
public class ArticleController {

    /**
     * Logs the ids of articles touched by the write handlers and the failure messages of save,
     * update and the attachment removals.
     */
    private static final Logger log = LoggerFactory.getLogger(ArticleController.class);

    @Autowired
    private ChannelService channelService;

    @Autowired
    private ModelService modelService;

    @Autowired
    private ModelFieldService modelFieldService;

    @Autowired
    private ArticleTypeService articleTypeService;

    @Autowired
    private ArticleService articleService;

    /**
     * Remote Motan reference built from the shared basic referer configuration and the platform
     * direct URL property; add uses it to look up the person's parent unit and bureau.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private PersonManager personManager;

    /**
     * Remote Motan reference to position data; list2 uses it to confirm that the signed-in person
     * holds the position named in the request.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private PositionManager positionManager;

    /**
     * Read by save to decide whether a saved article is also pushed to the data center.
     */
    @Autowired
    private Y9ConfigurationProperties y9conf;

    /**
     * 进入文档管理主页
     */
    @RiseLog(operateName = "进入文档管理主页", operateType = "查看")
    @RequestMapping("/index")
    public String index() {
        return "docCenter/document/documentIndex";
    }

    /**
     * 进入文档管理列表
     * 
     * @param channelId
     * @param flag 为true时返回list-zt页面
     * @param model
     * @return
     */
    @RiseLog(operateName = "进入文档管理列表", operateType = "查看")
    @RequestMapping("/v_list.do")
    public String list(Integer channelId, @RequestParam(required = false) boolean flag, ModelMap model) {
        // A channel id of -1 sends the user to the welcome page before any channel lookup is made.
        if (channelId != null && channelId == -1) {
            return "index/Welcome";
        }
        String type = "";
        if (channelId != null) {
            Channel chnl = channelService.findById(channelId);
            // type holds the channel path when a channel is given and stays the empty string
            // otherwise.
            type = chnl.getPath();
            // 根据所选channel获得模型model哦
            model.addAttribute("modelList", chnl.getModelList());
        } else {
            // 获取模型model
            model.addAttribute("modelList", modelService.getList(Boolean.FALSE, null, null));
        }
        List<ArticleType> typeList = articleTypeService.getList(false, null, null);
        boolean isPublisher = RisePermissionUtil.isPublisher();
        // allModel always carries the full model list, while modelList above may be narrowed to
        // the chosen channel's models.
        model.addAttribute("allModel", modelService.getList(Boolean.FALSE, null, null));
        model.addAttribute("channelId", channelId);
        model.addAttribute("parentId", channelId);
        model.addAttribute("typeList", typeList);
        model.addAttribute("type", type);
        // The view gets "1" for publishers and "0" for everyone else, as a string rather than a
        // boolean.
        String managerFlag = "0";
        if (isPublisher) {
            managerFlag = "1";
        }
        model.addAttribute("managerFlag", managerFlag);
        // flag only chooses the template; the model attributes are the same for both views.
        if (flag) {
            return "docCenter/document/list-zt";
        }
        return "docCenter/document/list";
    }

    /**
     * Variant of list keyed by channel path instead of id; it also sets position and tenant for
     * the thread, preselects a model id, and passes tenant, position and flag on to the view.
     */
    @RiseLog(operateName = "进入文档管理列表", operateType = "查看")
    @RequestMapping("/v_list2.do")
    public String list2(String path, @RequestParam(required = false) boolean flag,
        @RequestParam(required = false) String positionId, @RequestParam(required = false) String tenantId,
        ModelMap model) {
        // The signed-in person may name only a position of his own, in his own tenant.
        String personId = Y9ThreadLocalHolder.getPerson() == null ? null : Y9ThreadLocalHolder.getPerson().getId();
        // A requested position is used only when it is non-blank, a person is signed in, and that
        // position's persons in the current tenant include this person's id. For example, position
        // P1 with persons {A, B} is accepted for A and ignored for C, whose thread-local position
        // is kept and shown instead.
        if (StringUtils.isNotBlank(positionId) && personId != null && positionManager
            .getPersons(Y9ThreadLocalHolder.getTenantId(), positionId).stream().anyMatch(p -> personId.equals(p.getId()))) {
            Y9ThreadLocalHolder.setPositionId(positionId);
        } else {
            positionId = Y9ThreadLocalHolder.getPositionId();
        }
        // The tenant is only re-set when it equals the current one, so the tenant cannot be
        // switched here and the tenantId given to the view always equals the thread's tenant.
        if (StringUtils.isNotBlank(tenantId) && tenantId.equals(Y9ThreadLocalHolder.getTenantId())) {
            Y9ThreadLocalHolder.setTenantId(tenantId);
        } else {
            tenantId = Y9ThreadLocalHolder.getTenantId();
        }
        Integer channelId = null;
        if (path != null) {
            // channelId is derived from the channel found by path, so the view gets a null
            // channelId whenever no path is given.
            Channel chnl = channelService.findByPath(path, 1);
            channelId = chnl.getId();
            model.addAttribute("modelList", chnl.getModelList());
            // modelId preselects the channel's first model; a channel with no models leaves
            // modelId unset.
            if (!chnl.getModelList().isEmpty()) {
                model.addAttribute("modelId", chnl.getModelList().get(0).getId());
            }
        } else {
            // Without a path every model is listed and the first is preselected, which needs at
            // least one model to exist, since get(0) on an empty list throws.
            model.addAttribute("modelList", modelService.getList(false, null, null));
            model.addAttribute("modelId", modelService.getList(false, null, null).get(0).getId());
        }
        List<ArticleType> typeList = articleTypeService.getList(false, null, null);
        boolean isPublisher = RisePermissionUtil.isPublisher();
        model.addAttribute("allModel", modelService.getList(false, null, null));
        model.addAttribute("channelId", channelId);
        model.addAttribute("parentId", channelId);
        model.addAttribute("typeList", typeList);
        // Unlike list, type here is the raw path and is null when no path was sent.
        model.addAttribute("type", path);
        model.addAttribute("tenantId", tenantId);
        model.addAttribute("positionId", positionId);
        // 控制网站管理员按钮
        String managerFlag = "0";
        if (isPublisher) {
            managerFlag = "1";
        }
        model.addAttribute("managerFlag", managerFlag);
        model.addAttribute("flag", flag);
        if (flag) {
            return "docCenter/document/list-zt";
        }
        return "docCenter/document/list";
    }

    /**
     * 文档搜索列表
     * 
     * @param channelId
     * @param title
     * @param shortTitle
     * @param origin
     * @param author
     * @param releaseDate1
     * @param releaseDate2
     * @param top
     * @param recommend
     * @param status
     * @param typeIds
     * @param modelIds
     * @param orderBy
     * @param page
     * @param rows
     * @param sort
     * @param order
     * @return
     */
    @RiseLog(operateName = "获取文档列表", operateType = "查看")
    @ResponseBody
    @RequestMapping("/getList.do")
    public Y9Page<Article> getList(Integer channelId, String title, String shortTitle, String origin, String author,
        String releaseDate1, String releaseDate2, boolean top, boolean recommend,
        @RequestParam(required = false) Byte[] status, @RequestParam(required = false, name = "typeIds") Integer[] typeIds,
        @RequestParam(required = false) Integer[] modelIds, Integer orderBy, Integer page, Integer rows, String sort, String order) {
        // The site and the signed-in person must already be on their thread-locals; both are
        // dereferenced without a check.
        Site site = Y9SiteThreadLocalHolder.getSite();
        Integer siteId = site.getId();
        String userId = Y9ThreadLocalHolder.getPerson().getId();
        boolean isPublisher = RisePermissionUtil.isPublisher();
        // Publishers pass a null user id to getPageArticle and everyone else passes their own id,
        // so the query gets a different user filter depending on role.
        if (isPublisher) {
            userId = null;
        }
        // The title is trimmed with StringUtils.trim, which keeps null as null; the other filters,
        // the sort and the paging are passed through unchanged.
        Page<Article> articlePage = articleService.getPageArticle(StringUtils.trim(title), shortTitle, origin, author, releaseDate1,
            releaseDate2, typeIds, modelIds, top, recommend, status, siteId, userId, channelId, 0, sort, order, page, rows);
        // The Spring Page is copied into the Y9Page shape the grid expects; currpage echoes the
        // requested page number, and total is the match count, so 45 matches with rows=20 give
        // totalpages 3.
        Y9Page<Article> articleY9Page = new Y9Page<Article>();
        articleY9Page.setRows(articlePage.getContent());
        articleY9Page.setTotalpages(articlePage.getTotalPages());
        articleY9Page.setCurrpage(page);
        articleY9Page.setTotal(articlePage.getTotalElements());
        return articleY9Page;
    }

    /**
     * 文档搜索列表
     * 
     * @param channelId
     * @param title
     * @param shortTitle
     * @param origin
     * @param author
     * @param releaseDate1
     * @param releaseDate2
     * @param top
     * @param recommend
     * @param status
     * @param typeIds
     * @param modelIds
     * @param orderBy
     * @param page
     * @param rows
     * @param sort
     * @param order
     * @return
     */
    @RiseLog(operateName = "获取文档列表", operateType = "查看")
    @ResponseBody
    @RequestMapping("/getInfoList")
    public Y9Page<Map<String, Object>> getInfoList(Integer channelId, String title, String shortTitle, String origin, String author,
        String releaseDate1, String releaseDate2, boolean top, boolean recommend,
        @RequestParam(required = false) Byte[] status, @RequestParam(required = false, name = "typeIds") Integer[] typeIds,
        @RequestParam(required = false) Integer[] modelIds, Integer orderBy, Integer page, Integer rows, String sort, String order) {
        // Same query as getList; only the shape of each row differs.
        Site site = Y9SiteThreadLocalHolder.getSite();
        Integer siteId = site.getId();
        String userId = Y9ThreadLocalHolder.getPerson().getId();
        boolean isPublisher = RisePermissionUtil.isPublisher();
        if (isPublisher) {
            userId = null;
        }
        Page<Article> articlePage = articleService.getPageArticle(StringUtils.trim(title), shortTitle, origin, author, releaseDate1,
            releaseDate2, typeIds, modelIds, top, recommend, status, siteId, userId, channelId, 0, sort, order, page, rows);
        List<Map<String, Object>> list = new ArrayList<>();
        // A new formatter is built for each request because SimpleDateFormat keeps mutable state
        // and is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Each article is flattened into a map so the JSON carries only these keys and not the
        // full entity graph.
        for (Article art : articlePage.getContent()) {
            HashMap<String, Object> map = new HashMap<>();
            List<ArticlePicture> piclist = art.getPics();
            map.put("id", art.getId());
            // pics is a yes/no flag, true when the article has at least one picture; getPics must
            // not return null here.
            map.put("pics", piclist.size() > 0);
            map.put("title", art.getTitle());
            map.put("url", art.getUrl());
            map.put("origin", art.getOrigin());
            map.put("author", art.getAuthor());
            // Every listed article needs a release date, since formatting a null Date throws and
            // fails the whole request.
            map.put("releaseDate", sdf.format(art.getReleaseDate()));
            map.put("channelName", art.getChannelName());
            map.put("top", art.getTop());
            map.put("recommend", art.getRecommend());
            map.put("statusString", art.getStatusString());
            map.put("status", art.getStatus());
            map.put("style", art.getStyle());
            list.add(map);
        }
        Y9Page<Map<String, Object>> articleY9Page = new Y9Page<Map<String, Object>>();
        articleY9Page.setRows(list);
        articleY9Page.setTotalpages(articlePage.getTotalPages());
        articleY9Page.setCurrpage(page);
        articleY9Page.setTotal(articlePage.getTotalElements());
        return articleY9Page;
    }

    @RiseLog(operateName = "进入文档新增页", operateType = "查看")
    @RequestMapping("/add")
    public String add(Integer cid, Integer modelId, HttpServletRequest request, ModelMap model) {
        // The person's parent unit and bureau are fetched remotely with the current tenant id;
        // add.html shows the parent's name as RDName and the bureau object as is.
        Person person = Y9ThreadLocalHolder.getPerson();
        OrgUnit dept = this.personManager.getParent(Y9ThreadLocalHolder.getTenantId(), person.getId());
        OrgUnit bureau = personManager.getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId());
        Channel c = null;
        if (cid != null) {
            // cid is optional; without it no channel is looked up and no "channel" attribute is
            // set.
            c = channelService.findById(cid);
        }
        // modelId is required, because the model is dereferenced right away to load its field
        // list.
        Model m = modelService.findById(modelId);
        List<ModelField> fieldList = modelFieldService.getList(m.getId(), false, null, null);
        // Article types are ordered by orderIndex ascending for the form's selection list.
        List<ArticleType> typeList = articleTypeService.getList(false, "orderIndex", "asc");
        model.addAttribute("cid", cid);
        model.addAttribute("model", m);
        model.addAttribute("user", person);
        model.addAttribute("RDName", dept.getName());
        model.addAttribute("fieldList", fieldList);
        model.addAttribute("typeList", typeList);
        // Exposes the current HTTP session id to the view.
        model.addAttribute("sessionid", request.getSession().getId());
        model.addAttribute("bureau", bureau);
        if (cid != null) {
            model.addAttribute("cid", cid);
        }
        if (c != null) {
            model.addAttribute("channel", c);
        }
        return "docCenter/document/add";
    }

    @RiseLog(operateName = "获取标题标记", operateType = "查看")
    @RequestMapping("/v_titletags.do")
    public void titleTags(String title, HttpServletResponse response, ModelMap model) throws JSONException {
        // Collects the dictionary words of the title as a comma-separated tag string.
        StringBuffer strb = new StringBuffer("");
        JSONObject json = new JSONObject();
        // A blank title writes nothing to the response at all, not even a success flag.
        if (!StringUtils.isBlank(title)) {
            // The second argument turns on the IK analyzer's smart mode, which yields coarser,
            // non-overlapping words instead of every possible split.
            IKSegmenter ikSeg = new IKSegmenter(new StringReader(title), true);
            try {
                Lexeme l = null;
                while ((l = ikSeg.next()) != null) {
                    // Only dictionary words (TYPE_CNWORD) become tags; every other lexeme type the
                    // segmenter reports is dropped.
                    if (l.getLexemeType() == Lexeme.TYPE_CNWORD) {
                        strb.append(l.getLexemeText());
                        strb.append(",");
                    }
                }
                json.put("success", true);
                // Each word adds a trailing comma, so any appended word makes the length at least
                // 2 and the last comma is cut. For example, words "中国" and "银行" give "中国,银行," and
                // then the tag "中国,银行"; with no words the JSON has only success=true and no tag
                // key.
                if (strb.toString().length() > 1) {
                    json.put("tag", strb.toString().substring(0, strb.toString().length() - 1));
                }
                // The JSON is written straight to the response, which is why the method returns
                // void.
                ResponseUtils.renderJson(response, json.toString());
            } catch (IOException e) {
                // A segmenter read failure is only printed, and then no response body is written.
                e.printStackTrace();
            }
        }

    }

    @RiseLog(operateName = "保存文档信息", operateType = "新增")
    @RequestMapping("/o_save.do")
    @ResponseBody
    public Map<String, Object> save(Article bean, ArticleExt ext, ArticleTxt txt, Integer modelId, String[] attPaths,
        String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles, String[] videoPath,
        String[] videofileStoreId, String[] videoNames, Integer channelId, HttpServletRequest request, ModelMap model) {
        Map<String, Object> map = new HashMap<>();
        // The site is read from the request through ContextTools, not from the site thread-local
        // used by the list handlers.
        Site site = ContextTools.getSite(request);
        // A blank title is replaced by a single space before saving.
        if (StringUtils.isBlank(bean.getTitle())) {
            bean.setTitle(" ");
        }
        try {
            // Request parameters named with the attr_ prefix are gathered into the article's extra
            // attribute map before it is saved.
            bean.setAttr(ServicesUtils.getRequestMap(request, "attr_"));
            // The article returned by save replaces bean, so the id logged and pushed below is the
            // one the service assigned.
            bean = articleService.save(bean, ext, txt, site, Y9ThreadLocalHolder.getPerson().getId(), attPaths, attNames, imgPaths,
                imgDescs, thumbs, imgStyles, channelId, modelId, videoPath, videofileStoreId, videoNames);
            // The channel is read only for its name, which the data-center push needs.
            Channel chnl = channelService.findById(channelId);
            // The push sends the saved id, channel name, title, description, body text, origin,
            // release date, URL and tenant; it needs the saved article to have its text record.
            if (y9conf.getApp().getCms().getDataCenterSwitch()) {
                RisePermissionUtil.saveCmsInfo(bean.getId().toString(), chnl.getName(), bean.getTitle(), bean.getDescription(),
                    bean.getArticleTxt().getTxt(), bean.getOrigin(), bean.getReleaseDate(), bean.getUrl(),
                    Y9ThreadLocalHolder.getTenantId());
            }
            log.info("save Article id={}", bean.getId());
            map.put("success", true);
            map.put("msg", "文档添加成功");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("文档添加失败：{}", e.getMessage());
            map.put("success", false);
            map.put("msg", "文档添加失败");
            map.put("error", e.getMessage());
        }
        return map;
    }

    @RiseLog(operateName = "进入文档修改页", operateType = "查看")
    @RequestMapping("/edit")
    public String edit(Integer id, HttpServletRequest request, ModelMap model) {
        // The channel and the model are taken from the stored article itself, so the edit form
        // shows the article's own model fields whatever channel it is in now.
        Article article = articleService.findById(id);
        Channel channel = article.getChannel();
        // 所属模型下的字段集合
        List<ModelField> fieldList = modelFieldService.getList(article.getModel().getId(), false, null, null);
        List<ArticleType> typeList = articleTypeService.getList(false, "orderIndex", "asc");
        model.addAttribute("article", article);
        model.addAttribute("channel", channel);
        model.addAttribute("fieldList", fieldList);
        model.addAttribute("typeList", typeList);
        // Exposes the current HTTP session id to the edit view, as add does.
        model.addAttribute("sessionid", request.getSession().getId());
        return "docCenter/document/edit";
    }

    @RiseLog(operateName = "保存文档修改信息", operateType = "修改")
    @RequestMapping("/updateDoc")
    @ResponseBody
    public Map<String, Object> update(Article bean, ArticleExt ext, ArticleTxt txt, String[] attPaths, String[] attNames,
        String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles, Integer channelId,
        String[] videoPath, String[] videofileStoreId, String[] videoNames, HttpServletRequest request, ModelMap model) {
        Map<String, Object> map = new HashMap<>();
        Person user = Y9ThreadLocalHolder.getPerson();
        try {
            // Unlike save, the attr_ parameters go to the service as a separate map instead of
            // being set on the bean.
            Map<String, String> attr = ServicesUtils.getRequestMap(request, "attr_");
            // The current person's id goes to the service along with the form data; the person
            // must be signed in, since user is dereferenced here.
            bean = articleService.update(bean, ext, txt, attPaths, attNames, imgPaths, imgDescs, thumbs, imgStyles, attr, channelId,
                user.getId(), false, videoPath, videofileStoreId, videoNames);
            log.info("update Article id={}.", bean.getId());
            model.addAttribute("msg", "文档修改成功");
            map.put("success", true);
            map.put("msg", "文档修改成功");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("文档修改失败：{}", e.getMessage());
            model.addAttribute("msg", "文档修改失败");
            map.put("success", false);
            map.put("msg", "文档修改失败");
        }
        return map;
    }

    @RiseLog(operateName = "移动文档", operateType = "修改")
    @RequestMapping("/o_move.do")
    @ResponseBody
    public Map<String, Object> move(Integer chnlId, String[] modelIds, HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        try {
            // The mapping passed to moveDoc is built from request parameters with the chnl_
            // prefix, together with the selected model ids.
            Map<String, String> channels = ServicesUtils.getRequestMapWithPrefix(request, "chnl_", modelIds);
            // count is the number the service reports as moved, and it is returned to the client;
            // a failure reports 0.
            int count = articleService.moveDoc(chnlId, channels);
            json.put("success", true);
            json.put("count", count);
            json.put("msg", "移动文档成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("count", 0);
            json.put("errormsg", e.getMessage());
            json.put("msg", "移动文档失败！");
        }
        return json;
    }

    @RiseLog(operateName = "清空文档", operateType = "修改")
    @RequestMapping("/o_empty.do")
    @ResponseBody
    public Map<String, Object> empty(Integer chnlId, HttpServletRequest request, HttpServletResponse response)
        throws JSONException {
        Map<String, Object> json = new HashMap<>();
        try {
            // Empties the given channel and returns the service's count; failures report 0 with
            // the message under errormsg.
            int count = articleService.emptyDoc(chnlId);
            json.put("success", true);
            json.put("count", count);
            json.put("msg", "清空文档成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("count", 0);
            json.put("errormsg", e.getMessage());
            json.put("msg", "清空文档失败！");
        }
        return json;
    }

    @RiseLog(operateName = "删除文档", operateType = "删除")
    @RequestMapping("/o_ajax_delete.do")
    @ResponseBody
    public Map<String, Object> deleteArticle(@RequestParam(value = "ids[]") Integer[] ids, HttpServletRequest request,
        HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        try {
            // The service returns the deleted articles, and only their ids are logged.
            Article[] beans = articleService.deleteByIds(ids);
            for (Article bean : beans) {
                log.info("删除文档: id={}", bean.getId());
            }
            json.put("success", true);
            json.put("status", 1);
            json.put("msg", "删除成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("status", 0);
            json.put("errormsg", e.getMessage());
            json.put("msg", "删除失败！");
        }
        return json;
    }

    @RiseLog(operateName = "删除文档附件", operateType = "删除")
    @RequestMapping("/deleteFile")
    @ResponseBody
    public Map<String, Object> deleteFile(Integer articleId, String path, HttpServletRequest request,
        HttpServletResponse response) {
        // Responses from the removal handlers carry both a boolean success and a numeric status, 1
        // or 0, for clients that read either one.
        Map<String, Object> re_map = new HashMap<>();
        try {
            // The article id and the attachment path together name the file to remove.
            articleService.removeAttachment(articleId, path);
            re_map.put("success", true);
            re_map.put("status", 1);
            re_map.put("msg", "删除附件成功！");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("删除附件失败: path={}", path);
            re_map.put("success", false);
            re_map.put("status", 0);
            re_map.put("errormsg", e.getMessage());
            re_map.put("msg", "删除附件失败！");
        }
        return re_map;
    }

    @RiseLog(operateName = "删除文档组图", operateType = "删除")
    @RequestMapping("/deletePics")
    @ResponseBody
    public Map<String, Object> deletePics(Integer articleId, String path, HttpServletRequest request,
        HttpServletResponse response) {
        Map<String, Object> re_map = new HashMap<>();
        try {
            // Pictures are removed by article id and path, the same way as attachments.
            articleService.removePictures(articleId, path);
            re_map.put("success", true);
            re_map.put("status", 1);
            re_map.put("msg", "删除组图成功！");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("删除组图失败: path={}", path);
            re_map.put("success", false);
            re_map.put("status", 0);
            re_map.put("errormsg", e.getMessage());
            re_map.put("msg", "删除组图失败！");
        }
        return re_map;
    }

    @RiseLog(operateName = "删除文档视频", operateType = "删除")
    @RequestMapping("/deleteVideos")
    @ResponseBody
    public Map<String, Object> deleteVideos(Integer articleId, String fileStoreId, HttpServletRequest request,
        HttpServletResponse response) {
        Map<String, Object> re_map = new HashMap<>();
        try {
            // Videos are named by file store id, not by path, though the failure log labels that
            // value path.
            articleService.removeVideos(articleId, fileStoreId);
            re_map.put("success", true);
            re_map.put("status", 1);
            re_map.put("msg", "删除视频成功！");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("删除视频失败: path={}", fileStoreId);
            re_map.put("success", false);
            re_map.put("status", 0);
            re_map.put("errormsg", e.getMessage());
            re_map.put("msg", "删除视频失败！");
        }
        return re_map;
    }

    @RiseLog(operateName = "审核文档", operateType = "修改")
    @RequestMapping("/o_check.do")
    @ResponseBody
    public Map<String, Object> check(@RequestParam(value = "ids[]") Integer[] ids, HttpServletRequest request,
        HttpServletResponse response) {
        Map<String, Object> re_map = new HashMap<>();
        try {
            // The current person's id is passed with the ids so the service can record who
            // reviewed.
            Article[] beans = articleService.check(ids, Y9ThreadLocalHolder.getPerson().getId());
            for (Article bean : beans) {
                log.info("check Doc id={}", bean.getId());
            }

            re_map.put("success", true);
            re_map.put("status", 1);
            re_map.put("msg", "审核成功！");
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("success", false);
            re_map.put("status", 0);
            re_map.put("errormsg", e.getMessage());
            re_map.put("msg", "审核失败！");
        }
        return re_map;
    }

    @RiseLog(operateName = "审核文档", operateType = "修改")
    @RequestMapping("/checked")
    @ResponseBody
    public Map<String, Object> checked(@RequestParam(value = "ids[]") Integer[] ids, HttpServletRequest request,
        HttpServletResponse response) {
        Map<String, Object> re_map = new HashMap<>();
        try {
            // Same flow as check, but calls the service's checked method with the ids and the
            // reviewer.
            Article[] beans = articleService.checked(ids, Y9ThreadLocalHolder.getPerson().getId());
            for (Article bean : beans) {
                log.info("check Doc id={}", bean.getId());
            }

            re_map.put("success", true);
            re_map.put("status", 1);
            re_map.put("msg", "审核成功！");
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("success", false);
            re_map.put("status", 0);
            re_map.put("errormsg", e.getMessage());
            re_map.put("msg", "审核失败！");
        }
        return re_map;
    }

    @RiseLog(operateName = "取消文档审核", operateType = "修改")
    @RequestMapping("/un_check")
    @ResponseBody
    public Map<String, Object> uncheck(@RequestParam(value = "ids[]") Integer[] ids, HttpServletRequest request,
        HttpServletResponse response) {
        Map<String, Object> re_map = new HashMap<>();
        try {
            // Reverses a review for the given ids, again passing the current person's id.
            Article[] beans = articleService.uncheck(ids, Y9ThreadLocalHolder.getPerson().getId());
            for (Article bean : beans) {
                log.info("check Doc id={}", bean.getId());
            }

            re_map.put("success", true);
            re_map.put("status", 1);
            re_map.put("msg", "取消文档审核成功！");
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("success", false);
            re_map.put("status", 0);
            re_map.put("errormsg", e.getMessage());
            re_map.put("msg", "审核失败！");
        }
        return re_map;
    }

    @RiseLog(operateName = "文档取消审核", operateType = "修改")
    @RequestMapping("/o_ajax_recover.do")
    @ResponseBody
    public Map<String, Object> recoverArticle(@RequestParam(value = "ids[]") Integer[] ids, HttpServletResponse response)
        throws JSONException {
        Map<String, Object> json = new HashMap<>();
        try {
            // Unlike the review handlers, recover takes only the ids and no user id.
            Article[] beans = articleService.recover(ids);
            for (Article bean : beans) {
                log.info("文档取消审核,id={}", bean.getId());
            }
            json.put("success", true);
            json.put("status", 1);
            json.put("msg", "文档取消审核成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("status", 0);
            json.put("errormsg", e.getMessage());
            json.put("msg", "文档取消审核失败！");
        }
        return json;
    }

    @RiseLog(operateName = "回收文档", operateType = "删除")
    @RequestMapping("/o_ajax_cycle.do")
    @ResponseBody
    public Map<String, Object> cycleArticle(@RequestParam(value = "ids[]") Integer[] ids, HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        try {
            // Moves the given articles to the recycle bin; each returned article's id is logged.
            Article[] beans = articleService.cycle(ids);
            for (Article bean : beans) {
                log.info("文档放入回收站,id={}", bean.getId());
            }
            json.put("success", true);
            json.put("status", 1);
            json.put("msg", "文档放入回收站成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("status", 0);
            json.put("errormsg", e.getMessage());
            json.put("msg", "文档放入回收站失败！");
        }
        return json;
    }

    @RiseLog(operateName = "还原文档", operateType = "删除")
    @RequestMapping("/o_ajax_reduct.do")
    @ResponseBody
    public Map<String, Object> reductArticle(@RequestParam(value = "ids[]") Integer[] ids, HttpServletResponse response)
        throws JSONException {
        Map<String, Object> json = new HashMap<>();
        try {
            // Restores articles from the recycle bin; the ids are the only input.
            Article[] beans = articleService.reduct(ids);
            for (Article bean : beans) {
                log.info("文档还原,id={}", bean.getId());
            }
            json.put("success", true);
            json.put("status", 1);
            json.put("msg", "文档还原成功！");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("status", 0);
            json.put("errormsg", e.getMessage());
            json.put("msg", "文档还原失败！");
        }
        return json;
    }

    @RiseLog(operateName = "进入文档管理主页", operateType = "查看")
    @RequestMapping("/checkIndex")
    public String checkIndex() {
        // Entry page for article review, returning the review index view.
        return "docCenter/document/docCheckIndex";
    }

    /**
     * 进入文档审核列表
     * 
     * @param channelId
     * @param model
     * @return
     */
    @RiseLog(operateName = "进入文档管理列表", operateType = "查看")
    @RequestMapping("/getDocCheckList")
    public String getDocCheckList(Integer channelId, ModelMap model) {
        // Same setup as list, but with no publisher flag or flag switch, and always the review
        // list view.
        if (channelId != null && channelId == -1) {
            return "index/Welcome";
        }
        String type = "";
        if (channelId != null) {
            Channel chnl = channelService.findById(channelId);
            type = chnl.getPath();
            // 根据所选channel获得模型model哦
            model.addAttribute("modelList", chnl.getModelList());
        } else {
            // 获取模型model
            model.addAttribute("modelList", modelService.getList(Boolean.FALSE, null, null));
        }
        List<ArticleType> typeList = articleTypeService.getList(false, null, null);
        model.addAttribute("allModel", modelService.getList(Boolean.FALSE, null, null));
        model.addAttribute("channelId", channelId);
        model.addAttribute("parentId", channelId);
        model.addAttribute("typeList", typeList);
        model.addAttribute("type", type);
        return "docCenter/document/docCheckList";
    }

    /**
     * Copies an article into another channel; it is mapped as a response body but writes nothing
     * back.
     */
    @RiseLog(operateName = "进入文档管理列表", operateType = "查看")
    @RequestMapping("/copytest")
    @ResponseBody
    public void copy(Integer id, Integer channelId, ModelMap model) {
        Article article = articleService.findById(id);
        Channel chnl = channelService.findById(channelId);
        Article a = new Article();
        // Properties are copied into a new Article, and the id, ext and text links are then
        // cleared so the copy is not tied to the source's records.
        Y9BeanUtil.copyProperties(article, a);
        a.setChannel(chnl);
        a.setId(null);
        a.setArticleExt(null);
        a.setArticleTxt(null);
        // The copy gets the current time as its release date, not the source's.
        a.setReleaseDate(new Date());
        List<Model> modelList = chnl.getModelList();
        // The copy takes the target channel's first model; if that channel has no models, the
        // model copied from the source is kept.
        if (!modelList.isEmpty()) {
            // 根据所选channel获得模型model哦
            a.setModel(chnl.getModelList().get(0));
        }
        // The source article's own ext and text objects are reused after their article link and id
        // are cleared, so those instances are changed in place and not duplicated.
        ArticleExt ext = article.getArticleExt();
        ext.setArticle(null);
        ext.setId(null);
        ArticleTxt txt = article.getArticleTxt();
        txt.setArticle(null);
        txt.setId(null);
        articleService.save(a, ext, txt);
    }

    @RiseLog(operateType = "修改", operateName = "将文档推荐")
    @RequestMapping(value = "/addRecommend")
    @ResponseBody
    public Map<String, Object> addRecommend(Integer articleGuid, Integer chnId, HttpServletRequest request,
        HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        // The single id is wrapped in an array for the service; true marks the article as
        // recommended.
        Integer[] ids = {articleGuid};
        // This handler has no try/catch, so a service failure is not turned into success=false as
        // in the other JSON handlers.
        List<Article> beans = articleService.auditArticleRecommend(ids, true);
        for (Article bean : beans) {
            log.info("发布文档: id={}", bean.getId());
        }
        json.put("success", true);
        json.put("status", 1);
        json.put("msg", "文档推荐成功！");

        return json;
    }

    @RiseLog(operateType = "修改", operateName = "取消文档的推荐")
    @RequestMapping(value = "/removeRecommend")
    @ResponseBody
    public Map<String, Object> removeRecommend(Integer articleGuid, Integer chnId, HttpServletRequest request,
        HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        Integer[] ids = {articleGuid};
        // false removes the recommendation; as in addRecommend, exceptions are not caught here.
        List<Article> beans = articleService.auditArticleRecommend(ids, false);
        for (Article bean : beans) {
            log.info("发布文档: id={}", bean.getId());
        }
        json.put("success", true);
        json.put("status", 1);
        json.put("msg", "文档取消推荐成功！");

        return json;
    }

    @RiseLog(operateName = "进入文档管理列表", operateType = "查看")
    @RequestMapping("/moveDocPage")
    public String moveDocsPage(Integer[] ids, ModelMap model) {
        // The selected ids are only passed to the move dialog view; nothing is moved yet.
        model.addAttribute("ids", ids);
        return "docCenter/document/moveDocs";
    }

    @RiseLog(operateType = "修改", operateName = "取消文档的推荐")
    @RequestMapping(value = "/moveDocs")
    @ResponseBody
    public Map<String, Object> moveDocs(Integer[] ids, Integer chnId, HttpServletRequest request,
        HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        // Nothing is caught here, so a failing move is not reported as success=false.
        articleService.moveDocs(ids, chnId);
        json.put("success", true);
        // count reports how many ids were sent, not a number returned by the service.
        json.put("count", ids.length);
        json.put("msg", "移动文档成功！");
        return json;
    }
}
