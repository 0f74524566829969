/*
 * Stores comments under integer keys and lists the comments of one article in no set order.
 * Specifications handle any other filter.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.extrafunc.Comment;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of Comment rows. */
public interface CommentRepository extends JpaRepository<Comment, Integer>, JpaSpecificationExecutor<Comment> {

    List<Comment> findByArticleId(Integer articleId);
}
