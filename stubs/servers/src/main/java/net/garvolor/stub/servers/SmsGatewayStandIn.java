/*
 * Keeps every submission in one in-memory list, which handle, submit, cancel and status share
 * under a lock on that list. A record's state is worked out whenever it is read. A record with a
 * refused text is refused, a cancelled flag comes next, and otherwise sendAt is compared with the
 * clock: a future time is scheduled and a past one is sent. So a timed message counts as sent once
 * its time passes, and cancel succeeds only while the message is still scheduled. Smsids come from
 * one counter as S plus eight digits, for example S00000001. The reply carries the result map as a
 * JSON string inside result.
 */
package net.garvolor.stub.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Stands in for the SMS HTTP gateway on 127.0.0.1:18310, under {@code /sms} (the program's
 * {@code y9.app.sms.endpoint}). It takes form posts with {@code loginid}, {@code password}, {@code receiver}
 * (mobiles, comma-separated) and {@code content}: {@code /sms} and {@code /sms/submit} send at once,
 * {@code /sms/submittotime} (plus {@code sendtime}, yyyy-MM-dd HH:mm:ss) sends at that time, {@code /sms/cancel}
 * (plus {@code smsid}) withdraws a timed message not yet sent. It answers
 * {@code {"result":"{\"code\":0,\"text\":...,\"smsid\":...}"}} (code 0: accepted). {@code GET /sms/received} lists
 * every message it accepted, with its state (sent, scheduled, cancelled), and every request it refused.
 * The account is {@code -Dstub.sms.loginid} / {@code -Dstub.sms.password} (defaults garvolor / garvolor-sms).
 */
final class SmsGatewayStandIn {

    static final int PORT = 18310;

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private static final AtomicLong SEQUENCE = new AtomicLong();

    /** Accepted messages and refused requests, in arrival order. */
    private static final List<Map<String, Object>> RECEIVED = new ArrayList<>();

    private SmsGatewayStandIn() {
    }

    static StandInServers.Stoppable start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(StandInServers.HOST, PORT), 0);
        server.createContext("/sms", SmsGatewayStandIn::handle);
        server.start();
        return () -> server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod()) && "/sms/received".equals(path)) {
                synchronized (RECEIVED) {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> record : RECEIVED) {
                        Map<String, Object> copy = new LinkedHashMap<>(record);
                        copy.put("status", status(record));
                        list.add(copy);
                    }
                    HttpStandIns.answerJson(exchange, 200, list);
                }
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                HttpStandIns.answer(exchange, 405, "text/plain;charset=UTF-8", "POST only");
                return;
            }
            Map<String, String> form = HttpStandIns.parseForm(HttpStandIns.body(exchange));
            Map<String, Object> result;
            switch (path) {
                case "/sms":
                case "/sms/submit":
                    result = submit(path, form, null);
                    break;
                case "/sms/submittotime":
                    result = submit(path, form, form.getOrDefault("sendtime", ""));
                    break;
                case "/sms/cancel":
                    result = cancel(form);
                    break;
                default:
                    HttpStandIns.answer(exchange, 404, "text/plain;charset=UTF-8", "no such path: " + path);
                    return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", HttpStandIns.JSON.writeValueAsString(result));
            HttpStandIns.answerJson(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, Object> submit(String path, Map<String, String> form, String sendtime) {
        String receiver = form.getOrDefault("receiver", "");
        String content = form.getOrDefault("content", "");
        Map<String, Object> refused = checkAccount(form);
        if (refused == null && (receiver.isEmpty() || !allMobiles(receiver))) {
            refused = result(2, "接收号码错误：" + receiver, null);
        }
        if (refused == null && content.trim().isEmpty()) {
            refused = result(3, "短信内容为空", null);
        }
        Date sendDate = null;
        if (refused == null && sendtime != null) {
            try {
                sendDate = format().parse(sendtime);
            } catch (ParseException e) {
                refused = result(4, "发送时间格式错误：" + sendtime, null);
            }
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("path", path);
        record.put("receiver", receiver);
        record.put("content", content);
        if (sendtime != null) {
            record.put("sendtime", sendtime);
        }
        record.put("receivedAt", format().format(new Date()));
        synchronized (RECEIVED) {
            if (refused != null) {
                record.put("refused", refused.get("text"));
                RECEIVED.add(record);
                return refused;
            }
            String smsid = "S" + String.format("%08d", SEQUENCE.incrementAndGet());
            record.put("smsid", smsid);
            record.put("sendAt", sendDate == null ? record.get("receivedAt") : format().format(sendDate));
            record.put("cancelled", false);
            RECEIVED.add(record);
            return result(0, sendDate == null ? "提交成功" : "定时提交成功", smsid);
        }
    }

    private static Map<String, Object> cancel(Map<String, String> form) {
        Map<String, Object> refused = checkAccount(form);
        if (refused != null) {
            return refused;
        }
        String smsid = form.getOrDefault("smsid", "");
        synchronized (RECEIVED) {
            for (Map<String, Object> record : RECEIVED) {
                if (smsid.equals(record.get("smsid"))) {
                    String status = status(record);
                    if (!"scheduled".equals(status)) {
                        return result(6, "短信不能取消，状态：" + status, smsid);
                    }
                    record.put("cancelled", true);
                    record.put("cancelledAt", format().format(new Date()));
                    return result(0, "取消成功", smsid);
                }
            }
        }
        return result(5, "短信不存在：" + smsid, null);
    }

    private static Map<String, Object> checkAccount(Map<String, String> form) {
        String loginid = System.getProperty("stub.sms.loginid", "garvolor");
        String password = System.getProperty("stub.sms.password", "garvolor-sms");
        if (!loginid.equals(form.get("loginid")) || !password.equals(form.get("password"))) {
            return result(1, "账号或密码错误", null);
        }
        return null;
    }

    private static boolean allMobiles(String receiver) {
        for (String mobile : receiver.split(",")) {
            if (!MOBILE.matcher(mobile.trim()).matches()) {
                return false;
            }
        }
        return true;
    }

    /** sent, scheduled or cancelled; refused for a refused request. */
    private static String status(Map<String, Object> record) {
        if (record.containsKey("refused")) {
            return "refused";
        }
        if (Boolean.TRUE.equals(record.get("cancelled"))) {
            return "cancelled";
        }
        try {
            return format().parse((String)record.get("sendAt")).after(new Date()) ? "scheduled" : "sent";
        } catch (ParseException e) {
            return "sent";
        }
    }

    private static Map<String, Object> result(int code, String text, String smsid) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("text", text);
        if (smsid != null) {
            result.put("smsid", smsid);
        }
        return result;
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
