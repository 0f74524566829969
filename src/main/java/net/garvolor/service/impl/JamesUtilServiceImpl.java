/*
 * Sends mail over SMTP and reads and manages IMAP mailboxes on one configured mail host, acting
 * for the person bound to the current thread. Every method logs in as "<loginName>@<emailHost>",
 * using the password that JamesUserService returns for that login name, and closes its store or
 * transport before returning on the normal path; no connection is kept between calls. A folder is
 * named by the type argument, and a message is addressed by its IMAP message number in that
 * folder. sendEmail builds its message through createEmail, which downloads each attachment with
 * transformToFile. findMessageByIdAndType renders the body through getMailTextContent and maps
 * sender and recipient addresses to organisation persons through PersonManager.
 */
package net.garvolor.service.impl;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import jodd.util.Base64;

import net.garvolor.controller.dto.EmailReceiverDTO;
import net.garvolor.entity.Email;
import net.garvolor.entity.EmailAttachment;
import net.garvolor.entity.EmailOrgUnit;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.OrgUnitManager;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.JamesUserService;
import net.garvolor.service.JamesUtilService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Besides its own connections, the only state each call uses is the injected configuration and
 * managers, so calls for different people do not share mailbox state.
 */
@Service("jamesUtilService")
public class JamesUtilServiceImpl implements JamesUtilService {

    /**
     * Used both as the server to connect to and as the domain part of every login name and From
     * address built here.
     */
    @Value("${y9.app.email.host}")
    private String emailHost;

    /**
     * Set as mail.transport.protocol when sending and as mail.store.protocol when reading,
     * although every reader asks for the store by the fixed name "imap".
     */
    @Value("${y9.app.email.protocol}")
    private String emailProtocol;

    @Value("${y9.app.email.imapPort}")
    private String emailImapPort;

    /**
     * Falls back to 25 when the property is absent; the other three mail properties have no
     * default and must be configured.
     */
    @Value("${y9.app.email.smtpPort:25}")
    private String emailSmtpPort;

    /**
     * Supplies the mailbox password for a login name; every method here calls it before
     * connecting.
     */
    @Autowired
    private JamesUserService jamesUserService;

    /**
     * Turns the local part of a mail address into a person within the current tenant, and also
     * supplies a sender's bureau.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    PersonManager personManager;

    /**
     * Used only to look up a sender's parent department in findMessageByIdAndType.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    OrgUnitManager orgUnitManager;

    /**
     * Resolves the file store id carried in an attachment part's description in
     * findEmailAttachmentListByIdAndType.
     */
    @Autowired
    private Y9FileStoreService y9FileStoreService;

    /**
     * Authenticates over SMTP as the current person, builds the message with createEmail and sends
     * it to the TO, CC and BCC addresses together.
     */
    @Override
    public void sendEmail(List<String> toJamesUserIds, List<String> ccJamesUserIds, List<String> bccJamesUserIds,
        String title, String body, List<EmailAttachment> emailAttachmentLIst) throws Exception {
        // Needs a person in the thread-local holder; if none is bound, person.getLoginName()
        // throws NullPointerException.
        Person person = Y9ThreadLocalHolder.getPerson();
        String loginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(loginName);

        // Setting mail.smtp.auth to "true" makes the transport authenticate with the user name and
        // password passed to connect below.
        Properties prop = new Properties();
        prop.setProperty("mail.host", emailHost);
        prop.setProperty("mail.transport.protocol", emailProtocol);
        prop.setProperty("mail.smtp.auth", "true");
        prop.setProperty("mail.smtp.port", emailSmtpPort);

        Session session = Session.getInstance(prop);
        session.setDebug(true);

        Transport ts = session.getTransport();
        // The user name is the full address, for example login "zhangsan" becomes "zhangsan@"
        // followed by the configured host.
        ts.connect(emailHost, loginName + "@" + emailHost, plainText);

        Message message =
            createEmail(session, toJamesUserIds, ccJamesUserIds, bccJamesUserIds, title, body, emailAttachmentLIst);

        // MimeMessage.getAllRecipients merges TO, CC and BCC, so BCC addresses receive the mail,
        // while MimeMessage.writeTo leaves the Bcc header out of the sent data.
        ts.sendMessage(message, message.getAllRecipients());

        // Reached only when sending succeeds; an exception from createEmail or sendMessage
        // propagates to the caller.
        ts.close();
    }

