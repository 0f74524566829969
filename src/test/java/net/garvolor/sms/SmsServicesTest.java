/*
 * Exercises the ways other programs send SMS and WeChat messages: REST handlers under
 * /services/rest, older form handlers, and Motan exports reached through Y9SmsMotanReferer. Each
 * test builds content ending in tag, sends through one entry point, and checks what gateway and
 * received return together with the detail rows in the tenant's own store. Some detail rows are
 * checked through waitFor, others directly. rest signs requests in as the sender created before
 * each test and leaves the status unchecked.
 */
package net.garvolor.sms;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.garvolor.model.Person;
import net.garvolor.service.Y9SmsMotanReferer;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;

/** The SMS and WeChat services for other programs: REST, the API beans, the older senders and Motan. */
class SmsServicesTest extends SmsTestBase {

    /**
     * The two addresses are passed to received to choose whose arrivals are checked: the
     * web-service one or the WeChat one.
     */
    private static final String WSDL = "http://127.0.0.1:18311/sms4wsdl/received";

    private static final String WECHAT = "http://127.0.0.1:18312/wechat/received";

    @Autowired
    private Y9SmsMotanReferer y9SmsMotanReferer;

    private Person sender;

    @BeforeEach
    void persons() throws Exception {
        organisation();
        sender = person("发信人", mobile());
    }

