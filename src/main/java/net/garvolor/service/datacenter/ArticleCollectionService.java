/*
 * Service contract for a user's collections: listing them by user GUID, saving one, and deleting
 * several by ID, returning an array.
 */
package net.garvolor.service.datacenter;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ArticleCollection;

/**
 * 我的收藏Service
 */
public interface ArticleCollectionService {

	List<ArticleCollection> getCollectionList(String userGuid);

	ArticleCollection save(ArticleCollection articleCollection);

	ArticleCollection[] deleteByIds(String[] collectionIds);
}
