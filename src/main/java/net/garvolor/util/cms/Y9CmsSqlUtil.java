package net.garvolor.util.cms;

import java.util.List;

import net.garvolor.y9.Y9Context;

import org.springframework.jdbc.core.JdbcTemplate;

/** Look-ups in the platform's public tables. */
public class Y9CmsSqlUtil {

    /**
     * The bean is looked up by name on every call.
     */
    private static JdbcTemplate jdbc() {
        return (JdbcTemplate) Y9Context.getBean("jdbcTemplate4Public");
    }

    /** The id of the system with the given name, or null. */
    public static String getSystemIdByName(String name) {
        // If several systems share the name, the first row returned wins, and the query fixes no
        // order.
        List<String> ids = jdbc().queryForList("select ID from rs_common_system where SystemName=?", String.class, name);
        return ids.isEmpty() ? null : ids.get(0);
    }

    /** The ids of the tenants that use the system. */
    public static List<String> getTenantIdBySystemId(String systemId) {
        // Gives an empty list when no tenant uses the system.
        return jdbc().queryForList("select tenantId from rs_common_tenant_system where systemId=?", String.class, systemId);
    }
}
