/*
 * Manages top-level organization records and answers tree queries over the departments, groups,
 * positions and persons beneath them, mostly by delegating to the per-type services. ID lookups
 * probe the services in a fixed order and treat any exception as a miss, so the first type that
 * returns a record wins. Renaming an organization rewrites its DN and then re-saves every
 * descendant against its parent through recursionDN. Tree and search methods pick node kinds from
 * a treeType string, add each match's ancestors through recursionUpToOrg, and sort with ORGBase's
 * natural order. sync packs a node, and optionally its descendants, into a keyed map inside a
 * Y9MessageOrg for the current thread's tenant.
 */
package net.garvolor.service.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.Department;
import net.garvolor.model.Group;
import net.garvolor.model.OrgType;
import net.garvolor.model.Person;
import net.garvolor.model.PersonsGroups;
import net.garvolor.model.Position;
import net.garvolor.model.PositionsPersons;
import net.garvolor.repository.ORGOrganizationRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.pubsub.message.Y9MessageOrg;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.PersonNodeMapping;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 组织机构服务实现，实现组织机构基础方法
 *
 */
@Service("orgOrganizationService")
@CacheConfig(cacheNames = "y9cache_orgOrganization_mongo")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGOrganizationServiceImpl implements ORGOrganizationService {

    /**
     * Used for all direct reads and writes of organization rows: lookup by ID, save, and the
     * derived finder queries.
     */
    @Autowired
    private ORGOrganizationRepository orgOrganizationRepository;

    /**
     * Supplies person-to-node mappings of type "1", which limit what a department-level
     * administrator sees in deptTreeSearch and getDeptTree.
     */
    @Autowired
    private PersonNodeMappingService personNodeMappingService;

    /**
     * Department lookups come first in getParent and getORGBaseByID, and every downward walk in
     * this class lists child departments through this service.
     */
    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;

    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;

    /**
     * Used only by search, which runs a native query against RC8_ORG_ORGANIZATION and maps the
     * rows to ORGOrganization.
     */
    @PersistenceContext
    private EntityManager em;

    /**
     * Results are cached under the ID unless the ID is null or no row exists, so a missing ID
     * returns null instead of throwing. saveOrUpdate, saveProperties and remove evict the entry so
     * the next read reloads the row.
     */
    @Override
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGOrganization get(String ID) {
        return orgOrganizationRepository.findById(ID).orElse(null);
    }

    /**
     * 根据父节点的ID检索节点
     */
    @Override
    public ORGBase getParent(String parentID) {
        // A department is tried first; an exception is treated like a miss so the lookup falls
        // through to organizations.
        try {
            ORGBase parent = orgDepartmentService.get(parentID);
            if (parent != null) {
                return parent;
            }
        } catch (Exception dept) {
        }

        // Only departments and organizations can be found here, so a group, position or person ID
        // gives null. Any exception from the organization lookup also gives null.
        try {
            ORGBase parent = this.get(parentID);
            if (parent == null) {
                return null;
            }
            return parent;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    @Transactional(readOnly = true)
    public ORGBase getORGBaseByID(String ID) {
        // Resolution order is department, organization, group, position, then person. The first
        // non-null result wins, exceptions from each service are ignored, and null comes back when
        // no type has the ID.
        ORGBase parent = this.getParent(ID);
        if (parent == null) {
            try {
                parent = orgGroupService.get(ID);
            } catch (Exception group) {
            }
            if (parent == null) {
                try {
                    parent = orgPositionService.get(ID);
                } catch (Exception position) {

                }
                if (parent == null) {
                    try {
                        parent = orgPersonService.get(ID);
                    } catch (Exception person) {

                    }
                }
            }
        }
        return parent;
    }

    /**
     * Depth first: each child department is re-saved against the given parent and then recursed
     * into before the parent's groups, positions and persons are re-saved. The parent must already
     * hold its new values, which is why saveOrUpdate calls this only after saving the
     * organization.
     */
    @Override
    public void recursionDN(ORGBase parent) {
        // 先从子部门找，一直递归到末端--》组--》职位--》人员
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parent.getId());
        for (ORGDepartment dept : deptList) {
            // Saving before recursing means that grandchildren are re-saved against a department
            // that has already been updated.
            orgDepartmentService.saveOrUpdate(dept, parent);
            recursionDN(dept);
        }
        // Only departments are recursed into. Groups, positions and persons are leaves in this
        // walk and are re-saved against this parent only.
        List<ORGGroup> groupList = orgGroupService.findByParentID(parent.getId());
        for (ORGGroup group : groupList) {
            orgGroupService.saveOrUpdate(group, parent);
        }
        List<ORGPosition> positionList = orgPositionService.findByParentID(parent.getId());
        for (ORGPosition position : positionList) {
            orgPositionService.saveOrUpdate(position, parent);
        }
        List<ORGPerson> personList = orgPersonService.findByParentID(parent.getId());
        for (ORGPerson person : personList) {
            orgPersonService.saveOrUpdate(person, parent);
        }
    }

    /**
     * There are three paths. If the ID exists, its fields are copied onto the stored row. If the
     * ID is given but not found, the record is inserted with that ID. If the ID is empty, the
     * record is inserted with a generated GUID. The cached entry for org.id is evicted.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#org.id")
    public ORGOrganization saveOrUpdate(ORGOrganization org) {
        if (StringUtils.isNotEmpty(org.getId())) {
            // The stored row, not the argument, is the one updated and saved. Fields that are not
            // copied below, such as tabIndex, version and properties, keep their stored values.
            ORGOrganization origOrg = orgOrganizationRepository.findById(org.getId()).orElse(null);
            if (origOrg != null) {
                // The name is compared before it is overwritten, and only a changed name triggers
                // the descendant rewrite after the save.
                boolean recursionDN = !org.getName().equals(origOrg.getName());
                // Each listed value is copied as given, nulls included, so an update call needs a
                // fully populated object.
                origOrg.setCreateTime(org.getCreateTime());
                origOrg.setDeleted(org.getDeleted());
                origOrg.setDescription(org.getDescription());
                origOrg.setDisabled(org.getDisabled());
                origOrg.setName(org.getName());
                origOrg.setEnName(org.getEnName());
                origOrg.setOrganizationCode(org.getOrganizationCode());
                origOrg.setOrganizationType(org.getOrganizationType());
                origOrg.setPrincipalName(org.getPrincipalName());
                origOrg.setPrincipalIDType(org.getPrincipalIDType());
                origOrg.setPrincipalIDNum(org.getPrincipalIDNum());
                // The DN and short DN are both the organization level signal followed directly by
                // the name. For example, the name "HQ" gives that signal plus "HQ"; an
                // organization has no ancestors to include.
                origOrg.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
                origOrg.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
                // As a root node, an organization's guidPath is just its own ID.
                origOrg.setGuidPath(org.getId());
                // The tenant is read from the current thread, so this must run on a thread whose
                // tenant has been set.
                origOrg.setTenantID(Y9ThreadLocalHolder.getTenantId());
                origOrg = orgOrganizationRepository.save(origOrg);

                // This runs after the save so that descendants are rebuilt against the persisted
                // new name.
                if (recursionDN) {
                    this.recursionDN(origOrg);
                }
                return origOrg;
            } else {
                // The new row goes after the current largest tabIndex. getMaxTabIndex returns 0
                // when there are no organizations, so the first one gets 1; with a current maximum
                // of 4 the new row gets 5. The 0 branch applies only when the top row's tabIndex
                // is null.
                Integer maxTabIndex = this.getMaxTabIndex();
                org.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
                org.setOrgType(OrgType.ORG_TYPE_Organization.getEnName());
                org.setVersion(OrgType.RC8_VERSION);
                org.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
                org.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
                org.setGuidPath(org.getId());
                org.setTenantID(Y9ThreadLocalHolder.getTenantId());
                // On this path a caller-supplied create time is kept, and deleted and disabled
                // stay as the caller set them.
                if (org.getCreateTime() == null) {
                    org.setCreateTime(new Date());
                }
                return orgOrganizationRepository.save(org);
            }
        } else {
            // This check always passes here because the outer check failed, so this path always
            // assigns a generated GUID.
            if (StringUtils.isEmpty(org.getId())) {
                org.setId(Y9Guid.genGuid());
            }
            Integer maxTabIndex = this.getMaxTabIndex();
            org.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
            org.setVersion(OrgType.RC8_VERSION);
            org.setOrgType(OrgType.ORG_TYPE_Organization.getEnName());
            org.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
            org.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
            org.setGuidPath(org.getId());
            // Unlike the insert-with-given-ID path, this path always stamps the current time and
            // starts the record enabled and not deleted.
            org.setCreateTime(new Date());
            org.setDeleted(false);
            org.setDisabled(false);
            org.setTenantID(Y9ThreadLocalHolder.getTenantId());
            return orgOrganizationRepository.save(org);
        }
    }

    /**
     * Only the properties string is replaced. The record must exist, because the value from get is
     * used without a null check. The cache entry is evicted so the next get reloads the row.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#orgID")
    public ORGOrganization saveProperties(String orgID, String properties) {
        ORGOrganization org = this.get(orgID);
        org.setProperties(properties);
        return orgOrganizationRepository.save(org);
    }

    @Override
    public List<ORGOrganization> list() {
        // Deleted organizations are excluded, and the order follows tabIndex, which is the value
        // saveOrder assigns.
        return orgOrganizationRepository.findByDeletedFalseOrderByTabIndexAsc();
    }

    @Override
    public List<ORGPerson> getAllPersons(String parentID) {
        // The result holds persons placed directly under parentID plus persons under every nested
        // department. Groups and positions are not traversed.
        List<ORGPerson> personList = new ArrayList<>();
        this.recursionAllPersons(parentID, personList);
        return personList;
    }

    @Override
    public List<ORGPerson> getAllPersonsByDisabled(String parentID, Boolean disabled) {
        // The disabled filter applies to persons only; departments are descended into whatever
        // their own state.
        List<ORGPerson> personList = new ArrayList<>();
        this.recursionAllPersonsByDisable(parentID, personList, disabled);
        return personList;
    }

    @Override
    public List<ORGPerson> getAllPersonsByDisabledAndName(String parentID, Boolean disabled, String name) {
        // Persons are filtered by both the disabled flag and name at every level, while the
        // department walk itself is unfiltered.
        List<ORGPerson> personList = new ArrayList<>();
        this.recursionAllPersonsByDisableAndName(parentID, personList, disabled, name);
        return personList;
    }

    /**
     * A node's own persons are appended before its departments are visited, so the list comes out
     * in pre-order by department.
     */
    private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
        personList.addAll(orgPersonService.findByParentID(parentID));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            this.recursionAllPersons(dept.getId(), personList);
        }
    }

    private void recursionAllPersonsByDisable(String parentID, List<ORGPerson> personList, Boolean disabled) {
        personList.addAll(orgPersonService.findByParentIDAndDisabled(parentID, disabled));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            this.recursionAllPersonsByDisable(dept.getId(), personList, disabled);
        }
    }

    private void recursionAllPersonsByDisableAndName(String parentID, List<ORGPerson> personList, Boolean disabled,
        String name) {
        // The name match is delegated entirely to the person service; this method only supplies
        // the department walk.
        personList.addAll(orgPersonService.findByParentIDAndDisabledAndName(parentID, disabled, name));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            this.recursionAllPersonsByDisableAndName(dept.getId(), personList, disabled, name);
        }
    }

    @Override
    public List<ORGBase> getTree(String ID, String treeType, String disabled) {
        // An empty noPerson means that persons are included for the org and person tree types.
        return this.getTreeNoPerson(ID, treeType, "", disabled);
    }

    /**
     * treeType selects the kinds that are searched: "tree_type_org" searches all four node kinds
     * plus organizations, and each other recognised value searches one kind. An unrecognised value
     * returns an empty list. Organizations are matched by name only for the org and dept types,
     * and deleted ones are excluded.
     */
    @Override
    public List<ORGBase> treeSearch(String name, String treeType) {
        List<ORGBase> baseList = new ArrayList<>();

        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_dept")) {
            baseList.addAll(orgOrganizationRepository.findByNameContainingAndDeletedOrderByTabIndexAsc(name, false));
            List<ORGDepartment> deptList = orgDepartmentService.findByNameLike(name);
            baseList.addAll(deptList);

            for (ORGDepartment dept : deptList) {
                // Each match pulls in its chain of ancestors up to the organization, so a client
                // can render the path to it. Ancestors already in the list are not added again.
                this.recursionUpToOrg(dept.getParentID(), baseList);
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group")) {
            List<ORGGroup> groupList = orgGroupService.findByNameLike(name);
            baseList.addAll(groupList);
            for (ORGGroup group : groupList) {
                this.recursionUpToOrg(group.getParentID(), baseList);
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
            List<ORGPosition> positionList = orgPositionService.findByNameLike(name);
            baseList.addAll(positionList);
            for (ORGPosition position : positionList) {
                this.recursionUpToOrg(position.getParentID(), baseList);
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person")) {
            List<ORGPerson> personList = orgPersonService.findByNameLike(name);
            baseList.addAll(personList);

            for (ORGPerson person : personList) {
                this.recursionUpToOrg(person.getParentID(), baseList);
            }
        }
        // Sorting uses ORGBase's natural order. If a comparison throws, the trace is printed and
        // the list is still returned.
        try {
            Collections.sort(baseList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseList;
    }

    /**
     * @Description: 管理员所拥有操作权限范围管理（部门级管理员）
     * @param name
     * @param treeType
     * @param personId
     * @param tenantId
     */
    @Override
    public List<ORGBase> deptTreeSearch(String name, String treeType, String personId, String tenantId) {
        // Works like treeSearch, but a department, group, position or person is kept only if its
        // DN contains the DN of a department mapped to the person with mapping type "1".
        // Organizations matched by name skip this check. Mapping node IDs are looked up as
        // departments.
        List<ORGBase> baseList = new ArrayList<>();
        List<PersonNodeMapping> list = personNodeMappingService.findByPersonIdAndTenantIDAndType(personId, tenantId, "1");
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_dept")) {
            baseList.addAll(orgOrganizationRepository.findByNameContainingAndDeletedOrderByTabIndexAsc(name, false));
            List<ORGDepartment> deptList = orgDepartmentService.findByNameLike(name);
            for (PersonNodeMapping pnm : list) {
                String dn1 = orgDepartmentService.get(pnm.getNodeId()).getDn();
                for (ORGDepartment dept : deptList) {
                    String dn2 = dept.getDn();
                    // The test is a substring match of DNs: a node passes when the mapped
                    // department's DN text appears inside its own DN. When a DN is built from its
                    // ancestors' names, this selects nodes at or below the mapped department.
                    if (dn2.contains(dn1)) {
                        baseList.add(dept);
                        // A node is tested once for each mapping, so a node that falls under
                        // several mapped departments is added once per match. Its ancestors,
                        // however, are only added if they are not already present.
                        this.recursionUpToOrg(dept.getParentID(), baseList);
                    }
                }
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group")) {
            List<ORGGroup> groupList = orgGroupService.findByNameLike(name);
            for (PersonNodeMapping pnm : list) {
                String dn1 = orgDepartmentService.get(pnm.getNodeId()).getDn();
                for (ORGGroup group : groupList) {
                    String dn2 = group.getDn();
                    if (dn2.contains(dn1)) {
                        baseList.add(group);
                        this.recursionUpToOrg(group.getParentID(), baseList);
                    }
                }
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
            List<ORGPosition> positionList = orgPositionService.findByNameLike(name);
            for (PersonNodeMapping pnm : list) {
                String dn1 = orgDepartmentService.get(pnm.getNodeId()).getDn();
                for (ORGPosition position : positionList) {
                    String dn2 = position.getDn();
                    if (dn2.contains(dn1)) {
                        baseList.add(position);
                        this.recursionUpToOrg(position.getParentID(), baseList);
                    }
                }
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person")) {
            List<ORGPerson> personList = orgPersonService.findByNameLike(name);
            for (PersonNodeMapping pnm : list) {
                String dn1 = orgDepartmentService.get(pnm.getNodeId()).getDn();
                for (ORGPerson person : personList) {
                    String dn2 = person.getDn();
                    if (dn2.contains(dn1)) {
                        baseList.add(person);
                        this.recursionUpToOrg(person.getParentID(), baseList);
                    }
                }
            }
        }
        try {
            Collections.sort(baseList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseList;
    }

    /**
     * Same as treeSearch, but scoped by dnName. Organizations must have a DN containing "o=" plus
     * dnName, departments are searched with "ou=" plus dnName plus ",", and groups, positions and
     * persons pass dnName unchanged to their own services.
     */
    @Override
    public List<ORGBase> treeSearch(String name, String treeType, String dnName) {
        List<ORGBase> baseList = new ArrayList<>();

        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_dept")) {
            baseList.addAll(orgOrganizationRepository.findByNameContainingAndDnContainingAndDeletedOrderByTabIndexAsc(name,
                "o=" + dnName, false));
            List<ORGDepartment> deptList = orgDepartmentService.findByNameLike(name, "ou=" + dnName + ",");
            baseList.addAll(deptList);

            for (ORGDepartment dept : deptList) {
                this.recursionUpToOrg(dept.getParentID(), baseList);
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group")) {
            List<ORGGroup> groupList = orgGroupService.findByNameLike(name, dnName);
            baseList.addAll(groupList);

            for (ORGGroup group : groupList) {
                this.recursionUpToOrg(group.getParentID(), baseList);
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
            List<ORGPosition> positionList = orgPositionService.findByNameLike(name, dnName);
            baseList.addAll(positionList);
            for (ORGPosition position : positionList) {
                this.recursionUpToOrg(position.getParentID(), baseList);
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person")) {
            List<ORGPerson> personList = orgPersonService.findByNameLike(name, dnName);
            baseList.addAll(personList);
            for (ORGPerson person : personList) {
                this.recursionUpToOrg(person.getParentID(), baseList);
            }
        }
        try {
            Collections.sort(baseList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseList;
    }

    /**
     * 一直查出递归到组织
     *
     * @param parentID
     * @param baseList
     */
    private void recursionUpToOrg(String parentID, List<ORGBase> baseList) {
        // Only departments and organizations come back from getParent. The walk continues while
        // the parent is a department and stops at the first organization. ORGBase equality decides
        // whether a node is already in the list.
        ORGBase parent = this.getParent(parentID);

        if (!baseList.contains(parent)) {
            baseList.add(parent);
        }
        if (parent.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            ORGDepartment departmentParent = (ORGDepartment)parent;
            this.recursionUpToOrg(departmentParent.getParentID(), baseList);
        }
    }

    /**
     * 删除下级树
     */
    @Override
    @CacheEvict(key = "#orgID")
    @Transactional(readOnly = false)
    public void remove(String orgID) {
        // Removal order is role mappings for this unit, then persons, groups and positions placed
        // directly under it, then each child department through the department service, and
        // finally this organization itself.
        acRoleNodeMappingService.removeByOrgUnitID(orgID);
        orgPersonService.removeByParentID(orgID);
        orgGroupService.removeByParentID(orgID);
        orgPositionService.removeByParentID(orgID);

        List<ORGDepartment> childDeptList = orgDepartmentService.findByParentID(orgID);
        for (ORGDepartment childDept : childDeptList) {
            orgDepartmentService.remove(childDept.getId());
        }
        this.deleteById(orgID);
    }

    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    private void deleteById(String ID) {
        // This is a soft delete: the row stays but is flagged deleted and disabled, which hides it
        // from list() and the other non-deleted finders.
        ORGOrganization org = orgOrganizationRepository.findById(ID).orElse(null);
        org.setDeleted(true);
        org.setDisabled(true);
        orgOrganizationRepository.save(org);
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGOrganization> saveOrder(String[] orgIDs) {
        List<ORGOrganization> orgList = new ArrayList<>();
        // The array position becomes the tabIndex, starting at 0. For example, ["b", "a"] gives b
        // the value 0 and a the value 1.
        for (int i = 0; i < orgIDs.length; i++) {
            ORGOrganization org = this.get(orgIDs[i]);
            org.setTabIndex(i);
            ORGOrganization newORGOrganization = orgOrganizationRepository.save(org);
            orgList.add(newORGOrganization);
            // The saved record goes back through saveOrUpdate, which finds it by ID, refreshes its
            // DN, tenant and guidPath, and evicts its cache entry. tabIndex survives because that
            // update path does not copy it.
            this.saveOrUpdate(newORGOrganization);
        }
        return orgList;
    }

    /**
     * 获取同步事件
     */
    @Override
    public Y9MessageOrg sync(String syncID, String orgType, String targetSysName, Integer needRecursion) {
        // Besides the three control keys, the node itself is stored under its ID. Descendant lists
        // are stored under a parent ID plus a type name, or under a group or position ID plus
        // "PersonsGroups" or "PositionsPersons".
        HashMap<String, Serializable> dateMap = new HashMap<String, Serializable>();// 需要同步的数据集合
        dateMap.put("ORG_TYPE", orgType);
        dateMap.put("SYNC_ID", syncID);
        dateMap.put("SYNC_RECURSION", needRecursion);
        if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgType)) {
            ORGOrganization orgOrganization = this.get(syncID);
            dateMap.put(syncID, ModelConvertUtil.orgOrganizationToOrganization(orgOrganization));
            // needRecursion is unboxed and compared with 1. Any other value syncs the node on its
            // own.
            if (needRecursion == 1) {
                this.syncRecursion(orgOrganization.getId(), dateMap);
            }
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgType)) {
            ORGDepartment orgDepartment = orgDepartmentService.get(syncID);
            dateMap.put(syncID, ModelConvertUtil.orgDeptToDept(orgDepartment));
            if (needRecursion == 1) {
                this.syncRecursion(orgDepartment.getId(), dateMap);
            }
        } else if (OrgType.ORG_TYPE_Group.getEnName().equals(orgType)) {
            ORGGroup orgGroup = orgGroupService.get(syncID);
            dateMap.put(syncID, ModelConvertUtil.orgGroupToGroup(orgGroup));
            if (needRecursion == 1) {
                // For a group, recursion means its member persons and membership links, not any
                // tree below it.
                this.syncOrgGroupSub(orgGroup, dateMap);
            }
        } else if (OrgType.ORG_TYPE_Position.getEnName().equals(orgType)) {
            ORGPosition orgPosition = orgPositionService.get(syncID);
            dateMap.put(syncID, ModelConvertUtil.orgPositionToPosition(orgPosition));
            if (needRecursion == 1) {
                this.syncOrgPositionSub(orgPosition, dateMap);
            }
        } else if (OrgType.ORG_TYPE_Person.getEnName().equals(orgType)) {
            ORGPerson orgPerson = orgPersonService.get(syncID);
            // Password and plain text are cleared on the entity before conversion so they do not
            // travel in the message. Persons are never expanded further.
            orgPerson.setPlainText(null);
            orgPerson.setPassword(null);
            dateMap.put(syncID, ModelConvertUtil.orgPersonToPerson(orgPerson));
        }

        // The map is wrapped with the event type "RISEORGEVENT_TYPE_SYNC", the target system name
        // and the tenant of the current thread.
        Y9MessageOrg event = new Y9MessageOrg(dateMap, "RISEORGEVENT_TYPE_SYNC", targetSysName,
            Y9ThreadLocalHolder.getTenantId());
        return event;
    }

    /**
     * For each level, four lists are written, keyed by parentID plus the department, group,
     * position and person type names, and empty lists are written too. For example, organization
     * O1 with a single department D1 gives O1 plus the department name mapped to [D1], and then
     * D1's own four entries.
     */
    private void syncRecursion(String parentID, HashMap<String, Serializable> dateMap) {
        List<ORGDepartment> orgDeptList = orgDepartmentService.findByParentID(parentID);
        ArrayList<Department> deptList = new ArrayList<Department>();
        for (ORGDepartment orgDept : orgDeptList) {
            deptList.add(ModelConvertUtil.orgDeptToDept(orgDept));
            // Recursing inside the loop means every nested department also gets its four keyed
            // lists, each written before its parent's department list.
            this.syncRecursion(orgDept.getId(), dateMap);
        }
        dateMap.put(parentID + OrgType.ORG_TYPE_Department.getEnName(), deptList);

        List<ORGGroup> orgGroupList = orgGroupService.findByParentID(parentID);
        ArrayList<Group> groupList = new ArrayList<Group>();
        for (ORGGroup orgGroup : orgGroupList) {
            groupList.add(ModelConvertUtil.orgGroupToGroup(orgGroup));
            // Each group at this level also has its member persons and membership links written
            // under its own ID.
            this.syncOrgGroupSub(orgGroup, dateMap);
        }
        dateMap.put(parentID + OrgType.ORG_TYPE_Group.getEnName(), groupList);

        List<ORGPosition> orgPositionList = orgPositionService.findByParentID(parentID);
        ArrayList<Position> positionList = new ArrayList<Position>();
        for (ORGPosition orgPosition : orgPositionList) {
            positionList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
            this.syncOrgPositionSub(orgPosition, dateMap);
        }
        dateMap.put(parentID + OrgType.ORG_TYPE_Position.getEnName(), positionList);

        List<ORGPerson> orgPersonList = orgPersonService.findByParentID(parentID);
        ArrayList<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        dateMap.put(parentID + OrgType.ORG_TYPE_Person.getEnName(), personList);

    }

    /**
     * Group members returned by the person service are stored under the group ID plus the person
     * type name. The raw membership links are stored separately under the group ID plus
     * "PersonsGroups".
     */
    private void syncOrgGroupSub(ORGGroup orgGroup, HashMap<String, Serializable> dateMap) {
        List<ORGPerson> orgPersonList = orgPersonService.findByGroupID(orgGroup.getId());
        ArrayList<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        dateMap.put(orgGroup.getId() + OrgType.ORG_TYPE_Person.getEnName(), personList);
        List<ORGPersonsGroups> orgPersonsGroupsList = orgGroupsPersonsService.findByGroupID(orgGroup.getId());
        ArrayList<PersonsGroups> personsGroupsList = new ArrayList<PersonsGroups>();
        for (ORGPersonsGroups orgPersonsGroups : orgPersonsGroupsList) {
            personsGroupsList.add(ModelConvertUtil.orgPersonsGroupsToPersonsGroups(orgPersonsGroups));
        }
        dateMap.put(orgGroup.getId() + "PersonsGroups", personsGroupsList);
    }

    private void syncOrgPositionSub(ORGPosition orgPosition, HashMap<String, Serializable> dateMap) {
        // Same layout as for groups: persons holding the position, then the link records under the
        // position ID plus "PositionsPersons".
        List<ORGPerson> orgPersonList = orgPersonService.findByPositionID(orgPosition.getId());
        ArrayList<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        dateMap.put(orgPosition.getId() + OrgType.ORG_TYPE_Person.getEnName(), personList);
        List<ORGPositionsPersons> orgPositionsPersonsList =
            orgPositionsPersonsService.findByOrgPositionID(orgPosition.getId());
        ArrayList<PositionsPersons> positionsPersonsList = new ArrayList<PositionsPersons>();
        for (ORGPositionsPersons orgPositionsPersons : orgPositionsPersonsList) {
            positionsPersonsList
                .add(ModelConvertUtil.orgPositionsPersonsToPositionsPersons(orgPositionsPersons));
        }
        dateMap.put(orgPosition.getId() + "PositionsPersons", positionsPersonsList);
    }

    /**
     * Appends the unit's ID and its ancestor IDs. For a person, it also appends every group and
     * position the person belongs to, plus their ancestors. An unknown ID adds nothing, and an
     * organization adds only itself. Duplicates are not removed when paths share ancestors.
     */
    @Override
    public void recursionUpOrgUnitIDs(List<String> orgUnitIDs, String orgUnitID) {
        ORGBase orgBase = this.getORGBaseByID(orgUnitID);
        if (orgBase == null) {
            return;
        }
        orgUnitIDs.add(orgUnitID);
        if (OrgType.ORG_TYPE_Person.getEnName().equals(orgBase.getOrgType())) {
            ORGPerson person = (ORGPerson)orgBase;
            // This alternates with recursionParentOrgUnitIDs. For person P under D2 under D1 under
            // O, the list becomes P, D2, D1, O.
            this.recursionParentOrgUnitIDs(orgUnitIDs, person.getParentID());

            List<String> groupList = orgGroupsPersonsService.listGroupIDsByPersonID(orgBase.getId());
            orgUnitIDs.addAll(groupList);
            for (String groupId : groupList) {
                // The group and position IDs from the membership services are resolved and cast. A
                // parent that cannot be found simply ends that branch in
                // recursionParentOrgUnitIDs.
                ORGGroup group = (ORGGroup)this.getORGBaseByID(groupId);
                this.recursionParentOrgUnitIDs(orgUnitIDs, group.getParentID());
            }

            List<String> positionIDs = orgPositionsPersonsService.listPositionIDsByPersonID(orgBase.getId());
            orgUnitIDs.addAll(positionIDs);
            for (String positionId : positionIDs) {
                ORGPosition position = (ORGPosition)this.getORGBaseByID(positionId);
                this.recursionParentOrgUnitIDs(orgUnitIDs, position.getParentID());
            }
            return;
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
            ORGDepartment dept = (ORGDepartment)orgBase;
            this.recursionParentOrgUnitIDs(orgUnitIDs, dept.getParentID());
        } else if (OrgType.ORG_TYPE_Group.getEnName().equals(orgBase.getOrgType())) {
            ORGGroup group = (ORGGroup)orgBase;
            this.recursionParentOrgUnitIDs(orgUnitIDs, group.getParentID());
        } else if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
            ORGPosition position = (ORGPosition)orgBase;
            // Only the position branch skips a blank parent ID; the other branches pass the parent
            // ID straight to the lookup.
            if (StringUtils.isNotBlank(position.getParentID())) {
                this.recursionParentOrgUnitIDs(orgUnitIDs, position.getParentID());
            }
        }
    }

    /**
     * Adds parentID if it resolves to a department or organization. For a department, it hands the
     * department's own parent back to recursionUpOrgUnitIDs, and an organization ends the climb.
     */
    public void recursionParentOrgUnitIDs(List<String> orgUnitIDs, String parentID) {
        ORGBase parentBase = this.getParent(parentID);
        if (parentBase == null) {
            return;
        }
        orgUnitIDs.add(parentID);
        if (OrgType.ORG_TYPE_Department.getEnName().equals(parentBase.getOrgType())) {
            ORGDepartment dept = (ORGDepartment)parentBase;
            this.recursionUpOrgUnitIDs(orgUnitIDs, dept.getParentID());
        }
    }

    @Override
    public List<ORGOrganization> getByDN(String DN) {
        // The DN must match exactly and the row must not be deleted; more than one match is
        // possible, so a list is returned.
        return orgOrganizationRepository.getByDnAndDeleted(DN, false);
    }

    @Override
    public ORGBase getBureau(String parentID) {
        // Climbs from the given node until it reaches an organization or a department flagged as a
        // bureau, and the starting node itself can be the result. For example, D3 (not a bureau)
        // under D2 (a bureau) returns D2.
        ORGBase self = this.getParent(parentID);
        if (OrgType.ORG_TYPE_Organization.getEnName().equals(self.getOrgType())) {
            return self;
        }
        ORGDepartment dept = (ORGDepartment)self;
        if (dept.getBureau()) {
            return dept;
        }
        return this.getBureau(dept.getParentID());
    }

    /**
     * 将部门的节点向上递归直到当前节点时，才向上查，直到根节点
     *
     * @param parentId
     * @param childrenList
     * @param ID
     */
    private void deptIdUpToOrg(String parentId, List<ORGBase> childrenList, String ID) {
        // Climbs from parentId until it reaches the department whose parent is ID, which is the
        // child of ID on the path to the mapped department. That child is added unless an entry
        // already in the list passes the DN check below.
        ORGDepartment parentDept = orgDepartmentService.get(parentId);
        if (parentDept.getParentID().equals(ID)) {
            if (childrenList.size() > 0) {
                boolean found = false;
                for (ORGBase base : childrenList) {
                    ORGDepartment orgDepartment = orgDepartmentService.get(base.getId());
                    // Each existing entry is looked up as a department, and a match means that the
                    // candidate's DN contains that entry's DN.
                    if (parentDept.getDn().contains(orgDepartment.getDn())) {
                        found = true;
                    }
                }
                if (!found) {
                    childrenList.add(orgDepartmentService.get(parentId));
                }
            } else {
                childrenList.add(orgDepartmentService.get(parentId));
            }
        } else {
            this.deptIdUpToOrg(parentDept.getParentID(), childrenList, ID);
        }
    }

    /**
     * @Description: 管理员所拥有操作权限范围管理树（部门级管理员）
     * @param ID
     * @param treeType
     * @param personId
     * @param tenantId
     */
    @Override
    public List<ORGBase> getDeptTree(String ID, String treeType, String personId, String tenantId) {
        // Builds one level of a tree that a department-level administrator may see, limited by the
        // person's type "1" department mappings. The bureau type behaves as in getTreeNoPerson and
        // ignores the mappings.
        List<ORGBase> childrenList = new ArrayList<ORGBase>();

        List<PersonNodeMapping> mappingList =
            personNodeMappingService.findByPersonIdAndTenantIDAndType(personId, tenantId, "1");// 根据人员id查询所关联的部门

        if (treeType.equals("tree_type_bureau")) {
            ORGBase org = this.get(ID);

            List<ORGDepartment> bureauList = orgDepartmentService.listBureau(org.getDn());
            childrenList.addAll(bureauList);

            for (ORGDepartment bureau : bureauList) {
                this.recursionUpToOrg(bureau.getParentID(), childrenList);
            }
            // recursionUpToOrg adds the starting organization as an ancestor, so it is removed to
            // leave only the nodes below it.
            childrenList.remove(org);
        } else {
            List<ORGDepartment> deptIdList = orgDepartmentService.findByParentID(ID);
            ORGDepartment orgDepartment = orgDepartmentService.get(ID);

            // When ID is not a department, such as an organization root, the only children shown
            // are departments whose DN text appears inside some mapped department's DN, meaning
            // those on the path to a mapped department.
            if (orgDepartment == null) {
                for (ORGDepartment dept : deptIdList) {
                    String dn = dept.getDn();
                    for (PersonNodeMapping pnm : mappingList) {
                        String mappingDn = orgDepartmentService.get(pnm.getNodeId()).getDn();
                        if (mappingDn.contains(dn)) {
                            childrenList.add(dept);
                            break;
                        }
                    }
                }
            } else {
                String dn1 = orgDepartmentService.get(ID).getDn();
                for (PersonNodeMapping pnm : mappingList) {
                    ORGDepartment dept = orgDepartmentService.get(pnm.getNodeId());
                    String parentId = dept.getParentID();
                    String dn2 = dept.getDn();

                    if (!dept.getDeleted()) {
                        // Either ID is the mapped department or ID's DN contains the mapped DN,
                        // meaning ID lies at or below it. In that case all children of ID for the
                        // tree type are shown.
                        if (pnm.getNodeId().equals(ID) || dn1.contains(dn2)) {// 根节点（判断两个部门之间的包含关系）
                            childrenList.addAll(orgDepartmentService.findByParentID(ID));
                            if (treeType.equals("tree_type_org")
                                || treeType.equals("tree_type_group")) {
                                childrenList.addAll(orgGroupService.findByParentID(ID));
                            }
                            if (treeType.equals("tree_type_org")
                                || treeType.equals("tree_type_position")) {
                                childrenList.addAll(orgPositionService.findByParentID(ID));
                            }
                            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person")) {
                                childrenList.addAll(orgPersonService.findByParentID(ID));
                            }
                        } else if (dn2.contains(dn1)) {
                            if (parentId.equals(ID)) {
                                childrenList.add(dept);
                            } else {
                                this.deptIdUpToOrg(parentId, childrenList, ID);
                            }
                        }
                    }
                }
            }
        }
        try {
            Collections.sort(childrenList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childrenList;
    }

    @Override
    public List<ORGBase> getTreeNoPerson(String ID, String treeType, String noPerson, String disabled) {
        List<ORGBase> childrenList = new CopyOnWriteArrayList<ORGBase>();
        // The bureau type lists every bureau under the organization's DN together with its
        // ancestors, with the organization itself removed. For other types, only direct children
        // of ID are listed.
        if (treeType.equals("tree_type_bureau")) {
            ORGBase org1 = this.get(ID);
            List<ORGDepartment> bureauList = orgDepartmentService.listBureau(org1.getDn());
            childrenList.addAll(bureauList);

            for (ORGDepartment bureau : bureauList) {
                this.recursionUpToOrg(bureau.getParentID(), childrenList);
            }
            childrenList.remove(org1);
        } else {
            childrenList.addAll(orgDepartmentService.findByParentID(ID));
            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group")) {
                childrenList.addAll(orgGroupService.findByParentID(ID));
            }
            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
                childrenList.addAll(orgPositionService.findByParentID(ID));
            }

            // Persons are added only when noPerson is blank. A disabled value of "1" includes
            // disabled persons; any other value, including null, adds only enabled persons.
            if (StringUtils.isBlank(noPerson)
                && (treeType.equals("tree_type_org") || treeType.equals("tree_type_person"))) {
                if ("1".equals(disabled)) {
                    childrenList.addAll(orgPersonService.findByParentID(ID));
                } else {
                    childrenList.addAll(orgPersonService.findByParentIDAndDisabled(ID, false));
                }
            }
        }
        try {
            Collections.sort(childrenList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childrenList;
    }

    @Override
    public List<ORGBase> recursionDownOrgUnit(String orgID) {
        // Returns the whole subtree in one flat list. Direct departments and persons come first,
        // then each department's subtree, and the direct groups and positions are appended last.
        List<ORGBase> childrenList = new ArrayList<>();

        List<ORGDepartment> depts = orgDepartmentService.findByParentID(orgID);
        List<ORGPerson> persons = orgPersonService.findByParentID(orgID);
        if (depts.size() > 0) {
            childrenList.addAll(depts);
        }
        if (persons.size() > 0) {
            childrenList.addAll(persons);
        }
        for (ORGDepartment orgDepartment : depts) {
            this.recursionDown(childrenList, orgDepartment.getId());
        }
        List<ORGGroup> groups = orgGroupService.findByParentID(orgID);
        if (groups.size() > 0) {
            childrenList.addAll(groups);
        }
        List<ORGPosition> positions = orgPositionService.findByParentID(orgID);
        if (positions.size() > 0) {
            childrenList.addAll(positions);
        }
        return childrenList;
    }

    /**
     * At each nested level, departments, persons, groups and positions are appended before any
     * child department is descended into.
     */
    private void recursionDown(List<ORGBase> childrenList, String orgID) {
        List<ORGDepartment> depts = orgDepartmentService.findByParentID(orgID);
        if (depts.size() > 0) {
            childrenList.addAll(depts);
        }
        List<ORGPerson> persons = orgPersonService.findByParentID(orgID);
        if (persons.size() > 0) {
            childrenList.addAll(persons);
        }
        List<ORGGroup> groups = orgGroupService.findByParentID(orgID);
        if (groups.size() > 0) {
            childrenList.addAll(groups);
        }
        List<ORGPosition> positions = orgPositionService.findByParentID(orgID);
        if (positions.size() > 0) {
            childrenList.addAll(positions);
        }
        for (ORGDepartment orgDepartment : depts) {
            this.recursionDown(childrenList, orgDepartment.getId());
        }
    }

    @Override
    @Transactional(readOnly = false)
    public ORGOrganization createOrganization(ORGOrganization org) {
        // Uses the same steps as the empty-ID path of saveOrUpdate but keeps a caller-supplied ID.
        // It always stamps the current time and starts the record enabled and not deleted.
        if (StringUtils.isEmpty(org.getId())) {
            org.setId(Y9Guid.genGuid());
        }
        Integer maxTabIndex = this.getMaxTabIndex();
        org.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
        org.setVersion(OrgType.RC8_VERSION);
        org.setOrgType(OrgType.ORG_TYPE_Organization.getEnName());
        org.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
        org.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
        org.setGuidPath(org.getId());
        org.setCreateTime(new Date());
        org.setDeleted(false);
        org.setDisabled(false);
        org.setTenantID(Y9ThreadLocalHolder.getTenantId());
        return orgOrganizationRepository.save(org);
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.garvolor.service.ORGOrganizationService#getMaxTabIndex()
     */
    @Override
    public Integer getMaxTabIndex() {
        // Takes the row with the highest tabIndex; the derived query name has no deleted filter,
        // so deleted rows count too. It returns 0 when no row exists, which makes the next index
        // 1.
        ORGOrganization org = orgOrganizationRepository.findTopByOrderByTabIndexDesc();
        if (org != null) {
            return org.getTabIndex();
        }
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see net.garvolor.service.ORGOrganizationService#getOrgUnitParent(java.lang. String)
     */
    @Override
    public ORGBase getOrgUnitParent(String orgUnitUID) {
        // Organizations have no parent, so they give null. For other types, the parent comes from
        // getParent and is therefore a department or an organization.
        ORGBase orgBase = this.getORGBaseByID(orgUnitUID);
        ORGBase parent = null;
        if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Organization.getEnName())) {
            return null;
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            ORGDepartment orgDepartment = (ORGDepartment)orgBase;
            parent = this.getParent(orgDepartment.getParentID());
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Group.getEnName())) {
            ORGGroup orgGroup = (ORGGroup)orgBase;
            parent = this.getParent(orgGroup.getParentID());
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Position.getEnName())) {
            ORGPosition orgPosition = (ORGPosition)orgBase;
            parent = this.getParent(orgPosition.getParentID());
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Person.getEnName())) {
            ORGPerson orgPerson = (ORGPerson)orgBase;
            parent = this.getParent(orgPerson.getParentID());
        }
        return parent;
    }

    @Override
    public List<ORGOrganization> search(String whereClause) {
        Query query = null;
        // A null or blank clause selects every row, deleted ones included.
        if (whereClause != null && !whereClause.trim().equals("")) {
            query = em.createNativeQuery("SELECT * FROM RC8_ORG_ORGANIZATION WHERE " + whereClause,
                ORGOrganization.class);
        } else {
            query = em.createNativeQuery("SELECT * FROM RC8_ORG_ORGANIZATION ", ORGOrganization.class);
        }
        return query.getResultList();
    }

    @Override
    public List<String> getAllPersonIds(String parentID) {
        List<String> personList = new ArrayList<>();
        // For an organization, its direct persons are added and then each child department is
        // walked. For a department, the walk starts at the department itself. Any other type gives
        // an empty list.
        ORGBase orgBase = this.getORGBaseByID(parentID);
        if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Organization.getEnName())) {
            personList.addAll(orgPersonService.getPersonIdByParentID(parentID));
            List<ORGDepartment> orgDeptList = orgDepartmentService.findByParentID(parentID);
            for (ORGDepartment orgDept : orgDeptList) {
                this.recursionAllPersonIds(orgDept.getId(), personList);
            }
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            this.recursionAllPersonIds(orgBase.getId(), personList);
        }
        return personList;
    }

    private void recursionAllPersonIds(String parentID, List<String> personList) {
        personList.addAll(orgPersonService.getPersonIdByParentID(parentID));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            this.recursionAllPersonIds(dept.getId(), personList);
        }
    }

    @Override
    public List<ORGOrganization> getListByType(Integer type) {
        // A null type returns every non-deleted organization. Type 1 returns the rows with type 0,
        // then type 1, then a null type, each group ordered by tabIndex. Any other value returns
        // only that type.
        if (type == null) {
            return this.list();
        } else if (type == 1) {
            List<ORGOrganization> orgList = new ArrayList<>();
            orgList.addAll(orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(0, false));
            orgList.addAll(orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(type, false));
            // A null argument in a Spring Data derived query becomes an IS NULL condition, so this
            // adds organizations that have no type set.
            orgList.addAll(orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(null, false));
            if (orgList.isEmpty()) {
                return orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(null, false);
            }
            return orgList;
        } else {
            return orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(type, false);
        }
    }
}
