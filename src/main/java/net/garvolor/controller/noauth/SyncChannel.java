/*
 * Pulls article lists from three remote feeds into the CMS channels with paths sqdt, tzgg and
 * zwdt, and keeps each channel matching its feed. Each sync endpoint reads the feed URL, tenant
 * and acting user from configuration, and puts that tenant and person on the login holder. It then
 * fetches the feed and saves each item through saveArticleByCustomID, keyed by the item's ID.
 * After saving, it deletes channel articles whose custom ID the feed no longer lists. syncZwww
 * runs all three syncs in turn and combines their outcomes.
 */
package net.garvolor.controller.noauth;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.Person;
import net.garvolor.model.XxgkArticle;
import net.garvolor.pojo.Y9Result;
import net.garvolor.service.datacenter.ArticleExtService;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginUserHolder;
import net.garvolor.y9.json.Y9JsonUtil;
import net.garvolor.y9.util.RemoteCallUtil;

import org.apache.commons.httpclient.NameValuePair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import y9.client.platform.org.PersonApiClient;

@RestController
@RequestMapping("/sync/channel")
public class SyncChannel {
    /**
     * Used to look up, save, list and delete articles by channel and custom ID.
     */
    @Autowired
    protected ArticleService articleService;

    /**
     * Resolves the target channel from its path.
     */
    @Autowired
    private ChannelService service;

    @Autowired
    private SiteService siteService;

    @Autowired
    private ArticleExtService articleExtService;

    /**
     * Supplies the fallback model list when a channel has none of its own.
     */
    @Autowired
    private ModelService modelService;
    
    /**
     * Fetches the configured sync user, which is then placed on the login holder.
     */
    @Autowired
    private PersonApiClient personApiClient;

    /**
     * 按自定义ID保存文章，已存在的文章不再重复保存
     */
    public Map<String, Object> saveArticleByCustomID(final String tenantId, String authorName, String authorId, String origin, Channel channel, String title, String description, String link, Date releaseDate, String status, String customID) {
        // The tenant is set first, ahead of every service call below.
        Y9LoginUserHolder.setTenantId(tenantId);
        // The map starts in the success form ("statse" 1). Only the catch block switches it to
        // failure ("statse" 0), so an article that already exists also returns the success form.
        Map<String, Object> re_map = new HashMap<String, Object>();
        re_map.put("success", "保存成功！");
        re_map.put("statse", "1");
        try {
            // The lookup is scoped to this channel's ID, so the same custom ID in another channel
            // counts as new. A null channel throws here and ends in the failure map.
            Article bean = articleService.getArticleByCustomID(channel.getId(), customID);
            ArticleExt ext = null;
            if(null != bean) {
                ext = articleExtService.findByArticleId(bean.getId());
                // An existing article is left as it is, so a changed title, date or link in the
                // feed is not carried over.
                return re_map;
            }
            bean = new Article();
            ext = new ArticleExt();
            bean.setIsPrivate(false);
            bean.setTitle(title);
            bean.setTempDepartName(authorName);
            bean.setBold(false);
            bean.setRecommend(false);
            bean.setTop(false);
            bean.setCustomId(customID);
            // A missing release date falls back to the current time.
            if (releaseDate == null) {
                bean.setReleaseDate(new Date());
            } else {
                bean.setReleaseDate(releaseDate);
            }
            ext.setAuthor(authorName);
            ext.setDescription(description);
            ext.setLink(link);
            ext.setOrigin(origin);
            ArticleTxt txt = new ArticleTxt();
            // The body text starts empty; only the title, description, link and origin carry feed
            // content.
            txt.setTxt("");
            // Articles are always attached to the site with ID 1.
            Site site = siteService.findById(1);
            List<Model> mode = channel.getModelList();
            // Without a channel model list, the list from modelService is used. Only the first
            // entry's ID goes to save, and an empty list throws IndexOutOfBoundsException, which
            // ends in the failure map.
            if (mode == null) {
                mode = modelService.getList(false, null, null);
            }
            // status is parsed here, so a non-numeric value such as "x" throws
            // NumberFormatException and yields the failure map. The sync methods pass "2".
            articleService.save(bean, ext, txt, site, authorId, channel, mode.get(0).getId(), Integer.parseInt(status));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in lookup, model choice or save lands here, and the caller gets the
            // failure map instead of an exception.
            re_map.put("success", "保存失败！");
            re_map.put("statse", "0");
        }
        return re_map;
    }

