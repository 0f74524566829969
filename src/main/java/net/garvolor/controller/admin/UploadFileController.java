/*
 * Spring MVC admin endpoints take a multipart upload and store it through FileService. Each upload
 * goes into a folder built from the current site's path, a category segment such as upload_img or
 * upload_video, and a date segment, and the endpoint answers with a JSON map. Most endpoints find
 * the site from the request through ContextTools, but the video endpoint reads it from
 * Y9SiteThreadLocalHolder. Endpoints that return a public image URL look up the id returned by
 * FileService in Y9FileStoreService to append the stored extension. The storage work of each JSON
 * endpoint sits in a try block, so failures come back as success false with a failure message
 * instead of an HTTP error.
 */
package net.garvolor.controller.admin;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.datacenter.FileService;
import net.garvolor.util.cms.ContextTools;
import net.garvolor.util.cms.FileNameUtils;
import net.garvolor.util.cms.ImageUtils;
import net.garvolor.util.cms.Y9SiteThreadLocalHolder;
import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(value = "/admin")
public class UploadFileController {

    /**
     * Stores the uploaded bytes. The image endpoints treat the returned string as a file-store id,
     * while uploadAttachments returns it to the client as fileUrl.
     */
    @Autowired
    private FileService fileService;

    /**
     * Loads the stored record for an id returned by FileService, to read its extension or URL.
     */
    @Autowired
    private Y9FileStoreService y9FileStoreService;

