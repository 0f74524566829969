/*
 * Spring Data JPA repository for EmailAttachment rows keyed by a String id; derived queries list
 * or count the attachments of one email id.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.EmailAttachment;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmailAttachmentRepository extends JpaRepository<EmailAttachment, String> {

    List<EmailAttachment> findByEmailId(String parentEmailId);

    long countByEmailId(String emailId);
}
