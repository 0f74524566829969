/*
 * Manages the membership records of custom groups through the repository: deleting, listing,
 * reordering, adding and copying members, and building paged results as maps for display. Adding
 * members first resolves each id through the organization service. It skips ids that are not found
 * or already in the group, and appends the rest after the group's highest tabIndex. Order is
 * carried by tabIndex: new members go to the end, saveMemberOrder renumbers members by their
 * position in a list, and every listing sorts ascending on it.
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
import org.springframework.data.domain.Sort.Direction;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level read-only transaction covers the query methods; each method that saves or
 * deletes overrides it with readOnly = false.
 */
@Service("customGroupMembersService")
@Transactional(readOnly = true)
public class ORGCustomGroupMembersServiceImpl implements ORGCustomGroupMembersService {

    @Autowired
    private ORGCustomGroupMembersRepository customGroupMembersRepository;

    @Autowired
    private ORGOrganizationService orgOrganizationService;

    @Override
    @Transactional(readOnly = false)
    public void removeMembers(String memberIds) {
        // A null or blank string does nothing; otherwise the ids are split on commas and each
        // piece is deleted as given, without trimming, so "a, b" asks for " b".
        if (StringUtils.isNotBlank(memberIds)) {
            String[] tabIndexIds = memberIds.split(",");
            for (String id : tabIndexIds) {
                customGroupMembersRepository.deleteById(id);
            }
        }
    }

    @Override
    public List<ORGCustomGroupMember> findByGroupIdOrderByTabIndexAsc(String groupId) {
        // A null or empty groupId returns null rather than an empty list, so callers must check
        // for null; a whitespace-only id still reaches the query.
        return (StringUtils.isNotEmpty(groupId)) ? customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(groupId)
            : null;
    }

    @Override
    @Transactional(readOnly = false)
    public ORGCustomGroupMember save(ORGCustomGroupMember member) {
        return customGroupMembersRepository.save(member);
    }

    @Override
    public Integer getMaxTabIndex(String groupId) {
        // saveCustomGroupMembers treats a null result from this query as an empty group.
        return customGroupMembersRepository.getMaxTabIndex(groupId);
    }

