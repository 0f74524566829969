/*
 * Manages access-control operations stored per resource, saving, deleting and querying them
 * through the operation repository and keeping resource rows in step through the resource
 * repository. Saving a resource's operations renumbers and uppercases them, then copies them by
 * code onto the parent resource, which saves them again and climbs further. After that it
 * recomputes the resource's isSpecial flag from the codes it now stores. Deleting operations
 * re-syncs the affected resource's remaining operations upward in the same way. A fixed set of
 * system operations is seeded on first request when none are stored.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.constant.ACOperationConst;
import net.garvolor.service.ACOperationService;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.repository.ACOperationRespository;
import net.garvolor.y9public.repository.ACResourceRespository;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description 操作项服务实现类
 *
 */
@Service("acOperationService")
public class ACOperationServiceImpl implements ACOperationService, ACOperationConst {

    @Autowired
    private ACOperationRespository acOperationRespository;

    /**
     * Used only to read and update resource rows, for the parent lookup and for the isSpecial
     * flag.
     */
    @Autowired
    private ACResourceRespository acResourceRespository;

    @Override
    public ACOperation get(String id) {
        // Returns null rather than throwing when the id is unknown.
        return acOperationRespository.findById(id).orElse(null);
    }

    /**
     * Each operation's tabIndex becomes its position in the submitted list, and its code is
     * uppercased. Rows without an id get a fresh GUID, a creation time and a type: custom when a
     * resourceID is set, otherwise system. The saved entities go into the returned list in input
     * order.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ACOperation> saveOrUpdate(List<ACOperation> operations, String resourceGUID) {
        List returnList = new ArrayList<ACOperation>();
        for (int i = 0; i < operations.size(); i++) {
            // An existing row keeps its resourceID, type and creation time; only code, name,
            // description and position are overwritten from the submitted object.
            if (StringUtils.isNotEmpty(operations.get(i).getId())) {
                ACOperation origAcOperation = acOperationRespository.findById(operations.get(i).getId()).orElse(null);
                origAcOperation.setCode(operations.get(i).getCode().toUpperCase());
                origAcOperation.setName(operations.get(i).getName());
                origAcOperation.setDescription(operations.get(i).getDescription());
                origAcOperation.setTabIndex(i);
                returnList.add(acOperationRespository.save(origAcOperation));
            } else {
                if (StringUtils.isEmpty(operations.get(i).getId())) {
                    operations.get(i).setId(Y9Guid.genGuid());
                }
                operations.get(i).setTabIndex(i);
                operations.get(i).setCode(operations.get(i).getCode().toUpperCase());
                operations.get(i).setCreateDateTime(new Date());
                if (StringUtils.isNotEmpty(operations.get(i).getResourceID())) {
                    operations.get(i).setType("custom");
                } else {
                    operations.get(i).setType("system");
                }
                returnList.add(acOperationRespository.save(operations.get(i)));
            }
        }
        // Passes the saved entities, so their codes are already uppercase when they are matched
        // against the parent's codes.
        saveOrUpdateResource(resourceGUID, returnList);
        // Reads the codes of all the resource's stored operations, the ones saved above included.
        saveOrUpdateResource2(resourceGUID, acOperationRespository.findByResourceID(resourceGUID));
        return returnList;
    }

    /**
     * 将操作项同步到父资源，按code匹配父资源已有的操作项
     */
    public void saveOrUpdateResource(String resourceGUID, List<ACOperation> returnList) {
        // When the resource has a parent, each operation is copied, the copy is pointed at the
        // parent, and the copies are saved there; a resource with no parent ends the call without
        // writing anything.
        ACResource resource = acResourceRespository.findById(resourceGUID).orElse(null);
        if (resource.getParentID() != null) {
            ACResource parentResource = acResourceRespository.findById(resource.getParentID()).orElse(null);
            List<ACOperation> parentList = acOperationRespository.findByResourceID(parentResource.getId());
            List<ACOperation> parentOperations = new ArrayList<ACOperation>();
            for (ACOperation operation : returnList) {
                ACOperation acOperation = new ACOperation();
                Y9BeanUtil.copyProperties(operation, acOperation);
                parentOperations.add(acOperation);
                // tab counts the parent operations with the same code; with several matches, the
                // last one's id stays on the copy.
                int tab = 0;
                for (ACOperation paOperation : parentList) {
                    if (acOperation.getCode().equals(paOperation.getCode())) {
                        tab++;
                        // Only the copy takes the parent id; the caller's objects keep theirs.
                        acOperation.setId(paOperation.getId());
                    }
                }
                // No match clears the id, so the recursive save takes the new-row branch and gives
                // the copy a GUID. Example: child BROWSE and EXPORT against a parent holding only
                // BROWSE yields a BROWSE copy carrying the parent's id and an EXPORT copy with a
                // null id.
                if (tab == 0) {
                    acOperation.setId(null);
                }
                // Because the resourceID is now non-empty, a copy saved as new in the recursive
                // call is typed custom.
                acOperation.setResourceID(parentResource.getId());
            }
            // Recursion: re-runs the save on the parent with the remapped copies, so each call
            // climbs one level until a resource with a null parent ID is reached. Operations are
            // written on every ancestor up to the root.
            saveOrUpdate(parentOperations, parentResource.getId());
        } else {
            return;
        }
    }

