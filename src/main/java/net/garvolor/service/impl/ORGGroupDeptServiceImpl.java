/*
 * Manages one table of group-tree rows whose orgType is "Organization", "Group" or "Position",
 * with Groups nested through parentID and Position rows hanging under a Group. Groups are ordered
 * among siblings by groupOrder and positions by tabIndex, and the max-order helpers feed the
 * numbers given to new rows. Tenant-scoped methods put the tenant id into Y9LoginPersonHolder
 * before touching the repository. The read methods return flat lists or tree-node maps built from
 * parent and child lookups.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import jodd.util.StringUtil;

import net.garvolor.entity.ORGGroupDept;
import net.garvolor.entity.ORGPerson;
import net.garvolor.repository.ORGGroupDeptRepository;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupDeptService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only transactions are the class default, so each method that saves or deletes overrides it
 * with readOnly = false.
 */
@Service(value = "orgGroupDeptService")
@Transactional(readOnly = true)
public class ORGGroupDeptServiceImpl implements ORGGroupDeptService {

	@Autowired
	private ORGGroupDeptRepository orgGroupDeptRepository;

	@Autowired
	private ORGDepartmentService orgDepartmentService;

	@Autowired
	private ORGPositionService orgPositionService;

	@Autowired
	private ORGPersonService orgPersonService;

	@Override
	public ORGGroupDept findById(String id) {
		return orgGroupDeptRepository.findByIdOrderByTabIndexAsc(id);
	}

	@Transactional(readOnly = false)
	@Override
	public List<ORGGroupDept> createGroupPosition(String groupID) {
		List<ORGGroupDept> positionList = new ArrayList<ORGGroupDept>();
		// Builds a root row whose id equals groupID and whose name comes from the department with
		// that id, so that department must exist. The row is saved and returned as a one-element
		// list.
		ORGGroupDept ogd = new ORGGroupDept();
		ogd.setId(groupID);
		ogd.setTabIndex(0);
		ogd.setName(orgDepartmentService.get(groupID).getName());
		ogd.setGroupOrder(0);
		ogd.setOrgType("Organization");
		orgGroupDeptRepository.save(ogd);
		positionList.add(ogd);
		return positionList;
	}

	@Override
	public List<ORGGroupDept> saveGroupPosition(String groupID, String[] positionIDs) {
		return null;
	}

	@Override
	public Integer getMaxPositionOrderByGroupID(String groupID) {
		// Returns the highest tabIndex among rows whose groupId matches, or 0 when there are none,
		// so the result is never null.
		ORGGroupDept ogd = orgGroupDeptRepository.findTopByGroupIdOrderByTabIndexDesc(groupID);
		if (ogd != null) {
			return ogd.getTabIndex();
		}
		return 0;
	}

	@Override
	public Integer getMaxIdOrderByPositionID(String positionID) {
		return null;
	}

	@Override
	public void removePositions(String groupID, String[] positionIDs) {

	}

	@Override
	public void deleteByPositionID(String positionID) {

	}

	@Override
	public void deleteByGroupID(String groupID) {

	}

	@Override
	public List<ORGGroupDept> orderPositions(String groupID, String[] positionIDs) {
		return null;
	}

	@Override
	public List<ORGGroupDept> getPositionsById(String groupID) {
		return null;
	}

	@Override
	public Page<ORGGroupDept> getList(String tenantId, PageRequest pageRequest) {
		// The tenantId parameter is passed on only through this holder, so it must be set before
		// the query runs.
		Y9LoginPersonHolder.setTenantId(tenantId);
		Page<ORGGroupDept> list = orgGroupDeptRepository.findAll(new Specification<ORGGroupDept>() {
			@SuppressWarnings("serial")
			@Override
			public Predicate toPredicate(Root<ORGGroupDept> root, CriteriaQuery<?> query, CriteriaBuilder criteriaBuilder) {
				// An empty conjunction is always true, so the specification adds no filter and the
				// page covers every row.
				Predicate predicate = criteriaBuilder.conjunction();
				return predicate;
			}
		}, pageRequest);
		return list;
	}

