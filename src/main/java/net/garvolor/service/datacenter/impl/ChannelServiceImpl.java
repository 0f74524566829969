/*
 * Manages the channel tree of sites through ChannelRepository: queries over direct children or
 * whole subtrees; create and update of a channel with its ext, txt, model list and per-model
 * template selections; priority changes; and recursive delete. Most list reads start from
 * children, which gives a site's top level (or all sites' top level) or a parent's direct
 * children. The result is then filtered by name, visibility or leaf state and passed to
 * CmsPageUtil to sort and page. Save and update both end in applyModels, which reads the chosen
 * model ids from the attr map and, when a servlet request is bound, from its modelIds parameters,
 * then rebuilds the model and template lists. Deletion walks the subtree depth first and removes
 * each channel's articles through ArticleService before the channel itself.
 */
package net.garvolor.service.datacenter.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.ChnlTplSelection;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;
import net.garvolor.repository.cms.ArticleRepository;
import net.garvolor.repository.cms.ChannelRepository;
import net.garvolor.repository.cms.ModelRepository;
import net.garvolor.repository.cms.SiteRepository;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.util.cms.CmsPageUtil;
import net.garvolor.util.cms.ContextTools;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** Channels: the tree of a site, with their display settings, text, models and article templates. */
@Service
@Transactional
public class ChannelServiceImpl implements ChannelService {

    @Autowired
    private ChannelRepository channelRepository;

    @Autowired
    private ModelRepository modelRepository;

    @Autowired
    private SiteRepository siteRepository;

    @Autowired
    private ArticleRepository articleRepository;

    @Autowired
    private ArticleService articleService;

    @Autowired
    private SiteService siteService;

    /**
     * Returns a sorted copy and leaves the input untouched. Order is priority ascending with null
     * priorities last, then id ascending with a null id taken as 0. Priorities 2, null, 1 come out
     * as 1, 2, null.
     */
    private static List<Channel> byPriority(List<Channel> list) {
        List<Channel> copy = new ArrayList<>(list);
        copy.sort(Comparator.comparing((Channel c) -> c.getPriority() == null ? Integer.MAX_VALUE : c.getPriority())
            .thenComparing(c -> c.getId() == null ? 0 : c.getId()));
        return copy;
    }

    /**
     * A count of 0 or less means no limit. A list longer than count is cut to its first count
     * items in a new list, and a shorter list is returned as it is. With count 3 and five
     * channels, the first three are kept.
     */
    private static <T> List<T> first(List<T> list, int count) {
        return count > 0 && list.size() > count ? new ArrayList<>(list.subList(0, count)) : list;
    }

    /**
     * With no parent, the top-level channels are wanted. For one site, the repository query
     * returns them in priority order. With no site, every channel is loaded, filtered in memory to
     * those without a parent and ordered by byPriority. With a parent, siteId is not consulted.
     */
    private List<Channel> children(Integer siteId, Integer parentId) {
        if (parentId == null) {
            return siteId == null ? byPriority(channelRepository.findAll().stream().filter(c -> c.getParent() == null)
                .collect(Collectors.toList())) : channelRepository.findBySiteIdAndParentIsNullOrderByPriorityAsc(siteId);
        }
        return channelRepository.findByParent_IdOrderByPriorityAsc(parentId);
    }

