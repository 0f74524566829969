/*
 * Builds a JPA Criteria predicate for PublishedEvent from up to five optional filters that a
 * constructor stores in fields. Spring Data calls toPredicate when the object is passed to a
 * JpaSpecificationExecutor method such as PublishedEventRepository.findAll. Each filter that is
 * present adds one predicate, and all the predicates are joined with AND.
 */
package net.garvolor.y9public.repository.spec;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import net.garvolor.y9public.entity.PublishedEvent;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

/**
 * 已推送消息事件的查询条件：租户id相等，事件名称、事件描述包含所给文字，推送时间在起止时间之间（含两端）；空的条件略去
 */
public class PublishedEventSpecification implements Specification<PublishedEvent> {

    private static final long serialVersionUID = 1L;

    private String tenantID;

    private String eventName;

    private String eventDescription;

    private Date startTime;

    private Date endTime;

    /**
     * Leaves every filter null, so the predicate matches every row.
     */
    public PublishedEventSpecification() {
        super();
    }

    /**
     * Delegates with a null tenant, so this form searches across all tenants.
     */
    public PublishedEventSpecification(String eventName, String eventDescription, Date startTime, Date endTime) {
        this(null, eventName, eventDescription, startTime, endTime);
    }

    public PublishedEventSpecification(String tenantID, String eventName, String eventDescription, Date startTime,
        Date endTime) {
        this.tenantID = tenantID;
        this.eventName = eventName;
        this.eventDescription = eventDescription;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public Predicate toPredicate(Root<PublishedEvent> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
        List<Predicate> predicates = new ArrayList<>();
        // A blank tenant id such as "" or "  " means no tenant filter, rather than a match on an
        // empty value.
        if (StringUtils.isNotBlank(tenantID)) {
            predicates.add(criteriaBuilder.equal(root.get("tenantID"), tenantID));
        }
        if (StringUtils.isNotBlank(eventName)) {
            // The text is wrapped in % but not escaped, so any % or _ typed by the user also acts
            // as a wildcard; for example, "a_b" also matches "axb".
            predicates.add(criteriaBuilder.like(root.get("eventName"), "%" + eventName + "%"));
        }
        if (StringUtils.isNotBlank(eventDescription)) {
            predicates.add(criteriaBuilder.like(root.get("eventDescription"), "%" + eventDescription + "%"));
        }
        // Both bounds are inclusive: with a start of 09:00 and an end of 10:00, an event published
        // exactly at 10:00 is kept.
        if (startTime != null) {
            predicates.add(criteriaBuilder.greaterThanOrEqualTo(root.<Date>get("publishTime"), startTime));
        }
        if (endTime != null) {
            predicates.add(criteriaBuilder.lessThanOrEqualTo(root.<Date>get("publishTime"), endTime));
        }
        // With no predicates, and() of an empty array is an always-true conjunction, so every row
        // matches.
        return criteriaBuilder.and(predicates.toArray(new Predicate[0]));
    }
}
