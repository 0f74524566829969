/*
 * Static helpers answering permission questions about the current user, whose person, tenant and
 * position come from Y9ThreadLocalHolder. Manager status combines a query on
 * rs_common_tenant_person with a platform lookup through the Y9PlatformMotanReferer bean. Role,
 * resource and permission checks go only through that bean. Most of the boolean checks turn
 * exceptions from platform calls into false. The channel service and JDBC template are fetched
 * from Y9Context on first use and kept in static fields.
 */
package net.garvolor.util.cms;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.model.App;
import net.garvolor.model.Resource;
import net.garvolor.model.datacenter.CmsInfo;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.util.Y9CommonApiUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * CMS权限认证辅助类
 *
 */
public class RisePermissionUtil {

    /**
     * 日志
     */
    private static final Logger logger = LoggerFactory.getLogger(RisePermissionUtil.class);

    /**
     * Bound lazily by getAccessChannels and reused by later calls.
     */
    private static ChannelService channelService;

    /**
     * Bound lazily to the jdbcTemplate4Public bean in getTenantPerson.
     */
    private static JdbcTemplate jdbcTemplate;

    /**
     * 是否系统管理员角色(超级管理员或租户管理员),如果是返回true，否则返回false
     */
    public static boolean isSystemAdmin() {
        // 租户管理员认证
        if (isManager()) {
            return true;
        }
        // 其他角色判断
        if (hasRole("超级管理员")) {
            return true;
        }
        return false;
    }

    /**
     * 是否系统发布者（超级管理员、信息发布管理角色等），如果是返回true，否则返回false
     */
    public static boolean isPublisher() {
        // Checks stop at the first grant: a tenant manager returns true with no role lookup,
        // otherwise up to two hasRole calls run.
        if (isManager()) {
            return true;
        }
        if (hasRole("超级管理员")) {
            return true;
        }
        if (hasRole("信息发布管理角色")) {
            return true;
        }
        return false;
    }

    /**
     * 是否领导批示角色
     */
    public static boolean isLeader() {
        if (isManager()) {
            return true;
        }
        if (hasRole("领导批示角色")) {
            return true;
        }
        return false;
    }

    /**
     * 租户管理员认证
     */

    public static boolean isManager() {
        // getPerson() is dereferenced directly, so the current thread must hold a person in
        // Y9ThreadLocalHolder.
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        Map<String, Object> person = RisePermissionUtil.getTenantPerson(tenantId, personId);
        // A row in the local tenant-person table is enough. The platform is only asked when no row
        // exists.
        if (null != person) {
            return true;
        }
        try {
            return ((Y9PlatformMotanReferer)Y9Context.getBean(Y9PlatformMotanReferer.class))
                .getTenantPersonManager().isTenantPerson(tenantId, personId);
        } catch (Exception e) {
            // Any failure of the platform lookup counts as not a manager, so an unreachable
            // platform denies rather than grants.
            return false;
        }
    }

    /**
     * 获取租户管理员认证实体
     *
     * @param tenantId 租户Id
     * @param personId 人员Id
     * @return Map<String, Object>
     */
    public static Map<String, Object> getTenantPerson(String tenantId, String personId) {
        if (jdbcTemplate == null) {
            jdbcTemplate = (JdbcTemplate)Y9Context.getBean("jdbcTemplate4Public");
        }
        // Only the first matching row is returned. With no row the method returns null, which
        // isManager treats as a reason to ask the platform.
        List<Map<String, Object>> tenantMap = jdbcTemplate.queryForList(
            "select * from rs_common_tenant_person tp where tp.personID=? and tp.tenantID=?",
            new Object[] {personId, tenantId});
        if (tenantMap.size() > 0) {
            Map<String, Object> tenant = tenantMap.get(0);
            return tenant;
        }
        return null;
    }

