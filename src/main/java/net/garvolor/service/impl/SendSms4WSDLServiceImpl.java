/*
 * Sends short messages as one SOAP request per send, over the JDK HTTP client. sms and smsList
 * both go through send; a list is joined into one comma-separated mobiles field. The endpoint,
 * user name and password are read from Y9Context on each call. The reply is parsed as XML, and its
 * return element decides success. Network and parse failures propagate as exceptions.
 */
package net.garvolor.service.impl;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import net.garvolor.service.SendSms4WSDLService;
import net.garvolor.y9.Y9Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Sends short messages through the SMS web service: one SOAP 1.1 {@code sendSms} call (user name, password,
 * comma-separated mobiles, content) to {@code y9.app.sms4wsdl.endpoint}; the answer's {@code return} is 0 on success.
 */
@Service("sendSms4WSDLService")
public class SendSms4WSDLServiceImpl implements SendSms4WSDLService {

    private static final Logger LOGGER = LoggerFactory.getLogger(SendSms4WSDLServiceImpl.class);

    /**
     * The envelope's sms prefix and the SOAPAction header are both built from this, so they agree.
     */
    static final String NAMESPACE = "http://sms.garvolor.net/";

    /**
     * Shared by all sends. It waits at most 10 s to connect, and each request has its own 30 s
     * limit.
     */
    private final HttpClient httpClient = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    @Override
    public boolean sms(String mobile, String smsContent) throws Exception {
        return send(mobile, smsContent);
    }

    @Override
    public boolean smsList(List<String> mobileList, String smsContent) throws Exception {
        // A list a, b, c becomes "a,b,c"; an empty list sends an empty mobiles element.
        return send(String.join(",", mobileList), smsContent);
    }

    private boolean send(String mobiles, String smsContent) throws Exception {
        String endpoint = Y9Context.getProperty("y9.app.sms4wsdl.endpoint");
        // Every value goes through xml before it enters the envelope, so an & or < in the content
        // keeps the markup well formed.
        String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:sms=\"" + NAMESPACE
            + "\"><soapenv:Body><sms:sendSms>"
            + "<userName>" + xml(Y9Context.getProperty("y9.app.sms4wsdl.username")) + "</userName>"
            + "<password>" + xml(Y9Context.getProperty("y9.app.sms4wsdl.password")) + "</password>"
            + "<mobiles>" + xml(mobiles) + "</mobiles>"
            + "<content>" + xml(smsContent) + "</content>"
            + "</sms:sendSms></soapenv:Body></soapenv:Envelope>";
        HttpRequest request = HttpRequest.newBuilder(URI.create(endpoint)).timeout(Duration.ofSeconds(30))
            .header("Content-Type", "text/xml; charset=UTF-8").header("SOAPAction", "\"" + NAMESPACE + "sendSms\"")
            .POST(HttpRequest.BodyPublishers.ofString(envelope, StandardCharsets.UTF_8)).build();
        HttpResponse<byte[]> response = httpClient.send(request, HttpResponse.BodyHandlers.ofByteArray());
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // DOCTYPE declarations are refused, so a reply that carries one fails to parse and throws.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(response.body()));
        // Matched by local name in any namespace, since the reply may put a prefix on it.
        NodeList returns = document.getElementsByTagNameNS("*", "return");
        // With no return element, the faultstring is logged, or the HTTP status if there is none,
        // and the send counts as failed.
        if (returns.getLength() == 0) {
            NodeList faults = document.getElementsByTagNameNS("*", "faultstring");
            LOGGER.warn("短信 web service 未发送：{}",
                faults.getLength() > 0 ? faults.item(0).getTextContent() : "HTTP " + response.statusCode());
            return false;
        }
        // Only the trimmed text "0" means sent. Any other code returns false without logging.
        return "0".equals(returns.item(0).getTextContent().trim());
    }

    private static String xml(String text) {
        if (text == null) {
            return "";
        }
        // & is replaced first, so the & in the entities added after it is not escaped again. Null
        // becomes empty.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
