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

    public Feature getFeature() {
        return feature;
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
}
