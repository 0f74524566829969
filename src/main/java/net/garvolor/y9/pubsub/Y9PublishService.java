/*
 * Publishes organization-change messages to Kafka: each Y9MessageOrg is serialized to a JSON
 * string with Y9JacksonUtil and sent without a key to the configured topic.
 */
package net.garvolor.y9.pubsub;

import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.pubsub.message.Y9MessageOrg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

/**
 * 发布组织机构变动消息：以 json 发送到 Kafka 主题 y9.app.platform.orgEventTopic
 */
@Service("y9PublishService")
public class Y9PublishService {

    @Autowired
    private KafkaTemplate<String, Object> y9KafkaTemplate;

    /**
     * Falls back to y9_org_event when the property is not set.
     */
    @Value("${y9.app.platform.orgEventTopic:y9_org_event}")
    private String orgEventTopic;

    public void publishMessageOrg(Y9MessageOrg message) {
        // Serialization happens first, so a message that cannot be written fails with
        // IllegalArgumentException before anything reaches Kafka.
        y9KafkaTemplate.send(orgEventTopic, Y9JacksonUtil.writeValueAsString(message));
    }
}