    /**
     * All three recipient lists and the attachment list must be non-null, because isEmpty is
     * called on each. An empty list leaves that header unset. The result is a multipart message
     * whose first part is the HTML body and whose later parts are the attachments, in list order.
     */
    @Override
    public MimeMessage createEmail(Session session, List<String> toJamesUserIds, List<String> ccJamesUserIds,
        List<String> bccJamesUserIds, String title, String body, List<EmailAttachment> emailAttachmentLIst)
        throws Exception {
        Person person = Y9ThreadLocalHolder.getPerson();

        MimeMessage message = new MimeMessage(session);

        // 中文必须编码，否则乱码
        String personName = MimeUtility.encodeText(person.getName());

        // The encoded display name followed by "<login@host>" is parsed by InternetAddress, so the
        // From header carries the name as an RFC 2047 encoded word.
        message.setFrom(new InternetAddress(personName + "<" + person.getLoginName() + "@" + emailHost + ">"));

        // Despite the parameter names, each entry is parsed as a complete mail address; a
        // malformed entry makes InternetAddress throw AddressException and no message is built.
        if (!toJamesUserIds.isEmpty()) {
            int toSize = toJamesUserIds.size();
            Address[] toAddress = new Address[toSize];
            for (int i = 0; i < toSize; i++) {
                toAddress[i] = new InternetAddress(toJamesUserIds.get(i));
            }
            message.setRecipients(Message.RecipientType.TO, toAddress);
        }

        if (!ccJamesUserIds.isEmpty()) {
            int ccSize = ccJamesUserIds.size();
            Address[] ccAddress = new Address[ccSize];
            for (int i = 0; i < ccSize; i++) {
                ccAddress[i] = new InternetAddress(ccJamesUserIds.get(i));
            }
            message.setRecipients(Message.RecipientType.CC, ccAddress);
        }

        if (!bccJamesUserIds.isEmpty()) {
            int bccSize = bccJamesUserIds.size();
            Address[] bccAddress = new Address[bccSize];
            for (int i = 0; i < bccSize; i++) {
                bccAddress[i] = new InternetAddress(bccJamesUserIds.get(i));
            }
            message.setRecipients(Message.RecipientType.BCC, bccAddress);
        }

        message.setSubject(title);

        // A MimeMultipart built with no arguments has subtype "mixed", so the body and the
        // attachments are separate sibling parts.
        MimeMultipart list = new MimeMultipart();
        MimeBodyPart bodytext = new MimeBodyPart();// 存放邮件内容
        // The body is always declared as UTF-8 HTML, so plain text passed in is shown as HTML.
        bodytext.setContent(body, "text/html;charset=UTF-8");
        list.addBodyPart(bodytext);

        // Each attachment is downloaded to a temporary file and read fully into memory. The file
        // is then deleted. The ByteArrayDataSource keeps its own bytes, so deleting the file does
        // not empty the part.
        if (!emailAttachmentLIst.isEmpty()) {
            MimeBodyPart bodyPart = null;
            for (EmailAttachment emailAttachment : emailAttachmentLIst) {
                File file = transformToFile(emailAttachment.getY9FileStoreUrl(), emailAttachment.getY9FileStoreName());
                bodyPart = new MimeBodyPart();
                DataHandler textdh = new DataHandler(new ByteArrayDataSource(Files.readAllBytes(file.toPath()),
                    new FileDataSource(file).getContentType()));
                file.delete();
                bodyPart.setDataHandler(textdh);
                // The recipient sees the original store name, not the random temp-file name.
                bodyPart.setFileName(emailAttachment.getY9FileStoreName());
                list.addBodyPart(bodyPart);
            }
        }
        message.setContent(list);

        // saveChanges fills in headers derived from the content, such as MIME-Version,
        // Content-Type and Message-ID, before the message is sent.
        message.saveChanges();

        return message;
    }

