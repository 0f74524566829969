/*
 * Serves the sent folder and sends a saved email. listPage and list read the "Sent" folder through
 * JamesUtilService. send passes an email id and three address strings to CommonEmailService and
 * reports the outcome as a success flag and a message.
 */
package net.garvolor.controller;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.util.HashMap;
import java.util.Map;

import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.CommonEmailService;
import net.garvolor.service.JamesUtilService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/emailSend")
public class EmailSendController {

    @Autowired
    private CommonEmailService commonEmailService;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    PersonManager personManager;

    @Autowired
    private JamesUtilService jamesUtilService;

    @RequestMapping(value = "/listPage")
    public String listPage(Model model) {
        model.addAttribute("folder", "Sent");
        return "email/list/sent";
    }

    @ResponseBody
    @RequestMapping("/list")
    public Map<String, Object> list(int page, @RequestParam(name = "limit") int rows) {
        // The client's "limit" parameter becomes the page size, and the service's map is returned
        // as it is.
        return this.jamesUtilService.findListByType("Sent", page, rows);
    }

    /**
     * 发送邮件
     *
     * @param emailId
     * @param emailAddress
     * @param ccEmailAddress
     * @param bccEmailAddress
     * @return
     */
    @ResponseBody
    @RequestMapping("/send")
    public Map<String, Object> send(String emailId, String emailAddress, String ccEmailAddress, String bccEmailAddress) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // emailId, emailAddress, ccEmailAddress and bccEmailAddress are plain request
            // parameters with no required check, so missing ones arrive as null and are left to
            // the service.
            this.commonEmailService.send(emailId, emailAddress, ccEmailAddress, bccEmailAddress);
            returnMap.put("success", true);
            returnMap.put("msg", "发送成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "发送失败");
        }
        return returnMap;
    }
}
