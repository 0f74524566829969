/*
 * Declares the remote contract for a CMS channel and article service that is reached over the
 * network, not called in-process. Every operation is an HTTP POST that reads form fields and
 * returns JSON, and each takes tenantId as its first argument. Read operations cover content
 * models, template directory and file trees, channel records with their extension, text and
 * template-selection data, and paged article lists. Write operations save channels and articles,
 * delete by channel name or customID, and change a document's status.
 */
package net.garvolor.api.channel;

import java.util.List;
import java.util.Map;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import net.garvolor.model.cms.CmsArticle;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;
import net.garvolor.model.cms.CmsModel;

@WebService
@Path("/channelManager")
public interface ChannelManager {
    /**
     * 获取CMS模型列表
     *
     * @param tenantId
     * @param containDisabled
     * @param sortname
     * @param sortorder
     */
    @POST
    @Path("/getModels")
    @Produces(MediaType.APPLICATION_JSON)
    List<CmsModel> getModelList(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
            @WebParam(name = "containDisabled") @FormParam("containDisabled") String containDisabled,
            @WebParam(name = "sortname") @FormParam("sortname") String sortname,
            @WebParam(name = "sortorder") @FormParam("sortorder") String sortorder);

    /**
     * 获取CMS栏目模板目录
     *
     * @param tenantId
     * @param path     相对路径，为空时查找根目录
     */
    @POST
    @Path("/getTpldirtree")
    @Produces(MediaType.APPLICATION_JSON)
    Map<String, Object> getTpldirtree(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                                      @WebParam(name = "path") @FormParam("path") String path);

    /**
     * 获取CMS栏目模板文件
     *
     * @param tenantId
     * @param path     相对路径，为空时查找根目录
     */
    @POST
    @Path("/getTplFiletree")
    @Produces(MediaType.APPLICATION_JSON)
    Map<String, Object> getTplFiletree(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                                       @WebParam(name = "path") @FormParam("path") String path);

    /**
     * 获取CMS栏目扩展表
     *
     * @param chnId
     */

    @POST
    @Path("/getChannelExtByChnId")
    @Produces(MediaType.APPLICATION_JSON)
    CmsChannelExt getChannelExtByChnId(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                                       @WebParam(name = "chnId") @FormParam("chnId") Integer chnId);

    /**
     * 获取CMS栏目文本表
     *
     * @param chnId
     */
    @POST
    @Path("/getChannelTxtByChnId")
    @Produces(MediaType.APPLICATION_JSON)
    CmsChannelTxt getChannelTxtByChnId(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                                       @WebParam(name = "chnId") @FormParam("chnId") Integer chnId);

    /**
     * 获取CMS栏目模板选择
     *
     * @param chnId
     */
    @POST
    @Path("/getChnlTplSelectionByChnId")
    @Produces(MediaType.APPLICATION_JSON)
    List<CmsChnlTplSelection> getChnlTplSelectionByChnId(
            @WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
            @WebParam(name = "chnId") @FormParam("chnId") Integer chnId);

    /**
     * 获取CMS栏目列表，根据parentId
     *
     * @param parentId
     */

    @POST
    @Path("/getChannelListByParentId")
    @Produces(MediaType.APPLICATION_JSON)
    List<CmsChannel> getChannelListByParentId(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                                              @WebParam(name = "parentId") @FormParam("parentId") String parentId);

    /**
     * 获取CMS栏目信息，根据名称和customID
     *
     * @param name
     * @param customID
     */
    @POST
    @Path("/getChannelByNameAndcustomID")
    @Produces(MediaType.APPLICATION_JSON)
    CmsChannel getChannelByNameAndcustomID(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                                           @WebParam(name = "name") @FormParam("name") String name,
                                           @WebParam(name = "customID") @FormParam("customID") String customID);

    /**
     * 根据相对路径获取CMS栏目信息，
     *
     * @param path 相对路径，多个以逗号等分隔
     */
    @POST
    @Path("/getChannelByPath")
    @Produces(MediaType.APPLICATION_JSON)
    CmsChannel getChannelByPath(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                                @WebParam(name = "path") @FormParam("path") String path);

    /**
     * 获取CMS栏目数组，根据标签
     *
     * @param tag
     * @param show
     */
    @POST
    @Path("/getChannelListByTag")
    @Produces(MediaType.APPLICATION_JSON)
    List<CmsChannel> getChannelListByTag(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                                         @WebParam(name = "tag") @FormParam("tag") String tag,
                                         @WebParam(name = "show") @FormParam("show") boolean show);

