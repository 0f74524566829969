package net.garvolor.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * 异步执行 @Async 方法（如异步的事件监听），用 Spring Boot 的 applicationTaskExecutor
 */
@Configuration
@EnableAsync
public class Y9AsyncConfiguration {
}
