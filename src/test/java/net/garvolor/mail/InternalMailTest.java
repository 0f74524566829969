/*
 * Runs a mail through its life over the mobile JSON API and over the web pages and handlers, as
 * the persons created for each test. alice sends, and the others receive or stay outside. Mails
 * are listed by folder number, and the tests show the meaning of each number: 3 holds drafts, 1
 * the sender's sent mail, 2 the received mail, 4 the deleted mail, and a folder a person creates
 * is listed under its own numeric id. The tests check that each addressed person holds one
 * receiver entry with its own read state. They also check that opening a mail marks only that
 * person's entry read, and that deleting removes the mail only for the person who deletes it.
 * Persons who neither sent nor received a mail must not get its content from any path.
 */
package net.garvolor.mail;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import java.util.Map;

import net.garvolor.entity.Email;
import net.garvolor.service.EmailAttachmentService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Internal mail: the mobile API (/mobile), the web pages and JSON handlers (/email, /emailFolder, /emailReceiver)
 * and the mail pages of MainController.
 */
class InternalMailTest extends MailTestBase {

    /**
     * Used to check which attachments belong to a mail, after a forward has copied them.
     */
    @Autowired
    private EmailAttachmentService emailAttachmentService;

    /**
     * The organisation is built again before each test, so each test starts with the same persons,
     * departments and tenant.
     */
    @BeforeEach
    void organisation() throws Exception {
        createOrganisation();
    }

    /**
     * Reads page 1 with up to 10 rows of a folder, and returns the data part, which holds count
     * and list.
     */
    private JsonNode mobileList(String userId, int folder) throws Exception {
        return asJson(userId, get("/mobile/email/list"), "page", "1", "rows", "10", "folder", "" + folder)
            .get("data");
    }

    /** The mobile person search finds the persons whose name holds the typed part, with their departments. */
    @Test
    void mobileSearchFindsPersonsByPartOfTheirName() throws Exception {
        // The typed part "av" matches only Dave, so the result must hold Dave's id, only his name
        // and only his department.
        JsonNode found = asJson(alice, get("/mobile/searchPerson"), "name", "av").get("data").get("personList");
        assertThat(found.findValuesAsText("personId")).contains(dave);
        assertThat(found.findValuesAsText("personName")).containsOnly("Dave");
        assertThat(found.findValuesAsText("deptName")).containsOnly("财务处");
    }

