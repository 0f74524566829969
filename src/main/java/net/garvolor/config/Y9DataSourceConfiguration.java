/*
 * Builds two JPA setups over one configured DataSource. The primary tenant unit gets its
 * connections through Y9TenantRoutingDataSource behind a lazy proxy, and the public unit uses the
 * DataSource directly. Each unit has its own transaction manager, and the nested classes bind each
 * repository package to one factory and manager pair. Aliases let code ask for these beans by the
 * names it uses.
 */
package net.garvolor.config;

import java.util.Collections;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import net.garvolor.y9.tenant.datasource.Y9TenantDataSourceLookup;
import net.garvolor.y9.tenant.datasource.Y9TenantRoutingDataSource;

import org.hibernate.jpa.boot.spi.IntegratorProvider;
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
import org.springframework.jdbc.datasource.LazyConnectionDataSourceProxy;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;

/**
 * 公共库是 spring.datasource 的 DruidDataSource，公共实体（net.garvolor.y9public.entity）与 jdbcTemplate4Public 用它；
 * 租户实体（net.garvolor.entity）用按当前租户路由的数据源（每个租户自己的库，未设租户时用公共库）。
 * 两边各有自己的 EntityManagerFactory 和事务管理器，代码所用的 bean 名称指向它们
 */
@Configuration
public class Y9DataSourceConfiguration {

    /**
     * registerAlias(name, alias) makes the second name refer to the first bean:
     * jdbcTemplate4Public resolves to Spring Boot's jdbcTemplate, and rsTenantEntityManagerFactory
     * and rsTenantTransactionManager resolve to the tenant beans below. The method is static so
     * the processor runs before those beans are created, without instantiating this configuration.
     */
    @Bean
    public static BeanFactoryPostProcessor y9DataSourceAliases() {
        return beanFactory -> {
            beanFactory.registerAlias("jdbcTemplate", "jdbcTemplate4Public");
            beanFactory.registerAlias("entityManagerFactory", "rsTenantEntityManagerFactory");
            beanFactory.registerAlias("transactionManager", "rsTenantTransactionManager");
        };
    }

    /**
     * Merges spring.jpa.properties with the hibernate settings Spring Boot derives, such as
     * ddl-auto and the naming strategies, into the map handed to a factory.
     */
    private static Map<String, Object> hibernateProperties(JpaProperties jpaProperties,
        HibernateProperties hibernateProperties) {
        return hibernateProperties.determineHibernateProperties(jpaProperties.getProperties(), new HibernateSettings());
    }

    @Primary
    @Bean
    public LocalContainerEntityManagerFactoryBean entityManagerFactory(EntityManagerFactoryBuilder builder,
        DataSource dataSource, JpaProperties jpaProperties, HibernateProperties hibernateProperties,
        Y9TenantDataSourceLookup y9TenantDataSourceLookup) {
        Map<String, Object> properties = hibernateProperties(jpaProperties, hibernateProperties);
        // 租户库首次使用时按本持久化单元的映射建表
        properties.put("hibernate.integrator_provider",
            (IntegratorProvider)() -> Collections.singletonList(y9TenantDataSourceLookup));
        // 连接在第一条语句时才取：事务方法内才设置租户（setTenantId 后再查询）时，用的也是该租户的库
        DataSource tenantDataSource =
            new LazyConnectionDataSourceProxy(new Y9TenantRoutingDataSource(dataSource, y9TenantDataSourceLookup));
        // Only entities in net.garvolor.entity belong to the tenant unit; @Primary makes it the
        // factory injected wherever none is named.
        return builder.dataSource(tenantDataSource).packages("net.garvolor.entity").persistenceUnit("tenant")
            .properties(properties).build();
    }

    @Bean
    public LocalContainerEntityManagerFactoryBean rsPublicEntityManagerFactory(EntityManagerFactoryBuilder builder,
        DataSource dataSource, JpaProperties jpaProperties, HibernateProperties hibernateProperties) {
        // Uses the DataSource without routing, so public entities use the spring.datasource
        // database whatever tenant is set.
        return builder.dataSource(dataSource).packages("net.garvolor.y9public.entity").persistenceUnit("public")
            .properties(hibernateProperties(jpaProperties, hibernateProperties)).build();
    }

    @Primary
    @Bean
    public JpaTransactionManager transactionManager(@Qualifier("entityManagerFactory") EntityManagerFactory emf) {
        return new JpaTransactionManager(emf);
    }

    @Bean
    public JpaTransactionManager rsPublicTransactionManager(
        @Qualifier("rsPublicEntityManagerFactory") EntityManagerFactory emf) {
        return new JpaTransactionManager(emf);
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
