/*
 * Reads published events from PublishedEventRepository in two forms. One is pages sorted newest
 * first, filtered through PublishedEventSpecification by name, description, time window and,
 * optionally, tenant. The other is full lists sorted oldest first for a tenant. The paged methods
 * turn a one-based page number into Spring Data's zero-based page index. The list methods either
 * build an inline JPA criteria predicate or call a repository query by tenant. The injected
 * repository is the only state.
 */
package net.garvolor.y9public.service.impl;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import net.garvolor.y9public.entity.PublishedEvent;
import net.garvolor.y9public.repository.PublishedEventRepository;
import net.garvolor.y9public.repository.spec.PublishedEventSpecification;
import net.garvolor.y9public.service.PublishedEventService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service(value = "publishedEventService")
public class PublishedEventServiceImpl implements PublishedEventService {

    @Autowired
    private PublishedEventRepository publishedEventRepository;

    @Override
    public Page<PublishedEvent> getPublishedEventPageList(int page, int rows, String eventName, String eventDescription, Date startTime, Date endTime) {
        // Callers pass pages counted from one: page 3 becomes index 2, and a page of 0 or less
        // falls back to the first page. rows goes through unchanged, and PageRequest.of rejects a
        // size below one.
        Pageable pageable = PageRequest.of(page > 0 ? page - 1 : 0, rows, Sort.by(Sort.Direction.DESC, "publishTime"));
        Specification<PublishedEvent> spec = new PublishedEventSpecification(eventName, eventDescription, startTime, endTime);
        return publishedEventRepository.findAll(spec, pageable);
    }

    @Override
    public Page<PublishedEvent> getPublishedEventPageListByTenantID(int page, int rows, String tenantID, String eventName, String eventDescription, Date startTime, Date endTime) {
        // Same paging and sort as above; here tenantID goes first into the specification's
        // five-argument constructor.
        Pageable pageable = PageRequest.of(page > 0 ? page - 1 : 0, rows, Sort.by(Sort.Direction.DESC, "publishTime"));
        Specification<PublishedEvent> spec = new PublishedEventSpecification(tenantID, eventName, eventDescription, startTime, endTime);
        return publishedEventRepository.findAll(spec, pageable);
    }

    @Override
    public List<PublishedEvent> getPublishedEventListByTenantID(String tenantID, Date startTime) {
        Sort sort = Sort.by(Sort.Direction.ASC, "publishTime");
        // The anonymous subclass overrides toPredicate, so only the tenant and start-time filters
        // below apply. serialVersionUID is declared because Spring Data specifications are
        // Serializable.
        List<PublishedEvent> list = publishedEventRepository.findAll(new PublishedEventSpecification() {
            private static final long serialVersionUID = -2210269486911993525L;

            @Override
            public Predicate toPredicate(Root<PublishedEvent> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
                // A conjunction with no expressions matches every row, so a blank tenant together
                // with a null start time returns all events.
                Predicate predicate = criteriaBuilder.conjunction();

                List<Expression<Boolean>> expressions = predicate.getExpressions();

                // A null, empty or whitespace-only tenant ID adds no tenant filter.
                if (StringUtils.isNotBlank(tenantID)) {
                    expressions.add(criteriaBuilder.equal(root.get("tenantID"), tenantID));
                }
                // The lower bound is inclusive: an event published exactly at startTime is
                // returned.
                if (startTime != null) {
                    expressions.add(criteriaBuilder.greaterThanOrEqualTo(root.get("publishTime"), startTime));
                }
                return predicate;
            }
        }, sort);
        return list;
    }

    @Override
    public List<PublishedEvent> getAllPublishedEventListByTenantID(String tenantID) {
        // Oldest first, the same order as getPublishedEventListByTenantID.
        Sort sort = Sort.by(Sort.Direction.ASC, "publishTime");
        return publishedEventRepository.findByTenantID(tenantID, sort);
    }

}
