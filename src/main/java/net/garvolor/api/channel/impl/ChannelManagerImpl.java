/*
 * Exposes channel, template-directory and article operations of the content system to callers that
 * pass a tenant id plus mostly string or JSON arguments. Every method puts the tenant id on
 * Y9ThreadLocalHolder before its first service call. It then delegates to the injected
 * data-center, system-management and keyword services, and converts stored entities to the Cms*
 * transfer types through CmsModelConvertUtil. Person and bureau data come over a Motan RPC
 * reference to PersonManager; the article-writing methods also put the fetched person on the
 * holder before saving. Write methods report failure through a false return or a result map, while
 * most read methods let parse and lookup errors reach the caller.
 */
package net.garvolor.api.channel.impl;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garvolor.api.channel.ChannelManager;
import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.ChnlTplSelection;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.cms.CmsArticle;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;
import net.garvolor.model.cms.CmsModel;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.datacenter.ArticleExtService;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.extrafunc.KeywordService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.service.sysmgr.TplService;
import net.garvolor.util.cms.CmsModelConvertUtil;
import net.garvolor.util.cms.Tpl;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service("channelManager")
public class ChannelManagerImpl implements ChannelManager {

    private static final Logger log = LoggerFactory.getLogger(ChannelManagerImpl.class);
    @Autowired
    private ModelService modelService;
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
    /**
     * Remote PersonManager reached through Motan, with the direct URL taken from the
     * rpc.motan.referer.directUrl.platform property and the basic referer settings from
     * y9MotanBasicRefererConfig.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private PersonManager personManager;

    /**
     * Converts each model returned by modelService.getList(false, null, null) to a CmsModel,
     * keeping the order of the list.
     */
    @Override
    public List<CmsModel> getModelList(String tenantId, String containDisabled, String sortname, String sortorder) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<Model> modelList = modelService.getList(false, null, null);
        List<CmsModel> cmsModelList = new ArrayList<CmsModel>();
        for (Model model : modelList) {
            cmsModelList.add(CmsModelConvertUtil.modelToCmsModel(model));
        }
        return cmsModelList;
    }

    /**
     * Lists template directories under "/WEB-INF" followed by the solution path of the site with
     * id 1; for example, a solution path of /t/default gives the root /WEB-INF/t/default. A blank
     * path is replaced by the empty string and marked with isRoot true. Any other path gives
     * isRoot false. The map returns the path actually used together with the list from
     * getDirChild.
     */
    @Override
    public Map<String, Object> getTpldirtree(String tenantId, String path) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Map<String, Object> re_map = new HashMap<>();
        Site site = siteService.findById(1);
        String root = "/WEB-INF" + site.getSolutionPath();
        if (StringUtils.isBlank(path)) {
            re_map.put("isRoot", true);
            path = "";
        } else {
            re_map.put("isRoot", false);
        }
        List<? extends Tpl> tplList = tplService.getDirChild(root, path);
        re_map.put("path", path);
        re_map.put("tplList", tplList);
        return re_map;
    }

    /**
     * Uses the same root and blank-path handling as getTpldirtree, but lists files through
     * getFileChild and puts no isRoot entry in the map.
     */
    @Override
    public Map<String, Object> getTplFiletree(String tenantId, String path) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Map<String, Object> re_map = new HashMap<>();
        Site site = siteService.findById(1);
        String root = "/WEB-INF" + site.getSolutionPath();
        if (StringUtils.isBlank(path)) {
            path = "";
        }
        List<? extends Tpl> tplList = tplService.getFileChild(root, path);
        re_map.put("path", path);
        re_map.put("tplList", tplList);
        return re_map;
    }

    /**
     * Loads the channel by id and converts only its ChannelExt part.
     */
    @Override
    public CmsChannelExt getChannelExtByChnId(String tenantId, Integer chnId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Channel channel = service.findById(chnId);
        ChannelExt ext = channel.getExt();
        return CmsModelConvertUtil.channelextToCmsChannelExt(ext);
    }

    /**
     * Loads the channel by id and converts only its ChannelTxt part.
     */
    @Override
    public CmsChannelTxt getChannelTxtByChnId(String tenantId, Integer chnId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Channel channel = service.findById(chnId);
        ChannelTxt txt = channel.getTxt();
        return CmsModelConvertUtil.channeltxtToCmsChannelTxt(txt);
    }

    /**
     * Converts each template selection of the channel and passes chnId into every conversion, so
     * each result carries the requested channel id.
     */
    @Override
    public List<CmsChnlTplSelection> getChnlTplSelectionByChnId(String tenantId, Integer chnId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Channel channel = service.findById(chnId);
        Set<ChnlTplSelection> tpls = channel.getTpls();
        List<CmsChnlTplSelection> tplSelection = new ArrayList<>();
        for (ChnlTplSelection tpl : tpls) {
            tplSelection.add(CmsModelConvertUtil.ChnlTplSelectionToCmsChnlTplSelection(tpl, chnId));
        }
        return tplSelection;
    }

    /**
     * A blank parentId is passed to getChannelByParentId as null, so "" gives null and "12" gives
     * 12; a non-numeric value throws NumberFormatException to the caller.
     */
    @Override
    public List<CmsChannel> getChannelListByParentId(String tenantId, String parentId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Integer parentid = null;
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

    /**
     * Looks the channel up by name and custom id together and converts the result as returned.
     */
    @Override
    public CmsChannel getChannelByNameAndcustomID(String tenantId, String name, String customID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Channel chnl = service.findByNameAndCustomID(name, customID);
        return CmsModelConvertUtil.channelToCmsChannel(chnl);
    }

    /**
     * Passes tag and show straight to the service and converts each matching channel in order.
     */
    @Override
    public List<CmsChannel> getChannelListByTag(String tenantId, String tag, boolean show) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<Channel> chnl = service.getChannelListByTag(tag, show);
        List<CmsChannel> channelList = new ArrayList<CmsChannel>();
        for (Channel c : chnl) {
            channelList.add(CmsModelConvertUtil.channelToCmsChannel(c));
        }
        return channelList;
    }

    /**
     * Creates or updates a channel from JSON strings: channel, ext and txt each hold a single
     * object, and tpls holds an array of template selections. Any exception, including a JSON or
     * number parsing error, is printed and logged and turned into false, so callers only ever
     * receive a boolean.
     */
    @Override
    public boolean saveChannel(String tenantId, String channel, String ext, String txt, String parentId, String tpls) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        try {
            CmsChannel chnel = Y9JacksonUtil.readValue(channel, CmsChannel.class);
            CmsChannelExt channelext = Y9JacksonUtil.readValue(ext, CmsChannelExt.class);
            CmsChannelTxt channeltxt = Y9JacksonUtil.readValue(txt, CmsChannelTxt.class);
            List<CmsChnlTplSelection> tplList = Y9JacksonUtil.readList(tpls, CmsChnlTplSelection.class);
            // Template selections become a map from the model id, as text, to the template
            // document. A later entry with the same model id replaces an earlier one, so
            // [{modelId:3,tplDoc:a},{modelId:3,tplDoc:b}] yields {"3":"b"}.
            Map<String, String> tpl = new HashMap<String, String>();
            if (tplList.size() > 0) {
                for (CmsChnlTplSelection t : tplList) {
                    tpl.put("" + t.getModelId() + "", t.getTplDoc());
                }
            }
            // String concatenation turns a null id into the text "null", which is why the branch
            // below compares against "null" when choosing between save and update.
            String id = chnel.getId() + "";
            Integer parent = null;
            // parentId may arrive as the literal text "null"; both that value and a blank string
            // mean no parent, which is passed on as null.
            if (StringUtils.isNotBlank(parentId) && !"null".equals(parentId)) {
                parent = Integer.parseInt(parentId);
            }
            Channel bean = new Channel();
            // The bean's site comes from the site id in the JSON, while the save branch below also
            // passes the site with id 1 as a separate argument.
            bean.setSite(siteService.findById(chnel.getSiteId()));
            bean.setName(chnel.getName());
            bean.setTag(chnel.getTag());
            bean.setPath(chnel.getPath());
            bean.setPriority(chnel.getPriority());
            bean.setAlone(chnel.getAlone());
            bean.setShow(chnel.getShow());
            bean.setCustomID(chnel.getCustomID());
            bean.setArticleTypeIds(chnel.getArticleTypeIds());
            // chlext and chltxt are always created. The null checks test the raw JSON arguments,
            // and when an argument is null the empty ChannelExt or ChannelTxt is still handed to
            // save or update.
            ChannelExt chlext = new ChannelExt();
            if (null != ext) {
                chlext.setImgSrc(channelext.getImgSrc());
                chlext.setLink(channelext.getLink());
                chlext.setTitle(channelext.getTitle());
                chlext.setDescription(channelext.getDescription());
                chlext.setKeywords(channelext.getKeywords());
                chlext.setTplChannel(channelext.getTplChannel());
                chlext.setBlank(channelext.getBlank());
                chlext.setCommentControl(channelext.getCommentControl());
                chlext.setStaticChannel(channelext.getStaticChannel());
                chlext.setStaticDoc(channelext.getStaticDoc());
                chlext.setUpdownControl(channelext.getUpdownControl());
                chlext.setSign(channelext.getSign());
            }
            ChannelTxt chltxt = new ChannelTxt();
            if (txt != null) {
                chltxt.setTxtval(channeltxt.getTxtval());
            }
            // A missing id (the text "null" after concatenation) creates a new channel. Otherwise
            // the parsed id is set on the fresh bean, and update receives it with the same ext,
            // txt, parent and template map.
            if (StringUtils.isBlank(id) || "null".equals(id)) {
                service.save(bean, chlext, chltxt, siteService.findById(1), parent, tpl);
            } else {
                bean.setId(chnel.getId());
                service.update(bean, chlext, chltxt, parent, tpl);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            log.error("保存栏目报错，具体错误为{}", e.getMessage());
            return false;
        }
    }

    /**
     * Parses the same four JSON inputs as saveChannel but passes the Cms objects straight to the
     * service without building entities. Any failure yields false and is only printed, not logged.
     */
    @Override
    public boolean saveTenantChnl(String tenantId, String chnel, String ext, String txt, String tpl) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        try {
            CmsChannel channel = Y9JacksonUtil.readValue(chnel, CmsChannel.class);
            CmsChannelExt channelext = Y9JacksonUtil.readValue(ext, CmsChannelExt.class);
            CmsChannelTxt channeltxt = Y9JacksonUtil.readValue(txt, CmsChannelTxt.class);
            List<CmsChnlTplSelection> tpls = Y9JacksonUtil.readList(tpl, CmsChnlTplSelection.class);
            service.saveTenantChnl(channel, channelext, channeltxt, tpls);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Finds the channel by its name and deletes it by id; if the lookup returns null, chnl.getId()
     * throws and the method returns false like any other failure.
     */
    @Override
    public boolean deleteBychnlname(String tenantId, String chnlname) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        try {
            Channel chnl = service.getChnlByChnlName(chnlname);
            service.deleteById(chnl.getId());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns one page of a channel's articles ordered by short title, and sets the first
     * picture's path as the image URL when the article has pictures. Arguments come as rows then
     * page; each numeric string goes through Integer.parseInt and throws on blank or non-numeric
     * input.
     */
    @Override
    public List<CmsArticle> getArticleListByChnlID(String tenantId, String chnlId, String rows, String page) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<CmsArticle> cmsArticleList = new ArrayList<CmsArticle>();
        Integer channelId = Integer.parseInt(chnlId);
        Integer pageNo = Integer.parseInt(page);
        Integer pageSize = Integer.parseInt(rows);
        Page<Article> articleList = articleService.getPageArticleOrderByShortTitle("", "", 1, channelId, pageNo, pageSize);
        List<Article> articles = articleList.getContent();
        for (Article a : articles) {
            CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
            if (null != a.getPics() && a.getPics().size() > 0) {
                at.setImgUrl(a.getPics().get(0).getImgPath());
            }
            cmsArticleList.add(at);
        }
        return cmsArticleList;
    }

    /**
     * Works like getArticleListByChnlID but orders by date, takes page before rows, and copies the
     * author from each article's ArticleExt into reporter, which dereferences getArticleExt() for
     * every article.
     */
    @Override
    public List<CmsArticle> getArticleListByChnlIDOrderByDate(String tenantId, String chnlId, String page, String rows) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<CmsArticle> cmsArticleList = new ArrayList<CmsArticle>();
        Integer channelId = Integer.parseInt(chnlId);
        Integer pageNo = Integer.parseInt(page);
        Integer pageSize = Integer.parseInt(rows);
        Page<Article> articleList = articleService.getPageArticleOrderByDate("", "", 1, channelId, pageNo, pageSize);
        List<Article> articles = articleList.getContent();
        for (Article a : articles) {
            CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
            if (a.getPics() != null && a.getPics().size() > 0) {
                at.setImgUrl(a.getPics().get(0).getImgPath());
            }
            at.setReporter(a.getArticleExt().getAuthor());
            cmsArticleList.add(at);
        }
        return cmsArticleList;
    }

    /**
     * Works like getArticleListByChnlID, with the same rows-then-page order, but reads its page
     * from getVerifiedPageArticle.
     */
    @Override
    public List<CmsArticle> getVerifiedArticleListByChnlID(String tenantId, String chnlId, String rows, String page) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<CmsArticle> cmsArticleList = new ArrayList<CmsArticle>();
        Integer channelId = Integer.parseInt(chnlId);
        Integer pageNo = Integer.parseInt(page);
        Integer pageSize = Integer.parseInt(rows);
        Page<Article> articleList = articleService.getVerifiedPageArticle("", "", 1, channelId, pageNo, pageSize);
        List<Article> articles = articleList.getContent();
        for (Article a : articles) {
            CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
            if (a.getPics() != null && a.getPics().size() > 0) {
                at.setImgUrl(a.getPics().get(0).getImgPath());
            }
            cmsArticleList.add(at);
        }
        return cmsArticleList;
    }

    /**
     * Pages a channel's articles filtered by the caller's bureau id. With a personId, the person
     * and bureau are fetched over RPC and the bureau id is used. Without one, bureauid stays empty
     * and the caller is treated as a visitor. The type string is parsed into an integer and passed
     * along as a filter.
     */
    @Override
    public List<CmsArticle> getDocList(String tenantId, String personId, String path, String type, String rows, String page) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Integer pageNo = Integer.parseInt(page);
        Integer pageSize = Integer.parseInt(rows);
        String bureauid = "";
        boolean visitor = false;
        List<CmsArticle> cmsArticle = new ArrayList<>();
        // These RPC calls sit outside the try block, so their failures reach the caller. Errors
        // from the channel lookup onward are only printed.
        if (StringUtils.isNotBlank(personId)) {
            Person person = personManager.getPerson(tenantId, personId);
            OrgUnit bureau = personManager.getBureau(Y9ThreadLocalHolder.getTenantId(), person.getId());
            bureauid = bureau.getId();
        } else {
            visitor = true;
        }
        try {
            Channel channel = service.findByPath(path, 1);
            Page<Article> p = articleService.getPageArticleByBureauGUID(null, bureauid, 1, channel.getId(), Integer.parseInt(type), pageNo, pageSize);
            List<Article> articles = p.getContent();
            for (Article a : articles) {
                // For visitors, the URL is built as the site URL followed by
                // visit/<tenant>/<article id>.html; tenant t1 and article 42 give <site
                // url>visit/t1/42.html. Signed-in callers keep whatever URL the converter set.
                String url = a.getSite().getUrl() + "visit" + "/" + tenantId + "/" + a.getId() + ".html";
                CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
                if (visitor) {
                    at.setUrl(url);
                }
                if (null != a.getPics() && a.getPics().size() > 0) {
                    at.setImgUrl(a.getPics().get(0).getImgPath());
                }
                cmsArticle.add(at);
            }

        } catch (Exception e) {
            // An exception ends the loop early, and the method returns the articles converted so
            // far, possibly none.
            e.printStackTrace();
        }
        return cmsArticle;
    }

    /**
     * Returns the article's first text, with every "../.." replaced by the context path of the
     * site with id 1 and keywords then attached for that site. For example, with context path
     * /cms, ../../img/a.png becomes /cms/img/a.png.
     */
    @Override
    public Map<String, Object> getDocText(String tenantId, String userId, String docId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Integer docid = Integer.valueOf(docId);
        Article doc = articleService.findById(docid);
        Site site = siteService.findById(1);
        String ctx = site.getContextPath();
        String txt = doc.getTxtByNo(1);
        txt = StringUtils.replace(txt, "../..", ctx);
        txt = keywordService.attachKeyword(site.getId(), txt);
        Map<String, Object> map = new HashMap<>();
        map.put("txt", txt);
        return map;
    }

    /**
     * Returns true only when checkExists finds no channel for this name and path pair.
     */
    @Override
    public Boolean CheckUseFull(String tenantId, String chnlName, String path) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<Channel> chnl = service.checkExists(chnlName, path);
        if (chnl.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the channel by customID alone, passing an empty name, and counts the articles that
     * getByChnlidAndReleaseDate returns for it and releasDate. An unknown customID gives 0 instead
     * of an error.
     */
    @Override
    public int getNewCountByChnlid(String tenantId, String customID, String releasDate) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Channel chnl = service.findByNameAndCustomID("", customID);
        int count = 0;
        if (null != chnl) {
            Integer chnlid = chnl.getId();
            List<Article> list = articleService.getByChnlidAndReleaseDate(chnlid, releasDate);
            count = list.size();
        }
        return count;
    }

    /**
     * Resolves the channel with findByPath(path, 1) and converts it.
     */
    @Override
    public CmsChannel getChannelByPath(String tenantId, String path) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Channel channel = service.findByPath(path, 1);
        return CmsModelConvertUtil.channelToCmsChannel(channel);
    }

    /**
     * Creates a new article with an empty text body for the given author and channel, always
     * passing 2 as the last save argument and using the first model from modelService. The map
     * starts as success with statse "1". It switches to the failure message with statse "0" when
     * anything in the try throws, such as an unparseable releaseDate, an RPC error or an empty
     * model list.
     */
    @Override
    public Map<String, Object> saveArticle(String tenantId, String authorName, String authorId, String origin, String title, String link, String channelName, String releaseDate) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Map<String, Object> re_map = new HashMap<>();
        re_map.put("success", "保存成功！");
        re_map.put("statse", "1");
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Article bean = new Article();
            Person person = personManager.getPerson(tenantId, authorId);
            // The author is put on the thread-local holder next to the tenant id before any lookup
            // or save.
            Y9ThreadLocalHolder.setPerson(person);
            OrgUnit bureau = personManager.getBureau(tenantId, authorId);
            bean.setBureauGUID(bureau.getId());
            bean.setTitle(title);
            bean.setTempDepartName(bureau.getName());
            bean.setBold(false);
            bean.setRecommend(false);
            bean.setTop(false);
            // A blank releaseDate means the current time; any other value must match yyyy-MM-dd
            // HH:mm:ss. A new SimpleDateFormat per call keeps this non-thread-safe formatter
            // unshared.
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
            // Five fixed channel names map to fixed paths looked up with findByPath. The
            // deptNotice and govplan paths set isPrivate true and the other three set it false.
            // Any other name is looked up by channel name and saved with isPrivate false.
            if (channelName.equals("部门公告")) {
                channel = service.findByPath("deptNotice", 1);// 部门公告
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
            // Only the first model from getList is used; an empty list throws inside the try and
            // produces the failure map.
            List<Model> mode = modelService.getList(false, null, null);
            articleService.save(bean, ext, txt, site, person.getId(), channel, mode.get(0).getId(), 2);
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("success", "保存失败！");
            re_map.put("statse", "0");
        }
        return re_map;
    }

    /**
     * Upserts an article keyed by channel and customID. If findArticleByCustomID finds one, its
     * stored ext is loaded and its fields are overwritten. Otherwise a new article and ext are
     * built. Unlike saveArticle, the status comes from parsing the status argument, so a
     * non-numeric value ends in the failure map.
     */
    @Override
    public Map<String, Object> saveArticleByCustomID(String tenantId, String authorName, String authorId, String origin, String title, String link, String channelName, String releaseDate, String status, String customID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> re_map = new HashMap<>();
        re_map.put("success", "保存成功！");
        re_map.put("statse", "1");
        try {
            Person person = personManager.getPerson(tenantId, authorId);
            Y9ThreadLocalHolder.setPerson(person);
            OrgUnit bureau = personManager.getBureau(tenantId, authorId);
            // The channel is resolved first because the existing-article lookup below needs its
            // id; the five names map to the same paths as in saveArticle.
            Channel channel = null;
            if (channelName.equals("部门公告")) {
                channel = service.findByPath("deptNotice", 1);// 部门公告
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
            Article bean = articleService.findArticleByCustomID(channel.getId(), customID);
            ArticleExt ext = null;
            if (null == bean) {
                bean = new Article();
                ext = new ArticleExt();
            } else {
                ext = articleExtService.findByArticleId(bean.getId());
            }
            // isPrivate is set after the lookup so it also applies to an existing article,
            // following the same name mapping as saveArticle.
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
            bean.setCustomID(customID);
            if (StringUtils.isBlank(releaseDate)) {
                bean.setReleaseDate(new Date());
            } else {
                bean.setReleaseDate(simpleDateFormat.parse(releaseDate));
            }

            ext.setAuthor(authorName);
            ext.setLink(link);
            ext.setOrigin(origin);
            // The text body is always a new empty ArticleTxt, even when an existing article is
            // updated.
            ArticleTxt txt = new ArticleTxt();
            txt.setTxt("");
            Site site = siteService.findById(1);
            List<Model> mode = modelService.getList(false, null, null);
            articleService.save(bean, ext, txt, site, person.getId(), channel, mode.get(0).getId(), Integer.parseInt(status));
        } catch (Exception e) {
            e.printStackTrace();
            re_map.put("success", "保存失败！");
            re_map.put("statse", "0");
        }
        return re_map;
    }

    /**
     * Resolves the channel with the same name-to-path mapping and deletes the article with this
     * customID in it. The map reports success or failure through statse "1" or "0".
     */
    @Override
    public Map<String, Object> deleteArticleByCustomID(String tenantId, String channelName, String customID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Map<String, Object> re_map = new HashMap<>();
        re_map.put("success", "删除成功！");
        re_map.put("statse", "1");
        try {
            Channel channel = null;
            if (channelName.equals("部门公告")) {
                channel = service.findByPath("deptNotice", 1);// 部门公告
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

    /**
     * Applies one action to a single article, chosen by status: 1 calls recover, 2 calls check
     * with userId, 3 calls cycle and 4 calls reduct. Any other value calls nothing yet still
     * reports success. A null status throws on unboxing inside the try and is reported as failure.
     */
    @Override
    public Map<String, Object> changeStatus(String tenantId, String userId, Integer docId, Integer status) {
        Map<String, Object> map = new HashMap<>();
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Person person = personManager.getPerson(tenantId, userId);
            Y9ThreadLocalHolder.setPerson(person);
            // The service methods take an array, so the single docId is wrapped in a one-element
            // array.
            Integer[] ids = {docId};
            if (status == 1) {
                articleService.recover(ids);
            } else if (status == 2) {
                articleService.check(ids, userId);
            } else if (status == 3) {
                articleService.cycle(ids);
            } else if (status == 4) {
                articleService.reduct(ids);
            }
            map.put("success", true);
            map.put("msg", "操作成功");
        } catch (Exception e) {
            e.printStackTrace();
            map.put("success", false);
            map.put("msg", "操作失败");
        }
        return map;
    }

}