    /**
     * 保存CMS栏目，仅保存基础信息
     *
     * @param bean     模型主表对象
     * @param ext      模型扩展属性数据
     * @param txt
     * @param parentId
     * @param tpl
     */
    @POST
    @Path("/saveChannel")
    @Produces(MediaType.APPLICATION_JSON)
    boolean saveChannel(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                        @WebParam(name = "bean") @FormParam("bean") String bean,
                        @WebParam(name = "ext") @FormParam("ext") String ext,
                        @WebParam(name = "txt") @FormParam("txt") String txt,
                        @WebParam(name = "parentId") @FormParam("parentId") String parentId,
                        @WebParam(name = "tpl") @FormParam("tpl") String tpl);

    /**
     * 保存CMS栏目
     *
     * @param channel 模型主表对象
     * @param ext     模型扩展属性数据
     */
    @POST
    @Path("/saveTenantChnl")
    @Produces(MediaType.APPLICATION_JSON)
    boolean saveTenantChnl(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                           @WebParam(name = "chnel") @FormParam("chnel") String channel,
                           @WebParam(name = "ext") @FormParam("ext") String ext,
                           @WebParam(name = "txt") @FormParam("txt") String txt,
                           @WebParam(name = "tpl") @FormParam("tpl") String tpl);

    /**
     * 按栏目名称删除栏目
     *
     * @param chnlName
     */

    @POST
    @Path("/deleteBychnlname")
    @Produces(MediaType.APPLICATION_JSON)
    boolean deleteBychnlname(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                             @WebParam(name = "chnlname") @FormParam("chnlname") String chnlName);
    /**
     * 验证栏目是否已经存在
     * 
     * @param chnlName
     * @param path
     */
    
    @POST
    @Path("/checkExists")
    @Produces(MediaType.APPLICATION_JSON)
    Boolean CheckUseFull(@WebParam(name = "tenantId")@FormParam("tenantId")String tenantId,
    					@WebParam(name = "chnlname")@FormParam("chnlname")String chnlName,
    					@WebParam(name = "path")@FormParam("path")String path);

    /**
     * 按栏目ID，获取所有文章，并按照类型分组，文章类型：1 文字，2 图片，3 下载，4 链接，5 跳转
     *
     * @param chnlId
     * @param rows
     * @param page
     */
    @POST
    @Path("/getArticleListByChnlID")
    @Produces(MediaType.APPLICATION_JSON)
    List<CmsArticle> getArticleListByChnlID(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
                                            @WebParam(name = "chnlId") @FormParam("chnlId") String chnlId,
                                            @WebParam(name = "rows") @FormParam("rows") String rows,
                                            @WebParam(name = "page") @FormParam("page") String page);

