/*
 * Keeps one row per person per email, holding its folder, type, read state, read time and opinion.
 * It publishes EmailEvent when rows are sent, read or deleted, except for rows owned by the
 * email's sender. Rows are found either by row id or by person plus email id. Both forms feed the
 * private helpers moveToDeleted, deleteForever, read and move, which do nothing for a missing row.
 * The sender's own row is created as a draft by saveOrUpdate4EmailOwner and moved to sent by
 * send4EmailOwner, and saveOrUpdate adds received rows for recipients. deleteForever also removes
 * an email's attachments and body once its last row is gone.
 */
package net.garvolor.service.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import net.garvolor.controller.dto.EmailReceiverDTO;
import net.garvolor.entity.Email;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.event.EmailEvent;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.repository.EmailAttachmentRepository;
import net.garvolor.repository.EmailReceiverRepository;
import net.garvolor.repository.EmailRepository;
import net.garvolor.repository.spec.EmailReceiverSpecification;
import net.garvolor.service.EmailReceiverService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.util.ModelUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/**
 * 邮件收发件人：所在文件夹、阅读状态与意见；发送与阅读时发布 EmailEvent
 */
@Service
public class EmailReceiverServiceImpl implements EmailReceiverService {

    @Autowired
    private EmailReceiverRepository emailReceiverRepository;

    @Autowired
    private EmailRepository emailRepository;

    @Autowired
    private EmailAttachmentRepository emailAttachmentRepository;

    @Autowired
    private Y9FileStoreService y9FileStoreService;

    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    /**
     * Paging here is 1-based and clamped, so page 0 and page 1 both give the first page, and a
     * size below 1 becomes 1. Results come newest createTime first. For example, page 3 with size
     * 20 asks for page index 2.
     */
    private static Pageable pageable(int page, int size) {
        return PageRequest.of(Math.max(page, 1) - 1, Math.max(size, 1), Sort.by(Sort.Direction.DESC, "createTime"));
    }

    @Override
    public Page<EmailReceiver> list(int page, int size, Integer folder, String personId, String keyword) {
        return emailReceiverRepository.findAll(new EmailReceiverSpecification(folder, personId, keyword),
            pageable(page, size));
    }

    @Override
    public Page<EmailReceiver> list(int page, int size, String emailId, String personId, boolean emailOwner,
        boolean separated) {
        // Clamped the same way as the shared helper, but with no sort order.
        Pageable pageable = PageRequest.of(Math.max(page, 1) - 1, Math.max(size, 1));
        // emailOwner is checked before separated, so it wins when both are true; the repository
        // queries chosen below define what each view contains.
        if (emailOwner) {
            return emailReceiverRepository.findByEmailIdAndPersonIdNotEmailPersonId(emailId, pageable);
        }
        if (separated) {
            EmailReceiver own = emailReceiverRepository.findByEmailIdAndPersonId(emailId, personId);
            // When the caller has no row on this email, the TO type value is used as the filter.
            return emailReceiverRepository.findByEmailIdAndPersonIdAndType(emailId, personId,
                own == null ? EmailReceiver.Type.TO.getValue() : own.getType(), pageable);
        }
        return emailReceiverRepository.findByEmailIdAndPersonIsBCC(emailId, personId, pageable);
    }

    @Override
    public Page<EmailReceiver> list(int page, int size, Integer folder, String personId, String subject,
        String sendOrgUnitName, String receiveOrgUnitName) {
        Specification<EmailReceiver> spec = new EmailReceiverSpecification(folder, personId, subject);
        // Matches the email's personName or bureauName as a substring of the trimmed input; blank
        // input adds no condition.
        if (StringUtils.isNotBlank(sendOrgUnitName)) {
            String like = "%" + sendOrgUnitName.trim() + "%";
            spec = spec.and((root, query, cb) -> cb.or(cb.like(root.get("email").get("personName"), like),
                cb.like(root.get("email").get("bureauName"), like)));
        }
        if (StringUtils.isNotBlank(receiveOrgUnitName)) {
            String like = "%" + receiveOrgUnitName.trim() + "%";
            // Tests the email's other rows, not the current one: it keeps rows whose email has a
            // row with a matching personName or bureauName, where that row's personId differs from
            // the email's personId.
            spec = spec.and((root, query, cb) -> {
                Subquery<String> subquery = query.subquery(String.class);
                Root<EmailReceiver> other = subquery.from(EmailReceiver.class);
                subquery.select(other.get("email").get("id"));
                Predicate notOwner = cb.notEqual(other.get("personId"), other.get("email").get("personId"));
                subquery.where(notOwner,
                    cb.or(cb.like(other.get("personName"), like), cb.like(other.get("bureauName"), like)));
                return root.get("email").get("id").in(subquery);
            });
        }
        return emailReceiverRepository.findAll(spec, pageable(page, size));
    }

