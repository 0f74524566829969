/*
 * Lists and deletes the receiver records of an email. list asks EmailReceiverService for one
 * email's receivers as seen by the current person. It then converts each record into an
 * EmailReceiverDTO that merges the receiver's own fields with the parent email's id, send time and
 * sender. The sender's department name comes from a remote PersonManager call per row. delete
 * passes an id array straight to the service.
 */
package net.garvolor.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.controller.dto.EmailReceiverDTO;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.model.Person;
import net.garvolor.service.EmailReceiverService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/emailReceiver")
public class EmailReceiverController {

    @Autowired
    private EmailReceiverService emailReceiverService;
    /**
     * Supplies the remote PersonManager used to resolve each sender's parent unit.
     */
    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    /**
     * 获取邮件接收人列表
     * 
     * @param emailId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/list")
    public Map<String, Object> list(String emailId) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            Person person = Y9ThreadLocalHolder.getPerson();
            // Both the email id and the current person's id are passed, so the result depends on
            // who is asking.
            List<EmailReceiver> emailReceiverList = emailReceiverService.list(emailId, person.getId());
            List<EmailReceiverDTO> emailReceiverDTOList = new ArrayList<>();
            for (EmailReceiver emailReceiver : emailReceiverList) {
                EmailReceiverDTO emailReceiverDTO = new EmailReceiverDTO();
                emailReceiverDTO.setId(emailReceiver.getId());
                // The DTO's createTime is the email's send time, not a time taken from the
                // receiver record.
                emailReceiverDTO.setCreateTime(emailReceiver.getEmail().getSendTime());
                emailReceiverDTO.setEmailId(emailReceiver.getEmail().getId());
                emailReceiverDTO.setFromPersonName(emailReceiver.getEmail().getPersonName());
                // One remote getParent call per row under the current tenant, so 20 receivers cost
                // 20 calls; if any lookup throws or returns null, the whole list falls into the
                // failure reply.
                emailReceiverDTO.setFromPersonDept(y9PlatformMotanReferer.getPersonManager()
                        .getParent(Y9ThreadLocalHolder.getTenantId(), emailReceiver.getEmail().getPersonId()).getName());
                emailReceiverDTO.setToPersonNames(emailReceiver.getPersonName());
                emailReceiverDTO.setRead(emailReceiver.isRead());
                emailReceiverDTO.setReadTime(emailReceiver.getReadTime());
                emailReceiverDTO.setOpinion(emailReceiver.getOpinion());
                emailReceiverDTOList.add(emailReceiverDTO);
            }
            returnMap.put("code", 0);
            returnMap.put("msg", "获取列表成功");
            // count is the number of receiver records, which equals the DTO list size because each
            // record yields exactly one DTO.
            returnMap.put("count", emailReceiverList.size());
            returnMap.put("data", emailReceiverDTOList);
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "获取列表失败");
        }
        return returnMap;
    }

    /**
     * ids arrive as repeated request parameters named ids[], bound into one array and removed in a
     * single service call.
     */
    @ResponseBody
    @RequestMapping(value = "/delete")
    public Map<String, Object> delete(@RequestParam("ids[]") String[] ids) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            emailReceiverService.delete(ids);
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
