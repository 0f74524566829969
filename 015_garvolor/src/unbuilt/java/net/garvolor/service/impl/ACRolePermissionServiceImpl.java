/*
 * Spring service that stores, queries and deletes role-permission rows through its repository.
 * Each row ties a role node to a resource under an operation code, with an inherit ID, a tenant
 * and a negative flag where 1 marks a denial. The write methods take comma-separated resource and
 * role-node IDs and fan them out into one row per pair. They stamp each row with the thread-local
 * person as authorizer and the thread-local tenant. Person-based queries load the person, read
 * their roles string as a list of role-node IDs and query by those IDs. The paged queries turn a
 * 1-based page number into Spring's 0-based page index.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Resource;

import net.garvolor.entity.ACRolePermission;
import net.garvolor.entity.ORGPerson;
import net.garvolor.repository.ACRolePermissionRepository;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9Util;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.service.ACOperationService;
import net.garvolor.y9public.service.ACRoleNodeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods without their own annotation run read-only on the tenant transaction manager; every
 * method that writes is marked readOnly = false.
 */
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@Service(value = "acRolePermissionService")
public class ACRolePermissionServiceImpl implements ACRolePermissionService {
	@Autowired
	private ACRolePermissionRepository acRolePermissionRepository;
	@Resource(name = "orgOrganizationService")
	private ORGOrganizationService orgOrganizationService;
	@Resource(name = "orgPersonService")
	private ORGPersonService orgPersonService;
	@Resource(name = "acOperationService")
	private ACOperationService acOperationService;
	@Resource(name = "acRoleNodeService")
	private ACRoleNodeService acRoleNodeService;

	public ACRolePermissionServiceImpl() {
		System.out.println("create ACRolePermissionServiceImpl...");
	}

	@Override
	@Transactional(readOnly = false)
	public void remove(String ID) {
		acRolePermissionRepository.deleteById(ID);
	}

	@Override
	@Transactional(readOnly = false)
	public void remove(ACRolePermission acRolePermission) {
		acRolePermissionRepository.delete(acRolePermission);
	}

	@Override
	public ACRolePermission get(String ID) {
		// Returns null rather than an empty Optional when no row has this id.
		Optional<ACRolePermission> acRolePermission = acRolePermissionRepository.findById(ID);
		return acRolePermission.orElse(null);
	}

	@Override
	public ACRolePermission get(String resourceID, String roleNodeID, String tenantID, String code, String inherentID,
			Integer negative) {
		// All six fields must match exactly; inherentID is compared against the row's inheritID
		// and negative against its stored flag.
		return acRolePermissionRepository
				.findByResourceIDAndRoleNodeIDAndTenantIDAndCodeAndInheritIDAndNegative(resourceID, roleNodeID, tenantID,
						code, inherentID, negative);
	}

	@Override
	public List<ACRolePermission> getRolePermission(String roleNodeID, String resourceID) {
		// Rows whose negative flag is 1 are left out, so only grants come back, oldest
		// createDateTime first.
		return acRolePermissionRepository.findByRoleNodeIDAndResourceIDAndNegativeIsNot(roleNodeID, resourceID, 1,
				Sort.by(Sort.Direction.ASC, "createDateTime"));
	}

	@Override
	public List<ACRolePermission> getRolePermission(String roleNodeID, String resourceID, String code) {
		return acRolePermissionRepository.findByRoleNodeIDAndResourceIDAndCodeAndNegativeIsNot(roleNodeID, resourceID,
				code, 1, Sort.by(Sort.Direction.ASC, "createDateTime"));
	}

