/*
 * A Spring service bean that serves channel, article and template requests from callers who pass
 * plain strings, and passes them on to the channel, article, model, site, template and keyword
 * services. Every public method first stores the caller's tenantId in Y9ThreadLocalHolder. It then
 * parses the numeric or URL-encoded JSON arguments and converts the entities it gets back into Cms
 * model objects through CmsModelConvertUtil. Every siteService lookup uses id 1. The article write
 * methods turn a small set of fixed channel names into channel paths before saving. Writes report
 * their outcome either as a boolean or as a map with a message under success and 1 or 0 under
 * statse.
 */
package net.garvolor.api.channel.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.api.channel.ChannelManager;
import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.cms.CmsArticle;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsModel;
import net.garvolor.service.datacenter.ArticleExtService;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.extrafunc.KeywordService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.service.sysmgr.TplService;
import net.garvolor.util.Y9PlatformApiUtil;
import net.garvolor.util.cms.CmsModelConvertUtil;
import net.garvolor.util.cms.Tpl;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.sf.json.JSONArray;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name channelManager. The class keeps no per-call state in fields: the
 * tenant and the current person travel through Y9ThreadLocalHolder.
 */
@Service("channelManager")
public class ChannelManagerImpl implements ChannelManager {

    private static final Logger log = LoggerFactory.getLogger(ChannelManagerImpl.class);

    @Autowired
    private ModelService modelService;

    /**
     * The channel service, named plainly service. Every channel lookup, save, update, existence
     * check and delete here goes through it.
     */
    @Autowired
    private ChannelService service;

    @Autowired
    private SiteService siteService;

    @Autowired
    private TplService tplService;

    @Autowired
    private ArticleService articleService;

    @Autowired
    private KeywordService keywordService;

    @Autowired
    private ArticleExtService articleExtService;

