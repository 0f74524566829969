/*
 * Implements the article service by pairing Spring Data repositories with in-memory filtering.
 * Most list, page and count methods load every article, keep those matching a predicate built from
 * the arguments, and order them with NEWEST. The page methods then hand the list to CmsPageUtil to
 * cut one page. New articles go through create and saveNew, which fill in channel, site, model,
 * dates and default status, link fresh extension and text rows, and then store tags and a
 * statistics row that shares the article id. Updates load the stored article, copy over only
 * non-null fields, replace file lists only for non-null arrays, and rebuild the tags. Approval,
 * recycle and restore all go through setStatus.
 */
package net.garvolor.service.datacenter.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleAttachment;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticlePicture;
import net.garvolor.entity.cms.doccenter.ArticleTag;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.ArticleVideo;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.DocStatis;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.repository.cms.ArticleRepository;
import net.garvolor.repository.cms.ArticleTagRepository;
import net.garvolor.repository.cms.ChannelRepository;
import net.garvolor.repository.cms.ModelRepository;
import net.garvolor.repository.cms.SiteRepository;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.util.cms.CmsPageUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Articles. Status: 0 draft, 1 waiting (待发), 2 approved (已发), 3 rejected, 4 in the recycle bin (已删).
 * Several interface methods are called with arguments in other slots than their parameter names say; the
 * parameters here are named after what the callers pass.
 */
@Service
@Transactional
public class ArticleServiceImpl implements ArticleService {

    /**
     * Through articleRepository, most queries below read the whole article table with findAll and
     * filter it in Java, so their cost grows with the table rather than with the page size.
     */
    @Autowired
    private ArticleRepository articleRepository;

    @Autowired
    private ChannelRepository channelRepository;

    @Autowired
    private ModelRepository modelRepository;

    @Autowired
    private SiteRepository siteRepository;

    @Autowired
    private ArticleTagRepository articleTagRepository;

    /**
     * Used by saveNew to persist the statistics row and by the copy-saving save to clear the
     * persistence context.
     */
    @javax.persistence.PersistenceContext
    private javax.persistence.EntityManager entityManager;

    /**
     * Default order for every filter result: articles with top set to TRUE first (key 0 against
     * 1), then release date descending with a missing date treated as the epoch so undated
     * articles come last, then id descending. Example: two articles that are not on top and share
     * a release date, with ids 5 and 9, come out as 9 then 5.
     */
    private static final Comparator<Article> NEWEST = Comparator
        .comparing((Article a) -> Boolean.TRUE.equals(a.getTop()) ? 0 : 1)
        .thenComparing((Article a) -> a.getReleaseDate() == null ? new Date(0) : a.getReleaseDate(), Comparator.reverseOrder())
        .thenComparing((Article a) -> a.getId() == null ? 0 : a.getId(), Comparator.reverseOrder());

    /**
     * Accepts only all-digit text after trimming, so " 12 " gives 12, while "-3", "" and "abc"
     * give null, which callers read as no filter. A digit string beyond the int range passes the
     * regex, and Integer.valueOf then throws NumberFormatException.
     */
    private static Integer toInt(String s) {
        return s != null && s.trim().matches("[0-9]+") ? Integer.valueOf(s.trim()) : null;
    }

