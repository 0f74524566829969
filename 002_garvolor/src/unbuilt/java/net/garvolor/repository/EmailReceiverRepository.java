/*
 * Spring Data JPA repository for EmailReceiver rows keyed by a String id. Its JPQL queries select
 * one email's receivers, filtered by type and always ordered by tabIndex. Derived methods count or
 * fetch rows by person and folder. Several queries leave out the receiver whose personId equals
 * the email's own personId. JpaSpecificationExecutor lets callers pass a Specification such as
 * EmailReceiverSpecification.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.EmailReceiver;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface EmailReceiverRepository
    extends JpaRepository<EmailReceiver, String>, JpaSpecificationExecutor<EmailReceiver> {

    @Query("from EmailReceiver e where e.email.id = ?1 order by e.tabIndex")
    List<EmailReceiver> findByEmailId(String emailId);

    @Query("from EmailReceiver e where e.email.id = ?1 and e.type = ?2 order by e.tabIndex")
    List<EmailReceiver> findByEmailIdAndType(String emailId, Integer type);

    /**
     * Returns receivers of exactly the given type, leaving out any row whose personId matches the
     * email's personId.
     */
    @Query(
        "from EmailReceiver e where e.email.id = ?1 and e.type = ?2 and e.personId <> e.email.personId order by e.tabIndex"
    )
        List<EmailReceiver> findByEmailIdAndTypeAndPersonIdNotEmailPersonId(String emailId, Integer type);

    /**
     * Keeps every type except the given one, with the same personId exclusion as the query above.
     */
    @Query(
        "from EmailReceiver e where e.email.id = ?1 and e.type <> ?2 and e.personId <> e.email.personId order by e.tabIndex"
    )
        List<EmailReceiver> findByEmailIdAndTypeNotAndPersonIdNotEmailPersonId(String emailId, Integer type);

    /**
     * Same filter as the previous query, but it projects only personName, still in tabIndex order.
     */
    @Query(
        "select e.personName from EmailReceiver e where e.email.id = ?1 and e.type <> ?2 and e.personId <> e.email.personId order by e.tabIndex"
    )
        List<String> findPersonNameByEmailIdAndTypeNotAndPersonIdNotEmailPersonId(String emailId, Integer type);

    int countByPersonIdAndFolder(String personId, Integer folder);

    int countByPersonIdAndFolderAndRead(String personId, Integer folder, boolean read);

    /**
     * Derived query that sorts by createTime ascending and takes the first row, or returns null
     * when no row matches.
     */
    EmailReceiver findTopByPersonIdAndFolderOrderByCreateTime(String personId, Integer folder);
    
    @Query("from EmailReceiver e where e.personId = ?1 and  e.email.id = ?2")
    EmailReceiver findByPersonIdAndEmailId(String personId, String emailId);

}
