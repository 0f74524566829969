/*
 * Serves the draft folder: its list page, a paged list of the current person's drafts, deletion of
 * drafts and saving a draft with its recipients. The list asks EmailReceiverService for the DRAFT
 * folder value and the current person id. It then flattens each EmailReceiver and its Email into
 * an EmailReceiverDTO, asking CommonEmailService for sender and recipient names and
 * EmailAttachmentService for an attachment flag. Deleting and saving hand the request data
 * straight to CommonEmailService. Each endpoint that returns a map catches exceptions and still
 * returns that map.
 */
package net.garvolor.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.controller.dto.EmailReceiverDTO;
import net.garvolor.entity.Email;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.model.Person;
import net.garvolor.service.CommonEmailService;
import net.garvolor.service.EmailAttachmentService;
import net.garvolor.service.EmailReceiverService;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/emailDraft")
public class EmailDraftController {

    @Autowired
    private CommonEmailService commonEmailService;

    @Autowired
    private EmailReceiverService emailReceiverService;

    @Autowired
    private EmailAttachmentService emailAttachmentService;

    /**
     * 草稿箱列表页
     *
     * @return
     */
    @RequestMapping("/draftListPage")
    public String draftListPage() {
        return "email/list/draft";
    }

    /**
     * 草稿箱列表
     *
     * @param page
     * @param rows
     * @param subject
     * @param sendOrgUnitName
     * @return
     */
    @ResponseBody
    @RequestMapping("/list")
    public Map<String, Object> list(int page, @RequestParam(name = "limit") int rows,
        @RequestParam(required = false) String subject, @RequestParam(required = false) String sendOrgUnitName,
        @RequestParam(required = false) String receiveOrgUnitName) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            Person person = Y9ThreadLocalHolder.getPerson();
            // The folder value and the person id limit the page to this person's drafts; page and
            // rows are passed on unchanged.
            Page<EmailReceiver> emailReceiverPage =
                this.emailReceiverService.list(page, rows, EmailReceiver.Folder.DRAFT.getValue(), person.getId(), subject,
                    sendOrgUnitName, receiveOrgUnitName);
            List<EmailReceiverDTO> emailReceiverDTOList = new ArrayList<>();
            // Each row makes three further service calls: one for sender names, one for recipient
            // names looked up by email id and the DRAFT folder, and one to check whether
            // attachments exist.
            for (EmailReceiver emailReceiver : emailReceiverPage.getContent()) {
                EmailReceiverDTO emailReceiverDTO = new EmailReceiverDTO();
                emailReceiverDTO.setId(emailReceiver.getId());
                emailReceiverDTO.setCreateTime(emailReceiver.getCreateTime());
                emailReceiverDTO.setEmailId(emailReceiver.getEmail().getId());
                emailReceiverDTO.setSubject(emailReceiver.getEmail().getSubject());
                emailReceiverDTO.setFromPersonName(commonEmailService.getFromPersonNames(emailReceiver.getEmail()));
                emailReceiverDTO.setToPersonNames(commonEmailService.getPersonNames(emailReceiver.getEmail().getId(),
                    EmailReceiver.Folder.DRAFT.getValue()));
                emailReceiverDTO.setAttachment(this.emailAttachmentService.hasAttachment(emailReceiver.getEmail().getId()));
                emailReceiverDTO.setRead(emailReceiver.isRead());
                emailReceiverDTO.setTask(emailReceiver.getEmail().isTask());
                emailReceiverDTO.setEmailType(emailReceiver.getEmail().getType());
                // The folder field holds the readable name that Folder.getNameByValue maps from
                // the stored value.
                emailReceiverDTO.setFolderStr(EmailReceiver.Folder.getNameByValue(emailReceiver.getFolder()));
                emailReceiverDTOList.add(emailReceiverDTO);
            }
            // On success the map holds code 0, msg, count and data. Here count is the total across
            // all pages, not the size of this page.
            returnMap.put("code", 0);
            returnMap.put("msg", "获取列表成功");
            returnMap.put("count", emailReceiverPage.getTotalElements());
            returnMap.put("data", emailReceiverDTOList);
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "获取列表失败");
        }
        return returnMap;
    }

    /**
     * 删除草稿箱邮件
     *
     * @param idList
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/deleteDraft")
    public Map<String, Object> deleteDraft(@RequestParam("ids[]") List<String> idList) {
        // The ids come from the request parameter "ids[]" and are handed to
        // CommonEmailService.delete as a list.
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            this.commonEmailService.delete(idList);
            returnMap.put("success", true);
            returnMap.put("msg", "删除草稿成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "删除草稿失败");
        }
        return returnMap;
    }

    /**
     * 保存草稿
     *
     * @param email
     * @param toPersonIdList
     * @param toDepartmentIdList
     * @param ccPersonIdList
     * @param ccDepartmentIdList
     * @param bccPersonIdList
     * @param bccDepartmentIdList
     * @return
     */
    @ResponseBody
    @RequestMapping("/save")
    public Map<String, Object> save(Email email, @RequestParam(value = "toPersonIds[]", required = false) List<String> toPersonIdList,
        @RequestParam(value = "toDepartmentIds[]", required = false) List<String> toDepartmentIdList,
        @RequestParam(value = "ccPersonIds[]", required = false) List<String> ccPersonIdList,
        @RequestParam(value = "ccDepartmentIds[]", required = false) List<String> ccDepartmentIdList,
        @RequestParam(value = "bccPersonIds[]", required = false) List<String> bccPersonIdList,
        @RequestParam(value = "bccDepartmentIds[]", required = false) List<String> bccDepartmentIdList) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // The Email is bound from request fields. Each of the six recipient lists (to, cc and
            // bcc, each split into persons and departments) is optional and is null when its "[]"
            // parameter is absent. One call stores the email together with all six lists.
            this.commonEmailService.saveOrUpdateEmailAndEmailOrgUnit(email, toPersonIdList, toDepartmentIdList, ccPersonIdList,
                ccDepartmentIdList, bccPersonIdList, bccDepartmentIdList);
            returnMap.put("success", true);
            returnMap.put("msg", "保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "保存失败");
        }
        return returnMap;
    }
}