    /**
     * 同步社区动态信息
     * 
     * @return
     */
    @RequestMapping("/syncSqdt")
    public Y9Result<Object> syncSqdt() {
        Map<String, Object> json = new HashMap<String, Object>();
        try {
            // The tenantID and userID keys are shared by all three sync methods; only the feed URL
            // key differs.
            String url = Y9Context.getProperty("y9.app.cms.sqdtUrl");
            String tenantID = Y9Context.getProperty("y9.app.cms.tenantID");
            String userID = Y9Context.getProperty("y9.app.cms.userID");
            // The user is resolved before the tenant and person are put on the holder, so both are
            // in place for the remote call and the saves.
            Person person = personApiClient.getPerson(tenantID, userID);
            Y9LoginUserHolder.setTenantId(tenantID);
            Y9LoginUserHolder.setPerson(person);
            String channelpath = "sqdt";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The feed is called with no parameters and its body is read as a Map. A null result
            // skips both saving and deleting but still reports success.
            Map<String, Object> sqdts = (Map<String, Object>) RemoteCallUtil.getCallRemoteService(url, params, Map.class);
            if (sqdts != null) {
                // The "articles" entry is written back to JSON and read again, which turns its
                // items into XxgkArticle objects.
                String articles = Y9JsonUtil.writeValueAsString(sqdts.get("articles"));
                List<XxgkArticle> articleList = Y9JsonUtil.readList(articles, XxgkArticle.class);
                // The feed IDs serve twice: as the custom IDs for saving and as the keep list for
                // the deletion pass.
                List<String> ids = articleList.stream().map(XxgkArticle::getId).collect(Collectors.toList());
                Channel channel = service.findByPath(channelpath, 1);
                for(XxgkArticle xa : articleList) {
                    // Each item is saved under the configured user with status "2". The returned
                    // map is not checked, so one failed save does not change this method's result.
                    this.saveArticleByCustomID(tenantID, "系统管理员", userID, xa.getSource(), channel, xa.getTitle(), xa.getAbstracts(), xa.getUrl(), xa.getPublish_time(), "2", xa.getId());
                }
                // Every channel article whose custom ID is missing from the feed IDs is deleted.
                // With feed IDs [a, b] and channel custom IDs [a, b, c], only c is removed. An
                // empty feed list therefore removes every article in the channel.
                List<Article> cmsArticles = this.articleService.listByChannelPath(channelpath);
                List<String> customIDs = cmsArticles.stream().map(Article::getCustomId).collect(Collectors.toList());
                for(String customID : customIDs) {
                    if(!ids.contains(customID)) {
                        articleService.deleteArticleByCustomID(channel.getId(), customID);
                    }
                }
            }
            json.put("success", true);
            json.put("msg", "同步成功");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            // getMessage() can be null, in which case msg holds null.
            json.put("msg", e.getMessage());
        }
        // The wrapper is a success result even on failure; the real outcome is the map's toString
        // text, such as {msg=同步成功, success=true}, with key order not fixed by HashMap.
        return Y9Result.success(json.toString());
    }

    /**
     * 同步通知公告信息
     * 
     * @return
     */
    @RequestMapping("/syncTzgg")
    public Y9Result<Object> syncTzgg() {
        Map<String, Object> json = new HashMap<String, Object>();
        try {
            // Same flow as syncSqdt, but against the tzggUrl feed and the tzgg channel.
            String url = Y9Context.getProperty("y9.app.cms.tzggUrl");
            String channelpath = "tzgg";
            String tenantID = Y9Context.getProperty("y9.app.cms.tenantID");
            String userID = Y9Context.getProperty("y9.app.cms.userID");
            Person person = personApiClient.getPerson(tenantID, userID);
            Y9LoginUserHolder.setTenantId(tenantID);
            Y9LoginUserHolder.setPerson(person);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Map<String, Object> sqdts = (Map<String, Object>) RemoteCallUtil.getCallRemoteService(url, params, Map.class);
            if (sqdts != null) {
                String articles = Y9JsonUtil.writeValueAsString(sqdts.get("articles"));
                List<XxgkArticle> articleList = Y9JsonUtil.readList(articles, XxgkArticle.class);
                List<String> ids = articleList.stream().map(XxgkArticle::getId).collect(Collectors.toList());
                Channel channel = service.findByPath(channelpath, 1);
                for(XxgkArticle xa : articleList) {
                    this.saveArticleByCustomID(tenantID, "系统管理员", userID, xa.getSource(), channel, xa.getTitle(), xa.getAbstracts(), xa.getUrl(), xa.getPublish_time(), "2", xa.getId());
                }
                List<Article> cmsArticles = this.articleService.listByChannelPath(channelpath);
                List<String> customIDs = cmsArticles.stream().map(Article::getCustomId).collect(Collectors.toList());
                for(String customID : customIDs) {
                    if(!ids.contains(customID)) {
                        // Removes tzgg articles whose custom ID the feed no longer lists.
                        articleService.deleteArticleByCustomID(channel.getId(), customID);
                    }
                }
            }
            json.put("success", true);
            json.put("msg", "同步成功");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("msg", e.getMessage());
        }
        // The outcome is carried in the map's text, as in syncSqdt.
        return Y9Result.success(json.toString());
    }

