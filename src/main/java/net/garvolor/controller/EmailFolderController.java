/*
 * Handles a person's email folders: an edit page plus JSON endpoints to save, delete and list
 * folders, each delegating to EmailFolderService. The edit page loads a folder only when an id is
 * given, so one view serves both creating and editing. Save and delete reply with success and msg
 * keys. List replies in a code/msg/count/data shape, scoped to the person on the current thread.
 */
package net.garvolor.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.EmailFolder;
import net.garvolor.service.EmailFolderService;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/emailFolder")
public class EmailFolderController {

    @Autowired
    private EmailFolderService emailFolderService;

    /**
     * 配置收发件箱
     * 
     * @param id
     * @param model
     * @return
     */
    @RequestMapping(value = "/addOrUpdatePage")
    public String folderSettingPage(@RequestParam(required = false) Integer id, Model model) {
        // Without an id the model gets no emailFolder and the form opens empty for a new folder;
        // with an id the folder returned by findOne is passed to the view as is.
        if (id != null) {
            EmailFolder emailFolder = emailFolderService.findOne(id);
            model.addAttribute("emailFolder", emailFolder);
        }
        return "email/folder/addOrUpdate";
    }

    /**
     * 保存
     * 
     * @param emailFolder
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/save")
    public Map<String, Object> save(EmailFolder emailFolder) {
        // emailFolder is bound by Spring from the request parameters; whether save inserts or
        // updates is left to the service.
        Map<String, Object> returnMap = new HashMap<>();
        try {
            emailFolderService.save(emailFolder);
            returnMap.put("success", true);
            returnMap.put("msg", "保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "保存失败");
        }
        return returnMap;
    }

    /**
     * Same success/msg reply shape as save; any exception from the service is caught and reported
     * as success false.
     */
    @ResponseBody
    @RequestMapping(value = "/delete")
    public Map<String, Object> delete(Integer id) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            emailFolderService.delete(id);
            returnMap.put("success", true);
            returnMap.put("msg", "保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "保存失败");
        }
        return returnMap;
    }

    /**
     * 获取文件夹列表
     * 
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/list")
    public Map<String, Object> list() {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            // Folders are listed for the current thread's person, not for a requested id; a
            // missing person throws here and is reported through the failure reply.
            String personId = Y9ThreadLocalHolder.getPerson().getId();
            List<EmailFolder> emailFolderList = emailFolderService.list(personId);
            returnMap.put("code", 0);
            returnMap.put("msg", "获取列表成功");
            // count equals the size of data in the success reply.
            returnMap.put("count", emailFolderList.size());
            returnMap.put("data", emailFolderList);
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "获取列表失败");
        }
        return returnMap;
    }
}