    @RiseLog(operateName = "上传文档附件", operateType = "增加")
    @RequestMapping(value = "/upload_attach")
    @ResponseBody
    public Map<String, Object> uploadAttachments(MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            LocalDate localDate = LocalDate.now();
            Site site = ContextTools.getSite(request);
            // The date segment joins year, month and day without zero padding, so day 5 of month 3
            // gives the year followed by "35".
            String fullPath = Y9FileStore.buildFullPath(site.getPath(), "upload_attach", String.valueOf(localDate.getYear()) + String.valueOf(localDate.getMonth().getValue()) + String.valueOf(localDate.getDayOfMonth()));
            String fileUrl = fileService.uploadFile(file, fullPath, "attr");

            map.put("fileUrl", fileUrl);
            // Returns the client's original file name next to the stored location.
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

    @RiseLog(operateName = "上传文档缩略图", operateType = "增加")
    @RequestMapping(value = "/upload_img")
    @ResponseBody
    public Map<String, Object> upload_img(MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            LocalDate localDate = LocalDate.now();
            Site site = ContextTools.getSite(request);
            InputStream is = file.getInputStream();
            // ImageIO.read returns null when no installed reader recognises the bytes, so a
            // non-image fails at getHeight and is reported as an upload failure by the catch
            // below.
            BufferedImage src = ImageIO.read(is);
            int height = src.getHeight();
            int width = src.getWidth();
            String fileId = "";
            String fullPath = Y9FileStore.buildFullPath(site.getPath(), "upload_img", "picture", String.valueOf(localDate.getYear()) + String.valueOf(localDate.getMonth().getValue()) + String.valueOf(localDate.getDayOfMonth()));
            // Scaling needs both dimensions over the bounds. An 800x600 image is passed to
            // imgScaleByte with 467x282, while an 800x200 image is stored unchanged.
            if (width > 467 && height > 282) {
                String filename = file.getOriginalFilename();
                // Lower-casing with Locale.ENGLISH keeps the extension string the same whatever
                // the server's default locale is.
                String ext = FilenameUtils.getExtension(filename).toLowerCase(Locale.ENGLISH);
                byte[] b = ImageUtils.imgScaleByte(src, 467, 282, ext);//对图片缩放
                // The scaled bytes go through the byte-array overload, with the original file name
                // and extension passed alongside.
                fileId = fileService.uploadFile(b, fullPath, filename, ext);
            } else {
                fileId = fileService.uploadFile(file, fullPath, "");
            }
            Y9FileStore fileStore = y9FileStoreService.getById(fileId);
            // For id abc with stored extension png, this gives the context path followed by
            // /public/img/getImgUrlByFileId/abc.png.
            String imgUrl = site.getContextPath() + "/public/img/getImgUrlByFileId/" + fileId + "." + fileStore.getFileExt();
            // The same URL is returned under both urlrel and imgUrl.
            map.put("urlrel", imgUrl);
            map.put("imgUrl", imgUrl);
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
     * 上传图片
     */
    @RiseLog(operateName = "上传文档缩略图", operateType = "增加")
    @RequestMapping(value = "/upload_pics")
    @ResponseBody
    public Map<String, Object> upload_pics(MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            LocalDate localDate = LocalDate.now();
            Site site = ContextTools.getSite(request);
            String fileId = "";
            String fullPath = Y9FileStore.buildFullPath(site.getPath(), "upload_img", "pics", String.valueOf(localDate.getYear()) + String.valueOf(localDate.getMonth().getValue()) + String.valueOf(localDate.getDayOfMonth()));
            // The file is stored as uploaded, with no decoding or scaling, unlike upload_img.
            fileId = fileService.uploadFile(file, fullPath, "");
            Y9FileStore fileStore = y9FileStoreService.getById(fileId);
            String imgUrl = site.getContextPath() + "/public/img/getImgUrlByFileId/" + fileId + "." + fileStore.getFileExt();
            map.put("urlrel", imgUrl);
            map.put("imgUrl", imgUrl);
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
     * 媒体库，文档内容上传功能上传图片、视频等
     */
    @RiseLog(operateName = "上传文档内容图片、视频等", operateType = "增加")
    @RequestMapping(value = "/upload_file")
    @ResponseBody
    public Map<String, Object> kinduploadImg(@RequestParam(value = "imgFile", required = false) MultipartFile file, String dir, HttpServletRequest request, HttpServletResponse response) {
        // The map carries error 0 or 1 and url in addition to msg and success.
        Map<String, Object> map = new HashMap<String, Object>();
        // This lookup runs outside the try, so an exception here propagates instead of producing
        // the error map.
        Site site = ContextTools.getSite(request);
        try {
            LocalDate localDate = LocalDate.now();
            // The image check uses only the original file name. A missing imgFile part fails here
            // and returns error 1.
            Boolean isImg = FileNameUtils.checkImg(file.getOriginalFilename());
            if (isImg) {
                String fullPath = Y9FileStore.buildFullPath(site.getPath(), "upload_img", String.valueOf(localDate.getYear()) + String.valueOf(localDate.getMonth().getValue()) + String.valueOf(localDate.getDayOfMonth()));
                String fileId = fileService.uploadFile(file, fullPath, "");
                Y9FileStore fileStore = y9FileStoreService.getById(fileId);
                String imgUrl = site.getContextPath() + "/public/img/getImgUrlByFileId/" + fileId + "." + fileStore.getFileExt();
                map.put("error", 0);
                map.put("url", imgUrl);
            } else {
                // dir comes from the request and becomes a path segment, so any ".." segment is
                // refused. The exception is caught below and yields error 1.
                if (containsParentSegment(dir)) {
                    throw new IllegalArgumentException("Invalid dir: " + dir);
                }
                String fullPath = Y9FileStore.buildFullPath(site.getPath(), "upload_file", dir, String.valueOf(localDate.getYear()) + String.valueOf(localDate.getMonth().getValue()) + String.valueOf(localDate.getDayOfMonth()));
                String fileUrl = fileService.uploadFile(file, fullPath, "");
                Y9FileStore fileStore = y9FileStoreService.getById(fileUrl);
                map.put("error", 0);
                // Non-images return the stored record's own URL rather than the public image
                // route.
                map.put("url", fileStore.getUrl());
            }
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

    /**
     * Splits on forward and back slashes and trims each piece. So "a/ .. /b" and "a\..\b" return
     * true, while "a..b" and "..." return false. A null dir returns false.
     */
    private static boolean containsParentSegment(String dir) {
        if (dir == null) {
            return false;
        }
        for (String segment : dir.split("[/\\\\]")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }

    @RiseLog(operateName = "上传文档缩略图", operateType = "增加")
    @RequestMapping(value = "/upload_video")
    @ResponseBody
    public Map<String, Object> upload_video(MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            LocalDate localDate = LocalDate.now();
            // The site comes from the thread-local holder rather than from the request.
            Site site = Y9SiteThreadLocalHolder.getSite();
            String fullPath = Y9FileStore.buildFullPath(site.getPath(), "upload_video", String.valueOf(localDate.getYear()) + String.valueOf(localDate.getMonth().getValue()) + String.valueOf(localDate.getDayOfMonth()));
            String fileId = fileService.uploadFile(file, fullPath, "");
            // The video URL is the route plus the raw id with no extension. The same id is also
            // returned as fileStoreId.
            String imgUrl = site.getContextPath() + "/public/video/showVideo/" + fileId;
            map.put("videoPath", imgUrl);
            map.put("fileStoreId", fileId);
            map.put("msg", "上传成功");
            map.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other endpoints, the exception message is appended to the failure text.
            map.put("msg", "上传失败," + e.getMessage());
            map.put("success", false);
        }
        return map;
    }

    /**
     * 广告图片上传
     */
    @RiseLog(operateName = "上传文档缩略图", operateType = "增加")
    @RequestMapping(value = "/upload_advert")
    @ResponseBody
    public Map<String, Object> upload_advert(MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            LocalDate localDate = LocalDate.now();
            Site site = ContextTools.getSite(request);
            // Stored under upload_advert/picture. Only imgUrl is returned, without urlrel.
            String fullPath = Y9FileStore.buildFullPath(site.getPath(), "upload_advert", "picture", String.valueOf(localDate.getYear()) + String.valueOf(localDate.getMonth().getValue()) + String.valueOf(localDate.getDayOfMonth()));
            String fileId = fileService.uploadFile(file, fullPath, "");
            Y9FileStore fileStore = y9FileStoreService.getById(fileId);
            String imgUrl = site.getContextPath() + "/public/img/getImgUrlByFileId/" + fileId + "." + fileStore.getFileExt();
            map.put("imgUrl", imgUrl);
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
     * 多张图片上传页面
     */
    @RiseLog(operateName = "上传文档缩略图", operateType = "增加")
    @RequestMapping(value = "/uploadImgsPage")
    public String uploadImgPage(MultipartFile file, HttpServletRequest request, HttpServletResponse response) {
        // Without @ResponseBody this string is a view name for the view resolver. The upload
        // parameters are not read.
        return "docCenter/document/uploadPics";
    }

}
