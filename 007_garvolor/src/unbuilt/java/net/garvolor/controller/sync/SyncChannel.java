/*
 * Pulls article lists from three remote feeds and mirrors each into the CMS channel whose path
 * matches the feed. Each sync endpoint reads its URL, tenant and user from configuration and sets
 * them on Y9LoginUserHolder. It then passes every feed item to saveArticleByCustomId, which
 * inserts only articles whose custom id is not yet stored, and finally deletes channel articles
 * whose custom id has left the feed. syncZwww runs the three syncs in turn and combines their
 * outcomes by reading the text each one returns.
 */
package net.garvolor.controller.sync;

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
import net.garvolor.y9.Y9LoginUserHolder;
import net.garvolor.y9.configuration.Y9Properties;
import net.garvolor.y9.json.Y9JsonUtil;
import net.garvolor.y9.util.RemoteCallUtil;

import org.apache.commons.httpclient.NameValuePair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import y9.client.platform.org.PersonApiClient;

@RestController
@RequestMapping("/sync/channel")
public class SyncChannel{
    @Autowired
    protected ArticleService articleService;
    @Autowired
    private ChannelService service;
    @Autowired
    private SiteService siteService;
    @Autowired
    private ArticleExtService articleExtService;
    @Autowired
    private ModelService modelService;
    @Autowired
    private PersonApiClient personApiClient;

    /**
     * Supplies the feed URLs, the tenant id and the user id that all three syncs read on each
     * call.
     */
    @Autowired
    private Y9Properties y9Config;

    /**
     * Inserts one feed item as a new article unless the channel already holds one with the same
     * customId; the returned map reports the outcome through the keys success and statse, but the
     * sync endpoints discard it, so a failed item does not change their result.
     */
    public Map<String, Object> saveArticleByCustomId(String tenantId, String authorName, String authorId, String origin, Channel channel, String title, String description, String link, Date releaseDate, String status, String customId) {
        Y9LoginUserHolder.setTenantId(tenantId);
        // Starts in the success state; only the catch block below switches it to failure.
        Map<String,Object> map=new HashMap<String,Object>(4);
        map.put("success","保存成功！");
        map.put("statse","1");
        try{
            Article bean=articleService.getArticleByCustomId(channel.getId(),customId);
            ArticleExt ext=null ;
            // An article that already exists returns at once, leaving it untouched, so later
            // changes to its title, link or description in the feed are not copied.
            if (null != bean) {
                ext=articleExtService.findByArticleId(bean.getId());
                return map;
            } else {
                bean = new Article();
                ext = new ArticleExt();
                bean.setPrivated(false);
                bean.setTitle(title);
                // 使用部门描述字段来保存作者名称
                bean.setTempDepartName(authorName);
                // 添加时，是否加粗、推荐等默认为false
                bean.setBold(false);
                bean.setRecommend(false);
                bean.setTop(false);
                bean.setCustomId(customId);
                // A feed item without a publish time is dated at the moment of the sync.
                if(releaseDate == null) {
                    bean.setReleaseDate(new Date());
                } else {
                	bean.setReleaseDate(releaseDate);
                }
                ext.setAuthor(authorName);
                ext.setDescription(description);
                ext.setLink(link);
                ext.setOrigin(origin);
                ArticleTxt txt=new ArticleTxt();
                txt.setTxt("");
                // Every synced article is saved under the site with id 1.
                Site site=siteService.findById(1);
                // The channel's own model list is preferred; only when it is null does the code
                // fall back to the list from modelService, and the first entry's id is used either
                // way.
                List<Model> mode = channel.getModelList();
                if (mode == null) {
                    mode = modelService.list(false);
                }
                // status is parsed here, so a non-numeric value throws, as does an empty model
                // list, and both land in the catch as "保存失败！" with statse "0".
                articleService.save(bean, ext, txt,site, authorId, channel, mode.get(0).getId(), Integer.parseInt(status));
            }
        }catch (Exception e){
            e.printStackTrace();
            map.put("success","保存失败！");
            map.put("statse","0");
        }
        return map;
    }

