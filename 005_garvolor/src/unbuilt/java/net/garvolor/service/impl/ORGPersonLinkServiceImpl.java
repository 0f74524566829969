/*
 * Manages person links, which are records placing an existing person under an organization or
 * department parent. Each link carries its own id, a DN and a GUID path derived from the parent,
 * and a tab index taken from the parent's current maximum. Single links are cached by id. Writes
 * evict cache entries and keep role-node mappings in step: mappings for a link are removed when it
 * is deleted or disabled. The read methods walk parents to gather the persons behind active links,
 * either from one level or recursively through sub-departments.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGPersonLinkRepository;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
@CacheConfig(cacheNames = "y9cache_orgPersonLink_mongo")
@Service(value = "orgPersonLinkService")
public class ORGPersonLinkServiceImpl implements ORGPersonLinkService {
	@Autowired
	private ORGPersonRepository orgPersonRepository;

	@Autowired
	private ORGPersonService orgPersonService;

	@Autowired
	private ORGPersonLinkRepository orgPersonLinkRepository;

	@Autowired
	private ORGOrganizationService orgOrganizationService;

	@Autowired
	private ORGDepartmentService orgDepartmentService;

	@Autowired
	private ACRoleNodeMappingService acRoleNodeMappingService;

	@Autowired
	Y9ConfigurationProperties y9config;
	
	/**
	 * 根据ID获取人员关联
	 * 
	 * @param ID String
	 * @return
	 */
	@Override
	@Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
	public ORGPersonLink get(String ID) {
		// Returns null when no link has this id; the cache skips null ids and null results, so
		// misses are looked up again each time.
		return orgPersonLinkRepository.findById(ID).orElse(null);
	}
	
	@Override
	public ORGPerson getPersonById(String ID) {
		// Resolves the link first and then loads the person by the link's personId, so the result
		// is null if either record is missing.
		ORGPersonLink personLink = get(ID);
		if(personLink != null){
			String personId = personLink.getPersonId();
			return orgPersonRepository.findById(personId).orElse(null);
		}
		return null;
	}

	@Override
	@Transactional(readOnly = false)
	public List<ORGPersonLink> savePersonLinks(String[] personIDs, String parentID) {
		List<ORGPersonLink> personlinkList=new ArrayList<ORGPersonLink>();
		// The parent is loaded once, and its DN and GUID path feed every link built in the loop.
		ORGBase parent = orgOrganizationService.getORGBaseByID(parentID);
		for(String personId : personIDs){
			// The index is queried again for each person, inside the loop.
			Integer maxIndex = orgPersonService.getMaxSubTabIndex(parentID); 
			ORGPersonLink personLink = new ORGPersonLink();
			// The lookup uses the person id as a link id. When a link is found, its fields act as
			// a template, but id, parent, index, DN, path, type, time and properties are all
			// overwritten below.
			ORGPersonLink oldLink = orgPersonLinkRepository.findById(personId).orElse(null);
			if(oldLink != null){ // 已存在关联时复制其信息
				Y9BeanUtil.copyProperties(oldLink, personLink);
			}else{ //给personLink基本信息赋值
				// Each id that has no matching link must name an existing person, because its
				// name, shortDN and id seed the new link.
				ORGPerson person=orgPersonService.get(personId);
				personLink.setName(person.getName());
				personLink.setShortDN(person.getShortDN());
				personLink.setPersonId(personId);
			}
			personLink.setId(Y9Guid.genGuid()); // 用genGuid生成Id
			personLink.setParentID(parentID);
			personLink.setTabIndex(maxIndex);
			// The DN is the person level signal, then the name, a comma and the parent DN; for
			// example, name X under parent DN P gives signal + "X,P".
			personLink.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + "," + parent.getDn());
			StringBuilder sb = new StringBuilder();
			sb.insert(0, personLink.getId());
			// Prepends the parent path to the new id, so parent path "a,b" and id "c" give
			// "a,b,c".
			sb.insert(0, parent.getGuidPath() + ",");
			personLink.setGuidPath(sb.toString());
			personLink.setOrgType(OrgType.ORG_TYPE_PersonLink.getEnName());
			personLink.setCreateTime(new Date());
			personLink.setProperties(null);
			
			// Links are saved one at a time inside a single write transaction, so an exception
			// part-way rolls back the whole batch.
			orgPersonLinkRepository.save(personLink);
			personlinkList.add(personLink);
		}
		return personlinkList;
	}
	/**
	 * 保存或更新人员关联
	 * @param personLink
	 * @param parent
	 */
	@Override
	@Transactional(readOnly = false)
	@CacheEvict(key = "#personLink.id")
	public ORGPersonLink saveOrUpdate(ORGPersonLink personLink, ORGBase parent) {
		// The existing-link branch needs a stored record with this id, because the values are
		// copied onto that record rather than saved directly.
		if (personLink.getId() != null){
			ORGPersonLink oldpersonLink = get(personLink.getId());
			// The DN and shortDN are recomputed against the given parent before copying, so a move
			// to a new parent refreshes both.
			personLink.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + "," + parent.getDn());
			personLink.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName());
			
			Y9BeanUtil.copyProperties(personLink, oldpersonLink);
			// The parent id is set after the copy, so it always comes from the parent argument.
			oldpersonLink.setParentID(parent.getId());
			return orgPersonLinkRepository.save(oldpersonLink);
		}
		// The new-link branch builds the id, index, DN and GUID path the same way savePersonLinks
		// does.
		Integer maxIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
		personLink.setId(Y9Guid.genGuid()); // 用genGuid生成Id
		personLink.setParentID(parent.getId());
		personLink.setTabIndex(maxIndex);
		personLink.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + "," + parent.getDn());
		StringBuilder sb = new StringBuilder();
		sb.insert(0, personLink.getId());
		sb.insert(0, parent.getGuidPath() + ",");
		personLink.setGuidPath(sb.toString());
		personLink.setOrgType(OrgType.ORG_TYPE_PersonLink.getEnName());
		personLink.setCreateTime(new Date());
		personLink.setProperties(null);
		// Roles are updated only for newly created links, for the linked person.
		orgPersonService.updatePersonRoleIdsByOrgUnitID(personLink.getPersonId()); // 更新该用户所拥有的角色
		return orgPersonLinkRepository.save(personLink);
	}

	@Override
	public List<ORGPersonLink> findByParentID(String parentID) {
		// Only links not marked deleted are returned, with no ordering applied.
		return orgPersonLinkRepository.findByParentIDAndDeleted(parentID, false);
	}

	@Override
	public List<ORGPersonLink> findByParentIDAndDisabled(String parentID, boolean disabled) {
		// Results are filtered on both deleted=false and the given disabled flag, and sorted by
		// tab index.
		return orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID,false, disabled);
	}

	@Override
	@CacheEvict(allEntries = true)
	@Transactional(readOnly = false)
	public void deleteByPersonID(String personId) {
		// The whole cache is evicted because the affected link ids are only known after this
		// query. Each link goes through deletebyId, so its role mappings are removed as well.
		List<ORGPersonLink> personlinkList=orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
		for(ORGPersonLink link : personlinkList){
			deletebyId(link.getId());
		}
	}
	
	/**
	 * 删除personlink
	 */
	@Override
	@CacheEvict(key = "#ID")
	@Transactional(readOnly = false)
	public void deletebyId(String ID) {
		// Role-node mappings keyed by the link id are removed before the link itself.
		acRoleNodeMappingService.removeByOrgUnitID(ID);
		orgPersonLinkRepository.deleteById(ID);
	}

	@Override
	@CacheEvict(key = "#ID")
	@Transactional(readOnly = false)
	public ORGPersonLink changeDisabled(String ID) {
		ORGPersonLink personLink = get(ID);
		// Flips the flag. Only disabling removes role mappings; re-enabling does not restore them.
		boolean disabled = personLink.getDisabled();
		if (disabled) {
			personLink.setDisabled(false);
		} else {
			acRoleNodeMappingService.removeByOrgUnitID(ID);
			personLink.setDisabled(true);
		}
		return orgPersonLinkRepository.save(personLink);
	}

	@Override
	@CacheEvict(allEntries = true)
	@Transactional(readOnly = false)
	public void changeDisabledByPersonId(String personId) {
		// Each link is toggled on its own, so links that start in different states end up flipped
		// rather than set to one value.
		List<ORGPersonLink> personlinkList=orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
		for(ORGPersonLink link : personlinkList){
			changeDisabled(link.getId());
		}
	}

	@Override
	@CacheEvict(key = "#ID")
	@Transactional(readOnly = false)
	public ORGPersonLink saveProperties(String ID, String properties) {
		// The properties string is replaced as a whole; the link must exist.
		ORGPersonLink personLink = get(ID);
		personLink.setProperties(properties);
		return orgPersonLinkRepository.save(personLink);
	}

	@Override
	public List<ORGPerson> getAllPersons(String parentID) {
		List<ORGPerson> personList = new ArrayList<ORGPerson>();
		recursionAllPersons(parentID, personList);
		return personList;
	}

	private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
		// Traversal is depth-first: this parent's active links in tab-index order first, then each
		// sub-department in turn. A null is added wherever a link's person record is absent.
		List<ORGPersonLink> personLinks = orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
		for (ORGPersonLink link : personLinks) {
			personList.add(getPersonById(link.getId()));
		}
		// 递归所有子部门
		List<ORGDepartment> deptList= orgDepartmentService.findByParentID(parentID);
		for (ORGDepartment dept : deptList) {
			recursionAllPersons(dept.getId(), personList);
		}
	}

	@Override
	public List<ORGPersonLink> findByPersonId(String personId) {
		return orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
	}
	
	@Override
	public List<String> listPersonLinkIdsByPersonId(String personId) {
		List<ORGPersonLink> personlinkList=orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
		// These are link ids, not person ids.
		return personlinkList.stream().map(ORGBase::getId).collect(Collectors.toList());
		
	}

	@Override
	public List<ORGPersonLink> findByPersonIdAndDisabled(String personId, boolean disabled) {
		return orgPersonLinkRepository.findByPersonIdAndDeletedAndDisabled(personId, false, disabled);
	}

	@Override
	public List<String> listPersonLinkIdsByPersonIdAndDisabled(String personId, boolean disabled) {
		List<ORGPersonLink> personlinkList=orgPersonLinkRepository.findByPersonIdAndDeletedAndDisabled(personId, false, disabled);
		return personlinkList.stream().map(ORGBase::getId).collect(Collectors.toList());
	}

	@Override
	public List<String> getAllPersonIds(String parentID) {
		List<String> personList = new ArrayList<String>();
		recursionAllPersonIDs(parentID, personList);
		return personList;
	}

	private void recursionAllPersonIDs(String parentID, List<String> personList) {
		// Same traversal as recursionAllPersons, but it collects the id of each linked person.
		List<ORGPersonLink> personLinks = orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
		for (ORGPersonLink link : personLinks) {
			personList.add(getPersonById(link.getId()).getId());
		}
		// 递归所有子部门
		List<ORGDepartment> deptList= orgDepartmentService.findByParentID(parentID);
		for (ORGDepartment dept : deptList) {
			recursionAllPersonIDs(dept.getId(), personList);
		}
	}

	@Override
	public List<ORGPerson> getPersonByParentID(String parentID) {
		List<ORGPerson> personList = new ArrayList<ORGPerson>();
		// Only the direct parent is read, with no recursion into departments.
		List<ORGPersonLink> personLinks = orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
		for (ORGPersonLink link : personLinks) {
			personList.add(getPersonById(link.getId()));
		}
		return personList;
	}

	@Override
	public List<String> getPersonIdByParentID(String parentID) {
		List<String> personList = new ArrayList<String>();
		List<ORGPersonLink> personLinks = orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
		for (ORGPersonLink link : personLinks) {
			personList.add(getPersonById(link.getId()).getId());
		}
		return personList;
	}
}
