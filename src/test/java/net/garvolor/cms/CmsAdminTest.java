/*
 * Drives the content administration, public and mobile handlers through MockMvc requests, then
 * reads results back through the article repository or the JSON and HTML answers. Sites, models
 * and channels come from the base class helpers. The article helper is the shared path: it uploads
 * an attachment and an image, saves an article that refers to both, and finds the new id again by
 * title, which is why titles carry the unique suffix. Status moves from CHECKING to CHECKED on
 * check, to RECYCLE on recycle, and back to CHECKING on restore. The mobile channel list shows an
 * article only after it is checked.
 */
package net.garvolor.cms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.exception.RisePermissionException;
import net.garvolor.model.Position;
import net.garvolor.repository.cms.ArticleRepository;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import com.fasterxml.jackson.databind.JsonNode;

/** The content administration handlers: sites, models, channels, articles, their extras and templates. */
class CmsAdminTest extends CmsTestBase {

    @Autowired
    private ArticleRepository articleRepository;

    @Autowired
    private PositionManager positionManager;

    /**
     * Posts one file as the multipart part named file, with no content type, for the given site as
     * the test user. The JSON answer is parsed into a tree.
     */
    private JsonNode upload(String url, Site site, String name, byte[] content) throws Exception {
        return Y9JacksonUtil.objectMapper.readTree(send(as(multipart(url).file(
            new MockMultipartFile("file", name, null, content)), userId,
            "siteId", site.getId().toString())));
    }

    /** An article with an attachment, a picture and tags, saved through the handlers; answers its id. */
    private Integer article(Site site, Channel channel, Integer modelId, String title) throws Exception {
        JsonNode att = upload("/cms/admin/upload_attach", site, "att.txt", "附件内容".getBytes(StandardCharsets.UTF_8));
        // An 8 by 8 RGB image encoded as PNG in memory, so the image upload gets a real picture
        // without any file on disk.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        JsonNode img = upload("/cms/admin/upload_img", site, "pic.png", png.toByteArray());
        assertThat(att.get("fileUrl").asText()).isNotBlank();
        assertThat(img.get("imgUrl").asText()).isNotBlank();
        // The urls answered by the two uploads go back in as attPaths and imgPaths, tying the
        // stored files to the article. tag carries two comma-separated tags.
        JsonNode saved = cmsJson("/cms/admin/doc/o_save.do", "siteId", site.getId().toString(), "channelId",
            channel.getId().toString(), "modelId", modelId.toString(), "title", title, "txt", "<p>新闻正文</p>", "author",
            "记者", "origin", "本站", "tag", "新闻,发布", "attPaths", att.get("fileUrl").asText(), "attNames", "att.txt",
            "imgPaths", img.get("imgUrl").asText(), "imgDescs", "图片", "thumbs", "true");
        assertThat(saved.get("msg").asText()).isEqualTo("文档添加成功");
        // The save answer carries no id, so the article is found again by title within its
        // channel. findFirst().get() throws if no article with that title exists.
        return articleRepository.findByChannelId(channel.getId()).stream().filter(a -> title.equals(a.getTitle()))
            .findFirst().get().getId();
    }

    /**
     * Reads the stored status byte. get() throws once the article is gone, so callers use it only
     * while the article exists.
     */
    private byte status(Integer id) {
        return articleRepository.findById(id).get().getStatus();
    }

    @Test
    void sitesModelsAndChannelsAreCreated() throws Exception {
        Integer modelId = model();
        Site site = site();
        assertThat(site.getName()).isEqualTo("测试站点");
        // The new site's own domain is reported as taken, while a domain made unique with the
        // suffix is free.
        assertThat(cmsJson("/cms/admin/sites/checkDomain", "domain", site.getDomain()).get("success").asBoolean()).isFalse();
        assertThat(cmsJson("/cms/admin/sites/checkDomain", "domain", "free" + unique).get("success").asBoolean()).isTrue();

        Channel news = channel(site, modelId, "新闻", "news");
        Channel notices = channel(site, modelId, "公告", "notice");
        assertThat(news.getName()).isEqualTo("新闻");
        assertThat(notices.getSite().getId()).isEqualTo(site.getId());
        assertThat(cmsJson("/cms/admin/channel/getChannelList.do", "siteId", site.getId().toString(),
            "page", "1", "rows", "20").findValuesAsText("name"))
            .contains("新闻", "公告");

        // removing the site removes its channels and their tagged articles
        Integer id = article(site, news, modelId, "站内" + unique);
        // ids[] is the array form of the parameter. The article saved just before must vanish
        // together with the site.
        assertThat(cmsJson("/cms/admin/sites/deleteSite", "ids[]", site.getId().toString()).get("success").asBoolean())
            .isTrue();
        assertThat(articleRepository.findById(id)).isEmpty();
    }

