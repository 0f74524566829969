/*
 * Manages user-group records stored through ORGGroupRepository. It covers cached lookup by id,
 * create and update that derive dn, shortDN and guidPath from the parent node, searches by parent,
 * name or DN, and soft removal. saveOrUpdate is the central write path: move delegates to it, and
 * saveOrder calls it for every reordered group. Removal first clears role mappings and
 * group–person links, then flags the group deleted and disabled instead of deleting its row.
 * Writes evict the group's cache entry by id, and removeByParentID clears the whole cache.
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

@Service(value = "orgGroupService")
@CacheConfig(cacheNames = "y9cache_orgGroup_mongo")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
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

    @Autowired
    private ORGPersonService orgPersonService;

    /**
     * @param ID 用户组ID
     * @return 返回ID指定的用户组
     */
    @Transactional(readOnly = true)
    @Override
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGGroup get(String ID) {
        // Returns null when no record exists; the cache skips null ids and does not store null
        // results.
        return orgGroupRepository.findById(ID).orElse(null);
    }

    @Transactional(readOnly = false)
    @CacheEvict(key = "#group.id")
    @Override
    public ORGGroup move(ORGGroup group, ORGBase parent) {
        // Moving is a re-save under the new parent, which recomputes parentID, dn, shortDN and
        // guidPath.
        return saveOrUpdate(group, parent);
    }

    @Transactional(readOnly = false)
    @CacheEvict(key = "#group.id")
    @Override
    public ORGGroup saveOrUpdate(ORGGroup group, ORGBase parent) {
        // ID为空表示是新增
        if (StringUtils.isNotEmpty(group.getId())) {
            // A caller-supplied id is looked up first: a stored record takes the update branch,
            // otherwise the group is inserted under that id.
            ORGGroup origGroup = orgGroupRepository.findById(group.getId()).orElse(null);
            if (origGroup != null) {// 修改
                origGroup.setName(group.getName());
                origGroup.setDescription(group.getDescription());
                // Only name, description, parent and the derived paths are overwritten; every
                // other stored field keeps its value.
                origGroup.setParentID(parent.getId());
                // The dn is the group level signal, then the name, a comma, and the parent's dn;
                // for name "Sales" and parent dn "o=Acme" this gives the signal followed by
                // "Sales,o=Acme".
                origGroup.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName() + ","
                    + parent.getDn());
                origGroup.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName());
                // guidPath is the parent's path with this id appended, e.g. parent "p1,p2" and id
                // "g9" give "p1,p2,g9".
                origGroup.setGuidPath(parent.getGuidPath() + "," + group.getId());
                // A null tabIndex keeps the group's current position.
                if (group.getTabIndex() != null) {
                    origGroup.setTabIndex(group.getTabIndex());
                }
                return orgGroupRepository.save(origGroup);
            } else {// 新增
                // When no position is given, the group takes the value from getMaxSubTabIndex for
                // the parent; a provided tabIndex and createTime are kept.
                if (group.getTabIndex() == null) {
                    Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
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
                return orgGroupRepository.save(group);
            }
        } else {// 新增
            if (StringUtils.isEmpty(group.getId())) {
                group.setId(Y9Guid.genGuid());
            }
            // In this branch any incoming tabIndex and createTime are always replaced.
            Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            group.setTabIndex(maxTabIndex);

            group.setOrgType(OrgType.ORG_TYPE_Group.getEnName());
            group.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName() + "," + parent.getDn());
            group.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Group) + group.getName());
            group.setCreateTime(new Date());
            group.setDeleted(false);
            group.setDisabled(false);
            group.setParentID(parent.getId());
            // Must run after the id is generated above, since the path ends with this group's id.
            group.setGuidPath(parent.getGuidPath() + "," + group.getId());
            return orgGroupRepository.save(group);
        }
    }

    /**
     * @return 返回指定上级ID的用户组列表
     */
    @Override
    public List<ORGGroup> findByParentID(String parentID) {
        // Groups flagged deleted are excluded, so soft-removed groups no longer appear under their
        // parent.
        return orgGroupRepository.findByParentIDAndDeletedOrderByTabIndexAsc(parentID, false);
    }

    @Override
    public List<ORGGroup> findByNameLike(String name) {
        return orgGroupRepository.findByNameContainingAndDeletedOrderByTabIndexAsc(name,false);
    }

    @Override
    public List<ORGGroup> findByNameLike(String name, String dnName) {
        // Name matches are narrowed by dn text: with dnName "Sales", a group is kept if its dn
        // contains "ou=Sales," or "o=Sales"; groups with a null dn are dropped.
        return orgGroupRepository.findByNameContainingAndDeletedOrderByTabIndexAsc(name, false).stream()
            .filter(g -> g.getDn() != null && (g.getDn().contains("ou=" + dnName + ",") || g.getDn().contains("o=" + dnName)))
            .collect(Collectors.toList());
    }

    @Override
    public List<ORGGroup> findByPersonID(String personID) {
        // Two steps: the person's membership rows give group ids, which are then loaded in one
        // query.
        List<ORGPersonsGroups> gpList = orgGroupsPersonsRepository.findByOrgPersonID(personID);
        List<String> groupIDList = gpList.stream().map(ORGPersonsGroups::getOrgGroupID).collect(Collectors.toList());
        return orgGroupRepository.findByIdIn(groupIDList);
    }

    /**
     * @param groupID 用户组ID
     * @param properties 属性
     * @return 保存了properties的用户组
     */
    @Override
    @CacheEvict(key = "#groupID")
    @Transactional(readOnly = false)
    public ORGGroup saveProperties(String groupID, String properties) {
        // Reads the current record through get and replaces only its properties value.
        ORGGroup group = get(groupID);
        group.setProperties(properties);
        return orgGroupRepository.save(group);
    }

    /**
     * @param ID 用户组ID 删除指定用户组
     */
    @Override
    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    public void remove(String ID) {
        // Role mappings and membership links are removed before the group itself is flagged.
        acRoleNodeMappingService.removeByOrgUnitID(ID);
        orgGroupsPersonsService.deleteByGroupID(ID);
        deleteById(ID);
    }

    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    private void deleteById(String ID) {
        ORGGroup group = orgGroupRepository.findById(ID).orElse(null);
        // Soft delete: the row stays, and the flags hide it from findByParentID and getByDN, which
        // query deleted = false.
        group.setDeleted(true);
        group.setDisabled(true);
        orgGroupRepository.save(group);
    }

    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    @Override
    public void removeByParentID(String parentID) {
        // Only non-deleted children are found, and each goes through the full remove sequence. The
        // whole cache is evicted because the child ids are not part of the key.
        List<ORGGroup> groupList = findByParentID(parentID);
        for (ORGGroup group : groupList) {
            remove(group.getId());
        }
    }

    @Transactional(readOnly = false)
    @Override
    public List<ORGGroup> saveOrder(String[] groupIDs) {
        List<ORGGroup> groupList = new ArrayList<ORGGroup>();
        // Array position becomes tabIndex: ["a", "b"] sets a to 0 and b to 1.
        for (int i = 0; i < groupIDs.length; i++) {
            ORGGroup group = get(groupIDs[i]);
            group.setTabIndex(i);
            ORGGroup newORGGroup = orgGroupRepository.save(group);
            groupList.add(newORGGroup);
            // Because the id now exists, saveOrUpdate takes its update branch. It recomputes the
            // paths against the parent returned by orgOrganizationService and keeps the new
            // tabIndex.
            saveOrUpdate(newORGGroup, orgOrganizationService.getParent(group.getParentID()));
        }
        return groupList;
    }

    @Override
    public List<ORGGroup> getByDN(String DN) {
        return orgGroupRepository.getByDnAndDeleted(DN, false);
    }

    @Transactional(readOnly = false)
    @Override
    public ORGGroup createGroup(ORGGroup orgGroup, ORGBase parent) {
        // If either argument is null, nothing is saved and null is returned.
        if (orgGroup != null && parent != null) {
            // Uses isBlank, so an id made only of whitespace is also replaced by a generated one.
            if (StringUtils.isBlank(orgGroup.getId())) {
                orgGroup.setId(Y9Guid.genGuid());
            }

            Integer maxTabIndex = orgPersonService.getMaxSubTabIndex(parent.getId());
            orgGroup.setTabIndex(maxTabIndex);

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
        return null;
    }

    @Override
    public Integer getMaxTabIndex() {
        // Takes the highest tabIndex across all groups, regardless of parent or deleted flag;
        // returns 0 when there are no groups.
        ORGGroup group = orgGroupRepository.findTopByOrderByTabIndexDesc();
        if (group != null) {
            return group.getTabIndex();
        }
        return 0;
    }

}
