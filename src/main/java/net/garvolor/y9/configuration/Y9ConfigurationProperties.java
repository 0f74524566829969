/*
 * Binds every property under the y9 prefix into a tree of plain objects. Spring Boot fills this
 * component from the environment: it walks the getters into the nested App, Feature and Common
 * objects and calls setters on the leaf values. Each nested object is created by a field
 * initialiser, so every getter chain returns a non-null object even when no y9 property is set.
 * Leaves that are not set keep their Java default or the initial value shown here.
 */
package net.garvolor.y9.configuration;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * y9 开头的配置
 */
@Component
@ConfigurationProperties(prefix = "y9")
public class Y9ConfigurationProperties {

    /**
     * Feature, Common and App have getters but no setters. Their bound values therefore go into
     * the instances created by these initialisers, and the objects themselves are never swapped.
     */
    private Feature feature = new Feature();

    private Common common = new Common();

    public Feature getFeature() {
        return feature;
    }

    public Common getCommon() {
        return common;
    }

    /**
     * App holds the four groups y9.app.portal, y9.app.platform, y9.app.sms and y9.app.cms, each in
     * its own eagerly created object.
     */
    private App app = new App();

    public App getApp() {
        return app;
    }

    /**
     * y9.app.* 设置（门户 portal、平台 platform）
     */
    public static class App {
        private Portal portal = new Portal();
        private Platform platform = new Platform();

        public Portal getPortal() {
            return portal;
        }

        public Platform getPlatform() {
            return platform;
        }

        /**
         * Sms uses a primitive boolean, so y9.app.sms.enable reads false when the property is
         * absent.
         */
        private Sms sms = new Sms();

        public Sms getSms() {
            return sms;
        }

        /**
         * Bound from y9.app.cms; see the Cms class for the defaults of its fields.
         */
        private Cms cms = new Cms();

        public Cms getCms() {
            return cms;
        }
    }

    /**
     * y9.app.sms.*
     */
    public static class Sms {
        /** 是否启用短信 */
        private boolean enable;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    /**
     * y9.app.portal.*
     */
    public static class Portal {
        /** 门户的系统名 */
        private String systemName;
        /** 个人图标中不显示的系统名 */
        private String ignoreSystemName;

        /**
         * Both Portal values stay null when y9.app.portal does not set them, so callers need a
         * null check.
         */
        public String getSystemName() {
            return systemName;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }

        public String getIgnoreSystemName() {
            return ignoreSystemName;
        }

        public void setIgnoreSystemName(String ignoreSystemName) {
            this.ignoreSystemName = ignoreSystemName;
        }
    }

    /**
     * y9.app.platform.*
     */
    public static class Platform {
        /** 平台的系统名 */
        private String systemName;

        /**
         * Stays null when y9.app.platform.systemName is absent.
         */
        public String getSystemName() {
            return systemName;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }
    }

    /**
     * Holds y9.feature.security and y9.feature.sso. The single sign-on logout address is not bound
     * here: Y9Context reads y9.feature.sso.logoutUrl straight from the environment.
     */
    public static class Feature {
        private Security security = new Security();

        private Sso sso = new Sso();

        public Sso getSso() {
            return sso;
        }

        public Security getSecurity() {
            return security;
        }
    }

    public static class Security {
        /**
         * Only the token group under y9.feature.security is bound; other keys under that prefix
         * have no field to land in.
         */
        private Token token = new Token();

        public Token getToken() {
            return token;
        }
    }

    /**
     * Settings under y9.feature.security.token. By default it is disabled, both pattern lists are
     * empty and expire is 3600; the unit is left to the code that reads it.
     */
    public static class Token {
        private boolean enabled;
        private List<String> urlPatterns = new ArrayList<>();
        private List<String> excludeUrlPatterns = new ArrayList<>();
        /**
         * A primitive long, so an absent y9.feature.security.token.expire keeps 3600 rather than
         * 0.
         */
        private long expire = 3600;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public List<String> getUrlPatterns() {
            return urlPatterns;
        }

        public void setUrlPatterns(List<String> urlPatterns) {
            this.urlPatterns = urlPatterns;
        }

        public List<String> getExcludeUrlPatterns() {
            return excludeUrlPatterns;
        }

        public void setExcludeUrlPatterns(List<String> excludeUrlPatterns) {
            this.excludeUrlPatterns = excludeUrlPatterns;
        }

        public long getExpire() {
            return expire;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }
    }

    /**
     * y9.common.* 设置
     */
    public static class Common {
        /** 首页和门户的地址（内容管理） */
        private String homeBaseURL;
        private String portalBaseURL;

        /**
         * Both base addresses stay null until y9.common sets them, so code that joins them to a
         * path must handle null.
         */
        public String getHomeBaseURL() {
            return homeBaseURL;
        }

        public void setHomeBaseURL(String homeBaseURL) {
            this.homeBaseURL = homeBaseURL;
        }

        public String getPortalBaseURL() {
            return portalBaseURL;
        }

        public void setPortalBaseURL(String portalBaseURL) {
            this.portalBaseURL = portalBaseURL;
        }

