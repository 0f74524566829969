/*
 * Each test starts from a new organisation. The first test creates mail accounts, saves and lists
 * a draft, and sends it with a cc. It checks that an unknown id fails, that `bob`'s inbox has one
 * message over IMAP, and that the mail moves from the Sent list to DELETED and then disappears.
 * The second builds a Motan client wired straight to the local export port and checks that
 * `EmailManager.sendEmail` delivers to an outside address.
 */
package net.garvolor.mail;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Session;
import javax.mail.Store;

import net.garvolor.rpc.email.EmailManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;

import com.fasterxml.jackson.databind.JsonNode;
import com.weibo.api.motan.config.ProtocolConfig;
import com.weibo.api.motan.config.RefererConfig;
import com.weibo.api.motan.config.RegistryConfig;

/**
 * Webmail through the mail server (SMTP and IMAP): accounts made by /syncUsers, draft, send, the Sent and DELETED
 * folders; and the EmailManager Motan export, which sends external mail.
 */
class WebmailTest extends MailTestBase {

    @Value("${y9.app.email.host}")
    private String host;

    @Value("${rpc.motan.export.port}")
    private String motanPort;

    /**
     * The test client reuses the program's own protocol and direct-registry beans, so its settings
     * match the exporter's.
     */
    @Autowired
    @Qualifier("motan")
    private ProtocolConfig motanProtocol;

    @Autowired
    @Qualifier("y9MotanDirectRegistry")
    private RegistryConfig directRegistry;

    /**
     * A fresh organisation per test means new persons, so inbox counts start at zero.
     */
    @BeforeEach
    void organisation() throws Exception {
        createOrganisation();
    }

    /** The folder's list page, and the list data its link gives. */
    private JsonNode imapList(String controller) throws Exception {
        return listData(alice, controller + "/listPage");
    }

    @Test
    void webmailIsSentListedDeletedAndDeletedForEver() throws Exception {
        // The account sync must report no failed persons.
        assertThat(as(alice, post("/syncUsers")).getResponse().getContentAsString()).contains("失败：0人");
        String emailId = "webmail-" + run;
        assertThat(asJson(alice, post("/emailDraft/save"), "id", emailId, "subject", "外发", "richText",
            "<p>via smtp</p>", "toPersonIds[]", bob).get("success").asBoolean()).isTrue();
        JsonNode drafts = asJson(alice, post("/emailDraft/list"), "page", "1", "limit", "10");
        assertThat(drafts.get("data").findValuesAsText("subject")).containsExactly("外发");

        String bobAddress = loginName("Bob") + "@" + host;
        // `carol` is added as a cc, while the inbox check below covers only `bob`.
        JsonNode sent = asJson(alice, post("/emailSend/send"), "emailId", emailId, "emailAddress", bobAddress,
            "ccEmailAddress", loginName("Carol") + "@" + host);
        assertThat(sent.get("msg").asText()).isEqualTo("发送成功");
        // a harmless mistake: an unknown mail is not sent
        JsonNode unknown = asJson(alice, post("/emailSend/send"), "emailId", "nosuch-" + run, "emailAddress",
            bobAddress);
        // The exact JSON text is compared, so field order and the message text both matter.
        assertThat(unknown.toString()).isEqualTo("{\"msg\":\"发送失败\",\"success\":false}");
        // Once the draft is sent, it no longer counts among the drafts.
        assertThat(asJson(alice, post("/emailDraft/list"), "page", "1", "limit", "10").get("count").asInt()).isZero();
        assertThat(inboxCount(bobAddress)).isEqualTo(1);

        JsonNode sentList = imapList("/emailSend");
        assertThat(sentList.get("count").asInt()).isEqualTo(1);
        assertThat(sentList.get("data").get(0).get("subject").asText()).isEqualTo("外发");
        assertThat(sentList.get("data").get(0).get("fromPersonName").asText()).isEqualTo("Alice");

        // The Sent folder holds a single message here, so id `1` refers to it.
        assertThat(asJson(alice, post("/emailDeleted/delete"), "fromType", "Sent", "ids[]", "1").get("success")
            .asBoolean()).isTrue();
        assertThat(imapList("/emailDeleted").get("count").asInt()).isEqualTo(1);
        // `path` is used because the count field may be missing once the folder is empty. A
        // missing node reads as 0.
        assertThat(imapList("/emailSend").path("count").asInt()).isZero();
        assertThat(asJson(alice, post("/emailDeleted/deleteForever"), "fromType", "DELETED", "ids[]", "1")
            .get("success").asBoolean()).isTrue();
        assertThat(imapList("/emailDeleted").path("count").asInt()).isZero();
    }

    private int inboxCount(String address) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("mail.imap.port", "3143");
        Store store = Session.getInstance(properties).getStore("imap");
        // The IMAP client connects with the address as the user name.
        store.connect(host, address, "any");
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            return inbox.getMessageCount();
        } finally {
            store.close();
        }
    }

    /** EmailManager over Motan, as another program calls it: sends an external mail. */
    @Test
    void emailManagerSendsExternalMail() throws Exception {
        RefererConfig<EmailManager> referer = new RefererConfig<>();
        referer.setInterface(EmailManager.class);
        referer.setProtocol(motanProtocol);
        referer.setRegistry(directRegistry);
        // The client connects straight to the local export port, without looking the service up in
        // a registry.
        referer.setDirectUrl("127.0.0.1:" + motanPort);
        EmailManager emailManager = referer.getRef();
        String address = "outside" + run + "@" + host;
        // The call goes to one outside address on the same mail host, which is why its inbox can
        // be checked afterwards.
        assertThat(emailManager.sendEmail(tenantId, alice, new String[] {address}, "通知", "text")).isTrue();
        assertThat(inboxCount(address)).isEqualTo(1);
        referer.destroy();
    }
}
