/*
 * Serves a mobile client under /mobile/article: it lists the articles of a channel, returns one
 * article with its attachments and two kinds of comments, streams attachment files, and creates,
 * edits and deletes comments and per-user collections. Each handler first copies the tenant id
 * (and, for the list, the dept id) into Y9ThreadLocalHolder, then resolves the caller's Person
 * through the remote PersonManager and stores it there too, so the services called afterwards run
 * in that context. Results are built as maps of plain values, serialized to JSON with Jackson or
 * fastjson, and written out with ResponseUtils.renderJson. getDocById takes its page text from
 * docdetailpageNo, which also raises the article's view counter.
 */
package net.garvolor.controller.admin.mobile;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleAttachment;
import net.garvolor.entity.cms.doccenter.ArticleCollection;
import net.garvolor.entity.cms.doccenter.ArticlePicture;
import net.garvolor.entity.cms.doccenter.DocStatis;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.Comment;
import net.garvolor.entity.cms.extrafunc.CommentExt;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.datacenter.ArticleAttachmentService;
import net.garvolor.service.datacenter.ArticleCollectionService;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.DocStatisService;
import net.garvolor.service.extrafunc.CommentService;
import net.garvolor.service.extrafunc.KeywordService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.ResponseUtils;
import net.garvolor.util.cms.ServicesUtils;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mobile/article")
public class MobileArticleAct {

    @Autowired
    protected ArticleService articleService;

    @Autowired
    private Y9FileStoreService y9FileStoreService;
    @Autowired
    private ArticleAttachmentService articleAttachmentService;
    @Autowired
    private SiteService siteService;
    /**
     * View-count records keyed by article id; read by both the list and the detail path, and
     * written only in docdetailpageNo.
     */
    @Autowired
    private DocStatisService statisService;
    /**
     * Supplies comment lists by site, article and a numeric type, and creates, updates and deletes
     * single comments.
     */
    @Autowired
    private CommentService commentService;
    @Autowired
    private KeywordService keywordService;
    @Autowired
    private ArticleCollectionService collectionService;
    /**
     * Remote reference resolved through Motan with the shared basic referer config; the target
     * address comes from the rpc.motan.referer.directUrl.platform property.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private PersonManager personManager;
    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * 根据栏目路径得到新闻列表
     *
     * @param tenantId
     * @param channelpath
     * @param request
     * @param response
     */
    @RequestMapping(value = "/getArticleList")
    public void getArticle(@RequestHeader("auth-tenantId") String tenantId, @RequestHeader("auth-deptId") String deptId,
        @RequestHeader("auth-userId") String userId, @RequestParam String channelpath, HttpServletRequest request,
        HttpServletResponse response) {
        // The tenant must be set before getPerson, because the lookup reads the tenant back from
        // the holder.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Y9ThreadLocalHolder.setDeptId(deptId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        // Keeps the caller in the thread context so the article and statistics services below can
        // see who is asking.
        Y9ThreadLocalHolder.setPerson(person);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // 得到对应栏目的新闻list
        List<Article> articlelist = articleService.getArticleByChannelPath(channelpath);
        Integer viewscont = 0;
        // One formatter per request, shared by every article in the loop; every date in this
        // controller uses this same pattern.
        SimpleDateFormat pasreDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Article article : articlelist) {
            Map<String, Object> map = new HashMap<String, Object>();
            DocStatis statis = statisService.findById(article.getId());
            // An article with no statistics record counts as 0 visits; nothing is created here,
            // unlike in docdetailpageNo.
            viewscont = (statis == null) ? 0 : statis.getViewsCount();
            // 获得图片信息
            List<ArticlePicture> piclist = article.getPics();
            List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
            // Null entries in the picture list are skipped, so news_pics holds one single-key map
            // (imgPath) per real picture.
            for (ArticlePicture att : piclist) {
                Map<String, Object> pic = new HashMap<String, Object>();
                if (null != att) {
                    pic.put("imgPath", att.getImgPath());
                    pics.add(pic);
                }
            }

            map.put("news_title", article.getTitle());
            map.put("news_id", article.getId());
            map.put("news_pics", pics);
            map.put("news_time", pasreDate.format(article.getReleaseDate()));
            map.put("visit_number", viewscont);
            // Both comment types are summed into one number, e.g. 3 comments plus 2 instructions
            // gives comment_number 5.
            map.put("comment_number", (article.getCommentCount() + article.getInstructionCount()));
            // Only the description is sent in the list; full text is fetched per article through
            // getArticle.
            map.put("news_content", article.getDescription());
            list.add(map);
        }
        ObjectMapper mapper = new ObjectMapper();
        // If serialization fails the client still receives a valid empty JSON array.
        String json = "[]";
        try {
            json = mapper.writeValueAsString(list);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        ResponseUtils.renderJson(response, json);
    }

