package net.garvolor.service.datacenter;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ArticleReceiver;

/**
 * 文档-接收者关系Service
 */
public interface ArticleReceiverService {

	/**
	 * 保存文档-接收者关系
	 * 
	 * @param bean
	 */
	void save(ArticleReceiver bean);

	/**
	 * 获取文档-接收者关系列表
	 * 
	 * @param articleId
	 * @return
	 */
	List<ArticleReceiver> getlistByArticleId(Integer articleId);

	/**
	 * 根据文档id和接收人guid获取文档-接收者关系
	 * 
	 * @param articleId
	 * @param receiverGuid
	 * @return
	 */
	ArticleReceiver getArticleReceiverByArticleIdAndReceiverGuid(Integer articleId, String receiverGuid);

	/**
	 * 根据接收人guid获取文档-接收者关系列表
	 * 
	 * @param user
	 * @return
	 */
	List<ArticleReceiver> getlistByReceiverGuid(String[] user);
}
