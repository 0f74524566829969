/*
 * Saves, sends, lists, deletes and recalls internal emails by coordinating the email,
 * recipient-unit, receiver and attachment services. A draft keeps its To/CC/BCC person and
 * department ids as org-unit rows. Internal sending expands those rows into per-person receiver
 * records and then deletes them, so org-unit rows describe only unsent drafts and receiver rows
 * describe delivered mail. External sending hands the message to the mail-server helper, files a
 * copy in the Sent folder and then marks the email sent. Methods that read the current person from
 * the thread-local holder need it to be set.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import net.garvolor.entity.Email;
import net.garvolor.entity.EmailAttachment;
import net.garvolor.entity.EmailOrgUnit;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.model.Person;
import net.garvolor.rpc.sms.SmsHttpManager;
import net.garvolor.service.CommonEmailService;
import net.garvolor.service.EmailAttachmentService;
import net.garvolor.service.EmailOrgUnitService;
import net.garvolor.service.EmailReceiverService;
import net.garvolor.service.EmailService;
import net.garvolor.service.JamesUtilService;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CommonEmailServiceImpl implements CommonEmailService {

    @Autowired
    private EmailService emailService;
    @Autowired
    private EmailOrgUnitService emailOrgUnitService;
    @Autowired
    private EmailReceiverService emailReceiverService;
    @Autowired
    private EmailAttachmentService emailAttachmentService;
    @Autowired
    private SmsHttpManager smsHttpManager;
    @Autowired
    private JamesUtilService jamesUtilService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Email saveOrUpdateEmailAndEmailOrgUnit(Email email, List<String> toPersonIdList, List<String> toDepartmentIdList, List<String> ccPersonIdList, List<String> ccDepartmentIdList, List<String> bccPersonIdList, List<String> bccDepartmentIdList) {
        // The returned instance replaces the argument, so the owner receiver and the org-unit rows
        // are written against the saved email and its id. Old org-unit rows are deleted before the
        // new lists are written, so saving a draft twice replaces its recipients instead of adding
        // to them. All steps share one transaction, so a failure in any of them rolls back the
        // rest.
        email = emailService.saveOrUpdate(email);
        emailReceiverService.saveOrUpdate4EmailOwner(email);
        // 删除原有关联的收发件对象
        emailOrgUnitService.deleteByEmailId(email.getId());
        emailOrgUnitService.saveOrUpdate(email, toPersonIdList, toDepartmentIdList, ccPersonIdList, ccDepartmentIdList, bccPersonIdList, bccDepartmentIdList);
        return email;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void send(String emailId) {
        // Marks the email sent. Then each recipient category becomes receiver records: rows are
        // grouped by type, each group's person and department ids are resolved to persons, and the
        // receivers for that group are saved with its type. The org-unit rows are deleted last,
        // only after every group has been read from them.
        Email email = emailService.send(emailId);

        // 邮件拥有者人员     设为已读、收件箱
        emailReceiverService.send4EmailOwner(email);

        // 获取收发件人对象（包括邮件所有者对象）
        List<EmailOrgUnit> emailOrgUnitList = emailOrgUnitService.findByEmailId(emailId);
        // 根据收发件人的种类（自己、to、cc、bcc），分组获取邮件收发件人对象
        Map<Integer, List<EmailOrgUnit>> emailOrgUnitMap = emailOrgUnitList.stream().collect(Collectors.groupingBy(EmailOrgUnit::getType));

        // 包括抄送给自己人，根据不同种类区分收件箱和自己已发送
        // 包括抄送给自己人，todo实现未读
        // 包括抄送给自己人，根据是否密送，在密送中显示
        for (Integer type : emailOrgUnitMap.keySet()) {
            // Collectors.groupingBy throws NullPointerException when a row's type is null, so
            // every org-unit row needs a type before sending.
            List<EmailOrgUnit> emailOrgUnitListByType = emailOrgUnitMap.get(type);

            // 根据人员id和部门id获取人员对象
            Set<Person> personSet = emailOrgUnitService.getPersonList(emailOrgUnitListByType);
            // Called once per category, so a person listed under two categories, for example To
            // and CC, is passed in both calls.
            emailReceiverService.saveOrUpdate(personSet, type, email);
        }
        // 删除邮件收发件人（人员、部门）关联信息
        emailOrgUnitService.deleteAll(emailOrgUnitList);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void send(String emailId, String emailAddress, String ccEmailAddress, String bccEmailAddress)
        throws Exception {
        // The email is looked up before the mail server is contacted, so an unknown id fails with
        // IllegalArgumentException and nothing is sent.
        Email email = emailService.findOne(emailId);
        if (email == null) {
            throw new IllegalArgumentException("邮件不存在：" + emailId);
        }
        List<String> toList = splitAddress(emailAddress);
        List<String> ccList = splitAddress(ccEmailAddress);
        List<String> bccList = splitAddress(bccEmailAddress);
        // At least one of the three lists must hold an address; if all three inputs are null or
        // blank, the call is rejected before anything is sent.
        if (toList.isEmpty() && ccList.isEmpty() && bccList.isEmpty()) {
            throw new IllegalArgumentException("没有收件地址");
        }
        // The rich-text body is preferred. Otherwise the plain text is used, and a null plain text
        // becomes an empty string.
        String content = StringUtils.isNotBlank(email.getRichText()) ? email.getRichText()
            : StringUtils.defaultString(email.getText());
        List<EmailAttachment> attachments = emailAttachmentService.findByEmailId(emailId);
        // Delivery comes first. An exception here propagates out and skips the Sent copy and the
        // status updates below.
        jamesUtilService.sendEmail(toList, ccList, bccList, email.getSubject(), content, attachments);
        // A second message with the same recipients, subject, body and attachments is built on a
        // session with empty properties and appended to the sender's Sent folder.
        MimeMessage copy = jamesUtilService.createEmail(Session.getInstance(new Properties()), toList, ccList,
            bccList, email.getSubject(), content, attachments);
        jamesUtilService.appendMessage("Sent", copy);

        // The status update and the owner receiver run only after both mail-server calls have
        // succeeded.
        emailService.send(emailId);
        emailReceiverService.send4EmailOwner(email);
    }

    private static List<String> splitAddress(String addresses) {
        List<String> list = new ArrayList<>();
        if (StringUtils.isNotBlank(addresses)) {
            for (String address : addresses.split("[,;，；\\s]+")) {
                if (StringUtils.isNotBlank(address)) {
                    list.add(address.trim());
                }
            }
        }
        return list;
    }

    /**
     * 调用平台短信接口，发送短信
     *
     * @param email email
     * @param allPersonSet allPersonSet
     */
    private void sendSms(Email email, Set<Person> allPersonSet) {
        try {
            // Removes the current person from the caller's set, so the sender gets no message.
            // Then it sends only when the email's SMS flag is set. Any exception is printed and
            // swallowed, so an SMS failure never reaches the caller.
            allPersonSet.remove(Y9ThreadLocalHolder.getPerson());
            if (email.isSms()) {
                this.smsHttpManager.sendSmsHttpPersonSet(Y9ThreadLocalHolder.getTenantId(), Y9ThreadLocalHolder.getPerson().getId(), allPersonSet, email.getSmsContent(), "公务邮件");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPersonNames(String emailId, Integer folder) {
        // Drafts still have org-unit rows, so their names come from there with BCC entries left
        // out. Sent mail reads the current person's receiver records instead. Both branches join
        // with a full-width comma, for example two receivers give "A | Dept1，B | Dept2".
        if (folder != null && folder == EmailReceiver.Folder.DRAFT.getValue()) {
            List<String> orgUnitNameList = emailOrgUnitService.findOrgUnitNameByEmailIdAndTypeNot(emailId, EmailOrgUnit.Type.BCC.getValue());
            return String.join("，", orgUnitNameList);
        }

        List<String> nameList = new ArrayList<>();
        List<EmailReceiver> emailReceiverList = emailReceiverService.list(emailId, Y9ThreadLocalHolder.getPerson().getId());
        for (EmailReceiver emailReceiver : emailReceiverList) {
            nameList.add(emailReceiver.getPersonName() + " | " + emailReceiver.getBureauName());
        }
        return StringUtils.join(nameList, "，");
    }

    @Override
    public String getPersonNames(String emailId, EmailReceiver.Type type) {
        // Uses the same "name | bureau" form for the receivers of one type as returned by the
        // receiver service; with no receivers the result is an empty string.
        List<EmailReceiver> emailReceiverList = emailReceiverService.findByEmailIdAndTypeAndNotEmailPersonId(emailId, type);
        return emailReceiverList.stream().map(emailReceiver -> emailReceiver.getPersonName() + " | " + emailReceiver.getBureauName())
                .collect(Collectors.joining("，"));
    }

    @Override
    public String getFromPersonNames(Email email) {
        return email.getPersonName() + " | " + email.getBureauName();
    }

    /**
     * Each id goes through delete(String) inside this method's single transaction, so a failure
     * partway through rolls back the earlier deletions.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(List<String> idList) {
        for (String id : idList) {
            this.delete(id);
        }
    }

    /**
     * Receiver records and attachments are removed before the email itself, so no dependent rows
     * are left when the email row goes.
     */
    @Override
    public void delete(String id) {
        // 删除邮件收件箱对象
        emailReceiverService.deleteByEmailId(id);
        // 删除邮件附件
        emailAttachmentService.deleteByEmailId(id);
        // 删除邮件主体
        emailService.delete(id);
    }

    @Override
    public void recall(String emailId) {
        // 撤回邮件收件箱
        emailReceiverService.recall(emailId);
        // 撤回邮件主体
        emailService.recall(emailId);
    }

    @Override
    public void sync() {

    }
}
