/*
 * Spring Data JPA repository for email receiver rows, which also supports Specification queries.
 * Most queries filter on the linked email and order by bureau, department and creation time, so
 * that listings group receivers consistently.
 */
package net.garvolor.repository;

import java.util.Date;
import java.util.List;

import net.garvolor.entity.EmailReceiver;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface EmailReceiverRepository extends JpaRepository<EmailReceiver, String>,JpaSpecificationExecutor<EmailReceiver> {

	@Query(value = "from EmailReceiver e where e.email.id = ?1 order by e.bureauId, e.departmentId, e.createTime")
	List<EmailReceiver> findByEmailId(String emailId);

	@Query(value = "from EmailReceiver e where e.email.id = ?1 and e.type = ?2 order by e.bureauId, e.departmentId, e.createTime")
	List<EmailReceiver> findByEmailIdAndType(String emailId, Integer type);

	/**
	 * The clause e.personId <> e.email.personId drops the sender's own receiver row, so only other
	 * people's rows come back. The same clause appears in the queries below.
	 */
	@Query("from EmailReceiver e where e.email.id = ?1 and e.type = ?2 "
			+ "and e.personId <> e.email.personId order by e.bureauId, e.departmentId, e.createTime")
	List<EmailReceiver> findByEmailIdAndTypeAndPersonIdNotEmailPersonId(String emailId, Integer type);

	@Query(value = "from EmailReceiver e where e.email.id = ?1 and e.type <> ?2 "
			+ "and e.personId <> e.email.personId order by e.bureauId, e.departmentId, e.createTime")
	Page<EmailReceiver> findByEmailIdAndTypeNotAndPersonIdNotEmailPersonId(String emailId, Integer type,
			Pageable pageable);

	@Query(value = "from EmailReceiver e where e.email.id = ?1 "
			+ "and e.personId <> e.email.personId order by e.bureauId, e.departmentId, e.createTime")
	Page<EmailReceiver> findByEmailIdAndPersonIdNotEmailPersonId(String emailId, Pageable pageable);

	@Query("from EmailReceiver e where e.email.id = ?1 "
			+ "and e.personId <> e.email.personId order by e.bureauId, e.departmentId, e.createTime")
	List<EmailReceiver> findByEmailIdAndPersonIdNotEmailPersonId(String emailId);

	@Query("from EmailReceiver e where e.email.id = ?1 and e.personId = ?2 and e.type = ?3 "
			+ "and e.personId <> e.email.personId order by e.bureauId, e.departmentId, e.createTime")
	Page<EmailReceiver> findByEmailIdAndPersonIdAndType(String emailId, String personId, Integer type,
			Pageable pageable);

	/**
	 * Rows of type 1 or 2 are returned for every receiver. Rows of type 3 are returned only when
	 * they belong to the given person, so each viewer sees their own type-3 row and no one else's.
	 */
	@Query("from EmailReceiver e where e.email.id = ?1 and e.personId <> e.email.personId and ((e.type = 1 or e.type = 2) or (e.type = 3 and e.personId = ?2)) "
			+ "order by e.bureauId, e.departmentId, e.createTime")
	Page<EmailReceiver> findByEmailIdAndPersonIsBCC(String emailId, String personId, Pageable pageable);

	@Query("from EmailReceiver e where e.email.id = ?1 and e.type <> ?2 "
			+ "and e.personId <> e.email.personId order by e.bureauId, e.departmentId, e.createTime")
	List<EmailReceiver> findByEmailIdAndTypeNotAndPersonIdNotEmailPersonId(String emailId, Integer type);

	/**
	 * Expects at most one row for the email and person pair. Spring Data raises an error if the
	 * query finds more than one.
	 */
	@Query(value = "from EmailReceiver e where e.email.id = ?1 and e.personId = ?2")
	EmailReceiver findByEmailIdAndPersonId(String emailId, String personId);

	int countByPersonIdAndFolder(String personId, Integer folder);

	int countByPersonIdAndFolderAndRead(String personId, Integer folder, boolean read);

	/**
	 * Ascending creation time, so this returns the oldest row in the folder. The next method sorts
	 * descending and returns the newest.
	 */
	EmailReceiver findTopByPersonIdAndFolderOrderByCreateTime(String personId, Integer folder);

	EmailReceiver findTopByPersonIdAndFolderOrderByCreateTimeDesc(String personId, Integer folder);

	/**
	 * Selects each matching receiver once, returned as a Page of EmailReceiver.
	 */
	@Query(value = "select distinct e from EmailReceiver e where e.departmentId = ?1")
	Page<EmailReceiver> findByDepartmentId(String departmentId, Pageable pageable);

    /**
     * Parameter positions: ?1 is the folders, ?2 the owner, ?3 and ?4 the inclusive time bounds,
     * ?5 the name pattern and ?6 the subject pattern. The patterns go to LIKE unchanged, so
     * callers add any wildcards themselves. A row matches by name when the email's sender name or
     * bureau matches, or when any receiver of the same email in the time range has a matching name
     * or bureau.
     */
    @Query("FROM	EmailReceiver e"
        + "	WHERE" + "	e. folder in ?1"
        + "	AND e.personId = ?2"
        + " AND e.email.subject LIKE ?6"
        + "	AND ("
        + "		e.email.personName LIKE ?5"
        + "		or e.email.bureauName LIKE ?5"
        + "		OR e.email.id in ("
        + "			SELECT"
        + "				DISTINCT e1.email.id"
        + "			FROM"
        + "				EmailReceiver e1"
        + "				WHERE"
        + "				(e1.personName LIKE ?5"
        + "				or e1.bureauName LIKE ?5)"
        + "				AND e1.createTime >= ?3"
        + "				AND e1.createTime <= ?4"
        + "		)"
        + "	)"
        + "	AND e.createTime >= ?3"
        + "	AND e.createTime <= ?4")
    Page<EmailReceiver> findAllByUserName(List<Object> folderList, String personId, Date startTimeDate, Date endTimeDate, String userName, String subject, Pageable pageable);

    /**
     * The subject pattern is ?5 here, not ?6 as in findAllByUserName. This query has no name
     * filter.
     */
    @Query("FROM	EmailReceiver e"
        + "	WHERE" + "	e. folder in ?1"
        + "	AND e.personId = ?2"
        + " AND e.email.subject LIKE ?5"
        + "	AND e.createTime >= ?3"
        + "	AND e.createTime <= ?4")
    Page<EmailReceiver> findAll(List<Object> folderList, String personId, Date startTimeDate, Date endTimeDate, String subject, Pageable pageable);
}
