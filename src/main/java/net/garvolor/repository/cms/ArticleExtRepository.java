/*
 * Stores article extension rows under integer keys and fetches one row by article id.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ArticleExt;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ArticleExt rows. */
public interface ArticleExtRepository extends JpaRepository<ArticleExt, Integer>, JpaSpecificationExecutor<ArticleExt> {

    /**
     * findFirst limits the result to one row, so several matches do not throw, but which row comes
     * back is unordered.
     */
    ArticleExt findFirstByArticleId(Integer articleId);
}
