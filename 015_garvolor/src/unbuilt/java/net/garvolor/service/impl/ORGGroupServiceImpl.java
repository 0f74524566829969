/*
 * Manages group records in a document repository, backed by a per-ID cache, and places each group
 * under a parent organization node. saveOrUpdate and createGroup build the group's distinguished
 * name, short name and comma-separated GUID path from the parent, then save it. Lookups read the
 * repository directly, except get, which goes through the cache. Removal first drops the role
 * mappings and person links for a group, then marks the group record deleted and disabled rather
 * than erasing it.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGGroupRepository;
import net.garvolor.repository.ORGGroupsPersonsRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods run read-only in the tenant transaction manager unless they override this with readOnly
 * = false. Every cached entry lives in one named cache, keyed by group ID.
 */
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@Service("orgGroupService")
@CacheConfig(cacheNames = "y9cache_orgGroup_mongo")
public class ORGGroupServiceImpl implements ORGGroupService {

    @Autowired
    private ORGGroupRepository orgGroupMongoRepository;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;

    @Autowired
    private ORGGroupsPersonsRepository orgGroupsPersonsRepository;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Autowired
    private ORGPersonService orgPersonService;

    /**
     * A null ID is not cached, and a missing group returns null without caching that null, so a
     * later save under that ID can still be found.
     */
    @Transactional(readOnly = true)
    @Override
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGGroup get(String ID) {
        return this.orgGroupMongoRepository.findById(ID).orElse(null);
    }

