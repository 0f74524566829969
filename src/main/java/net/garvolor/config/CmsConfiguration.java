/*
 * Adapts the content part's controllers and templates to this application. Controller classes in
 * CMS_CONTROLLERS, matched by isCms through their superclass chain, get the /cms path prefix, and
 * an interceptor rewrites their redirects and relative view names to match; a FreeMarker resolver
 * serves *.html views. On the first context refresh init adds the WEB-INF folder as a template
 * source and registers the shared template methods, and once the application is ready
 * installDefaultSite copies the default templates and ensures the first site. The advisor, JAX-RS
 * server and binding advice are independent beans.
 */
package net.garvolor.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import freemarker.cache.FileTemplateLoader;
import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;

import net.garvolor.controller.tag.CommentTagModel;
import net.garvolor.plugin.springmvc.BindingInitializer;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.service.sysmgr.impl.SiteServiceImpl;
import net.garvolor.tenant.annotation.IsManager;
import net.garvolor.tenant.aop.RisePermissionManagerAdvice;
import net.garvolor.util.cms.CmsPaths;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.Y9SiteThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.apache.cxf.Bus;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.springframework.aop.Advisor;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.annotation.AnnotationMatchingPointcut;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.EventListener;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;
import org.springframework.web.servlet.view.freemarker.FreeMarkerViewResolver;

/**
 * Wiring of the content management part (006, 007, 012): its controllers answer under the path prefix /cms; site
 * templates (*.html views) come from the web root's WEB-INF folder (y9.app.cms.webRoot); the comment tag is the
 * FreeMarker directive cms_comment_list; @IsManager is enforced by RisePermissionManagerAdvice; dates bind through
 * BindingInitializer; api.channel.ChannelManager is served over JAX-RS (CXF) under cxf.path; a first start creates
 * site 1 with the default template set, and a model.
 */
@Configuration
@org.springframework.context.annotation.Import(y9.client.platform.org.PersonApiClient.class)
public class CmsConfiguration implements WebMvcConfigurer {

    /** Path prefix of the content part's controllers. */
    public static final String PREFIX = "/cms";

