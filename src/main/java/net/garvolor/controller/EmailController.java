/*
 * Serves the web pages and JSON actions of an internal mail module under /email. Each request acts
 * for the person and tenant read from Y9ThreadLocalHolder. Page handlers fill a Model and return a
 * view name or a redirect. Action handlers pass request parameters to the mail services and wrap
 * the outcome in a map with a success flag and a message. Mail is read through per-person
 * EmailReceiver records, so detail, list and folder operations use receiver ids, while compose,
 * reply and forward use email ids. The compose, reply, forward and detail pages check the current
 * person against the mail's sender or receiver records before loading data.
 */
package net.garvolor.controller;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garvolor.controller.dto.EmailReceiverDTO;
import net.garvolor.entity.Email;
import net.garvolor.entity.EmailAttachment;
import net.garvolor.entity.EmailOrgUnit;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.service.CommonEmailService;
import net.garvolor.service.EmailAttachmentService;
import net.garvolor.service.EmailOrgUnitService;
import net.garvolor.service.EmailReceiverService;
import net.garvolor.service.EmailService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.util.EmailUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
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
 * Every handler that reads Y9ThreadLocalHolder.getPerson() dereferences it at once, so a person
 * must be bound to the request thread before these mappings run.
 */
@Controller
@RequestMapping("/email")
public class EmailController {

    @Autowired
    private Y9FileStoreService y9FileStoreService;

    @Autowired
    private EmailService emailService;

    @Autowired
    private CommonEmailService commonEmailService;

    @Autowired
    private EmailReceiverService emailReceiverService;

    @Autowired
    private EmailOrgUnitService emailOrgUnitService;

    @Autowired
    private EmailAttachmentService emailAttachmentService;

    /**
     * Remote person-manager access, used to resolve the current person's bureau and the sender's
     * contact details.
     */
    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    /**
     * Source of the SMS switch shown on the compose page.
     */
    @Autowired
    private Y9ConfigurationProperties y9ConfigurationProperties;

    /**
     * 选择联系人窗口
     *
     * @param model model
     * @return String
     */
    @RequestMapping("/choosePerson")
    public String choosePerson(Model model, String type) {
        // The chooser view gets the requested type unchanged, plus the current person and that
        // person's bureau within the current tenant, so it can start browsing from the person's
        // own bureau.
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        OrgUnit bureau = y9PlatformMotanReferer.getPersonManager()
            .getBureau(Y9ThreadLocalHolder.getTenantId(), personId);
        model.addAttribute("type", type);
        model.addAttribute("personId", personId);
        model.addAttribute("bureauId", bureau.getId());
        return "email/choosePerson";
    }

