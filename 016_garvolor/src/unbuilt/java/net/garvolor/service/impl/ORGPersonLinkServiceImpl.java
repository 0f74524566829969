/*
 * Manages person links, which are records that place an existing person under a further
 * organization node and are cached by link id. Creation derives each link's dn, guid path, tab
 * index and org type from the parent node. Deleting or disabling a link also clears the role node
 * mappings keyed by its id. Read methods return only non-deleted links. The recursive lookups walk
 * the departments below a parent to gather the linked persons or their ids.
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

/**
 * 人员关联的服务实现类
 *
 */
@Service(value = "orgPersonLinkService")
@CacheConfig(cacheNames = "y9cache_orgPersonLink_mongo")
@Transactional(readOnly = true)
public class ORGPersonLinkServiceImpl implements ORGPersonLinkService {

    /**
     * Loads the person a link points to, while orgPersonService supplies tab indexes, person
     * details and role id updates.
     */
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

    /**
     * Drops the role node mappings keyed by a link id when that link is deleted or disabled.
     */
    @Autowired
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * A null id skips the cache, and a null result, meaning no stored link, is not cached.
     */
    @Override
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGPersonLink get(String ID) {
        return orgPersonLinkRepository.findById(ID).orElse(null);
    }

    @Override
    public ORGPerson getPersonById(String ID) {
        // Called on this instance, so the @Cacheable on get is not applied here and each call
        // reads the repository.
        ORGPersonLink personLink = this.get(ID);
        if (personLink != null) {
            // The link holds only the person's id, so the person is loaded separately, and null is
            // returned if either record is missing.
            String id = personLink.getPersonId();
            return orgPersonRepository.findById(id).orElse(null);
        } else {
            return null;
        }
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPersonLink> savePersonLinks(String[] personIDs, String parentID) {
        List<ORGPersonLink> personlinkList = new ArrayList<>();
        // The parent is resolved once, and its dn and guid path are reused for every link in the
        // batch.
        ORGBase parent = orgOrganizationService.getORGBaseByID(parentID);
        for (String personId : personIDs) {
            // The tab index is fetched again for each person, after the previous iteration's link
            // was saved.
            Integer maxIndex = orgPersonService.getMaxSubTabIndex(parentID);
            ORGPersonLink personLink = new ORGPersonLink();
            // Looks up an existing link whose id equals the given person id; if one exists, its
            // fields seed the new link, otherwise name, short dn and person id come from the
            // person record.
            ORGPersonLink oldLink = orgPersonLinkRepository.findById(personId).orElse(null);
            if (oldLink != null) {
                Y9BeanUtil.copyProperties(oldLink, personLink);
            } else {
                ORGPerson person = orgPersonService.get(personId);
                personLink.setName(person.getName());
                personLink.setShortDN(person.getShortDN());
                personLink.setPersonId(personId);
            }
            // A fresh id is always generated, so even a copied link is saved as a new record
            // rather than overwriting the one found above.
            personLink.setId(Y9Guid.genGuid());
            personLink.setParentID(parentID);
            personLink.setTabIndex(maxIndex);
            // The dn is the person level signal plus the link name, followed by the parent dn.
            String dn = OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + "," + parent.getDn();
            personLink.setDn(dn);
            // Builds the guid path by inserting at the front: with parent path "a,b" and new id
            // "c", inserting "c" and then "a,b," yields "a,b,c".
            StringBuilder sb = new StringBuilder();
            sb.insert(0, personLink.getId());
            sb.insert(0, parent.getGuidPath() + ",");
            personLink.setGuidPath(sb.toString());
            personLink.setOrgType(OrgType.ORG_TYPE_PersonLink.getEnName());
            personLink.setCreateTime(new Date());
            // Properties are cleared so that any copied from an existing link are not carried
            // over.
            personLink.setProperties(null);
            orgPersonLinkRepository.save(personLink);
            personlinkList.add(personLink);
        }
        return personlinkList;
    }

    @Override
    @CacheEvict(key = "#personLink.id")
    @Transactional(readOnly = false)
    public ORGPersonLink saveOrUpdate(ORGPersonLink personLink, ORGBase parent) {
        // A non-null id means update: the stored link is reloaded and the caller's values are
        // copied onto it, so the stored instance is what gets saved.
        if (personLink.getId() != null) {
            ORGPersonLink oldpersonLink = get(personLink.getId());
            String dn = OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + "," + parent.getDn();
            personLink.setDn(dn);
            // Dn and short dn are rebuilt from the current name before copying, so a rename
            // reaches the stored record.
            personLink.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName());
            Y9BeanUtil.copyProperties(personLink, oldpersonLink);
            // Set after the copy so that the parent argument decides the parent id, not the
            // incoming link.
            oldpersonLink.setParentID(parent.getId());
            return orgPersonLinkRepository.save(oldpersonLink);
        } else {
            // New links get a generated id, the parent's tab index and a guid path built the same
            // way as in savePersonLinks.
            Integer maxIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            personLink.setId(Y9Guid.genGuid());
            personLink.setParentID(parent.getId());
            personLink.setTabIndex(maxIndex);
            String dn = OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + "," + parent.getDn();
            personLink.setDn(dn);
            StringBuilder sb = new StringBuilder();
            sb.insert(0, personLink.getId());
            sb.insert(0, parent.getGuidPath() + ",");
            personLink.setGuidPath(sb.toString());
            personLink.setOrgType(OrgType.ORG_TYPE_PersonLink.getEnName());
            personLink.setCreateTime(new java.util.Date());
            personLink.setProperties(null);
            // Role ids are updated before the link is saved, for the linked person.
            orgPersonService.updatePersonRoleIdsByOrgUnitID(personLink.getPersonId());
            return orgPersonLinkRepository.save(personLink);
        }
    }

