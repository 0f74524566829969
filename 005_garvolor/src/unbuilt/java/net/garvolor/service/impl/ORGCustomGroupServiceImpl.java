/*
 * Manages each person's custom groups. It lists them a page at a time, creates or renames them,
 * shares them by copying, deletes them with their members, and reorders them. A person's groups
 * are ordered by tabIndex, and a new group gets that person's highest tabIndex plus one. Member
 * rows are handled through ORGCustomGroupMembersService. A group is created or shared first, and
 * its generated id is then passed on so the members can be saved under it.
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

@Service(value = "customGroupService")
@Transactional(readOnly = true)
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
		// page is 1-based with no clamping here. page 0 gives index -1, which PageRequest.of
		// rejects with IllegalArgumentException.
		PageRequest pageable = PageRequest.of(page - 1, rows, new Sort(Sort.Direction.ASC, "tabIndex"));
		Page<ORGCustomGroup> pageList = customGroupRepository.findAllCustomGroud(personId, pageable);
		// Running serial number: page 2 with rows 20 starts at 21.
		int serialNumber = (page - 1) * rows;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (ORGCustomGroup customGroup : pageList) {
			Map<String, Object> map = new HashMap<>();
			map.put("id", customGroup.getId());
			map.put("tabIndex", customGroup.getTabIndex());
			map.put("serialNumber", serialNumber + 1);
			map.put("groupName", customGroup.getGroupName());
			map.put("userName", customGroup.getUserName());
			// Null timestamps become an empty string instead of being formatted.
			map.put("createTime", customGroup.getCreateTime() == null ? "" : sdf.format(customGroup.getCreateTime()));
			map.put("modifyTime", customGroup.getModifyTime() == null ? "" : sdf.format(customGroup.getModifyTime()));
			map.put("shareName", customGroup.getShareName());
			items.add(map);
			serialNumber++;
		}

		ret_map.put("currpage", page);
		// Unlike the member lists, totalpages is returned here as an int, and no status entry is
		// added.
		ret_map.put("totalpages", pageList.getTotalPages());
		ret_map.put("total", pageList.getTotalElements());
		ret_map.put("rows", items);
		return ret_map;
	}

	/**
	 * 保存或添加群组，保存添加群组并且添加群组成员
	 */
	@Override
	@Transactional(readOnly = false)
	public ORGCustomGroup saveOrUpdateCustomGroup(String personId, String personIds, String groupId, String groupName) {
		// The tenant comes from the current thread's context and is stored only on newly created
		// groups.
		String tenantId = Y9ThreadLocalHolder.getTenantId();
		ORGPerson p = orgPersonService.get(personId);
		ORGCustomGroup group = new ORGCustomGroup();
		// A blank groupId creates a group owned by personId. Otherwise only the name and modify
		// time of the existing group change, and its owner and tenant stay as they were.
		if (StringUtils.isBlank(groupId)) {
			Integer tabIndex = customGroupRepository.getMaxTabIndex(p.getId());
			String guid = Y9Guid.genGuid32();
			group.setId(guid);
			group.setTenantId(tenantId);
			group.setUserId(p.getId());
			group.setCreateTime(new Date());
			group.setUserName(p.getName());
			group.setTabIndex((tabIndex == null ? 1 : tabIndex + 1));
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
		// When groupId names no stored group, group is null here and no members are added. New
		// member ids are added otherwise, and existing members are never removed.
		if (group != null) {
			customGroupMembersService.saveCustomGroupMembers(personIds, group.getId());
		}
		return group;
	}

	@Override
	@Transactional(readOnly = false)
	public boolean shareCustomGroup(String personIds, String groupIds) {
		boolean flag = true;
		try {
			String[] personId = personIds.split(",");
			for (String id : personId) {
				String[] groupId = groupIds.split(",");
				for (String cgId : groupId) {
					ORGCustomGroup customGroup = customGroupRepository.findById(cgId).orElse(null);
					if (customGroup != null) {
						// Each copy goes to the end of the receiving person's own ordering, not
						// the sharer's.
						Integer tabIndex = customGroupRepository.getMaxTabIndex(id);
						ORGPerson person = orgPersonService.get(id);
						ORGCustomGroup group = new ORGCustomGroup();
						String guid = Y9Guid.genGuid32();
						group.setId(guid);
						group.setCreateTime(new Date());
						group.setGroupName(customGroup.getGroupName());
						group.setTabIndex((tabIndex == null ? 1 : tabIndex + 1));
						group.setTenantId(customGroup.getTenantId());
						group.setUserId(person.getId());
						group.setUserName(person.getName());
						group.setShareId(customGroup.getUserId());
						group.setShareName(customGroup.getUserName());
						customGroupRepository.save(group);
						// Members are copied under the new guid, so the copy and the source can
						// later change on their own.
						customGroupMembersService.saveShareCustomGroupMembers(guid, customGroup.getId());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	@Override
	@Transactional(readOnly = false)
	public void deleteAllGroup(String ids) {
		String[] id = ids.split(",");
		for (String str : id) {
			// Member rows are removed first, one by one by their own id, and only then is the
			// group row deleted.
			List<ORGCustomGroupMember> list = customGroupMembersService.findByGroupIdOrderByTabIndexAsc(str);
			for (ORGCustomGroupMember customGroupMember : list) {
				customGroupMembersService.removeMembers(customGroupMember.getId());
			}
			customGroupRepository.deleteById(str);
		}
	}

	@Override
	public List<ORGCustomGroup> findByUserIdOrderByTabIndexAsc(String userId) {
		return !StringUtils.isEmpty(userId) ? customGroupRepository.findByUserIdOrderByTabIndexAsc(userId) : null;
	}

	@Override
	@Transactional(readOnly = false)
	public boolean saveCustomGroupOrder(String sortIds) {
		boolean flag = true;
		try {
			if (StringUtils.isNotBlank(sortIds)) {
				String[] ids = sortIds.split(",");
				for (int i = 0; i < ids.length; i++) {
					ORGCustomGroup customGroup = customGroupRepository.findById(ids[i]).orElse(null);
					customGroup.setTabIndex(i);
					customGroupRepository.save(customGroup);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	@Override
	public ORGCustomGroup findById(String groupId) {
		return customGroupRepository.findById(groupId).orElse(null);
	}
}
