/*
 * Service contract for sign entries: paged listing, lookup by ID, creation from an ID and content
 * text, update, and deletion of one or several by ID.
 */
package net.garvolor.service.datacenter;

import net.garvolor.entity.cms.doccenter.ArticleSign;

import org.springframework.data.domain.Page;

/**
 * 我的留言Service
 */
public interface ArticleSignService {

	Page<ArticleSign> getPage(int pageNo, int pageSize);

	ArticleSign findById(Integer id);

	ArticleSign save(Integer id, String content);

	ArticleSign update(ArticleSign bean);

	ArticleSign deleteById(Integer id);

	ArticleSign[] deleteByIds(Integer[] ids);
}
