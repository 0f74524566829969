/*
 * Manages the member rows of custom groups through ORGCustomGroupMembersRepository: it adds org
 * nodes as members, copies one group's members into another, reorders, removes, and pages member
 * lists into maps for a grid. tabIndex is the sort key used by the list and paging queries. New
 * members take the group's current maximum tabIndex plus one, while saveMemberOrder renumbers
 * members from their position in an id list. Methods that write override the class-level read-only
 * transaction with readOnly = false.
 */
package net.garvolor.service.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGCustomGroupMember;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.entity.ORGPosition;
import net.garvolor.repository.ORGCustomGroupMembersRepository;
import net.garvolor.service.ORGCustomGroupMembersService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能 :群组操作接口
 *
 */
@Service(value = "customGroupMembersService")
@Transactional(readOnly = true)
public class ORGCustomGroupMembersServiceImpl implements ORGCustomGroupMembersService {

	@Autowired
	private ORGCustomGroupMembersRepository customGroupMembersRepository;
	@Autowired
	private ORGOrganizationService orgOrganizationService;

	/**
	 * The ids are primary keys of member rows, not org node ids, and each one is deleted on its
	 * own. A blank or null string does nothing. split does not trim, so in "a, b" the second id
	 * keeps its leading space.
	 */
	@Override
	@Transactional(readOnly = false)
	public void removeMembers(String memberIds) {
		if (StringUtils.isNotBlank(memberIds)) {
			String[] ids = memberIds.split(",");
			for (String id : ids) {
				customGroupMembersRepository.deleteById(id);
			}
		}
	}

	/**
	 * 根据groupId查询群组成员列表，并按tabIndex正序排序
	 *
	 * @param groupId 群组id
	 */
	@Override
	public List<ORGCustomGroupMember> findByGroupIdOrderByTabIndexAsc(String groupId) {
		// An empty or null groupId gives null, not an empty list, so callers must check before
		// iterating. A whitespace-only id still reaches the repository, because isEmpty is used
		// rather than isBlank.
		return !StringUtils.isEmpty(groupId) ? customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(groupId)
				: null;
	}

	@Override
	@Transactional(readOnly = false)
	public ORGCustomGroupMember save(ORGCustomGroupMember member) {
		return customGroupMembersRepository.save(member);
	}

	@Override
	public Integer getMaxTabIndex(String groupId) {
		// saveCustomGroupMembers treats a null result as a group with no members and starts
		// numbering at 1.
		return customGroupMembersRepository.getMaxTabIndex(groupId);
	}

