/*
 * Pages the short message drafts of one person; the sort and page size come from the Pageable.
 */
package net.garvolor.repository;

import net.garvolor.entity.SmsDraft;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/** Short message drafts. */
public interface SmsDraftRepository extends JpaRepository<SmsDraft, String> {

    Page<SmsDraft> findByPersonId(String personId, Pageable pageable);
}