    @Override
    public List<CmsModel> getModelList(String tenantId, String containDisabled, String sortname, String sortorder) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Uses the same modelService.getList(false, null, null) call that the article save methods
        // use to pick their model. Each Model becomes one CmsModel in order, so an empty result
        // gives an empty list.
        List<Model> modelList = modelService.getList(false, null, null);
        List<CmsModel> cmsModelList = new ArrayList<CmsModel>();
        for (Model model : modelList) {
            cmsModelList.add(CmsModelConvertUtil.modelToCmsModel(model));
        }
        return cmsModelList;
    }

    @Override
    public List<CmsChannel> getChannelListByParentId(String tenantId, String parentId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Integer parentid = null;
        // A blank parentId passes null to the channel service. A non-numeric one throws
        // NumberFormatException before any lookup.
        if (StringUtils.isNotBlank(parentId)) {
            parentid = Integer.parseInt(parentId);
        }
        List<Channel> chnl = service.getChannelByParentId(parentid);
        List<CmsChannel> channelList = new ArrayList<CmsChannel>();
        for (Channel c : chnl) {
            channelList.add(CmsModelConvertUtil.channelToCmsChannel(c));
        }
        return channelList;
    }

    @Override
    public CmsChannel getChannelByNameAndcustomID(String tenantId, String name, String customID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // The lookup result goes straight to the converter with no null check, so the converter
        // receives whatever the service returns for this name and customID.
        Channel chnl = service.findByNameAndCustomID(name, customID);
        return CmsModelConvertUtil.channelToCmsChannel(chnl);
    }

    @Override
    public List<CmsChannel> getChannelListByTag(String tenantId, String tag, boolean show) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // The show flag is passed through unchanged, and each Channel found becomes one CmsChannel
        // in the same order.
        List<Channel> chnl = service.getChannelListByTag(tag, show);
        List<CmsChannel> channelList = new ArrayList<CmsChannel>();
        for (Channel c : chnl) {
            channelList.add(CmsModelConvertUtil.channelToCmsChannel(c));
        }
        return channelList;
    }

    @Override
    public boolean saveChannel(String tenantId, String bean, String ext, String txt, String parentId, String tpls) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        try {
            // All four arguments arrive as URL-encoded JSON and are decoded as UTF-8 before
            // Jackson parses them. tpls becomes a raw Map of template entries that is handed to
            // either save or update.
            bean = URLDecoder.decode(bean, "UTF-8");
            ext = URLDecoder.decode(ext, "UTF-8");
            txt = URLDecoder.decode(txt, "UTF-8");
            tpls = URLDecoder.decode(tpls, "UTF-8");
            Channel channel = Y9JacksonUtil.readValue(bean, Channel.class);
            ChannelExt channelext = Y9JacksonUtil.readValue(ext, ChannelExt.class);
            ChannelTxt channeltxt = Y9JacksonUtil.readValue(txt, ChannelTxt.class);
            Map<String, String> tpl = Y9JacksonUtil.readValue(tpls, Map.class);
            // Concatenating with an empty string turns a null id into the text null, which the
            // check below uses to tell a new channel from an existing one. For example, an id of 7
            // gives the text 7 and goes to update.
            String id = channel.getId() + "";
            Integer parent = null;
            // A blank parentId and the literal string null both mean no parent, so parent stays
            // null.
            if (StringUtils.isNotBlank(parentId) && !"null".equals(parentId)) {
                parent = Integer.parseInt(parentId);
            }
            // a channel without an id is new and gets saved to site 1
            if (StringUtils.isBlank(id) || "null".equals(id)) {
                service.save(channel, channelext, channeltxt, siteService.findById(1), parent, tpl);

            } else {
                service.update(channel, channelext, channeltxt, parent, tpl);
            }
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            log.error("保存栏目报错，具体错误为{}", e.getMessage());
        }
        return false;
    }

    @Override
    public boolean saveTenantChnl(String tenantId, String chnel, String ext, String txt, String tpl) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        try {
            // Each of the four arguments is a URL-encoded JSON array, and json-lib turns each
            // element into a Map. The four lists go to the channel service together in one call.
            // As in saveChannel, only the decoding exception becomes false.
            chnel = URLDecoder.decode(chnel, "UTF-8");
            JSONArray jsonArray0 = JSONArray.fromObject(chnel);
            List<Map<String, Object>> channel = JSONArray.toList(jsonArray0, Map.class);
            ext = URLDecoder.decode(ext, "UTF-8");
            JSONArray jsonArray = JSONArray.fromObject(ext);
            List<Map<String, Object>> channelext = JSONArray.toList(jsonArray, Map.class);
            txt = URLDecoder.decode(txt, "UTF-8");
            JSONArray jsonArray1 = JSONArray.fromObject(txt);
            List<Map<String, Object>> channeltxt = JSONArray.toList(jsonArray1, Map.class);
            tpl = URLDecoder.decode(tpl, "UTF-8");
            JSONArray jsonArray2 = JSONArray.fromObject(tpl);
            List<Map<String, Object>> tpls = JSONArray.toList(jsonArray2, Map.class);
            service.saveTenantChnl(channel, channelext, channeltxt, tpls);
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean deleteBychnlname(String tenantId, String chnlname) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        try {
            // Any exception from the name lookup or the delete is printed and turned into false.
            Channel chnl = service.getChnlByChnlName(chnlname);
            service.deleteById(chnl.getId());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<CmsArticle> getArticleListByChnlID(String tenantId, String chnlId, String rows, String page) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<CmsArticle> cmsArticleList = new ArrayList<>();
        // All three strings must be decimal integers or NumberFormatException escapes. They become
        // the channel id, the page number and the page size, while the query's other arguments are
        // fixed to two empty strings and 1.
        Integer channelId = Integer.parseInt(chnlId);
        Integer pageNo = Integer.parseInt(page);
        Integer pageSize = Integer.parseInt(rows);
        Page<Article> articleList =
            articleService.getPageArticle("", "", 1, channelId, pageNo.intValue(), pageSize.intValue());
        List<Article> articles = articleList.getContent();
        for (Article a : articles) {
            CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
            // Only the first picture supplies imgUrl. Articles with a null or empty picture list
            // keep whatever the converter set.
            if (a.getPics() != null && a.getPics().size() > 0) {
                at.setImgUrl(a.getPics().get(0).getImgPath());
            }
            cmsArticleList.add(at);
        }
        return cmsArticleList;
    }

    @Override
    public List<CmsArticle> getDocList(String tenantId, String personId, String path, String type, String rows,
        String page) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Integer pageNo = Integer.parseInt(page);
        Integer pageSize = Integer.parseInt(rows);
        String bureauid = "";
        boolean visitor = false;
        List<CmsArticle> cmsArticle = new ArrayList<>();
        // When a personId is given, that person's bureau id filters the page query. When it is
        // blank, the caller is treated as a visitor and bureauid stays empty.
        if (StringUtils.isNotBlank(personId)) {
            Person person = Y9PlatformApiUtil.getPersonManager().getPerson(tenantId, personId);
            OrgUnit bureau = Y9PlatformApiUtil.getPersonManager().getBureau(Y9ThreadLocalHolder.getTenantId(),
                person.getId());
            bureauid = bureau.getId();
        } else {
            visitor = true;
        }
        try {
            Channel channel = service.findByPath(path, 1);
            // type is parsed as an integer here, inside the try. If the parse, the path lookup or
            // a conversion throws, the list built so far is returned instead of an exception.
            Page<Article> p = articleService.getPageArticleByBureauGUID(null, bureauid, 1, channel.getId(),
                Integer.parseInt(type), false, pageNo, pageSize);
            List<Article> articles = p.getContent();
            for (Article a : articles) {
                // Built as the site URL followed by visit/tenantId/articleId.html, with no
                // separator added after the site URL. For tenant t1 and article 42 the tail is
                // visit/t1/42.html.
                String url =
                    a.getSite().getUrl() + "visit" + "/" + tenantId + "/" + a.getId() + ".html";

                CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
                // anonymous visitors get the public page url
                if (visitor) {
                    at.setUrl(url);
                }
                if (a.getPics() != null && a.getPics().size() > 0) {
                    at.setImgUrl(a.getPics().get(0).getImgPath());
                }
                cmsArticle.add(at);
            }
            return cmsArticle;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cmsArticle;
    }

    @Override
    public Map<String, Object> getDocText(String tenantId, String userId, String docId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // docId must parse as an integer. Only the article's text number 1 is read.
        Integer docid = Integer.valueOf(docId);
        Article doc = articleService.findById(docid);
        Site site = siteService.findById(1);
        String ctx = site.getContextPath();
        String txt = doc.getTxtByNo(1);
        // Every ../.. in the stored text becomes the site context path before keywords of site 1
        // are attached. With context /cms, the link ../../img/a.png becomes /cms/img/a.png.
        txt = StringUtils.replace(txt, "../..", ctx);
        txt = keywordService.attachKeyword(site.getId(), txt);
        Map<String, Object> map = new HashMap<String, Object>();
        // Returned as a single-entry map under the key txt.
        map.put("txt", txt);
        return map;
    }

    @Override
    public Map<String, Object> getTpldirtree(String tenantId, String path) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Map<String, Object> re_map = new HashMap<String, Object>();
        Site site = siteService.findById(1);
        // The template root is /WEB-INF followed by the site's solution path. path is relative to
        // that root and is checked before any listing.
        String root = "/WEB-INF" + site.getSolutionPath();
        // A blank path lists the root itself. The result is flagged with isRoot true and reports
        // the path back as an empty string.
        if (StringUtils.isBlank(path)) {
            re_map.put("isRoot", true);
            path = "";
        } else {
            re_map.put("isRoot", false);
        }
        // Rejects a path that would leave the template root before tplService sees it. The
        // IllegalArgumentException propagates to the caller.
        checkTplPath(path);
        List<? extends Tpl> tplList = tplService.getDirChild(root, path);
        re_map.put("path", path);
        re_map.put("tplList", tplList);
        return re_map;
    }

    @Override
    public Map<String, Object> getTplFiletree(String tenantId, String path) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Map<String, Object> re_map = new HashMap<String, Object>();
        Site site = siteService.findById(1);
        String root = "/WEB-INF" + site.getSolutionPath();
        // Follows the same root and path rules as the directory tree, but lists files instead of
        // directories and sets no isRoot flag.
        if (StringUtils.isBlank(path)) {
            path = "";
        }
        checkTplPath(path);
        List<? extends Tpl> tplList = tplService.getFileChild(root, path);
        re_map.put("path", path);
        re_map.put("tplList", tplList);
        return re_map;
    }

    /**
     * Strips leading slashes and backslashes so an absolute-looking path becomes relative, then
     * normalize folds the . and .. segments. The path is rejected if it still has a root or if its
     * first element is .. after normalizing. For example, /css/main.html passes as css/main.html,
     * while a/../../etc normalizes to ../etc and is rejected. Path.startsWith compares whole
     * elements, so a name such as ..x is not matched.
     */
    private static void checkTplPath(String path) {
        Path relative = Paths.get(StringUtils.stripStart(path, "/\\")).normalize();
        if (relative.getRoot() != null || relative.startsWith("..")) {
            throw new IllegalArgumentException("path is outside the template folder: " + path);
        }
    }

    @Override
    public Boolean CheckUseFull(String tenantId, String chnlName, String path) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Returns true only when checkExists finds no channel for this name and path, so an empty
        // list is the only case that yields true.
        List<Channel> chnl = service.checkExists(chnlName, path);
        if (chnl.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getNewCountByChnlid(String tenantId, String customID, String releasDate) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Looks up the channel by customID with an empty name. When no channel is found, the count
        // stays 0.
        Channel chnl = service.findByNameAndCustomID("", customID);
        int count = 0;
        if (chnl != null) {
            Integer chnlid = chnl.getId();
            // The count is the size of the full list of articles for that channel and releasDate
            // string, which is passed through without parsing.
            List<Article> list = articleService.getByChnlidAndReleaseDate(chnlid, releasDate);
            count = list.size();
        }
        return count;
    }

    @Override
    public CmsChannel getChannelByPath(String tenantId, String path) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Channel channel = service.findByPath(path, 1);
        return CmsModelConvertUtil.channelToCmsChannel(channel);
    }

    @Override
    public Map<String, Object> saveArticle(String tenantId, String authorName, String authorId, String origin,
        String title, String link, String channelName, String releaseDate) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Map<String, Object> re_map = new HashMap<String, Object>();
        // The map starts with the success message and statse 1. Both are overwritten with the
        // failure message and 0 if anything in the try throws.
        re_map.put("success", "保存成功！");
        re_map.put("statse", "1");
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Article bean = new Article();
            Person person = Y9PlatformApiUtil.getPersonManager().getPerson(tenantId, authorId);
            // The author becomes the thread's current person before the save. Their bureau
            // supplies the bureau id and the department name.
            Y9ThreadLocalHolder.setPerson(person);
            OrgUnit bureau = Y9PlatformApiUtil.getPersonManager().getBureau(tenantId, authorId);
            bean.setBureauGUID(bureau.getId());
            bean.setTitle(title);
            bean.setTempDepartName(bureau.getName());
            bean.setBold(false);
            bean.setRecommend(false);
            bean.setTop(false);
            // A blank releaseDate means now. Otherwise it must match yyyy-MM-dd HH:mm:ss, or the
            // ParseException leads to the failure result.
            if (StringUtils.isBlank(releaseDate)) {
                bean.setReleaseDate(new Date());
            } else {
                bean.setReleaseDate(simpleDateFormat.parse(releaseDate));
            }
            ArticleExt ext = new ArticleExt();
            ext.setAuthor(authorName);
            ext.setLink(link);
            ext.setOrigin(origin);
            ArticleTxt txt = new ArticleTxt();
            txt.setTxt("");
            Site site = siteService.findById(1);
            Channel channel = null;
            // Five fixed channel names map to the channel paths deptNotice, notice, integrity,
            // govplan and gonggao. Articles for deptNotice and govplan are marked private. The
            // other three, and any other name (which is looked up by channel name instead), are
            // public. A null channelName throws here and yields the failure result.
            if (channelName.equals("部门公告")) {
                channel = service.findByPath("deptNotice", 1);
                bean.setIsPrivate(true);
            } else if (channelName.equals("区级公告")) {
                channel = service.findByPath("notice", 1);
                bean.setIsPrivate(false);
            } else if (channelName.equals("廉政暨作风建设")) {
                channel = service.findByPath("integrity", 1);
                bean.setIsPrivate(false);
            } else if (channelName.equals("政务安排")) {
                channel = service.findByPath("govplan", 1);
                bean.setIsPrivate(true);
            } else if (channelName.equals("公告栏")) {
                channel = service.findByPath("gonggao", 1);
                bean.setIsPrivate(false);
            } else {
                channel = service.getChnlByChnlName(channelName);
                bean.setIsPrivate(false);
            }
            // The first model returned by modelService supplies the model id, so an empty model
            // list throws and gives the failure result. The article is saved with empty text and a
            // fixed last argument of 2.
            List<Model> mode = modelService.getList(false, null, null);
            articleService.save(bean, ext, txt, site, person.getId(), channel, mode.get(0).getId(), 2);
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("success", "保存失败！");
            re_map.put("statse", "0");
        }
        return re_map;
    }

    @Override
    public Map<String, Object> saveArticleByCustomID(String tenantId, String authorName, String authorId, String origin,
        String title, String link, String channelName, String releaseDate, String status, String customID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> re_map = new HashMap<String, Object>();
        re_map.put("success", "保存成功！");
        re_map.put("statse", "1");
        try {
            Person person = Y9PlatformApiUtil.getPersonManager().getPerson(tenantId, authorId);
            Y9ThreadLocalHolder.setPerson(person);
            OrgUnit bureau = Y9PlatformApiUtil.getPersonManager().getBureau(tenantId, authorId);

            Channel channel = null;
            // Uses the same name-to-path mapping as saveArticle. It runs first because the channel
            // id is needed to find an existing article by customID.
            if (channelName.equals("部门公告")) {
                channel = service.findByPath("deptNotice", 1);
            } else if (channelName.equals("区级公告")) {
                channel = service.findByPath("notice", 1);
            } else if (channelName.equals("廉政暨作风建设")) {
                channel = service.findByPath("integrity", 1);
            } else if (channelName.equals("政务安排")) {
                channel = service.findByPath("govplan", 1);
            } else if (channelName.equals("公告栏")) {
                channel = service.findByPath("gonggao", 1);
            } else {
                channel = service.getChnlByChnlName(channelName);
            }

            // An existing article for this channel and customID is updated in place together with
            // its stored ext. Otherwise a new article and ext are created, so repeated calls with
            // the same customID reuse one article.
            Article bean = articleService.findArticleByCustomID(channel.getId(), customID);
            ArticleExt ext = null;
            if (bean == null) {
                bean = new Article();
                ext = new ArticleExt();
            } else {
                ext = articleExtService.findByArticleId(bean.getId());
            }
            // Privacy follows the same rule as in saveArticle: deptNotice and govplan names are
            // private, and all others are public.
            if (channelName.equals("部门公告")) {
                bean.setIsPrivate(true);
            } else if (channelName.equals("区级公告")) {
                bean.setIsPrivate(false);
            } else if (channelName.equals("廉政暨作风建设")) {
                bean.setIsPrivate(false);
            } else if (channelName.equals("政务安排")) {
                bean.setIsPrivate(true);
            } else if (channelName.equals("公告栏")) {
                bean.setIsPrivate(false);
            } else {
                bean.setIsPrivate(false);
            }

            bean.setBureauGUID(bureau.getId());
            bean.setTitle(title);
            bean.setTempDepartName(bureau.getName());
            bean.setBold(false);
            bean.setRecommend(false);
            bean.setTop(false);
            // The customID is stored on the article so that later calls with the same channel and
            // customID find it again.
            bean.setCustomID(customID);
            if (StringUtils.isBlank(releaseDate)) {
                bean.setReleaseDate(new Date());
            } else {
                bean.setReleaseDate(simpleDateFormat.parse(releaseDate));
            }
            ext.setAuthor(authorName);
            ext.setLink(link);
            ext.setOrigin(origin);
            ArticleTxt txt = new ArticleTxt();
            txt.setTxt("");
            Site site = siteService.findById(1);
            List<Model> mode = modelService.getList(false, null, null);
            // status is parsed only here. A non-numeric value throws before the save and gives the
            // failure result.
            articleService.save(bean, ext, txt, site, person.getId(), channel, mode.get(0).getId(),
                Integer.parseInt(status));
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("success", "保存失败！");
            re_map.put("statse", "0");
        }
        return re_map;
    }

    @Override
    public Map<String, Object> deleteArticleByCustomID(String tenantId, String channelName, String customID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Map<String, Object> re_map = new HashMap<String, Object>();
        re_map.put("success", "删除成功！");
        re_map.put("statse", "1");
        try {
            Channel channel = null;
            // Resolves the channel with the same fixed name mapping as the save methods, then
            // deletes by channel id and customID. Any failure, including a null channelName,
            // yields the failure message and statse 0.
            if (channelName.equals("部门公告")) {
                channel = service.findByPath("deptNotice", 1);
            } else if (channelName.equals("区级公告")) {
                channel = service.findByPath("notice", 1);
            } else if (channelName.equals("廉政暨作风建设")) {
                channel = service.findByPath("integrity", 1);
            } else if (channelName.equals("政务安排")) {
                channel = service.findByPath("govplan", 1);
            } else if (channelName.equals("公告栏")) {
                channel = service.findByPath("gonggao", 1);
            } else {
                channel = service.getChnlByChnlName(channelName);
            }
            articleService.deleteArticleByCustomID(channel.getId(), customID);
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("success", "删除失败！");
            re_map.put("statse", "0");
        }
        return re_map;
    }
}
