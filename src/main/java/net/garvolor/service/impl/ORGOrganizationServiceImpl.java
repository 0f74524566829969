/*
 * Implements the organization service: stores and soft-deletes top-level organizations, and
 * answers tree, search, ancestor and sync queries over the whole unit hierarchy. The hierarchy has
 * organizations, departments, groups, positions and persons. All non-organization units are read
 * and written through injected per-type services. Lookups by bare ID resolve the type by trying
 * the services one after another. Downward walks recurse only through departments, and upward
 * walks climb departments until an organization is reached. Sync methods flatten a subtree into
 * one serializable map keyed by unit ID plus a type suffix, which sync and syncDept wrap in a
 * tenant-scoped message.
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
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.Department;
import net.garvolor.model.OrgType;
import net.garvolor.model.Person;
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
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.pubsub.message.Y9MessageOrg;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.PersonNodeMapping;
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
 * Every method runs in a read-only transaction on the tenant transaction manager unless it
 * overrides readOnly. Single organizations are cached by ID in the named cache, and the writing
 * methods evict that entry.
 */
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@CacheConfig(cacheNames = "y9cache_orgOrganization_mongo")
@Service(value = "orgOrganizationService")
public class ORGOrganizationServiceImpl implements ORGOrganizationService {

    /**
     * Repository for the organization table: lookups by ID, name, DN and type, and the highest tab
     * index.
     */
    @Autowired
    private ORGOrganizationRepository orgOrganizationRepository;

    /**
     * Supplies the nodes a person manages. The tree and search methods ask only for mappings of
     * type "1" and treat each mapped node ID as a department ID.
     */
    @Autowired
    private PersonNodeMappingService personNodeMappingService;

    /**
     * Department lookups are the backbone of every walk here, since departments are the only units
     * whose children are visited recursively.
     */
    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    /**
     * Used only by remove, to drop role links of the organization before its contents are deleted.
     */
    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    /**
     * Gives the group IDs a person belongs to, used when collecting a person's ancestor unit IDs.
     */
    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;

    /**
     * Gives the position IDs a person holds, and the position-person link rows sent in sync maps.
     */
    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;

    /**
     * Used only by search, to obtain the EntityManager bound to the current transaction for a
     * native query.
     */
    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;

    /**
     * (非 Javadoc)
     * 
     * @see net.garvolor.service.ORGOrganizationService#get(java.lang.String)
     */
    @Override
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGOrganization get(String ID) {
        // The result is cached under the ID only when the ID is non-null and an organization was
        // found, so an unknown ID is looked up again on every call.
        return orgOrganizationRepository.findById(ID).orElse(null);
    }

