package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ArticleTxt;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ArticleTxt rows. */
public interface ArticleTxtRepository extends JpaRepository<ArticleTxt, Integer>, JpaSpecificationExecutor<ArticleTxt> {
}
