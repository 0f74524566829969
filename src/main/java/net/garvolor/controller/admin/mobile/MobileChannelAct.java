/*
 * Serves two mobile endpoints under /mobile/channel. One writes a fixed JSON list of channel path
 * and name pairs; the other returns one page of verified articles for a channel, converted to
 * CmsArticle. Each first stores the auth-tenantId header in Y9ThreadLocalHolder. The channel list
 * also fetches the person for auth-userId through the remote PersonManager and stores it there
 * too.
 */
package net.garvolor.controller.admin.mobile;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticlePicture;
import net.garvolor.model.Person;
import net.garvolor.model.cms.CmsArticle;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.util.cms.CmsModelConvertUtil;
import net.garvolor.util.cms.ResponseUtils;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/mobile/channel")
public class MobileChannelAct {

    @Autowired
    protected ArticleService articleService;
    /**
     * Motan RPC reference to the person service, reached at the direct URL taken from the
     * rpc.motan.referer.directUrl.platform property.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private PersonManager personManager;

    /**
     * 得到可显示的栏目列表
     *
     * @param tenantId
     * @param userId
     * @param response
     */
    @RequestMapping(value = "/getShowChannel")
    public void getChannelList(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, HttpServletResponse response) {
        // 初始化租户id
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // 通过userId获得person
        Person person = personManager.getPerson(Y9ThreadLocalHolder.getTenantId(), userId);
        // The person is stored in the thread-local holder. The list built below is fixed and reads
        // neither the person nor the tenant.
        Y9ThreadLocalHolder.setPerson(person);
        // 得到可显示栏目的List
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Seven entries are added in a fixed order. A new HashMap is created for each entry
        // because the list keeps a reference to each map, so reusing one map would leave every
        // element showing the last values put.
        Map<String, String> map = new HashMap<String, String>();
        map.put("path", "news");
        map.put("name", "新闻");
        list.add(map);
        map = new HashMap<String, String>();
        map.put("path", "notice");
        map.put("name", "公告");
        list.add(map);
        map = new HashMap<String, String>();
        map.put("path", "gzdt");
        map.put("name", "工作动态");
        list.add(map);
        map = new HashMap<String, String>();
        map.put("path", "zcfgPolicy");
        map.put("name", "政策法规");
        list.add(map);
        map = new HashMap<String, String>();
        map.put("path", "ldjhLeadership");
        map.put("name", "领导讲话");
        list.add(map);
        map = new HashMap<String, String>();
        map.put("path", "glzdmanage");
        map.put("name", "管理制度");
        list.add(map);
        map = new HashMap<String, String>();
        map.put("path", "bmywdept");
        map.put("name", "部门要闻");
        list.add(map);

        ObjectMapper mapper = new ObjectMapper();
        // This fallback is sent if serialization throws, so the client still receives a valid
        // empty JSON array.
        String json = "[]";
        try {
            json = mapper.writeValueAsString(list);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        ResponseUtils.renderJson(response, json);
    }

    /**
     * 分页得到栏目下已审核的文章列表
     */
    @RequestMapping(value = "/getList")
    @ResponseBody
    public List<CmsArticle> getList(@RequestHeader("auth-tenantId") String tenantId,
        String chnlId, String page, String rows) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<CmsArticle> cmsArticleList = new ArrayList<>();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric value, so
        // chnlId, page and rows are all required numeric request parameters.
        Integer channelId = Integer.parseInt(chnlId);
        Integer pageNo = Integer.parseInt(page);
        Integer pageSize = Integer.parseInt(rows);
        Page<Article> articleList =
            articleService.getVerifiedPageArticle("", "", 1, channelId, pageNo, pageSize);
        // Only the page content is used; the total count and paging metadata from the Page are not
        // returned.
        List<Article> articles = articleList.getContent();
        for (Article article : articles) {
            CmsArticle cmsArticle = CmsModelConvertUtil.articleToCmsArticle(article);
            // Only the first picture sets imgUrl. Articles with a null or empty picture list keep
            // whatever the converter set.
            if (article.getPics() != null && article.getPics().size() > 0) {
                cmsArticle.setImgUrl(((ArticlePicture) article.getPics().get(0)).getImgPath());
            }
            cmsArticleList.add(cmsArticle);
        }
        return cmsArticleList;
    }
}