    /**
     * Tries the longest pattern first, because SimpleDateFormat needs all of a pattern's fields in
     * the text. A value with only a date part fails the two time patterns and matches the third.
     * Text no pattern accepts returns null, which callers treat as no bound.
     */
    private static Date parseDate(String s, boolean endOfDay) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                Date d = new SimpleDateFormat(f).parse(s.trim());
                // Only the ten-character pattern "yyyy-MM-dd" has no time part. For an upper bound
                // it is moved to the last millisecond of that day (24 hours minus 1 ms), so the
                // whole day is included.
                if (endOfDay && f.length() == 10) {
                    return new Date(d.getTime() + 24L * 3600 * 1000 - 1);
                }
                return d;
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }

    /**
     * A null or blank search part matches everything. Otherwise the trimmed part must occur in the
     * value, case-sensitively, and a null value never matches.
     */
    private static boolean contains(String v, String part) {
        return part == null || part.trim().isEmpty() || (v != null && v.contains(part.trim()));
    }

    /**
     * A null channel id means no channel filter, and an article without a channel only passes that
     * case.
     */
    private static boolean inChannel(Article a, Integer channelId) {
        return channelId == null || (a.getChannel() != null && channelId.equals(a.getChannel().getId()));
    }

    /**
     * A null site id means no site filter, and an article without a site only passes that case.
     */
    private static boolean inSite(Article a, Integer siteId) {
        return siteId == null || (a.getSite() != null && siteId.equals(a.getSite().getId()));
    }

    /** A channel belongs to one site: the site filter applies only when no channel is named. */
    private static boolean inSiteOrChannel(Article a, Integer siteId, Integer channelId) {
        return channelId != null ? inChannel(a, channelId) : inSite(a, siteId);
    }

    /**
     * An article with a null status never matches any status, so it is kept only by conditions
     * written as "not hasStatus".
     */
    private static boolean hasStatus(Article a, int status) {
        return a.getStatus() != null && a.getStatus() == status;
    }

    /**
     * Runs the predicate over every stored article and returns the matches in NEWEST order.
     * Callers that page without sorting again therefore get top articles first and then the
     * newest.
     */
    private List<Article> filter(Predicate<Article> p) {
        return articleRepository.findAll().stream().filter(p).sorted(NEWEST).collect(Collectors.toList());
    }

    /**
     * A blank sort field keeps the NEWEST order from filter. Otherwise the field name and order
     * text go to CmsPageUtil.sort.
     */
    private List<Article> sorted(List<Article> list, String sort, String order) {
        if (sort == null || sort.trim().isEmpty()) {
            return list;
        }
        return CmsPageUtil.sort(list, sort, order);
    }

    /** Callers pass (title, shortTitle, origin, author, date1, date2, typeIds, modelIds, top, recommend, status, siteId, userId, channelId, 0, sort, order, page, rows). */
    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticle(String title, String shortTitle, String origin, String author, String date1,
        String date2, Integer[] typeIds, Integer[] modelIds, boolean top, boolean recommend, Byte[] status,
        Integer siteId, String userId, Integer channelId, int unused, String sort, String order, int page, int rows) {
        Date d1 = parseDate(date1, false);
        // The end date is parsed with endOfDay set, so a date-only upper bound takes in articles
        // released at any time on that day.
        Date d2 = parseDate(date2, true);
        // With a channel given, the set holds that channel plus all its descendants, so articles
        // in sub-channels are listed too.
        Set<Integer> channelIds = new HashSet<>();
        if (channelId != null) {
            channelIds.add(channelId);
            collectChildren(channelId, channelIds);
        }
        // Unlike inSiteOrChannel, the site filter and the channel-tree filter both apply here.
        // With no status array, or an empty one, every status except the recycle bin passes.
        // Otherwise only the listed statuses pass, and the recycle status passes if it is listed.
        List<Article> list = filter(a -> inSite(a, siteId)
            && (channelId == null || (a.getChannel() != null && channelIds.contains(a.getChannel().getId())))
            && contains(a.getTitle(), title) && contains(a.getShortTitle(), shortTitle)
            && contains(a.getOrigin(), origin) && contains(a.getAuthor(), author)
            && (d1 == null || (a.getReleaseDate() != null && !a.getReleaseDate().before(d1)))
            && (d2 == null || (a.getReleaseDate() != null && !a.getReleaseDate().after(d2)))
            && (typeIds == null || typeIds.length == 0 || Arrays.asList(typeIds).contains(a.getTypeId()))
            && (modelIds == null || modelIds.length == 0 || (a.getModel() != null && Arrays.asList(modelIds).contains(a.getModel().getId())))
            && (!top || Boolean.TRUE.equals(a.getTop())) && (!recommend || Boolean.TRUE.equals(a.getRecommend()))
            && (status == null || status.length == 0 ? !hasStatus(a, Article.RECYCLE) : Arrays.asList(status).contains(a.getStatus()))
            && (userId == null || userId.equals(a.getUserId())));
        // Caller sorting, when given, replaces NEWEST before the page is cut.
        return CmsPageUtil.page(sorted(list, sort, order), page, rows);
    }

    /**
     * Walks the channel tree depth first, one repository query per channel. Because out.add
     * returns false for an id already seen, a channel reached twice, or a loop in the parent
     * links, is not walked again.
     */
    private void collectChildren(Integer channelId, Set<Integer> out) {
        for (Channel c : channelRepository.findByParent_IdOrderByPriorityAsc(channelId)) {
            if (out.add(c.getId())) {
                collectChildren(c.getId(), out);
            }
        }
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticleCHECKED(String title, String shortTitle, String origin, String author,
        String date1, String date2, Integer[] typeIds, Integer[] modelIds, boolean top, boolean recommend,
        Byte[] status, Integer siteId, String userId, Integer channelId, int unused, String sort, String order,
        int page, int rows) {
        // Whatever status array the caller passes is replaced by the approved status alone. All
        // other filters are passed through unchanged.
        return getPageArticle(title, shortTitle, origin, author, date1, date2, typeIds, modelIds, top, recommend,
            new Byte[] {Article.CHECKED}, siteId, userId, channelId, unused, sort, order, page, rows);
    }

    /** Callers pass ("", "", siteId, channelId, page, size): the channel's articles, newest first. */
    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticle(String siteIdText, String userGuid, Integer siteId, Integer channelId, int pageNo,
        int pageSize) {
        // Lists every status except the recycle bin, in NEWEST order.
        return CmsPageUtil.page(filter(a -> inSiteOrChannel(a, siteId, channelId) && !hasStatus(a, Article.RECYCLE)),
            pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticleOrderByDate(String siteIdText, String userGuid, Integer siteId, Integer channelId,
        int pageNo, int pageSize) {
        List<Article> list = filter(a -> inSiteOrChannel(a, siteId, channelId) && !hasStatus(a, Article.RECYCLE));
        // List.sort is stable, so after sorting on release date alone, articles with equal dates
        // keep the order filter gave them. The top flag no longer lifts an article above newer
        // ones.
        list.sort(Comparator.comparing((Article a) -> a.getReleaseDate() == null ? new Date(0) : a.getReleaseDate()).reversed());
        return CmsPageUtil.page(list, pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getVerifiedPageArticle(String siteIdText, String userGuid, Integer siteId, Integer channelId,
        int pageNo, int pageSize) {
        // Only approved articles, in NEWEST order.
        return CmsPageUtil.page(filter(a -> inSiteOrChannel(a, siteId, channelId) && hasStatus(a, Article.CHECKED)),
            pageNo, pageSize);
    }

    /** Callers pass (keyword, status, siteIdText, siteId, channelId, page, size). */
    @Override
    @Transactional(readOnly = true)
    public Page<Article> showgetPageArticle(String keyword, String status, String siteIdText, Integer siteId,
        Integer channelId, int pageNo, int pageSize) {
        // With no status text, or non-numeric text, only approved articles are listed. A number
        // selects exactly that status, including the recycle bin.
        Integer st = toInt(status);
        return CmsPageUtil.page(filter(a -> inSiteOrChannel(a, siteId, channelId) && contains(a.getTitle(), keyword)
            && (st == null ? hasStatus(a, Article.CHECKED) : hasStatus(a, st))), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> showgetPageArticlebyid(String siteIdText, String userGuid, Integer channelId, Integer userId,
        int pageNo, int pageSize) {
        // The site id comes from parsing the text, so non-numeric text drops the site filter. A
        // given channel id takes precedence over the site in any case.
        return getVerifiedPageArticle(siteIdText, userGuid, toInt(siteIdText), channelId, pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticle(String siteIdText, String businessGuid, String cateId, Integer userId,
        Integer channelId, int pageNo, int pageSize) {
        // Non-numeric site or category text becomes null, which turns that filter off rather than
        // matching nothing.
        Integer siteId = toInt(siteIdText);
        Integer typeId = toInt(cateId);
        return CmsPageUtil.page(filter(a -> inSiteOrChannel(a, siteId, channelId)
            && (typeId == null || typeId.equals(a.getTypeId())) && !hasStatus(a, Article.RECYCLE)), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticleByBureau(String keyword, String status, String siteIdText, Integer channelId,
        Integer userId, String bureauGuid, int pageNo, int pageSize) {
        // Here a missing status means every status, recycle bin included. A null bureau id means
        // any bureau.
        Integer st = toInt(status);
        Integer siteId = toInt(siteIdText);
        return CmsPageUtil.page(filter(a -> inSiteOrChannel(a, siteId, channelId) && contains(a.getTitle(), keyword)
            && (bureauGuid == null || bureauGuid.equals(a.getBureauGUID())) && (st == null || hasStatus(a, st))),
            pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticlebyid(String siteIdText, String status, String keyword, Integer channelId,
        Integer userId, int pageNo, int pageSize, String sortField, String sortOrder) {
        // Here a missing or non-numeric status lists everything except the recycle bin, and a
        // numeric one lists only that status.
        Integer st = toInt(status);
        Integer siteId = toInt(siteIdText);
        List<Article> list = filter(a -> inSiteOrChannel(a, siteId, channelId) && contains(a.getTitle(), keyword)
            && (st == null ? !hasStatus(a, Article.RECYCLE) : hasStatus(a, st)));
        return CmsPageUtil.page(sorted(list, sortField, sortOrder), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticle(String siteIdText, String businessGuid, String cateId, String status,
        Integer channelId, Integer userId, int pageNo, int pageSize, String startDate, String endDate) {
        // Same status rule as above, plus an inclusive release-date range whose date-only end
        // bound covers the whole day.
        Integer st = toInt(status);
        Integer siteId = toInt(siteIdText);
        Date d1 = parseDate(startDate, false);
        Date d2 = parseDate(endDate, true);
        return CmsPageUtil.page(filter(a -> inSiteOrChannel(a, siteId, channelId)
            && (st == null ? !hasStatus(a, Article.RECYCLE) : hasStatus(a, st))
            && (d1 == null || (a.getReleaseDate() != null && !a.getReleaseDate().before(d1)))
            && (d2 == null || (a.getReleaseDate() != null && !a.getReleaseDate().after(d2)))), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> BackstagePageArticle(String siteIdText, String businessGuid, String cateId, String status,
        Integer channelId, Integer userId, int pageNo, int pageSize, String startDate, String endDate) {
        // Runs the same query as the ten-argument getPageArticle.
        return getPageArticle(siteIdText, businessGuid, cateId, status, channelId, userId, pageNo, pageSize, startDate, endDate);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticle(String siteIdText, Integer[] channelIds, Integer[] modelIds, boolean isTop,
        boolean isRecommend, Byte[] attribute, Integer userId, String keyword, Integer typeId, int pageNo,
        String orderBy, String startDate, int pageSize, int count) {
        // Only approved articles are listed. The site filter always applies, together with the
        // optional channel and model lists, and the start date is an inclusive lower bound on the
        // release date.
        Integer siteId = toInt(siteIdText);
        Date d1 = parseDate(startDate, false);
        return CmsPageUtil.page(filter(a -> inSite(a, siteId)
            && (channelIds == null || channelIds.length == 0 || (a.getChannel() != null && Arrays.asList(channelIds).contains(a.getChannel().getId())))
            && (modelIds == null || modelIds.length == 0 || (a.getModel() != null && Arrays.asList(modelIds).contains(a.getModel().getId())))
            && (!isTop || Boolean.TRUE.equals(a.getTop())) && (!isRecommend || Boolean.TRUE.equals(a.getRecommend()))
            && contains(a.getTitle(), keyword) && (typeId == null || typeId.equals(a.getTypeId()))
            && (d1 == null || (a.getReleaseDate() != null && !a.getReleaseDate().before(d1)))
            && hasStatus(a, Article.CHECKED)), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageDocByMember(String memberGuid, Integer[] channelIds, Integer[] modelIds, boolean isTop,
        boolean isRecommend, Integer userId, String keyword, Integer typeId, int pageNo, int pageSize) {
        // The member id is compared with the article's user id, and a null member id lists every
        // user's articles except those in the recycle bin.
        return CmsPageUtil.page(filter(a -> (memberGuid == null || memberGuid.equals(a.getUserId()))
            && (channelIds == null || channelIds.length == 0 || (a.getChannel() != null && Arrays.asList(channelIds).contains(a.getChannel().getId())))
            && contains(a.getTitle(), keyword) && !hasStatus(a, Article.RECYCLE)), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public long getCountByChecking(Integer siteId, String userGuid, boolean checked) {
        // With checked true, approved articles are counted; with it false, waiting ones are
        // counted. The count runs the full in-memory filter and sort.
        return filter(a -> inSite(a, siteId) && (userGuid == null || userGuid.equals(a.getUserId()))
            && (checked ? hasStatus(a, Article.CHECKED) : hasStatus(a, Article.CHECKING))).size();
    }

    @Override
    @Transactional(readOnly = true)
    public long getCountDoc(Integer channelId) {
        // A null channel id counts every article outside the recycle bin.
        return filter(a -> inChannel(a, channelId) && !hasStatus(a, Article.RECYCLE)).size();
    }

    @Override
    @Transactional(readOnly = true)
    public long getCountByBureauUID(String bureauGuid, String keyword) {
        // Objects.equals means a null bureau id counts only articles whose bureau id is also null.
        // A blank keyword counts all of them.
        return filter(a -> Objects.equals(bureauGuid, a.getBureauGUID()) && contains(a.getTitle(), keyword)).size();
    }

    /** Moves every article of the channel startDocId into the channel the form names (key "channelId"). */
    @Override
    public int moveDoc(Integer fromChannelId, Map<String, String> moveForm) {
        // The target comes from the "channelId" entry. If that is missing or not a number and the
        // form has exactly one entry, that entry's value is used instead. Example: a form of just
        // {"target": "7"} moves articles to channel 7.
        Integer to = moveForm == null ? null : toInt(moveForm.get("channelId"));
        if (to == null && moveForm != null && moveForm.size() == 1) {
            to = toInt(moveForm.values().iterator().next());
        }
        Channel target = to == null ? null : channelRepository.findById(to).orElse(null);
        // An unknown or unparsable target throws before any article is changed.
        if (target == null) {
            throw new IllegalArgumentException("目标栏目不存在");
        }
        List<Article> list = articleRepository.findByChannelId(fromChannelId);
        for (Article a : list) {
            a.setChannel(target);
            // The site is taken from the target channel, so articles moved across sites follow
            // their channel.
            a.setSite(target.getSite());
        }
        articleRepository.saveAll(list);
        return list.size();
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> getListTagByIds(Integer[] articleIds, int count) {
        List<Article> list = articleRepository.findAllById(Arrays.asList(articleIds));
        // A count of zero or less means no cap. Otherwise the first count entries, in the
        // repository's order, are returned as a subList view.
        return count > 0 && list.size() > count ? list.subList(0, count) : list;
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getListByIds(Integer[] ids, int pageNo, int pageSize) {
        return CmsPageUtil.page(articleRepository.findAllById(Arrays.asList(ids)), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Article getSide(Integer siteId, Integer channelId, Integer articleId, boolean isNext) {
        // The neighbour is found by position in NEWEST order among approved articles of the
        // channel, or of the site when no channel is given. isNext takes the entry after the given
        // article.
        List<Article> list = filter(a -> inSiteOrChannel(a, siteId, channelId) && hasStatus(a, Article.CHECKED));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(articleId)) {
                int j = isNext ? i + 1 : i - 1;
                // Returns null when the article is first (for previous) or last (for next) in that
                // order.
                return j >= 0 && j < list.size() ? list.get(j) : null;
            }
        }
        // Also null when the article is not an approved member of the list.
        return null;
    }

    @Override
    @Transactional(readOnly = true)
    public Article getArticleById(Integer articleId, Integer attr) {
        // Same lookup as findById, so a null id gives null.
        return findById(articleId);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageTagByChannelIds(Integer[] channelIds, Integer siteId, Integer[] modelIds,
        Integer[] typeIds, String keyword, Boolean isRecommend, Date releaseDate, int cacheTime, int pageNo,
        int pageSize, int orderBy) {
        // Counts of 0 make the list uncapped, so the page is cut from every matching article.
        return CmsPageUtil.page(getListTagByChannelIds(channelIds, siteId, modelIds, typeIds, keyword, isRecommend,
            releaseDate, cacheTime, orderBy, 0, 0), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> getListTagByChannelIds(Integer[] channelIds, Integer siteId, Integer[] modelIds,
        Integer[] typeIds, String keyword, Boolean isRecommend, Date releaseDate, int cacheTime, int orderBy,
        Integer count, Integer emptyList) {
        // Only approved articles. A null or false isRecommend adds no recommend filter, and the
        // release date is an inclusive lower bound.
        List<Article> list = filter(a -> inSite(a, siteId) && hasStatus(a, Article.CHECKED)
            && (channelIds == null || channelIds.length == 0 || (a.getChannel() != null && Arrays.asList(channelIds).contains(a.getChannel().getId())))
            && (modelIds == null || modelIds.length == 0 || (a.getModel() != null && Arrays.asList(modelIds).contains(a.getModel().getId())))
            && (typeIds == null || typeIds.length == 0 || Arrays.asList(typeIds).contains(a.getTypeId()))
            && contains(a.getTitle(), keyword) && (!Boolean.TRUE.equals(isRecommend) || Boolean.TRUE.equals(a.getRecommend()))
            && (releaseDate == null || (a.getReleaseDate() != null && !a.getReleaseDate().before(releaseDate))));
        // A null count, or one of zero or less, returns every match.
        return count != null && count > 0 && list.size() > count ? list.subList(0, count) : list;
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageTagByModelIds(Integer[] modelIds, Integer[] channelIds, Integer siteId, Boolean isImage,
        int cacheTime, int pageNo, int pageSize) {
        return CmsPageUtil.page(getListTagByModelIds(modelIds, channelIds, siteId, isImage, cacheTime, 0, 0), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> getListTagByModelIds(Integer[] modelIds, Integer[] channelIds, Integer siteId, Boolean isImage,
        int cacheTime, Integer count, Integer emptyList) {
        // The count cap is applied before the image filter. So with count 5 and isImage true,
        // fewer than five articles come back when some of the first five have no pictures.
        List<Article> list = getListTagByChannelIds(channelIds, siteId, modelIds, null, null, null, null, cacheTime, 0, count, emptyList);
        if (Boolean.TRUE.equals(isImage)) {
            list = list.stream().filter(a -> !a.getPics().isEmpty()).collect(Collectors.toList());
        }
        return list;
    }

    @Override
    @Transactional(readOnly = true)
    public Article findById(Integer id) {
        // A null id or an unknown id both give null instead of an exception.
        return id == null ? null : articleRepository.findById(id).orElse(null);
    }

    /**
     * Reuses the given extension and text objects or makes empty ones. Their ids are cleared so
     * saving inserts them as new rows bound to this article. Missing extension author, origin and
     * description are copied from the article.
     */
    private void attach(Article bean, ArticleExt ext, ArticleTxt txt) {
        ArticleExt e = ext == null ? new ArticleExt() : ext;
        e.setId(null);
        e.setArticle(bean);
        if (e.getAuthor() == null) {
            e.setAuthor(bean.getAuthor());
        }
        if (e.getOrigin() == null) {
            e.setOrigin(bean.getOrigin());
        }
        if (e.getDescription() == null) {
            e.setDescription(bean.getDescription());
        }
        bean.setArticleExt(e);
        ArticleTxt t = txt == null ? new ArticleTxt() : txt;
        t.setId(null);
        t.setArticle(bean);
        bean.setArticleTxt(t);
    }

    /**
     * A null array leaves that collection untouched. A non-null array, even an empty one, first
     * clears the collection and then fills it. Null or empty paths are skipped, and companion
     * arrays are matched by index. Example: paths {"a", "", "b"} with names {"A"} give two
     * attachments, "a" named "A" and "b" named after its own path.
     */
    private void setFiles(Article bean, String[] attPaths, String[] attNames, String[] imgPaths, String[] imgDescs,
        Boolean[] thumbs, String[] imgStyles, String[] videoPaths, String[] videoIds, String[] videoNames) {
        if (attPaths != null) {
            bean.getAtts().clear();
            for (int i = 0; i < attPaths.length; i++) {
                if (attPaths[i] == null || attPaths[i].isEmpty()) {
                    continue;
                }
                ArticleAttachment att = new ArticleAttachment();
                att.setPath(attPaths[i]);
                att.setName(attNames != null && i < attNames.length ? attNames[i] : attPaths[i]);
                att.setCount(0);
                bean.getAtts().add(att);
            }
        }
        if (imgPaths != null) {
            bean.getPics().clear();
            for (int i = 0; i < imgPaths.length; i++) {
                if (imgPaths[i] == null || imgPaths[i].isEmpty()) {
                    continue;
                }
                ArticlePicture p = new ArticlePicture();
                p.setImgPath(imgPaths[i]);
                p.setDescription(imgDescs != null && i < imgDescs.length ? imgDescs[i] : null);
                // Only an explicit TRUE at the same index marks a thumbnail; a missing or short
                // array means false.
                p.setThumb(thumbs != null && i < thumbs.length && Boolean.TRUE.equals(thumbs[i]));
                p.setStyle(imgStyles != null && i < imgStyles.length ? imgStyles[i] : null);
                bean.getPics().add(p);
            }
        }
        if (videoPaths != null) {
            bean.getVideos().clear();
            for (int i = 0; i < videoPaths.length; i++) {
                if (videoPaths[i] == null || videoPaths[i].isEmpty()) {
                    continue;
                }
                ArticleVideo v = new ArticleVideo();
                v.setPath(videoPaths[i]);
                v.setFileStoreId(videoIds != null && i < videoIds.length ? videoIds[i] : null);
                v.setName(videoNames != null && i < videoNames.length ? videoNames[i] : null);
                bean.getVideos().add(v);
            }
        }
    }

    /**
     * Prepares a new article and saves it. A given channel replaces the bean's own channel, a null
     * site is taken from the channel, and a missing or unknown model id falls back to the
     * channel's first model.
     */
    private Article create(Article bean, ArticleExt ext, ArticleTxt txt, Site site, String userId, Channel channel,
        Integer modelId) {
        // A cleared id makes save insert a new row, even when the bean came from an existing
        // article.
        bean.setId(null);
        if (channel != null) {
            bean.setChannel(channel);
        }
        if (site == null && bean.getChannel() != null) {
            site = bean.getChannel().getSite();
        }
        bean.setSite(site);
        Model model = modelId == null ? null : modelRepository.findById(modelId).orElse(null);
        if (model == null && bean.getChannel() != null && !bean.getChannel().getModelList().isEmpty()) {
            model = bean.getChannel().getModelList().get(0);
        }
        bean.setModel(model);
        bean.setUserId(userId);
        // The create date is always set to now. The release date and status are filled only when
        // the caller left them null, so a caller-chosen release date or status survives.
        bean.setCreateDate(new Date());
        if (bean.getReleaseDate() == null) {
            bean.setReleaseDate(new Date());
        }
        if (bean.getStatus() == null) {
            bean.setStatus(Article.CHECKING);
        }
        attach(bean, ext, txt);
        return saveNew(bean);
    }

    /** Saves a new article with its tags and its statistics row (lists read its view count). */
    private Article saveNew(Article bean) {
        // The article must be saved first: the tags and the statistics row both need its generated
        // id, and the statistics row uses that same id as its own.
        Article saved = articleRepository.save(bean);
        saveTags(saved);
        DocStatis statis = new DocStatis();
        statis.setId(saved.getId());
        entityManager.persist(statis);
        return saved;
    }

    private void saveTags(Article a) {
        // Existing tags of the article are deleted first, so saving again rebuilds the tag rows
        // instead of adding duplicates.
        articleTagRepository.deleteByArticle(a.getId());
        // The tag field wins over tagStr when both are set.
        String tags = a.getTag() != null ? a.getTag() : a.getTagStr();
        if (tags == null || tags.trim().isEmpty()) {
            return;
        }
        // Splits on runs of ASCII commas, full-width commas and whitespace, so "a, b，c" yields a,
        // b and c. A leading separator gives an empty first token, which is skipped.
        for (String t : tags.split("[,，\\s]+")) {
            if (t.isEmpty()) {
                continue;
            }
            ArticleTag tag = new ArticleTag();
            tag.setArticle(a);
            tag.setTagName(t);
            // Each tag row records the article's channel at the time of saving, or null without a
            // channel.
            tag.setChannelId(a.getChannel() == null ? null : a.getChannel().getId());
            articleTagRepository.save(tag);
        }
    }

    @Override
    public Article save(Article bean, ArticleExt ext, ArticleTxt txt, Site site, String userGuid, String[] tagArr,
        String[] fileUrls, String[] attrNames, String[] tagNames, Boolean[] isSync, String[] attrValues,
        Integer status, Integer typeId, boolean forMember) {
        // A non-empty tag array replaces the bean's tag with its entries joined by commas. An
        // empty or null array leaves the bean's own tag.
        if (tagArr != null && tagArr.length > 0) {
            bean.setTag(String.join(",", tagArr));
        }
        if (status != null) {
            bean.setStatus(status.byteValue());
        }
        if (typeId != null) {
            bean.setTypeId(typeId);
        }
        // Only attachments are set here, from fileUrls as paths and attrNames as names. Pictures
        // and videos are passed as null and so stay as they are on the bean.
        setFiles(bean, fileUrls, attrNames, null, null, null, null, null, null, null);
        // No channel or model id is given, so the bean's own channel is kept and the model falls
        // back to that channel's first model.
        return create(bean, ext, txt, site, userGuid, null, null);
    }

    @Override
    public Article save(Article bean, ArticleExt ext, ArticleTxt txt, Site site, String userId, Channel channel,
        Integer modelId, Integer status) {
        if (status != null) {
            bean.setStatus(status.byteValue());
        }
        return create(bean, ext, txt, site, userId, channel, modelId);
    }

    @Override
    public Article update(Article bean, ArticleExt ext, ArticleTxt txt, String[] tagArr, String[] fileUrls,
        String[] attrNames, String[] tagNames, Boolean[] isSync, String[] attrValues, Map<String, String> modelMap,
        Integer typeId, String userGuid, boolean forMember) {
        if (tagArr != null && tagArr.length > 0) {
            bean.setTag(String.join(",", tagArr));
        }
        if (typeId != null) {
            bean.setTypeId(typeId);
        }
        // Forwards to the full update with null picture, video and channel arguments. Those stay
        // as stored, while attachments are replaced when fileUrls is non-null.
        return update(bean, ext, txt, fileUrls, attrNames, null, null, null, null, modelMap, null, userGuid, forMember,
            null, null, null);
    }

    @Override
    public void updatearti(Integer id, Integer ext0, int ext4, int ext5) {
        // Only the type id is changed and saved. An unknown id does nothing.
        Article a = findById(id);
        if (a != null) {
            a.setTypeId(ext0);
            articleRepository.save(a);
        }
    }

    /**
     * Applies one status to each id and saves each article separately. Unknown or null ids are
     * skipped without error, so the returned array, in input order, can be shorter than ids.
     */
    private Article[] setStatus(Integer[] ids, byte status) {
        List<Article> list = new ArrayList<>();
        for (Integer id : ids) {
            Article a = findById(id);
            if (a != null) {
                a.setStatus(status);
                list.add(articleRepository.save(a));
            }
        }
        return list.toArray(new Article[0]);
    }

    /** Approves the articles (status 2). */
    @Override
    public Article[] check(Integer[] ids, String userId) {
        return setStatus(ids, Article.CHECKED);
    }

    @Override
    public int emptyDoc(Integer channelId) {
        // Only articles of the channel that are in the recycle bin are deleted. Articles in any
        // other status stay.
        List<Article> list = articleRepository.findByChannelId(channelId).stream()
            .filter(a -> hasStatus(a, Article.RECYCLE)).collect(Collectors.toList());
        articleRepository.deleteAll(list);
        return list.size();
    }

    @Override
    public Article cycle(Integer id) {
        Article[] a = setStatus(new Integer[] {id}, Article.RECYCLE);
        // Returns null when the id was not found.
        return a.length == 0 ? null : a[0];
    }

    @Override
    public Article[] cycle(Integer[] ids) {
        return setStatus(ids, Article.RECYCLE);
    }

    @Override
    public Article reduct(Integer id) {
        // Puts one article back to waiting, and returns null if it is missing.
        Article[] a = setStatus(new Integer[] {id}, Article.CHECKING);
        return a.length == 0 ? null : a[0];
    }

    /** Takes the articles out of the recycle bin (back to waiting, status 1). */
    @Override
    public Article[] reduct(Integer[] ids) {
        return setStatus(ids, Article.CHECKING);
    }

    /** Withdraws the approval (back to waiting, status 1). */
    @Override
    public Article[] recover(Integer[] ids) {
        return setStatus(ids, Article.CHECKING);
    }

    @Override
    public Article deleteById(Integer id) {
        Article a = findById(id);
        if (a != null) {
            // Tag rows are removed before the article itself. The loaded entity is returned, or
            // null when nothing matched.
            articleTagRepository.deleteByArticle(id);
            articleRepository.delete(a);
        }
        return a;
    }

    @Override
    public Article[] deleteByIds(Integer[] ids) {
        List<Article> list = new ArrayList<>();
        for (Integer id : ids) {
            // Missing ids are left out of the returned array.
            Article a = deleteById(id);
            if (a != null) {
                list.add(a);
            }
        }
        return list.toArray(new Article[0]);
    }

    /** Counts a download of the attachment with the given name or path. */
    @Override
    public void updateDownloadCount(Integer articleId, String name, String path) {
        Article a = findById(articleId);
        if (a == null) {
            return;
        }
        for (ArticleAttachment att : a.getAtts()) {
            // An attachment matches on path. When path is null, it matches on name, and then an
            // attachment whose stored path is also null matches too. A null counter starts at 1.
            if (Objects.equals(att.getPath(), path) || (path == null && Objects.equals(att.getName(), name))) {
                att.setCount(att.getCount() == null ? 1 : att.getCount() + 1);
            }
        }
        // The article's total download counter rises on every call, even when no attachment
        // matched.
        a.setDownloadCount(a.getDownloadCount() == null ? 1 : a.getDownloadCount() + 1);
        articleRepository.save(a);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> findArticleByChnlIdAndTypeId(Integer chnId, Integer typeId) {
        // Objects.equals means a null type id selects only articles without a type id. Every
        // status, recycle bin included, is returned.
        return filter(a -> inChannel(a, chnId) && Objects.equals(typeId, a.getTypeId()));
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> findArticleByChnlId(Integer chnId) {
        // Returns every status of the channel, recycle bin included, in NEWEST order.
        return filter(a -> inChannel(a, chnId));
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> getDocBytxt(String siteIdText, String text) {
        Integer siteId = toInt(siteIdText);
        // Matches the text in either the title or the body. A blank text returns every article of
        // the site.
        return filter(a -> inSite(a, siteId) && (contains(a.getTitle(), text) || contains(a.getTxt(), text)));
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> getArticleByChid(String siteIdText, String orderBy, String channelId, Integer pageNo, Integer rows) {
        Integer chnl = toInt(channelId);
        // A null page means page 1 and null rows mean 10. Non-numeric channel text drops the
        // channel filter, so the site filter applies.
        return getPageArticle(siteIdText, null, toInt(siteIdText), chnl, pageNo == null ? 1 : pageNo, rows == null ? 10 : rows).getContent();
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> getArticleByChidAndDate(String chid, Integer year, Integer month) {
        Integer chnl = toInt(chid);
        // One Calendar, in the default time zone, is reused for each article of the sequential
        // stream. Calendar.MONTH counts from 0, hence the +1 before comparing with the 1-based
        // month.
        Calendar cal = Calendar.getInstance();
        return filter(a -> {
            if (!inChannel(a, chnl) || a.getReleaseDate() == null) {
                return false;
            }
            cal.setTime(a.getReleaseDate());
            return (year == null || cal.get(Calendar.YEAR) == year) && (month == null || cal.get(Calendar.MONTH) + 1 == month);
        });
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageByChnId(String siteIdText, Integer[] channelIds, Integer siteId, Integer modelId,
        int pageNo, int pageSize) {
        // Only approved articles, with one optional model id and an optional channel list.
        return CmsPageUtil.page(filter(a -> inSite(a, siteId)
            && (channelIds == null || channelIds.length == 0 || (a.getChannel() != null && Arrays.asList(channelIds).contains(a.getChannel().getId())))
            && (modelId == null || (a.getModel() != null && modelId.equals(a.getModel().getId())))
            && hasStatus(a, Article.CHECKED)), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Map<String, Object> getPageDocList(String siteIdText, String channelIds, String modelIds, int pageNo,
        boolean isRecommend, int pageSize, int cacheTime) {
        // Splits the comma-separated ids and drops tokens that are not digit strings, so " 3, x,5"
        // gives [3, 5]. If every token is dropped, such as "a,b", the empty array that results
        // means no channel filter at all.
        Integer[] chs = channelIds == null || channelIds.isEmpty() ? null
            : Arrays.stream(channelIds.split(",")).map(String::trim).filter(s -> s.matches("[0-9]+")).map(Integer::valueOf).toArray(Integer[]::new);
        Integer[] ms = modelIds == null || modelIds.isEmpty() ? null
            : Arrays.stream(modelIds.split(",")).map(String::trim).filter(s -> s.matches("[0-9]+")).map(Integer::valueOf).toArray(Integer[]::new);
        Page<Article> p = getPageTagByChannelIds(chs, toInt(siteIdText), ms, null, null, isRecommend, null, cacheTime,
            pageNo, pageSize, 0);
        // The map carries the page's rows, the total match count, the page count and the requested
        // page number under fixed keys.
        Map<String, Object> map = new HashMap<>();
        map.put("rows", p.getContent());
        map.put("total", p.getTotalElements());
        map.put("totalpages", p.getTotalPages());
        map.put("currpage", pageNo);
        return map;
    }

    @Override
    public void updateArticleModels(Integer id, Map<String, String> modelMap) {
        Article a = findById(id);
        if (a != null && modelMap != null) {
            // New entries are merged into the stored attributes: keys already present are
            // overwritten and others are kept.
            a.getAttr().putAll(modelMap);
            articleRepository.save(a);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticleByBureauGUID(String siteIdText, String bureauGuid, Integer channelId,
        Integer userId, Integer userId2, boolean isRecommend, int pageNo, int pageSize) {
        // Filters by channel only, not site. Only approved articles are listed, optionally limited
        // to one bureau and to recommended articles.
        return CmsPageUtil.page(filter(a -> inChannel(a, channelId) && hasStatus(a, Article.CHECKED)
            && (bureauGuid == null || bureauGuid.equals(a.getBureauGUID()))
            && (!isRecommend || Boolean.TRUE.equals(a.getRecommend()))), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> getArticleByChannelPath(String path) {
        // Uses the repository's path query and then applies the same rules in memory: no recycle
        // bin, NEWEST order.
        return articleRepository.findByChannelPath(path).stream().filter(a -> !hasStatus(a, Article.RECYCLE))
            .sorted(NEWEST).collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> getByChnlidAndReleaseDate(Integer id, String date) {
        // Only approved articles of the channel released on or after the date. Unparsable date
        // text removes the bound.
        Date d = parseDate(date, false);
        return filter(a -> inChannel(a, id) && hasStatus(a, Article.CHECKED)
            && (d == null || (a.getReleaseDate() != null && !a.getReleaseDate().before(d))));
    }

    /** Callers pass (channelId, keyword, siteId, page, size). */
    @Override
    @Transactional(readOnly = true)
    public Page<Article> searchArticle(Integer channelId, String keyword, Integer siteId, int pageNo, int pageSize) {
        // The keyword may occur in the title or in the body text.
        return CmsPageUtil.page(filter(a -> inSiteOrChannel(a, siteId, channelId) && hasStatus(a, Article.CHECKED)
            && (contains(a.getTitle(), keyword) || contains(a.getTxt(), keyword))), pageNo, pageSize);
    }

    /** Callers pass the channel id first. */
    @Override
    public Article deleteArticleByCustomID(Integer channelId, String customId) {
        Article a = findArticleByCustomID(channelId, customId);
        // Returns the deleted article, or null when no article has that custom id.
        return a == null ? null : deleteById(a.getId());
    }

    @Override
    @Transactional(readOnly = true)
    public Article findArticleByCustomID(Integer channelId, String customID) {
        // Without a channel, every article is scanned and the first match in NEWEST order wins.
        // With a channel, the repository query's first row wins.
        List<Article> list = channelId == null ? filter(a -> Objects.equals(customID, a.getCustomID()))
            : articleRepository.findByChannelIdAndCustomID(channelId, customID);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> getArticleListByChnelNumberLikeAndStatus(String chnlNumber, Byte status) {
        // Channel numbers are matched by prefix, so a number and all numbers that extend it are
        // included. The status is compared with Objects.equals, so a null status selects articles
        // whose status is null.
        return filter(a -> a.getChannel() != null && a.getChannel().getNumber() != null
            && a.getChannel().getNumber().startsWith(chnlNumber) && Objects.equals(status, a.getStatus()));
    }

    /** Callers pass (channelId, ancestors): rows of the channel's approved articles for static channel pages. */
    @Override
    @Transactional(readOnly = true)
    public List<Map<String, Object>> getStaticArticleList(Integer channelId, String ancestors) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // One row per approved article of the channel, in NEWEST order, with keys id, title, url
        // and releaseDate.
        for (Article a : filter(a -> inChannel(a, channelId) && hasStatus(a, Article.CHECKED))) {
            Map<String, Object> m = new HashMap<>();
            m.put("id", a.getId());
            m.put("title", a.getTitle());
            m.put("url", a.getUrl());
            m.put("releaseDate", a.getReleaseDate());
            rows.add(m);
        }
        return rows;
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> findAllArticle() {
        // Raw repository result: no sorting and no status filter.
        return articleRepository.findAll();
    }

    /** Saves a copy of an article (new id). */
    @Override
    public Article save(Article article, ArticleExt articleExt, ArticleTxt articleTxt) {
        Article copy = new Article();
        // BeanUtils copies the matching readable and writable properties by name. The id and the
        // owned rows and collections are excluded, so the copy gets a new id and collections of
        // its own.
        org.springframework.beans.BeanUtils.copyProperties(article, copy, "id", "articleExt", "articleTxt", "pics", "atts",
            "videos", "attr");
        // The copy's collections receive the same element objects as the source, not new ones.
        copy.getPics().addAll(article.getPics());
        copy.getAtts().addAll(article.getAtts());
        copy.getVideos().addAll(article.getVideos());
        copy.getAttr().putAll(article.getAttr());
        ArticleExt e = new ArticleExt();
        if (articleExt != null) {
            // Every extension field except its id and owning article is copied. Of the text row
            // only the body is taken.
            org.springframework.beans.BeanUtils.copyProperties(articleExt, e, "id", "article");
        }
        ArticleTxt t = new ArticleTxt();
        if (articleTxt != null) {
            t.setTxt(articleTxt.getTxt());
        }
        // Only the create date is reset. The release date, status and other copied fields keep the
        // source's values.
        copy.setCreateDate(new Date());
        // the caller may have cleared the ids of the source's own ext and text rows: loaded rows stay as they are in the database
        entityManager.clear();
        // The fresh extension and text rows are bound to the copy and inserted with it, followed
        // by tags and a statistics row.
        attach(copy, e, t);
        return saveNew(copy);
    }

    @Override
    public Article save(Article bean, ArticleExt ext, ArticleTxt txt, Site site, String userId, String[] attPaths,
        String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles,
        Integer channelId, Integer modelId, String[] videoPaths, String[] videoFileStoreIds, String[] videoNames) {
        // An unknown channel id throws before anything is changed. A null one keeps the bean's own
        // channel.
        Channel channel = channelId == null ? null : channelRepository.findById(channelId)
            .orElseThrow(() -> new IllegalArgumentException("栏目不存在：" + channelId));
        setFiles(bean, attPaths, attNames, imgPaths, imgDescs, thumbs, imgStyles, videoPaths, videoFileStoreIds, videoNames);
        return create(bean, ext, txt, site, userId, channel, modelId);
    }

    @Override
    public Article save(Article bean, ArticleExt ext, ArticleTxt txt, Site site, String userId, String[] attPaths,
        String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles,
        Integer channelId, Integer modelId) {
        // Same save without videos: null video arrays leave the bean's video list as it is.
        return save(bean, ext, txt, site, userId, attPaths, attNames, imgPaths, imgDescs, thumbs, imgStyles, channelId,
            modelId, null, null, null);
    }

    @Override
    public Article update(Article bean, ArticleExt ext, ArticleTxt txt, String[] attPaths, String[] attNames,
        String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles, Map<String, String> attr,
        Integer channelId, String userId, boolean forMember, String[] videoPaths, String[] videoFileStoreIds,
        String[] videoNames) {
        // Updates the stored article, not the given bean, and throws when its id is not found.
        Article old = findById(bean.getId());
        if (old == null) {
            throw new IllegalArgumentException("文档不存在：" + bean.getId());
        }
        // Each listed property is copied only when the bean holds a non-null value, so a null
        // field in the input leaves the stored value. Properties outside this list, such as user,
        // create date and model, are never taken from the bean.
        for (String p : new String[] {"title", "shortTitle", "description", "origin", "author", "authors", "link", "style",
            "tempDepartName", "bureauGUID", "customID", "tag", "tagStr", "status", "releaseDate", "top", "recommend", "bold",
            "isPrivate", "staticDoc", "typeId", "priority"}) {
            Object v = new org.springframework.beans.BeanWrapperImpl(bean).getPropertyValue(p);
            if (v != null) {
                new org.springframework.beans.BeanWrapperImpl(old).setPropertyValue(p, v);
            }
        }
        // A channel move also moves the article to that channel's site, and an unknown channel id
        // throws.
        if (channelId != null) {
            Channel c = channelRepository.findById(channelId).orElseThrow(() -> new IllegalArgumentException("栏目不存在：" + channelId));
            old.setChannel(c);
            old.setSite(c.getSite());
        }
        // Extension fields are merged the same way, non-null only. An extension row is created
        // when the article has none yet.
        if (ext != null) {
            ArticleExt e = old.getArticleExt();
            if (e == null) {
                e = new ArticleExt();
                e.setArticle(old);
                old.setArticleExt(e);
            }
            for (String p : new String[] {"author", "link", "origin", "description", "shortTitle", "titleImg", "contentImg",
                "typeImg", "mediaPath", "mediaType"}) {
                Object v = new org.springframework.beans.BeanWrapperImpl(ext).getPropertyValue(p);
                if (v != null) {
                    new org.springframework.beans.BeanWrapperImpl(e).setPropertyValue(p, v);
                }
            }
        }
        // The body is replaced only when the incoming text row carries non-null text.
        if (txt != null && txt.getTxt() != null) {
            ArticleTxt t = old.getArticleTxt();
            if (t == null) {
                t = new ArticleTxt();
                t.setArticle(old);
                old.setArticleTxt(t);
            }
            t.setTxt(txt.getTxt());
        }
        // Attribute entries are merged into the stored map, and keys not sent keep their values.
        if (attr != null && !attr.isEmpty()) {
            old.getAttr().putAll(attr);
        }
        // Each file collection is replaced only when its path array is non-null.
        setFiles(old, attPaths, attNames, imgPaths, imgDescs, thumbs, imgStyles, videoPaths, videoFileStoreIds, videoNames);
        Article saved = articleRepository.save(old);
        // Tags are rebuilt after the save, from the merged tag or tagStr value.
        saveTags(saved);
        return saved;
    }

    @Override
    public void removeAttachment(Integer articleId, String path) {
        Article a = findById(articleId);
        if (a != null) {
            // Removes every attachment with that path. The article is saved even when nothing was
            // removed.
            a.getAtts().removeIf(att -> Objects.equals(att.getPath(), path));
            articleRepository.save(a);
        }
    }

    @Override
    public void removePictures(Integer articleId, String path) {
        Article a = findById(articleId);
        if (a != null) {
            a.getPics().removeIf(p -> Objects.equals(p.getImgPath(), path));
            articleRepository.save(a);
        }
    }

    @Override
    public void removeVideos(Integer articleId, String fileStoreId) {
        Article a = findById(articleId);
        if (a != null) {
            // A video is removed when the argument equals either its file store id or its path.
            a.getVideos().removeIf(v -> Objects.equals(v.getFileStoreId(), fileStoreId) || Objects.equals(v.getPath(), fileStoreId));
            articleRepository.save(a);
        }
    }

    /** Approves the articles (status 2), as check does. */
    @Override
    public Article[] checked(Integer[] ids, String userId) {
        return setStatus(ids, Article.CHECKED);
    }

    /** Withdraws the approval (status 1). */
    @Override
    public Article[] uncheck(Integer[] ids, String userId) {
        return setStatus(ids, Article.CHECKING);
    }

    @Override
    public List<Article> auditArticleRecommend(Integer[] ids, boolean recommend) {
        // Ids that are not found are left out of the loaded list and so of the result.
        List<Article> list = articleRepository.findAllById(Arrays.asList(ids));
        list.forEach(a -> a.setRecommend(recommend));
        return articleRepository.saveAll(list);
    }

    @Override
    public List<Article> auditArticleTop(Integer[] ids, boolean top) {
        List<Article> list = articleRepository.findAllById(Arrays.asList(ids));
        list.forEach(a -> a.setTop(top));
        return articleRepository.saveAll(list);
    }

    @Override
    public void moveDocs(Integer[] ids, Integer channelId) {
        // An unknown channel throws before any article is loaded. Each moved article also takes
        // the channel's site.
        Channel c = channelRepository.findById(channelId).orElseThrow(() -> new IllegalArgumentException("栏目不存在：" + channelId));
        List<Article> list = articleRepository.findAllById(Arrays.asList(ids));
        for (Article a : list) {
            a.setChannel(c);
            a.setSite(c.getSite());
        }
        articleRepository.saveAll(list);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticlebyId(Integer siteId, Integer channelId, String title, String releaseDate1,
        String releaseDate2, boolean onlyChecked, int page, int rows, String sort, String order) {
        // Runs the same query with no user filter.
        return getPageArticlebyUserId(siteId, channelId, null, title, releaseDate1, releaseDate2, onlyChecked, page, rows,
            sort, order);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticlebyUserId(Integer siteId, Integer channelId, String userId, String title,
        String releaseDate1, String releaseDate2, boolean onlyChecked, int page, int rows, String sort, String order) {
        // The end date is parsed as end of day, so a date-only upper bound includes that whole
        // day.
        Date d1 = parseDate(releaseDate1, false);
        Date d2 = parseDate(releaseDate2, true);
        List<Article> list = filter(a -> inSiteOrChannel(a, siteId, channelId)
            && (userId == null || userId.equals(a.getUserId())) && contains(a.getTitle(), title)
            && (d1 == null || (a.getReleaseDate() != null && !a.getReleaseDate().before(d1)))
            && (d2 == null || (a.getReleaseDate() != null && !a.getReleaseDate().after(d2)))
            && (!onlyChecked || hasStatus(a, Article.CHECKED)));
        return CmsPageUtil.page(sorted(list, sort, order), page, rows);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticleOrderByShortTitle(String siteIdText, String userGuid, Integer siteId,
        Integer channelId, int pageNo, int pageSize) {
        List<Article> list = filter(a -> inSiteOrChannel(a, siteId, channelId) && hasStatus(a, Article.CHECKED));
        // Short titles are compared as plain Strings, by character code rather than locale, and
        // null counts as empty so it sorts first. The stable sort keeps NEWEST order among equal
        // titles.
        list.sort(Comparator.comparing((Article a) -> a.getShortTitle() == null ? "" : a.getShortTitle()));
        return CmsPageUtil.page(list, pageNo, pageSize);
    }

    /** Callers pass (null, bureauGuid, siteId, channelId, type, page, size); type 1 lists the bureau's articles, others all. */
    @Override
    @Transactional(readOnly = true)
    public Page<Article> getPageArticleByBureauGUID(String siteIdText, String bureauGuid, Integer siteId,
        Integer channelId, Integer type, int pageNo, int pageSize) {
        // Only type 1 limits the list to the given bureau. Any other value, or null, lists
        // approved articles of every bureau.
        boolean own = type != null && type == 1;
        return CmsPageUtil.page(filter(a -> inSiteOrChannel(a, siteId, channelId) && hasStatus(a, Article.CHECKED)
            && (!own || Objects.equals(bureauGuid, a.getBureauGUID()))), pageNo, pageSize);
    }

    @Override
    @Transactional(readOnly = true)
    public Article getArticleByCustomID(Integer channelId, String customID) {
        // Runs the same lookup as findArticleByCustomID.
        return findArticleByCustomID(channelId, customID);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Article> listByChannelPath(String path) {
        // Runs the same query as getArticleByChannelPath.
        return getArticleByChannelPath(path);
    }
}
