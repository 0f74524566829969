/*
 * Manages organization-tree position records. Reads go through a cache keyed by id, and writes
 * fill in derived tree fields first. Each create or edit path computes guidPath and dn from the
 * parent node, then goes through save, which climbs the ancestors via orgOrganizationService to
 * build a zero-padded orderedPath before persisting. Deletion is soft: it sets the deleted and
 * disabled flags, and most finders skip deleted rows. Removal also clears role mappings and person
 * links, and for "node" positions it recurses into the children through the bean's own proxy so
 * each child gets its cache eviction.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGPositionRepository;
import net.garvolor.repository.ORGPositionsPersonsRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods run in a read-only transaction on the tenant transaction manager unless their own
 * annotation overrides it, and results of get are cached in the named cache.
 */
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@Service("orgPositionService")
@CacheConfig(cacheNames = "y9cache_orgPosition_mongo")
public class ORGPositionServiceImpl implements ORGPositionService {

    @Autowired
    private ORGPositionRepository orgPositionRepository;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    /**
     * Lazy reference to this same bean's Spring proxy. Calls through it, unlike plain this-calls,
     * pass through the transaction and cache annotations, and the lazy lookup lets the bean depend
     * on itself while it is being created.
     */
    @Lazy
    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionServiceProxy;

    @Autowired
    private ORGPersonService orgPersonService;

    @Autowired
    private ORGPositionsPersonsRepository orgPositionsPersonsRepository;

    /**
     * Used by search to run native SQL.
     */
    @PersistenceContext
    private EntityManager em;

    @Override
    @Transactional(readOnly = true)
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGPosition get(String ID) {
        return (ORGPosition)orgPositionRepository.findById(ID).orElse(null);
    }

