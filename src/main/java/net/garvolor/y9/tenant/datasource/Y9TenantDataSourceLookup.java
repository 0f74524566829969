/*
 * Supplies one Druid connection pool per tenant registered in rs_common_tenant, built on first
 * request and cached until the bean is destroyed. Before a pool is cached, Hibernate's
 * SchemaUpdate brings that tenant's tables in line with the mappings captured in integrate.
 * integrate therefore has to run before the first getDataSource call, because updateSchema reads
 * the metadata and dialect it stores. All cached pools are closed on shutdown.
 */
package net.garvolor.y9.tenant.datasource;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PreDestroy;
import javax.sql.DataSource;

import com.alibaba.druid.pool.DruidDataSource;

import org.hibernate.boot.Metadata;
import org.hibernate.boot.registry.StandardServiceRegistry;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.integrator.spi.Integrator;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;
import org.hibernate.tool.hbm2ddl.SchemaUpdate;
import org.hibernate.tool.schema.TargetType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.lookup.DataSourceLookup;
import org.springframework.jdbc.datasource.lookup.DataSourceLookupFailureException;
import org.springframework.stereotype.Component;

/**
 * 租户数据源：rs_common_tenant 中每个租户一个 DruidDataSource（一个 H2 库，URL 取自 y9.tenant.datasource.url，
 * 其中的 {tenantId} 换成租户 id），首次使用时建立，并按租户持久化单元的映射更新表结构（Hibernate SchemaUpdate）
 */
@Component("y9TenantDataSourceLookup")
public class Y9TenantDataSourceLookup implements DataSourceLookup, Integrator {

    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    @Value("${y9.tenant.datasource.url}")
    private String url;

    @Value("${spring.datasource.driver-class-name}")
    private String driverClassName;

    @Value("${spring.datasource.username}")
    private String username;

    @Value("${spring.datasource.password:}")
    private String password;

    /**
     * Cache of built pools keyed by tenant id; the concurrent map lets getDataSource read it
     * without a lock, while creation is serialized on this object.
     */
    private final Map<String, DruidDataSource> dataSources = new ConcurrentHashMap<>();

    /** 租户持久化单元的映射与方言，由其 EntityManagerFactory 启动时交来 */
    private Metadata tenantMetadata;

    private String dialect;

    /**
     * 租户 id → 数据源
     */
    public Map<String, DruidDataSource> getDataSources() {
        // Queries the tenant table on every call and returns a fresh map in query order, building
        // any missing pool on the way, so a call can trigger schema updates for tenants not yet
        // used.
        List<String> tenantIds = jdbcTemplate4Public.queryForList("select id from rs_common_tenant", String.class);
        Map<String, DruidDataSource> map = new LinkedHashMap<>();
        for (String tenantId : tenantIds) {
            map.put(tenantId, getDataSource(tenantId));
        }
        return map;
    }

    @Override
    public DruidDataSource getDataSource(String tenantId) {
        // Fast path: an already built pool is returned without locking and without touching the
        // database.
        DruidDataSource dataSource = dataSources.get(tenantId);
        if (dataSource != null) {
            return dataSource;
        }
        synchronized (this) {
            // Re-checked under the lock; otherwise two threads missing the cache at the same
            // moment would both build a pool and run the schema update for the same tenant.
            dataSource = dataSources.get(tenantId);
            if (dataSource == null) {
                Integer count = jdbcTemplate4Public.queryForObject("select count(*) from rs_common_tenant where id = ?",
                    Integer.class, tenantId);
                // An unregistered id throws DataSourceLookupFailureException and nothing is
                // cached, so the same id succeeds once it has been registered.
                if (count == null || count == 0) {
                    throw new DataSourceLookupFailureException("租户未注册：" + tenantId);
                }
                dataSource = new DruidDataSource();
                dataSource.setDriverClassName(driverClassName);
                // Every occurrence of {tenantId} is replaced, e.g. a template ending in
                // /{tenantId} gives a URL ending in /t1 for tenant t1.
                dataSource.setUrl(url.replace("{tenantId}", tenantId));
                dataSource.setUsername(username);
                dataSource.setPassword(password);
                // The schema is updated before the pool goes into the map, so other threads never
                // get a pool whose tables are still pending; if the update throws, nothing is
                // cached and the next call retries.
                updateSchema(dataSource);
                dataSources.put(tenantId, dataSource);
            }
            return dataSource;
        }
    }

    private void updateSchema(DataSource dataSource) {
        // A short-lived service registry bound to this pool and to the dialect captured in
        // integrate; the finally block destroys it even when the update fails.
        StandardServiceRegistry registry = new StandardServiceRegistryBuilder()
            .applySetting(AvailableSettings.DATASOURCE, dataSource).applySetting(AvailableSettings.DIALECT, dialect).build();
        try {
            // TargetType.DATABASE applies the generated DDL directly to the database, without
            // writing any script.
            new SchemaUpdate().execute(EnumSet.of(TargetType.DATABASE), tenantMetadata, registry);
        } finally {
            StandardServiceRegistryBuilder.destroy(registry);
        }
    }

    @Override
    public void integrate(Metadata metadata, SessionFactoryImplementor sessionFactory,
        SessionFactoryServiceRegistry serviceRegistry) {
        // Called by Hibernate while it builds a session factory that has this integrator; the
        // metadata and dialect class name are kept for later schema updates, and a later call
        // replaces them.
        this.tenantMetadata = metadata;
        this.dialect = sessionFactory.getJdbcServices().getDialect().getClass().getName();
    }

    @Override
    public void disintegrate(SessionFactoryImplementor sessionFactory, SessionFactoryServiceRegistry serviceRegistry) {}

    @PreDestroy
    public void close() {
        // Closes only the pools built so far; tenants that were never requested have none.
        dataSources.values().forEach(DruidDataSource::close);
    }
}
