/*
 * Spring Data repository for Article rows. Besides the inherited CRUD, paging and specification
 * queries, it has finders derived from method names, such as by channel, channel path or type, and
 * a count per channel.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.Article;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of Article rows. */
public interface ArticleRepository extends JpaRepository<Article, Integer>, JpaSpecificationExecutor<Article> {

    List<Article> findByChannelId(Integer channelId);

    List<Article> findByChannelIdAndCustomID(Integer channelId, String customID);

    List<Article> findByChannelPath(String path);

    long countByChannelId(Integer channelId);

    List<Article> findByTypeId(Integer typeId);

    /**
     * True when any article has an attachment in its atts collection whose path equals the given
     * one.
     */
    boolean existsByAttsPath(String path);
}