    /**
     * Handles three cases. If the id is set and the row exists, the editable fields are copied
     * onto the stored entity. If the id is set but no row exists, the position is inserted under
     * that id. If the id is empty, one is generated and the position is inserted. guidPath becomes
     * parent.guidPath + "," + id, so parent "g1" and id "p7" give "g1,p7", and dn becomes level
     * signal + name + "," + parent.dn. Evicts the cache entry for position.id.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#position.id")
    public ORGPosition saveOrUpdate(ORGPosition position, ORGBase parent) {
        if (StringUtils.isNotEmpty(position.getId())) {
            // 修改
            ORGPosition origPosition = (ORGPosition)orgPositionRepository.findById(position.getId()).orElse(null);
            // Only the duty fields, name, description, parent and (when given) tabIndex come from
            // the input. Other stored fields such as the flags, createTime and properties stay as
            // they were.
            if (origPosition != null) {
                origPosition.setDuty(position.getDuty());
                origPosition.setDutyType(position.getDutyType());
                origPosition.setDutyLevelName(position.getDutyLevelName());
                origPosition.setName(position.getName());
                origPosition.setDescription(position.getDescription());
                // shortDN is recomputed from the new name, so a rename keeps it in step with dn.
                origPosition
                    .setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                if (parent != null) {
                    origPosition.setParentID(parent.getId());
                    origPosition.setGuidPath(parent.getGuidPath() + "," + position.getId());
                    origPosition.setDn((OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position))+ position.getName()
                        + "," + parent.getDn());
                } else {
                    origPosition.setGuidPath(position.getId());
                    origPosition.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                }
                // A null tabIndex keeps the stored order position.
                if (position.getTabIndex() != null) {
                    origPosition.setTabIndex(position.getTabIndex());
                }
                // 更新Position
                return save(origPosition);
            } else {
                // 新增
                if (position.getTabIndex() == null) {
                    // Without a supplied order, the new position takes the value getMaxSubTabIndex
                    // reports for the parent.
                    Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
                    position.setTabIndex(maxTabIndex);
                }
                position.setType(position.getType());
                position.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
                position
                    .setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                // Defaults apply only to fields the caller left null; supplied values are kept.
                if (position.getDutyLevel() == null) {
                    position.setDutyLevel(0);
                }
                if (position.getCreateTime() == null) {
                    position.setCreateTime(new Date());
                }
                if (parent != null) {
                    position.setParentID(parent.getId());
                    position.setGuidPath(parent.getGuidPath() + "," + position.getId());
                    position
                        .setDn((OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position)) + position.getName()
                            + "," + parent.getDn());
                } else {
                    position.setGuidPath(position.getId());
                    position.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                }
                // 保存Position
                return save(position);
            }
        } else {
            // 新增
            if (StringUtils.isEmpty(position.getId())) {
                position.setId(Y9Guid.genGuid());
            }
            // In this branch any supplied tabIndex, dutyLevel and createTime are overwritten, and
            // the position starts as neither deleted nor disabled.
            Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            position.setTabIndex(maxTabIndex);
            position.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
            position.setType(position.getType());
            position.setDutyLevel(0);
            position.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
            position.setCreateTime(new Date());
            position.setDeleted(false);
            position.setDisabled(false);
            position.setParentID(parent.getId());
            position.setGuidPath(parent.getGuidPath() + "," + position.getId());
            position
                .setDn((OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position)) + position.getName() + "," + parent
                    .getDn());
            // 保存Position
            return save(position);
        }
    }

    /**
     * Derives orderedPath from the position's tabIndex and its ancestors' tabIndexes, then
     * persists. Any change to tabIndex or parent must pass through here to keep orderedPath in
     * step. The other methods call it via this, so its own annotations take effect only when it is
     * invoked through the bean from outside.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#position.id")
    public ORGPosition save(ORGPosition position) {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb = new java.lang.StringBuilder();
        getTabIndexRecursiveUp(sb, position);
        position.setOrderedPath(sb.toString());
        // Returns the entity the repository hands back, which callers should use instead of the
        // argument.
        ORGPosition orgPosition = orgPositionRepository.save(position);
        return orgPosition;
    }

    /**
     * Climbs parent links and prepends each level's tabIndex as five zero-padded digits. Positions
     * add no separator, while departments and the organization add a trailing comma, and the climb
     * stops at the organization. For example, organization 1, department 3 and position 12 give
     * "00012", then "00003,00012", then "00001,00003,00012". A node of any other type ends the
     * climb without adding anything.
     */
    public void getTabIndexRecursiveUp(java.lang.StringBuilder sb, ORGBase orgBase) {
        if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
            sb.insert(0, String.format("%05d", orgBase.getTabIndex()));
            ORGPosition position = (ORGPosition)orgBase;
            ORGBase parent = orgOrganizationService.getORGBaseByID(position.getParentID());
            getTabIndexRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
            sb.insert(0, String.format("%05d", orgBase.getTabIndex()) + ",");
            ORGDepartment dept = (ORGDepartment)orgBase;
            ORGBase parent = orgOrganizationService.getORGBaseByID(dept.getParentID());
            getTabIndexRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgBase.getOrgType())) {
            sb.insert(0, String.format("%05d", orgBase.getTabIndex()) + ",");
        }
    }

    @Override
    public List<ORGPosition> findByParentID(String parentID) {
        // Soft-deleted children are left out, and the rest are ordered by tabIndex.
        return orgPositionRepository.findByParentIDAndDeletedFalseOrderByTabIndexAsc(parentID);
    }

    @Override
    public List<ORGPosition> findByNameLike(String name) {
        return orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name);
    }

    @Override
    public List<ORGPosition> findByNameLike(String name, String dnName) {
        // Keeps name matches whose dn contains "ou=" or "o=" followed by dnName. Because this is a
        // substring test, a dnName that is the start of a longer unit name also matches.
        return orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name).stream()
            .filter(p -> StringUtils.contains(p.getDn(), "ou=" + dnName) || StringUtils.contains(p.getDn(), "o=" + dnName))
            .collect(Collectors.toList());
    }

    @Override
    public List<ORGPosition> findByPersonID(String personID) {
        // Positions come back in the person's positionsOrder from the link table, one lookup per
        // link, and deleted positions are not filtered out.
        List<ORGPositionsPersons> ppsList =
                orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);
        List<ORGPosition> pList = new ArrayList<>();
        for (ORGPositionsPersons pps : ppsList) {
            pList.add((ORGPosition)orgPositionRepository.findById(pps.getOrgPositionID()).orElse(null));
        }
        return pList;
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition saveProperties(String positionID, String properties) {
        // This is an internal call, so the cache on get is bypassed and the row is read from the
        // repository. The eviction after the method then drops any cached copy.
        ORGPosition position = get(positionID);
        position.setProperties(properties);
        return orgPositionRepository.save(position);
    }

    @Override
    @CacheEvict(key = "#positionID")
    @Transactional(readOnly = false)
    public void remove(String positionID) {
        // Role mappings and person links are cleared first, in both branches.
        acRoleNodeMappingService.removeByOrgUnitID(positionID);
        orgPositionsPersonsService.deleteByPositionID(positionID);
        ORGPosition orgPosition = (ORGPosition)orgPositionRepository.findById(positionID).orElse(null);
        // Only positions typed exactly "node" take their children with them. The parent is
        // soft-deleted before its children are listed.
        if (StringUtils.isNotBlank(orgPosition.getType()) && orgPosition.getType().equals("node")) {
            deleteByID(positionID);
            removeByParentID(positionID);
        } else {
            deleteByID(positionID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void removeByParentID(String parentID) {
        List<ORGPosition> positionList = findByParentID(parentID);
        for (ORGPosition position : positionList) {
            // Goes through the proxy so each child gets its own eviction and transaction handling.
            // A child of type "node" recurses further down.
            orgPositionServiceProxy.remove(position.getId());
        }
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPosition> saveOrder(String[] positionIDs) {
        List<ORGPosition> orgPositionList = new ArrayList<ORGPosition>();
        // Array order becomes tabIndex: ["a","b","c"] gives a=0, b=1, c=2. Ids left out of the
        // array keep their old index.
        for (int i = 0; i < positionIDs.length; i++) {
            // 查出原来的数据
            ORGPosition position = get(positionIDs[i]);
            position.setTabIndex(i);
            // 保存
            ORGPosition newORGPosition = save(position);
            orgPositionList.add(newORGPosition);
            // 更新dn shortDN
            saveOrUpdate(newORGPosition, orgOrganizationService.getParent(position.getParentID()));
        }
        return orgPositionList;
    }

    @Override
    public List<ORGPosition> getByDN(String DN) {
        return orgPositionRepository.getByDnAndDeletedFalse(DN);
    }

    @Override
    @Transactional(readOnly = true)
    public Boolean hasPosition(String positionName, String personId) {
        // Compares names exactly and case-sensitively across every position linked to the person,
        // and returns false when the person has none.
        List<ORGPosition> list = findByPersonID(personId);
        Boolean exist = false;
        if (list.size() > 0) {
            for (ORGPosition p : list) {
                if (p.getName().equals(positionName)) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }

    @Override
    @Transactional(readOnly = false)
    public ORGPosition createPosition(ORGPosition orgPosition, ORGBase parent) {
        // Returns null and saves nothing when either argument is null. Otherwise any supplied
        // tabIndex is replaced by getMaxSubTabIndex for the parent.
        if ((orgPosition != null) && (parent != null)) {
            if (StringUtils.isBlank(orgPosition.getId())) {
                orgPosition.setId(Y9Guid.genGuid());
            }
            Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            orgPosition.setTabIndex(maxTabIndex);
            orgPosition.setParentID(parent.getId());
            orgPosition.setGuidPath(parent.getGuidPath() + "," + orgPosition.getId());
            orgPosition.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + orgPosition.getName() + ","
                + parent
                .getDn());
            orgPosition
                .setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + orgPosition.getName());
            orgPosition.setDisabled(false);
            orgPosition.setDeleted(false);
            orgPosition.setCreateTime(new Date());
            orgPosition.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
            if (orgPosition.getDutyLevel() == null) {
                orgPosition.setDutyLevel(0);
            }
            orgPosition = save(orgPosition);
            return orgPosition;
        }
        return null;
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#ID")
    public void deleteByID(String ID) {
        // Soft delete: the row stays with deleted and disabled set, so the DeletedFalse finders no
        // longer return it.
        ORGPosition orgPosition = (ORGPosition)orgPositionRepository.findById(ID).orElse(null);
        orgPosition.setDeleted(true);
        orgPosition.setDisabled(true);
        orgPositionRepository.save(orgPosition);
    }

    @Override
    public Integer getMaxTabIndex() {
        // Returns the highest tabIndex over all positions, deleted ones included, or 0 when there
        // are none.
        ORGPosition position = orgPositionRepository.getTopByOrderByTabIndexDesc();
        if (position != null) {
            return position.getTabIndex();
        }
        return 0;
    }

    @Override
    public List<ORGPosition> findByParentIdAndPersonId(String parentID, String personID) {
        // Intersects the parent's non-deleted children with the person's linked position ids, then
        // re-sorts them by ORGPosition's natural ordering.
        List<ORGPosition> org =
                orgPositionRepository.findByParentIDAndDeletedFalseOrderByTabIndexAsc(parentID);
        List<ORGPositionsPersons> pps =
                orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);
        List<String> positionIDList =
                pps.stream().map(ORGPositionsPersons::getOrgPositionID).collect(Collectors.toList());
        List<ORGPosition> ownPosition = new ArrayList<>();
        for (ORGPosition p : org) {
            if (positionIDList.contains(p.getId())) {
                ownPosition.add(p);
            }
        }
        // 这里又做了下排序
        Collections.sort(ownPosition);
        return ownPosition;
    }

    @Override
    public List<ORGPosition> search(String whereClause) {
        Query query = null;
        // A null or blank clause selects every row in RC8_ORG_POSITION, deleted ones included.
        // Otherwise the clause text is placed after where exactly as passed.
        if (whereClause != null && !whereClause.trim().equals("")) {
            query =
                    em.createNativeQuery(" select * from RC8_ORG_POSITION where " + whereClause, ORGPosition.class);
        } else {
            query =
                    em.createNativeQuery(" select * from RC8_ORG_POSITION ", ORGPosition.class);
        }
        return query.getResultList();
    }

    @Override
    public List<ORGPosition> treeSearch(String name) {
        List<ORGPosition> positionList = new ArrayList<>();
        // Starts with the non-deleted name matches, then appends each match's chain of ancestor
        // positions. An ancestor shared by several matches appears once per match that reaches it.
        List<ORGPosition> positionListTemp =
                orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name);
        positionList.addAll(positionListTemp);
        for (ORGPosition p : positionListTemp) {
            recursionUpPosition(positionList, p.getParentID());
        }
        return positionList;
    }

    /**
     * Climbs while the parent id is non-blank and get resolves it to a position. The first parent
     * id that get cannot resolve ends the chain.
     */
    private void recursionUpPosition(List<ORGPosition> positionList, String parentId) {
        if (StringUtils.isBlank(parentId)) {
            return;
        }
        ORGPosition position = (ORGPosition)get(parentId);
        if (position == null) {
            return;
        }
        positionList.add(position);
        recursionUpPosition(positionList, position.getParentID());
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition saveDept(String positionID, String deptID) {
        // Links the position to a department by id only; the department itself is not looked up
        // here.
        ORGPosition position = (ORGPosition)orgPositionRepository.findById(positionID).orElse(null);
        position.setDepartmentId(deptID);
        return orgPositionRepository.save(position);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition removeDept(String positionID, String deptID) {
        // Clears the department link and saves the position.
        ORGPosition position = (ORGPosition)orgPositionRepository.findById(positionID).orElse(null);
        position.setDepartmentId(null);
        return orgPositionRepository.save(position);
    }

    @Override
    public List<ORGPosition> findByDepartmentId(String departmentId) {
        // Returns the non-deleted positions linked to the department, ordered by tabIndex.
        return orgPositionRepository.findByDepartmentIdAndDeletedFalseOrderByTabIndexAsc(departmentId);
    }

    @Override
    public List<ORGPosition> getAllPositions() {
        // Returns every position not soft-deleted, in repository order.
        return orgPositionRepository.findByDeletedFalse();
    }
}