    /**
     * 按栏目ID，获取所有文章，并按照时间排序
     *
     * @param chnlId
     * @param page
     * @param rows
     */
    @POST
    @Path("/getArticleListByChnlIDOrderByDate")
	@Produces(MediaType.APPLICATION_JSON)
	List<CmsArticle> getArticleListByChnlIDOrderByDate(
			@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "chnlId") @FormParam("chnlId") String chnlId,
			@WebParam(name = "page") @FormParam("page") String page, @WebParam(name = "rows") @FormParam("rows") String rows);

	/**
	 * 按栏目ID，获取所有审核通过的文章，并按照类型分组，文章类型：1 文字，2 图片，3 下载，4 链接，5 跳转
	 *
	 * @param chnlId
	 * @param rows
	 * @param page
	 */
	@POST
	@Path("/getVerifiedArticleListByChnlID")
	@Produces(MediaType.APPLICATION_JSON)
	List<CmsArticle> getVerifiedArticleListByChnlID(
			@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "chnlId") @FormParam("chnlId") String chnlId,
			@WebParam(name = "rows") @FormParam("rows") String rows, @WebParam(name = "page") @FormParam("page") String page);
    
    /**
	 * 根据栏目路径、文档类型获取文档
	 * @param tenantId 租户id
	 * @param personId 人员id
	 * @param path 相对路径，多个以逗号等分隔 例如：/通知栏目1/通知栏目2
	 * @param type 文章类型
	 * @param rows 条数
	 * @param page 页数
	 * @return 文档列表
	 */
	@POST
	@Path("/getDocList")
	@Produces(MediaType.APPLICATION_JSON)
	List<CmsArticle> getDocList(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
			@WebParam(name = "personId") @FormParam("personId") String personId,
			@WebParam(name = "path") @FormParam("path") String path,
			@WebParam(name = "type") @FormParam("type") String type,
			@WebParam(name = "rows") @FormParam("rows") String rows, @WebParam(name = "page") @FormParam("page") String page);

	/**
	 * 根据租户id、文档id获取文档文本内容
	 * @param tenantId 租户id
	 * @param userId 人id
	 * @param docId 文档id
	 * @return 文档内容
	 */
	@POST
	@Path("/getDocText")
	@Produces(MediaType.APPLICATION_JSON)
	Map<String, Object> getDocText(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
			@WebParam(name = "userId") @FormParam("userId") String userId,
			@WebParam(name = "docId") @FormParam("docId") String docId);
	/**
	 * 按客户端ID及发布时间，获取文章数量
	 * 
	 * @param customID
	 * @param releasDate
	 * @return int
	 */
	@POST
	@Path("/getNewCountByChnlid")
	@Produces(MediaType.APPLICATION_JSON)
	int getNewCountByChnlid(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
			@WebParam(name = "customID") @FormParam("customID") String customID,
			@WebParam(name = "releasDate") @FormParam("releasDate") String releasDate);

	/**
	 * 保存文章
	 * @param authorName
	 * @param authorId
	 * @param title
	 * @param channelName
	 * @param releaseDate
	 * @return Map{Success:成功/失败， message：出错原因， articleId：文章ID}
	 */
	@POST
	@Path("/saveArticle")
	@Produces(MediaType.APPLICATION_JSON)
	Map<String, Object> saveArticle(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
			@WebParam(name = "authorName") @FormParam("authorName") String authorName,
			@WebParam(name = "authorId") @FormParam("authorId") String authorId,
			@WebParam(name = "origin") @FormParam("origin") String origin,
			@WebParam(name = "title") @FormParam("title") String title,
			@WebParam(name = "link") @FormParam("link") String link,
			@WebParam(name = "channelName") @FormParam("channelName") String channelName,
			@WebParam(name = "releaseDate") @FormParam("releaseDate") String releaseDate);

	/**
	 * 保存文章
	 * @param authorName
	 * @param authorId
	 * @param title
	 * @param channelName
	 * @param releaseDate
	 * @return Map{Success:成功/失败， message：出错原因，articleId：文章ID，customID：客户端ID}
	 */
	@POST
	@Path("/saveArticleByCustomID")
	@Produces(MediaType.APPLICATION_JSON)
	Map<String, Object> saveArticleByCustomID(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
			@WebParam(name = "authorName") @FormParam("authorName") String authorName,
			@WebParam(name = "authorId") @FormParam("authorId") String authorId,
			@WebParam(name = "origin") @FormParam("origin") String origin,
			@WebParam(name = "title") @FormParam("title") String title,
			@WebParam(name = "link") @FormParam("link") String link,
			@WebParam(name = "channelName") @FormParam("channelName") String channelName,
			@WebParam(name = "releaseDate") @FormParam("releaseDate") String releaseDate,
			@WebParam(name = "status") @FormParam("status") String status,
			@WebParam(name = "customID") @FormParam("customID") String customID);

	/**
	 * 删除文章
	 * @param channelName 栏目名称
	 * @param customID 客户端ID
	 * @return Map{Success:成功/失败， message：出错原因}
	 */
	@POST
	@Path("/deleteArticleByCustomID")
	@Produces(MediaType.APPLICATION_JSON)
	Map<String, Object> deleteArticleByCustomID(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
			@WebParam(name = "channelName") @FormParam("channelName") String channelName,
			@WebParam(name = "customID") @FormParam("customID") String customID);

	/**
	 * 发布或摘除，摘除将删除文章
	 * @param userId 用户ID
	 * @param docId 文档ID
	 * @param status 文档状态
	 * @return Map{Success:成功/失败， message：出错原因}
	 */
	@POST
	@Path("/changeStatus")
	@Produces(MediaType.APPLICATION_JSON)
	Map<String, Object> changeStatus(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId,
			@WebParam(name = "userId") @FormParam("userId") String userId,
			@WebParam(name = "docId") @FormParam("docId") Integer docId,
			@WebParam(name = "status") @FormParam("status") Integer status);
}
