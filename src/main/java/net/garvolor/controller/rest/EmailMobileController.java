/*
 * Serves the mobile email API under /mobile: composing, saving and sending emails, reading and
 * listing them by folder, moving and deleting them, managing attachments, receivers and custom
 * folders, and looking up people and departments for addressing. Each endpoint handler first
 * resolves the Person for the tenant and user ids, stores tenant, person and parent department in
 * Y9ThreadLocalHolder, and only then calls the email services. A composed email can be built in
 * steps that share one id: an id from the guid endpoint can receive uploaded attachments before
 * the email exists, and the email is then saved with its receiver lists and sent by that id.
 * Results are wrapped in Response objects, and success false is returned only when the
 * sender-or-receiver check fails.
 */
package net.garvolor.controller.rest;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.controller.dto.EmailReceiverDTO;
import net.garvolor.entity.Email;
import net.garvolor.entity.EmailAttachment;
import net.garvolor.entity.EmailFolder;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.model.Department;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Organization;
import net.garvolor.model.Person;
import net.garvolor.model.Response;
import net.garvolor.model.sms.EmailDTO;
import net.garvolor.service.CommonEmailService;
import net.garvolor.service.EmailAttachmentService;
import net.garvolor.service.EmailFolderService;
import net.garvolor.service.EmailReceiverService;
import net.garvolor.service.EmailService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.util.EmailUtil;
import net.garvolor.util.ModelUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * The controller keeps no per-request state of its own besides the injected services; the caller's
 * identity lives in the thread-local holder, so each handler sets it again instead of relying on a
 * value left from an earlier request on the same thread.
 */
@RestController
@RequestMapping(value = "/mobile")
public class EmailMobileController {

    /**
     * Loads Email entities by id, and saves the empty placeholder Email created when an attachment
     * is uploaded for an id that has no email yet.
     */
    @Autowired
    private EmailService emailService;

    /**
     * Handles the multi-step operations: saving an email together with its six receiver id lists,
     * sending, recalling, and building recipient name strings for folder list rows.
     */
    @Autowired
    private CommonEmailService commonEmailService;

    /**
     * Works on receiver rows, which are keyed by user id and email id: read state, folder moves,
     * deletes, opinions, paged lists and pending counts all go through it.
     */
    @Autowired
    private EmailReceiverService emailReceiverService;

    /**
     * Stores and looks up attachment records by email id, answers whether an email has any, and
     * copies them when a forward is given a new email id.
     */
    @Autowired
    private EmailAttachmentService emailAttachmentService;

    /**
     * Lists, saves and deletes the custom folders that folderList shows after the built-in ones.
     */
    @Autowired
    private EmailFolderService emailFolderService;

    /**
     * Holds the uploaded file content; an attachment record keeps the store id, which the
     * attachment delete uses to remove the file after the record.
     */
    @Autowired
    private Y9FileStoreService y9FileStoreService;
    
    /**
     * Gives access to the person, org unit, organization and department managers; every handler
     * uses its person manager to resolve the caller from the tenant and user ids.
     */
    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;
    
