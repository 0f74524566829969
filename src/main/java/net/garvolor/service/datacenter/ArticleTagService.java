package net.garvolor.service.datacenter;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleTag;
import net.garvolor.entity.cms.doccenter.Channel;

/**
 * 文档标签Service
 */
public interface ArticleTagService {

	/**
	 * Saves a single tag and returns nothing, so callers keep their own reference to it.
	 */
	void save(ArticleTag tag);

	/**
	 * 按照标签统计文档独立IP篇数
	 * 
	 * @return
	 */
	List<Map<String, Object>> getAllTagCounts();

	/**
	 * 按照文档Id统计标签的独立IP点击量
	 * 
	 * @param articleId
	 * @return
	 */
	List<Map<String, Object>> getTagCountsByArticleId(Integer articleId);

	/**
	 * 按照栏目id统计每个标签的独立IP点击量
	 * 
	 * @param id
	 * @return
	 */
	List<Map<String, Object>> getTagCountsByChannelId(Integer id);

	/**
	 * Despite the name, it takes the whole Article object, not just a title string.
	 */
	List<ArticleTag> getArticleTagByArticleTitle(Article article);

	/**
	 * 根据标签名与栏目获取文档标签
	 * 
	 * @param tagName
	 * @param channel
	 * @return
	 */
	public List<ArticleTag> getArticleTagByTagNameAndChannelId(String tagName, Channel channel);
}
