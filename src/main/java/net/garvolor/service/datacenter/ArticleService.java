package net.garvolor.service.datacenter;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.Site;

import org.springframework.data.domain.Page;

/**
 * 文档Service
 * 
 */
public interface ArticleService {

	/**
	 * 获取文档列表
	 * 
	 * @param title
	 * @param author
	 * @param keyword
	 * @param source
	 * @param status
	 * @param siteId
	 * @param channelIds
	 * @param modelIds
	 * @param isTop
	 * @param isRecommend
	 * @param attribute
	 * @param userId
	 * @param orderBy
	 * @param typeId
	 * @param pageNo
	 * @param startDate
	 * @param endDate
	 * @param pageSize
	 * @param count
	 * @return
	 */
	public Page<Article> getPageArticle(String title, String author, String keyword, String source, String status,
			String siteId, Integer[] channelIds, Integer[] modelIds, boolean isTop, boolean isRecommend,
			Byte[] attribute, Integer userId, String orderBy, final Integer typeId, int pageNo, String startDate,
			String endDate, int pageSize, int count);

	/**
	 * Same parameter list as the full getPageArticle overload; only the method name sets it apart.
	 */
	public Page<Article> getPageArticleCHECKED(String title, String author, String keyword, String source,
			String status, String siteId, Integer[] channelIds, Integer[] modelIds, boolean isTop, boolean isRecommend,
			Byte[] attribute, Integer userId, String orderBy, final Integer typeId, int pageNo, String startDate,
			String endDate, int pageSize, int count);

	/**
	 * 分页获取文档列表
	 * 
	 * @param siteId
	 * @param userGuid
	 * @param channelId
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<Article> getPageArticle(String siteId, String userGuid, Integer channelId, Integer userId, int pageNo,
			int pageSize);

	/**
	 * 分页获取文档列表
	 * 
	 * @param siteId
	 * @param userGuid
	 * @param channelId
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<Article> getPageArticleOrderByDate(String siteId, String userGuid, Integer channelId, Integer userId,
			int pageNo, int pageSize);

	/**
	 * 分页获取不含网页的文档列表
	 * 
	 * @param siteId
	 * @param userGuid
	 * @param channelId
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<Article> getVerifiedPageArticle(String siteId, String userGuid, Integer channelId, Integer userId,
			int pageNo, int pageSize);

	/**
	 * 获取文档列表
	 * 
	 * @param keyword
	 * @param status
	 * @param siteId
	 * @param channelId
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<Article> showgetPageArticle(String keyword, String status, String siteId, Integer channelId,
			Integer userId, int pageNo, int pageSize);

	/**
	 * 获取公开的文档列表
	 * 
	 * @param siteId
	 * @param userGuid
	 * @param channelId
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<Article> showgetPageArticlebyid(String siteId, String userGuid, Integer channelId, Integer userId,
			int pageNo, int pageSize);

	/**
	 * 获取某用户的文档列表
	 * 
	 * @param siteId
	 * @param businessGuid
	 * @param cateId
	 * @param userId
	 * @param channelId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<Article> getPageArticle(String siteId, String businessGuid, String cateId, Integer userId,
			Integer channelId, int pageNo, int pageSize);

	/**
	 * 获取某用户在某局级单位的文档列表
	 * 
	 * @param keyword
	 * @param status
	 * @param siteId
	 * @param channelId
	 * @param userId
	 * @param bureauGuid
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<Article> getPageArticleByBureau(String keyword, String status, String siteId, Integer channelId,
			Integer userId, String bureauGuid, int pageNo, int pageSize);

	/**
	 * 获取某用户的文档列表
	 * 
	 * @param siteId
	 * @param status
	 * @param keyword
	 * @param channelId
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 * @param sortField
	 * @param sortOrder
	 * @return
	 */
	public Page<Article> getPageArticlebyid(String siteId, String status, String keyword, Integer channelId,
			Integer userId, int pageNo, int pageSize, String sortField, String sortOrder);

