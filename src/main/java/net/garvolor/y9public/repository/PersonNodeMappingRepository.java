/*
 * Spring Data repository for PersonNodeMapping rows, each linking a person id to a node id within
 * a tenant and a type.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.PersonNodeMapping;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 人员与节点映射数据操作
 */
public interface PersonNodeMappingRepository extends JpaRepository<PersonNodeMapping, String> {

    List<PersonNodeMapping> findByNodeId(String nodeId);

    List<PersonNodeMapping> findByNodeIdAndTenantIDAndType(String nodeId, String tenantID, String type);

    /**
     * This overload returns one page plus the total count, which the list version does not
     * compute.
     */
    Page<PersonNodeMapping> findByNodeIdAndTenantIDAndType(String nodeId, String tenantID, String type,
        Pageable pageable);

    /**
     * Returns null when there is no mapping and throws when the same person, node, tenant and type
     * are stored more than once.
     */
    PersonNodeMapping findByPersonIdAndNodeIdAndTenantIDAndType(String personId, String nodeId, String tenantID,
        String type);

    /**
     * Ignores the type, so it returns the person's mappings of every type in the tenant.
     */
    List<PersonNodeMapping> findByPersonIdAndTenantID(String personId, String tenantID);

    List<PersonNodeMapping> findByPersonIdAndTenantIDAndType(String personId, String tenantID, String type);

    List<PersonNodeMapping> findByTenantIDAndType(String tenantID, String type);
}
