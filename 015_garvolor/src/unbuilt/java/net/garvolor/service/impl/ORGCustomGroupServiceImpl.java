/*
 * Keeps each person's custom groups in the repository and hands all member storage to the
 * group-member service. Reads run in a read-only transaction on the tenant transaction manager,
 * and each write method reopens it as writable. The tab index fixes a person's group order: a new
 * group or a shared copy takes that person's highest index plus one, and reordering rewrites the
 * indexes from 0. Sharing copies a group, with its members, to each recipient. Deletion removes a
 * group's members before the group row.
 */
package net.garvolor.service.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.ORGCustomGroup;
import net.garvolor.entity.ORGCustomGroupMember;
import net.garvolor.entity.ORGPerson;
import net.garvolor.repository.ORGCustomGroupRepository;
import net.garvolor.service.ORGCustomGroupMembersService;
import net.garvolor.service.ORGCustomGroupService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("customGroupService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGCustomGroupServiceImpl implements ORGCustomGroupService {

    @Autowired
    private ORGCustomGroupRepository customGroupRepository;

    @Autowired
    private ORGCustomGroupMembersService customGroupMembersService;

    @Autowired
    private ORGPersonService orgPersonService;

    @Override
    public Map<String, Object> getCustomGroupList(String personId, int page, int rows) {
        List<Map<String, Object>> items = new ArrayList<>();
        Map<String, Object> ret_map = new HashMap<>();
        // Callers pass a 1-based page, but PageRequest counts from 0, so any page of 0 or less
        // maps to the first page.
        PageRequest pageable = PageRequest.of(page > 0 ? page - 1 : 0, rows, Sort.by(Sort.Direction.ASC, "tabIndex"));
        Page<ORGCustomGroup> pageList = customGroupRepository.findAllCustomGroud(personId, pageable);
        // Running row number across pages: with page=3 and rows=10 this starts at 20, so the first
        // row gets serialNumber 21.
        int serialNumber = (page > 0 ? page - 1 : 0) * rows;
        Map<String, Object> map;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (ORGCustomGroup customGroup : pageList) {
            map = new HashMap<>();
            map.put("id", customGroup.getId());
            map.put("tabIndex", customGroup.getTabIndex());
            map.put("serialNumber", serialNumber + 1);
            map.put("groupName", customGroup.getGroupName());
            map.put("userName", customGroup.getUserName());
            // A missing create or modify time becomes an empty string rather than null in the row
            // map.
            map.put("createTime", customGroup.getCreateTime() == null ? "" : sdf.format(customGroup.getCreateTime()));
            map.put("modifyTime", customGroup.getModifyTime() == null ? "" : sdf.format(customGroup.getModifyTime()));
            map.put("shareName", customGroup.getShareName());
            items.add(map);
            serialNumber++;
        }
        // This echoes the page exactly as requested, so a request for page 0 reports currpage 0
        // even though the first page was returned.
        ret_map.put("currpage", page);
        ret_map.put("totalpages", pageList.getTotalPages());
        ret_map.put("total", pageList.getTotalElements());
        ret_map.put("rows", items);
        return ret_map;
    }

    @Override
    @Transactional(readOnly = false)
    public ORGCustomGroup saveOrUpdateCustomGroup(String personId, String personIds, String groupId, String groupName) {
        // The tenant comes from the current thread, so it must be set before this call; only new
        // groups take it.
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        ORGPerson p = orgPersonService.get(personId);
        ORGCustomGroup group = new ORGCustomGroup();
        if (StringUtils.isBlank(groupId)) {
            // This is null when the person owns no groups, which gives index 1; a current maximum
            // of 4 gives 5.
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
            // The update path changes only the name and the modify time; an unknown groupId leaves
            // group null, so no members are saved and null is returned.
            group = customGroupRepository.findById(groupId).orElse(null);
            if (group != null) {
                group.setGroupName(groupName);
                group.setModifyTime(new Date());
                group = customGroupRepository.save(group);
            }
        }
        if (group != null) {
            // Members are saved for both new and updated groups, using the id the saved entity
            // carries.
            customGroupMembersService.saveCustomGroupMembers(personIds, group.getId());
        }
        return group;
    }

    @Override
    @Transactional(readOnly = false)
    public ORGCustomGroup save(ORGCustomGroup orgCustomGroup) {
        // A blank id gets a generated one here, with genGuid rather than the genGuid32 used
        // elsewhere in this class.
        if (StringUtils.isBlank(orgCustomGroup.getId())) {
            orgCustomGroup.setId(Y9Guid.genGuid());
        }
        orgCustomGroup.setTenantId(Y9ThreadLocalHolder.getTenantId());
        // The create time is set on every call, so saving an existing group replaces its original
        // create time.
        orgCustomGroup.setCreateTime(new Date());
        return customGroupRepository.save(orgCustomGroup);
    }

    @Override
    @Transactional(readOnly = false)
    public boolean shareCustomGroup(String personIds, String groupIds) {
        try {
            // Each person receives a copy of every listed group, including its members
            for (String id : personIds.split(",")) {
                for (String cgId : groupIds.split(",")) {
                    // Group ids that match no group are skipped silently.
                    ORGCustomGroup customGroup = customGroupRepository.findById(cgId).orElse(null);
                    if (customGroup != null) {
                        // The recipient's highest index is read again for each copy, so each copy
                        // goes after the groups that person already has.
                        Integer tabIndex = customGroupRepository.getMaxTabIndex(id);
                        ORGPerson person = orgPersonService.get(id);
                        ORGCustomGroup group = new ORGCustomGroup();
                        String guid = Y9Guid.genGuid32();
                        group.setId(guid);
                        group.setCreateTime(new Date());
                        group.setGroupName(customGroup.getGroupName());
                        group.setTabIndex(tabIndex == null ? 1 : tabIndex + 1);
                        // The tenant comes from the source group, not from the current thread.
                        group.setTenantId(customGroup.getTenantId());
                        group.setUserId(person.getId());
                        group.setUserName(person.getName());
                        // The share fields record the source group's owner, which is how a copied
                        // group shows who shared it.
                        group.setShareId(customGroup.getUserId());
                        group.setShareName(customGroup.getUserName());
                        customGroupRepository.save(group);
                        // Copies the source group's members under the new group id; the copy has
                        // to be saved first so the new id exists.
                        customGroupMembersService.saveShareCustomGroupMembers(guid, customGroup.getId());
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure is printed and reported as false instead of being thrown.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteAllGroup(String ids) {
        for (String id : ids.split(",")) {
            // Each member is removed one at a time before the group itself is deleted.
            List<ORGCustomGroupMember> list = customGroupMembersService.findByGroupIdOrderByTabIndexAsc(id);
            for (ORGCustomGroupMember customGroupMember : list) {
                customGroupMembersService.removeMembers(customGroupMember.getId());
            }
            customGroupRepository.deleteById(id);
        }
    }

    @Override
    public List<ORGCustomGroup> findByUserIdOrderByTabIndexAsc(String userId) {
        // A null or empty userId returns null, not an empty list; a whitespace-only id still
        // reaches the repository.
        List<ORGCustomGroup> list = null;
        if (StringUtils.isNotEmpty(userId)) {
            list = customGroupRepository.findByUserIdOrderByTabIndexAsc(userId);
        }
        return list;
    }

    @Override
    @Transactional(readOnly = false)
    public boolean saveCustomGroupOrder(String sortIds) {
        try {
            if (StringUtils.isNotBlank(sortIds)) {
                String[] ids = sortIds.split(",");
                // A group's position in the list becomes its tab index, counting from 0: "b,a,c"
                // gives b=0, a=1, c=2.
                for (int i = 0; i < ids.length; i++) {
                    ORGCustomGroup customGroup = customGroupRepository.findById(ids[i]).orElse(null);
                    customGroup.setTabIndex(i);
                    customGroupRepository.save(customGroup);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during reordering is printed and reported as false; blank input changes
            // nothing and returns true.
            return false;
        }
        return true;
    }

    @Override
    public ORGCustomGroup findById(String groupId) {
        return customGroupRepository.findById(groupId).orElse(null);
    }

    @Override
    public ORGCustomGroup findByCustomId(String customId) {
        return customGroupRepository.findByCustomId(customId);
    }

}
