/*
 * Spring Data JPA repository for emails, plus a lookup of emails with no department id.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.Email;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmailRepository extends JpaRepository<Email, String> {

	List<Email> findByDepartmentIdIsNull();
}
