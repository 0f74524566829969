/*
 * Manages person records in a tenant's organization tree. It covers lookups, login-name and email
 * uniqueness checks, create and update with a derived DN and default password, reordering, logical
 * deletion and several login checks that answer with a Message. Nearly every write ends in save,
 * which stamps the update time and tenant, rebuilds guidPath and orderedPath through the
 * organization service and persists through the JPA repository. It then mirrors the person into
 * the relational ORGUser table and a MongoDB AllUser collection, removing those mirror entries
 * once the person is deleted or disabled. Tenant id, name and login name are shared through
 * Y9ThreadLocalHolder, and role ids are kept on the person as a comma-joined string rebuilt from
 * role-node mappings.
 */
package net.garvolor.service.impl;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.Message;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGGroupsPersonsRepository;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.repository.ORGPositionsPersonsRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ACRoleNodeService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9MessageDigest;
import net.garvolor.y9public.entity.AllUser;
import net.garvolor.y9public.entity.ORGUser;
import net.garvolor.y9public.entity.PersonNodeMapping;
import net.garvolor.y9public.service.ORGUserService;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lookups by id are cached in "y9cache_orgPerson_mongo". The class-wide read-only transaction is
 * the default, and each writing method overrides it with readOnly = false.
 */
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
@Transactional(readOnly = true)
@Service(value = "orgPersonService")
public class ORGPersonServiceImpl implements ORGPersonService {

	@Autowired
	private ORGPersonRepository orgPersonRepository;

	@Resource(name = "orgOrganizationService")
	private ORGOrganizationService orgOrganizationService;

	@Resource(name = "acRoleNodeMappingService")
	private ACRoleNodeMappingService acRoleNodeMappingService;

	@Resource(name = "acRoleNodeService")
	private ACRoleNodeService acRoleNodeService;

	@Resource(name = "orgGroupsPersonsService")
	private ORGGroupsPersonsService orgGroupsPersonsService;

	@Resource(name = "orgPositionsPersonsService")
	private ORGPositionsPersonsService orgPositionsPersonsService;

	@Resource(name = "orgPositionService")
	private ORGPositionService orgPositionService;

	@Resource(name = "orgGroupService")
	private ORGGroupService orgGroupService;

	@Resource(name = "orgDepartmentService")
	private ORGDepartmentService orgDepartmentService;

	@Resource(name = "orgUserService")
	private ORGUserService orgUserService;

	@Autowired
	private PersonNodeMappingService personNodeMappingService;

	/**
	 * Supplies the default password, used when a person has no usable mobile number to derive one
	 * from.
	 */
	@Autowired
	Y9ConfigurationProperties y9config;

	@Autowired
	private ORGGroupsPersonsRepository orgGroupsPersonsRepository;

	@Autowired
	private ORGPositionsPersonsRepository orgPositionsPersonsRepository;

	/**
	 * Template for the public MongoDB store that holds the AllUser mirror documents, one per
	 * tenant and person pair.
	 */
	@Autowired
	@Qualifier("mongoTemplate4Public")
	private MongoTemplate mongoTemplate;

	/**
	 * Tenant entity manager factory, used only by search to run native SQL against the person
	 * table.
	 */
	@Resource(name = "rsTenantEntityManagerFactory")
	private EntityManagerFactory entityManagerFactory;

	@Autowired
	private ORGPersonLinkService orgPersonLinkService;

	/**
	 * Cached by id. A null id skips the cache entirely, and a null result (no such person) is not
	 * stored, so a later insert is seen on the next call.
	 */
	@Override
	@Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
	@Transactional(readOnly = true)
	public ORGPerson get(String ID) {
		ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
		return orgPerson;
	}

	/**
	 * Same repository lookup as get, but without the cache, so it always reads current data from
	 * the repository.
	 */
	@Override
	@Transactional(readOnly = true)
	public ORGPerson getPersonById(String ID) {
		ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
		return orgPerson;
	}