    /**
     * There are three paths. An existing stored group gets its fields refreshed. A new group with
     * a preset ID is inserted, keeping its tab index and create time if given. A group with no ID
     * gets a fresh GUID and reset flags. By default the cache entry is evicted after the method
     * runs.
     */
    @Override
    @CacheEvict(key = "#group.id")
    @Transactional(readOnly = false)
    public ORGGroup saveOrUpdate(ORGGroup group, ORGBase parent) {
        if (StringUtils.isNotEmpty(group.getId())) {
            // Only name, description, parent, the name paths and an optional tab index are copied
            // onto the stored record. Its type, create time and deleted or disabled flags stay as
            // stored.
            ORGGroup origGroup = this.orgGroupMongoRepository.findById(group.getId()).orElse(null);
            if (origGroup != null) {
                origGroup.setName(group.getName());
                origGroup.setDescription(group.getDescription());
                origGroup.setParentID(parent.getId());
                // The DN joins the group level signal and the name to the parent's DN. A renamed
                // group or a new parent therefore changes both DN and shortDN.
                origGroup.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName() + ","
                    + parent.getDn());
                origGroup.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName());
                // Here the GUID path is the parent's path plus this ID; for example, a parent path
                // "a,b" and ID "g" give "a,b,g".
                origGroup.setGuidPath(parent.getGuidPath() + "," + group.getId());
                if (group.getTabIndex() != null) {
                    origGroup.setTabIndex(group.getTabIndex());
                }
                return this.orgGroupMongoRepository.save(origGroup);
            } else {
                // When an ID is supplied but not found, the group is inserted under that ID. The
                // tab index is taken from the parent's highest child index only when the caller
                // gave none.
                if (group.getTabIndex() == null) {
                    Integer maxTabIndex = this.orgPersonService.getMaxSubTabIndex(parent.getId());
                    group.setTabIndex(maxTabIndex);
                }
                group.setOrgType(OrgType.ORG_TYPE_Group.getEnName());
                group.setParentID(parent.getId());
                group.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName() + "," + parent.getDn());
                group.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName());
                if (group.getCreateTime() == null) {
                    group.setCreateTime(new Date());
                }
                group.setGuidPath(parent.getGuidPath() + "," + group.getId());

                return this.orgGroupMongoRepository.save(group);
            }
        } else {
            // In this branch the ID is always empty, so a new GUID is generated before it is used
            // in the GUID path below.
            if (StringUtils.isEmpty(group.getId())) {
                group.setId(Y9Guid.genGuid());
            }
            Integer maxTabIndex = this.orgPersonService.getMaxSubTabIndex(parent.getId());
            group.setTabIndex(maxTabIndex);
            group.setOrgType(OrgType.ORG_TYPE_Group.getEnName());
            group.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName() + "," + parent.getDn());
            group.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName());
            group.setCreateTime(new Date());
            group.setDeleted(false);
            group.setDisabled(false);
            group.setParentID(parent.getId());
            group.setGuidPath(parent.getGuidPath() + "," + group.getId());
            return this.orgGroupMongoRepository.save(group);
        }
    }

    @Override
    public List<ORGGroup> findByParentID(String parentID) {
        return this.orgGroupMongoRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentID, false);
    }

    @Override
    public List<ORGGroup> findByNameLike(String name) {
        return this.orgGroupMongoRepository.findByNameContainingAndDeletedOrderByTabIndexAsc(name, false);
    }

    @Override
    public List<ORGGroup> findByNameLike(String name, String dnName) {
        // The second and third arguments match a DN containing "ou=<dnName>," or "o=<dnName>". In
        // a derived query And binds tighter than Or, so the stream filter checks the name again
        // for every result.
        return this.orgGroupMongoRepository.findByNameContainingAndDnContainingOrDnContainingOrderByTabIndex(name,
            "ou=" + dnName + ",", "o=" + dnName).stream().filter(g -> StringUtils.contains(g.getName(), name))
            .collect(Collectors.toList());
    }

    @Override
    public List<ORGGroup> findByPersonID(String personID) {
        // This resolves the person's link records to group IDs, then loads those groups in one
        // query. An empty link list gives an empty ID list.
        List<ORGPersonsGroups> gpList = this.orgGroupsPersonsRepository.findByOrgPersonID(personID);
        List<String> groupIDList = gpList.stream().map(ORGPersonsGroups::getOrgGroupID).collect(Collectors.toList());
        return this.orgGroupMongoRepository.findByIdIn(groupIDList);
    }

    @CacheEvict(key = "#groupID")
    @Override
    @Transactional(readOnly = false)
    public ORGGroup saveProperties(String groupID, String properties) {
        // The group is read through get, so it may come from the cache. Its properties string is
        // replaced as a whole, not merged.
        ORGGroup group = get(groupID);
        group.setProperties(properties);
        return this.orgGroupMongoRepository.save(group);
    }

    @CacheEvict(key = "#ID")
    @Override
    @Transactional(readOnly = false)
    public void remove(String ID) {
        // Role mappings and person-group links are removed before the group is marked deleted, all
        // within this write transaction.
        this.acRoleNodeMappingService.removeByOrgUnitID(ID);
        this.orgGroupsPersonsService.deleteByGroupID(ID);
        this.deleteById(ID);
    }

    // soft delete: the group is kept but marked as deleted and disabled
    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    private void deleteById(String ID) {
        // The group is looked up directly in the repository, not through get, and then saved back
        // with both flags set to true.
        ORGGroup group = this.orgGroupMongoRepository.findById(ID).orElse(null);
        group.setDeleted(true);
        group.setDisabled(true);
        this.orgGroupMongoRepository.save(group);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public void removeByParentID(String parentID) {
        // Only children not yet deleted are found, and each goes through remove. Since that clears
        // many keys, the whole cache is evicted afterwards.
        List<ORGGroup> groupList = this.findByParentID(parentID);
        for (ORGGroup group : groupList) {
            this.remove(group.getId());
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public List<ORGGroup> saveOrder(String[] groupIDs) {
        List<ORGGroup> groupList = new ArrayList<ORGGroup>();
        for (int i = 0; i < groupIDs.length; i++) {
            ORGGroup group = this.get(groupIDs[i]);
            // The tab index follows array order; for example, ["x","y"] gives x index 0 and y
            // index 1.
            group.setTabIndex(i);
            ORGGroup newORGGroup = this.orgGroupMongoRepository.save(group);
            groupList.add(newORGGroup);
            // The saved group is then passed again through saveOrUpdate with its parent, taking
            // its existing-group path, which rebuilds its DN and GUID path from the parent.
            this.saveOrUpdate(newORGGroup, this.orgOrganizationService.getParent(group.getParentID()));
        }
        return groupList;
    }

    @Override
    public List<ORGGroup> getByDN(String DN) {
        return this.orgGroupMongoRepository.getByDnAndDeleted(DN, false);
    }

    @Override
    @Transactional(readOnly = false)
    public ORGGroup createGroup(ORGGroup orgGroup, ORGBase parent) {
        // Returns null without saving if either argument is null.
        if (orgGroup != null && parent != null) {
            // A blank ID, including whitespace only, is replaced by a new GUID. A caller-supplied
            // ID is kept.
            if (StringUtils.isBlank(orgGroup.getId())) {
                orgGroup.setId(Y9Guid.genGuid());
            }
            // The new group always takes the parent's highest child tab index, whatever index it
            // came in with.
            Integer maxTabIndex = this.orgPersonService.getMaxSubTabIndex(parent.getId());
            orgGroup.setTabIndex(maxTabIndex);
            orgGroup.setOrgType(OrgType.ORG_TYPE_Group.getEnName());
            orgGroup.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + orgGroup.getName() + ","
                + parent.getDn());
            orgGroup.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + orgGroup.getName());
            orgGroup.setCreateTime(new Date());
            orgGroup.setDeleted(false);
            orgGroup.setDisabled(false);
            orgGroup.setParentID(parent.getId());
            orgGroup.setGuidPath(parent.getGuidPath() + "," + orgGroup.getId());
            return this.orgGroupMongoRepository.save(orgGroup);
        }
        return null;
    }

    @Override
    public Integer getMaxTabIndex() {
        // This is the highest tab index across all groups, not within one parent. It returns 0
        // when there are no groups.
        ORGGroup group = this.orgGroupMongoRepository.findTopByOrderByTabIndexDesc();
        if (group != null) {
            return group.getTabIndex();
        }
        return 0;
    }
}
