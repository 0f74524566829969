/*
 * Hands the application's JPA transaction manager to the AspectJ transaction aspect, so
 * @Transactional methods in woven classes run in the same transactions as proxied beans.
 */
package net.garvolor.config;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;
import org.springframework.transaction.config.TransactionManagementConfigUtils;

/**
 * 已由 AspectJ 织入的类的事务：AnnotationTransactionAspect 用程序的 JPA transactionManager
 * （其余类仍走 Spring Boot 的代理式 @Transactional）
 */
@Configuration
public class Y9TransactionAspectConfiguration {

    /**
     * Registering under Spring's reserved aspect bean name makes this the aspect bean that
     * Spring's transaction configuration refers to.
     */
    @Bean(name = TransactionManagementConfigUtils.TRANSACTION_ASPECT_BEAN_NAME)
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public AnnotationTransactionAspect transactionAspect(
            @Qualifier("transactionManager") PlatformTransactionManager transactionManager) {
        // aspectOf() returns the single instance created by AspectJ weaving rather than a new
        // object, so setting the manager here affects every woven class.
        AnnotationTransactionAspect transactionAspect = AnnotationTransactionAspect.aspectOf();
        transactionAspect.setTransactionManager(transactionManager);
        return transactionAspect;
    }
}
