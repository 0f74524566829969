package net.garvolor.service.datacenter;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleTxt;

/**
 * 文档文本Service
 */
public interface ArticleTxtService {
	/**
	 * 增加文档文本
	 * 
	 * @param txt
	 * @param article
	 * @return
	 */
	ArticleTxt save(ArticleTxt txt, Article article);

	/**
	 * 修改文档文本
	 * 
	 * @param txt
	 * @param article
	 * @return
	 */
	ArticleTxt update(ArticleTxt txt, Article article);

}
