/*
 * Drives the organisation and department handlers through MockMvc and checks the results through
 * the list and audit-log handlers. The first test renders the organisation edit form and scrapes
 * each name/value input pair out of its HTML. It swaps in a new name and posts the pairs back, so
 * the save receives the fields the page rendered. The second test sends its saves through
 * asPerson, signed in as a freshly created person instead of admin, so the audit rows carry that
 * person's name.
 */
package net.garvolor.org;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garvolor.rpc.org.PersonManager;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Editing an organisation through its form, and the audit rows that saving a department writes.
 */
class OrgEditAndAuditTest extends OrgTestBase {

    @Autowired
    private PersonManager personManager;

    /** The organisation's edit form, posted back as rendered with a new name. */
    @Test
    void editedOrganisationStaysListed() throws Exception {
        String orgId = json("/admin/org/saveOrUpdate", "name", "总部", "type", "0").get("org").get("id").asText();
        String form = call("/admin/org/newOrModify", "orgID", orgId);
        List<String> params = new ArrayList<>();
        // Matches only inputs whose name attribute comes directly before value, separated by one
        // space. Inputs written another way, or without a value, are not posted back, so a change
        // in the form markup changes which fields the save receives.
        Matcher input = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form);
        while (input.find()) {
            params.add(input.group(1));
            // Every field other than name keeps the value the form rendered. The assertion below
            // then expects exactly one listed organisation with this id, and it must carry the new
            // name.
            params.add(input.group(1).equals("name") ? "新总部" : input.group(2));
        }
        call("/admin/org/saveOrUpdate", params.toArray(new String[0]));
        List<String> listed = new ArrayList<>();
        for (JsonNode org : json("/admin/org/list", "type", "0")) {
            if (org.get("id").asText().equals(orgId)) {
                listed.add(org.get("name").asText());
            }
        }
        assertThat(listed).containsExactly("新总部");
    }

    /** Two saves of a department by a signed-in person: two audit rows, each with the values saved. */
    @Test
    void departmentSavesAreAudited() throws Exception {
        String orgId = json("/admin/org/saveOrUpdate", "name", "审计局", "type", "0").get("org").get("id").asText();
        String clerk = personManager.createPerson(tenantId,
            "{\"name\":\"王五\",\"loginName\":\"wangwu\",\"parentID\":\"" + orgId + "\"}").getId();
        String deptId = asPerson(clerk, "/admin/dept/saveOrUpdate", "name", "一处", "parentID", orgId, "bureau",
            "false").get("dept").get("id").asText();
        asPerson(clerk, "/admin/dept/saveOrUpdate", "id", deptId, "name", "二处", "parentID", orgId, "description",
            "改名");

        // The department's id is passed as personID together with the entity class. The response
        // holds parallel arrays with one element per audit row, under entityJson, operaUserName,
        // userHostIP and saveTime.
        JsonNode log = json("/admin/auditLog/findAuditLog2", "personID", deptId, "entityClass",
            "net.garvolor.entity.ORGDepartment");
        List<String> names = new ArrayList<>();
        for (JsonNode entityJson : log.get("entityJson")) {
            JsonNode dept = Y9JacksonUtil.objectMapper.readTree(entityJson.asText());
            // Each entityJson element is a JSON string of the saved department. The first save set
            // no description, which is serialized as JSON null and read by asText as the text
            // null; that gives 一处/null.
            names.add(dept.get("name").asText() + "/" + dept.get("description").asText());
        }
        assertThat(names).containsExactly("一处/null", "二处/改名");
        assertThat(log.get("operaUserName").toString()).isEqualTo("[\"王五\",\"王五\"]");
        assertThat(log.get("userHostIP").toString()).isEqualTo("[\"127.0.0.1\",\"127.0.0.1\"]");
        assertThat(log.get("saveTime").size()).isEqualTo(2);
    }

    /**
     * Works like the base class's call, except that auth-userId is the given person and the status
     * is not checked, so an error body is still parsed as JSON.
     */
    private JsonNode asPerson(String userId, String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post(url).header("auth-tenantId", tenantId).header("auth-userId", userId);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return Y9JacksonUtil.objectMapper.readTree(
            mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
