/*
 * Spring Data JPA repository for an email's organisational units, looked up by email, by type, or
 * by a single unit.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.EmailOrgUnit;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface EmailOrgUnitRepository extends JpaRepository<EmailOrgUnit, String> {

	List<EmailOrgUnit> findByEmailIdAndType(String emailId, Integer type);

	/**
	 * Returns only the unit names, not the entities, for rows whose type differs from the given
	 * one.
	 */
	@Query(value = "select e.orgUnitName from EmailOrgUnit e where e.emailId = ?1 and e.type <> ?2")
	List<String> findOrgUnitNameByEmailIdAndTypeNot(String emailId, Integer type);

	EmailOrgUnit findByEmailIdAndOrgUnitId(String emailId, String orgUnitId);

	List<EmailOrgUnit> findByEmailId(String emailId);
}
