/*
 * Each test builds its own data through CmsTestBase helpers, using the unique suffix so names and
 * domains do not clash between tests, and checks the outcome through the same handlers a user
 * would call.
 */
package net.garvolor.cms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.y9public.entity.Tenant;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** The site of a request after a settings save, the channel page's ChannelManager, and comments' sensitive words. */
class CmsJoinedPartsTest extends CmsTestBase {

    @Test
    void aSettingsSaveLeavesTheNextRequestOnItsOwnSite() throws Exception {
        Integer modelId = model();
        Site saved = site();
        String domain = "other" + unique + ".example";
        // A second site with its own domain and path, so the article below belongs to a site other
        // than saved.
        cmsJson("/cms/admin/sites/saveSite", "name", "另一站点", "shortName", "o" + unique, "domain", domain, "path",
            "other" + unique);
        Site other = siteService.findByDomain(domain, false);
        Channel news = channel(other, modelId, "新闻", "news");
        cmsJson("/cms/admin/doc/o_save.do", "siteId", other.getId().toString(), "channelId", news.getId().toString(),
            "modelId", modelId.toString(), "title", "另站" + unique, "txt", "<p>正文</p>");

        // The settings update resaves the first site's fields unchanged except title.
        assertThat(cmsJson("/cms/admin/sysConf/sys_update.do", "id", saved.getId().toString(), "name", saved.getName(),
            "shortName", saved.getShortName(), "domain", saved.getDomain(), "path", saved.getPath(), "title", "改过")
            .get("success").asBoolean()).isTrue();
        // After that save, the list for the other site must still hold exactly its one article.
        JsonNode list = cmsJson("/cms/admin/doc/getList.do", "siteId", other.getId().toString(), "page", "1", "rows", "10");
        assertThat(list.get("total").asLong()).isEqualTo(1);
        assertThat(list.get("rows")).extracting(r -> r.get("title").asText()).containsExactly("另站" + unique);
    }

    @Test
    void theChannelPageAsksTheChannelManagerExportAndKeepsTheCallersTenant() throws Exception {
        String otherPortal = "t3-" + unique;
        // Another tenant given tenantType 3, which the tenant list must leave out.
        jdbcTemplate.update("insert into rs_common_tenant (id, name, loginName, tenantType) values (?, ?, ?, 3)",
            otherPortal, "门户租户", otherPortal);
        // The caller's tenant is set to the same type so the two differ only by id.
        jdbcTemplate.update("update rs_common_tenant set tenantType = 3 where id = ?", tenantId);
        // The channel path p<unique> is the one the page URL below opens.
        Channel channel = channel(ContextTools.firstSite(siteService), model(), "门户栏目", "p" + unique);

        Map<String, Object> model = mvc.perform(as(get("/cms/p" + unique + "/index_1.html"), userId, "siteId", "1"))
            .andReturn().getModelAndView().getModel();
        assertThat(((Channel) model.get("channel")).getId()).isEqualTo(channel.getId());
        // The tenant list must include the caller's tenant and leave out the other tenant of that
        // type.
        assertThat((List<?>) model.get("tenantList")).extracting(t -> ((Tenant) t).getId()).contains(tenantId)
            .doesNotContain(otherPortal);
        assertThat(model.get("newsTenantId")).isEqualTo(tenantId);
    }

    @Test
    void commentsAreStoredWithSensitiveWordsReplaced() throws Exception {
        Integer modelId = model();
        Site site = site();
        Channel news = channel(site, modelId, "新闻", "news");
        cmsJson("/cms/admin/doc/o_save.do", "siteId", site.getId().toString(), "channelId", news.getId().toString(),
            "modelId", modelId.toString(), "title", "评论" + unique, "txt", "<p>正文</p>");
        // Takes the id of the first listed row, the article just saved on this fresh site.
        String docId = cmsJson("/cms/admin/doc/getList.do", "siteId", site.getId().toString(), "page", "1", "rows", "10")
            .findValue("rows").get(0).get("id").asText();
        String word = "坏词" + unique;
        // Registers the word with replacement "**" before any comment is posted.
        cmsJson("/cms/admin/sensitivity/o_save.do", "search", word, "replacement", "**");

        // The comment is posted through the mobile handler as the test user, not through an admin
        // handler.
        send(as(post("/cms/mobile/article/saveComment"), userId, "docId", docId, "level", "1", "content",
            "这是" + word + "评论"));
        JsonNode comment = cmsJson("/cms/admin/comment/getCommentList", "docId", docId, "page", "1", "rows", "10")
            .findValue("rows").get(0);
        assertThat(comment.get("content").asText()).isEqualTo("这是**评论");

        // An update through the admin handler must apply the same replacement, e.g. "<word>又来"
        // becomes "**又来".
        cmsJson("/cms/admin/comment/updateComment", "id", comment.get("id").asText(), "content", word + "又来", "level",
            "1");
        assertThat(cmsJson("/cms/admin/comment/getCommentList", "docId", docId, "page", "1", "rows", "10")
            .findValue("rows").get(0).get("content").asText()).isEqualTo("**又来");
    }
}