    /**
     * 判断当前用户是否拥有roleName指定的角色
     *
     * @param roleName 角色名
     * @return true为有这个角色 false为没有这个角色
     */
    public static boolean hasRole(String roleName) {
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        // Roles are checked within the scope of this system's name as the platform code.
        String platCode = CmsContextUtil.getSystemName();
        try {
            Boolean hasRole = ((Y9PlatformMotanReferer)Y9Context.getBean(Y9PlatformMotanReferer.class))
                .getRoleManager().hasRole(tenantId, platCode, "", roleName, personId);
            // A null answer counts as no role, which also avoids unboxing null on return.
            if (null == hasRole) {
                return false;
            }
            return hasRole;
        } catch (Exception e) {
            // Exceptions are printed and treated as not having the role.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取当前用户所拥有的栏目权限
     */
    public static List<Channel> getAccessChannels() {
        if (null == channelService) {
            channelService = (ChannelService)Y9Context.getBean(ChannelService.class);
        }
        List<Channel> list = new ArrayList<>();
        // Accessible apps are fetched under the code "ADMIN". Each app is matched to a channel by
        // its name and its id used as customID, and apps without a matching channel are skipped.
        List<App> acssApp =
            ((Y9PlatformMotanReferer)Y9Context.getBean(Y9PlatformMotanReferer.class)).getAppManager()
                .getAccessAppList(Y9ThreadLocalHolder.getTenantId(), Y9ThreadLocalHolder.getPerson().getId(),
                    "admin".toUpperCase());
        if (acssApp == null) {
            // Returns null, not an empty list, when the platform gives no app list, so callers
            // must handle both.
            return null;
        }
        for (App app : acssApp) {
            Channel chanal = channelService.findByNameAndCustomID(app.getName(), app.getId());
            if (null != chanal) {
                list.add(chanal);
            }
        }
        return list;
    }

    /**
     * 栏目的权限认证
     */
    public static boolean checkHasPermission(String customID, String platCode) {
        if (StringUtils.isBlank(customID)) {// 栏目的customID为空，直接返回true
            return true;
        }
        // Tenant managers are granted every channel without a resource lookup.
        if (isManager()) {
            return true;
        }
        boolean hasPermission = false;
        try {
            Resource re =
                ((Y9PlatformMotanReferer)Y9Context.getBean(Y9PlatformMotanReferer.class)).getResourceManager()
                    .findByCustomIDAndParentId(customID, Y9ThreadLocalHolder.getTenantId());
            // The channel's customID is resolved to a platform resource under the current tenant,
            // and a missing resource means no permission.
            if (re == null) {
                return false;
            }
            // Permission is checked for the current position rather than the person, against the
            // resource id and platCode.
            hasPermission = ((Y9PlatformMotanReferer)Y9Context.getBean(Y9PlatformMotanReferer.class))
                .getAccessControlService().hasPermission(Y9ThreadLocalHolder.getTenantId(),
                    Y9ThreadLocalHolder.getPositionId(), re.getId(), platCode);

            return hasPermission;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存内容管理系统的发布信息至数据中心
     * 
     */
    public static void saveCmsInfo(String id, String appCNName, String title, String zy, String text, String from,
        Date createDate, String textUrl, String tenantId) {
        CmsInfo cmsInfo = new CmsInfo();
        // systemCNName is fixed and systemName comes from Y9Context, while every other field is
        // passed through from the arguments.
        cmsInfo =
            CmsInfo.builder().id(id).systemName(Y9Context.getSystemName()).systemCNName("内容管理系统").zy(zy).appCNName(appCNName)
                .from(from).createDate(createDate).tenantId(tenantId).text(text).title(title).textUrl(textUrl).build();
        // The boolean result is only logged, so a false return does not raise or reach the caller.
        boolean b = Y9CommonApiUtil.getCmsInfoManagger().saveCmsInfo(tenantId, Y9ThreadLocalHolder.getPerson().getId(), cmsInfo);
        logger.info("保存文章至数据中心，返回结果为----》{}", b);
    }
}
