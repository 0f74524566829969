/*
 * Manages sites with one transaction per call; the lookups are read-only. save fills in default
 * settings, stores the site as new, then copies each chosen channel into it through
 * ChannelService, together with its extension, text and template choices. update merges only the
 * non-null properties of the submitted bean into the stored site. deleteByIds removes each site's
 * top-level channels through ChannelService before removing the site. Lists are sorted by id, and
 * the full list is paged in memory.
 */
package net.garvolor.service.sysmgr.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.ChnlTplSelection;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.repository.cms.ChannelRepository;
import net.garvolor.repository.cms.SiteRepository;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.util.cms.CmsPageUtil;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Sites: a new site gets the default template set and copies of the chosen channels. */
@Service
@Transactional
public class SiteServiceImpl implements SiteService {

    /** The template set a site without its own uses. */
    public static final String DEFAULT_SOLUTION = "/cms/default";

    @Autowired
    private SiteRepository siteRepository;

    @Autowired
    private ChannelRepository channelRepository;

    /**
     * Lazy, so a proxy is injected and the real ChannelService bean is looked up on the first
     * call.
     */
    @Autowired
    @Lazy
    private ChannelService channelService;

    @Override
    @Transactional(readOnly = true)
    public Site findById(Integer id) {
        // A null id returns null without calling the repository.
        return id == null ? null : siteRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Site> getList() {
        return siteRepository.findAll(Sort.by("id"));
    }

    @Override
    @Transactional(readOnly = true)
    public List<Site> list() {
        return getList();
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Site> getPageList(Integer page, Integer rows) {
        // Hands the whole id-sorted list to CmsPageUtil.page instead of querying a single page.
        return CmsPageUtil.page(getList(), page, rows);
    }

    /** Fills the settings a site needs and the form may leave out. */
    public static void fillDefaults(Site bean) {
        // The solution path is filled first because the resource path is built from it. Example:
        // with both blank, they become /cms/default and /res/cms/default.
        if (bean.getSolutionPath() == null || bean.getSolutionPath().trim().isEmpty()) {
            bean.setSolutionPath(DEFAULT_SOLUTION);
        }
        if (bean.getResSolutionPath() == null || bean.getResSolutionPath().trim().isEmpty()) {
            bean.setResSolutionPath("/res" + bean.getSolutionPath());
        }
        if (bean.getStaticChannel() == null) {
            bean.setStaticChannel(Site.NO_STATIC);
        }
        if (bean.getStaticSuffix() == null || bean.getStaticSuffix().isEmpty()) {
            bean.setStaticSuffix(".html");
        }
        if (bean.getStaticDir() == null || bean.getStaticDir().isEmpty()) {
            // Example: a site path of news gives /static/news; an empty path gives /static.
            bean.setStaticDir("/static" + (bean.getPath() == null || bean.getPath().isEmpty() ? "" : "/" + bean.getPath()));
        }
        if (bean.getContextPath() == null) {
            bean.setContextPath("");
        }
    }

    @Override
    public Site save(Site bean, String personId, Integer siteId, Integer[] channelIds) {
        fillDefaults(bean);
        bean.setUserId(personId);
        bean.setUpdateTime(new Date());
        // The id is cleared, so the bean is always inserted as a new site even if the form carried
        // an id.
        bean.setId(null);
        Site site = siteRepository.save(bean);
        if (channelIds != null) {
            for (Integer cid : channelIds) {
                // Channel ids with no row are skipped.
                Channel src = channelRepository.findById(cid).orElse(null);
                if (src == null) {
                    continue;
                }
                copyChannel(src, site);
            }
        }
        return site;
    }

    private void copyChannel(Channel src, Site site) {
        Channel c = new Channel();
        // Scalar settings are copied. Identity, tree links, site, models, templates, extension and
        // text are left out, so the copy is built with fresh ones.
        BeanUtils.copyProperties(src, c, "id", "parent", "child", "site", "modelList", "tpls", "ext", "txt");
        ChannelExt ext = new ChannelExt();
        if (src.getExt() != null) {
            BeanUtils.copyProperties(src.getExt(), ext, "id", "channel");
        }
        ChannelTxt txt = new ChannelTxt();
        if (src.getTxt() != null) {
            // Only the text value is copied, not the source text's id.
            txt.setTxtval(src.getTxt().getTxtval());
        }
        HashMap<String, String> tpls = new HashMap<>();
        // The template map is keyed by model id as text, and a null template document becomes an
        // empty string. Models with no chosen template are then added with an empty string, so
        // every model of the source appears once.
        for (ChnlTplSelection s : src.getTpls()) {
            tpls.put(String.valueOf(s.getModelId()), s.getTplDoc() == null ? "" : s.getTplDoc());
        }
        for (net.garvolor.entity.cms.doccenter.Model m : src.getModelList()) {
            tpls.putIfAbsent(String.valueOf(m.getId()), "");
        }
        channelService.save(c, ext, txt, site, null, tpls);
    }

    @Override
    public Site update(Site bean) {
        Site old = findById(bean.getId());
        if (old == null) {
            throw new IllegalArgumentException("站点不存在：" + bean.getId());
        }
        List<String> ignore = new ArrayList<>();
        ignore.add("id");
        // Every readable and writable property that is null on bean is added to the ignore list,
        // so a partial form keeps the stored values. Primitive properties never read as null and
        // are always copied. Example: a bean with only name set changes the name and any primitive
        // properties.
        for (java.beans.PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(Site.class)) {
            if (pd.getReadMethod() != null && pd.getWriteMethod() != null) {
                try {
                    if (pd.getReadMethod().invoke(bean) == null) {
                        ignore.add(pd.getName());
                    }
                } catch (ReflectiveOperationException e) {
                    // A getter that fails is treated like a null property and skipped.
                    ignore.add(pd.getName());
                }
            }
        }
        BeanUtils.copyProperties(bean, old, ignore.toArray(new String[0]));
        // Defaults are filled again in case the stored site lacked them.
        fillDefaults(old);
        old.setUpdateTime(new Date());
        return siteRepository.save(old);
    }

    @Override
    public Site[] deleteByIds(Integer[] ids) {
        List<Site> deleted = new ArrayList<>();
        for (Integer id : ids) {
            Site s = findById(id);
            if (s == null) {
                continue;
            }
            // Only the top-level channels are passed to ChannelService.deleteById.
            for (Channel c : channelRepository.findBySiteIdAndParentIsNullOrderByPriorityAsc(id)) {
                channelService.deleteById(c.getId());
            }
            siteRepository.delete(s);
            deleted.add(s);
        }
        // Returns only the sites that were deleted; missing ids are left out.
        return deleted.toArray(new Site[0]);
    }

    @Override
    @Transactional(readOnly = true)
    public Site findByDomain(String domain, boolean cacheable) {
        // A null domain returns null; otherwise returns the first site with that domain.
        return domain == null ? null : siteRepository.findFirstByDomain(domain);
    }
}
