package net.garvolor.y9.tenant.datasource;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import com.alibaba.druid.pool.DruidDataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 租户数据源：本程序只有一个 DruidDataSource，为 rs_common_tenant 中的每个租户服务
 */
@Component("y9TenantDataSourceLookup")
public class Y9TenantDataSourceLookup {

    @Autowired
    private DataSource dataSource;

    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * 租户 id → 数据源
     */
    public Map<String, DruidDataSource> getDataSources() {
        DruidDataSource druidDataSource = getDruidDataSource();
        List<String> tenantIds = jdbcTemplate4Public.queryForList("select id from rs_common_tenant", String.class);
        Map<String, DruidDataSource> dataSources = new LinkedHashMap<>();
        for (String tenantId : tenantIds) {
            dataSources.put(tenantId, druidDataSource);
        }
        return dataSources;
    }

    private DruidDataSource getDruidDataSource() {
        if (dataSource instanceof DruidDataSource) {
            return (DruidDataSource)dataSource;
        }
        try {
            return dataSource.unwrap(DruidDataSource.class);
        } catch (SQLException e) {
            throw new IllegalStateException("数据源不是 DruidDataSource", e);
        }
    }
}
