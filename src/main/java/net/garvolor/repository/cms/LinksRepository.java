/*
 * Spring Data JPA repository for Links rows keyed by Integer. It has inherited CRUD and
 * Specification queries plus one sorted listing per site.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.extrafunc.Links;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of Links rows. */
public interface LinksRepository extends JpaRepository<Links, Integer>, JpaSpecificationExecutor<Links> {

    /**
     * Derived query returning one site's Links with the lowest priority first. Rows that share a
     * priority come back in no fixed order.
     */
    List<Links> findBySiteIdOrderByPriorityAsc(Integer siteId);
}