    /**
     * 仅有BROWSE和ADMIN两个操作项时资源为非特殊资源，否则为特殊资源
     */
    public void saveOrUpdateResource2(String resourceGUID, List<ACOperation> returnList) {
        ACResource resource = acResourceRespository.findById(resourceGUID).orElse(null);
        // code counts BROWSE and ADMIN entries, and the size check requires the list to hold
        // nothing else. Example: [BROWSE, ADMIN] gives 2 with size 2, so isSpecial is 0; [BROWSE,
        // ADMIN, ADD] gives 2 with size 3, so isSpecial is 1; an empty list gives 1.
        int code = 0;
        if (returnList.size() > 0) {
            for (ACOperation acOperation : returnList) {
                if ("BROWSE".equals(acOperation.getCode())) {
                    code += 1;
                } else if ("ADMIN".equals(acOperation.getCode())) {
                    code += 1;
                }
            }
        }
        if (code == 2 && returnList.size() == 2) {
            resource.setIsSpecial(0);
        } else {
            resource.setIsSpecial(1);
        }
        acResourceRespository.save(resource);
    }

    @Override
    @Transactional(readOnly = false)
    public void saveOrUpdate4ImpResources(List<ACOperation> operations) {
        // Import path that keeps the incoming ids and codes as given, without uppercasing or
        // renumbering. When a row with the id exists, its fields are overwritten from the incoming
        // object. The incoming object itself is then saved whether or not that row existed. No
        // parent sync or flag update runs.
        for (ACOperation aco : operations) {
            ACOperation acOperation = acOperationRespository.findById(aco.getId()).orElse(null);
            if (acOperation != null) {
                acOperation.setCode(aco.getCode());
                acOperation.setCreateDateTime(aco.getCreateDateTime());
                acOperation.setDescription(aco.getDescription());
                acOperation.setName(aco.getName());
                acOperation.setProperties(aco.getProperties());
                acOperation.setResourceID(aco.getResourceID());
                acOperation.setTabIndex(aco.getTabIndex());
                acOperation.setType(aco.getType());
                acOperationRespository.save(acOperation);
            }
            acOperationRespository.save(aco);
        }
    }

