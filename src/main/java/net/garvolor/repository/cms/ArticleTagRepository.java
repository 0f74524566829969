/*
 * Reads tags by article, by channel, or by tag name within a channel, and bulk-deletes the tags of
 * one article.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ArticleTag;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ArticleTag rows. */
public interface ArticleTagRepository extends JpaRepository<ArticleTag, Integer>, JpaSpecificationExecutor<ArticleTag> {

    List<ArticleTag> findByArticleId(Integer articleId);

    List<ArticleTag> findByChannelId(Integer channelId);

    List<ArticleTag> findByTagNameAndChannelId(String tagName, Integer channelId);

    /**
     * This is a bulk JPQL delete, so it bypasses the persistence context and any tags already
     * loaded go stale. It needs a writable transaction from the caller.
     */
    @Modifying
    @Query("delete from ArticleTag t where t.article.id = ?1")
    void deleteByArticle(Integer articleId);
}
