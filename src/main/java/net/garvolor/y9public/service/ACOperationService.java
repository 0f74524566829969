/*
 * Contract for ACOperation records, each tied to a resource by its GUID and carrying a code.
 * Operations are looked up by id, by resource, by code or by both, saved as lists for a resource
 * or during imports, and deleted by ids or by resource. The contract also reports the highest tab
 * index for a resource and code.
 */
package net.garvolor.y9public.service;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.garvolor.y9public.entity.ACOperation;

/**
 * 操作（权限码）Service
 */
public interface ACOperationService {

    ACOperation get(String id);

    List<ACOperation> saveOrUpdate(List<ACOperation> operations, String resourceGUID);

    void saveOrUpdate4ImpResources(List<ACOperation> operations);

    List<ACOperation> getSystemOperation();

    List<ACOperation> getListByResourceID(String resourceGUID);

    Set<String> findResourceIDsByCode(String code);

    ACOperation findByResourceIDAndCode(String resourceGUID, String code);

    List<ACOperation> getByResourceIDAndCode(String resourceGUID, String code);

    String delete(String[] ids);

    void deleteByResourceID(String resourceID);

    void saveProperties(String operationID, String properties);

    HashMap<String, Object> saveCommonOperation(String resourceGUID, List<ACOperation> operations);

    Integer getMaxTabIndex(String resourceID, String code);

    void saveOrUpdate4ImpRole(List<ACOperation> operations);

    List<ACOperation> findGroupByCode();
}
