/*
 * Spring Data JPA repository for ACResource rows with String ids. Lookups filter by parent, custom
 * id, system name, type, special flag, path and name, and most of them sort by tabIndex. The two
 * JPQL queries return only ids, not whole entities. Single-entity methods return null when nothing
 * matches and throw when several rows match.
 */
package net.garvolor.y9public.repository;

import java.util.List;
import java.util.Set;

import net.garvolor.y9public.entity.ACResource;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 资源数据操作
 */
public interface ACResourceRespository extends JpaRepository<ACResource, String> {

    /**
     * Counts the resources with this custom id. The result is zero, not null, when none exist.
     */
    Integer countByCustomID(String customID);

    /**
     * Counts how many of the given ids belong to resources of this type, so it equals ids.size()
     * only when every id is such a resource.
     */
    int countByIdInAndResourceType(List<String> ids, Integer resourceType);

    ACResource findByCustomID(String customID);

    ACResource findByCustomIDAndParentID(String customID, String parentID);

    /**
     * NotLike uses the dn argument as the LIKE pattern as given, so the caller supplies any %
     * wildcards. NameContaining wraps name in % on both sides.
     */
    List<ACResource> findByDnNotLikeAndNameContainingOrderByTabIndex(String dn, String name);

    /**
     * Containing makes this a substring match on the path string, so a resource id inside the path
     * finds that resource's descendants along with the resource itself.
     */
    List<ACResource> findByGuidPathContaining(String guidPath);

    /**
     * Gives an empty list or a single row, and only when that id is a root resource with no
     * parent.
     */
    List<ACResource> findByIdAndParentIDIsNull(String id);

    List<ACResource> findByIdAndParentIDOrderByTabIndexAsc(String id, String parentID);

    List<ACResource> findByIdIn(List<String> ids);

    List<ACResource> findByIsSpecialAndSystemNameAndDnNotLikeAndNameContainingOrderByTabIndex(Integer isSpecial,
        String systemName, String dn, String name);

    List<ACResource> findByNameContainingAndGuidPathContainingOrderByTabIndex(String name, String guidPath);

    List<ACResource> findByNameContainingAndParentIDAndIsSpecialOrderByTabIndex(String name, String parentID,
        Integer isSpecial);

    List<ACResource> findByNameContainingAndSystemNameAndIsSpecialOrderByTabIndex(String name, String systemName,
        Integer isSpecial);

    List<ACResource> findByNameContainingAndSystemNameOrderByTabIndex(String name, String systemName);

    List<ACResource> findBySystemNameAndDnNotLikeAndNameContainingOrderByTabIndex(String systemName, String dn,
        String name);

    List<ACResource> findByNameContainingOrderByTabIndexAsc(String name);

    List<ACResource> findByParentID(String parentID);

    List<ACResource> findByParentIDAndCustomIDOrderByTabIndexAsc(String parentID, String customID);

    List<ACResource> findByParentIDAndInherent(String parentID, Integer inherent);

    List<ACResource> findByParentIDAndIsSpecialOrderByTabIndexAsc(String parentID, Integer isSpecial);

    List<ACResource> findByParentIDAndNameContainingOrderByTabIndexAsc(String parentID, String name);

    List<ACResource> findByParentIDAndResourceTypeOrderByTabIndexAsc(String parentID, Integer resourceType);

    Set<ACResource> findByParentIDAndSystemNameAndResourceTypeOrderByTabIndex(String parentID, String systemName,
        Integer resourceType);

    List<ACResource> findByParentIDAndSystemNameInOrderByTabIndex(String parentID, List<String> systemNames);

    List<ACResource> findByParentIDAndSystemNameOrderByTabIndex(String parentID, String systemName);

    /**
     * Returns the top-level resources, those whose parentID is null, in ascending tabIndex order.
     */
    List<ACResource> findByParentIDIsNullOrderByTabIndexAsc();

    List<ACResource> findByParentIDOrderByTabIndexAsc(String parentID);

    List<ACResource> findBySystemNameAndUrl(String systemName, String url);

    /**
     * The positional parameters ?1 and ?2 bind systemName and resourceType in argument order.
     */
    @Query("select r.id from ACResource r where r.systemName = ?1 and r.resourceType = ?2 order by r.tabIndex")
    Set<String> findIDListBySystemNameAndResourceTypeOrderByTabIndex(String systemName, Integer resourceType);

    @Query("select r.id from ACResource r where r.systemName = ?1 order by r.tabIndex")
    Set<String> findIDListBySystemNameOrderByTabIndex(String systemName);

    /**
     * Sorts the whole table by tabIndex descending and takes the first row, so the result has the
     * highest tabIndex of any resource. It is null when the table is empty.
     */
    ACResource findTopByOrderByTabIndexDesc();

    ACResource getByUrlAndSystemName(String url, String systemName);
}