	/**
	 * 获取某用户的文档列表（根据起始和结束时间）
	 * 
	 * @param siteId
	 * @param businessGuid
	 * @param cateId
	 * @param status
	 * @param channelId
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public Page<Article> getPageArticle(String siteId, String businessGuid, String cateId, String status,
			Integer channelId, Integer userId, int pageNo, int pageSize, String startDate, String endDate);

	/**
	 * Takes the same parameters in the same order as the date-range getPageArticle overload, so a
	 * call can switch between the two without change.
	 */
	public Page<Article> BackstagePageArticle(String siteId, String businessGuid, String cateId, String status,
			Integer channelId, Integer userId, int pageNo, int pageSize, String startDate, String endDate);

	/**
	 * 文档列表，内部调用。标签使用。
	 * 
	 * @param siteId
	 *            站点ID
	 * @param channelIds
	 *            栏目ID数组
	 * @param modelIds
	 *            模型ID数组
	 * @param isTop
	 *            是否置顶，首先要置顶，时间升序（一般是排序值）；不置顶，时间降序。
	 * @param isRecommend
	 *            是否推荐，null表示全部，true表示推荐，false表示不推荐
	 * @param attribute
	 *            属性，参考<code>Constants.ARTICLE_ATTR_XXX</code>
	 * @param userId
	 *            用于根据权限筛选，为null表示都有权限。
	 * @param keyword
	 *            关键字（标题搜索）
	 * @param typeId
	 *            文档类型ID，为null表示全部。
	 * @param pageNo
	 * @param orderBy
	 *            0:升序,1:降序
	 * @param startDate
	 * @param pageSize
	 * @param count
	 * @return 分页文档数据集
	 */
	public Page<Article> getPageArticle(String siteId, Integer[] channelIds, Integer[] modelIds, boolean isTop,
			boolean isRecommend, Byte[] attribute, Integer userId, String keyword, Integer typeId, int pageNo,
			String orderBy, String startDate, int pageSize, int count);

	/**
	 * 采集文档列表
	 * 
	 * @param memberGuid
	 *            会员
	 * @param channelIds
	 *            栏目ID数组
	 * @param modelIds
	 *            模型ID数组
	 * @param isTop
	 *            是否置顶，首先要置顶，时间升序（一般是排序值）；不置顶，时间降序。
	 * @param isRecommend
	 *            是否推荐，null表示全部，true表示推荐，false表示不推荐
	 * @param userId
	 *            用于根据权限筛选，为null表示都有权限。
	 * @param keyword
	 *            关键字（标题搜索）
	 * @param typeId
	 *            文档类型ID，为null表示全部。
	 * @param pageNo
	 * @param pageSize
	 * @return 分页文档数据集
	 */
	public Page<Article> getPageDocByMember(String memberGuid, Integer[] channelIds, Integer[] modelIds, boolean isTop,
			boolean isRecommend, Integer userId, String keyword, Integer typeId, int pageNo, int pageSize);

	/**
	 * 根据站点ID、用户、状态，获取文档数量
	 * 
	 * @param siteId
	 * @param userGuid
	 * @param checked
	 * @return
	 */
	public long getCountByChecking(Integer siteId, String userGuid, boolean checked);

	/**
	 * 获得某栏目下的文档数量
	 * 
	 * @param channelId
	 * @return
	 */
	public long getCountDoc(Integer channelId);

	/**
	 * 获得某局单位下的文档数量
	 * 
	 * @param bureauGuid
	 * @param keyword
	 * @return
	 */
	public long getCountByBureauUID(String bureauGuid, String keyword);

	/**
	 * 文档移动
	 * 
	 * @param startDocId
	 * @param moveForm
	 * @return
	 */
	public int moveDoc(Integer startDocId, Map<String, String> moveForm);

	/**
	 * 根据ids,获取带有标签的文档列表List<Article>
	 * 
	 * @param articleIds
	 * @param count
	 * @return
	 */
	public List<Article> getListTagByIds(Integer[] articleIds, int count);

	/**
	 * 根据ids,获取文档列表 Page<Article>
	 * 
	 * @param ids
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<Article> getListByIds(final Integer[] ids, int pageNo, int pageSize);

	/**
	 * 获取上一篇，下一篇文档
	 * 
	 * @param siteId
	 * @param channelId
	 * @param articleId
	 * @param isNext
	 * @return
	 */
	public Article getSide(Integer siteId, Integer channelId, Integer articleId, boolean isNext);

	/**
	 * Looks up one article by id; attr is a second filter passed along with the id.
	 */
	public Article getArticleById(final Integer articleId, final Integer attr);

