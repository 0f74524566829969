/*
 * Holds the content system's application and servlet contexts in static fields, set through
 * setters and read from code that has no injection.
 */
package net.garvolor.util.cms;

import javax.servlet.ServletContext;

import net.garvolor.y9.Y9Context;

import org.springframework.context.ApplicationContext;

/** The application and servlet contexts of the content system. */
public class CmsContextUtil {

    /**
     * Null until setApplicationContext runs, so getBean fails before that call.
     */
    private static ApplicationContext applicationContext;

    private static ServletContext servletContext;

    public static void setApplicationContext(ApplicationContext ctx) {
        applicationContext = ctx;
    }

    public static void setServletContext(ServletContext ctx) {
        servletContext = ctx;
    }

    public static ServletContext getServletContext() {
        return servletContext;
    }

    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }

    /**
     * Reads the name from Y9Context, not from the context held here.
     */
    public static String getSystemName() {
        return Y9Context.getSystemName();
    }
}
