/*
 * Declares the comment operations: paged and list queries filtered by site, article, level, parent
 * and check state, plus lookup, edit with a CommentExt, single and batch delete, batch approval,
 * creation, and a check for whether an article has comments at a level.
 */
package net.garvolor.service.extrafunc;

import java.util.List;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.Comment;
import net.garvolor.entity.cms.extrafunc.CommentExt;

import org.springframework.data.domain.Page;

/** Comments on articles (level 1 comments, level 2 leader instructions). */
public interface CommentService {

    /**
     * Takes primitive checked and recommendFirst flags with pageNo and count, whereas getPage
     * takes Boolean filters plus sort, order, page and rows.
     */
    Page<Comment> getPageForTag(Integer siteId, Integer docId, Integer level, Integer parentId, boolean checked,
        boolean recommendFirst, int orderBy, int pageNo, int count);

    Page<Comment> getPage(Integer siteId, Integer docId, Integer level, Integer parentId, Boolean checked,
        Boolean recommend, int orderBy, String sort, String order, Integer page, Integer rows);

    Comment findById(Integer id);

    Comment update(Comment bean, CommentExt ext);

    Comment deleteById(Integer id);

    Comment[] deleteByIds(Integer[] ids);

    Comment[] checkByIds(Integer[] ids);

    List<Comment> getCommentList(Integer siteId, Integer docId, int level, boolean checked);

    /**
     * Builds a comment from its text, level, client IP, optional parent, the article, the user id
     * and the site.
     */
    Comment comment(String content, Integer level, String ip, Integer parentId, Article doc, String userId, Site site);

    boolean hasContents(Integer siteId, Integer docId, int level);
}
