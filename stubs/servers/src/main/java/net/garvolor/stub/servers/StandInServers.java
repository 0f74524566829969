package net.garvolor.stub.servers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in servers program: starts, in one JVM on 127.0.0.1, the outside servers the program talks to:
 * MongoDB (27017, {@link MongoStandIn}), a Kafka broker (9092, {@link KafkaStandIn}) and SMTP/IMAP mail
 * (3025/3143, {@link MailStandIn}). A server whose port already answers is left alone.
 * Started in the background by {@code stubs/start}; runs until the JVM is stopped.
 */
public final class StandInServers {

    public static final String HOST = "127.0.0.1";

    private StandInServers() {
    }

    /** A server that can be stopped at JVM shutdown. */
    interface Stoppable {
        void stop() throws Exception;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel",
                System.getProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn"));
        System.setProperty("org.slf4j.simpleLogger.showDateTime", "true");
        // a port probe (connect, then close at once) ends a GreenMail connection thread with an exception: one line for it
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (thread.getName().startsWith("imap:") || thread.getName().startsWith("smtp:")) {
                System.err.println(thread.getName() + ": " + e);
            } else {
                System.err.println("Exception in thread \"" + thread.getName() + "\"");
                e.printStackTrace();
            }
        });

        List<Stoppable> started = Collections.synchronizedList(new ArrayList<>());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            List<Stoppable> reversed = new ArrayList<>(started);
            Collections.reverse(reversed);
            for (Stoppable s : reversed) {
                try {
                    s.stop();
                } catch (Exception e) {
                    System.err.println("stopping " + s + ": " + e);
                }
            }
        }, "stand-in-servers-shutdown"));

        if (answers(MongoStandIn.PORT)) {
            log("MongoDB port " + MongoStandIn.PORT + " already answers: left alone");
        } else {
            started.add(MongoStandIn.start());
            log("MongoDB (mongo-java-server, in memory) on " + HOST + ":" + MongoStandIn.PORT);
        }
        if (answers(MailStandIn.SMTP_PORT) || answers(MailStandIn.IMAP_PORT)) {
            log("mail ports " + MailStandIn.SMTP_PORT + "/" + MailStandIn.IMAP_PORT + " already answer: left alone");
        } else {
            started.add(MailStandIn.start());
            log("GreenMail SMTP on " + HOST + ":" + MailStandIn.SMTP_PORT + ", IMAP on " + HOST + ":" + MailStandIn.IMAP_PORT);
        }
        if (answers(KafkaStandIn.PORT)) {
            log("Kafka port " + KafkaStandIn.PORT + " already answers: left alone");
        } else {
            started.add(KafkaStandIn.start());
            log("Kafka broker (KRaft, single node) on " + HOST + ":" + KafkaStandIn.PORT);
        }
        // SMS HTTP gateway, SMS web service and WeChat API stand-ins (JDK HttpServer)
        if (answers(SmsGatewayStandIn.PORT)) {
            log("SMS gateway port " + SmsGatewayStandIn.PORT + " already answers: left alone");
        } else {
            started.add(SmsGatewayStandIn.start());
            log("SMS HTTP gateway on " + HOST + ":" + SmsGatewayStandIn.PORT + "/sms");
        }
        if (answers(Sms4WsdlStandIn.PORT)) {
            log("SMS web service port " + Sms4WsdlStandIn.PORT + " already answers: left alone");
        } else {
            started.add(Sms4WsdlStandIn.start());
            log("SMS web service on " + HOST + ":" + Sms4WsdlStandIn.PORT + "/sms4wsdl/SmsService");
        }
        if (answers(WeChatStandIn.PORT)) {
            log("WeChat API port " + WeChatStandIn.PORT + " already answers: left alone");
        } else {
            started.add(WeChatStandIn.start());
            log("WeChat API on " + HOST + ":" + WeChatStandIn.PORT);
        }
        if (answers(TodoStandIn.PORT)) {
            log("todo Motan port " + TodoStandIn.PORT + " already answers: left alone");
        } else {
            started.add(TodoStandIn.start());
            log("todo program (Motan RPCTodoTaskManager) on " + HOST + ":" + TodoStandIn.PORT);
        }
        if (answers(CmsFeedStandIn.PORT)) {
            log("cms feed port " + CmsFeedStandIn.PORT + " already answers: left alone");
        } else {
            started.add(CmsFeedStandIn.start());
            log("cms public-information feeds on " + HOST + ":" + CmsFeedStandIn.PORT + "/feed/{name}");
        }
        log("stand-in servers started");
        Thread.currentThread().join();
    }

    /** Whether something already accepts connections on 127.0.0.1:port. */
    static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HOST, port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void log(String message) {
        System.out.println("[stand-in servers] " + message);
        System.out.flush();
    }
}
