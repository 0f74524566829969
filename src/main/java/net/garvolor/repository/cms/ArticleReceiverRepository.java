/*
 * Stores article receivers and looks them up by article, by article and receiver guid together, or
 * by a list of receiver guids.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ArticleReceiver;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ArticleReceiver rows. */
public interface ArticleReceiverRepository extends JpaRepository<ArticleReceiver, Integer>, JpaSpecificationExecutor<ArticleReceiver> {

    List<ArticleReceiver> findByArticleId(Integer articleId);

    /**
     * Returns the first match only, or null when that receiver is not on the article.
     */
    ArticleReceiver findFirstByArticleIdAndReceiverGuid(Integer articleId, String receiverGuid);

    List<ArticleReceiver> findByReceiverGuidIn(List<String> guids);
}
