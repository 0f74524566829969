/*
 * Admin endpoints browse and edit the template files of the current site, all resolved under a
 * root built as "/WEB-INF" plus the site's solution path, which each handler derives per request
 * from ContextTools.getSite. Page handlers return view names and fill the ModelMap, while JSON
 * handlers build lists of maps for the tree and table widgets. Every read, write, rename and
 * delete is delegated to TplService, and the save, update, folder-create and rename handlers first
 * pass their composed paths through withinRoot.
 */
package net.garvolor.controller.admin;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.sysmgr.TplService;
import net.garvolor.tenant.annotation.IsManager;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.Tpl;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/tplMgr")
public class TplMgrController {

	@Autowired
	private TplService tplService;

	/**
	 * 访问模板管理主页
	 * 
	 * @return
	 */
	@RiseLog(operateName = "进入模板管理主页", operateType = "查看")
	@RequestMapping(value = "/index.do")
	public String index() {
		return "sysMgr/tplMgr/tplMgrIndex";
	}

	/**
	 * Returns a single synthetic tree root labelled with the template caption, with null id and
	 * path, so the widget's first expansion calls getTree with no path.
	 */
	@RequestMapping(value = "/getroot", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public List<Map<String, Object>> getroot(HttpServletRequest request, HttpServletResponse response) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "模板");
		map.put("parentId", null);
		map.put("open", true);
		map.put("isParent", true);
		map.put("id", null);
		map.put("path", null);
		list.add(map);

