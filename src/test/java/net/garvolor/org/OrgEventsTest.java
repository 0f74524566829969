/*
 * Checks what organisation changes leave outside the request: events on Kafka topics, a row in the
 * public RC8_PublishedEvent table, and per-user documents in MongoDB. Each test opens a consumer
 * positioned at the end of its topic before making the change. It then polls through received
 * until a matching message shows up or fifteen seconds pass. Opening the consumer first matters:
 * an event published before the position is fixed would be skipped.
 */
package net.garvolor.org;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.y9public.entity.AllUser;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

class OrgEventsTest extends OrgTestBase {

    @Autowired
    private PersonManager personManager;

    @Autowired
    @Qualifier("mongoTemplate4Public")
    private MongoTemplate mongoTemplate;

    /** Reads what arrives on a topic from now on. */
    private KafkaConsumer<String, String> listen(String topic) {
        Properties props = new Properties();
        // The broker is expected at this fixed local address.
        props.put("bootstrap.servers", "127.0.0.1:9092");
        KafkaConsumer<String, String> consumer =
            new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        TopicPartition partition = new TopicPartition(topic, 0);
        // assign rather than subscribe, so no consumer group is involved and only partition 0 of
        // the topic is read.
        consumer.assign(Collections.singletonList(partition));
        consumer.seekToEnd(Collections.singletonList(partition));
        // seekToEnd only takes effect lazily, so position forces the end offset to be resolved
        // now, before the change is made, rather than at the first poll.
        consumer.position(partition);
        return consumer;
    }

    private List<String> received(KafkaConsumer<String, String> consumer, String expected) {
        List<String> values = new ArrayList<>();
        long end = System.currentTimeMillis() + 15000;
        // Stops as soon as any value contains the expected text, or after 15000 ms. Each poll
        // waits up to 500 ms, so the loop can run about half a second past the deadline. The
        // consumer is closed either way, and every value seen is returned, matching or not.
        while (System.currentTimeMillis() < end && values.stream().noneMatch(v -> v.contains(expected))) {
            for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                values.add(record.value());
            }
        }
        consumer.close();
        return values;
    }

    @Test
    void orgChangesArePublishedOnKafkaAndRecorded() throws Exception {
        String org = json("/admin/org/saveOrUpdate", "name", "发布机构", "type", "0").get("org").get("id").asText();
        KafkaConsumer<String, String> consumer = listen("y9_org_event");
        call("/admin/dept/saveOrUpdate", "name", "发布部门", "parentID", org);
        assertThat(received(consumer, "发布部门")).anyMatch(
            v -> v.contains("RISEORGEVENT_TYPE_ADD_DEPARTMENT") && v.contains("发布部门") && v.contains(tenantId));
        // The count is scoped by tenantId, which is derived from this class's name, so only
        // departments saved by this class count toward the expected 1.
        assertThat(jdbcTemplate.queryForObject(
            "select count(*) from RC8_PublishedEvent where tenantId = ? and eventType = ?", Integer.class, tenantId,
            "RISEORGEVENT_TYPE_ADD_DEPARTMENT")).isEqualTo(1);
    }

    @Test
    void personsAreKeptInMongoAndSentAsUserEvents() throws Exception {
        String org = json("/admin/org/saveOrUpdate", "name", "用户机构", "type", "0").get("org").get("id").asText();
        KafkaConsumer<String, String> consumer = listen("y9_user_event");
        Person wang = personManager.createPerson(tenantId,
            "{\"name\":\"王五\",\"loginName\":\"wangwu\",\"parentID\":\"" + org + "\"}");
        assertThat(received(consumer, "wangwu")).anyMatch(v -> v.contains("RISEORGEVENT_TYPE_UPDATE_USER"));

        // Users are looked up by tenantID and personID. The same query is run again after
        // disabling, and this time it must find no document at all.
        Query byPerson = new Query(Criteria.where("tenantID").is(tenantId).and("personID").is(wang.getId()));
        AllUser user = mongoTemplate.findOne(byPerson, AllUser.class);
        assertThat(user.getLoginName()).isEqualTo("wangwu");
        assertThat(user.getTenantLoginName()).isEqualTo(tenantId);

        personManager.disablePerson(tenantId, wang.getId());
        assertThat(mongoTemplate.findOne(byPerson, AllUser.class)).isNull();
    }
}
