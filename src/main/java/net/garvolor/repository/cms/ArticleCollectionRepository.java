/*
 * Stores the articles users collect and lists one user's collections with the newest collection
 * time first. Specifications cover any other filter.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ArticleCollection;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ArticleCollection rows. */
public interface ArticleCollectionRepository extends JpaRepository<ArticleCollection, String>, JpaSpecificationExecutor<ArticleCollection> {

    List<ArticleCollection> findByUserIdOrderByCollectionTimeDesc(String userId);
}
