/*
 * Records outgoing SMS messages with their recipients and serves paged listings of them as
 * display-ready maps. The three save overloads build an SmsDetail by stamping its id, times, delay
 * flag, sender and signature flag. The multi-recipient overload stores the detail first, then
 * saves one SmsDetailPerson per mobile that points back to it. The listing methods page SmsDetail
 * rows newest sendTime first and split them into sent (sendTime up to now) and pending (sendTime
 * from now on). For each page row they fetch its recipients and join their mobiles and names into
 * strings. The current person and tenant come from Y9LoginPersonHolder.
 */
package net.garvolor.service.impl;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import net.garvolor.entity.SmsDetail;
import net.garvolor.entity.SmsDetailPerson;
import net.garvolor.repository.SmsDetailPersonRepository;
import net.garvolor.repository.SmsDetailRepository;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.CommonSmsService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9Util;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs read-only by default; the methods that write override this with readOnly =
 * false.
 */
@Service(value = "smsDetailService")
@Transactional(readOnly = true)
public class SmsDetailServiceImpl implements SmsDetailService {

    /**
     * FastDateFormat is thread-safe, so this one shared instance formats sendTime to the second
     * for every list call.
     */
    private FastDateFormat sdf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private SmsDetailRepository smsDetailRepository;

    @Autowired
    private SmsDetailPersonRepository smsDetailPersonRepository;

    /**
     * Remote Motan reference, wired from the configured direct URL; here it is used only to fetch
     * the sender's name in the first save overload.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    PersonManager personManager;

    @Autowired
    private CommonSmsService commonSmsService;

    /**
     * Creates and stores a new detail for the given user in its own new transaction. A null
     * sendTime means send now, with delay false. Any given time, past or future, is stored as is
     * and marks the message as delayed.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public SmsDetail save(String userId, String smsContent, String systemName, Date sendTime) {
        // The name is looked up under the tenant held by Y9LoginPersonHolder, so the tenant must
        // be set before this runs; the multi-recipient save sets it first.
        String sender = personManager.getPerson(Y9LoginPersonHolder.getTenantId(), userId).getName();
        SmsDetail smsDetail = new SmsDetail();
        smsDetail.setId(Y9Guid.genGuid());
        smsDetail.setCreateTime(new Date());
        if (sendTime == null) {
            smsDetail.setSendTime(new Date());
            smsDetail.setDelay(false);
        } else {
            smsDetail.setSendTime(sendTime);
            smsDetail.setDelay(true);
        }
        smsDetail.setSenderId(userId);
        smsDetail.setSender(sender);
        smsDetail.setSource(systemName);
        // The signature flag is inferred from the content rather than requested: sender Li with
        // content ending "--Li" gives sign true.
        if (smsContent.contains("--" + sender)) {
            smsDetail.setSign(true);
        } else {
            smsDetail.setSign(false);
        }
        smsDetail.setSmsContent(smsContent);
        return smsDetailRepository.save(smsDetail);
    }

    /**
     * Saves a message composed by the logged-in person: a blank id creates a row, any other id
     * updates the stored one. Both paths reconcile the content with the sign flag.
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    public SmsDetail save(SmsDetail smsDetail) {
        String name = Y9LoginPersonHolder.getPerson().getName();
        // Signature text for the logged-in person; for example, the name Wang gives "--Wang".
        String signName = "--" + name;
        if (StringUtils.isBlank(smsDetail.getId())) {
            smsDetail.setId(Y9Guid.genGuid());
            if (smsDetail.getSendTime() == null) {
                smsDetail.setSendTime(new Date());
                smsDetail.setDelay(false);
            } else {
                smsDetail.setDelay(true);
            }
            // With sign true and content "Hi", the content becomes "Hi--Wang". With sign false,
            // every "--Wang" occurrence is removed. Content that already matches its flag is left
            // unchanged.
            if (smsDetail.isSign() && !smsDetail.getSmsContent().contains(signName)) {
                smsDetail.setSmsContent(smsDetail.getSmsContent() + signName);
            } else if (!smsDetail.isSign() && smsDetail.getSmsContent().contains(signName)) {
                smsDetail.setSmsContent(smsDetail.getSmsContent().replace(signName, ""));
            }
            smsDetail.setCreateTime(new Date());
            smsDetail.setSenderId(Y9LoginPersonHolder.getPersonId());
            smsDetail.setSender(Y9LoginPersonHolder.getPerson().getName());
            // Messages created here always get the fixed platform label as their source, unlike
            // the first overload, which takes the caller's systemName.
            smsDetail.setSource("短信平台");
            return smsDetailRepository.save(smsDetail);
        } else {
            // Update path: the stored row is loaded and receives the incoming fields through
            // Y9BeanUtil.copyProperties. The signature check then runs on the merged row, not on
            // the incoming object.
            SmsDetail oldSmsDetail = smsDetailRepository.findById(smsDetail.getId()).orElse(null);
            Y9BeanUtil.copyProperties(smsDetail, oldSmsDetail);
            if (oldSmsDetail.isSign() && !oldSmsDetail.getSmsContent().contains(signName)) {
                oldSmsDetail.setSmsContent(oldSmsDetail.getSmsContent() + signName);
            } else if (!oldSmsDetail.isSign() && oldSmsDetail.getSmsContent().contains(signName)) {
                oldSmsDetail.setSmsContent(oldSmsDetail.getSmsContent().replace(signName, ""));
            }
            return smsDetailRepository.save(oldSmsDetail);
        }
    }

    /**
     * Entry point for other systems: stores one detail for the sender, then one recipient row per
     * entry in mobiles. Each recipient row links to that detail and carries the same code.
     */
    @Override
    @Transactional(readOnly = false)
    public SmsDetail save(String tenantId, String userId, String mobiles, String smsContent, String systemName,
        int code, Date sendTime) {
        // Must run before the inner save, which reads the tenant from Y9LoginPersonHolder to look
        // up the sender.
        Y9LoginPersonHolder.setTenantId(tenantId);
        SmsDetail smsDetail = save(userId, smsContent, systemName, sendTime);
        for (String mobile : Y9Util.strToList(mobiles)) {
            // The recipient's id and name are resolved from the mobile number through
            // commonSmsService; the mobile itself is stored exactly as given.
            Person person = commonSmsService.getPerson(mobile);
            SmsDetailPerson smsDetailPerson = new SmsDetailPerson();
            smsDetailPerson.setId(Y9Guid.genGuid());
            smsDetailPerson.setCreateTime(new Date());
            smsDetailPerson.setSmsDetail(smsDetail);
            smsDetailPerson.setReceiverId(person.getId());
            smsDetailPerson.setReceiver(person.getName());
            smsDetailPerson.setMobile(mobile);
            // The same code goes on every recipient of this message, and getListBySuccess can
            // filter on it through sentTo.
            smsDetailPerson.setSmsCode(code);
            smsDetailPersonRepository.save(smsDetailPerson);
        }
        return smsDetail;
    }

