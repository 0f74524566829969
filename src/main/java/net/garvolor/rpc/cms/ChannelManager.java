/*
 * Remote contract for CMS channels: models, channel lookup by parent, name, tag or path, article
 * listing and saving within a channel, template directory and file trees, and channel saving with
 * extension, text and template choices. Every call takes a tenant id first.
 */
package net.garvolor.rpc.cms;

import java.util.List;
import java.util.Map;

import net.garvolor.model.cms.CmsArticle;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;
import net.garvolor.model.cms.CmsModel;

/**
 * 栏目管理接口（Motan 导出，实现：rpc.motan.ChannelManagerImpl）
 */
public interface ChannelManager {

    /**
     * containDisabled is a String rather than a boolean, and sortname with sortorder are passed as
     * free text.
     */
    List<CmsModel> getModelList(String tenantId, String containDisabled, String sortname, String sortorder);

    List<CmsChannel> getChannelListByParentId(String tenantId, String parentId);

    CmsChannel getChannelByNameAndcustomID(String tenantId, String name, String customID);

    /**
     * Unlike most calls here, the visibility switch show is a real boolean.
     */
    List<CmsChannel> getChannelListByTag(String tenantId, String tag, boolean show);

    boolean deleteBychnlname(String tenantId, String chnlname);

    /**
     * Paging arrives as Strings in the order rows, then page.
     */
    List<CmsArticle> getArticleListByChnlID(String tenantId, String chnlId, String rows, String page);

    /**
     * Takes page before rows, the reverse of getArticleListByChnlID, so swapped arguments would
     * page wrongly without any compile error.
     */
    List<CmsArticle> getArticleListByChnlIDOrderByDate(String tenantId, String chnlId, String page, String rows);

    /**
     * Same argument order as getArticleListByChnlID: rows, then page.
     */
    List<CmsArticle> getVerifiedArticleListByChnlID(String tenantId, String chnlId, String rows, String page);

    /**
     * Its paging also comes last in the order rows, then page.
     */
    List<CmsArticle> getDocList(String tenantId, String personId, String path, String type, String rows, String page);

    /**
     * The document text comes back as an untyped Map, not a CmsArticle.
     */
    Map<String, Object> getDocText(String tenantId, String userId, String docId);

    Map<String, Object> getTpldirtree(String tenantId, String path);

    Map<String, Object> getTplFiletree(String tenantId, String path);

    Boolean CheckUseFull(String tenantId, String chnlName, String path);

    /**
     * The date is passed as a String; its format is not fixed by this signature.
     */
    int getNewCountByChnlid(String tenantId, String customID, String releasDate);

    CmsChannel getChannelByPath(String tenantId, String path);

    /**
     * The channel is named by channelName and the release date is a String. The outcome comes back
     * as a Map.
     */
    Map<String, Object> saveArticle(String tenantId, String authorName, String authorId, String origin, String title, String link, String channelName, String releaseDate);

    /**
     * Extends saveArticle with a status and a customID. deleteArticleByCustomID uses the same
     * channelName and customID pair to find the article again.
     */
    Map<String, Object> saveArticleByCustomID(String tenantId, String authorName, String authorId, String origin, String title, String link, String channelName, String releaseDate, String status, String customID);

    Map<String, Object> deleteArticleByCustomID(String tenantId, String channelName, String customID);

    /**
     * Takes the document id and status as boxed Integers, unlike the String ids elsewhere in this
     * interface.
     */
    Map<String, Object> changeStatus(String tenantId, String userId, Integer docId, Integer status);

    CmsChannelExt getChannelExtByChnId(String tenantId, Integer chnId);

    CmsChannelTxt getChannelTxtByChnId(String tenantId, Integer chnId);

    List<CmsChnlTplSelection> getChnlTplSelectionByChnId(String tenantId, Integer chnId);

    /**
     * String overload: channel, extension, text and template choices each arrive as one String to
     * be decoded by the implementation.
     */
    boolean saveChannel(String tenantId, String bean, String ext, String txt, String parentId, String tpls);

    /**
     * Typed overload of the same save; it takes the templates as a list of selections.
     */
    boolean saveChannel(String tenantId, CmsChannel chnel, CmsChannelExt ext, CmsChannelTxt txt, String parentId, List<CmsChnlTplSelection> tpls);

    /**
     * Has no parentId parameter, unlike both saveChannel overloads.
     */
    boolean saveTenantChnl(String tenantId, CmsChannel chnel, CmsChannelExt ext, CmsChannelTxt txt, List<CmsChnlTplSelection> tpl);
}
