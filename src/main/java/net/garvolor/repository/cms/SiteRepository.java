/*
 * Spring Data JPA repository for Site rows keyed by Integer, adding a lookup of a site by its
 * domain.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.Site;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of Site rows. */
public interface SiteRepository extends JpaRepository<Site, Integer>, JpaSpecificationExecutor<Site> {

    /**
     * Exact domain match. When several rows share a domain only the first is returned, and null
     * comes back when none matches.
     */
    Site findFirstByDomain(String domain);
}
