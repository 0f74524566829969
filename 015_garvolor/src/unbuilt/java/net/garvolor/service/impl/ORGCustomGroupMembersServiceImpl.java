/*
 * Manages the members of custom groups: adding organization entries to a group, copying,
 * reordering, removing, paging through members and expanding a group into persons. Add operations
 * look each id up through the organization service and copy its name, type and parent into a new
 * member row. Ordering is kept in tabIndex: new members go after the current maximum, and
 * saveMemberOrder rewrites the indexes from a list. Reads run in read-only transactions set at
 * class level, and every method that writes overrides this with readOnly = false.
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
import net.garvolor.entity.ORGPosition;
import net.garvolor.repository.ORGCustomGroupMembersRepository;
import net.garvolor.service.ORGCustomGroupMembersService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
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

@Service("customGroupMembersService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGCustomGroupMembersServiceImpl implements ORGCustomGroupMembersService {
	
	@Autowired
	private ORGCustomGroupMembersRepository customGroupMembersRepository;
	
	@Autowired
	private ORGOrganizationService orgOrganizationService;
	
	@Autowired
	private ORGPersonService orgPersonService;
	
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
	
	@Override
	public List<ORGCustomGroupMember> findByGroupIdOrderByTabIndexAsc(String groupId) {
		// An empty or null groupId returns null rather than an empty list, so callers must check
		// for null.
		if(StringUtils.isNotEmpty(groupId) ){
			return customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(groupId);
		}else{
			return null;
		}
	}

	@Override
	@Transactional(readOnly = false)
	public ORGCustomGroupMember save(ORGCustomGroupMember member) {
		return customGroupMembersRepository.save(member);
	}

	@Override
	public Integer getMaxTabIndex(String groupId) {
		return customGroupMembersRepository.getMaxTabIndex(groupId);
	}

	@Override
	@Transactional(readOnly = false)
	public boolean saveMemberOrder(String sortIds) {
		try {
			String[] ids = sortIds.split(",");
			for(int i=0; i<ids.length; i++){
				ORGCustomGroupMember member = customGroupMembersRepository.findById(ids[i]).orElse(null);
				member.setTabIndex(i);
				customGroupMembersRepository.save(member);
			} 
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public Map<String, Object> getCustomGroupMemberListByGroupId(String groupId, int page,int rows) {
		Sort sort = Sort.by(Sort.Direction.ASC, "tabIndex");
		int currpage = (page > 0) ? (page - 1) : 0;
		Pageable pageable = PageRequest.of(currpage, rows, sort);
		Map<String, Object> retMap = new HashMap<String, Object>();
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		Page<ORGCustomGroupMember> pageResult = this.customGroupMembersRepository.findByGroupId(groupId, pageable);
		// Running row numbers continue across pages: page 3 with 10 rows gives currpage 2, so
		// number starts at 20 and the first row is numbered 21.
		int number = (currpage * rows);
		Map<String, Object> map;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (ORGCustomGroupMember customGroupMember : pageResult) {
			map = new HashMap<String, Object>();
			map.put("id", customGroupMember.getId());
			map.put("number", number + 1);
			map.put("memberName", customGroupMember.getMemberName());
			map.put("tabIndex", customGroupMember.getTabIndex());
			map.put("createTime", sdf.format(customGroupMember.getCreateTime()));
			map.put("memberId", customGroupMember.getMemberId());
			map.put("parentID", customGroupMember.getParentID());
			map.put("memberType", customGroupMember.getMemberType());
			map.put("sex", customGroupMember.getSex());
			listMap.add(map);
			number++;
		}
		// The page argument is echoed as given, so a request for page 0 reports 0 even though the
		// first page was read.
		retMap.put("currpage", page);
		// The page count is taken from the page result and reported as a double.
		retMap.put("totalpages", (double) pageResult.getTotalPages());
		retMap.put("total", pageResult.getTotalElements());
		retMap.put("rows", listMap);
		retMap.put("status", "200");
		return retMap;
	}

	@Override
	@Transactional(readOnly = false)
	public void saveCustomGroupMembers(String memberIds, String groupId) {
		if (StringUtils.isNotBlank(memberIds)) {
			String[] personIdList = memberIds.split(",");
			for (String id : personIdList) {
				ORGBase orgBase = orgOrganizationService.getORGBaseByID(id);
				ORGCustomGroupMember member = customGroupMembersRepository.findByGroupIdAndMemberId(groupId, id);
				if(orgBase != null && member == null){
					// The new member goes after the current last one: a maximum of 4 gives
					// tabIndex 5, and an empty group, where the maximum is null, gives 1.
					Integer tabIndex = customGroupMembersRepository.getMaxTabIndex(groupId);
					member = new ORGCustomGroupMember();
					member.setId(Y9Guid.genGuid());
					member.setMemberId(id);	//成员Id
					member.setMemberName(orgBase.getName());	//成员名称
					member.setGroupId(groupId);	//分组Id
					member.setTabIndex((tabIndex == null) ? 1 : (tabIndex+1));	//排序
					member.setCreateTime(new Date());
					member.setMemberType(orgBase.getOrgType()); //成员类型
					// The parent id is copied for the Department, Group, Person and Position
					// types, and sex only for Person; an Organization member keeps no parent id.
					switch(orgBase.getOrgType()){
						case "Department": //部门
							ORGDepartment dept = (ORGDepartment) orgBase;
							member.setParentID(dept.getParentID());	//父节点Id
							break;
						case "Group": //用户组
							ORGGroup group = (ORGGroup) (Object) orgBase;
							member.setParentID(group.getParentID());	//父节点Id
							break;
						case "Person": //人员
							ORGPerson person = (ORGPerson) orgBase;
							member.setParentID(person.getParentID());	//父节点Id
							member.setSex(person.getSex());
							break;
						case "Position": //岗位
							ORGPosition position = (ORGPosition) orgBase;
							member.setParentID(position.getParentID());	//父节点Id
							break;
						case "Organization": //组织
							break;
					}
					customGroupMembersRepository.save(member);
				}
			}
		}
	}
	
	@Override
	@Transactional(readOnly = false)
	public void saveShareCustomGroupMembers(String gruopID,String shareGroupID){
		List<ORGCustomGroupMember> customGroupMemberList =	customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(shareGroupID);
		for(ORGCustomGroupMember customGroupMember : customGroupMemberList){
			ORGCustomGroupMember cgm = new ORGCustomGroupMember();
			Y9BeanUtil.copyProperties(customGroupMember, cgm);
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
	public Map<String, Object> getMemberListByGroupIdAndMemberType(String groupId,String memberType, int page, int rows) {
		int currpage = (page > 0) ? (page - 1) : 0;
		Pageable pageable = PageRequest.of(currpage, rows, Sort.by(Sort.Direction.ASC, "tabIndex"));
		Map<String, Object> retMap = new HashMap<String, Object>();
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		Page<ORGCustomGroupMember> pageResult = 
				this.customGroupMembersRepository.findByGroupIdAndMemberType(groupId, memberType, pageable);
		int number = (currpage * rows);
		Map<String, Object> map;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (ORGCustomGroupMember customGroupMember : pageResult) {
			map = new HashMap<String, Object>();
			map.put("id", customGroupMember.getId());
			map.put("number", number + 1);
			map.put("memberName", customGroupMember.getMemberName());
			map.put("tabIndex", customGroupMember.getTabIndex());
			map.put("createTime", sdf.format(customGroupMember.getCreateTime()));
			map.put("memberId", customGroupMember.getMemberId());
			map.put("parentID", customGroupMember.getParentID());
			map.put("memberType", customGroupMember.getMemberType());
			map.put("sex", customGroupMember.getSex());
			listMap.add(map);
			number++;
		}
		retMap.put("currpage", page);
		// The page count is taken from the page result and reported as a double.
		retMap.put("totalpages", (double) pageResult.getTotalPages());
		retMap.put("total", pageResult.getTotalElements());
		retMap.put("rows", listMap);
		retMap.put("status", "200");
		return retMap;
	}

	@Override
	public List<ORGPerson> getAllPersonByGroupId(String groupId) {
		List<ORGPerson> orgPersonList = new ArrayList<ORGPerson>();
		List<ORGCustomGroupMember> orgCustomGroupMemberList = customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(groupId);
		for(ORGCustomGroupMember orgCustomGroupMember: orgCustomGroupMemberList){
			switch (orgCustomGroupMember.getMemberType()) {
				case "Organization": //组织
					orgPersonList.addAll(orgOrganizationService.getAllPersonsByDisabled(orgCustomGroupMember.getMemberId(), Boolean.FALSE));
					break;
				case "Department": //部门
					orgPersonList.addAll(orgOrganizationService.getAllPersonsByDisabled(orgCustomGroupMember.getMemberId(), Boolean.FALSE));
					break;
				case "Group": //用户组
					orgPersonList.addAll(orgPersonService.findByGroupID(orgCustomGroupMember.getMemberId()));
					break;
				case "Position": //岗位
					orgPersonList.addAll(orgPersonService.findByPositionID(orgCustomGroupMember.getMemberId()));
					break;
				case "Person": //人员
					orgPersonList.add(orgPersonService.get(orgCustomGroupMember.getMemberId()));
					break;
			}
		}
		return orgPersonList;
	}
}