	/**
	 * With a personID, this returns true only if that person exists and every holder of loginName
	 * is that same person; an unused name gives an empty list, and allMatch is then true. Without
	 * a personID, the name must be unused. Logically deleted persons carry a ":guid" suffix on
	 * their login name, so they no longer match their old name.
	 */
	@Override
	public boolean checkLoginName(String personID, String loginName) {
		if (StringUtils.isNotEmpty(personID)) {
			Optional<ORGPerson> person = orgPersonRepository.findById(personID);
			List<ORGPerson> personList = orgPersonRepository.findByLoginName(loginName);
			return person.isPresent() && personList.stream().allMatch(p -> personID.equals(p.getId()));
		} else {
			List<ORGPerson> personList = orgPersonRepository.findByLoginName(loginName);
			if (personList.size() == 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * True when no one uses the email, or exactly one person does and it is personID. Two holders
	 * give false even if one of them is personID, and a null personID with one holder also gives
	 * false.
	 */
	@Override
	public boolean checkEmail(String personID, String email) {
		List<ORGPerson> personList = orgPersonRepository.findByEmail(email);
		if (personList.size() == 0) {
			return true;
		} else {
			if (personList.size() == 1 && personList.get(0).getId().equals(personID)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Resets to a derived password and stores it as a SHA-1 digest through save. If SHA-1 is
	 * unavailable, the stack trace is printed and the person is left unsaved.
	 */
	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#personID")
	public void resetPassword(String personID) {
		if (StringUtils.isNotEmpty(personID)) {
			ORGPerson origPerson = orgPersonRepository.findById(personID).orElse(null);
			if (origPerson != null) {
				String mobile = origPerson.getMobile();
				String password = y9config.getCommon().getDefaultPassword();
				// Only a mobile of exactly 11 characters is used; its last six characters become
				// the password, e.g. "…00123456" gives "123456". Any other length keeps the
				// configured default.
				if (mobile != null && !mobile.isEmpty() && (mobile.length() == 11)) {
					password = mobile.substring(mobile.length() - 6);
				}
				try {
					origPerson.setPassword(Y9MessageDigest.SHA1(password));
					this.save(origPerson);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Has three paths. If the id is set and stored, the incoming data is copied onto the stored
	 * entity. If the id is set but not stored, the person is inserted after the global maximum
	 * tabIndex. If there is no id, a new person is created with a fresh guid, a position after its
	 * siblings, fixed defaults and roles inherited from its parent chain.
	 */
	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#person.id")
	public ORGPerson saveOrUpdate(ORGPerson person, ORGBase parent) {
		String mobile = person.getMobile();
		String password = y9config.getCommon().getDefaultPassword();

		if (StringUtils.isNotEmpty(person.getId())) {
			ORGPerson oldperson = orgPersonRepository.findById(person.getId()).orElse(null);
			if (oldperson != null) {
				// The DN is built from the person-level signal plus the name, then the parent's
				// DN, e.g. signal + "Li" + "," + parent DN. It is set on the incoming object
				// before copying, so the copy carries it onto the stored entity.
				person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
				person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
				// After this copy the stored entity is what gets saved. The parent id is then
				// forced from the parent argument, whatever the incoming object held.
				Y9BeanUtil.copyProperties(person, oldperson);
				oldperson.setParentID(parent.getId());
				// 有人的电子邮件填写为空格的情况，需要判断电子邮件是否有值，再给用户电子邮件赋值
				if (StringUtils.isBlank(oldperson.getEmail())) {
					oldperson.setEmail(null);
				}
				// 先查询要更新的loginName是否存在，如果存在，则把其删除
				ORGPerson personTemp = getPersonByLoginName(person.getLoginName());
				if (personTemp != null && !person.getId().equals(personTemp.getId())) {
					deletebyID4ImpOrg(personTemp.getId());
				}
				// A null roles field means the caller did not send roles, so they are recomputed
				// from the role-node mappings of this person id instead of being cleared.
				if (person.getRoles() == null) {
					oldperson.setRoles(this.getPersonRoleIds(person.getId()));
				}
				return this.save(oldperson);
			} else {
				// New record with a caller-chosen id: it is placed after the highest tabIndex of
				// any person, e.g. a maximum of 5 gives 6. getMaxTabIndex returns 0 when there are
				// no persons, so the first one gets 1.
				Integer maxTabIndex = getMaxTabIndex();
				person.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
				person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
				person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
				person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
				person.setVersion(OrgType.RC8_VERSION);
				person.setParentID(parent.getId());
				person.setDutylevel(person.getDutylevel() == null ? 0 : person.getDutylevel());
				// Only a blank password is replaced. Here the last six characters of the mobile
				// are taken whatever its length, unlike the 11-character rule on the no-id path;
				// with no mobile, the configured default is hashed.
				if (StringUtils.isBlank(person.getPassword())) {
					if (StringUtils.isNoneBlank(person.getMobile())) {
						String mobile1 = person.getMobile();
						try {
							person.setPassword(Y9MessageDigest.SHA1(mobile1.substring(mobile1.length() - 6)));
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
					} else {
						try {
							person.setPassword(Y9MessageDigest.SHA1(y9config.getCommon().getDefaultPassword()));
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
					}
				}
				// 先查询要更新的loginName是否存在，如果存在，则把其删除
				ORGPerson personTemp = getPersonByLoginName(person.getLoginName());
				if (personTemp != null && !person.getId().equals(personTemp.getId())) {
					deletebyID4ImpOrg(personTemp.getId());
				}
				return this.save(person);
			}
		} else {
			// In this branch the id is empty, so a fresh guid is always assigned here before
			// anything else.
			if (StringUtils.isEmpty(person.getId())) {
				person.setId(Y9Guid.genGuid());
			}
			// 有人的电子邮件填写为空格的情况，需要判断电子邮件是否有值，再给用户电子邮件赋值
			if (StringUtils.isBlank(person.getEmail())) {
				person.setEmail(null);
			}
			// Position after the largest tabIndex among all children of the parent (departments,
			// positions, groups, persons, person links), or 0 when it has none.
			person.setTabIndex(getMaxSubTabIndex(parent.getId()));
			person.setDutylevel(0);
			person.setOfficial(1);
			person.setVersion(OrgType.RC8_VERSION);
			person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
			person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
			person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
			person.setCreateTime(new Date());
			person.setDeleted(false);
			person.setDisabled(false);
			person.setParentID(parent.getId());
			// The same 11-character mobile rule as resetPassword picks the initial password;
			// otherwise the configured default is used.
			if (mobile != null && !mobile.isEmpty() && (mobile.length() == 11)) {
				password = mobile.substring(mobile.length() - 6);
			}
			try {
				// Roles are inherited from the parent and its ancestor departments, minus any that
				// are negated along the chain; see getRoles.
				person.setRoles(this.getRoles(person.getParentID()));
				person.setPassword(Y9MessageDigest.SHA1(password));
				return this.save(person);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			// Reached only when SHA-1 is unavailable. The caller then receives an empty ORGPerson
			// rather than null.
			return new ORGPerson();
		}
	}

	/**
	 * 获取组织单元（含上级部门）关联的角色ID，以逗号分隔
	 */
	private String getRoles(String orgUnitId) {
		// Both sets are TreeSets, so the joined string is sorted and free of duplicates. For
		// example, positive {r1,r2,r3} minus negative {r2} gives "r1,r3". If every positive id is
		// negated, the string is empty and null is returned, the same as when there are no
		// positive ids.
		Set<String> roleNodeIdSet = new TreeSet<String>();
		Set<String> negativeRoleNodeIdSet = new TreeSet<String>();
		getRolesRecursiveUp(roleNodeIdSet, orgUnitId);
		getNegativeRolesRecursiveUp(negativeRoleNodeIdSet, orgUnitId);
		if (roleNodeIdSet.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (String roleNodeId : roleNodeIdSet) {
				if (negativeRoleNodeIdSet.isEmpty()) {
					sb.append(roleNodeId).append(",");
				} else if (!negativeRoleNodeIdSet.contains(roleNodeId)) {
					sb.append(roleNodeId).append(",");
				}
			}
			String roleIds = sb.toString();
			return roleIds.isEmpty() ? null : roleIds.substring(0, roleIds.length() - 1);
		}
		return null;
	}

	/**
	 * 递归向上获取角色ID
	 */
	private void getRolesRecursiveUp(Set<String> roleNodeIdSet, String orgUnitId) {
		List<String> roleNodeIdList = acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitId, 0);
		if (roleNodeIdList != null) {
			roleNodeIdSet.addAll(roleNodeIdList);
			ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitId);
			if ("Department".equals(orgBase.getOrgType())) {
				ORGDepartment department = (ORGDepartment) orgBase;
				getRolesRecursiveUp(roleNodeIdSet, department.getParentID());
			}
		}
	}

	/**
	 * 递归向上获取反向角色ID
	 */
	private void getNegativeRolesRecursiveUp(Set<String> roleNodeIdSet, String orgUnitId) {
		List<String> negativeRoleNodeIdList = acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitId, 1);
		if (negativeRoleNodeIdList != null) {
			roleNodeIdSet.addAll(negativeRoleNodeIdList);
			ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitId);
			if ("Department".equals(orgBase.getOrgType())) {
				ORGDepartment department = (ORGDepartment) orgBase;
				getNegativeRolesRecursiveUp(roleNodeIdSet, department.getParentID());
			}
		}
	}

	/**
	 * Import variant of saveOrUpdate. On update it does not blank out whitespace emails, recompute
	 * roles or resolve login-name clashes. On insert it keeps a tabIndex supplied by the import
	 * and only falls back to the global maximum + 1. The person must carry an id, since the lookup
	 * is by that id.
	 */
	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#person.id")
	public ORGPerson saveOrUpdate4ImpOrg(ORGPerson person, ORGBase parent) {
		ORGPerson oldperson = orgPersonRepository.findById(person.getId()).orElse(null);
		if (oldperson != null) {
			person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
			person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
			Y9BeanUtil.copyProperties(person, oldperson);
			oldperson.setParentID(parent.getId());
			return this.save(oldperson);
		} else {
			if (person.getTabIndex() == null) {
				Integer maxTabIndex = getMaxTabIndex();
				person.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
			}
			person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
			person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
			person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
			person.setVersion(OrgType.RC8_VERSION);
			person.setParentID(parent.getId());
			// Same blank-password rule as saveOrUpdate: the last six characters of any non-blank
			// mobile, else the configured default, hashed with SHA-1.
			if (StringUtils.isBlank(person.getPassword())) {
				if (StringUtils.isNotBlank(person.getMobile())) {
					try {
						person.setPassword(Y9MessageDigest.SHA1(person.getMobile().substring(person.getMobile().length() - 6)));
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
				} else {
					try {
						person.setPassword(Y9MessageDigest.SHA1(y9config.getCommon().getDefaultPassword()));
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
				}
			}
			// 先查询要更新的loginName是否存在，如果存在，则把其删除
			ORGPerson personTemp = getPersonByLoginName(person.getLoginName());
			if (personTemp != null && !person.getId().equals(personTemp.getId())) {
				deletebyID4ImpOrg(personTemp.getId());
			}
			return this.save(person);
		}
	}

	@Override
	public List<ORGPerson> findByParentID(String parentID) {
		// Direct children only, excluding logically deleted ones and ordered by tabIndex
		// ascending. Disabled persons are included.
		return orgPersonRepository.findByParentIDAndDeletedOrderByTabIndex(parentID, false);
	}

	@Override
	public List<ORGPerson> findByParentIDAndDisabled(String parentID, boolean disabled) {
		// The single parentID is passed to an "In" query, so it behaves as a one-element list of
		// parents.
		return orgPersonRepository.findByDeletedAndDisabledAndParentIDInOrderByTabIndex(false, disabled, parentID);
	}

	@Override
	public List<ORGPerson> findByParentIDAndDisabledAndName(String parentID, boolean disabled, String name) {
		return orgPersonRepository.findByParentIDAndDeletedAndDisabledAndNameContainingOrderByTabIndex(parentID, false,
				disabled, name);
	}

	@Override
	public List<ORGPerson> findByNameLike(String name) {
		return orgPersonRepository.findByNameContainingAndDeleted(name, false);
	}

	@Override
	public List<ORGPerson> findByNameLike(String name, String dnName) {
		return orgPersonRepository.findByNameContainingAndDeletedAndDnContaining(name, false, dnName);
	}

	@Override
	public List<ORGPerson> findByGroupID(String groupID) {
		// Resolves group membership rows to person ids, then loads those persons in one query. No
		// deleted or disabled filter is applied, and the result order follows the repository
		// rather than the membership rows.
		List<ORGPersonsGroups> pgs = orgGroupsPersonsRepository.findByOrgGroupID(groupID);
		List<String> personIDList = pgs.stream().map(ORGPersonsGroups::getOrgPersonID).collect(Collectors.toList());
		return orgPersonRepository.findByIdIn(personIDList);
	}

	@Override
	public List<ORGPerson> findByPositionID(String positionID) {
		// Same two-step lookup as findByGroupID, but through position membership rows.
		List<ORGPositionsPersons> pgs = orgPositionsPersonsRepository.findByOrgPositionID(positionID);
		List<String> personIDList = pgs.stream().map(ORGPositionsPersons::getOrgPersonID).collect(Collectors.toList());
		return orgPersonRepository.findByIdIn(personIDList);
	}

	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#personID")
	public ORGPerson saveProperties(String personID, String properties) {
		// Loads through the cached get and then overwrites the free-form properties string.
		// Everything else on the person is untouched, and save refreshes paths and mirrors.
		ORGPerson person = this.get(personID);
		person.setProperties(properties);
		return this.save(person);
	}

	/**
	 * personIDs and tabindexs are parallel arrays: index i gives item i its new order, parsed as
	 * an integer. For example, ids [a,b] with ["3","1"] sets a=3 and b=1. Each result is collected
	 * in input order.
	 */
	@Override
	@Transactional(readOnly = false)
	public List<ORGBase> order(String[] personIDs, String[] tabindexs) {
		List<ORGBase> personList = new ArrayList<>();
		for (int i = 0; i < personIDs.length; i++) {
			ORGPerson person = this.get(personIDs[i]);
			if (person != null) {
				person.setTabIndex(Integer.parseInt(tabindexs[i]));
				ORGPerson newORGPerson = this.save(person);
				personList.add(newORGPerson);
				// 排序后刷新path
				this.saveOrUpdate(newORGPerson, orgOrganizationService.getParent(person.getParentID()));
			} else {
				// 人员链接
				ORGPersonLink personLink = orgPersonLinkService.get(personIDs[i]);
				personLink.setTabIndex(Integer.parseInt(tabindexs[i]));
				ORGPersonLink newORGPersonLink = orgPersonLinkService.saveOrUpdate(personLink, orgOrganizationService.getParent(personLink.getParentID()));
				personList.add(newORGPersonLink);
			}
		}
		return personList;
	}

	/**
	 * Full removal, cleaning up in order: role mappings, group and position memberships, person
	 * links, then the logical delete of the person itself. After that come the tenant's ORGUser
	 * row, person-node mappings and the platform-level tenant person entry.
	 */
	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#ID")
	public void delete(String ID) {
		// 删除用户和角色的关系
		acRoleNodeMappingService.removeByOrgUnitID(ID);
		// 删除人员机构关系
		orgGroupsPersonsService.deleteByPersonID(ID);
		orgPositionsPersonsService.deleteByPersonID(ID);
		// 删除用户关联人员
		orgPersonLinkService.deleteByPersonID(ID);
		// 删除用户
		this.deletebyID(ID);
		// 在allUsers表中删除用户
		String tenantID = Y9ThreadLocalHolder.getTenantId();
		ORGUser orgUser = orgUserService.findByPersonIDAndTenantID(ID, tenantID);
		if (orgUser != null) {
			orgUserService.delete(orgUser.getId());
		}
		// 删除人员和节点的映射
		List<PersonNodeMapping> pnmList = personNodeMappingService.findByPersonIdAndTenantID(ID, tenantID);
		if (pnmList != null && pnmList.size() > 0) {
			for (PersonNodeMapping pnm : pnmList) {
				personNodeMappingService.delete(pnm.getId());
			}
		}
		// 如果是租户人员，将其从公共表中删除
		Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantID, ID);
		if (tenantPerson != null) {
			Y9PlatformUtil.deleteTenantPerson(tenantPerson.get("id").toString());
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void remove(String[] IDs) {
		// Runs the full delete for each id in turn, inside the surrounding write transaction.
		for (String ID : IDs) {
			delete(ID);
		}
	}

	/**
	 * Logical delete: the row stays, with the deleted and disabled flags set.
	 */
	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#ID")
	public void deletebyID(String ID) {
		ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
		if (orgPerson != null) {
			// 对人员相关属性进行编辑前加唯一标识
			String guid = Y9Guid.genGuid();
			// 逻辑删除：禁用、标注为已删除、loginName后加"："再加标识
			orgPerson.setDeleted(true);
			orgPerson.setDisabled(true);
			orgPerson.setLoginName(orgPerson.getLoginName() + ":" + guid);
			orgPerson.setMobile(orgPerson.getMobile() + ":" + guid);
			if (StringUtils.isNotBlank(orgPerson.getEmail())) {
				// The email is prefixed rather than suffixed, and only when non-blank. A blank
				// email is left as it is.
				orgPerson.setEmail(guid + ":" + orgPerson.getEmail());
			}
			// 记录在描述里
			orgPerson.setDescription(orgPerson.getDescription() + ",parentID:" + orgPerson.getParentID());
			this.save(orgPerson);
		}
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	@CacheEvict(key = "#ID")
	public void deletebyID4ImpOrg(String ID) {
		ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
		String guid = Y9Guid.genGuid();
		orgPerson.setDeleted(true);
		orgPerson.setDisabled(true);
		orgPerson.setLoginName(orgPerson.getLoginName() + ":" + guid);
		orgPerson.setMobile(orgPerson.getMobile() + ":" + guid);
		if (StringUtils.isNotBlank(orgPerson.getEmail())) {
			orgPerson.setEmail(guid + ":" + orgPerson.getEmail());
		}
		this.save(orgPerson);
	}

	@Override
	@Transactional(readOnly = false)
	public void removeByParentID(String parentID) {
		// Only direct, non-deleted persons of the parent are removed; persons in sub-departments
		// are not touched. Each one goes through the full delete cleanup.
		List<ORGPerson> personList = this.findByParentID(parentID);
		for (ORGPerson person : personList) {
			this.delete(person.getId());
		}
	}

	/**
	 * The password is passed to the query unchanged, while stored passwords are SHA-1 digests
	 * written by this class. A match therefore needs the caller to send the stored form. On
	 * success, msg carries the person id.
	 */
	@Override
	public Message authenticate(String loginName, String password) {
		Message message = new Message();
		if (StringUtils.isEmpty(loginName)) {
			message.setStatus("fail");
			message.setMsg("loginName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(password)) {
			message.setStatus("fail");
			message.setMsg("password cannt be empty");
			return message;
		}
		ORGPerson person = orgPersonRepository.findByLoginNameAndPassword(loginName, password);
		if (person == null) {
			message.setStatus("fail");
			message.setMsg("loginName or password is incorrect");
			return message;
		}
		message.setStatus("success");
		message.setMsg(person.getId());
		return message;
	}

	@Override
	public List<ORGPerson> search(String whereClause) {
		// A null or whitespace-only clause selects every row of RC8_ORG_PERSON, deleted ones
		// included. Otherwise the text follows WHERE as native SQL, and rows are mapped to
		// ORGPerson.
		EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(entityManagerFactory);
		Query query = null;
		if (whereClause == null || whereClause.trim().equals("")) {
			query = em.createNativeQuery(" select * from RC8_ORG_PERSON ", ORGPerson.class);
		} else {
			query = em.createNativeQuery(" select * from RC8_ORG_PERSON where " + whereClause, ORGPerson.class);
		}
		return query.getResultList();
	}

	@Override
	public ORGPerson getPersonByLoginName(String loginName) {
		List<ORGPerson> personList = new ArrayList<ORGPerson>();
		try {
			personList = orgPersonRepository.findByLoginName(loginName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (personList.size() == 0) {
			return null;
		} else {
			return personList.get(0);
		}
	}

	@Override
	public ORGPerson getPersonByMobile(String mobile) {
		List<ORGPerson> personList = new ArrayList<ORGPerson>();
		try {
			personList = orgPersonRepository.findByMobile(mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (personList.size() == 0) {
			return null;
		} else {
			return personList.get(0);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public ORGPerson modifyPassword(String personID, String newPassword) {
		ORGPerson origPerson = null;
		if (StringUtils.isNotEmpty(personID)) {
			origPerson = orgPersonRepository.findById(personID).orElse(null);
			if (origPerson != null) {
				if (newPassword != null && !newPassword.trim().equals("")) {
					try {
						origPerson.setPassword(Y9MessageDigest.SHA1(newPassword));
						origPerson = this.save(origPerson);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return origPerson;
	}

	@Override
	@Transactional(readOnly = false)
	public ORGPerson modifyLoginNameOrPassword(String personID, String newLoginName, String newPassword) {
		ORGPerson origPerson = null;
		if (StringUtils.isNotEmpty(personID)) {
			origPerson = orgPersonRepository.findById(personID).orElse(null);
			if (origPerson != null) {
				if (newLoginName != null && !newLoginName.trim().equals("")) {
					origPerson.setLoginName(newLoginName);
					if (newPassword != null && newPassword.length() > 0) {
						try {
							origPerson.setPassword(Y9MessageDigest.SHA1(newPassword));
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
					}
					origPerson = this.save(origPerson);
				}
			}
		}
		return origPerson;
	}

	/**
	 * tenantName is only checked for emptiness. The credential check is the same login name and
	 * stored-password match as authenticate.
	 */
	@Override
	public Message authenticate2(String tenantName, String loginName, String password) {
		Message message = new Message();
		if (StringUtils.isEmpty(tenantName)) {
			message.setStatus("fail");
			message.setMsg("tenantName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(loginName)) {
			message.setStatus("fail");
			message.setMsg("loginName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(password)) {
			message.setStatus("fail");
			message.setMsg("password cannt be empty");
			return message;
		}
		ORGPerson person = orgPersonRepository.findByLoginNameAndPassword(loginName, password);
		if (person == null) {
			message.setStatus("fail");
			message.setMsg("loginName or password is incorrect");
			return message;
		}
		message.setStatus("success");
		message.setMsg(person.getId());
		return message;
	}

	/**
	 * Login names of the form "real&fake" are split on '&'. For example, "alice&svc" checks "svc"
	 * against the tenant found by the "isv" login name, then logs in as "alice". Extra '&'
	 * segments are ignored.
	 */
	@Override
	public Message authenticate3(String tenantName, String loginName, String password) {
		Message message = new Message();
		if (StringUtils.isEmpty(tenantName)) {
			message.setStatus("fail");
			message.setMsg("tenantName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(loginName)) {
			message.setStatus("fail");
			message.setMsg("loginName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(password)) {
			message.setStatus("fail");
			message.setMsg("password cannt be empty");
			return message;
		}
		ORGPerson person = null;
		if (loginName.contains("&")) {
			String realLoginName = loginName.split("&")[0];
			String fakeLoginName = loginName.split("&")[1];
			// Takes the first tenant id registered under the login name "isv". If there is none,
			// an empty tenant id is used for the lookup.
			List<String> tenantIds = Y9PlatformUtil.getTenantByLoginName("isv");
			String tenantId = "";
			if (tenantIds.size() > 0) {
				tenantId = tenantIds.get(0);
			}
			ORGUser orgUser = orgUserService.findByLoginNameAndTenantIDWithoutPersonId(fakeLoginName, tenantId);
			// The given password is compared as-is with the password stored on the ORGUser record,
			// with no hashing applied.
			if (orgUser == null || !password.equals(orgUser.getPassword())) {
				message.setStatus("fail");
				message.setMsg("loginName or password is incorrect");
				return message;
			} else {
				// After the second account is verified, the real login name must match exactly one
				// person. Zero or several leave person null, and the shared failure below reports
				// it.
				List<ORGPerson> orgPersonList = orgPersonRepository.findByLoginName(realLoginName);
				if (orgPersonList != null && orgPersonList.size() == 1) {
					person = orgPersonList.get(0);
				}
			}
		} else {
			person = orgPersonRepository.findByLoginNameAndPassword(loginName, password);
			if (person == null) {
				message.setStatus("fail");
				message.setMsg("loginName or password is incorrect");
				return message;
			}
		}
		if (person == null) {
			message.setStatus("fail");
			message.setMsg("loginName or password is incorrect");
			return message;
		}
		message.setStatus("success");
		// On success, msg holds this map serialized to JSON: the person, the current tenant id,
		// the parent department's name and the bureau name and id. Lookups that find nothing give
		// empty strings.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("person", person);
		// 租户id
		map.put("tenantId", Y9ThreadLocalHolder.getTenantId());
		// 所属部门名称
		ORGDepartment orgDepartment = orgDepartmentService.get(person.getParentID());
		// 所属局名称
		ORGBase orgBase = getBureau(person.getId());
		map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
		map.put("bureauName", orgBase != null ? orgBase.getName() : "");
		map.put("bureauId", orgBase != null ? orgBase.getId() : "");
		message.setMsg(Y9JacksonUtil.writeValueAsString(map));
		return message;
	}

	@Override
	public Message authenticate4(String tenantName, String loginName) {
		Message message = new Message();
		if (StringUtils.isEmpty(tenantName)) {
			message.setStatus("fail");
			message.setMsg("tenantName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(loginName)) {
			message.setStatus("fail");
			message.setMsg("loginName cannt be empty");
			return message;
		}
		List<ORGPerson> personList = orgPersonRepository.findByLoginName(loginName);
		if (personList.size() == 0) {
			message.setStatus("fail");
			message.setMsg("No matching user according to the loginName");
			return message;
		} else if (personList.size() > 1) {
			message.setStatus("fail");
			message.setMsg("loginName has multi");
			return message;
		}
		message.setStatus("success");
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		jsonObject.put("person", personList.get(0));
		jsonObject.put("tenantId", Y9ThreadLocalHolder.getTenantId());
		message.setMsg(Y9JacksonUtil.writeValueAsString(jsonObject));
		return message;
	}

	@Override
	public Message authenticate5(String tenantLoginName, String mobile, String password) {
		Message message = new Message();
		if (StringUtils.isEmpty(tenantLoginName)) {
			message.setStatus("fail");
			message.setMsg("tenantLoginName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(mobile)) {
			message.setStatus("fail");
			message.setMsg("mobile cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(password)) {
			message.setStatus("fail");
			message.setMsg("password cannt be empty");
			return message;
		}
		ORGPerson person = orgPersonRepository.findByDeletedFalseAndDisabledFalseAndMobileAndPassword(mobile, password);
		if (person == null) {
			message.setStatus("fail");
			message.setMsg("mobile or password is incorrect");
			return message;
		}
		message.setStatus("success");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("person", person);
		// 租户id
		map.put("tenantId", Y9ThreadLocalHolder.getTenantId());
		// 所属部门名称
		ORGDepartment orgDepartment = orgDepartmentService.get(person.getParentID());
		// 所属局名称
		ORGBase orgBase = getBureau(person.getId());
		map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
		map.put("bureauName", orgBase != null ? orgBase.getName() : "");
		message.setMsg(Y9JacksonUtil.writeValueAsString(map));
		return message;
	}

	/**
	 * Same checks and "real&fake" handling as authenticate3. The result map is returned through
	 * data, not serialized into msg.
	 */
	@Override
	public Message authenticate6(String tenantName, String loginName, String password) {
		Message message = new Message();
		if (StringUtils.isEmpty(tenantName)) {
			message.setStatus("fail");
			message.setMsg("tenantName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(loginName)) {
			message.setStatus("fail");
			message.setMsg("loginName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(password)) {
			message.setStatus("fail");
			message.setMsg("password cannt be empty");
			return message;
		}
		ORGPerson person = null;
		if (loginName.contains("&")) {
			String realLoginName = loginName.split("&")[0];
			String fakeLoginName = loginName.split("&")[1];
			List<String> tenantIds = Y9PlatformUtil.getTenantByLoginName("isv");
			String tenantId = "";
			if (tenantIds.size() > 0) {
				tenantId = tenantIds.get(0);
			}
			ORGUser orgUser = orgUserService.findByLoginNameAndTenantIDWithoutPersonId(fakeLoginName, tenantId);
			if (orgUser == null || !password.equals(orgUser.getPassword())) {
				message.setStatus("fail");
				message.setMsg("loginName or password is incorrect");
				return message;
			} else {
				List<ORGPerson> orgPersonList = orgPersonRepository.findByLoginName(realLoginName);
				if (orgPersonList != null && orgPersonList.size() == 1) {
					person = orgPersonList.get(0);
				}
			}
		} else {
			person = orgPersonRepository.findByLoginNameAndPassword(loginName, password);
			if (person == null) {
				message.setStatus("fail");
				message.setMsg("loginName or password is incorrect");
				return message;
			}
		}
		if (person == null) {
			message.setStatus("fail");
			message.setMsg("loginName or password is incorrect");
			return message;
		}
		message.setStatus("success");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("person", person);
		// 租户id
		map.put("tenantId", Y9ThreadLocalHolder.getTenantId());
		// 所属部门名称
		ORGDepartment orgDepartment = orgDepartmentService.get(person.getParentID());
		// 所属局名称
		ORGBase orgBase = getBureau(person.getId());
		map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
		map.put("bureauName", orgBase != null ? orgBase.getName() : "");
		map.put("bureauId", orgBase != null ? orgBase.getId() : "");
		message.setData(map);
		return message;
	}

	@Override
	public ORGBase getBureau(String ID) {
		ORGPerson person = this.get(ID);
		return orgOrganizationService.getBureau(person.getParentID());
	}

	/**
	 * 保存user(主要区分租户和人员的关系)
	 */
	@Override
	@Transactional(readOnly = false)
	public void saveToUsers(ORGPerson person) {
		// Loads the current tenant's record and stores its name and login name on the thread
		// first, because both mirror methods read them from Y9ThreadLocalHolder.
		Map<String, Object> tenant = Y9PlatformUtil.getTenantById(Y9ThreadLocalHolder.getTenantId());
		Y9ThreadLocalHolder.setTenantName(tenant.get("name").toString());
		Y9ThreadLocalHolder.setTenantLoginName(tenant.get("loginName").toString());
		// 向关系型数据库保存数据
		this.saveToAllUsers(person);
		// 向MongoDB保存数据，NoSQL数据库
		this.saveToAllUsersMongo(person);
	}

	@Override
	@Transactional(readOnly = false)
	public void saveToAllUsers(ORGPerson person) {
		String tenantID = Y9ThreadLocalHolder.getTenantId();
		String tenantName = Y9ThreadLocalHolder.getTenantName();
		String tenantLoginName = Y9ThreadLocalHolder.getTenantLoginName();
		ORGUser orgUser = orgUserService.findByPersonIDAndTenantID(person.getId(), tenantID);
		if (orgUser == null) {
			orgUser = new ORGUser();
			orgUser.setId(Y9Guid.genGuid());
		} else {
			if (person.getDeleted() || person.getDisabled()) {
				orgUserService.delete(orgUser.getId());
				return;
			}
		}
		// Covers the case where no row existed: a deleted or disabled person is simply not
		// mirrored, and the guid just generated is discarded.
		if (person.getDeleted() || person.getDisabled()) {
			return;
		}
		orgUser.setTenantID(tenantID);
		orgUser.setTenantName(tenantName);
		orgUser.setTenantLoginName(tenantLoginName);
		orgUser.setLoginName(person.getLoginName());
		// The password copied here is the person's stored value, normally the SHA-1 digest written
		// by this class.
		orgUser.setPassword(person.getPassword());
		orgUser.setPersonID(person.getId());
		orgUser.setEmail(person.getEmail());
		orgUser.setMobile(person.getMobile());
		orgUser.setSex(person.getSex());
		orgUser.setCAID(person.getCAID());
		orgUser.setUpdateTime(person.getUpdateTime());
		orgUser.setWeixinId(person.getWeixinId());
		orgUser.setGuidPath(person.getGuidPath());
		orgUser.setOrderedPath(person.getOrderedPath());
		orgUser.setDn(person.getDn());
		orgUser.setName(person.getName());
		orgUser.setParentID(person.getParentID());
		orgUser.setIDNum(person.getIDNum());
		orgUser.setAvator(person.getAvator());
		orgUser.setPersonType(person.getPersonType());
		orgUserService.save(orgUser);
	}

	@Override
	@Transactional(readOnly = false)
	public void saveToAllUsersMongo(ORGPerson person) {
		String tenantID = Y9ThreadLocalHolder.getTenantId();
		String tenantName = Y9ThreadLocalHolder.getTenantName();
		String tenantLoginName = Y9ThreadLocalHolder.getTenantLoginName();
		org.springframework.data.mongodb.core.query.Query q = new org.springframework.data.mongodb.core.query.Query(
				Criteria.where("tenantID").is(tenantID).and("personID").is(person.getId()));
		AllUser allUser = mongoTemplate.findOne(q, AllUser.class);
		if (allUser == null) {
			allUser = new AllUser();
			allUser.setId(Y9Guid.genGuid());
		} else {
			if (person.getDeleted() || person.getDisabled()) {
				mongoTemplate.remove(allUser);
				return;
			}
		}
		if (person.getDeleted() || person.getDisabled()) {
			return;
		}
		allUser.setTenantID(tenantID);
		allUser.setTenantName(tenantName);
		allUser.setTenantLoginName(tenantLoginName);
		allUser.setLoginName(person.getLoginName());
		allUser.setPassword(person.getPassword());
		allUser.setPersonID(person.getId());
		allUser.setEmail(person.getEmail());
		allUser.setMobile(person.getMobile());
		allUser.setSex(person.getSex());
		allUser.setCAID(person.getCAID());
		allUser.setUpdateTime(person.getUpdateTime());
		allUser.setWeixinId(person.getWeixinId());
		allUser.setGuidPath(person.getGuidPath());
		allUser.setOrderedPath(person.getOrderedPath());
		allUser.setDn(person.getDn());
		allUser.setName(person.getName());
		allUser.setParentID(person.getParentID());
		allUser.setIDNum(person.getIDNum());
		allUser.setAvator(person.getAvator());
		allUser.setPersonType(person.getPersonType());
		mongoTemplate.save(allUser);
	}

	/**
	 * 保存人员，并同步到公共用户表
	 */
	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#person.id")
	public ORGPerson save(ORGPerson person) {
		// guidPath and orderedPath are rebuilt from the person's current parent chain before the
		// repository save. A move or reorder must therefore set parentID and tabIndex before
		// calling this.
		String tenantID = Y9ThreadLocalHolder.getTenantId();
		person.setUpdateTime(new Date());
		person.setTenantID(tenantID);
		StringBuilder sb = new StringBuilder();
		orgOrganizationService.getParentGuidRecursiveUp(sb, person);
		person.setGuidPath(sb.toString());
		sb = new StringBuilder();
		orgOrganizationService.getTabIndexRecursiveUp(sb, person);
		person.setOrderedPath(sb.toString());
		ORGPerson orgPerson = orgPersonRepository.save(person);
		// 向公共平台中保存人员信息
		Map<String, Object> tenant = Y9PlatformUtil.getTenantById(tenantID);
		Y9ThreadLocalHolder.setTenantName(tenant.get("name").toString());
		Y9ThreadLocalHolder.setTenantLoginName(tenant.get("loginName").toString());
		// The mirrors are built from the argument, which already carries the new paths and update
		// time, rather than from the returned entity.
		this.saveToAllUsers(person);
		this.saveToAllUsersMongo(person);
		return orgPerson;
	}

	@Override
	public Integer countByParentID(String parentID) {
		return orgPersonRepository.countByParentIDAndDeleted(parentID, false);
	}

	/**
	 * Walks the department tree below parentID depth-first. At each level it collects direct
	 * persons plus persons reached through that level's positions and groups. The list is not
	 * deduplicated, so someone both placed directly and holding a position appears twice.
	 */
	@Override
	public List<ORGPerson> getAllByParentID(String parentID) {
		List<ORGPerson> persons = new ArrayList<ORGPerson>();
		this.recursionAllPersons(parentID, persons);
		return persons;
	}

	// 根据OUGUID返回OU下所有人员
	private List<ORGPerson> getPersonByParentID(String parentID) {
		// Direct persons are non-deleted ones. Persons reached through positions and groups are
		// loaded by id without a deleted filter, and unknown ids are skipped.
		List<ORGPerson> list = this.findByParentID(parentID);
		// 查找岗位所在人员
		List<ORGPosition> positions = orgPositionService.findByParentID(parentID);
		for (ORGPosition orgPosition : positions) {
			List<ORGPositionsPersons> orgPositionPersons = orgPositionsPersonsService
					.findByOrgPositionID(orgPosition.getId());
			for (ORGPositionsPersons orgPositionsPerson : orgPositionPersons) {
				ORGPerson positionPerson = getPersonById(orgPositionsPerson.getOrgPersonID());
				if (positionPerson != null) {
					list.add(positionPerson);
				}
			}
		}
		// 查找组所在人员
		List<ORGGroup> groups = orgGroupService.findByParentID(parentID);
		for (ORGGroup orgGroup : groups) {
			List<ORGPersonsGroups> personsGroups = orgGroupsPersonsService.findByGroupID(orgGroup.getId());
			for (ORGPersonsGroups orgPersonsGroups : personsGroups) {
				ORGPerson groupPerson = getPersonById(orgPersonsGroups.getOrgPersonID());
				if (groupPerson != null) {
					list.add(groupPerson);
				}
			}
		}
		return list;
	}

	/**
	 * Recursion follows departments only. Positions and groups are read at each level by
	 * getPersonByParentID, not descended into.
	 */
	private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
		List<ORGPerson> lists = this.getPersonByParentID(parentID);
		personList.addAll(lists);
		List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
		for (ORGDepartment dept : deptList) {
			recursionAllPersons(dept.getId(), personList);
		}
	}

	@Override
	public List<ORGPerson> list() {
		// Every row, including logically deleted and disabled persons.
		return orgPersonRepository.findAll();
	}

	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#ID")
	public ORGPerson changeDisabled(String ID) {
		// Flips the disabled flag. Through save, disabling removes the ORGUser and AllUser mirror
		// rows, and enabling recreates them. Linked persons are then switched by the link service.
		ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
		boolean disabled = orgPerson.getDisabled();
		if (disabled) {
			orgPerson.setDisabled(false);
		} else {
			orgPerson.setDisabled(true);
		}
		this.save(orgPerson);
		// 改变关系表的disabled
		orgPersonLinkService.changeDisabledByPersonId(orgPerson.getId());
		return orgPerson;
	}

	@Override
	public ORGPerson getPersonByLoginNameAndTenantID(String loginName, String tenantID) {
		List<ORGPerson> personList = new ArrayList<ORGPerson>();
		try {
			personList = orgPersonRepository.findByLoginNameAndTenantID(loginName, tenantID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (personList.size() == 0) {
			return null;
		} else {
			return personList.get(0);
		}
	}

	@Override
	public Page<ORGPerson> findAllByParentID(List<String> parentIds, boolean disabled, int page, int rows) {
		// Callers give 1-based pages, and anything below 1 becomes the first page. For example,
		// page 3 with 20 rows becomes PageRequest(2, 20), i.e. rows 41–60, ordered by tabIndex
		// descending.
		page = (page < 1) ? 0 : (page - 1);
		Pageable pageable = PageRequest.of(page, rows, new Sort(Sort.Direction.DESC, "tabIndex"));
		Page<ORGPerson> list = null;
		// An empty parent list returns null, not an empty page.
		if (parentIds.size() > 0) {
			list = orgPersonRepository.findByDeletedAndDisabledAndParentIDIn(false, disabled, parentIds, pageable);
		}
		return list;
	}

	@Override
	public Page<ORGPerson> findAllByParentID(String parentId, boolean disabled, int page, int rows) {
		// Same page conversion and descending tabIndex order, for a single parent. A repository
		// page is always returned.
		page = (page < 1) ? 0 : (page - 1);
		Pageable pageable = PageRequest.of(page, rows, new Sort(Sort.Direction.DESC, "tabIndex"));
		return orgPersonRepository.findByDeletedAndDisabledAndParentID(false, disabled, parentId, pageable);
	}

	@Override
	public Page<ORGPerson> findAllByParentID(List<String> parentIds, boolean disabled, String userName, int page, int rows) {
		// Like the list variant above, with name-substring filtering. An empty parent list again
		// gives null.
		page = (page < 1) ? 0 : (page - 1);
		Pageable pageable = PageRequest.of(page, rows, new Sort(Sort.Direction.DESC, "tabIndex"));
		Page<ORGPerson> list = null;
		if (parentIds.size() > 0) {
			list = orgPersonRepository.findByDeletedAndDisabledAndNameContainingAndParentIDIn(false, disabled, userName,
					parentIds, pageable);
		}
		return list;
	}

	@Override
	public Page<ORGPerson> findAllByParentID(String parentId, boolean disabled, String userName, int page, int rows) {
		page = (page < 1) ? 0 : (page - 1);
		Pageable pageable = PageRequest.of(page, rows, new Sort(Sort.Direction.DESC, "tabIndex"));
		return orgPersonRepository.findByParentIDAndDeletedAndDisabledAndNameContaining(parentId, false, disabled,
				userName, pageable);
	}

	@Override
	public List<ORGPerson> findAllPersons() {
		// All non-deleted persons; disabled ones are included.
		return orgPersonRepository.findByDeleted(false);
	}

	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#personID")
	public void remove(String personID) {
		// Only the logical delete. Unlike delete, it leaves role mappings, memberships, links and
		// platform entries in place.
		this.deletebyID(personID);
	}

	@Override
	@Transactional(readOnly = false)
	public ORGPerson createPerson(ORGPerson person, ORGBase parent) {
		if (person != null && parent != null) {
			if (StringUtils.isBlank(person.getId())) {
				person.setId(Y9Guid.genGuid());
			}
			String mobile = person.getMobile();
			String password = y9config.getCommon().getDefaultPassword();
			if (StringUtils.isBlank(person.getEmail())) {
				person.setEmail(null);
			}
			person.setTabIndex(getMaxSubTabIndex(parent.getId()));

			if (person.getSex() == null) {
				person.setSex(1);
			}
			if (person.getDutylevel() == null) {
				person.setDutylevel(0);// 行政级别
			}
			if (person.getOfficial() == null) {
				person.setOfficial(1);
			}
			if (person.getVersion() == null) {
				person.setVersion(OrgType.RC8_VERSION);
			}
			if (person.getMaritalStatus() == null) {
				person.setMaritalStatus(0);
			}
			person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
			person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
			person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
			person.setCreateTime(new Date());
			person.setDeleted(false);
			person.setDisabled(false);
			person.setParentID(parent.getId());
			// 用户密码使用SHA1进行加密
			String pwd = person.getPassword();
			try {
				if (StringUtils.isBlank(pwd)) {
					if (mobile != null && !mobile.isEmpty() && (mobile.length() == 11)) {
						password = mobile.substring(mobile.length() - 6);
					}
					person.setPassword(Y9MessageDigest.SHA1(password));
				}
				return this.save(person);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 更新人员角色信息
	 */
	@Override
	@CacheEvict(key = "#person.id")
	@Transactional(readOnly = false)
	public void updatePersonRoleIds(ORGPerson person) {
		if (person.getId() != null) {
			person.setRoles(getPersonRoleIds(person.getId()));
			orgPersonRepository.save(person);
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void updatePersonRoleIds(String[] personIDs) {
		// Ids with no stored person are skipped. A null or empty array does nothing.
		if (personIDs != null && personIDs.length > 0) {
			for (String personID : personIDs) {
				ORGPerson person = this.get(personID);
				if (person != null) {
					this.updatePersonRoleIds(person);
				}
			}
		}

	}
	
	/**
	 * 获得人员角色IDs
	 */
	private String getPersonRoleIds(String personId) {
		// Joins every non-negated role id for the person, e.g. ["r1","r2"] gives "r1,r2". With no
		// roles, it returns an empty string rather than null, unlike getRoles.
		List<String> roleNodeIds = acRoleNodeService.listAllByOrgUnitIDWithoutNegative(personId);
		StringBuffer sb = new StringBuffer();
		for (String acRoleNodeID : roleNodeIds) {
			sb.append(acRoleNodeID).append(",");
		}
		String roles = sb.toString();
		if (roles.length() > 1) {
			roles = roles.substring(0, roles.length() - 1);
			return roles;
		}
		return "";
	}

	@Override
	@Transactional(readOnly = false)
	public void updatePersonRoleIdsByOrgUnitID(String orgUnitID) {
		// Dispatches on the unit's type to find the affected persons, then recomputes each one's
		// role string. An unknown unit or a type not listed below does nothing.
		ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitID);
		if (orgBase == null || orgBase.getId() == null) {
			return;
		}
		String orgType = orgBase.getOrgType();
		switch (orgType) {
			// Organization and Department share the same lookup of every person id below the unit.
			case "Organization":// 组织：所有人员
				List<String> personIdList = orgOrganizationService.getAllPersonIds(orgUnitID);
				for (String personId : personIdList) {
					this.updatePersonRoleIds(this.get(personId));
				}
				break;
			case "Department":// 部门：部门下所有人员
				personIdList = orgOrganizationService.getAllPersonIds(orgUnitID);
				for (String personId : personIdList) {
					this.updatePersonRoleIds(this.get(personId));
				}
				break;
			case "Group":// 部门中某一用户组：此用户组下的包含的所有人员
				List<ORGPersonsGroups> orgPersonsGroups = orgGroupsPersonsService.findByGroupID(orgUnitID);
				for (ORGPersonsGroups orgPersonsGroup : orgPersonsGroups) {
					String orgPersonID = orgPersonsGroup.getOrgPersonID();
					this.updatePersonRoleIds(this.get(orgPersonID));
				}
				break;
			case "Person":// 某一用户人员
				updatePersonRoleIds(this.get(orgUnitID));
				break;
			case "PersonLink":// 某一用户关联人员
				// A person link id is resolved to the linked person, whose own record is then
				// refreshed.
				ORGPerson orgPerson = orgPersonLinkService.getPersonById(orgUnitID);
				this.updatePersonRoleIds(this.get(orgPerson.getId()));
				break;
			case "Position":// 某一用户岗位：此用户岗位包含的所有人员
				List<ORGPositionsPersons> orgPositionPersons = orgPositionsPersonsService.findByOrgPositionID(orgUnitID);
				for (ORGPositionsPersons orgPositionsPerson : orgPositionPersons) {
					String orgPersonID = orgPositionsPerson.getOrgPersonID();
					this.updatePersonRoleIds(this.get(orgPersonID));
				}
				break;
		}
	}

	@Override
	public List<ORGPerson> findAllByDuty(String duty) {
		// Persons whose duty equals the given value exactly, excluding logically deleted ones.
		return orgPersonRepository.findByDutyAndDeleted(duty, false);
	}

	@Override
	public Integer findAllPersonsCount(String orgGuidPath, boolean disabled) {
		// A blank path counts all non-deleted persons with the given disabled flag. Otherwise only
		// those whose guidPath contains the given text are counted.
		return StringUtils.isBlank(orgGuidPath) ? orgPersonRepository.countByDisabledAndDeleted(disabled, false)
				: orgPersonRepository.countByDisabledAndDeletedAndGuidPathContaining(disabled, false, orgGuidPath);
	}

	@Override
	public Integer getMaxSubTabIndex(String parentID) {
		// Collects non-null tabIndex values from five kinds of children, sorts them and returns
		// the largest + 1. For example, 2, 7 and 4 give 8. With no children, list.get(-1) throws
		// and the catch returns 0; any other failure also yields 0.
		try {
			List<Integer> list = new ArrayList<Integer>();
			List<ORGDepartment> orgDepartments = orgDepartmentService.findByParentID(parentID);
			for (ORGDepartment orgDepartment : orgDepartments) {
				if (orgDepartment.getTabIndex() != null) {
					list.add(orgDepartment.getTabIndex());
				}
			}
			List<ORGPosition> orgPositions = orgPositionService.findByParentID(parentID);
			for (ORGPosition orgPosition : orgPositions) {
				if (orgPosition.getTabIndex() != null) {
					list.add(orgPosition.getTabIndex());
				}
			}
			List<ORGGroup> orgGroups = orgGroupService.findByParentID(parentID);
			for (ORGGroup orgGroup : orgGroups) {
				if (orgGroup.getTabIndex() != null) {
					list.add(orgGroup.getTabIndex());
				}
			}
			List<ORGPerson> orgPersons = this.findByParentID(parentID);
			for (ORGPerson orgPerson : orgPersons) {
				if (orgPerson.getTabIndex() != null) {
					list.add(orgPerson.getTabIndex());
				}
			}
			List<ORGPersonLink> orgPersonLinks = orgPersonLinkService.findByParentID(parentID);
			for (ORGPersonLink orgPersonLink : orgPersonLinks) {
				if (orgPersonLink.getTabIndex() != null) {
					list.add(orgPersonLink.getTabIndex());
				}
			}
			Collections.sort(list);
			return list.get(list.size() - 1) + 1;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Integer getMaxTabIndex() {
		// Highest tabIndex over all persons, deleted ones included. It returns 0 when there are no
		// persons, or the top person's tabIndex even if that is null.
		ORGPerson person = orgPersonRepository.findTopByOrderByTabIndexDesc();
		if (person != null) {
			return person.getTabIndex();
		} else {
			return 0;
		}
	}

	@Override
	public Integer countByGuidPathLike(String guidPath) {
		// Counts enabled, non-deleted persons whose guidPath contains the given text.
		return orgPersonRepository.countByDisabledAndDeletedAndGuidPathContaining(false, false, guidPath);
	}

	@Override
	public String getNewRoles(String personParentId) {
		// Exposes the parent-chain role computation of getRoles, giving null when nothing remains
		// after negation.
		return this.getRoles(personParentId);
	}

	@Override
	public List<ORGPerson> findByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean b) {
		// Lists enabled, non-deleted persons whose guidPath contains the given text.
		return orgPersonRepository.findByDisabledAndDeletedAndGuidPathContaining(false, false, guidPath);
	}

	@Override
	public void removeToAllUsers(String tenantID) {
		List<ORGPerson> orgPersons = orgPersonRepository.findAll();
		for (ORGPerson person : orgPersons) {
			if (person.getDisabled() || person.getDeleted()) {
				continue;
			}
			ORGUser orgUser = orgUserService.findByPersonIDAndTenantID(person.getId(), tenantID);
			if (orgUser != null) {
				// 向关系型数据库删除allUser中数据
				orgUserService.delete(orgUser.getId());
				// 向mongodb删除allUser数据
				org.springframework.data.mongodb.core.query.Query q = new org.springframework.data.mongodb.core.query.Query(
						Criteria.where("tenantID").is(tenantID).and("personID").is(person.getId()));
				AllUser allUser = mongoTemplate.findOne(q, AllUser.class);
				if (allUser != null) {
					mongoTemplate.remove(allUser);
				}
			}
		}
	}

	@Override
	public List<String> getPersonIdByParentID(String parentID) {
		// Delegates to a repository query that returns only the ids of persons under the parent.
		return orgPersonRepository.getPersonIdByParentID(parentID);
	}

}
