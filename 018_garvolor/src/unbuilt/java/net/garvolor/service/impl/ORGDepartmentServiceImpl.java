/*
 * Manages department records for the current tenant through a JPA repository, with a Spring cache
 * keyed by department ID in front of single-record reads and evicted on writes. saveOrUpdate,
 * createDepartment and moving derive each department's place in the hierarchy (dn, shortDN,
 * parentID, guidPath) from the parent object. They hand renaming of descendants to the
 * organization service's recursionDN. Removal flags records as deleted rather than dropping rows,
 * after clearing role mappings, persons, groups, positions and node mappings under the department
 * and recursing into child departments. Leaders, managers and their position counterparts are
 * stored on the department as JSON arrays of IDs, merged or pruned in memory and written back
 * whole.
 */
package net.garvolor.service.impl;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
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
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部门管理服务
 *
 */
@CacheConfig(cacheNames = "y9cache_orgDepartment_mongo")
@Transactional(readOnly = true)
@Service("orgDepartmentService")
public class ORGDepartmentServiceImpl implements ORGDepartmentService {

    /**
     * Backing store for every read and write here; the finder methods used by the listing calls
     * filter on the deleted flag, so logically removed departments drop out of those lookups.
     */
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

    /**
     * Used only by search, to obtain the transaction-bound EntityManager for native SQL.
     */
    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;

    @Resource(name = "personNodeMappingService")
    private PersonNodeMappingService personNodeMappingService;

    /**
     * Cached under the ID; a null ID bypasses the cache, and a missing department returns null
     * without being cached, so a row inserted later is found on the next call.
     */
    @Override
    @Cacheable(key = "#ID", condition = "#ID != null", unless = "#result == null")
    public ORGDepartment get(String ID) {
        return orgDepartmentRepository.findById(ID).orElse(null);
    }

