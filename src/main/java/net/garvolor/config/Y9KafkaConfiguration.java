/*
 * Builds the producer factory from Spring Boot's spring.kafka producer settings, with both
 * serializers replaced by StringSerializer, and exposes a KafkaTemplate over it.
 */
package net.garvolor.config;

import java.util.Map;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;

/**
 * Kafka 发送端（spring.kafka.*）：代码注入的 y9KafkaTemplate，键与值都以字符串（json）发送
 */
@Configuration
public class Y9KafkaConfiguration {

    @Bean
    public ProducerFactory<String, Object> y9KafkaProducerFactory(KafkaProperties kafkaProperties) {
        Map<String, Object> props = kafkaProperties.buildProducerProperties();
        // Key and value both go through StringSerializer whatever serializers are configured, so
        // callers must pass the JSON as a String even though the template's value type is Object.
        props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        return new DefaultKafkaProducerFactory<>(props);
    }

    @Bean
    public KafkaTemplate<String, Object> y9KafkaTemplate(ProducerFactory<String, Object> y9KafkaProducerFactory) {
        return new KafkaTemplate<>(y9KafkaProducerFactory);
    }
}