	@Override
	@Transactional(readOnly = false)
	public void saveGroupDept(String tenantId, String groupId, String[] positionIDs) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		// New rows continue after this maximum using the array index, so a position that is
		// skipped leaves a gap. For example, with a maximum of 3 and two new positions, i=0 gets 4
		// and i=1 gets 5.
		Integer maxTabIndex = getMaxPositionOrderByGroupID(groupId);
		for (int i = 0; i < positionIDs.length; i++) {
			// 如果之前没有保存过
			if (orgGroupDeptRepository.findByPositionIDAndParentIDOrderByTabIndexAsc(positionIDs[i], groupId).size() <= 0) {
				ORGGroupDept ogd = new ORGGroupDept();
				String genGuid32 = Y9Guid.genGuid32();
				ogd.setId(genGuid32);
				ogd.setTabIndex(maxTabIndex != null ? maxTabIndex + i + 1 : 0);
				// Person names are joined with commas. A position with persons A and B named
				// "Manager" produces the label "Manager-A,B".
				List<ORGPerson> personListTemp = orgPersonService.findByPositionID(positionIDs[i]);
				String positionName = orgPositionService.get(positionIDs[i]).getName();
				String personNames = "";
				for (ORGPerson pTemp : personListTemp) {
					if (StringUtils.isEmpty(personNames)) {
						personNames = pTemp.getName();
					} else {
						personNames = personNames + "," + pTemp.getName();
					}
				}
				// A position with no persons produces an empty name list and is never saved.
				if (!StringUtils.isEmpty(personNames)) {
					ogd.setName(positionName + "-" + personNames);
					// For Position rows, groupId holds the position id and parentID links the row
					// to its group.
					ogd.setGroupId(positionIDs[i]);
					ogd.setParentID(groupId);
					ogd.setPositionID(positionIDs[i]);
					ogd.setOrgType("Position");
					orgGroupDeptRepository.save(ogd);
				}
			}
		}
	}

	@Override
	public List<ORGGroupDept> findAllByGroupId(String groupID) {
		return orgGroupDeptRepository.findByGroupIdOrderByTabIndexAsc(groupID);
	}

	@Override
	@Transactional(readOnly = false)
	public void removeGroup(String tenantId, String groupId, String[] id) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		for (int i = 0; i < id.length; i++) {
			// Deleting a Group also deletes the rows whose parentID is that group, but only one
			// level down. Position rows are deleted by themselves.
			ORGGroupDept groupDept = orgGroupDeptRepository.getById(id[i]);
			if ("Group".equals(groupDept.getOrgType())) {
				orgGroupDeptRepository.deleteByParentID(id[i]);
			}
			orgGroupDeptRepository.deleteById(id[i]);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void saveOrUpdate(ORGGroupDept ogd) {
		// The entity is saved exactly as given, with no defaults or ordering applied.
		orgGroupDeptRepository.save(ogd);
	}

	@Transactional(readOnly = false)
	@Override
	public ORGGroupDept saveOrUpdateGroup(ORGGroupDept group, String parentID) {
		// A non-empty id means update: only the name and description are copied onto the stored
		// row, and all other fields of the argument are ignored.
		if (StringUtil.isNotEmpty(group.getId())) {
			ORGGroupDept one = orgGroupDeptRepository.getById(group.getId());
			one.setName(group.getName());
			one.setDescription(group.getDescription());

			ORGGroupDept retGroup = orgGroupDeptRepository.save(one);
			return retGroup;
		} else {
			// A new group gets one fresh guid as both id and groupId, and a groupOrder one past
			// its siblings' maximum. For example, with a sibling maximum of 2 it gets 3, and with
			// no siblings it gets 1. Here parentID is used only to compute that order.
			Integer maxTabIndex = getMaxGroupOrderByGroupID(parentID);
			String genGuid32 = Y9Guid.genGuid32();
			group.setId(genGuid32);
			group.setGroupId(genGuid32);
			group.setTabIndex(0);
			group.setGroupOrder(maxTabIndex + 1);
			group.setOrgType("Group");

			ORGGroupDept retGroup = orgGroupDeptRepository.save(group);
			return retGroup;
		}
	}

	@Override
	public Integer getMaxGroupOrderByGroupID(String groupID) {
		// Returns the highest groupOrder among the children of groupID, or 0 when there are none.
		ORGGroupDept ogd = orgGroupDeptRepository.findTopByParentIDOrderByGroupOrderDesc(groupID);
		if (ogd != null) {
			return ogd.getGroupOrder();
		}
		return 0;
	}

	@Override
	public List<ORGGroupDept> findAllByParentID(String id) {
		// Works depth-first: each child is followed immediately by all descendants of Group
		// children, gathered through recursion. Position children are not expanded.
		List<ORGGroupDept> childList = new CopyOnWriteArrayList<>();
		List<ORGGroupDept> list = orgGroupDeptRepository.findAllByParentID(id);
		if (list.size() > 0) {
			for (ORGGroupDept orgGroupDept : list) {
				childList.add(orgGroupDept);
				if ("Group".equals(orgGroupDept.getOrgType())) {
					List<ORGGroupDept> findAllByParentID = findAllByParentID(orgGroupDept.getId());
					childList.addAll(findAllByParentID);
				}
			}
			return childList;
		} else {
			return childList;
		}
	}

	@Override
	public List<ORGGroupDept> findAllByParentIDAndOrgType(String parentID, String orgType) {
		List<ORGGroupDept> list = null;
		// Only "Position" (sorted by tabIndex) and "Group" (sorted by groupOrder) are handled. Any
		// other orgType, including null, returns null rather than an empty list.
		if ("Position".equals(orgType)) {
			list = orgGroupDeptRepository.findAllByParentIDAndOrgTypeOrderByTabIndexAsc(parentID, orgType);
		} else if ("Group".equals(orgType)) {
			list = orgGroupDeptRepository.findAllByParentIDAndOrgTypeOrderByGroupOrderAsc(parentID, orgType);
		}
		return list;
	}

	@Override
	public List<ORGGroupDept> findAllByParentIDOrderByTabIndexAscAndGroupOrderAsc(String id) {
		// Covers the direct children plus the Position rows under each direct Group child,
		// inserted right after that group. Nested groups are not expanded further.
		List<ORGGroupDept> childList = new CopyOnWriteArrayList<>();
		List<ORGGroupDept> list = orgGroupDeptRepository.findAllByParentIDOrderByTabIndexAscGroupOrderAsc(id);
		if (list.size() > 0) {
			for (ORGGroupDept orgGroupDept : list) {
				childList.add(orgGroupDept);
				if ("Group".equals(orgGroupDept.getOrgType())) {
					List<ORGGroupDept> positionList = orgGroupDeptRepository
							.findAllByParentIDAndOrgTypeOrderByTabIndexAsc(orgGroupDept.getId(), "Position");
					if (positionList.size() > 0) {
						childList.addAll(positionList);
					}
				}
			}
			return childList;
		} else {
			return childList;
		}
	}

	@Override
	public List<Map<String, Object>> findAllByParentID2Tree(String id) {
		List<Map<String, Object>> retmap = new ArrayList<Map<String, Object>>();
		// Produces tree nodes for direct children only, keyed "id", "pId", "name", "orgType" and
		// "positionID". Rows of other orgTypes are skipped.
		List<ORGGroupDept> list = orgGroupDeptRepository.findAllByParentIDOrderByTabIndexAscGroupOrderAsc(id);
		if (list.size() > 0) {
			for (ORGGroupDept orgGroupDept : list) {
				String orgType = orgGroupDept.getOrgType();
				if ("Group".equals(orgType)) {
					Map<String, Object> map = new HashMap<>();
					map.put("id", orgGroupDept.getId());
					map.put("pId", orgGroupDept.getParentID());
					map.put("name", orgGroupDept.getName());
					map.put("orgType", orgGroupDept.getOrgType());
					map.put("positionID", orgGroupDept.getPositionID());
					map.put("principalType", 9);
					// A Group node counts as a parent only when it has Position children.
					// Sub-groups alone leave isParent false.
					map.put("isParent", Boolean.FALSE);
					List<ORGGroupDept> positionList = orgGroupDeptRepository.findAllByParentIDAndOrgTypeOrderByTabIndexAsc(orgGroupDept.getId(), "Position");
					if (positionList.size() > 0) {
						map.put("isParent", Boolean.TRUE);
					}
					retmap.add(map);
				} else if ("Position".equals(orgType)) {
					Map<String, Object> map = new HashMap<>();
					map.put("id", orgGroupDept.getId());
					map.put("pId", orgGroupDept.getParentID());
					map.put("name", orgGroupDept.getName());
					map.put("orgType", orgGroupDept.getOrgType());
					map.put("positionID", orgGroupDept.getPositionID());
					// Position nodes are always leaves and carry no principalType entry.
					map.put("isParent", Boolean.FALSE);
					retmap.add(map);
				}
			}
		}
		return retmap;
	}
}
