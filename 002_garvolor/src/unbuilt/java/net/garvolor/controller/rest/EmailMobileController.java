/*
 * Exposes the mail operations as JSON for mobile clients. Most handlers take the tenant and user
 * from the auth-tenantId and auth-userId headers, and first bind that tenant and the resolved
 * person into Y9ThreadLocalHolder before calling the mail services. Reads, opinions, deletes and
 * moves pass the user id together with the ids sent by the client. Reply and forward return an
 * EmailDTO draft instead of a page. Attachments and the organization tree are also served here.
 * Each handler catches exceptions, prints them and returns success false with a message.
 */
package net.garvolor.controller.rest;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garvolor.controller.dto.EmailDTO;
import net.garvolor.controller.dto.EmailReceiverDTO;
import net.garvolor.entity.Email;
import net.garvolor.entity.EmailAttachment;
import net.garvolor.entity.EmailFolder;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.model.Department;
import net.garvolor.model.Organization;
import net.garvolor.model.Person;
import net.garvolor.service.EmailAttachmentService;
import net.garvolor.service.EmailFolderService;
import net.garvolor.service.EmailReceiverService;
import net.garvolor.service.EmailService;
import net.garvolor.service.Y9PlatformMotanReferer;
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

@Api("公务邮件手机端接口")
@RestController
@RequestMapping("/mobile")
public class EmailMobileController {

    @Autowired
    private EmailService emailService;

    @Autowired
    private EmailReceiverService emailReceiverService;

    @Autowired
    private EmailAttachmentService emailAttachmentService;

    /**
     * Lists a user's own folders; folderList appends them after the four built-in ones.
     */
    @Autowired
    private EmailFolderService emailFolderService;

    /**
     * Stores attachment files and deletes them by store id; each EmailAttachment row keeps the
     * store id that links it to its file.
     */
    @Autowired
    private Y9FileStoreService y9FileStoreService;

    /**
     * Gives platform lookups for persons, departments and organizations; every public handler uses
     * its person manager to resolve the caller from tenantId and userId.
     */
    @Autowired
    private Y9PlatformMotanReferer platformMotanReferer;

