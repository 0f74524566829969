/*
 * Stores, lists and moderates comment entries attached to articles, and keeps two counters on each
 * article current. Queries load candidates from the repository (by article when a document id is
 * given, otherwise every row), narrow them in memory with filter, sort them with order and page
 * them with CmsPageUtil. Text that is written passes through the sensitivity service first.
 * comment, checkByIds and deleteById finish by calling countComments, so the article's
 * commentCount and instructionCount are recomputed from the stored rows.
 */
package net.garvolor.service.extrafunc.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.*;
import net.garvolor.repository.cms.*;
import net.garvolor.service.extrafunc.*;
import net.garvolor.util.cms.CmsPageUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Comments (level 1) and leader instructions (level 2) on articles; their text has the sensitive words replaced. */
@Service
@Transactional
public class CommentServiceImpl implements CommentService {

    @Autowired
    private CommentRepository repository;

    @Autowired
    private ArticleRepository articleRepository;

    @Autowired
    private SensitivityService sensitivityService;

    /**
     * A null criterion means no restriction. A non-null criterion must equal the comment's value
     * under Objects.equals, so a comment whose field is null never matches it. Only docId narrows
     * the repository query; the other criteria are checked over the loaded list.
     */
    private List<Comment> filter(Integer siteId, Integer docId, Integer level, Integer parentId, Boolean checked,
        Boolean recommend) {
        List<Comment> list = docId == null ? repository.findAll() : repository.findByArticleId(docId);
        return list.stream().filter(c -> siteId == null || Objects.equals(siteId, c.getSiteId()))
            .filter(c -> level == null || Objects.equals(level, c.getLevel()))
            .filter(c -> parentId == null || Objects.equals(parentId, c.getParentId()))
            .filter(c -> checked == null || Objects.equals(checked, c.getChecked()))
            .filter(c -> recommend == null || Objects.equals(recommend, c.getRecommend()))
            .collect(Collectors.toList());
    }

