/*
 * Spring Data JPA repository for Keyword rows keyed by Integer. It inherits CRUD, paging and
 * Specification queries and adds one lookup by site.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.extrafunc.Keyword;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of Keyword rows. */
public interface KeywordRepository extends JpaRepository<Keyword, Integer>, JpaSpecificationExecutor<Keyword> {

    /**
     * Query derived from the method name, matching rows whose siteId equals the argument. Spring
     * Data returns an empty list, not null, when nothing matches.
     */
    List<Keyword> findBySiteId(Integer siteId);
}