    @Override
    public List<EmailReceiver> list(String emailId, String personId) {
        // Unpaged, so the whole result comes back as one list.
        return emailReceiverRepository.findByEmailIdAndPersonIsBCC(emailId, personId, Pageable.unpaged()).getContent();
    }

    @Override
    public List<EmailReceiver> findByEmailIdAndType(String emailId, EmailReceiver.Type type) {
        return emailReceiverRepository.findByEmailIdAndType(emailId, type.getValue());
    }

    @Override
    public List<EmailReceiver> findByEmailIdAndTypeAndNotEmailPersonId(String emailId, EmailReceiver.Type type) {
        return emailReceiverRepository.findByEmailIdAndTypeAndPersonIdNotEmailPersonId(emailId, type.getValue());
    }

    @Override
    public EmailReceiver findOne(String id) {
        // A blank id returns null without reaching findById.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        return emailReceiverRepository.findById(id).orElse(null);
    }

    @Override
    public EmailReceiver findOne(String personId, String emailId) {
        return emailReceiverRepository.findByEmailIdAndPersonId(emailId, personId);
    }

    @Override
    public void toDeleteFolder(List<String> ids) {
        // These ids are row ids; unknown ones are skipped by moveToDeleted.
        for (String id : ids) {
            moveToDeleted(findOne(id));
        }
    }

    @Override
    public void toDeleteFolder(String personId, List<String> ids) {
        // Here the ids are email ids, each resolved to the given person's row.
        for (String emailId : ids) {
            moveToDeleted(findOne(personId, emailId));
        }
    }

    private void moveToDeleted(EmailReceiver emailReceiver) {
        if (emailReceiver == null) {
            return;
        }
        // Only the folder changes; the row and the email stay. A DELETE event is published
        // whatever the read state.
        emailReceiver.setFolder(EmailReceiver.Folder.DELETED.getValue());
        emailReceiverRepository.save(emailReceiver);
        publish(emailReceiver, null, EmailEvent.Type.DELETE);
    }

    @Override
    public void toDeleteForeverFolder(List<String> ids) {
        for (String id : ids) {
            deleteForever(findOne(id));
        }
    }

    @Override
    public void toDeleteForeverFolder(String personId, List<String> ids) {
        for (String emailId : ids) {
            deleteForever(findOne(personId, emailId));
        }
    }