    /** The controllers of the content part (006, 007, 012). */
    public static final Set<String> CMS_CONTROLLERS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
        "net.garvolor.controller.admin.ArticleController", "net.garvolor.controller.admin.ArticleTypeController",
        "net.garvolor.controller.admin.ChannelController", "net.garvolor.controller.admin.CommentAdminController",
        "net.garvolor.controller.admin.CustomizedController", "net.garvolor.controller.admin.KeywordController",
        "net.garvolor.controller.admin.LinksController", "net.garvolor.controller.admin.LinksTypeController",
        "net.garvolor.controller.admin.MainController", "net.garvolor.controller.admin.ModelController",
        "net.garvolor.controller.admin.ModelFieldController", "net.garvolor.controller.admin.SensitivityController",
        "net.garvolor.controller.admin.SiteController", "net.garvolor.controller.admin.SysConfigController",
        "net.garvolor.controller.admin.TlpResourceController", "net.garvolor.controller.admin.TplMgrController",
        "net.garvolor.controller.admin.UploadFileController", "net.garvolor.controller.portal.ChannelPortalController",
        "net.garvolor.controller.portal.DocController", "net.garvolor.controller.admin.mobile.MobileChannelAct",
        "net.garvolor.controller.admin.mobile.MobileArticleAct", "net.garvolor.controller.noauth.SyncChannel",
        "net.garvolor.controller.noauth.SyncCmsInfoController")));

    /**
     * These four collaborators are injected as lazy proxies resolved on first use, so creating
     * this early MVC configuration does not force their creation; they are first used in init and
     * installDefaultSite.
     */
    @Autowired
    @org.springframework.context.annotation.Lazy
    private FreeMarkerConfigurer freeMarkerConfigurer;

    @Autowired
    @org.springframework.context.annotation.Lazy
    private CommentTagModel commentTagModel;

    @Autowired
    @org.springframework.context.annotation.Lazy
    private SiteService siteService;

    @Autowired
    @org.springframework.context.annotation.Lazy
    private net.garvolor.service.datacenter.ArticleService articleService;

    /**
     * Set once by init under its lock; a later ContextRefreshedEvent (for example from a child
     * context) then returns at once, so the template loader is wrapped and the shared methods
     * registered a single time.
     */
    private boolean initialized;

    /**
     * Walks the class and its superclasses, so a CGLIB subclass proxy such as
     * ArticleController$$EnhancerBySpringCGLIB, whose own name is not listed, still matches
     * through its parent; after Object the superclass is null and the loop ends with false.
     */
    private static boolean isCms(Class<?> type) {
        Class<?> c = type;
        while (c != null) {
            if (CMS_CONTROLLERS.contains(c.getName())) {
                return true;
            }
            c = c.getSuperclass();
        }
        return false;
    }

    @Override
    public void configurePathMatch(PathMatchConfigurer configurer) {
        // Every handler whose type passes isCms gets each of its mappings prefixed: a method
        // mapped to /admin/x answers at /cms/admin/x.
        configurer.addPathPrefix(PREFIX, CmsConfiguration::isCms);
    }

    /**
     * Redirects the content controllers give to their own /admin pages stay under the prefix; their views named
     * relative to the admin views' folder ("../error/403") are the templates' own ("error/403"). The site a handler
     * put in Y9SiteThreadLocalHolder is cleared when the request ends, so the thread's next request uses its own.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HandlerInterceptor() {
            @Override
            public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
                ModelAndView mv) {
                // postHandle runs only when the handler returned normally, and mv is null for
                // body-writing handlers. Example: redirect:/admin/site/list becomes
                // redirect:/cms/admin/site/list.
                if (mv != null && handler instanceof HandlerMethod && isCms(((HandlerMethod) handler).getBeanType())
                    && mv.getViewName() != null && mv.getViewName().startsWith("redirect:/admin/")) {
                    mv.setViewName("redirect:" + PREFIX + mv.getViewName().substring("redirect:".length()));
                }
                // Only one leading ../ is removed: ../error/403 becomes error/403 and ../../x
                // becomes ../x. A redirect rewritten above never starts with ../, so the two
                // checks don't interact.
                if (mv != null && handler instanceof HandlerMethod && isCms(((HandlerMethod) handler).getBeanType())
                    && mv.getViewName() != null && mv.getViewName().startsWith("../")) {
                    mv.setViewName(mv.getViewName().substring("../".length()));
                }
            }

            @Override
            public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler,
                Exception ex) {
                // afterCompletion runs even when the handler or view rendering threw, so the site
                // thread-local is cleared on every path.
                Y9SiteThreadLocalHolder.clear();
            }
        });
    }

    /** Site templates: view names ending in .html are FreeMarker templates of the web root's WEB-INF folder. */
    @Bean
    public FreeMarkerViewResolver cmsSiteViewResolver() {
        // With an empty prefix and suffix the view name itself is the template path, looked up
        // through FreeMarker's loaders, including the WEB-INF folder that init adds.
        FreeMarkerViewResolver r = new FreeMarkerViewResolver("", "");
        // Names not matching *.html are left to the resolvers after this one.
        r.setViewNames("*.html");
        r.setContentType("text/html;charset=UTF-8");
        r.setRequestContextAttribute("request");
        r.setExposeSpringMacroHelpers(true);
        // Order 0 puts this resolver ahead of resolvers with a higher order value, so an *.html
        // name is claimed here first.
        r.setOrder(0);
        return r;
    }

    @EventListener(org.springframework.context.event.ContextRefreshedEvent.class)
    public synchronized void init() throws IOException {
        if (initialized) {
            return;
        }
        initialized = true;
        File webInf = new File(CmsPaths.webRoot(), "WEB-INF");
        // FileTemplateLoader requires the directory to exist, so it is created first; mkdirs does
        // nothing if it already exists.
        webInf.mkdirs();
        freemarker.template.Configuration cfg = freeMarkerConfigurer.getConfiguration();
        TemplateLoader existing = cfg.getTemplateLoader();
        // MultiTemplateLoader asks its loaders in order: a name found by the configurer's own
        // loader wins over a file of the same name under WEB-INF.
        cfg.setTemplateLoader(new MultiTemplateLoader(new TemplateLoader[] {existing, new FileTemplateLoader(webInf)}));
        cfg.setSharedVariable("cms_comment_list", commentTagModel);
        // cms_doc_list(channel[, size]) returns the content of the page fetched with page 1:
        // cms_doc_list(5) passes channel 5 and size 20, and cms_doc_list(5, 8) passes size 8. A
        // null channel passes a null id, a non-integer value throws NumberFormatException, and a
        // call with no argument throws IndexOutOfBoundsException.
        cfg.setSharedVariable("cms_doc_list", (freemarker.template.TemplateMethodModelEx) args -> {
            Object c = freemarker.template.utility.DeepUnwrap.unwrap((freemarker.template.TemplateModel) args.get(0));
            Object n = args.size() > 1 ? freemarker.template.utility.DeepUnwrap.unwrap((freemarker.template.TemplateModel) args.get(1)) : 20;
            Integer channelId = c == null ? null : Integer.valueOf(String.valueOf(c));
            return articleService.getVerifiedPageArticle(null, null, null, channelId, 1, Integer.parseInt(String.valueOf(n))).getContent();
        });
        // Keeps a json method registered earlier (FreeMarkerViewConfiguration's) and adds an
        // equivalent one only when none exists.
        if (cfg.getSharedVariable("json") == null) {
            cfg.setSharedVariable("json", (freemarker.template.TemplateMethodModelEx) args -> Y9JacksonUtil.writeValueAsString(
                freemarker.template.utility.DeepUnwrap.unwrap((freemarker.template.TemplateModel) ((List<?>) args).get(0))));
        }
    }

    /** @IsManager handlers run RisePermissionManagerAdvice first. */
    @Bean
    public static Advisor risePermissionManagerAdvisor() {
        // forMethodAnnotation matches only methods carrying @IsManager, not classes annotated with
        // it. The method is static so the advisor can be created without this configuration
        // instance.
        return new DefaultPointcutAdvisor(AnnotationMatchingPointcut.forMethodAnnotation(IsManager.class),
            new RisePermissionManagerAdvice());
    }

    /** api.channel.ChannelManager over JAX-RS at {cxf.path}/channelManager/... */
    @Bean
    public Server cmsChannelManagerJaxrsServer(Bus bus,
        @Qualifier("channelManager") net.garvolor.api.channel.ChannelManager channelManager) {
        JAXRSServerFactoryBean f = new JAXRSServerFactoryBean();
        f.setBus(bus);
        // Address / mounts the service at the root of the CXF servlet's path.
        f.setAddress("/");
        f.setServiceBeans(Collections.singletonList(channelManager));
        // Jackson reads and writes the JSON bodies; create() builds and starts the server, which
        // the returned bean holds.
        f.setProviders(Collections.singletonList(new JacksonJsonProvider()));
        return f.create();
    }

    /**
     * First start: site 1 with the default template set, and a model, in the default store (a tenant's store gets
     * them on first need, ContextTools.firstSite); the template set is copied into the web root when missing.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void installDefaultSite() throws IOException {
        // Runs after startup completes; mkdirs creates the target folder and any missing parents.
        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        File dir = new File(CmsPaths.webRoot(), "WEB-INF" + SiteServiceImpl.DEFAULT_SOLUTION);
        dir.mkdirs();
        // Only files missing from the folder are copied, so templates edited on disk survive
        // restarts; REPLACE_EXISTING matters only if a file appears between the check and the
        // copy.
        for (Resource r : resolver.getResources("classpath:/cms-site/default/*.html")) {
            File f = new File(dir, r.getFilename());
            if (!f.exists()) {
                try (InputStream in = r.getInputStream()) {
                    Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Runs after the copy loop; an IOException from copying ends the method before this call.
        ContextTools.firstSite(siteService);
    }

    /** Date request values bind through the content part's BindingInitializer. */
    @ControllerAdvice(basePackages = {"net.garvolor.controller.admin", "net.garvolor.controller.portal", "net.garvolor.controller.noauth"})
    public static class CmsBindingAdvice {

        // One initializer serves every binder of the controllers in the three packages named by
        // basePackages.
        private final BindingInitializer initializer = new BindingInitializer();

        @InitBinder
        public void initBinder(WebDataBinder binder) {
            initializer.initBinder(binder);
        }
    }
}
