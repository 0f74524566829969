/*
 * Manages people in an organization tree, with a per-person cache keyed by id that is evicted on
 * removal and on single-person role refresh. Reads pass straight to personRepository, while writes
 * override the class-level read-only transaction. A new person takes its parent id, ";"-joined id
 * and name paths, role ids and an ordered path from its parent, and the ordered path is found by
 * walking up the parent chain through orgUnitRepository. Role ids are comma-joined lists taken
 * from acRoleNodeService for an org unit.
 */
package net.garvolor.service.impl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9public.service.ACRoleNodeService;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Person service: person lookups, role id maintenance, tree path helpers and tenant manager maintenance.
 */
@Service("orgPersonService")
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGPersonServiceImpl implements ORGPersonService {
	/**
	 * Injected by bean name; supplies role node id lists for role strings and deletes a removed
	 * person's role node links.
	 */
	@Resource(name = "acRoleNodeService")
	private ACRoleNodeService acRoleNodeService;

	@Override
	public ORGPerson getPersonByLoginNameAndTenantID(final String loginName,
			final String tenantID) {
		return this.personRepository.findByLoginNameAndTenantID(loginName, tenantID);
	}

	@Override
	public Page<ORGPerson> findAllByParentID(final List<String> parentIds,
			final boolean disabled, final int page, final int rows) {
		return this.personRepository.findAllByParentIDAndDisabledOrderByTabIndex(parentIds, disabled, page, rows);
	}

	@Override
	public Page<ORGPerson> findAllByParentID(final String parentId,
			final boolean disabled, final int page, final int rows) {
		return this.personRepository.findAllByParentIDAndDisabledOrderByTabIndex(parentId, disabled, page, rows);
	}

	@Override
	public Page<ORGPerson> findAllByParentID(final List<String> parentIds,
			final boolean disabled, final String userName, final int page,
			final int rows) {
		return this.personRepository.findAllByParentIDAndDisabledOrderByTabIndex(parentIds, disabled, userName, page, rows);
	}

	@Override
	public Page<ORGPerson> findAllByParentID(final String parentId,
			final boolean disabled, final String userName, final int page,
			final int rows) {
		return this.personRepository.findAllByParentIDAndDisabledOrderByTabIndex(parentId, disabled, userName, page, rows);
	}

	@Override
	public List<ORGPerson> findAllPersons() {
		return this.personRepository.findAllOrderByTabIndex();
	}

	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#personID")
	public void remove(final String personID) {
		// An unknown id leaves nothing to do: no delete, no cleanup, though the cache entry for
		// the id is still evicted.
		final ORGPerson person = this.personRepository.findById(personID).orElse(null);
		if (person != null) {
			this.personRepository.delete(person);
			// The cleanup calls after the delete use the same id, so group relations, role users,
			// element attributes, operation users and role nodes tied to the person are removed in
			// one write transaction.
			this.groupRepository.removePersonRelation(person.getId());
			this.acRoleUserService.deleteByOrgUserID(personID);
			this.elementAttributeService.deleteByElementID(personID);
			this.acOperationUserService.deleteByOrgUnitID(personID);
			this.acRoleNodeService.deleteByOrgUnitID(personID);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public ORGPerson createPerson(final ORGPerson person, final ORGBase parent) {
		person.setParentID(parent.getId());
		// With parent guid path "a;b" and person id "p", this gives "a;b;p"; the name path is
		// built the same way from names.
		person.setGuidPath(String.join(";", parent.getGuidPath(), person.getId()));
		person.setPathName(String.join(";", parent.getPathName(), person.getName()));

		// Roles are looked up for the parent's id, not the person's, so the new person starts with
		// the parent unit's role ids.
		person.setRoleIDs(this.getPersonRoleIds(parent.getId()));
		final StringBuilder orderedPath = new StringBuilder();
		// The ordered path lists the tab indexes from the parent upward, each padded to four digits
		// and followed by ":". For example, parent 7 under root 42 gives "0007:0042:".
		this.getTabIndexRecursiveUp(orderedPath, parent);
		person.setOrderedPath(orderedPath.toString());
		this.personRepository.save(person);
		return person;
	}

	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#person.id")
	public void updatePersonRoleIds(final ORGPerson person) {
		// This overload writes each id with a leading comma, for example ",r1,r2", and "" when
		// there are none, which differs from the "r1,r2" form getPersonRoleIds returns.
		final List<String> rolesIdentifiers = this.acRoleNodeService.listAllByOrgUnitIDWithoutNegative(person.getId());
		final StringBuilder roles = new StringBuilder("");
		for (int k = 0; k < rolesIdentifiers.size(); k++) {
			roles.append("," + rolesIdentifiers.get(k));
		}
		person.setRoleIDs(roles.toString());
		this.personRepository.save(person);
	}

	@Override
	@Transactional(readOnly = false)
	public void updatePersonRoleIds(final String[] personIDs) {
		// Ids with no stored person are skipped; each found person is saved on its own. Unlike the
		// single-person overload, no cache entry is evicted here.
		for (final String personID : personIDs) {
			final ORGPerson person = this.personRepository.findById(personID).orElse(null);
			if (person != null) {
				person.setRoleIDs(this.getPersonRoleIds(personID));
				this.personRepository.save(person);
			}
		}
	}

	private String getPersonRoleIds(final String personId) {
		final List<String> acRoleIds = this.acRoleNodeService.listAllByOrgUnitIDWithoutNegative(personId);
		final StringBuffer sb = new StringBuffer();
		for (final String acRoleNodeID : acRoleIds) {
			sb.append(acRoleNodeID).append(",");
		}
		String roles = sb.toString();
		// Trims the trailing comma, so ["r1","r2"] becomes "r1,r2". An empty list gives "", which
		// also falls into the else branch.
		if (roles.length() > 1) {
			roles = roles.substring(0, roles.length() - 1);
		} else {
			roles = "";
		}
		return roles;
	}

	@Override
	@Transactional(readOnly = false)
	public void updatePersonRoleIdsByOrgUnitID(final String orgUnitID) {
		// Refreshes every person whose parent is the given unit, reusing the array overload.
		final List<String> personIds = this.getPersonIdByParentID(orgUnitID);
		this.updatePersonRoleIds(personIds.toArray(new String[0]));
	}

	@Override
	public List<ORGPerson> findAllByDuty(final String duty) {
		return this.personRepository.findAllByDuty(duty);
	}

	@Override
	public long findAllPersonsCount(final String orgGuidPath, final boolean disabled) {
		return this.personRepository.findAllByGuidPathLikeCount(orgGuidPath, disabled);
	}

	/**
	 * 获取同级相同类型实体中决定排序号码值（返回大值），以便决定新增记录的排序号码值
	 */
	@Override
	public Integer getMaxSubTabIndex(final String parentID) {
		return this.personRepository.getMaxSubTabIndex(parentID);

	}

	/**
	 * 递归逆向获取上级排序路径
	 */
	public void getTabIndexRecursiveUp(final StringBuilder sb, final ORGBase orgBase) {
		if (orgBase != null) {
			// Pads to four digits: 7 gives "0007:", 42 gives "0042:", 999 gives "0999:". A tab
			// index of 1000 or more falls through every branch and adds nothing for that level.
			int tabIndex = orgBase.getTabIndex();
			if (tabIndex < 10) {
				sb.append("000").append(tabIndex).append(":");
			} else if (tabIndex < 100) {
				sb.append("00").append(tabIndex).append(":");
			} else if (tabIndex < 1000) {
				sb.append("0").append(tabIndex).append(":");
			}
			// Recursion goes on only while the guid path has a ";" after its first character, so a
			// root whose path is a single id ends the walk, as does a parent id the repository
			// cannot find.
			if (orgBase.getGuidPath() != null && orgBase.getGuidPath().indexOf(";") > 0) {
				getTabIndexRecursiveUp(sb, this.orgUnitRepository.findById(orgBase.getParentID()).orElse(null));
			}
		}
	}

	/**
	 * 递归逆向获取上级id路径
	 */
	public void getParentGuidRecursiveUp(final StringBuilder sb, final ORGBase orgBase) {
		if (orgBase != null) {
			// Ids are appended from the starting unit upward, each followed by ";": a unit "c"
			// with guid path "a;b;c" gives "c;b;a;".
			sb.append(orgBase.getId()).append(";");
			if (orgBase.getGuidPath() != null && orgBase.getGuidPath().indexOf(";") > 0) {
				getParentGuidRecursiveUp(sb, this.orgUnitRepository.findById(orgBase.getParentID()).orElse(null));
			}
		}
	}

	/**
	 * 递归逆向获取上级name路径
	 */
	public void getDnRecursiveUp(final StringBuilder sb, final ORGBase orgBase) {
		if (orgBase != null) {
			// Works like the id walk above but appends names, so the result runs from the unit's
			// own name up to the root's, each ending in ";".
			sb.append(orgBase.getName()).append(";");
			if (orgBase.getGuidPath() != null && orgBase.getGuidPath().indexOf(";") > 0) {
				getDnRecursiveUp(sb, this.orgUnitRepository.findById(orgBase.getParentID()).orElse(null));
			}
		}
	}

	@Override
	public Integer getMaxTabIndex() {
		return this.personRepository.getMaxTabIndex();
	}

	@Override
	public long findCountByDisabledAndDeletedAndGuidPathLike(final String guidPath, final boolean disabled) {
		return this.personRepository.findCountByDisabledAndDeletedAndGuidPathLike(guidPath, disabled);
	}

	@Override
	public String getNewRoles(final String personParentId) {
		// The result has a leading comma, for example ",r1,r2", and is "" when the unit has no
		// roles.
		final List<String> memberRoles = this.acRoleNodeService.getIdentifierListByOrgUnitID(personParentId);
		final StringBuffer roles = new StringBuffer();
		for (final String memberRole : memberRoles) {
			roles.append(",").append(memberRole);
		}
		return roles.toString();
	}

	@Override
	public List<ORGPerson> findByDisabledAndDeletedAndGuidPathLike(final String guidPath, final boolean disabled) {
		return this.personRepository.findByDisabledAndDeletedAndGuidPathLikeOrderByTabIndex(guidPath, disabled);
	}

	@Override
	@Transactional(readOnly = false)
	public void removeToAllUsers(final String tenantID) {
		/**
		 * 到 所有用户 里
		 */
		final String[] ids = tenantID.split(";");
		// String.split never returns null, and an empty tenantID still yields one empty element,
		// so this check always passes for non-null input. Ids the repository cannot find are
		// simply missing from the loaded list.
		if (ids != null && ids.length > 0) {
			final List<ORGPerson> list = this.personRepository.findAllById(Arrays.asList(ids));
			for (final ORGPerson person : list) {
				// Only the role user links and group relations are removed; the person records
				// themselves stay.
				this.acRoleUserService.deleteByOrgUnitID(person.getId());
				this.groupRepository.removePersonRelation(person.getId());
			}
		}
	}

	@Override
	public List<String> getPersonIdByParentID(final String parentID) {
		return this.personRepository.findPersonIdByParentID(parentID);
	}

	@Override
	@Transactional(readOnly = false)
	public List<ORGPerson> addPersons(final String[] personIDs, final String parentID) {
		final List<ORGPerson> personList = new ArrayList<>();
		final List<ORGPerson> tempPersonList = this.personRepository.findAll(Arrays.asList(personIDs));
		for (final ORGPerson person : tempPersonList) {
			// A person already under parentID, compared case-insensitively, is left alone and not
			// returned. Each other person gets a relation to the new parent before the relation to
			// the old parent is deleted.
			if (!person.getParentID().equalsIgnoreCase(parentID)) {
				this.personRepository.addPersonRelation(parentID, person.getId());
				this.personRepository.deletePersonRelation(person.getId(), person.getParentID());
				personList.add(person);
			}
		}
		return personList;
	}

	@Override
	public List<String> getParentIDsByPersonID(final String personID) {
		return this.personRepository.findParentIDsByPersonID(personID);
	}

	@Override
	@Transactional(readOnly = false)
	public void setTenantManagers(final String[] personIDs) {
		// Each id is marked as a tenant manager in turn inside one write transaction; an empty
		// array changes nothing.
		for (final String id : personIDs) {
			this.personRepository.addTenantManager(id);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void removeTenantManagers(final String[] personIDs) {
		for (final String id : personIDs) {
			this.personRepository.removeTenantManager(id);
		}
	}

	@Override
	public List<ORGPerson> getTenantManagers() {
		return this.personRepository.getTenantManagers();
	}

	@Override
	public Page<ORGPerson> getTenantManagers(final int page, final int rows) {
		return this.personRepository.getTenantManagers(page, rows);
	}

	@Override
	public Page<ORGPerson> getTenantManagersByNameLike(final String name, final int page, final int rows) {
		return this.personRepository.getTenantManagersByNameLike(name, page, rows);
	}

}