    /**
     * 先按部门查找，找不到再按组织机构查找
     * 
     * @see net.garvolor.service.ORGOrganizationService#getParent(java.lang.String)
     */
    @Override
    public ORGBase getParent(String parentID) {
        // Departments are tried first, and any exception from the department lookup is swallowed
        // so the organization lookup still runs. The caller only sees null when neither type
        // matches.
        try {
            ORGBase parent = orgDepartmentService.get(parentID);
            if (parent != null) {
                return parent;
            }
        } catch (Exception e) {
        }
        // Called through this, so the call does not pass the Spring proxy and the cache on get is
        // not consulted here.
        try {
            ORGBase parent = this.get(parentID);
            if (parent == null) {
                return null;
            } else {
                return parent;
            }
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * 根据ID得到ORGBase的数据，依次按部门、组织机构、组、岗位、人员查找
     * 
     * @see net.garvolor.service.ORGOrganizationService#getORGBaseByID(java.lang.String)
     */
    @Override
    @Transactional(readOnly = true)
    public ORGBase getORGBaseByID(String ID) {
        // Resolution order is department, organization, group, position, then person, and the
        // first non-null hit wins. Each lookup's exceptions are swallowed, so a failing service
        // just falls through to the next type, and null means no type matched.
        ORGBase parent = getParent(ID);
        if (parent == null) {
            try {
                parent = orgGroupService.get(ID);
            } catch (Exception e) {
            }
            if (parent == null) {
                try {
                    parent = orgPositionService.get(ID);
                } catch (Exception e) {
                }
                if (parent == null) {
                    try {
                        parent = orgPersonService.get(ID);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return parent;
    }

    /**
     * @see net.garvolor.service.ORGOrganizationService#recursionDN(net.garvolor.entity.ORGBase)
     */
    @Override
    public void recursionDN(ORGBase parent) {
        // Depth-first rewrite of everything below parent. Each child department is saved with its
        // already saved parent before its own children are visited, so every level sees the
        // updated level above. Groups, positions and persons are saved but not descended into.
        // Persons get null as the second argument.
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parent.getId());
        for (ORGDepartment dept : deptList) {
            orgDepartmentService.saveOrUpdate(dept, parent);
            recursionDN(dept);
        }

        List<ORGGroup> groupList = orgGroupService.findByParentID(parent.getId());
        for (ORGGroup group : groupList) {
            orgGroupService.saveOrUpdate(group, parent);
        }

        List<ORGPosition> positionList = orgPositionService.findByParentID(parent.getId());
        for (ORGPosition position : positionList) {
            orgPositionService.saveOrUpdate(position, parent);
        }

        // Only persons whose parent is this node are handled here; persons reached through
        // positions are not visited.
        List<ORGPerson> personList = orgPersonService.findByParentID(parent.getId());
        for (ORGPerson person : personList) {
            orgPersonService.saveOrUpdate(person, null, parent);
        }
    }

    /*
     * （非 Javadoc）
     * @see
     * net.garvolor.service.ORGOrganizationService#saveOrUpdate(net.garvolor.entity.ORGOrganization)
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#org.id")
    public ORGOrganization saveOrUpdate(ORGOrganization org) {
        // 说明是修改
        if (StringUtils.isNotEmpty(org.getId())) {
            // Both branches under this check return, so the creation code further down is reached
            // only for an empty ID.
            ORGOrganization origOrg = orgOrganizationRepository.findById(org.getId()).orElse(null);
            // 机构存在时修改
            if (origOrg != null) {
                // Computed before the name is copied, so it compares the incoming name with the
                // stored one. For example, stored "A" and incoming "B" gives true and triggers the
                // descendant rewrite after saving. The incoming name must not be null.
                boolean recursionDN = !org.getName().equals(origOrg.getName());
                origOrg.setCreateTime(org.getCreateTime());
                origOrg.setDeleted(org.getDeleted());
                origOrg.setDescription(org.getDescription());
                origOrg.setDisabled(org.getDisabled());
                // 节点的NAME有改动时
                origOrg.setName(org.getName());
                origOrg.setEnName(org.getEnName());
                origOrg.setOrganizationCode(org.getOrganizationCode());
                origOrg.setOrganizationType(org.getOrganizationType());
                origOrg.setPrincipalName(org.getPrincipalName());
                origOrg.setPrincipalIDType(org.getPrincipalIDType());
                origOrg.setPrincipalIDNum(org.getPrincipalIDNum());
                // DN and short DN are rebuilt from the organization level prefix plus the name, so
                // both change whenever the name changes. Tab index, version, org type and
                // properties are not copied and keep their stored values.
                origOrg.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
                origOrg.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
                origOrg.setGuidPath(org.getId());
                // The tenant always comes from the logged-in holder, not from the incoming object,
                // so the caller's tenant value is ignored.
                origOrg.setTenantID(Y9LoginPersonHolder.getTenantId());
                origOrg = orgOrganizationRepository.save(origOrg);
                // Children are rewritten only after the organization itself is saved, so they are
                // saved against the new name.
                if (recursionDN) {
                    recursionDN(origOrg);
                }
                return origOrg;
            }
            // 机构对象带有ID，但是机构不存在
            else {
                // An organization whose ID is given but not stored is inserted with that ID. It is
                // appended after the current highest tab index, and it keeps its create time if
                // one was supplied.
                Integer maxTabIndex = getMaxTabIndex();
                org.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
                org.setOrgType(OrgType.ORG_TYPE_Organization.getEnName());
                org.setVersion(OrgType.RC8_VERSION);
                org.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
                org.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
                org.setGuidPath(org.getId());
                org.setTenantID(Y9LoginPersonHolder.getTenantId());
                if (org.getCreateTime() == null) {
                    org.setCreateTime(new Date());
                }
                return orgOrganizationRepository.save(org);
            }
        }

        // 说明是新增
        if (StringUtils.isEmpty(org.getId())) {
            // A fresh GUID is assigned here. The eviction on this method runs after it returns by
            // default, so its key is the generated ID.
            org.setId(Y9Guid.genGuid());
        }
        // For a new organization, create time, deleted and disabled are always overwritten,
        // whatever the caller set.
        org.setVersion(OrgType.RC8_VERSION);
        org.setCreateTime(new Date());
        org.setOrgType(OrgType.ORG_TYPE_Organization.getEnName());
        org.setDeleted(false);
        org.setDisabled(false);
        org.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
        org.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
        org.setGuidPath(org.getId());
        org.setTenantID(Y9LoginPersonHolder.getTenantId());
        // getMaxTabIndex returns 0 when no organization exists, so the first organization gets tab
        // index 1. If the current highest is 5, the new one gets 6.
        Integer maxTabIndex = getMaxTabIndex();
        org.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
        return orgOrganizationRepository.save(org);
    }

    /**
     * (非 Javadoc)
     * 
     * @see net.garvolor.service.ORGOrganizationService#saveProperties(java.lang.String, java.lang.String)
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#orgID")
    public ORGOrganization saveProperties(String orgID, String properties) {
        // Loads through this, bypassing the cache proxy. The whole properties string is replaced,
        // not merged.
        ORGOrganization org = this.get(orgID);
        org.setProperties(properties);
        return orgOrganizationRepository.save(org);
    }

    /**
     * (非 Javadoc)
     * 
     * @see net.garvolor.service.ORGOrganizationService#list()
     */
    @Override
    public List<ORGOrganization> list() {
        // Deleted organizations are excluded, and the order is ascending tab index.
        return orgOrganizationRepository.findByDeletedFalseOrderByTabIndexAsc();
    }

    /**
     * (非 Javadoc)
     * 
     * @see net.garvolor.service.ORGOrganizationService#getAllPersons(java.lang.String)
     */
    @Override
    public List<ORGPerson> getAllPersons(String parentID) {
        // Collects the direct persons of parentID, then those of every department below it, in
        // pre-order. Persons of groups and positions are not included.
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        recursionAllPersons(parentID, personList);
        return personList;
    }

    /*
     * （非 Javadoc）
     * @see
     * net.garvolor.service.ORGOrganizationService#getAllPersonsByDisabled(java.lang.String,
     * java.lang.Boolean)
     */
    @Override
    public List<ORGPerson> getAllPersonsByDisabled(String parentID, Boolean disabled) {
        // Like getAllPersons, but each level keeps only persons whose disabled flag equals the
        // argument.
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        recursionAllPersonsByDisable(parentID, personList, disabled);
        return personList;
    }

    /**
     * Recursive person collection filtered by disabled flag and by name or duty, as the person
     * service interprets them.
     */
    @Override
    public List<ORGPerson> getAllPersonsByDisabledAndNameOrDuty(String parentID, Boolean disabled, String name) {
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        recursionAllPersonsByDisableAndNameOrDuty(parentID, personList, disabled, name);
        return personList;
    }

    /**
     * Collects positions below parentID, level by level through departments, keeping only those
     * with the given disabled flag.
     */
    @Override
    public List<ORGPosition> getAllPositionsByDisabled(String parentID, Boolean disabled) {
        List<ORGPosition> positionList = new ArrayList<ORGPosition>();
        recursionAllPositionsByDisable(parentID, positionList, disabled);
        return positionList;
    }

    /**
     * Recursive person collection filtered by disabled flag and name, as the person service
     * matches them.
     */
    @Override
    public List<ORGPerson> getAllPersonsByDisabledAndName(String parentID, Boolean disabled, String name) {
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        recursionAllPersonsByDisableAndName(parentID, personList, disabled, name);
        return personList;
    }

    /**
     * Pre-order: the node's own persons are added before its child departments are visited. For an
     * organization O with person p1 and department D holding p2, the result is [p1, p2].
     */
    private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
        personList.addAll(orgPersonService.findByParentID(parentID));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersons(dept.getId(), personList);
        }
    }

    /**
     * Same walk as recursionAllPersons, with the disabled filter applied at every level.
     * Departments themselves are descended into whatever their own disabled state is.
     */
    private void recursionAllPersonsByDisable(String parentID, List<ORGPerson> personList, Boolean disabled) {
        personList.addAll(orgPersonService.findByParentIDAndDisabled(parentID, disabled));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersonsByDisable(dept.getId(), personList, disabled);
        }
    }

    /**
     * Same department-only walk, gathering positions. Positions under groups or persons are not
     * reached.
     */
    private void recursionAllPositionsByDisable(String parentID, List<ORGPosition> positionList, Boolean disabled) {
        positionList.addAll(orgPositionService.findByParentIDAndDisabled(parentID, disabled));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPositionsByDisable(dept.getId(), positionList, disabled);
        }
    }

    /**
     * Same walk, with name and disabled filters passed unchanged to every level.
     */
    private void recursionAllPersonsByDisableAndName(String parentID, List<ORGPerson> personList, Boolean disabled, String name) {
        personList.addAll(orgPersonService.findByParentIDAndDisabledAndName(parentID, disabled, name));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersonsByDisableAndName(dept.getId(), personList, disabled, name);
        }
    }

