/*
 * Stores the receivers of short messages and lists those recorded for one message detail id. Other
 * filters go through Specifications.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.SmsDetailPerson;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/** Receivers of short messages. */
public interface SmsDetailPersonRepository
    extends JpaRepository<SmsDetailPerson, String>, JpaSpecificationExecutor<SmsDetailPerson> {

    List<SmsDetailPerson> findBySmsDetailId(String smsDetailId);
}