	/**
	 * 分页文档列表，标签使用。默认按置顶，优先级，时间排序。内容模型需要有相应字段。
	 * 
	 * @param channelIds
	 *            栏目ID数组
	 * @param siteId
	 *            站点ID
	 * @param modelIds
	 *            模型ID数组
	 * @param typeIds
	 *            类型ID数组
	 * @param keyword
	 *            标题模糊匹配
	 * @param isRecommend
	 *            是否推荐，true表示推荐，false表示无视属性，为null表示无推荐
	 * @param releaseDate
	 *            发布日期，晚于或等于此时间
	 * @param cacheTime
	 *            缓存，为null或0表示不缓存，大于0表示缓存时间
	 * @param pageNo
	 * @param pageSize
	 * @param orderBy
	 * @return
	 */
	public Page<Article> getPageTagByChannelIds(Integer[] channelIds, Integer siteId, Integer[] modelIds,
			Integer[] typeIds, String keyword, Boolean isRecommend, Date releaseDate, int cacheTime, int pageNo,
			int pageSize, int orderBy);

	/**
	 * 文档列表，标签使用。默认按置顶，优先级，时间排序。内容模型需要有相应字段。
	 * 
	 * @param channelIds
	 *            栏目ID数组
	 * @param siteId
	 *            站点ID
	 * @param modelIds
	 *            模型ID数组
	 * @param typeIds
	 *            类型ID数组
	 * @param keyword
	 *            标题模糊匹配
	 * @param isRecommend
	 *            是否推荐，true表示推荐，false表示无视属性，为null表示无推荐
	 * @param releaseDate
	 *            发布日期，晚于或等于此时间
	 * @param cacheTime
	 *            缓存，为null或0表示不缓存，大于0表示缓存时间
	 * @param orderBy
	 * @param count
	 * @param emptyList
	 * @return
	 */
	public List<Article> getListTagByChannelIds(Integer[] channelIds, Integer siteId, Integer[] modelIds,
			Integer[] typeIds, String keyword, Boolean isRecommend, Date releaseDate, int cacheTime, int orderBy,
			Integer count, Integer emptyList);

	/**
	 * 分页文档列表，标签使用。默认按置顶，优先级，时间排序。内容模型需要有相应字段。
	 * 
	 * @param modelIds
	 *            模型ID数组
	 * @param channelIds
	 *            栏目ID数组
	 * @param siteId
	 *            站点ID
	 * @param isImage
	 *            是否有图片，true表示有图片，false表示无视属性，为null表示无图片
	 * @param cacheTime
	 *            缓存，为null或0表示不缓存，大于0表示缓存时间
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public Page<Article> getPageTagByModelIds(final Integer[] modelIds, final Integer[] channelIds, Integer siteId,
			Boolean isImage, int cacheTime, int pageNo, int pageSize);

	/**
	 * 文档列表，标签使用。默认按置顶，优先级，时间排序。内容模型需要有相应字段。
	 * 
	 * @param modelIds
	 *            模型ID数组
	 * @param channelIds
	 *            栏目ID数组
	 * @param siteId
	 *            站点ID
	 * @param isImage
	 *            是否有图片，true表示有图片，false表示无视属性，为null表示无图片
	 * @param cacheTime
	 *            缓存，为null或0表示不缓存，大于0表示缓存时间
	 * @param count
	 * @param emptyList
	 * @return
	 */
	public List<Article> getListTagByModelIds(Integer[] modelIds, Integer[] channelIds, Integer siteId, Boolean isImage,
			int cacheTime, Integer count, Integer emptyList);

	/**
	 * 根据ID获取文档对象
	 * 
	 * @param id
	 * @return
	 */
	public Article findById(Integer id);

	/**
	 * 记录文档新增日期和用户guid
	 * 
	 * @param bean
	 * @return
	 */
	Article save(Article bean, ArticleExt ext, ArticleTxt txt, Site site, String userGuid, String[] tagArr,
			String[] fileUrls, String[] attrNames, String[] tagNames, Boolean[] isSync, String[] attrValues,
			Integer status, Integer typeId, boolean forMember);