    /**
     * 根据新闻ID得到新闻详情
     *
     * @param tenantId
     * @param docid
     * @param request
     * @param response
     */
    @RequestMapping(value = "/getArticle")
    public void getDocById(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, @RequestParam String docid, HttpServletRequest request,
        HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        Y9ThreadLocalHolder.setPerson(person);
        // docid arrives as text; Integer.valueOf throws NumberFormatException for non-numeric
        // input before any lookup happens.
        Integer doc = Integer.valueOf(docid);
        SimpleDateFormat pasreDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Article article = articleService.getArticleById(doc, 1);
        // Fetches page 1 of the body; as a side effect this counts one view. The text is "" if the
        // article is missing and null if it belongs to another site than the request's.
        String txt = docdetailpageNo(doc, 1, tenantId, userId, request, response);
        Map<String, Object> map = new HashMap<String, Object>();
        // 得到附件list
        List<ArticleAttachment> atts = article.getAtts();
        List<Map<String, Object>> attachment = new ArrayList<Map<String, Object>>();
        for (ArticleAttachment att : atts) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("count", att.getCount());
            map1.put("path", att.getPath());
            map1.put("name", att.getName());
            attachment.add(map1);
        }
        // Type 2 feeds writtenList and type 1 feeds commentList; both are scoped to the article's
        // site and the article id.
        List<Comment> instruction = commentService.getCommentList(article.getSite().getId(), article.getId(), 2, true);
        List<Comment> comment = commentService.getCommentList(article.getSite().getId(), article.getId(), 1, true);
        List<Map<String, Object>> instructionList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> commentList = new ArrayList<Map<String, Object>>();
        for (Comment ins : instruction) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            Comment parentComment = ins.getParent();
            String personId = ins.getUserId();
            // One remote person lookup is made per comment, so response time grows with the number
            // of comments.
            Person user = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), personId);
            // 找不到评论用户时显示为匿名网友
            if (null != user) {
                map1.put("writtenName", user.getName());
                map1.put("writtenUserId", user.getId());
            } else {
                map1.put("writtenName", "匿名网友");
                map1.put("writtenUserId", "");
            }
            // Replies carry the id of the comment they answer; top-level entries carry "" so the
            // key is always present.
            if (parentComment != null) {
                map1.put("parentWrittenId", parentComment.getId());
            } else {
                map1.put("parentWrittenId", "");
            }
            map1.put("writtenContent", ins.getContent());
            map1.put("writtenId", ins.getId());
            map1.put("writtenTime", pasreDate.format(ins.getCreateTime()));
            instructionList.add(map1);
        }

        for (Comment com : comment) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            Comment parentComment = com.getParent();
            if (parentComment != null) {
                map1.put("parentCommentId", parentComment.getId());
            } else {
                map1.put("parentCommentId", "");
            }
            String personId = com.getUserId();
            Person user = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), personId);
            // 找不到评论用户时显示为匿名网友
            if (null != user) {
                map1.put("commentName", user.getName());
                map1.put("commentUserId", user.getId());
            } else {
                map1.put("commentName", "匿名网友");
                map1.put("commentUserId", "");
            }
            map1.put("commentContent", com.getContent());
            map1.put("commentId", com.getId());
            map1.put("commentTime", pasreDate.format(com.getCreateTime()));
            commentList.add(map1);
        }
        map.put("id", article.getId());
        map.put("title", article.getTitle());
        map.put("author", article.getAuthor());
        map.put("atts", attachment);
        map.put("txt", txt);
        map.put("writtenList", instructionList);
        map.put("commentList", commentList);
        // The counts come from the article's stored counters, not from the sizes of the lists
        // built above.
        map.put("writtenNumber", article.getInstructionCount());
        map.put("commentNumber", (article.getCommentCount()));
        ObjectMapper mapper = new ObjectMapper();
        String json = "[]";
        try {
            json = mapper.writeValueAsString(map);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        ResponseUtils.renderJson(response, json);
    }

    /**
     * Returns the text of one page of an article after counting a view, or "" when the article
     * does not exist. The counter is raised before the site check, so a request from another site
     * is counted but gets null. For a matching site, relative "../.." prefixes are rewritten to
     * the site's context path and keywords are attached.
     */
    public String docdetailpageNo(Integer docId, Integer page, String tenantId, String userId, HttpServletRequest request
        , HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // The site is taken from the request context, not from the tenant headers, so the site
        // check below compares against where the request arrived.
        Site site = ContextTools.getSite(request);
        Article doc = articleService.findById(docId);
        if (null == doc) {
            return "";
        }
        // Debug output to standard out; it reads both sites, so it runs for every request that
        // finds the article.
        System.out.println("********1***" + doc.getSite().toString() + "*****************");
        System.out.println("*******2****" + site.toString() + "*****************");
        Integer viewscont = 0;
        DocStatis statis = statisService.findById(docId);
        // First view of an article creates its statistics record, so the count read next always
        // comes from an existing record.
        if (statis == null) {
            statis = statisService.save(doc);
        }
        viewscont = statis.getViewsCount();
        // Stores the old count plus one, e.g. 7 becomes 8; concurrent requests may read the same
        // count before either writes.
        statisService.update(docId, viewscont + 1);
        System.out.println("*******3****" + !site.equals(doc.getSite()) + "*****************");
        if (!site.equals(doc.getSite())) {
            return null;
        }
        String ctx = site.getContextPath();
        // A missing context path becomes "", so "../.." prefixes are removed rather than replaced
        // with the text null.
        ctx = (ctx == null) ? "" : ctx;
        String txt = doc.getTxtByNo(page);
        System.out.println("*******4****" + txt + "*****************");
        // With context path "/cms", "../../upload/a.jpg" becomes "/cms/upload/a.jpg".
        txt = StringUtils.replace(txt, "../..", ctx);
        // 关键字处理
        txt = keywordService.attachKeyword(site.getId(), txt);
        return txt;
    }

    /**
     * 附件下载
     *
     * @param name
     * @param path
     * @param request
     * @param response
     */
    @RequestMapping(value = "/downloadAtt")
    public void downloadAtt(@RequestParam String name, @RequestParam String path, @RequestParam String tenantId,
        @RequestParam String userId, HttpServletRequest request, HttpServletResponse response) {
        // Unlike the other handlers, tenant and user come from request parameters rather than auth
        // headers, so a plain link can carry them.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        Y9ThreadLocalHolder.setPerson(person);
        // Only paths recorded as article attachments are served; any other path ends with 404 and
        // an empty body.
        if (!articleAttachmentService.existsByPath(path)) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String fileName = name;
        ServletOutputStream os = null;
        try {
            String agent = request.getHeader("USER-AGENT");
            // Firefox gets the name as an RFC 2047 encoded word with Base64 of the UTF-8 bytes;
            // other browsers get percent-encoding.
            if (-1 != agent.indexOf("Firefox")) {
                fileName =
                    "=?UTF-8?B?" + (new String(Base64.encodeBase64(fileName.getBytes("UTF-8")))) + "?=";
            } else {
                fileName = URLEncoder.encode(fileName, "UTF-8");
                // URLEncoder turns spaces into "+", which browsers keep literally in a filename,
                // so "a b.pdf" is sent as "a%20b.pdf".
                fileName = StringUtils.replace(fileName, "+", "%20");
            }
            response.setContentType("application/octet-stream");
            response.setHeader("Content-disposition", "attachment;filename=\"" + fileName + "\"");
            response.setHeader("Content-type", "text/html;charset=UTF-8");
            os = response.getOutputStream();
            // The file store writes the content straight into the response stream; any failure is
            // only printed, and the client sees a truncated body.
            y9FileStoreService.downloadFileToOutputStream(path, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建用户新闻评论
     *
     * @param docId
     * @param level
     * @param parentId
     * @param content
     * @param tenantId
     * @param userId
     * @param request
     * @param response
     * @param model
     */
    @RequestMapping(value = "/saveComment")
    public void saveComment(Integer docId, Integer level, Integer parentId, String content,
        @RequestHeader("auth-tenantId") String tenantId, @RequestHeader("auth-userId") String userId,
        HttpServletRequest request, HttpServletResponse response, ModelMap model) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        Y9ThreadLocalHolder.setPerson(person);
        // New comments are always attached to the site with id 1, whatever the article's own site
        // is.
        Site site = siteService.findById(1);
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> map = new HashMap<String, Object>();
        // 判断文档是否可被评论
        String json = "[]";
        // Status codes: -1 means docId is missing, -2 means no article has that id, 0 means the
        // comment was saved.
        if (docId == null) {
            map.put("success", false);
            map.put("status", -1);
            try {
                json = mapper.writeValueAsString(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ResponseUtils.renderJson(response, json.toString());
            return;
        }
        Article doc = articleService.findById(docId);
        if (doc == null) {
            map.put("success", false);
            map.put("status", -2);
            try {
                json = mapper.writeValueAsString(map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ResponseUtils.renderJson(response, json.toString());
            return;
        }
        try {
            // 获得ip
            String ip = ServicesUtils.getIpAddr(request);
            // The client address is stored with the comment; level and parentId are passed through
            // unchecked, so a null parentId makes a top-level comment if the service allows it.
            Comment bean = commentService.comment(content, level, ip, parentId, doc, userId, site);

            Comment parentComment = bean.getParent();
            if (parentComment != null) {
                map.put("parentId", parentComment.getId());
            } else {
                map.put("parentId", "");
            }
            // Looks the caller up again to build the author fields in the reply, with the same
            // anonymous fallback as the detail view.
            Person user = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
            // 找不到评论用户时显示为匿名网友
            if (null != user) {
                map.put("userName", user.getName());
                map.put("userId", user.getId());
            } else {
                map.put("userName", "匿名网友");
                map.put("userId", "");
            }
            map.put("content", bean.getContent());
            map.put("id", bean.getId());
            map.put("level", bean.getLevel());
            map.put("createTime", bean.getCreateTime());
            map.put("success", true);
            map.put("status", 0);
            json = mapper.writeValueAsString(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseUtils.renderJson(response, json.toString());
    }

    /**
     * 编辑用户新闻评论
     *
     * @param commentId
     * @param content
     * @param level
     * @param bean
     * @param ext
     * @param tenantId
     * @param userId
     * @param response
     */
    @RequestMapping(value = "/updateComment")
    public void updateComment(Integer commentId, String content, Integer level, Comment bean, CommentExt ext,
        @RequestHeader("auth-tenantId") String tenantId, @RequestHeader("auth-userId") String userId,
        HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        Y9ThreadLocalHolder.setPerson(person);
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> map = new HashMap<String, Object>();
        String json = "[]";
        // Id and level are applied only when both are given; with either missing, update runs on
        // whatever binding put into bean and ext.
        if (commentId != null && level != null) {
            bean.setId(commentId);
            ext.setId(commentId);
            bean.setLevel(level);
        }
        // Blank content leaves the bound content untouched, so an empty field does not wipe the
        // comment text.
        if (!StringUtils.isBlank(content)) {
            ext.setContent(content);
        }
        try {
            commentService.update(bean, ext);
            // Reloads the comment so the reply shows stored values, including the original
            // creation time and parent.
            bean = commentService.findById(commentId);
            // 找不到评论用户时显示为匿名网友
            if (null != person) {
                map.put("userName", person.getName());
                map.put("userId", person.getId());
            } else {
                map.put("userName", "匿名网友");
                map.put("userId", "");
            }
            Comment parentComment = bean.getParent();
            if (parentComment != null) {
                map.put("parentId", parentComment.getId());
            } else {
                map.put("parentId", "");
            }
            map.put("id", bean.getId());
            map.put("content", bean.getContent());
            map.put("level", bean.getLevel());
            map.put("createTime", bean.getCreateTime());
            map.put("success", true);
            map.put("status", 0);
            json = mapper.writeValueAsString(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseUtils.renderJson(response, json.toString());
    }

    /**
     * 根据ID删除用户评论信息
     *
     * @param tenantId
     * @param userId
     * @param response
     */
    @RequestMapping(value = "/deleteCommentById")
    public void deleteComment(Integer commentId, @RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        Y9ThreadLocalHolder.setPerson(person);
        // fastjson object here, unlike the Jackson maps elsewhere; any exception during delete
        // turns into success false.
        JSONObject json = new JSONObject();
        try {
            commentService.deleteById(commentId);
            json.put("success", true);
        } catch (Exception e) {
            json.put("success", false);
        }
        ResponseUtils.renderJson(response, json.toString());
    }

    /**
     * 根据用户ID得到新闻的收藏列表
     *
     * @param tenantId
     * @param userId
     * @param response
     */
    @RequestMapping(value = "/getCollectionByUserId")
    public void getCollectionList(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        Y9ThreadLocalHolder.setPerson(person);
        // Collections are looked up only by the header user id, so each caller sees just their own
        // entries.
        List<ArticleCollection> articleCollection = collectionService.getCollectionList(userId);
        List<Map<String, Object>> collectionList = new ArrayList<Map<String, Object>>();
        SimpleDateFormat pasreDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String json = "[]";
        // A failure in any entry, such as a missing collection time, drops the whole list and
        // leaves the "[]" fallback.
        try {
            for (ArticleCollection collection : articleCollection) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("articleTitle", collection.getArticleTitle());
                map.put("id", collection.getId());
                map.put("url", collection.getCollectionUrl());
                map.put("createTime", pasreDate.format(collection.getCollectionTime()));
                collectionList.add(map);
            }
            ObjectMapper mapper = new ObjectMapper();
            json = mapper.writeValueAsString(collectionList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseUtils.renderJson(response, json);
    }

    /**
     * 创建新闻收藏
     *
     * @param url
     * @param title
     * @param tenantId
     * @param userId
     * @param request
     * @param response
     * @param model
     */
    @RequestMapping(value = "/saveCollection")
    public void saveCollection(String url, String title, @RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, HttpServletRequest request, HttpServletResponse response,
        ModelMap model) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        Y9ThreadLocalHolder.setPerson(person);
        ObjectMapper mapper = new ObjectMapper();
        Map<String, Object> map = new HashMap<String, Object>();
        String json = "[]";
        ArticleCollection collection = new ArticleCollection();
        SimpleDateFormat pasreDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Blank title or url are not stored, so those fields keep whatever default a new
            // ArticleCollection has.
            if (StringUtils.isNotBlank(title)) {
                collection.setArticleTitle(title);
            }
            if (StringUtils.isNotBlank(url)) {
                collection.setCollectionUrl(url);
            }
            collection.setUserId(userId);
            ArticleCollection articleCollection = collectionService.save(collection);
            map.put("articleTitle", articleCollection.getArticleTitle());
            map.put("id", articleCollection.getId());
            map.put("url", articleCollection.getCollectionUrl());
            // The time is read from the object returned by save, not from the one built here, so
            // it reflects what the service set.
            map.put("createTime", pasreDate.format(articleCollection.getCollectionTime()));
            map.put("success", true);
            json = mapper.writeValueAsString(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseUtils.renderJson(response, json.toString());
    }

    /**
     * 根据ID删除用户新闻收藏
     *
     * @param ids
     * @param tenantId
     * @param userId
     * @param response
     */
    @RequestMapping(value = "/deleteCollections")
    public void deleteCollections(String ids, @RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        Y9ThreadLocalHolder.setPerson(person);
        // Ids are given as one comma-separated string, e.g. "3,7" becomes ["3","7"], and are
        // deleted in a single service call.
        String[] idss = ids.split(",");
        JSONObject json = new JSONObject();
        try {
            collectionService.deleteByIds(idss);
            json.put("success", true);
        } catch (Exception e) {
            // Any exception from the delete is reported only as success false, with no detail
            // about which id failed.
            json.put("success", false);
        }
        ResponseUtils.renderJson(response, json.toString());
    }
}
