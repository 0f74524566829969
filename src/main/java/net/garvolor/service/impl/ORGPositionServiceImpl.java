/*
 * Manages position records in a tree of organizations, departments and positions: it creates,
 * moves, reorders, disables and soft-deletes them, and answers lookups by parent, department,
 * person, name and DN. Every write keeps a set of derived fields in step: guidPath and dn from the
 * parent, shortDN from the name, roles from the role node service, and personNames from person
 * links. Writes that go through save also get orderedPath, which is rebuilt by walking up the
 * ancestors. Positions of type "node" can hold child positions, and several recursive helpers walk
 * parentID up or down. Reads run read-only by default, get caches each position by id, and most
 * methods that change a position evict that id from the cache.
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
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGPositionRepository;
import net.garvolor.repository.ORGPositionsPersonsRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsHistoryService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.pubsub.event.Y9EntityCreatedEvent;
import net.garvolor.y9.pubsub.event.Y9EntityUpdatedEvent;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.service.ACRoleNodeService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 岗位服务接口类-实现类
 *
 *
 */
@Service("orgPositionService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@CacheConfig(cacheNames = "y9cache_orgPosition_mongo")
public class ORGPositionServiceImpl implements ORGPositionService {

    private final Logger logger = LoggerFactory.getLogger(ORGPositionServiceImpl.class);

    @Autowired
    private ORGPositionRepository orgPositionRepository;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    /**
     * Entity manager factory for the tenant store; search uses it to run native SQL inside the
     * current transaction.
     */
    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;

    @Autowired
    private ORGPersonService orgPersonService;

    /**
     * Link rows between positions and persons; the person-based lookups read them directly,
     * ordered by the person's position order.
     */
    @Autowired
    private ORGPositionsPersonsRepository orgPositionsPersonsRepository;

    /**
     * Source of the role node ids that getPositionRoleIds joins into each position's roles field.
     */
    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    @Resource(name = "orgPositionsPersonsHistoryService")
    private ORGPositionsPersonsHistoryService orgPositionsPersonsHistoryService;

    @Override
    @Transactional(readOnly = false)
    public ORGPosition createPosition(ORGPosition orgPosition, ORGBase parent) {
        // Returns null, and saves nothing, when either argument is null. Unlike the new-record
        // path of saveOrUpdate, this path publishes no created event and leaves roles unset.
        if (orgPosition != null && parent != null) {
            if (StringUtils.isBlank(orgPosition.getId())) {
                orgPosition.setId(Y9Guid.genGuid());
            }
            // The tab index is whatever the person service reports as the largest index under the
            // parent, and it is stored without change.
            Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            orgPosition.setTabIndex(maxTabIndex);
            orgPosition.setParentID(parent.getId());
            // guidPath extends the parent's path with this id, so a parent path "A,B" and id "C"
            // give "A,B,C". dn likewise prefixes this level to the parent's dn.
            orgPosition.setGuidPath(parent.getGuidPath() + "," + orgPosition.getId());
            orgPosition
                .setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + orgPosition.getName() + "," + parent.getDn());
            orgPosition.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + orgPosition.getName());
            orgPosition.setDisabled(false);
            orgPosition.setDeleted(false);
            orgPosition.setCreateTime(new Date());
            orgPosition.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
            if (orgPosition.getDutyLevel() == null) {
                orgPosition.setDutyLevel(0);
            }
            return save(orgPosition);
        }
        return null;
    }

    @Override
    @Transactional(readOnly = false)
    public void createPositionByPerson(ORGPerson person) {
        ORGPosition orgPosition = new ORGPosition();
        orgPosition.setParentID(person.getParentID());
        orgPosition.setName(person.getName());
        orgPosition.setSystemName(person.getSystemName());
        // The new object has no id, so saveOrUpdate takes its new-record branch, which generates
        // the id on this same object and publishes a created event. The person link below reads
        // that id, so it must come after this call.
        this.saveOrUpdate(orgPosition, orgOrganizationService.getORGBaseByID(person.getParentID()));
        String[] personIDs = new String[] {person.getId()};
        orgPositionsPersonsService.addPersons(orgPosition.getId(), personIDs);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#ID")
    public void deleteByID(String ID) {
        // Soft delete: the row stays and is only flagged deleted and disabled, which the
        // DeletedFalse queries then skip.
        ORGPosition orgPosition = orgPositionRepository.findById(ID).orElse(null);
        orgPosition.setDeleted(true);
        orgPosition.setDisabled(true);
        orgPositionRepository.save(orgPosition);
    }

    @Override
    public List<ORGPosition> findByDepartmentId(String departmentId) {
        return orgPositionRepository.findByDepartmentIdAndDeletedFalseOrderByTabIndexAsc(departmentId);
    }

    @Override
    public List<ORGPosition> findByDepartmentIdAndType(String departmentId, String type) {
        return orgPositionRepository.findByDepartmentIdAndTypeAndDeletedFalseOrderByTabIndexAsc(departmentId, type);
    }

    @Override
    public List<ORGPosition> findByNameLike(String name) {
        return orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name);
    }

    @Override
    public List<ORGPosition> findByNameLike(String name, String dnName) {
        // Keeps the name matches whose dn contains "ou=" or "o=" followed by dnName anywhere. With
        // dnName "Sales", a dn holding "ou=Sales" matches, and so does one holding "ou=Sales2".
        return orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name).stream()
            .filter(p -> p.getDn() != null && (p.getDn().contains("ou=" + dnName) || p.getDn().contains("o=" + dnName)))
            .collect(Collectors.toList());
    }

    @Override
    public List<ORGPosition> findByParentID(String parentID) {
        return orgPositionRepository.findByParentIDAndDeletedFalseOrderByTabIndexAsc(parentID);
    }

    @Override
    public List<ORGPosition> findAllByParentID(String parentID) {
        // Collects the positions under parentID and under every department nested below it, depth
        // first.
        List<ORGPosition> orgPositionList = new ArrayList<>();
        recursivelyFindPositions(parentID, orgPositionList);
        return orgPositionList;
    }

    private void recursivelyFindPositions(String parentID, List<ORGPosition> orgPositionList) {
        // Adds the direct, non-deleted child positions, then descends through child departments
        // only. Positions nested under "node" positions are not followed here.
        orgPositionList.addAll(findByParentID(parentID));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursivelyFindPositions(dept.getId(), orgPositionList);
        }
    }

    @Override
    public List<ORGPosition> findByParentIDAndDisabled(String parentID, boolean disabled) {
        // Has no deleted filter, so soft-deleted positions with the given disabled flag are
        // returned too.
        return orgPositionRepository.findByParentIDAndDisabledOrderByTabIndexAsc(parentID, disabled);
    }

    @Override
    public List<ORGPosition> findByParentIDAndType(String parentID, String type) {
        List<ORGPosition> positionList = new ArrayList<>();
        // A blank parent returns every root position and ignores type; otherwise the children are
        // filtered by type.
        if (StringUtils.isBlank(parentID)) {
            positionList = orgPositionRepository.findByParentIDIsNullAndDeletedFalseOrderByTabIndexAsc();
        } else {
            positionList = orgPositionRepository.findByParentIDAndTypeAndDeletedFalseOrderByTabIndexAsc(parentID, type);
        }
        return positionList;
    }

    @Override
    public List<ORGPosition> findByParentIdAndPersonId(String parentID, String personID) {
        List<ORGPosition> org = orgPositionRepository.findByParentIDAndDeletedFalseOrderByTabIndexAsc(parentID);

        List<ORGPositionsPersons> pps = orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);

        // The person's linked position ids are intersected with the parent's children. The result
        // is then sorted by ORGPosition's own ordering rather than by tab index.
        List<String> positionIDList = pps.stream().map(ORGPositionsPersons::getOrgPositionID).collect(Collectors.toList());
        List<ORGPosition> ownPosition = new ArrayList<>();
        for (ORGPosition p : org) {
            if (positionIDList.contains(p.getId())) {
                ownPosition.add(p);
            }
        }
        Collections.sort(ownPosition);
        return ownPosition;
    }

    @Override
    public List<ORGPosition> findByPersonID(String personID) {
        List<ORGPositionsPersons> ppsList = orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);
        List<ORGPosition> pList = new ArrayList<>();
        for (ORGPositionsPersons pps : ppsList) {
            // Keeps the link order. A link whose position no longer exists adds a null element.
            pList.add(orgPositionRepository.findById(pps.getOrgPositionID()).orElse(null));
        }
        return pList;
    }

    // 根据guidPath模糊查询count数
    @Override
    public long findCountByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean b) {
        // Counts positions that are neither disabled nor deleted and whose guidPath contains the
        // given text. Passing a department's path therefore counts the positions beneath it.
        return orgPositionRepository.countByDisabledAndDeletedAndGuidPathContaining(false, false, guidPath);
    }

    @Override
    @Transactional(readOnly = true)
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGPosition get(String ID) {
        // Cached under ID when ID is non-null. A null result is not cached, so a later lookup of a
        // missing id goes to the repository again.
        return orgPositionRepository.findById(ID).orElse(null);
    }

    @Override
    public List<ORGPosition> getAllPositions() {
        return orgPositionRepository.findByDeletedFalse();
    }

    @Override
    public List<ORGPosition> getByDN(String DN) {
        return orgPositionRepository.getByDnAndDeletedFalse(DN);
    }

    @Override
    public Integer getMaxTabIndex() {
        // Largest tab index over all positions, deleted ones included, or 0 when there are none.
        ORGPosition position = orgPositionRepository.getTopByOrderByTabIndexDesc();
        if (position != null) {
            return position.getTabIndex();
        }
        return 0;
    }

    @Override
    @Transactional(readOnly = true)
    public ORGPosition getPositionById(String ID) {
        // Same lookup as get but outside the cache.
        return orgPositionRepository.findById(ID).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public Boolean hasPosition(String positionName, String personId) {
        List<ORGPosition> list = findByPersonID(personId);
        Boolean exist = false;
        if (list.size() > 0) {
            for (ORGPosition p : list) {
                // Exact, case-sensitive name match against each position linked to the person.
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
    @CacheEvict(key = "#position.id")
    public ORGPosition move(ORGPosition position, ORGBase parent) {
        ORGPosition originPosition = new ORGPosition();
        // Snapshot of the stored state, made before any change so that the updated event can carry
        // the before and after values. Only the id of the argument is used; its other fields are
        // ignored.
        Y9BeanUtil.copyProperties(this.get(position.getId()), originPosition);

        ORGPosition updatedPosition = new ORGPosition();
        Y9BeanUtil.copyProperties(originPosition, updatedPosition);

        // The moved position goes to the end of the new parent. The update branch of saveOrUpdate
        // then rewrites parentID, guidPath, dn and roles for the new parent.
        updatedPosition.setTabIndex(orgPersonService.getMaxSubTabIndex(parent.getId()));
        updatedPosition = this.saveOrUpdate(updatedPosition, parent);

        Y9Context.publishEvent(new Y9EntityUpdatedEvent<>(originPosition, updatedPosition));
        return updatedPosition;
    }

    @Override
    @CacheEvict(key = "#positionID")
    @Transactional(readOnly = false)
    public void remove(String positionID) {
        // Role mappings and person links are removed before the flags are set. "node" positions
        // also remove their whole subtree: removeByParentID calls remove for each child, which
        // recurses again for nested nodes.
        acRoleNodeMappingService.removeByOrgUnitID(positionID);
        orgPositionsPersonsService.deleteByPositionID(positionID);
        ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
        if (StringUtils.isNotBlank(orgPosition.getType()) && orgPosition.getType().equals("node")) {
            // 删除岗位以及子节点
            this.deleteByID(positionID);
            this.removeByParentID(positionID);
        } else {
            this.deleteByID(positionID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void removeByParentID(String parentID) {
        // Each child goes through remove, so its mappings, links and own descendants are handled
        // too. Children already flagged deleted are not found and are skipped.
        List<ORGPosition> positionList = findByParentID(parentID);
        for (ORGPosition position : positionList) {
            this.remove(position.getId());
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition removeDept(String positionID, String deptID) {
        ORGPosition position = orgPositionRepository.findById(positionID).orElse(null);
        // Clears the department reference and writes directly through the repository, so
        // orderedPath is not recomputed.
        position.setDepartmentId(null);
        return orgPositionRepository.save(position);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition saveDept(String positionID, String deptID) {
        ORGPosition position = orgPositionRepository.findById(positionID).orElse(null);
        position.setDepartmentId(deptID);
        return orgPositionRepository.save(position);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#position.id")
    public ORGPosition saveOrUpdate(ORGPosition position, ORGBase parent) {
        // Takes one of three paths. An id with a stored row updates selected fields on that row.
        // An id with no stored row inserts the given object under that id. No id generates one,
        // inserts, and publishes a created event.
        if (StringUtils.isNotEmpty(position.getId())) {
            ORGPosition orgPosition = orgPositionRepository.findById(position.getId()).orElse(null);
            if (orgPosition != null) {
                // 记录变更名称操作及历史，用于岗位管理历史记录
                if (!orgPosition.getName().equals(position.getName())) {
                    orgPositionsPersonsHistoryService.save4UpdatePositionName(position);
                }

                // Only duty, dutyType, dutyLevelName, name, description, placement, tab index and
                // roles are taken over. Other stored fields, such as type, dutyLevel and
                // properties, keep their values.
                orgPosition.setDuty(position.getDuty());
                orgPosition.setDutyType(position.getDutyType());
                orgPosition.setDutyLevelName(position.getDutyLevelName());
                orgPosition.setName(position.getName());
                orgPosition.setDescription(position.getDescription());
                orgPosition.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                // With no parent, the position becomes a root: its guidPath is just its own id and
                // its dn has no parent suffix. parentID keeps its stored value.
                if (parent != null) {
                    orgPosition.setParentID(parent.getId());
                    orgPosition.setGuidPath(parent.getGuidPath() + "," + position.getId());
                    orgPosition.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName() + ","
                        + parent.getDn());
                } else {
                    orgPosition.setGuidPath(position.getId());
                    orgPosition
                        .setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                }
                // A null tab index keeps the stored one, so callers can update other fields
                // without reordering.
                if (position.getTabIndex() != null) {
                    orgPosition.setTabIndex(position.getTabIndex());
                }
                orgPosition.setRoles(getPositionRoleIds(position.getId()));
                return this.save(orgPosition);
            } else {
                // Insert with a caller-chosen id. A missing tab index reads parent.getId(), so
                // parent must be non-null in that case. The deleted and disabled flags are left as
                // the caller set them.
                if (position.getTabIndex() == null) {
                    Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
                    position.setTabIndex(maxTabIndex);
                }
                position.setType(position.getType());
                position.setOrgType(OrgType.ORG_TYPE_Position.getEnName());

                position.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                if (position.getDutyLevel() == null) {
                    position.setDutyLevel(0);
                }
                if (position.getCreateTime() == null) {
                    position.setCreateTime(new Date());
                }
                if (parent != null) {
                    position.setParentID(parent.getId());
                    position.setGuidPath(parent.getGuidPath() + "," + position.getId());
                    position.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName() + ","
                        + parent.getDn());
                } else {
                    position.setGuidPath(position.getId());
                    position.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
                }
                position.setRoles(getPositionRoleIds(position.getId()));
                return this.save(position);
            }
        } else {
            if (StringUtils.isEmpty(position.getId())) {
                position.setId(Y9Guid.genGuid());
            }
            // This branch reads parent throughout, so parent is required. dutyLevel is forced to 0
            // here, even if the caller set one.
            Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            position.setTabIndex(maxTabIndex);
            position.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
            position.setDutyLevel(0);
            position.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
            position.setCreateTime(new Date());
            position.setDeleted(false);
            position.setDisabled(false);
            position.setParentID(parent.getId());
            position.setGuidPath(parent.getGuidPath() + "," + position.getId());
            position.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName() + ","
                + parent.getDn());
            // Roles here are looked up by the parent's id, while the other two branches look them
            // up by the position's own id.
            position.setRoles(getPositionRoleIds(position.getParentID()));

            position = this.save(position);
            // Only this branch publishes a created event. The two branches that take a
            // caller-supplied id do not.
            Y9Context.publishEvent(new Y9EntityCreatedEvent<>(position));
            return position;
        }
    }

    @Transactional(readOnly = false)
    @Override
    public List<ORGPosition> saveOrder(String[] positionIDs) {
        List<ORGPosition> orgPositionList = new ArrayList<>();
        // Tab indexes follow array order from 0, so ["x","y"] makes x 0 and y 1. Each position is
        // saved, which rebuilds orderedPath, and then passed through saveOrUpdate with its parent,
        // which rewrites guidPath, dn and roles and saves again. The list holds the result of the
        // first save.
        for (int i = 0; i < positionIDs.length; i++) {
            ORGPosition position = get(positionIDs[i]);
            position.setTabIndex(i);
            ORGPosition newORGPosition = this.save(position);
            orgPositionList.add(newORGPosition);
            this.saveOrUpdate(newORGPosition, orgOrganizationService.getParent(position.getParentID()));
        }
        return orgPositionList;
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition saveProperties(String positionID, String properties) {
        // Reads through the cached get but writes directly through the repository, so orderedPath
        // is not recomputed.
        ORGPosition position = this.get(positionID);
        position.setProperties(properties);
        return orgPositionRepository.save(position);
    }

    @Override
    public List<ORGPosition> search(String whereClause) {
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(entityManagerFactory);
        Query query = null;
        // A non-blank clause is placed after WHERE. A null or blank clause selects every row,
        // deleted ones included. Rows are mapped to ORGPosition by the native query.
        if (whereClause != null && !whereClause.trim().equals("")) {
            query = em.createNativeQuery(" select * from RC8_ORG_POSITION where " + whereClause, ORGPosition.class);
        } else {
            query = em.createNativeQuery(" select * from RC8_ORG_POSITION ", ORGPosition.class);
        }
        return query.getResultList();
    }

    @Override
    public List<ORGPosition> treeSearch(String name) {
        List<ORGPosition> positionList = new ArrayList<>();
        // Returns the name matches followed by their ancestor positions, so a caller can build the
        // tree down to each match. A shared ancestor is added once per match below it, so the list
        // can hold repeats.
        List<ORGPosition> positionListTemp = orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name);
        positionList.addAll(positionListTemp);
        for (ORGPosition p : positionListTemp) {
            recursionUpPosition(positionList, p.getParentID());
        }
        return positionList;
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition updatePositionPersonNames(String positionID) {
        List<ORGPositionsPersons> orgPositionsPersonsList =
            orgPositionsPersonsService.findByOrgPositionID(positionID);

        List<String> personNameList = new ArrayList<String>();
        // Linked persons that no longer exist are skipped. With persons named A and B the field
        // becomes "A,B", and with no links it becomes an empty string.
        for (ORGPositionsPersons orgPositionsPersons : orgPositionsPersonsList) {
            ORGPerson orgPerson = orgPersonService.get(orgPositionsPersons.getOrgPersonID());
            if (orgPerson != null) {
                personNameList.add(orgPerson.getName());
            }
        }
        ORGPosition orgPosition = get(positionID);
        orgPosition.setPersonNames(StringUtils.join(personNameList, ","));

        return orgPositionRepository.save(orgPosition);
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    @CacheEvict(key = "#position.id")
    public void updatePositionRoleIds(ORGPosition position) {
        // Declared to run in its own transaction. Any exception is logged and not rethrown, so a
        // batch caller moves on to the next position. A position without an id is left alone.
        try {
            if (position.getId() != null) {
                position.setRoles(getPositionRoleIds(position.getId()));
                orgPositionRepository.save(position);
            }
        } catch (Exception e) {
            logger.error("更新岗位角色时发生异常", e);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void updatePositionRoleIdsByOrgUnitID(String orgUnitID) {
        ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitID);
        if (orgBase != null && orgBase.getId() != null) {
            // Dispatches on the unit's type string. A position is updated alone. An organization
            // or department updates each non-disabled position the organization service lists
            // under it. Any other type does nothing.
            switch (orgBase.getOrgType()) {
                case "Position":
                    updatePositionRoleIds((ORGPosition)orgBase);
                    break;
                case "Organization":
                case "Department":
                    List<ORGPosition> positionList =
                        orgOrganizationService.getAllPositionsByDisabled(orgUnitID, false);
                    logger.debug("{}个岗位更新角色", positionList.size());
                    for (ORGPosition position : positionList) {
                        updatePositionRoleIds(position);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean existsByPersonID(String personID) {
        return orgPositionsPersonsRepository.existsByOrgPersonID(personID);
    }

    private String getPositionRoleIds(String orgUnitId) {
        // Joins the returned role node ids with commas, so ["r1","r2"] becomes "r1,r2" and an
        // empty list becomes "".
        List<String> roleNodeIds = acRoleNodeService.listAllByOrgUnitIDWithoutNegative(orgUnitId);
        return StringUtils.join(roleNodeIds, ",");
    }

    /**
     * 递归算法 获取组织排序索引
     * 
     * @param sb
     * @param orgBase
     */
    @Transactional(readOnly = true)
    public void getTabIndexRecursiveUp(StringBuilder sb, ORGBase orgBase) {
        // Builds orderedPath by prepending each level's tab index, padded to at least five digits,
        // while walking up to the organization. Positions add no comma, while departments and
        // organizations add a trailing one. Org 1, dept 3, node position 2, child position 7 give
        // "00001,00003,0000200007". A type other than these three stops the walk and adds nothing.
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
            return;
        }
    }

    /**
     * 递归往上查询岗位
     *
     * @param positionList
     * @param parentId
     */
    private void recursionUpPosition(List<ORGPosition> positionList, String parentId) {
        // Adds ancestors while they are positions. get returns null once the parent id belongs to
        // a department or organization, which ends the walk. Lookups go through the cache.
        if (StringUtils.isBlank(parentId)) {
            return;
        } else {
            ORGPosition position = get(parentId);
            // 上级不是岗位（部门或机构）时停止
            if (position == null) {
                return;
            }
            positionList.add(position);
            recursionUpPosition(positionList, position.getParentID());
        }
    }

    @Transactional(readOnly = false)
    @CacheEvict(key = "#position.id")
    public ORGPosition save(ORGPosition position) {
        // Every write through this method recomputes orderedPath from the current tab index and
        // ancestors. orgType must already be the position type, or the walk appends nothing and
        // orderedPath becomes empty.
        StringBuilder sb = new StringBuilder();
        getTabIndexRecursiveUp(sb, position);
        position.setOrderedPath(sb.toString());
        return orgPositionRepository.save(position);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#id")
    public ORGPosition changeDisabled(String id) {
        ORGPosition position = orgPositionRepository.findById(id).orElse(null);
        // Toggles the disabled flag. Disabling also clears personNames and removes role mappings
        // and person links. Enabling again does not restore them.
        if (position.getDisabled()) {
            position.setDisabled(false);
        } else {
            position.setDisabled(true);
            position.setPersonNames(null);
            acRoleNodeMappingService.removeByOrgUnitID(id);
            orgPositionsPersonsService.deleteByPositionID(id);
        }
        return orgPositionRepository.save(position);
    }

    @Override
    public ORGPosition getRootORGPositionNode(String positionId) {
        ORGPosition position = orgPositionRepository.findById(positionId).orElse(null);
        String parentId = position.getParentID();
        // 最多向上查找六层
        for (int i = 0; i <= 5; i++) {
            if (StringUtils.isBlank(parentId)) {
                return position;
            }
            ORGPosition parentPosition = orgPositionRepository.findById(parentId).orElse(null);
            if (parentPosition == null) {
                return position;
            }
            position = parentPosition;
            parentId = position.getParentID();
        }
        return null;
    }

    @Override
    public List<ORGPosition> findAllPositions(String positionId) {
        List<ORGPosition> list = new ArrayList<>();
        return recursionPosition(list, positionId);
    }

    private List<ORGPosition> recursionPosition(List<ORGPosition> list, String parentId) {
        // Collects the leaf positions below parentId, descending through "node" positions without
        // adding those node positions. The start position itself is never included.
        List<ORGPosition> listTemp = this.findByParentID(parentId);
        for (ORGPosition position : listTemp) {
            if ("node".equals(position.getType())) {
                recursionPosition(list, position.getId());
            } else {
                list.add(position);
            }
        }
        return list;
    }

    @Override
    public List<String> findRelationPositionIds4Up(List<String> positionIds) {
        List<String> positionIdList = new ArrayList<>();
        // The input ids come first, then each one's ancestor chain. Inputs that share ancestors
        // add those ids again.
        positionIdList.addAll(positionIds);
        for (String positionId : positionIds) {
            recursionUpPositionId(positionIdList, positionId);
        }
        return positionIdList;
    }

    private void recursionUpPositionId(List<String> positionIdList, String positionId) {
        // The parent id is added before its type is checked. For P under node N under department
        // D, [P] grows to [P, N, D]: get(D) returns null, which ends the walk with D already
        // added.
        ORGPosition position = this.get(positionId);
        if (position != null) {
            String parentId = position.getParentID();
            if (StringUtils.isBlank(parentId)) {
                return;
            }
            positionIdList.add(parentId);
            recursionUpPositionId(positionIdList, parentId);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition setDeptLeaders(String positionID, String[] positionIDs) {
        ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
        // leader holds a JSON array of position ids. New ids are appended in order and ids already
        // present are skipped, so ["a"] plus ["a","b"] gives ["a","b"]. If parsing fails, the list
        // stays empty and only the new ids are written.
        String leaders = orgPosition.getLeader();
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
        orgPosition.setLeader(leaders);
        return orgPositionRepository.save(orgPosition);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition removeLeader(String positionID, String leaderID) {
        ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
        String leaders = orgPosition.getLeader();
        // Removes the first matching id. An empty field or a parse failure returns the position
        // unchanged, without saving.
        if (StringUtils.isNotEmpty(leaders)) {
            try {
                List<String> leaderList = new ArrayList<>();
                leaderList = Y9JacksonUtil.readList(leaders, String.class);
                leaderList.remove(leaderID);
                leaders = Y9JacksonUtil.writeValueAsString(leaderList);
                orgPosition.setLeader(leaders);
                return orgPositionRepository.save(orgPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orgPosition;
    }

    @Override
    public List<ORGPosition> getLeaders(String positionID) {
        List<ORGPosition> positionList = new ArrayList<>();
        ORGPosition orgPosition = this.get(positionID);
        String managers = null;
        if (orgPosition != null) {
            managers = orgPosition.getLeader();
        }
        // Resolves each stored id through the cached get and skips ids that no longer exist. A
        // missing position, an empty field or a parse failure yields an empty list.
        if (StringUtils.isNotEmpty(managers)) {
            List<String> leaderList = new ArrayList<>();
            try {
                leaderList = Y9JacksonUtil.readList(managers, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (String personID : leaderList) {
                ORGPosition position = this.get(personID);
                if (position != null) {
                    positionList.add(position);
                }
            }
            return positionList;
        } else {
            return positionList;
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition setDeptManagers(String positionID, String[] positionIDs) {
        ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
        // Same merge as setDeptLeaders, applied to the manager JSON array: existing ids are kept,
        // new ones appended once, and a parse failure leaves only the new ids.
        String managers = orgPosition.getManager();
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
        orgPosition.setManager(managers);
        return orgPositionRepository.save(orgPosition);
    }

    @Override
    public List<ORGPosition> getManagers(String positionID) {
        List<ORGPosition> positionList = new ArrayList<>();
        ORGPosition orgPosition = this.get(positionID);
        String managers = null;
        if (orgPosition != null) {
            managers = orgPosition.getManager();
        }
        // Same resolution as getLeaders, applied to the manager JSON array.
        if (StringUtils.isNotEmpty(managers)) {
            List<String> leaderList = new ArrayList<>();
            try {
                leaderList = Y9JacksonUtil.readList(managers, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (String personID : leaderList) {
                ORGPosition position = this.get(personID);
                if (position != null) {
                    positionList.add(position);
                }
            }
            return positionList;
        } else {
            return positionList;
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#positionID")
    public ORGPosition removeManager(String positionID, String managerID) {
        ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
        String managers = orgPosition.getManager();
        // Removes the first matching manager id and saves. An empty field or a parse failure
        // returns the stored position unsaved.
        if (StringUtils.isNotEmpty(managers)) {
            try {
                List<String> managerList = new ArrayList<>();
                managerList = Y9JacksonUtil.readList(managers, String.class);
                managerList.remove(managerID);
                managers = Y9JacksonUtil.writeValueAsString(managerList);
                orgPosition.setManager(managers);
                return orgPositionRepository.save(orgPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return orgPosition;
    }
}
