/*
 * Stores Email bodies. saveOrUpdate either creates a new email, filling in id, type, creation time
 * and sender details, or merges changes into the stored one. Both paths derive plain text from
 * rich text when the text is blank. send and recall set or clear sendTime, and delete removes the
 * row when present. Sender, department and bureau come from the person on the current thread and
 * the platform's person manager.
 */
package net.garvolor.service.impl;

import java.util.Date;

import net.garvolor.entity.Email;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.repository.EmailRepository;
import net.garvolor.service.EmailService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 邮件主体的保存、发送、撤回与删除
 */
@Service
public class EmailServiceImpl implements EmailService {

    @Autowired
    private EmailRepository emailRepository;

    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    @Override
    public Email findOne(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return emailRepository.findById(id).orElse(null);
    }

    @Override
    public Email saveOrUpdate(Email email) {
        // A blank or unknown id takes the create path, and a non-blank unknown id is kept as
        // given.
        Email saved = findOne(email.getId());
        if (saved == null) {
            if (StringUtils.isBlank(email.getId())) {
                email.setId(Y9Guid.genGuid());
            }
            if (email.getType() == null) {
                email.setType(Email.Type.NORMAL.getValue());
            }
            email.setCreateTime(new Date());
            // sendTime is cleared on creation, so a new email stays unsent until send is called.
            email.setSendTime(null);
            fillSender(email);
            fillText(email);
            return emailRepository.save(email);
        }
        // Sender and creation time are captured before the copy and restored after it, so an
        // update cannot change who created the email or when.
        String personId = saved.getPersonId();
        Date createTime = saved.getCreateTime();
        Y9BeanUtil.copyProperties(email, saved);
        saved.setPersonId(personId);
        saved.setCreateTime(createTime);
        // Sender details are filled in only when the stored email never had a sender.
        if (StringUtils.isBlank(saved.getPersonId())) {
            fillSender(saved);
        }
        fillText(saved);
        return emailRepository.save(saved);
    }

    @Override
    public Email send(String id) {
        // Unlike recall, a missing email is an error here.
        Email email = emailRepository.findById(id).orElseThrow(() -> new IllegalArgumentException("邮件不存在：" + id));
        email.setSendTime(new Date());
        return emailRepository.save(email);
    }

    @Override
    public void delete(String id) {
        if (emailRepository.existsById(id)) {
            emailRepository.deleteById(id);
        }
    }

    @Override
    public void recall(String id) {
        Email email = findOne(id);
        if (email != null) {
            email.setSendTime(null);
            emailRepository.save(email);
        }
    }

    /**
     * 发件人取当前人员，并记下其所在部门与委办局
     */
    private void fillSender(Email email) {
        Person person = Y9ThreadLocalHolder.getPerson();
        // With no person on the thread, the sender fields are left as they were.
        if (person == null) {
            return;
        }
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        email.setPersonId(person.getId());
        email.setPersonName(person.getName());
        OrgUnit parent = y9PlatformMotanReferer.getPersonManager().getParent(tenantId, person.getId());
        if (parent != null) {
            email.setDepartmentId(parent.getId());
            email.setDepartmentName(parent.getName());
        }
        OrgUnit bureau = y9PlatformMotanReferer.getPersonManager().getBureau(tenantId, person.getId());
        if (bureau != null) {
            email.setBureauId(bureau.getId());
            email.setBureauName(bureau.getName());
        }
    }

    /**
     * 纯文本正文为空时由富文本去掉标签得到
     */
    private void fillText(Email email) {
        if (StringUtils.isBlank(email.getText()) && StringUtils.isNotBlank(email.getRichText())) {
            // Tags and &nbsp; become spaces, then runs of whitespace collapse and the ends are
            // trimmed. For example, <p>Hi&nbsp;there</p> gives "Hi there".
            email.setText(email.getRichText().replaceAll("<[^>]*>", " ").replaceAll("&nbsp;", " ")
                .replaceAll("\\s+", " ").trim());
        }
    }
}
