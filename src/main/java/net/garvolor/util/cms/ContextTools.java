package net.garvolor.util.cms;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.Person;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.service.sysmgr.impl.SiteServiceImpl;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The current site and user of a request. The site is the one chosen in the session (attribute y9Site), else the
 * one a siteId request parameter names, else the site whose domain is the request's host, else the first site of the
 * tenant's store (made when the store has none).
 */
public class ContextTools {

    /** Session attribute holding the id of the chosen site. */
    public static final String SITE_KEY = "y9Site";

    public static Site getSite(HttpServletRequest request) {
        SiteService siteService = Y9Context.getBean(SiteService.class);
        Site site = null;
        if (request != null) {
            String siteId = request.getParameter("siteId");
            HttpSession session = request.getSession(false);
            Object chosen = session == null ? null : session.getAttribute(SITE_KEY);
            // Only a Site object in the session counts. It is reloaded by id, so the fields
            // returned are the stored ones.
            if (chosen instanceof Site) {
                site = siteService.findById(((Site) chosen).getId());
            }
            // Only digits are accepted, so a non-numeric siteId is skipped. A digit string beyond
            // the int range still throws NumberFormatException.
            if (site == null && siteId != null && siteId.matches("[0-9]+")) {
                site = siteService.findById(Integer.valueOf(siteId));
            }
            if (site == null) {
                site = siteService.findByDomain(request.getServerName(), false);
            }
        }
        // Also reached with a null request, so the site is then always the first one.
        if (site == null) {
            site = firstSite(siteService);
        }
        return site;
    }

    /**
     * The first site of the current tenant's store; a store without sites first gets site 1, the default site, and,
     * when it has no model, a model on the default template set.
     */
    public static synchronized Site firstSite(SiteService siteService) {
        List<Site> all = siteService.list();
        if (!all.isEmpty()) {
            return all.get(0);
        }
        Site site = new Site();
        site.setName("默认站点");
        site.setShortName("default");
        site.setDomain("localhost");
        site.setPath("default");
        site.setTitle("默认站点");
        site = siteService.save(site, null, null, null);
        ModelService modelService = Y9Context.getBean(ModelService.class);
        // The default model is added only when no model exists at all. An existing set of models
        // is left as it is.
        if (modelService.list(true).isEmpty()) {
            Model model = new Model();
            model.setName("默认模型");
            model.setPath("default");
            model.setTplDoc(SiteServiceImpl.DEFAULT_SOLUTION + "/article.html");
            model.setTplChannel(SiteServiceImpl.DEFAULT_SOLUTION + "/channel.html");
            model.setDef(true);
            modelService.save(model);
        }
        return site;
    }

    public static Integer getSiteId(HttpServletRequest request) {
        Site site = getSite(request);
        return site == null ? null : site.getId();
    }

    /**
     * The request is not used; the person comes from the thread-local.
     */
    public static Person getUser(HttpServletRequest request) {
        return Y9ThreadLocalHolder.getPerson();
    }

    public static void setSite(HttpServletRequest request, Site site) {
        // Creates a session if there is none. The Site object itself is stored, which is what
        // getSite reads back.
        request.getSession().setAttribute(SITE_KEY, site);
        Y9SiteThreadLocalHolder.setSite(site);
    }

    /**
     * Outside a servlet request only the thread-local is set, and no session is touched.
     */
    public static void setSite(Site site) {
        if (RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes) {
            setSite(((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest(), site);
        } else {
            Y9SiteThreadLocalHolder.setSite(site);
        }
    }
}
