/*
 * Serves the admin endpoints for browsing, uploading, editing, creating, renaming and deleting
 * files under the current site's resource directory. Each data endpoint gets the site from the
 * request through ContextTools and reads its resource root. It rejects client paths containing a
 * ".." segment via checkRelativePath, then passes root plus the relative path to
 * CmsResourceService. Page endpoints only copy request values into the model and return a view
 * name. JSON endpoints return either node or row maps for a tree or table, or a result map with
 * success and msg.
 */
package net.garvolor.controller.admin;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.sysmgr.CmsResourceService;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.FileWrap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/admin/resMgr")
public class TlpResourceController {

    private static final Logger log = LoggerFactory.getLogger(TlpResourceController.class);

    /**
     * Every filesystem read and write goes through this service; the controller only validates and
     * concatenates paths.
     */
    @Autowired
    private CmsResourceService resourceService;

    @RiseLog(operateName = "进入模板管理主页", operateType = "查看")
    @RequestMapping("/index.do")
    public String index() {
        return "sysMgr/resMgr/resMgrIndex";
    }

    @RequestMapping(value = "/getroot")
    @RiseLog(operateName = "获取模板列树顶节点", operateType = "查看")
    @ResponseBody
    public List<Map<String, Object>> getroot(HttpServletRequest request, HttpServletResponse response) {
        // A single fixed root node with null id and path; getResTree maps a blank path to "",
        // which lists the top of the resource root.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", "资源");
        map.put("parentId", null);
        map.put("open", true);
        map.put("isParent", true);
        map.put("id", null);
        map.put("path", null);
        list.add(map);
        return list;
    }

    @RequestMapping(value = "/getResTree")
    @RiseLog(operateName = "获取模板列树节点", operateType = "查看")
    @ResponseBody
    public List<Map<String, Object>> tree(String path, HttpServletRequest request, HttpServletResponse response,
        ModelMap model) {
        Site site = ContextTools.getSite(request);
        String root = site.getResSolutionPath();

        // A null or blank path means the resource root itself.
        if (StringUtils.isBlank(path)) {
            path = "";
        }
        // There is no try/catch here, so a path like "a/../../x" ends the request with the
        // IllegalArgumentException instead of an empty list.
        checkRelativePath(path);

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // The third argument is true here and false in getResList; its effect on the listing is
        // decided inside the service.
        List<? extends FileWrap> resList = resourceService.listFile(root, path, true);
        for (FileWrap t : resList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", t.getFilename());
            // id and parentId both come from getPath, while the path key comes from getName, so
            // these keys carry different FileWrap values.
            map.put("parentId", t.getPath());
            map.put("open", true);
            map.put("isParent", t.isDirectory());
            map.put("id", t.getPath());
            map.put("path", t.getName());
            list.add(map);
        }
        return list;
    }

    @RiseLog(operateName = "进入模板列表页", operateType = "查看")
    @RequestMapping("/v_list")
    public String list(String path, HttpServletRequest request, ModelMap model) {
        model.addAttribute("path", path);
        return "sysMgr/resMgr/reslist";
    }

