/*
 * Manages departments in the organization tree. It creates, updates, moves, soft-deletes, enables
 * and disables them, orders them, and keeps JSON lists of leader and manager IDs on each one. A
 * department's DN is the department level signal, its name, a comma and the parent's DN; its
 * guidPath is the parent's guidPath, a comma and its own ID. Writes that rebuild these fields may
 * ask the organization service to rewrite descendants. Reads of one department go through a cache
 * keyed by its ID, writes evict that key, and removal and disabling walk down the tree through
 * findByParentID.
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
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGDepartmentRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.pubsub.event.Y9EntityUpdatedEvent;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("orgDepartmentService")
@CacheConfig(cacheNames = "y9cache_orgDepartment_mongo")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGDepartmentServiceImpl implements ORGDepartmentService {

    @Autowired
    private ORGDepartmentRepository orgDepartmentRepository;

    /**
     * Supplies parent lookups through getParent and the descendant DN rewrite through recursionDN,
     * both used when a department is saved or moved.
     */
    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    /**
     * Besides clearing people under a removed department, it provides getMaxSubTabIndex, which
     * sets the tabIndex of new departments under a parent.
     */
    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    /**
     * Used only by search, which runs native SQL through the transaction-bound entity manager.
     */
    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;

    /**
     * Used only by remove, to delete the mappings whose node is the removed department.
     */
    @Resource(name = "personNodeMappingService")
    private PersonNodeMappingService personNodeMappingService;

    @Override
    @Cacheable(key = "#ID", condition = "#ID != null", unless = "#result == null")
    public ORGDepartment get(String ID) {
        // Returns null when no row exists, and a null result is not cached. Soft-deleted rows are
        // still found here, because findById does not filter on the deleted flag.
        return orgDepartmentRepository.findById(ID).orElse(null);
    }

    /**
     * 保存或更新部门
     */
    @CacheEvict(key = "#dept.id")
    @Override
    @Transactional(readOnly = false)
    public ORGDepartment saveOrUpdate(ORGDepartment dept, ORGBase parent) {
        // There are three paths. A non-empty ID that exists in the database updates that row in
        // place. A non-empty ID with no row is inserted under the caller's ID. An empty ID gets a
        // generated GUID.
        if (StringUtils.isNotEmpty(dept.getId())) {
            ORGDepartment origDepartment = orgDepartmentRepository.findById(dept.getId()).orElse(null);
            // 原来数据库中存在
            if (origDepartment != null) {
                // The flag is set only by a change of name, not by a change of parent, so only a
                // rename triggers recursionDN after saving.
                boolean recursionDN = false;
                // 判断DN是否需要修改
                if (!dept.getName().equals(origDepartment.getName())) {
                    recursionDN = true;
                }
                // Example: a department named Finance under a parent whose DN is X gets the DN
                // made of the department signal, then "Finance,", then X; shortDN drops the ",X"
                // part.
                origDepartment.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
                origDepartment.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());

                // 保存数据
                Y9BeanUtil.copyProperties(dept, origDepartment);

                // These are set after the property copy, so values carried in dept cannot replace
                // the parent link or path derived from parent.
                origDepartment.setParentID(parent.getId());
                origDepartment.setGuidPath(parent.getGuidPath() + "," + dept.getId());

                // The saved entity is passed to recursionDN, so the descendants are rebuilt from
                // the persisted DN.
                origDepartment = orgDepartmentRepository.save(origDepartment);
                if (recursionDN) {
                    orgOrganizationService.recursionDN(origDepartment);
                }
                return origDepartment;
            } else {
                // A tabIndex supplied by the caller is kept; only a missing one is filled from the
                // parent's current max sub index.
                if (dept.getTabIndex() == null) {
                    Integer tabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
                    dept.setTabIndex(tabIndex);
                }
                dept.setParentID(parent.getId());
                dept.setOrgType(OrgType.ORG_TYPE_Department.getEnName());
                dept.setVersion(OrgType.RC8_VERSION);
                dept.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
                dept.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
                dept.setTenantID(Y9LoginPersonHolder.getTenantId());
                dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());
                // A create time supplied by the caller is kept for this insert-with-given-ID path.
                if (null == dept.getCreateTime()) {
                    dept.setCreateTime(new Date());
                }
            }
        }
        // 入库场景 参数ORGDepartment的ID为空
        else {
            // In this branch the ID is always empty, so a new GUID is always generated here.
            if (StringUtils.isEmpty(dept.getId())) {
                dept.setId(Y9Guid.genGuid());
            }
            // Unlike the branch above, the tabIndex here always comes from the parent and
            // overrides any value the caller set. A new department also always starts not deleted
            // and not disabled.
            Integer tabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            dept.setTabIndex(tabIndex);
            dept.setVersion(OrgType.RC8_VERSION);
            dept.setOrgType(OrgType.ORG_TYPE_Department.getEnName());
            dept.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
            dept.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
            dept.setCreateTime(new Date());
            dept.setDeleted(false);
            dept.setDisabled(false);
            dept.setParentID(parent.getId());
            dept.setTenantID(Y9LoginPersonHolder.getTenantId());
            dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());
        }
        // Both insert paths reach this save; the update path has already returned above.
        return orgDepartmentRepository.save(dept);
    }

    /**
     * 部门移动
     */
    @CacheEvict(key = "#deptID")
    @Override
    @Transactional(readOnly = false)
    public ORGDepartment moving(String deptID, String parentID) {
        // Two separate objects are built. originDepartment keeps the state before the move for the
        // update event, and updatedDepartment receives the new parent, DN and guidPath.
        ORGDepartment originDepartment = new ORGDepartment();
        Y9BeanUtil.copyProperties(this.get(deptID), originDepartment);
        ORGDepartment updatedDepartment = new ORGDepartment();
        Y9BeanUtil.copyProperties(originDepartment, updatedDepartment);
        List<ORGBase> parentList = new ArrayList<>();
        // Fills the list with the target parent followed by each department above it, stopping
        // after the first ancestor that is not a department.
        recursionParent(parentID, parentList);

        // If the moved department is in that chain, the target is the department itself or one of
        // its descendants, so the move is refused and null is returned. Membership is decided by
        // the entities' equals. Example: moving A under its child B gives the chain B, A, …, which
        // contains A.
        if (!parentList.contains(updatedDepartment)) {
            ORGBase parent = orgOrganizationService.getParent(parentID);
            updatedDepartment.setParentID(parent.getId());
            updatedDepartment
                .setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + updatedDepartment.getName() + "," + parent.getDn());
            updatedDepartment.setGuidPath(parent.getGuidPath() + "," + updatedDepartment.getId());

            // save stamps the current login tenant. recursionDN then rewrites the descendants' DNs
            // under the new path. shortDN is left as it is, because the name does not change.
            updatedDepartment = this.save(updatedDepartment);
            orgOrganizationService.recursionDN(updatedDepartment);
            // 发布实体修改事件
            Y9Context.publishEvent(new Y9EntityUpdatedEvent(originDepartment, updatedDepartment));
            return updatedDepartment;
        }
        return null;
    }

    /**
     * The recursion depth equals the number of department levels between the target parent and its
     * nearest ancestor that is not a department.
     */
    private void recursionParent(String parentID, List<ORGBase> parentList) {
        ORGBase parent = orgOrganizationService.getParent(parentID);
        parentList.add(parent);
        if (parent.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            ORGDepartment dept = (ORGDepartment)parent;
            recursionParent(dept.getParentID(), parentList);
        }
    }

    @Override
    public List<ORGDepartment> findByParentID(String parentID) {
        // Returns only non-deleted direct children, ordered by ascending tabIndex. The recursive
        // walks for remove, disable and the tree listings all rely on this.
        return orgDepartmentRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentID, false);
    }

    @Override
    public List<ORGDepartment> findByNameLike(String name) {
        // Matches any department whose name contains the text and whose deleted flag is not true.
        return orgDepartmentRepository.findByNameContainingAndDeletedNotOrderByTabIndexAsc(name, true);
    }

    @Override
    public List<ORGDepartment> findByNameLike(String name, String dnName) {
        // Both the name and the DN must contain their respective substrings, and deleted must be
        // false.
        return orgDepartmentRepository.findByNameContainingAndDnContainingAndDeletedOrderByTabIndexAsc(name, dnName, false);
    }

    /**
     * 保存部门的扩展属性
     */
    @CacheEvict(key = "#deptID")
    @Override
    @Transactional(readOnly = false)
    public ORGDepartment saveProperties(String deptID, String properties) {
        // Replaces the whole properties string rather than merging into it.
        ORGDepartment dept = this.get(deptID);
        dept.setProperties(properties);
        return orgDepartmentRepository.save(dept);
    }

    /**
     * 方法说明: 移除部门
     */
    @CacheEvict(allEntries = true)
    @Override
    @Transactional(readOnly = false)
    public void remove(String deptID) {
        // 删除与角色节点关联信息
        acRoleNodeMappingService.removeByOrgUnitID(deptID);
        // 删除关联信息
        orgPersonService.removeByParentID(deptID);
        // 删除关联信息
        orgGroupService.removeByParentID(deptID);
        // 删除关联信息
        orgPositionService.removeByParentID(deptID);
        // 删除部门和人员映射
        personNodeMappingService.deleteByNodeId(deptID);

        // 递归删除孩子节点
        List<ORGDepartment> childDeptList = this.findByParentID(deptID);
        // This is a depth-first removal. Each child clears its own role mappings, people, groups,
        // positions and node mappings, and handles its own children, before it is soft-deleted.
        // All cache entries are evicted because the descendant IDs are not known in advance.
        for (ORGDepartment childDept : childDeptList) {
            this.remove(childDept.getId());
        }

        // 删除自己
        this.deleteById(deptID);
    }

    /**
     * This is a soft delete. The row stays and gets deleted and disabled set to true, so
     * findByParentID and list stop returning it while findById still does.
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
     * 保存排序
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGDepartment> saveOrder(String[] deptIDs) {
        // Each department's position in the array becomes its tabIndex, starting at 0. Example:
        // ["b", "a"] gives b index 0 and a index 1.
        List<ORGDepartment> orgDeptList = new ArrayList<>();
        for (int i = 0; i < deptIDs.length; i++) {
            ORGDepartment dept = this.get(deptIDs[i]);
            dept.setTabIndex(i);
            ORGDepartment newDepartment = orgDepartmentRepository.save(dept);
            orgDeptList.add(newDepartment);
            // Saving again through saveOrUpdate with the department's parent rebuilds its DN and
            // guidPath. The name is unchanged, so no descendant recursion runs.
            this.saveOrUpdate(newDepartment, orgOrganizationService.getParent(dept.getParentID()));
        }
        return orgDeptList;
    }

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment setDeptLeaders(String deptID, String[] positionIDs) {
        // leader holds a JSON array of position IDs. New IDs are appended in input order, skipping
        // any already present. Example: a stored ["p1"] with input [p1, p2] becomes ["p1","p2"].
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);

        String leaders = origDepartment.getLeader();
        List<String> leaderList = new ArrayList<>();
        if (StringUtils.isNotEmpty(leaders)) {
            leaderList = Y9JacksonUtil.readList(leaders, String.class);
        }
        for (String positionID : positionIDs) {
            if (!leaderList.contains(positionID)) {
                leaderList.add(positionID);
            }
        }

        try {
            // If serialization fails, the exception is printed and the previously stored string is
            // written back unchanged.
            leaders = Y9JacksonUtil.objectMapper.writeValueAsString(leaderList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        origDepartment.setLeader(leaders);

        return orgDepartmentRepository.save(origDepartment);
    }

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment removeLeader(String deptID, String positionID) {
        // Returns null without saving when no leaders are stored. Otherwise it removes the first
        // match of positionID; setDeptLeaders never adds duplicates, so that is the only match.
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);

        String leaders = origDepartment.getLeader();
        if (StringUtils.isNotEmpty(leaders)) {
            List<String> leaderList = new ArrayList<>();
            leaderList = Y9JacksonUtil.readList(leaders, String.class);
            leaderList.remove(positionID);
            leaders = Y9JacksonUtil.writeValueAsString(leaderList);
            origDepartment.setLeader(leaders);
            return orgDepartmentRepository.save(origDepartment);
        }
        return null;
    }

    @Override
    public List<ORGPosition> getLeaders(String deptID) {
        // Resolves each stored ID through the position service and skips IDs that no longer
        // resolve. An unknown department or empty field yields an empty list.
        List<ORGPosition> positionList = new ArrayList<>();
        ORGDepartment origDepartment = this.get(deptID);
        String leaders = null;
        if (origDepartment != null) {
            leaders = origDepartment.getLeader();
        }

        if (StringUtils.isNotEmpty(leaders)) {
            List<String> leaderList = new ArrayList<>();
            leaderList = Y9JacksonUtil.readList(leaders, String.class);
            for (String positionId : leaderList) {
                ORGPosition orgPerson = orgPositionService.get(positionId);
                if (orgPerson != null) {
                    positionList.add(orgPerson);
                }
            }
            return positionList;
        }
        return positionList;
    }

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment setManagers(String deptID, String[] positionIDs) {
        // Uses the same duplicate-skipping merge as setDeptLeaders, but on the manager field.
        // Example: a stored ["m1"] with input [m2, m1] becomes ["m1","m2"].
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);

        String manager = origDepartment.getManager();
        List<String> managerList = new ArrayList<>();
        if (StringUtils.isNotEmpty(manager)) {
            managerList = Y9JacksonUtil.readList(manager, String.class);
        }
        for (String positionID : positionIDs) {
            if (!managerList.contains(positionID)) {
                managerList.add(positionID);
            }
        }
        manager = Y9JacksonUtil.writeValueAsString(managerList);
        origDepartment.setManager(manager);
        return orgDepartmentRepository.save(origDepartment);
    }

    /**
     * 设置部门管理员，同 {@link #setManagers(String, String[])}
     */
    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment setDeptManagers(String deptID, String[] positionIDs) {
        // Delegates directly; both methods evict the same cache key.
        return setManagers(deptID, positionIDs);
    }

    @Override
    public List<ORGPosition> getManagers(String deptID) {
        // Works like getLeaders, but over the manager field.
        List<ORGPosition> positionList = new ArrayList<>();
        ORGDepartment origDepartment = this.get(deptID);
        String managers = null;
        if (origDepartment != null) {
            managers = origDepartment.getManager();
        }

        if (StringUtils.isNotEmpty(managers)) {
            List<String> managerList = Y9JacksonUtil.readList(managers, String.class);
            for (String positionID : managerList) {
                ORGPosition orgPerson = orgPositionService.get(positionID);
                if (orgPerson != null) {
                    positionList.add(orgPerson);
                }
            }
            return positionList;
        }
        return positionList;
    }

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment removeManager(String deptID, String personID) {
        // personID is removed from the stored manager list exactly as given. If any step in the
        // try fails, managers keeps its earlier string and is saved back unchanged. Null is
        // returned only when no managers are stored.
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

    @Override
    public List<ORGDepartment> getDeptTrees(String orgUnitUID) {
        // The department passed in is not included. Each level's children are appended before the
        // recursion goes into them. Example: a root with children c1 (child g1) and c2 (child g2)
        // yields [c1, c2, g1, g2].
        List<ORGDepartment> deptList = new ArrayList<>();
        this.getDeptTrees(orgUnitUID, deptList);
        return deptList;
    }

    /**
     * A department with no live children ends this branch of the walk.
     */
    private void getDeptTrees(String orgUnitUID, List<ORGDepartment> deptList) {
        List<ORGDepartment> childrenList = this.findByParentID(orgUnitUID);
        if (childrenList.isEmpty()) {
            return;
        } else {
            deptList.addAll(childrenList);
        }
        for (ORGDepartment orgDept : childrenList) {
            this.getDeptTrees(orgDept.getId(), deptList);
        }
    }

    @Override
    public List<ORGDepartment> getByDN(String DN) {
        // Exact DN match, restricted to non-deleted departments.
        return orgDepartmentRepository.getByDnAndDeleted(DN, false);
    }

    @Override
    public List<ORGDepartment> listBureau(String orgDN) {
        // Returns non-deleted bureau departments whose DN contains orgDN anywhere as a substring.
        return orgDepartmentRepository.findByBureauAndDnContainingAndDeletedOrderByTabIndexAsc(true, orgDN, false);
    }

    @Override
    public List<ORGDepartment> list() {
        // Returns every non-deleted department regardless of parent.
        return orgDepartmentRepository.findByDeletedFalse();
    }

    @Override
    public List<String> getDeptList(String parentId) {
        // Same walk as getDeptIdList, but with parentId placed first. Example: the tree above
        // yields [root, c1, c2, g1, g2].
        List<String> deptList = new ArrayList<>();
        deptList.add(parentId);
        List<ORGDepartment> childrenList = orgDepartmentRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentId, false);
        List<String> list = childrenList.stream().map(ORGDepartment::getId).collect(Collectors.toList());
        if (list.size() > 0) {
            deptList.addAll(list);
            for (String deptId : list) {
                List<String> idList = getDeptIdList(deptId);
                deptList.addAll(idList);
            }
        }
        return deptList;
    }

    /**
     * Returns descendant IDs in the same order as getDeptTrees and excludes parentId itself.
     */
    public List<String> getDeptIdList(String parentId) {
        List<String> deptList = new ArrayList<>();
        List<ORGDepartment> childrenList = orgDepartmentRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentId, false);
        List<String> list = childrenList.stream().map(ORGDepartment::getId).collect(Collectors.toList());
        if (list.size() > 0) {
            deptList.addAll(list);
            for (String deptId : list) {
                List<String> idList = getDeptIdList(deptId);
                deptList.addAll(idList);
            }
        }
        return deptList;
    }

    @Override
    @Transactional(readOnly = false)
    public ORGDepartment createDepartment(ORGDepartment dept, ORGBase parent) {
        // Null input returns null without touching the database.
        if (dept == null || parent == null) {
            return null;
        }
        // 所有的ID生成都使用全局的唯一序列
        if (StringUtils.isBlank(dept.getId())) {
            // isBlank also replaces an ID that contains only whitespace, which saveOrUpdate's
            // isEmpty check would keep.
            dept.setId(Y9Guid.genGuid());
        }

        // The remaining fields mirror saveOrUpdate's empty-ID branch, but this method evicts no
        // cache entry.
        Integer tabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
        dept.setTabIndex(tabIndex);
        dept.setVersion(OrgType.RC8_VERSION);
        dept.setOrgType(OrgType.ORG_TYPE_Department.getEnName());
        dept.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
        dept.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
        dept.setCreateTime(new Date());
        dept.setDeleted(false);
        dept.setDisabled(false);
        dept.setParentID(parent.getId());
        dept.setTenantID(Y9LoginPersonHolder.getTenantId());
        dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());
        return orgDepartmentRepository.save(dept);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#departmentId")
    public boolean setDepartmentDeleted(String tenantId, String departmentId) {
        // Stores tenantId in the login holder before the lookup and does not restore the previous
        // value afterwards.
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGDepartment orgDepartment = get(departmentId);
        // Only this department is soft-deleted; its children, people and mappings are left as they
        // are, unlike remove.
        if (orgDepartment != null) {
            orgDepartment.setDeleted(true);
            orgDepartment.setDisabled(true);
            orgDepartmentRepository.save(orgDepartment);
            return true;
        }
        return false;
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#orgDepartment.id")
    public ORGDepartment save(ORGDepartment orgDepartment) {
        // Every save overwrites the tenant with the current login tenant, including in moving.
        orgDepartment.setTenantID(Y9LoginPersonHolder.getTenantId());
        return orgDepartmentRepository.save(orgDepartment);
    }

    @Override
    public Integer getMaxTabIndex() {
        // Takes the maximum across all departments, not per parent, and deleted rows included. An
        // empty table yields 0.
        ORGDepartment dept = orgDepartmentRepository.findTopByOrderByTabIndexDesc();
        if (null != dept) {
            return dept.getTabIndex();
        } else {
            return 0;
        }
    }

    @Override
    public List<ORGDepartment> search(String whereClause) {
        // The entity manager is the one bound to the current transaction.
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(entityManagerFactory);

        Query query = null;
        if (whereClause == null || whereClause.trim().equals("")) {
            query = em.createNativeQuery(" SELECT * FROM RC8_ORG_DEPARTMENT ", ORGDepartment.class);
        } else {
            // whereClause is appended verbatim after "where". A null or blank clause returns every
            // row, deleted ones included.
            query = em.createNativeQuery(" SELECT * FROM RC8_ORG_DEPARTMENT where " + whereClause, ORGDepartment.class);
        }

        return query.getResultList();
    }

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment setPositionLeaders(String deptID, String[] positionIDs) {
        // A parse failure is printed and the list starts empty, so the stored value is then
        // replaced by just the new IDs.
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

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#deptID")
    public ORGDepartment removePositionLeader(String deptID, String positionID) {
        // Returns the unchanged department, not null, when nothing is stored or a step fails;
        // removeLeader returns null in the first case.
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

    @Override
    public List<ORGPosition> getPositionLeaders(String deptID) {
        List<ORGPosition> positionList = new ArrayList<>();
        // A parse failure leaves the list empty, so an empty result is returned.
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

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#deptID")
    public ORGDepartment setPositionManagers(String deptID, String[] positionIDs) {
        // Uses the same duplicate-skipping merge as setPositionLeaders, but on positionManager.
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

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#deptID")
    public ORGDepartment removePositionManager(String deptID, String positionID) {
        // Mirrors removePositionLeader on the positionManager field, including returning the
        // unchanged department on failure.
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

    @Override
    public List<ORGPosition> getPositionManagers(String deptID) {
        List<ORGPosition> positionList = new ArrayList<>();
        // Mirrors getPositionLeaders on the positionManager field.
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

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment changeDisable(String deptID) {
        // The target state is the inverse of this department's current flag. Descendants are set
        // to that explicit value rather than each toggled, and the final toggle of the department
        // lands on the same value. Example: an enabled department with a disabled child leaves
        // both disabled.
        boolean disabled = !orgDepartmentRepository.findById(deptID).orElse(null).getDisabled();
        List<ORGDepartment> childDeptList = this.findByParentID(deptID);
        for (ORGDepartment childDept : childDeptList) {
            this.setDisabledRecursively(childDept.getId(), disabled);
        }
        return this.changeDisableById(deptID);
    }

    /**
     * Children are handled before the department itself. Soft-deleted descendants are skipped,
     * because findByParentID excludes them.
     */
    private void setDisabledRecursively(String deptId, boolean disabled) {
        for (ORGDepartment childDept : this.findByParentID(deptId)) {
            this.setDisabledRecursively(childDept.getId(), disabled);
        }
        ORGDepartment orgDepartment = orgDepartmentRepository.findById(deptId).orElse(null);
        orgDepartment.setDisabled(disabled);
        orgDepartmentRepository.save(orgDepartment);
    }

    @Override
    @CacheEvict(key = "#deptId")
    @Transactional(readOnly = false)
    public ORGDepartment changeDisableById(String deptId) {
        // Toggles only this department; unlike changeDisable, it leaves the children alone.
        ORGDepartment orgDepartment = orgDepartmentRepository.findById(deptId).orElse(null);
        if (orgDepartment.getDisabled()) {
            orgDepartment.setDisabled(false);
        } else {
            orgDepartment.setDisabled(true);
        }
        return orgDepartmentRepository.save(orgDepartment);
    }
}