    /**
     * Non-deleted links under the parent, whatever their disabled state.
     */
    @Override
    public List<ORGPersonLink> findByParentID(String parentID) {
        return orgPersonLinkRepository.findByParentIDAndDeleted(parentID, false);
    }

    /**
     * Non-deleted links under the parent, filtered by disabled state and sorted by tab index.
     */
    @Override
    public List<ORGPersonLink> findByParentIDAndDisabled(String parentID, boolean disabled) {
        return orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, disabled);
    }

    /**
     * This calls deletebyId on this instance, not through the proxy, so per-link cache eviction
     * does not apply to these calls; the write transaction is this method's own.
     */
    @Override
    @Transactional(readOnly = false)
    public void deleteByPersonID(String personId) {
        List<ORGPersonLink> personlinkList = orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
        for (ORGPersonLink personLink : personlinkList) {
            deletebyId(personLink.getId());
        }
    }

    /**
     * Role node mappings keyed by the link id are removed first, then the link record, and the
     * cached entry for the id is evicted.
     */
    @CacheEvict(key = "#ID")
    @Override
    @Transactional(readOnly = false)
    public void deletebyId(String ID) {
        acRoleNodeMappingService.removeByOrgUnitID(ID);
        orgPersonLinkRepository.deleteById(ID);
    }

    @CacheEvict(key = "#ID")
    @Override
    @Transactional(readOnly = false)
    public ORGPersonLink changeDisabled(String ID) {
        // Toggles the flag: enabling only clears it, while disabling also removes the link's role
        // node mappings, which re-enabling does not restore.
        ORGPersonLink personLink = this.get(ID);
        boolean disabled = personLink.getDisabled();
        if (disabled) {
            personLink.setDisabled(false);
        } else {
            acRoleNodeMappingService.removeByOrgUnitID(ID);
            personLink.setDisabled(true);
        }
        return orgPersonLinkRepository.save(personLink);
    }

    /**
     * Each non-deleted link of the person is toggled on its own, so links in mixed states each
     * flip; changeDisabled is called on this instance, so its cache eviction does not apply here.
     */
    @Override
    @Transactional(readOnly = false)
    public void changeDisabledByPersonId(String personId) {
        List<ORGPersonLink> personlinkList = orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
        for (ORGPersonLink personLink : personlinkList) {
            changeDisabled(personLink.getId());
        }
    }

    /**
     * Replaces the link's whole properties string.
     */
    @CacheEvict(key = "#ID")
    @Override
    @Transactional(readOnly = false)
    public ORGPersonLink saveProperties(String ID, String properties) {
        ORGPersonLink personLink = get(ID);
        personLink.setProperties(properties);
        return orgPersonLinkRepository.save(personLink);
    }

    @Override
    public List<ORGPerson> getAllPersons(String parentID) {
        List<ORGPerson> personList = new ArrayList<>();
        recursionAllPersons(parentID, personList);
        return personList;
    }

    /**
     * Depth first: links directly under parentID that are neither deleted nor disabled are added
     * in tab order, then each child department is searched the same way, so persons in the parent
     * come before those in its departments.
     */
    private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink link : personLinks) {
            personList.add(getPersonById(link.getId()));
        }
        // Only departments are descended into; other child node types are not searched.
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersons(dept.getId(), personList);
        }
    }

    @Override
    public List<ORGPersonLink> findByPersonId(String personId) {
        return orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
    }

    /**
     * Maps each non-deleted link of the person to the link's own id, not the person id.
     */
    @Override
    public List<String> listPersonLinkIdsByPersonId(String personId) {
        List<ORGPersonLink> personlinkList = orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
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
        return personlinkList.stream().map(ORGBase::getId).collect(Collectors.toList());
    }

    /**
     * Same walk as getAllPersons but collecting ids, so a person linked under several visited
     * nodes appears once per link.
     */
    @Override
    public List<String> getAllPersonIds(String parentID) {
        List<String> personList = new ArrayList<>();
        recursionAllPersonIDs(parentID, personList);
        return personList;
    }

    private void recursionAllPersonIDs(String parentID, List<String> personList) {
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink link : personLinks) {
            // The id comes from the loaded person, so it is the person's id rather than the
            // link's.
            personList.add(getPersonById(link.getId()).getId());
        }
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersonIDs(dept.getId(), personList);
        }
    }

    /**
     * Only the links directly under parentID, with no descent into departments.
     */
    @Override
    public List<ORGPerson> getPersonByParentID(String parentID) {
        List<ORGPerson> personList = new ArrayList<>();
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink link : personLinks) {
            personList.add(getPersonById(link.getId()));
        }
        return personList;
    }

    @Override
    public List<String> getPersonIdByParentID(String parentID) {
        List<String> personList = new ArrayList<>();
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink link : personLinks) {
            personList.add(getPersonById(link.getId()).getId());
        }
        return personList;
    }
}
