package net.garvolor.sms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import net.garvolor.model.Person;
import net.garvolor.org.OrgTestBase;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An organisation with a bureau and persons with mobiles, made through the program's handlers and managers, and
 * what the stand-in SMS gateway, SMS web service and WeChat API received (shared with other runs: tests match
 * their own unique mobiles and content).
 */
abstract class SmsTestBase extends OrgTestBase {

    @Autowired
    protected PersonManager personManager;

    /**
     * Set once per test instance from nanoTime in base 36. For example, 255 would become "73".
     */
    protected final String tag = Long.toString(System.nanoTime(), 36);

    protected String orgId;

    protected String bureauId;

    protected static String mobile() {
        // nextInt gives 0 to 99,999,999, and %08d pads it to eight digits, so the result always
        // has 11 digits. For example, 4321 becomes 13900004321.
        return "139" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }

    protected void organisation() throws Exception {
        // The organisation is saved first because the department needs its id as parentID. Each
        // answer is read at org.id or dept.id.
        orgId = json("/admin/org/saveOrUpdate", "name", "机关" + tag, "type", "0").get("org").get("id").asText();
        bureauId = json("/admin/dept/saveOrUpdate", "name", "办公室" + tag, "parentID", orgId, "bureau", "true")
            .get("dept").get("id").asText();
    }

    protected Person person(String name, String mobile) {
        // name, mobile and bureauId go into the JSON unescaped, so they must contain no quote or
        // backslash. loginName is name plus tag.
        return personManager.createPerson(tenantId, "{\"name\":\"" + name + "\",\"loginName\":\"" + name + tag
            + "\",\"mobile\":\"" + mobile + "\",\"parentID\":\"" + bureauId + "\"}");
    }

    /** Calls a handler as the given person. */
    protected JsonNode as(String userId, String url, String... params) throws Exception {
        // The body of asText is parsed as JSON, so a handler that answers with plain text makes
        // this throw.
        return Y9JacksonUtil.objectMapper.readTree(asText(userId, url, params));
    }

    protected String asText(String userId, String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post(url).header("auth-tenantId", tenantId).header("auth-userId", userId);
        // params are name and value pairs in order. An odd count throws
        // ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // Any status other than 200 fails the test. The body is decoded as UTF-8 whatever charset
        // the response declares.
        return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse()
            .getContentAsString(StandardCharsets.UTF_8);
    }

    protected String view(String userId, String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post(url).header("auth-tenantId", tenantId).header("auth-userId", userId);
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // a view the program holds is rendered here; one it lacks would be forwarded to the servlet container
        MvcResult result = mvc.perform(request).andExpect(status().isOk()).andReturn();
        assertThat(result.getResponse().getForwardedUrl()).isNull();
        // A handler that writes a body instead of naming a view gives no ModelAndView, and this
        // line then throws NullPointerException.
        return result.getModelAndView().getViewName();
    }

    /** The records of a stand-in's list that match, waiting up to 10 s until there are at least {@code atLeast}. */
    protected static List<JsonNode> received(String url, int atLeast, Predicate<JsonNode> match) throws Exception {
        List<JsonNode> found = new ArrayList<>();
        // 100 tries with 100 ms sleeps make about 10 s plus request time. If the count is never
        // reached, the last matches are returned rather than failing, so the caller must assert on
        // them.
        for (int i = 0; i < 100; i++) {
            // Each fetch returns the whole list again, so earlier matches are dropped to avoid
            // counting them twice.
            found.clear();
            String body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
            Y9JacksonUtil.objectMapper.readTree(body).forEach(n -> {
                if (match.test(n)) {
                    found.add(n);
                }
            });
            if (found.size() >= atLeast) {
                break;
            }
            Thread.sleep(100);
        }
        return found;
    }

    protected static List<JsonNode> gateway(int atLeast, String content) throws Exception {
        // Matches by the start of content, so a test puts its unique text at the front of what it
        // sends.
        return received("http://127.0.0.1:18310/sms/received", atLeast,
            n -> n.path("content").asText().startsWith(content));
    }

    protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls every 100 ms for up to 10 s. The condition is called once more for the assertion,
        // so it must tolerate being called again.
        for (long end = System.currentTimeMillis() + 10_000; !condition.call() && System.currentTimeMillis() < end;) {
            Thread.sleep(100);
        }
        assertThat(condition.call()).isTrue();
    }
}