    @Test
    void articlesAreSavedCheckedMovedRecycledRestoredAndDeleted() throws Exception {
        Integer modelId = model();
        Site site = site();
        Channel news = channel(site, modelId, "新闻", "news");
        Channel other = channel(site, modelId, "动态", "dynamic");
        Integer id = article(site, news, modelId, "第一篇" + unique);
        // A freshly saved article waits in CHECKING until it is checked.
        assertThat(status(id)).isEqualTo(Article.CHECKING);

        // Name and value pair reused as the parameters of every call below that acts on this one
        // article.
        String[] ids = {"ids[]", id.toString()};
        assertThat(cmsJson("/cms/admin/doc/o_check.do", ids).get("success").asBoolean()).isTrue();
        assertThat(status(id)).isEqualTo(Article.CHECKED);
        assertThat(cmsJson("/cms/admin/doc/moveDocs", "ids", id.toString(), "chnId", other.getId().toString())
            .get("success").asBoolean()).isTrue();
        assertThat(articleRepository.findByChannelId(other.getId())).extracting(Article::getId).containsExactly(id);
        cmsJson("/cms/admin/doc/o_ajax_cycle.do", ids);
        assertThat(status(id)).isEqualTo(Article.RECYCLE);
        // Restoring from the recycle bin returns the article to CHECKING, not to CHECKED where it
        // was before recycling.
        cmsJson("/cms/admin/doc/o_ajax_reduct.do", ids);
        assertThat(status(id)).isEqualTo(Article.CHECKING);
        assertThat(cmsJson("/cms/admin/doc/o_ajax_delete.do", ids).get("success").asBoolean()).isTrue();
        assertThat(articleRepository.findById(id)).isEmpty();

        // tags come from the segmented title
        assertThat(cmsJson("/cms/admin/doc/v_titletags.do", "title", "政府发布新闻公告").get("tag").asText())
            .isEqualTo("政府,发布新闻,公告");
    }

    @Test
    void publicSiteShowsCheckedArticlesWithKeywordLinksAndAttachments() throws Exception {
        Integer modelId = model();
        Site site = site();
        String sid = site.getId().toString();
        Channel news = channel(site, modelId, "新闻", "news");
        Integer id = article(site, news, modelId, "公开" + unique);
        // Checking first is what lets the article be listed on the public pages below.
        cmsJson("/cms/admin/doc/o_check.do", "ids[]", id.toString());
        // The keyword 正文 occurs in the article body <p>新闻正文</p>, so the rendered article page must
        // link it to the keyword url in a new window.
        assertThat(cmsJson("/cms/admin/keyword/o_save.do", "siteId", sid, "name", "正文", "url", "http://kw.example/")
            .get("success").asBoolean()).isTrue();

        assertThat(cms("/cms/index", "siteId", sid)).contains("新闻");
        assertThat(cms("/cms/news/index.html", "siteId", sid)).contains("公开" + unique);
        // a visitor, signed in as no one, opens the same channel page
        assertThat(send(post("/cms/news/index.html").header("auth-tenantId", tenantId).param("siteId", sid)))
            .contains("公开" + unique);
        String page = cms("/cms/news/" + id + ".html", "siteId", sid);
        assertThat(page).contains("公开" + unique).contains("<a href=\"http://kw.example/\" target=\"_blank\">正文</a>")
            .contains("att.txt");
        // Pulls the attachment path out of the page. (?s) lets .* cross line breaks, the greedy
        // leading .* settles on the last path= whose value runs to a quote, and the value may hold
        // neither a quote nor an ampersand. With no match the whole page is left as it was.
        String path = page.replaceAll("(?s).*path=([^\"&]*)\".*", "$1");
        // The download, with a browser User-Agent, must return exactly the text stored by the
        // upload.
        assertThat(send(as(post("/cms/doc/download").header("User-Agent", "Mozilla/5.0"), userId, "docId",
            id.toString(), "name", "att.txt", "path", path))).isEqualTo("附件内容");
        // The answer must contain a digit from 1 to 9, so a count of zero fails after the page
        // visits above.
        assertThat(cms("/cms/doc/viewCount", "docId", id.toString())).matches("(?s).*[1-9].*");
    }