		return list;
	}

	/**
	 * 获取模板列表树
	 * 
	 * @param path
	 * @param request
	 * @return
	 */
	@RiseLog(operateName = "获取模板列表树", operateType = "查看")
	@RequestMapping(value = "/getTree", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public List<Map<String, Object>> getTree(String path, HttpServletRequest request) {
		Site site = ContextTools.getSite(request);
		// With a solution path of "/default" the root becomes "/WEB-INF/default".
		String root = "/WEB-INF" + site.getSolutionPath();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		List<? extends Tpl> tplList = tplService.getDirChild(root, path);
		for (Tpl t : tplList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", t.getFilename());
			map.put("parentId", t.getPath());
			map.put("open", true);
			map.put("isParent", t.isDirectory());
			map.put("id", t.getSource());
			map.put("path", t.getName());

			list.add(map);
		}

		List<? extends Tpl> tplList2 = tplService.getFileChild(root, path);
		for (Tpl t : tplList2) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", t.getFilename());
			map.put("open", false);
			map.put("path", t.getName());
			map.put("id", t.getSource());
			map.put("isParent", t.isDirectory());

			list.add(map);
		}

		return list;
	}

	/**
	 * 访问模板列表
	 * 
	 * @param path
	 * @param model
	 * @return
	 */
	@RiseLog(operateName = "进入模板列表页面", operateType = "查看")
	@RequestMapping(value = "/v_list")
	public String list(String path, ModelMap model, HttpServletRequest request) {

		// The literal text "null" is treated like a blank path, so both map to the template root.
		if (StringUtils.isBlank(path) || path.equals("null")) {
			path = "";
		}

		Site site = ContextTools.getSite(request);
		String root = "/WEB-INF" + site.getSolutionPath();

		List<? extends Tpl> tplList = tplService.getFileChild(root, path);
		// "type" is "1" when the folder directly holds at least one file and "0" otherwise,
		// including when the service returns null.
		if (tplList != null && tplList.size() > 0) {
			model.addAttribute("type", "1");
		} else {
			model.addAttribute("type", "0");
		}
		model.addAttribute("path", path);

		return "sysMgr/tplMgr/list";
	}

	/**
	 * 获取模板分页列表
	 * 
	 * @return
	 */
	@RiseLog(operateName = "获取模板分页列表", operateType = "查看")
	@RequestMapping(value = "/getTplList", produces = "application/json;charset=UTF-8")
	@ResponseBody
	public Map<String, Object> getTplList(String path, HttpServletRequest request, HttpServletResponse response) {

		Map<String, Object> ret_map = new HashMap<String, Object>();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// A new formatter per request, because SimpleDateFormat keeps mutable state and must not
		// be shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Site site = ContextTools.getSite(request);
		String root = "/WEB-INF" + site.getSolutionPath();
		
		List<? extends Tpl> tplList = tplService.getChild(root, path);
		for (Tpl t : tplList) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fileName", t.getFilename());
			// The unit is appended as text to whatever getSize returns, with no conversion done
			// here.
			map.put("fileSize", t.getSize() + "KB");
			map.put("updateTime", sdf.format(t.getLastModifiedDate()));
			map.put("path", t.getName());
			map.put("isDirectory", t.isDirectory());
			items.add(map);
		}

		// Only "rows" is set, so the table receives every child at once and no total or paging
		// fields.
		ret_map.put("rows", items);

		return ret_map;
	}

	/**
	 * 访问新增模板页面
	 * 
	 * @return
	 */
	@RequestMapping(value = "/v_addTpl")
	@RiseLog(operateName = "进入新增模板页")
	public String addTpl(String path, ModelMap model) {
		model.addAttribute("path", path);

		return "sysMgr/tplMgr/add";
	}

	/**
	 * 编辑模板
	 * 
	 * @param name
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/v_editTpl")
	@RiseLog(operateName = "进入修改模板页")
	public String v_editTpl(String name, HttpServletRequest request, ModelMap model) {
		Site site = ContextTools.getSite(request);
		String root = "/WEB-INF" + site.getSolutionPath();

		// The name is passed to the service unprefixed along with the root, unlike update, which
		// joins them itself.
		model.addAttribute("tpl", tplService.get(root, name));
		return "sysMgr/tplMgr/edit";
	}

	/**
	 * 保存模板信息
	 * 
	 * @param path
	 * @param filename
	 * @param source
	 * @param request
	 * @param model
	 * @return
	 */
	@RiseLog(operateName = "保存模板信息", operateType = "增加")
	@RequestMapping(value = "/v_saveTpl")
	@IsManager(value = "超级管理员")
	public String save(String path, String filename, String source, HttpServletRequest request, ModelMap model) {
		Site site = ContextTools.getSite(request);
		String root = "/WEB-INF" + site.getSolutionPath();

		// A blank or null path becomes "" so the file lands directly under the root instead of
		// under a folder literally named "null".
		if (StringUtils.isBlank(path)) {
			path = "";
		}
		// For path "/news" and filename "detail" the name becomes
		// "/WEB-INF/default/news/detail.html". Any IllegalArgumentException from withinRoot is not
		// caught here and propagates out of the handler. createDir passes true with a null source
		// to make a folder, while this call passes false with the submitted source.
		String name = withinRoot(root, root + path + "/" + filename + ".html");
		tplService.save(name, source, false);

		model.addAttribute("path", path);
		model.addAttribute("msg", "模板创建成功!");
		// Reuses the add-page handler so the form is shown again with the success message and the
		// same folder.
		return addTpl(path, model);
	}

	/**
	 * 修改模板内容
	 * 
	 * @param name
	 * @param source
	 * @param request
	 * @param response
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/v_update", method = RequestMethod.POST)
	@IsManager(value = "超级管理员")
	public String update(String name, String source, HttpServletRequest request, HttpServletResponse response, ModelMap model) {
		Site site = ContextTools.getSite(request);
		String root = "/WEB-INF" + site.getSolutionPath();

		// The name is appended to the root with no separator, so it must start with "/", as the
		// names produced by getTree do.
		tplService.update(withinRoot(root, root + name), source);
		model.addAttribute("msg", "模板修改成功!");

		// Passes the original unprefixed name, because v_editTpl adds the root itself when it
		// reloads the template.
		return v_editTpl(name, request, model);
	}

	/**
	 * 新增文件夹 跳转至新增文件夹页面输入文件名
	 * 
	 * @param path
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/addInfoPage")
	@RiseLog(operateName = "进入新增目录页")
	public String addInfoPage(String path, ModelMap model) {
		model.addAttribute("path", path);
		return "sysMgr/tplMgr/addInfo";
	}

	/**
	 * 新增文件夹
	 * 
	 * @param path
	 * @param dirName
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/saveInfo")
	@IsManager(value = "超级管理员")
	@ResponseBody
	public Map<String, Object> createDir(String path, String dirName, HttpServletRequest request) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Site site = ContextTools.getSite(request);
			String root = "/WEB-INF" + site.getSolutionPath();

			if (StringUtils.isBlank(path)) {
				path = "";
			}
			// Any failure, including a folder name that escapes the root, is caught below and
			// reported as success=false.
			tplService.save(withinRoot(root, root + path + "/" + dirName), null, true);

			map.put("success", true);
			map.put("msg", "添加成功");
		} catch (Exception e) {
			map.put("success", false);
			map.put("msg", "添加失败");

			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 跳转至修改文件夹页面
	 * 
	 * @param path
	 * @param dirName
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "/editInfoPage")
	@RiseLog(operateName = "进入修改目录页")
	public String editInfoPage(String path, String dirName, ModelMap model) {
		model.addAttribute("path", path);
		model.addAttribute("dirName", dirName);
		return "sysMgr/tplMgr/editInfo";
	}

	/**
	 * 修改文件
	 * 
	 * @param path
	 * @param oldName
	 * @param newName
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/updateInfo", method = RequestMethod.POST)
	@IsManager(value = "超级管理员")
	@ResponseBody
	public Map<String, Object> renameSubmit(String path, String oldName, String newName, HttpServletRequest request) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Site site = ContextTools.getSite(request);
			String root = "/WEB-INF" + site.getSolutionPath();
			// Both names are checked before the rename, so a new name containing ".." that leaves
			// the root fails the whole request.
			String orig = withinRoot(root, root + path + "/" + oldName);
			String dist = withinRoot(root, root + path + "/" + newName);
			tplService.rename(orig, dist);

			map.put("success", true);
			map.put("msg", "修改成功");
		} catch (Exception e) {
			map.put("success", false);
			map.put("msg", "修改失败");

			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 删除文件
	 * 
	 * @param names
	 * @return
	 */
	@RequestMapping(value = "/deleteTpl", method = RequestMethod.POST)
	@IsManager(value = "超级管理员")
	@ResponseBody
	public Map<String, Object> deleteTpl(String[] names, HttpServletRequest request) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Site site = ContextTools.getSite(request);
			String root = "/WEB-INF" + site.getSolutionPath();

			// The root and the raw names are handed to the service, which resolves each name
			// against the root.
			tplService.delete(root, names);
			map.put("success", true);
			map.put("msg", "删除成功");
		} catch (Exception e) {
			map.put("success", false);
			map.put("msg", "删除失败");
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Both paths are normalized, and startsWith compares whole path elements, not characters. Thus
	 * "/WEB-INF/default/../x" becomes "/WEB-INF/x" and is rejected, and "/WEB-INF/defaultX" does
	 * not match "/WEB-INF/default". The unnormalized name is returned once the check passes.
	 */
	private static String withinRoot(String root, String name) {
		Path base = Paths.get(root).normalize();
		Path target = Paths.get(name).normalize();
		if (!target.startsWith(base)) {
			throw new IllegalArgumentException("path outside template root: " + name);
		}
		return name;
	}
}
