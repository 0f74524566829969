/*
 * Sends two mails from `alice` to `bob` and saves a draft beside each. It then checks the subjects
 * in the list data of each rendered list page: sent, drafts, received, search, a user folder and
 * deleted. Because `bob` is created fresh each run, his lists hold only this run's mails.
 */
package net.garvolor.mail;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The mail list pages of EmailController, rendered, each with its list data.
 */
class MailListPagesTest extends MailTestBase {

    /**
     * Collects every `subject` field under `data`, at any depth.
     */
    private List<String> listed(String userId, String page, String... params) throws Exception {
        return listData(userId, page, params).get("data").findValuesAsText("subject");
    }

    @Test
    void listPagesListTheirMails() throws Exception {
        createOrganisation();
        String first = "周报一" + run;
        String second = "周报二" + run;
        for (String subject : new String[] {first, second}) {
            // The mail id is the subject's hash in hex. The draft reuses it with a `d` prefix so
            // the two saves do not collide.
            String id = Integer.toHexString(subject.hashCode());
            as(alice, post("/email/save"), "id", id, "subject", subject, "richText", "x", "toPersonIds[]", bob);
            as(alice, post("/email/send"), "emailId", id);
            // The draft has no receivers and is never sent.
            as(alice, post("/email/save"), "id", "d" + id, "subject", "草稿" + subject, "richText", "y");
        }
        assertThat(listed(alice, "/email/sentListPage")).containsExactlyInAnyOrder(first, second);
        assertThat(listed(alice, "/email/draftListPage")).containsExactlyInAnyOrder("草稿" + first, "草稿" + second);
        assertThat(listed(bob, "/email/receivedListPage")).containsExactlyInAnyOrder(first, second);
        // Both subjects start with the search text, while the full first subject matches only
        // itself.
        assertThat(listed(bob, "/email/searchPage", "subject", "周报")).containsExactlyInAnyOrder(first, second);
        assertThat(listed(bob, "/email/searchPage", "subject", first)).containsExactly(first);

        as(bob, post("/emailFolder/save"), "name", "项目");
        // `bob`'s only folder is the one just saved, so index 0 is it.
        String folderId = asJson(bob, post("/emailFolder/list")).get("data").get(0).get("id").asText();
        // These are the ids of `bob`'s receiver rows listed under folder `2`, which are the rows
        // moved and then deleted.
        String[] receivers = asJson(bob, post("/email/list"), "page", "1", "limit", "10", "folder", "2").get("data")
            .findValuesAsText("id").toArray(new String[0]);
        as(bob, post("/email/moveTo").param("emailReceiverIds[]", receivers), "folderId", folderId);
        // `decideListPage` answers with a redirect. Its target is the list page for that folder,
        // which `listed` then renders.
        String folderPage = mvc.perform(get("/email/decideListPage").header("auth-tenantId", tenantId)
            .header("auth-userId", bob).param("page", "1").param("folder", folderId)).andReturn().getResponse()
            .getRedirectedUrl();
        assertThat(listed(bob, folderPage)).containsExactlyInAnyOrder(first, second);
        // Deleting the receiver rows moves the mails to the deleted list and out of the received
        // one.
        as(bob, post("/email/delete").param("emailReceiverIds[]", receivers));
        assertThat(listed(bob, "/email/deletedListPage")).containsExactlyInAnyOrder(first, second);
        assertThat(listed(bob, "/email/receivedListPage")).isEmpty();
    }
}
