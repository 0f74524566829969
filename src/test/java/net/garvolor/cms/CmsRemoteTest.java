/*
 * Drives the content service's remote entry points end to end and checks their results in its
 * database. Kafka announcements create the app channel sqdt, first in the tenant-less default
 * store and then in a tenant's store. The tests then read that channel back over a JAX-RS form
 * endpoint and over Motan, and sync articles from a local JSON feed into it. Lookups and
 * repository reads depend on the tenant held in Y9ThreadLocalHolder, so each helper and test sets
 * that tenant before it reads. Channel creation is asynchronous, so callers go through poll, which
 * repeats the announcement until the channel can be found.
 */
package net.garvolor.cms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.repository.cms.ArticleRepository;
import net.garvolor.service.Y9CmsMotanReferer;
import net.garvolor.service.datacenter.ModelFieldService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * The content part's remote entry points: the Kafka consumer, the JAX-RS ChannelManager, the Motan ChannelManager and
 * the feed sync. A group id of its own keeps parallel runs on the shared broker from taking this run's messages.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
    properties = "spring.kafka.consumer.group-id=cms-test-${random.uuid}")
class CmsRemoteTest extends CmsTestBase {

    /**
     * Base URL of a feed service on a fixed local port; feed posts and deletes articles there, and
     * the sync endpoints read them back from it.
     */
    private static final String FEED = "http://127.0.0.1:18320/feed/";

    /**
     * Sends the platform's channel announcements that the app's own consumer picks up.
     */
    @Autowired
    private KafkaTemplate<String, Object> y9KafkaTemplate;

    /**
     * Bound to the random port, so the JAX-RS paths under /cxf are called over real HTTP.
     */
    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private Y9CmsMotanReferer y9CmsMotanReferer;

    /**
     * Reads the tenant store picked by the thread-local tenant, so that tenant must be set before
     * each query.
     */
    @Autowired
    private ArticleRepository articleRepository;

    @Autowired
    private ModelFieldService modelFieldService;

    /**
     * The public channel sqdt that the platform announces on Kafka when the app is published: it lands in the first
     * site of the default store, the one without a tenant, with the model that store gets at the first start (async:
     * polled).
     */
    private Channel publicSqdt() throws Exception {
        // With no tenant set, the lookup in poll reads the default store, which is where the
        // public channel lands.
        Y9ThreadLocalHolder.setTenantId(null);
        return poll("y9_insertPublicChnl_message",
            "{\"appName\":\"社区动态\",\"appId\":\"app-sqdt\",\"url\":\"http://apps.example/app?path=sqdt\"}");
    }

    /**
     * The tenant's copy of sqdt, announced on Kafka when the app is opened to the tenant: it lands in site 1 of the
     * tenant's store, made with its model when the store has none (async: polled).
     */
    private Channel sqdt(String tenant) throws Exception {
        // The public channel is made first, and its lookup clears the tenant, so the tenant must
        // be set again before the tenant's own lookup.
        publicSqdt();
        Y9ThreadLocalHolder.setTenantId(tenant);
        return poll("y9_insertTenantChnl_message", "{\"tenantId\":\"" + tenant
            + "\",\"appName\":\"社区动态\",\"appId\":\"app-sqdt\",\"systemEntityId\":\"cms\",\"riseCms7\":\"cms\"}");
    }

    /**
     * Looks the channel up before each send, so a channel that already exists returns at once and
     * no message is sent. Otherwise it resends and sleeps one second, up to 60 rounds (about a
     * minute), so a consumer that is still starting misses nothing. The lookup asks only for site
     * 1, and a channel that never appears fails the test with an AssertionError.
     */
    private Channel poll(String topic, String message) throws Exception {
        for (int i = 0; i < 60; i++) {
            Channel c = channelService.findByPath("sqdt", 1);
            if (c != null) {
                return c;
            }
            y9KafkaTemplate.send(topic, message);
            Thread.sleep(1000);
        }
        throw new AssertionError("no channel sqdt");
    }

    @Test
    void kafkaMessageCreatesAPublicChannelInTheFirstSite() throws Exception {
        Channel c = publicSqdt();
        assertThat(c.getName()).isEqualTo("社区动态");
        assertThat(c.getCustomId()).isEqualTo("app-sqdt");
        assertThat(c.getSite().getId()).isEqualTo(1);
    }

    @Test
    void jaxrsChannelManagerAnswersModelsAndChannels() throws Exception {
        // model() comes first, so the tenant store has a model whose name carries the run's unique
        // suffix for getModels to return.
        model();
        sqdt(tenantId);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("tenantId", tenantId);
        form.add("containDisabled", "false");
        // The endpoint takes a URL-encoded form rather than JSON; the answer is parsed as a tree
        // and every name field in it is collected.
        String models = rest.postForObject("/cxf/channelManager/getModels", new HttpEntity<>(form, headers), String.class);
        assertThat(Y9JacksonUtil.objectMapper.readTree(models).findValuesAsText("name")).contains("新闻模型" + unique);
        // The same form is reused: containDisabled is dropped and path is added, so
        // getChannelByPath receives only tenantId and path.
        form.remove("containDisabled");
        form.add("path", "sqdt");
        String channel = rest.postForObject("/cxf/channelManager/getChannelByPath", new HttpEntity<>(form, headers),
            String.class);
        assertThat(Y9JacksonUtil.objectMapper.readTree(channel).get("name").asText()).isEqualTo("社区动态");
    }

