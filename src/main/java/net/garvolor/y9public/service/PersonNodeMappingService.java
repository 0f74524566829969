/*
 * Contract over person-to-node mappings scoped by tenant and type. It covers lookups by node, by
 * person or by both, lists of just node ids or just person ids, and saving or deleting by entity,
 * by id, by the full tuple or by node.
 */
package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.y9public.entity.PersonNodeMapping;

import org.springframework.data.domain.Page;

/**
 * 人员与节点映射Service
 */
public interface PersonNodeMappingService {

    List<PersonNodeMapping> findByNodeIdAndTenantIDAndType(String nodeId, String tenantId, String type);

    Page<PersonNodeMapping> findByNodeIdAndTenantIDAndType(String nodeId, String tenantId, String type, int page, int rows);

    PersonNodeMapping findByPersonIdAndNodeIdAndTenantIDAndType(String personId, String nodeId, String tenantId, String type);

    List<PersonNodeMapping> findByPersonIdAndTenantIDAndType(String personId, String tenantId, String type);

    List<PersonNodeMapping> findByPersonIdAndTenantID(String personId, String tenantId);

    List<String> getNodeIdListByPersonIdAndTenantIDAndType(String personId, String tenantId, String type);

    List<String> findNodeIdByTenantId(String tenantId, String type);

    List<String> findPersonIdByTenantId(String tenantId, String type);

    void save(PersonNodeMapping personNodeMapping);

    void delete(PersonNodeMapping personNodeMapping);

    void delete(String personNodeMappingID);

    void savePersonNodeMapping(String personId, String nodeId, String tenantId, String type);

    void deleteByNodeId(String nodeId);
}
