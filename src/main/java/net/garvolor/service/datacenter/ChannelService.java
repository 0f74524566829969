package net.garvolor.service.datacenter;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;

import org.springframework.data.domain.Page;

/**
 * 栏目Service
 */
public interface ChannelService {

	/**
	 * 模板为channel1、tab1的栏目列表（栏目树，取顶级栏目）
	 * 
	 * @param siteId
	 * @param tplChannel
	 * @param model
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Page<Channel> getChannelBySiteId(Integer siteId, String tplChannel, String model, int pageNo, int pageSize);

	/**
	 * 按照父节点id分页获取列表
	 * 
	 * @param parentId
	 * @param siteId
	 * @param tplChannel
	 * @param orderType
	 * @param isPagebreak
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Page<Channel> findByParentIdAndSiteIdAndNameLike(Integer parentId, Integer siteId, String tplChannel,
			String orderType, String isPagebreak, int pageNo, int pageSize);

	/**
	 * 取得顶级栏目列表（树结构，不包括内容）
	 * 
	 * @param siteId
	 * @param parentId
	 * @param isNest
	 * @param isSon
	 * @param count
	 * @return
	 */
	List<Channel> getChannelListByTag(Integer siteId, Integer parentId, Boolean isNest, boolean isSon, int count);

	/**
	 * 分页获取顶级栏目列表
	 * 
	 * @param siteId
	 * @param parentId
	 * @param isNest
	 * @param isSon
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Page<Channel> getChannelPageByTag(Integer siteId, Integer parentId, Boolean isNest, boolean isSon, int pageNo,
			int pageSize);

	/**
	 * 根据站点获取栏目
	 * 
	 * @param siteId
	 * @return
	 */
	List<Channel> getChannelBySite(Integer siteId, Integer parentId, String orderBy, String type, String idNeedLess,
			Boolean isLeaf);

	/**
	 * 获取某个用户有管理权限的栏目树
	 * 
	 * @param roleId
	 * @param siteId
	 * @param bureauGuid
	 * @param userGuid
	 * @param type
	 * @param idNeedLess
	 * @return
	 */
	List<Channel> getChannelByAdmin(Integer roleId, Integer siteId, String bureauGuid, String userGuid, String type,
			Boolean idNeedLess);

	/**
	 * Paged form of the list overload above, with the same filters.
	 */
	Page<Channel> getChannelByAdmin(Integer roleId, Integer siteId, String bureauGuid, String userGuid, String type,
			Boolean idNeedLess, int pageNo, int pageSize);

	/**
	 * 根据模型ID获取栏目
	 * 
	 * @param siteId
	 * @param modelId
	 * @return
	 */
	List<Channel> getChannelByModel(Integer bureauUID, Integer siteId, Integer modelId);

	/**
	 * bureauUIDCanRq and userId are passed together with the node id being deleted.
	 */
	Channel delChannel(Integer nodeId, Boolean bureauUIDCanRq, Integer userId);

	/**
	 * Resolves a channel by path within one site, since the same path may exist on other sites.
	 */
	Channel findByPath(String path, Integer siteId);

	/**
	 * Path lookup used by template tags, with the same path and site arguments as findByPath.
	 */
	Channel findByPathForTag(String path, Integer siteId);

	/**
	 * 根据栏目号获取栏目
	 * 
	 * @param number
	 * @return
	 */
	Channel findByNumber(String number);

	/**
	 * 根据栏目ID获取栏目
	 * 
	 * @param channelIds
	 * @return
	 */
	Channel findById(Integer channelIds);

	/**
	 * parentId places the new channel in the tree, and attr carries extra attribute key/value
	 * pairs.
	 */
	Channel save(Channel bean, ChannelExt ext, ChannelTxt txt, Site site, Integer parentId, Map<String, String> attr);

	/**
	 * tplContentId sets the content template, and attr carries the attribute key/value pairs.
	 */
	Channel update(Channel bean, ChannelExt ext, ChannelTxt txt, Integer tplContentId, Map<String, String> attr);

	/**
	 * Sets the ordering priority of a single channel.
	 */
	Channel updatePrio(Integer id, Integer priority);

	Channel deleteById(Integer id);

	/**
	 * Deletes in one batch and returns the removed channels.
	 */
	Channel[] deleteByIds(Integer[] ids);

	/**
	 * Takes two parallel arrays, ids and syncChnl, for a batch priority update.
	 */
	Channel[] updatePriority(Integer[] ids, Integer[] syncChnl);

	List<Channel> getChannelByParentId(Integer siteId);

	Channel getChnlByChnlName(String chnName);

	/**
	 * The four lists hold rows as maps for channel, ext, text and template selection, and the
	 * boolean reports the result.
	 */
	boolean saveTenantChnl(List<Map<String, Object>> channel, List<Map<String, Object>> channelExt,
			List<Map<String, Object>> channelTxt, List<Map<String, Object>> tenantTpl);

	/**
	 * Checks by node path and site id, and returns the matching channels.
	 */
	List<Channel> checkExists(String nodePath, String siteId);

	/**
	 * 根据自定义的id以及时间戳获取栏目
	 * 
	 * @param name
	 * @param timeStamp
	 *            时间戳
	 */
	Channel findByNameAndCustomID(String name, String timeStamp);

	/**
	 * This overload takes a custom id and a boolean flag in place of site and parent ids.
	 */
	List<Channel> getChannelListByTag(String customId, boolean b);

	List<Channel> findByNumberLike(String number);

	/**
	 * Returns channels selected by deepType.
	 */
	List<Channel> getNodeList(Integer deepType);

	/**
	 * Returns an array of node ids for the given channel.
	 */
	Integer[] getNodeIds(Integer channelId);

	/**
	 * Returns an int depth for the given channel.
	 */
	int getDeep(Integer channelId);

	/**
	 * Typed overload of saveTenantChnl that takes model objects instead of maps.
	 */
	boolean saveTenantChnl(CmsChannel cmsChannel, CmsChannelExt cmsChannelExt, CmsChannelTxt cmsChannelTxt,
			List<CmsChnlTplSelection> cmsChnlTplSelectionList);

	/**
	 * Returns the largest channel priority on one site as an Integer.
	 */
	Integer getMaxPriorityBySiteId(Integer siteId);


	Page<Channel> findByIdAndSiteIdAndNameLike(List<Integer> ids, Integer siteId, String name, String sort,
			String order, Integer page, Integer rows);

	List<Channel> findBySiteIdAndParentIDIsNull(int siteId);

	List<Channel> findBySiteIdAndParentID(int siteId, int parentId);

	Channel findByNameAndCustomId(String name, String customId);
}
