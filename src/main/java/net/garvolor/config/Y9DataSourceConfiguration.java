package net.garvolor.config;

import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateProperties;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateSettings;
import org.springframework.boot.autoconfigure.orm.jpa.JpaProperties;
import org.springframework.boot.orm.jpa.EntityManagerFactoryBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;

/**
 * 公共库与租户库是同一个 DruidDataSource（spring.datasource.type）：租户实体（net.garvolor.entity）与公共实体
 * （net.garvolor.y9public.entity）各有自己的 EntityManagerFactory 和事务管理器，代码所用的 bean 名称指向它们
 */
@Configuration
public class Y9DataSourceConfiguration {

    @Bean
    public static BeanFactoryPostProcessor y9DataSourceAliases() {
        return beanFactory -> {
            beanFactory.registerAlias("jdbcTemplate", "jdbcTemplate4Public");
            beanFactory.registerAlias("entityManagerFactory", "rsTenantEntityManagerFactory");
            beanFactory.registerAlias("transactionManager", "rsTenantTransactionManager");
        };
    }

    private static Map<String, Object> hibernateProperties(JpaProperties jpaProperties,
        HibernateProperties hibernateProperties) {
        return hibernateProperties.determineHibernateProperties(jpaProperties.getProperties(), new HibernateSettings());
    }

    @Primary
    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(EntityManagerFactoryBuilder builder,
        DataSource dataSource, JpaProperties jpaProperties, HibernateProperties hibernateProperties) {
        return builder.dataSource(dataSource).packages("net.garvolor.entity").persistenceUnit("tenant")
            .properties(hibernateProperties(jpaProperties, hibernateProperties)).build();
    }

    @Bean
    public LocalContainerEntityManagerFactoryBean rsPublicEntityManagerFactory(EntityManagerFactoryBuilder builder,
        DataSource dataSource, JpaProperties jpaProperties, HibernateProperties hibernateProperties) {
        return builder.dataSource(dataSource).packages("net.garvolor.y9public.entity").persistenceUnit("public")
            .properties(hibernateProperties(jpaProperties, hibernateProperties)).build();
    }

    @Primary
    @Bean
    public JpaTransactionManager transactionManager(@Qualifier("entityManagerFactory") EntityManagerFactory emf) {
        return new JpaTransactionManager(emf);
    }

    /**
     * 公共库的事务不绑定 JDBC 连接：同一个 DataSource 的连接由租户事务管理器绑定，两者可以互相嵌套
     */
    @Bean
    public JpaTransactionManager rsPublicTransactionManager(
        @Qualifier("rsPublicEntityManagerFactory") EntityManagerFactory emf) {
        return new JpaTransactionManager(emf) {
            private static final long serialVersionUID = 1L;

            @Override
            public void afterPropertiesSet() {
                super.afterPropertiesSet();
                setDataSource(null);
            }
        };
    }

    @Configuration
    @EnableJpaRepositories(basePackages = "net.garvolor.repository", entityManagerFactoryRef = "entityManagerFactory",
        transactionManagerRef = "transactionManager")
    static class TenantRepositories {}

    @Configuration
    @EnableJpaRepositories(basePackages = "net.garvolor.y9public.repository",
        entityManagerFactoryRef = "rsPublicEntityManagerFactory", transactionManagerRef = "rsPublicTransactionManager")
    static class PublicRepositories {}
}