    /** Draft, send, receive once per person, read, reply/forward, own folder, delete and delete for ever. */
    @Test
    void mobileMailGoesThroughFoldersAndReadState() throws Exception {
        // The mobile API hands out the id first, so attachments can be uploaded against it before
        // the mail is saved.
        String emailId = asJson(alice, get("/mobile/email/guid")).get("data").asText();
        JsonNode attachment = asJson(alice, multipart("/mobile/emailAttachment").file(
            new MockMultipartFile("file", "att.txt", "text/plain", "hello".getBytes())), "emailId", emailId);
        assertThat(attachment.get("success").asBoolean()).as(attachment.toString()).isTrue();

        // to Bob and Dave, and to the finance department (Dave and Erin): each person gets the mail once
        JsonNode saved = asJson(alice, post("/mobile/email"), "id", emailId, "subject", "预算", "richText",
            "<p>Hi</p>", "toPersonIds", bob, "toPersonIds", dave, "toDepartmentIds", "Department:" + financeId);
        assertThat(saved.get("data").get("id").asText()).isEqualTo(emailId);
        JsonNode drafts = mobileList(alice, 3);
        assertThat(drafts.get("count").asInt()).isEqualTo(1);
        // While the mail is a draft, the receiver names still show the department as one entry.
        assertThat(drafts.get("list").get(0).get("toPersonNames").asText()).contains("Bob", "Dave", "财务处");

        // Sending takes the mail out of the drafts, folder 3, and shows it in alice's folder 1.
        assertThat(asJson(alice, put("/mobile/email/send"), "emailId", emailId).get("success").asBoolean()).isTrue();
        assertThat(mobileList(alice, 3).get("count").asInt()).isZero();
        JsonNode sent = mobileList(alice, 1).get("list").get(0);
        assertThat(sent.get("attachment").asBoolean()).isTrue();
        // After sending, the department has been expanded into its persons, so Erin is listed, and
        // alice, the sender, is not.
        assertThat(sent.get("toPersonNames").asText()).contains("Bob", "Dave", "Erin").doesNotContain("Alice");
        // Dave is addressed both by name and through the finance department, yet he holds exactly
        // one received mail, like Bob and Erin.
        for (String receiver : new String[] {bob, dave, erin}) {
            assertThat(mobileList(receiver, 2).get("count").asInt()).isEqualTo(1);
        }
        // Carol was not addressed, so her folder 2 stays empty.
        assertThat(mobileList(carol, 2).get("count").asInt()).isZero();
        assertThat(asJson(bob, get("/mobile/todoCount")).get("data").get("receivedTodoCount").asInt()).isEqualTo(1);

        // Opening the detail marks Bob's copy read, so the portal count falls to zero and his list
        // shows read, while Dave still has one unread mail.
        JsonNode detail = asJson(bob, get("/mobile/email"), "emailId", emailId).get("data");
        assertThat(detail.get("email").get("subject").asText()).isEqualTo("预算");
        assertThat(detail.get("emailAttachmentList").size()).isEqualTo(1);
        assertThat(asJson(bob, get("/mobile/todoCount4Portal").param("tenantId", tenantId).param("userId", bob))
            .get("data").asInt()).isZero();
        assertThat(mobileList(bob, 2).get("list").get(0).get("read").asBoolean()).isTrue();
        assertThat(asJson(dave, get("/mobile/todoCount")).get("data").get("receivedTodoCount").asInt()).isEqualTo(1);
        // Reply and forward build new mails whose subject is the original subject with a prefix.
        assertThat(asJson(bob, get("/mobile/email/reply"), "emailId", emailId).get("data").get("email")
            .get("subject").asText()).isEqualTo("回复：预算");
        assertThat(asJson(bob, get("/mobile/email/forward"), "emailId", emailId).get("data").get("subject").asText())
            .isEqualTo("转发：预算");

        // A new folder's id is numeric and is used directly as the folder number when listing.
        String folderId = asJson(bob, post("/mobile/emailFolder"), "name", "项目").get("data").get("id").asText();
        asJson(bob, put("/mobile/email/moveTo"), "emailIds", emailId, "folderId", folderId);
        assertThat(mobileList(bob, Integer.parseInt(folderId)).get("count").asInt()).isEqualTo(1);
        assertThat(mobileList(bob, 2).get("count").asInt()).isZero();
        // Deleting moves the mail to folder 4, and deleting it for ever then empties it from there
        // as well; both act only on Bob's copy.
        asJson(bob, delete("/mobile/email"), "emailIds", emailId);
        assertThat(mobileList(bob, 4).get("count").asInt()).isEqualTo(1);
        asJson(bob, delete("/mobile/email/forever"), "emailIds", emailId);
        assertThat(mobileList(bob, 4).get("count").asInt()).isZero();
        // the others still hold the mail
        assertThat(mobileList(erin, 2).get("count").asInt()).isEqualTo(1);
        // The sender lists the receivers as the mail's owner; after Bob deleted his copy for ever,
        // Bob is no longer among them.
        JsonNode receivers = asJson(alice, get("/mobile/emailReceiver/list"), "emailId", emailId, "emailOwner",
            "true", "separated", "false", "page", "1", "rows", "10").get("data");
        assertThat(receivers.toString()).contains("Dave", "Erin").doesNotContain("Bob");
    }

    /** The sender sees the blind-copy receivers of a mail; a plain receiver sees none. */
    @Test
    void mobileDetailShowsBlindCopiesToTheSenderOnly() throws Exception {
        // Carol is given only as a blind copy, and the detail shows her to alice, the sender, but
        // not to Bob.
        String emailId = asJson(alice, get("/mobile/email/guid")).get("data").asText();
        asJson(alice, post("/mobile/email"), "id", emailId, "subject", "密送", "richText", "x", "toPersonIds", bob,
            "bccPersonIds", carol);
        asJson(alice, put("/mobile/email/send"), "emailId", emailId);
        assertThat(asJson(alice, get("/mobile/email"), "emailId", emailId).get("data").get("bccEmailReceiverList")
            .size()).isEqualTo(1);
        assertThat(asJson(bob, get("/mobile/email"), "emailId", emailId).get("data").get("bccEmailReceiverList")
            .size()).isZero();
    }

