/*
 * Adds mongoTemplate4Public as a second name for Spring Boot's mongoTemplate; the static processor
 * registers it before beans are created.
 */
package net.garvolor.config;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 公共库 MongoDB（spring.data.mongodb.uri）：代码所用的 mongoTemplate4Public 是 Spring Boot 的 mongoTemplate 的别名
 */
@Configuration
public class Y9MongoConfiguration {

    @Bean
    public static BeanFactoryPostProcessor y9MongoAliases() {
        return beanFactory -> beanFactory.registerAlias("mongoTemplate", "mongoTemplate4Public");
    }
}