    @Test
    void motanChannelManagerFindsAChannelByPath() throws Exception {
        Channel c = sqdt(tenantId);
        // Through Motan the lookup takes the tenant as an argument instead of the thread-local,
        // and it must return the same channel id that poll found.
        CmsChannel found = y9CmsMotanReferer.getChannelManager().getChannelByPath(tenantId, "sqdt");
        assertThat(found.getId()).isEqualTo(c.getId());
        assertThat(found.getName()).isEqualTo("社区动态");
    }

    /**
     * Only "POST" sends the body; any other method sends a DELETE and ignores the body. The
     * response is neither checked nor returned, so a feed that is down shows up later as a failed
     * assertion.
     */
    private void feed(String method, String path, String body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(FEED + path)).header("Content-Type", "application/json");
        HttpClient.newHttpClient().send("POST".equals(method) ? b.POST(HttpRequest.BodyPublishers.ofString(body)).build()
            : b.DELETE().build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void syncBringsFeedArticlesIntoTheChannelAndDropsRemovedOnes() throws Exception {
        // the feeds are synced into the store of the tenant y9.app.cms.tenantID
        jdbcTemplate.update("merge into rs_common_tenant (id, name, loginName, tenantType) key (id) values (?, ?, ?, 1)",
            "cms-sync", "cms-sync", "cms-sync");
        // Creating the channel in the tenant cms-sync gives the sync a target, and the unique
        // suffix keeps article ids from clashing between runs.
        Channel c = sqdt("cms-sync");
        String a = "a-" + unique;
        String b = "b-" + unique;
        feed("POST", "sqdt/articles", "[{\"id\":\"" + a + "\",\"title\":\"社区甲" + unique + "\",\"source\":\"街道\"},"
            + "{\"id\":\"" + b + "\",\"title\":\"社区乙" + unique + "\",\"source\":\"街道\"}]");
        // The sync answer wraps its result as text in data, and that text holds success=true when
        // the feed was read.
        JsonNode r = Y9JacksonUtil.objectMapper.readTree(cms("/cms/sync/channel/syncSqdt"));
        assertThat(r.get("data").asText()).contains("success=true");
        // The tenant is set again after each call through cms, so the repository reads the store
        // of cms-sync.
        Y9ThreadLocalHolder.setTenantId("cms-sync");
        assertThat(articleRepository.findByChannelId(c.getId())).extracting(Article::getCustomId).contains(a, b);

        // With b removed from the feed, a second sync must drop b from the channel and keep a.
        feed("DELETE", "sqdt/articles/" + b, null);
        cms("/cms/sync/channel/syncSqdt");
        Y9ThreadLocalHolder.setTenantId("cms-sync");
        assertThat(articleRepository.findByChannelId(c.getId())).extracting(Article::getCustomId).contains(a)
            .doesNotContain(b);
    }

    @Test
    void aFieldOfAGivenNameIsDeletedOnlyInATenantThatTheCallerManages() throws Exception {
        // The merge keeps the system row from failing on reruns, and the insert links the test
        // tenant to that system under an id made unique per run.
        jdbcTemplate.update("merge into rs_common_system (ID, SystemName) key (ID) values ('garvolor', 'garvolor')");
        jdbcTemplate.update("insert into rs_common_tenant_system (ID, tenantID, systemID) values (?, ?, 'garvolor')",
            "ts-" + unique, tenantId);
        String name = "f" + unique;
        assertThat(cmsJson("/cms/admin/field/save", "modelId", model().toString(), "name", name, "label", "字段")
            .get("success").asBoolean()).isTrue();
        // Through send the endpoint still answers success, yet the field stays in the tenant; only
        // the call made through cms below deletes it.
        assertThat(send(post("/cms/sync/deleteModelFieldByName").param("name", name))).contains("\"success\":true");
        Y9ThreadLocalHolder.setTenantId(tenantId);
        assertThat(modelFieldService.findByName(name)).hasSize(1);
        cms("/cms/sync/deleteModelFieldByName", "name", name);
        Y9ThreadLocalHolder.setTenantId(tenantId);
        assertThat(modelFieldService.findByName(name)).isEmpty();
    }

    @Test
    void syncOfAllFeedsReportsAFeedThatFailed() throws Exception {
        String bad = "bad-" + unique;
        // A single object rather than an array, with a publish_time that is not a time, so syncing
        // this feed fails.
        feed("POST", "tzgg/articles", "{\"id\":\"" + bad + "\",\"title\":\"公告\",\"publish_time\":\"不是时间\"}");
        try {
            // The sync of all feeds still answers, but its result text reports success=false for
            // the failed feed.
            assertThat(cmsJson("/cms/sync/channel/syncZwww").get("data").asText()).contains("success=false");
        } finally {
            // The bad article is removed from the feed even when the assertion fails, so later
            // runs of syncZwww are not spoiled by it.
            feed("DELETE", "tzgg/articles/" + bad, null);
        }
    }
}
