/*
 * Manages position records in an organization tree. It creates and updates positions with derived
 * path fields, soft-deletes them together with their role, person and group links, reorders them,
 * walks their parent chains, and keeps each position's leader and manager id lists as JSON
 * strings. Most writes pass through save, which rebuilds orderedPath by walking up the parent
 * chain through the organization service before persisting. Reads by id go through get, which is
 * cached by id, while writes evict either that key or, for removals and reordering, the whole
 * cache. Positions nest under positions of type "node", departments or organizations, and several
 * methods recurse along parentID links.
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
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGPositionRepository;
import net.garvolor.repository.ORGPositionsPersonsRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGGroupPositionService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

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
  /**
   * Used only by search, to obtain the EntityManager bound to the current transaction.
   */
  @Resource(name = "rsTenantEntityManagerFactory")
  private EntityManagerFactory entityManagerFactory;
  @Autowired
  private ORGPositionsPersonsRepository orgPositionsPersonsRepository;
  @Autowired
  private ORGGroupPositionService orgGroupPositionService;

  @Override
  @Transactional(readOnly = true)
  @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
  public ORGPosition get(String ID) {
    // Returns null when no row exists; the cache skips null ids and null results, so a missing
    // position is queried again on the next call.
    return orgPositionRepository.findById(ID).orElse(null);
  }

  /**
   * type属性若无值取 position
   */
  @Override
  @Transactional(readOnly = false)
  @CacheEvict(key = "#position.id")
  public ORGPosition saveOrUpdate(ORGPosition position, ORGBase parent) {
    // Three cases: an id that is already stored updates that stored record; an id that is not
    // stored inserts the caller's object, keeping values it already set; an empty id inserts a new
    // position with a generated id and fixed defaults.
    if (StringUtils.isNotEmpty(position.getId())) {
      ORGPosition origPosition = orgPositionRepository.findById(position.getId()).orElse(null);
      if (origPosition != null) {
        // Only these fields are copied onto the stored record, so type, dutyLevel, deleted,
        // disabled, leader, manager and properties keep their stored values.
        origPosition.setDuty(position.getDuty());
        origPosition.setDutyType(position.getDutyType());
        origPosition.setDutyLevelName(position.getDutyLevelName());
        origPosition.setName(position.getName());
        origPosition.setDescription(position.getDescription());
        // shortDN is the position level signal followed by the name; dn adds a comma and the
        // parent's dn after it, so a rename or move changes both.
        origPosition.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
        origPosition.setSystemName(position.getSystemName());
        if (parent != null) {
          origPosition.setParentID(parent.getId());
          // guidPath extends the parent's path with this id: for example, parent path "a,b" and id
          // "c" give "a,b,c". Without a parent, the path and dn restart at this position and the
          // stored parentID is left unchanged.
          origPosition.setGuidPath(parent.getGuidPath() + "," + position.getId());
          origPosition.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName() + ","
              + parent.getDn());
        } else {
          origPosition.setGuidPath(position.getId());
          origPosition.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
        }
        // 修改Position属性时修改排序编号
        if (position.getTabIndex() != null) {
          origPosition.setTabIndex(position.getTabIndex());
        }
        return this.save(origPosition);
      } else {
        // tabIndex is assigned only when the caller gave none. The maximum is taken over every
        // position in the table, not per parent, so a highest tabIndex of 7 gives 8 here.
        if (position.getTabIndex() == null) {
          // 获取最大的排序编号,用于新节点的编号
          Integer maxTabIndex = this.getMaxTabIndex();
          position.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
        }
        // Setting the type to its own value leaves it unchanged; in this case a blank type is not
        // replaced by "position".
        position.setType(position.getType());
        position.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
        position.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
        // dutyLevel and createTime are filled only when missing, so the caller's values survive
        // the insert.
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
        return this.save(position);
      }
    } else {
      if (StringUtils.isEmpty(position.getId())) {
        position.setId(Y9Guid.genGuid());
      }
      // 获取最大的排序编号,用于新节点的编号
      Integer maxTabIndex = this.getMaxTabIndex();
      position.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
      position.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
      position.setType(position.getType());
      position.setDutyLevel(0);
      position.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
      position.setCreateTime(new Date());
      position.setDeleted(false);
      position.setDisabled(false);
      if (StringUtils.isBlank(position.getType())) {
        position.setType("position");
      }
      if (parent != null) {
        position.setParentID(parent.getId());
        position.setGuidPath(parent.getGuidPath() + "," + position.getId());
        position.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName() + ","
            + parent.getDn());
      } else {
        // A blank parentID such as "" is normalized to null, because findByParentID finds root
        // positions through an is-null query and would not match an empty string.
        if (StringUtils.isBlank(position.getParentID())) {
          position.setParentID(null);
        }
        position.setGuidPath(position.getId());
        position.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + position.getName());
      }
      return this.save(position);
    }
  }

  /**
   * Most writes in this class end here, so orderedPath always reflects the current tabIndex of
   * this position and of its ancestors at the time of saving.
   */
  @Transactional(readOnly = false)
  @CacheEvict(key = "#position.id")
  public ORGPosition save(ORGPosition position) {
    // 计算当前节点的排序路径
    StringBuilder sb = new StringBuilder();
    sb = new StringBuilder();
    // The path must be built before the repository save, because it reads this position's own
    // tabIndex as its last segment.
    this.getTabIndexRecursiveUp(sb, position);
    position.setOrderedPath(sb.toString());
    ORGPosition orgPosition = orgPositionRepository.save(position);
    return orgPosition;
  }

  /**
   * Prepends each level's tabIndex as a five-digit zero-padded number while walking up to an
   * organization. Department and organization segments end with a comma, but position segments do
   * not. For example, organization 1, department 3 and position 12 give "00001,00003,00012", while
   * a position 12 under a node position 4 contributes "0000400012". Any other org type ends the
   * walk without adding a segment.
   */
  public void getTabIndexRecursiveUp(StringBuilder sb, ORGBase orgBase) {
    if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
      sb.insert(0, String.format("%05d", orgBase.getTabIndex()));
      ORGPosition position = (ORGPosition) orgBase;
      // The parent is loaded through the organization service because it may be a position, a
      // department or an organization.
      ORGBase parent = orgOrganizationService.getORGBaseByID(position.getParentID());
      this.getTabIndexRecursiveUp(sb, parent);
    } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
      sb.insert(0, String.format("%05d", orgBase.getTabIndex()) + ",");
      ORGDepartment dept = (ORGDepartment) orgBase;
      ORGBase parent = orgOrganizationService.getORGBaseByID(dept.getParentID());
      this.getTabIndexRecursiveUp(sb, parent);
    } else if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgBase.getOrgType())) {
      sb.insert(0, String.format("%05d", orgBase.getTabIndex()) + ",");
    }
  }

  @Override
  public List<ORGPosition> findByParentID(String parentID) {
    List<ORGPosition> positionList = new ArrayList<>();
    // A blank parentID lists root positions, meaning those whose parentID is null; soft-deleted
    // positions are excluded in both branches.
    if (StringUtils.isBlank(parentID)) {
      positionList = orgPositionRepository.findByParentIDIsNullAndDeletedFalseOrderByTabIndexAsc();
    } else {
      positionList = orgPositionRepository.findByParentIDAndDeletedFalseOrderByTabIndexAsc(parentID);
    }
    return positionList;
  }

  @Override
  public List<ORGPosition> findByParentIDAndType(String parentID, String type) {
    List<ORGPosition> positionList = new ArrayList<>();
    // For a blank parentID the type filter is not applied, so every non-deleted root position is
    // returned.
    if (StringUtils.isBlank(parentID)) {
      positionList = orgPositionRepository.findByParentIDIsNullAndDeletedFalseOrderByTabIndexAsc();
    } else {
      positionList = orgPositionRepository.findByParentIDAndTypeAndDeletedFalseOrderByTabIndexAsc(parentID, type);
    }
    return positionList;
  }

  @Override
  public List<ORGPosition> findByNameLike(String name) {
    return orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name);
  }

  @Override
  public List<ORGPosition> findByNameLike(String name, String dnName) {
    // The repository matches on name and on the "ou=" or "o=" forms of dnName. The stream then
    // keeps only positions whose name contains the given text and whose deleted flag is exactly
    // FALSE, so a null deleted flag is excluded as well.
    return orgPositionRepository.findByNameContainingAndDnContainingOrDnContaining(name, "ou=" + dnName,
        "o=" + dnName).stream().filter(p -> StringUtils.contains(p.getName(), name) && Boolean.FALSE.equals(p.getDeleted()))
        .collect(Collectors.toList());
  }

  @Override
  public List<ORGPosition> findByPersonID(String personID) {
    // Follows the person's position links in positionsOrder order and loads each linked position.
    // The result keeps that order, includes soft-deleted positions, and holds null for a link
    // whose position row is missing.
    List<ORGPositionsPersons> ppsList =
        orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);
    List<ORGPosition> pList = new ArrayList<>();
    for (ORGPositionsPersons pps : ppsList) {
      pList.add(orgPositionRepository.findById(pps.getOrgPositionID()).orElse(null));
    }
    return pList;
  }

  @Override
  @Transactional(readOnly = false)
  @CacheEvict(key = "#positionID")
  public ORGPosition saveProperties(String positionID, String properties) {
    ORGPosition position = this.get(positionID);
    // The properties text is stored as given, and the repository is called directly, so
    // orderedPath is not recomputed.
    position.setProperties(properties);
    return orgPositionRepository.save(position);
  }

  @Override
  @CacheEvict(allEntries = true)
  @Transactional(readOnly = false)
  public void remove(String positionID) {
    // 清除用户角色关系
    acRoleNodeMappingService.removeByOrgUnitID(positionID);
    // 清除岗位与人员的关联
    orgPositionsPersonsService.deleteByPositionID(positionID);
    // 清除组与岗位的关联
    orgGroupPositionService.deleteByPositionID(positionID);
    // The role, person and group links are cleared before the record is read. Deletion is soft:
    // deleteByID only sets the deleted flag. A position of type "node" is a container, so its
    // children are removed as well.
    ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
    if (StringUtils.isNotBlank(orgPosition.getType()) && orgPosition.getType().equals("node")) {
      // 先删除节点本身后删除子节点
      this.deleteByID(positionID);
      // Children are still found after the parent is flagged, because findByParentID filters on
      // each child's own deleted flag. Each child goes through remove again, so nested nodes are
      // cleared depth-first.
      this.removeByParentID(positionID);
    } else {
      this.deleteByID(positionID);
    }
  }

  // 递归删除子节点
  @Override
  @Transactional(readOnly = false)
  @CacheEvict(allEntries = true)
  public void removeByParentID(String parentID) {
    List<ORGPosition> positionList = findByParentID(parentID);
    for (ORGPosition position : positionList) {
      this.remove(position.getId());
    }
  }

  @Override
  @Transactional(readOnly = false)
  @CacheEvict(allEntries = true)
  public List<ORGPosition> saveOrder(String[] positionIDs) {
    // The array order becomes tabIndex starting at 0, so ["x","y"] gives x 0 and y 1. Each
    // position is saved twice: once with its new index, and once through saveOrUpdate with its
    // parent, which re-derives dn, guidPath and orderedPath while keeping the index just set.
    List<ORGPosition> orgPositionList = new ArrayList<>();
    for (int i = 0; i < positionIDs.length; i++) {
      ORGPosition position = this.get(positionIDs[i]);
      position.setTabIndex(i);
      ORGPosition newORGPosition = this.save(position);
      orgPositionList.add(newORGPosition);

      // 重新计算此岗位的排序路径
      this.saveOrUpdate(newORGPosition, orgOrganizationService.getParent(position.getParentID()));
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
    // Returns true only when one of the person's linked positions has exactly this name.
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
    // Both arguments are required; if either is null, nothing is saved and null is returned.
    // Unlike saveOrUpdate, tabIndex is always replaced with the global maximum plus one, and the
    // type is left as the caller set it.
    if (orgPosition == null || parent == null) {
      return null;
    }
    if (StringUtils.isBlank(orgPosition.getId())) {
      orgPosition.setId(Y9Guid.genGuid());
    }

    // 获取最大的排序编号,用于新节点的编号
    Integer maxTabIndex = this.getMaxTabIndex();
    orgPosition.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
    orgPosition.setParentID(parent.getId());
    orgPosition.setGuidPath(parent.getGuidPath() + "," + orgPosition.getId());

    orgPosition.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + orgPosition.getName() + ","
        + parent.getDn());
    orgPosition.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Position) + orgPosition.getName());

    orgPosition.setDisabled(false);
    orgPosition.setDeleted(false);
    orgPosition.setCreateTime(new Date());
    orgPosition.setOrgType(OrgType.ORG_TYPE_Position.getEnName());
    if (orgPosition.getDutyLevel() == null) {
      orgPosition.setDutyLevel(0);
    }
    return this.save(orgPosition);
  }

  @Override
  @Transactional(readOnly = false)
  @CacheEvict(key = "#ID")
  public void deleteByID(String ID) {
    // Soft delete: the row is kept with deleted set to true. save is not called, so orderedPath is
    // untouched, and only this id is evicted from the cache.
    ORGPosition orgPosition = orgPositionRepository.findById(ID).orElse(null);
    orgPosition.setDeleted(true);
    orgPositionRepository.save(orgPosition);
  }

  @Override
  public Integer getMaxTabIndex() {
    // Gives the highest tabIndex across all positions, deleted ones included, or 0 when the table
    // is empty, so the first new position gets 1.
    ORGPosition position = orgPositionRepository.getTopByOrderByTabIndexDesc();
    if (position != null) {
      return position.getTabIndex();
    }
    return 0;
  }

  @Override
  public List<ORGPosition> findByParentIdAndPersonId(String parentID, String personID) {
    // Keeps the non-deleted children of parentID that the person is linked to, then sorts them
    // with ORGPosition's own compareTo rather than by tabIndex.
    List<ORGPosition> org = orgPositionRepository.findByParentIDAndDeletedFalseOrderByTabIndexAsc(parentID);
    List<ORGPositionsPersons> pps = orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);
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
  public ORGPosition getRootORGPositionNode(String positionId) {
    // Climbs parentID links through stored positions only. It returns the current position when
    // the parent id is blank or is not a stored position, for example a department. If the chain
    // still has a parent after six steps up, it returns null.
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

  /**
   * Depth-first walk that collects non-"node" descendants. Positions of type "node" are descended
   * into but not added, and deleted positions are skipped through findByParentID.
   */
  private List<ORGPosition> recursionPosition(List<ORGPosition> list, String parentId) {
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
    // Returns the given ids followed by every ancestor id of each one. Duplicates are kept: for
    // ids c and d, both under b under a, the result is c, d, b, a, b, a.
    List<String> positionIdList = new ArrayList<>();
    positionIdList.addAll(positionIds);
    for (String positionId : positionIds) {
      recursionUpPositionId(positionIdList, positionId);
    }
    return positionIdList;
  }

  private void recursionUpPositionId(List<String> positionIdList, String positionId) {
    ORGPosition position = this.get(positionId);
    if (position != null) {
      String parentId = position.getParentID();
      if (StringUtils.isBlank(parentId)) {
        return;
      }
      // The parent id is added before it is looked up, so the first parent that is not a position,
      // such as a department id, is included; the climb then stops because get returns null for
      // it.
      positionIdList.add(parentId);
      recursionUpPositionId(positionIdList, parentId);
    }
  }

  @Override
  public List<ORGPosition> search(String whereClause) {
    // Runs native SQL against the position table, appending whereClause verbatim after "where", so
    // the text must be valid SQL for that table. A null or blank clause returns every row, deleted
    // ones included.
    EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(entityManagerFactory);
    Query query = null;
    if (whereClause != null && !whereClause.trim().equals("")) {
      query =
          em.createNativeQuery(" select * from RC8_ORG_POSITION where " + whereClause, ORGPosition.class);
    } else {
      query = em.createNativeQuery(" select * from RC8_ORG_POSITION ", ORGPosition.class);
    }
    return query.getResultList();
  }

  @Override
  public List<ORGPosition> treeSearch(String name) {
    // Returns the positions whose name matches, followed by each match's chain of ancestor
    // positions, so a tree can be drawn around the hits. An ancestor shared by several matches, or
    // one that also matches, appears more than once.
    List<ORGPosition> positionList = new ArrayList<>();
    List<ORGPosition> positionListTemp =
        orgPositionRepository.findByNameContainingAndDeletedFalseOrderByTabIndexAsc(name);
    positionList.addAll(positionListTemp);
    for (ORGPosition p : positionListTemp) {
      this.recursionUpPosition(positionList, p.getParentID());
    }
    return positionList;
  }

  private void recursionUpPosition(List<ORGPosition> positionList, String parentId) {
    if (StringUtils.isBlank(parentId)) {
      return;
    }
    // Ancestors are loaded by id with no deleted check; the climb stops at a blank parent id or at
    // an id that is not a stored position.
    ORGPosition position = this.get(parentId);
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
    ORGPosition position = orgPositionRepository.findById(positionID).orElse(null);
    // Sets departmentId directly through the repository, without rebuilding paths.
    position.setDepartmentId(deptID);
    return orgPositionRepository.save(position);
  }

  @Override
  @Transactional(readOnly = false)
  @CacheEvict(key = "#positionID")
  public ORGPosition removeDept(String positionID, String deptID) {
    ORGPosition position = orgPositionRepository.findById(positionID).orElse(null);
    // Clears departmentId whatever department is currently set.
    position.setDepartmentId(null);
    return orgPositionRepository.save(position);
  }

  @Override
  public List<ORGPosition> findByDepartmentIdAndType(String departmentId, String type) {
    return orgPositionRepository.findByDepartmentIdAndTypeAndDeletedFalseOrderByTabIndexAsc(departmentId, type);
  }

  @Override
  @Transactional(readOnly = false)
  @CacheEvict(key = "#positionID")
  public ORGPosition setDeptLeaders(String positionID, String[] positionIDs) {
    // The leader field holds a JSON array of position ids. New ids are appended only when absent,
    // so existing order is kept: stored ["a"] with input [b, a] gives ["a","b"]. If the stored
    // text cannot be parsed, the error is printed and the list starts empty, so the field is
    // rewritten with only the new ids.
    ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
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
    // Removes the first occurrence of leaderID. With no stored leaders, or when parsing or writing
    // fails, the position is returned as loaded, without saving.
    ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
    String leaders = orgPosition.getLeader();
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
    // Each stored id is loaded as a position through get, and ids with no stored position are
    // skipped. An empty list is returned when the position is missing or has no leaders.
    List<ORGPosition> positionList = new ArrayList<>();
    ORGPosition orgPosition = this.get(positionID);
    String managers = null;
    if (orgPosition != null) {
      managers = orgPosition.getLeader();
    }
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
    // Same merge as setDeptLeaders, applied to the manager field: new ids are appended only when
    // absent.
    ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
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
    // Mirrors getLeaders for the manager field: stored ids that cannot be loaded are skipped, and
    // an empty list is returned when nothing is set.
    List<ORGPosition> positionList = new ArrayList<>();
    ORGPosition orgPosition = this.get(positionID);
    String managers = null;
    if (orgPosition != null) {
      managers = orgPosition.getManager();
    }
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
    // Mirrors removeLeader: the first occurrence of managerID is removed, and on empty input or
    // failure the position is returned unsaved.
    ORGPosition orgPosition = orgPositionRepository.findById(positionID).orElse(null);
    String managers = orgPosition.getManager();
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

  @Override
  public List<ORGPosition> getAllPositions() {
    // Every position not flagged as deleted, under any parent, in repository order.
    return orgPositionRepository.findByDeletedFalse();
  }

}
