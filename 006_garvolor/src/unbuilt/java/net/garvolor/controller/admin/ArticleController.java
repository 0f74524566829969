package net.garvolor.controller.admin;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.ArticleType;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.ModelField;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.service.datacenter.ArticleAttachmentService;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ArticleTypeService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelFieldService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.tenant.annotation.IsManager;
import net.garvolor.util.Y9PlatformApiUtil;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.ResponseUtils;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.wltea.analyzer.core.IKSegmenter;
import org.wltea.analyzer.core.Lexeme;

@Controller
@RequestMapping("/admin/doc")
public class ArticleController {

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

    @Autowired
    private ArticleAttachmentService articleAttachmentService;

    @Autowired
    private Y9ConfigurationProperties y9conf;

    // 管理首页
    @RiseLog(operateName = "进入文档管理主页", operateType = "查看")
    @RequestMapping("/index")
    public String index() {
        return "docCenter/document/documentIndex";
    }

    @RiseLog(operateName = "进入文档管理列表", operateType = "查看")
    @RequestMapping("/v_list.do")
    public String list(Integer channelId, @RequestParam(required = false) boolean flag,
        @RequestParam(required = false) String positionId, @RequestParam(required = false) String tenantId,
        ModelMap model) {
        if (channelId != null && channelId == -1) {
            return "index/Welcome";
        }
        // The signed-in person may name only a position of his own, in his own tenant.
        String personId = Y9ThreadLocalHolder.getPerson() == null ? null : Y9ThreadLocalHolder.getPerson().getId();
        if (StringUtils.isNotBlank(positionId) && personId != null && Y9PlatformApiUtil.getPositionManager()
            .getPersons(Y9ThreadLocalHolder.getTenantId(), positionId).stream().anyMatch(p -> personId.equals(p.getId()))) {
            Y9ThreadLocalHolder.setPositionId(positionId);
        } else {
            positionId = Y9ThreadLocalHolder.getPositionId();
        }
        if (StringUtils.isNotBlank(tenantId) && tenantId.equals(Y9ThreadLocalHolder.getTenantId())) {
            Y9ThreadLocalHolder.setTenantId(tenantId);
        } else {
            tenantId = Y9ThreadLocalHolder.getTenantId();
        }
        String type = "";
        if (channelId != null) {
            Channel chnl = channelService.findById(channelId);
            type = chnl.getPath();
            model.addAttribute("modelList", chnl.getModelList());
            if (!chnl.getModelList().isEmpty()) {
                model.addAttribute("modelId", chnl.getModelList().get(0).getId());
            }
        } else {
            model.addAttribute("modelList", modelService.getList(false, null, null));
            model.addAttribute("modelId", modelService.getList(false, null, null).get(0).getId());
        }
        List<ArticleType> typeList = articleTypeService.getList(false, null, null);
        boolean isPublisher = RisePermissionUtil.isPublisher();
        model.addAttribute("allModel", modelService.getList(false, null, null));
        model.addAttribute("channelId", channelId);
        model.addAttribute("parentId", channelId);
        model.addAttribute("typeList", typeList);
        model.addAttribute("type", type);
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

    @RiseLog(operateName = "进入文档管理列表", operateType = "查看")
    @RequestMapping("/v_list2.do")
    public String list2(String path, @RequestParam(required = false) boolean flag,
        @RequestParam(required = false) String positionId, @RequestParam(required = false) String tenantId,
        ModelMap model) {
        // The signed-in person may name only a position of his own, in his own tenant.
        String personId = Y9ThreadLocalHolder.getPerson() == null ? null : Y9ThreadLocalHolder.getPerson().getId();
        if (StringUtils.isNotBlank(positionId) && personId != null && Y9PlatformApiUtil.getPositionManager()
            .getPersons(Y9ThreadLocalHolder.getTenantId(), positionId).stream().anyMatch(p -> personId.equals(p.getId()))) {
            Y9ThreadLocalHolder.setPositionId(positionId);
        } else {
            positionId = Y9ThreadLocalHolder.getPositionId();
        }
        if (StringUtils.isNotBlank(tenantId) && tenantId.equals(Y9ThreadLocalHolder.getTenantId())) {
            Y9ThreadLocalHolder.setTenantId(tenantId);
        } else {
            tenantId = Y9ThreadLocalHolder.getTenantId();
        }
        Integer channelId = null;
        if (path != null) {
            Channel chnl = channelService.findByPath(path, 1);
            channelId = chnl.getId();
            model.addAttribute("modelList", chnl.getModelList());
            if (!chnl.getModelList().isEmpty()) {
                model.addAttribute("modelId", chnl.getModelList().get(0).getId());
            }
        } else {
            model.addAttribute("modelList", modelService.getList(false, null, null));
            model.addAttribute("modelId", modelService.getList(false, null, null).get(0).getId());
        }
        List<ArticleType> typeList = articleTypeService.getList(false, null, null);
        boolean isPublisher = RisePermissionUtil.isPublisher();
        model.addAttribute("allModel", modelService.getList(false, null, null));
        model.addAttribute("channelId", channelId);
        model.addAttribute("parentId", channelId);
        model.addAttribute("typeList", typeList);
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

    @RiseLog(operateName = "获取文档链表", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getList.do")
    public Y9Page<Article> getList(String title, String shortTitle, String origin, String author, String releaseDate1,
        String releaseDate2, Byte[] status, Integer[] typeIds, Integer[] modelIds, boolean top, boolean recommend,
        String positionId, Integer orderBy, Integer channelId, Integer page, Integer rows, String sort, String order,
        String tenantId, HttpServletRequest request) {
        if (StringUtils.isNotBlank(tenantId) && tenantId.equals(Y9ThreadLocalHolder.getTenantId())) {
            Y9ThreadLocalHolder.setTenantId(tenantId);
        } else {
            tenantId = Y9ThreadLocalHolder.getTenantId();
        }
        if (StringUtils.isNotBlank(positionId)) {
            try {
                Person current = Y9ThreadLocalHolder.getPerson();
                List<Person> persons = Y9PlatformApiUtil.getPositionManager().getPersons(tenantId, positionId);
                for (Person p : persons) {
                    if (current != null && p.getId().equals(current.getId())) {
                        Y9ThreadLocalHolder.setPerson(p);
                        Y9ThreadLocalHolder.setPositionId(positionId);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Site site = ContextTools.getSite(request);
        Integer siteId = site.getId();
        String userId = Y9ThreadLocalHolder.getPerson().getId();
        boolean isPublisher = RisePermissionUtil.isPublisher();
        if (isPublisher) {
            userId = null;
        }
        Page<Article> articlePage =
            articleService.getPageArticle(StringUtils.trim(title), shortTitle, origin, author, releaseDate1, releaseDate2,
                typeIds, modelIds, top, recommend, status, siteId, userId, channelId, 0, sort, order, page, rows);
        Y9Page<Article> articleY9Page = new Y9Page<>();
        articleY9Page.setRows(articlePage.getContent());
        articleY9Page.setTotalpages(articlePage.getTotalPages());
        articleY9Page.setCurrpage(page);
        articleY9Page.setTotal(articlePage.getTotalElements());
        return articleY9Page;
    }

    // 添加文档页面
    @RiseLog(operateName = "进入文档新增页", operateType = "查看")
    @RequestMapping("/add")
    public String add(final Integer cid, final Integer modelId, @RequestParam(required = false) boolean flag,
        final HttpServletRequest request, final ModelMap model) {
        Person person = Y9ThreadLocalHolder.getPerson();
        OrgUnit dept =
            Y9PlatformApiUtil.getPersonManager().getParent(Y9ThreadLocalHolder.getTenantId(), person.getId());// 获取人员部门

        OrgUnit bureau =
            Y9PlatformApiUtil.getPersonManager().getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId());// 获取人员所在单位
        Channel c = null;
        String type = "";
        if (cid != null) {
            c = channelService.findById(cid);
            type = c.getPath();
        }
        Model m = modelService.findById(modelId);
        List<ModelField> fieldList = modelFieldService.getList(m.getId(), false, null, null);// 模型中需要在文档中显示的字段，作为添加文档的metadata
        List<ArticleType> typeList = articleTypeService.getList(false, "orderIndex", "asc");// 文档类型列表
        model.addAttribute("cid", cid);// 栏目ID
        model.addAttribute("model", m);// 文档模型
        model.addAttribute("user", person);// 用户
        model.addAttribute("RDName", dept.getName());// 部门
        model.addAttribute("fieldList", fieldList);
        model.addAttribute("typeList", typeList);
        model.addAttribute("sessionid", request.getSession().getId());// SessionID
        model.addAttribute("bureau", bureau);// 单位
        model.addAttribute("flag", flag);
        if (cid != null) {
            model.addAttribute("cid", cid);
        }
        if (c != null) {
            model.addAttribute("channel", c);
        }
        if (type.equals("gzdt") || type.equals("notice")) {
            return "docCenter/document/add2";
        }
        return "docCenter/document/add";
    }

    @RiseLog(operateName = "获取标题标记", operateType = "查看")
    @RequestMapping("/v_titletags.do")
    public void titleTags(String title, final HttpServletResponse response, final ModelMap model) throws JSONException {
        StringBuffer strb = new StringBuffer("");
        JSONObject json = new JSONObject();
        if (!StringUtils.isBlank(title)) {
            // 智能切分标题，取出其中的词作为标签
            IKSegmenter ikSeg = new IKSegmenter(new StringReader(title), true);
            try {
                Lexeme l = null;
                while ((l = ikSeg.next()) != null) {
                    if (l.getLexemeType() == 0) {
                        strb.append(l.getLexemeText()).append(",");
                    }
                }
                json.put("success", true);
                if (strb.toString().length() > 1) {
                    json.put("tag", strb.toString().substring(0, strb.toString().length() - 1));
                }
                ResponseUtils.renderJson(response, json.toString());
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*******************************************************************************************
     * 以下是功能实现部分
     * 
     *******************************************************************************************/
    @RiseLog(operateName = "保存文档信息", operateType = "新增")
    @RequestMapping("/o_save.do")
    public String save(Article bean, ArticleExt ext, ArticleTxt txt, Integer modelId, String[] attPaths,
        String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles, Integer channelId,
        @RequestParam(required = false) boolean flag, final HttpServletRequest request, final ModelMap model) {
        Site site = ContextTools.getSite(request);
        if (StringUtils.isBlank(bean.getTitle())) {
            bean.setTitle(" ");
        }
        try {
            bean.setCreateDate(new Date());
            bean.setAttr(ServicesUtils.getRequestMap(request, "attr_"));
            bean = articleService.save(bean, ext, txt, site, Y9ThreadLocalHolder.getPerson().getId(), attPaths,
                attNames, imgPaths, imgDescs, thumbs, imgStyles, channelId, modelId, false);
            Channel chnl = channelService.findById(channelId);
            // 数据中心开关开启时同步文档信息
            if (y9conf.getApp().getCms().getDataCenterSwitch()) {
                RisePermissionUtil.saveCmsInfo(bean.getId().toString(), chnl.getName(), bean.getTitle(), bean.getDescription(),
                    bean.getArticleTxt().getTxt(), bean.getOrigin(), bean.getReleaseDate(), bean.getUrl(),
                    Y9ThreadLocalHolder.getTenantId());
            }
            log.info("save Article id={}", bean.getId());
            model.addAttribute("msg", "文档添加成功");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("文档添加失败：{}", e.getMessage());
            model.addAttribute("msg", "文档添加失败");
        }
        return add(channelId, modelId, flag, request, model);
    }

    @RiseLog(operateName = "进入文档修改页", operateType = "查看")
    @RequestMapping("/edit")
    public String edit(final Integer id, @RequestParam(required = false) boolean flag,
        final HttpServletRequest request, final ModelMap model) {
        Article article = articleService.findById(id);
        Channel ch = article.getChannel();
        int chid = ch.getId();
        Channel c = null;
        String type = "";
        Integer chaid = chid;
        if (chaid != null) {
            c = channelService.findById(chaid);
            type = c.getPath();
        }
        List<ModelField> fieldList = modelFieldService.getList(article.getModel().getId(), false, null, null);
        List<ArticleType> typeList = articleTypeService.getList(false, "orderIndex", "asc");
        // 处理内容
        String content = article.getTxtValue();
        if (StringUtils.isNotBlank(content)) {
            content = content.replaceAll("&", "&amp");
            content = content.replaceAll("<", "&lt");
            content = content.replaceAll(">", "&gt");
        }
        model.addAttribute("txtValue", content);
        model.addAttribute("article", article);
        model.addAttribute("channel", article.getChannel());
        model.addAttribute("fieldList", fieldList);
        model.addAttribute("typeList", typeList);
        model.addAttribute("sessionid", request.getSession().getId());
        model.addAttribute("flag", flag);
        if (type.equals("gzdt") || type.equals("notice")) {
            return "docCenter/document/edit2";
        }
        return "docCenter/document/edit";
    }

    @RiseLog(operateName = "保存文档修改信息", operateType = "修改")
    @RequestMapping("/updateDoc")
    public String update(Article bean, ArticleExt ext, ArticleTxt txt, String[] attPaths, String[] attNames,
        String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles, Integer channelId,
        @RequestParam(required = false) boolean flag, final HttpServletRequest request, final ModelMap model) {
        Person user = Y9ThreadLocalHolder.getPerson();
        try {
            Map<String, String> attr = ServicesUtils.getRequestMap(request, "attr_");
            bean = articleService.update(bean, ext, txt, attPaths, attNames, imgPaths, imgDescs, thumbs, imgStyles, attr,
                channelId, user.getId(), false);
            log.info("update Article id={}.", bean.getId());
            model.addAttribute("msg", "文档修改成功");
        } catch (Exception e) {
            e.printStackTrace();
            log.error("文档修改失败：{}", e.getMessage());
            model.addAttribute("msg", "文档修改失败");
        }
        return edit(bean.getId(), flag, request, model);
    }

    @RiseLog(operateName = "移动文档", operateType = "修改")
    @RequestMapping("/o_move.do")
    @ResponseBody
    public Map<String, Object> move(Integer chnlId, String[] modelIds, final HttpServletRequest request,
        final HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        try {
            Map<String, String> channels =
                ServicesUtils.getRequestMapWithPrefix(request, "chnl_", modelIds);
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
    public Map<String, Object> empty(Integer chnlId, final HttpServletRequest request, final HttpServletResponse response)
        throws JSONException {
        Map<String, Object> json = new HashMap<>();
        try {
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
    @IsManager("超级管理员")
    @RequestMapping(value = "/o_ajax_delete.do")
    @ResponseBody
    public Map<String, Object> deleteArticle(@RequestParam(value = "ids[]") Integer[] ids,
        final HttpServletRequest request, final HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        try {
            Article[] beans = articleService.deleteByIds(ids);
            for (Article bean : beans) {
                log.info("删除文档: id={}", bean.getId());
            }
            json.put("success", true);
            json.put("status", 1);
            json.put("msg", "删除成功！");
            return json;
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
    public Map<String, Object> deleteFile(Integer articleId, String path, final HttpServletRequest request,
        final HttpServletResponse response) {
        Map<String, Object> re_map = new HashMap<>();
        try {
            articleAttachmentService.deleteByArticleIdAndPath(articleId, path);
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

    @IsManager("超级管理员")
    @RiseLog(operateName = "审核文档", operateType = "修改")
    @RequestMapping(value = "/o_check.do")
    @ResponseBody
    public Map<String, Object> check(@RequestParam(value = "ids[]") Integer[] ids, final HttpServletRequest request,
        final HttpServletResponse response) {
        Map<String, Object> re_map = new HashMap<>();
        try {
            Article[] beans = articleService.check(ids, Y9ThreadLocalHolder.getPerson().getId());
            for (Article bean : beans) {
                log.info("check Doc id={}", bean.getId());
            }
            re_map.put("success", true);
            re_map.put("status", 1);
            re_map.put("msg", "审核成功！");
            return re_map;
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("success", false);
            re_map.put("status", 0);
            re_map.put("errormsg", e.getMessage());
            re_map.put("msg", "审核失败！");
        }
        return re_map;
    }

    @IsManager("超级管理员")
    @RiseLog(operateName = "文档取消审核", operateType = "修改")
    @RequestMapping(value = "/o_ajax_recover.do")
    @ResponseBody
    public Map<String, Object> recoverArticle(@RequestParam(value = "ids[]") Integer[] ids,
        final HttpServletResponse response) throws JSONException {
        Map<String, Object> json = new HashMap<>();
        try {
            Article[] beans = articleService.recover(ids);
            for (Article bean : beans) {
                log.info("文档取消审核,id={}", bean.getId());
            }
            json.put("success", true);
            json.put("status", 1);
            json.put("msg", "文档取消审核成功！");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("status", 0);
            json.put("errormsg", e.getMessage());
            json.put("msg", "文档取消审核失败！");
        }
        return json;
    }

    @IsManager("超级管理员")
    @RiseLog(operateName = "回收文档", operateType = "删除")
    @RequestMapping(value = "/o_ajax_cycle.do")
    @ResponseBody
    public Map<String, Object> cycleArticle(@RequestParam(value = "ids[]") Integer[] ids,
        final HttpServletResponse response) {
        Map<String, Object> json = new HashMap<>();
        try {
            Article[] beans = articleService.cycle(ids);
            for (Article bean : beans) {
                log.info("文档放入回收站,id={}", bean.getId());
            }
            json.put("success", true);
            json.put("status", 1);
            json.put("msg", "文档放入回收站成功！");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("status", 0);
            json.put("errormsg", e.getMessage());
            json.put("msg", "文档放入回收站失败！");
        }
        return json;
    }

    @IsManager("超级管理员")
    @RiseLog(operateName = "还原文档", operateType = "删除")
    @RequestMapping(value = "/o_ajax_reduct.do")
    @ResponseBody
    public Map<String, Object> reductArticle(@RequestParam(value = "ids[]") Integer[] ids,
        final HttpServletResponse response) throws JSONException {
        Map<String, Object> json = new HashMap<>();
        try {
            Article[] beans = articleService.reduct(ids);
            for (Article bean : beans) {
                log.info("文档还原,id={}", bean.getId());
            }
            json.put("success", true);
            json.put("status", 1);
            json.put("msg", "文档还原成功！");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("status", 0);
            json.put("errormsg", e.getMessage());
            json.put("msg", "文档还原失败！");
        }
        return json;
    }
}
