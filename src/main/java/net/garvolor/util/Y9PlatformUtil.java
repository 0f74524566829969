/*
 * Runs plain SQL on the platform's public tables through the jdbcTemplate4Public bean.
 * Single-record lookups take the first row of the result and give null when there is none. Lookups
 * by name give lists of ids, which are empty when nothing matches.
 */
package net.garvolor.util;

import java.util.List;
import java.util.Map;

import net.garvolor.y9.Y9Context;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 读取平台公共表：租户 rs_common_tenant、系统 rs_common_system、租户系统 rs_common_tenant_system、
 * 租户管理员 rs_common_tenant_person（经 jdbcTemplate4Public）
 */
public class Y9PlatformUtil {

    private Y9PlatformUtil() {}

    private static JdbcTemplate jdbcTemplate() {
        // Looked up by bean name on every call, so the static helpers need no injected state.
        return (JdbcTemplate)Y9Context.getBean("jdbcTemplate4Public");
    }

    private static Map<String, Object> first(List<Map<String, Object>> list) {
        // Only the first row counts; any further matching rows are ignored.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 所有系统（应用程序代码）：ID、SystemName、SystemCname
     */
    public static List<Map<String, Object>> getProductCode() {
        return jdbcTemplate().queryForList("select ID, SystemName, SystemCname from rs_common_system order by SystemName");
    }

    /**
     * 租户（id、name、loginName、tenantType），没有返回 null
     */
    public static Map<String, Object> getTenantById(String tenantId) {
        return first(jdbcTemplate().queryForList("select * from rs_common_tenant where id = ?", tenantId));
    }

    /**
     * 名称为 name 的租户 id
     */
    public static List<String> getTenantByName(String name) {
        // Several tenants can share a name, so every matching id comes back.
        return jdbcTemplate().queryForList("select id from rs_common_tenant where name = ?", String.class, name);
    }

    /**
     * 登录名为 loginName 的租户 id
     */
    public static List<String> getTenantByLoginName(String loginName) {
        return jdbcTemplate().queryForList("select id from rs_common_tenant where loginName = ?", String.class,
            loginName);
    }

    /**
     * 人员在租户中的管理员记录，没有返回 null
     */
    public static Map<String, Object> getTenantPerson(String tenantId, String personId) {
        return first(jdbcTemplate().queryForList(
            "select * from rs_common_tenant_person where tenantID = ? and personID = ?", tenantId, personId));
    }

    public static void deleteTenantPerson(String id) {
        // Deletes by the record's own id, not by tenant or person; when nothing matches, nothing
        // changes.
        jdbcTemplate().update("delete from rs_common_tenant_person where id = ?", id);
    }

    /**
     * 系统（ID、SystemName、SystemCname），没有返回 null
     */
    public static Map<String, Object> getSystemById(String systemId) {
        return first(jdbcTemplate().queryForList("select * from rs_common_system where ID = ?", systemId));
    }

    /**
     * 系统名称（SystemName），没有返回 null
     */
    public static Map<String, Object> getSystemNameById(String systemId) {
        // The map holds only the SystemName column.
        return first(jdbcTemplate().queryForList("select SystemName from rs_common_system where ID = ?", systemId));
    }

    /**
     * 名称为 systemName 的系统 id，没有返回 null
     */
    public static String getSystemIdByName(String systemName) {
        List<String> ids =
            jdbcTemplate().queryForList("select ID from rs_common_system where SystemName = ?", String.class, systemName);
        // Takes the first id when several systems share the name.
        return ids.isEmpty() ? null : ids.get(0);
    }

    /**
     * 租户开通的系统 id
     */
    public static List<String> getSystemIdByTenantId(String tenantId) {
        // One id per enabled system, or an empty list when the tenant has none.
        return jdbcTemplate().queryForList("select systemID from rs_common_tenant_system where tenantID = ?",
            String.class, tenantId);
    }

    /**
     * 租户系统记录（ID、tenantID、systemID），没有返回 null
     */
    public static Map<String, Object> getTenantSystemIdById(String systemId, String tenantId) {
        return first(jdbcTemplate().queryForList(
            "select * from rs_common_tenant_system where systemID = ? and tenantID = ?", systemId, tenantId));
    }
}
