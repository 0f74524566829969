package net.garvolor.stub.servers;

import com.fasterxml.jackson.core.type.TypeReference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the remote public-information feeds the content part's channel sync pulls (community news "sqdt",
 * notices "tzgg", government news "zwdt"; settings y9.app.cms.sqdtUrl, tzggUrl, zwdtUrl). Each feed is an in-memory
 * list of articles {id, title, source, abstracts, url, publish_time}:
 * <ul>
 * <li>GET or POST /feed/{name}: {"articles": [...]} (the feed as the sync reads it)</li>
 * <li>POST /feed/{name}/articles with a JSON article (or a list): adds or replaces by id (an id is given when
 * missing; publish_time defaults to now, epoch milliseconds); answers the stored articles</li>
 * <li>DELETE /feed/{name}/articles/{id}: removes one; DELETE /feed/{name}: empties the feed</li>
 * </ul>
 */
final class CmsFeedStandIn {

    static final int PORT = 18320;

    private static final Map<String, Map<String, Map<String, Object>>> FEEDS = new ConcurrentHashMap<>();

    private static final AtomicLong IDS = new AtomicLong(1000);

    private CmsFeedStandIn() {
    }

    static StandInServers.Stoppable start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(StandInServers.HOST, PORT), 0);
        server.createContext("/feed/", CmsFeedStandIn::handle);
        server.start();
        return new StandInServers.Stoppable() {
            @Override
            public void stop() {
                server.stop(0);
            }

            @Override
            public String toString() {
                return "cms feed stand-in";
            }
        };
    }

    private static Map<String, Map<String, Object>> feed(String name) {
        return FEEDS.computeIfAbsent(name, n -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String[] parts = ex.getRequestURI().getPath().substring("/feed/".length()).split("/");
            String name = parts[0];
            String method = ex.getRequestMethod();
            if (name.isEmpty()) {
                HttpStandIns.answerJson(ex, 404, Map.of("error", "no feed named"));
                return;
            }
            Map<String, Map<String, Object>> feed = feed(name);
            if (parts.length == 1) {
                if ("DELETE".equals(method)) {
                    feed.clear();
                }
                HttpStandIns.body(ex);
                HttpStandIns.answerJson(ex, 200, Map.of("articles", new ArrayList<>(feed.values())));
                return;
            }
            if (!"articles".equals(parts[1])) {
                HttpStandIns.answerJson(ex, 404, Map.of("error", "unknown path"));
                return;
            }
            if ("DELETE".equals(method) && parts.length == 3) {
                Object removed = feed.remove(parts[2]);
                HttpStandIns.answerJson(ex, removed == null ? 404 : 200, Map.of("removed", removed != null));
                return;
            }
            if ("POST".equals(method) || "PUT".equals(method)) {
                String body = HttpStandIns.body(ex).trim();
                List<Map<String, Object>> items = body.startsWith("[")
                    ? HttpStandIns.JSON.readValue(body, new TypeReference<List<Map<String, Object>>>() { })
                    : List.of(HttpStandIns.JSON.readValue(body, new TypeReference<Map<String, Object>>() { }));
                for (Map<String, Object> item : items) {
                    Map<String, Object> a = new LinkedHashMap<>(item);
                    a.putIfAbsent("id", String.valueOf(IDS.incrementAndGet()));
                    a.put("id", String.valueOf(a.get("id")));
                    a.putIfAbsent("publish_time", System.currentTimeMillis());
                    feed.put((String) a.get("id"), a);
                }
                HttpStandIns.answerJson(ex, 200, Map.of("articles", new ArrayList<>(feed.values())));
                return;
            }
            HttpStandIns.answerJson(ex, 200, Map.of("articles", new ArrayList<>(feed.values())));
        } catch (RuntimeException e) {
            HttpStandIns.answerJson(ex, 400, Map.of("error", String.valueOf(e.getMessage())));
        }
    }
}
