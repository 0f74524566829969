package net.garvolor.service.datacenter;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.DocStatis;

/**
 * 文档统计Service
 */
public interface DocStatisService {

	/**
	 * 增加文档统计
	 * 
	 * @param article
	 * @return
	 */
	DocStatis save(Article article);

	/**
	 * 增加文档统计
	 * 
	 * @param article
	 * @param statis
	 * @return
	 */
	DocStatis save(Article article, DocStatis statis);

	/**
	 * 修改文档统计
	 * 
	 * @param articleId
	 * @param viewCount
	 * @return
	 */
	DocStatis update(Integer articleId, Integer viewCount);

	/**
	 * 根据ID获取文档统计
	 * 
	 * @param id
	 * @return
	 */
	DocStatis findById(Integer id);

	/**
	 * 获取文档的点击数
	 * 
	 * @param id
	 * @return
	 */
	Integer viewsCount(Integer id);
}