    @PostMapping("/email")
    @ApiOperation(value = "新增或修改邮件", notes = "需提交邮件信息，需由客户端生成id用于与附件等绑定", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header")
        , @ApiImplicitParam(name = "toPersonIds[]", value = "发送/分别发送人员id数组", paramType = "query")
        , @ApiImplicitParam(name = "ccPersonIds[]", value = "抄送人员id数组", paramType = "query")
        , @ApiImplicitParam(name = "bccPersonIds[]", value = "密送人员id数组", paramType = "query")})
    public Map<String, Object> save(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, EmailDTO email,
        @RequestParam(value = "toPersonIds[]", required = false) List<String> toPersonIdList,
        @RequestParam(value = "ccPersonIds[]", required = false) List<String> ccPersonIdList,
        @RequestParam(value = "bccPersonIds[]", required = false) List<String> bccPersonIdList) {
        // Copies the posted EmailDTO onto a fresh Email and saves it with the three recipient id
        // lists. The saved entity is returned. Per the API notes the client generates the id, so
        // attachments already uploaded under it belong to this mail. Only person id lists are
        // accepted here.
        Map<String, Object> data = new HashMap<>(16);
        try {
            // Binds tenant and caller to the current thread for the calls that follow; the same
            // two lines open every public handler in this class.
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            Email newEmail = new Email();
            Y9BeanUtil.copyProperties(email, newEmail);

            Email savedEmail = emailService.saveOrUpdate(newEmail, toPersonIdList, ccPersonIdList, bccPersonIdList);
            data.put("savedEmail", savedEmail);
            data.put("msg", "保存成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "保存失败");
            data.put("success", false);
        }
        return data;
    }

    @GetMapping("/email")
    @ApiOperation(value = "获取邮件详情", notes = "根据邮件id", produces = MediaType.APPLICATION_JSON_VALUE, tags = {"邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailId", value = "邮件id", required = true, paramType = "query")})
    public Map<String, Object> detail(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId) {
        // Returns the mail, its recipients and its attachments once userId is confirmed as sender
        // or receiver, and marks the caller's copy read by user id and email id. The recipient
        // rule matches the web detail page. CC receivers are returned as full rows rather than
        // joined names, and only for normally sent mails.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            Email email = emailService.findOne(emailId);
            // A refused caller gets success false with no msg and nothing else in the map.
            if (!isSenderOrReceiver(email, userId)) {
                data.put("success", false);
                return data;
            }

            // 签收/阅读邮件
            emailReceiverService.readOne(userId, emailId);

            List<EmailReceiver> toEmailReceiverList = null;
            // 分件
            if (email.isSeparated()) {
                // 发件人
                if (email.getPersonId().equals(userId)) {
                    // 将自己从收件人中去除
                    toEmailReceiverList =
                        emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
                } else {
                    // 收件人
                    toEmailReceiverList = new ArrayList<>();
                    // 自己作为收件人
                    EmailReceiver emailReceiver = emailReceiverService.findOne(userId, emailId);
                    // For a separately sent mail, a receiver sees only their own row as the
                    // recipient, found by user id and email id.
                    toEmailReceiverList.add(emailReceiver);
                }
            } else {
                toEmailReceiverList =
                    emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
                List<EmailReceiver> ccEmailReceiverList =
                    emailReceiverService.findByEmailIdAndType(emailId, EmailReceiver.Type.CC);
                // The CC rows come from findByEmailIdAndType, while the TO rows come from the
                // NotEmailPersonId lookup.
                data.put("ccEmailReceiverList", ccEmailReceiverList);
            }
            List<EmailAttachment> emailAttachmentList = emailAttachmentService.findByEmailId(emailId);
            data.put("email", email);
            data.put("toEmailReceiverList", toEmailReceiverList);
            data.put("emailAttachmentList", emailAttachmentList);
            data.put("msg", "获取成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "获取失败");
            data.put("success", false);
        }
        return data;
    }

    @DeleteMapping("/email")
    @ApiOperation(value = "删除邮件", notes = "根据邮件收件人id数组将邮件删除", produces = MediaType.APPLICATION_JSON_VALUE, tags = {"邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailIds[]", value = "邮件收件id", paramType = "query", required = true,
            allowMultiple = true, defaultValue = "xxx,yyy")})
    public Map<String, Object> delete(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, @RequestParam("emailIds[]") String[] emailIds) {
        // The ids go to toDeleteFolder together with userId; deleteForever passes the same pair to
        // toDeleteForeverFolder.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            // 移动到已删除邮箱中
            emailReceiverService.toDeleteFolder(userId, emailIds);
            data.put("msg", "删除成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "删除失败");
            data.put("success", false);
        }
        return data;
    }

    @PutMapping("/email/send")
    @ApiOperation(value = "发送邮件", notes = "根据邮件id将邮件发送", produces = MediaType.APPLICATION_JSON_VALUE, tags = {"邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailId", value = "邮件id", paramType = "query", required = true)})
    public Map<String, Object> send(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId) {
        // Sends a stored mail by id; this differs from the web send only in binding the caller
        // from headers first.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            // 发送邮件
            emailService.send(emailId);
            data.put("msg", "发送成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "发送失败");
            data.put("success", false);
        }
        return data;
    }

    @PutMapping("/email/read")
    @ApiOperation(value = "签收/阅读邮件", notes = "根据邮件id数组将邮件标记为已签收/已读", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailIds[]", value = "邮件id", paramType = "query", required = true)})
    public Map<String, Object> read(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, @RequestParam("emailIds[]") String[] emailIds) {
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            // 签收/阅读邮件
            emailReceiverService.readAll(userId, emailIds);
            data.put("msg", "签收成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "签收失败");
            data.put("success", false);
        }
        return data;
    }

    @DeleteMapping("/email/forever")
    @ApiOperation(value = "彻底删除邮件", notes = "根据邮件收件人id数组将邮件彻底删除", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailIds[]", value = "邮件收件id", paramType = "query", required = true,
            allowMultiple = true, defaultValue = "xxx,yyy")})
    public Map<String, Object> deleteForever(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, @RequestParam("emailIds[]") String[] emailIds) {
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            // 彻底删除邮件
            emailReceiverService.toDeleteForeverFolder(userId, emailIds);
            data.put("msg", "彻底删除成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "彻底删除失败");
            data.put("success", false);
        }
        return data;
    }

    @PutMapping("/email/moveTo")
    @ApiOperation(value = "移动邮件", notes = "根据邮件收件人id数组将邮件移动到特定的文件夹", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailIds[]", value = "邮件id", paramType = "query", required = true),
        @ApiImplicitParam(name = "folderId", value = "文件夹id", paramType = "query", required = true)})
    public Map<String, Object> moveTo(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, @RequestParam("emailIds[]") String[] emailIds, Integer folderId) {
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            // 移动邮件到文件夹
            emailService.moveTo(userId, emailIds, folderId);
            data.put("msg", "移动成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "移动失败");
            data.put("success", false);
        }
        return data;
    }

    @GetMapping("/email/list")
    @ApiOperation(value = "邮件列表", notes = "分页查询邮件列表（可根据邮件主题查询）", produces = MediaType.APPLICATION_JSON_VALUE,
        response = EmailReceiverDTO.class, tags = {"邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "page", value = "页数", paramType = "query", required = true),
        @ApiImplicitParam(name = "rows", value = "每页的条数", paramType = "query", required = true),
        @ApiImplicitParam(name = "folder", value = "文件夹id", paramType = "query"),
        @ApiImplicitParam(name = "subject", value = "邮件主题", paramType = "query")})
    public Map<String, Object> list(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, int page, int rows, @RequestParam(required = false) Integer folder,
        @RequestParam(required = false) String subject) {
        // Uses the same paging and DTO mapping as the web list, but each row also carries the
        // plain text and the read time, and has no receiver id. Success is signalled with success
        // true alongside count and data, not with code 0.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            // personId is read back from the holder, so it is the id of the person that getPerson
            // returned, not the raw header value.
            String personId = Y9ThreadLocalHolder.getPerson().getId();
            Page<EmailReceiver> emailReceiverPage = emailReceiverService.list(page, rows, folder, personId, subject);

            List<EmailReceiverDTO> emailReceiverDTOList = new ArrayList<>();
            for (EmailReceiver emailReceiver : emailReceiverPage.getContent()) {
                EmailReceiverDTO emailReceiverDTO = new EmailReceiverDTO();
                emailReceiverDTO.setCreateTime(emailReceiver.getCreateTime());
                emailReceiverDTO.setEmailId(emailReceiver.getEmail().getId());
                emailReceiverDTO.setSubject(emailReceiver.getEmail().getSubject());
                emailReceiverDTO.setText(emailReceiver.getEmail().getText());
                emailReceiverDTO.setFromPersonName(emailReceiver.getEmail().getPersonName());
                // Each row costs two more service calls, so a page of 10 rows adds 20 lookups for
                // recipient names and attachment flags.
                emailReceiverDTO.setToPersonNames(emailService.getToPersonNames(emailReceiver.getEmail().getId()));
                emailReceiverDTO
                    .setAttachment(emailAttachmentService.hasAttachment(emailReceiver.getEmail().getId()));
                emailReceiverDTO.setTask(emailReceiver.getEmail().isTask());
                emailReceiverDTO.setRead(emailReceiver.isRead());
                emailReceiverDTO.setReadTime(emailReceiver.getReadTime());
                emailReceiverDTO.setEmailType(emailReceiver.getEmail().getType());
                emailReceiverDTOList.add(emailReceiverDTO);
            }

            data.put("count", emailReceiverPage.getTotalElements());
            data.put("data", emailReceiverDTOList);
            data.put("msg", "获取列表成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("success", false);
            data.put("msg", "获取列表失败");
        }
        return data;
    }

    @PutMapping("/email/opinion")
    @ApiOperation(value = "新增或修改任务邮件的处理意见", notes = "新增或修改任务邮件的处理意见", produces = MediaType.APPLICATION_JSON_VALUE,
        tags = {"邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailId", value = "邮件id", paramType = "query", required = true)})
    public Map<String, Object> addOrUpdateOpinion(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId, String opinion) {
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            // 新增或修改任务邮件的处理意见
            emailReceiverService.saveOpinion(userId, emailId, opinion);
            data.put("msg", "保存成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "保存失败");
            data.put("success", false);
        }
        return data;
    }

    @GetMapping("/email/forward")
    @ApiOperation(value = "生成转发邮件", notes = "根据邮件id生成转发邮件的内容", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailId", value = "邮件id", required = true, paramType = "query")})
    public Map<String, Object> forward(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId) {
        // Builds a forward draft DTO with a new id, the FORWARD type, a prefixed subject, and the
        // quoted header followed by the original rich text; recipients are left for the client.
        // Nothing here saves the draft, but the attachments are copied to the new id straight
        // away.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            Email email = emailService.findOne(emailId);
            if (!isSenderOrReceiver(email, userId)) {
                data.put("success", false);
                return data;
            }
            EmailDTO emailDTO = new EmailDTO();
            // 转发邮件不再设置收件人
            // 将自己从收件人中去除
            List<EmailReceiver> toEmailReceiverList =
                emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
            // Both lookups use the NotEmailPersonId variant; the resulting rows only feed the
            // quoted header.
            List<EmailReceiver> ccEmailReceiverList =
                emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.CC);
            // 转发邮件头部信息
            String text = getReplyHead(email, toEmailReceiverList, ccEmailReceiverList);

            String newEmailId = Y9Guid.genGuid();
            emailDTO.setId(newEmailId);
            emailDTO.setType(Email.Type.FORWARD.getValue());
            emailDTO.setSubject("转发：" + email.getSubject());
            // A blank original body adds nothing after the header.
            emailDTO.setRichText(text + (StringUtils.isNotBlank(email.getRichText()) ? email.getRichText() : ""));
            data.put("email", emailDTO);
            // 复制文件
            emailAttachmentService.copyFilesToNewEmail(emailId, newEmailId);

            data.put("msg", "获取成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "获取失败");
            data.put("success", false);
        }
        return data;
    }

    @GetMapping("/email/reply")
    @ApiOperation(value = "生成回复邮件", notes = "根据邮件id生成回复的邮件内容", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "邮件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailId", value = "邮件id", required = true, paramType = "query")})
    public Map<String, Object> reply(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId) {
        // Builds a reply DTO addressed to the original sender, with an empty CC. The quoted header
        // lists the original TO and CC rows, and the draft is not saved.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            Email email = emailService.findOne(emailId);
            if (!isSenderOrReceiver(email, userId)) {
                data.put("success", false);
                return data;
            }
            EmailDTO emailDTO = new EmailDTO();
            // 回复人默认为作者
            List<EmailReceiver> toEmailReceiverList = new ArrayList<>();
            // This receiver is built in memory from the sender's id and name; it is not loaded
            // from storage.
            toEmailReceiverList.add(new EmailReceiver(email.getPersonId(), email.getPersonName()));

            // 回复抄送人默认为空
            List<EmailReceiver> ccEmailReceiverList = new ArrayList<>();

            // This must be stored before the reassignment below; otherwise the response would
            // carry the original recipients instead of the sender.
            data.put("toEmailReceiverList", toEmailReceiverList);
            // 将自己从收件人中去除
            toEmailReceiverList =
                emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.TO);
            ccEmailReceiverList =
                emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, EmailReceiver.Type.CC);

            String text = getReplyHead(email, toEmailReceiverList, ccEmailReceiverList);

            emailDTO.setId(Y9Guid.genGuid());
            emailDTO.setType(Email.Type.REPLY.getValue());
            emailDTO.setSubject("回复：" + email.getSubject());
            emailDTO.setRichText(text + (StringUtils.isNotBlank(email.getRichText()) ? email.getRichText() : ""));
            data.put("email", emailDTO);
            data.put("msg", "获取成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "获取失败");
            data.put("success", false);
        }
        return data;
    }

    @GetMapping("/emailFolder/list")
    @ApiOperation(value = "获取文件夹列表", notes = "获取所有文件夹列表", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "邮件文件夹管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header")})
    public Map<String, Object> folderList(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId) {
        // Lists the four built-in folders first, then the caller's own folders, each as an id and
        // name map. Built-in ids are folder codes, and custom ids come from EmailFolder.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            List<Map<String, Object>> emailFolderMapList = new ArrayList<>();
            getDefaultFolder(emailFolderMapList);

            List<EmailFolder> emailFolderList = this.emailFolderService.list(userId);
            for (EmailFolder emailFolder : emailFolderList) {
                Map<String, Object> emailFolderMap = new HashMap<>(16);
                emailFolderMap.put("id", emailFolder.getId());
                emailFolderMap.put("name", emailFolder.getName());
                emailFolderMapList.add(emailFolderMap);
            }
            data.put("emailFolderList", emailFolderMapList);
            data.put("msg", "获取列表成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "获取列表失败");
            data.put("success", false);
        }
        return data;
    }

    @GetMapping("/todoCount")
    @ApiOperation(value = "未阅读的邮件数", notes = "获取各个文件夹未阅读的邮件数", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "代办数量"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header")})
    public Map<String, Object> todoList(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId) {
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            String personId = Y9ThreadLocalHolder.getPerson().getId();
            Map<String, Object> todoCount = this.emailReceiverService.getTodoList(personId);
            data.put("todoCount", todoCount);
            data.put("msg", "获取成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "获取失败");
            data.put("success", false);
        }
        return data;
    }

    @GetMapping("/todoCount4Portal")
    public Map<String, Object> todoCount4Portal(String tenantId, String userId) {
        // Unlike the other handlers, this one takes tenantId and userId as plain request
        // parameters, not headers. It returns one count for the received folder, through the
        // two-argument getTodoList.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            String personId = Y9ThreadLocalHolder.getPerson().getId();
            int todoCount =
                this.emailReceiverService.getTodoList(personId, EmailReceiver.Folder.RECEIVED.getValue());
            data.put("count", todoCount);
            data.put("msg", "获取成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "获取失败");
            data.put("success", false);
        }
        return data;
    }

    @PostMapping("/emailAttachment")
    @ApiOperation(value = "上传附件", notes = "上传邮件相关的附件", produces = "application/json", tags = {"邮件附件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", paramType = "header",
        required = true), @ApiImplicitParam(name = "auth-userId", value = "用户id", paramType = "header", required = true),
        @ApiImplicitParam(name = "emailId", value = "邮件id", paramType = "query", required = true)})
    public Map<String, Object> uploadFile(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId,
        @ApiParam(value = "附件", required = true) MultipartFile file, String emailId) {
        // Stores the file under a path built from system name, attachment and emailId, then links
        // it to the mail. If no mail with that id exists yet, an empty one is saved under the
        // client's id first, so the attachment row has a mail to point to.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));

            // 文件名
            String originalFilename = file.getOriginalFilename();

            // FilenameUtils.getName keeps only the last path segment, so a client name such as
            // dir/photo.jpg becomes photo.jpg.
            String fileName = FilenameUtils.getName(originalFilename);
            String fullPath = Y9FileStore.buildFullPath(new String[] {Y9Context.getSystemName(), "attachment", emailId});
            String y9FileStoreId = y9FileStoreService.uploadFile(file, fullPath, fileName);
            String url = y9FileStoreService.getById(y9FileStoreId).getUrl();
            Email email = emailService.findOne(emailId);
            // 邮件尚未保存时先创建，再关联附件
            if (email == null) {
                email = new Email(emailId);
                emailService.saveOrUpdate(email, null, null, null);
            }
            EmailAttachment emailAttachment =
                emailAttachmentService.save(y9FileStoreId, url, fileName, email.getId());
            data.put("emailAttachment", emailAttachment);
            data.put("msg", "获取成功");
            data.put("success", true);
        } catch (IOException e) {
            // An IOException is only printed, so the response map comes back empty, with neither
            // success nor msg.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "获取失败");
            data.put("success", false);
        }
        return data;
    }

    @GetMapping("/emailAttachment/list")
    @ApiOperation(value = "附件列表", notes = "根据邮件id查看邮件的附件", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "邮件附件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "emailId", value = "邮件id", paramType = "query", required = true)})
    public Map<String, Object> attachmentList(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String emailId) {
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            List<EmailAttachment> emailAttachmentList = emailAttachmentService.findByEmailId(emailId);
            data.put("msg", "获取列表成功");
            data.put("success", true);
            // count is simply the size of the returned list, with no paging.
            data.put("count", emailAttachmentList.size());
            data.put("data", emailAttachmentList);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "获取列表失败");
            data.put("success", false);
        }
        return data;
    }

    @DeleteMapping("/emailAttachment")
    @ApiOperation(value = "删除邮件附件", notes = "根据邮件附件id删除附件", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "邮件附件管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "id", value = "邮件附件id", paramType = "query", required = true)})
    public Map<String, Object> delete(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, String id) {
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            // The row is read first so that its store id is still available after the row is
            // deleted. The stored file is removed second, by that id.
            EmailAttachment emailAttachment = emailAttachmentService.findOne(id);
            emailAttachmentService.delete(emailAttachment.getId());
            y9FileStoreService.deletFile(emailAttachment.getY9FileStoreId());

            data.put("msg", "删除邮件附件成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "删除邮件附件失败");
            data.put("success", false);
        }
        return data;
    }

    @GetMapping("/organization")
    @ApiOperation(value = "获取子部门及人员", notes = "根据部门id获取子部门及人员", produces = MediaType.APPLICATION_JSON_VALUE, tags = {
        "人员管理"})
    @ApiImplicitParams({@ApiImplicitParam(name = "auth-tenantId", value = "租户id", required = true,
        paramType = "header"), @ApiImplicitParam(name = "auth-userId", value = "用户id", required = true, paramType = "header"),
        @ApiImplicitParam(name = "deptId", value = "部门id", paramType = "query")})
    public Map<String, Object> getDepartmentAndPerson(@RequestHeader("auth-tenantId") String tenantId,
        @RequestHeader("auth-userId") String userId, @RequestParam(required = false) String deptId) {
        // Without deptId, it lists the top level: the persons whose PARENT_ID is the tenant's
        // organization, plus that organization's departments. With deptId, it lists that
        // department's sub-departments and its persons. Both results are reduced to plain id and
        // name maps.
        Map<String, Object> data = new HashMap<>(16);
        try {
            Y9ThreadLocalHolder.setTenantId(tenantId);
            Y9ThreadLocalHolder.setPerson(platformMotanReferer.getPersonManager().getPerson(tenantId, userId));
            List<Map<String, String>> departmentMapList = new ArrayList<>();
            List<Map<String, String>> personMapList = new ArrayList<>();
            List<Person> personList = new ArrayList<>();
            List<Department> departmentList = new ArrayList<>();

            if (StringUtils.isBlank(deptId)) {
                List<Organization> organizationList =
                    platformMotanReferer.getOrganizationManager().getAllOrganizations(tenantId);
                if (organizationList != null && organizationList.size() > 0) {
                    for (Organization myOrganization : organizationList) {
                        // The break stops at the first organization whose tenant id equals the
                        // header tenant, so only that one organization's members and departments
                        // are returned.
                        if (myOrganization.getTenantID().equals(tenantId)) {
                            // 得到该租户下的人员集合
                            personList =
                                platformMotanReferer.getPersonManager().search(tenantId,
                                    "PARENT_ID='" + myOrganization.getId() + "'");
                            departmentList = platformMotanReferer.getOrganizationManager()
                                .getDepartments(tenantId, myOrganization.getId());
                            break;
                        }
                    }
                }
            } else {
                departmentList =
                    platformMotanReferer.getDepartmentManager().getSubDepartments(tenantId, deptId);
                personList = platformMotanReferer.getDepartmentManager().getPersons(tenantId, deptId);
            }
            for (Department department : departmentList) {
                Map<String, String> m = new HashMap<>(16);
                m.put("deptId", department.getId());
                m.put("deptName", department.getName());
                departmentMapList.add(m);
            }
            for (Person person : personList) {
                Map<String, String> m = new HashMap<>(16);
                m.put("personId", person.getId());
                m.put("personName", person.getName());
                personMapList.add(m);
            }
            data.put("personList", personMapList);
            data.put("departmentList", departmentMapList);
            data.put("msg", "获取获取子部门及人员成功");
            data.put("success", true);
        } catch (Exception e) {
            e.printStackTrace();
            data.put("msg", "获取获取子部门及人员失败");
            data.put("success", false);
        }
        return data;
    }

    /**
     * 设置回复默认的前置内容
     *
     * @return String
     */
    private String getReplyHead(Email email, List<EmailReceiver> toEmailReceiverList,
        List<EmailReceiver> ccEmailReceiverList) {
        // Uses the same header layout as the web controller's, but the separator line has no
        // label. A missing send time shows as the word null, since StringBuilder appends null that
        // way.
        StringBuilder stringBuilder = new StringBuilder();
        // 三个空行
        stringBuilder.append("<p><br/></p>");
        stringBuilder.append("<p><br/></p>");
        stringBuilder.append("<p><br/></p>");
        // 分割线
        stringBuilder.append("<p>------------------------------------------------------------------</p>");
        // 主题、时间、收件人
        stringBuilder.append("<p>主题：").append(email.getSubject()).append("</p>");
        stringBuilder.append("<p>时间：").append(email.getSendTime()).append("</p>");
        stringBuilder.append("<p>收件人：")
            .append(toEmailReceiverList.stream().map(EmailReceiver::getPersonName).collect(Collectors.joining("，")))
            .append("</p>");
        // The CC line is written only when there is at least one CC row, so a mail without CC gets
        // no empty CC line.
        if (ccEmailReceiverList.size() > 0) {
            stringBuilder.append("<p>抄送：")
                .append(ccEmailReceiverList.stream().map(EmailReceiver::getPersonName)
                    .collect(Collectors.joining("，")))
                .append("</p>");
        }
        // 空行
        stringBuilder.append("<p><br/></p>");
        return stringBuilder.toString();
    }

    private void getDefaultFolder(List<Map<String, Object>> emailFolderMapList) {
        // Adds SENT, RECEIVED, DRAFT and DELETED in that order. Each entry is a new map holding
        // the folder code as id and its name, which is how folderList places them before custom
        // folders.
        Map<String, Object> emailFolderMap = new HashMap<>(16);
        emailFolderMap.put("id", EmailReceiver.Folder.SENT.getValue());
        emailFolderMap.put("name", EmailReceiver.Folder.SENT.getName());
        emailFolderMapList.add(emailFolderMap);
        emailFolderMap = new HashMap<>(16);
        emailFolderMap.put("id", EmailReceiver.Folder.RECEIVED.getValue());
        emailFolderMap.put("name", EmailReceiver.Folder.RECEIVED.getName());
        emailFolderMapList.add(emailFolderMap);
        emailFolderMap = new HashMap<>(16);
        emailFolderMap.put("id", EmailReceiver.Folder.DRAFT.getValue());
        emailFolderMap.put("name", EmailReceiver.Folder.DRAFT.getName());
        emailFolderMapList.add(emailFolderMap);
        emailFolderMap = new HashMap<>(16);
        emailFolderMap.put("id", EmailReceiver.Folder.DELETED.getValue());
        emailFolderMap.put("name", EmailReceiver.Folder.DELETED.getName());
        emailFolderMapList.add(emailFolderMap);
    }

    /**
     * 人员是否为邮件的发件人或收件人
     */
    private boolean isSenderOrReceiver(Email email, String userId) {
        // Returns true when userId wrote the mail or has a receiver row for it. The email must be
        // non-null, because getPersonId is called before any lookup.
        return email.getPersonId().equals(userId) || emailReceiverService.findOne(userId, email.getId()) != null;
    }
}