	@Override
	@Transactional(readOnly = false)
	public boolean saveMemberOrder(String sortIds) {
		boolean flag = true;
		try {
			String[] ids = sortIds.split(",");
			for (int i = 0; i < ids.length; i++) {
				ORGCustomGroupMember member = customGroupMembersRepository.findById(ids[i]).orElse(null);
				member.setTabIndex(i);
				customGroupMembersRepository.save(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	@Override
	public Map<String, Object> getCustomGroupMemberListByGroupId(String groupId, int page, int rows) {
		Sort sort = new Sort(Sort.Direction.ASC, "tabIndex");
		// page is 1-based, and any page of 0 or less is read as the first page.
		int currpage = page > 0 ? page - 1 : 0;
		Pageable pageable = PageRequest.of(currpage, rows, sort);
		Map<String, Object> ret_map = new HashMap<>();
		List<Map<String, Object>> list_map = new ArrayList<>();
		Page<ORGCustomGroupMember> pagelist = customGroupMembersRepository.findByGroupId(groupId, pageable);

		// Running row number across pages: page 3 with rows 10 gives currpage 2, so the first row
		// shows number 21.
		int number = currpage * rows;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (ORGCustomGroupMember customGroupMember : pagelist) {
			Map<String, Object> map = new HashMap<>();
			map.put("id", customGroupMember.getId());
			map.put("number", number + 1);
			map.put("memberName", customGroupMember.getMemberName());
			map.put("tabIndex", customGroupMember.getTabIndex());
			map.put("createTime", sdf.format(customGroupMember.getCreateTime()));
			map.put("memberId", customGroupMember.getMemberId());
			map.put("parentID", customGroupMember.getParentID());
			map.put("memberType", customGroupMember.getMemberType());
			map.put("sex", customGroupMember.getSex());
			list_map.add(map);
			number++;
		}
		// The raw requested page is returned here, not the clamped one. A request for page 0
		// reports currpage 0 while holding page 1's rows.
		ret_map.put("currpage", page);
		// getTotalPages() is already a page count; it is returned as a Double. For example, 3 pages
		// with rows = 10 gives 3.0.
		ret_map.put("totalpages", (double) pagelist.getTotalPages());
		ret_map.put("total", pagelist.getTotalElements());
		ret_map.put("rows", list_map);
		ret_map.put("status", "200");
		return ret_map;
	}

	/**
	 * 保存群组成员
	 * 
	 * @param memberIds
	 * @param groupId
	 */
	@Override
	@Transactional(readOnly = false)
	public void saveCustomGroupMembers(String memberIds, String groupId) {
		if (StringUtils.isNotBlank(memberIds)) {
			String[] personIdList = memberIds.split(",");
			// Each id is an org node id. The same id is never added twice to one group, and an id
			// that is already a member is left unchanged.
			for (String id : personIdList) {
				// The org node is looked up before the duplicate check because its name, type and
				// parent are copied into a new member; an unknown id gives null here and is skipped.
				ORGBase orgBase = orgOrganizationService.getORGBaseByID(id);
				ORGCustomGroupMember member = customGroupMembersRepository.findByGroupIdAndMemberId(groupId, id);
				if (orgBase != null && member == null) {
					Integer tabIndex = customGroupMembersRepository.getMaxTabIndex(groupId);
					member = new ORGCustomGroupMember();
					member.setId(Y9Guid.genGuid());
					member.setMemberId(id);
					member.setMemberName(orgBase.getName());
					member.setGroupId(groupId);
					// With no existing members the first new member gets 1. Otherwise it gets the
					// max plus one, for example a max of 4 gives 5.
					member.setTabIndex(tabIndex == null ? 1 : tabIndex + 1);
					member.setCreateTime(new Date());
					member.setMemberType(orgBase.getOrgType());

					// The concrete subtype is chosen by orgType so that parentID can be read. Only
					// Person also copies sex, and Organization or any other type leaves parentID
					// unset.
					switch (orgBase.getOrgType()) {
					case "PersonLink":
						// Casting through Object removes the compile-time check, so if orgType and
						// the runtime class disagree this fails with ClassCastException.
						ORGPersonLink personLink = (ORGPersonLink) (Object) orgBase;
						member.setParentID(personLink.getParentID());
						break;
					case "Person":
						ORGPerson person = (ORGPerson) orgBase;
						member.setParentID(person.getParentID());
						member.setSex(person.getSex());
						break;
					case "Department":
						ORGDepartment department = (ORGDepartment) orgBase;
						member.setParentID(department.getParentID());
						break;
					case "Position":
						ORGPosition position = (ORGPosition) orgBase;
						member.setParentID(position.getParentID());
						break;
					case "Group":
						ORGGroup group = (ORGGroup) (Object) orgBase;
						member.setParentID(group.getParentID());
						break;
					case "Organization":
						break;
					default:
						break;
					}
					customGroupMembersRepository.save(member);
				}
			}
		}
	}

	/**
	 * 保存共享群组成员
	 * 
	 * @param gruopID
	 * @param shareGroupID
	 */
	@Override
	@Transactional(readOnly = false)
	public void saveShareCustomGroupMembers(String gruopID, String shareGroupID) {
		// Every member of shareGroupID is copied into gruopID, keeping memberId, name, type,
		// parent and tabIndex, so the copy has the same order as the source. Only the id, the
		// group and createTime are replaced.
		List<ORGCustomGroupMember> customGroupMemberList = customGroupMembersRepository
				.findByGroupIdOrderByTabIndexAsc(shareGroupID);
		for (ORGCustomGroupMember customGroupMember : customGroupMemberList) {
			ORGCustomGroupMember cgm = new ORGCustomGroupMember();
			Y9BeanUtil.copyProperties(customGroupMember, cgm);
			// A new key is required so that save inserts a row instead of overwriting the source
			// member.
			cgm.setId(Y9Guid.genGuid32());
			cgm.setGroupId(gruopID);
			cgm.setCreateTime(new Date());
			customGroupMembersRepository.save(cgm);
		}
	}

	@Override
	public List<ORGCustomGroupMember> findByGroupIdAndMemberType(String groupId, String memberType) {
		return customGroupMembersRepository.findByGroupIdAndMemberTypeOrderByTabIndexAsc(groupId, memberType);
	}

	@Override
	public Map<String, Object> getMemberListByGroupIdAndMemberType(String groupId, String memberType, int page,
			int rows) {
		int currpage = page > 0 ? page - 1 : 0;
		Pageable pageable = PageRequest.of(currpage, rows, new Sort(Sort.Direction.ASC, "tabIndex"));
		Map<String, Object> ret_map = new HashMap<>();
		List<Map<String, Object>> list_map = new ArrayList<>();
		Page<ORGCustomGroupMember> pagelist = customGroupMembersRepository.findByGroupIdAndMemberType(groupId,
				memberType, pageable);

		int number = currpage * rows;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (ORGCustomGroupMember customGroupMember : pagelist) {
			Map<String, Object> map = new HashMap<>();
			map.put("id", customGroupMember.getId());
			map.put("number", number + 1);
			map.put("memberName", customGroupMember.getMemberName());
			map.put("tabIndex", customGroupMember.getTabIndex());
			map.put("createTime", sdf.format(customGroupMember.getCreateTime()));
			map.put("memberId", customGroupMember.getMemberId());
			map.put("parentID", customGroupMember.getParentID());
			map.put("memberType", customGroupMember.getMemberType());
			map.put("sex", customGroupMember.getSex());
			list_map.add(map);
			number++;
		}
		// The unclamped page is echoed back, and totalpages is returned as a Double, the same as
		// in the unfiltered list.
		ret_map.put("currpage", page);
		ret_map.put("totalpages", (double) pagelist.getTotalPages());
		ret_map.put("total", pagelist.getTotalElements());
		ret_map.put("rows", list_map);
		ret_map.put("status", "200");
		return ret_map;
	}
}