    /** A person who neither sent nor received a mail can neither open, reply to nor forward it. */
    @Test
    void aMailIsShownToItsSenderAndReceiversOnly() throws Exception {
        // Erin was not addressed, so every mobile call on the mail answers success false.
        String emailId = asJson(alice, get("/mobile/email/guid")).get("data").asText();
        asJson(alice, post("/mobile/email"), "id", emailId, "subject", "私信", "richText", "x", "toPersonIds", bob);
        asJson(alice, put("/mobile/email/send"), "emailId", emailId);
        assertThat(asJson(erin, get("/mobile/email"), "emailId", emailId).get("success").asBoolean()).isFalse();
        assertThat(asJson(erin, get("/mobile/email/reply"), "emailId", emailId).get("success").asBoolean()).isFalse();
        assertThat(asJson(erin, get("/mobile/email/forward"), "emailId", emailId).get("success").asBoolean()).isFalse();
        // Even with Bob's receiver id in hand, Erin's detail page gets no email in its model.
        String bobReceiver = webList(bob, 2).get("data").get(0).get("id").asText();
        assertThat(as(erin, get("/email/detailPage"), "emailId", emailId, "emailReceiverId", bobReceiver, "folder", "2")
            .getModelAndView().getModel()).doesNotContainKey("email");
        // Erin's attempt must not have marked Bob's copy read.
        assertThat(webList(bob, 2).get("data").get(0).get("read").asBoolean()).isFalse();
        // The reply and forward pages rendered for Erin must not hold the subject either.
        assertThat(as(erin, get("/email/replyPage"), "emailId", emailId).getResponse().getContentAsString())
            .doesNotContain("私信");
        assertThat(as(erin, get("/email/forwardPage"), "emailId", emailId).getResponse().getContentAsString())
            .doesNotContain("私信");
        // Bob, the real receiver, can still open the mail after Erin's attempts.
        assertThat(asJson(bob, get("/mobile/email"), "emailId", emailId).get("data").get("email").get("subject")
            .asText()).isEqualTo("私信");
    }

    /**
     * The web list is a POST that pages with limit instead of rows, and it answers count and data
     * at the top level.
     */
    private JsonNode webList(String userId, int folder) throws Exception {
        return asJson(userId, post("/email/list"), "page", "1", "limit", "10", "folder", "" + folder);
    }

    /** The web handlers: save, send, list, detail page, read, reply/forward pages, folders, delete, counts. */
    @Test
    void webMailGoesThroughFoldersAndReadState() throws Exception {
        // On the web the caller picks the id, and the run suffix keeps it unique between runs.
        String emailId = "web-" + run;
        assertThat(asJson(alice, post("/email/save"), "id", emailId, "subject", "周报", "richText",
            "<p>见附件</p>", "toPersonIds[]", carol, "ccPersonIds[]", dave).get("success").asBoolean()).isTrue();
        assertThat(asJson(alice, post("/email/send"), "emailId", emailId).get("msg").asText())
            .isEqualTo("发送成功");
        // a harmless mistake: an unknown mail is not sent
        JsonNode unknown = asJson(alice, post("/email/send"), "emailId", "nosuch-" + run);
        assertThat(unknown.get("success").asBoolean()).isFalse();
        assertThat(unknown.get("msg").asText()).isEqualTo("发送失败");

        // Carol's copy lands unread in folder 2, and its receiver id is kept for the later page,
        // move and delete calls.
        JsonNode received = webList(carol, 2);
        assertThat(received.get("count").asInt()).isEqualTo(1);
        String receiverId = received.get("data").get(0).get("id").asText();
        assertThat(received.get("data").get(0).get("read").asBoolean()).isFalse();
        assertThat(asJson(carol, post("/email/todoList")).get("data").get("receivedTodoCount").asInt()).isEqualTo(1);

        Map<String, Object> model = as(carol, get("/email/detailPage"), "emailId", emailId, "emailReceiverId",
            receiverId, "folder", "2").getModelAndView().getModel();
        assertThat(model.get("toEmailReceiverNames")).isEqualTo("Carol");
        assertThat(model.get("ccEmailReceiverNames")).isEqualTo("Dave");
        assertThat(model.get("officePhone")).isEqualTo("010-1");
        assertThat(model.get("emailOwner")).isEqualTo(false);
        assertThat(asJson(carol, post("/email/todoList")).get("data").get("receivedTodoCount").asInt()).isZero();

        String daveReceiver = webList(dave, 2).get("data").get(0).get("id").asText();
        // Dave marks his copy read through the read handler instead of opening it.
        assertThat(asJson(dave, post("/email/read"), "emailReceiverIds[]", daveReceiver).get("msg").asText())
            .isEqualTo("签收成功");
        assertThat(webList(dave, 2).get("data").get(0).get("read").asBoolean()).isTrue();
        // Once both copies are read, the sender's receiver list shows Carol and Dave, each read.
        JsonNode receivers = asJson(alice, post("/emailReceiver/list"), "emailId", emailId).get("data");
        assertThat(receivers.findValuesAsText("toPersonNames")).containsExactlyInAnyOrder("Carol", "Dave");
        assertThat(receivers.findValuesAsText("read")).containsOnly("true");
        // a receiver sees the sender's department as the sender's
        assertThat(asJson(dave, post("/emailReceiver/list"), "emailId", emailId).get("data").findValuesAsText(
            "fromPersonDept")).containsOnly("办公室");

        // The reply page reuses the edit view and puts alice, the sender, among the To units.
        MvcResult reply = as(carol, get("/email/replyPage"), "emailId", emailId);
        assertThat(reply.getModelAndView().getViewName()).isEqualTo("email/newOrUpdate");
        assertThat(reply.getModelAndView().getModel().get("toEmailOrgUnitList").toString()).contains(alice);
        assertThat(reply.getResponse().getContentAsString()).contains("回复：周报");
        assertThat(as(carol, get("/email/forwardPage"), "emailId", emailId).getResponse().getContentAsString())
            .contains("转发：周报");

        assertThat(asJson(carol, post("/emailFolder/save"), "name", "归档").get("success").asBoolean()).isTrue();
        JsonNode folders = asJson(carol, post("/emailFolder/list")).get("data");
        // Carol's only folder is the one just saved, so its id is found at index 0.
        assertThat(folders.findValuesAsText("name")).containsExactly("归档");
        String folderId = folders.get(0).get("id").asText();
        assertThat(asJson(carol, post("/email/moveTo"), "emailReceiverIds[]", receiverId, "folderId", folderId)
            .get("msg").asText()).isEqualTo("移动成功");
        assertThat(webList(carol, Integer.parseInt(folderId)).get("count").asInt()).isEqualTo(1);
        assertThat(webList(carol, 2).get("count").asInt()).isZero();
        // Delete and delete for ever act on Carol's receiver entry only, so alice's sent folder
        // still holds the mail.
        asJson(carol, post("/email/delete"), "emailReceiverIds[]", receiverId);
        assertThat(webList(carol, 4).get("count").asInt()).isEqualTo(1);
        asJson(carol, post("/email/deleteForever"), "emailReceiverIds[]", receiverId);
        assertThat(webList(carol, 4).get("count").asInt()).isZero();
        assertThat(webList(alice, 1).get("count").asInt()).isEqualTo(1);
    }

