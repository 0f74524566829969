/*
 * Drives the admin screens for links: page handlers put the current site's link types in the model
 * and return view names, and JSON handlers page, list, save, update, reorder and delete links
 * through LinksService. One handler stores an uploaded icon through Y9FileStoreService and returns
 * a URL for it. The site comes from Y9SiteThreadLocalHolder rather than the request, so the holder
 * must be set for the current thread. Most write handlers answer a failure with success false
 * instead of failing the request.
 */
package net.garvolor.controller.admin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.extrafunc.Links;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.extrafunc.LinksService;
import net.garvolor.service.extrafunc.LinksTypeService;
import net.garvolor.util.cms.Y9SiteThreadLocalHolder;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.util.Y9Page;
import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/admin/links")
public class LinksController {
	private static final Logger log = LoggerFactory.getLogger(LinksController.class);

	@Autowired
	private LinksService linksService;
	@Autowired
	private LinksTypeService linksTypeService;
	@Autowired
	private Y9FileStoreService y9FileStoreService;

	@RiseLog(operateType = "查看", operateName = "跳转友情链接主页面")
	@RequestMapping(value = "/index")
	public String index(Model model) {
		// Passes the current site's id with two null arguments, the same call addPage and editPage
		// make, so all three views get the same type list.
		model.addAttribute("typeList", linksTypeService.getList(Y9SiteThreadLocalHolder.getSite().getId(), null, null));
		return "links/linksIndex";
	}

	@RiseLog(operateType = "查看", operateName = "获取友情链接列表")
	@RequestMapping(value = "/getLinksList")
	@ResponseBody
	public Y9Page<Links> getLinksList(Integer page, Integer rows) {
		// Unlike getLinksListByTypeId, this passes only the paging values, with no site or type.
		Page<Links> list = linksService.getPage(page, rows);
		Y9Page<Links> modelY9Page = new Y9Page<Links>();
		modelY9Page.setCurrpage(page);
		modelY9Page.setRows(list.getContent());
		modelY9Page.setTotal(list.getTotalElements());
		modelY9Page.setTotalpages(list.getTotalPages());
		return modelY9Page;
	}

	@RiseLog(operateType = "查看", operateName = "根据链接类型获取友情链接分页列表")
	@RequestMapping(value = "/getLinksListByTypeId")
	@ResponseBody
	public Y9Page<Links> getLinksListByTypeId(Integer typeId, Integer page, Integer rows) {
		// Pages the links of one type within the current site and wraps them as getLinksList does:
		// the requested page echoed, totals and page count from the Spring Data page.
		Page<Links> list = linksService.getPage(Y9SiteThreadLocalHolder.getSite().getId(), typeId, page, rows);
		Y9Page<Links> modelY9Page = new Y9Page<Links>();
		modelY9Page.setCurrpage(page);
		modelY9Page.setRows(list.getContent());
		modelY9Page.setTotal(list.getTotalElements());
		modelY9Page.setTotalpages(list.getTotalPages());
		return modelY9Page;
	}

	@RiseLog(operateType = "查看", operateName = "根据链接类型获取友情链接列表")
	@RequestMapping(value = "/getLinksByTypeId")
	@ResponseBody
	public List<Links> getLinksByTypeId(Integer typeId, Integer page, Integer rows) {
		// Returns a plain list rather than a page wrapper, with the site taken from the
		// thread-local holder.
		return linksService.getLinksListByTypeId(Y9SiteThreadLocalHolder.getSite().getId(), typeId);
	}

	@RiseLog(operateType = "查看", operateName = "跳转新增友情链接页面")
	@RequestMapping(value = "/addPage")
	public String addPage(Integer typeId, Model model) {
		// typeId goes to the add view as given, including null when the request omits it.
		model.addAttribute("typeId", typeId);
		model.addAttribute("typeList", linksTypeService.getList(Y9SiteThreadLocalHolder.getSite().getId(), null, null));
		return "links/addLinks";
	}

	@RiseLog(operateType = "增加", operateName = "保存友情链接")
	@ResponseBody
	@RequestMapping(value = "/saveLinks")
	public Map<String, Object> saveLinks(Links bean, Integer typeId) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			// The type id is bound apart from the bean and passed with the current site; the
			// service's returned bean replaces the bound one, so the logged id is the saved one.
			bean = linksService.save(bean, typeId, Y9SiteThreadLocalHolder.getSite());
			log.info("save Keyword id={}", bean.getId());

