/*
 * Uploads a text attachment for a mail id, saves a draft with that id to `bob`, sends it, and then
 * reads `bob`'s inbox over IMAP. It checks that the single message's attachment has the uploaded
 * name and content. The server runs on a random port because the program fetches the stored file
 * from the address it serves it at.
 */
package net.garvolor.mail;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;

/**
 * A webmail with an attachment: the mail server gets the stored file, which the program fetches from the address
 * it serves the file at.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebmailAttachmentTest extends MailTestBase {

    /**
     * This is both the domain of the mail addresses and the host the IMAP client connects to.
     */
    @Value("${y9.app.email.host}")
    private String host;

    @Test
    void webmailArrivesWithItsAttachment() throws Exception {
        createOrganisation();
        // Mail accounts for the organisation's persons are created before anything is sent.
        as(alice, post("/syncUsers"));
        String emailId = "att-" + run;
        String content = "report " + run;
        // The attachment is uploaded under the mail id before any draft exists. The draft saved
        // next uses the same id, which ties the two together.
        asJson(alice, multipart("/mobile/emailAttachment").file(
            new MockMultipartFile("file", "report.txt", "text/plain", content.getBytes())), "emailId", emailId);
        asJson(alice, post("/emailDraft/save"), "id", emailId, "subject", "附件", "richText", "<p>见附件</p>",
            "toPersonIds[]", bob);
        String bobAddress = loginName("Bob") + "@" + host;
        assertThat(asJson(alice, post("/emailSend/send"), "emailId", emailId, "emailAddress", bobAddress).get("msg")
            .asText()).isEqualTo("发送成功");

        Properties properties = new Properties();
        // Port 3143 is where the test reaches the mail server's IMAP service.
        properties.setProperty("mail.imap.port", "3143");
        Store store = Session.getInstance(properties).getStore("imap");
        store.connect(host, bobAddress, "any");
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            // `bob` is new this run, so his inbox holds only this one message.
            assertThat(inbox.getMessageCount()).isEqualTo(1);
            // Body part 1 is the second part of the multipart message; the attachment is expected
            // there, after the body.
            BodyPart attachment = ((Multipart) inbox.getMessage(1).getContent()).getBodyPart(1);
            assertThat(attachment.getFileName()).isEqualTo("report.txt");
            assertThat(IOUtils.toString(attachment.getInputStream(), "UTF-8")).isEqualTo(content);
        } finally {
            // The store is closed in `finally`, even when an assertion fails.
            store.close();
        }
    }
}
