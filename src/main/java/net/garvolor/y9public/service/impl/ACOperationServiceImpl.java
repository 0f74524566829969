/*
 * Keeps access-control operation rows and their resources in step through two Spring Data
 * repositories inside Spring-managed transactions. Saving operations for a resource first
 * normalizes and stores them. It then matches them by code against the resource's stored rows and
 * copies them up the chain of parent resources, one level per recursive call. Last, it recomputes
 * the resource's isSpecial flag from all its operations. Deleting operations re-runs the code
 * matching for the affected resource; other methods seed a fixed set of system operations on first
 * use, import rows as given, and answer lookups by id, resource and code.
 */
package net.garvolor.y9public.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.constant.ACOperationConst;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.repository.ACOperationRespository;
import net.garvolor.y9public.repository.ACResourceRespository;
import net.garvolor.y9public.service.ACOperationService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level annotation makes every method a read-only transaction by default; each
 * overriding method that writes declares its own writable transaction.
 */
@Service("acOperationService")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class ACOperationServiceImpl
        implements ACOperationService, ACOperationConst {

    /**
     * Source and sink for every operation row, including the rows of parent resources reached
     * during recursive saves.
     */
    @Autowired
    private ACOperationRespository acOperationRespository;

    /**
     * Used only to walk from a resource to its parent and to store the recomputed isSpecial flag.
     */
    @Autowired
    private ACResourceRespository acResourceRespository;

    @Override
    public ACOperation get(String id) {
        // Returns null rather than throwing when no row has this id.
        return acOperationRespository.findById(id).orElse(null);
    }

    /**
     * Stores each operation, then, when a resource id is given, syncs it to that resource and all
     * its ancestors. The result holds the rows as the repository returned them, in input order.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ACOperation> saveOrUpdate(List<ACOperation> operations, String resourceGUID) {
        List<ACOperation> returnList = new ArrayList<>();
        for (int i = 0; i < operations.size(); i++) {
            // A non-empty id means the row already exists: only code, name, description and
            // position are copied onto the stored row, so its type, resource and creation time
            // stay as they were.
            if (StringUtils.isNotEmpty(operations.get(i).getId())) {
                ACOperation origAcOperation = acOperationRespository.findById(operations.get(i).getId()).orElse(null);
                origAcOperation.setCode(operations.get(i).getCode().toUpperCase());
                origAcOperation.setName(operations.get(i).getName());
                origAcOperation.setDescription(operations.get(i).getDescription());
                // Position in the list becomes the sort order, so [X, Y, Z] are stored with
                // tabIndex 0, 1 and 2 whatever they held before.
                origAcOperation.setTabIndex(i);
                returnList.add(acOperationRespository.save(origAcOperation));
            } else {
                if (StringUtils.isEmpty(operations.get(i).getId())) {
                    operations.get(i).setId(Y9Guid.genGuid());
                }
                operations.get(i).setTabIndex(i);
                operations.get(i).setCode(operations.get(i).getCode().toUpperCase());
                operations.get(i).setCreateDateTime(new Date());
                // The type is decided only for new rows: one that arrives with a non-empty
                // resource id is "custom", one without is "system".
                if (StringUtils.isNotEmpty(operations.get(i).getResourceID())) {
                    operations.get(i).setType("custom");
                } else {
                    operations.get(i).setType("system");
                }
                returnList.add(acOperationRespository.save(operations.get(i)));
            }
        }

        // A null, empty or whitespace-only resource id skips all syncing, so the rows are stored
        // but no resource flag changes.
        if (StringUtils.isNoneBlank(resourceGUID)) {
            // The order matters. The resource sync sets the ids and resourceID of the list objects in
            // place, and the parent sync copies them from there; the list keeps this resource's rows.
            saveOrUpdateResource(resourceGUID, returnList);
            saveOrUpdateParentResource(resourceGUID, returnList);
            // Reads the resource's rows again after both syncs, so isSpecial reflects everything
            // now stored for it, not just this call's input.
            saveOrUpdateResource2(resourceGUID, acOperationRespository.findByResourceID(resourceGUID));

        }
        return returnList;
    }

    /**
     * Rebinds each given operation to the row with the same code already stored for resourceGUID,
     * then saves the list through saveOrUpdate2. The list objects are changed in place, which
     * later steps rely on.
     */
    public void saveOrUpdateResource(String resourceGUID, List<ACOperation> returnList) {
        List<ACOperation> parentList = acOperationRespository.findByResourceID(resourceGUID);
        for (ACOperation acOperation : returnList) {
            int tab = 0;
            for (ACOperation paOperation : parentList) {
                // Codes are compared exactly, case included; if several stored rows share a code,
                // the last one in the query result supplies the id.
                if (acOperation.getCode().equals(paOperation.getCode())) {
                    tab++;
                    acOperation.setId(paOperation.getId());
                }
            }
            // No stored row with this code: clearing the id sends the operation down the insert
            // branch of saveOrUpdate2, which gives it a fresh GUID.
            if (tab == 0) {
                acOperation.setId(null);
            }
            acOperation.setResourceID(resourceGUID);
        }

        // Because every item now carries resourceGUID, any row inserted by this save is typed
        // "custom".
        saveOrUpdate2(returnList, resourceGUID);
    }

    /**
     * Same per-item handling as the first loop of saveOrUpdate, but without any resource or parent
     * syncing afterwards.
     */
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    private void saveOrUpdate2(List<ACOperation> operations, String resourceGUID) {
        List<ACOperation> returnList = new ArrayList<>();
        for (int i = 0; i < operations.size(); i++) {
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
    }

    /**
     * Pushes copies of the given operations onto the parent resource, matched to the parent's own
     * rows by code, and recurses through saveOrUpdate until a resource with no parent id is
     * reached.
     */
    public void saveOrUpdateParentResource(String resourceGUID, List<ACOperation> returnList) {
        ACResource resource = acResourceRespository.findById(resourceGUID).orElse(null);
        // A null parent id marks the top of the chain and ends the recursion.
        if (resource.getParentID() != null) {
            ACResource parentResource = acResourceRespository.findById(resource.getParentID()).orElse(null);
            List<ACOperation> parentList = acOperationRespository.findByResourceID(parentResource.getId());
            List<ACOperation> parentOperations = new ArrayList<>();
            for (ACOperation operation : returnList) {
                ACOperation acOperation = new ACOperation();
                // Matching below changes the copy's id and resource id, so the parent-level row
                // never takes the child's identity.
                Y9BeanUtil.copyProperties(operation, acOperation);
                parentOperations.add(acOperation);
                int tab = 0;
                for (ACOperation paOperation : parentList) {
                    if (acOperation.getCode().equals(paOperation.getCode())) {
                        tab++;
                        acOperation.setId(paOperation.getId());
                    }
                }
                if (tab == 0) {
                    acOperation.setId(null);
                }
                // Example: a child operation VIEW on resource C with parent P either takes the id
                // of P's VIEW row or, with none, becomes a new row on P.
                acOperation.setResourceID(parentResource.getId());
            }
            // This recursion also recomputes isSpecial for every ancestor, from all of its operations.
            saveOrUpdate(parentOperations, parentResource.getId());

        }
    }

    /**
     * Sets isSpecial to 0 only for the exact two-row case below and to 1 for every other set of
     * operations, including an empty one.
     */
    public void saveOrUpdateResource2(String resourceGUID, List<ACOperation> returnList) {
        ACResource resource = acResourceRespository.findById(resourceGUID).orElse(null);

        int code = 0;
        if (returnList.size() > 0) {
            for (ACOperation acOperation : returnList) {
                if ("BROWSE".equals(acOperation.getCode())) {
                    code++;
                } else if ("ADMIN".equals(acOperation.getCode())) {
                    code++;
                }
            }
        }
        // The counter adds one per BROWSE or ADMIN row. [BROWSE, ADMIN] gives 2 of 2 rows, so 0.
        // [BROWSE, ADMIN, ADD] gives 2 of 3, so 1. [BROWSE] gives 1 of 1, so 1.
        if (code == 2 && returnList.size() == 2) {
            resource.setIsSpecial(0);
        } else {
            resource.setIsSpecial(1);
        }
        acResourceRespository.save(resource);
    }

    /**
     * Imports operations with their ids and fields as given, with no uppercasing, renumbering or
     * resource syncing.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void saveOrUpdate4ImpResources(List<ACOperation> operations) {
        for (ACOperation aco : operations) {
            ACOperation acOperation = acOperationRespository.findById(aco.getId()).orElse(null);
            // When a row with the same id exists, every imported field is copied onto it before it
            // is saved.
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

            // Runs for every item, whether or not the copy above happened, so each imported object
            // is itself saved too.
            acOperationRespository.save(aco);
        }
    }

    /**
     * Returns all "system" rows sorted by tabIndex, creating a fixed set of eleven first when the
     * table has none.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public List<ACOperation> getSystemOperation() {
        List<ACOperation> sysOpeList = acOperationRespository.findByTypeOrderByTabIndexAsc("system");
        if (!sysOpeList.isEmpty()) {
            return sysOpeList;
        } else {
            // Locks on this service instance, so two calls on it cannot insert the set at the same
            // time. The emptiness check above is made before the lock is taken.
            synchronized (this) {
                ACOperation op = new ACOperation();
                // Each seeded row uses its code as its id, tabIndex 1 and a fixed display name
                // used also as its description.
                op.setId("ADD".toUpperCase());
                op.setCode("ADD".toUpperCase());
                op.setCreateDateTime(new Date());
                op.setTabIndex(1);
                op.setName("增加");
                op.setDescription("增加");
                // The resource id is a single space, not empty, so StringUtils.isNotEmpty treats
                // these rows as having a resource.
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

                // Re-queries rather than returning the objects built here, so the result has the
                // same sorted form as the early return.
                sysOpeList = acOperationRespository.findByTypeOrderByTabIndexAsc("system");
                return sysOpeList;
            }
        }
    }

    @Override
    public List<ACOperation> getListByResourceID(String resourceGUID) {
        return acOperationRespository.findByResourceIDOrderByTabIndexAsc(resourceGUID);
    }

    /**
     * Collects the resource ids of every row with this code into a set, so a resource holding the
     * code twice appears once.
     */
    @Override
    public Set<String> findResourceIDsByCode(String code) {
        Set<ACOperation> set = acOperationRespository.findByCode(code);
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
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public String delete(String[] ids) {
        String returnResourceID = "";
        for (String id : ids) {
            ACOperation ope = acOperationRespository.findById(id).orElse(null);
            if (null != ope) {
                String resourceID = ope.getResourceID();
                acOperationRespository.deleteById(id);
                // Only one resource id is kept: deleting rows of R1 and then R2 returns R2, and
                // only R2 is re-synced below.
                if (StringUtils.isNotEmpty(resourceID)) {
                    returnResourceID = resourceID;
                }
            }
        }

        // The remaining rows match themselves by code and keep their ids, so this mainly renumbers
        // tabIndex from 0 to close gaps left by the deletes.
        saveOrUpdateResource(returnResourceID, acOperationRespository.findByResourceID(returnResourceID));
        return returnResourceID;
    }

    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void deleteByResourceID(String resourceID) {
        this.acOperationRespository.deleteByResourceID(resourceID);

    }

    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void saveProperties(String operationID, String properties) {
        ACOperation operation = this.get(operationID);
        operation.setProperties(properties);
        acOperationRespository.save(operation);

    }

    /**
     * Adds operations to a resource only if none of their codes is already stored there. Otherwise
     * nothing is saved, and the conflicting codes are reported instead.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public HashMap<String, Object> saveCommonOperation(String resourceGUID, List<ACOperation> operations) {
        List<HashMap<String, Object>> jsona = new ArrayList<>();
        HashMap<String, Object> returnJsonobj = new HashMap<>();
        HashMap<String, Object> jsono = null;
        List<ACOperation> returnList = new ArrayList<>();
        List<ACOperation> saveList = new ArrayList<>();

        for (int i = 0; i < operations.size(); i++) {
            // Every item gets a fresh GUID, so any id passed in is discarded and each saved row is
            // new.
            operations.get(i).setId(Y9Guid.genGuid());
            operations.get(i).setTabIndex(i);
            operations.get(i).setCode(operations.get(i).getCode().toUpperCase());
            operations.get(i).setCreateDateTime(new Date());
            if (StringUtils.isNotEmpty(operations.get(i).getResourceID())) {
                operations.get(i).setType("custom");
            } else {
                operations.get(i).setType("system");
            }
            // Looks up this resource's existing rows with the uppercased code, so "view" conflicts
            // with a stored VIEW.
            Set<ACOperation> set = acOperationRespository.findByCodeAndResourceID(operations.get(i).getCode(), resourceGUID);
            Set<String> code = set.stream().map(ACOperation::getCode).collect(Collectors.toSet());

            jsono = new HashMap<>();
            // Each conflicting code adds its own map. Example: input [add, view] with VIEW stored
            // gives codes = [{code: {VIEW}}] and an empty ACOperationList.
            if (code.size() != 0) {
                jsono.put("code", code);
                jsona.add(jsono);
            } else {
                saveList.add(operations.get(i));
            }

        }

        // only save when none of the codes already exists on the resource
        if (jsona.size() == 0) {
            for (ACOperation acOperation : saveList) {
                returnList.add(acOperationRespository.save(acOperation));
            }
        }

        returnJsonobj.put("codes", jsona);
        returnJsonobj.put("ACOperationList", returnList);
        return returnJsonobj;
    }

    /**
     * Returns the tabIndex of the single row the top-one query returns for this resource and code.
     */
    @Override
    public Integer getMaxTabIndex(String resourceID, String code) {
        return acOperationRespository.findTopByResourceIDAndCodeOrderByTabIndex(resourceID, code).getTabIndex();
    }

    /**
     * Saves each operation exactly as given, with no lookup, normalization or resource syncing.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void saveOrUpdate4ImpRole(List<ACOperation> operations) {
        for (ACOperation aco : operations) {
            acOperationRespository.save(aco);
        }
    }

    /**
     * Delegates directly to the repository's grouped-by-code query.
     */
    @Override
    public List<ACOperation> findGroupByCode() {
        return this.acOperationRespository.findGroupByCode();
    }

}
