/*
 * Serves the pages and JSON endpoints of an internal mail module for the person bound to the
 * request thread through Y9ThreadLocalHolder. Page handlers fill a Spring Model and return a view
 * name. The @ResponseBody handlers wrap one service call in a map of success and msg, and print
 * any exception instead of letting it escape. A mail is an Email plus EmailReceiver rows: list,
 * read, opinion, delete and move work on receiver ids, while compose, send and draft delete work
 * on email ids. Reply and forward turn the loaded Email into a new draft by giving it a fresh id.
 */
package net.garvolor.controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garvolor.controller.dto.EmailReceiverDTO;
import net.garvolor.entity.Email;
import net.garvolor.entity.EmailAttachment;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.entity.EmailReceiver.Folder;
import net.garvolor.entity.EmailReceiver.Type;
import net.garvolor.model.Person;
import net.garvolor.service.EmailAttachmentService;
import net.garvolor.service.EmailReceiverService;
import net.garvolor.service.EmailService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 内部邮件管理
 * 
 */
@Controller
@RequestMapping("/email")
public class EmailController {

    /**
     * Stores images uploaded through uploadImg and resolves their URL; no other handler here uses
     * it.
     */
    @Autowired
    private Y9FileStoreService y9FileStoreService;

    @Autowired
    private EmailService emailService;

    /**
     * Reads and updates EmailReceiver rows, the per-person copies through which this controller
     * handles folders, read state, opinions and deletion.
     */
    @Autowired
    private EmailReceiverService emailReceiverService;

    @Autowired
    private EmailAttachmentService emailAttachmentService;

    /**
     * Gives access to the platform department manager, used only by save to turn selected
     * departments into person ids.
     */
    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    /**
     * The picker type is passed through unchanged, and the current person id is added beside it.
     * The id is read from the thread-local holder, so this page relies on that holder being filled
     * for the request.
     */
    @RequestMapping("/choosePerson")
    public String choosePerson(Model model, String type) {
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        model.addAttribute("type", type);
        model.addAttribute("personId", personId);
        return "email/choosePerson";
    }

