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

    private Feature feature = new Feature();

    private Common common = new Common();

    public Feature getFeature() {
        return feature;
    }

    public Common getCommon() {
        return common;
    }

    public static class Feature {
        private Security security = new Security();

        public Security getSecurity() {
            return security;
        }
    }

    public static class Security {
        private Token token = new Token();

        public Token getToken() {
            return token;
        }
    }

    public static class Token {
        private boolean enabled;
        private List<String> urlPatterns = new ArrayList<>();
        private List<String> excludeUrlPatterns = new ArrayList<>();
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

        public Boolean getIdEnabled() {
            return idEnabled;
        }

        public void setIdEnabled(Boolean idEnabled) {
            this.idEnabled = idEnabled;
        }

        public String getOrgBaseURL() {
            return orgBaseURL;
        }

        public void setOrgBaseURL(String orgBaseURL) {
            this.orgBaseURL = orgBaseURL;
        }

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
    }
}