    @RequestMapping(value = "/getResList")
    @RiseLog(operateName = "获取模板列表", operateType = "查看")
    @ResponseBody
    public List<Map<String, Object>> dataPageByJosn(String path, HttpServletRequest request,
        HttpServletResponse response, ModelMap model) {
        Site site = ContextTools.getSite(request);
        String root = site.getResSolutionPath();
        log.debug("list Res root: {}", root);

        // Unlike getResTree, the literal text "null" is also mapped to the root.
        if (StringUtils.isBlank(path) || "null".equals(path)) {
            path = "";
        }
        checkRelativePath(path);

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<? extends FileWrap> resList = resourceService.listFile(root, path, false);
        // SimpleDateFormat is not thread-safe, so it is created per request rather than shared
        // across concurrent calls on this singleton controller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (FileWrap t : resList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("filename", t.getFilename());
            // The size is appended to "KB" as returned, with no unit conversion here; a size of 12
            // becomes "12KB".
            map.put("filesize", t.getSize() + "KB");
            map.put("path", t.getName());
            map.put("modifytime", sdf.format(t.getLastModifiedDate()));
            map.put("directory", t.isDirectory());
            map.put("editable", t.isEditable());
            map.put("fileimg", t.getIco());
            list.add(map);
        }
        return list;
    }

    @RiseLog(operateName = "进入新增资源目录页", operateType = "查看")
    @RequestMapping("/addResource")
    public String add(String path, HttpServletRequest request, ModelMap model) {
        model.addAttribute("path", path);
        return "sysMgr/resMgr/addResource";
    }


    @RequestMapping(value = "/uploadResource")
    @RiseLog(operateName = "上传资源", operateType = "修改")
    @ResponseBody
    public Map<String, Object> uploadResource(String path, MultipartFile file, HttpServletRequest request,
        ModelMap model) throws IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Site site = ContextTools.getSite(request);
            String root = site.getResSolutionPath();
            if (StringUtils.isBlank(path)) {
                path = "";
            }
            checkRelativePath(path);
            // No separator is inserted between root and path; root "/res" with path "/img" gives
            // "/res/img".
            resourceService.saveFile(root + path, file);

            map.put("filename", file.getName());
            map.put("msg", "上传成功");
            map.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            map.put("msg", "上传失败");
            map.put("success", false);
        }
        return map;

    }

    @RequestMapping(value = "/editResource")
    @RiseLog(operateName = "进入修改资源页", operateType = "查看")
    public String editResource(String name, HttpServletRequest request, ModelMap model) throws IOException {
        Site site = ContextTools.getSite(request);
        String root = site.getResSolutionPath();
        // checkRelativePath lets a null name through, so this handler has no blank-name default
        // like the listing handlers.
        checkRelativePath(name);
        model.addAttribute("source", resourceService.readFile(root + name));
        model.addAttribute("name", name);
        // Keeps the text after the last '/', so "/css/site.css" gives "site.css"; with no '/',
        // lastIndexOf returns -1 and the whole name is kept.
        model.addAttribute("filename", name.substring(name.lastIndexOf('/') + 1));
        model.addAttribute("sessionid", request.getSession().getId());
        model.addAttribute("path", name);
        return "sysMgr/resMgr/editResource";
    }

    @RequestMapping(value = "/updateResource", method = RequestMethod.POST)
    @RiseLog(operateName = "更新资源", operateType = "修改")
    @ResponseBody
    public Map<String, Object> updateResource(String name, String source, HttpServletRequest request,
        HttpServletResponse response, ModelMap model) throws IOException {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Site site = ContextTools.getSite(request);
            String root = site.getResSolutionPath();
            checkRelativePath(name);
            // The whole content of the file at root + name is replaced by source.
            resourceService.updateFile(root + name, source);
            
            log.info("update Resource name={}.", name);
            map.put("msg", "资源修改成功!");
            map.put("success", true);
        } catch (Exception e) {
            map.put("success", false);
            map.put("msg", "资源修改失败");
            e.printStackTrace();
        }
        return map;
    }

    @RiseLog(operateName = "进入新增资源目录页", operateType = "查看")
    @RequestMapping("/addFileDir")
    public String addFileDir(String path, HttpServletRequest request, ModelMap model) {
        model.addAttribute("path", path);
        model.addAttribute("sessionid", request.getSession().getId());
        return "sysMgr/resMgr/addFileDir";
    }

    @RiseLog(operateName = "创建资源目录", operateType = "修改")
    @RequestMapping(value = "/createFileDir")
    @ResponseBody
    public Map<String, Object> createDir(String path, String dirName, HttpServletRequest request, ModelMap model) {
        Map<String, Object> re_map = new HashMap<String, Object>();
        Site site = ContextTools.getSite(request);
        String root = site.getResSolutionPath();

        if (StringUtils.isBlank(path)) {
            path = "";
        }

        // Both parts are checked because the service joins dirName onto root + path; a dirName of
        // ".." would otherwise reach above it.
        checkRelativePath(path);
        checkRelativePath(dirName);
        // This handler has no try/catch, so a rejected path or service failure propagates as an
        // exception instead of a success=false map.
        resourceService.createDir(root + path, dirName);
        re_map.put("path", path);
        re_map.put("msg", "目录新建成功!");
        re_map.put("success", true);
        return re_map;

    }

    @RequestMapping(value = "/editFileName")
    @RiseLog(operateName = "进入修改资源目录页", operateType = "查看")
    public String editFileName(String path, String dirName, ModelMap model) {
        model.addAttribute("path", path);
        model.addAttribute("dirName", dirName);
        return "sysMgr/resMgr/editFileName";
    }

    @RiseLog(operateName = "保存资源名称修改信息", operateType = "修改")
    @RequestMapping(value = "/restFileName", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> restFileName(String path, String oldName, String newName, HttpServletRequest request) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Site site = ContextTools.getSite(request);
            String root = site.getResSolutionPath();
            checkRelativePath(path);
            checkRelativePath(oldName);
            checkRelativePath(newName);
            // Path and oldName are joined with "/", so path "css" and oldName "a.css" give root +
            // "css/a.css"; newName is passed on its own for the service to resolve.
            String orig = root + path + "/" + oldName;
            resourceService.rename(orig, newName);
            // The logged target is built the same way as orig with newName in place of oldName.
            log.info("name Resource from {} to {}", orig, root + path + "/" + newName);
            map.put("success", true);
            map.put("msg", "修改成功");
        } catch (Exception e) {
            map.put("success", false);
            map.put("msg", "修改失败");
            e.printStackTrace();
        }
        return map;
    }

    @RiseLog(operateName = "删除资源信息", operateType = "删除")
    @RequestMapping(value = "/deleteTpl", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> deleteTpl(String[] names, HttpServletRequest request) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Site site = ContextTools.getSite(request);
            String root = site.getResSolutionPath();
            // Every name is checked before delete is called, so one bad entry aborts the whole
            // batch before any file is touched; a null array skips the checks and is passed on as
            // is.
            if (names != null) {
                for (String n : names) {
                    checkRelativePath(n);
                }
            }
            // Names are passed relative to the root; the service joins them with root.
            resourceService.delete(root, names);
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
     * Splits on both '/' and '\', so "img/../x" and "img\..\x" both yield a ".." segment and
     * throw. Segments are trimmed, so " .. " is also rejected, while "..." or "a..b" pass. A null
     * path returns without checking.
     */
    private static void checkRelativePath(String path) {
        if (path == null) {
            return;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                throw new IllegalArgumentException("Invalid path: " + path);
            }
        }
    }
}
