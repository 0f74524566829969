/*
 * Manages organization positions as a Spring service: it looks them up, creates and updates them,
 * reorders them, soft-deletes them and assigns them to departments. Every write that builds paths
 * goes through save, which asks the organization service for the ordered path built from the
 * ancestors' tab indexes before persisting. saveOrUpdate and createPosition first take the parent
 * link, GUID path and distinguished names from the parent. Single reads by ID are cached in
 * y9cache_orgPosition_mongo, and each method that modifies one position evicts that position's
 * key. Links between persons and positions come from the positions-persons repository, and removal
 * also cascades into role mappings and those links.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import net.garvolor.entity.ORGBase;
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
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions are read-only by default at class level; each method that writes overrides this
 * with readOnly = false.
 */
@Transactional(readOnly = true)
@CacheConfig(cacheNames = "y9cache_orgPosition_mongo")
@Service("orgPositionService")
public class ORGPositionServiceImpl implements ORGPositionService {

    @Autowired
    private ORGPositionRepository orgPositionRepository;
    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;
    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;
    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;
    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;

    @Autowired
    private ORGPersonService orgPersonService;
    @Autowired
    private ORGPositionsPersonsRepository orgPositionsPersonsRepository;
    @Autowired
    private CacheManager cacheManager;

    @Override
    @Transactional(readOnly = true)
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGPosition get(String ID) {
        return this.orgPositionRepository.findById(ID).orElse(null);
    }