    @Test
    void commentsLinksAndSensitiveWordsAreKept() throws Exception {
        Integer modelId = model();
        Site site = site();
        String sid = site.getId().toString();
        Integer id = article(site, channel(site, modelId, "新闻", "news"), modelId, "评论" + unique);

        // The comment is saved through the mobile handler, then edited, checked and found again
        // through the admin handlers.
        JsonNode comment = Y9JacksonUtil.objectMapper.readTree(send(as(post("/cms/mobile/article/saveComment"), userId,
            "docId", id.toString(), "level", "1", "content", "第一条评论")));
        assertThat(comment.get("success").asBoolean()).isTrue();
        JsonNode list = cmsJson("/cms/admin/comment/getCommentList", "docId", id.toString(), "page", "1", "rows", "10");
        // The first row is the single comment made on this fresh article.
        String commentId = list.findValue("rows").get(0).get("id").asText();
        assertThat(cmsJson("/cms/admin/comment/updateComment", "id", commentId, "content", "改过的评论", "level", "1")
            .get("success").asBoolean()).isTrue();
        assertThat(cmsJson("/cms/admin/comment/checkComment", "ids[]", commentId).get("success").asBoolean()).isTrue();
        // The list filtered to checked comments must show the edited text, proving both the update
        // and the check.
        assertThat(cmsJson("/cms/admin/comment/getCommentList", "docId", id.toString(), "checked", "true", "page", "1",
            "rows", "10").toString()).contains("改过的评论");

        assertThat(cmsJson("/cms/admin/linksType/save", "siteId", sid, "name", "友情链接" + unique).get("success").asBoolean())
            .isTrue();
        // The save answer carries no id, so the type is looked up among up to 100 rows by its
        // suffixed name.
        String typeId = cmsJson("/cms/admin/linksType/getLinksTypeList", "siteId", sid, "page", "1", "rows", "100")
            .findValue("rows").findParents("name").stream().filter(n -> n.get("name").asText().equals("友情链接" + unique))
            .findFirst().get().get("id").asText();
        cmsJson("/cms/admin/links/saveLinks", "siteId", sid, "typeId", typeId, "name", "甲", "url", "http://a.example/");
        cmsJson("/cms/admin/links/saveLinks", "siteId", sid, "typeId", typeId, "name", "乙", "url", "http://b.example/");
        JsonNode links = cmsJson("/cms/admin/links/getLinksByTypeId", "siteId", sid, "typeId", typeId);
        // Links are listed in the order they were saved.
        assertThat(links).extracting(n -> n.get("name").asText()).containsExactly("甲", "乙");
        // Sends the two ids in reverse order as repeated ids parameters. The list read afterwards
        // must follow that new order.
        assertThat(cmsJson("/cms/admin/links/saveOrders", "ids", links.get(1).get("id").asText(), "ids",
            links.get(0).get("id").asText()).get("success").asBoolean()).isTrue();
        assertThat(cmsJson("/cms/admin/links/getLinksByTypeId", "siteId", sid, "typeId", typeId))
            .extracting(n -> n.get("name").asText()).containsExactly("乙", "甲");

        assertThat(cmsJson("/cms/admin/sensitivity/o_save.do", "search", "坏词" + unique, "replacement", "**")
            .get("success").asBoolean()).isTrue();
        // A page of 1000 rows is asked for so the new word falls on the single page read, even
        // when many other words exist.
        assertThat(cmsJson("/cms/admin/sensitivity/getList.do", "page", "1", "rows", "1000").toString())
            .contains("坏词" + unique);
    }

    @Test
    void templatesAreWrittenAndReadInsideTheSolutionOnly() throws Exception {
        String sid = site().getId().toString();
        // Saving filename special plus the suffix yields a template addressed as
        // /special<suffix>.html, the name the edit and update calls below use.
        cms("/cms/admin/tplMgr/v_saveTpl", "siteId", sid, "filename", "special" + unique, "source", "<p>专题</p>");
        String name = "/special" + unique + ".html";
        assertThat(cms("/cms/admin/tplMgr/v_editTpl", "siteId", sid, "name", name)).contains("专题");
        cms("/cms/admin/tplMgr/v_update", "siteId", sid, "name", name, "source", "<p>专题改</p>");
        assertThat(cms("/cms/admin/tplMgr/v_editTpl", "siteId", sid, "name", name)).contains("专题改");

        // A name that climbs out of the template directory is refused with a root-cause message
        // naming the path. A save whose path is /.. fails with IllegalArgumentException.
        assertThatThrownBy(() -> cms("/cms/admin/tplMgr/v_editTpl", "siteId", sid, "name", "/../../etc/passwd"))
            .hasRootCauseMessage("非法路径: /../../etc/passwd");
        assertThatThrownBy(() -> cms("/cms/admin/tplMgr/v_saveTpl", "siteId", sid, "path", "/..", "filename", "x"))
            .hasRootCauseInstanceOf(IllegalArgumentException.class);
        // a person who is no tenant manager may not write templates
        assertThatThrownBy(() -> send(as(post("/cms/admin/tplMgr/v_saveTpl"), "nobody" + unique, "siteId", sid,
            "filename", "other" + unique, "source", "x"))).hasRootCauseInstanceOf(RisePermissionException.class);
        // nor open a channel that the platform guards, whose refusal is the 403 page
        Integer modelId = model();
        // Creates a channel carrying a customID and an empty template for the model as the
        // signed-in user. Its id is read back by path through the channel service.
        cms("/cms/admin/channel/o_save.do", "siteId", sid, "name", "受控", "path", "g" + unique, "customID",
            "guard" + unique, "modelIds", modelId.toString(), "tpl_" + modelId, "");
        Integer guarded = channelService.findByPath("g" + unique, Integer.valueOf(sid)).getId();
        // The unknown person gets the error page rather than an exception, so the test checks the
        // page title.
        assertThat(send(as(post("/cms/admin/customized/addArticle"), "nobody" + unique, "cid", guarded.toString())))
            .contains("<title>error/403</title>");
    }