    @RequestMapping("/syncSqdt")
    public Y9Result<Object> syncSqdt() {
        Map<String, Object> json = new HashMap<>(4);
        try {
            String url = y9Config.getApp().getCms().getSqdtUrl();
            String tenantId = y9Config.getApp().getCms().getTenantId();
            String userId = y9Config.getApp().getCms().getUserId();
            // The person is looked up and stored in the holder together with the tenant before any
            // article is saved, so the service calls below run under that tenant and person.
            Person person = personApiClient.getPerson(tenantId, userId);
            Y9LoginUserHolder.setTenantId(tenantId);
            Y9LoginUserHolder.setPerson(person);
            String channelpath = "sqdt";
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Calls the feed with no parameters and reads the body as a generic map whose
            // "articles" entry holds the items.
            Map<String,Object> sqdts = (Map<String,Object>)RemoteCallUtil.getCallRemoteService(url, params, Map.class);
            if (sqdts != null){
                // Writing the "articles" value back to JSON and reading it as XxgkArticle turns
                // the untyped maps into typed objects.
                String articles = Y9JsonUtil.writeValueAsString(sqdts.get("articles"));
                List<XxgkArticle> articleList = Y9JsonUtil.readList(articles, XxgkArticle.class);
                List<String> ids = articleList.stream().map(XxgkArticle::getId).collect(Collectors.toList());
                // The channel is found by path once, and the same instance is used for every
                // insert and delete in this run.
                Channel channel = service.findByPath(channelpath, 1);
                for (XxgkArticle xa : articleList) {
                    saveArticleByCustomId(tenantId, "系统管理员", userId, xa.getSource(), channel, xa.getTitle(), xa.getAbstracts(), xa.getUrl(), xa.getPublish_time(), "2", xa.getId());
                }
                // 删除CMS内容管理中发布的文章
                List<Article> cmsArticles = articleService.listByChannelPath(channelpath);
                List<String> customIds = cmsArticles.stream().map(Article::getCustomId).collect(Collectors.toList());
                for (String customId : customIds) {
                    if (!ids.contains(customId)) {
                        // 根据customId删除文章库里的文章
                        articleService.deleteArticleByCustomId(channel.getId(), customId);
                    }
                }
            }
            // A null feed response skips both insert and delete and still reaches this success
            // result.
            json.put("success", true);
            json.put("msg", "同步成功");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("msg", e.getMessage());
        }
        // The wrapper is a success even when the sync failed; the real outcome is the map's text,
        // such as "{msg=同步成功, success=true}", which syncZwww matches.
        return Y9Result.success(json.toString());
    }