    /**
     * 删除本人的收发件记录；一封邮件已无人持有时，连同其附件与主体一并删除
     */
    private void deleteForever(EmailReceiver emailReceiver) {
        if (emailReceiver == null) {
            return;
        }
        // The email id is read before the row is deleted because it drives the check for remaining
        // rows below.
        String emailId = emailReceiver.getEmail().getId();
        // Only unread rows announce DELETE; a read row is removed without an event.
        if (!emailReceiver.isRead()) {
            publish(emailReceiver, null, EmailEvent.Type.DELETE);
        }
        emailReceiverRepository.delete(emailReceiver);
        // Any other person's row keeps the email alive. Attachments and the body go only when no
        // row at all remains.
        if (emailReceiverRepository.findByEmailId(emailId).isEmpty()) {
            emailAttachmentRepository.findByEmailId(emailId).forEach(emailAttachment -> {
                // A file store failure is printed and the attachment row is still deleted, so the
                // loop carries on to the remaining attachments.
                try {
                    y9FileStoreService.deletFile(emailAttachment.getY9FileStoreId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emailAttachmentRepository.delete(emailAttachment);
            });
            // existsById keeps deleteById from running on an email that is already gone.
            if (emailRepository.existsById(emailId)) {
                emailRepository.deleteById(emailId);
            }
        }
    }

    @Override
    public EmailReceiver findNewestOne(String personId, Integer folder) {
        return emailReceiverRepository.findTopByPersonIdAndFolderOrderByCreateTimeDesc(personId, folder);
    }

    @Override
    public Map<String, Object> getTodoCount(String personId, String deptId) {
        // receivedTodoCount counts only unread RECEIVED rows; the other four keys count every row
        // in their folder, read or not.
        Map<String, Object> map = new HashMap<>();
        map.put("receivedTodoCount", getTodoCount(personId, EmailReceiver.Folder.RECEIVED.getValue()));
        map.put("receivedCount", emailReceiverRepository.countByPersonIdAndFolder(personId,
            EmailReceiver.Folder.RECEIVED.getValue()));
        map.put("sentCount",
            emailReceiverRepository.countByPersonIdAndFolder(personId, EmailReceiver.Folder.SENT.getValue()));
        map.put("draftCount",
            emailReceiverRepository.countByPersonIdAndFolder(personId, EmailReceiver.Folder.DRAFT.getValue()));
        map.put("deletedCount",
            emailReceiverRepository.countByPersonIdAndFolder(personId, EmailReceiver.Folder.DELETED.getValue()));
        return map;
    }

    @Override
    public void deleteByEmailId(String emailId) {
        // Removes every row of the email without publishing any events.
        emailReceiverRepository.deleteAll(emailReceiverRepository.findByEmailId(emailId));
    }

    @Override
    public void deleteByIdList(List<String> ids) {
        // Unlike deleteForever, this leaves the email and its attachments in place whatever rows
        // remain.
        for (String id : ids) {
            EmailReceiver emailReceiver = findOne(id);
            if (emailReceiver != null) {
                if (!emailReceiver.isRead()) {
                    publish(emailReceiver, null, EmailEvent.Type.DELETE);
                }
                emailReceiverRepository.delete(emailReceiver);
            }
        }
    }

    @Override
    public void delete(String[] ids) {
        deleteByIdList(Arrays.asList(ids));
    }

    @Override
    public void saveOpinion(String emailReceiverId, String opinion) {
        // A missing row is an error here, unlike the read, move and delete paths, which ignore it.
        EmailReceiver emailReceiver = emailReceiverRepository.findById(emailReceiverId)
            .orElseThrow(() -> new IllegalArgumentException("收件记录不存在：" + emailReceiverId));
        emailReceiver.setOpinion(opinion);
        emailReceiverRepository.save(emailReceiver);
    }

    @Override
    public void saveOpinion(String personId, String emailId, String opinion) {
        EmailReceiver emailReceiver = findOne(personId, emailId);
        if (emailReceiver == null) {
            throw new IllegalArgumentException("收件记录不存在：" + emailId);
        }
        emailReceiver.setOpinion(opinion);
        emailReceiverRepository.save(emailReceiver);
    }

    @Override
    public void readAll(List<String> ids) {
        for (String id : ids) {
            read(findOne(id));
        }
    }

    @Override
    public void readAll(String owner, List<String> ids) {
        // owner plus email id locate the row; a missing row is skipped by read.
        for (String emailId : ids) {
            read(findOne(owner, emailId));
        }
    }

    @Override
    public void readOne(String owner, String emailId) {
        read(findOne(owner, emailId));
    }

    @Override
    public EmailReceiver readOne(String id) {
        // Returns the row after marking it read, or null when the id is blank or unknown.
        return read(findOne(id));
    }

    /**
     * 设为已读；由未读变为已读时发布 READ 事件
     */
    private EmailReceiver read(EmailReceiver emailReceiver) {
        // An already-read row keeps its first readTime and publishes nothing, so repeated reads
        // change nothing.
        if (emailReceiver != null && !emailReceiver.isRead()) {
            emailReceiver.setRead(true);
            emailReceiver.setReadTime(new Date());
            // The saved instance is the one published and returned.
            emailReceiver = emailReceiverRepository.save(emailReceiver);
            publish(emailReceiver, null, EmailEvent.Type.READ);
        }
        return emailReceiver;
    }

    @Override
    public int getTodoCount(String personId, Integer folder) {
        return emailReceiverRepository.countByPersonIdAndFolderAndRead(personId, folder, false);
    }

    @Override
    public void saveOrUpdate(Set<Person> personSet, Integer type, Email email) {
        // The tenant is read once and used for every org lookup in the loop.
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        for (Person person : personSet) {
            // Null persons and persons without an id are skipped silently.
            if (person == null || StringUtils.isBlank(person.getId())) {
                continue;
            }
            // 一人一封邮件只有一行：已在收件人中（或是发件人自己）时不再添加
            if (emailReceiverRepository.findByEmailIdAndPersonId(email.getId(), person.getId()) != null) {
                continue;
            }
            // New rows get a fresh guid, the given type, the RECEIVED folder and unread state. The
            // Person is passed along with the SEND event.
            EmailReceiver emailReceiver = new EmailReceiver(person.getId(), person.getName());
            emailReceiver.setId(Y9Guid.genGuid());
            emailReceiver.setEmail(email);
            fillOrgUnits(emailReceiver, tenantId);
            emailReceiver.setType(type);
            emailReceiver.setFolder(EmailReceiver.Folder.RECEIVED.getValue());
            emailReceiver.setRead(false);
            emailReceiver.setCreateTime(new Date());
            emailReceiver = emailReceiverRepository.save(emailReceiver);
            publish(emailReceiver, person, EmailEvent.Type.SEND);
        }
    }

    /**
     * The department comes from the person's parent unit and the bureau from getBureau; either is
     * left unset when the platform returns null.
     */
    private void fillOrgUnits(EmailReceiver emailReceiver, String tenantId) {
        OrgUnit parent = y9PlatformMotanReferer.getPersonManager().getParent(tenantId, emailReceiver.getPersonId());
        if (parent != null) {
            emailReceiver.setDepartmentId(parent.getId());
            emailReceiver.setDepartmentName(parent.getName());
        }
        OrgUnit bureau = y9PlatformMotanReferer.getPersonManager().getBureau(tenantId, emailReceiver.getPersonId());
        if (bureau != null) {
            emailReceiver.setBureauId(bureau.getId());
            emailReceiver.setBureauName(bureau.getName());
        }
    }

    @Override
    public void saveOrUpdate4EmailOwner(Email email) {
        // An existing owner row is reused: it keeps its folder, read flag and org fields, and only
        // createTime is refreshed.
        EmailReceiver emailReceiver = emailReceiverRepository.findByEmailIdAndPersonId(email.getId(), email.getPersonId());
        if (emailReceiver == null) {
            emailReceiver = new EmailReceiver(email.getPersonId(), email.getPersonName());
            emailReceiver.setId(Y9Guid.genGuid());
            emailReceiver.setEmail(email);
            emailReceiver.setDepartmentId(email.getDepartmentId());
            emailReceiver.setDepartmentName(email.getDepartmentName());
            emailReceiver.setBureauId(email.getBureauId());
            emailReceiver.setBureauName(email.getBureauName());
            emailReceiver.setType(EmailReceiver.Type.TO.getValue());
            // A new owner row starts as a DRAFT of type TO, already read with a read time, so it
            // never counts as unread.
            emailReceiver.setFolder(EmailReceiver.Folder.DRAFT.getValue());
            emailReceiver.setRead(true);
            emailReceiver.setReadTime(new Date());
        }
        emailReceiver.setCreateTime(new Date());
        emailReceiverRepository.save(emailReceiver);
    }

    @Override
    public void send4EmailOwner(Email email) {
        saveOrUpdate4EmailOwner(email);
        // Fetched again because the call above returns nothing. It cannot be null, since that call
        // just ensured the row exists.
        EmailReceiver emailReceiver = emailReceiverRepository.findByEmailIdAndPersonId(email.getId(), email.getPersonId());
        // Moving the row to SENT with a fresh createTime puts it at the top of lists sorted by
        // createTime descending.
        emailReceiver.setFolder(EmailReceiver.Folder.SENT.getValue());
        emailReceiver.setRead(true);
        emailReceiver.setCreateTime(new Date());
        emailReceiverRepository.save(emailReceiver);
    }

    @Override
    public void moveTo(List<String> ids, Integer folder) {
        for (String id : ids) {
            move(findOne(id), folder);
        }
    }

    @Override
    public void moveTo(String owner, List<String> ids, Integer folder) {
        for (String emailId : ids) {
            move(findOne(owner, emailId), folder);
        }
    }

    private void move(EmailReceiver emailReceiver, Integer folder) {
        // A null folder leaves the row unchanged, and no event is published for moves.
        if (emailReceiver != null && folder != null) {
            emailReceiver.setFolder(folder);
            emailReceiverRepository.save(emailReceiver);
        }
    }

    @Override
    public void recall(String emailId) {
        // Unknown email ids are ignored.
        Email email = emailRepository.findById(emailId).orElse(null);
        if (email == null) {
            return;
        }
        for (EmailReceiver emailReceiver : emailReceiverRepository.findByEmailId(emailId)) {
            // The sender's row goes back to DRAFT. Every other row is deleted, and unread ones
            // first announce DELETE. The Email row and its attachments are kept.
            if (emailReceiver.getPersonId().equals(email.getPersonId())) {
                emailReceiver.setFolder(EmailReceiver.Folder.DRAFT.getValue());
                emailReceiverRepository.save(emailReceiver);
            } else {
                if (!emailReceiver.isRead()) {
                    publish(emailReceiver, null, EmailEvent.Type.DELETE);
                }
                emailReceiverRepository.delete(emailReceiver);
            }
        }
    }

    @Override
    public Map<String, Object> searchList(int page, int size, String subject, String text, String toPersonName,
        Integer folder, String startTime, String endTime) {
        // Searches only the current thread person's rows.
        String personId = Y9ThreadLocalHolder.getPerson().getId();
        List<Object> folderList = new ArrayList<>();
        // With no folder given, all Folder values are searched.
        if (folder != null) {
            folderList.add(folder);
        } else {
            for (EmailReceiver.Folder f : EmailReceiver.Folder.values()) {
                folderList.add(f.getValue());
            }
        }
        // A missing or unparsable bound falls back to the epoch or to a far-future instant, which
        // leaves that side of the range open.
        Date start = parse(startTime, new Date(0L));
        Date end = parse(endTime, new Date(Long.MAX_VALUE / 2));
        // A null subject becomes "%%", which matches every subject.
        String subjectLike = "%" + StringUtils.defaultString(subject) + "%";
        // Body text is not queried in the database. When text is given, every row matching the
        // other filters is fetched in one page and filtered in memory below.
        Pageable pageable = StringUtils.isBlank(text) ? pageable(page, size)
            : PageRequest.of(0, Integer.MAX_VALUE, Sort.by(Sort.Direction.DESC, "createTime"));
        Page<EmailReceiver> emailReceiverPage;
        if (StringUtils.isNotBlank(toPersonName)) {
            // The person name is matched as a substring; no trimming is applied here.
            emailReceiverPage = emailReceiverRepository.findAllByUserName(folderList, personId, start, end,
                "%" + toPersonName + "%", subjectLike, pageable);
        } else {
            emailReceiverPage =
                emailReceiverRepository.findAll(folderList, personId, start, end, subjectLike, pageable);
        }
        List<EmailReceiver> content = new ArrayList<>();
        // An email with null text is dropped whenever a text filter is present.
        for (EmailReceiver emailReceiver : emailReceiverPage.getContent()) {
            String emailText = emailReceiver.getEmail().getText();
            if (StringUtils.isBlank(text) || (emailText != null && emailText.contains(text))) {
                content.add(emailReceiver);
            }
        }
        long count = emailReceiverPage.getTotalElements();
        // With text present, the count and paging are recomputed on the filtered list. For
        // example, with 25 matches and size 10, page 2 gives from 10, to 20 and count 25, while
        // page 4 gives from 25, to 25, an empty page.
        if (StringUtils.isNotBlank(text)) {
            count = content.size();
            // The long arithmetic keeps (page − 1) × size from overflowing int before it is
            // clamped to the list size.
            int from = (int)Math.min((long)(Math.max(page, 1) - 1) * Math.max(size, 1), content.size());
            int to = (int)Math.min(from + (long)Math.max(size, 1), content.size());
            content = content.subList(from, to);
        }
        List<EmailReceiverDTO> list = ModelUtil.emailReceiverToEmailReceiverDTO(content);
        Map<String, Object> map = new HashMap<>();
        map.put("count", count);
        map.put("list", list);
        return map;
    }

    private static Date parse(String time, Date defaultDate) {
        // Strings longer than ten characters are read as date and time, shorter ones as a date
        // only. A parse failure returns the default instead of throwing.
        if (StringUtils.isBlank(time)) {
            return defaultDate;
        }
        try {
            return new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(time);
        } catch (ParseException e) {
            return defaultDate;
        }
    }

    /**
     * A row with no email still publishes; only a row whose personId equals the email's personId
     * is skipped.
     */
    private void publish(EmailReceiver emailReceiver, Person person, EmailEvent.Type type) {
        Email email = emailReceiver.getEmail();
        // 邮件拥有者自己的记录不产生待办
        if (email != null && emailReceiver.getPersonId().equals(email.getPersonId())) {
            return;
        }
        // The event carries the current thread's tenant id, the row, the optional Person and the
        // type, and is dispatched through Y9Context.
        Y9Context.publishEvent(
            new EmailEvent(this, Y9ThreadLocalHolder.getTenantId(), emailReceiver, person, type));
    }
}