	/**
	 * 增加权限，暂不要管它的父权限
	 */
	@Override
	@Transactional(readOnly = false)
	public ACRolePermission saveOrUpdate(ACRolePermission acRolePermission) {
		// Both IDs must be non-null, or split throws a NullPointerException.
		String resourceIDList = acRolePermission.getResourceID();
		String roleNodeIDList = acRolePermission.getRoleNodeID();
		String[] resourceIDs = resourceIDList.split(",");
		String[] roleNodeIDs = roleNodeIDList.split(",");
		ACRolePermission saved = null;
		// Example: resources "a,b" with role node "r" give rows (a,r) and (b,r). When both lists
		// hold one ID, this first branch handles it. When both hold several, neither branch runs
		// and null is returned.
		if (resourceIDs.length > 0 && roleNodeIDs.length == 1) {
			for (String resourceID : resourceIDs) {
				ACRolePermission rp = new ACRolePermission();
				// Needs a person bound to the thread; getPerson() is dereferenced for every row.
				rp.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
				rp.setCreateDateTime(new Date());
				rp.setCode(acRolePermission.getCode());
				rp.setInheritID(acRolePermission.getInheritID());
				// Only a negative value of exactly 1 is kept as 1; every other value becomes 0.
				// A null value also becomes 0.
				rp.setNegative(acRolePermission.getNegative() != null && acRolePermission.getNegative() == 1 ? 1 : 0);
				rp.setRoleNodeID(roleNodeIDs[0]);
				rp.setResourceID(resourceID);
				rp.setTenantID(Y9ThreadLocalHolder.getTenantId());

				// No lookup for an existing row is made here, unlike saveOrUpdate2, so
				// combinations already stored are not skipped.
				saved = acRolePermissionRepository.save(rp);
			}
		} else {
			// Reached only when there are several role nodes. Each role node gets its own row on
			// the single resource.
			if (resourceIDs.length == 1 && roleNodeIDs.length > 0) {
				for (String roleNodeID : roleNodeIDs) {
					ACRolePermission rp = new ACRolePermission();
					rp.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
					rp.setCreateDateTime(new Date());
					rp.setCode(acRolePermission.getCode());
					rp.setInheritID(acRolePermission.getInheritID());
					rp.setNegative(acRolePermission.getNegative() != null && acRolePermission.getNegative() == 1 ? 1 : 0);
					rp.setRoleNodeID(roleNodeID);
					rp.setResourceID(resourceIDs[0]);
					rp.setTenantID(Y9ThreadLocalHolder.getTenantId());

					saved = acRolePermissionRepository.save(rp);
				}
			}
		}

		// Only the last row saved is returned, even when the loop saved several.
		return saved;

	}

	@Override
	@Transactional(readOnly = false)
	public void saveOrUpdate2(ACRolePermission acRolePermission) {
		String resourceIDList = acRolePermission.getResourceID();
		String roleNodeIDList = acRolePermission.getRoleNodeID();
		String[] resourceIDs = resourceIDList.split(",");
		String[] roleNodeIDs = roleNodeIDList.split(",");
		if (resourceIDs.length > 0 && roleNodeIDs.length == 1) {
			for (String resourceID : resourceIDs) {
				ACRolePermission rp = new ACRolePermission();
				rp.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
				rp.setCreateDateTime(new Date());
				rp.setCode(acRolePermission.getCode());
				rp.setRoleNodeID(roleNodeIDs[0]);
				rp.setResourceID(resourceID);
				rp.setTenantID(Y9ThreadLocalHolder.getTenantId());
				rp.setInheritID(acRolePermission.getInheritID());
				// This mapping differs from saveOrUpdate: any non-null, non-zero value becomes 1
				// here, so a negative of 2 is stored as 1, where saveOrUpdate would store 0.
				rp.setNegative(acRolePermission.getNegative() == null || acRolePermission.getNegative() == 0 ? 0 : 1);
				// The lookup passes the normalised negative value set on rp, so it matches the
				// stored row.
				ACRolePermission acr = get(resourceID, roleNodeIDs[0], Y9ThreadLocalHolder.getTenantId(),
						acRolePermission.getCode(), acRolePermission.getInheritID(), rp.getNegative());
				// A row is inserted with a fresh GUID only when no row with the same six fields
				// exists. Repeating a call therefore adds no duplicates.
				if (null == acr || acr.getId() == null) {
					rp.setId(Y9Guid.genGuid());
					acRolePermissionRepository.save(rp);
				}
			}
		} else if (resourceIDs.length == 1 && roleNodeIDs.length > 0) {
			for (String roleNodeID : roleNodeIDs) {
				ACRolePermission rp = new ACRolePermission();
				rp.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
				rp.setCreateDateTime(new Date());
				rp.setCode(acRolePermission.getCode());
				rp.setRoleNodeID(roleNodeID);
				rp.setResourceID(resourceIDs[0]);
				rp.setTenantID(Y9ThreadLocalHolder.getTenantId());
				rp.setInheritID(acRolePermission.getInheritID());
				rp.setNegative(acRolePermission.getNegative() == null || acRolePermission.getNegative() == 0 ? 0 : 1);
				// Same check as the first branch, with the single resource paired against each
				// role node in turn.
				ACRolePermission acr = get(resourceIDs[0], roleNodeID, Y9ThreadLocalHolder.getTenantId(),
						acRolePermission.getCode(), acRolePermission.getInheritID(), rp.getNegative());
				if (null == acr || acr.getId() == null) {
					rp.setId(Y9Guid.genGuid());
					acRolePermissionRepository.save(rp);
				}

			}

		}
	}