	/**
	 * 增加文档
	 * 
	 * @param bean
	 *            文档对象
	 * @param ext
	 *            文档扩展对象
	 * @param txt
	 *            文档扩展对象
	 * @param site
	 *            站点
	 * @param siteId
	 *            站点ID
	 * @param channel
	 *            栏目
	 * @param typeId
	 *            文档类型
	 * @param status
	 *            状态
	 * @return
	 */
	public Article save(Article bean, ArticleExt ext, ArticleTxt txt, Site site, String siteId, Channel channel,
			Integer typeId, Integer status);

	/**
	 * 修改文档
	 * 
	 * @param bean
	 * @param ext
	 * @param txt
	 * @param tagArr
	 * @param fileUrls
	 * @param attrNames
	 * @param tagNames
	 * @param isSync
	 * @param attrValues
	 * @return
	 */
	public Article update(Article bean, ArticleExt ext, ArticleTxt txt, String[] tagArr, String[] fileUrls,
			String[] attrNames, String[] tagNames, Boolean[] isSync, String[] attrValues, Map<String, String> modelMap,
			Integer typeId, String userGuid, boolean forMember);

	/**
	 * Updates the fields named ext0, ext4 and ext5 on the article with this id.
	 */
	public void updatearti(Integer id, Integer ext0, int ext4, int ext5);

	/**
	 * 文档签发
	 * 
	 * @param ids
	 * @return
	 */
	public Article[] check(Integer[] ids, String status);

	/***
	 * 清空回收站下的文档
	 * 
	 * @param channelId
	 * @return
	 */
	public int emptyDoc(Integer channelId);

	/**
	 * 废弃单篇文档
	 * 
	 * @param id
	 * @return
	 */
	public Article cycle(Integer id);

	/**
	 * 批量置处理中文档
	 * 
	 * @param ids
	 * @return
	 */
	public Article[] cycle(Integer[] ids);

	/**
	 * 审核单篇文档
	 * 
	 * @param id
	 * @return
	 */
	public Article reduct(Integer id);

	/**
	 * Batch form of reduct, and returns one result per id.
	 */
	public Article[] reduct(Integer[] ids);

	/**
	 * 批量重置文档
	 * 
	 * @param ids
	 * @return
	 */
	public Article[] recover(Integer[] ids);

	/**
	 * 删除文档
	 * 
	 * @param id
	 * @return
	 */
	public Article deleteById(Integer id);

	/**
	 * 批量删除文档
	 * 
	 * @param ids
	 * @return
	 */
	public Article[] deleteByIds(Integer[] ids);

	/**
	 * 修改下载次数
	 * 
	 * @param articleId
	 * @param method
	 * @param message
	 */
	public void updateDownloadCount(Integer articleId, String method, String message);

	/**
	 * 获取某栏目的某文档类型的文档（审核通过）
	 * 
	 * @param chnId
	 * @param ext7
	 * @return
	 */
	public List<Article> findArticleByChnlIdAndTypeId(Integer chnId, Integer ext7);

	/**
	 * 获取某栏目的所有文档（审核通过）
	 * 
	 * @param chnId
	 * @return
	 */
	public List<Article> findArticleByChnlId(Integer chnId);

	/**
	 * 获取全文检索结果
	 * 
	 * @param siteId
	 * @param string
	 * @return
	 */
	public List<Article> getDocBytxt(String siteId, String string);

	/**
	 * 获取最新文档列表
	 * 
	 * @param siteId
	 * @param orderBy
	 * @param number
	 * @param pageNo
	 * @param string
	 * @return
	 */
	public List<Article> getArticleByChid(String siteId, String orderBy, String number, Integer pageNo, Integer string);

	/**
	 * chid is a String here, while most other lookups take an Integer channel id.
	 */
	public List<Article> getArticleByChidAndDate(String chid, Integer year, Integer month);

	/**
	 * Takes two site ids, a String and an Integer, plus a single model id rather than an array.
	 */
	public Page<Article> getPageByChnId(String siteId, Integer[] channelIds, Integer siteId2, Integer modelIds,
			int pageNo, int pageSize);

	/**
	 * Takes channel and model ids as Strings rather than arrays, and returns a Map instead of a
	 * Page.
	 */
	public Map<String, Object> getPageDocList(String siteId, String channelIds, String modelIds, int pageNo,
			boolean isRecommend, int pageSize, int cacheTime);

	/**
	 * Stores the model field values from modelMap on the article with this id.
	 */
	public void updateArticleModels(Integer id, Map<String, String> modelMap);

