/*
 * Routes each connection request to the current thread's tenant pool, obtained from
 * Y9TenantDataSourceLookup, or to the default data source when the thread has no tenant id.
 */
package net.garvolor.y9.tenant.datasource;

import java.util.HashMap;

import javax.sql.DataSource;

import net.garvolor.y9.Y9ThreadLocalHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 租户实体的数据源：按当前线程的租户（Y9ThreadLocalHolder.getTenantId()）取该租户自己的库，未设租户时用默认库
 */
public class Y9TenantRoutingDataSource extends AbstractRoutingDataSource {

    private final Y9TenantDataSourceLookup y9TenantDataSourceLookup;

    public Y9TenantRoutingDataSource(DataSource defaultDataSource, Y9TenantDataSourceLookup y9TenantDataSourceLookup) {
        this.y9TenantDataSourceLookup = y9TenantDataSourceLookup;
        // An empty target map is set because afterPropertiesSet rejects a null one; tenant pools
        // come from the lookup instead.
        setTargetDataSources(new HashMap<>());
        setDefaultTargetDataSource(defaultDataSource);
        // Called directly because this object is built in code; it resolves the default data
        // source that determineTargetDataSource falls back to.
        afterPropertiesSet();
    }

    @Override
    protected Object determineCurrentLookupKey() {
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        // A null, empty or whitespace-only id counts as no tenant.
        return StringUtils.isBlank(tenantId) ? null : tenantId;
    }

    /**
     * 租户在运行中注册，其数据源在首次使用时由 Y9TenantDataSourceLookup 建立
     */
    @Override
    protected DataSource determineTargetDataSource() {
        Object tenantId = determineCurrentLookupKey();
        return tenantId == null ? getResolvedDefaultDataSource() : y9TenantDataSourceLookup.getDataSource((String)tenantId);
    }
}
