/*
 * Manages person-link records, each of which ties a person ID to a parent node. The records are
 * stored through ORGPersonLinkRepository and cached by link ID. savePersonLinks and saveOrUpdate
 * persist through the private save method, which rebuilds the comma-separated GUID path by walking
 * up the parents and then calls orgPersonService.updatePersonRoleIdsByOrgUnitID for the linked
 * person. Most finders skip records flagged deleted, and the person queries also skip disabled
 * ones; the recursive variants descend into child departments depth-first. The bulk per-person
 * operations call back through the lazily injected orgPersonLinkService, so each per-ID call
 * passes through the bean's proxy.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGOrganization;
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
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions are read-only for the whole class unless a method overrides this with readOnly =
 * false, and every cache key here is a link ID in this single named cache.
 */
@CacheConfig(cacheNames = "y9cache_orgPersonLink_mongo")
@Service("orgPersonLinkService")
@Transactional(readOnly = true)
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

    @Lazy
    @Autowired
    private ORGPersonLinkService orgPersonLinkService;

    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * Only non-null results for non-null IDs are cached. A missing link returns null and is not
     * stored, so the next call queries the repository again.
     */
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    @Override
    public ORGPersonLink get(String ID) {
        return orgPersonLinkRepository.findById(ID).orElse(null);
    }

    @Override
    public ORGPerson getPersonById(String ID) {
        // Resolves the link and then its person; the result is null when either the link or the
        // person record is absent.
        ORGPersonLink personLink = get(ID);
        if (personLink != null) {
            String personId = personLink.getPersonId();
            ORGPerson orgPerson = orgPersonRepository.findById(personId).orElse(null);
            return orgPerson;
        }
        return null;
    }

    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    @Override
    public List<ORGPersonLink> savePersonLinks(String[] personIDs, String parentID) {
        List<ORGPersonLink> personlinkList = new ArrayList<ORGPersonLink>();
        // The parent is resolved once for the whole batch and must be non-null, because its dn is
        // read for every person.
        ORGBase parent = orgOrganizationService.getORGBaseByID(parentID);
        for (String personId : personIDs) {
            ORGPersonLink oldLink = orgPersonLinkRepository.findByPersonIdAndParentID(personId, parentID);
            if (oldLink != null) {// 人员已定岗
                // An existing record for the same person and parent is reused and only its dn is
                // rebuilt, so no second link is created for that pair. With parent dn P and link
                // name N, the dn becomes the person level signal followed by N, a comma and P.
                oldLink.setDn(
                    OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + oldLink.getName() + "," + parent.getDn());
                oldLink = save(oldLink);
                personlinkList.add(oldLink);
            } else {// 保存新的定岗信息
                 // 使用PersonLink的父id(即岗位)得到子节点tabIndex最大值
                Integer maxIndex = orgPersonService.getMaxSubTabIndex(parentID);

                ORGPersonLink personLink = new ORGPersonLink();
                // The person must exist: its name and shortDN are copied onto the new link.
                ORGPerson person = orgPersonService.get(personId);
                personLink.setName(person.getName());
                personLink.setShortDN(person.getShortDN());
                personLink.setPersonId(personId);
                personLink.setCreateTime(new Date());
                personLink.setProperties(null);
                // A new link starts with no properties, the current time and a fresh GUID.
                personLink.setId(Y9Guid.genGuid());
                personLink.setParentID(parentID);
                // The tabIndex is the value getMaxSubTabIndex returned for this parent, read again
                // for each new person after earlier links in the batch were saved.
                personLink.setTabIndex(maxIndex);
                personLink.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + ","
                    + parent.getDn());
                personLink.setOrgType(OrgType.ORG_TYPE_PersonLink.getEnName());
                personLink = save(personLink);
                personlinkList.add(personLink);
            }

        }
        // Results follow the order of personIDs, and allEntries eviction clears the whole cache,
        // not just these IDs.
        return personlinkList;
    }

    @Transactional(readOnly = false)
    @Override
    @CacheEvict(key = "#personLink.id")
    public ORGPersonLink saveOrUpdate(ORGPersonLink personLink, ORGBase parent) {
        // A non-null ID means an update, so the stored record must exist to receive the copied
        // fields and the new parent.
        if (null != personLink.getId()) {
            ORGPersonLink oldpersonLink = get(personLink.getId());
            personLink.setDn(
                OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + "," + parent.getDn());
            personLink.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName());

            // dn and shortDN are recomputed before the Y9BeanUtil copy between the incoming and
            // stored objects. parentID is set on the stored object after the copy, so the move to
            // the new parent holds whatever the copy did.
            Y9BeanUtil.copyProperties(personLink, oldpersonLink);

            oldpersonLink.setParentID(parent.getId());
            oldpersonLink = save(oldpersonLink);
            return oldpersonLink;
        } else {
            // A null ID means an insert: the link gets a new GUID, the parent's ID and its max sub
            // tabIndex. Its shortDN is the person level signal plus the name, and its dn also
            // appends a comma and the parent's dn.
            Integer maxIndex = orgPersonService.getMaxSubTabIndex(parent.getId());

            personLink.setId(Y9Guid.genGuid());
            personLink.setParentID(parent.getId());
            personLink.setTabIndex(maxIndex);
            personLink.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + ","
                + parent.getDn());
            personLink.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName());
            personLink.setOrgType(OrgType.ORG_TYPE_PersonLink.getEnName());
            personLink.setCreateTime(new Date());
            personLink.setProperties(null);
            return save(personLink);
        }
    }

    @Transactional(readOnly = false)
    @CacheEvict(key = "#personLink.id")
    private ORGPersonLink save(ORGPersonLink personLink) {
        // The GUID path has to be rebuilt before the repository save so that the stored record
        // carries it.
        StringBuilder sb = new StringBuilder();
        getParentGuidRecursiveUp(sb, personLink);
        // 保存父节点的GUID路径
        personLink.setGuidPath(sb.toString());
        ORGPersonLink orgPersonLink = orgPersonLinkRepository.save(personLink);

        // Runs after the save with the person ID, so it sees the link just written.
        orgPersonService.updatePersonRoleIdsByOrgUnitID(orgPersonLink.getPersonId());

        return orgPersonLink;
    }

    /**
     * Prepends IDs while walking up the parents, which are resolved with
     * orgOrganizationService.getORGBaseByID. A person link adds its bare ID, a department adds its
     * ID plus a comma, and an organization adds its ID plus a comma and ends the walk. For link L
     * in department D under organization O, the builder goes from L to D,L to O,D,L. Any other
     * orgType adds nothing and stops the walk.
     */
    public void getParentGuidRecursiveUp(StringBuilder sb, ORGBase orgBase) {
        if (OrgType.ORG_TYPE_PersonLink.getEnName().equals(orgBase.getOrgType())) {
            sb.insert(0, orgBase.getId());
            ORGPersonLink personLink = (ORGPersonLink)orgBase;
            ORGBase parent = orgOrganizationService.getORGBaseByID(personLink.getParentID());
            getParentGuidRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
            sb.insert(0, orgBase.getId() + ",");
            ORGDepartment dept = (ORGDepartment)orgBase;
            ORGBase parent = orgOrganizationService.getORGBaseByID(dept.getParentID());
            getParentGuidRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgBase.getOrgType())) {
            // 如果是组织，则直接返回这个组织的GUID , 递归结束
            ORGOrganization org = ((ORGOrganization)orgBase);
            sb.insert(0, org.getId() + ",");
        }
    }

    @Override
    public List<ORGPersonLink> findByParentID(String parentID) {
        // Returns non-deleted links only, disabled ones included.
        return orgPersonLinkRepository.findByParentIDAndDeleted(parentID, false);
    }

    @Override
    public List<ORGPersonLink> findByParentIDAndDisabled(String parentID, boolean disabled) {
        // Returns non-deleted links with the given disabled flag, sorted by tabIndex.
        return orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, disabled);
    }

    @Transactional(readOnly = false)
    @Override
    public void deleteByPersonID(String personId) {
        // Only non-deleted links are removed.
        List<ORGPersonLink> personlinkList = orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
        for (ORGPersonLink personLink : personlinkList) {
            orgPersonLinkService.deletebyId(personLink.getId());
        }
    }

    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    @Override
    public void deletebyId(String ID) {
        // The link's role node mappings are removed before the row itself, and the row is deleted
        // outright rather than flagged as deleted.
        acRoleNodeMappingService.removeByOrgUnitID(ID);
        orgPersonLinkRepository.deleteById(ID);
    }

    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    @Override
    public ORGPersonLink changeDisabled(String ID) {
        ORGPersonLink personLink = get(ID);
        // Toggles the flag. Enabling only clears it; disabling also removes the link's role node
        // mappings, and those are not restored when the link is enabled again.
        boolean disabled = personLink.getDisabled();
        if (disabled) {
            personLink.setDisabled(false);
        } else {
            acRoleNodeMappingService.removeByOrgUnitID(ID);
            personLink.setDisabled(true);
        }
        return orgPersonLinkRepository.save(personLink);
    }

    @Transactional(readOnly = false)
    @Override
    public void changeDisabledByPersonId(String personId) {
        // Each link flips on its own, so a person with one enabled and one disabled link ends up
        // with the states swapped rather than matching.
        List<ORGPersonLink> personlinkList = orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
        for (ORGPersonLink personLink : personlinkList) {
            orgPersonLinkService.changeDisabled(personLink.getId());
        }
    }

    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    @Override
    public ORGPersonLink saveProperties(String ID, String properties) {
        // The link must exist, and its properties string is replaced whole.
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

    /**
     * Walks depth-first: first the enabled, non-deleted links directly under parentID in tabIndex
     * order, then each child department from orgDepartmentService.findByParentID in turn. A person
     * linked under two visited nodes appears twice, and a link whose person record is missing adds
     * null.
     */
    private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
        // 当前节点下的人员
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink personLink : personLinks) {
            personList.add(getPersonById(personLink.getId()));
        }
        // 递归挑选子节点的人员
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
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
        List<ORGPersonLink> personlinkList = orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
        // Maps the same non-deleted links that findByPersonId returns to their IDs, keeping the
        // repository's order.
        return personlinkList.stream().map(ORGBase::getId).collect(Collectors.toList());
    }

    @Override
    public List<ORGPersonLink> findByPersonIdAndDisabled(String personId, boolean disabled) {
        return orgPersonLinkRepository.findByPersonIdAndDeletedAndDisabled(personId, false, disabled);
    }

    @Override
    public List<String> listPersonLinkIdsByPersonIdAndDisabled(String personId, boolean disabled) {
        List<ORGPersonLink> personlinkList =
            orgPersonLinkRepository.findByPersonIdAndDeletedAndDisabled(personId, false, disabled);
        // Keeps the IDs of the non-deleted links matching the disabled flag, in repository order.
        return personlinkList.stream().map(ORGBase::getId).collect(Collectors.toList());
    }

    @Override
    public List<String> getAllPersonIds(String parentID) {
        List<String> personList = new ArrayList<String>();
        recursionAllPersonIDs(parentID, personList);
        return personList;
    }

    private void recursionAllPersonIDs(String parentID, List<String> personList) {
        // 当前节点下的人员
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink personLink : personLinks) {
            // Follows the same walk as recursionAllPersons but collects person IDs, so the person
            // record must exist for every link.
            personList.add(getPersonById(personLink.getId()).getId());
        }
        // 递归挑选子节点的人员
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersonIDs(dept.getId(), personList);
        }
    }

    @Override
    public List<ORGPerson> getPersonByParentID(String parentID) {
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink personLink : personLinks) {
            personList.add(getPersonById(personLink.getId()));
        }
        return personList;
    }

    @Override
    public List<String> getPersonIdByParentID(String parentID) {
        List<String> personList = new ArrayList<String>();
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink personLink : personLinks) {
            // Covers the direct level only, and each link's person must exist because getId is
            // called on it directly.
            personList.add(getPersonById(personLink.getId()).getId());
        }
        return personList;
    }

    @Override
    public ORGPersonLink findByPersonIdAndParentID(String personId, String parentID) {
        // Unlike the list finders here, this passes no deleted flag to the repository.
        return orgPersonLinkRepository.findByPersonIdAndParentID(personId, parentID);

    }

    @Override
    public List<ORGPersonLink> findByNameLike(String name) {
        // Matches the name as a substring and skips deleted links.
        return orgPersonLinkRepository.findByNameContainingAndDeleted(name, false);
    }

}
