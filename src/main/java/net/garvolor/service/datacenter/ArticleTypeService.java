package net.garvolor.service.datacenter;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ArticleType;

import org.springframework.data.domain.Page;

/**
 * 文档类型Service
 */
public interface ArticleTypeService {
	/**
	 * 获取文档类型分页
	 * 
	 * @param onlyEnabled
	 * @param siteId
	 * @param name
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Page<ArticleType> getPageList(boolean onlyEnabled, String siteId, String name, int pageNo, int pageSize);

	/**
	 * This overload filters by owner and can keep only enabled types.
	 */
	List<ArticleType> getList(boolean onlyEnabled, String siteId, String owner);

	/**
	 * This overload filters by user guid and name, and has no enabled-only switch.
	 */
	List<ArticleType> getList(String siteId, String userGuid, String name);

	/**
	 * 获取文档类型默认值
	 * 
	 * @return
	 */
	ArticleType getDef();

	/**
	 * 根据typeId获取文档类型
	 * 
	 * @param id
	 * @return
	 */
	ArticleType findById(Integer id);

	/**
	 * 保存文档类型
	 * 
	 * @param bean
	 * @return
	 */
	ArticleType save(ArticleType bean);

	/**
	 * 更新文档类型
	 * 
	 * @param bean
	 * @return
	 */
	ArticleType update(ArticleType bean);

	/**
	 * 删除文档类型
	 * 
	 * @param id
	 * @return
	 */
	ArticleType deleteById(Integer id);

	/**
	 * 批量删除文档类型
	 * 
	 * @param ids
	 * @return
	 */
	ArticleType[] deleteByIds(Integer[] ids);
}
