/*
 * Declares the channel-management service contract, published both as a SOAP web service (JAX-WS
 * @WebService) and as a REST resource under /channelManager (JAX-RS). Every operation is an HTTP
 * POST that returns JSON. Each parameter carries a @WebParam name for SOAP and a @QueryParam or
 * @FormParam name for REST, so one implementation serves both bindings. Every operation takes a
 * tenantId. The operations cover channel lookup, saving and deletion; article listing, saving and
 * recycling by channel or custom ID; document viewing; and template directory trees. The interface
 * holds no state and imposes no call order.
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
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import net.garvolor.model.cms.CmsArticle;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsModel;

/**
 * The class-level path prefixes every method path, so getModelList is reached at
 * /channelManager/getModels.
 */
@WebService
@Path("/channelManager")
public interface ChannelManager {
	/**
	 * Bindings are mixed here: tenantId is read from the query string while the other three values
	 * come from the form body, so a REST client must put tenantId in the URL. The REST path is
	 * /getModels, which differs from the Java method name.
	 */
	@POST
	@Path("/getModels")
	@Produces(MediaType.APPLICATION_JSON)
	public List<CmsModel> getModelList(@WebParam(name = "tenantId") @QueryParam("tenantId") String tenantId, @WebParam(name = "containDisabled") @FormParam("containDisabled") String containDisabled, @WebParam(name = "sortname") @FormParam("sortname") String sortName, @WebParam(name = "sortorder") @FormParam("sortorder") String sortOrder);