    @Test
    void documentListTakesOnlyAPositionOfTheSignedInPersonAndHisOwnTenant() throws Exception {
        model();
        String dept = personManager.getPerson(tenantId, userId).getParentID();
        Position own = positionManager.createPosition(tenantId, "{\"name\":\"本岗\",\"parentID\":\"" + dept + "\"}");
        Position other = positionManager.createPosition(tenantId, "{\"name\":\"他岗\",\"parentID\":\"" + dept + "\"}");
        // Only the own position has the signed-in person assigned to it.
        positionManager.addPerson2Position(tenantId, own.getId(), userId);
        assertThat(mvc.perform(as(post("/cms/admin/doc/v_list2.do"), userId, "positionId", own.getId())).andReturn()
            .getModelAndView().getModel().get("positionId")).isEqualTo(own.getId());
        // Passes a position the person does not hold and a foreign tenant id. The handler must
        // drop the position and keep the signed-in tenant.
        Map<String, Object> model = mvc.perform(as(post("/cms/admin/doc/v_list2.do"), userId, "positionId",
            other.getId(), "tenantId", "other" + unique)).andReturn().getModelAndView().getModel();
        assertThat(model.get("positionId")).isNull();
        assertThat(model.get("tenantId")).isEqualTo(tenantId);
    }

    @Test
    void mobileListsShowCheckedArticlesAndTheirDetails() throws Exception {
        Integer modelId = model();
        Site site = site();
        Channel channel = channel(site, modelId, "移动新闻", "m" + unique);
        Integer id = article(site, channel, modelId, "移动" + unique);
        // Before checking, the new article must not appear in the mobile channel list.
        assertThat(send(as(post("/cms/mobile/channel/getList"), userId, "chnlId", channel.getId().toString(), "page", "1",
            "rows", "10"))).doesNotContain("移动" + unique);
        cmsJson("/cms/admin/doc/o_check.do", "ids[]", id.toString());

        JsonNode shown = Y9JacksonUtil.objectMapper.readTree(send(as(post("/cms/mobile/channel/getShowChannel"), userId)));
        assertThat(shown).hasSize(7);
        assertThat(Y9JacksonUtil.objectMapper.readTree(send(as(post("/cms/mobile/channel/getList"), userId, "chnlId",
            channel.getId().toString(), "page", "1", "rows", "10"))).findValuesAsText("title")).containsExactly("移动" + unique);
        // Looks the list up by channel path rather than id; the auth-deptId header is sent with
        // the value d.
        JsonNode list = Y9JacksonUtil.objectMapper.readTree(send(as(post("/cms/mobile/article/getArticleList")
            .header("auth-deptId", "d"), userId, "channelpath", "m" + unique)));
        assertThat(list.findValuesAsText("news_title")).containsExactly("移动" + unique);
        JsonNode detail = Y9JacksonUtil.objectMapper.readTree(send(as(post("/cms/mobile/article/getArticle"), userId,
            "docid", id.toString())));
        assertThat(detail.get("title").asText()).isEqualTo("移动" + unique);
        // The detail lists the one attachment saved by the article helper. Its stored path is what
        // the download below uses.
        assertThat(detail.get("atts").findValuesAsText("name")).containsExactly("att.txt");
        // only a file that is some article's attachment is handed out
        String attPath = detail.get("atts").get(0).get("path").asText();
        assertThat(send(as(post("/cms/mobile/article/downloadAtt").header("User-Agent", "Mozilla/5.0"), userId, "name",
            "att.txt", "path", attPath, "tenantId", tenantId, "userId", userId))).isEqualTo("附件内容");
        // A file uploaded on its own and attached to no article gets an empty answer from the same
        // download handler.
        String loose = upload("/cms/admin/upload_attach", site, "loose.txt", "散件".getBytes(StandardCharsets.UTF_8))
            .get("fileUrl").asText();
        assertThat(mvc.perform(as(post("/cms/mobile/article/downloadAtt").header("User-Agent", "Mozilla/5.0"), userId,
            "name", "loose.txt", "path", loose, "tenantId", tenantId, "userId", userId)).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8)).isEmpty();
    }
}
