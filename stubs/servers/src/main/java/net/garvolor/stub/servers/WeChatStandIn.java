/*
 * Issued tokens sit in one map from token to expiry millis, which token and send share. Each send
 * that passes the token check and parses as JSON is appended to a locked list, which
 * /wechat/received returns.
 */
package net.garvolor.stub.servers;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the WeChat official-account API on 127.0.0.1:18312 (the program's {@code y9.app.wechat.endpoint}):
 * {@code GET /cgi-bin/token?grant_type=client_credential&appid=..&secret=..} issues an access token (7200 s),
 * {@code POST /cgi-bin/message/custom/send?access_token=..} takes a customer-service message
 * ({@code touser}, {@code msgtype}, and {@code text.content} or {@code <msgtype>.media_id}) and answers
 * {@code {"errcode":0,"errmsg":"ok"}}, or 40001 (bad token), 40013/40125 (bad app id/secret), 40003 (no touser),
 * 40008 (unknown msgtype), 44004 (empty text). {@code GET /wechat/received} lists every message with its errcode.
 * The app is {@code -Dstub.wechat.appId} / {@code -Dstub.wechat.appSecret} (defaults wx0garvolor / garvolor-wechat).
 */
final class WeChatStandIn {

    static final int PORT = 18312;

    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();

    private static final List<Map<String, Object>> RECEIVED = new ArrayList<>();

    private WeChatStandIn() {
    }

    static StandInServers.Stoppable start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(StandInServers.HOST, PORT), 0);
        server.createContext("/cgi-bin/token", WeChatStandIn::token);
        server.createContext("/cgi-bin/message/custom/send", WeChatStandIn::send);
        server.createContext("/wechat/received", exchange -> {
            try {
                synchronized (RECEIVED) {
                    HttpStandIns.answerJson(exchange, 200, RECEIVED);
                }
            } finally {
                exchange.close();
            }
        });
        server.start();
        return () -> server.stop(0);
    }

    private static void token(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = HttpStandIns.query(exchange);
            if (!"client_credential".equals(query.get("grant_type"))) {
                HttpStandIns.answerJson(exchange, 200, error(40002, "invalid grant_type"));
            } else if (!System.getProperty("stub.wechat.appId", "wx0garvolor").equals(query.get("appid"))) {
                HttpStandIns.answerJson(exchange, 200, error(40013, "invalid appid"));
            } else if (!System.getProperty("stub.wechat.appSecret", "garvolor-wechat").equals(query.get("secret"))) {
                HttpStandIns.answerJson(exchange, 200, error(40125, "invalid appsecret"));
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                // Every token issued stays valid until its own expiry, even after newer ones are
                // fetched, whereas WeChat retires the previous token when a new one is issued.
                TOKENS.put(token, System.currentTimeMillis() + 7200_000L);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("access_token", token);
                answer.put("expires_in", 7200);
                HttpStandIns.answerJson(exchange, 200, answer);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange) throws IOException {
        try {
            String token = HttpStandIns.query(exchange).get("access_token");
            Long expiresAt = token == null ? null : TOKENS.get(token);
            // An expired token answers 40001 here, while WeChat answers 42001 for an expired
            // access_token.
            if (expiresAt == null || expiresAt < System.currentTimeMillis()) {
                HttpStandIns.answerJson(exchange, 200, error(40001, "invalid credential, access_token is invalid"));
                return;
            }
            JsonNode message;
            try {
                message = HttpStandIns.JSON.readTree(HttpStandIns.body(exchange));
            } catch (IOException e) {
                HttpStandIns.answerJson(exchange, 200, error(47001, "data format error"));
                return;
            }
            String touser = message.path("touser").asText("");
            String msgtype = message.path("msgtype").asText("");
            JsonNode body = message.path(msgtype);
            String content = "text".equals(msgtype) ? body.path("content").asText("") : body.path("media_id").asText("");
            Map<String, Object> result;
            if (touser.isEmpty()) {
                result = error(40003, "invalid openid");
            } else if (!List.of("text", "image", "voice", "video", "file", "mpnews").contains(msgtype)) {
                result = error(40008, "invalid message type");
            } else if (content.isEmpty()) {
                result = error("text".equals(msgtype) ? 44004 : 40007,
                    "text".equals(msgtype) ? "empty content" : "invalid media_id");
            } else {
                result = error(0, "ok");
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("touser", touser);
            record.put("msgtype", msgtype);
            record.put("content", content);
            record.put("errcode", result.get("errcode"));
            record.put("receivedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            synchronized (RECEIVED) {
                RECEIVED.add(record);
            }
            HttpStandIns.answerJson(exchange, 200, result);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, Object> error(int errcode, String errmsg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", errcode);
        answer.put("errmsg", errmsg);
        return answer;
    }
}