        /** 新建人员的默认密码 */
        private String defaultPassword;
        /** 表单中是否可以填写 id */
        private Boolean idEnabled;
        /** 组织机构服务的地址 */
        private String orgBaseURL;
        /** 系统资源列表的根资源 id */
        private String topResourceId4SystemList;
        /** 租户资源列表的根资源 id */
        private String topResourceId4TenantList;
        /** 系统角色列表的根角色节点 id */
        private String topRoleNodeId4SystemList;
        /** 租户角色列表的根角色节点 id */
        private String topRoleNodeId4TenantList;

        public String getDefaultPassword() {
            return defaultPassword;
        }

        public void setDefaultPassword(String defaultPassword) {
            this.defaultPassword = defaultPassword;
        }

        /**
         * Returns the Boolean exactly as bound: null when y9.common.idEnabled is not set. Unboxing
         * it to boolean without a null check throws NullPointerException.
         */
        public Boolean getIdEnabled() {
            return idEnabled;
        }

        public void setIdEnabled(Boolean idEnabled) {
            this.idEnabled = idEnabled;
        }

        /**
         * Stays null when y9.common.orgBaseURL is absent.
         */
        public String getOrgBaseURL() {
            return orgBaseURL;
        }

        public void setOrgBaseURL(String orgBaseURL) {
            this.orgBaseURL = orgBaseURL;
        }

        /**
         * The four root ids below have no default; each is null unless its y9.common key is set.
         */
        public String getTopResourceId4SystemList() {
            return topResourceId4SystemList;
        }

        public void setTopResourceId4SystemList(String topResourceId4SystemList) {
            this.topResourceId4SystemList = topResourceId4SystemList;
        }

        public String getTopResourceId4TenantList() {
            return topResourceId4TenantList;
        }

        public void setTopResourceId4TenantList(String topResourceId4TenantList) {
            this.topResourceId4TenantList = topResourceId4TenantList;
        }

        public String getTopRoleNodeId4SystemList() {
            return topRoleNodeId4SystemList;
        }

        public void setTopRoleNodeId4SystemList(String topRoleNodeId4SystemList) {
            this.topRoleNodeId4SystemList = topRoleNodeId4SystemList;
        }

        public String getTopRoleNodeId4TenantList() {
            return topRoleNodeId4TenantList;
        }

        public void setTopRoleNodeId4TenantList(String topRoleNodeId4TenantList) {
            this.topRoleNodeId4TenantList = topRoleNodeId4TenantList;
        }

        /** 短信、邮件待办链接的基础地址 */
        private String smsBaseURL;

        /**
         * Stays null when y9.common.smsBaseURL is absent.
         */
        public String getSmsBaseURL() {
            return smsBaseURL;
        }

        public void setSmsBaseURL(String smsBaseURL) {
            this.smsBaseURL = smsBaseURL;
        }

        /** 租户 PC 端应用资源的根资源 id */
        private String tenantPcResourceId;
        /** 租户移动端应用资源的根资源 id */
        private String tenantMobileResourceId;

        /**
         * The PC and mobile root ids are bound separately, and setting one does not fill the
         * other.
         */
        public String getTenantPcResourceId() {
            return tenantPcResourceId;
        }

        public void setTenantPcResourceId(String tenantPcResourceId) {
            this.tenantPcResourceId = tenantPcResourceId;
        }

        public String getTenantMobileResourceId() {
            return tenantMobileResourceId;
        }

        public void setTenantMobileResourceId(String tenantMobileResourceId) {
            this.tenantMobileResourceId = tenantMobileResourceId;
        }
    }

    /**
     * y9.app.cms.*（内容管理）
     */
    public static class Cms {
        /**
         * Boxed, but it starts at false, so reading it when y9.app.cms.dataCenterSwitch is absent
         * gives false rather than null.
         */
        private Boolean dataCenterSwitch = false;
        /**
         * These five strings have no default and stay null when y9.app.cms does not set them.
         */
        private String sqdtUrl;
        private String tzggUrl;
        private String zwdtUrl;
        private String tenantId;
        private String userId;

        public Boolean getDataCenterSwitch() {
            return dataCenterSwitch;
        }

        public void setDataCenterSwitch(Boolean dataCenterSwitch) {
            this.dataCenterSwitch = dataCenterSwitch;
        }

        public String getSqdtUrl() {
            return sqdtUrl;
        }

        public void setSqdtUrl(String sqdtUrl) {
            this.sqdtUrl = sqdtUrl;
        }

        public String getTzggUrl() {
            return tzggUrl;
        }

        public void setTzggUrl(String tzggUrl) {
            this.tzggUrl = tzggUrl;
        }

        public String getZwdtUrl() {
            return zwdtUrl;
        }

        public void setZwdtUrl(String zwdtUrl) {
            this.zwdtUrl = zwdtUrl;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * y9.feature.sso.*
     */
    public static class Sso {
        /**
         * Bound from y9.feature.sso.serverName; it stays null when absent.
         */
        private String serverName;

        public String getServerName() {
            return serverName;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }
    }
}
