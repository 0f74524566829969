/*
 * Extends OrgTestBase with CMS helpers: before each test it creates an organisation, a department
 * and a person, and inserts a tenant-person row for that person; as, cms and cmsJson send MockMvc
 * requests with tenant and user headers, and site, model and channel create fixtures through
 * handlers and read them back through services.
 */
package net.garvolor.cms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.Person;
import net.garvolor.org.OrgTestBase;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;

/** Content management calls as a tenant manager (a person of the organisation with a tenant-manager row). */
abstract class CmsTestBase extends OrgTestBase {

    @Autowired
    protected PersonManager personManager;

    @Autowired
    protected SiteService siteService;

    @Autowired
    protected ChannelService channelService;

    @Autowired
    protected ModelService modelService;

    protected String userId;

    /**
     * Eight random characters, fixed for one test since JUnit creates an instance per test method
     * by default.
     */
    protected final String unique = UUID.randomUUID().toString().substring(0, 8);

    @BeforeEach
    void manager() throws Exception {
        String org = json("/admin/org/saveOrUpdate", "name", "内容机构", "type", "0").get("org").get("id").asText();
        String dept = json("/admin/dept/saveOrUpdate", "name", "宣传科", "parentID", org).get("dept").get("id").asText();
        Person p = personManager.createPerson(tenantId,
            "{\"name\":\"编辑\",\"loginName\":\"cms" + unique + "\",\"parentID\":\"" + dept + "\"}");
        userId = p.getId();
        // The direct insert into rs_common_tenant_person gives the new person the tenant-manager
        // row.
        jdbcTemplate.update("insert into rs_common_tenant_person (id, tenantID, personID) values (?, ?, ?)",
            UUID.randomUUID().toString(), tenantId, userId);
    }

    protected MockHttpServletRequestBuilder as(MockHttpServletRequestBuilder request, String user, String... params) {
        request.header("auth-tenantId", tenantId).header("auth-userId", user);
        // Params come in name, value pairs, e.g. ("siteId", "1", "page", "2") sets siteId=1 and
        // page=2; an odd count throws on the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return request;
    }

    protected String cms(String url, String... params) throws Exception {
        // Posts as the person created in the BeforeEach.
        return send(as(post(url), userId, params));
    }

    protected JsonNode cmsJson(String url, String... params) throws Exception {
        return Y9JacksonUtil.objectMapper.readTree(cms(url, params));
    }

    protected String send(MockHttpServletRequestBuilder request) throws Exception {
        // Fails the test on any status other than 200 and reads the body as UTF-8, so Chinese text
        // compares correctly.
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8);
    }

    /** A site of its own, through the site handler. */
    protected Site site() throws Exception {
        String domain = "site" + unique + ".example";
        // The handler's success flag is asserted, then the site is fetched by its unique domain.
        assertThat(cmsJson("/cms/admin/sites/saveSite", "name", "测试站点", "shortName", "t" + unique, "domain", domain,
            "path", "site" + unique).get("success").asBoolean()).isTrue();
        return siteService.findByDomain(domain, false);
    }

    /** A model of its own, through the model handler. */
    protected Integer model() throws Exception {
        String name = "新闻模型" + unique;
        // Path "news" and the template are fixed; only the name carries unique, so it alone
        // identifies the model.
        assertThat(cmsJson("/cms/admin/model/save", "name", name, "path", "news", "tplDoc", "/cms/default/article.html")
            .get("success").asBoolean()).isTrue();
        // Finds the model by its unique name in modelService.list(false); get() fails the test if
        // none matches.
        return modelService.list(false).stream().filter(m -> name.equals(m.getName())).findFirst().get().getId();
    }

    /** A channel through the channel handler. */
    protected Channel channel(Site site, Integer modelId, String name, String path) throws Exception {
        cms("/cms/admin/channel/o_save.do", "siteId", site.getId().toString(), "name", name, "path", path, "modelIds",
            modelId.toString(), "tpl_" + modelId, "");
        // Read back by path and site id, so callers pass a path unique within the site.
        return channelService.findByPath(path, site.getId());
    }
}
