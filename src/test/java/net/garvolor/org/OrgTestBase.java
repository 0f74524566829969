/*
 * Shared setup for the organisation tests: a full Spring context with MockMvc, a tenant registered
 * before each test, and helpers that post form parameters as that tenant's admin. The tenant id is
 * t- plus the concrete class name, so each test class gets its own tenant while the tests within
 * one class share it. Requests carry the tenant and the user in the auth-tenantId and auth-userId
 * headers. After each request, TenantOfTheTestThread copies the tenant back onto the test thread,
 * so direct service calls that follow reach the same store.
 */
package net.garvolor.org;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.nio.charset.StandardCharsets;

import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.tenant.datasource.Y9TenantDataSourceLookup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.autoconfigure.web.servlet.MockMvcBuilderCustomizer;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Calls the program's handlers as a signed-in person of one tenant.
 */
@SpringBootTest
@AutoConfigureMockMvc
@Import(OrgTestBase.TenantOfTheTestThread.class)
public abstract class OrgTestBase {

    /**
     * The test calls services and repositories on its own thread too: they reach the store of the tenant of the
     * last request (the sign-in filter clears the thread's tenant when a request ends).
     */
    @TestConfiguration
    static class TenantOfTheTestThread {
        @Bean
        MockMvcBuilderCustomizer tenantAfterEachRequest() {
            // alwaysDo runs after every request performed through mvc, including those built in
            // subclasses. It resets the thread's tenant only when the request carried the header.
            return builder -> builder.alwaysDo(result -> {
                String tenantId = result.getRequest().getHeader("auth-tenantId");
                if (tenantId != null) {
                    Y9ThreadLocalHolder.setTenantId(tenantId);
                }
            });
        }
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    @Qualifier("jdbcTemplate4Public")
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    protected Y9TenantDataSourceLookup y9TenantDataSourceLookup;

    /**
     * Evaluated per test instance. getClass gives the subclass, so in OrgJobsTest the value is
     * t-OrgJobsTest.
     */
    protected String tenantId = "t-" + getClass().getSimpleName();

    /** The tenant's own store. */
    protected JdbcTemplate tenantJdbcTemplate() {
        // Builds a new JdbcTemplate on each call, over the data source the lookup returns for this
        // tenant, as opposed to the injected public jdbcTemplate.
        return new JdbcTemplate(y9TenantDataSourceLookup.getDataSource(tenantId));
    }

    /** The tenant is registered in the platform's tenant table, as the tenant administration program does. */
    @BeforeEach
    void registerTenant() {
        // merge with key (id) inserts or updates, so registering the same tenant for every test
        // does not fail on a duplicate id; tenantType is always 1.
        jdbcTemplate.update("merge into rs_common_tenant (id, name, loginName, tenantType) key (id) values (?, ?, ?, 1)",
            tenantId, "租户" + tenantId, tenantId);
        Y9ThreadLocalHolder.setTenantId(tenantId);
    }

    @AfterEach
    void clearTenant() {
        Y9ThreadLocalHolder.clear();
    }

    /**
     * params are read as name/value pairs, two at a time. A repeated name adds another value,
     * which is how lists such as deptIDs are sent; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name. Any status other than 200 fails the test.
     */
    protected String call(String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request =
            post(url).header("auth-tenantId", tenantId).header("auth-userId", "admin");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * The body must be JSON; an HTML or plain-text answer makes readTree throw.
     */
    protected JsonNode json(String url, String... params) throws Exception {
        return Y9JacksonUtil.objectMapper.readTree(call(url, params));
    }
}
