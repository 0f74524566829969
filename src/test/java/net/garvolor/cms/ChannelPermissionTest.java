/*
 * Builds the whole grant through the admin handlers and managers: a tenant root resource, the
 * channel's resource under it keyed by customID, a role with ADMIN on it, and a person in two
 * positions of which only the editor joins the role. Each request then carries the acting position
 * in a header, so the two outcomes differ only by that header.
 */
package net.garvolor.cms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import net.garvolor.model.Person;
import net.garvolor.model.Position;
import net.garvolor.rpc.org.PositionManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The content part's channel permission as the platform grants it: a person who is no tenant manager, signed in with
 * the position they act in, a member of a role holding ADMIN on the channel's resource, opens the customized channel,
 * adds and saves an article and finds it listed; acting in another position, the person gets the 403 page.
 */
class ChannelPermissionTest extends CmsTestBase {

    @Autowired
    private PositionManager positionManager;

    /**
     * Adds the acting position as the auth-positionId header on top of the tenant and user headers
     * and parameters set by as.
     */
    private MockHttpServletRequestBuilder acting(MockHttpServletRequestBuilder request, String person,
        String position, String... params) {
        return as(request, person, params).header("auth-positionId", position);
    }

    private String view(MockHttpServletRequestBuilder request) throws Exception {
        // Permission outcomes are compared by view name, e.g. "error/403".
        return mvc.perform(request).andReturn().getModelAndView().getViewName();
    }

    @Test
    void personActingInAGrantedPositionWorksInTheChannelAndInAnotherPositionDoesNot() throws Exception {
        // customID ties the platform resource to the CMS channel created later; unique keeps runs
        // apart.
        String customID = "chn" + unique;
        // the platform finds a channel's resource by its customID under the tenant's resource (id: the tenant id)
        json("/admin/resource/saveOrUpdate", "id", tenantId, "name", "租户资源", "systemName", "cms", "resourceType", "0",
            "inherent", "0");
        // The channel resource is saved with the tenant resource as parent and the shared
        // customID.
        String resource = json("/admin/resource/saveOrUpdate", "name", "栏目" + unique, "parentID", tenantId,
            "customID", customID, "systemName", "cms", "resourceType", "1", "inherent", "0").get("id").asText();
        String role = json("/admin/roleNode/saveOrUpdate", "name", "栏目管理", "type", "role", "systemName", "cms")
            .get("id").asText();
        String org = json("/admin/org/saveOrUpdate", "name", "栏目机构", "type", "0").get("org").get("id").asText();
        String dept = json("/admin/dept/saveOrUpdate", "name", "编辑部", "parentID", org, "bureau", "true").get("dept")
            .get("id").asText();
        Person person = personManager.createPerson(tenantId,
            "{\"name\":\"栏目编辑\",\"loginName\":\"ed" + unique + "\",\"parentID\":\"" + dept + "\"}");
        String p = person.getId();
        Position editor = positionManager.createPosition(tenantId, "{\"name\":\"编辑岗\",\"parentID\":\"" + dept + "\"}");
        Position clerk = positionManager.createPosition(tenantId, "{\"name\":\"文员岗\",\"parentID\":\"" + dept + "\"}");
        positionManager.addPerson2Position(tenantId, editor.getId(), p);
        positionManager.addPerson2Position(tenantId, clerk.getId(), p);
        // Only the editor position joins the role; the clerk position is left out to serve as the
        // denied case.
        json("/admin/roleNodeMapping/addOrgUnits", "roleNodeID", role, "orgUnitIDs", editor.getId());
        // The role gets ADMIN on the channel's resource, completing the grant the editor position
        // receives.
        json("/admin/rolePermission/saveOrUpdate", "roleNodeID", role, "resourceID", resource, "code", "ADMIN");

        String siteId = site().getId().toString();
        Integer modelId = model();
        String path = "p" + unique;
        // The channel takes the same customID, linking it to the resource above.
        cms("/cms/admin/channel/o_save.do", "siteId", siteId, "name", "受控栏目", "path", path, "customID", customID,
            "modelIds", modelId.toString(), "tpl_" + modelId, "");
        String cid = channelService.findByPath(path, Integer.valueOf(siteId)).getId().toString();
        // the position's roles are updated by an asynchronous listener after the commit
        String list;
        // Polls for up to 10 seconds, every 200 ms, while the page still answers 403; list keeps
        // the last view so the assertion below reports it if time runs out.
        long end = System.currentTimeMillis() + 10000;
        while ("error/403".equals(list = view(acting(get("/cms/admin/customized/" + path), p, editor.getId(),
            "siteId", siteId))) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertThat(list).isEqualTo("docCenter/customized/articleList");
        assertThat(view(acting(get("/cms/admin/customized/addArticle"), p, editor.getId(), "cid", cid, "modelId",
            modelId.toString()))).isEqualTo("docCenter/customized/add");
        // A successful save redirects back to the channel page with a msg parameter.
        assertThat(mvc.perform(acting(post("/cms/admin/customized/saveArticle/" + path), p, editor.getId(), "siteId",
            siteId, "channelId", cid, "modelId", modelId.toString(), "title", "栏目文章" + unique, "txt", "<p>正文</p>"))
            .andReturn().getResponse().getRedirectedUrl()).startsWith("/cms/admin/customized/" + path + "?msg=");
        // The listing must include the new title, proving the save reached the channel.
        assertThat(send(acting(post("/cms/admin/customized/getArticleList"), p, editor.getId(), "siteId", siteId,
            "chnId", cid, "page", "1", "rows", "10"))).contains("栏目文章" + unique);

        // Same person, clerk position: the role grant does not apply, so both pages give 403.
        assertThat(view(acting(get("/cms/admin/customized/" + path), p, clerk.getId(), "siteId", siteId)))
            .isEqualTo("error/403");
        assertThat(view(acting(get("/cms/admin/customized/addArticle"), p, clerk.getId(), "cid", cid, "modelId",
            modelId.toString()))).isEqualTo("error/403");
    }
}
