/*
 * Keeps the access-control operations of each resource, such as BROWSE or ADMIN, in the operation
 * table through Spring Data repositories. saveOrUpdate writes one resource's list in order. It
 * then copies that list onto the parent resource, recursing through saveOrUpdateResource until a
 * resource has no parent, and saveOrUpdateResource2 recomputes the isSpecial flag of each resource
 * it touches. delete pushes the surviving operations of the last affected resource up the same
 * chain. getSystemOperation seeds a fixed set of system operations when none exist, and
 * saveCommonOperation inserts a batch only when none of its codes already exist on the resource.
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

@Service("acOperationService")
public class ACOperationServiceImpl implements ACOperationService, ACOperationConst {

    /**
     * Operation rows; every ACOperation lookup and write here goes through it.
     */
    @Autowired
    private ACOperationRespository acOperationRespository;

    /**
     * Resource rows, read to walk the parent chain and written only to update the isSpecial flag.
     */
    @Autowired
    private ACResourceRespository acResourceRespository;

    @Override
    public ACOperation get(String id) {
        // Yields null instead of throwing when no operation has this id.
        return acOperationRespository.findById(id).orElse(null);
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACOperation> saveOrUpdate(List<ACOperation> operations, String resourceGUID) {
        List<ACOperation> returnList = new ArrayList<>();
        for (int i = 0; i < operations.size(); i++) {
            // An id marks an existing row. Only code, name, description and tabIndex are copied
            // onto the stored entity, so its type, resourceID, properties and create time stay as
            // they were.
            if (StringUtils.isNotEmpty(operations.get(i).getId())) {
                ACOperation origAcOperation = acOperationRespository.findById(operations.get(i).getId()).orElse(null);
                // Codes are stored upper-cased, and the exact-match code comparisons in
                // saveOrUpdateResource and saveOrUpdateResource2 depend on that; a null code
                // throws here.
                origAcOperation.setCode(operations.get(i).getCode().toUpperCase());
                origAcOperation.setName(operations.get(i).getName());
                origAcOperation.setDescription(operations.get(i).getDescription());
                origAcOperation.setTabIndex(i);
                returnList.add(acOperationRespository.save(origAcOperation));
            } else {
                if (StringUtils.isEmpty(operations.get(i).getId())) {
                    // New rows get a fresh GUID before saving.
                    operations.get(i).setId(Y9Guid.genGuid());
                }
                operations.get(i).setTabIndex(i);
                operations.get(i).setCode(operations.get(i).getCode().toUpperCase());
                operations.get(i).setCreateDateTime(new Date());
                // Type comes from the operation's own resourceID, not from resourceGUID. Any
                // non-empty value, even a single space, gives custom, while null or empty gives
                // system.
                if (StringUtils.isNotEmpty(operations.get(i).getResourceID())) {
                    operations.get(i).setType("custom");
                } else {
                    operations.get(i).setType("system");
                }
                returnList.add(acOperationRespository.save(operations.get(i)));
            }
        }
        // Saves copies of returnList onto the parent resource, then recurses up the parent chain
        // until a resource has no parent; returnList itself is left as saved.
        saveOrUpdateResource(resourceGUID, returnList);
        // Recomputes the flag from every operation now stored under the resource, not only from
        // the submitted list. Each recursive saveOrUpdate call for a parent also reaches this
        // line, so every ancestor's flag is refreshed as well.
        saveOrUpdateResource2(resourceGUID, acOperationRespository.findByResourceID(resourceGUID));
        // Holds only the rows saved for resourceGUID; the copies written to ancestors are not
        // included.
        return returnList;
    }

    /**
     * 将操作同步保存到上级资源
     * 
     * @param resourceGUID
     * @param returnList
     */
    public void saveOrUpdateResource(String resourceGUID, List<ACOperation> returnList) {
        // The resource must exist; a null parentID ends the upward recursion.
        ACResource resource = acResourceRespository.findById(resourceGUID).orElse(null);
        if (resource.getParentID() != null) {
            ACResource parentResource = acResourceRespository.findById(resource.getParentID()).orElse(null);
            // The parent's current operations form the set that the codes below are matched
            // against.
            List<ACOperation> parentList = acOperationRespository.findByResourceID(parentResource.getId());
            List<ACOperation> parentOperations = new ArrayList<>();
            // Example: a child list [BROWSE, EXPORT] checked against a parent that holds BROWSE
            // with id p1 gives copies with ids p1 and null, so BROWSE updates p1 and EXPORT is
            // inserted.
            for (ACOperation operation : returnList) {
                ACOperation acOperation = new ACOperation();
                Y9BeanUtil.copyProperties(operation, acOperation);
                parentOperations.add(acOperation);
                int tab = 0;
                // If several parent rows share the code, the copy keeps the id of the last one in
                // parentList.
                for (ACOperation paOperation : parentList) {
                    if (acOperation.getCode().equals(paOperation.getCode())) {
                        tab += 1;
                        acOperation.setId(paOperation.getId());
                    }
                }
                // With no match the id copied from the child is cleared, so saveOrUpdate inserts a
                // new row with a fresh GUID instead of overwriting the child's own row.
                if (tab == 0) {
                    acOperation.setId(null);
                }
                // Only the copies point at the parent resource; returnList keeps its own state.
                acOperation.setResourceID(parentResource.getId());
            }
            // Recursion: on the parent, matched rows get their tabIndex from this list's
            // positions, parent operations whose codes are absent are left untouched, and the call
            // continues to the grandparent.
            this.saveOrUpdate(parentOperations, parentResource.getId());
        }
    }

    /**
     * 对 isspecial 字段进行判断且保存
     * 
     * @param resourceGUID
     * @param returnList
     */
    public void saveOrUpdateResource2(String resourceGUID, List<ACOperation> returnList) {
        ACResource resource = acResourceRespository.findById(resourceGUID).orElse(null);
        int code = 0;
        if (returnList.size() > 0) {
            for (ACOperation acOperation : returnList) {
                // Case-sensitive match that relies on codes being upper-cased when saved.
                if ("BROWSE".equals(acOperation.getCode())) {
                    code++;
                } else if ("ADMIN".equals(acOperation.getCode())) {
                    code++;
                }
            }
        }
        // The result is 0 only when there are exactly two operations and each code is BROWSE or
        // ADMIN. For example, [BROWSE, ADMIN] gives 0, [BROWSE, ADMIN, ADD] counts 2 with size 3
        // and gives 1, and an empty list gives 1.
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
        // Import path: rows are written as given, with no upper-casing, tab renumbering, type
        // derivation or parent propagation.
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
            // The incoming entity is saved whether or not a stored row was found, so an unknown id
            // is inserted as supplied.
            acOperationRespository.save(aco);
        }
    }

    @Override
    public List<ACOperation> getSystemOperation() {
        // Seeding happens only when no operation of type system exists at all.
        List<ACOperation> sysOpeList = acOperationRespository.findByTypeOrderByTabIndexAsc("system");
        if (sysOpeList.isEmpty()) {
            // Each seeded row uses its code as its id, tabIndex 1 and a resourceID of one space.
            // Since the tabIndex values are equal, the database decides their relative order when
            // they are read back.
            synchronized (this) {
                ACOperation op = new ACOperation();
                op.setId("ADD".toUpperCase());
                op.setCode("ADD".toUpperCase());
                op.setCreateDateTime(new Date());
                op.setTabIndex(1);
                op.setName("增加");
                op.setDescription("增加");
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

                // Re-reads so the caller gets the rows as stored rather than the local objects.
                return acOperationRespository.findByTypeOrderByTabIndexAsc("system");
            }
        }
        return sysOpeList;
    }

    @Override
    public List<ACOperation> getListByResourceID(String resourceGUID) {
        return acOperationRespository.findByResourceIDOrderByTabIndexAsc(resourceGUID);
    }

    @Override
    public Set<String> findResourceIDsByCode(String code) {
        Set<ACOperation> set = acOperationRespository.findByCode(code);
        // Maps every operation with this code to its resource ID; resources that share the code
        // collapse into one Set entry.
        return set.stream().map(ACOperation::getResourceID).collect(Collectors.toSet());
    }

    @Override
    public ACOperation findByResourceIDAndCode(String resourceGUID, String code) {
        return acOperationRespository.findByResourceIDAndCode(resourceGUID, code);
    }

    @Override
    public List<ACOperation> getByResourceIDAndCode(String resourceGUID, String code) {
        return acOperationRespository.getByResourceIDAndCode(resourceGUID, code);
    }

    @Override
    @Transactional(readOnly = false)
    public String delete(String[] ids) {
        String returnResourceID = "";
        // Ids with no stored row are skipped. returnResourceID ends as the resource of the last
        // deleted operation that had one, so deleting operations from R1 and then R2 propagates
        // only R2.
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
        if (StringUtils.isNotEmpty(returnResourceID)) {
            // Pushes the remaining operations up the parent chain. Propagation matches by code and
            // only saves, so ancestors keep their rows for the deleted codes.
            this.saveOrUpdateResource(returnResourceID, acOperationRespository.findByResourceID(returnResourceID));
        }
        // Empty string when no deleted operation carried a resource ID.
        return returnResourceID;
    }

    /**
     * Runs under the named rsPublicTransactionManager, while the other writes in this class use
     * the default manager.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void deleteByResourceID(String resourceID) {
        acOperationRespository.deleteByResourceID(resourceID);
    }

    @Override
    @Transactional(readOnly = false)
    public void saveProperties(String operationID, String properties) {
        ACOperation operation = this.get(operationID);
        // Replaces the whole properties string; nothing is merged with the previous value.
        operation.setProperties(properties);
        acOperationRespository.save(operation);
    }

    /**
     * 保存操作；资源下已有相同编码时不保存，并返回重复的编码
     */
    @Override
    public HashMap<String, Object> saveCommonOperation(String resourceGUID, List<ACOperation> operations) {
        // jsona gets one map per conflicting input, each holding the matching stored codes under
        // code, and it is returned under codes.
        List<HashMap<String, Object>> jsona = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> returnJsonobj = new HashMap<String, Object>();
        HashMap<String, Object> jsono = null;
        List<ACOperation> returnList = new ArrayList<ACOperation>();
        List<ACOperation> saveList = new ArrayList<ACOperation>();
        for (int i = 0; i < operations.size(); i++) {
            // Any id passed in is replaced, so this method only inserts.
            operations.get(i).setId(Y9Guid.genGuid());
            operations.get(i).setTabIndex(i);
            operations.get(i).setCode(operations.get(i).getCode().toUpperCase());
            operations.get(i).setCreateDateTime(new Date());
            if (StringUtils.isNotEmpty(operations.get(i).getResourceID())) {
                operations.get(i).setType("custom");
            } else {
                operations.get(i).setType("system");
            }
            // The check runs against resourceGUID after upper-casing, so an input add conflicts
            // with a stored ADD. Duplicates inside the batch itself are not detected, because
            // nothing is saved until the loop ends.
            Set<ACOperation> set =
                acOperationRespository.findByCodeAndResourceID(operations.get(i).getCode(), resourceGUID);
            Set<String> code = set.stream().map(ACOperation::getCode).collect(Collectors.toSet());
            jsono = new HashMap<String, Object>();
            if (code.size() != 0) {
                jsono.put("code", code);
                jsona.add(jsono);
            } else {
                saveList.add(operations.get(i));
            }
        }
        // All or nothing: a single conflict skips every save and leaves ACOperationList empty.
        // Example: [add, export] with ADD already stored gives codes [{code=[ADD]}] and no rows
        // saved. No parent propagation or isSpecial update follows either way.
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
        // Spring Data derived queries sort ascending by default, so this returns the tabIndex of
        // the row with the lowest tabIndex for that resource and code.
        return acOperationRespository.findTopByResourceIDAndCodeOrderByTabIndex(resourceID, code).getTabIndex();
    }

    @Override
    @Transactional(readOnly = false)
    public void saveOrUpdate4ImpRole(List<ACOperation> operations) {
        // Saves each operation exactly as given, with no normalization or propagation.
        for (ACOperation aco : operations) {
            acOperationRespository.save(aco);
        }
    }

    @Override
    public List<ACOperation> findGroupByCode() {
        return acOperationRespository.findGroupByCode();
    }
}