	/**
	 * Both values are form fields, and parentId selects the channel whose children are listed.
	 */
	@POST
	@Path("/getChannelListByParentId")
	@Produces(MediaType.APPLICATION_JSON)
	public List<CmsChannel> getChannelListByParentId(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "parentId") @FormParam("parentId") String parentId);

	/**
	 * Although the verb is POST, all three inputs are query parameters. Under JAX-RS, a request
	 * that sends them only in the form body binds them as null.
	 */
	@POST
	@Path("/getChannelByNameAndcustomID")
	@Produces(MediaType.APPLICATION_JSON)
	public CmsChannel getChannelByNameAndcustomID(@WebParam(name = "tenantId") @QueryParam("tenantId") String tenantId, @WebParam(name = "name") @QueryParam("name") String name, @WebParam(name = "customID") @QueryParam("customID") String customID);

	/**
	 * tenantId and path are both read from the query string, like the lookup above.
	 */
	@POST
	@Path("/getChannelByPath")
	@Produces(MediaType.APPLICATION_JSON)
	public CmsChannel getChannelByPath(@WebParam(name = "tenantId") @QueryParam("tenantId") String tenantId, @WebParam(name = "path") @QueryParam("path") String path);

	@POST
	@Path("/getChannelListByTag")
	@Produces(MediaType.APPLICATION_JSON)
	public List<CmsChannel> getChannelListByTag(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "tag") @FormParam("tag") String tag, @WebParam(name = "show") @FormParam("show") boolean show);

	/**
	 * The channel, its ext part and its txt part arrive as plain strings under the names bean, ext
	 * and txt, not as CmsChannel objects. Only tenantId is taken from the query string here; the
	 * other inputs are form fields.
	 */
	@POST
	@Path("/saveChannel")
	@Produces(MediaType.APPLICATION_JSON)
	public boolean saveChannel(@WebParam(name = "tenantId") @QueryParam("tenantId") String tenantId, @WebParam(name = "bean") @FormParam("bean") String cmsChannel, @WebParam(name = "ext") @FormParam("ext") String cmsChannelExt, @WebParam(name = "txt") @FormParam("txt") String cmsChannelTxt, @WebParam(name = "parentId") @FormParam("parentId") String parentId, @WebParam(name = "tpl") @FormParam("tpl") String tpl);

	/**
	 * Unlike saveChannel, every input here is a form field, including tenantId. The channel string
	 * is exposed under the name chnel, so clients must use that exact spelling.
	 */
	@POST
	@Path("/saveTenantChnl")
	@Produces(MediaType.APPLICATION_JSON)
	public boolean saveTenantChnl(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "chnel") @FormParam("chnel") String chnl, @WebParam(name = "ext") @FormParam("ext") String ext, @WebParam(name = "txt") @FormParam("txt") String txt, @WebParam(name = "tpl") @FormParam("tpl") String tpl);

	/**
	 * The channel is chosen by the chnlname form field rather than by an id.
	 */
	@POST
	@Path("/deleteBychnlname")
	@Produces(MediaType.APPLICATION_JSON)
	public boolean deleteBychnlname(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "chnlname") @FormParam("chnlname") String chnlName);

	/**
	 * 获取资讯列表
	 * 
	 * @param channelId
	 * @param rows
	 * @param page
	 * @return
	 */
	@POST
	@Path("/getArticleListByChnlID")
	@Produces(MediaType.APPLICATION_JSON)
	public List<CmsArticle> getArticleListByChnlID(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "chnlId") @FormParam("chnlId") String channelId, @WebParam(name = "rows") @FormParam("rows") String rows, @WebParam(name = "page") @FormParam("page") String page);

	/**
	 * rows and page are declared as strings, so paging values travel as text such as rows=10 and
	 * page=1. Any numeric conversion is left to the implementation.
	 */
	@POST
	@Path("/getDocList")
	@Produces(MediaType.APPLICATION_JSON)
	public List<CmsArticle> getDocList(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "personId") @FormParam("personId") String personId, @WebParam(name = "path") @FormParam("path") String path, @WebParam(name = "type") @FormParam("type") String type, @WebParam(name = "rows") @FormParam("rows") String rows, @WebParam(name = "page") @FormParam("page") String page);

	/**
	 * 查看文档
	 * 
	 * @param userId
	 * @param docId
	 * @return
	 */
	@POST
	@Path("/getDocText")
	@Produces(MediaType.APPLICATION_JSON)
	public Map<String, Object> getDocText(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "userId") @FormParam("userId") String userId, @WebParam(name = "docId") @FormParam("docId") String docId);

	/**
	 * Both template-tree operations take the form fields tenantId and path and return an untyped
	 * Map. Callers therefore read keys whose names this interface does not fix.
	 */
	@POST
	@Path("/getTpldirtree")
	@Produces(MediaType.APPLICATION_JSON)
	public Map<String, Object> getTpldirtree(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "path") @FormParam("path") String path);

	/**
	 * Takes the same inputs as getTpldirtree but is exposed at its own path, /getTplFiletree.
	 */
	@POST
	@Path("/getTplFiletree")
	@Produces(MediaType.APPLICATION_JSON)
	public Map<String, Object> getTplFiletree(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "path") @FormParam("path") String path);

	/**
	 * 判断栏目(chnlname)和路径(path)是否存在
	 * 
	 * @param tenantId
	 * @param chnlname
	 * @param path
	 * @return
	 */
	@POST
	@Path("/checkExists")
	@Produces(MediaType.APPLICATION_JSON)
	public Boolean CheckUseFull(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "chnlname") @FormParam("chnlname") String chnlname, @WebParam(name = "path") @FormParam("path") String path);

	/**
	 * The count comes back as a primitive int. The date arrives as the string form field
	 * releasDate, spelled without the second e, which clients must match exactly.
	 */
	@POST
	@Path("/getNewCountByChnlid")
	@Produces(MediaType.APPLICATION_JSON)
	public int getNewCountByChnlid(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "customID") @FormParam("customID") String customID, @WebParam(name = "releasDate") @FormParam("releasDate") String releasDate);

	/**
	 * 保存资讯
	 * 
	 * @param tenantId
	 * @param authorName
	 * @param authorId
	 * @param origin
	 * @param title
	 * @param link
	 * @param channelName
	 * @param releaseDate
	 * @return
	 */
	@POST
	@Path("/saveArticle")
	@Produces(MediaType.APPLICATION_JSON)
	public Map<String, Object> saveArticle(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "authorName") @FormParam("authorName") String authorName, @WebParam(name = "authorId") @FormParam("authorId") String authorId, @WebParam(name = "origin") @FormParam("origin") String origin, @WebParam(name = "title") @FormParam("title") String title, @WebParam(name = "link") @FormParam("link") String link, @WebParam(name = "channelName") @FormParam("channelName") String channelName, @WebParam(name = "releaseDate") @FormParam("releaseDate") String releaseDate);

	/**
	 * 按自定义ID保存资讯
	 * 
	 * @param tenantId
	 * @param authorName
	 * @param authorId
	 * @param origin
	 * @param title
	 * @param link
	 * @param channelName
	 * @param releaseDate
	 * @param status
	 * @param customId
	 * @return
	 */
	@POST
	@Path("/saveArticleByCustomID")
	@Produces(MediaType.APPLICATION_JSON)
	public Map<String, Object> saveArticleByCustomID(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "authorName") @FormParam("authorName") String authorName, @WebParam(name = "authorId") @FormParam("authorId") String authorId, @WebParam(name = "origin") @FormParam("origin") String origin, @WebParam(name = "title") @FormParam("title") String title, @WebParam(name = "link") @FormParam("link") String link, @WebParam(name = "channelName") @FormParam("channelName") String channelName, @WebParam(name = "releaseDate") @FormParam("releaseDate") String releaseDate, @WebParam(name = "status") @FormParam("status") String status, @WebParam(name = "customID") @FormParam("customID") String customId);

	/**
	 * 回收资讯
	 * 
	 * @param tenantId
	 * @param channelName
	 * @param customId
	 * @return
	 */
	@POST
	@Path("/deleteArticleByCustomID")
	@Produces(MediaType.APPLICATION_JSON)
	public Map<String, Object> deleteArticleByCustomID(@WebParam(name = "tenantId") @FormParam("tenantId") String tenantId, @WebParam(name = "channelName") @FormParam("channelName") String channelName, @WebParam(name = "customID") @FormParam("customID") String customId);
}
