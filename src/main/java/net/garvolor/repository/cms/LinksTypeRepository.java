/*
 * Spring Data JPA repository for LinksType rows keyed by Integer. It has inherited CRUD and
 * Specification queries plus one sorted listing per site.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.extrafunc.LinksType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of LinksType rows. */
public interface LinksTypeRepository extends JpaRepository<LinksType, Integer>, JpaSpecificationExecutor<LinksType> {

    /**
     * Derived query returning one site's LinksType rows by ascending priority. It gives an empty
     * list when the site has none.
     */
    List<LinksType> findBySiteIdOrderByPriorityAsc(Integer siteId);
}
