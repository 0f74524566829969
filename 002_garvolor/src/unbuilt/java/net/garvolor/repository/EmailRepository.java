/*
 * Plain Spring Data JPA repository for Email entities keyed by a String id.
 */
package net.garvolor.repository;

import net.garvolor.entity.Email;

import org.springframework.data.jpa.repository.JpaRepository;

public interface EmailRepository extends JpaRepository<Email, String> {

}