    /**
     * Returns a fresh id without saving anything, so a client can use it as the email id when
     * uploading attachments before the email itself is saved; the identity setup still runs, so an
     * unknown user fails here too.
     */
    @GetMapping(value = "/email/guid", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> genGuid(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId) {
        // Every handler opens with these four steps: tenant first, then the Person fetched for
        // that tenant and user, then that person's parent id as the department. The user id must
        // resolve to a person, since getParentID is called on the result without a check, and
        // later code such as list reads this context back, so it must be set before any service
        // call.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        
        String guid = Y9Guid.genGuid();
        return Response.builder().success(true).data(guid).build();
    }
    
    /**
     * 保存邮件
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param email     {@link EmailDTO}
     * @param toPersonIdList    收件人用户ID
     * @param toDepartmentIdList    收件人部门ID
     * @param ccPersonIdList  抄送用户ID
     * @param ccDepartmentIdList    抄送部门ID
     * @param bccPersonIdList   密送用户ID
     * @param bccDepartmentIdList  密送部门ID
     * @return {@link Response}<{@link EmailDTO}> 返回EmailDTO数据
     */
    @PostMapping(value = "/email", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<EmailDTO> save(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        EmailDTO email,
        @RequestParam(value = "toPersonIds", required = false) List<String> toPersonIdList,
        @RequestParam(value = "toDepartmentIds", required = false) List<String> toDepartmentIdList,
        @RequestParam(value = "ccPersonIds", required = false) List<String> ccPersonIdList,
        @RequestParam(value = "ccDepartmentIds", required = false) List<String> ccDepartmentIdList,
        @RequestParam(value = "bccPersonIds", required = false) List<String> bccPersonIdList,
        @RequestParam(value = "bccDepartmentIds", required = false) List<String> bccDepartmentIdList) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        
        // 数据转换
        Email newEmail = new Email();
        // The posted DTO fields are copied onto a fresh entity, which the service saves or updates
        // together with its receivers; each of the six id lists may be null because none of them
        // is required.
        Y9BeanUtil.copyProperties(email, newEmail);

        // 邮件组织单元
        Email savedEmail =
            commonEmailService.saveOrUpdateEmailAndEmailOrgUnit(newEmail, toPersonIdList, toDepartmentIdList,
                ccPersonIdList, ccDepartmentIdList, bccPersonIdList, bccDepartmentIdList);

        // 最后将拷贝后的对象数据全部返回
        Y9BeanUtil.copyProperties(savedEmail, email);
        // The saved entity's properties were copied back into the posted DTO on the line above, so
        // the response carries values set during the save and not only what the client sent.
        return Response.builder().success(true).data(email).build();
    }
    
    /**
     * 查看邮件详情
     *
     * @param tenantId 租户ID
     * @param userId   用户ID
     * @param emailId   邮件ID
     * @return {@link Response}<{@link Map}> 返回Map<String,Object>数据
     */
    @GetMapping(value = "/email", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Map> detail(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        String emailId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        
        // The email is loaded before anything else because the access check needs its sender id.
        Email email = emailService.findOne(emailId);
        // Only the sender or a person with a receiver row may view; anyone else gets success false
        // with no data, and the read marking that follows runs only once this check has passed.
        if (!isSenderOrReceiver(email, userId)) {
            return Response.builder().success(false).build();
        }
        
        // 已读邮件
        emailReceiverService.readOne(userId, emailId);
        
        // Owner means the caller is the sender; the flag is set on the entity so it is present
        // when the entity is converted to a DTO below.
        boolean emailOwner = email.getPersonId().equals(userId);
        email.setOwner(emailOwner);
        List<EmailReceiver> toEmailReceiverList = new ArrayList<>();
        List<EmailReceiver> ccEmailReceiverList = new ArrayList<>();
        List<EmailReceiver> bccEmailReceiverList = new ArrayList<>();
        // A separated email gives each receiver a view of only their own row: the owner gets the
        // TO list from findByEmailIdAndTypeAndNotEmailPersonId, a receiver gets a one-item list
        // holding their own row, and CC and BCC stay empty in both cases.
        if (email.isSeparated()) {
            if (emailOwner) {
                toEmailReceiverList = emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
            } else {
                // This row is never null here: a non-owner only gets past the access check when
                // findOne with the same user id and email id found a row.
                EmailReceiver emailReceiver = emailReceiverService.findOne(userId, emailId);
                toEmailReceiverList.add(emailReceiver);
            }
        } else {
            // Without separation the TO and CC lists go to everyone allowed in; only the BCC list
            // depends on who is asking.
            toEmailReceiverList = emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
            ccEmailReceiverList = emailReceiverService.findByEmailIdAndType(emailId, EmailReceiver.Type.CC);
            if (emailOwner) {
                // The owner sees every BCC row; a receiver sees a BCC entry only when their own
                // row has type BCC, so a BCC receiver sees just themselves and a TO or CC receiver
                // sees an empty BCC list.
                bccEmailReceiverList = emailReceiverService.findByEmailIdAndType(emailId, EmailReceiver.Type.BCC);
            } else {
                EmailReceiver emailReceiver = emailReceiverService.findOne(userId, emailId);
                if (emailReceiver != null && EmailReceiver.Type.BCC.getValue().equals(emailReceiver.getType())) {
                    bccEmailReceiverList.add(emailReceiver);
                }
            }
        }
        // Attachments are returned as entities, while the email and the three receiver lists are
        // converted to DTOs.
        List<EmailAttachment> emailAttachmentList = emailAttachmentService.findByEmailId(emailId);

        // The client reads the result by these five keys; the three receiver lists are always
        // present, empty when they do not apply.
        Map<String, Object> data = new HashMap<>();
        data.put("email", ModelUtil.emailToEmailDTO(email));
        data.put("toEmailReceiverList", ModelUtil.emailReceiverToEmailReceiverDTO(toEmailReceiverList));
        data.put("ccEmailReceiverList", ModelUtil.emailReceiverToEmailReceiverDTO(ccEmailReceiverList));
        data.put("bccEmailReceiverList", ModelUtil.emailReceiverToEmailReceiverDTO(bccEmailReceiverList));
        data.put("emailAttachmentList", emailAttachmentList);
        return Response.builder().success(true).data(data).build();
    }
    
    /**
     * 删除邮件
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailIdList   邮件ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @DeleteMapping(value = "/email", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> delete(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        @RequestParam("emailIds") List<String> emailIdList) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        
        // Passes the emails to toDeleteFolder for this user; permanent removal is a separate
        // endpoint at /email/forever that calls toDeleteForeverFolder.
        emailReceiverService.toDeleteFolder(userId, emailIdList);
        return Response.builder().success(true).build();
    }
    
    /**
     * 发送邮件
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailId   邮件ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @PutMapping(value = "/email/send", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> send(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        String emailId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // Only the email id is passed on, so content and receivers have to be saved through POST
        // /email under that id before this is called.
        commonEmailService.send(emailId);
        return Response.builder().success(true).build();
    }
    
    /**
     * 设为已读
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailIdList   邮件ID集合
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @PutMapping(value = "/email/read", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> read(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        @RequestParam("emailIds") List<String> emailIdList) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // Marks the whole list read for this user in one call, where detail marks a single email
        // as it is opened.
        emailReceiverService.readAll(userId, emailIdList);
        return Response.builder().success(true).build();
    }

    /**
     * 彻底删除邮件
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailIds  邮件ID集合
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @DeleteMapping(value = "/email/forever", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> deleteForever(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        @RequestParam("emailIds") List<String> emailIds) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // User id and email ids both go to toDeleteForeverFolder; this is the permanent
        // counterpart of the ordinary delete endpoint.
        emailReceiverService.toDeleteForeverFolder(userId, emailIds);
        return Response.builder().success(true).build();
    }

    /**
     * 邮件移动至指定文件夹
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailIdList   邮件ID集合
     * @param folderId  文件夹ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @PutMapping(value = "/email/moveTo", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> moveTo(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        @RequestParam("emailIds") List<String> emailIdList, Integer folderId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // folderId may be a built-in folder value or a custom folder id, since folderList returns
        // both under the same id key; it is optional in binding and is passed on as is, null
        // included.
        emailReceiverService.moveTo(userId, emailIdList, folderId);
        return Response.builder().success(true).build();
    }

    /**
     * 获取邮件列表
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param page  页数
     * @param rows  每页数量
     * @param folder    文件夹
     * @param subject   邮件主题
     * @param sendOrgUnitName   发送组织名称
     * @param receiveOrgUnitName    接受组织名称
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @GetMapping(value = "/email/list", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> list(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        int page, int rows,
        @RequestParam(required = false) Integer folder,
        @RequestParam(required = false) String subject,
        @RequestParam(required = false) String sendOrgUnitName,
        @RequestParam(required = false) String receiveOrgUnitName) {

        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // Read back from the holder, this is the id of the person stored just above, so it matches
        // the resolved caller.
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        // Every filter besides page and rows is optional and reaches the service as null when
        // absent.
        Page<EmailReceiver> emailReceiverPage =
            emailReceiverService.list(page, rows, folder, personId, subject, sendOrgUnitName, receiveOrgUnitName);

        List<EmailReceiverDTO> emailReceiverDTOList = new ArrayList<>();
        // Each row joins the receiver row with its Email: sender name, subject, text, task flag
        // and type come from the Email, while create time, read flag and read time come from the
        // receiver row.
        for (EmailReceiver emailReceiver : emailReceiverPage.getContent()) {
            EmailReceiverDTO emailReceiverDTO = new EmailReceiverDTO();
            emailReceiverDTO.setCreateTime(emailReceiver.getCreateTime());
            emailReceiverDTO.setEmailId(emailReceiver.getEmail().getId());
            emailReceiverDTO.setSubject(emailReceiver.getEmail().getSubject());
            emailReceiverDTO.setText(emailReceiver.getEmail().getText());
            emailReceiverDTO.setFromPersonName(emailReceiver.getEmail().getPersonName());
            // Recipient names are looked up only when a folder is given and it is not the received
            // folder, so inbox rows and unfiltered rows leave toPersonNames unset.
            if (folder != null) {
                if (folder != EmailReceiver.Folder.RECEIVED.getValue()) {
                    emailReceiverDTO.setToPersonNames(commonEmailService.getPersonNames(emailReceiver.getEmail().getId(), folder));
                }
            }
            // One attachment check per row, so a page of twenty rows makes twenty calls here, plus
            // up to twenty name lookups above.
            emailReceiverDTO.setAttachment(emailAttachmentService.hasAttachment(emailReceiver.getEmail().getId()));
            emailReceiverDTO.setTask(emailReceiver.getEmail().isTask());
            emailReceiverDTO.setRead(emailReceiver.isRead());
            emailReceiverDTO.setReadTime(emailReceiver.getReadTime());
            emailReceiverDTO.setEmailType(emailReceiver.getEmail().getType());
            emailReceiverDTOList.add(emailReceiverDTO);
        }

        Map<String, Object> data = new HashMap<>();
        // count is the total across all pages while list holds only the current page; a client
        // derives the page count as count divided by rows rounded up, for example 45 and 20 give 3
        // pages.
        data.put("count", emailReceiverPage.getTotalElements());
        data.put("list", emailReceiverDTOList);
        return Response.builder().success(true).data(data).build();
    }

    /**
     * 添加或编辑邮件意见
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailId   邮件ID
     * @param opinion   邮件意见
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @PutMapping(value = "/email/opinion", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> addOrUpdateOpinion(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId, String opinion) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // Saves this user's opinion on the email; the receiver list endpoint reports an opinion
        // per receiver row through getOpinion.
        emailReceiverService.saveOpinion(userId, emailId, opinion);
        return Response.builder().success(true).build();
    }

    /**
     * 转发邮件
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailId   邮件ID
     * @return {@link Response}<{@link EmailDTO}> 返回EmailDTO数据
     */
    @GetMapping(value = "/email/forward", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<EmailDTO> forward(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // Same access rule as detail: the caller must be the sender or have a receiver row on the
        // email being forwarded.
        Email email = emailService.findOne(emailId);
        if (!isSenderOrReceiver(email, userId)) {
            return Response.builder().success(false).build();
        }
        EmailDTO emailDTO = new EmailDTO();
        // TO and CC rows are fetched to build the quoted header; BCC rows are not fetched, so
        // blind recipients are not listed in the quoted text.
        List<EmailReceiver> toEmailReceiverList =
            emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
        List<EmailReceiver> ccEmailReceiverList =
            emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.CC);
        // The quoted header comes first and the original rich text follows it; a null or blank
        // original adds an empty string instead of the word null.
        String text = EmailUtil.getReplyHead2(email, toEmailReceiverList, ccEmailReceiverList);
        // A new id is generated because the attachments are copied to it below; the client must
        // save the forward under this id for the copied attachments to belong to it.
        String newEmailId = Y9Guid.genGuid();
        emailDTO.setId(newEmailId);
        emailDTO.setType(Email.Type.FORWARD.getValue());
        // The subject gets a fixed forward prefix each time, so forwarding an already forwarded
        // email adds the prefix again.
        emailDTO.setSubject("转发：" + email.getSubject());
        emailDTO.setRichText(text + (StringUtils.isNotBlank(email.getRichText()) ? email.getRichText() : ""));

        // 复制附件到新邮件
        emailAttachmentService.copyFilesToNewEmail(emailId, newEmailId);
        // Nothing here saves the new email; only the attachments are copied, and the DTO is a
        // draft the client edits and then posts to the save endpoint.
        return Response.builder().success(true).data(emailDTO).build();
    }

    /**
     * 回复邮件
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailId   邮件ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @GetMapping(value = "/email/reply", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> reply(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId) {
        // The result map is created before the setup, but it is only filled after the access
        // check, so a refused caller gets no data.
        Map<String, Object> data = new HashMap<>();
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        
        Email email = emailService.findOne(emailId);
        if (!isSenderOrReceiver(email, userId)) {
            return Response.builder().success(false).build();
        }
        EmailDTO emailDTO = new EmailDTO();
        List<EmailReceiver> toEmailReceiverList =
            emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
        List<EmailReceiver> ccEmailReceiverList =
            emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.CC);
        // The same quoted header as in forward is built from the TO and CC rows of the original.
        String text = EmailUtil.getReplyHead2(email, toEmailReceiverList, ccEmailReceiverList);
        // Unlike forward, no attachments are copied, so the fresh id starts without any.
        emailDTO.setId(Y9Guid.genGuid());
        emailDTO.setType(Email.Type.REPLY.getValue());
        emailDTO.setSubject("回复：" + email.getSubject());
        emailDTO.setRichText(text + (StringUtils.isNotBlank(email.getRichText()) ? email.getRichText() : ""));
        // The original sender's id is returned beside the draft so the client can fill the TO
        // list; the original TO and CC receivers are not added.
        data.put("toPersonId", email.getPersonId());
        data.put("email", emailDTO);
        return Response.builder().success(true).data(data).build();
    }

    /**
     * 文件目录列表
     *
     * @param tenantId 租户ID
     * @param userId   用户ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @GetMapping(value = "/emailFolder/list", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> folderList(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());

        List<Map<String, Object>> emailFolderMapList = new ArrayList<>();
        // The four built-in folders come first, in the order sent, received, draft, deleted, and
        // this user's custom folders follow in the order the service returns them.
        getDefaultFolder(emailFolderMapList);
        List<EmailFolder> emailFolderList = emailFolderService.list(userId);
        for (EmailFolder emailFolder : emailFolderList) {
            // Custom folders use the same id and name keys as the built-in ones, so a client can
            // pass either kind of id to moveTo or list.
            Map<String, Object> emailFolderMap = new HashMap<>();
            emailFolderMap.put("id", emailFolder.getId());
            emailFolderMap.put("name", emailFolder.getName());
            emailFolderMapList.add(emailFolderMap);
        }
        return Response.builder().success(true).data(emailFolderMapList).build();
    }

    /**
     * 获取待阅数量
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @return {@link Response}<{@link Object}>返回Map<String,Object>，code：错误编号，msg：错误消息，data:数据
     */
    @GetMapping(value = "/todoCount", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> todoCount(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        // The person's bureau is looked up and its id passed on, so the counts come from the
        // two-string overload of getTodoCount as a map; the tenant read back here equals the
        // header value.
        OrgUnit bureau = y9PlatformMotanReferer.getPersonManager().getBureau(Y9ThreadLocalHolder.getTenantId(), personId);
        Map<String, Object> todoCount = emailReceiverService.getTodoCount(personId, bureau.getId());

        return Response.builder().success(true).data(todoCount).build();
    }

    /**
     * 获取待阅数量
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @return {@link Response}<{@link Integer}> 返回收件箱待阅数量
     */
    @GetMapping(value = "/todoCount4Portal", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Integer> todoCount4Portal(String tenantId, String userId) {
        // Tenant and user arrive here as plain request parameters rather than auth headers, unlike
        // the other handlers, but the same context setup follows.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        int receiveTodoCount = emailReceiverService.getTodoCount(personId, EmailReceiver.Folder.RECEIVED.getValue());

        return Response.builder().success(true).data(receiveTodoCount).build();
    }

    /**
     * 上传附件
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param file  附件
     * @param emailId   邮件ID
     * @return {@link Response}<{@link EmailAttachment}> 返回EmailAttachment数据
     */
    @PostMapping(value = "/emailAttachment", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<EmailAttachment> uploadFile(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        MultipartFile file, String emailId) throws Exception {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // The name is URL-decoded before the directory part is stripped, so an encoded separator
        // in "dir%2Freport.pdf" becomes a slash first and getName leaves just "report.pdf";
        // decoding also turns a plus sign into a space, and a malformed escape such as "%zz" makes
        // decode throw so the upload fails.
        String originalFilename = file.getOriginalFilename();
        originalFilename = URLDecoder.decode(originalFilename, "UTF-8");
        String fileName = FilenameUtils.getName(originalFilename);
        // Files are grouped by system name, year, month number, day of month and email id; the
        // numbers are not padded, so month three becomes "3", not "03".
        LocalDate localDate = LocalDate.now();
        String fullPath = Y9FileStore.buildFullPath(Y9Context.getSystemName(), String.valueOf(localDate.getYear()),
            String.valueOf(localDate.getMonth().getValue()), String.valueOf(localDate.getDayOfMonth()), emailId);
        // The file is stored first and its record fetched back by the returned id, because the
        // attachment record is built from that stored record.
        String y9FileStoreId = y9FileStoreService.uploadFile(file, fullPath, fileName);
        Y9FileStore y9FileStore = y9FileStoreService.getById(y9FileStoreId);
        Email email = emailService.findOne(emailId);
        // An unknown email id gets an empty Email saved under that id, so an attachment can be
        // uploaded for an id from the guid endpoint before the draft itself is saved.
        if (null == email) {
            email = new Email(emailId);
            emailService.saveOrUpdate(email);
        }
        EmailAttachment emailAttachment = emailAttachmentService.save(email.getId(), y9FileStore);
        return Response.builder().success(true).data(emailAttachment).build();
    }

    /**
     * 附件列表
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailId   邮件ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @GetMapping(value = "/emailAttachment/list", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> attachmentList(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId) {
        Map<String, Object> data = new HashMap<>();
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // count is simply the list size, since this list is not paged.
        List<EmailAttachment> emailAttachmentList = emailAttachmentService.findByEmailId(emailId);
        data.put("count", emailAttachmentList.size());
        data.put("list", emailAttachmentList);
        return Response.builder().success(true).data(data).build();
    }

    /**
     * 删除附件
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param id    附件ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @DeleteMapping(value = "/emailAttachment", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> delete(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String id) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // The record is loaded first because its file store id is needed after the record is
        // deleted; an unknown id leaves the record null and the call fails before anything is
        // deleted.
        EmailAttachment emailAttachment = emailAttachmentService.findOne(id);
        emailAttachmentService.delete(emailAttachment.getId());
        // The stored file is removed second, so a failure here leaves a file without a record
        // rather than a record pointing at a missing file.
        y9FileStoreService.deletFile(emailAttachment.getY9FileStoreId());
        return Response.builder().success(true).build();
    }

    /**
     * 邮件收件人列表
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailOwner    是否为邮件所有者
     * @param separated 是否分发
     * @param page  页数
     * @param rows  每页数量
     * @param emailId   邮件ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @GetMapping(value = "/emailReceiver/list", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> emailReceiverList(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, boolean emailOwner, boolean separated,
        int page, int rows, String emailId) {
        Map<String, Object> data = new HashMap<>();
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // The emailOwner and separated flags are request values passed straight to the service
        // with the caller's person id; they are not read from the stored email.
        Page<EmailReceiver> emailReceiverPage =
            emailReceiverService.list(page, rows, emailId, person.getId(), emailOwner, separated);
        List<EmailReceiverDTO> emailReceiverDTOList = new ArrayList<>();
        for (EmailReceiver emailReceiver : emailReceiverPage.getContent()) {
            EmailReceiverDTO emailReceiverDTO = new EmailReceiverDTO();
            emailReceiverDTO.setId(emailReceiver.getId());
            // createTime carries the email's send time, so every row of one email shows the same
            // time, while the folder list uses the receiver row's create time.
            emailReceiverDTO.setCreateTime(emailReceiver.getEmail().getSendTime());
            emailReceiverDTO.setEmailId(emailReceiver.getEmail().getId());
            emailReceiverDTO.setFromPersonName(emailReceiver.getEmail().getPersonName());
            // Department and bureau names are read from the receiver row, not from the email's
            // sender, although the sender name comes from the email.
            emailReceiverDTO.setFromPersonDept(emailReceiver.getDepartmentName());
            emailReceiverDTO.setFromPersonBureau(emailReceiver.getBureauName());
            // toPersonNames holds this one receiver's name, not a joined list as in the folder
            // list.
            emailReceiverDTO.setToPersonNames(emailReceiver.getPersonName());
            emailReceiverDTO.setRead(emailReceiver.isRead());
            emailReceiverDTO.setReadTime(emailReceiver.getReadTime());
            emailReceiverDTO.setOpinion(emailReceiver.getOpinion());
            emailReceiverDTOList.add(emailReceiverDTO);
        }

        data.put("count", emailReceiverPage.getTotalElements());
        // Rows go under the key data here, where the folder list and attachment list use list.
        data.put("data", emailReceiverDTOList);
        return Response.builder().success(true).data(data).build();
    }

    /**
     * 根据id批量删除邮件收件人
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param idList    邮件收人人ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @DeleteMapping(value = "/emailReceiver", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> deleteEmailReceiver(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        @RequestParam("ids") List<String> idList) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // Deletes receiver rows by their own ids, the values returned as id by the receiver list
        // endpoint, not by email id.
        emailReceiverService.deleteByIdList(idList);
        return Response.builder().success(true).build();
    }

    /**
     * 根据邮件id删除邮件所有收件人
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param emailId   邮件ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @DeleteMapping(value = "/emailReceiver/deleteAll", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> deleteAllEmailReceiver(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        String emailId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // Removing all receivers of an email is done through recall with only the email id; the
        // user id serves just the context setup.
        commonEmailService.recall(emailId);
        return Response.builder().success(true).build();
    }

    /**
     * 保存邮件文件夹
     *
     * @param tenantId	租户ID
     * @param userId	用户ID
     * @param name	名称
     * @return {@link Response}<{@link EmailFolder}> 返回EmailFolder数据
     */
    @PostMapping(value = "/emailFolder", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<EmailFolder> saveEmailFolder(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        String name) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        
        // A new folder carries only its name and no id, so saveOrUpdate gets it as new, and the
        // folder it returns is what the response carries.
        EmailFolder emailFolder = new EmailFolder();
        emailFolder.setName(name);
        emailFolder = emailFolderService.saveOrUpdate(emailFolder);
        return Response.builder().success(true).data(emailFolder).build();
    }

    /**
     *  编辑邮件文件夹
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param id    邮件文件夹ID
     * @param name  名称
     * @return {@link Response}<{@link EmailFolder}> 返回EmailFolder数据
     */
    @PutMapping(value = "/emailFolder", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<EmailFolder> editEmailFolder(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        Integer id, String name) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        
        // Editing builds a fresh entity with only id and name instead of loading the stored
        // folder, so every other field reaches saveOrUpdate unset.
        EmailFolder emailFolder = new EmailFolder();
        emailFolder.setId(id);
        emailFolder.setName(name);
        emailFolder = emailFolderService.saveOrUpdate(emailFolder);
        return Response.builder().success(true).data(emailFolder).build();
    }

    /**
     * 根据id删除邮件文件夹
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param id        文件夹ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @DeleteMapping(value = "/emailFolder", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> deleteEmailFolder(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        Integer id) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(person);
        Y9ThreadLocalHolder.setDeptId(person.getParentID());
        // Deletes by folder id alone; the user id is used only for the context setup.
        emailFolderService.delete(id);
        return Response.builder().success(true).build();
    }

    /**
     * 获取通讯录
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param deptId    部门ID
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @GetMapping(value = "/organization", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> getDepartmentAndPerson(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        @RequestParam(required = false) String deptId) {
        Map<String, Object> data = new HashMap<>();
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person p = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(p);
        Y9ThreadLocalHolder.setDeptId(p.getParentID());
        
        List<Map<String, String>> departmentMapList = new ArrayList<>();
        List<Map<String, String>> personMapList = new ArrayList<>();
        List<Person> personList = new ArrayList<>();
        List<Department> departmentList = new ArrayList<>();
        // A null, empty or whitespace-only deptId lists the caller's whole organization: persons
        // and departments from the organization manager for the organization found for this user.
        if (StringUtils.isBlank(deptId)) {
            Organization organization = y9PlatformMotanReferer.getOrgUnitManager().getOrganization(tenantId, userId);
            personList = y9PlatformMotanReferer.getOrganizationManager().getPersons(tenantId, organization.getId());
            departmentList = y9PlatformMotanReferer.getOrganizationManager().getDepartments(tenantId, organization.getId());

        } else {
            // With a deptId, the sub-departments and persons of that department are listed
            // instead, letting a client walk the tree one call per department.
            departmentList = y9PlatformMotanReferer.getDepartmentManager().getSubDepartments(tenantId, deptId);
            personList = y9PlatformMotanReferer.getDepartmentManager().getPersons(tenantId, deptId);
        }
        // Both lists are reduced to id and name pairs, under deptId and deptName for departments
        // and personId and personName for persons.
        for (Department department : departmentList) {
            Map<String, String> m = new HashMap<>();
            m.put("deptId", department.getId());
            m.put("deptName", department.getName());
            departmentMapList.add(m);
        }
        for (Person person : personList) {
            Map<String, String> m = new HashMap<>();
            m.put("personId", person.getId());
            m.put("personName", person.getName());
            personMapList.add(m);
        }

        data.put("personList", personMapList);
        data.put("departmentList", departmentMapList);
        return Response.builder().success(true).data(data).build();
    }

    /**
     * 搜索人员
     *
     * @param tenantId  租户ID
     * @param userId    用户ID
     * @param name  人员名称
     * @return {@link Response}<{@link Object}> 返回Map<String,Object>数据
     */
    @GetMapping(value = "/searchPerson", produces = MediaType.APPLICATION_JSON_VALUE)
    public Response<Object> searchPerson(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        String name) {
        Map<String, Object> data = new HashMap<>();
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person p = y9PlatformMotanReferer.getPersonManager().getPerson(tenantId, userId);
        Y9ThreadLocalHolder.setPerson(p);
        Y9ThreadLocalHolder.setDeptId(p.getParentID());
        
        List<Map<String, String>> personMapList = new ArrayList<>();
        // Page 1 with a page size of Integer.MAX_VALUE fetches every matching person in a single
        // page.
        List<Person> personList =
            y9PlatformMotanReferer.getPersonManager().findAllByUserName(tenantId, false, name, 1, Integer.MAX_VALUE).getRows();
        for (Person person : personList) {
            Map<String, String> personMap = new HashMap<>();
            personMap.put("personId", person.getId());
            personMap.put("personName", person.getName());
            // One org unit lookup per person turns the parent id into a department name, so a
            // search returning fifty people makes fifty extra calls; a parent that cannot be found
            // leaves orgUnit null and the search fails at getName.
            OrgUnit orgUnit = y9PlatformMotanReferer.getOrgUnitManager().getOrgUnit(tenantId, person.getParentID());
            personMap.put("deptName", orgUnit.getName());
            personMapList.add(personMap);
        }
        data.put("personList", personMapList);
        return Response.builder().success(true).data(data).build();
    }

    /**
     * Appends the built-in folders to the given list in place; the map variable is pointed at a
     * new HashMap before each entry, because reusing one map would make all four entries the same
     * object holding the last values.
     */
    private void getDefaultFolder(List<Map<String, Object>> emailFolderMapList) {
        Map<String, Object> emailFolderMap = new HashMap<>();
        emailFolderMap.put("id", EmailReceiver.Folder.SENT.getValue());
        emailFolderMap.put("name", EmailReceiver.Folder.SENT.getName());
        emailFolderMapList.add(emailFolderMap);
        emailFolderMap = new HashMap<>();
        emailFolderMap.put("id", EmailReceiver.Folder.RECEIVED.getValue());
        emailFolderMap.put("name", EmailReceiver.Folder.RECEIVED.getName());
        emailFolderMapList.add(emailFolderMap);
        emailFolderMap = new HashMap<>();
        emailFolderMap.put("id", EmailReceiver.Folder.DRAFT.getValue());
        emailFolderMap.put("name", EmailReceiver.Folder.DRAFT.getName());
        emailFolderMapList.add(emailFolderMap);
        emailFolderMap = new HashMap<>();
        emailFolderMap.put("id", EmailReceiver.Folder.DELETED.getValue());
        emailFolderMap.put("name", EmailReceiver.Folder.DELETED.getName());
        emailFolderMapList.add(emailFolderMap);
    }

    /**
     * 人员是否为邮件的发件人或收件人
     */
    private boolean isSenderOrReceiver(Email email, String userId) {
        // The sender check runs first and the short-circuit skips the receiver lookup for the
        // sender; otherwise a receiver row for this user and email grants access. The email must
        // not be null, since getPersonId is called on it directly.
        return email.getPersonId().equals(userId) || emailReceiverService.findOne(userId, email.getId()) != null;
    }
}
