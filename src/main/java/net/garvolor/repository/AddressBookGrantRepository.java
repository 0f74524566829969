package net.garvolor.repository;

import java.util.Collection;
import java.util.List;

import net.garvolor.entity.AddressBookGrant;
import net.garvolor.entity.ORGPerson;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 通讯录授权数据访问（grantFromUserId 的通讯录里可见 grantToUserId 这个人）
 */
public interface AddressBookGrantRepository extends JpaRepository<AddressBookGrant, String> {

    /**
     * Removes the grants from one user to the given users (an empty list removes nothing).
     */
    default void deleteByGrantToId(String grantFromUserId, Collection<String> grantToUserIds) {
        // Delegates under a shorter name; only grants from this one granting user are removed.
        deleteByGrantFromUserIdAndGrantToUserIdIn(grantFromUserId, grantToUserIds);
    }

    /**
     * Derived delete: Spring Data loads the matching grants and removes them one by one.
     */
    void deleteByGrantFromUserIdAndGrantToUserIdIn(String grantFromUserId, Collection<String> grantToUserIds);

    /**
     * Single result; a second grant for the same pair makes the call throw.
     */
    AddressBookGrant findByGrantFromUserIdAndGrantToUserId(String grantFromUserId, String grantToUserId);

    /**
     * Rows of persons granted to the user whose name contains the text, each an Object[] of id, name, parentID,
     * sex, mobile, officePhone, dn, createTime, tabIndex, orderedPath.
     */
    @Query("select p.id, p.name, p.parentID, p.sex, p.mobile, p.officePhone, p.dn, p.createTime, p.tabIndex,"
        + " p.orderedPath from ORGPerson p, AddressBookGrant g where g.grantToUserId = p.id"
        + " and g.grantFromUserId = ?1 and p.name like %?2% order by p.tabIndex")
    List<Object> findGrantPersonList(String grantFromUserId, String name);

    /**
     * Spring Data wraps the name in % on each side, so callers pass bare text. Returns one row per
     * matching grant, so a repeated grant repeats the person.
     */
    @Query("select p from ORGPerson p, AddressBookGrant g where g.grantToUserId = p.id and g.grantFromUserId = ?1"
        + " and p.name like %?2% order by p.tabIndex")
    List<ORGPerson> findGrantPersonByName(String grantFromUserId, String name);

    /**
     * Only persons whose own parentID is the department; persons linked into it come from the link
     * queries.
     */
    @Query("select p from ORGPerson p, AddressBookGrant g where g.grantToUserId = p.id and g.grantFromUserId = ?1"
        + " and p.parentID = ?2 and p.name like %?3% order by p.tabIndex")
    List<ORGPerson> findGrantPersonByNameAndParent(String grantFromUserId, String parentID, String name);

    /**
     * No name filter; ordered by the person's tabIndex.
     */
    @Query("select p from ORGPerson p, AddressBookGrant g where g.grantToUserId = p.id and g.grantFromUserId = ?1"
        + " and p.parentID = ?2 order by p.tabIndex")
    List<ORGPerson> findGrantPersonOfDept(String grantFromUserId, String parentID);

    /**
     * Granted persons reached through a person link whose name contains the text.
     */
    @Query("select p from ORGPerson p, ORGPersonLink l, AddressBookGrant g where l.personId = p.id"
        + " and g.grantToUserId = p.id and g.grantFromUserId = ?1 and l.name like %?2% order by l.tabIndex")
    List<ORGPerson> findGrantPersonLinkByName(String grantFromUserId, String name);

    /**
     * Granted persons linked into the given department whose link name contains the text.
     */
    @Query("select p from ORGPerson p, ORGPersonLink l, AddressBookGrant g where l.personId = p.id"
        + " and g.grantToUserId = p.id and g.grantFromUserId = ?1 and l.parentID = ?2 and l.name like %?3%"
        + " order by l.tabIndex")
    List<ORGPerson> findGrantPersonLinkByNameAndParent(String grantFromUserId, String parentID, String name);

    /**
     * Granted persons linked into the given department; each element is an ORGPerson.
     */
    @Query("select p from ORGPerson p, ORGPersonLink l, AddressBookGrant g where l.personId = p.id"
        + " and g.grantToUserId = p.id and g.grantFromUserId = ?1 and l.parentID = ?2 order by l.tabIndex")
    List<Object> findGrantPersonLinkOfDept(String grantFromUserId, String parentID);
}