    /**
     * Returns one page of summaries from the named folder. The map starts as success=false with
     * the "no data" message. That default is returned as-is when the folder does not exist, gains
     * code=0 when the folder is empty, and gets code, msg, count and data when messages are found.
     */
    @Override
    public Map<String, Object> findListByType(String type, int page, int rows) {
        Map<String, Object> map = new HashMap<>();
        map.put("success", false);
        map.put("msg", "无数据");

        Person person = Y9ThreadLocalHolder.getPerson();
        String loginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(loginName);
        // The tenant scopes every person lookup made for the sender and recipients below.
        String tenantId = Y9ThreadLocalHolder.getTenantId();

        IMAPFolder folder = null;
        IMAPStore store = null;
        try {
            Properties prop = new Properties();
            prop.setProperty("mail.imap.host", emailHost);
            prop.setProperty("mail.imap.port", emailImapPort);
            prop.setProperty("mail.store.protocol", emailProtocol);

            Session session = Session.getInstance(prop);
            session.setDebug(true);

            store = (IMAPStore)session.getStore("imap");
            store.connect(emailHost, loginName + "@" + emailHost, plainText);

            folder = (IMAPFolder)store.getFolder(type);
            if (!folder.exists()) {
                return map;
            }
            // Opening read-only (IMAP EXAMINE) means reading content to look for attachments does
            // not set SEEN on the server.
            folder.open(IMAPFolder.READ_ONLY);

            int totalcount = folder.getMessageCount();// 获取邮件数量

            if (0 != totalcount) {
                // Pages are 1-based over 1-based message numbers. For example, page 2 with 10 rows
                // in a folder of 15 gives start 11 and end 20, and end is clipped to 15, so
                // messages 11 to 15 are listed.
                int start = (page - 1) * rows + 1;
                int end = page * rows;
                if (end > totalcount) {
                    end = totalcount;
                }
                List<EmailReceiverDTO> emailReceiverDTOList = new ArrayList<>();
                Message[] messages = folder.getMessages(start, end);// 使用给定范围内的消息 Message 对象来获取指定消息。消息号序号是基于 1。
                if (messages != null && messages.length > 0) {
                    String fromLoginName = "";
                    Person personTemp = null;
                    InternetAddress internetAddress = null;
                    for (Message message : messages) {
                        boolean hasAttachment = false;
                        // Checks for multipart content by the class name, then looks only at the
                        // top-level parts. A message counts as having an attachment if any part's
                        // disposition equals exactly "attachment".
                        if (message.getContent().getClass().toString().trim().contains("MimeMultipart")) {
                            MimeMultipart mmp = (MimeMultipart)message.getContent();
                            int count = mmp.getCount();
                            for (int j = 0; j < count; j++) {
                                BodyPart bodyPart = mmp.getBodyPart(j);
                                String disposition = bodyPart.getDisposition();
                                if (null != disposition && disposition.equals(Part.ATTACHMENT)) {
                                    hasAttachment = true;
                                }
                            }
                        }

                        EmailReceiverDTO emailReceiverDTO = new EmailReceiverDTO();
                        // Both ids are the folder sequence number, which IMAP renumbers after an
                        // expunge. A later detail lookup must therefore use the same folder before
                        // any deletion.
                        emailReceiverDTO.setId(String.valueOf(message.getMessageNumber()));
                        emailReceiverDTO.setCreateTime(message.getSentDate());
                        emailReceiverDTO.setEmailId(String.valueOf(message.getMessageNumber()));
                        emailReceiverDTO.setSubject(message.getSubject());
                        emailReceiverDTO.setAttachment(hasAttachment);
                        emailReceiverDTO.setRead(message.getFlags().contains(Flags.Flag.SEEN));
                        emailReceiverDTO.setTask(false);
                        // Every summary built from IMAP gets emailType 1 and task false.
                        emailReceiverDTO.setEmailType(1);
                        emailReceiverDTO.setFolderStr(type);

                        internetAddress = (InternetAddress)message.getFrom()[0];
                        // The text before "@" is treated as a login name. When no person with an
                        // id is found, the raw address is shown instead.
                        fromLoginName = internetAddress.getAddress().split("@")[0];
                        personTemp = personManager.getPersonByLoginNameAndTenantId(fromLoginName, tenantId);

                        emailReceiverDTO
                            .setFromPersonName((null != personTemp && null != personTemp.getId()) ? personTemp.getName()
                                : internetAddress.getAddress());

                        String toLoginName = "", toPerson = "";
                        // 取得所有收件人地址
                        Address[] to = message.getAllRecipients();
                        if (null != to) {
                            for (Address address : to) {
                                internetAddress = (InternetAddress)address;
                                toLoginName = internetAddress.getAddress().split("@")[0];
                                personTemp = personManager.getPersonByLoginNameAndTenantId(toLoginName, tenantId);

                                // Names are joined with "、". For example, a known person followed
                                // by an unknown address gives "<name>、<address>".
                                if (StringUtils.isBlank(toPerson)) {
                                    toPerson = (personTemp != null && personTemp.getId() != null) ? personTemp.getName()
                                        : internetAddress.getAddress();
                                } else {
                                    toPerson += "、" + ((personTemp != null && personTemp.getId() != null)
                                        ? personTemp.getName() : internetAddress.getAddress());
                                }
                            }
                        }
                        emailReceiverDTO.setToPersonNames(toPerson);

                        emailReceiverDTOList.add(emailReceiverDTO);
                    }
                }

                /** 结束任务 */
                folder.close(true);
                // Closing on the success path makes the isOpen and isConnected checks in finally
                // skip these objects.
                store.close();

                map.put("code", 0);
                map.put("msg", "获取列表成功");
                map.put("count", totalcount);
                map.put("data", emailReceiverDTOList);
            } else {
                map.put("code", 0);
                return map;
            }

        } catch (Exception e) {
            // Any failure, including a bad cast or a lookup error, replaces the message text.
            // success stays false and no code or data keys are added.
            map.put("msg", "获取列表异常");
            e.printStackTrace();
        } finally {
            // Cleans up after the early return and the exception paths. The folder is closed
            // without expunge.
            try {
                if (folder != null && folder.isOpen()) {
                    folder.close(false);
                }
                if (store != null && store.isConnected()) {
                    store.close();
                }
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Returns the total message count of the named folder. It returns 0 when the folder does not
     * exist or when connecting or counting fails.
     */
    @Override
    public int getCountByType(String type) {
        int receiveImapCount = 0;
        Person person = Y9ThreadLocalHolder.getPerson();
        String loginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(loginName);

        IMAPFolder folder = null;
        try {
            Properties prop = new Properties();
            prop.setProperty("mail.imap.host", emailHost);
            prop.setProperty("mail.imap.port", emailImapPort);
            prop.setProperty("mail.store.protocol", emailProtocol);

            Session session = Session.getInstance(prop);
            session.setDebug(true);

            IMAPStore store = (IMAPStore)session.getStore("imap");
            store.connect(emailHost, loginName + "@" + emailHost, plainText);

            folder = (IMAPFolder)store.getFolder(type);
            if (folder.exists()) {
                folder.open(IMAPFolder.READ_ONLY);

                receiveImapCount = folder.getMessageCount();// 获取邮件数量

                /** 结束任务 */
                folder.close(true);
            }
            store.close();

        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        return receiveImapCount;
    }

    /**
     * With unRead set, the count uses getUnreadMessageCount, which counts messages without the
     * SEEN flag; otherwise it returns the total, like the single-argument overload.
     */
    @Override
    public int getCountByType(String type, boolean unRead) {
        int receiveImapCount = 0;
        Person person = Y9ThreadLocalHolder.getPerson();
        String loginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(loginName);

        IMAPFolder folder = null;
        try {
            Properties prop = new Properties();
            prop.setProperty("mail.imap.host", emailHost);
            prop.setProperty("mail.imap.port", emailImapPort);
            prop.setProperty("mail.store.protocol", emailProtocol);

            Session session = Session.getInstance(prop);
            session.setDebug(true);

            IMAPStore store = (IMAPStore)session.getStore("imap");
            store.connect(emailHost, loginName + "@" + emailHost, plainText);

            folder = (IMAPFolder)store.getFolder(type);
            if (folder.exists()) {
                folder.open(IMAPFolder.READ_ONLY);

                if (unRead) {
                    receiveImapCount = folder.getUnreadMessageCount();// 获取未读邮件数量
                } else {
                    receiveImapCount = folder.getMessageCount();// 获取邮件数量
                }

                /** 结束任务 */
                folder.close(true);
            }
            store.close();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (MessagingException e) {
            e.printStackTrace();
        }

        return receiveImapCount;
    }

    /**
     * Only marks each message DELETED. The messages stay in the mailbox until their folder is
     * expunged, for example when it is closed with expunge=true. JavaMail requires their folder to
     * be open read-write.
     */
    @Override
    public void deleteMessage(Message... messages) throws MessagingException, IOException {
        // A null or empty argument is rejected with a MessagingException instead of doing nothing.
        if (messages == null || messages.length < 1) {
            throw new MessagingException("未找到要解析的邮件!");
        }
        int count = messages.length;

        for (int i = 0; i < count; i++) {

            Message message = messages[i];
            String subject = message.getSubject();
            message.setFlag(Flags.Flag.DELETED, true);
            System.out.println("=====================删除邮件: " + subject);
        }
    }

    /**
     * Loads one message by its number and returns a map with the Email entity, the joined TO, CC
     * and BCC names, and a JSON list of org units. The map is left without these entries if the
     * folder does not exist, and any exception is printed and caught.
     */
    @Override
    public Map<String, Object> findMessageByIdAndType(String msgnum, String type) {
        Map<String, Object> ret_map = new HashMap<>();
        Person person = Y9ThreadLocalHolder.getPerson();
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        String currentLoginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(currentLoginName);
        Email email = new Email(msgnum);

        try {
            Properties prop = new Properties();
            prop.setProperty("mail.imap.host", emailHost);
            prop.setProperty("mail.imap.port", emailImapPort);
            prop.setProperty("mail.store.protocol", emailProtocol);

            Session session = Session.getInstance(prop);
            IMAPStore store = (IMAPStore)session.getStore("imap");
            store.connect(emailHost, currentLoginName + "@" + emailHost, plainText);

            IMAPFolder folder = (IMAPFolder)store.getFolder(type);
            if (folder.exists()) {
                folder.open(IMAPFolder.READ_ONLY);

                // msgnum must be a decimal 1-based message number. A non-numeric value throws
                // NumberFormatException, which the catch below absorbs.
                Message message = folder.getMessage(Integer.parseInt(msgnum));
                email.setSubject(message.getSubject());

                InternetAddress from = (InternetAddress)message.getFrom()[0];
                String fromLoginName = from.getAddress().split("@")[0];
                Person fromPerson = personManager.getPersonByLoginNameAndTenantId(fromLoginName, tenantId);

                // For a sender known in this tenant, the department comes from the person's parent
                // org unit and the bureau from PersonManager, and "无" is used when either lookup
                // finds nothing. An unknown sender gets empty ids and names and the raw address as
                // the person name.
                if (null != fromPerson && null != fromPerson.getId()) {
                    email.setPersonId(fromPerson.getId());
                    email.setPersonName(fromPerson.getName());
                    OrgUnit parent = orgUnitManager.getOrgUnit(tenantId, fromPerson.getParentID());
                    if (null != parent && null != parent.getId()) {
                        email.setDepartmentName(parent.getName());
                    } else {
                        email.setDepartmentName("无");
                    }

                    OrgUnit bureau = personManager.getBureau(tenantId, fromPerson.getId());
                    if (null != bureau && null != bureau.getId()) {
                        email.setBureauName(bureau.getName());
                    } else {
                        email.setBureauName("无");
                    }
                } else {
                    email.setPersonId("");
                    email.setPersonName(from.getAddress());
                    email.setBureauName("");
                    email.setDepartmentName("");
                }

                email.setSendTime(message.getSentDate());
                email.setTask(false);
                email.setSeparated(false);

                // getMailTextContent collects HTML into content and fills map with Content-ID to
                // data-URI pairs. Each "cid:<id>" reference is then replaced. For example, an <img
                // src="cid:img1"> with a part whose Content-ID is <img1> gets the inline base64
                // image.
                StringBuffer content = new StringBuffer(30);
                Map<String, String> map = new HashMap<String, String>();
                MimeMessage msg = (MimeMessage)message;
                getMailTextContent(msg, content, map);

                String contentStr = content.toString();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    contentStr = contentStr.replace("cid:" + entry.getKey(), entry.getValue());// 替换ID
                }

                email.setRichText(contentStr);

                ret_map.put("email", email);

                InternetAddress internetAddress = null;
                Person personTemp = null;
                String loginName = "";
                String toPersonNames = "", ccPersonNames = "", bccPersonNames = "";
                // 取得收件人地址
                Address[] to = message.getRecipients(Message.RecipientType.TO);
                if (null != to) {
                    for (Address address : to) {
                        internetAddress = (InternetAddress)address;
                        loginName = internetAddress.getAddress().split("@")[0];
                        personTemp = personManager.getPersonByLoginNameAndTenantId(loginName, tenantId);

                        if (StringUtils.isBlank(toPersonNames)) {
                            toPersonNames = (personTemp != null && personTemp.getId() != null) ? personTemp.getName()
                                : internetAddress.getAddress();
                        } else {
                            toPersonNames += "、" + ((personTemp != null && personTemp.getId() != null)
                                ? personTemp.getName() : internetAddress.getAddress());
                        }
                    }
                }
                // 取得抄送地址
                Address[] cc = message.getRecipients(Message.RecipientType.CC);
                if (null != cc) {
                    for (Address address : cc) {
                        internetAddress = (InternetAddress)address;
                        loginName = internetAddress.getAddress().split("@")[0];
                        personTemp = personManager.getPersonByLoginNameAndTenantId(loginName, tenantId);

                        if (StringUtils.isBlank(ccPersonNames)) {
                            ccPersonNames = (personTemp != null && personTemp.getId() != null) ? personTemp.getName()
                                : internetAddress.getAddress();
                        } else {
                            ccPersonNames += "、" + ((personTemp != null && personTemp.getId() != null)
                                ? personTemp.getName() : internetAddress.getAddress());
                        }
                    }
                }
                // 取得密送地址
                Address[] bcc = message.getRecipients(Message.RecipientType.BCC);
                if (null != bcc) {
                    for (Address address : bcc) {
                        internetAddress = (InternetAddress)address;
                        loginName = internetAddress.getAddress().split("@")[0];
                        personTemp = personManager.getPersonByLoginNameAndTenantId(loginName, tenantId);

                        if (StringUtils.isBlank(bccPersonNames)) {
                            bccPersonNames = (personTemp != null && personTemp.getId() != null) ? personTemp.getName()
                                : internetAddress.getAddress();
                        } else {
                            bccPersonNames += "、" + ((personTemp != null && personTemp.getId() != null)
                                ? personTemp.getName() : internetAddress.getAddress());
                        }
                    }
                }
                ret_map.put("toPersonNames", toPersonNames);
                ret_map.put("ccPersonNames", ccPersonNames);
                ret_map.put("bccPersonNames", bccPersonNames);

                // The list holds at most one entry, the sender as org unit type 0, and is stored
                // as a JSON string. It is an empty JSON array when the sender is not a person in
                // this tenant.
                List<EmailOrgUnit> toEmailOrgUnitList = new ArrayList<>();
                // 发件人不是本系统人员时不加入
                if (null != fromPerson && null != fromPerson.getId()) {
                    EmailOrgUnit fromEmailOrgUnit = new EmailOrgUnit();
                    fromEmailOrgUnit.setOrgUnitId(fromPerson.getId());
                    fromEmailOrgUnit.setOrgUnitType(0);
                    fromEmailOrgUnit.setOrgUnitName(fromPerson.getName());
                    toEmailOrgUnitList.add(fromEmailOrgUnit);
                }
                ret_map.put("toEmailOrgUnitList", Y9JacksonUtil.writeValueAsString(toEmailOrgUnitList));

                /** 结束任务 */
                folder.close(true);
            }
            store.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret_map;
    }

    /**
     * Lists attachments of one message that can be traced to the file store. A top-level part is
     * kept only if its disposition is "attachment" and its description contains ":". If an
     * exception occurs partway through, the entries collected so far are still returned.
     */
    @Override
    public List<EmailAttachment> findEmailAttachmentListByIdAndType(String msgnum, String type) {
        List<EmailAttachment> eaList = new ArrayList<>();

        Person person = Y9ThreadLocalHolder.getPerson();
        String currentLoginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(currentLoginName);

        try {
            Properties prop = new Properties();
            prop.setProperty("mail.imap.host", emailHost);
            prop.setProperty("mail.imap.port", emailImapPort);
            prop.setProperty("mail.store.protocol", emailProtocol);

            Session session = Session.getInstance(prop);
            IMAPStore store = (IMAPStore)session.getStore("imap");
            store.connect(emailHost, currentLoginName + "@" + emailHost, plainText);

            IMAPFolder folder = (IMAPFolder)store.getFolder(type);
            if (folder.exists()) {
                folder.open(IMAPFolder.READ_ONLY);
                Message message = folder.getMessage(Integer.parseInt(msgnum));
                if (message.getContent().getClass().toString().trim().contains("MimeMultipart")) {
                    MimeMultipart mmp = (MimeMultipart)message.getContent();
                    int count = mmp.getCount();
                    EmailAttachment emailAttachment = null;
                    Y9FileStore y9FileStore = null;
                    String y9FileStoreId = "", fileSizeString = "";
                    long fileSize = 0L;
                    DecimalFormat df = new DecimalFormat("#.00");
                    for (int j = 0; j < count; j++) {
                        BodyPart bodyPart = mmp.getBodyPart(j);
                        String disposition = bodyPart.getDisposition();
                        String description = bodyPart.getDescription();
                        if (null != disposition && disposition.equals(Part.ATTACHMENT) && null != description
                            && description.contains(":")) {
                            emailAttachment = new EmailAttachment();

                            // The id is the second ":"-separated segment of the description. For
                            // example, "a:b:c" gives "b".
                            y9FileStoreId = description.split(":")[1];
                            // If the store has no entry for the id, the getter calls below fail,
                            // and the catch stops collecting further attachments.
                            y9FileStore = y9FileStoreService.getById(y9FileStoreId);

                            emailAttachment.setId(y9FileStoreId);
                            emailAttachment.setY9FileStoreId(y9FileStoreId);
                            emailAttachment.setY9FileStoreName(y9FileStore.getFileName());
                            emailAttachment.setY9FileStoreUrl(y9FileStore.getUrl());

                            fileSize = y9FileStore.getFileSize();
                            // Uses 1024-based units with "#.00". For example, 500 bytes gives
                            // "500.00B", 1536 gives "1.50K" and 1048576 gives "1.00M".
                            if (fileSize < 1024) {
                                fileSizeString = df.format((double)fileSize) + "B";
                            } else if (fileSize < 1048576) {
                                fileSizeString = df.format((double)fileSize / 1024) + "K";
                            } else if (fileSize < 1073741824) {
                                fileSizeString = df.format((double)fileSize / 1048576) + "M";
                            } else {
                                fileSizeString = df.format((double)fileSize / 1073741824) + "G";
                            }
                            emailAttachment.setDisplaySize(fileSizeString);

                            eaList.add(emailAttachment);
                        }
                    }
                }

                /** 结束任务 */
                folder.close(true);
            }
            store.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eaList;
    }

    // 解析邮件，把得到的邮件内容保存到一个StringBuffer对象中，解析邮件 主要根据MimeType类型的不同执行不同的操作，一步一步的解析
    public static void getMailTextContent(Part part, StringBuffer content, Map<String, String> map)
        throws MessagingException, IOException {
        // 如果是文本类型的附件
        if (part.isMimeType("text/html")) {
            // Every HTML part in the tree is appended verbatim, so two HTML parts in one
            // multipart/mixed come out concatenated.
            String partContent = part.getContent().toString();
            content.append(partContent);
        } else if (part.isMimeType("text/plain")) {
            // A text/plain part directly inside multipart/alternative is skipped, leaving its HTML
            // sibling to carry the body. Text parts marked as attachments are also skipped. Any
            // other plain text is HTML-escaped and wrapped in <pre> so its line breaks survive.
            boolean inAlternative = part instanceof BodyPart && null != ((BodyPart)part).getParent()
                && ((BodyPart)part).getParent().getContentType().toLowerCase().startsWith("multipart/alternative");
            if (!inAlternative && !Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
                content.append("<pre>").append(StringEscapeUtils.escapeHtml4(part.getContent().toString()))
                    .append("</pre>");
            }
        } else if (part.isMimeType("message/rfc822")) {
            // An attached message is walked as part of the body, so its text and images are merged
            // into the same buffer and map.
            getMailTextContent((Part)part.getContent(), content, map);
        } else if (part.isMimeType("image/*")) {
            // 处理图片
            String[] contentIds = part.getHeader("Content-ID");
            // Only images with a Content-ID are kept, because only those can be referenced by
            // "cid:". Angle brackets are stripped so the key matches the reference text.
            if (null != contentIds) {
                String contentId = contentIds[0].replace("<", "").replace(">", "");
                InputStream is = part.getInputStream();
                byte[] bodyBytes = IOUtils.toByteArray(is);
                String imageContent =
                    new StringBuilder("data:image/png;base64,").append(Base64.encodeToString(bodyBytes)).toString();
                map.put(contentId, imageContent);
            }
        } else if (part.isMimeType("multipart/*")) {
            // Sub-parts are visited in order. Parts of other types, such as application/pdf, add
            // nothing.
            Multipart multipart = (Multipart)part.getContent();
            int partCount = multipart.getCount();
            for (int i = 0; i < partCount; i++) {
                BodyPart bodyPart = multipart.getBodyPart(i);

                getMailTextContent(bodyPart, content, map);
            }
        }
    }

    /**
     * Downloads urlPath over HTTP into a new temp file whose suffix is taken from fileName, and
     * returns the file. The caller owns the file and must delete it. Any failure removes the
     * partial file and throws IllegalStateException, which propagates through createEmail and
     * sendEmail.
     */
    private File transformToFile(String urlPath, String fileName) {
        File file = null;
        try {
            // 构造URL
            URL url = new URL(urlPath);

            // 打开连接
            URLConnection urlConnection = url.openConnection();
            // The cast accepts only HTTP or HTTPS connections; any other URL scheme fails here and
            // is reported as a download failure.
            HttpURLConnection httpURLConnection = (HttpURLConnection)urlConnection;
            // 设置超时时间
            httpURLConnection.setConnectTimeout(5 * 1000);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");

            // 建立连接
            httpURLConnection.connect();

            // 到文件输入流
            BufferedInputStream bin = new BufferedInputStream(httpURLConnection.getInputStream());

            System.out.println(System.getProperty("java.io.tmpdir"));
            // getName drops any directory part, and the suffix starts at the last dot. For
            // example, "dir/report.final.pdf" gives ".pdf". A name without a dot passes null, so
            // createTempFile uses ".tmp".
            String name = new File(fileName).getName();
            int dot = name.lastIndexOf('.');
            file = File.createTempFile("email", dot >= 0 ? name.substring(dot) : null);
            // createTempFile places the file in java.io.tmpdir.
            if (!file.getParentFile().exists()) {
                // 父文件不存在的话，就创建
                file.getParentFile().mkdirs();
            }

            // 到文件输出流
            OutputStream out = new FileOutputStream(file);

            int size = 0;
            int len = 0;
            byte[] buf = new byte[2048];
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            while ((size = bin.read(buf)) != -1) {
                len += size;
                out.write(buf, 0, size);
            }
            bin.close();
            out.close();

            // 文件下载成功
            System.out.println("文件下载成功！");
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            throw new IllegalStateException("文件下载失败: " + fileName, e);
        }
        return file;
    }

    /**
     * ids are message numbers in fromType. Marks them all SEEN; if the folder does not exist,
     * nothing happens. Closing with expunge=true also permanently removes any messages in that
     * folder already flagged DELETED.
     */
    @Override
    public void setRead(String fromType, int[] ids) throws Exception {
        Person person = Y9ThreadLocalHolder.getPerson();
        String currentLoginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(currentLoginName);

        Properties prop = new Properties();
        prop.setProperty("mail.imap.host", emailHost);
        prop.setProperty("mail.imap.port", emailImapPort);
        prop.setProperty("mail.store.protocol", emailProtocol);

        Session session = Session.getInstance(prop);
        IMAPStore store = (IMAPStore)session.getStore("imap");
        store.connect(emailHost, currentLoginName + "@" + emailHost, plainText);

        IMAPFolder folder = (IMAPFolder)store.getFolder(fromType);
        if (folder.exists()) {
            folder.open(IMAPFolder.READ_WRITE);
            Message[] msgs = folder.getMessages(ids);
            folder.setFlags(msgs, new Flags(Flags.Flag.SEEN), true);
            folder.close(true);
        }
        store.close();
    }

    /**
     * Sets DELETED and then closes with expunge=true, so the messages are removed permanently in
     * one call instead of going to a trash folder.
     */
    @Override
    public void deleted(String fromType, int[] ids) throws Exception {
        Person person = Y9ThreadLocalHolder.getPerson();
        String currentLoginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(currentLoginName);

        Properties prop = new Properties();
        prop.setProperty("mail.imap.host", emailHost);
        prop.setProperty("mail.imap.port", emailImapPort);
        prop.setProperty("mail.store.protocol", emailProtocol);

        Session session = Session.getInstance(prop);
        IMAPStore store = (IMAPStore)session.getStore("imap");
        store.connect(emailHost, currentLoginName + "@" + emailHost, plainText);

        IMAPFolder folder = (IMAPFolder)store.getFolder(fromType);
        if (folder.exists()) {
            folder.open(IMAPFolder.READ_WRITE);
            Message[] msgs = folder.getMessages(ids);
            folder.setFlags(msgs, new Flags(Flags.Flag.DELETED), true);
            folder.close(true);
        }
        store.close();
    }

    /**
     * Creates a message-holding folder under the store's default (root) folder. The boolean result
     * of create is not checked, and the store is closed even when create throws.
     */
    @Override
    public void creatFolder(String name) throws Exception {
        Person person = Y9ThreadLocalHolder.getPerson();
        String currentLoginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(currentLoginName);

        Properties prop = new Properties();
        prop.setProperty("mail.imap.host", emailHost);
        prop.setProperty("mail.imap.port", emailImapPort);
        prop.setProperty("mail.store.protocol", emailProtocol);

        Session session = Session.getInstance(prop);
        IMAPStore store = (IMAPStore)session.getStore("imap");
        store.connect(emailHost, currentLoginName + "@" + emailHost, plainText);

        try {
            Folder folder = store.getDefaultFolder();
            Folder newFd = folder.getFolder(name);
            newFd.create(Folder.HOLDS_MESSAGES);
        } finally {
            store.close();
        }
    }

    /**
     * Creates the target folder if needed and stores the message there. The folder does not need
     * to be opened, because JavaMail's appendMessages works on a closed folder.
     */
    @Override
    public void appendMessage(String type, Message message) throws Exception {
        Person person = Y9ThreadLocalHolder.getPerson();
        String currentLoginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(currentLoginName);

        Properties prop = new Properties();
        prop.setProperty("mail.imap.host", emailHost);
        prop.setProperty("mail.imap.port", emailImapPort);

        Session session = Session.getInstance(prop);
        IMAPStore store = (IMAPStore)session.getStore("imap");
        store.connect(emailHost, currentLoginName + "@" + emailHost, plainText);
        try {
            Folder folder = store.getFolder(type);
            if (!folder.exists()) {
                folder.create(Folder.HOLDS_MESSAGES);
            }
            // The SEEN flag is set on the local message before appending, so the stored copy
            // starts out read.
            message.setFlag(Flags.Flag.SEEN, true);
            folder.appendMessages(new Message[] {message});
        } finally {
            store.close();
        }
    }

    /**
     * Moves messages by copying them into the "DELETED" folder, which is created if missing, and
     * then flagging the originals DELETED. Copying first means an exception during the copy leaves
     * the originals unflagged.
     */
    @Override
    public void moveToDeleted(String fromType, int[] msgnums) throws Exception {
        Person person = Y9ThreadLocalHolder.getPerson();
        String currentLoginName = person.getLoginName();
        String plainText = jamesUserService.getPlainTextByLoginName(currentLoginName);

        Properties prop = new Properties();
        prop.setProperty("mail.imap.host", emailHost);
        prop.setProperty("mail.imap.port", emailImapPort);
        prop.setProperty("mail.store.protocol", emailProtocol);

        Session session = Session.getInstance(prop);
        IMAPStore store = (IMAPStore)session.getStore("imap");
        store.connect(emailHost, currentLoginName + "@" + emailHost, plainText);

        Folder deletedFolder = store.getFolder("DELETED");
        if (!deletedFolder.exists()) {
            deletedFolder.create(Folder.HOLDS_MESSAGES);
        }
        Folder fromFolder = store.getFolder(fromType);
        if (fromFolder.exists()) {
            deletedFolder.open(Folder.READ_WRITE);
            fromFolder.open(Folder.READ_WRITE);
            Message[] msgs = fromFolder.getMessages(msgnums);
            fromFolder.copyMessages(msgs, deletedFolder);
            fromFolder.setFlags(msgs, new Flags(Flags.Flag.DELETED), true);
            // Closing with expunge=true removes the originals from fromType, which renumbers the
            // messages that remain.
            fromFolder.close(true);
            deletedFolder.close(true);
        }
        store.close();
    }
}
