/*
 * Stores one receiver row per short message and person, and lists the messages the logged-in
 * person has received. Each row links back to its SmsDetail, which holds the sender, content, send
 * time and delay flag. When receivers are added or removed for a delayed detail whose send time is
 * still ahead, the detail is passed to TimedSmsService.timedSend, after the rows are written or
 * deleted. The receiver listing joins the detail, shows only messages whose send time has passed,
 * and returns a map built for a paged table.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;

import net.garvolor.controller.dto.SmsResponse;
import net.garvolor.entity.SmsDetail;
import net.garvolor.entity.SmsDetailPerson;
import net.garvolor.model.Person;
import net.garvolor.repository.SmsDetailPersonRepository;
import net.garvolor.service.SmsDetailPersonService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.service.TimedSmsService;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

/** Receivers of short messages: one row per receiver with the gateway's answer. */
@Service("smsDetailPersonService")
public class SmsDetailPersonServiceImpl implements SmsDetailPersonService {

    /**
     * FastDateFormat is thread-safe, so one shared instance formats every send time.
     */
    private static final FastDateFormat SDF = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    @Autowired
    private SmsDetailPersonRepository smsDetailPersonRepository;

    @Autowired
    private TimedSmsService timedSmsService;

    @Override
    public SmsDetailPerson save(SmsDetail smsDetail, Person person, SmsResponse smsResponse) {
        SmsDetailPerson smsDetailPerson = new SmsDetailPerson();
        smsDetailPerson.setId(Y9Guid.genGuid());
        smsDetailPerson.setCreateTime(new Date());
        smsDetailPerson.setSmsDetail(smsDetail);
        smsDetailPerson.setReceiverId(person.getId());
        // The receiver falls back to the mobile number when the person has no name.
        smsDetailPerson.setReceiver(StringUtils.isNotBlank(person.getName()) ? person.getName() : person.getMobile());
        smsDetailPerson.setMobile(person.getMobile());
        // A null response leaves smsId and smsCode unset. The bulk save passes a new SmsResponse
        // instead.
        if (smsResponse != null) {
            smsDetailPerson.setSmsId(smsResponse.getSmsId());
            smsDetailPerson.setSmsCode(smsResponse.getCode());
        }
        return smsDetailPersonRepository.save(smsDetailPerson);
    }

    @Override
    public void save(SmsDetail smsDetail, Set<Person> personSet) {
        for (Person person : personSet) {
            // Each person gets a separate row with its own GUID.
            save(smsDetail, person, new SmsResponse());
        }
        // timedSend is called after all rows exist, and only for a delayed detail whose send time
        // is still ahead. A past or missing time skips the call.
        if (smsDetail.isDelay() && smsDetail.getSendTime() != null && smsDetail.getSendTime().after(new Date())) {
            timedSmsService.timedSend(smsDetail);
        }
    }

    @Override
    public void delete(List<String> idList) {
        // Keyed by detail id, so a detail shared by several deleted rows goes to timedSend once,
        // in the order it was first met.
        Map<String, SmsDetail> delayed = new LinkedHashMap<>();
        for (String id : idList) {
            SmsDetailPerson smsDetailPerson = smsDetailPersonRepository.findById(id).orElse(null);
            // Ids with no row are skipped.
            if (smsDetailPerson == null) {
                continue;
            }
            // The detail is read before the row is deleted, because the row is the only link to it
            // here.
            SmsDetail smsDetail = smsDetailPerson.getSmsDetail();
            smsDetailPersonRepository.delete(smsDetailPerson);
            if (smsDetail.isDelay() && smsDetail.getSendTime() != null && smsDetail.getSendTime().after(new Date())) {
                delayed.put(smsDetail.getId(), smsDetail);
            }
        }
        // Runs after the whole loop, so timedSend sees each detail with all the requested
        // receivers already removed.
        for (SmsDetail smsDetail : delayed.values()) {
            timedSmsService.timedSend(smsDetail);
        }
    }

    @Override
    public void deleteBySmsDetailId(String smsDetailId) {
        // Loads the detail's rows and passes them to deleteAll.
        smsDetailPersonRepository.deleteAll(smsDetailPersonRepository.findBySmsDetailId(smsDetailId));
    }

    @Override
    public SmsDetailPerson findById(String id) {
        return smsDetailPersonRepository.findById(id).orElse(null);
    }

    @Override
    public List<SmsDetailPerson> findBySmsDetailId(String smsDetailId) {
        return smsDetailPersonRepository.findBySmsDetailId(smsDetailId);
    }

    @Override
    public Map<String, Object> getListByReceiver(String content, Integer page, Integer rows) {
        String personId = Y9LoginPersonHolder.getPersonId();
        // A null page or one below 1 becomes 1; null or non-positive rows becomes 10.
        int pageNo = page == null || page < 1 ? 1 : page;
        int size = rows == null || rows < 1 ? 10 : rows;
        Specification<SmsDetailPerson> spec = (root, query, cb) -> {
            Join<SmsDetailPerson, SmsDetail> smsDetail = root.join("smsDetail");
            List<Predicate> list = new ArrayList<>();
            // Keeps only rows addressed to the logged-in person.
            list.add(cb.equal(root.get("receiverId"), personId));
            if (StringUtils.isNotBlank(content)) {
                // The content filter matches the text anywhere in the message.
                list.add(cb.like(smsDetail.get("smsContent"), "%" + content + "%"));
            }
            // A send time at or before now hides scheduled messages until their time comes.
            list.add(cb.lessThanOrEqualTo(smsDetail.get("sendTime"), new Date()));
            return cb.and(list.toArray(new Predicate[0]));
        };
        // Sorted newest first by the joined detail's send time.
        Page<SmsDetailPerson> personPage = smsDetailPersonRepository.findAll(spec,
            PageRequest.of(pageNo - 1, size, Sort.by(Sort.Direction.DESC, "smsDetail.sendTime")));
        List<Map<String, Object>> listMap = new ArrayList<>();
        // Serial numbers continue from page to page. Example: page 3 with 10 rows numbers its
        // items 21 to 30.
        int serialNumber = (pageNo - 1) * size;
        for (SmsDetailPerson smsDetailPerson : personPage.getContent()) {
            SmsDetail smsDetail = smsDetailPerson.getSmsDetail();
            Map<String, Object> map = new HashMap<>(16);
            map.put("id", smsDetailPerson.getId());
            map.put("smsDetailId", smsDetail.getId());
            map.put("senderId", smsDetail.getSenderId());
            map.put("sender", smsDetail.getSender());
            map.put("receiver", smsDetailPerson.getReceiver());
            map.put("mobile", smsDetailPerson.getMobile());
            // The send time is non-null for every row here, because the at-or-before condition
            // excludes a null send time.
            map.put("sendTime", SDF.format(smsDetail.getSendTime()));
            map.put("smsContent", smsDetail.getSmsContent());
            map.put("source", smsDetail.getSource());
            map.put("serialNumber", ++serialNumber);
            listMap.add(map);
        }
        Map<String, Object> returnMap = new HashMap<>(8);
        returnMap.put("rows", listMap);
        // currpage returns the corrected page number, not the raw argument.
        returnMap.put("currpage", pageNo);
        returnMap.put("totalpages", personPage.getTotalPages());
        returnMap.put("total", personPage.getTotalElements());
        return returnMap;
    }
}