			returnData.put("success", true);
			returnData.put("msg", "友情链接添加成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	@RiseLog(operateName = "上传友情链接图标", operateType = "增加")
	@RequestMapping("/upload_LinksIcon")
	@ResponseBody
	public Map<String, Object> upload_LinksIcon(MultipartFile file, HttpServletRequest request,
			HttpServletResponse response) {
		Map<String, Object> map = new HashMap<>();
		try {
			String imgUrl;
			// Only a present, non-empty file is stored; for an empty file the reply still reports
			// success but has no imgUrl key.
			if (file != null && file.getSize() != 0) {
				String originalFilename = file.getOriginalFilename();
				// FilenameUtils.getName drops any directory part the browser sent, so
				// C:\pics\a.png is stored as a.png.
				String imgName = FilenameUtils.getName(originalFilename);
				// The storage path joins the system name, the current site's path and a fixed
				// folder, so icons are grouped per site.
				String fullPath = Y9FileStore.buildFullPath(Y9Context.getSystemName(), Y9SiteThreadLocalHolder.getSite().getPath(), "upload_linkicons");
				String fileId = y9FileStoreService.uploadFile(file, fullPath, imgName);
				Y9FileStore y9FileStore = y9FileStoreService.getById(fileId);
				// The URL starts with the site's context path and ends with the stored id and
				// extension, e.g. context /cms, id abc and ext png give
				// /cms/public/img/getImgUrlByFileId/abc.png.
				imgUrl = Y9SiteThreadLocalHolder.getSite().getContextPath() + "/public/img/getImgUrlByFileId/" + y9FileStore.getId() + "." + y9FileStore.getFileExt();
				map.put("imgUrl", imgUrl);
			}
			// On a Spring MultipartFile, getName is the form field name, not the uploaded file's
			// name.
			map.put("filename", file.getName());
			map.put("msg", "上传成功");
			map.put("success", true);
		} catch (Exception e) {
			// Unlike the other handlers, this failure reply carries a fixed message rather than
			// the exception's text.
			e.printStackTrace();
			map.put("msg", "上传失败");
			map.put("success", false);
		}
		return map;
	}

	@RequestMapping(value = "/editPage")
	public String editPage(Integer id, Model model) {
		Links links = linksService.findById(id);
		model.addAttribute("links", links);
		// The edit view gets the link plus the same site type list the add page uses.
		model.addAttribute("typeList", linksTypeService.getList(Y9SiteThreadLocalHolder.getSite().getId(), null, null));
		return "links/editLinks";
	}

	@RiseLog(operateType = "增加", operateName = "更新友情链接")
	@ResponseBody
	@RequestMapping(value = "/o_update.do")
	public Map<String, Object> update(Links bean, Integer typeId) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			// typeId goes to the service next to the bound bean, as in saveLinks.
			linksService.update(bean, typeId);
			returnData.put("success", true);
			returnData.put("msg", "友情链接更新成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	@RiseLog(operateType = "删除", operateName = "删除友情链接")
	@ResponseBody
	@RequestMapping(value="/deleteLinks")
	public Map<String, Object> deleteLinks(@RequestParam(name="ids[]") Integer[] ids) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			// Deletes the ids sent under ids[] and logs each bean the service returns; any
			// exception becomes success false with its message.
			Links[] beans = linksService.deleteByIds(ids);
			for (Links bean : beans) {
				log.info("delete Keyword id={}", bean.getId());
			}
			returnData.put("success", true);
			returnData.put("msg", "友情链接删除成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

	@RiseLog(operateType = "查看", operateName = "进入友情链接排序页")
	@RequestMapping(value = "/orderPage")
	public String orderPage(Integer typeId, Model model) {
		model.addAttribute("typeId", typeId);
		return "links/orderLinks";
	}

	@RiseLog(operateType = "修改", operateName = "保存友情链接排序")
	@RequestMapping(value = "/saveOrders")
	@ResponseBody
	public Map<String, Object> saveOrders(@RequestParam(name="ids") Integer[] ids) {
		Map<String, Object> returnData = new HashMap<>();
		try {
			linksService.saveOrders(ids);
			returnData.put("success", true);
			returnData.put("msg", "友情链接排序成功");
		} catch (Exception e) {
			returnData.put("success", false);
			returnData.put("msg", e.getMessage());
		}
		return returnData;
	}

}
