/*
 * Spring Data JPA repository for EmailFolder rows keyed by Integer; it lists one person's folders
 * in the Sort order the caller passes.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.EmailFolder;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;

public interface EmailFolderRepository extends JpaRepository<EmailFolder, Integer> {

    List<EmailFolder> findByPersonId(String userId, Sort sort);

}
