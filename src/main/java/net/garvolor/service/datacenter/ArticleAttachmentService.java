package net.garvolor.service.datacenter;

/**
 * Deletes an attachment only where both the article id and the path match.
 */
public interface ArticleAttachmentService {

	/**
	 * 根据文档id及地址删除文档附件
	 * 
	 * @param articleId
	 *            文档id
	 * @param path
	 *            地址
	 */
	void deleteByArticleIdAndPath(Integer articleId, String path);

	/**
	 * 是否有文档以该地址为附件
	 */
	boolean existsByPath(String path);
}
