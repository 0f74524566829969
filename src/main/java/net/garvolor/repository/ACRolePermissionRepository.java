/*
 * Spring Data JPA repository for ACRolePermission rows keyed by a String id. Most methods are
 * derived queries, and their names set the filter: each "And" adds a condition and each "In"
 * matches any value in the given collection. The default methods reuse these finders and reduce
 * the rows in memory to distinct codes or resource ids. The single JPQL query is the only one that
 * removes duplicates in the database.
 */
package net.garvolor.repository;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.garvolor.entity.ACRolePermission;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 角色授权数据访问
 */
public interface ACRolePermissionRepository extends JpaRepository<ACRolePermission, String> {

    /**
     * The code must match exactly, while the resource id and the org unit id each need only appear
     * in their collection.
     */
    List<ACRolePermission> findByCodeAndResourceIDInAndOrgUnitIDIn(String code, Collection<String> resourceIDs,
        Collection<String> orgUnitIDs);

    List<ACRolePermission> findByCodeAndResourceIDInAndRoleNodeIDIn(String code, Collection<String> resourceIDs,
        Collection<String> roleNodeIDs);

    List<ACRolePermission> findByInheritID(String inheritID);

    List<ACRolePermission> findByResourceID(String resourceID);

    List<ACRolePermission> findByResourceIDAndCodeAndOrgUnitIDIn(String resourceID, String code,
        Collection<String> orgUnitIDs);

    /**
     * Matches rows whose negative equals the argument. The IsNot variant below is translated to
     * SQL "<>", which also leaves out rows whose negative is null.
     */
    List<ACRolePermission> findByResourceIDAndCodeAndRoleNodeIDAndNegative(String resourceID, String code,
        String roleNodeID, Integer negative);

    List<ACRolePermission> findByResourceIDAndCodeAndRoleNodeIDAndNegativeIsNot(String resourceID, String code,
        String roleNodeID, Integer negative);

    List<ACRolePermission> findByResourceIDAndCodeAndRoleNodeIDIn(String resourceID, String code,
        Collection<String> roleNodeIDs);

    /**
     * Returns only the rows for the resource that carry an inheritID, meaning rows that point back
     * to another permission.
     */
    List<ACRolePermission> findByResourceIDAndInheritIDIsNotNull(String resourceID);

    List<ACRolePermission> findByResourceIDAndNegative(String resourceID, Integer negative);

    List<ACRolePermission> findByResourceIDAndNegativeIsNotAndOrgUnitIDIn(String resourceID, Integer negative,
        Collection<String> orgUnitIDs);

    List<ACRolePermission> findByResourceIDAndNegativeIsNotAndRoleNodeIDIn(String resourceID, Integer negative,
        Collection<String> roleNodeIDs);

    /**
     * The Sort argument sets the ORDER BY of the derived query. Passing Sort.unsorted() leaves the
     * order to the database.
     */
    List<ACRolePermission> findByResourceIDAndRoleNodeIDAndCodeAndNegativeIsNot(String resourceID, String roleNodeID,
        String code, Integer negative, Sort sort);

    /**
     * Single-result finder: it returns null when nothing matches, and Spring Data throws
     * IncorrectResultSizeDataAccessException when more than one row matches.
     */
    ACRolePermission findByResourceIDAndRoleNodeIDAndNegativeAndCodeAndInheritIDIsNull(String resourceID,
        String roleNodeID, Integer negative, String code);

    List<ACRolePermission> findByResourceIDAndRoleNodeIDAndNegativeIsNot(String resourceID, String roleNodeID,
        Integer negative, Sort sort);

    ACRolePermission findByResourceIDAndRoleNodeIDAndTenantIDAndCodeAndInheritIDAndNegative(String resourceID,
        String roleNodeID, String tenantID, String code, String inheritID, Integer negative);

    List<ACRolePermission> findByResourceIDInAndCodeAndRoleNodeIDIn(Collection<String> resourceIDs, String code,
        Collection<String> roleNodeIDs);

    /**
     * Results are in ascending createDateTime order, which is the default direction for OrderBy in
     * a derived query.
     */
    List<ACRolePermission> findByRoleNodeIDOrderByCreateDateTime(String roleNodeID);

    /**
     * Page results also run a count query so that the total number of elements is known.
     */
    Page<ACRolePermission> findPageByNegative(Integer negative, Pageable pageable);

    Page<ACRolePermission> findPageByResourceID(String resourceID, Pageable pageable);

    Page<ACRolePermission> findPageByRoleNodeIDAndNegative(String roleNodeID, Integer negative, Pageable pageable);

    /**
     * Spring Data treats the "getBy" prefix the same way as "findBy".
     */
    List<ACRolePermission> getByRoleNodeIDIn(Collection<String> roleNodeIDs);

    List<ACRolePermission> findByCodeAndNegativeAndRoleNodeIDIn(String code, Integer negative,
        Collection<String> roleNodeIDs);

    List<ACRolePermission> findByNegativeAndRoleNodeIDIn(Integer negative, Collection<String> roleNodeIDs);

    List<ACRolePermission> findByResourceIDAndRoleNodeIDIn(String resourceID, Collection<String> roleNodeIDs);

    List<ACRolePermission> findByResourceIDInAndRoleNodeIDIn(Collection<String> resourceIDs,
        Collection<String> roleNodeIDs);

    /**
     * Distinct operation codes the role nodes hold on the resource. The list-taking queries below go through
     * derived finders, which (unlike a JPQL "in ?n") accept an empty list.
     */
    default List<String> getCodeList(String resourceID, Collection<String> roleNodeIDs) {
        return findByResourceIDAndRoleNodeIDIn(resourceID, roleNodeIDs).stream().map(ACRolePermission::getCode)
            .distinct().collect(Collectors.toList());
    }

    /**
     * With JPQL distinct, the database removes duplicate resource ids, so only id strings are
     * loaded.
     */
    @Query("select distinct p.resourceID from ACRolePermission p where p.roleNodeID = ?1")
    List<String> getResourceIDList(String roleNodeID);

    default List<String> getResourceIDList(Collection<String> roleNodeIDs) {
        // Unlike the single-id query, this loads whole entities and removes duplicate ids in
        // memory.
        return distinctResourceIDs(getByRoleNodeIDIn(roleNodeIDs));
    }

    default List<String> getResourceIDList(Integer negative, Collection<String> roleNodeIDs) {
        return distinctResourceIDs(findByNegativeAndRoleNodeIDIn(negative, roleNodeIDs));
    }

    default List<String> getResourceIDList(Collection<String> resourceIDs, Collection<String> roleNodeIDs) {
        return distinctResourceIDs(findByResourceIDInAndRoleNodeIDIn(resourceIDs, roleNodeIDs));
    }

    default List<String> getResourceIDList(String code, Integer negative, Collection<String> roleNodeIDs) {
        return distinctResourceIDs(findByCodeAndNegativeAndRoleNodeIDIn(code, negative, roleNodeIDs));
    }

    default List<String> getResourceIDList(String code, Collection<String> resourceIDs,
        Collection<String> roleNodeIDs) {
        return distinctResourceIDs(findByCodeAndResourceIDInAndRoleNodeIDIn(code, resourceIDs, roleNodeIDs));
    }

    /**
     * distinct() keeps the first occurrence in row order. For example, rows with resource ids A, B
     * and A give [A, B]. A private static method in an interface needs Java 9 or later.
     */
    private static List<String> distinctResourceIDs(List<ACRolePermission> permissions) {
        return permissions.stream().map(ACRolePermission::getResourceID).distinct().collect(Collectors.toList());
    }
}
