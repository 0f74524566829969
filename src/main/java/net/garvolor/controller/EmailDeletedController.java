/*
 * Lists the deleted-mail folder and removes messages, all through JamesUtilService. listPage picks
 * the view and the folder name, and list returns the folder's page exactly as the service builds
 * it. The two delete endpoints either move messages from another folder into the deleted folder or
 * remove them for good. Each delete endpoint answers with a success flag and a message.
 */
package net.garvolor.controller;

import java.util.HashMap;
import java.util.Map;

import net.garvolor.service.JamesUtilService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/emailDeleted")
public class EmailDeletedController {

    @Autowired
    private JamesUtilService jamesUtilService;

    @RequestMapping(value = "/listPage")
    public String listPage(Model model) {
        model.addAttribute("folder", "DELETED");
        return "email/list/deleted";
    }

    @ResponseBody
    @RequestMapping(value = "/list")
    public Map<String, Object> list(int page, @RequestParam(name = "limit") int rows) {
        return this.jamesUtilService.findListByType("DELETED", page, rows);
    }

    @ResponseBody
    @RequestMapping("/delete")
    public Map<String, Object> delete(@RequestParam String fromType, @RequestParam("ids[]") int[] msgnums) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            jamesUtilService.moveToDeleted(fromType, msgnums);
            returnMap.put("success", true);
            returnMap.put("msg", "删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "删除失败");
        }
        return returnMap;
    }

    @ResponseBody
    @RequestMapping(value = "/deleteForever")
    public Map<String, Object> deleteForever(@RequestParam String fromType, @RequestParam("ids[]") int[] ids) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            jamesUtilService.deleted(fromType, ids);
            returnMap.put("success", true);
            returnMap.put("msg", "删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "删除失败");
        }
        return returnMap;
    }

}
