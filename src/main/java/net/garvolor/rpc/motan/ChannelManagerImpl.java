/*
 * Exposes content-management operations on channels, articles, templates and models as a Motan RPC
 * service, converting between persistence entities and the Cms* transfer types through
 * CmsModelConvertUtil. Every public method first stores the caller's tenant id in
 * Y9ThreadLocalHolder and only then calls the injected services, so tenant selection depends on
 * that order. Write methods that need an acting user also fetch the Person and bureau remotely
 * through PersonManager and put the person on the holder before saving. Most failures are caught
 * and turned into a false result, an empty list or a map whose "success"/"statse" entries report
 * the outcome.
 */
package net.garvolor.rpc.motan;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garvolor.entity.cms.doccenter.Article;
import net.garvolor.entity.cms.doccenter.ArticleExt;
import net.garvolor.entity.cms.doccenter.ArticleTxt;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.ChnlTplSelection;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.cms.CmsArticle;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;
import net.garvolor.model.cms.CmsModel;
import net.garvolor.rpc.cms.ChannelManager;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.datacenter.ArticleExtService;
import net.garvolor.service.datacenter.ArticleService;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.extrafunc.KeywordService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.service.sysmgr.TplService;
import net.garvolor.util.cms.CmsModelConvertUtil;
import net.garvolor.util.cms.Tpl;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9FastJsonUtil;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;

/**
 * Published through the Motan service configuration bean "y9MotanBasicServiceConfig", so the
 * interface methods are reachable by remote callers rather than only within this application.
 */
@MotanService(basicService = "y9MotanBasicServiceConfig")
public class ChannelManagerImpl implements ChannelManager {

	@Autowired
	private ModelService modelService;

	@Autowired
	private ChannelService channelService;

	@Autowired
	private SiteService siteService;

	@Autowired
	private TplService tplService;

	@Autowired
	private ArticleService articleService;

	@Autowired
	private KeywordService keywordService;

	@Autowired
	private ArticleExtService articleExtService;
	/**
	 * Remote reference to the organisation service, reached at the direct URL taken from the
	 * property rpc.motan.referer.directUrl.platform; it supplies persons and their bureau (the
	 * OrgUnit whose id and name are stamped onto saved articles).
	 */
	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
	private PersonManager personManager;

	private static final Logger log = LoggerFactory.getLogger(ChannelManagerImpl.class);

	public ChannelManagerImpl() {
		log.info("net.garvolor.rpc.motan.ChannelManagerImpl init .....");
	}

