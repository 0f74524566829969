/*
 * Spring component that receives the application and servlet contexts at startup, passes both to
 * CmsContextUtil and keeps the servlet context so that get can map web-relative paths to
 * filesystem paths. get relies on setServletContext having already run.
 */
package net.garvolor.plugin.springmvc;

import javax.servlet.ServletContext;

import net.garvolor.util.cms.CmsContextUtil;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

@Component
public class ServletContextRealPathResolver implements RealPathResolver, ApplicationContextAware, ServletContextAware {

    private ServletContext context;

    @Override
    public String get(String path) {
        return context.getRealPath(path);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        CmsContextUtil.setApplicationContext(applicationContext);
    }

    @Override
    public void setServletContext(ServletContext servletContext) {
        this.context = servletContext;
        CmsContextUtil.setServletContext(servletContext);
    }

}