	/**
	 * Takes two user id parameters, userId and userId2.
	 */
	public Page<Article> getPageArticleByBureauGUID(String siteId, String bureauGuid, Integer channelId,
			Integer userId, Integer userId2, boolean isRecommend, int pageNo, int pageSize);

	/**
	 * 获取某栏目下面所有文档（含子栏目）
	 * 
	 * @param url
	 * @return
	 */
	public List<Article> getArticleByChannelPath(String url);

	/**
	 * 获取某栏目固定日期下的没有到期归档的文档
	 * 
	 * @param id
	 * @param year
	 * @return
	 */
	public List<Article> getByChnlidAndReleaseDate(Integer id, String year);

	/**
	 * Searches one site by keyword and can narrow the search to one channel, one page at a time.
	 */
	public Page<Article> searchArticle(Integer siteId, String keyword, Integer channelId, int pageNo,
			int pageSize);

	/**
	 * 根据自定义的id删除文档
	 * 
	 * @param siteId
	 * @param customId
	 *            自定义id
	 */
	Article deleteArticleByCustomID(Integer siteId, String customId);

	/**
	 * 根据 CumtomId 和SiteId 获取文档
	 * 
	 * @param siteId
	 * @param customID
	 * @return
	 */
	Article findArticleByCustomID(Integer siteId, String customID);

	/**
	 * 根据栏目号和status获取文档列表
	 * 
	 * @param chnlNumber
	 * @param status
	 * @return
	 */
	List<Article> getArticleListByChnelNumberLikeAndStatus(String chnlNumber, Byte status);

	/**
	 * packageNumbers is one String, and each row comes back as a map.
	 */
	List<Map<String, Object>> getStaticArticleList(Integer siteId, String packageNumbers);

	/**
	 * Returns every article with no paging or filter, so the whole table loads into memory.
	 */
	List<Article> findAllArticle();

	/**
	 * The shortest save overload: no site, channel, tags or status, only the article and its two
	 * linked parts.
	 */
	Article save(Article article, ArticleExt articleExt, ArticleTxt articleTxt);

	Article save(Article bean, ArticleExt ext, ArticleTxt txt, Site site, String userId, String[] attPaths,
			String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles,
			Integer channelId, Integer modelId, String[] videoPaths, String[] videoFileStoreIds, String[] videoNames);

	Article save(Article bean, ArticleExt ext, ArticleTxt txt, Site site, String userId, String[] attPaths,
			String[] attNames, String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles,
			Integer channelId, Integer modelId);

	Article update(Article bean, ArticleExt ext, ArticleTxt txt, String[] attPaths, String[] attNames,
			String[] imgPaths, String[] imgDescs, Boolean[] thumbs, String[] imgStyles, Map<String, String> attr,
			Integer channelId, String userId, boolean forMember, String[] videoPaths, String[] videoFileStoreIds,
			String[] videoNames);

	void removeAttachment(Integer articleId, String path);

	void removePictures(Integer articleId, String path);

	void removeVideos(Integer articleId, String fileStoreId);

	Article[] checked(Integer[] ids, String userId);

	Article[] uncheck(Integer[] ids, String userId);

	List<Article> auditArticleRecommend(Integer[] ids, boolean recommend);

	List<Article> auditArticleTop(Integer[] ids, boolean top);

	void moveDocs(Integer[] ids, Integer channelId);

	Page<Article> getPageArticlebyId(Integer siteId, Integer channelId, String title, String releaseDate1,
			String releaseDate2, boolean onlyChecked, int page, int rows, String sort, String order);

	Page<Article> getPageArticlebyUserId(Integer siteId, Integer channelId, String userId, String title,
			String releaseDate1, String releaseDate2, boolean onlyChecked, int page, int rows, String sort, String order);

	Page<Article> getPageArticleOrderByShortTitle(String siteId, String userGuid, Integer siteIdValue,
			Integer channelId, int pageNo, int pageSize);

	Page<Article> getPageArticleByBureauGUID(String siteId, String bureauGuid, Integer siteIdValue, Integer channelId,
			Integer type, int pageNo, int pageSize);

	Article getArticleByCustomID(Integer channelId, String customID);

	List<Article> listByChannelPath(String path);
}