	@Override
	@Transactional(readOnly = false)
	public void deleteByResourceID(String resourceID) {
		// Loads every row for the resource, grants and denials alike, and deletes them one at a
		// time.
		List<ACRolePermission> list = acRolePermissionRepository.findByResourceID(resourceID);
		for (ACRolePermission rp : list) {
			acRolePermissionRepository.delete(rp);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void deleteByRoleNodeID(String roleNodeID) {
		// Reuses the ordered finder; the order has no effect on which rows are deleted.
		List<ACRolePermission> list = acRolePermissionRepository.findByRoleNodeIDOrderByCreateDateTime(roleNodeID);
		for (ACRolePermission rp : list) {
			acRolePermissionRepository.delete(rp);
		}
	}

	@Override
	public List<ACRolePermission> listByRoleNodeID(String roleNodeID) {
		List<ACRolePermission> permissionList = acRolePermissionRepository
				.findByRoleNodeIDOrderByCreateDateTime(roleNodeID);
		return permissionList;
	}

	@Override
	public List<ACRolePermission> listByResourceID(String resourceID) {
		List<ACRolePermission> permissionList = acRolePermissionRepository.findByResourceID(resourceID);
		return permissionList;
	}

	@Override
	public List<ACRolePermission> listByResourceIDAndNegative(String resourceID, int negative) {
		// Matches the negative flag exactly: pass 1 for denials and 0 for grants.
		List<ACRolePermission> permissionList = acRolePermissionRepository.findByResourceIDAndNegative(resourceID,
				negative);
		return permissionList;
	}

	@Override
	@Transactional(readOnly = false)
	public void remove(String roleNodeID, String[] resourceIDs) {
		for (String resourceID : resourceIDs) {// 遍历每个资源id

			// getRolePermission skips rows with negative = 1, so denials on these resources
			// survive this removal.
			List<ACRolePermission> permissionList = this.getRolePermission(roleNodeID, resourceID);
			acRolePermissionRepository.deleteAll(permissionList);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void fixPermission(String resourceID) {
		// Keeps only the permission rows whose code is still an operation of the resource.
		// Example: operations {view, edit} and rows coded view, edit and delete leave the delete
		// row removed. Denial rows are checked the same way.
		List<ACOperation> opeList = acOperationService.getListByResourceID(resourceID);
		Set<String> opeSet = new HashSet<>();
		for (ACOperation ope : opeList) {
			opeSet.add(ope.getCode());
		}
		List<ACRolePermission> permissionList = this.listByResourceID(resourceID);
		for (ACRolePermission acRolePermission : permissionList) {
			String code = acRolePermission.getCode();
			if (!opeSet.contains(code)) {
				acRolePermissionRepository.delete(acRolePermission);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void remove2(String resourceID, String[] roleNodeIDs, String[] codes) {
		for (int i = 0; i < roleNodeIDs.length; i++) {
			// roleNodeIDs and codes are parallel arrays. codes[i] pairs with roleNodeIDs[i], so
			// codes must be at least as long, or an ArrayIndexOutOfBoundsException is thrown. Only
			// non-denial rows are deleted.
			List<ACRolePermission> permissionList = this.getRolePermission(roleNodeIDs[i], resourceID, codes[i]);
			acRolePermissionRepository.deleteAll(permissionList);
		}
	}

	@Override
	public Page<ACRolePermission> getACRolePermissionList(String resourceID, Integer rows, Integer page) {

		// A page of 0 or less is clamped to 1, giving page index 0. A null page or rows fails on
		// unboxing, and PageRequest.of rejects rows below 1.
		if (page < 1) {
			page = 1;
		}
		Pageable pageable = PageRequest.of(page - 1, rows);
		return acRolePermissionRepository.findPageByResourceID(resourceID, pageable);
	}

	@SuppressWarnings("unused")
	@Override
	public Page<ACRolePermission> getACRolePermissionListByRoleNodeID(String roleNodeID, Integer rows, Integer page) {
		if (page < 1) {
			page = 1;
		}
		Pageable pageable = PageRequest.of(page - 1, rows);
		if (roleNodeID != null) {
			// Only grants (negative 0) are paged. A null roleNodeID pages grants across all role
			// nodes.
			return acRolePermissionRepository.findPageByRoleNodeIDAndNegative(roleNodeID, 0, pageable);
		} else {
			return acRolePermissionRepository.findPageByNegative(0, pageable);
		}
	}

	@SuppressWarnings("unused")
	@Override
	public Page<ACRolePermission> getNegativeACRolePermissionListByRoleNodeID(String roleNodeID, Integer rows,
			Integer page) {

		if (page < 1) {
			page = 1;
		}
		if (roleNodeID != null) {
			// Mirror of the grant listing, but pages denials (negative 1).
			return acRolePermissionRepository.findPageByRoleNodeIDAndNegative(roleNodeID, 1,
					PageRequest.of(page - 1, rows));
		} else {
			return acRolePermissionRepository.findPageByNegative(1, PageRequest.of(page - 1, rows));
		}
	}

	@Override
	public List<ACRolePermission> getACRolePermissionListByPK(List<String> resourceIds, String roleNodeId,
			String code) {
		List<ACRolePermission> list = new ArrayList<ACRolePermission>();
		for (String resourceID : resourceIds) {
			// One query per resource ID, appended in input order, with denials left out. An empty
			// resourceIds list gives an empty result.
			List<ACRolePermission> rolePermissions = acRolePermissionRepository
					.findByResourceIDAndCodeAndRoleNodeIDAndNegativeIsNot(resourceID, code, roleNodeId, 1);
			if (null != rolePermissions && rolePermissions.size() > 0) {
				list.addAll(rolePermissions);
			}
		}

		return list;
	}

	@Override
	public List<ACRolePermission> getACRolePermissionList(List<String> roleNodeIds, String resourceId, String code) {
		// Unlike getACRolePermissionListByPK, this query has no negative filter, so denial rows
		// come back too.
		List<ACRolePermission> list = acRolePermissionRepository.findByResourceIDAndCodeAndRoleNodeIDIn(resourceId,
				code, roleNodeIds);
		return list;
	}

	@Override
	public List<ACRolePermission> listByResourceIDAndCodeAndPersonID(String resourceID, String code, String personID) {
		// An unknown person yields null, not an empty list, and callers must check for it. The
		// other person-based methods below follow the same rule.
		ORGPerson person = orgPersonService.getPersonById(personID);
		if (person == null) {
			return null;
		}
		String roles = this.getPersonRoles(person);
		// The person's roles string is split on commas into the role-node IDs to match.
		List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
		List<ACRolePermission> permissionList = acRolePermissionRepository
				.findByResourceIDAndCodeAndRoleNodeIDIn(resourceID, code, roleNodeIDs);
		return permissionList;

	}

	@Override
	public List<ACRolePermission> listByResourceIDAndCodeAndPersonID2(String resourceID, String code, String personID) {
		// Matches rows by organisation-unit ID instead of role node, using the person's ancestors
		// as gathered by getPersonAncestorIds.
		List<String> orgUnitIDs = this.getPersonAncestorIds(personID);
		List<ACRolePermission> permissionList = acRolePermissionRepository
				.findByResourceIDAndCodeAndOrgUnitIDIn(resourceID, code, orgUnitIDs);
		return permissionList;
	}

	/**
	 * 组织机构的上级
	 *
	 * @param personId String
	 * @return List<String>
	 */
	private List<String> getPersonAncestorIds(String personId) {
		List<String> orgUnitIDs = new ArrayList<>();
		// The recursive walk fills orgUnitIDs in place. The loop below drops repeats and keeps the
		// first position of each ID.
		orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personId);
		List<String> ids = new ArrayList<>();
		for (String id : orgUnitIDs) {
			if (!ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}

	@Override
	public List<String> listByResourceIDsAndCodeAndPersonIDGroupByResourceID(Set<String> resourceIDs, String code,
			String personID) {
		ORGPerson person = orgPersonService.getPersonById(personID);
		if (person == null) {
			return null;
		}
		String roles = this.getPersonRoles(person);
		List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
		List<String> list = acRolePermissionRepository.getResourceIDList(code, resourceIDs, roleNodeIDs);
		return list;
	}

	@Override
	public List<ACRolePermission> listByResourceIDAndPersonID(String resourceID, String personID) {
		ORGPerson person = orgPersonService.getPersonById(personID);
		if (person == null) {
			return null;
		}
		String roles = this.getPersonRoles(person);
		List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
		// Leaves out denial rows for the person's role nodes on this resource.
		List<ACRolePermission> permissionList = acRolePermissionRepository
				.findByResourceIDAndNegativeIsNotAndRoleNodeIDIn(resourceID, 1, roleNodeIDs);
		return permissionList;

	}

	@Override
	public List<ACRolePermission> get(String roleNodeID, String resourceID) {
		// Runs the same query as getRolePermission(roleNodeID, resourceID), returning grants
		// oldest first.
		return acRolePermissionRepository.findByRoleNodeIDAndResourceIDAndNegativeIsNot(roleNodeID, resourceID, 1,
				Sort.by(Sort.Direction.ASC, "createDateTime"));
	}

	@Override
	@Transactional(readOnly = false)
	public void deleteByResourceIDAndISV(String id) {
		List<ACRolePermission> findByResourceId = acRolePermissionRepository.findByResourceID(id);
		// Guards against a null list, which deleteByResourceID does not do; otherwise it deletes
		// the same rows.
		if (findByResourceId != null) {
			for (ACRolePermission acRolePermission : findByResourceId) {
				acRolePermissionRepository.delete(acRolePermission);
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void remove(String[] ids) {
		// A null or empty array deletes nothing. Each id goes through remove(String), a direct
		// call within this same transaction.
		if (ids != null && ids.length > 0) {
			for (String id : ids) {
				remove(id);
			}
		}
	}

	@SuppressWarnings("unused")
	@Override
	public Page<ACRolePermission> getRelateACRolePermissionListByResourceID(String resourceID, int rows, int page) {
		if (page < 1) {
			page = 1;
		}
		PageRequest pageable = PageRequest.of(page - 1, rows);
		// A null resourceID pages over every row, grants and denials alike.
		if (resourceID != null) {
			return acRolePermissionRepository.findPageByResourceID(resourceID, pageable);
		} else {
			return acRolePermissionRepository.findAll(pageable);
		}
	}

	private String getPersonRoles(ORGPerson person) {
		return person.getRoles();
	}

	@Override
	public List<String> listByResourceIDsAndPersonIDGroupByResourceID(Set<String> resourceIDs, String personID) {
		ORGPerson person = orgPersonService.getPersonById(personID);
		if (person == null) {
			return null;
		}
		String roles = this.getPersonRoles(person);
		List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
		// Same lookup as the coded variant above, without the operation-code condition.
		return acRolePermissionRepository.getResourceIDList(resourceIDs, roleNodeIDs);
	}

	@Override
	public List<ACRolePermission> listByPersonID(String personID) {
		ORGPerson person = orgPersonService.getPersonById(personID);
		if (person == null) {
			return null;
		}
		String roles = this.getPersonRoles(person);
		List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
		// Returns all rows for the person's role nodes, denial rows included.
		List<ACRolePermission> permissionList = acRolePermissionRepository.getByRoleNodeIDIn(roleNodeIDs);
		return permissionList;
	}

	@Override
	public List<String> getNegativeResourceIDsByRoleNodeIDAndCode(List<String> roleNodeIDs, String opretionKey) {
		// Passes negative = 1, so only resources denied to these role nodes for the operation key
		// are listed.
		return acRolePermissionRepository.getResourceIDList(opretionKey, 1, roleNodeIDs);
	}

	@Override
	public List<String> getNegativeResourceIDsByRoleNodeID(List<String> roleNodeIDs) {
		// Like the method above, but for denials under any operation code.
		return acRolePermissionRepository.getResourceIDList(1, roleNodeIDs);
	}

	@Override
	public List<ACRolePermission> listByResourceIDsAndCodeAndPersonID(Set<String> resourceIDs, String code,
			String personID) {
		ORGPerson person = orgPersonService.getPersonById(personID);
		if (person == null) {
			return null;
		}
		String roles = this.getPersonRoles(person);
		List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
		List<ACRolePermission> permissionList = acRolePermissionRepository
				.findByCodeAndResourceIDInAndRoleNodeIDIn(code, resourceIDs, roleNodeIDs);
		return permissionList;
	}

	@Override
	public List<String> findResourceIDsByPersonID(String personID) {
		ORGPerson person = orgPersonService.getPersonById(personID);
		if (person == null) {
			return null;
		}
		String roles = this.getPersonRoles(person);
		List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
		return acRolePermissionRepository.getResourceIDList(roleNodeIDs);
	}

	@Override
	public List<String> findCodeByResourceIDAndRoleIDs(String resourceID, String actorUID) {
		// actorUID is looked up as a person ID; the role IDs used come from that person's roles
		// string.
		ORGPerson person = orgPersonService.getPersonById(actorUID);
		if (person == null) {
			return null;
		}
		String roles = this.getPersonRoles(person);
		List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
		return acRolePermissionRepository.getCodeList(resourceID, roleNodeIDs);
	}

}
