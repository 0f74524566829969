/*
 * Manages custom person groups that each user keeps in their own order: paged listing, create or
 * rename, delete together with members, copy to other users as shared groups, and reordering. Each
 * group row stores its owner (userId, userName), a tabIndex sort key, and, on copies, the source
 * owner in shareId and shareName. Members live in a separate store keyed by group id and are
 * written through the members service after the group row is saved. The class default is a
 * read-only transaction, and each writing method overrides it with readOnly = false.
 */
package net.garvolor.service.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.garvolor.entity.ORGCustomGroup;
import net.garvolor.entity.ORGCustomGroupMember;
import net.garvolor.entity.ORGPosition;
import net.garvolor.pojo.Y9Page;
import net.garvolor.repository.ORGCustomGroupMembersRepository;
import net.garvolor.repository.ORGCustomGroupRepository;
import net.garvolor.repository.ORGPositionRepository;
import net.garvolor.service.ORGCustomGroupMembersService;
import net.garvolor.service.ORGCustomGroupService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.domain.Sort.Direction;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 自定义群组维护
 *
 */
@Service("customGroupService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGCustomGroupServiceImpl implements ORGCustomGroupService {

    /**
     * Positions are loaded two ways below: through this service's get, used directly, and through
     * the repository's Optional findById, where a missing row is checked.
     */
    @Autowired
    private ORGCustomGroupRepository customGroupRepository;
    @Autowired
    private ORGCustomGroupMembersRepository customGroupMembersRepository;
    @Autowired
    private ORGCustomGroupMembersService customGroupMembersService;
    @Autowired
    private ORGPositionService orgPositionService;
    @Autowired
    private ORGPositionRepository orgPositionRepository;

    /**
     * 获取自定义分组列表
     *
     * @param personId personId
     * @param page 页码
     * @param rows 数量
     * @return Y9Page
     */
    @Override
    public Y9Page<Map<String, Object>> getCustomGroupList(String personId, int page, int rows) {
        Y9Page<Map<String, Object>> y9Page = new Y9Page<>();
        List<Map<String, Object>> items = new ArrayList<>();
        // Page numbers are 1-based for callers; zero or negative is treated as the first page. For
        // example, page 3 with rows 10 becomes page index 2.
        Pageable pageable = PageRequest.of(page > 0 ? page - 1 : 0, rows, Sort.by(Direction.ASC, "tabIndex"));
        Page<ORGCustomGroup> pageList = customGroupRepository.findAllCustomGroud(personId, pageable);
        // Running row number for the whole result set, not just this page: for page 3 with rows 10
        // the first item gets serialNumber 21.
        int i = (page > 0 ? page - 1 : 0) * rows;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (ORGCustomGroup customGroup : pageList) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", customGroup.getId());
            map.put("tabIndex", customGroup.getTabIndex());
            map.put("serialNumber", i + 1);
            map.put("groupName", customGroup.getGroupName());
            map.put("userName", customGroup.getUserName());
            // Missing timestamps become an empty string instead of a formatted date.
            map.put("createTime", customGroup.getCreateTime() == null ? "" : sdf.format(customGroup.getCreateTime()));
            map.put("modifyTime", customGroup.getModifyTime() == null ? "" : sdf.format(customGroup.getModifyTime()));
            map.put("shareName", customGroup.getShareName());
            items.add(map);
            i++;
        }
        y9Page.setCode(200L);
        // Echoes the page as requested, so a request for page 0 reports currPage 0 while returning
        // the first page's rows.
        y9Page.setCurrPage(page);
        y9Page.setSuccess(true);
        y9Page.setMsg("获取数据成功！");
        y9Page.setTotal(pageList.getTotalElements());
        y9Page.setTotalPages(pageList.getTotalPages());
        y9Page.setRows(items);
        return y9Page;
    }

    @Override
    public Page<ORGCustomGroup> pageByPersonId(int page, int rows, String personId) {
        // Same 1-based page clamping as getCustomGroupList, sorted by tabIndex ascending.
        Pageable pageable = PageRequest.of(page > 0 ? page - 1 : 0, rows, Sort.by(Direction.ASC, "tabIndex"));
        return customGroupRepository.findByUserId(personId, pageable);
    }

    @Override
    @Transactional(readOnly = false)
    public void delete(List<String> idList) {
        // Each group row and all its member rows are removed together, inside the single write
        // transaction that covers the whole list.
        for (String id : idList) {
            customGroupRepository.deleteById(id);
            customGroupMembersRepository.deleteByGroupId(id);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public ORGCustomGroup saveOrUpdateCustomGroup(String personId, String personIds, String groupId, String groupName) {
        String tenantId = Y9LoginPersonHolder.getTenantId();

        // The owner is the position looked up by personId, and its id and name are copied onto a
        // new group.
        ORGPosition p = orgPositionService.get(personId);
        ORGCustomGroup group = new ORGCustomGroup();
        if (StringUtils.isBlank(groupId)) {
            // Reads the owner's current highest tabIndex so the new group goes last. Null means
            // the owner has no groups yet, giving 1; a max of 4 gives 5.
            Integer tabIndex = customGroupRepository.getMaxTabIndex(p.getId());
            String guid = Y9Guid.genGuid32();
            group.setId(guid);
            group.setTenantId(tenantId);
            group.setUserId(p.getId());
            group.setCreateTime(new Date());

            group.setUserName(p.getName());

            group.setTabIndex(tabIndex == null ? 1 : tabIndex + 1);
            group.setGroupName(groupName);
            group = customGroupRepository.save(group);
        } else {
            // For an existing group, only the name and modifyTime change, and the owner and order
            // stay as they were. An unknown groupId leaves group null, so nothing is saved and
            // null is returned.
            group = customGroupRepository.findById(groupId).orElse(null);
            if (group != null) {
                group.setGroupName(groupName);
                group.setModifyTime(new Date());
                group = customGroupRepository.save(group);
            }
        }
        if (group != null) {
            // Members arrive as one string and are handed to the members service together with the
            // saved group's id.
            customGroupMembersService.saveCustomGroupMembers(personIds, group.getId());
        }
        return group;
    }

    @Override
    @Transactional(readOnly = false)
    public ORGCustomGroup saveOrUpdate(String personId, List<String> personIdList, String groupId, String groupName) {
        // Same flow as saveOrUpdateCustomGroup, but takes members as a list and reads the owner
        // through the repository.
        String tenantId = Y9LoginPersonHolder.getTenantId();

        ORGCustomGroup group = new ORGCustomGroup();
        if (StringUtils.isBlank(groupId)) {
            String guid = Y9Guid.genGuid32();
            group.setId(guid);
            group.setTenantId(tenantId);
            group.setCreateTime(new Date());
            Optional<ORGPosition> y9PersonOptional = orgPositionRepository.findById(personId);
            // If no position matches personId, the group is still saved, but without owner fields
            // or a tabIndex.
            if (y9PersonOptional.isPresent()) {
                ORGPosition person = y9PersonOptional.get();
                group.setUserId(person.getId());
                group.setUserName(person.getName());
                Integer tabIndex = customGroupRepository.getMaxTabIndex(person.getId());
                group.setTabIndex(tabIndex == null ? 1 : tabIndex + 1);
            }
            group.setGroupName(groupName);
            group = customGroupRepository.save(group);
        } else {
            group = customGroupRepository.findById(groupId).orElse(null);
            if (group != null) {
                group.setGroupName(groupName);
                group.setModifyTime(new Date());
                group = customGroupRepository.save(group);
            }
        }
        if (group != null) {
            customGroupMembersService.save(personIdList, group.getId());
        }
        return group;
    }

    @Override
    @Transactional(readOnly = false)
    public ORGCustomGroup save(ORGCustomGroup orgCustomGroup) {
        // An id is generated only when missing, using genGuid rather than the genGuid32 used
        // elsewhere in this class. Tenant and createTime are overwritten on every call, even for
        // an existing group.
        if (StringUtils.isBlank(orgCustomGroup.getId())) {
            orgCustomGroup.setId(Y9Guid.genGuid());
        }
        orgCustomGroup.setTenantId(Y9LoginPersonHolder.getTenantId());
        orgCustomGroup.setCreateTime(new Date());
        return customGroupRepository.save(orgCustomGroup);
    }

    @Override
    @Transactional(readOnly = false)
    public boolean shareCustomGroup(String personIds, String groupIds) {
        try {
            // Both arguments are comma-separated id lists, and every person and group pair
            // produces one copy: "a,b" with "g1,g2" gives up to four new groups. Ids that match no
            // group are skipped.
            for (String id : personIds.split(",")) {
                for (String cgId : groupIds.split(",")) {
                    ORGCustomGroup customGroup = customGroupRepository.findById(cgId).orElse(null);
                    if (customGroup != null) {
                        // The copy is appended after the receiving person's existing groups, using
                        // the same max-plus-one rule as creation.
                        Integer tabIndex = customGroupRepository.getMaxTabIndex(id);
                        ORGPosition person = orgPositionService.get(id);
                        ORGCustomGroup group = new ORGCustomGroup();

                        String guid = Y9Guid.genGuid32();
                        group.setId(guid);
                        group.setCreateTime(new Date());
                        group.setGroupName(customGroup.getGroupName());
                        group.setTabIndex(tabIndex == null ? 1 : tabIndex + 1);
                        group.setTenantId(customGroup.getTenantId());
                        group.setUserId(person.getId());
                        group.setUserName(person.getName());

                        // The copy keeps the source group's tenant, and it records the source
                        // owner so listings can show who shared it.
                        group.setShareId(customGroup.getUserId());
                        group.setShareName(customGroup.getUserName());

                        customGroupRepository.save(group);

                        // Copies the source group's member rows onto the new group's id.
                        customGroupMembersService.saveShareCustomGroupMembers(guid, customGroup.getId());
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteAllGroup(String ids) {
        // Takes a comma-separated id string. Unlike delete(List), members are removed one at a
        // time by member id through the members service before the group row is deleted.
        for (String id : ids.split(",")) {
            List<ORGCustomGroupMember> members = customGroupMembersService.findByGroupIdOrderByTabIndexAsc(id);
            for (ORGCustomGroupMember customGroupMember : members) {
                customGroupMembersService.removeMembers(customGroupMember.getId());
            }
            customGroupRepository.deleteById(id);
        }
    }

    @Override
    public List<ORGCustomGroup> findByUserIdOrderByTabIndexAsc(String userId) {
        // A null or empty userId returns null rather than an empty list.
        return StringUtils.isNotEmpty(userId) ? customGroupRepository.findByUserIdOrderByTabIndexAsc(userId) : null;
    }

    @Override
    @Transactional(readOnly = false)
    public boolean saveCustomGroupOrder(String sortIds) {
        try {
            // A blank input changes nothing and still reports success.
            if (StringUtils.isNotBlank(sortIds)) {
                String[] ids = sortIds.split(",");
                // Each group's new tabIndex is its zero-based position in the input: "g3,g1" sets
                // g3 to 0 and g1 to 1.
                for (int i = 0; i < ids.length; i++) {
                    ORGCustomGroup customGroup = customGroupRepository.findById(ids[i]).orElse(null);
                    customGroup.setTabIndex(i);
                    customGroupRepository.save(customGroup);
                }
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            // Any exception during reordering is printed, and false is returned.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    @Transactional(readOnly = false)
    public boolean saveCustomGroupOrder(List<String> sortIdList) {
        // List form of the reorder, with the same zero-based numbering but no catch, so exceptions
        // reach the caller.
        for (int i = 0; i < sortIdList.size(); i++) {
            ORGCustomGroup customGroup = findById(sortIdList.get(i));
            customGroup.setTabIndex(i);
            customGroupRepository.save(customGroup);
        }
        return true;
    }

    @Override
    public ORGCustomGroup findById(String groupId) {
        // Returns null when no group has this id.
        return customGroupRepository.findById(groupId).orElse(null);
    }

    @Override
    public ORGCustomGroup findByCustomId(String customId) {
        return customGroupRepository.findByCustomId(customId);
    }

    @Override
    @Transactional(readOnly = false)
    public boolean share(List<String> personIds, List<String> groupIds) {
        // For each person and group pair, creates the copied group first, then copies the source
        // group's members onto the copy's id.
        for (String personId : personIds) {
            for (String groupId : groupIds) {
                ORGCustomGroup y9CustomGroup = share(personId, groupId);
                customGroupMembersService.share(groupId, y9CustomGroup.getId());
            }
        }
        return true;
    }

    @Override
    @Transactional(readOnly = false)
    public ORGCustomGroup share(String personId, String groupId) {
        ORGCustomGroup customGroup = findById(groupId);

        // The copy is appended after the receiving person's current groups: a max of 2 gives
        // tabIndex 3, and no groups gives 1.
        Integer tabIndex = customGroupRepository.getMaxTabIndex(personId);
        ORGCustomGroup group = new ORGCustomGroup();
        String id = Y9Guid.genGuid();
        group.setId(id);
        group.setGroupName(customGroup.getGroupName());
        group.setTabIndex(tabIndex == null ? 1 : tabIndex + 1);
        group.setTenantId(customGroup.getTenantId());

        group.setShareId(customGroup.getUserId());
        group.setShareName(customGroup.getUserName());

        Optional<ORGPosition> y9PersonOptional = orgPositionRepository.findById(personId);
        // Owner fields are filled only when a position with this id exists.
        if (y9PersonOptional.isPresent()) {
            ORGPosition person = y9PersonOptional.get();
            group.setUserName(person.getName());
            group.setUserId(person.getId());
        }
        // Goes through save, which replaces the tenant copied above with the logged-in user's
        // tenant and stamps createTime.
        return save(group);
    }

}
