/*
 * Manages group records in a repository: lookup, creation, update, ordering and cascading
 * deletion, with single groups cached by id. Every write path derives a group's DN, short DN and
 * guid path from the parent passed in, so that parent must already carry its own DN and guid path.
 * New tab indexes come from getMaxTabIndex, one counter shared by all groups. Removal first clears
 * role-node mappings, person memberships and positions held under the group id, then deletes the
 * group.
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
import net.garvolor.service.ORGGroupPositionService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads run in read-only transactions by default; each writing method overrides this with readOnly
 * = false.
 */
@Transactional(readOnly = true)
@Service(value = "orgGroupService")
@CacheConfig(cacheNames = "y9cache_orgGroup_mongo")
public class ORGGroupServiceImpl implements ORGGroupService {

    @Autowired
    private ORGGroupRepository orgGroupRepository;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;

    @Autowired
    private ORGGroupsPersonsRepository orgGroupsPersonsRepository;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgGroupPositionService")
    private ORGGroupPositionService orgGroupPositionService;

    /**
     * Cached under the id. A null id skips the cache, and a null result (no such group) is not
     * stored, so a later lookup for that id reaches the repository again.
     */
    @Override
    @Transactional(readOnly = true)
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGGroup get(String ID) {
        return orgGroupRepository.findById(ID).orElse(null);
    }

    /**
     * Three cases. If the id is non-empty and stored, that record is updated in place, copying
     * only name, description, system name, placement and an optional tab index. If the id is
     * non-empty but not found, the caller's object is saved as a new group under that id. If the
     * id is empty, a generated id is used.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#group.id")
    public ORGGroup saveOrUpdate(ORGGroup group, ORGBase parent) {
        if (StringUtils.isNotEmpty(group.getId())) {
            ORGGroup origGroup = orgGroupRepository.findById(group.getId()).orElse(null);
            if (origGroup != null) {
                origGroup.setName(group.getName());
                origGroup.setDescription(group.getDescription());
                origGroup.setParentID(parent.getId());
                // DN is the group level signal plus the name, a comma and the parent DN; the short
                // DN drops the parent part, so a rename or move changes both.
                origGroup.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName() + "," + parent.getDn());
                origGroup.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName());
                origGroup.setSystemName(group.getSystemName());
                // Guid path appends this group's id to the parent's, e.g. parent path "a,b" and id
                // "g" give "a,b,g".
                origGroup.setGuidPath(parent.getGuidPath() + "," + group.getId());
                if (group.getTabIndex() != null) {
                    origGroup.setTabIndex(group.getTabIndex());
                }
                return orgGroupRepository.save(origGroup);
            } else {
                // A caller-supplied tab index is kept; otherwise the next one is taken.
                // getMaxTabIndex returns 0 when no group exists, so the first group gets 1.
                if (group.getTabIndex() == null) {
                    Integer maxTabIndex = getMaxTabIndex();
                    group.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
                }
                group.setOrgType(OrgType.ORG_TYPE_Group.getEnName());
                group.setParentID(parent.getId());
                group.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName() + "," + parent.getDn());
                group.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName());
                if (group.getCreateTime() == null) {
                    group.setCreateTime(new Date());
                }
                // No save here: control leaves the if and reaches the final save, storing the new
                // group under the caller's id. Deleted and disabled flags stay as the caller set
                // them.
                group.setGuidPath(parent.getGuidPath() + "," + group.getId());
            }
        } else {
            if (StringUtils.isEmpty(group.getId())) {
                group.setId(Y9Guid.genGuid());
            }
            // In this branch any tab index from the caller is overwritten, and the create time is
            // always reset.
            Integer maxTabIndex = getMaxTabIndex();
            group.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
            group.setOrgType(OrgType.ORG_TYPE_Group.getEnName());
            group.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName() + "," + parent.getDn());
            group.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName());
            group.setCreateTime(new Date());
            group.setDeleted(false);
            group.setDisabled(false);
            group.setParentID(parent.getId());
            group.setGuidPath(parent.getGuidPath() + "," + group.getId());
        }
        return orgGroupRepository.save(group);
    }

    @Override
    public List<ORGGroup> findByParentID(String parentID) {
        return orgGroupRepository.findByParentIDOrderByTabIndexAsc(parentID);
    }

    @Override
    public List<ORGGroup> findByNameLike(String name) {
        return orgGroupRepository.findByNameContainingOrderByTabIndexAsc(name);
    }

    @Override
    public List<ORGGroup> findByNameLike(String name, String dnName) {
        // Spring Data binds And tighter than Or. So the query returns groups whose name contains name
        // and whose DN contains "ou=<dnName>,", plus every group whose DN contains "o=<dnName>",
        // whatever its name. The name is therefore matched again on the result.
        return orgGroupRepository.findByNameContainingAndDnContainingOrDnContainingOrderByTabIndex(name, "ou=" + dnName + ",", "o=" + dnName).stream().filter(g -> StringUtils.contains(g.getName(), name)).collect(Collectors.toList());
    }

    /**
     * Two steps: the person's membership rows give group ids, then groups are fetched by those
     * ids. A person with no rows yields an empty id list.
     */
    @Override
    public List<ORGGroup> findByPersonID(String personID) {
        List<ORGPersonsGroups> gpList = orgGroupsPersonsRepository.findByOrgPersonID(personID);
        List<String> groupIDList = gpList.stream().map(ORGPersonsGroups::getOrgGroupID).collect(Collectors.toList());
        return orgGroupRepository.findByIdIn(groupIDList);
    }