    @Override
    public SmsDetail getById(String id) {
        // Returns null when no row has this id.
        SmsDetail smsDetail = smsDetailRepository.findById(id).orElse(null);
        return smsDetail;
    }

    /**
     * The SMS that have a receiver whose name holds the given part and, when a code is given, with that send code.
     */
    private static Predicate sentTo(Root<SmsDetail> root, CriteriaQuery<?> query, CriteriaBuilder cb,
        String receiver, Integer smsCode) {
        // Selects the detail ids referenced by matching recipient rows and keeps the parent rows
        // whose id is in that set. A message with several matching recipients still appears once,
        // because IN does not multiply rows.
        Subquery<String> subquery = query.subquery(String.class);
        Root<SmsDetailPerson> person = subquery.from(SmsDetailPerson.class);
        List<Predicate> personList = new ArrayList<>();
        if (StringUtils.isNotBlank(receiver)) {
            personList.add(cb.like(person.get("receiver"), "%" + receiver + "%"));
        }
        if (smsCode != null) {
            personList.add(cb.equal(person.get("smsCode"), smsCode));
        }
        // With no conditions, the subquery matches every recipient row and the predicate reduces
        // to "has at least one recipient". Both callers build it only when a receiver or code is
        // given.
        subquery.select(person.<SmsDetail>get("smsDetail").<String>get("id"))
            .where(personList.toArray(new Predicate[0]));
        return root.get("id").in(subquery);
    }