    /**
     * Has three paths: an ID that exists updates the stored row; an ID that is not found inserts
     * the caller's object under that ID; an empty ID creates a new position with a generated GUID
     * and full defaults.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#position.id")
    public ORGPosition saveOrUpdate(ORGPosition position, ORGBase parent) {
        if (StringUtils.isNotEmpty(position.getId())) {
            ORGPosition origPosition = this.orgPositionRepository.findById(position.getId()).orElse(null);
            if (origPosition != null) {
                origPosition.setDuty(position.getDuty());
                origPosition.setDutyType(position.getDutyType());
                origPosition.setDutyLevelName(position.getDutyLevelName());
                origPosition.setName(position.getName());
                origPosition.setDescription(position.getDescription());
                // The short DN is the position level signal followed by the name, without any
                // parent part.
                origPosition.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                origPosition.setSystemName(position.getSystemName());
                // A null tab index from the caller keeps the stored one, so a partial update does
                // not lose the ordering.
                if (position.getTabIndex() != null) {
                    origPosition.setTabIndex(position.getTabIndex());
                }
                if (parent != null) {
                    origPosition.setParentID(parent.getId());
                    origPosition.setGuidPath(parent.getGuidPath() + "," + position.getId());
                    // The tab index is zero-padded to five digits, so tab index 7 under parent
                    // ordered path "00001" gives "00001,00007". save later replaces this value
                    // with one rebuilt from the ancestors.
                    origPosition.setOrderedPath(parent.getOrderedPath() + "," + String.format("%05d", origPosition.getTabIndex()));
                    origPosition.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName() + "," + parent.getDn());
                } else {
                    // With no parent the position is treated as a root: its GUID path is just its
                    // own ID and its DN has no parent suffix.
                    origPosition.setGuidPath(position.getId());
                    origPosition.setOrderedPath(String.format("%05d", origPosition.getTabIndex()));
                    origPosition.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                }

                return this.save(origPosition);
            } else {
                // This branch handles a caller-supplied ID with no matching row, so the position
                // is inserted under that ID and gets a tab index from the parent only when none
                // was given.
                if (position.getTabIndex() == null) {
                    Integer maxTabIndex = this.orgPersonService.getMaxSubTabIndex(parent.getId());
                    position.setTabIndex(maxTabIndex);
                }

                position.setType(position.getType());
                position.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
                position.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                if (position.getDutyLevel() == null) {
                    position.setDutyLevel(0);
                }

                // An existing creation time is kept, so an imported position keeps its original
                // timestamp.
                if (position.getCreateTime() == null) {
                    position.setCreateTime(new Date());
                }

                if (parent != null) {
                    position.setParentID(parent.getId());
                    position.setGuidPath(parent.getGuidPath() + "," + position.getId());
                    position.setOrderedPath(parent.getOrderedPath() + "," + String.format("%05d", position.getTabIndex()));
                    position.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName() + "," + parent.getDn());
                } else {
                    position.setGuidPath(position.getId());
                    position.setOrderedPath(String.format("%05d", position.getTabIndex()));
                    position.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                }

                return this.save(position);
            }
        } else {
            // From here on the parent's ID, GUID path, ordered path and DN are read without a null
            // check, so this path expects a parent.
            if (StringUtils.isEmpty(position.getId())) {
                position.setId(Y9Guid.genGuid());
            }

            Integer maxTabIndex = this.orgPersonService.getMaxSubTabIndex(parent.getId());
            position.setTabIndex(maxTabIndex);
            position.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
            position.setType(position.getType());
            // Unlike the insert branch above, duty level and creation time are always overwritten
            // here, and the deleted and disabled flags are set explicitly to false.
            position.setDutyLevel(0);
            position.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
            position.setCreateTime(new Date());
            position.setDeleted(Boolean.FALSE);
            position.setDisabled(Boolean.FALSE);
            position.setParentID(parent.getId());
            position.setGuidPath(parent.getGuidPath() + "," + position.getId());
            position.setOrderedPath(parent.getOrderedPath() + "," + String.format("%05d", position.getTabIndex()));
            position.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName() + "," + parent.getDn());
            return this.save(position);
        }
    }

    /**
     * Callers must set parentID and tabIndex before calling, because the ordered path is derived
     * from them and replaces whatever orderedPath the position already holds.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#position.id")
    public ORGPosition save(ORGPosition position) {
        // the ordered path is rebuilt from the tab indexes of all ancestors
        StringBuilder sb = new StringBuilder();
        // The organization service appends into sb, and the resulting text becomes the stored
        // ordered path.
        this.orgOrganizationService.getTabIndexRecursiveUp(sb, position);
        position.setOrderedPath(sb.toString());
        return this.orgPositionRepository.save(position);
    }

    @Override
    public List<ORGPosition> findByParentID(String parentID) {
        // Deleted positions are excluded, and children come back in ascending tab index order.
        return this.orgPositionRepository.findByParentIDAndDeletedFalseOrderByTabIndexAsc(parentID);
    }

    @Override
    public List<ORGPosition> findByNameLike(String name) {
        return this.orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name);
    }

    @Override
    public List<ORGPosition> findByNameLike(String name, String dnName) {
        // Unlike the one-argument overload, this query does not exclude deleted positions and
        // applies no ordering.
        return this.orgPositionRepository.findByNameContainingAndDnContaining(name, dnName);
    }

    @Override
    public List<ORGPosition> findByPersonID(String personID) {
        // Links come back in the person's positionsOrder, and the loop keeps that order in the
        // result.
        List<ORGPositionsPersons> ppsList = this.orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);
        List pList = new ArrayList<>();

        for (ORGPositionsPersons pps : ppsList) {
            // Each link is resolved by ID; if a linked position row is not found, null is added in
            // its place rather than skipped.
            pList.add(this.orgPositionRepository.findById(pps.getOrgPositionID()).orElse(null));
        }

        return pList;
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition saveProperties(String positionID, String properties) {
        // Reads through get, and the cache entry is then evicted by the annotation after the save.
        ORGPosition position = this.get(positionID);
        position.setProperties(properties);
        return this.orgPositionRepository.save(position);
    }

    @Override
    @CacheEvict(key = "#positionID")
    @Transactional(readOnly = false)
    public void remove(String positionID) {
        // Role mappings and person links are removed before the position itself is soft-deleted.
        this.acRoleNodeMappingService.removeByOrgUnitID(positionID);
        this.orgPositionsPersonsService.deleteByPositionID(positionID);
        ORGPosition orgPosition = this.orgPositionRepository.findById(positionID).orElse(null);
        // Only positions of type "node" cascade: their non-deleted children are removed
        // recursively through removeByParentID, which calls remove for each child. Children of any
        // other type of position are left untouched.
        if (StringUtils.isNotBlank(orgPosition.getType()) && orgPosition.getType().equals("node")) {
            this.deleteByID(positionID);
            this.removeByParentID(positionID);
        } else {
            this.deleteByID(positionID);
        }

    }

    @Override
    @Transactional(readOnly = false)
    public void removeByParentID(String parentID) {
        // findByParentID skips positions already marked deleted, so children are never removed
        // twice.
        List<ORGPosition> positionList = this.findByParentID(parentID);

        for (ORGPosition position : positionList) {
            this.remove(position.getId());
        }

    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPosition> saveOrder(String[] positionIDs) {
        // The tab index becomes the array position, so ["b","a"] gives b tab index 0 and a tab
        // index 1.
        List orgPositionList = new ArrayList<>();

        for (int i = 0; i < positionIDs.length; ++i) {
            ORGPosition position = this.get(positionIDs[i]);
            position.setTabIndex(i);
            // Saved first so the ordered path reflects the new tab index, then passed through
            // saveOrUpdate. Because the ID exists, that call takes the update branch and rebuilds
            // the GUID path, ordered path and DN from the parent that the organization service
            // resolves.
            ORGPosition newORGPosition = this.save(position);
            orgPositionList.add(newORGPosition);
            this.saveOrUpdate(newORGPosition, this.orgOrganizationService.getParent(position.getParentID()));
        }

        return orgPositionList;
    }

    @Override
    public List<ORGPosition> getByDN(String DN) {
        return this.orgPositionRepository.getByDnAndDeletedFalse(DN);
    }

    @Override
    @Transactional(readOnly = true)
    public Boolean hasPosition(String positionName, String personId) {
        List list = this.findByPersonID(personId);
        Boolean exist = false;
        // The name match is exact and case-sensitive; a person with no linked positions gives
        // false.
        if (list.size() > 0) {

            for (ORGPosition p : (List<ORGPosition>) list) {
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
        // Returns null, without saving anything, when either the position or the parent is null.
        if (orgPosition != null && parent != null) {
            if (StringUtils.isBlank(orgPosition.getId())) {
                orgPosition.setId(Y9Guid.genGuid());
            }

            // No ordered path is set here because save computes it from the tab index and parent
            // set below.
            Integer maxTabIndex = this.orgPersonService.getMaxSubTabIndex(parent.getId());
            orgPosition.setTabIndex(maxTabIndex);
            orgPosition.setParentID(parent.getId());
            orgPosition.setGuidPath(parent.getGuidPath() + "," + orgPosition.getId());
            orgPosition.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + orgPosition.getName() + "," + parent.getDn());
            orgPosition.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + orgPosition.getName());
            orgPosition.setDisabled(Boolean.FALSE);
            orgPosition.setDeleted(Boolean.FALSE);
            orgPosition.setCreateTime(new Date());
            orgPosition.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
            if (orgPosition.getDutyLevel() == null) {
                orgPosition.setDutyLevel(0);
            }

            return this.save(orgPosition);
        } else {
            return null;
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#ID")
    public void deleteByID(String ID) {
        // Soft delete: the row stays in the table with both the deleted and disabled flags set to
        // true.
        ORGPosition orgPosition = this.orgPositionRepository.findById(ID).orElse(null);
        orgPosition.setDeleted(Boolean.TRUE);
        orgPosition.setDisabled(Boolean.TRUE);
        this.orgPositionRepository.save(orgPosition);
        // Evicts the same key directly as well. When deleteByID is reached from remove inside this
        // class, the call does not pass through the Spring proxy, so the annotation's eviction
        // does not run there.
        Cache cache = this.cacheManager.getCache("y9cache_orgPosition_mongo");
        if (cache != null) {
            cache.evict(ID);
        }
    }

    @Override
    public Integer getMaxTabIndex() {
        // Looks across all positions, deleted ones included, and returns 0 when the table is
        // empty.
        ORGPosition position = this.orgPositionRepository.getTopByOrderByTabIndexDesc();
        if (position != null) {
            return position.getTabIndex();
        }
        return 0;
    }

    @Override
    public List<ORGPosition> findByParentIdAndPersonId(String parentID, String personID) {

        // Intersects the parent's non-deleted children with the person's linked position IDs.
        List<ORGPosition> org = orgPositionRepository.findByParentIDAndDeletedFalseOrderByTabIndexAsc(parentID);

        List<ORGPositionsPersons> pps = orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);
        List<String> positionIDList = pps.stream().map(ORGPositionsPersons::getOrgPositionID).collect(Collectors.toList());

        List<ORGPosition> ownPosition = new ArrayList<ORGPosition>();
        for (ORGPosition p : org) {
            if (positionIDList.contains(p.getId())) {
                ownPosition.add(p);
            }
        }
        // The result is sorted by ORGPosition's own natural ordering, not by the person's
        // positionsOrder.
        Collections.sort(ownPosition);

        return ownPosition;


    }

    @Override
    public List<ORGPosition> search(String whereClause) {
        // Uses the entity manager bound to the current transaction for the tenant factory, so the
        // query runs inside the caller's transaction.
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(entityManagerFactory);
        Query query = null;
        // A null or blank clause returns every row, deleted ones included. Otherwise the clause
        // text is appended verbatim after "where", so it must be valid SQL for that table.
        if ((whereClause != null)
                && !(whereClause.trim()
                .equals(""))) { //带条件的查询
            query = em.createNativeQuery(" select * from RC8_ORG_POSITION" + " where" + " " + whereClause, ORGPosition.class);
        } else {
            query = em.createNativeQuery(" select * from RC8_ORG_POSITION ", ORGPosition.class);
        }

        return query.getResultList();
    }

    @Override
    public List<ORGPosition> treeSearch(String name) {
        List<ORGPosition> positionList = new ArrayList<>();
        // Matches exclude deleted positions. Each match's ancestor chain is then appended, so an
        // ancestor shared by several matches appears once per match.
        List<ORGPosition> positionListTemp =
                orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name);
        positionList.addAll(positionListTemp);
        for (ORGPosition p : positionListTemp) {
            recursionUpPosition(positionList, p.getParentID());
        }
        return positionList;
    }

    private void recursionUpPosition(List<ORGPosition> positionList, String parentId) {
        // Recursion ends at a blank parent ID or at a parent that is not a position, for example
        // an organization node.
        if (StringUtils.isBlank(parentId)) {
            return;
        }
        // Goes through get, which returns null for an ID that is not a position, and that null
        // ends the chain.
        ORGPosition position = get(parentId);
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
        // The department ID is stored as given, without checking that the department exists.
        ORGPosition position = this.orgPositionRepository.findById(positionID).orElse(null);
        position.setDepartmentId(deptID);
        return this.orgPositionRepository.save(position);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition removeDept(String positionID, String deptID) {
        // The deptID argument is not used; the department link is cleared whatever value is
        // passed.
        ORGPosition position = this.orgPositionRepository.findById(positionID).orElse(null);
        position.setDepartmentId(null);
        return this.orgPositionRepository.save(position);
    }

    @Override
    public List<ORGPosition> findByDepartmentId(String departmentId) {
        // Only non-deleted positions are returned, in ascending tab index order.
        return orgPositionRepository.findByDepartmentIdAndDeletedFalseOrderByTabIndexAsc(departmentId);
    }

    @Override
    public List<ORGPosition> getAllPositions() {
        // Not ordered; only the deleted flag filters the rows.
        return orgPositionRepository.findByDeletedFalse();
    }

}