    @Override
    @CacheEvict(key = "#groupID")
    @Transactional(readOnly = false)
    public ORGGroup saveProperties(final String groupID, final String properties) {
        // A missing id gives null here, and the next line then throws NullPointerException.
        ORGGroup group = this.get(groupID);
        group.setProperties(properties);
        return orgGroupRepository.save(group);
    }

    @Override
    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    public void remove(String ID) {
        // Dependent records go before the group itself: role-node mappings, person memberships,
        // then group positions, all keyed by the group id.
        acRoleNodeMappingService.removeByOrgUnitID(ID);
        orgGroupsPersonsService.deleteByGroupID(ID);
        orgGroupPositionService.deleteByGroupID(ID);
        orgGroupRepository.deleteById(ID);
    }

    /**
     * Removes each direct child group through remove. Those are calls within the same bean, so the
     * per-id eviction on remove is not applied; this method clears the whole group cache instead.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public void removeByParentID(String parentID) {
        List<ORGGroup> groupList = findByParentID(parentID);
        for (ORGGroup group : groupList) {
            remove(group.getId());
        }
    }

    /**
     * Tab index follows array position, e.g. ids [x, y, z] get 0, 1 and 2. Each id must name an
     * existing group, or the loop throws on a null group.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGGroup> saveOrder(final String[] groupIDs) {
        List<ORGGroup> groupList = new ArrayList<>();
        for (int i = 0; i < groupIDs.length; i++) {
            ORGGroup group = this.get(groupIDs[i]);
            group.setTabIndex(i);
            // After the index is saved, the group goes back through saveOrUpdate with its parent
            // from the organization service, which rewrites DN and guid path. The returned list
            // holds the object from this first save.
            ORGGroup newORGGroup = orgGroupRepository.save(group);
            groupList.add(newORGGroup);
            //更新群组的DN path
            this.saveOrUpdate(newORGGroup, orgOrganizationService.getParent(group.getParentID()));
        }
        return groupList;
    }

    @Override
    public List<ORGGroup> getByDN(String DN) {
        return orgGroupRepository.getByDn(DN);
    }

    @Override
    @Transactional(readOnly = false)
    public ORGGroup createGroup(ORGGroup orgGroup, ORGBase parent) {
        // Unlike saveOrUpdate, this never updates.
        if (orgGroup == null || parent == null) {
            // A null group or parent returns null without saving anything.
            return null;
        }
        // Only a blank id, including whitespace only, is replaced; a given id is kept. Tab index,
        // flags and create time are always reset.
        if (StringUtils.isBlank(orgGroup.getId())) {
            orgGroup.setId(Y9Guid.genGuid());
        }
        Integer maxTabIndex = getMaxTabIndex();
        orgGroup.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
        orgGroup.setOrgType(OrgType.ORG_TYPE_Group.getEnName());
        orgGroup.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + orgGroup.getName() + "," + parent.getDn());
        orgGroup.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + orgGroup.getName());
        orgGroup.setCreateTime(new Date());
        orgGroup.setDeleted(false);
        orgGroup.setDisabled(false);
        orgGroup.setParentID(parent.getId());
        orgGroup.setGuidPath(parent.getGuidPath() + "," + orgGroup.getId());
        return orgGroupRepository.save(orgGroup);
    }

    /**
     * Highest tab index across all groups, read from the top record sorted descending. Returns 0
     * when there are no groups, so the callers' +1 gives 1.
     */
    @Override
    public Integer getMaxTabIndex() {
        ORGGroup group = orgGroupRepository.findTopByOrderByTabIndexDesc();
        if (group != null) {
            return group.getTabIndex();
        }
        return 0;
    }
}
