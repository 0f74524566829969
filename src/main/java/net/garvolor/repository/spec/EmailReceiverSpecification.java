/*
 * Builds a JPA Criteria filter on EmailReceiver from the optional folder, personId and subject
 * fields set by the constructors. toPredicate starts from an empty conjunction, which matches
 * every row. It adds one condition for each field that is set. A null folder, or an empty personId
 * or subject, adds nothing.
 */
package net.garvolor.repository.spec;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import net.garvolor.entity.EmailReceiver;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public class EmailReceiverSpecification implements Specification<EmailReceiver> {

    private Integer folder;

    private String personId;

    private String subject;

    public EmailReceiverSpecification() {

    }

    /**
     * The int parameter is boxed, so a spec built here always carries a folder condition.
     */
    public EmailReceiverSpecification(int folder, String personId) {
        this.folder = folder;
        this.personId = personId;
    }

    public EmailReceiverSpecification(Integer folder, String personId, String subject) {
        this.folder = folder;
        this.personId = personId;
        this.subject = subject;
    }

    @Override
    public Predicate toPredicate(Root<EmailReceiver> root, CriteriaQuery<?> criteriaQuery,
        CriteriaBuilder criteriaBuilder) {
        // Adding to the conjunction's expression list ANDs each condition into the returned
        // predicate.
        Predicate predicate = criteriaBuilder.conjunction();
        List<Expression<Boolean>> expressions = predicate.getExpressions();

        if (folder != null) {
            expressions.add(criteriaBuilder.equal(root.get("folder"), folder));
        }
        if (StringUtils.isNotEmpty(personId)) {
            expressions.add(criteriaBuilder.equal(root.get("personId"), personId));
        }
        if (StringUtils.isNotEmpty(subject)) {
            // Subject becomes %subject% for a contains match on the joined email's subject, so
            // "report" becomes "%report%".
            expressions.add(criteriaBuilder.like(root.get("email").get("subject"), new StringBuilder("%").append(subject).append("%").toString()));
        }
        return predicate;
    }

}
