/*
 * Sends WeChat customer-service messages over the JDK HTTP client. custom builds the JSON message
 * and passes it to post, which gets its access token from token. token keeps one token in fields
 * shared by all callers and fetches a new one when it is missing, expired or a renewal is forced.
 * A send rejected with either of two listed error codes is posted once more with a forced renewal.
 */
package net.garvolor.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import net.garvolor.service.SendWeixinService;
import net.garvolor.y9.Y9Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Sends WeChat customer-service messages: gets an access token ({@code /cgi-bin/token}) with the app id and secret,
 * then posts the message to {@code /cgi-bin/message/custom/send}; both under {@code y9.app.wechat.endpoint}.
 */
@Service("sendWeixinService")
public class SendWeixinServiceImpl implements SendWeixinService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SendWeixinServiceImpl.class);

    private final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    /**
     * The cached token and its expiry in epoch milliseconds. Both are read and written only inside
     * the synchronized token method.
     */
    private String accessToken;

    private long accessTokenExpiresAt;

    @Override
    public boolean custom(String weChatId, String msgType, String content) throws Exception {
        JSONObject message = new JSONObject();
        message.put("touser", weChatId);
        message.put("msgtype", msgType);
        JSONObject body = new JSONObject();
        // A text message carries its text as content; any other type takes content as a media_id.
        // Example: msgType image sends
        // {"touser":…,"msgtype":"image","image":{"media_id":content}}.
        if ("text".equals(msgType)) {
            body.put("content", content);
        } else {
            body.put("media_id", content);
        }
        message.put(msgType, body);
        JSONObject answer = post(message.toJSONString(), false);
        int errcode = answer.getIntValue("errcode");
        // For these two codes the message is posted again with a newly fetched token. The retry
        // happens only once.
        if (errcode == 40001 || errcode == 42001) {
            answer = post(message.toJSONString(), true);
            errcode = answer.getIntValue("errcode");
        }
        if (errcode != 0) {
            LOGGER.warn("微信消息未发送：{} {}", errcode, answer.getString("errmsg"));
        }
        // A non-zero code left after the retry is logged and returns false.
        return errcode == 0;
    }

    private JSONObject post(String json, boolean renewToken) throws Exception {
        String url = endpoint() + "/cgi-bin/message/custom/send?access_token=" + encode(token(renewToken));
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30))
            .header("Content-Type", "application/json; charset=UTF-8")
            .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8)).build();
        return JSON.parseObject(httpClient.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
            .body());
    }

    /**
     * Synchronized, so concurrent senders do one fetch between them and always see a token
     * together with its matching expiry.
     */
    private synchronized String token(boolean renew) throws Exception {
        if (renew || accessToken == null || System.currentTimeMillis() >= accessTokenExpiresAt) {
            String url = endpoint() + "/cgi-bin/token?grant_type=client_credential&appid="
                + encode(Y9Context.getProperty("y9.app.wechat.appId")) + "&secret="
                + encode(Y9Context.getProperty("y9.app.wechat.appSecret"));
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30)).GET().build();
            JSONObject answer = JSON.parseObject(
                httpClient.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body());
            // Without an access_token it throws IllegalStateException with the returned code and
            // message, and the cached token is left as it was.
            if (answer.getString("access_token") == null) {
                throw new IllegalStateException(
                    "微信 access_token 获取失败：" + answer.getIntValue("errcode") + " " + answer.getString("errmsg"));
            }
            accessToken = answer.getString("access_token");
            // The expiry is moved 60 seconds earlier. Example: expires_in 7200 keeps the token for
            // 7140 s, that is 7,140,000 ms from now.
            accessTokenExpiresAt = System.currentTimeMillis() + (answer.getLongValue("expires_in") - 60) * 1000L;
        }
        return accessToken;
    }

    private static String endpoint() {
        return Y9Context.getProperty("y9.app.wechat.endpoint");
    }

    private static String encode(String text) {
        // Null is sent as an empty parameter, not as the text "null".
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }
}
