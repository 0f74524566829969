/*
 * Serves the template manager: page views, JSON trees and lists, and create, edit, rename and
 * delete operations on template files and folders under the site's solution folder. Every file
 * operation resolves the Site from the request and forms its root as /WEB-INF plus
 * site.getSolutionPath(). It then joins client-supplied path pieces onto that root and hands the
 * result to TplService. Those pieces pass through checkRelativePath first, which throws on a ..
 * segment. Handlers that change files carry @IsManager, and the JSON mutators catch any exception
 * and report the outcome through the success and msg keys.
 */
package net.garvolor.controller.admin;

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

/** 
 * @description <p>Title: 模板管理控制器 </p>
 */

@Controller
@RequestMapping("/admin/tplMgr")
public class TplMgrController {

  @Autowired
  private TplService tplService;

  @RiseLog(operateName = "进入模板管理主页", operateType = "查看")
  @RequestMapping("/index.do")
  public String index() {
    return "sysMgr/tplMgr/tplMgrIndex";
  }

  /**
   * Returns one fixed root node with null id, parentId and path, opened and flagged as a parent so
   * it can hold children.
   */
  @RequestMapping(value = "/getroot", produces = {"application/json;charset=UTF-8"})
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

  @RiseLog(operateName = "获取模板列表树", operateType = "查看")
  @RequestMapping(value = "/getTree", produces = {"application/json;charset=UTF-8"})
  @ResponseBody
  public List<Map<String, Object>> getTree(String path, HttpServletRequest request) {
    // path may be null here. checkRelativePath skips null, and the value reaches TplService
    // unchanged.
    checkRelativePath(path);
    Site site = ContextTools.getSite(request);
    String root = "/WEB-INF" + site.getSolutionPath();
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    // Directories are queried first and template files second, so folders come before files in the
    // returned list.
    List<? extends Tpl> tplList = tplService.getDirChild(root, path);// 目录
    for (Tpl t : tplList) {
      Map<String, Object> map = new HashMap<String, Object>();

      map.put("name", t.getFilename());
      // Folder nodes set parentId to the entry's path and open to true. File nodes below omit
      // parentId and set open to false. In both, id carries the entry's source and path carries
      // its name.
      map.put("parentId", t.getPath());
      map.put("open", true);
      map.put("isParent", t.isDirectory());
      map.put("id", t.getSource());
      map.put("path", t.getName());
      list.add(map);
    }
    List<? extends Tpl> tplList2 = tplService.getFileChild(root, path);// html模板文件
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

  @RiseLog(operateName = "进入模板列表页面", operateType = "查看")
  @RequestMapping("/v_list")
  public String list(String path, ModelMap model, HttpServletRequest request) {
    // A blank path or the literal string null is normalized to empty before the check and the
    // lookup.
    if (StringUtils.isBlank(path) || path.equals("null")) {
      path = "";
    }
    checkRelativePath(path);
    Site site = ContextTools.getSite(request);
    String root = "/WEB-INF" + site.getSolutionPath();
    List<? extends Tpl> tplList = tplService.getFileChild(root, path);
    // type is 1 when the folder holds at least one template file, and 0 when the list is null or
    // empty.
    if (tplList != null && tplList.size() > 0) {
      model.addAttribute("type", "1");
    } else {
      model.addAttribute("type", "0");
    }
    model.addAttribute("path", path);

    return "sysMgr/tplMgr/list";
  }

  @RiseLog(operateName = "获取模板分页列表", operateType = "查看")
  @RequestMapping(value = "/getTplList", produces = {"application/json;charset=UTF-8"})
  @ResponseBody
  public Map<String, Object> getTplList(String path, HttpServletRequest request,
      HttpServletResponse response) {
    Map<String, Object> ret_map = new HashMap<String, Object>();
    List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

    checkRelativePath(path);
    // A new SimpleDateFormat is built per call, because that class keeps mutable state and must
    // not be shared across request threads without synchronization.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Site site = ContextTools.getSite(request);
    String root = "/WEB-INF" + site.getSolutionPath();

    List<? extends Tpl> tplList = tplService.getChild(root, path);
    for (Tpl t : tplList) {
      Map<String, Object> map = new HashMap<String, Object>();

      map.put("fileName", t.getFilename());
      // The KB suffix is appended to whatever getSize returns; no unit conversion happens here.
      map.put("fileSize", t.getSize() + "KB");
      map.put("updateTime", sdf.format(t.getLastModifiedDate()));
      map.put("path", t.getName());
      map.put("isDirectory", t.isDirectory());
      items.add(map);
    }
    // The response carries only a rows key, with no total count.
    ret_map.put("rows", items);
    return ret_map;
  }

  /**
   * 添加模板
   * 
   * @param path
   * @param model
   * @return
   */
  @RequestMapping("/v_addTpl")
  @RiseLog(operateName = "进入新增模板页")
  public String addTpl(String path, ModelMap model) {
    model.addAttribute("path", path);
    return "sysMgr/tplMgr/add";
  }

  /**
   * 跳转至模板编辑页面
   * 
   * @param name
   * @param request
   * @param model
   * @return
   */
  @RequestMapping("/v_editTpl")
  @RiseLog(operateName = "进入修改模板页")
  public String v_editTpl(String name, HttpServletRequest request, ModelMap model) {
    checkRelativePath(name);
    Site site = ContextTools.getSite(request);
    String root = "/WEB-INF" + site.getSolutionPath();
    // name is resolved against the same root that update uses. update calls this method to
    // redisplay the template after saving.
    model.addAttribute("tpl", tplService.get(root, name));
    return "sysMgr/tplMgr/edit";
  }

  /**
   * 保存添加的模板内容
   * 
   * @param path
   * @param filename
   * @param source
   * @param request
   * @param model
   * @return
   */
  @IsManager("超级管理员")
  @RiseLog(operateName = "保存模板信息", operateType = "增加")
  @RequestMapping("/v_saveTpl")
  public String save(String path, String filename, String source, HttpServletRequest request,
      ModelMap model) {
    Site site = ContextTools.getSite(request);
    String root = "/WEB-INF" + site.getSolutionPath();
    if (StringUtils.isBlank(path)) {
      path = "";
    }
    // Both the folder path and the new filename are checked, since each is concatenated into the
    // stored name.
    checkRelativePath(path, filename);
    // For example, solution path /s1, path /news and filename list give
    // /WEB-INF/s1/news/list.html.
    String name = root + path + "/" + filename + ".html";
    tplService.save(name, source, false);

    model.addAttribute("path", path);
    model.addAttribute("msg", "模板创建成功!");
    // Reuses addTpl to return the add view. The msg attribute set above stays in the same model.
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
  @IsManager("超级管理员")
  @RequestMapping(value = "/v_update", method = RequestMethod.POST)
  public String update(String name, String source, HttpServletRequest request,
      HttpServletResponse response, ModelMap model) {
    Site site = ContextTools.getSite(request);
    String root = "/WEB-INF" + site.getSolutionPath();
    checkRelativePath(name);
    // name is appended to root with no separator added, unlike save and createDir, which insert /
    // themselves.
    tplService.update(root + name, source);
    model.addAttribute("msg", "模板修改成功!");
    // Delegates to v_editTpl, which checks name again and reloads the template, so the edit view
    // shows the saved content.
    return v_editTpl(name, request, model);
  }

  /**
   * 跳转至新增目录页面
   * 
   * @param model
   * @return
   */
  @RequestMapping("/addInfoPage")
  @RiseLog(operateName = "进入新增目录页")
  public String addInfoPage(String path, ModelMap model) {
    model.addAttribute("path", path);
    return "sysMgr/tplMgr/addInfo";
  }

  /**
   * 保存添加的目录
   * 
   * @param path
   *          请求路径
   * @param dirName
   *          增加的目录名
   * @param request
   * @return map
   */
  @IsManager("超级管理员")
  @RequestMapping("/saveInfo")
  @ResponseBody
  public Map<String, Object> createDir(String path, String dirName, HttpServletRequest request) {
    Map<String, Object> map = new HashMap<String, Object>();
    try {
      Site site = ContextTools.getSite(request);
      String root = "/WEB-INF" + site.getSolutionPath();
      if (StringUtils.isBlank(path)) {
        path = "";
      }
      checkRelativePath(path, dirName);
      // A folder is created through the same save call used for templates, passing null source and
      // true where save passes the source and false.
      tplService.save(root + path + "/" + dirName, null, true);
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
   * 跳转至重命名页面
   * 
   * @param model
   * @return
   */
  @RequestMapping("/editInfoPage")
  @RiseLog(operateName = "进入修改目录页")
  public String editInfoPage(String path, String dirName, ModelMap model) {
    model.addAttribute("path", path);
    model.addAttribute("dirName", dirName);
    return "sysMgr/tplMgr/editInfo";
  }

  /**
   * 保存重命名提交的内容
   * 
   * @param path
   * @param oldName
   * @param newName
   *          新的名称
   * @param request
   * @return map
   */
  @IsManager("超级管理员")
  @RequestMapping(value = "/updateInfo", method = RequestMethod.POST)
  @ResponseBody
  public Map<String, Object> renameSubmit(String path, String oldName, String newName,
      HttpServletRequest request) {
    Map<String, Object> map = new HashMap<String, Object>();
    try {
      Site site = ContextTools.getSite(request);
      String root = "/WEB-INF" + site.getSolutionPath();
      // All three pieces are checked. orig and dist share root and path and differ only in the
      // last name. For example, path /news, oldName a and newName b rename .../news/a to
      // .../news/b.
      checkRelativePath(path, oldName, newName);
      String orig = root + path + "/" + oldName;
      String dist = root + path + "/" + newName;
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
   * 删除模板及目录
   * 
   * @param names
   * @param request
   * @return
   */
  @IsManager("超级管理员")
  @RequestMapping(value = "/deleteTpl", method = RequestMethod.POST)
  @ResponseBody
  public Map<String, Object> deleteTpl(String[] names, HttpServletRequest request) {
    Map<String, Object> map = new HashMap<String, Object>();
    try {
      Site site = ContextTools.getSite(request);
      String root = "/WEB-INF" + site.getSolutionPath();
      // The array itself fills the varargs, so each name is tested. A null array or null entries
      // are skipped and passed to the service unchanged.
      checkRelativePath(names);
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
   * Varargs form of the same check. Each non-null part is split on / and \ and rejected if any
   * trimmed segment equals .., so path news with filename ../x throws, while news with ..x passes.
   * createDir, renameSubmit and deleteTpl turn the exception into a failure map; in getTree, list,
   * getTplList, v_editTpl, save and update it propagates out of the handler.
   */
  private static void checkRelativePath(String... parts) {
    if (parts == null) {
      return;
    }
    for (String part : parts) {
      if (part == null) {
        continue;
      }
      for (String segment : part.split("[/\\\\]")) {
        if ("..".equals(segment.trim())) {
          throw new IllegalArgumentException("非法路径: " + part);
        }
      }
    }
  }
}
