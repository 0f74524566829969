package net.garvolor.org;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;

import net.garvolor.y9.json.Y9JacksonUtil;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Calls the program's handlers as a signed-in person of one tenant.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class OrgTestBase {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    @Qualifier("jdbcTemplate4Public")
    protected JdbcTemplate jdbcTemplate;

    protected String tenantId = "t-" + getClass().getSimpleName();

    /** The tenant is registered in the platform's tenant table, as the tenant administration program does. */
    @BeforeEach
    void registerTenant() {
        jdbcTemplate.update("merge into rs_common_tenant (id, name, loginName, tenantType) key (id) values (?, ?, ?, 1)",
            tenantId, "租户" + tenantId, tenantId);
    }

    protected String call(String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request =
            post(url).header("auth-tenantId", tenantId).header("auth-userId", "admin");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8);
    }

    protected JsonNode json(String url, String... params) throws Exception {
        return Y9JacksonUtil.objectMapper.readTree(call(url, params));
    }
}
