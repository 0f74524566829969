/*
 * Spring Data repository for ACRoleNode in which every method is a derived query: the method name
 * fixes its WHERE and ORDER BY clauses, so renaming a method changes its query. The finders
 * combine name, system name or its cn name, type, parent id, dn, custom id and tenant id. They
 * return single nodes, lists sorted by tabIndex, or pages.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.ACRoleNode;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 角色树节点数据操作
 */
public interface ACRoleNodeRepository extends JpaRepository<ACRoleNode, String> {

    List<ACRoleNode> findByCustomID(String customID);

    /**
     * Single-result finders like this one and findByDnAndType return null when nothing matches and
     * throw when several rows match.
     */
    ACRoleNode findByCustomIDAndParentID(String customID, String parentID);

    ACRoleNode findByDnAndType(String dn, String type);

    /**
     * Matches the id only when that node has no parent, so it returns an empty list for any child
     * node.
     */
    List<ACRoleNode> findByIdAndParentIDIsNull(String id);

    /**
     * The array becomes an IN clause.
     */
    List<ACRoleNode> findByIdIn(String[] ids);

    /**
     * A paged finder runs an extra count query to fill the page total; any sorting comes from the
     * Pageable.
     */
    Page<ACRoleNode> findByNameAndSystemCnNameAndType(String name, String systemCnName, String type,
        Pageable pageable);

    /**
     * With NotIn, a node whose parent id is null is also left out, because SQL treats NULL NOT IN
     * (...) as unknown rather than true.
     */
    Page<ACRoleNode> findByNameAndSystemCnNameAndTypeAndParentIDNotIn(String name, String systemCnName, String type,
        List<String> parentIDs, Pageable pageable);

    List<ACRoleNode> findByNameAndSystemNameAndPropertiesAndType(String name, String systemName, String properties,
        String type);

    List<ACRoleNode> findByNameAndSystemNameAndType(String name, String systemName, String type);

    Page<ACRoleNode> findByNameAndType(String name, String type, Pageable pageable);

    /**
     * Containing wraps the dn in % on both sides, so "ou=a" matches any dn that holds that text
     * anywhere.
     */
    Page<ACRoleNode> findByNameAndTypeAndDnContaining(String name, String type, String dn, Pageable pageable);

    Page<ACRoleNode> findByNameAndTypeAndParentIDNotIn(String name, String type, List<String> parentIDs,
        Pageable pageable);

    List<ACRoleNode> findByNameContainingOrderByTabIndexAsc(String name);

    List<ACRoleNode> findByParentIDAndCustomIDAndSystemNameAndType(String parentID, String customID,
        String systemName, String type);

    List<ACRoleNode> findByParentIDAndSystemNameInOrderByTabIndexAsc(String parentID, List<String> systemNames);

    List<ACRoleNode> findByParentIDAndType(String parentID, String type);

    /**
     * Lists only the nodes with no parent, in ascending tabIndex order.
     */
    List<ACRoleNode> findByParentIDIsNullOrderByTabIndexAsc();

    List<ACRoleNode> findByParentIDOrderByTabIndexAsc(String parentID);

    Page<ACRoleNode> findBySystemCnNameAndType(String systemCnName, String type, Pageable pageable);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndDnContaining(String systemCnName, String type, String dn,
        Pageable pageable);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndParentID(String systemCnName, String type, String parentID,
        Pageable pageable);

    Page<ACRoleNode> findBySystemCnNameAndTypeAndParentIDNotIn(String systemCnName, String type,
        List<String> parentIDs, Pageable pageable);

    List<ACRoleNode> findBySystemNameAndNameContainingOrderByTabIndexAsc(String systemName, String name);

    List<ACRoleNode> findBySystemNameOrderByTabIndexAsc(String systemName);

    List<ACRoleNode> findByTenantIDAndNameAndSystemNameAndType(String tenantID, String name, String systemName,
        String type);

    Page<ACRoleNode> findByType(String type, Pageable pageable);

    Page<ACRoleNode> findByTypeAndDnContaining(String type, String dn, Pageable pageable);

    Page<ACRoleNode> findByTypeAndParentID(String type, String parentID, Pageable pageable);

    Page<ACRoleNode> findByTypeAndParentIDNotIn(String type, List<String> parentIDs, Pageable pageable);

    /**
     * Returns the node with the greatest tabIndex, or null when the table is empty.
     */
    ACRoleNode findTopByOrderByTabIndexDesc();
}
