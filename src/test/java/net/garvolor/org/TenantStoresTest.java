/*
 * Registers a second tenant next to the class's own, then creates an organisation with one person
 * in each. It checks that each tenant's list handler shows only its own organisation. It also
 * checks that the all-tenant person sync writes each person's MongoDB document under that person's
 * tenant. The as helper works like the base call, with the tenant header chosen per request, and
 * names carry a random run suffix so they can only match rows of this run.
 */
package net.garvolor.org;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9public.entity.AllUser;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Two tenants, each with its own store: a list handler shows a tenant its own rows only, and a handler that walks all
 * tenants does each tenant's work on that tenant's rows.
 */
class TenantStoresTest extends OrgTestBase {

    @Autowired
    private PersonManager personManager;

    @Autowired
    @Qualifier("mongoTemplate4Public")
    private MongoTemplate mongoTemplate;

    /**
     * Derived from the class tenant, for example t-TenantStoresTest-2.
     */
    private final String other = tenantId + "-2";

    /**
     * Eight characters of a random UUID, fresh for each test instance.
     */
    private final String run = UUID.randomUUID().toString().substring(0, 8);

    private JsonNode as(String tenant, String url, String... params) throws Exception {
        var request = post(url).header("auth-tenantId", tenant).header("auth-userId", "admin");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return Y9JacksonUtil.objectMapper.readTree(mvc.perform(request).andExpect(status().isOk()).andReturn()
            .getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private Person organisationWithPerson(String tenant, String name) throws Exception {
        String org = as(tenant, "/admin/org/saveOrUpdate", "name", name, "type", "0").get("org").get("id").asText();
        // The login name reuses the organisation name, so it carries the run suffix too.
        return personManager.createPerson(tenant,
            "{\"name\":\"成员\",\"loginName\":\"" + name + "\",\"parentID\":\"" + org + "\"}");
    }

    @Test
    void eachTenantListsAndSyncsOnlyItsOwnRows() throws Exception {
        jdbcTemplate.update("merge into rs_common_tenant (id, name, loginName, tenantType) key (id) values (?, ?, ?, 1)",
            other, "租户" + other, other);
        Person mine = organisationWithPerson(tenantId, "mine" + run);
        Person theirs = organisationWithPerson(other, "theirs" + run);

        assertThat(as(tenantId, "/admin/org/list").findValuesAsText("name")).contains("mine" + run)
            .doesNotContain("theirs" + run);
        assertThat(as(other, "/admin/org/list").findValuesAsText("name")).contains("theirs" + run)
            .doesNotContain("mine" + run);

        // Sent as this class's tenant, yet each person's document is expected afterwards under
        // that person's own tenant. The lookup uses personID alone, so a copy under the other
        // tenant would show up as an extra element.
        call("/sync/personInfo");
        assertThat(allUsers(mine)).extracting(AllUser::getTenantID).containsExactly(tenantId);
        assertThat(allUsers(theirs)).extracting(AllUser::getTenantID).containsExactly(other);
    }

    private List<AllUser> allUsers(Person person) {
        // No tenant criterion here, so every document for the person is returned.
        return mongoTemplate.find(new Query(Criteria.where("personID").is(person.getId())), AllUser.class);
    }
}
