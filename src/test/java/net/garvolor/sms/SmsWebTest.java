/*
 * Web tests of the SMS pages, each run as a given user through as() for JSON answers and view()
 * for view names. Before each test, organisation() runs and then three persons with fresh mobiles
 * are made in a fixed order: the sender, then two receivers. Sends are checked on the SMS gateway
 * side through gateway(), which looks records up by message content. Each content text carries
 * tag, so records from other tests or runs do not match. waitFor polls for state that settles
 * after a send.
 */
package net.garvolor.sms;

import static org.assertj.core.api.Assertions.assertThat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.garvolor.model.Person;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/** The SMS web pages: person picker, sending (now and timed), lists, receivers and drafts. */
class SmsWebTest extends SmsTestBase {

    /**
     * Reassigned before every test. The sender is the acting user in most requests, and alice and
     * bob are receivers.
     */
    private Person sender;

    private Person alice;

    private Person bob;

    @BeforeEach
    void persons() throws Exception {
        // The persons are made in this order, and the picker test relies on it: it expects their
        // mobiles as sender, alice, bob, and alice at index 1.
        organisation();
        sender = person("发信人", mobile());
        alice = person("甲", mobile());
        bob = person("乙", mobile());
    }

    @Test
    void pickerListsTheBureauWithMobiles() throws Exception {
        JsonNode tree = as(sender.getId(), "/add/getOrgTree4Sms", "id", bureauId, "treeType", "tree_type_person");
        assertThat(tree.findValuesAsText("mobile")).containsExactly(sender.getMobile(), alice.getMobile(), bob.getMobile());
        // The person field has the form 3:<personId>:<bureauId>.
        assertThat(tree.get(1).get("person").asText()).isEqualTo("3:" + alice.getId() + ":" + bureauId);
        assertThat(as(sender.getId(), "/add/getBureauTree4Sms").findValuesAsText("name")).contains("甲", "乙");
        // A name filter of 乙 returns bob but not alice.
        assertThat(as(sender.getId(), "/add/getBureauTree4Sms", "name", "乙").findValuesAsText("id"))
            .contains(bob.getId()).doesNotContain(alice.getId());
        assertThat(as(sender.getId(), "/add/getOrgTree", "id", orgId, "treeType", "tree_type_dept").findValuesAsText("id"))
            .contains(bureauId);
        assertThat(view(sender.getId(), "/add/userChoice")).isEqualTo("sms/send/choosePerson");
    }

    @Test
    void sendAndSaveSendsOnceToEachReceiverAndRecordsThem() throws Exception {
        String content = "即发" + tag;
        String typed = mobile();
        // Three receiver forms are mixed: a plain person id, Department:<id> for the whole bureau,
        // and EditPerson:<mobile>:<name> for a typed number. The department expands to the sender,
        // alice and bob, which repeats alice, so the count is 1 + 3 + 1 = 5 entries but 4 distinct
        // mobiles.
        JsonNode sent = as(sender.getId(), "/smsDetail/sendAndSave", "smsContent", content, "receiverId",
            alice.getId() + ",Department:" + bureauId + ",EditPerson:" + typed + ":丙");
        assertThat(sent.get("success").asBoolean()).isTrue();
        gateway(4, content);
        // The gateway is read again after a pause to show that no duplicate arrived for alice
        // after the first four.
        Thread.sleep(500);
        List<JsonNode> got = gateway(0, content);
        assertThat(got).extracting(n -> n.get("receiver").asText())
            .containsExactlyInAnyOrder(sender.getMobile(), alice.getMobile(), bob.getMobile(), typed);
        // An immediate send goes to /sms/submit with status sent.
        assertThat(got).allMatch(n -> "/sms/submit".equals(n.get("path").asText()) && "sent".equals(n.get("status").asText()));

        JsonNode list = as(sender.getId(), "/smsDetail/getListBySuccess", "page", "1", "rows", "10");
        // One send gives one record in the success list, however many receivers it had.
        assertThat(list.get("total").asInt()).isEqualTo(1);
        String smsDetailId = list.get("rows").get(0).get("id").asText();
        // Receiver rows may appear later, so the test waits until all 4 exist. Each row has
        // smsCode 0, and 丙 comes from the typed entry's name.
        waitFor(() -> as(sender.getId(), "/smsDetailPerson/list", "smsDetailId", smsDetailId).get("count").asInt() == 4);
        JsonNode persons = as(sender.getId(), "/smsDetailPerson/list", "smsDetailId", smsDetailId).get("data");
        assertThat(persons.findValuesAsText("smsCode")).containsOnly("0");
        assertThat(persons.findValuesAsText("receiver")).containsExactlyInAnyOrder("发信人", "甲", "乙", "丙");

        JsonNode inbox = as(alice.getId(), "/smsDetail/getListByReceiver", "page", "1", "rows", "10");
        // The receiver's inbox lists the message, and opening it gives the detail view.
        assertThat(inbox.get("rows").findValuesAsText("smsContent")).containsExactly(content);
        assertThat(view(alice.getId(), "/smsDetail/inboxOpen", "id", inbox.get("rows").get(0).get("id").asText()))
            .isEqualTo("sms/smsList/smsDetail");
    }