    /**
     * With an emailId, it loads a stored mail and its TO, CC and BCC receiver rows through the
     * NotEmailPersonId lookup. Without one, it builds a blank draft of type NORMAL. Either way the
     * view gets the Email plus three recipient lists serialized to JSON; for a new draft each list
     * is an empty array.
     */
    @RequestMapping(value = {"/newOrUpdateEmailPage"})
    public String newEmailPage(String emailId, Model model) {
        Email email = null;
        List<EmailReceiver> toEmailReceiverList = new ArrayList<>();
        List<EmailReceiver> ccEmailReceiverList = new ArrayList<>();
        List<EmailReceiver> bccEmailReceiverList = new ArrayList<>();
        if (StringUtils.isNotEmpty(emailId)) {
            email = emailService.findOne(emailId);
            // A caller who is neither the sender nor a receiver gets the edit view with nothing
            // added to the model, so the stored mail is not handed to the view.
            if (!isSenderOrReceiver(email)) {
                return "email/newOrUpdate";
            }
            toEmailReceiverList =
                emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, Type.TO);
            ccEmailReceiverList =
                emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, Type.CC);
            bccEmailReceiverList =
                emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, Type.BCC);
        } else {
            // The id passed to the constructor is replaced by the setId call below, so the id set
            // last is the one the view receives.
            email = new Email(Y9Guid.genGuid());
            email.setType(Email.Type.NORMAL.getValue());
            email.setId(Y9Guid.genGuid());
        }

        model.addAttribute("email", email);
        // The lists are handed over as JSON text rather than as objects, so the view gets them
        // ready to parse.
        model.addAttribute("toEmailReceiverList", Y9JacksonUtil.writeValueAsString(toEmailReceiverList));
        model.addAttribute("ccEmailReceiverList", Y9JacksonUtil.writeValueAsString(ccEmailReceiverList));
        model.addAttribute("bccEmailReceiverList", Y9JacksonUtil.writeValueAsString(bccEmailReceiverList));

        return "email/newOrUpdate";
    }

    @RequestMapping("/sentListPage")
    public String sentListPage(Model model) {
        // Each list page only passes its folder code to the view; the rows themselves come from
        // list, which takes the same folder code as a filter.
        model.addAttribute("folder", EmailReceiver.Folder.SENT.getValue());
        return "email/list/sent";
    }

    @RequestMapping("/receivedListPage")
    public String receivedListPage(Model model) {
        model.addAttribute("folder", EmailReceiver.Folder.RECEIVED.getValue());
        return "email/list/received";
    }

    @RequestMapping("/deletedListPage")
    public String deletedListPage(Model model) {
        model.addAttribute("folder", EmailReceiver.Folder.DELETED.getValue());
        return "email/list/deleted";
    }

    @RequestMapping("/settingIndexPage")
    public String settingIndexPage() {
        return "email/setting/index";
    }

    @RequestMapping("/folderSettingPage")
    public String folderSettingPage() {
        return "email/setting/folder";
    }

    @RequestMapping("/draftListPage")
    public String draftListPage(Model model) {
        model.addAttribute("folder", EmailReceiver.Folder.DRAFT.getValue());
        return "email/list/draft";
    }

    @RequestMapping("/folderListPage")
    public String folderListPage(Model model, int folderId) {
        model.addAttribute("folder", folderId);
        return "email/list/folder";
    }

    @RequestMapping("/searchPage")
    public String searchPage(Model model, String subject) {
        model.addAttribute("subject", subject);
        return "email/list/search";
    }

    @RequestMapping(value = "/toNextEmailPage")
    public String toNextEmailPage(Model model, Integer folder) {
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        EmailReceiver emailReceiver = emailReceiverService.findNewestOne(personId, folder);
        if (emailReceiver == null) {
            model.addAttribute("folder", folder);
            // The built-in folder codes map to their own list views; any other code is treated as
            // a custom folder and gets the generic folder view.
            if (folder == Folder.DELETED.getValue()) {
                return "email/list/deleted";
            }else if (folder == Folder.RECEIVED.getValue()) {
                return "email/list/received";
            }else if (folder == Folder.SENT.getValue()) {
                return "email/list/sent";
            } else if (folder == Folder.DRAFT.getValue()) {
                return "email/list/draft";
            }else {
                return "email/list/folder";
            }
        } else {
            // The redirect also carries emailReceiverId, because detailPage opens a mail only
            // through the viewer's own receiver row. For example, email E1 with receiver row R7 in
            // folder 2 gives redirect:/email/detailPage?emailId=E1&emailReceiverId=R7&folder=2.
            String redirectUrl = new StringBuilder("redirect:/email/detailPage?emailId=")
                    .append(emailReceiver.getEmail().getId())
                    .append("&emailReceiverId=").append(emailReceiver.getId())
                    .append("&folder=").append(folder).toString();
            return redirectUrl;
        }
    }

    @RequestMapping(value = {"/detailPage"})
    public String detailPage(Model model, String emailId, String emailReceiverId, Integer folder) {
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        // Only the person's own copy of the mail is opened.
        EmailReceiver ownEmailReceiver = emailReceiverService.findOne(emailReceiverId);
        // All three checks must pass: the row exists, it belongs to the current person, and it
        // points at the requested email. If any fails, the detail view renders with an empty
        // model.
        if (ownEmailReceiver == null || !personId.equals(ownEmailReceiver.getPersonId())
            || !ownEmailReceiver.getEmail().getId().equals(emailId)) {
            return "email/detail";
        }
        Email email = emailService.findOne(emailId);
        // 将一封邮件设为已读
        emailReceiverService.readOne(emailReceiverId);
        // 收件人邮件接收者列表
        List<EmailReceiver> toEmailReceiverList = null;
        if (email.isSeparated()) { // 邮件分别发送（群发单显）
            if (email.getPersonId().equals(personId)) { // 发件人的身份
                // 获取邮件的收件人
                toEmailReceiverList =
                    emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, Type.TO);
            } else { // 收件人的身份
                // 获取当前的人的信息作为邮件的收件人
                toEmailReceiverList = new ArrayList<>();
                // This loads the same receiver row that was checked above, so the recipient list
                // holds just the viewer.
                EmailReceiver emailReceiver = emailReceiverService.findOne(emailReceiverId);
                toEmailReceiverList.add(emailReceiver); // 将自己维护的邮件项作为收件人
            }
        } else { // 正常发送
            // 获取邮件的收件人
            toEmailReceiverList = emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, Type.TO);
            // 获取抄送人
            List<EmailReceiver> ccEmailReceiverList =
                emailReceiverService.findByEmailIdAndType(emailId, Type.CC);
            // Names are joined with a full-width comma, so receivers named A and B give "A，B", and
            // an empty CC list gives an empty string.
            String ccEmailReceiverNames = ccEmailReceiverList.stream().map(EmailReceiver::getPersonName)
                .collect(Collectors.joining("，"));
            model.addAttribute("ccEmailReceiverNames", ccEmailReceiverNames);
        }

        List<EmailAttachment> emailAttachmentList = emailAttachmentService.findByEmailId(emailId);

        model.addAttribute("folder", folder); // 之前所在目录

        model.addAttribute("email", email);
        model.addAttribute("personId", personId);
        model.addAttribute("emailReceiverId", emailReceiverId);

        // The converter URL is read from the y9.common.jodconverterURL property on each request
        // and passed to the view as it is.
        model.addAttribute("jodconverterURL", Y9Context.getProperty("y9.common.jodconverterURL"));
        String toEmailReceiverNames = toEmailReceiverList.stream().map(EmailReceiver::getPersonName)
            .collect(Collectors.joining("，"));
        // 收件人
        model.addAttribute("toEmailReceiverNames", toEmailReceiverNames);

        // 附件列表
        model.addAttribute("emailAttachmentList", emailAttachmentList);

        return "email/detail";
    }

    @RequestMapping(value = {"/addOrUpdateOpinionPage"})
    public String addOrUpdateOpinionPage(Model model, String emailReceiverId) {
        // Loads the receiver row only to prefill its current opinion; the same id is passed back
        // so that addOrUpdateOpinion saves to that row.
        EmailReceiver emailReceiver = emailReceiverService.findOne(emailReceiverId);
        model.addAttribute("emailReceiverId", emailReceiverId);
        model.addAttribute("opinion", emailReceiver.getOpinion());
        return "email/addOrUpdateOpinion";
    }

    @ResponseBody
    @RequestMapping(value = {"/addOrUpdateOpinion"})
    public Map<String, Object> addOrUpdateOpinion(String emailReceiverId, String opinion) {
        // Any exception from saving is caught and reported as success false with a failure
        // message, so the HTTP response itself completes normally.
        Map<String, Object> returnMap = new HashMap<>();
        try {
            emailReceiverService.saveOpinion(emailReceiverId, opinion);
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
     * 回复邮件
     */
    /**
     * 当前人员是否为邮件的发件人或收件人
     */
    private boolean isSenderOrReceiver(Email email) {
        // Returns true when the current person wrote the mail, or when a receiver row exists for
        // that person and this mail. Because of the short-circuit, the receiver lookup runs only
        // for non-senders. The email must be non-null, because getPersonId is called on it first.
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        return email.getPersonId().equals(personId) || emailReceiverService.findOne(personId, email.getId()) != null;
    }

    @RequestMapping(value = {"/replyPage"})
    public String replyPage(Model model, String emailId) {
        // Builds a reply draft in memory. The original sender becomes the only TO recipient, and
        // CC and BCC start empty. The recipient JSON is put into the model before the two list
        // variables are reused for the original TO and CC rows, which only feed the quoted header.
        Email email = emailService.findOne(emailId);
        if (!isSenderOrReceiver(email)) {
            return "email/newOrUpdate";
        }
        List<EmailReceiver> toEmailReceiverList = new ArrayList<>();
        toEmailReceiverList.add(new EmailReceiver(email.getPersonId(), email.getPersonName()));
        List<EmailReceiver> ccEmailReceiverList = new ArrayList<>();
        List<EmailReceiver> bccEmailReceiverList = new ArrayList<>();
        model.addAttribute("toEmailReceiverList", Y9JacksonUtil.writeValueAsString(toEmailReceiverList));
        model.addAttribute("ccEmailReceiverList", Y9JacksonUtil.writeValueAsString(ccEmailReceiverList));
        model.addAttribute("bccEmailReceiverList", Y9JacksonUtil.writeValueAsString(bccEmailReceiverList));
        toEmailReceiverList =
            emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, Type.TO);
        ccEmailReceiverList =
            emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, Type.CC);
        String text = getReplyHead(email, toEmailReceiverList, ccEmailReceiverList);
        // The loaded entity is changed in place and given a new id, so the view receives it as a
        // new draft and not as the stored mail's id.
        email.setId(Y9Guid.genGuid());
        email.setType(Email.Type.REPLY.getValue());
        email.setSubject(new StringBuilder("回复：").append(email.getSubject()).toString());
        // The quoted header goes before the original rich text; a blank original body adds nothing
        // after the header.
        email.setRichText(new StringBuilder(text).append(
            StringUtils.isNotBlank(email.getRichText()) ? email.getRichText() : "").toString());
        // The task and separated flags are cleared, so the reply starts as a normal, non-task mail
        // whatever the original was.
        email.setTask(false);
        email.setSeparated(false);
        model.addAttribute("email", email);
        return "email/newOrUpdate";
    }

    private String getReplyHead(Email email, List<EmailReceiver> toEmailReceiverList,
        List<EmailReceiver> ccEmailReceiverList) {
        // Builds the HTML block placed above the quoted body: three empty paragraphs, a labelled
        // separator, then the subject, send time and TO names. CC names appear only when the CC
        // list is non-empty, and one more empty paragraph closes the block. A missing send time
        // shows as the word null, since StringBuilder appends null that way.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<p><br/></p>");
        stringBuilder.append("<p><br/></p>");
        stringBuilder.append("<p><br/></p>");
        stringBuilder.append("<p>-------------------------------原正文如下-----------------------------------</p>");
        stringBuilder.append("<p>主题：").append(email.getSubject()).append("</p>");
        stringBuilder.append("<p>时间：").append(email.getSendTime()).append("</p>");
        stringBuilder.append("<p>收件人：")
            .append(toEmailReceiverList.stream().map(EmailReceiver::getPersonName).collect(Collectors.joining("，")))
            .append("</p>");
        if (ccEmailReceiverList.size() > 0) {
            stringBuilder.append("<p>抄送：").append(
                ccEmailReceiverList.stream().map(EmailReceiver::getPersonName).collect(Collectors.joining("，")))
                .append("</p>");
        }
        stringBuilder.append("<p><br/></p>");
        return stringBuilder.toString();
    }

    /**
     * 转发邮件
     */
    @RequestMapping(value = {"/forwardPage"})
    public String forwardPage(Model model, String emailId) {
        // Works like replyPage, but every recipient list starts empty, the type is FORWARD, and
        // the original attachments are copied to the new draft id once the model is filled.
        Email email = emailService.findOne(emailId);
        if (!isSenderOrReceiver(email)) {
            return "email/newOrUpdate";
        }
        List<EmailReceiver> toEmailReceiverList = new ArrayList<>();
        List<EmailReceiver> ccEmailReceiverList = new ArrayList<>();
        List<EmailReceiver> bccEmailReceiverList = new ArrayList<>();
        model.addAttribute("toEmailReceiverList", Y9JacksonUtil.writeValueAsString(toEmailReceiverList));
        model.addAttribute("ccEmailReceiverList", Y9JacksonUtil.writeValueAsString(ccEmailReceiverList));
        model.addAttribute("bccEmailReceiverList", Y9JacksonUtil.writeValueAsString(bccEmailReceiverList));
        toEmailReceiverList =
            emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, Type.TO);
        ccEmailReceiverList =
            emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, Type.CC);
        String text = getReplyHead(email, toEmailReceiverList, ccEmailReceiverList);
        String newEmailId = Y9Guid.genGuid();
        email.setId(newEmailId);
        email.setType(Email.Type.FORWARD.getValue());
        email.setSubject(new StringBuilder("转发：").append(email.getSubject()).toString());
        email.setRichText(new StringBuilder(text).append(
            StringUtils.isNotBlank(email.getRichText()) ? email.getRichText() : "").toString());
        email.setTask(false);
        email.setSeparated(false);
        model.addAttribute("email", email);
        // This must run after setId, because email.getId() is now the new id; the copy is made on
        // every load of this page.
        emailAttachmentService.copyFilesToNewEmail(emailId, email.getId());
        return "email/newOrUpdate";
    }

    @ResponseBody
    @RequestMapping(value = "/list")
    public Map<String, Object> list(int page, @RequestParam(name = "limit") int rows,
        @RequestParam(required = false) Integer folder, @RequestParam(required = false) String subject) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            String personId = Y9ThreadLocalHolder.getPerson().getId();
            Page<EmailReceiver> emailReceiverPage =
                emailReceiverService.list(page, rows, folder, personId, subject);
            List<EmailReceiverDTO> emailReceiverDTOList = new ArrayList<>();
            for (EmailReceiver emailReceiver : emailReceiverPage.getContent()) {
                EmailReceiverDTO emailReceiverDTO = new EmailReceiverDTO();
                emailReceiverDTO.setId(emailReceiver.getId());
                emailReceiverDTO.setCreateTime(emailReceiver.getCreateTime());
                emailReceiverDTO.setEmailId(emailReceiver.getEmail().getId());
                emailReceiverDTO.setSubject(emailReceiver.getEmail().getSubject());
                emailReceiverDTO.setFromPersonName(emailReceiver.getEmail().getPersonName());
                // Each row costs two more service calls, for recipient names and the attachment
                // check, so a page of 20 rows makes 40 extra lookups.
                emailReceiverDTO.setToPersonNames(emailService.getToPersonNames(emailReceiver.getEmail().getId()));
                emailReceiverDTO
                    .setAttachment(emailAttachmentService.hasAttachment(emailReceiver.getEmail().getId()));
                emailReceiverDTO.setRead(emailReceiver.isRead());
                emailReceiverDTO.setTask(emailReceiver.getEmail().isTask());
                emailReceiverDTO.setEmailType(emailReceiver.getEmail().getType());
                emailReceiverDTOList.add(emailReceiverDTO);
            }
            // Here code 0 marks success, unlike the success flag used by the other JSON handlers.
            returnMap.put("code", 0);
            returnMap.put("msg", "获取列表成功");
            returnMap.put("count", emailReceiverPage.getTotalElements());
            returnMap.put("data", emailReceiverDTOList);
            return returnMap;
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "获取列表失败");
        }
        return returnMap;
    }

    @ResponseBody
    @RequestMapping(value = "/todoList")
    public Map<String, Object> todoList() {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            String personId = Y9ThreadLocalHolder.getPerson().getId();
            // The map built by getTodoList for the current person is returned unchanged under
            // data.
            Map<String, Object> todoList = emailReceiverService.getTodoList(personId);
            returnMap.put("success", true);
            returnMap.put("data", todoList);
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "获取列表失败");
        }
        return returnMap;
    }

    @ResponseBody
    @RequestMapping(value = "/save")
    public Map<String, Object> save(Email email,
        @RequestParam(value = "toPersonIds[]", required = false) List<String> toPersonIdList,
        @RequestParam(value = "toDepartmentIds[]", required = false) List<String> toDepartmentIdList,
        @RequestParam(value = "ccPersonIds[]", required = false) List<String> ccPersonIdList,
        @RequestParam(value = "ccDepartmentIds[]", required = false) List<String> ccDepartmentIdList,
        @RequestParam(value = "bccPersonIds[]", required = false) List<String> bccPersonIdList,
        @RequestParam(value = "bccDepartmentIds[]", required = false) List<String> bccDepartmentIdList) {
        // Expands each selected department into its persons through getAllPersons, and appends
        // their ids to the matching TO, CC or BCC list before saveOrUpdate. Duplicates are not
        // removed, so someone picked directly and also through a department, say D1, appears twice
        // in that list.
        Map<String, Object> returnMap = new HashMap<>();
        try {
            // 获取部门人员
            if (toDepartmentIdList != null && toDepartmentIdList.size() != 0) {
                // A null list means no persons were picked for this role; it is replaced so that
                // department members have a list to go into.
                if (toPersonIdList == null) {
                    toPersonIdList = new ArrayList<>();
                }
                for (String departmentId : toDepartmentIdList) {
                    // The tenant comes from the thread-local holder, and each department in the
                    // list costs one getAllPersons call.
                    List<Person> recurseDepartmentPersonList = y9PlatformMotanReferer.getDepartmentManager()
                        .getAllPersons(Y9ThreadLocalHolder.getTenantId(), departmentId);
                    toPersonIdList.addAll(
                        recurseDepartmentPersonList.stream().map(Person::getId).collect(Collectors.toList()));
                }
            }
            if (ccDepartmentIdList != null && ccDepartmentIdList.size() != 0) {
                if (ccPersonIdList == null) {
                    ccPersonIdList = new ArrayList<>();
                }
                for (String departmentId : ccDepartmentIdList) {
                    List<Person> recurseDepartmentPersonList = y9PlatformMotanReferer.getDepartmentManager()
                        .getAllPersons(Y9ThreadLocalHolder.getTenantId(), departmentId);
                    ccPersonIdList.addAll(
                        recurseDepartmentPersonList.stream().map(Person::getId).collect(Collectors.toList()));
                }
            }
            if (bccDepartmentIdList != null && bccDepartmentIdList.size() != 0) {
                if (bccPersonIdList == null) {
                    bccPersonIdList = new ArrayList<>();
                }
                for (String departmentId : bccDepartmentIdList) {
                    List<Person> recurseDepartmentPersonList = y9PlatformMotanReferer.getDepartmentManager()
                        .getAllPersons(Y9ThreadLocalHolder.getTenantId(), departmentId);
                    bccPersonIdList.addAll(
                        recurseDepartmentPersonList.stream().map(Person::getId).collect(Collectors.toList()));
                }
            }
            // A list is still null here when neither persons nor departments were sent for that
            // role.
            emailService.saveOrUpdate(email, toPersonIdList, ccPersonIdList, bccPersonIdList);
            returnMap.put("success", true);
            returnMap.put("msg", "保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "保存失败");
        }
        return returnMap;
    }

    @ResponseBody
    @RequestMapping(value = {"/send"})
    public Map<String, Object> send(String emailId) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            // Only the id is sent, so the mail must already be stored, for example by save.
            emailService.send(emailId);
            returnMap.put("success", true);
            returnMap.put("msg", "发送成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "发送失败");
        }
        return returnMap;
    }

    @ResponseBody
    @RequestMapping(value = {"/moveTo"})
    public Map<String, Object> moveTo(@RequestParam("emailReceiverIds[]") String[] emailReceiverIds,
        Integer folderId) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            // Both the receiver ids and the target folder go to EmailService, not to
            // EmailReceiverService.
            emailService.moveTo(emailReceiverIds, folderId);
            returnMap.put("success", true);
            returnMap.put("msg", "发送成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "发送失败");
        }
        return returnMap;
    }

    @ResponseBody
    @RequestMapping(value = {"/read"})
    public Map<String, Object> read(@RequestParam("emailReceiverIds[]") String[] emailReceiverIds) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            // Marks all the given receiver rows read in one service call.
            emailReceiverService.readAll(emailReceiverIds);
            returnMap.put("success", true);
            returnMap.put("msg", "签收成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "签收失败");
        }
        return returnMap;
    }

    @ResponseBody
    @RequestMapping(value = {"/delete"})
    public Map<String, Object> delete(@RequestParam("emailReceiverIds[]") String[] emailReceiverIds) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            // Hands receiver ids to toDeleteFolder, while deleteForever below hands the same kind
            // of ids to toDeleteForeverFolder.
            emailReceiverService.toDeleteFolder(emailReceiverIds);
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
    @RequestMapping(value = {"/deleteForever"})
    public Map<String, Object> deleteForever(@RequestParam("emailReceiverIds[]") String[] emailReceiverIds) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            emailReceiverService.toDeleteForeverFolder(emailReceiverIds);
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
    @RequestMapping(value = {"/deleteDraft"})
    public Map<String, Object> deleteDraft(@RequestParam("ids[]") String[] ids) {
        Map<String, Object> returnMap = new HashMap<>();
        try {
            // Draft deletion takes ids from the ids[] parameter and goes through EmailService,
            // unlike delete and deleteForever, which go through receiver rows.
            emailService.delete(ids);
            returnMap.put("success", true);
            returnMap.put("msg", "删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "删除失败");
        }
        return returnMap;
    }

    @RequestMapping("/uploadImg")
    @ResponseBody
    public Map<String, String> uploadImg(MultipartFile file) {
        // Stores the image under the system's images path, and returns state, url, title and
        // original name. FilenameUtils.getName strips any directory part, so C:\docs\a.png is
        // stored and titled a.png. If storing or lookup throws, the exception is printed, url
        // stays empty, and the same four keys are still returned.
        String url = "";
        String originalFilename = file.getOriginalFilename();
        String fileName = FilenameUtils.getName(originalFilename);
        try {
            String fullPath =
                Y9FileStore.buildFullPath(Y9Context.getSystemName(), "images");
            String y9FileStoreId = y9FileStoreService.uploadFile(file, fullPath, fileName);
            url = y9FileStoreService.getById(y9FileStoreId).getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> returnMap = new HashMap<>();
        returnMap.put("state", "SUCCESS");
        returnMap.put("url", url);
        returnMap.put("title", fileName);
        returnMap.put("original", originalFilename);
        return returnMap;
    }

}