	@Override
	public List<CmsModel> getModelList(String tenantId, String containDisabled, String sortname, String sortorder) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		List<Model> modelList = modelService.getList(false, null, null);
		List<CmsModel> cmsModelList = new ArrayList<CmsModel>();
		for (Model model : modelList) {
			cmsModelList.add(CmsModelConvertUtil.modelToCmsModel(model));
		}
		return cmsModelList;
	}

	@Override
	public List<CmsChannel> getChannelListByParentId(String tenantId, String parentId) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		// A blank parentId stays null and is passed to the service as-is; a non-numeric value
		// throws NumberFormatException to the caller.
		Integer parentid = null;
		if (StringUtils.isNotBlank(parentId)) {
			parentid = Integer.parseInt(parentId);
		}
		List<net.garvolor.entity.cms.doccenter.Channel> chnl = channelService.getChannelByParentId(parentid);

		List<CmsChannel> channelList = new ArrayList<CmsChannel>();

		for (net.garvolor.entity.cms.doccenter.Channel c : chnl) {
			channelList.add(CmsModelConvertUtil.channelToCmsChannel(c));
		}

		return channelList;
	}

	@Override
	public CmsChannel getChannelByNameAndcustomID(String tenantId, String name, String customID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Channel chnl = channelService.findByNameAndCustomID(name, customID);
		return CmsModelConvertUtil.channelToCmsChannel(chnl);
	}

	@Override
	public List<CmsChannel> getChannelListByTag(String tenantId, String tag, boolean show) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		List<net.garvolor.entity.cms.doccenter.Channel> chnl = channelService.getChannelListByTag(tag, show);
		List<CmsChannel> channelList = new ArrayList<CmsChannel>();
		for (net.garvolor.entity.cms.doccenter.Channel c : chnl) {
			channelList.add(CmsModelConvertUtil.channelToCmsChannel(c));
		}
		return channelList;
	}

	@Override
	public boolean deleteBychnlname(String tenantId, String chnlname) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		try {
			net.garvolor.entity.cms.doccenter.Channel chnl = channelService.getChnlByChnlName(chnlname);
			channelService.deleteById(chnl.getId());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public List<CmsArticle> getArticleListByChnlID(String tenantId, String chnlId, String rows, String page) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		List<CmsArticle> cmsArticleList = new ArrayList<CmsArticle>();
		Integer channelId = Integer.parseInt(chnlId);
		Integer pageNo = Integer.parseInt(page);
		Integer pageSize = Integer.parseInt(rows);
		Page<Article> articleList = articleService.getPageArticleOrderByShortTitle("", "", 1, channelId, pageNo,
				pageSize);
		// Only the content of the requested page is returned; total counts from the Page are
		// dropped.
		List<Article> articles = articleList.getContent();
		for (Article a : articles) {
			CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
			// The first attached picture, when there is one, becomes the list image; articles
			// without pictures keep whatever image URL the converter set.
			if (a.getPics() != null && a.getPics().size() > 0) {
				at.setImgUrl(a.getPics().get(0).getImgPath());
			}
			// The reporter comes from the article's extension record, so each listed article is
			// expected to have an ArticleExt.
			at.setReporter(a.getArticleExt().getAuthor());
			cmsArticleList.add(at);
		}
		return cmsArticleList;
	}

	@Override
	public List<CmsArticle> getArticleListByChnlIDOrderByDate(String tenantId, String chnlId, String page, String rows) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		List<CmsArticle> cmsArticleList = new ArrayList<CmsArticle>();
		Integer channelId = Integer.parseInt(chnlId);
		Integer pageNo = Integer.parseInt(page);
		Integer pageSize = Integer.parseInt(rows);
		Page<Article> articleList = articleService.getPageArticleOrderByDate("", "", 1, channelId, pageNo, pageSize);
		List<Article> articles = articleList.getContent();
		for (Article a : articles) {
			CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
			if (a.getPics() != null && a.getPics().size() > 0) {
				at.setImgUrl(a.getPics().get(0).getImgPath());
			}
			at.setReporter(a.getArticleExt().getAuthor());
			cmsArticleList.add(at);
		}
		return cmsArticleList;
	}

	@Override
	public List<CmsArticle> getVerifiedArticleListByChnlID(String tenantId, String chnlId, String rows, String page) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		List<CmsArticle> cmsArticleList = new ArrayList<CmsArticle>();
		Integer channelId = Integer.parseInt(chnlId);
		Integer pageNo = Integer.parseInt(page);
		Integer pageSize = Integer.parseInt(rows);
		Page<Article> articleList = articleService.getVerifiedPageArticle("", "", 1, channelId, pageNo, pageSize);
		List<Article> articles = articleList.getContent();
		for (Article a : articles) {
			CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
			if (a.getPics() != null && a.getPics().size() > 0) {
				at.setImgUrl(a.getPics().get(0).getImgPath());
			}
			cmsArticleList.add(at);
		}
		return cmsArticleList;
	}

	@Override
	public List<CmsArticle> getDocList(String tenantId, String personId, String path, String type, String rows,
			String page) {
		// A blank personId marks the caller as a visitor with an empty bureau id; otherwise
		// articles are filtered by the bureau that PersonManager reports for that person.
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Integer pageNo = Integer.parseInt(page);
		Integer pageSize = Integer.parseInt(rows);

		String bureauid = "";
		boolean visitor = false;
		if (StringUtils.isNotBlank(personId)) {
			OrgUnit bureau = personManager.getBureau(tenantId, personId);
			bureauid = bureau.getId();
		} else {
			visitor = true;
		}
		List<CmsArticle> cmsArticle = new ArrayList<CmsArticle>();
		try {
			// The channel is resolved from its path and type is parsed as an integer; any
			// exception inside this block is printed and the articles converted so far are
			// returned, which is an empty list when the channel lookup fails.
			Channel channel = channelService.findByPath(path, 1);
			Page<Article> p = articleService.getPageArticleByBureauGUID(null, bureauid, 1, channel.getId(),
					Integer.parseInt(type), pageNo, pageSize);
			List<Article> articles = p.getContent();
			for (Article a : articles) {
				CmsArticle at = CmsModelConvertUtil.articleToCmsArticle(a);
				if (visitor) {
					// Visitors get a public page link built from the article's site URL, for
					// example site URL S, tenant t1 and article 42 give "Svisit/t1/42.html".
					String url = a.getSite().getUrl() + "visit" + "/" + tenantId + "/" + a.getId() + ".html";
					at.setUrl(url);
				}

				if (a.getPics() != null && a.getPics().size() > 0) {
					at.setImgUrl(a.getPics().get(0).getImgPath());
				}
				at.setReporter(a.getArticleExt().getAuthor());
				cmsArticle.add(at);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cmsArticle;
	}

	@Override
	public Map<String, Object> getDocText(String tenantId, String userId, String docId) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		// docId must be numeric; Integer.valueOf throws otherwise, and the text is always read
		// from the site with id 1.
		Integer docid = Integer.valueOf(docId);
		Article doc = articleService.findById(docid);
		Site site = siteService.findById(1);
		String ctx = site.getContextPath();
		// Text number 1 of the article is taken, every "../.." is replaced by the site context
		// path (a context path "/cms" turns "../../upload/a.jpg" into "/cms/upload/a.jpg"), and
		// keyword markup is then added by KeywordService for that site.
		String txt = doc.getTxtByNo(1);
		txt = StringUtils.replace(txt, "../..", ctx);
		txt = keywordService.attachKeyword(site.getId(), txt);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("txt", txt);
		return map;
	}

	@Override
	public Map<String, Object> getTpldirtree(String tenantId, String path) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Map<String, Object> re_map = new HashMap<String, Object>();
		Site site = siteService.findById(1);
		String root = "/WEB-INF" + site.getSolutionPath();
		// A blank path means the root directory: isRoot becomes true and the path is normalised to
		// "" before listing.
		if (StringUtils.isBlank(path)) {
			re_map.put("isRoot", true);
			path = "";
		} else {
			re_map.put("isRoot", false);
		}
		List<? extends Tpl> tplList = tplService.getDirChild(root, path);
		re_map.put("path", path);
		// The template list is returned as a fastjson string, not as objects, so callers must
		// parse it.
		re_map.put("tplList", Y9FastJsonUtil.toJSONString(tplList));
		return re_map;
	}

	@Override
	public Map<String, Object> getTplFiletree(String tenantId, String path) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Map<String, Object> re_map = new HashMap<String, Object>();
		Site site = siteService.findById(1);
		String root = "/WEB-INF" + site.getSolutionPath();
		if (StringUtils.isBlank(path)) {
			path = "";
		}
		List<? extends Tpl> tplList = tplService.getFileChild(root, path);
		re_map.put("path", path);
		re_map.put("tplList", Y9FastJsonUtil.toJSONString(tplList));
		return re_map;
	}

	@Override
	public Boolean CheckUseFull(String tenantId, String chnlName, String path) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		List<net.garvolor.entity.cms.doccenter.Channel> chnl = channelService.checkExists(chnlName, path);
		if (chnl.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int getNewCountByChnlid(String tenantId, String customID, String releasDate) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Channel chnl = channelService.findByNameAndCustomID("", customID);
		int count = 0;
		if (null != chnl) {
			Integer chnlid = chnl.getId();
			List<Article> list = articleService.getByChnlidAndReleaseDate(chnlid, releasDate);
			count = list.size();
		}
		return count;
	}

	@Override
	public CmsChannel getChannelByPath(String tenantId, String path) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Channel channel = channelService.findByPath(path, 1);
		return CmsModelConvertUtil.channelToCmsChannel(channel);
	}

	@Override
	public Map<String, Object> saveArticle(String tenantId, String authorName, String authorId, String origin,
			String title, String link, String channelName, String releaseDate) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Map<String, Object> re_map = new HashMap<String, Object>();
		// The map starts in the success state and is switched to the failure message with "statse"
		// "0" only if an exception escapes the try block.
		re_map.put("success", "保存成功！");
		re_map.put("statse", "1");
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Article bean = new Article();
			// The author is fetched and placed on the holder before saving, and the author's
			// bureau supplies the article's bureau id and department name.
			Person person = personManager.getPerson(tenantId, authorId);
			Y9ThreadLocalHolder.setPerson(person);
			OrgUnit bureau = personManager.getBureau(tenantId, authorId);
			bean.setBureauGUID(bureau.getId());
			bean.setTitle(title);
			bean.setTempDepartName(bureau.getName());
			bean.setBold(false);
			bean.setRecommend(false);
			bean.setTop(false);
			// A blank releaseDate means now; otherwise it must match "yyyy-MM-dd HH:mm:ss", and a
			// ParseException lands in the catch and reports failure.
			if (StringUtils.isBlank(releaseDate)) {
				bean.setReleaseDate(new Date());
			} else {
				bean.setReleaseDate(simpleDateFormat.parse(releaseDate));
			}

			ArticleExt ext = new ArticleExt();
			ext.setAuthor(authorName);
			ext.setLink(link);
			ext.setOrigin(origin);

			ArticleTxt txt = new ArticleTxt();
			// The article body is always saved empty; only title, dates, author, link and origin
			// are stored.
			txt.setTxt("");
			Site site = siteService.findById(1);
			Channel channel = null;
			// Five fixed channel names map to fixed paths (deptNotice, notice, integrity, govplan,
			// gonggao); only deptNotice and govplan mark the article private. Any other name is
			// looked up by channel name and saved as public.
			if (channelName.equals("部门公告")) {
				channel = channelService.findByPath("deptNotice", 1);
				bean.setIsPrivate(true);
			} else if (channelName.equals("区级公告")) {
				channel = channelService.findByPath("notice", 1);
				bean.setIsPrivate(false);
			} else if (channelName.equals("廉政暨作风建设")) {
				channel = channelService.findByPath("integrity", 1);
				bean.setIsPrivate(false);
			} else if (channelName.equals("政务安排")) {
				channel = channelService.findByPath("govplan", 1);
				bean.setIsPrivate(true);
			} else if (channelName.equals("公告栏")) {
				channel = channelService.findByPath("gonggao", 1);
				bean.setIsPrivate(false);
			} else {
				channel = channelService.getChnlByChnlName(channelName);
				bean.setIsPrivate(false);
			}
			// The article is saved under the first model returned by modelService; an empty list
			// throws IndexOutOfBoundsException and the save reports failure. Status 2 is passed to
			// the save call here.
			List<Model> mode = modelService.getList(false, null, null);
			articleService.save(bean, ext, txt, site, authorId, channel, mode.get(0).getId(), 2);
		} catch (Exception e) {
			e.printStackTrace();
			re_map.put("success", "保存失败！");
			re_map.put("statse", "0");
		}
		return re_map;
	}

	@Override
	public Map<String, Object> saveArticleByCustomID(String tenantId, String authorName, String authorId, String origin,
			String title, String link, String channelName, String releaseDate, String status, String customID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Map<String, Object> re_map = new HashMap<>();
		re_map.put("success", "保存成功！");
		re_map.put("statse", "1");
		try {
			Person person = personManager.getPerson(tenantId, authorId);
			Y9ThreadLocalHolder.setPerson(person);
			OrgUnit bureau = personManager.getBureau(tenantId, authorId);
			Channel channel = null;
			// Channel resolution follows the same five fixed names as saveArticle, falling back to
			// a lookup by channel name.
			if (channelName.equals("部门公告")) {
				channel = channelService.findByPath("deptNotice", 1);
			} else if (channelName.equals("区级公告")) {
				channel = channelService.findByPath("notice", 1);
			} else if (channelName.equals("廉政暨作风建设")) {
				channel = channelService.findByPath("integrity", 1);
			} else if (channelName.equals("政务安排")) {
				channel = channelService.findByPath("govplan", 1);
			} else if (channelName.equals("公告栏")) {
				channel = channelService.findByPath("gonggao", 1);
			} else {
				channel = channelService.getChnlByChnlName(channelName);
			}
			// An existing article with this customID in the channel is updated and keeps its
			// stored extension record; otherwise a new article and extension are created.
			Article bean = articleService.findArticleByCustomID(channel.getId(), customID);
			ArticleExt ext = null;
			if (null == bean) {
				bean = new Article();
				ext = new ArticleExt();
			} else {
				ext = articleExtService.findByArticleId(bean.getId());
			}

			// Privacy is set in a separate pass after the article is loaded or created: true for
			// deptNotice and govplan names, false for every other name.
			if (channelName.equals("部门公告")) {
				bean.setIsPrivate(true);
			} else if (channelName.equals("区级公告")) {
				bean.setIsPrivate(false);
			} else if (channelName.equals("廉政暨作风建设")) {
				bean.setIsPrivate(false);
			} else if (channelName.equals("政务安排")) {
				bean.setIsPrivate(true);
			} else if (channelName.equals("公告栏")) {
				bean.setIsPrivate(false);
			} else {
				bean.setIsPrivate(false);
			}

			bean.setBureauGUID(bureau.getId());
			bean.setTitle(title);
			bean.setTempDepartName(bureau.getName());
			bean.setBold(false);
			bean.setRecommend(false);
			bean.setTop(false);
			// The customID is written back so a later call with the same channel and customID
			// finds this article again.
			bean.setCustomID(customID);
			if (StringUtils.isBlank(releaseDate)) {
				bean.setReleaseDate(new Date());
			} else {
				bean.setReleaseDate(simpleDateFormat.parse(releaseDate));
			}

			ext.setAuthor(authorName);
			ext.setLink(link);
			ext.setOrigin(origin);

			ArticleTxt txt = new ArticleTxt();
			txt.setTxt("");
			Site site = siteService.findById(1);
			List<Model> mode = modelService.getList(false, null, null);
			// Unlike saveArticle, the acting user's id comes from the fetched Person, and a
			// non-numeric status throws NumberFormatException, which reports failure.
			articleService.save(bean, ext, txt, site, person.getId(), channel, mode.get(0).getId(),
					Integer.parseInt(status));
		} catch (Exception e) {
			e.printStackTrace();
			re_map.put("success", "保存失败！");
			re_map.put("statse", "0");
		}
		return re_map;
	}

	@Override
	public Map<String, Object> deleteArticleByCustomID(String tenantId, String channelName, String customID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Map<String, Object> re_map = new HashMap<>();
		re_map.put("success", "删除成功！");
		re_map.put("statse", "1");
		try {
			Channel channel = null;
			if (channelName.equals("部门公告")) {
				channel = channelService.findByPath("deptNotice", 1);
			} else if (channelName.equals("区级公告")) {
				channel = channelService.findByPath("notice", 1);
			} else if (channelName.equals("廉政暨作风建设")) {
				channel = channelService.findByPath("integrity", 1);
			} else if (channelName.equals("政务安排")) {
				channel = channelService.findByPath("govplan", 1);
			} else if (channelName.equals("公告栏")) {
				channel = channelService.findByPath("gonggao", 1);
			} else {
				channel = channelService.getChnlByChnlName(channelName);
			}
			articleService.deleteArticleByCustomID(channel.getId(), customID);
		} catch (Exception e) {
			e.printStackTrace();
			re_map.put("success", "删除失败！");
			re_map.put("statse", "0");
		}
		return re_map;
	}

	@Override
	public Map<String, Object> changeStatus(String tenantId, String userId, Integer docId, Integer status) {
		Map<String, Object> map = new HashMap<>();
		try {
			Y9ThreadLocalHolder.setTenantId(tenantId);
			Person person = personManager.getPerson(tenantId, userId);
			Y9ThreadLocalHolder.setPerson(person);
			Integer[] ids = { docId };
			// Status 1 recovers, 2 checks (recording userId), 3 calls cycle and 4 calls reduct on
			// the single document; any other value changes nothing yet still reports success, and
			// a null status throws on unboxing and reports failure.
			if (status == 1) {
				articleService.recover(ids);
			} else if (status == 2) {
				articleService.check(ids, userId);
			} else if (status == 3) {
				articleService.cycle(ids);
			} else if (status == 4) {
				articleService.reduct(ids);
			}
			map.put("success", true);
			map.put("msg", "操作成功");
		} catch (Exception e) {
			e.printStackTrace();
			map.put("success", false);
			map.put("msg", "操作失败");
		}
		return map;
	}

	@Override
	public CmsChannelExt getChannelExtByChnId(String tenantId, Integer chnId) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Channel channel = channelService.findById(chnId);
		ChannelExt ext = channel.getExt();
		return CmsModelConvertUtil.channelextToCmsChannelExt(ext);

	}

	@Override
	public CmsChannelTxt getChannelTxtByChnId(String tenantId, Integer chnId) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Channel channel = channelService.findById(chnId);
		net.garvolor.entity.cms.doccenter.ChannelTxt txt = channel.getTxt();
		return CmsModelConvertUtil.channeltxtToCmsChannelTxt(txt);

	}

	@Override
	public List<CmsChnlTplSelection> getChnlTplSelectionByChnId(String tenantId, Integer chnId) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Channel channel = channelService.findById(chnId);
		Set<ChnlTplSelection> tpls = channel.getTpls();
		List<CmsChnlTplSelection> tplSelection = new ArrayList<CmsChnlTplSelection>();
		for (ChnlTplSelection tpl : tpls) {
			tplSelection.add(CmsModelConvertUtil.ChnlTplSelectionToCmsChnlTplSelection(tpl, chnId));
		}
		return tplSelection;
	}

	@Override
	public boolean saveChannel(String tenantId, String bean, String ext, String txt, String parentId, String tpls) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		try {
			Channel channel = Y9JacksonUtil.readValue(bean, Channel.class);
			ChannelExt channelext = Y9JacksonUtil.readValue(ext, ChannelExt.class);
			ChannelTxt channeltxt = Y9JacksonUtil.readValue(txt, ChannelTxt.class);
			tpls = URLDecoder.decode(tpls, "UTF-8");
			JSONObject jsonObject3 = JSONObject.fromObject(tpls);
			Map<String, String> tpl = (Map<String, String>) JSONObject.toBean(jsonObject3, Map.class);
			// Concatenating a null id yields the string "null", which the check below treats as a
			// new channel; a non-null id means update.
			String id = channel.getId() + "";
			Integer parent = null;
			// Both a blank parentId and the literal string "null" mean no parent.
			if (StringUtils.isNotBlank(parentId) && !"null".equals(parentId)) {
				parent = Integer.parseInt(parentId);
			}
			if (StringUtils.isBlank(id) || "null".equals(id)) {
				// New channels are always created under the site with id 1.
				channelService.save(channel, channelext, channeltxt, siteService.findById(1), parent, tpl);
			} else {
				channelService.update(channel, channelext, channeltxt, parent, tpl);
			}
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			log.error("保存栏目报错，具体错误为{}", e.getMessage());
			return false;
		}
	}
	
	@Override
	public boolean saveChannel(String tenantId,CmsChannel chnel,CmsChannelExt ext,CmsChannelTxt txt,String parentId,List<CmsChnlTplSelection> tpls) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		try {
			// Template selections become a map from model id as a string to template document; for
			// models 3 and 5 the keys are "3" and "5", and a repeated model id keeps the last
			// document.
			Map<String, String> tpl = new HashMap<>();
			if(tpls.size()>0) {
				for (CmsChnlTplSelection t : tpls) {
					tpl.put(""+t.getModelId()+"", t.getTplDoc());
				}
			}
			String id = chnel.getId() + "";
			Integer parent = null;
			if (StringUtils.isNotBlank(parentId) && !"null".equals(parentId)) {
				parent = Integer.parseInt(parentId);
			}
			// A fresh entity is filled field by field from the transfer object rather than reusing
			// a stored one, so fields not copied here are not carried over by this call.
			Channel bean = new Channel();
			bean.setSite(siteService.findById(chnel.getSiteId()));
			bean.setName(chnel.getName());
			bean.setTag(chnel.getTag());
			bean.setPath(chnel.getPath());
			bean.setPriority(chnel.getPriority());
			bean.setAlone(chnel.getAlone());
			bean.setShow(chnel.getShow());
			bean.setCustomID(chnel.getCustomID());
			bean.setArticleTypeIds(chnel.getArticleTypeIds());
			// A null ext or txt still yields empty extension and text objects, so the service
			// always receives non-null parts.
			ChannelExt chlext = new ChannelExt();
			if(null != ext) {			
				chlext.setImgSrc(ext.getImgSrc());
				chlext.setLink(ext.getLink());
				chlext.setTitle(ext.getTitle());
				chlext.setDescription(ext.getDescription());
				chlext.setKeywords(ext.getKeywords());
				chlext.setTplChannel(ext.getTplChannel());
				chlext.setBlank(ext.getBlank());
				chlext.setCommentControl(ext.getCommentControl());
				chlext.setStaticChannel(ext.getStaticChannel());
				chlext.setStaticDoc(ext.getStaticDoc());
				chlext.setUpdownControl(ext.getUpdownControl());
				chlext.setSign(ext.getSign());
			}
			ChannelTxt chltxt = new ChannelTxt();
			if(txt != null) {
				chltxt.setTxtval(txt.getTxtval());
			}
			
			if (StringUtils.isBlank(id) || "null".equals(id)) {
				// New channels are saved with the site with id 1 passed as the site argument,
				// while the entity's own site was set from chnel.getSiteId() above.
				channelService.save(bean, chlext, chltxt, siteService.findById(1), parent, tpl);
			} else {
				// The id is copied onto the new entity only for updates, so the service can find
				// the existing channel.
				bean.setId(chnel.getId());				
				channelService.update(bean, chlext, chltxt, parent, tpl);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean saveTenantChnl(String tenantId, CmsChannel chnel, CmsChannelExt ext, CmsChannelTxt txt,
			List<CmsChnlTplSelection> tpl){
		Y9ThreadLocalHolder.setTenantId(tenantId);
		try {
			channelService.saveTenantChnl(chnel, ext, txt, tpl);
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