    /**
     * 同步政务动态信息
     * 
     * @return
     */
    @RequestMapping("/syncZwdt")
    public Y9Result<Object> syncZwdt() {
        Map<String, Object> json = new HashMap<String, Object>();
        try {
            // Same flow as syncSqdt, but against the zwdtUrl feed and the zwdt channel.
            String url = Y9Context.getProperty("y9.app.cms.zwdtUrl");
            String channelpath = "zwdt";
            String tenantID = Y9Context.getProperty("y9.app.cms.tenantID");
            String userID = Y9Context.getProperty("y9.app.cms.userID");
            Person person = personApiClient.getPerson(tenantID, userID);
            Y9LoginUserHolder.setTenantId(tenantID);
            Y9LoginUserHolder.setPerson(person);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Map<String, Object> sqdts = (Map<String, Object>) RemoteCallUtil.getCallRemoteService(url, params, Map.class);
            if (sqdts != null) {
                String articles = Y9JsonUtil.writeValueAsString(sqdts.get("articles"));
                List<XxgkArticle> articleList = Y9JsonUtil.readList(articles, XxgkArticle.class);
                List<String> ids = articleList.stream().map(XxgkArticle::getId).collect(Collectors.toList());
                Channel channel = service.findByPath(channelpath, 1);
                for(XxgkArticle xa : articleList) {
                    this.saveArticleByCustomID(tenantID, "系统管理员", userID, xa.getSource(), channel, xa.getTitle(), xa.getAbstracts(), xa.getUrl(), xa.getPublish_time(), "2", xa.getId());
                }
                List<Article> cmsArticles = this.articleService.listByChannelPath(channelpath);
                List<String> customIDs = cmsArticles.stream().map(Article::getCustomId).collect(Collectors.toList());
                for(String customID : customIDs) {
                    if(!ids.contains(customID)) {
                        // Removes zwdt articles whose custom ID the feed no longer lists.
                        articleService.deleteArticleByCustomID(channel.getId(), customID);
                    }
                }
            }
            json.put("success", true);
            json.put("msg", "同步成功");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("msg", e.getMessage());
        }
        return Y9Result.success(json.toString());
    }

    /**
     * The three syncs run one after another and each catches its own exceptions, so a failure in
     * one does not stop the ones after it.
     */
    @RequestMapping("/syncZwww")
    public Y9Result<Object> syncZwww() {
        Map<String, Object> json = new HashMap<String, Object>();
        try {
            // Each sync answers its own outcome in its data, as "success=true" or "success=false".
            boolean sqdt = this.syncSqdt().getData().toString().contains("success=true");
            System.out.println(sqdt ? "同步社区动态成功！" : "同步社区动态失败！");
            // The order is sqdt, zwdt, tzgg. Each later sync sets the tenant and person on the
            // holder again from the same configuration.
            boolean zwdt = this.syncZwdt().getData().toString().contains("success=true");
            System.out.println(zwdt ? "同步政务动态成功！" : "同步政务动态失败！");
            boolean tzgg = this.syncTzgg().getData().toString().contains("success=true");
            System.out.println(tzgg ? "同步通知公告成功！" : "同步通知公告失败！");
            // The combined flag is true only if all three texts contained success=true. For
            // example, true, false and true give false and the message 同步失败.
            json.put("success", sqdt && zwdt && tzgg);
            json.put("msg", sqdt && zwdt && tzgg ? "同步成功" : "同步失败");
        } catch (Exception e) {
            // Catches anything thrown while the results are combined, and reports it in the same
            // text form as the individual syncs.
            e.printStackTrace();
            json.put("success", false);
            json.put("msg", e.getMessage());
        }
        return Y9Result.success(json.toString());
    }

}