    /**
     * 保存或更新
     *
     * @param dept 部门
     * @param parent 上级对象
     * @return ORGDepartment
     */
    @Override
    @CacheEvict(key = "#dept.id")
    @Transactional(readOnly = false)
    public ORGDepartment saveOrUpdate(ORGDepartment dept, ORGBase parent) {
        // A non-empty ID either names an existing row (update path) or is a caller-chosen ID for a
        // new row (insert path further down); only an empty ID gets a generated GUID.
        if (StringUtils.isNotEmpty(dept.getId())) {
            ORGDepartment origDepartment = orgDepartmentRepository.findById(dept.getId()).orElse(null);
            if (origDepartment != null) {
                // Computed before copyProperties runs, because after the copy origDepartment
                // carries dept's name and the two would always compare equal.
                boolean recursionDN = !dept.getName().equals(origDepartment.getName());
                // The dn is the department level signal plus the name, then a comma and the
                // parent's dn; with parent dn "P" and name "Sales" it becomes the signal followed
                // by "Sales,P".
                origDepartment.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + ","
                    + parent.getDn());
                origDepartment.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
                /* 拷贝 dept基本信息 到 总仓库origDepartment里来 */
                Y9BeanUtil.copyProperties(dept, origDepartment);

                // Set after the copy so the stored parent link and path always reflect the given
                // parent, whatever dept itself carried.
                origDepartment.setParentID(parent.getId());
                // Builds the ID path from the root; with parent guidPath "A,B" and ID "C" the
                // result is "A,B,C".
                origDepartment.setGuidPath(parent.getGuidPath() + "," + dept.getId());
                origDepartment = orgDepartmentRepository.save(origDepartment);
                /* 如果部门名称变更，该部门的下级也递归变更 */
                if (recursionDN) {
                    orgOrganizationService.recursionDN(origDepartment);
                }
                return origDepartment;
            }
            // Insert with a caller-supplied ID: a tabIndex set by the caller is kept, otherwise it
            // comes from getMaxSubTabIndex for the parent; a caller-supplied createTime is also
            // kept, and the deleted and disabled flags are left as given.
            if (dept.getTabIndex() == null) {
                Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
                dept.setTabIndex(maxTabIndex);
            }
            dept.setParentID(parent.getId());
            dept.setOrgType(OrgType.ORG_TYPE_Department.getEnName());
            dept.setVersion(OrgType.RC8_VERSION);
            dept.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
            dept.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
            dept.setTenantID(Y9ThreadLocalHolder.getTenantId());
            dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());
            if (dept.getCreateTime() == null) {
                dept.setCreateTime(new Date());
            }
            return orgDepartmentRepository.save(dept);
        } else {
            if (StringUtils.isEmpty(dept.getId())) {
                dept.setId(Y9Guid.genGuid());
            }
            // On this path tabIndex and createTime are always overwritten, and the new department
            // starts neither deleted nor disabled.
            Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            dept.setTabIndex(maxTabIndex);
            dept.setVersion(OrgType.RC8_VERSION);
            dept.setOrgType(OrgType.ORG_TYPE_Department.getEnName());
            dept.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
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
     * 移动部门到其他机关单位
     *
     * @param deptID 部门ID
     * @param parentID 目标机关单位ID
     * @return ORGDepartment
     */
    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment moving(String deptID, String parentID) {
        // parentID may name any organization node, resolved through getParent, not only a
        // department.
        ORGDepartment dept = this.get(deptID);
        /* 先递归出此orgID的所有父母，不可移动到其所有的父母对象下，否则会造成死循环 */
        List<ORGBase> parentList = new ArrayList<ORGBase>();
        // Collects the target and every ancestor above it up to the first non-department node.
        recursionParent(parentID, parentList);
        // If the department being moved appears in the target's ancestor chain, the target is the
        // department itself or one of its descendants; moving A under its child B yields the chain
        // B, A, … which contains A, so null is returned and nothing changes.
        if (parentList.contains(dept)) {/* 不能把部门移动到其所有的父级对象下 */
            return null;
        } else {
            ORGBase parent = orgOrganizationService.getParent(parentID);
            dept.setParentID(parent.getId());
            dept.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
            dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());
            // save re-stamps the current tenant ID; shortDN is not rebuilt because the name is
            // unchanged by a move.
            dept = this.save(dept);
            /* 递归更新所有下级对象的dn值 */
            orgOrganizationService.recursionDN(dept);
            return dept;
        }
    }

    /**
     * Adds the node for parentID and keeps climbing while the node's orgType is Department; the
     * first non-department node, such as an organization, is added and ends the recursion.
     */
    private void recursionParent(String parentID, List<ORGBase> parentList) {
        ORGBase parent = orgOrganizationService.getParent(parentID);
        parentList.add(parent);
        if (parent.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            ORGDepartment dept = (ORGDepartment)parent;
            recursionParent(dept.getParentID(), parentList);
        }
    }

    /**
     * Only non-deleted children, ordered by tabIndex ascending.
     */
    @Override
    public List<ORGDepartment> findByParentID(String parentID) {
        return orgDepartmentRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentID, false);
    }

    @Override
    public List<ORGDepartment> findByNameLike(String name) {
        // Substring match on the name, excluding rows whose deleted flag is true.
        return orgDepartmentRepository.findByNameContainingAndDeletedNotOrderByTabIndexAsc(name, true);
    }

    @Override
    public List<ORGDepartment> findByNameLike(String name, String dnName) {
        // Both the name and the dn must contain the given substrings, and the row must not be
        // deleted.
        return orgDepartmentRepository
            .findByNameContainingAndDnContainingAndDeletedOrderByTabIndexAsc(name, dnName, false);
    }

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment saveProperties(String deptID, String properties) {
        // Replaces the whole properties string; nothing is merged with the previous value.
        ORGDepartment dept = this.get(deptID);
        dept.setProperties(properties);
        return orgDepartmentRepository.save(dept);
    }

    /**
     * Evicts the whole cache because the recursion touches many department IDs, not only deptID.
     */
    @Override
    @CacheEvict(allEntries = true)
    @Transactional(readOnly = false)
    public void remove(String deptID) {
        // Dependents are cleared first, then child departments recursively, then this department
        // is flagged; each child repeats the full sequence for its own subtree.
        acRoleNodeMappingService.removeByOrgUnitID(deptID);
        orgPersonService.removeByParentID(deptID);
        orgGroupService.removeByParentID(deptID);
        orgPositionService.removeByParentID(deptID);
        /* 关联岗位人员表 */
        personNodeMappingService.deleteByNodeId(deptID);
        // findByParentID skips children already flagged deleted, so they are not visited again.
        List<ORGDepartment> childDeptList = this.findByParentID(deptID);
        for (ORGDepartment childDept : childDeptList) {
            this.remove(childDept.getId());// 递归删除
        }
        this.deleteById(deptID);
    }

    /**
     * 按照ID删除(逻辑删除)
     *
     * @param ID
     */
    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    private void deleteById(String ID) {
        // Logical delete: the row stays in the table with both deleted and disabled set to true.
        ORGDepartment dept = orgDepartmentRepository.findById(ID).orElse(null);
        dept.setDeleted(true);
        dept.setDisabled(true);
        orgDepartmentRepository.save(dept);
    }

    /**
     * 保存部门排序(树拖动事件)
     *
     * @param deptIDs 部门IDs
     * @return List<ORGDepartment>
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGDepartment> saveOrder(String[] deptIDs) {
        // The array position becomes the tabIndex; for ["x","y"], x gets 0 and y gets 1.
        List<ORGDepartment> orgDeptList = new ArrayList<ORGDepartment>();
        for (int i = 0; i < deptIDs.length; i++) {
            ORGDepartment dept = this.get(deptIDs[i]);
            dept.setTabIndex(i);
            ORGDepartment newDepartment = orgDepartmentRepository.save(dept);
            orgDeptList.add(newDepartment);
            // Runs the update path of saveOrUpdate with the department's current parent,
            // rebuilding its dn, shortDN and guidPath; with the name unchanged, the descendant
            // rename does not run.
            this.saveOrUpdate(newDepartment, orgOrganizationService.getParent(dept.getParentID()));
        }
        return orgDeptList;
    }

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment setDeptLeaders(String deptID, String[] personIDs) {
        // The leader field holds a JSON array of person IDs, read here into a mutable list.
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);
        String leaders = origDepartment.getLeader();
        List<String> leaderList = new ArrayList<String>();
        // With nothing stored, or if parsing fails after the error is printed, the list stays
        // empty and the result holds only the new IDs.
        if (StringUtils.isNotEmpty(leaders)) {
            try {
                leaderList = Y9JacksonUtil.objectMapper.readValue(leaders, Y9JacksonUtil.objectMapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Merges as an ordered union without duplicates; stored ["p1"] plus input ["p2","p1"]
        // gives ["p1","p2"].
        for (String personID : personIDs) {
            if (!leaderList.contains(personID)) {
                leaderList.add(personID);
            }
        }
        try {
            // If serialization fails, leaders keeps the string read from the department and that
            // is saved back.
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
    public ORGDepartment removeLeader(String deptID, String personID) {
        // Returns null without saving when no leaders are stored.
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);
        String leaders = origDepartment.getLeader();
        if (StringUtils.isNotEmpty(leaders)) {
            try {
                List<String> leaderList = new ArrayList<String>();
                leaderList =
                    Y9JacksonUtil.objectMapper.readValue(leaders, Y9JacksonUtil.objectMapper.getTypeFactory()
                        .constructCollectionType(ArrayList.class, String.class));
                // Removes the first occurrence of the person ID; an ID not in the list leaves it
                // unchanged.
                leaderList.remove(personID);
                leaders = Y9JacksonUtil.objectMapper.writeValueAsString(leaderList);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If parsing or writing failed, leaders still holds the original string, so the stored
            // value is saved back as it was.
            origDepartment.setLeader(leaders);
            return orgDepartmentRepository.save(origDepartment);
        }
        return null;
    }

    @Override
    public List<ORGPerson> getLeaders(String deptID) {
        // Returns an empty list when the department is missing or has no leaders stored.
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        ORGDepartment origDepartment = this.get(deptID);
        String leaders = null;
        if (origDepartment != null) {
            leaders = origDepartment.getLeader();
        }
        if (StringUtils.isNotEmpty(leaders)) {
            List<String> leaderList = new ArrayList<String>();
            try {
                leaderList = Y9JacksonUtil.objectMapper.readValue(leaders, Y9JacksonUtil.objectMapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ORGPerson orgPerson;
            // Resolves IDs in stored order, skipping any that no longer resolve to a person.
            for (String personID : leaderList) {
                orgPerson = orgPersonService.get(personID);
                if (orgPerson != null) {
                    personList.add(orgPerson);
                }
            }
            return personList;
        }
        return personList;
    }

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment setDeptManagers(String deptID, String[] personIDs) {
        // Same merge as setDeptLeaders, applied to the manager field.
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);
        String manager = origDepartment.getManager();
        List<String> managerList = new ArrayList<String>();
        if (StringUtils.isNotEmpty(manager)) {
            try {
                managerList = Y9JacksonUtil.objectMapper.readValue(manager, Y9JacksonUtil.objectMapper.getTypeFactory()
                    .constructCollectionType(ArrayList.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (String personID : personIDs) {
            if (!managerList.contains(personID)) {
                managerList.add(personID);
            }
        }
        try {
            // If serialization fails, the manager string read earlier is saved back unchanged.
            manager = Y9JacksonUtil.objectMapper.writeValueAsString(managerList);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        origDepartment.setManager(manager);
        return orgDepartmentRepository.save(origDepartment);
    }

    @Override
    public List<ORGPerson> getManagers(String deptID) {
        // Same resolution as getLeaders, over the manager field; the list is named leaderList but
        // holds manager IDs.
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        ORGDepartment origDepartment = this.get(deptID);
        String managers = null;
        if (origDepartment != null) {
            managers = origDepartment.getManager();
        }
        if (StringUtils.isNotEmpty(managers)) {
            List<String> leaderList = new ArrayList<String>();
            try {
                leaderList =
                    Y9JacksonUtil.objectMapper.readValue(managers, Y9JacksonUtil.objectMapper.getTypeFactory()
                        .constructCollectionType(ArrayList.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ORGPerson orgPerson;
            for (String personID : leaderList) {
                orgPerson = orgPersonService.get(personID);
                if (orgPerson != null) {
                    personList.add(orgPerson);
                }
            }
            return personList;
        }
        return personList;
    }

    @Override
    @CacheEvict(key = "#deptID")
    @Transactional(readOnly = false)
    public ORGDepartment removeManager(String deptID, String personID) {
        // Mirrors removeLeader on the manager field: null without saving when nothing is stored,
        // and the original string is kept if parsing fails.
        ORGDepartment origDepartment = orgDepartmentRepository.findById(deptID).orElse(null);
        String managers = origDepartment.getManager();
        if (StringUtils.isNotEmpty(managers)) {
            try {
                List<String> leaderList = new ArrayList<String>();
                leaderList =
                    Y9JacksonUtil.objectMapper.readValue(managers, Y9JacksonUtil.objectMapper.getTypeFactory()
                        .constructCollectionType(ArrayList.class, String.class));
                leaderList.remove(personID);
                managers = Y9JacksonUtil.objectMapper.writeValueAsString(leaderList);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            origDepartment.setManager(managers);
            return orgDepartmentRepository.save(origDepartment);
        }
        return null;
    }

    @Override
    public List<ORGDepartment> getDeptTrees(String orgUnitUID) {
        // Collects every non-deleted department below orgUnitUID, excluding the unit itself.
        List<ORGDepartment> deptList = new ArrayList<ORGDepartment>();
        getDeptTrees(orgUnitUID, deptList);
        return deptList;
    }

    /**
     * 获取OrgUnit下所有部门
     *
     * @param orgUnitUID OrgUnit的ID值
     * @param deptList 目标部门对象列表
     */
    private void getDeptTrees(String orgUnitUID, List<ORGDepartment> deptList) {
        // Each node's children are appended as a batch before recursing into them; with root
        // children A and B, where A has A1, the result is [A, B, A1].
        List<ORGDepartment> childrenList = this.findByParentID(orgUnitUID);
        if (childrenList.isEmpty()) {
            return;
        } else {
            deptList.addAll(childrenList);
            for (ORGDepartment orgDept : childrenList) {
                getDeptTrees(orgDept.getId(), deptList);
            }
        }
    }

    @Override
    public List<ORGDepartment> getByDN(String DN) {
        // Exact dn match among non-deleted rows, returned as a list since the query does not
        // require dn to be unique.
        return orgDepartmentRepository.getByDnAndDeleted(DN, false);
    }

    @Override
    public List<ORGDepartment> listBureau(String orgDN) {
        // Departments flagged as bureau whose dn contains orgDN, non-deleted, ordered by tabIndex.
        return orgDepartmentRepository.findByBureauAndDnContainingAndDeletedOrderByTabIndexAsc(true, orgDN, false);
    }

    @Override
    public List<ORGDepartment> list() {
        // Every non-deleted department the repository returns, in no order set here.
        return orgDepartmentRepository.findByDeletedFalse();
    }

    @Override
    public List<String> getDeptList(String parentId) {
        // Unlike getDeptIdList, the result starts with parentId itself; for P with children A and
        // B, where A has A1, it is [P, A, B, A1].
        List<String> deptList = new ArrayList<>();
        deptList.add(parentId);
        List<ORGDepartment> childrenList2 =
            orgDepartmentRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentId, false);
        List<String> list = childrenList2.stream().map(ORGBase::getId).collect(Collectors.toList());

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
     * Returns IDs of all non-deleted descendants of parentId, excluding parentId, using the same
     * batch-then-recurse order as getDeptTrees.
     */
    public List<String> getDeptIdList(String parentId) {
        List<String> deptList = new ArrayList<>();
        List<ORGDepartment> childrenList2 =
            orgDepartmentRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentId, false);
        List<String> list = childrenList2.stream().map(ORGBase::getId).collect(Collectors.toList());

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
     * 创建部门
     *
     * @param dept 部门
     * @param parent 上级对象
     * @return ORGDepartment
     */
    @Override
    @Transactional(readOnly = false)
    public ORGDepartment createDepartment(ORGDepartment dept, ORGBase parent) {
        // Returns null without saving if either argument is null.
        if (dept == null || parent == null) {
            return null;
        }
        // isBlank treats a whitespace-only ID as missing, unlike the isEmpty check in
        // saveOrUpdate.
        if (StringUtils.isBlank(dept.getId())) {
            dept.setId(Y9Guid.genGuid());
        }
        // Never looks for an existing row; tabIndex, createTime and the deleted and disabled flags
        // are always overwritten.
        Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
        dept.setTabIndex(maxTabIndex);
        dept.setVersion(OrgType.RC8_VERSION);
        dept.setOrgType(OrgType.ORG_TYPE_Department.getEnName());
        dept.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName() + "," + parent.getDn());
        dept.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Department) + dept.getName());
        dept.setCreateTime(new Date());
        dept.setDeleted(false);
        dept.setDisabled(false);
        dept.setParentID(parent.getId());
        dept.setTenantID(Y9ThreadLocalHolder.getTenantId());
        dept.setGuidPath(parent.getGuidPath() + "," + dept.getId());
        return orgDepartmentRepository.save(dept);
    }

    /**
     * 逻辑删除部门
     *
     * @param tenantId 租户Id
     * @param departmentId 部门Id
     * @return boolean
     */
    @Override
    @CacheEvict(key = "#departmentId")
    @Transactional(readOnly = false)
    public boolean setDepartmentDeleted(String tenantId, String departmentId) {
        // Sets the tenant on the current thread before the lookup, and it stays set after the
        // method returns.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        ORGDepartment orgDepartment = this.get(departmentId);
        // Returns false when no department is found; unlike remove, it does not touch children or
        // related persons, groups or positions.
        if (orgDepartment != null) {
            orgDepartment.setDeleted(true);
            orgDepartment.setDisabled(true);
            orgDepartmentRepository.save(orgDepartment);
            return true;
        }
        return false;
    }

    /**
     * 保存部门信息
     *
     * @param orgDepartment 部门信息
     * @return ORGDepartment 部门
     */
    @Override
    @CacheEvict(key = "#orgDepartment.id")
    @Transactional(readOnly = false)
    public ORGDepartment save(ORGDepartment orgDepartment) {
        // Overwrites any tenant ID on the entity with the current thread's tenant.
        orgDepartment.setTenantID(Y9ThreadLocalHolder.getTenantId());
        return orgDepartmentRepository.save(orgDepartment);
    }

    /**
     * 获得目前部门最大排序号
     *
     * @return Integer
     */
    @Override
    public Integer getMaxTabIndex() {
        // Takes the highest tabIndex over all rows, deleted ones and any parent included, and
        // returns that value itself, or 0 when the table is empty.
        ORGDepartment dept = orgDepartmentRepository.findTopByOrderByTabIndexDesc();
        if (dept != null) {
            return dept.getTabIndex();
        } else
            return 0;
    }

    @Override
    public List<ORGDepartment> search(String whereClause) {
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(this.entityManagerFactory);
        Query query = null;
        // A non-blank clause is placed after WHERE as written; a null or whitespace-only clause
        // returns every row, deleted ones included, since no deleted filter is applied.
        if (whereClause != null && !whereClause.trim().equals("")) {
            query = em.createNativeQuery(" SELECT * FROM RC8_ORG_DEPARTMENT where " + whereClause, ORGDepartment.class);
        } else {
            query = em.createNativeQuery(" SELECT * FROM RC8_ORG_DEPARTMENT ", ORGDepartment.class);
        }
        return query.getResultList();
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#deptID")
    public ORGDepartment setPositionLeaders(String deptID, String[] positionIDs) {
        ORGDepartment orgDepartment = this.get(deptID);
        // The positionLeader field holds a JSON array of position IDs, merged with the input as an
        // ordered union without duplicates.
        String leaders = orgDepartment.getPositionLeader();
        List<String> leaderList = new ArrayList<String>();
        if (StringUtils.isNotEmpty(leaders)) {
            try {
                // Any failure while reading leaves the list empty, so only the new IDs are stored.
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
        // Unlike removeLeader, this returns the department unsaved, not null, when nothing is
        // stored or when parsing or saving throws.
        ORGDepartment orgDepartment = this.get(deptID);
        String leaders = orgDepartment.getPositionLeader();
        if (StringUtils.isNotEmpty(leaders)) {
            try {
                List<String> leaderList = new ArrayList<String>();
                leaderList = Y9JacksonUtil.readList(leaders, String.class);
                leaderList.remove(positionID);
                leaders = Y9JacksonUtil.writeValueAsString(leaderList);
                orgDepartment.setPositionLeader(leaders);
                return orgDepartmentRepository.save(orgDepartment);
            } catch (Exception e) {
                e.printStackTrace();
                return orgDepartment;
            }
        }
        return orgDepartment;
    }

    @Override
    public List<ORGPosition> getPositionLeaders(String deptID) {
        List<ORGPosition> positionList = new ArrayList<ORGPosition>();
        // Resolves stored position IDs in order through the position service, skipping any that
        // resolve to null; an empty list is returned when the department or field is missing.
        ORGDepartment orgPosition = this.get(deptID);
        String leaders = null;
        if (orgPosition != null) {
            leaders = orgPosition.getPositionLeader();
        }
        if (StringUtils.isNotEmpty(leaders)) {
            List<String> leaderList = new ArrayList<String>();
            try {
                leaderList = Y9JacksonUtil.readList(leaders, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ORGPosition position;
            for (String positionID : leaderList) {
                position = orgPositionService.get(positionID);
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
        // Same merge as setPositionLeaders, applied to the positionManager field.
        ORGDepartment orgDepartment = this.get(deptID);
        String managers = orgDepartment.getPositionManager();
        List<String> managerList = new ArrayList<String>();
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
        // Removes the first occurrence of the position ID; the department comes back unsaved when
        // nothing is stored or an exception is caught.
        ORGDepartment orgDepartment = this.get(deptID);
        String managers = orgDepartment.getPositionManager();
        if (StringUtils.isNotEmpty(managers)) {
            try {
                List<String> managerList = new ArrayList<String>();
                managerList = Y9JacksonUtil.readList(managers, String.class);
                managerList.remove(positionID);
                managers = Y9JacksonUtil.writeValueAsString(managerList);
                orgDepartment.setPositionManager(managers);
                return orgDepartmentRepository.save(orgDepartment);
            } catch (Exception e) {
                e.printStackTrace();
                return orgDepartment;
            }
        }
        return orgDepartment;
    }

    @Override
    public List<ORGPosition> getPositionManagers(String deptID) {
        List<ORGPosition> positionList = new ArrayList<ORGPosition>();
        // Same resolution as getPositionLeaders, over the positionManager field.
        ORGDepartment orgDepartment = this.get(deptID);
        String managers = null;
        if (orgDepartment != null) {
            managers = orgDepartment.getPositionManager();
        }
        if (StringUtils.isNotEmpty(managers)) {
            List<String> managerList = new ArrayList<String>();
            try {
                managerList = Y9JacksonUtil.readList(managers, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ORGPosition position;
            for (String positionID : managerList) {
                position = orgPositionService.get(positionID);
                if (position != null) {
                    positionList.add(position);
                }
            }
            return positionList;
        }
        return positionList;
    }

}
