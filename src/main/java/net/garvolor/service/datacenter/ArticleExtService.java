package net.garvolor.service.datacenter;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;

/**
 * 文档附属属性Service
 */
public interface ArticleExtService {
	/**
	 * 保存文档附属属性
	 * 
	 * @param articleExt
	 * @param article
	 * @return
	 */
	ArticleExt save(ArticleExt articleExt, Article article);

	/**
	 * 更新文档附属属性
	 * 
	 * @param articleExt
	 * @return
	 */
	ArticleExt update(ArticleExt articleExt);

	/**
	 * 根据文档id获取文档附属属性
	 * 
	 * @param id
	 * @return
	 */
	ArticleExt findByArticleId(Integer id);
}
