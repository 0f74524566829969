/*
 * Base for the mail tests. `createOrganisation` builds an organisation with two bureau departments
 * and five persons, and keeps their ids in fields. `as`, `asJson` and `listData` then make MockMvc
 * calls as one of those persons, using tenant and user headers. `listData` renders a list page,
 * takes its list-data link from the HTML and fetches that link's JSON.
 */
package net.garvolor.mail;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.garvolor.org.OrgTestBase;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An organisation made through the program (office: Alice, Bob, Carol; finance: Dave, Erin), and calls as one of
 * its persons. Login names are unique per run, since the mail server outlives the test.
 */
abstract class MailTestBase extends OrgTestBase {

    @Autowired
    protected PersonManager personManager;

    /**
     * Captures the `href` of the first link after the label text; quotes are excluded from the
     * captured group.
     */
    private static final Pattern LIST_LINK = Pattern.compile("列表数据：<a href=\"([^\"]+)\"");

    /**
     * `nanoTime` in base 36. For example, 1,000,000 becomes `lfls`.
     */
    protected final String run = Long.toString(System.nanoTime(), 36);

    protected String orgId;
    protected String officeId;
    protected String financeId;
    protected String alice;
    protected String bob;
    protected String carol;
    protected String dave;
    protected String erin;

    /**
     * Order matters here: `orgId` must be set before the departments, and the department ids
     * before the persons.
     */
    protected void createOrganisation() throws Exception {
        orgId = json("/admin/org/saveOrUpdate", "name", "机关" + run, "type", "0").get("org").get("id").asText();
        officeId = dept("办公室");
        financeId = dept("财务处");
        alice = person("Alice", officeId);
        bob = person("Bob", officeId);
        carol = person("Carol", officeId);
        dave = person("Dave", financeId);
        erin = person("Erin", financeId);
    }

    private String dept(String name) throws Exception {
        return json("/admin/dept/saveOrUpdate", "name", name, "parentID", orgId, "bureau", "true").get("dept")
            .get("id").asText();
    }

    private String person(String name, String parentId) {
        // This must match `loginName`, because mail addresses built from `loginName` have to reach
        // these accounts.
        String login = name.toLowerCase() + run;
        return personManager.createPerson(tenantId, "{\"name\":\"" + name + "\",\"loginName\":\"" + login
            + "\",\"mobile\":\"13800000000\",\"officePhone\":\"010-1\",\"parentID\":\"" + parentId + "\"}").getId();
    }

    protected String loginName(String name) {
        return name.toLowerCase() + run;
    }

    /** Performs the request as the person, expecting 200. */
    protected MvcResult as(String userId, MockHttpServletRequestBuilder request, String... params) throws Exception {
        request.header("auth-tenantId", tenantId).header("auth-userId", userId);
        // `params` must come in key/value pairs. An odd count fails with
        // `ArrayIndexOutOfBoundsException` on the last key.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        MvcResult result = mvc.perform(request).andReturn();
        // The response body becomes the assertion message, so a failed status shows the server's
        // answer.
        assertThat(result.getResponse().getStatus()).as(result.getResponse().getContentAsString()).isEqualTo(200);
        return result;
    }

    /** Renders the list page as the person and follows its list-data link: the list data. */
    protected JsonNode listData(String userId, String page, String... params) throws Exception {
        // The page is decoded as UTF-8 because the link's label is not ASCII.
        String html = as(userId, get(page), params).getResponse().getContentAsString(StandardCharsets.UTF_8);
        Matcher link = LIST_LINK.matcher(html);
        assertThat(link.find()).as(html).isTrue();
        // The `href` is HTML-escaped, so `&amp;` is turned back into `&` before it becomes a URI.
        // For example, `/x?a=1&amp;b=2` becomes `/x?a=1&b=2`.
        return asJson(userId, get(new URI(link.group(1).replace("&amp;", "&"))));
    }

    protected JsonNode asJson(String userId, MockHttpServletRequestBuilder request, String... params)
        throws Exception {
        return Y9JacksonUtil.objectMapper
            .readTree(as(userId, request, params).getResponse().getContentAsString(StandardCharsets.UTF_8));
    }
}
