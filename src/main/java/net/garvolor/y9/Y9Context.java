/*
 * Gives static code access to the Spring application context. Spring calls setApplicationContext
 * when it creates this component, and every static method then works through the stored context. A
 * call made before that finds the field null and throws NullPointerException.
 */
package net.garvolor.y9;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.stereotype.Component;

/**
 * 静态访问 Spring 上下文
 */
@Component
public class Y9Context implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        // A static field written by an instance method: whichever context was passed last is the
        // one all callers see.
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }

    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }

    public static String getProperty(String key) {
        return applicationContext.getEnvironment().getProperty(key);
    }

    /**
     * 本系统的名称（设置 systemName，未设时为 spring.application.name）
     */
    public static String getSystemName() {
        String systemName = getProperty("systemName");
        // A blank systemName (null, empty or only spaces) falls through to
        // spring.application.name, which may itself be null.
        return StringUtils.isNotBlank(systemName) ? systemName : getProperty("spring.application.name");
    }

    /**
     * 单点登录的退出地址（y9.feature.sso.logoutUrl）
     */
    public static String getLogoutUrl() {
        return getProperty("y9.feature.sso.logoutUrl");
    }

    public static void publishEvent(ApplicationEvent event) {
        applicationContext.publishEvent(event);
    }

    public static String getIpAddr(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.isNotBlank(ip)) {
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        return StringUtils.isNotBlank(ip) ? ip : request.getRemoteAddr();
    }
}