    /** The mail home pages show the person and the bureau. */
    @Test
    void mailPagesShowPersonAndBureau() throws Exception {
        // Both home pages must carry the same person name and the department of the person.
        for (String page : new String[] {"/main/index", "/main/emailIndex"}) {
            Map<String, Object> model = as(bob, get(page)).getModelAndView().getModel();
            assertThat(model.get("userName")).isEqualTo("Bob");
            assertThat(model.get("deptName")).as(page).isEqualTo("办公室");
        }
    }

    /** The web forward copies every attachment of the mail to the forwarded one; the mail keeps its own. */
    @Test
    void webForwardCopiesEveryAttachment() throws Exception {
        // Two attachments with different names are uploaded, so both copies can be told apart.
        String emailId = asJson(alice, get("/mobile/email/guid")).get("data").asText();
        for (String name : new String[] {"a.txt", "b.txt"}) {
            asJson(alice, multipart("/mobile/emailAttachment").file(
                new MockMultipartFile("file", name, "text/plain", name.getBytes())), "emailId", emailId);
        }
        asJson(alice, post("/mobile/email"), "id", emailId, "subject", "两个附件", "toPersonIds", bob);
        asJson(alice, put("/mobile/email/send"), "emailId", emailId);

        // Opening the forward page creates a new mail, which the model holds under email with a
        // new id.
        Email forward = (Email)as(bob, get("/email/forwardPage"), "emailId", emailId).getModelAndView().getModel()
            .get("email");
        assertThat(forward.getId()).isNotEqualTo(emailId);
        // The new mail holds a copy of each attachment, and the original mail keeps both of its
        // own.
        assertThat(emailAttachmentService.findByEmailId(forward.getId())).extracting("y9FileStoreName")
            .containsExactlyInAnyOrder("a.txt", "b.txt");
        assertThat(emailAttachmentService.findByEmailId(emailId)).extracting("y9FileStoreName")
            .containsExactlyInAnyOrder("a.txt", "b.txt");
    }
}