    @RequestMapping("/syncTzgg")
    public Y9Result<Object> syncTzgg() {
        Map<String, Object> json = new HashMap<>(4);
        try {
        	String url = y9Config.getApp().getCms().getTzggUrl();
        	String channelpath = "tzgg";
        	String tenantId = y9Config.getApp().getCms().getTenantId();
            String userId = y9Config.getApp().getCms().getUserId();
            Person person = personApiClient.getPerson(tenantId, userId);
            Y9LoginUserHolder.setTenantId(tenantId);
            Y9LoginUserHolder.setPerson(person);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Map<String,Object> sqdts = (Map<String,Object>)RemoteCallUtil.getCallRemoteService(url, params, Map.class);
            if (sqdts!=null){
                String articles = Y9JsonUtil.writeValueAsString(sqdts.get("articles"));
                List<XxgkArticle> articleList = Y9JsonUtil.readList(articles, XxgkArticle.class);
                List<String> ids = articleList.stream().map(XxgkArticle::getId).collect(Collectors.toList());
                Channel channel = service.findByPath(channelpath, 1);
                for (XxgkArticle xa : articleList) {
                    saveArticleByCustomId(tenantId, "系统管理员", userId, xa.getSource(), channel, xa.getTitle(), xa.getAbstracts(), xa.getUrl(), xa.getPublish_time(), "2", xa.getId());
                }
                // 删除CMS内容管理中发布的文章
                List<Article> cmsArticles = articleService.listByChannelPath(channelpath);
                List<String> customIds = cmsArticles.stream().map(Article::getCustomId).collect(Collectors.toList());
                for (String customId : customIds) {
                    // Any article in the tzgg channel whose custom id is absent from this feed's
                    // ids is removed.
                    if (!ids.contains(customId)) {
                    	// 根据customId删除文章库里的文章
                        articleService.deleteArticleByCustomId(channel.getId(), customId);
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

    @RequestMapping("/syncZwdt")
    public Y9Result<Object> syncZwdt() {
    	Map<String, Object> json = new HashMap<>(4);
        try {
            String url = y9Config.getApp().getCms().getZwdtUrl();
            String channelpath = "zwdt";
            String tenantId = y9Config.getApp().getCms().getTenantId();
            String userId = y9Config.getApp().getCms().getUserId();
            Person person = personApiClient.getPerson(tenantId, userId);
            Y9LoginUserHolder.setTenantId(tenantId);
            Y9LoginUserHolder.setPerson(person);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            Map<String,Object> sqdts = (Map<String,Object>)RemoteCallUtil.getCallRemoteService(url, params, Map.class);
            if (sqdts!=null){
                String articles = Y9JsonUtil.writeValueAsString(sqdts.get("articles"));
                List<XxgkArticle> articleList = Y9JsonUtil.readList(articles, XxgkArticle.class);
                List<String> ids = articleList.stream().map(XxgkArticle::getId).collect(Collectors.toList());
                Channel channel = service.findByPath(channelpath, 1);
                for (XxgkArticle xa : articleList) {
                    saveArticleByCustomId(tenantId, "系统管理员", userId, xa.getSource(), channel, xa.getTitle(), xa.getAbstracts(), xa.getUrl(), xa.getPublish_time(), "2", xa.getId());
                }
                // 删除CMS内容管理中发布的文章
                List<Article> cmsArticles = articleService.listByChannelPath(channelpath);
                List<String> customIds = cmsArticles.stream().map(Article::getCustomId).collect(Collectors.toList());
                // Deletion compares only against the zwdt feed's ids, so articles in other
                // channels are unaffected.
                for (String customId : customIds) {
                    if (!ids.contains(customId)) {
                    	// 根据customId删除文章库里的文章
                        articleService.deleteArticleByCustomId(channel.getId(), customId);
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

    @RequestMapping("/syncZwww")
    public Y9Result<Object> syncZwww() {
    	Map<String, Object> json = new HashMap<>(4);
        try {
        	// Each sync answers its own outcome in its data, as "success=true" or "success=false".
        	boolean sqdt = syncSqdt().getData().toString().contains("success=true");
        	System.out.println(sqdt ? "同步社区动态成功！" : "同步社区动态失败！");
        	boolean zwdt = syncZwdt().getData().toString().contains("success=true");
        	System.out.println(zwdt ? "同步政务动态成功！" : "同步政务动态失败！");
        	boolean tzgg = syncTzgg().getData().toString().contains("success=true");
        	System.out.println(tzgg ? "同步通知公告成功！" : "同步通知公告失败！");
            // With sqdt and tzgg succeeding and zwdt failing, success is false and msg is "同步失败",
            // and the printed lines show which feed failed.
            json.put("success", sqdt && zwdt && tzgg);
            json.put("msg", sqdt && zwdt && tzgg ? "同步成功" : "同步失败");
        } catch (Exception e) {
            e.printStackTrace();
            json.put("success", false);
            json.put("msg", e.getMessage());
        }
        return Y9Result.success(json.toString());
    }

}
