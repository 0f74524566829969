/*
 * Holds one Site per thread, set with setSite and removed with clear. Reads fall back to the
 * Spring-bound request.
 */
package net.garvolor.util.cms;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.cms.doccenter.Site;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** The site the current thread works on; inside a request it falls back to the request's site. */
public class Y9SiteThreadLocalHolder {

    private static final ThreadLocal<Site> SITE = new ThreadLocal<>();

    public static Site getSite() {
        Site site = SITE.get();
        // The fallback site is not stored in the thread-local. Each call made without a set site
        // asks ContextTools again.
        if (site == null && RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes) {
            HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            site = ContextTools.getSite(request);
        }
        return site;
    }

    public static void setSite(Site site) {
        SITE.set(site);
    }

    /**
     * A pooled thread keeps a set site across later work until this runs. Code that sets a site
     * needs to clear it when done.
     */
    public static void clear() {
        SITE.remove();
    }
}