    @Test
    void aTypedNumberWithoutANameIsSentAndASentSmsIsNotListedAsFailed() throws Exception {
        String content = "无名" + tag;
        String typed = mobile();
        assertThat(as(sender.getId(), "/smsDetail/sendAndSave", "smsContent", content, "receiverId",
            "EditPerson:" + typed).get("success").asBoolean()).isTrue();
        assertThat(gateway(2, content)).extracting(n -> n.get("receiver").asText()).contains(typed);
        // With success 0 the sent message is found. With success -1 it is not, so a sent message
        // is never counted as failed.
        waitFor(() -> as(sender.getId(), "/smsDetail/getListBySuccess", "content", content, "success", "0", "page", "1",
            "rows", "10").get("total").asInt() == 1);
        assertThat(as(sender.getId(), "/smsDetail/getListBySuccess", "content", content, "success", "-1", "page", "1",
            "rows", "10").get("total").asInt()).isZero();
    }

    @Test
    void timedSmsIsScheduledEditedExtendedAndCancelledAtTheGateway() throws Exception {
        String content = "定时" + tag;
        // 86_400_000 ms is one day ahead. The same pattern is used so the gateway's sendtime field
        // can be compared as a string.
        String sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86_400_000L));
        as(sender.getId(), "/smsDetail/sendAndSave", "smsContent", content, "sendTime", sendTime, "receiverId", alice.getId());
        JsonNode scheduled = gateway(1, content).get(0);
        // A timed send goes to /sms/submittotime and stays scheduled, unlike /sms/submit for
        // immediate sends.
        assertThat(scheduled.get("path").asText()).isEqualTo("/sms/submittotime");
        assertThat(scheduled.get("sendtime").asText()).isEqualTo(sendTime);
        assertThat(scheduled.get("status").asText()).isEqualTo("scheduled");
        JsonNode delayed = as(sender.getId(), "/smsDetail/getListByDelay", "delay", "true", "page", "1", "rows", "10");
        assertThat(delayed.get("rows").findValuesAsText("smsContent")).containsExactly(content);
        // This id is used by the edit, the added receiver and both cancels below.
        String id = delayed.get("rows").get(0).get("id").asText();

        // an edit withdraws the old text and schedules the new one
        assertThat(as(sender.getId(), "/smsDetail/save", "id", id, "smsContent", content + "改", "delay", "true",
            "sendTime", sendTime)
            .get("success").asBoolean()).isTrue();
        // The lookup by content returns both the old text and the edited one, which differs only
        // by the trailing 改.
        waitFor(() -> gateway(0, content).stream().anyMatch(n -> "cancelled".equals(n.get("status").asText())));
        assertThat(gateway(2, content)).extracting(n -> n.get("content").asText() + " " + n.get("status").asText())
            .containsExactlyInAnyOrder(content + " cancelled", content + "改 scheduled");

        // a receiver added later is scheduled too
        as(sender.getId(), "/smsDetailPerson/add", "smsDetailId", id, "ids[]", bob.getId());
        // Bob's new record is scheduled at the same time, so the count rises to three.
        assertThat(gateway(3, content)).anyMatch(n -> n.get("receiver").asText().equals(bob.getMobile())
            && "scheduled".equals(n.get("status").asText()));

        // a receiver cannot cancel the sender's message
        as(alice.getId(), "/smsDetail/cancelTimedSend", "id", id);
        // The pause gives a wrongly accepted cancel time to act. The receiver count stays 2, for
        // alice and bob.
        Thread.sleep(500);
        assertThat(as(sender.getId(), "/smsDetailPerson/list", "smsDetailId", id).get("count").asInt()).isEqualTo(2);
        // Only the sender's cancel succeeds. All gateway records then turn cancelled, the receiver
        // rows drop to 0, and the delay list empties.
        assertThat(as(sender.getId(), "/smsDetail/cancelTimedSend", "id", id).get("success").asBoolean()).isTrue();
        waitFor(() -> gateway(0, content).stream().allMatch(n -> "cancelled".equals(n.get("status").asText())));
        waitFor(() -> as(sender.getId(), "/smsDetailPerson/list", "smsDetailId", id).get("count").asInt() == 0);
        assertThat(as(sender.getId(), "/smsDetail/getListByDelay", "delay", "true", "page", "1", "rows", "10")
            .get("total").asInt()).isZero();
    }

    @Test
    void draftsAreSavedListedReusedAndDeleted() throws Exception {
        String content = "草稿" + tag;
        assertThat(as(sender.getId(), "/smsDraft/save", "smsContent", content).get("success").asBoolean()).isTrue();
        JsonNode rows = as(sender.getId(), "/smsDraft/list", "page", "1", "rows", "10").get("data").get("rows");
        assertThat(rows.findValuesAsText("smsContent")).containsExactly(content);
        String draftId = rows.get(0).get("id").asText();
        // Passing smsDraftId updates the existing draft, so the list still holds one row, now with
        // the new text.
        as(sender.getId(), "/smsDraft/save", "smsDraftId", draftId, "smsContent", content + "2");
        assertThat(as(sender.getId(), "/smsDraft/list", "page", "1", "rows", "10").findValuesAsText("smsContent"))
            .containsExactly(content + "2");
        // A draft opens in the same send page as a new message.
        assertThat(view(sender.getId(), "/main/sendSms", "draftId", draftId)).isEqualTo("sms/send/newOrModify");
        // Drafts are listed per user, so alice sees none of the sender's.
        assertThat(as(alice.getId(), "/smsDraft/list", "page", "1", "rows", "10").get("data").get("total").asInt()).isZero();
        as(sender.getId(), "/smsDraft/delete", "id", draftId);
        assertThat(as(sender.getId(), "/smsDraft/list", "page", "1", "rows", "10").get("data").get("total").asInt()).isZero();
    }

    @Test
    void mainSmsPagesOpen() throws Exception {
        // The index page shows the user's name and the department name made with the tag.
        assertThat(asText(sender.getId(), "/index")).contains("发信人", "办公室" + tag);
        assertThat(view(sender.getId(), "/main/sendSms")).isEqualTo("sms/send/newOrModify");
        assertThat(view(sender.getId(), "/main/smsInbox")).isEqualTo("sms/smsList/inboxList");
        assertThat(view(sender.getId(), "/main/delayList")).isEqualTo("sms/smsList/delayList");
    }
}
