/*
 * Receives multipart uploads from the document editor and stores them through FileService in a
 * folder under the current site's path, answering with a JSON map holding success and msg. The
 * attachment endpoint returns the string from uploadFile directly as fileUrl. The thumbnail and
 * rich-editor endpoints instead use that string as an id for Y9FileStoreService.getById and return
 * the stored record's URL. Each handler catches its own exceptions and reports failure in the map
 * instead of throwing.
 */
package net.garvolor.controller.admin;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.datacenter.FileService;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(value = "/admin")
public class UploadFileController {

    @Autowired
    private FileService fileService;
    
    @Autowired
    private Y9FileStoreService y9FileStoreService;

    /**
     * 上传附件
     * 
     * @param file
     * @param request
     * @param response
     * @return
     */
    @RiseLog(operateName = "上传文档附件", operateType = "增加")
    @RequestMapping(value = "/upload_attach")
    @ResponseBody
    public Map<String, Object> uploadAttachments(MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Site site = ContextTools.getSite(request);

            // Attachments go to "<site path>/upload_attach" with the "attr" argument, while the
            // other two endpoints pass an empty string.
            String fileUrl = fileService.uploadFile(file, site.getPath() + "/upload_attach", "attr");

            map.put("fileUrl", fileUrl);
            map.put("filename", file.getOriginalFilename());
            map.put("msg", "上传成功");
            map.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();

            map.put("msg", "上传失败");
            map.put("success", false);
        }

        return map;
    }

    /**
     * 上传文档缩略图
     * 
     * @param file
     * @param request
     * @param response
     * @return
     */
    @RiseLog(operateName = "上传文档缩略图", operateType = "增加")
    @RequestMapping(value = "/upload_img")
    @ResponseBody
    public Map<String, Object> upload_img(MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Site site = ContextTools.getSite(request);

            String fileUrl = fileService.uploadFile(file, site.getPath() + "/upload_img", "");
            // If getById returns null, the getUrl call below throws, and the catch turns that into
            // an upload failure response.
            Y9FileStore fileStore = y9FileStoreService.getById(fileUrl);
            

            // The same URL is returned under both "urlrel" and "imgUrl".
            map.put("urlrel", fileStore.getUrl());
            map.put("imgUrl", fileStore.getUrl());
            map.put("msg", "上传成功");
            map.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();

            map.put("msg", "上传失败");
            map.put("success", false);
        }

        return map;
    }

    /**
     * 上传文档富编辑器内容图片、视频等
     * 
     * @param file
     * @param request
     * @param response
     * @return
     */
	@RiseLog(operateName = "上传文档内容图片、视频等", operateType = "增加")
	@RequestMapping(value = "/upload_file")
	@ResponseBody
	public Map<String, Object> kinduploadImg(@RequestParam(value = "imgFile", required = false) MultipartFile file, String dir, HttpServletRequest request,
			HttpServletResponse response) {

		Map<String, Object> map = new HashMap<String, Object>();

		// The site is resolved outside the try, so a failure here propagates instead of producing
		// an error map.
		Site site = ContextTools.getSite(request);

		try {
			// The request's dir value is appended as a subfolder, so a null dir becomes a folder
			// named "null".
			String fileUrl = fileService.uploadFile(file, site.getPath() + "/o_upload_file/" + dir, "");
			Y9FileStore fileStore = y9FileStoreService.getById(fileUrl);

			// "error" is 0 on success and 1 on failure, alongside the success flag.
			map.put("error", 0);
			map.put("url", fileStore.getUrl());
			map.put("msg", "上传成功");
			map.put("success", true);
		} catch (Exception e) {
			e.printStackTrace();

			map.put("msg", "上传失败");
			map.put("success", false);
			map.put("error", 1);
		}

		return map;
	}
}
