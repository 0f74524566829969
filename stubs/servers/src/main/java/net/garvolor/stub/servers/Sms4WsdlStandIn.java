package net.garvolor.stub.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the SMS web service (SOAP 1.1) on 127.0.0.1:18311 at {@code /sms4wsdl/SmsService} (the program's
 * {@code y9.app.sms4wsdl.endpoint}). Operation {@code sendSms} (namespace {@code http://sms.garvolor.net/}) takes
 * {@code userName}, {@code password}, {@code mobiles} (comma-separated) and {@code content}, and answers
 * {@code sendSmsResponse/return}: 0 sent, 1 wrong account, 2 wrong mobile, 3 empty content; a request it cannot read
 * gets a SOAP fault. {@code GET ...?wsdl} gives the service description; {@code GET /sms4wsdl/received} lists every
 * call with its answer. The account is {@code -Dstub.sms4wsdl.userName} / {@code -Dstub.sms4wsdl.password}
 * (defaults garvolor / garvolor-ws).
 */
final class Sms4WsdlStandIn {

    static final int PORT = 18311;

    private static final String NS = "http://sms.garvolor.net/";

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    private static final List<Map<String, Object>> RECEIVED = new ArrayList<>();

    private Sms4WsdlStandIn() {
    }

    static StandInServers.Stoppable start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(StandInServers.HOST, PORT), 0);
        server.createContext("/sms4wsdl", Sms4WsdlStandIn::handle);
        server.start();
        return () -> server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if ("/sms4wsdl/received".equals(path)) {
                    synchronized (RECEIVED) {
                        HttpStandIns.answerJson(exchange, 200, RECEIVED);
                    }
                } else if ("/sms4wsdl/SmsService".equals(path)) {
                    HttpStandIns.answer(exchange, 200, "text/xml;charset=UTF-8", wsdl());
                } else {
                    HttpStandIns.answer(exchange, 404, "text/plain;charset=UTF-8", "no such path: " + path);
                }
                return;
            }
            if (!"/sms4wsdl/SmsService".equals(path)) {
                HttpStandIns.answer(exchange, 404, "text/plain;charset=UTF-8", "no such path: " + path);
                return;
            }
            Element call;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                Document document = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
                NodeList calls = document.getElementsByTagNameNS(NS, "sendSms");
                if (calls.getLength() == 0) {
                    throw new IllegalArgumentException("no sendSms element in namespace " + NS);
                }
                call = (Element)calls.item(0);
            } catch (Exception e) {
                HttpStandIns.answer(exchange, 500, "text/xml;charset=UTF-8", fault(e.getMessage()));
                return;
            }
            String userName = text(call, "userName");
            String password = text(call, "password");
            String mobiles = text(call, "mobiles");
            String content = text(call, "content");
            int code = 0;
            if (!System.getProperty("stub.sms4wsdl.userName", "garvolor").equals(userName)
                || !System.getProperty("stub.sms4wsdl.password", "garvolor-ws").equals(password)) {
                code = 1;
            } else if (mobiles.isEmpty() || !allMobiles(mobiles)) {
                code = 2;
            } else if (content.trim().isEmpty()) {
                code = 3;
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("operation", "sendSms");
            record.put("mobiles", mobiles);
            record.put("content", content);
            record.put("return", code);
            record.put("receivedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            synchronized (RECEIVED) {
                RECEIVED.add(record);
            }
            HttpStandIns.answer(exchange, 200, "text/xml;charset=UTF-8",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ns:sendSmsResponse xmlns:ns=\"" + NS + "\"><return>" + code + "</return></ns:sendSmsResponse>"
                    + "</soap:Body></soap:Envelope>");
        } finally {
            exchange.close();
        }
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS("*", name);
        if (nodes.getLength() == 0) {
            nodes = parent.getElementsByTagName(name);
        }
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    private static boolean allMobiles(String mobiles) {
        for (String mobile : mobiles.split(",")) {
            if (!MOBILE.matcher(mobile.trim()).matches()) {
                return false;
            }
        }
        return true;
    }

    private static String fault(String message) {
        String text = message == null ? "" : message.replace("&", "&amp;").replace("<", "&lt;");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
            + "<faultcode>soap:Client</faultcode><faultstring>" + text + "</faultstring>"
            + "</soap:Fault></soap:Body></soap:Envelope>";
    }

    private static String wsdl() {
        String address = "http://" + StandInServers.HOST + ":" + PORT + "/sms4wsdl/SmsService";
        return new String(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
            + " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"" + NS + "\" targetNamespace=\"" + NS
            + "\" name=\"SmsService\"><types><xs:schema targetNamespace=\"" + NS + "\">"
            + "<xs:element name=\"sendSms\"><xs:complexType><xs:sequence>"
            + "<xs:element name=\"userName\" type=\"xs:string\"/><xs:element name=\"password\" type=\"xs:string\"/>"
            + "<xs:element name=\"mobiles\" type=\"xs:string\"/><xs:element name=\"content\" type=\"xs:string\"/>"
            + "</xs:sequence></xs:complexType></xs:element>"
            + "<xs:element name=\"sendSmsResponse\"><xs:complexType><xs:sequence>"
            + "<xs:element name=\"return\" type=\"xs:int\"/></xs:sequence></xs:complexType></xs:element>"
            + "</xs:schema></types>"
            + "<message name=\"sendSms\"><part name=\"parameters\" element=\"tns:sendSms\"/></message>"
            + "<message name=\"sendSmsResponse\"><part name=\"parameters\" element=\"tns:sendSmsResponse\"/></message>"
            + "<portType name=\"SmsPortType\"><operation name=\"sendSms\"><input message=\"tns:sendSms\"/>"
            + "<output message=\"tns:sendSmsResponse\"/></operation></portType>"
            + "<binding name=\"SmsBinding\" type=\"tns:SmsPortType\">"
            + "<soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
            + "<operation name=\"sendSms\"><soap:operation soapAction=\"" + NS + "sendSms\"/>"
            + "<input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation>"
            + "</binding><service name=\"SmsService\"><port name=\"SmsPort\" binding=\"tns:SmsBinding\">"
            + "<soap:address location=\"" + address + "\"/></port></service></definitions>")
            .getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
    }
}
