/*
 * Spring Data JPA repository for email attachments, with lookups by email id, by a list of ids,
 * and for rows with no display size.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.EmailAttachment;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmailAttachmentRepository extends JpaRepository<EmailAttachment, String> {

	List<EmailAttachment> findByEmailId(String emailId);

	long countByEmailId(String emailId);

	List<EmailAttachment> findByIdIn(List<String> ids);

	List<EmailAttachment> findByDisplaySizeIsNull();
}