    @Override
    @Transactional(readOnly = false)
    public boolean saveMemberOrder(String sortIds) {
        try {
            // Each member's new tabIndex is its position in the list, counting from 0: "m3,m1,m2"
            // gives m3=0, m1=1, m2=2. The add path instead starts at 1. Any exception is caught
            // here and reported as false instead of being thrown.
            String[] ids = sortIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                ORGCustomGroupMember member = customGroupMembersRepository.findById(ids[i]).orElse(null);
                member.setTabIndex(i);
                customGroupMembersRepository.save(member);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Map<String, Object> getCustomGroupMemberListByGroupId(String groupId, int page, int rows) {
        Sort sort = new Sort(Direction.ASC, "tabIndex");
        // Callers pass a 1-based page, while Spring pages are 0-based, so page 3 becomes index 2;
        // a page of 0 or less falls back to the first page.
        int currpage = page > 0 ? page - 1 : 0;
        Pageable pageable = PageRequest.of(currpage, rows, sort);
        Map<String, Object> ret_map = new HashMap<String, Object>();
        List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();

        Page<ORGCustomGroupMember> pagelist = customGroupMembersRepository.findByGroupId(groupId, pageable);
        // Running row numbers continue across pages: for page 3 with 10 rows, number starts at 20
        // and the rows are labelled 21 to 30.
        int number = currpage * rows;
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
        // this singleton service is shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (ORGCustomGroupMember customGroupMember : pagelist) {
            Map<String, Object> map = new HashMap<String, Object>();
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
            number = number + 1;
        }
        // The caller's page is echoed unchanged, so a request for page 0 reports 0 even though the
        // first page was fetched.
        ret_map.put("currpage", page);
        // The page count is the element total divided by rows, rounded up; the value is put in
        // the map as a Double.
        ret_map.put("totalpages", Math.ceil((double) pagelist.getTotalElements() / rows));
        ret_map.put("total", pagelist.getTotalElements());
        ret_map.put("rows", list_map);
        // The status is sent as the string "200", not as a number.
        ret_map.put("status", "200");

        return ret_map;
    }

    @Override
    @Transactional(readOnly = false)
    public void saveCustomGroupMembers(String memberIds, String groupId) {
        if (StringUtils.isNotBlank(memberIds)) {
            String[] personIdList = memberIds.split(",");
            for (String id : personIdList) {
                // Both lookups run for every id, and an id is added only if the organization knows
                // it and the group does not already hold it; other ids are skipped silently.
                ORGBase orgBase = orgOrganizationService.getORGBaseByID(id);
                ORGCustomGroupMember member = customGroupMembersRepository.findByGroupIdAndMemberId(groupId, id);
                if (orgBase != null && member == null) {
                    // The maximum is read again for each new member: an empty group (null) gives
                    // 1, and a maximum of 4 gives 5.
                    Integer tabIndex = customGroupMembersRepository.getMaxTabIndex(groupId);
                    member = new ORGCustomGroupMember();
                    member.setId(Y9Guid.genGuid());
                    member.setMemberId(id);
                    member.setMemberName(orgBase.getName());
                    member.setGroupId(groupId);
                    member.setTabIndex(tabIndex == null ? 1 : tabIndex + 1);
                    member.setCreateTime(new Date());
                    member.setMemberType(orgBase.getOrgType());
                    // orgType decides which subclass orgBase is cast to, so the type string must
                    // match the object's real class. Department, Group, Position, Person and
                    // PersonLink supply a parentID, and Person also supplies sex. Organization and
                    // any other type are saved with no parent.
                    switch (orgBase.getOrgType()) {
                        case "Department":
                            ORGDepartment department = (ORGDepartment)orgBase;
                            member.setParentID(department.getParentID());
                            break;
                        case "Group":
                            ORGGroup group = (ORGGroup)orgBase;
                            member.setParentID(group.getParentID());
                            break;
                        case "Position":
                            ORGPosition position = (ORGPosition)orgBase;
                            member.setParentID(position.getParentID());
                            break;
                        case "Person":
                            ORGPerson person = (ORGPerson)orgBase;
                            member.setParentID(person.getParentID());
                            member.setSex(person.getSex());
                            break;
                        case "PersonLink":
                            ORGPersonLink personLink = (ORGPersonLink)orgBase;
                            member.setParentID(personLink.getParentID());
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

    @Override
    @Transactional(readOnly = false)
    public void saveShareCustomGroupMembers(String gruopID, String shareGroupID) {
        // Copies every member of shareGroupID into gruopID in ascending tabIndex order. Unlike
        // saveCustomGroupMembers, it does not check whether a member is already in the target
        // group.
        List<ORGCustomGroupMember> customGroupMemberList =
            customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(shareGroupID);
        for (ORGCustomGroupMember customGroupMember : customGroupMemberList) {
            ORGCustomGroupMember cgm = new ORGCustomGroupMember();
            // The copy takes the source's other fields through Y9BeanUtil; the lines that follow
            // then replace its id, group and create time so the copy becomes a new row in the
            // target group.
            Y9BeanUtil.copyProperties(customGroupMember, cgm);
            cgm.setId(Y9Guid.genGuid32());
            cgm.setGroupId(gruopID);
            cgm.setCreateTime(new Date());
            customGroupMembersRepository.save(cgm);
        }
    }

    @Override
    public List<ORGCustomGroupMember> findByGroupIdAndMemberType(String groupId, String memberType) {
        // Returns the full, unpaged list of one member type in the group, sorted ascending by
        // tabIndex.
        return customGroupMembersRepository.findByGroupIdAndMemberTypeOrderByTabIndexAsc(groupId, memberType);
    }

    @Override
    public Map<String, Object> getMemberListByGroupIdAndMemberType(String groupId, String memberType, int page,
        int rows) {
        // Uses the same 1-based to 0-based page conversion and the same row mapping as
        // getCustomGroupMemberListByGroupId, with the query narrowed to one memberType.
        int currpage = page > 0 ? page - 1 : 0;
        Pageable pageable = PageRequest.of(currpage, rows, new Sort(Direction.ASC, "tabIndex"));
        Map<String, Object> ret_map = new HashMap<String, Object>();
        List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();

        Page<ORGCustomGroupMember> pagelist =
            customGroupMembersRepository.findByGroupIdAndMemberType(groupId, memberType, pageable);
        // With page 2 and 15 rows, numbering starts at 15, so the rows read 16 onward.
        int number = currpage * rows;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (ORGCustomGroupMember customGroupMember : pagelist) {
            Map<String, Object> map = new HashMap<String, Object>();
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
            number = number + 1;
        }
        ret_map.put("currpage", page);
        // Same page count as above: the element total divided by rows, rounded up.
        ret_map.put("totalpages", Math.ceil((double) pagelist.getTotalElements() / rows));
        ret_map.put("total", pagelist.getTotalElements());
        ret_map.put("rows", list_map);
        // The result map has the same keys as the unfiltered listing, so one client view can show
        // either result.
        ret_map.put("status", "200");

        return ret_map;
    }

}