    /**
     * Appends every channel below c in pre-order: each child comes before its own children, and
     * siblings follow priority order. It runs one query per channel visited.
     */
    private void descendants(Channel c, List<Channel> out) {
        for (Channel ch : channelRepository.findByParent_IdOrderByPriorityAsc(c.getId())) {
            out.add(ch);
            descendants(ch, out);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Channel> getChannelBySiteId(Integer siteId, String tplChannel, String model, int pageNo, int pageSize) {
        // Pages the channels the repository finds for the site, in priority order.
        return CmsPageUtil.page(channelRepository.findBySiteIdOrderByPriorityAsc(siteId), pageNo, pageSize);
    }

    /** Callers pass (siteId, parentId, name, sort, order, page, rows). */
    @Override
    @Transactional(readOnly = true)
    public Page<Channel> findByParentIdAndSiteIdAndNameLike(Integer siteId, Integer parentId, String name, String sort,
        String order, int pageNo, int pageSize) {
        List<Channel> list = children(siteId, parentId);
        // A null or blank name applies no filter. Otherwise the trimmed name must appear,
        // case-sensitively, inside the channel name, and unnamed channels drop out.
        if (name != null && !name.trim().isEmpty()) {
            list = list.stream().filter(c -> c.getName() != null && c.getName().contains(name.trim()))
                .collect(Collectors.toList());
        }
        return CmsPageUtil.page(CmsPageUtil.sort(list, sort, order), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Channel> getChannelListByTag(Integer siteId, Integer parentId, Boolean isNest, boolean isSon, int count) {
        List<Channel> list = children(siteId, parentId);
        // With isNest TRUE, each child is followed by its whole subtree: for children A and B
        // where A has A1, the list is A, A1, B. A null or FALSE isNest keeps only direct children.
        if (Boolean.TRUE.equals(isNest)) {
            List<Channel> all = new ArrayList<>();
            for (Channel c : list) {
                all.add(c);
                descendants(c, all);
            }
            list = all;
        }
        // Only a show of FALSE hides a channel, and a null show counts as shown. The filter runs
        // per channel after nesting, so a shown descendant of a hidden channel stays in the list.
        list = list.stream().filter(c -> !Boolean.FALSE.equals(c.getShow())).collect(Collectors.toList());
        // count is applied last, so it limits the visible channels rather than the raw children.
        return first(list, count);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Channel> getChannelPageByTag(Integer siteId, Integer parentId, Boolean isNest, boolean isSon,
        int pageNo, int pageSize) {
        // A count of 0 means no limit, so the whole visible list is paged.
        return CmsPageUtil.page(getChannelListByTag(siteId, parentId, isNest, isSon, 0), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Channel> getChannelBySite(Integer siteId, Integer parentId, String orderBy, String type,
        String idNeedLess, Boolean isLeaf) {
        List<Channel> list = children(siteId, parentId);
        // idNeedLess excludes one channel only when it is all digits. Any other value, such as
        // "3,4", is ignored. A digit string too large for an int throws NumberFormatException.
        if (idNeedLess != null && idNeedLess.matches("[0-9]+")) {
            Integer skip = Integer.valueOf(idNeedLess);
            list = list.stream().filter(c -> !skip.equals(c.getId())).collect(Collectors.toList());
        }
        if (Boolean.TRUE.equals(isLeaf)) {
            // A leaf is a channel whose child collection is empty. getChild must not return null
            // here.
            list = list.stream().filter(c -> c.getChild().isEmpty()).collect(Collectors.toList());
        }
        return list;
    }

    /** Callers pass (siteId, parentId, key, sort, order, null): the children of parentId whose name holds key. */
    @Override
    @Transactional(readOnly = true)
    public List<Channel> getChannelByAdmin(Integer siteId, Integer parentId, String key, String sort, String order,
        Boolean idNeedLess) {
        List<Channel> list = children(siteId, parentId);
        if (key != null && !key.trim().isEmpty()) {
            // The trimmed key is matched case-sensitively with contains, and unnamed channels drop
            // out.
            list = list.stream().filter(c -> c.getName() != null && c.getName().contains(key.trim())).collect(Collectors.toList());
        }
        return CmsPageUtil.sort(list, sort, order);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Channel> getChannelByAdmin(Integer siteId, Integer parentId, String key, String sort, String order,
        Boolean idNeedLess, int pageNo, int pageSize) {
        // Filters and sorts the whole list first, then pages it.
        return CmsPageUtil.page(getChannelByAdmin(siteId, parentId, key, sort, order, idNeedLess), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Channel> getChannelByModel(Integer bureauUID, Integer siteId, Integer modelId) {
        // Keeps the site's channels whose model list holds a model with id modelId. A null modelId
        // matches none, since equals with null is false.
        return channelRepository.findBySiteIdOrderByPriorityAsc(siteId).stream()
            .filter(c -> c.getModelList().stream().anyMatch(m -> m.getId().equals(modelId))).collect(Collectors.toList());
    }

    /** Deletes the channel; its articles go too when del is true, else a channel holding articles is kept. */
    @Override
    public Channel delChannel(Integer nodeId, Boolean del, Integer userId) {
        Channel c = findById(nodeId);
        if (c == null) {
            return null;
        }
        // Unless del is TRUE, the channel and every channel below it are checked, with one count
        // query each. Any article under them stops the delete with IllegalStateException. With del
        // TRUE, the recursive deleteById removes the articles too.
        if (!Boolean.TRUE.equals(del)
            && getNodeList(nodeId).stream().anyMatch(ch -> articleRepository.countByChannelId(ch.getId()) > 0)) {
            throw new IllegalStateException("栏目下还有文档，不能删除");
        }
        return deleteById(nodeId);
    }

    @Override
    @Transactional(readOnly = true)
    public Channel findByPath(String path, Integer siteId) {
        // With a site, the search first looks inside that site and falls back to all sites when
        // nothing matches. So a path missing from site 2 but present on site 5 returns the site-5
        // channel. When several channels match, the first one the repository returns wins.
        List<Channel> list = siteId == null ? channelRepository.findByPath(path) : channelRepository.findByPathAndSiteId(path, siteId);
        if (list.isEmpty() && siteId != null) {
            list = channelRepository.findByPath(path);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    @Transactional(readOnly = true)
    public Channel findByPathForTag(String path, Integer siteId) {
        return findByPath(path, siteId);
    }

    @Override
    @Transactional(readOnly = true)
    public Channel findByNumber(String number) {
        // When several channels share the number, the first one the repository returns is used.
        List<Channel> list = channelRepository.findByNumber(number);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    @Transactional(readOnly = true)
    public Channel findById(Integer id) {
        return id == null ? null : channelRepository.findById(id).orElse(null);
    }

    /** The model ids a channel form chose: the keys of the template map plus any modelIds request parameters. */
    private Set<Integer> chosenModels(Map<String, String> attr) {
        // The LinkedHashSet keeps first-seen order and drops duplicates, so an id given both as a
        // map key and in modelIds is kept once, at the map's position.
        Set<Integer> ids = new LinkedHashSet<>();
        if (attr != null) {
            for (String k : attr.keySet()) {
                // Only keys made entirely of digits count as model ids, and other keys are
                // skipped.
                if (k != null && k.matches("[0-9]+")) {
                    ids.add(Integer.valueOf(k));
                }
            }
        }
        // Without a bound servlet request, only the map is used.
        if (RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes) {
            HttpServletRequest req = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
            String[] values = req.getParameterValues("modelIds");
            if (values != null) {
                for (String v : values) {
                    // Each modelIds value may be a comma-separated list: values "3,5" and "7" add
                    // 3, 5 and 7. Blank or non-numeric parts are skipped.
                    for (String p : v.split(",")) {
                        if (p.trim().matches("[0-9]+")) {
                            ids.add(Integer.valueOf(p.trim()));
                        }
                    }
                }
            }
        }
        return ids;
    }

    private void applyModels(Channel c, Map<String, String> tpls) {
        Set<Integer> ids = chosenModels(tpls);
        // A stored channel with no model choice keeps its models and template selections
        // unchanged.
        if (ids.isEmpty() && c.getId() != null) {
            return;
        }
        // A new channel with no choice gets the first model by priority that is not disabled. When
        // no such model exists, the channel ends up with no models.
        if (ids.isEmpty()) {
            modelRepository.findAllByOrderByPriorityAsc().stream().filter(m -> !Boolean.TRUE.equals(m.getDisabled()))
                .findFirst().ifPresent(m -> ids.add(m.getId()));
        }
        // Both lists are cleared and rebuilt, so a model left out of the choice also loses its
        // template selection.
        c.getModelList().clear();
        c.getTpls().clear();
        for (Integer id : ids) {
            Model m = modelRepository.findById(id).orElse(null);
            // Ids of models that are not found are skipped.
            if (m == null) {
                continue;
            }
            c.getModelList().add(m);
            ChnlTplSelection s = new ChnlTplSelection();
            s.setChannel(c);
            s.setModelId(id);
            // The template is looked up under the model id as text. A model chosen only through
            // the request, or one with no map entry, gets an empty template string.
            String t = tpls == null ? null : tpls.get(String.valueOf(id));
            s.setTplDoc(t == null ? "" : t);
            c.getTpls().add(s);
        }
    }

    @Override
    public Channel save(Channel bean, ChannelExt ext, ChannelTxt txt, Site site, Integer parentId, Map<String, String> attr) {
        // Clearing the ids of the channel, its ext and its txt makes this a new record even when
        // the caller's objects carry ids.
        bean.setId(null);
        bean.setSite(site);
        if (parentId != null) {
            Channel parent = findById(parentId);
            bean.setParent(parent);
            // The parent's site is used only when no site was given. An explicit site is kept even
            // if it differs from the parent's.
            if (parent != null && site == null) {
                bean.setSite(parent.getSite());
            }
        }
        if (bean.getPriority() == null) {
            // A new channel goes after the highest priority in its site: with a maximum of 7 it
            // gets 8. With no site, or when maxPriority returns null, it gets 1.
            Integer max = bean.getSite() == null ? null : channelRepository.maxPriority(bean.getSite().getId());
            bean.setPriority(max == null ? 1 : max + 1);
        }
        // A false show is kept only when shownGiven is true, meaning the request carries a show
        // parameter or no request is bound. Otherwise false becomes true, and a null show always
        // becomes true.
        if (bean.getShow() == null || (!bean.getShow() && !shownGiven())) {
            bean.setShow(true);
        }
        if (bean.getStaticChannel() == null) {
            bean.setStaticChannel(false);
        }
        // Depth is one more than the parent's, with a parent of null depth counted as 1. A root is
        // 1, its child 2 and a grandchild 3.
        bean.setDeep(bean.getParent() == null ? 1 : (bean.getParent().getDeep() == null ? 1 : bean.getParent().getDeep()) + 1);
        // A missing ext or txt is replaced by an empty one, so every saved channel has both, each
        // linked back to the channel.
        ChannelExt e = ext == null ? new ChannelExt() : ext;
        e.setId(null);
        e.setChannel(bean);
        bean.setExt(e);
        ChannelTxt t = txt == null ? new ChannelTxt() : txt;
        t.setId(null);
        t.setChannel(bean);
        bean.setTxt(t);
        // The id is null at this point, so an empty model choice falls back to the default model.
        applyModels(bean, attr);
        return channelRepository.save(bean);
    }

    /** Whether the request carries a "show" value (so an unchecked box is not taken as "hidden"). */
    private boolean shownGiven() {
        if (RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest().getParameter("show") != null;
        }
        return true;
    }

    /** Callers pass the parent id in the fourth argument. */
    @Override
    public Channel update(Channel bean, ChannelExt ext, ChannelTxt txt, Integer parentId, Map<String, String> attr) {
        // Throws IllegalArgumentException when bean's id matches no channel, including a null id.
        Channel old = findById(bean.getId());
        if (old == null) {
            throw new IllegalArgumentException("栏目不存在：" + bean.getId());
        }
        // Only the listed properties that are non-null on bean overwrite the stored channel, so a
        // null cannot clear a field. Site, parent, ext, txt and models are handled below.
        for (String p : new String[] {"name", "path", "tag", "link", "articleTypeIds", "customID", "number", "priority",
            "alone", "show", "staticChannel", "isPrivate"}) {
            Object v = new org.springframework.beans.BeanWrapperImpl(bean).getPropertyValue(p);
            if (v != null) {
                new org.springframework.beans.BeanWrapperImpl(old).setPropertyValue(p, v);
            }
        }
        if (bean.getSite() != null) {
            old.setSite(bean.getSite());
        }
        // The new parent is taken only if it is neither the channel itself nor a channel below it,
        // which would form a loop. In those cases the parent stays unchanged and no error is
        // raised. A parentId matching no channel sets the parent to null.
        if (parentId != null && !parentId.equals(old.getId())
            && !java.util.Arrays.asList(getNodeIds(old.getId())).contains(parentId)) {
            old.setParent(findById(parentId));
        }
        if (ext != null) {
            ChannelExt e = old.getExt();
            if (e == null) {
                e = new ChannelExt();
                e.setChannel(old);
                old.setExt(e);
            }
            // Copies ext onto the stored ext, skipping id, channel and every property that is null
            // on ext, so only the values the caller filled in change.
            BeanUtils.copyProperties(ext, e, nullsAnd(ext, "id", "channel"));
        }
        // The text is replaced only when a new txtval is given, so a null txtval leaves the stored
        // text alone.
        if (txt != null && txt.getTxtval() != null) {
            ChannelTxt t = old.getTxt();
            if (t == null) {
                t = new ChannelTxt();
                t.setChannel(old);
                old.setTxt(t);
            }
            t.setTxtval(txt.getTxtval());
        }
        // old has an id, so an empty model choice keeps the stored models.
        applyModels(old, attr);
        return channelRepository.save(old);
    }

    /**
     * Builds the ignore list for BeanUtils.copyProperties: the given names plus every property
     * whose getter returns null. A property whose getter call fails with a reflective exception is
     * also listed, so it is not copied.
     */
    private static String[] nullsAnd(Object bean, String... more) {
        List<String> names = new ArrayList<>(java.util.Arrays.asList(more));
        for (java.beans.PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(bean.getClass())) {
            try {
                if (pd.getReadMethod() != null && pd.getReadMethod().invoke(bean) == null) {
                    names.add(pd.getName());
                }
            } catch (ReflectiveOperationException e) {
                names.add(pd.getName());
            }
        }
        return names.toArray(new String[0]);
    }

    @Override
    public Channel updatePrio(Integer id, Integer priority) {
        // A null or unknown id returns null and writes nothing. A null priority is stored as null.
        Channel c = findById(id);
        if (c != null) {
            c.setPriority(priority);
            channelRepository.save(c);
        }
        return c;
    }

    @Override
    public Channel deleteById(Integer id) {
        Channel c = findById(id);
        if (c == null) {
            return null;
        }
        // Children are deleted first through this same method, so the subtree and its articles go
        // bottom-up before this channel. The loop runs over a copy of the child list.
        for (Channel ch : new ArrayList<>(channelRepository.findByParent_IdOrderByPriorityAsc(id))) {
            deleteById(ch.getId());
        }
        for (Article a : articleRepository.findByChannelId(id)) {
            // Each article is removed through ArticleService.deleteById, one call per article.
            articleService.deleteById(a.getId());
        }
        channelRepository.delete(c);
        return c;
    }

    @Override
    public Channel[] deleteByIds(Integer[] ids) {
        List<Channel> list = new ArrayList<>();
        // Unknown ids are skipped, so the array can be shorter than ids.
        for (Integer id : ids) {
            Channel c = deleteById(id);
            if (c != null) {
                list.add(c);
            }
        }
        return list.toArray(new Channel[0]);
    }

    @Override
    public Channel[] updatePriority(Integer[] ids, Integer[] priority) {
        List<Channel> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            // A null priority array, or one shorter than ids, gives the rest their 1-based
            // position. For example, ids [4, 9, 2] with priority [5] give 4 priority 5, 9 priority
            // 2 and 2 priority 3.
            Channel c = updatePrio(ids[i], priority != null && i < priority.length ? priority[i] : i + 1);
            if (c != null) {
                list.add(c);
            }
        }
        return list.toArray(new Channel[0]);
    }

    /** The channels under the parent id (callers pass the parent channel's id). */
    @Override
    @Transactional(readOnly = true)
    public List<Channel> getChannelByParentId(Integer parentId) {
        return channelRepository.findByParent_IdOrderByPriorityAsc(parentId);
    }

    @Override
    @Transactional(readOnly = true)
    public Channel getChnlByChnlName(String chnName) {
        List<Channel> list = channelRepository.findByName(chnName);
        // When several channels share the name, the first one the repository returns is used.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public boolean saveTenantChnl(List<Map<String, Object>> channel, List<Map<String, Object>> channelExt,
        List<Map<String, Object>> channelTxt, List<Map<String, Object>> tenantTpl) {
        // The lists are matched by index: row i of channelExt and channelTxt belongs to channel i,
        // and a missing row leaves that part empty. Every tenantTpl entry is given to every
        // channel.
        for (int i = 0; i < channel.size(); i++) {
            Map<String, Object> m = channel.get(i);
            CmsChannel cc = new CmsChannel();
            cc.setName((String) m.get("name"));
            cc.setPath((String) m.get("path"));
            cc.setTag((String) m.get("tag"));
            // customID is read under either spelling, with customID checked first.
            cc.setCustomID((String) (m.get("customID") != null ? m.get("customID") : m.get("customId")));
            CmsChannelExt ce = new CmsChannelExt();
            if (channelExt != null && i < channelExt.size()) {
                ce.setTplChannel((String) channelExt.get(i).get("tplChannel"));
            }
            CmsChannelTxt ct = new CmsChannelTxt();
            if (channelTxt != null && i < channelTxt.size()) {
                ct.setTxtval((String) channelTxt.get(i).get("txtval"));
            }
            List<CmsChnlTplSelection> tpls = new ArrayList<>();
            if (tenantTpl != null) {
                for (Map<String, Object> t : tenantTpl) {
                    CmsChnlTplSelection s = new CmsChnlTplSelection();
                    Object mid = t.get("modelId");
                    // modelId may arrive as a number or as text. It is parsed through its text, so
                    // a non-numeric value throws NumberFormatException.
                    s.setModelId(mid == null ? null : Integer.valueOf(String.valueOf(mid)));
                    s.setTplDoc((String) t.get("tplDoc"));
                    tpls.add(s);
                }
            }
            saveTenantChnl(cc, ce, ct, tpls);
        }
        // Returns true after every row has been passed on; a failure on any row throws instead.
        return true;
    }

    /** Callers pass (name, path): the channels with that name or that path. */
    @Override
    @Transactional(readOnly = true)
    public List<Channel> checkExists(String nodeName, String path) {
        // Name matches come first, then path matches not already listed. Duplicates are detected
        // with Channel.equals.
        List<Channel> list = new ArrayList<>(channelRepository.findByName(nodeName));
        for (Channel c : channelRepository.findByPath(path)) {
            if (!list.contains(c)) {
                list.add(c);
            }
        }
        return list;
    }

    @Override
    @Transactional(readOnly = true)
    public Channel findByNameAndCustomID(String name, String customId) {
        List<Channel> list = channelRepository.findByNameAndCustomID(name, customId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The channels whose tag is the given one, only shown ones when show is true. */
    @Override
    @Transactional(readOnly = true)
    public List<Channel> getChannelListByTag(String tag, boolean show) {
        List<Channel> list = channelRepository.findByTag(tag);
        if (show) {
            // Only a show of FALSE hides a channel. The result is ordered by priority, then id.
            list = list.stream().filter(c -> !Boolean.FALSE.equals(c.getShow())).collect(Collectors.toList());
        }
        return byPriority(list);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Channel> findByNumberLike(String number) {
        // Prefix match: number "01" finds "01", "0102" and so on.
        return channelRepository.findByNumberStartingWith(number);
    }

    /** The channel (by id) and all channels below it. */
    @Override
    @Transactional(readOnly = true)
    public List<Channel> getNodeList(Integer channelId) {
        // The channel comes first, then its subtree in pre-order. An unknown or null id gives an
        // empty list.
        List<Channel> out = new ArrayList<>();
        Channel c = findById(channelId);
        if (c != null) {
            out.add(c);
            descendants(c, out);
        }
        return out;
    }

    @Override
    @Transactional(readOnly = true)
    public Integer[] getNodeIds(Integer channelId) {
        // The ids are in getNodeList order, starting with channelId itself.
        return getNodeList(channelId).stream().map(Channel::getId).toArray(Integer[]::new);
    }

    @Override
    @Transactional(readOnly = true)
    public int getDeep(Integer channelId) {
        // Counts the channel and each ancestor by following parent links: a top-level channel
        // gives 1 and its child 2. An unknown or null id gives 0. The value comes from the current
        // links, not the stored deep field.
        int deep = 0;
        Channel c = findById(channelId);
        while (c != null) {
            deep++;
            c = c.getParent();
        }
        return deep;
    }

    /**
     * Copies a channel (as the RPC carries it) into this store's first site (site 1, and a model, made when the store
     * has none), or updates the one with its name and customID.
     */
    @Override
    public boolean saveTenantChnl(CmsChannel cmsChannel, CmsChannelExt cmsChannelExt, CmsChannelTxt cmsChannelTxt,
        List<CmsChnlTplSelection> tpls) {
        // A null or unknown site id falls back to ContextTools.firstSite.
        Site site = cmsChannel.getSiteId() == null ? null : siteRepository.findById(cmsChannel.getSiteId()).orElse(null);
        if (site == null) {
            site = ContextTools.firstSite(siteService);
        }
        // The name and customID pair identifies the channel. When a channel matches, it is updated
        // rather than added again.
        Channel existing = findByNameAndCustomID(cmsChannel.getName(), cmsChannel.getCustomID());
        Channel c = new Channel();
        // Copies same-named properties and leaves id, parent and site unset. This path never
        // passes a parent, so new channels are top level and updated ones keep their parent.
        BeanUtils.copyProperties(cmsChannel, c, "id", "parent", "site");
        ChannelExt ext = new ChannelExt();
        if (cmsChannelExt != null) {
            BeanUtils.copyProperties(cmsChannelExt, ext, "id");
        }
        ChannelTxt txt = new ChannelTxt();
        if (cmsChannelTxt != null) {
            txt.setTxtval(cmsChannelTxt.getTxtval());
        }
        Map<String, String> tplMap = new HashMap<>();
        if (tpls != null) {
            for (CmsChnlTplSelection s : tpls) {
                // Selections for model ids not found in ModelRepository are dropped, and a null
                // tplDoc becomes an empty string.
                if (s.getModelId() != null && modelRepository.existsById(s.getModelId())) {
                    tplMap.put(String.valueOf(s.getModelId()), s.getTplDoc() == null ? "" : s.getTplDoc());
                }
            }
        }
        // c carries no site, so update keeps the stored site. The site looked up above is used
        // only for a new channel.
        if (existing != null) {
            c.setId(existing.getId());
            update(c, ext, txt, null, tplMap);
            return true;
        }
        save(c, ext, txt, site, null, tplMap);
        return true;
    }

    @Override
    @Transactional(readOnly = true)
    public Integer getMaxPriorityBySiteId(Integer siteId) {
        Integer max = channelRepository.maxPriority(siteId);
        // 0 when the repository reports no maximum for the site.
        return max == null ? 0 : max;
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Channel> findByIdAndSiteIdAndNameLike(List<Integer> ids, Integer siteId, String name, String sort,
        String order, Integer page, Integer rows) {
        // Keeps the ids that exist and belong to siteId (any site when siteId is null), then those
        // whose names contain the trimmed name. byPriority sets a base order before the requested
        // sort.
        List<Channel> list = channelRepository.findAllById(ids).stream()
            .filter(c -> siteId == null || (c.getSite() != null && Objects.equals(c.getSite().getId(), siteId)))
            .filter(c -> name == null || name.trim().isEmpty() || (c.getName() != null && c.getName().contains(name.trim())))
            .collect(Collectors.toList());
        return CmsPageUtil.page(CmsPageUtil.sort(byPriority(list), sort, order), page, rows);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Channel> findBySiteIdAndParentIDIsNull(int siteId) {
        return channelRepository.findBySiteIdAndParentIsNullOrderByPriorityAsc(siteId);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Channel> findBySiteIdAndParentID(int siteId, int parentId) {
        return channelRepository.findBySite_IdAndParent_IdOrderByPriorityAsc(siteId, parentId);
    }

    @Override
    @Transactional(readOnly = true)
    public Channel findByNameAndCustomId(String name, String customId) {
        return findByNameAndCustomID(name, customId);
    }
}
