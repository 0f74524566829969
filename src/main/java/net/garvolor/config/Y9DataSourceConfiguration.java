package net.garvolor.config;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 公共库与租户库是同一个 DruidDataSource（spring.datasource.type），代码所用的各个 bean 名称是其别名
 */
@Configuration
public class Y9DataSourceConfiguration {

    @Bean
    public static BeanFactoryPostProcessor y9DataSourceAliases() {
        return beanFactory -> {
            beanFactory.registerAlias("jdbcTemplate", "jdbcTemplate4Public");
            beanFactory.registerAlias("entityManagerFactory", "rsTenantEntityManagerFactory");
            beanFactory.registerAlias("transactionManager", "rsTenantTransactionManager");
            beanFactory.registerAlias("transactionManager", "rsPublicTransactionManager");
        };
    }
}