    /**
     * Same walk, using the person service's name-or-duty match at every level.
     */
    private void recursionAllPersonsByDisableAndNameOrDuty(String parentID, List<ORGPerson> personList, Boolean disabled, String name) {
        personList.addAll(orgPersonService.findByParentIDAndDisabledAndNameOrDuty(parentID, disabled, name));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersonsByDisableAndNameOrDuty(dept.getId(), personList, disabled, name);
        }
    }

    /**
     * 得到节点下面一级的树节点,可以包括人员
     * 
     * @see net.garvolor.service.ORGOrganizationService#getTree(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public List<ORGBase> getTree(String ID, String treeType, String disabled) {
        // Passes an empty noPerson, so persons are included whenever treeType allows them.
        return this.getTreeNoPerson(ID, treeType, "", disabled);
    }

    /**
     * 模型的搜索功能,得到某几种类型中的用户，部门，岗位，组多种类型单位的搜索结果列表
     * 
     * @see net.garvolor.service.ORGOrganizationService#treeSearch(java.lang.String, java.lang.String)
     */
    @Override
    public List<ORGBase> treeSearch(String name, String treeType) {
        // treeType must not be null. tree_type_org searches all four unit kinds, and the narrower
        // types search only their own kind, with personAndGroup covering groups and persons. An
        // unknown value returns an empty list. Each hit is followed by its department chain up to
        // the organization, so the caller can build the branch leading to it.
        List<ORGBase> baseList = new ArrayList<ORGBase>();
        // 搜索机构和部门
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_dept")) {
            // Organizations match on name containment and are limited to non-deleted ones.
            baseList.addAll(orgOrganizationRepository.findByNameContainingAndDeletedOrderByTabIndexAsc(name, false));
            List<ORGDepartment> deptList = orgDepartmentService.findByNameLike(name);
            baseList.addAll(deptList);
            for (ORGDepartment dept : deptList) {
                // Ancestors are added only if not already present, so shared parents appear once.
                // The hits themselves are added without that check.
                recursionUpToOrg(dept.getParentID(), baseList);
            }
        }
        // 搜索组
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group") || treeType.equals("tree_type_personAndGroup")) {
            List<ORGGroup> groupList = orgGroupService.findByNameLike(name);
            baseList.addAll(groupList);
            for (ORGGroup group : groupList) {
                recursionUpToOrg(group.getParentID(), baseList);
            }
        }
        // 搜索岗位
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
            List<ORGPosition> positionList = orgPositionService.findByNameLike(name);
            baseList.addAll(positionList);
            for (ORGPosition position : positionList) {
                recursionUpToOrg(position.getParentID(), baseList);
            }
        }
        // 搜索用户
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person") || treeType.equals("tree_type_personAndGroup")) {
            List<ORGPerson> personList = orgPersonService.findByNameLike(name);
            baseList.addAll(personList);
            for (ORGPerson person : personList) {
                recursionUpToOrg(person.getParentID(), baseList);
            }
        }
        // Sorting uses the natural ordering of ORGBase. If it throws, the stack trace is printed
        // and the unsorted list is returned.
        try {
            Collections.sort(baseList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseList;
    }

    /**
     * 模型的搜索功能,只返回该人员所管理节点下的搜索结果列表
     * 
     * @see net.garvolor.service.ORGOrganizationService#deptTreeSearch(java.lang.String, java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    @Override
    public List<ORGBase> deptTreeSearch(String name, String treeType, String personId, String tenantId) {
        // Same search as treeSearch, but each non-organization hit is kept only if its DN contains
        // the DN of a department the person manages. Organizations are added unfiltered. A hit
        // lying under two managed nodes is added once for each of them.
        List<ORGBase> baseList = new ArrayList<ORGBase>();
        // Mappings of type "1" for this person and tenant. Each node ID must resolve to a
        // department, because its DN is read without a null check.
        List<PersonNodeMapping> list = personNodeMappingService.findByPersonIdAndTenantIDAndType(personId, tenantId, "1");
        // 搜索机构和部门
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_dept")) {
            baseList.addAll(orgOrganizationRepository.findByNameContainingAndDeletedOrderByTabIndexAsc(name, false));
            List<ORGDepartment> deptList = orgDepartmentService.findByNameLike(name);
            for (PersonNodeMapping pnm : list) {
                // Substring containment stands in for ancestry. For example, a managed node with
                // DN "ou=Sales,o=Acme" keeps a hit whose DN is "ou=East,ou=Sales,o=Acme".
                String dn1 = orgDepartmentService.get(pnm.getNodeId()).getDn();
                for (ORGDepartment dept : deptList) {
                    String dn2 = dept.getDn();
                    if (dn2.contains(dn1)) {
                        baseList.add(dept);
                        recursionUpToOrg(dept.getParentID(), baseList);
                    }
                }
            }
        }
        // 搜索组
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group") || treeType.equals("tree_type_personAndGroup")) {
            List<ORGGroup> groupList = orgGroupService.findByNameLike(name);
            for (PersonNodeMapping pnm : list) {
                String dn1 = orgDepartmentService.get(pnm.getNodeId()).getDn();
                for (ORGGroup group : groupList) {
                    String dn2 = group.getDn();
                    if (dn2.contains(dn1)) {
                        baseList.add(group);
                        recursionUpToOrg(group.getParentID(), baseList);
                    }
                }
            }
        }
        // 搜索岗位
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
            List<ORGPosition> positionList = orgPositionService.findByNameLike(name);
            for (PersonNodeMapping pnm : list) {
                String dn1 = orgDepartmentService.get(pnm.getNodeId()).getDn();
                for (ORGPosition position : positionList) {
                    String dn2 = position.getDn();
                    if (dn2.contains(dn1)) {
                        baseList.add(position);
                        recursionUpToOrg(position.getParentID(), baseList);
                    }
                }
            }
        }
        // 搜索用户
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person") || treeType.equals("tree_type_personAndGroup")) {
            List<ORGPerson> personList = orgPersonService.findByNameLike(name);
            for (PersonNodeMapping pnm : list) {
                String dn1 = orgDepartmentService.get(pnm.getNodeId()).getDn();
                for (ORGPerson person : personList) {
                    String dn2 = person.getDn();
                    if (dn2.contains(dn1)) {
                        baseList.add(person);
                        recursionUpToOrg(person.getParentID(), baseList);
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
     * 某条记录定位
     * 
     * @see net.garvolor.service.ORGOrganizationService#treeSearch(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    @Override
    public List<ORGBase> treeSearch(String name, String treeType, String dnName) {
        List<ORGBase> baseList = new ArrayList<ORGBase>();
        // 搜索机构和部门
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_dept")) {
            // dnName narrows the search: organizations must have "o=" plus dnName in their DN. For
            // dnName "Acme" that is "o=Acme".
            baseList.addAll(orgOrganizationRepository.findByNameContainingAndDnContainingAndDeletedOrderByTabIndexAsc(name, "o=" + dnName, false));
            // Departments are narrowed by "ou=" plus dnName plus a comma, so "Sales" becomes
            // "ou=Sales,". The trailing comma stops the match from running into a longer name at
            // that level.
            List<ORGDepartment> deptList =
                orgDepartmentService.findByNameLike(name, "ou=" + dnName + ",");
            baseList.addAll(deptList);
            for (ORGDepartment dept : deptList) {
                recursionUpToOrg(dept.getParentID(), baseList);
            }
        }
        // 搜索组
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group") || treeType.equals("tree_type_personAndGroup")) {
            // Groups, positions and persons get the bare dnName, and each service applies its own
            // DN filter.
            List<ORGGroup> groupList =
                orgGroupService.findByNameLike(name, dnName);
            baseList.addAll(groupList);
            for (ORGGroup group : groupList) {
                recursionUpToOrg(group.getParentID(), baseList);
            }
        }
        // 搜索岗位
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
            List<ORGPosition> positionList =
                orgPositionService.findByNameLike(name, dnName);
            baseList.addAll(positionList);
            for (ORGPosition position : positionList) {
                recursionUpToOrg(position.getParentID(), baseList);
            }
        }
        // 搜索用户
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person") || treeType.equals("tree_type_personAndGroup")) {
            List<ORGPerson> personList =
                orgPersonService.findByNameLike(name, dnName);
            baseList.addAll(personList);
            for (ORGPerson person : personList) {
                recursionUpToOrg(person.getParentID(), baseList);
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
     * 迭代向上菜单搜索的数据的树结构：用来向上生成树的层级结构
     * 
     * @param parentID
     * @param baseList
     */
    private void recursionUpToOrg(String parentID, List<ORGBase> baseList) {
        // Climbs one level per call until the parent is an organization. Every parent ID on the
        // chain must resolve to a department or organization, because the type is read without a
        // null check.
        ORGBase parent = this.getParent(parentID);
        // Relies on the list's contains, and so on entity equality, to keep ancestors shared by
        // several hits from being added twice.
        if (!baseList.contains(parent)) {
            baseList.add(parent);
        }
        // Only departments have a parent worth following, so reaching an organization ends the
        // climb.
        if (parent.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            ORGDepartment departmentParent = (ORGDepartment)parent;
            recursionUpToOrg(departmentParent.getParentID(), baseList);
        }
    }

    /**
     * (非 Javadoc)
     * 
     * @see net.garvolor.service.ORGOrganizationService#remove(java.lang.String)
     */
    @CacheEvict(key = "#orgID")
    @Transactional(readOnly = false)
    @Override
    public void remove(String orgID) {
        // 组织机构和角色的关系删除
        acRoleNodeMappingService.removeByOrgUnitID(orgID);
        // 删除机构下用户
        orgPersonService.removeByParentID(orgID);
        // 删除机构下组
        orgGroupService.removeByParentID(orgID);
        // 删除机构下的岗位
        orgPositionService.removeByParentID(orgID);
        // 删除机构下的部门
        List<ORGDepartment> childDeptList = orgDepartmentService.findByParentID(orgID);
        // Only direct child departments are removed here. Deeper levels depend on the department
        // service's own remove.
        for (ORGDepartment childDept : childDeptList) {
            orgDepartmentService.remove(childDept.getId());
        }
        // The organization is removed last, after its role links, persons, groups, positions and
        // departments. It is soft-deleted: the row stays and is only flagged deleted and disabled.
        deleteById(orgID);
    }

    /**
     * 将机构标记为已删除并禁用
     * 
     * @param ID
     */
    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    private void deleteById(String ID) {
        // Assumes the ID exists, because the loaded entity is used without a null check.
        ORGOrganization org = orgOrganizationRepository.findById(ID).orElse(null);
        org.setDeleted(true);
        org.setDisabled(true);
        orgOrganizationRepository.save(org);
    }

    /**
     * (非 Javadoc)
     * 
     * @see net.garvolor.service.ORGOrganizationService#saveOrder(java.lang.String[])
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGOrganization> saveOrder(String[] orgIDs) {
        // The array order becomes the display order. For ["b", "a"], b gets tab index 0 and a gets
        // 1. Every ID must resolve to an organization.
        List<ORGOrganization> orgList = new ArrayList<ORGOrganization>();
        for (int i = 0; i < orgIDs.length; i++) {
            ORGOrganization org = this.get(orgIDs[i]);
            org.setTabIndex(i);
            ORGOrganization newORGOrganization = orgOrganizationRepository.save(org);
            orgList.add(newORGOrganization);
            // Also runs the saved organization through saveOrUpdate, which rebuilds DN, short DN,
            // GUID path and tenant. The name has not changed, so no descendant rewrite is
            // triggered.
            this.saveOrUpdate(newORGOrganization);
        }
        return orgList;
    }

    /**
     * (非 Javadoc)
     * 
     * @see net.garvolor.service.ORGOrganizationService#sync(java.lang.String, java.lang.String,
     *      java.lang.String, java.lang.Integer)
     */
    @Override
    public Y9MessageOrg sync(String syncID, String orgType, String targetSysName, Integer needRecursion) {
        // The map always carries ORG_TYPE, SYNC_ID and SYNC_RECURSION, plus the converted unit
        // under its own ID when orgType is one of the four handled types. For an unknown type only
        // those three header entries are sent.
        HashMap<String, Serializable> dateMap = new HashMap<String, Serializable>();
        dateMap.put("ORG_TYPE", orgType);
        dateMap.put("SYNC_ID", syncID);
        dateMap.put("SYNC_RECURSION", needRecursion);
        if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgType)) {
            ORGOrganization orgOrganization = this.get(syncID);
            dateMap.put(syncID, ModelConvertUtil.orgOrganizationToOrganization(orgOrganization));
            // needRecursion is unboxed here, so it must not be null for organization, department
            // or position syncs. Only the value 1 triggers the subtree walk.
            if (needRecursion == 1) {
                syncRecursion(orgOrganization.getId(), dateMap);
            }
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgType)) {
            ORGDepartment orgDepartment = orgDepartmentService.get(syncID);
            dateMap.put(syncID, ModelConvertUtil.orgDeptToDept(orgDepartment));
            if (needRecursion == 1) {
                syncRecursion(orgDepartment.getId(), dateMap);
            }
        } else if (OrgType.ORG_TYPE_Position.getEnName().equals(orgType)) {
            ORGPosition orgPosition = orgPositionService.get(syncID);
            dateMap.put(syncID, ModelConvertUtil.orgPositionToPosition(orgPosition));
            if (needRecursion == 1) {
                syncOrgPositionSub(orgPosition, dateMap);
            }
        } else if (OrgType.ORG_TYPE_Person.getEnName().equals(orgType)) {
            ORGPerson orgPerson = orgPersonService.get(syncID);
            // Password fields are cleared on the loaded person before conversion, so the sent
            // Person carries neither value. A person sync never recurses.
            orgPerson.setPlainText(null);
            orgPerson.setPassword(null);
            dateMap.put(syncID, ModelConvertUtil.orgPersonToPerson(orgPerson));
        }

        // Wraps the map as a sync event addressed to targetSysName, scoped to the logged-in
        // tenant.
        Y9MessageOrg event = new Y9MessageOrg(dateMap, "RISEORGEVENT_TYPE_SYNC", targetSysName, Y9LoginPersonHolder.getTenantId());
        return event;
    }

    /**
     * 同步部门数据到目标系统，needRecursion 为 "1" 时包含下级
     */
    @Override
    public Y9MessageOrg syncDept(String syncID, String orgType, String targetSysName, String needRecursion) {
        // Only the exact string "1" enables recursion, and anything else, including null, maps to
        // 0.
        Integer recursion = "1".equals(needRecursion) ? 1 : 0;
        return sync(syncID, orgType, targetSysName, recursion);
    }

    /**
     * 同步人员数据到所有系统，needRecursion 为 "1" 时包含下级
     */
    @Override
    public Y9MessageOrg syncPerson(String syncID, String orgType, String needRecursion) {
        Integer recursion = "1".equals(needRecursion) ? 1 : 0;
        // Same mapping as syncDept, but always addressed to "ALL".
        return sync(syncID, orgType, "ALL", recursion);
    }

    /**
     * 同步迭代
     * 
     * @param parentID
     * @param dateMap
     */
    private void syncRecursion(String parentID, HashMap<String, Serializable> dateMap) {
        // Depth-first, so a child department's keys are written before its parent's department
        // list. Every visited node gets three keys, its ID plus the department, position and
        // person type names, even when a list is empty.
        List<ORGDepartment> orgDeptList = orgDepartmentService.findByParentID(parentID);
        ArrayList<Department> deptList = new ArrayList<Department>();
        for (ORGDepartment orgDept : orgDeptList) {
            deptList.add(ModelConvertUtil.orgDeptToDept(orgDept));
            syncRecursion(orgDept.getId(), dateMap);
        }
        // The key is the parent ID followed by the department type's English name, mapped to its
        // direct child departments only.
        dateMap.put(parentID + OrgType.ORG_TYPE_Department.getEnName(), deptList);

        List<ORGPosition> orgPositionList = orgPositionService.findByParentID(parentID);
        ArrayList<Position> positionList = new ArrayList<Position>();
        for (ORGPosition orgPosition : orgPositionList) {
            positionList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
            // Each position also gets its own person list and position-person links through
            // syncOrgPositionSub.
            syncOrgPositionSub(orgPosition, dateMap);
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
     * Same walk as syncRecursion, but it writes only department and person keys, with no positions
     * or position links.
     */
    private void syncRecursion_new(String parentID, HashMap<String, Serializable> dateMap) {
        List<ORGDepartment> orgDeptList = orgDepartmentService.findByParentID(parentID);
        ArrayList<Department> deptList = new ArrayList<Department>();
        for (ORGDepartment orgDept : orgDeptList) {
            deptList.add(ModelConvertUtil.orgDeptToDept(orgDept));
            syncRecursion_new(orgDept.getId(), dateMap);
        }
        dateMap.put(parentID + OrgType.ORG_TYPE_Department.getEnName(), deptList);
        List<ORGPerson> orgPersonList = orgPersonService.findByParentID(parentID);
        ArrayList<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        dateMap.put(parentID + OrgType.ORG_TYPE_Person.getEnName(), personList);
    }

    /**
     * 岗位人员同步迭代
     * 
     * @param orgPosition
     * @param dateMap
     */
    private void syncOrgPositionSub(ORGPosition orgPosition, HashMap<String, Serializable> dateMap) {
        // Adds two keys per position: its ID plus the person type name, mapped to the persons
        // found by position ID, and its ID plus "PositionsPersons", mapped to the link rows.
        List<ORGPerson> orgPersonList = orgPersonService.findByPositionID(orgPosition.getId());
        ArrayList<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        dateMap.put(orgPosition.getId() + OrgType.ORG_TYPE_Person.getEnName(), personList);
        List<ORGPositionsPersons> orgPositionsPersonsList = orgPositionsPersonsService.findByOrgPositionID(orgPosition.getId());
        ArrayList<PositionsPersons> positionsPersonsList = new ArrayList<PositionsPersons>();
        for (ORGPositionsPersons orgPositionsPersons : orgPositionsPersonsList) {
            positionsPersonsList
                .add(ModelConvertUtil.orgPositionsPersonsToPositionsPersons(orgPositionsPersons));
        }
        dateMap.put(orgPosition.getId() + "PositionsPersons", positionsPersonsList);
    }

    /**
     * 递归向上获取某个单位的节点ID列表
     */
    @Override
    public void recursionUpOrgUnitIDs(List<String> orgUnitIDs, String orgUnitID) {
        // Appends the unit and all its ancestors to a caller-owned list, alternating with
        // recursionParentOrgUnitIDs. Repeats are not removed. For a person P in department D under
        // organization O, and in group G under D, the list grows to [P, D, O, G, D, O]. An ID that
        // resolves to nothing adds nothing.
        ORGBase orgBase = this.getORGBaseByID(orgUnitID);
        if (orgBase == null) {
            return;
        }
        // Added only after resolution succeeds, so unknown IDs never enter the list.
        orgUnitIDs.add(orgUnitID);
        if (OrgType.ORG_TYPE_Person.getEnName().equals(orgBase.getOrgType())) {
            ORGPerson person = (ORGPerson)orgBase;
            recursionParentOrgUnitIDs(orgUnitIDs, person.getParentID());
            // 找到人员所在的所有组
            List<String> groupList = orgGroupsPersonsService.listGroupIDsByPersonID(orgBase.getId());
            orgUnitIDs.addAll(groupList);

            // Each group and position must resolve, because its parent ID is read without a null
            // check.
            for (String groupId : groupList) {
                ORGGroup group = (ORGGroup)this.getORGBaseByID(groupId);
                recursionParentOrgUnitIDs(orgUnitIDs, group.getParentID());
            }

            List<String> positionIDs = orgPositionsPersonsService.listPositionIDsByPersonID(orgBase.getId());
            orgUnitIDs.addAll(positionIDs);
            for (String positionId : positionIDs) {
                ORGPosition position = (ORGPosition)this.getORGBaseByID(positionId);
                recursionParentOrgUnitIDs(orgUnitIDs, position.getParentID());
            }
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
            ORGDepartment dept = (ORGDepartment)orgBase;
            recursionParentOrgUnitIDs(orgUnitIDs, dept.getParentID());
        } else if (OrgType.ORG_TYPE_Group.getEnName().equals(orgBase.getOrgType())) {
            ORGGroup group = (ORGGroup)orgBase;
            recursionParentOrgUnitIDs(orgUnitIDs, group.getParentID());
        } else if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
            ORGPosition position = (ORGPosition)orgBase;
            // Only positions check for a blank parent ID, so a position without a parent ends the
            // climb here.
            if (StringUtils.isNotBlank(position.getParentID())) {
                recursionParentOrgUnitIDs(orgUnitIDs, position.getParentID());
            }
        }
    }

    /**
     * Adds parentID only if it resolves as a department or organization. For a department it
     * continues through recursionUpOrgUnitIDs, which re-resolves the grandparent and adds it too.
     */
    public void recursionParentOrgUnitIDs(List<String> orgUnitIDs, String parentID) {
        ORGBase parentBase = this.getParent(parentID);
        if (parentBase == null) {
            return;
        }
        orgUnitIDs.add(parentID);
        if (OrgType.ORG_TYPE_Department.getEnName().equals(parentBase.getOrgType())) {
            ORGDepartment dept = (ORGDepartment)parentBase;
            // An organization parent ends the recursion, since no branch above follows an
            // organization's parent.
            recursionUpOrgUnitIDs(orgUnitIDs, dept.getParentID());
        }
    }

    @Override
    public List<ORGOrganization> getByDN(String DN) {
        // Exact DN match, limited to non-deleted organizations.
        return orgOrganizationRepository.getByDnAndDeleted(DN, false);
    }

    @Override
    public ORGBase getBureau(String parentID) {
        // Walks upward from parentID. An organization is returned as is, and otherwise the first
        // department flagged as bureau is returned. The chain must resolve at every step, because
        // the result of getParent is used without a null check.
        ORGBase self = this.getParent(parentID);
        if (OrgType.ORG_TYPE_Organization.getEnName().equals(self.getOrgType())) {
            return self;
        }

        ORGDepartment dept = (ORGDepartment)self;
        // A non-organization result is cast to a department, which holds because getParent only
        // returns those two types.
        if (dept.getBureau()) {
            return dept;
        }

        return this.getBureau(dept.getParentID());
    }

    /**
     * 由某部门的节点向上生成树形菜单
     * 
     * @param parentId
     * @param childrenList
     * @param ID
     */
    private void deptIdUpToOrg(String parentId, List<ORGBase> childrenList, String ID) {
        // Climbs from parentId until it reaches the department whose parent is ID, which is the
        // child of ID on the path down to a managed node. That child is then added once. Every
        // entry already in childrenList is looked up as a department.
        ORGDepartment parentDept = orgDepartmentService.get(parentId);
        // For example, with ID D0 and a managed node D3 on the chain D3 to D2 to D1 to D0, the
        // call starts at D2, climbs to D1, finds its parent is D0, and adds D1.
        if (parentDept.getParentID().equals(ID)) {
            if (childrenList.size() > 0) {
                boolean found = false;
                for (ORGBase base : childrenList) {
                    ORGDepartment orgDepartment = orgDepartmentService.get(base.getId());
                    // Skips the candidate when its DN contains an existing entry's DN, which
                    // happens when that entry is the candidate itself or one of its ancestors.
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
            deptIdUpToOrg(parentDept.getParentID(), childrenList, ID);
        }
    }

    /**
     * 部门人员维护所用树
     * 
     * @param ID
     * @param treeType
     * @param personId
     * @param tenantId
     */
    @Override
    public List<ORGBase> getDeptTree(String ID, String treeType, String personId, String tenantId) {
        // Builds the children of ID that a person managing departments may see. Managed nodes come
        // from type "1" mappings and must be departments.
        List<ORGBase> childrenList = new ArrayList<ORGBase>();
        List<PersonNodeMapping> mappingList =
            personNodeMappingService.findByPersonIdAndTenantIDAndType(personId, tenantId, "1");
        // The bureau tree lists bureau departments under the organization's DN, plus their
        // ancestor chains. The root organization is removed at the end, so ID must be an
        // organization.
        if (treeType.equals("tree_type_bureau")) {
            ORGBase org = this.get(ID);
            List<ORGDepartment> bureauList = orgDepartmentService.listBureau(org.getDn());
            childrenList.addAll(bureauList);
            for (ORGDepartment bureau : bureauList) {
                recursionUpToOrg(bureau.getParentID(), childrenList);
            }
            childrenList.remove(org);
        } else {
            List<ORGDepartment> deptIdList = orgDepartmentService.findByParentID(ID);
            ORGDepartment orgDepartment = orgDepartmentService.get(ID);
            // 如果是组织机构，只展示子部门中包含所管理节点的部门；
            // 如果是部门，根据所管理节点与当前节点的层级关系决定展示内容
            if (orgDepartment == null) {
                // When ID is not a department it is treated as an organization. A child department
                // is shown only if it is a managed node or an ancestor of one, meaning its DN is a
                // substring of a managed DN.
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
                // dn1 is the DN of the current department ID.
                String dn1 = orgDepartmentService.get(ID).getDn();
                for (PersonNodeMapping pnm : mappingList) {
                    ORGDepartment dept = orgDepartmentService.get(pnm.getNodeId());
                    String parentId = dept.getParentID();
                    String dn2 = dept.getDn();
                    if (!dept.getDeleted()) {
                        // A managed node equal to ID, or above it, grants the full children of ID,
                        // filtered by treeType as in getTreeNoPerson. Each such mapping appends
                        // those children again. Deleted managed nodes are skipped entirely.
                        if (pnm.getNodeId().equals(ID) || dn1.contains(dn2)) {
                            childrenList.addAll(orgDepartmentService.findByParentID(ID));
                            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group") || treeType.equals("tree_type_personAndGroup")) {
                                childrenList.addAll(orgGroupService.findByParentID(ID));
                            }
                            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
                                childrenList.addAll(orgPositionService.findByParentID(ID));
                            }
                            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person") || treeType.equals("tree_type_personAndGroup")) {
                                childrenList.addAll(orgPersonService.findByParentID(ID));
                            }
                        } else if (dn2.contains(dn1)) {
                            // A managed node below ID makes ID show only the child on the path to
                            // it. That is the node itself when it is a direct child, otherwise the
                            // ancestor found by deptIdUpToOrg.
                            if (parentId.equals(ID)) {
                                childrenList.add(dept);
                            } else {
                                deptIdUpToOrg(parentId, childrenList, ID);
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

    /**
     * 
     * @param ID
     * @param treeType
     * @param noPerson 不为空时不取人员
     * @param disabled 为"1"时包含已禁用人员
     */
    @Override
    public List<ORGBase> getTreeNoPerson(String ID, String treeType, String noPerson, String disabled) {
        // Non-bureau trees list the direct children of ID. Departments are always included. Groups
        // are included for org, group and personAndGroup, positions for org and position, and
        // persons for org, person and personAndGroup.
        List<ORGBase> childrenList = new CopyOnWriteArrayList<ORGBase>();

        if (treeType.equals("tree_type_bureau")) {
            ORGBase org = this.get(ID);
            List<ORGDepartment> bureauList = orgDepartmentService.listBureau(org.getDn());
            childrenList.addAll(bureauList);
            for (ORGDepartment bureau : bureauList) {
                recursionUpToOrg(bureau.getParentID(), childrenList);
            }
            // recursionUpToOrg also adds the organization itself as the top ancestor, and removing
            // it leaves only the nodes below the root.
            childrenList.remove(org);
        } else {
            childrenList.addAll(orgDepartmentService.findByParentID(ID));

            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group") || treeType.equals("tree_type_personAndGroup")) {
                childrenList.addAll(orgGroupService.findByParentID(ID));
            }
            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
                childrenList.addAll(orgPositionService.findByParentID(ID));
            }
            // Any non-blank noPerson suppresses persons, whatever the tree type.
            if (StringUtils.isBlank(noPerson) && (treeType.equals("tree_type_org") || treeType.equals("tree_type_person") || treeType.equals("tree_type_personAndGroup"))) {
                // Only "1" includes disabled persons, and any other value, including null, keeps
                // only persons with disabled set to false. The flag does not filter departments,
                // groups or positions.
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

    /**
     * 递归查找某个单位下级所有人员组织机构
     */
    @Override
    public List<ORGBase> recursionDownOrgUnit(String orgID) {
        // Order of the result: the top level's departments and persons, then each department's
        // whole subtree, then the top level's groups and positions. Inside subtrees, groups and
        // positions come right after each level's persons instead.
        List<ORGBase> childrenList = new ArrayList<ORGBase>();
        List<ORGDepartment> depts = orgDepartmentService.findByParentID(orgID);
        List<ORGPerson> persons = orgPersonService.findByParentID(orgID);
        if (depts.size() > 0) {
            childrenList.addAll(depts);
        }
        if (persons.size() > 0) {
            childrenList.addAll(persons);
        }
        // Subtrees are appended before the top-level groups and positions, so those come last in
        // the list.
        for (ORGDepartment orgDepartment : depts) {
            recursionDown(childrenList, orgDepartment.getId());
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
     * 递归查找下级组织机构的组装方法
     * 
     * @param childrenList
     * @param orgID
     */
    private void recursionDown(List<ORGBase> childrenList, String orgID) {
        // Appends this level's departments, persons, groups and positions, then recurses into each
        // department. Groups and positions are never descended into.
        List<ORGDepartment> depts = orgDepartmentService.findByParentID(orgID);
        List<ORGPerson> persons = orgPersonService.findByParentID(orgID);
        if (depts.size() > 0) {
            childrenList.addAll(depts);
        }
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
            recursionDown(childrenList, orgDepartment.getId());
        }
    }

    /**
     * 新增单位
     * 
     * @param org
     */
    @Override
    @Transactional(readOnly = false)
    public ORGOrganization createOrganization(ORGOrganization org) {
        // Unlike saveOrUpdate, this never looks up an existing row. A supplied ID is kept and
        // saved with freshly reset create time, deleted and disabled flags, tenant and tab index.
        // Nothing is evicted from the cache here.
        if (StringUtils.isEmpty(org.getId())) {
            org.setId(Y9Guid.genGuid());
        }
        org.setVersion(OrgType.RC8_VERSION);
        org.setOrgType(OrgType.ORG_TYPE_Organization.getEnName());
        org.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
        org.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Organization) + org.getName());
        org.setGuidPath(org.getId());
        org.setCreateTime(new Date());
        org.setDeleted(false);
        org.setDisabled(false);
        org.setTenantID(Y9LoginPersonHolder.getTenantId());
        Integer maxTabIndex = getMaxTabIndex();
        org.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
        return orgOrganizationRepository.save(org);
    }

    /**
     * 方法描述: 得到系统内最大的排列顺序值，用来自动生成使用
     * 
     * @see net.garvolor.service.ORGOrganizationService#getMaxTabIndex()
     */
    @Override
    public Integer getMaxTabIndex() {
        // Reads the organization with the highest tab index, deleted ones included.
        ORGOrganization org = orgOrganizationRepository.findTopByOrderByTabIndexDesc();
        if (org != null) {
            return org.getTabIndex();
        } else {
            // Returns 0 rather than null on an empty table, so callers give the first organization
            // tab index 1.
            return 0;
        }
    }

    /**
     * 得到组织机构节点的父节点，可能是组织机构，也可能是部门
     * 
     * @param orgUnitUID
     */
    @Override
    public ORGBase getOrgUnitParent(String orgUnitUID) {
        // orgUnitUID must resolve, because its type is read without a null check. The parent can
        // only come back as a department or organization, since getParent tries only those. A unit
        // whose parent is neither yields null.
        ORGBase orgBase = this.getORGBaseByID(orgUnitUID);
        ORGBase parent = null;
        // Organizations are roots, so their parent is always null.
        if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Organization.getEnName())) {// 是组织，则不用再去找父节点了
            return null;
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {// 是部门
            ORGDepartment orgDepartment = (ORGDepartment)orgBase;
            parent = this.getParent(orgDepartment.getParentID());
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Group.getEnName())) {// 是组
            ORGGroup orgGroup = (ORGGroup)orgBase;
            parent = this.getParent(orgGroup.getParentID());
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Position.getEnName())) {// 是岗位
            ORGPosition orgPosition = (ORGPosition)orgBase;
            parent = this.getParent(orgPosition.getParentID());
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Person.getEnName())) {// 是人员
            ORGPerson orgPerson = (ORGPerson)orgBase;
            parent = this.getParent(orgPerson.getParentID());
        }
        return parent;
    }

    /**
     * 方法描述: 根据条件得到列表的方法 方法参数: 添加条件的Where 以及参数
     * 
     * @see net.garvolor.service.ORGOrganizationService#search(java.lang.String)
     */
    @Override
    public List<ORGOrganization> search(String whereClause) {
        // Uses the EntityManager tied to the current transaction, so the query sees this
        // transaction's state. Deleted rows are not filtered out.
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(this.entityManagerFactory);
        // 没有查询条件
        Query query = null;
        if (whereClause == null || whereClause.trim().equals("")) {
            query = em.createNativeQuery("SELECT * FROM RC8_ORG_ORGANIZATION ", ORGOrganization.class);
        }
        // 带查询条件
        else {
            // whereClause is inserted verbatim after WHERE, so it must be a complete condition
            // over the organization table's columns. A null or blank clause selects every row
            // instead.
            query = em.createNativeQuery("SELECT * FROM RC8_ORG_ORGANIZATION WHERE " + whereClause, ORGOrganization.class);
        }
        return query.getResultList();
    }

    /**
     * 人员分派时用的树，不包含岗位
     */
    @Override
    public List<ORGBase> getTree4Person(String ID, String treeType, String disabled) {
        // Same child listing as getTreeNoPerson with persons allowed, but positions are never
        // included for any tree type.
        List<ORGBase> childrenList = new CopyOnWriteArrayList<ORGBase>();

        if (treeType.equals("tree_type_bureau")) {
            ORGBase org = this.get(ID);
            List<ORGDepartment> bureauList = orgDepartmentService.listBureau(org.getDn());
            childrenList.addAll(bureauList);
            for (ORGDepartment bureau : bureauList) {
                recursionUpToOrg(bureau.getParentID(), childrenList);
            }
            childrenList.remove(org);
        } else {
            childrenList.addAll(orgDepartmentService.findByParentID(ID));

            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group") || treeType.equals("tree_type_personAndGroup")) {
                childrenList.addAll(orgGroupService.findByParentID(ID));
            }
            // Persons are filtered by the same disabled rule as in getTreeNoPerson.
            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person") || treeType.equals("tree_type_personAndGroup")) {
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

    /**
     * 得到组织机构或部门下所有人员的ID列表
     */
    @Override
    public List<String> getAllPersonIds(String parentID) {
        // parentID must resolve to a unit, because its type is read without a null check. An
        // organization or department yields every person ID beneath it through the department
        // walk. Any other type yields an empty list.
        List<String> personList = new ArrayList<String>();
        ORGBase orgBase = this.getORGBaseByID(parentID);
        if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Organization.getEnName())) {
            personList.addAll(orgPersonService.getPersonIdByParentID(parentID));
            List<ORGDepartment> orgDeptList = orgDepartmentService.findByParentID(parentID);
            for (ORGDepartment orgDept : orgDeptList) {
                recursionAllPersonIds(orgDept.getId(), personList);
            }
            return personList;
        } else if (orgBase.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            // Starts the walk at the department itself, so its own persons come first.
            recursionAllPersonIds(orgBase.getId(), personList);
        }
        return personList;
    }

    /**
     * 递归方法，用来查询某部门下面所有用户的ID
     * 
     * @param parentID
     * @param personList
     */
    private void recursionAllPersonIds(String parentID, List<String> personList) {
        // Pre-order: the node's direct person IDs, then those of each child department in turn.
        personList.addAll(orgPersonService.getPersonIdByParentID(parentID));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersonIds(dept.getId(), personList);
        }
    }

    /**
     * 
     * 按类型查询单位列表
     * 
     * @param type
     */

    @Override
    public List<ORGOrganization> getListByType(Integer type) {
        // A null type falls back to all non-deleted organizations in tab order.
        if (type == null) {
            return list();
        } else if (type == 1) {
            // Type 1 also takes organizations of type 0 and those with no type. The list is the
            // three query results one after another, each ordered by tab index, not ordered as a
            // whole. Spring Data turns the null argument into an IS NULL condition.
            List<ORGOrganization> orgList = new ArrayList<ORGOrganization>();
            orgList.addAll(orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(0, false));
            orgList.addAll(orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(type, false));
            orgList.addAll(orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(null, false));
            if (orgList.isEmpty()) {
                return orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(null, false);
            }
            return orgList;
        } else {
            // Any other type returns only non-deleted organizations of exactly that type.
            return orgOrganizationRepository.findByTypeAndDeletedOrderByTabIndexAsc(type, false);
        }
    }

    /**
     * Builds the same map as sync, with the same keys, password clearing and recursion rules, but
     * returns the map itself without wrapping it in an event.
     */
    @Override
    public HashMap<String, Serializable> getSyncMap(String orgUnitId, String orgType, Integer needRecursion) {
        HashMap<String, Serializable> dateMap = new HashMap<String, Serializable>();
        dateMap.put("ORG_TYPE", orgType);
        dateMap.put("SYNC_ID", orgUnitId);
        dateMap.put("SYNC_RECURSION", needRecursion);
        if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgType)) {
            ORGOrganization orgOrganization = this.get(orgUnitId);
            dateMap.put(orgUnitId, ModelConvertUtil.orgOrganizationToOrganization(orgOrganization));
            // needRecursion must be non-null here, because it is unboxed for the comparison.
            if (needRecursion == 1) {
                syncRecursion(orgOrganization.getId(), dateMap);
            }
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgType)) {
            ORGDepartment orgDepartment = orgDepartmentService.get(orgUnitId);
            dateMap.put(orgUnitId, ModelConvertUtil.orgDeptToDept(orgDepartment));
            if (needRecursion == 1) {
                syncRecursion(orgDepartment.getId(), dateMap);
            }
        } else if (OrgType.ORG_TYPE_Position.getEnName().equals(orgType)) {
            ORGPosition orgPosition = orgPositionService.get(orgUnitId);
            dateMap.put(orgUnitId, ModelConvertUtil.orgPositionToPosition(orgPosition));
            if (needRecursion == 1) {
                syncOrgPositionSub(orgPosition, dateMap);
            }
        } else if (OrgType.ORG_TYPE_Person.getEnName().equals(orgType)) {
            ORGPerson orgPerson = orgPersonService.get(orgUnitId);
            // Password fields are cleared on the loaded person before conversion, as in sync.
            orgPerson.setPlainText(null);
            orgPerson.setPassword(null);
            dateMap.put(orgUnitId, ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        return dateMap;
    }

    /**
     * Unlike getSyncMap, this omits SYNC_RECURSION and always walks the subtree, but only for
     * organizations and departments, and without positions. For any other type the map holds only
     * the ORG_TYPE and SYNC_ID entries.
     */
    @Override
    public HashMap<String, Serializable> getAll(String orgUnitId, String orgType) {
        HashMap<String, Serializable> dateMap = new HashMap<String, Serializable>();
        dateMap.put("ORG_TYPE", orgType);
        dateMap.put("SYNC_ID", orgUnitId);
        if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgType)) {
            ORGOrganization orgOrganization = this.get(orgUnitId);
            dateMap.put(orgUnitId, ModelConvertUtil.orgOrganizationToOrganization(orgOrganization));
            // The unit ID must resolve to an organization, because its ID is read without a null
            // check.
            syncRecursion_new(orgOrganization.getId(), dateMap);
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgType)) {
            ORGDepartment orgDepartment = orgDepartmentService.get(orgUnitId);
            dateMap.put(orgUnitId, ModelConvertUtil.orgDeptToDept(orgDepartment));
            syncRecursion_new(orgDepartment.getId(), dateMap);
        }
        return dateMap;
    }

}
