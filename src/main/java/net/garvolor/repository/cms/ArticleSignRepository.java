package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ArticleSign;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ArticleSign rows. */
public interface ArticleSignRepository extends JpaRepository<ArticleSign, Integer>, JpaSpecificationExecutor<ArticleSign> {
}