    /**
     * Opens the compose form, either for an existing mail to edit or for a blank new draft; the
     * three recipient lists always reach the view as JSON strings.
     */
    @RequestMapping("/newOrUpdateEmailPage")
    public String newEmailPage(String emailId, Model model) {
        Email email = null;
        List<EmailOrgUnit> toEmailOrgUnitList = new ArrayList<>();
        List<EmailOrgUnit> ccEmailOrgUnitList = new ArrayList<>();
        List<EmailOrgUnit> bccEmailOrgUnitList = new ArrayList<>();
        if (StringUtils.isNotEmpty(emailId)) {
            email = emailService.findOne(emailId);
            // Access is refused quietly: the same view is returned without an email or recipient
            // lists in the model, rather than an error page.
            if (!isSenderOrReceiver(email)) {
                return "email/newOrUpdate";
            }
            // Saved recipients are read back per type (TO, CC, BCC) as separate org-unit lists,
            // matching the three selection boxes the form fills.
            toEmailOrgUnitList = emailOrgUnitService.findByEmailIdAndType(emailId, EmailOrgUnit.Type.TO);
            ccEmailOrgUnitList = emailOrgUnitService.findByEmailIdAndType(emailId, EmailOrgUnit.Type.CC);
            bccEmailOrgUnitList = emailOrgUnitService.findByEmailIdAndType(emailId, EmailOrgUnit.Type.BCC);
        } else {
            // A blank draft gets a generated id and the NORMAL type; its three recipient lists
            // stay empty, so the view receives serialized empty lists.
            email = new Email(Y9Guid.genGuid());
            email.setType(Email.Type.NORMAL.getValue());
            email.setId(Y9Guid.genGuid());
        }
        model.addAttribute("email", email);
        // The SMS option and the document converter address are shown on the compose form whether
        // the mail is new or existing.
        model.addAttribute("smsEnable", y9ConfigurationProperties.getApp().getSms().isEnable());
        model.addAttribute("jodconverterURL", Y9Context.getProperty("y9.common.jodconverterURL"));
        model.addAttribute("toEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(toEmailOrgUnitList));
        model.addAttribute("ccEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(ccEmailOrgUnitList));
        model.addAttribute("bccEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(bccEmailOrgUnitList));
        return "email/newOrUpdate";
    }

    /**
     * 待签收
     *
     * @param model model
     * @return String
     */
    @RequestMapping("/toBeSignedPage")
    public String toBeSignedPage(Model model) {
        return "email/list/toBeSign";
    }

    /**
     * 被退回件
     *
     * @param model model
     * @return String
     */
    @RequestMapping("/sendBackPage")
    public String sendBackPage(Model model) {
        return "email/list/sendBack";
    }

    /**
     * The folder value in the model tells the list view which folder to ask /list for; page is the
     * page to reopen, defaulting to 1.
     */
    @RequestMapping("/sentListPage")
    public String sentListPage(Model model, @RequestParam(defaultValue = "1") int page) {
        model.addAttribute("page", page);
        model.addAttribute("folder", EmailReceiver.Folder.SENT.getValue());
        return "email/list/sent";
    }

    /**
     * 收件箱
     *
     * @param model model
     * @return String
     */
    @RequestMapping("/receivedListPage")
    public String receivedListPage(Model model, @RequestParam(defaultValue = "1") int page) {
        model.addAttribute("page", page);
        model.addAttribute("folder", EmailReceiver.Folder.RECEIVED.getValue());
        return "email/list/received";
    }

    /**
     * 已删除
     *
     * @param model model
     * @return String
     */
    @RequestMapping("/deletedListPage")
    public String deletedListPage(Model model, @RequestParam(defaultValue = "1") int page) {
        model.addAttribute("page", page);
        model.addAttribute("folder", EmailReceiver.Folder.DELETED.getValue());
        return "email/list/deleted";
    }

    /**
     * Maps a folder number back to its list page and keeps the page number. For example, folder
     * equal to SENT's value with page 3 gives redirect:/email/sentListPage?page=3, and a custom
     * folder 42 with page 3 gives redirect:/email/folderListPage?page=3&folderId=42. DRAFT is not
     * matched here, so it takes the last branch like a custom folder.
     */
    @RequestMapping("/decideListPage")
    public String decideListPage(int page, int folder) {
        if (EmailReceiver.Folder.SENT.getValue().intValue() == folder) {
            return "redirect:/email/sentListPage?page=" + page;
        } else if (EmailReceiver.Folder.RECEIVED.getValue().intValue() == folder) {
            return "redirect:/email/receivedListPage?page=" + page;
        } else if (EmailReceiver.Folder.DELETED.getValue().intValue() == folder) {
            return "redirect:/email/deletedListPage?page=" + page;
        }
        return "redirect:/email/folderListPage?page=" + page + "&folderId=" + folder;
    }

    @RequestMapping("/settingIndexPage")
    public String settingIndexPage() {
        return "email/setting/index";
    }

    @RequestMapping("/folderSettingPage")
    public String folderSettingPage() {
        return "email/setting/folder";
    }

    @RequestMapping("/signatureSettingPage")
    public String signatureSettingPage() {
        return "test/signature";
    }

    /**
     * 草稿箱
     *
     * @param model model
     * @return String
     */
    @RequestMapping("/draftListPage")
    public String draftListPage(Model model) {
        model.addAttribute("folder", EmailReceiver.Folder.DRAFT.getValue());
        return "email/list/draft";
    }

    /**
     * 文件夹
     *
     * @param model model
     * @return String
     */
    @RequestMapping("/folderListPage")
    public String folderListPage(Model model, int folderId, @RequestParam(defaultValue = "1") int page) {
        // Custom folders share one view; the numeric folder id is passed on as the folder
        // attribute.
        model.addAttribute("page", page);
        model.addAttribute("folder", folderId);
        return "email/list/folder";
    }

    /**
     * 搜索
     *
     * @param model model
     * @return String
     */
    @RequestMapping("/searchPage")
    public String searchPage(Model model, String subject, String receiveOrgUnitName, String sendOrgUnitName,
        boolean send, @RequestParam(defaultValue = "1") int page) {
        // Search criteria are only echoed into the model; the view runs the search itself through
        // /list with these values.
        model.addAttribute("page", page);
        model.addAttribute("subject", subject);
        model.addAttribute("receiveOrgUnitName", receiveOrgUnitName);
        model.addAttribute("sendOrgUnitName", sendOrgUnitName);
        model.addAttribute("send", send);
        return "email/list/search";
    }

    /**
     * Opens the newest mail in a folder for the current person, or that folder's list when the
     * folder is empty.
     */
    @RequestMapping("/toNextEmailPage")
    public String toNextEmailPage(Model model, Integer folder) {
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        EmailReceiver emailReceiver = emailReceiverService.findNewestOne(personId, folder);
        // With no mail left, the list view is rendered directly rather than through a redirect,
        // and only the folder attribute is set, not the page.
        if (emailReceiver == null) {
            model.addAttribute("folder", folder);
            if (folder.equals(EmailReceiver.Folder.DELETED.getValue())) {
                return "email/list/deleted";
            } else if (folder.equals(EmailReceiver.Folder.RECEIVED.getValue())) {
                return "email/list/received";
            } else if (folder.equals(EmailReceiver.Folder.SENT.getValue())) {
                return "email/list/sent";
            } else if (folder.equals(EmailReceiver.Folder.DRAFT.getValue())) {
                return "email/list/draft";
            } else {
                return "email/list/folder";
            }
        }
        // The redirect carries all three values detailPage needs for its ownership check: the
        // email id, the person's own receiver id, and the folder to return to.
        String redirectUrl = "redirect:/email/detailPage?emailId=" + emailReceiver.getEmail().getId()
            + "&emailReceiverId=" + emailReceiver.getId() + "&folder=" + folder;

        return redirectUrl;
    }

    /**
     * Shows one mail through the current person's receiver record. Recipient names are joined with
     * a full-width comma. How much of the recipient list is visible depends on whether the viewer
     * sent the mail and whether it was sent separated.
     */
    @RequestMapping("/detailPage")
    public String detailPage(Model model, String emailId, String emailReceiverId, Integer folder,
        @RequestParam(defaultValue = "1") int page) {
        try {
            String ccEmailReceiverNames = "";
            String bccEmailReceiverNames = "";
            String personId = Y9ThreadLocalHolder.getPerson().getId();
            // Only the person's own copy of the mail is opened.
            EmailReceiver ownEmailReceiver = emailReceiverService.findOne(emailReceiverId);
            // The receiver record must exist, belong to the current person and point at the
            // requested email. Otherwise the bare detail view is returned with an empty model, so
            // one person's receiver id cannot be paired with another mail.
            if (ownEmailReceiver == null || !personId.equals(ownEmailReceiver.getPersonId())
                || !ownEmailReceiver.getEmail().getId().equals(emailId)) {
                return "email/detail";
            }
            Email email = emailService.findOne(emailId);
            Person emailSender = y9PlatformMotanReferer.getPersonManager()
                .getPerson(Y9ThreadLocalHolder.getTenantId(), email.getPersonId());
            EmailReceiver emailReceiver = emailReceiverService.readOne(emailReceiverId);
            // emailOwner is true when the current person is the sender; it widens what the
            // recipient lists reveal below.
            boolean emailOwner = email.getPersonId().equals(personId);
            List<EmailReceiver> toEmailReceiverList = null;
            // In a separated mail, each recipient sees only themselves as the addressee, while the
            // sender sees the whole TO list. CC and BCC names stay empty strings on this path.
            if (email.isSeparated()) {
                if (emailOwner) {
                    toEmailReceiverList =
                        emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
                } else {
                    toEmailReceiverList = new ArrayList<>();
                    toEmailReceiverList.add(emailReceiver);
                }
            } else {
                toEmailReceiverList =
                    emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
                List<EmailReceiver> ccEmailReceiverList =
                    emailReceiverService.findByEmailIdAndType(emailId, EmailReceiver.Type.CC);
                ccEmailReceiverNames = ccEmailReceiverList.stream().map(er -> er.getPersonName())
                    .collect(Collectors.joining("，"));
                List<EmailReceiver> bccEmailReceiverList =
                    emailReceiverService.findByEmailIdAndType(emailId, EmailReceiver.Type.BCC);
                // A non-sender sees BCC entries only for themselves. For example, with BCC
                // recipients A and B, viewer B gets "B" and viewer C gets an empty string; the
                // sender sees both names.
                if (!emailOwner) {
                    bccEmailReceiverList =
                        bccEmailReceiverList.stream().filter(er -> er.getPersonId().equals(personId))
                            .collect(Collectors.toList());
                }
                bccEmailReceiverNames = bccEmailReceiverList.stream().map(er -> er.getPersonName())
                    .collect(Collectors.joining("，"));
            }
            List<EmailAttachment> emailAttachmentList = emailAttachmentService.findByEmailId(emailId);
            // Model attributes are added only after every lookup has succeeded. An exception in a
            // lookup is caught and printed, and the view then renders without any mail data.
            model.addAttribute("folder", folder);
            model.addAttribute("page", page);
            model.addAttribute("email", email);
            // The send time is formatted with pattern yyyy-MM-dd HH:mm:ss; a new SimpleDateFormat
            // per request avoids sharing that non-thread-safe formatter.
            model.addAttribute("sendTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(email.getSendTime()));
            model.addAttribute("personId", personId);
            // The sender's office phone and mobile come from the platform person record, not from
            // the mail itself.
            model.addAttribute("officePhone", emailSender.getOfficePhone());
            model.addAttribute("mobile", emailSender.getMobile());
            model.addAttribute("emailOwner", emailOwner);
            model.addAttribute("emailReceiverId", emailReceiverId);
            model.addAttribute("jodconverterURL", Y9Context.getProperty("y9.common.jodconverterURL"));
            String toEmailReceiverNames =
                toEmailReceiverList.stream().map(er -> er.getPersonName()).collect(Collectors.joining("，"));
            model.addAttribute("toEmailReceiverNames", toEmailReceiverNames);
            model.addAttribute("ccEmailReceiverNames", ccEmailReceiverNames);
            model.addAttribute("bccEmailReceiverNames", bccEmailReceiverNames);
            model.addAttribute("emailAttachmentList", emailAttachmentList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "email/detail";
    }

    @RequestMapping("/addOrUpdateOpinionPage")
    public String addOrUpdateOpinionPage(Model model, String emailReceiverId) {
        // Prefills the opinion form with whatever opinion is already stored on that receiver
        // record.
        EmailReceiver emailReceiver = emailReceiverService.findOne(emailReceiverId);

        model.addAttribute("emailReceiverId", emailReceiverId);
        model.addAttribute("opinion", emailReceiver.getOpinion());
        return "email/addOrUpdateOpinion";
    }

    @ResponseBody
    @RequestMapping("/addOrUpdateOpinion")
    public Map<String, Object> addOrUpdateOpinion(String emailReceiverId, String opinion) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // The JSON result has only success and msg; any exception from saving turns into
            // success=false.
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
     * 当前人员是否为邮件的发件人或收件人
     */
    private boolean isSenderOrReceiver(Email email) {
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        return email.getPersonId().equals(personId) || emailReceiverService.findOne(personId, email.getId()) != null;
    }

    /**
     * Builds a reply draft from an existing mail. The quoted header is made while the Email still
     * holds its original id and data. The same object is then rewritten into the new draft, so
     * this order must stay.
     */
    @RequestMapping("/replyPage")
    public String replyPage(Model model, String emailId) {
        Email email = emailService.findOne(emailId);
        if (!isSenderOrReceiver(email)) {
            return "email/newOrUpdate";
        }
        List<EmailOrgUnit> toEmailOrgUnitList = new ArrayList<>();
        // The reply is addressed to the original sender only, as a single PERSON org unit; CC and
        // BCC start empty.
        toEmailOrgUnitList.add(new EmailOrgUnit(email.getPersonId(), email.getPersonName(),
            EmailOrgUnit.OrgUnitType.PERSON.getValue()));

        List<EmailOrgUnit> ccEmailOrgUnitList = new ArrayList<>();
        List<EmailOrgUnit> bccEmailOrgUnitList = new ArrayList<>();
        model.addAttribute("toEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(toEmailOrgUnitList));
        model.addAttribute("ccEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(ccEmailOrgUnitList));
        model.addAttribute("bccEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(bccEmailOrgUnitList));
        String toPersonNameStr = commonEmailService.getPersonNames(emailId, EmailReceiver.Type.TO);
        String ccPersonNameStr = commonEmailService.getPersonNames(emailId, EmailReceiver.Type.CC);
        String fromPersonNames = commonEmailService.getFromPersonNames(email);
        // Recipient and sender names are looked up by the original emailId, and the header is
        // built before email is changed below.
        String text = EmailUtil.getReplyHead3(email, fromPersonNames, toPersonNameStr, ccPersonNameStr);

        // The loaded Email is reused as the draft: new id, REPLY type, and subject prefixed, e.g.
        // "Plan" becomes "回复：Plan". The body is the header followed by the old body, or the header
        // alone when the old body is blank. Task, separated and SMS settings are cleared so the
        // reply does not inherit them.
        email.setId(Y9Guid.genGuid());
        email.setType(Email.Type.REPLY.getValue());
        email.setSubject("回复：" + email.getSubject());
        email.setRichText(text + (StringUtils.isNotBlank(email.getRichText()) ? email.getRichText() : ""));
        email.setTask(false);
        email.setSeparated(false);
        email.setSms(false);
        email.setSmsContent(null);
        model.addAttribute("email", email);
        return "email/newOrUpdate";
    }

    /**
     * Builds a forward draft the same way as replyPage, but with no preset recipients and with the
     * original attachments copied.
     */
    @RequestMapping("/forwardPage")
    public String forwardPage(Model model, String emailId) {
        Email email = emailService.findOne(emailId);
        if (!isSenderOrReceiver(email)) {
            return "email/newOrUpdate";
        }
        List<EmailOrgUnit> toEmailOrgUnitList = new ArrayList<>();
        List<EmailOrgUnit> ccEmailOrgUnitList = new ArrayList<>();
        List<EmailOrgUnit> bccEmailOrgUnitList = new ArrayList<>();
        model.addAttribute("toEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(toEmailOrgUnitList));
        model.addAttribute("ccEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(ccEmailOrgUnitList));
        model.addAttribute("bccEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(bccEmailOrgUnitList));

        String toPersonNameStr = commonEmailService.getPersonNames(emailId, EmailReceiver.Type.TO);
        String ccPersonNameStr = commonEmailService.getPersonNames(emailId, EmailReceiver.Type.CC);
        String fromPersonNames = commonEmailService.getFromPersonNames(email);
        String text = EmailUtil.getReplyHead3(email, fromPersonNames, toPersonNameStr, ccPersonNameStr);

        // The new id is generated before the copy so the copied attachments can be keyed to the id
        // placed in the model.
        String newEmailId = Y9Guid.genGuid();
        email.setId(newEmailId);
        email.setType(Email.Type.FORWARD.getValue());
        email.setSubject("转发：" + email.getSubject());
        email.setRichText(text + (StringUtils.isNotBlank(email.getRichText()) ? email.getRichText() : ""));
        email.setTask(false);
        email.setSeparated(false);
        email.setSms(false);
        email.setSmsContent(null);
        model.addAttribute("email", email);
        // 复制附件到新的邮件
        emailAttachmentService.copyFilesToNewEmail(emailId, email.getId());
        return "email/newOrUpdate";
    }

    /**
     * 列表
     *
     * @param page 页数
     * @param rows 每页条数
     * @param folder 文件夹
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping("/list")
    public Map<String, Object> list(int page, @RequestParam(name = "limit") int rows,
        @RequestParam(required = false) Integer folder, @RequestParam(required = false) String subject,
        @RequestParam(required = false) String sendOrgUnitName,
        @RequestParam(required = false) String receiveOrgUnitName) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            Person person = Y9ThreadLocalHolder.getPerson();
            Page<EmailReceiver> emailReceiverPage = emailReceiverService.list(page, rows, folder, person.getId(),
                subject, sendOrgUnitName, receiveOrgUnitName);
            List<EmailReceiverDTO> emailReceiverDTOList = new ArrayList<>();
            // Each row costs several service calls (sender names, recipient names, attachment
            // check), so the cost grows with rows per page.
            for (EmailReceiver emailReceiver : emailReceiverPage.getContent()) {
                EmailReceiverDTO emailReceiverDTO = new EmailReceiverDTO();
                emailReceiverDTO.setId(emailReceiver.getId());
                emailReceiverDTO.setCreateTime(emailReceiver.getCreateTime());
                emailReceiverDTO.setEmailId(emailReceiver.getEmail().getId());
                emailReceiverDTO.setSubject(emailReceiver.getEmail().getSubject());
                emailReceiverDTO.setFromPersonName(commonEmailService.getFromPersonNames(emailReceiver.getEmail()));
                // Recipient names are looked up by the mail id together with the requested folder
                // value, which may be null when no folder is given.
                emailReceiverDTO.setToPersonNames(
                    commonEmailService.getPersonNames(emailReceiver.getEmail().getId(), folder));
                emailReceiverDTO.setAttachment(emailAttachmentService.hasAttachment(emailReceiver.getEmail().getId()));
                emailReceiverDTO.setRead(emailReceiver.isRead());
                emailReceiverDTO.setTask(emailReceiver.getEmail().isTask());
                emailReceiverDTO.setEmailType(emailReceiver.getEmail().getType());
                // folderStr is the display name of the folder the receiver record sits in, which
                // matters in search results that span folders.
                emailReceiverDTO.setFolderStr(EmailReceiver.Folder.getNameByValue(emailReceiver.getFolder()));
                emailReceiverDTOList.add(emailReceiverDTO);
            }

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
     * 待办列表
     *
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping("/todoList")
    public Map<String, Object> todoList() {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            String personId = Y9ThreadLocalHolder.getPerson().getId();
            // Counts are scoped both to the person and to that person's bureau in the current
            // tenant; the resulting map is returned as data unchanged.
            OrgUnit bureau = y9PlatformMotanReferer.getPersonManager()
                .getBureau(Y9ThreadLocalHolder.getTenantId(), Y9ThreadLocalHolder.getPerson().getId());
            Map<String, Object> todoList = emailReceiverService.getTodoCount(personId, bureau.getId());
            returnMap.put("success", true);
            returnMap.put("data", todoList);
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "获取列表失败");
        }
        return returnMap;
    }

    /**
     * 保存邮件和收件人
     *
     * @param email 邮件
     * @param toPersonIdList 收件人列表
     * @param toDepartmentIdList 收件机构列表
     * @param ccPersonIdList 抄送人列表
     * @param ccDepartmentIdList 抄送机构列表
     * @param bccPersonIdList 密送人列表
     * @param bccDepartmentIdList 密送机构列表
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping(value = {"/save"})
    public Map<String, Object> save(Email email,
        @RequestParam(value = "toPersonIds[]", required = false) List<String> toPersonIdList,
        @RequestParam(value = "toDepartmentIds[]", required = false) List<String> toDepartmentIdList,
        @RequestParam(value = "ccPersonIds[]", required = false) List<String> ccPersonIdList,
        @RequestParam(value = "ccDepartmentIds[]", required = false) List<String> ccDepartmentIdList,
        @RequestParam(value = "bccPersonIds[]", required = false) List<String> bccPersonIdList,
        @RequestParam(value = "bccDepartmentIds[]", required = false) List<String> bccDepartmentIdList) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            commonEmailService.saveOrUpdateEmailAndEmailOrgUnit(email, toPersonIdList, toDepartmentIdList,
                ccPersonIdList, ccDepartmentIdList, bccPersonIdList, bccDepartmentIdList);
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
     * 邮件发送
     *
     * @param emailId 内部邮件id
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping(value = {"/send"})
    public Map<String, Object> send(String emailId) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // Sending is addressed by email id; the mail should already have been stored through
            // /save.
            commonEmailService.send(emailId);

            returnMap.put("success", true);
            returnMap.put("msg", "发送成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "发送失败");
        }
        return returnMap;
    }

    /**
     * 邮件移动到
     *
     * @param emailReceiverIdList 内部邮件id列表
     * @param folderId 移动到的文件夹id
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping(value = {"/moveTo"})
    public Map<String, Object> moveTo(@RequestParam("emailReceiverIds[]") List<String> emailReceiverIdList,
        Integer folderId) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // Moves receiver records, not emails, so only the current copies move; folderId may be
            // a system folder or a custom one.
            emailReceiverService.moveTo(emailReceiverIdList, folderId);

            returnMap.put("success", true);
            returnMap.put("msg", "移动成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "移动失败");
        }
        return returnMap;
    }

    /**
     * 签收
     *
     * @param emailReceiverIdList 内部邮件id列表
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping(value = {"/read"})
    public Map<String, Object> read(@RequestParam("emailReceiverIds[]") List<String> emailReceiverIdList) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // Marks a batch of receiver records as signed for in one service call.
            emailReceiverService.readAll(emailReceiverIdList);
            returnMap.put("success", true);
            returnMap.put("msg", "签收成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "签收失败");
        }
        return returnMap;
    }

    /**
     * 退回
     *
     * @param id 内部邮件id
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping(value = {"/sendBack"})
    public Map<String, Object> sendBack(String id) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            returnMap.put("success", true);
            returnMap.put("msg", "退回成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "退回失败");
        }
        return returnMap;
    }

    /**
     * 删除
     *
     * @param emailReceiverIdList 内部邮件id列表
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping(value = {"/delete"})
    public Map<String, Object> delete(@RequestParam("emailReceiverIds[]") List<String> emailReceiverIdList) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // Soft delete: the receiver records go to the deleted folder, which deletedListPage
            // shows.
            emailReceiverService.toDeleteFolder(emailReceiverIdList);
            returnMap.put("success", true);
            returnMap.put("msg", "删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "删除失败");
        }
        return returnMap;
    }

    /**
     * 永久删除
     *
     * @param emailReceiverIdList 内部邮件id列表
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping(value = {"/deleteForever"})
    public Map<String, Object> deleteForever(@RequestParam("emailReceiverIds[]") List<String> emailReceiverIdList) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // Permanent delete of receiver records through toDeleteForeverFolder, reported with
            // the same message as the soft delete.
            emailReceiverService.toDeleteForeverFolder(emailReceiverIdList);
            returnMap.put("success", true);
            returnMap.put("msg", "删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            returnMap.put("success", false);
            returnMap.put("msg", "删除失败");
        }
        return returnMap;
    }

    /**
     * 删除草稿
     *
     * @param idList id列表
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping(value = {"/deleteDraft"})
    public Map<String, Object> deleteDraft(@RequestParam("ids[]") List<String> idList) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            // Takes email ids, not receiver ids, as drafts have no receiver copy to act on here.
            commonEmailService.delete(idList);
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
     * 更新收件
     *
     * @return Map<String, Object>
     */
    @ResponseBody
    @RequestMapping(value = "/sync")
    public Map<String, Object> sync() {
        Map<String, Object> data = new HashMap<>();
        try {
            // Delegates the refresh of received mail to the service; on failure the message
            // directs the user to the log, where the stack trace is printed.
            commonEmailService.sync();
            data.put("success", true);
            data.put("msg", "更新成功");
        } catch (Exception e) {
            data.put("success", false);
            data.put("msg", "更新失败，请查看日志");
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Image upload for the rich-text editor. The response always reports state SUCCESS, with url
     * left as an empty string when the upload throws, so callers must check url.
     */
    @RequestMapping("/uploadImg")
    @ResponseBody
    public Map<String, String> uploadImg(MultipartFile file) {
        String url = "";
        String originalFilename = file.getOriginalFilename();
        // FilenameUtils.getName drops any directory part the client sent. For example,
        // C:\pics\a.png or pics/a.png both become a.png, which is used as the stored name and the
        // title.
        String fileName = FilenameUtils.getName(originalFilename);
        try {
            // 构造上传位置
            LocalDate localDate = LocalDate.now();
            String fullPath =
                Y9FileStore.buildFullPath(Y9Context.getSystemName(), localDate.getYear() + "",
                    localDate.getMonth().getValue() + "", localDate.getDayOfMonth() + "");
            // 上传图片
            String y9FileStoreId = y9FileStoreService.uploadFile(file, fullPath, fileName);
            // The URL of the stored file is read back by the id that uploadFile returned.
            url = y9FileStoreService.getById(y9FileStoreId).getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> returnMap = new HashMap<String, String>();
        returnMap.put("state", "SUCCESS");
        returnMap.put("url", url);
        returnMap.put("title", fileName);
        returnMap.put("original", originalFilename);
        return returnMap;
    }
}