    @Override
    public List<ACOperation> getSystemOperation() {
        // Returns the stored system operations ordered by tabIndex. Only when none exist does it
        // seed eleven fixed ones and query again.
        List<ACOperation> sysOpeList = acOperationRespository.findByTypeOrderByTabIndexAsc("system");
        if (!sysOpeList.isEmpty()) {
            return sysOpeList;
        }
        // Each seeded row uses its code as its id, so running the seeding twice writes to the same
        // eleven ids rather than adding rows.
        synchronized (this) {
            ACOperation op = new ACOperation();
            op.setId("ADD".toUpperCase());
            op.setCode("ADD".toUpperCase());
            op.setCreateDateTime(new Date());
            // All seeded rows share tabIndex 1, so tabIndex gives them no order among themselves.
            op.setTabIndex(1);
            op.setName("增加");
            op.setDescription("增加");
            // The resourceID is a single space, which StringUtils.isNotEmpty treats as non-empty,
            // so saveOrUpdate would type a new row carrying it as custom.
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("BROWSE".toUpperCase());
            op.setCode("BROWSE".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("浏览");
            op.setDescription("浏览");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("CREATE".toUpperCase());
            op.setCode("CREATE".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("创建");
            op.setDescription("创建");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("DELETE".toUpperCase());
            op.setCode("DELETE".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("删除");
            op.setDescription("删除");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("HIDDEN".toUpperCase());
            op.setCode("HIDDEN".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("隐藏");
            op.setDescription("隐藏");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("INDEX".toUpperCase());
            op.setCode("INDEX".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("排序");
            op.setDescription("排序");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("MODIFY".toUpperCase());
            op.setCode("MODIFY".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("维护");
            op.setDescription("维护");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("MOVE".toUpperCase());
            op.setCode("MOVE".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("移动");
            op.setDescription("移动");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("REMOVE".toUpperCase());
            op.setCode("REMOVE".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("移除");
            op.setDescription("移除");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("SHOW".toUpperCase());
            op.setCode("SHOW".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("显示");
            op.setDescription("显示");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            op = new ACOperation();
            op.setId("UPDATE".toUpperCase());
            op.setCode("UPDATE".toUpperCase());
            op.setCreateDateTime(new Date());
            op.setTabIndex(1);
            op.setName("更新");
            op.setDescription("更新");
            op.setResourceID(" ");
            op.setType("system");
            acOperationRespository.save(op);
            return acOperationRespository.findByTypeOrderByTabIndexAsc("system");
        }
    }

    @Override
    public List<ACOperation> getListByResourceID(String resourceGUID) {
        // Sorted by tabIndex, which saveOrUpdate sets to each operation's position in the
        // submitted list.
        return acOperationRespository.findByResourceIDOrderByTabIndexAsc(resourceGUID);
    }

    /**
     * findResourceIDsByCode:(根据操作code查询resourceID).
     *
     * @param code 操作code
     * @return 资源ID集合
     */
    @Override
    public Set<String> findResourceIDsByCode(String code) {
        Set<ACOperation> set = acOperationRespository.findByCode(code);
        // Several operations with the same code on one resource collapse to a single resourceID in
        // the returned set.
        return set.stream().map(ACOperation::getResourceID).collect(Collectors.toSet());
    }

    /**
     * findByResourceIDAndCode:(根据resourceID和code查询出此操作).
     *
     * @param resourceGUID 资源ID
     * @param code 操作code
     * @return 操作项
     */
    @Override
    public ACOperation findByResourceIDAndCode(String resourceGUID, String code) {
        return acOperationRespository.findByResourceIDAndCode(resourceGUID, code);
    }

    @Override
    public List<ACOperation> getByResourceIDAndCode(String resourceGUID, String code) {
        // Unlike findByResourceIDAndCode, returns every match as a list.
        List<ACOperation> operations = acOperationRespository.getByResourceIDAndCode(resourceGUID, code);
        return operations;
    }

    @Override
    @Transactional(readOnly = false)
    public String delete(String[] ids) {
        // Holds the resourceID of the last deleted operation that had one; ids that are not found
        // are skipped. When the ids span several resources, only that last resource is re-synced,
        // and an empty string is returned if no deleted operation qualified.
        String returnResourceID = "";
        for (String id : ids) {
            ACOperation ope = acOperationRespository.findById(id).orElse(null);
            if (ope != null) {
                String resourceID = ope.getResourceID();
                acOperationRespository.deleteById(id);
                if (StringUtils.isNotEmpty(resourceID)) {
                    returnResourceID = resourceID;
                }
            }
        }
        // Re-syncs the remaining operations of that resource to its parent; skipped when no deleted
        // operation had a resourceID.
        if (StringUtils.isNotEmpty(returnResourceID)) {
            saveOrUpdateResource(returnResourceID, acOperationRespository.findByResourceID(returnResourceID));
        }
        return returnResourceID;
    }

    /**
     * Runs under the transaction manager named rsPublicTransactionManager, not the default one
     * used by the other writes. It removes the operations only, with no parent sync or flag
     * update.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void deleteByResourceID(String resourceID) {
        acOperationRespository.deleteByResourceID(resourceID);
    }

    @Override
    @Transactional(readOnly = false)
    public void saveProperties(String operationID, String properties) {
        // get returns null for an unknown id, so operationID must name a stored operation.
        ACOperation operation = get(operationID);
        operation.setProperties(properties);
        acOperationRespository.save(operation);
    }

    @Override
    public HashMap<String, Object> saveCommonOperation(String resourceGUID, List<ACOperation> operations) {
        List<HashMap<String, Object>> jsona = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> returnJsonobj = new HashMap<String, Object>();
        HashMap<String, Object> jsono = null;
        List<ACOperation> returnList = new ArrayList<ACOperation>();
        List<ACOperation> saveList = new ArrayList<ACOperation>();
        for (int i = 0; i < operations.size(); i++) {
            operations.get(i).setId(Y9Guid.genGuid());
            operations.get(i).setTabIndex(i);
            operations.get(i).setCode(operations.get(i).getCode().toUpperCase());
            operations.get(i).setCreateDateTime(new Date());
            if (StringUtils.isNotEmpty(operations.get(i).getResourceID())) {
                operations.get(i).setType("custom");
            } else {
                operations.get(i).setType("system");
            }
            // Conflicts are checked against resourceGUID, not against the operation's own
            // resourceID.
            Set<ACOperation> set = acOperationRespository.findByCodeAndResourceID(operations.get(i).getCode(), resourceGUID);
            Set<String> code = set.stream().map(ACOperation::getCode).collect(Collectors.toSet());
            jsono = new HashMap<String, Object>();
            if (code.size() != 0) {
                jsono.put("code", code);
                jsona.add(jsono);
            } else {
                saveList.add(operations.get(i));
            }
        }
        // All-or-nothing: one existing code stops every save. Example: BROWSE and EXPORT where
        // BROWSE already exists on the resource gives codes [{code: [BROWSE]}] and an empty
        // ACOperationList.
        if (jsona.size() == 0) {
            for (ACOperation acOperation : saveList) {
                returnList.add(acOperationRespository.save(acOperation));
            }
        }
        returnJsonobj.put("codes", jsona);
        returnJsonobj.put("ACOperationList", returnList);
        return returnJsonobj;
    }

    @Override
    public Integer getMaxTabIndex(String resourceID, String code) {
        // Reads the tabIndex of the single row the repository returns for this resource and code,
        // so such a row must exist.
        return acOperationRespository.findTopByResourceIDAndCodeOrderByTabIndex(resourceID, code).getTabIndex();
    }

    @Override
    @Transactional(readOnly = false)
    public void saveOrUpdate4ImpRole(List<ACOperation> operations) {
        // Saves the imported operations exactly as given, with no id generation, code
        // normalisation or resource sync.
        for (ACOperation aco : operations) {
            acOperationRespository.save(aco);
        }
    }

    @Override
    public List<ACOperation> findGroupByCode() {
        return acOperationRespository.findGroupByCode();
    }

}
