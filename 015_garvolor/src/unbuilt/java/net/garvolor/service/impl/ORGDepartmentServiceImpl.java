/*
 * Manages department records in the organization tree: creating, updating, moving, soft-deleting,
 * ordering and querying them through the repository, behind a cache keyed by department id that
 * the mutating methods evict. Each department records its place in the tree in four fields. The
 * parent id points to its parent. The DN is the department level signal plus its name, followed by
 * a comma and the parent's DN. The short DN omits the parent part, and the guid path is the
 * parent's guid path plus a comma and its own id. Renames and moves pass the saved department to
 * the organization service's recursionDN. Leader, manager and position lists are stored as JSON
 * arrays of ids in string fields.
 */
package net.garvolor.service.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGDepartmentRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部门service
 *
 */
@Service("orgDepartmentService")
@CacheConfig(cacheNames = "y9cache_orgDepartment_mongo")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGDepartmentServiceImpl implements ORGDepartmentService {

    @Autowired
    private ORGDepartmentRepository orgDepartmentRepository;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "personNodeMappingService")
    private PersonNodeMappingService personNodeMappingService;

    /**
     * Proxy of this same bean, injected lazily so that the bean can reference itself. remove calls
     * through it so each child department's removal passes through Spring's proxy and gets its own
     * cache eviction and transaction handling.
     */
    @Lazy
    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService self;

    /**
     * Used only by search, to run native SQL against the department table.
     */
    @PersistenceContext
    private EntityManager em;

    /**
     * Null ids bypass the cache. A missing row returns null, which is not cached, so the next call
     * looks it up again.
     */
    @Override
    @Cacheable(key = "#ID", condition = "#ID != null", unless = "#result == null")
    public ORGDepartment get(String ID) {
        return orgDepartmentRepository.findById(ID).orElse(null);
    }

    /**
     * Takes one of three paths. If the id is set and the row exists, the stored row is updated. If
     * the id is set but no row exists, dept is inserted under that id. If the id is empty, a new
     * guid is generated and dept is inserted.
     */
    @Override
    @CacheEvict(key = "#dept.id")
    @Transactional(readOnly = false)
    public ORGDepartment saveOrUpdate(ORGDepartment dept, ORGBase parent) {
        if (StringUtils.isNotEmpty(dept.getId())) {
            ORGDepartment origDepartment = orgDepartmentRepository.findById(dept.getId()).orElse(null);
            if (origDepartment != null) {
                boolean recursionDN = false;
                // dept must carry a name. The DN cascade further down runs only when the name
                // differs from the stored one.
                if (!dept.getName().equals(origDepartment.getName())) { // 部门名称改变了
                    recursionDN = true;
                }
                // DN and short DN are rebuilt from the incoming name before the properties are
                // copied. Parent id and guid path are set after the copy, so they always come from
                // parent whatever dept holds. Example: a name of Sales under a parent DN P gives
                // the level signal, then "Sales,", then P.
                origDepartment.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + ","
                        + parent.getDn());
                origDepartment
                        .setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
                Y9BeanUtil.copyProperties(dept, origDepartment);
                origDepartment.setParentID(parent.getId());

                // Example: a parent guid path of "a,b" and a department id of "c" give "a,b,c".
                origDepartment.setGuidPath(parent.getGuidPath() + "," + dept.getId());

                origDepartment = orgDepartmentRepository.save(origDepartment);
                // Only a rename triggers the descendant DN update. A parent change with an
                // unchanged name saves this row only.
                if (recursionDN) {
                    orgOrganizationService.recursionDN(origDepartment);
                }
                return origDepartment;
            } else {
                // A tab index supplied by the caller is kept. Otherwise the value
                // orgPersonService.getMaxSubTabIndex returns for the parent is used.
                if (dept.getTabIndex() == null) {
                    Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
                    dept.setTabIndex(maxTabIndex);
                }
                dept.setParentID(parent.getId());

                dept.setOrgType(OrgType.ORG_TYPE_Department.getEnName());
                dept.setVersion(OrgType.RC8_VERSION);
                dept.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + ","
                        + parent.getDn());
                dept.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
                dept.setTenantID(Y9ThreadLocalHolder.getTenantId());
                dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());

                // A creation time supplied by the caller is preserved on this insert path.
                if (dept.getCreateTime() == null) {
                    dept.setCreateTime(new Date());
                }

                return orgDepartmentRepository.save(dept);
            }
        } else {
            // On the new-record path the tab index is always recomputed, and deleted and disabled
            // are forced to false, whatever the caller passed.
            if (StringUtils.isEmpty(dept.getId())) {
                dept.setId(Y9Guid.genGuid());
            }

            Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            dept.setTabIndex(maxTabIndex);
            dept.setVersion(OrgType.RC8_VERSION);
            dept.setOrgType(OrgType.ORG_TYPE_Department.getEnName());
            dept.setDn(
                    OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
            dept.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
            dept.setCreateTime(new Date());
            dept.setDeleted(false);
            dept.setDisabled(false);
            dept.setParentID(parent.getId());
            dept.setTenantID(Y9ThreadLocalHolder.getTenantId());

            dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());

            return orgDepartmentRepository.save(dept);
        }
    }

    /**
     * Returns null without changes when the target parent is the department itself or lies beneath
     * it, since the move would create a cycle. Otherwise it reparents the department, rebuilds its
     * DN and guid path, and saves through save() so the current tenant is stamped. It then
     * cascades the new DN to descendants. The short DN is left as is because the name does not
     * change.
     */
    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment moving(String deptID, String parentID) {
        // The department must exist, since dept is dereferenced below without a null check.
        ORGDepartment dept = this.get(deptID);
        List<ORGBase> parentList = new ArrayList<>();
        // Collects the target and all its department ancestors. The membership test relies on the
        // entities' equals.
        recursionParent(parentID, parentList);
        // 目标父节点是该部门自身或其下级部门时不移动
        if (parentList.contains(dept)) {
            return null;
        }
        ORGBase parent = orgOrganizationService.getParent(parentID);
        dept.setParentID(parent.getId());
        dept.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
        dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());
        // The row must be saved before recursionDN, because the descendants are rebuilt from this
        // department's new DN.
        dept = save(dept);
        orgOrganizationService.recursionDN(dept);
        return dept;
    }

    /**
     * 递归获取父节点，并放到list中
     *
     * @param parentID
     * @param parentList
     */
    private void recursionParent(String parentID, List<ORGBase> parentList) {
        ORGBase parent = orgOrganizationService.getParent(parentID);
        parentList.add(parent);

        if (parent.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            ORGDepartment dept = (ORGDepartment) parent;
            recursionParent(dept.getParentID(), parentList);
        }
    }

    @Override
    public List<ORGDepartment> findByParentID(String parentID) {
        // Returns only non-deleted direct children, in ascending tab index order.
        return orgDepartmentRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentID, false);
    }

    @Override
    public List<ORGDepartment> findByNameLike(String name) {
        // Matches a substring of the name and excludes rows whose deleted flag is true.
        return orgDepartmentRepository.findByNameContainingAndDeletedNotOrderByTabIndexAsc(name, true);
    }

    @Override
    public List<ORGDepartment> findByNameLike(String name, String dnName) {
        // Both the name and the DN must contain the given substrings, and deleted rows are
        // excluded.
        return orgDepartmentRepository.findByNameContainingAndDnContainingAndDeletedOrderByTabIndexAsc(name, dnName,
                false);
    }

    /**
     * 属性保存<br>
     * 重写该方法除了要设置properties的值,不要破坏其它数据
     *
     * @param deptID     部门ID
     * @param properties 属性值
     * @return ORGDepartment
     */
    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment saveProperties(String deptID, String properties) {
        // The department must exist. Only the properties field is replaced, and the rest of the
        // loaded row is saved as it was.
        ORGDepartment dept = this.get(deptID);
        dept.setProperties(properties);
        return orgDepartmentRepository.save(dept);
    }

    /**
     * Removes, in order, the role mappings, the child persons, groups and positions, and the
     * person-node mappings. It then removes each child department recursively, depth first, and
     * finally soft-deletes this department.
     */
    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public void remove(String deptID) {
        // 删除相关的角色-节点映射
        acRoleNodeMappingService.removeByOrgUnitID(deptID);

        // 删除子节点人员、组、岗位
        orgPersonService.removeByParentID(deptID);
        orgGroupService.removeByParentID(deptID);
        orgPositionService.removeByParentID(deptID);
        personNodeMappingService.deleteByNodeId(deptID);

        // findByParentID returns only non-deleted children, so subdepartments that are already
        // deleted are not visited again.
        List<ORGDepartment> childDeptList = this.findByParentID(deptID);
        for (ORGDepartment childDept : childDeptList) {
            self.remove(childDept.getId());
        }

        // 不实际删除部门，置deleted为true
        deleteById(deptID);
    }

    /**
     * Soft delete: the row is kept with deleted and disabled set to true. A missing id fails on
     * the null dept.
     */
    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    private void deleteById(String ID) {
        ORGDepartment dept = orgDepartmentRepository.findById(ID).orElse(null);
        dept.setDeleted(true);
        dept.setDisabled(true);
        orgDepartmentRepository.save(dept);
    }

    /**
     * Each department's tab index becomes its position in the array. Example: ["x","y"] gives x
     * tab index 0 and y tab index 1. Every department must exist.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGDepartment> saveOrder(String[] deptIDs) {
        List<ORGDepartment> orgDeptList = new ArrayList<>();
        ORGDepartment dept;
        for (int i = 0; i < deptIDs.length; i++) {
            dept = get(deptIDs[i]);
            dept.setTabIndex(i);

            ORGDepartment newDepartment = orgDepartmentRepository.save(dept);
            orgDeptList.add(newDepartment);

            // Runs the saved row through the update path with its current parent, which rebuilds
            // the DN, short DN and guid path. The name is unchanged, so no descendant cascade
            // runs.
            saveOrUpdate(newDepartment, orgOrganizationService.getParent(dept.getParentID()));
        }
        return orgDeptList;
    }

    /**
     * Merges the given person ids into the stored leader list without duplicates, keeping the
     * existing order and appending the new ids. Example: stored ["p1"] plus input ["p1","p2"]
     * gives ["p1","p2"]. The department must exist.
     */
    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment setDeptLeaders(String deptID, String[] personIDs) {
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);
        String leaders = origDepartment.getLeader();
        List<String> leaderList = new ArrayList<>();
        if (StringUtils.isNotEmpty(leaders)) {
            leaderList = Y9JacksonUtil.readList(leaders, String.class);
        }
        for (String personID : personIDs) {
            if (!leaderList.contains(personID)) {
                leaderList.add(personID);
            }
        }
        try {
            // If serialization throws, leaders still holds the previous JSON string, so the field
            // is saved unchanged.
            leaders = Y9JacksonUtil.objectMapper.writeValueAsString(leaderList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        origDepartment.setLeader(leaders);

        return orgDepartmentRepository.save(origDepartment);
    }

    /**
     * Returns null without saving when no leaders are stored. List.remove drops only the first
     * match, and an absent id leaves the list unchanged but still saves it.
     */
    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment removeLeader(String deptID, String personID) {
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);
        String leaders = origDepartment.getLeader();
        if (StringUtils.isNotEmpty(leaders)) {
            List<String> leaderList = new ArrayList<>();
            leaderList = Y9JacksonUtil.readList(leaders, String.class);
            leaderList.remove(personID);
            leaders = Y9JacksonUtil.writeValueAsString(leaderList);
            origDepartment.setLeader(leaders);
            return orgDepartmentRepository.save(origDepartment);
        }
        return null;
    }

    /**
     * Returns an empty list when the department is missing or has no leaders. Ids with no matching
     * person are skipped, and the result keeps the stored order.
     */
    @Override
    public List<ORGPerson> getLeaders(String deptID) {
        List<ORGPerson> personList = new ArrayList<>();
        ORGDepartment origDepartment = this.get(deptID);
        String leaders = null;
        if (origDepartment != null) {
            leaders = origDepartment.getLeader();
        }
        if (StringUtils.isNotEmpty(leaders)) {
            List<String> leaderList = new ArrayList<>();
            leaderList = Y9JacksonUtil.readList(leaders, String.class);
            for (String personID : leaderList) {
                ORGPerson orgPerson = orgPersonService.get(personID);
                if (orgPerson != null) {
                    personList.add(orgPerson);
                }
            }
            return personList;
        }
        return personList;
    }

    /**
     * Same merge as setDeptLeaders, applied to the manager field. The department must exist.
     */
    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment setDeptManagers(String deptID, String[] personIDs) {
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);
        String manager = origDepartment.getManager();
        List<String> managerList = new ArrayList<>();
        if (StringUtils.isNotEmpty(manager)) {
            managerList = Y9JacksonUtil.readList(manager, String.class);
        }
        for (String personID : personIDs) {
            if (!managerList.contains(personID)) {
                managerList.add(personID);
            }
        }
        manager = Y9JacksonUtil.writeValueAsString(managerList);
        origDepartment.setManager(manager);
        return orgDepartmentRepository.save(origDepartment);
    }

    /**
     * Resolves the stored manager ids to persons. Missing departments and unknown ids produce an
     * empty list or fewer entries.
     */
    @Override
    public List<ORGPerson> getManagers(String deptID) {
        List<ORGPerson> personList = new ArrayList<>();
        ORGDepartment origDepartment = this.get(deptID);
        String managers = null;
        if (origDepartment != null) {
            managers = origDepartment.getManager();
        }
        if (StringUtils.isNotEmpty(managers)) {
            List<String> leaderList = Y9JacksonUtil.readList(managers, String.class);
            for (String personID : leaderList) {
                ORGPerson orgPerson = orgPersonService.get(personID);
                if (orgPerson != null) {
                    personList.add(orgPerson);
                }
            }
            return personList;
        }
        return personList;
    }

    /**
     * Returns null without saving when no managers are stored. If parsing or writing fails,
     * managers keeps the original JSON string, so the row is saved unchanged.
     */
    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment removeManager(String deptID, String personID) {
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);
        String managers = origDepartment.getManager();
        if (StringUtils.isNotEmpty(managers)) {
            try {
                List<String> leaderList = Y9JacksonUtil.readList(managers, String.class);
                leaderList.remove(personID);
                managers = Y9JacksonUtil.objectMapper.writeValueAsString(leaderList);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            origDepartment.setManager(managers);

            return orgDepartmentRepository.save(origDepartment);
        }
        return null;
    }

    /**
     * Returns every non-deleted department beneath the given unit, excluding the unit itself.
     */
    @Override
    public List<ORGDepartment> getDeptTrees(String orgUnitUID) {
        List<ORGDepartment> deptList = new ArrayList<>();
        getDeptTrees(orgUnitUID, deptList);
        return deptList;
    }

    /**
     * Adds all children of a level before descending into each child. Example: O with children A
     * and B, where A has child A1, gives [A, B, A1].
     */
    private void getDeptTrees(String orgUnitUID, List<ORGDepartment> deptList) {
        List<ORGDepartment> childrenList = this.findByParentID(orgUnitUID);
        if (childrenList.isEmpty()) {
            return;
        }

        deptList.addAll(childrenList);
        for (ORGDepartment orgDept : childrenList) {
            getDeptTrees(orgDept.getId(), deptList);
        }
    }

    @Override
    public List<ORGDepartment> getByDN(String DN) {
        // Exact DN match, excluding deleted rows.
        return orgDepartmentRepository.getByDnAndDeleted(DN, false);
    }

    @Override
    public List<ORGDepartment> listBureau(String orgDN) {
        // Returns non-deleted departments flagged as bureaus whose DN contains orgDN.
        return orgDepartmentRepository.findByBureauAndDnContainingAndDeletedOrderByTabIndexAsc(true, orgDN, false);
    }

    @Override
    public List<ORGDepartment> list() {
        return orgDepartmentRepository.findByDeletedFalse();
    }

    /**
     * Returns the given id first, followed by the ids of all non-deleted descendants, in the same
     * order as getDeptTrees. Example: for O the result is [O, A, B, A1]. The given id is included
     * even when no department has it.
     */
    @Override
    public List<String> getDeptList(String parentId) {
        List<String> deptList = new ArrayList<>();
        deptList.add(parentId);
        List<ORGDepartment> childrenList2 = orgDepartmentRepository
                .findByParentIDAndDeletedOrderByTabIndexAsc(parentId, false);
        List<String> list = childrenList2.stream().map(ORGDepartment::getId).collect(Collectors.toList());
        if (list.size() > 0) {
            deptList.addAll(list);
            for (String deptId : list) {
                List<String> idList = getDeptIdList(deptId);
                deptList.addAll(idList);
            }
            return deptList;
        } else {
            return deptList;
        }
    }

    /**
     * Same traversal as getDeptList, but without the starting id. It returns an empty list for a
     * leaf.
     */
    public List<String> getDeptIdList(String parentId) {
        List<String> deptList = new ArrayList<>();
        List<ORGDepartment> childrenList2 = orgDepartmentRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentId, false);
        List<String> list = childrenList2.stream().map(ORGDepartment::getId).collect(Collectors.toList());
        if (list.size() > 0) {
            deptList.addAll(list);
            for (String deptId : list) {
                List<String> idList = getDeptIdList(deptId);
                deptList.addAll(idList);
            }
            return deptList;
        } else {
            return deptList;
        }
    }

    /**
     * Builds the same fields as the new-id path of saveOrUpdate. A blank id, whitespace included,
     * is replaced with a guid. Returns null without saving when dept or parent is null, and evicts
     * no cache entry.
     */
    @Override
    @Transactional(readOnly = false)
    public ORGDepartment createDepartment(ORGDepartment dept, ORGBase parent) {
        if (dept != null && parent != null) {
            if (StringUtils.isBlank(dept.getId())) {
                dept.setId(Y9Guid.genGuid());
            }

            Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            dept.setTabIndex(maxTabIndex);
            dept.setVersion(OrgType.RC8_VERSION);
            dept.setOrgType(OrgType.ORG_TYPE_Department.getEnName());
            dept.setDn(
                    OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
            dept.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
            dept.setCreateTime(new Date());
            dept.setDeleted(false);
            dept.setDisabled(false);
            dept.setParentID(parent.getId());
            dept.setTenantID(Y9ThreadLocalHolder.getTenantId());
            dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());

            return orgDepartmentRepository.save(dept);
        }
        return null;
    }

    /**
     * Writes tenantId into the thread-local holder before loading, and the setting stays on this
     * thread after the call returns. Returns false when the department is missing. Only this row
     * is soft-deleted; children and mappings are not touched, unlike remove.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#departmentId")
    public boolean setDepartmentDeleted(String tenantId, String departmentId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        ORGDepartment orgDepartment = this.get(departmentId);
        if (orgDepartment != null) {
            orgDepartment.setDeleted(true);
            orgDepartment.setDisabled(true);
            orgDepartmentRepository.save(orgDepartment);
            return true;
        }
        return false;
    }

    /**
     * Stamps the current thread's tenant id on every save.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#orgDepartment.id")
    public ORGDepartment save(ORGDepartment orgDepartment) {
        orgDepartment.setTenantID(Y9ThreadLocalHolder.getTenantId());
        return orgDepartmentRepository.save(orgDepartment);
    }

    /**
     * Takes the highest tab index across the repository. The query applies no deleted filter, and
     * 0 is returned when no row exists.
     */
    @Override
    public Integer getMaxTabIndex() {
        ORGDepartment dept = orgDepartmentRepository.findTopByOrderByTabIndexDesc();
        if (dept != null) {
            return dept.getTabIndex();
        }
        return 0;
    }

    @Override
    public List<ORGDepartment> search(String whereClause) {
        Query query = null;
        if (whereClause == null || whereClause.trim().equals("")) {
            query = em.createNativeQuery(" SELECT * FROM RC8_ORG_DEPARTMENT ", ORGDepartment.class);
        } else {
            query = em.createNativeQuery(" SELECT * FROM RC8_ORG_DEPARTMENT where " + whereClause,
                    ORGDepartment.class);
        }
        return query.getResultList();
    }

    /**
     * Merges the position ids into the stored position-leader list without duplicates. If the
     * stored JSON fails to parse, the list stays empty, so only the new ids are saved. The
     * department must exist.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#deptID")
    public ORGDepartment setPositionLeaders(String deptID, String[] positionIDs) {
        ORGDepartment orgDepartment = this.get(deptID);
        String leaders = orgDepartment.getPositionLeader();
        List<String> leaderList = new ArrayList<>();
        if (StringUtils.isNotEmpty(leaders)) {
            try {
                leaderList = Y9JacksonUtil.readList(leaders, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (String id : positionIDs) {
            if (!leaderList.contains(id)) {
                leaderList.add(id);
            }
        }
        leaders = Y9JacksonUtil.writeValueAsString(leaderList);
        orgDepartment.setPositionLeader(leaders);

        return orgDepartmentRepository.save(orgDepartment);
    }

    /**
     * Unlike removeLeader, this returns the loaded department unsaved, not null, when nothing is
     * stored or when parsing or writing fails.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#deptID")
    public ORGDepartment removePositionLeader(String deptID, String positionID) {
        ORGDepartment orgDepartment = this.get(deptID);
        String leaders = orgDepartment.getPositionLeader();
        if (StringUtils.isNotEmpty(leaders)) {
            try {
                List<String> leaderList = new ArrayList<>();
                leaderList = Y9JacksonUtil.readList(leaders, String.class);
                leaderList.remove(positionID);
                leaders = Y9JacksonUtil.writeValueAsString(leaderList);
                orgDepartment.setPositionLeader(leaders);
                return orgDepartmentRepository.save(orgDepartment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orgDepartment;
    }

    /**
     * Resolves the stored position ids through orgPositionService. A parse failure leaves the list
     * empty, and unknown ids are skipped.
     */
    @Override
    public List<ORGPosition> getPositionLeaders(String deptID) {
        List<ORGPosition> positionList = new ArrayList<>();
        ORGDepartment orgPosition = this.get(deptID);
        String leaders = null;
        if (orgPosition != null) {
            leaders = orgPosition.getPositionLeader();
        }
        if (StringUtils.isNotEmpty(leaders)) {
            List<String> leaderList = new ArrayList<>();
            try {
                leaderList = Y9JacksonUtil.readList(leaders, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (String positionID : leaderList) {
                ORGPosition position = orgPositionService.get(positionID);
                if (position != null) {
                    positionList.add(position);
                }
            }
            return positionList;
        }
        return positionList;
    }

    /**
     * Same merge as setPositionLeaders, applied to the position-manager field. A parse failure
     * drops the stored ids.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#deptID")
    @Override
    public ORGDepartment setPositionManagers(String deptID, String[] positionIDs) {
        ORGDepartment orgDepartment = this.get(deptID);
        String managers = orgDepartment.getPositionManager();
        List<String> managerList = new ArrayList<>();
        if (StringUtils.isNotEmpty(managers)) {
            try {
                managerList = Y9JacksonUtil.readList(managers, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (String id : positionIDs) {
            if (!managerList.contains(id)) {
                managerList.add(id);
            }
        }
        managers = Y9JacksonUtil.writeValueAsString(managerList);
        orgDepartment.setPositionManager(managers);

        return orgDepartmentRepository.save(orgDepartment);
    }

    /**
     * Removes the first occurrence of positionID. It returns the unsaved department when nothing
     * is stored or an exception occurs.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#deptID")
    @Override
    public ORGDepartment removePositionManager(String deptID, String positionID) {
        ORGDepartment orgDepartment = this.get(deptID);
        String managers = orgDepartment.getPositionManager();
        if (StringUtils.isNotEmpty(managers)) {
            try {
                List<String> managerList = new ArrayList<>();
                managerList = Y9JacksonUtil.readList(managers, String.class);
                managerList.remove(positionID);
                managers = Y9JacksonUtil.writeValueAsString(managerList);
                orgDepartment.setPositionManager(managers);
                return orgDepartmentRepository.save(orgDepartment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orgDepartment;
    }

    /**
     * Resolves the stored position-manager ids in order. It returns an empty list for a missing
     * department, a missing field or unparsable JSON.
     */
    @Override
    public List<ORGPosition> getPositionManagers(String deptID) {
        List<ORGPosition> positionList = new ArrayList<>();
        ORGDepartment orgDepartment = this.get(deptID);
        String managers = null;
        if (orgDepartment != null) {
            managers = orgDepartment.getPositionManager();
        }
        if (StringUtils.isNotEmpty(managers)) {
            List<String> managerList = new ArrayList<>();
            try {
                managerList = Y9JacksonUtil.readList(managers, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (String positionID : managerList) {
                ORGPosition position = orgPositionService.get(positionID);
                if (position != null) {
                    positionList.add(position);
                }
            }
            return positionList;
        }
        return positionList;
    }

}