    /**
     * Lists sent messages, newest first, optionally narrowed by content substring, by receiver
     * name and by code. The returned map holds rows, currpage, totalpages and total. If anything
     * throws, including an invalid page or rows, the map is returned empty.
     */
    @Override
    public Map<String, Object> getListBySuccess(String content, String receiver, Integer smsCode, Integer page,
        Integer rows) {
        // 返回方法结果
        Map<String, Object> return_map = new HashMap<>();
        String personId = Y9LoginPersonHolder.getPersonId();
        List<Map<String, Object>> listMap = new ArrayList<>();;
        try {
            // Callers pass a 1-based page, which becomes Spring's 0-based index: page 1 with rows
            // 10 requests index 0, items 1–10.
            Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.DESC, "sendTime"));
            Specification<SmsDetail> spec = new Specification<SmsDetail>() {
                private static final long serialVersionUID = 1L;

                @Override
                public Predicate toPredicate(Root<SmsDetail> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                    List<Predicate> list = new ArrayList<>();
                    if (StringUtils.isNotBlank(content)) {
                        list.add(cb.like(root.get("smsContent"), "%" + content + "%"));
                    }
                    // The sender filter applies only when a person id is present; without one,
                    // messages from all senders qualify.
                    if (StringUtils.isNotBlank(personId)) {
                        list.add(cb.equal(root.get("senderId"), personId));
                    }
                    if (StringUtils.isNotBlank(receiver) || smsCode != null) {
                        list.add(sentTo(root, query, cb, receiver, smsCode));
                    }
                    // "Now" is taken when the query is built. A message timed at exactly that
                    // instant meets both this bound and the pending bound in getListByDelay.
                    list.add(cb.lessThanOrEqualTo(root.get("sendTime"), new Date()));
                    Predicate[] predicate = new Predicate[list.size()];
                    return cb.and(list.toArray(predicate));
                }
            };
            Page<SmsDetail> smsDetailPage = smsDetailRepository.findAll(spec, pageable);
            List<SmsDetail> smsDetailList = smsDetailPage.getContent();
            // Keeps a running row number across pages: page 3 with rows 10 starts at 20, so the
            // rows are numbered 21–30.
            int serialNumber = (page - 1) * rows;
            for (SmsDetail smsDetail : smsDetailList) {
                // Runs one recipient query per listed message. Mobiles and names are joined from
                // the same list in the same order, so the nth mobile belongs to the nth name.
                List<SmsDetailPerson> smsDetailPersonList =
                    smsDetailPersonRepository.findBySmsDetailId(smsDetail.getId());
                Map<String, Object> map = new HashMap<>();
                map.put("id", smsDetail.getId());
                // 收件人手机号码
                String mobileStr =
                    smsDetailPersonList.stream().map(SmsDetailPerson::getMobile).collect(Collectors.joining(","));
                map.put("mobile", mobileStr);
                // 本人ID
                map.put("senderId", smsDetail.getSenderId());
                // 本人姓名
                map.put("sender", smsDetail.getSender());
                // 收件人姓名
                String receiverStr =
                    smsDetailPersonList.stream().map(SmsDetailPerson::getReceiver).collect(Collectors.joining(","));
                map.put("receiver", receiverStr);
                // sendTime is sent to the client as formatted text, not as a Date.
                map.put("sendTime", sdf.format(smsDetail.getSendTime()));
                map.put("smsContent", smsDetail.getSmsContent());
                map.put("source", smsDetail.getSource());
                // Shows the stored delay flag as a label: planned sending when true, immediate
                // sending when false.
                map.put("delay", smsDetail.isDelay() ? "拟发" : "即时发送");
                map.put("serialNumber", serialNumber + 1);
                serialNumber++;
                listMap.add(map);
            }
            return_map.put("rows", listMap);
            return_map.put("currpage", page);
            return_map.put("totalpages", smsDetailPage.getTotalPages());
            return_map.put("total", smsDetailPage.getTotalElements());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * Lists pending messages (sendTime at or after now), newest first, always limited to the
     * logged-in person's own messages. A null delay includes both delayed and immediate messages.
     * The receiver is matched through sentTo without a code. The map shape and the empty result on
     * error are the same as in getListBySuccess.
     */
    @Override
    public Map<String, Object> getListByDelay(String content, String receiver, Boolean delay, Integer page,
        Integer rows) {
        // 返回方法结果
        Map<String, Object> return_map = new HashMap<>();
        List<Map<String, Object>> listMap = new ArrayList<>();;
        try {
            Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.DESC, "sendTime"));
            Specification<SmsDetail> spec = new Specification<SmsDetail>() {
                private static final long serialVersionUID = 1L;

                @Override
                public Predicate toPredicate(Root<SmsDetail> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                    List<Predicate> list = new ArrayList<>();
                    if (delay != null) {
                        list.add(cb.equal(root.get("delay"), delay));
                    }
                    if (StringUtils.isNotBlank(content)) {
                        list.add(cb.like(root.get("smsContent"), "%" + content + "%"));
                    }
                    // Unlike the sent list, the sender filter here is unconditional.
                    list.add(cb.equal(root.get("senderId"), Y9LoginPersonHolder.getPersonId()));
                    if (StringUtils.isNotBlank(receiver)) {
                        list.add(sentTo(root, query, cb, receiver, null));
                    }
                    // Keeps only messages whose send time has not yet passed when the query is
                    // built.
                    list.add(cb.greaterThanOrEqualTo(root.get("sendTime"), new Date()));
                    Predicate[] predicate = new Predicate[list.size()];
                    return cb.and(list.toArray(predicate));
                }
            };
            Page<SmsDetail> smsDetailPage = smsDetailRepository.findAll(spec, pageable);
            List<SmsDetail> smsDetailList = smsDetailPage.getContent();
            int serialNumber = (page - 1) * rows;
            for (SmsDetail smsDetail : smsDetailList) {
                List<SmsDetailPerson> smsDetailPersonList =
                    smsDetailPersonRepository.findBySmsDetailId(smsDetail.getId());
                Map<String, Object> map = new HashMap<>();
                map.put("id", smsDetail.getId());
                // 收件人手机号码
                String mobileStr =
                    smsDetailPersonList.stream().map(SmsDetailPerson::getMobile).collect(Collectors.joining(","));
                map.put("mobile", mobileStr);
                // 本人ID
                map.put("senderId", smsDetail.getSenderId());
                // 本人姓名
                map.put("sender", smsDetail.getSender());
                // 收件人姓名
                String receiverStr =
                    smsDetailPersonList.stream().map(SmsDetailPerson::getReceiver).collect(Collectors.joining(","));
                map.put("receiver", receiverStr);
                map.put("sendTime", sdf.format(smsDetail.getSendTime()));
                map.put("smsContent", smsDetail.getSmsContent());
                map.put("source", smsDetail.getSource());
                map.put("delay", smsDetail.isDelay() ? "拟发" : "即时发送");
                map.put("serialNumber", serialNumber + 1);
                serialNumber++;
                listMap.add(map);
            }
            return_map.put("rows", listMap);
            return_map.put("currpage", page);
            return_map.put("totalpages", smsDetailPage.getTotalPages());
            return_map.put("total", smsDetailPage.getTotalElements());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * Pages every message from every sender, sent or pending, newest sendTime first, without
     * loading recipients. Mobile and receiver are therefore always empty strings, which keeps the
     * map keys the same as in the other lists.
     */
    @Override
    public Map<String, Object> getAllList(Integer page, Integer rows) {
        // 返回方法结果
        Map<String, Object> return_map = new HashMap<>();
        List<Map<String, Object>> listMap = new ArrayList<>();
        try {
            Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.DESC, "sendTime"));
            // No specification is applied, so there is no sender or time filter.
            Page<SmsDetail> smsDetailPage = smsDetailRepository.findAll(pageable);
            List<SmsDetail> smsDetailList = smsDetailPage.getContent();
            int serialNumber = (page - 1) * rows;
            for (SmsDetail smsDetail : smsDetailList) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", smsDetail.getId());
                // 收件人手机号码
                map.put("mobile", "");
                // 本人ID
                map.put("senderId", smsDetail.getSenderId());
                // 本人姓名
                map.put("sender", smsDetail.getSender());
                // 收件人姓名
                map.put("receiver", "");
                map.put("sendTime", sdf.format(smsDetail.getSendTime()));
                map.put("smsContent", smsDetail.getSmsContent());
                map.put("source", smsDetail.getSource());
                map.put("delay", smsDetail.isDelay() ? "拟发" : "即时发送");
                map.put("serialNumber", serialNumber + 1);
                serialNumber++;
                listMap.add(map);
            }
            return_map.put("rows", listMap);
            return_map.put("currpage", page);
            return_map.put("totalpages", smsDetailPage.getTotalPages());
            return_map.put("total", smsDetailPage.getTotalElements());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return return_map;
    }

    /**
     * Removes the detail row by id; this method itself deletes no recipient rows.
     */
    @Override
    @Transactional(readOnly = false)
    public void delete(String id) {
        smsDetailRepository.deleteById(id);
    }
}