    private String rest(String url, String... params) throws Exception {
        // Uses GET with the sender as auth-userId. The status is not checked, so error bodies come
        // back as text for the assertions.
        var request = get(url).header("auth-tenantId", tenantId).header("auth-userId", sender.getId());
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    private static String later(long millis) {
        // Formats the current time plus the offset as yyyy-MM-dd HH:mm:ss in the JVM's default
        // time zone. later(-60_000L) is one minute in the past, and later(86_400_000L) is one day
        // ahead.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + millis));
    }

    /** Which receivers the SMS detail rows of the sender hold, by content. */
    private List<String> recorded(String content) {
        // Joins each receiver row to its detail row and joins mobile and smsCode with a colon,
        // giving to + ":0" for a normal send; rows are ordered by mobile. The tests expect code 0
        // for a normal number and -1 for the number bad.
        return tenantJdbcTemplate().queryForList("select p.mobile || ':' || p.smsCode from RS_COMMON_SMSDETAIL_PERSON p "
            + "join RS_COMMON_SMSDETAIL d on p.smsDetailId = d.id where d.smsContent = ? order by p.mobile", String.class,
            content);
    }

    @Test
    void smsHttpRestSendsThroughTheListenerAndSchedulesTimedMessages() throws Exception {
        String content = "接口" + tag;
        String to = mobile();
        // The smsHttp sendSms handler answers 0, whereas the older sms handler answers true.
        assertThat(rest("/services/rest/smsHttp/sendSms", "mobile", to, "smsContent", content, "systemName", "OA"))
            .isEqualTo("0");
        assertThat(gateway(1, content)).extracting(n -> n.get("receiver").asText()).containsExactly(to);
        waitFor(() -> recorded(content).equals(List.of(to + ":0")));

        // A send time one day ahead is accepted. The data field holds the detail id, which the
        // cancel call takes.
        JsonNode timed = Y9JacksonUtil.objectMapper.readTree(rest("/services/rest/smsHttp/timedSend", "mobile", to, "sendTime",
            later(86_400_000L), "smsContent", content + "定时", "systemName", "OA"));
        assertThat(timed.get("success").asBoolean()).isTrue();
        assertThat(gateway(2, content)).anyMatch(n -> "scheduled".equals(n.get("status").asText()));
        rest("/services/rest/smsHttp/timedSendCancel", "smsDetailId", timed.get("data").asText());
        // The cancel is checked only through the statuses gateway reports for the timed content.
        waitFor(() -> gateway(0, content + "定时").stream().allMatch(n -> "cancelled".equals(n.get("status").asText())));

        // A send time one minute in the past is refused, with the reason in the body.
        assertThat(rest("/services/rest/smsHttp/timedSend", "mobile", to, "sendTime", later(-60_000L), "smsContent", content,
            "systemName", "OA")).contains("发送时间小于当前时间，定时发送失败");
        // An empty tenantId parameter is refused even though the header carries the tenant, and
        // the body reports success false.
        assertThat(rest("/services/rest/smsHttp/timedSendList", "tenantId", "", "userId", sender.getId(), "mobiles[]", to,
            "sendTime", later(60_000L), "smsContent", content)).contains("\"success\":false", "租户id或用户id为空");
        // Still two entries, so the two refused calls added none.
        assertThat(gateway(2, content)).hasSize(2);
    }

    @Test
    void olderSendersReachTheGatewayTheWebServiceAndWeChatAndLogTheMessage() throws Exception {
        String content = "旧接口" + tag;
        String to = mobile();
        assertThat(rest("/services/rest/sms/sendSms", "mobile", to, "smsContent", content, "systemName", "OA"))
            .isEqualTo("true");
        // The older sender reaches the gateway on path /sms. Its detail row is asserted at once,
        // without waitFor.
        assertThat(gateway(1, content)).extracting(n -> n.get("path").asText()).containsExactly("/sms");
        assertThat(recorded(content)).containsExactly(to + ":0");
        assertThat(asText(sender.getId(), "/sms/sendSmsList", "mobileList", to, "smsContent", content + "批"))
            .isEqualTo("true");
        assertThat(gateway(2, content)).hasSize(2);

        assertThat(rest("/services/rest/sms4WSDL/sendSms", "mobile", to, "smsContent", content + "WS", "systemName", "OA"))
            .isEqualTo("true");
        // The malformed mobile bad makes the handler answer false. Both WS sends still reach the
        // receiver, and the failed one is recorded with code -1.
        assertThat(asText(sender.getId(), "/sms4WSDL/sendSms", "mobile", "bad", "smsContent", content + "WS错"))
            .isEqualTo("false");
        assertThat(received(WSDL, 2, n -> n.path("content").asText().startsWith(content + "WS")))
            .extracting(n -> n.get("mobiles").asText()).containsExactly(to, "bad");
        assertThat(recorded(content + "WS错")).containsExactly("bad:-1");

        String openid = "o" + tag;
        assertThat(rest("/services/rest/weChat/sendWeChat", "weChatId", openid, "msgType", "text", "content", content))
            .isEqualTo("true");
        // Empty content makes the handler answer false. The receiver still shows a second arrival
        // for this openid, with errcode 44004, while the first has 0.
        assertThat(asText(sender.getId(), "/weChat/sendWeChat", "weChatId", openid, "msgType", "text", "content", ""))
            .isEqualTo("false");
        assertThat(received(WECHAT, 2, n -> openid.equals(n.path("touser").asText())))
            .extracting(n -> n.get("errcode").asInt()).containsExactly(0, 44004);
    }

    @Test
    void apiBeansAnswerUnderServicesRest() throws Exception {
        String content = "API" + tag;
        String to = mobile();
        // These handlers take tenantId and userId as parameters, on top of the headers.
        assertThat(asText(sender.getId(), "/services/rest/sms/sendSms", "tenantId", tenantId, "userId", sender.getId(),
            "mobile", to, "smsContent", content)).isEqualTo("true");
        assertThat(asText(sender.getId(), "/services/rest/smsHttp/sendSmsHttpList", "tenantId", tenantId, "userId",
            sender.getId(), "mobileList", to, "smsContent", content + "列", "systemName", "OA")).isEqualTo("true");
        assertThat(gateway(2, content)).hasSize(2);
        waitFor(() -> recorded(content + "列").equals(List.of(to + ":0")));
        assertThat(asText(sender.getId(), "/services/rest/wechat/sendWeChat", "tenantId", tenantId, "userId",
            sender.getId(), "weChatId", "o" + tag, "msgType", "text", "content", content)).isEqualTo("true");
    }

    @Test
    void motanExportsAnswerThroughTheProgramsOwnReferer() throws Exception {
        String content = "Motan" + tag;
        String to = mobile();
        // Each manager is obtained from the referer and called with the tenant and the sender
        // passed explicitly.
        assertThat(y9SmsMotanReferer.getSmsManager().sendSms(tenantId, sender.getId(), to, content, "OA")).isTrue();
        assertThat(y9SmsMotanReferer.getSmsHttpManager().sendSmsHttp(tenantId, sender.getId(), to, content + "H", "OA"))
            .isTrue();
        assertThat(gateway(2, content)).hasSize(2);
        waitFor(() -> recorded(content + "H").equals(List.of(to + ":0")));
        assertThat(y9SmsMotanReferer.getSms4WSDLManager().sendSms4WSDL(tenantId, sender.getId(), to, content, "OA"))
            .isTrue();
        assertThat(received(WSDL, 1, n -> content.equals(n.path("content").asText()))).hasSize(1);
        assertThat(y9SmsMotanReferer.getWeChatManager().sendWeChat(tenantId, sender.getId(), "o" + tag, "text", content))
            .isTrue();
        assertThat(received(WECHAT, 1, n -> content.equals(n.path("content").asText()))).hasSize(1);
        // An empty tenantId throws here instead of returning an error body, while a past send time
        // returns null.
        assertThatThrownBy(() -> y9SmsMotanReferer.getSmsHttpManager().timedSend("", sender.getId(), to, later(60_000L),
            content, "OA")).hasMessageContaining("tenantId or userId");
        assertThat(y9SmsMotanReferer.getSmsHttpManager().timedSend(tenantId, sender.getId(), to, later(-60_000L), content,
            "OA")).isNull();
    }

}