    /**
     * Sorts the given list in place and also returns it. orderBy 1 puts the oldest creation time
     * first, 2 puts the highest upCount first, and any other value puts the newest first. A
     * missing time counts as the epoch and a missing upCount as 0, so such rows land at the oldest
     * or lowest end.
     */
    private static List<Comment> order(List<Comment> list, int orderBy) {
        Comparator<Comment> newest = Comparator.comparing((Comment c) -> c.getCreateTime() == null ? new Date(0) : c.getCreateTime());
        if (orderBy == 1) {
            list.sort(newest);
        } else if (orderBy == 2) {
            list.sort(Comparator.comparing((Comment c) -> c.getUpCount() == null ? 0 : c.getUpCount()).reversed());
        } else {
            list.sort(newest.reversed());
        }
        return list;
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Comment> getPageForTag(Integer siteId, Integer docId, Integer level, Integer parentId, boolean checked,
        boolean recommendFirst, int orderBy, int pageNo, int count) {
        // When checked is false, null is passed, so unchecked comments are kept rather than
        // excluded. Recommendation is never filtered here.
        List<Comment> list = order(filter(siteId, docId, level, parentId, checked ? Boolean.TRUE : null, null), orderBy);
        // List.sort is stable, so recommended comments move to the front while each group keeps
        // its orderBy order; for example, [A, B*, C, D*] with * marking recommended becomes [B*,
        // D*, A, C].
        if (recommendFirst) {
            list.sort(Comparator.comparing((Comment c) -> Boolean.TRUE.equals(c.getRecommend()) ? 0 : 1));
        }
        return CmsPageUtil.page(list, pageNo, count);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Comment> getPage(Integer siteId, Integer docId, Integer level, Integer parentId, Boolean checked,
        Boolean recommend, int orderBy, String sort, String order, Integer page, Integer rows) {
        List<Comment> list = order(filter(siteId, docId, level, parentId, checked, recommend), orderBy);
        // CmsPageUtil.sort runs on the list after orderBy has already ordered it.
        return CmsPageUtil.page(CmsPageUtil.sort(list, sort, order), page, rows);
    }

    @Override
    @Transactional(readOnly = true)
    public Comment findById(Integer id) {
        return id == null ? null : repository.findById(id).orElse(null);
    }

    @Override
    public Comment update(Comment bean, CommentExt ext) {
        // Only non-null fields of bean replace stored values, so this method cannot clear a field
        // to null.
        Comment old = findById(bean.getId());
        if (old == null) {
            throw new IllegalArgumentException("评论不存在：" + bean.getId());
        }
        if (bean.getChecked() != null) {
            old.setChecked(bean.getChecked());
        }
        if (bean.getRecommend() != null) {
            old.setRecommend(bean.getRecommend());
        }
        if (bean.getUpCount() != null) {
            old.setUpCount(bean.getUpCount());
        }
        if (bean.getContent() != null) {
            old.setContent(sensitivityService.replaceSensitivity(bean.getContent()));
        }
        if (ext != null) {
            CommentExt e = old.getCommentExt();
            if (e == null) {
                e = new CommentExt();
                old.setCommentExt(e);
            }
            // ext content is applied after bean content, so when both are set the comment ends up
            // with ext's filtered text, which is stored on both the comment and its extension.
            if (ext.getContent() != null) {
                e.setContent(sensitivityService.replaceSensitivity(ext.getContent()));
                old.setContent(e.getContent());
            }
            if (ext.getReply() != null) {
                e.setReply(ext.getReply());
                // Any non-null reply stamps replyTime with the current time, even if the reply
                // text is unchanged.
                old.setReplyTime(new Date());
            }
        }
        return repository.save(old);
    }

    @Override
    public Comment deleteById(Integer id) {
        Comment c = findById(id);
        if (c == null) {
            return null;
        }
        // Children are found by scanning every comment and are deleted depth-first before their
        // parent; for a chain A <- B <- C, the order is C, then B, then A. Each nested call also
        // recounts the article.
        for (Comment child : repository.findAll()) {
            if (child.getParent() != null && id.equals(child.getParent().getId())) {
                deleteById(child.getId());
            }
        }
        repository.delete(c);
        countComments(c.getArticle());
        return c;
    }

    @Override
    public Comment[] deleteByIds(Integer[] ids) {
        List<Comment> list = new ArrayList<>();
        // ids must not be null. Ids with no stored comment are skipped, so the returned array can
        // be shorter than ids.
        for (Integer id : ids) {
            Comment c = deleteById(id);
            if (c != null) {
                list.add(c);
            }
        }
        return list.toArray(new Comment[0]);
    }

    @Override
    public Comment[] checkByIds(Integer[] ids) {
        List<Comment> list = new ArrayList<>();
        for (Integer id : ids) {
            Comment c = findById(id);
            if (c != null) {
                c.setChecked(true);
                // The article is recounted for each comment, because checking a level-1 comment
                // changes commentCount.
                list.add(repository.save(c));
                countComments(c.getArticle());
            }
        }
        return list.toArray(new Comment[0]);
    }

    private void countComments(Article a) {
        if (a == null) {
            return;
        }
        List<Comment> all = repository.findByArticleId(a.getId());
        // Only checked level-1 rows count as comments, while level-2 rows count as instructions
        // whatever their check state. For example, rows (1, checked), (1, unchecked) and (2,
        // unchecked) give commentCount 1 and instructionCount 1.
        a.setCommentCount((int) all.stream().filter(c -> Objects.equals(c.getLevel(), 1) && Boolean.TRUE.equals(c.getChecked())).count());
        a.setInstructionCount((int) all.stream().filter(c -> Objects.equals(c.getLevel(), 2)).count());
        articleRepository.save(a);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Comment> getCommentList(Integer siteId, Integer docId, int level, boolean checked) {
        // The result is always ordered oldest first, and checked false applies no check filter.
        return order(filter(siteId, docId, level, null, checked ? Boolean.TRUE : null, null), 1);
    }

    @Override
    public Comment comment(String content, Integer level, String ip, Integer parentId, Article doc, String userId,
        Site site) {
        content = sensitivityService.replaceSensitivity(content);
        Comment c = new Comment();
        c.setContent(content);
        c.setLevel(level == null ? 1 : level);
        c.setIp(ip);
        // An unknown parentId gives a null parent rather than an error.
        c.setParent(parentId == null ? null : findById(parentId));
        c.setArticle(doc);
        c.setUserId(userId);
        // The given site's id wins. Without a site, the article's site id is used, and null if
        // there is no article or the article has no site.
        c.setSiteId(site == null ? (doc == null || doc.getSite() == null ? null : doc.getSite().getId()) : site.getId());
        c.setCreateTime(new Date());
        // Level-2 entries are checked on creation. Other levels start unchecked and count toward
        // commentCount only after checkByIds.
        c.setChecked(c.getLevel() == 2);
        c.setRecommend(false);
        // The extension keeps its own copy of the filtered text and the poster's ip.
        CommentExt ext = new CommentExt();
        ext.setContent(content);
        ext.setIp(ip);
        c.setCommentExt(ext);
        Comment saved = repository.save(c);
        countComments(doc);
        return saved;
    }

    @Override
    @Transactional(readOnly = true)
    public boolean hasContents(Integer siteId, Integer docId, int level) {
        // Check and recommend state are ignored, so unchecked entries also count as contents.
        return !filter(siteId, docId, level, null, null, null).isEmpty();
    }
}
