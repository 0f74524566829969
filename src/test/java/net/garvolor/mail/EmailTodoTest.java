package net.garvolor.mail;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

import net.garvolor.rpc.todo.RPCTodoTaskManager;
import net.garvolor.service.Y9TodoMotanReferer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * EmailListener: a sent mail becomes a todo task of each receiver in the todo program, and reading
 * it removes the reader's task. The todo program answers true to a delete only when the task was there.
 */
class EmailTodoTest extends MailTestBase {

    @Autowired
    private Y9TodoMotanReferer y9TodoMotanReferer;

    @Test
    void sendingMakesTodoTasksAndReadingRemovesThem() throws Exception {
        createOrganisation();
        String emailId = asJson(alice, get("/mobile/email/guid")).get("data").asText();
        asJson(alice, post("/mobile/email"), "id", emailId, "subject", "会议", "toPersonIds", bob, "toPersonIds",
            carol, "toPersonIds", dave);
        asJson(alice, put("/mobile/email/send"), "emailId", emailId);
        RPCTodoTaskManager todo = y9TodoMotanReferer.getRPCTodoTaskManager();
        boolean carolHadTask = false;
        for (int i = 0; i < 50 && !carolHadTask; i++) {
            Thread.sleep(200);
            carolHadTask = todo.deleteTodoTaskByTaskIdAndReceiverId(tenantId, emailId, carol, true);
        }
        assertThat(carolHadTask).isTrue();
        Thread.sleep(500);

        asJson(bob, get("/mobile/email"), "emailId", emailId);
        Thread.sleep(1500);
        assertThat(todo.deleteTodoTaskByTaskIdAndReceiverId(tenantId, emailId, bob, true)).isFalse();
        assertThat(todo.deleteTodoTaskByTaskIdAndReceiverId(tenantId, emailId, dave, true)).isTrue();
        // the sender has no task
        assertThat(todo.deleteTodoTaskByTaskIdAndReceiverId(tenantId, emailId, alice, true)).isFalse();
    }
}
