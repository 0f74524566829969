package net.garvolor.cms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import net.garvolor.model.Position;
import net.garvolor.rpc.org.PositionManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The content part's channel permission as the platform grants it: signed in with a position's id, a member of a
 * role holding ADMIN on the channel's resource opens the channel's admin page, another position gets the 403 page.
 */
class ChannelPermissionTest extends CmsTestBase {

    @Autowired
    private PositionManager positionManager;

    private String page(String signedIn, String path, String siteId) throws Exception {
        return mvc.perform(as(get("/cms/admin/customized/" + path), signedIn, "siteId", siteId)).andReturn()
            .getModelAndView().getViewName();
    }

    @Test
    void positionGrantedTheChannelResourcePassesAndAnotherDoesNot() throws Exception {
        String customID = "chn" + unique;
        // the platform finds a channel's resource by its customID under the tenant's resource (id: the tenant id)
        json("/admin/resource/saveOrUpdate", "id", tenantId, "name", "租户资源", "systemName", "cms", "resourceType", "0",
            "inherent", "0");
        String resource = json("/admin/resource/saveOrUpdate", "name", "栏目" + unique, "parentID", tenantId,
            "customID", customID, "systemName", "cms", "resourceType", "1", "inherent", "0").get("id").asText();
        String role = json("/admin/roleNode/saveOrUpdate", "name", "栏目管理", "type", "role", "systemName", "cms")
            .get("id").asText();
        String org = json("/admin/org/saveOrUpdate", "name", "栏目机构", "type", "0").get("org").get("id").asText();
        String dept = json("/admin/dept/saveOrUpdate", "name", "编辑部", "parentID", org).get("dept").get("id").asText();
        Position editor = positionManager.createPosition(tenantId, "{\"name\":\"编辑岗\",\"parentID\":\"" + dept + "\"}");
        Position clerk = positionManager.createPosition(tenantId, "{\"name\":\"文员岗\",\"parentID\":\"" + dept + "\"}");
        json("/admin/roleNodeMapping/addOrgUnits", "roleNodeID", role, "orgUnitIDs", editor.getId());
        json("/admin/rolePermission/saveOrUpdate", "roleNodeID", role, "resourceID", resource, "code", "ADMIN");

        String siteId = site().getId().toString();
        Integer modelId = model();
        cms("/cms/admin/channel/o_save.do", "siteId", siteId, "name", "受控栏目", "path", "p" + unique, "customID",
            customID, "modelIds", modelId.toString(), "tpl_" + modelId, "");
        // the position's roles are updated by an asynchronous listener after the commit
        String view;
        long end = System.currentTimeMillis() + 10000;
        while ("error/403".equals(view = page(editor.getId(), "p" + unique, siteId)) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertThat(view).isEqualTo("docCenter/customized/articleList");
        assertThat(page(clerk.getId(), "p" + unique, siteId)).isEqualTo("error/403");
    }
}
