/*
 * Manages the members of custom groups, where each member row links a group to one organisation
 * unit (person, position, department, group or organisation) and carries a sort index, display
 * name, type and parent. New members are built from units resolved through the organisation
 * service, take the group's highest tab index plus one, and get a parent id and, for persons, a
 * sex value copied from the unit. Members can be removed, reordered, copied from one group into
 * another and listed as pages of maps for display. Two read methods expand a group's members into
 * the persons or positions they stand for, in tab-index order.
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
import net.garvolor.enums.OrgTypeEnum;
import net.garvolor.pojo.Y9Page;
import net.garvolor.repository.ORGCustomGroupMembersRepository;
import net.garvolor.service.ORGCustomGroupMembersService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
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
 * The class-level read-only transaction on the tenant transaction manager covers every method
 * without its own annotation; each method that writes carries its own readOnly = false annotation.
 */
@Service("customGroupMembersService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGCustomGroupMembersServiceImpl implements ORGCustomGroupMembersService {

    /**
     * The repository holds the member rows; the three services are used to resolve unit ids into
     * units and to expand members into persons and positions.
     */
    @Autowired
    private ORGCustomGroupMembersRepository customGroupMembersRepository;
    @Autowired
    private ORGOrganizationService orgOrganizationService;
    @Autowired
    private ORGPersonService orgPersonService;
    @Autowired
    private ORGPositionService orgPositionService;


    @Override
    @Transactional(readOnly = false)
    public void removeMembers(String memberIds) {
        // A null or blank string does nothing; the string is split on commas without trimming, so
        // "a, b" looks up the id " b".
        if (StringUtils.isNotBlank(memberIds)) {
            String[] ids = memberIds.split(",");
            for (String id : ids) {
                ORGCustomGroupMember member = customGroupMembersRepository.findById(id).orElse(null);
                // An id with no stored row is skipped rather than passed to deleteById.
                if (member != null) {
                    this.customGroupMembersRepository.deleteById(id);
                }
            }
        }
    }


    @Override
    @Transactional(readOnly = false)
    public void delete(List<String> memberIdList) {
        // Unlike removeMembers, ids are passed straight to deleteById without checking first that
        // a row exists.
        for (String id : memberIdList) {
            this.customGroupMembersRepository.deleteById(id);
        }
    }


    @Override
    public List<ORGCustomGroupMember> findByGroupIdOrderByTabIndexAsc(String groupId) {
        // Only null or "" gives null instead of a list; a blank string such as " " still reaches
        // the repository query.
        if (StringUtils.isNotEmpty(groupId)) {
            return customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(groupId);
        }
        return null;
    }


    @Override
    @Transactional(readOnly = false)
    public ORGCustomGroupMember save(ORGCustomGroupMember member) {
        return customGroupMembersRepository.save(member);
    }


    @Override
    public Integer getMaxTabIndex(String groupId) {
        // Returns whatever the repository gives; the insert methods in this class read a null
        // result as an empty group and start the new member at 1.
        return customGroupMembersRepository.getMaxTabIndex(groupId);
    }


    @Override
    @Transactional(readOnly = false)
    public boolean saveMemberOrder(String sortIds) {
        // Any exception, including one from an id with no stored row, whose lookup yields null so
        // the setter call throws, is caught, printed and reported as false instead of being
        // rethrown.
        try {
            String[] ids = sortIds.split(",");
            // The position in the comma list becomes the new tab index, starting at 0, so "x,y,z"
            // gives x=0, y=1, z=2.
            for (int i = 0; i < ids.length; i++) {
                ORGCustomGroupMember customGroupMember = customGroupMembersRepository.findById(ids[i]).orElse(null);
                customGroupMember.setTabIndex(i);
                customGroupMembersRepository.save(customGroupMember);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public Y9Page<Map<String, Object>> getCustomGroupMemberListByGroupId(String groupId, int page, int rows) {
        Y9Page<Map<String, Object>> y9Page = new Y9Page<>();
        Sort sort = Sort.by(Sort.Direction.ASC, "tabIndex");
        // The page argument is 1-based; 0 or a negative value is treated as the first page, so
        // page 3 becomes index 2.
        int currpage = page > 0 ? page - 1 : 0;
        // PageRequest.of rejects a size below one, so rows must be at least 1.
        Pageable pageable = PageRequest.of(currpage, rows, sort);
        List<Map<String, Object>> listMap = new ArrayList<>();
        Page<ORGCustomGroupMember> pageList = customGroupMembersRepository.findByGroupId(groupId, pageable);
        // The running row number continues across pages: with page 3 and rows 10 the first row
        // gets number 21.
        int number = currpage * rows;
        // SimpleDateFormat is not thread-safe, so a local instance is created for each call; every
        // member must have a createTime or the format call fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (ORGCustomGroupMember customGroupMember : pageList) {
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
            listMap.add(map);
            number++;
        }
        y9Page.setCode(200);
        // The requested page is echoed unchanged, so a request for page 0 reports 0 while serving
        // the first page.
        y9Page.setCurrPage(page);
        y9Page.setSuccess(true);
        y9Page.setMsg("获取数据成功！");
        y9Page.setTotal(pageList.getTotalElements());
        y9Page.setTotalPages(pageList.getTotalPages());
        y9Page.setRows(listMap);

        return y9Page;
    }


    @Override
    public Page<ORGCustomGroupMember> pageByGroupId(String groupId, int page, int rows) {
        Sort sort = Sort.by(Sort.Direction.ASC, "tabIndex");
        // Same 1-based paging rule as getCustomGroupMemberListByGroupId, but the repository page
        // is returned as is.
        int currpage = page > 0 ? page - 1 : 0;
        Pageable pageable = PageRequest.of(currpage, rows, sort);
        Page<ORGCustomGroupMember> pageList = customGroupMembersRepository.findByGroupId(groupId, pageable);
        return pageList;
    }


    @Override
    @Transactional(readOnly = false)
    public void saveCustomGroupMembers(String memberIds, final String groupId) {
        // Each id either adds the unit as a member or, when the id no longer resolves to a unit,
        // drops any existing membership for it, so this call also cleans out members whose unit is
        // gone.
        if (StringUtils.isNotBlank(memberIds)) {
            String[] personIdList = memberIds.split(",");
            for (String id : personIdList) {
                ORGBase orgBase = orgOrganizationService.getORGBaseByID(id);
                if (orgBase != null) {
                    ORGCustomGroupMember customGroupMember = customGroupMembersRepository.findByGroupIdAndMemberId(groupId, id);
                    // A unit already in the group is left untouched, keeping its tab index and
                    // name.
                    if (customGroupMember == null) {
                        Integer tabIndex = customGroupMembersRepository.getMaxTabIndex(groupId);
                        customGroupMember = new ORGCustomGroupMember();
                        customGroupMember.setId(Y9Guid.genGuid());
                        customGroupMember.setMemberId(id);
                        customGroupMember.setMemberName(orgBase.getName());
                        customGroupMember.setGroupId(groupId);
                        // The new member goes after the current last one: a highest tab index of 4
                        // gives 5, and an empty group gives 1.
                        customGroupMember.setTabIndex((tabIndex == null ? 1 : tabIndex + 1));
                        customGroupMember.setCreateTime(new Date());
                        customGroupMember.setMemberType(orgBase.getOrgType());
                        // The type string decides both the cast and which fields are copied, so a
                        // unit whose type does not match its concrete class throws
                        // ClassCastException; a null type makes the string switch throw.
                        switch (orgBase.getOrgType()) {
                            case "Department":
                                ORGDepartment department = (ORGDepartment) orgBase;
                                customGroupMember.setParentID(department.getParentID());
                                break;
                            case "Group":
                                ORGGroup group = (ORGGroup) orgBase;
                                customGroupMember.setParentID(group.getParentID());
                                break;
                            case "Position":
                                ORGPosition position = (ORGPosition) orgBase;
                                customGroupMember.setParentID(position.getParentID());
                                break;
                            // Organisations get no parent id, and only persons get a sex value.
                            case "Organization":
                                break;
                            case "Person":
                                ORGPerson person = (ORGPerson) orgBase;
                                customGroupMember.setParentID(person.getParentID());
                                customGroupMember.setSex(person.getSex());
                                break;
                            default:
                                break;
                        }
                        customGroupMembersRepository.save(customGroupMember);
                    }
                } else {
                    ORGCustomGroupMember customGroupMember = customGroupMembersRepository.findByGroupIdAndMemberId(groupId, id);
                    if (customGroupMember != null) {
                        customGroupMembersRepository.delete(customGroupMember);
                    }
                }
            }
        }
    }


    @Override
    @Transactional(readOnly = false)
    public void save(List<String> orgUnitList, String groupId) {
        // An id that does not resolve to a unit is skipped. The existing-member check runs before
        // any new member is built.
        for (String id : orgUnitList) {
            ORGBase orgBase = orgOrganizationService.getORGBaseByID(id);
            ORGCustomGroupMember optionalY9CustomGroupMember = customGroupMembersRepository.findByGroupIdAndMemberId(groupId, id);
            // Unlike saveCustomGroupMembers, an id that no longer resolves leaves any existing
            // member for it in place.
            if (orgBase == null || optionalY9CustomGroupMember != null) {
                continue;
            }
            Integer tabIndex = customGroupMembersRepository.getMaxTabIndex(groupId);
            ORGCustomGroupMember customGroupMember = new ORGCustomGroupMember();
            customGroupMember.setId(Y9Guid.genGuid());
            customGroupMember.setMemberId(id);
            customGroupMember.setMemberName(orgBase.getName());
            customGroupMember.setGroupId(groupId);
            customGroupMember.setCreateTime(new Date());
            customGroupMember.setTabIndex((tabIndex == null ? 1 : tabIndex + 1));
            customGroupMember.setMemberType(orgBase.getOrgType());
            // Here the type string is mapped to an enum constant before switching; an organisation
            // falls to the default branch and gets no parent id.
            OrgTypeEnum orgType = OrgTypeEnum.getByEnName(orgBase.getOrgType());
            switch (orgType) {
                case DEPARTMENT:
                    ORGDepartment department = (ORGDepartment) orgBase;
                    customGroupMember.setParentID(department.getParentID());
                    break;
                case GROUP:
                    ORGGroup group = (ORGGroup) orgBase;
                    customGroupMember.setParentID(group.getParentID());
                    break;
                case POSITION:
                    ORGPosition position = (ORGPosition) orgBase;
                    customGroupMember.setParentID(position.getParentID());
                    break;
                case PERSON:
                    ORGPerson person = (ORGPerson) orgBase;
                    customGroupMember.setParentID(person.getParentID());
                    customGroupMember.setSex(person.getSex());
                    break;
                default:
                    break;
            }
            customGroupMembersRepository.save(customGroupMember);
        }
    }


    @Override
    @Transactional(readOnly = false)
    public void saveShareCustomGroupMembers(String gruopID, String shareGroupID) {
        // Members are read in tab-index order and copied into gruopID; no check is made for
        // members already in the target, so calling this twice adds each member twice.
        List<ORGCustomGroupMember> customGroupMemberList = customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(shareGroupID);
        for (ORGCustomGroupMember customGroupMember : customGroupMemberList) {
            ORGCustomGroupMember cgm = new ORGCustomGroupMember();
            Y9BeanUtil.copyProperties(customGroupMember, cgm);
            // Copies get a fresh 32-character style id from genGuid32 and a new createTime, while
            // their tab index and member details come from the source rows through copyProperties.
            cgm.setId(Y9Guid.genGuid32());
            cgm.setGroupId(gruopID);
            cgm.setCreateTime(new Date());
            customGroupMembersRepository.save(cgm);
        }
    }


    @Override
    public List<ORGCustomGroupMember> findByGroupIdAndMemberType(String groupId, String memberType) {
        // Results are ordered by tab index.
        return this.customGroupMembersRepository.findByGroupIdAndMemberTypeOrderByTabIndexAsc(groupId, memberType);
    }


    @Override
    public Map<String, Object> getMemberListByGroupIdAndMemberType(String groupId, String memberType, int page, int rows) {
        // Same 1-based paging and running row numbers as getCustomGroupMemberListByGroupId, but
        // the result is a plain map.
        int currpage = page > 0 ? page - 1 : 0;
        Pageable pageable = PageRequest.of(currpage, rows, Sort.by(Sort.Direction.ASC, "tabIndex"));
        Map<String, Object> retMap = new HashMap<>();
        List<Map<String, Object>> listMap = new ArrayList<>();
        Page<ORGCustomGroupMember> pageList = customGroupMembersRepository.findByGroupIdAndMemberType(groupId, memberType, pageable);
        int number = currpage * rows;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (ORGCustomGroupMember customGroupMember : pageList) {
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
            listMap.add(map);
            number++;
        }
        retMap.put("currpage", page);
        // The page count is stored as a double and the status as the string "200", so callers
        // reading these keys must expect those types.
        retMap.put("totalpages", (double) pageList.getTotalPages());
        retMap.put("total", pageList.getTotalElements());
        retMap.put("rows", listMap);
        retMap.put("status", "200");
        return retMap;
    }

    @Override
    public List<ORGPerson> getAllPersonByGroupId(String groupId) {
        // Persons are added in member order with no de-duplication, so a person reached through
        // two members, such as directly and through their department, appears twice.
        List<ORGPerson> orgPersonList = new ArrayList<>();
        List<ORGCustomGroupMember> orgCustomGroupMemberList = customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(groupId);
        for (ORGCustomGroupMember orgCustomGroupMember : orgCustomGroupMemberList) {
            // Switching on the member type string throws if a member has a null type.
            switch (orgCustomGroupMember.getMemberType()) {
                case ("Person"):
                    // A person member contributes the result of a single lookup; department and
                    // organisation members both expand through getAllPersonsByDisabled with false.
                    orgPersonList.add(orgPersonService.get(orgCustomGroupMember.getMemberId()));
                    break;
                case ("Department"):
                    orgPersonList.addAll(orgOrganizationService.getAllPersonsByDisabled(orgCustomGroupMember.getMemberId(), false));
                    break;
                case ("Group"):
                    orgPersonList.addAll(orgPersonService.findByGroupID(orgCustomGroupMember.getMemberId()));
                    break;
                case ("Position"):
                    orgPersonList.addAll(orgPersonService.findByPositionID(orgCustomGroupMember.getMemberId()));
                    break;
                case ("Organization"):
                    orgPersonList.addAll(orgOrganizationService.getAllPersonsByDisabled(orgCustomGroupMember.getMemberId(), false));
                    break;
                default:
                    break;
            }
        }
        return orgPersonList;
    }


    @Override
    public List<ORGPosition> getAllPositionByGroupId(String groupId) {
        List<ORGPosition> orgPersonList = new ArrayList<>();
        List<ORGCustomGroupMember> orgCustomGroupMemberList = customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(groupId);
        for (ORGCustomGroupMember orgCustomGroupMember : orgCustomGroupMemberList) {
            switch (orgCustomGroupMember.getMemberType()) {
                // Person members contribute no positions.
                case ("Person"):
                    break;
                case ("Department"):
                    orgPersonList.addAll(orgOrganizationService.getAllPositionsByDisabled(orgCustomGroupMember.getMemberId(), false));
                    break;
                case ("Group"):
                    orgPersonList.addAll(orgPositionService.findByParentID(orgCustomGroupMember.getMemberId()));
                    break;
                case ("Position"):
                    ORGPosition orgPosition = orgPositionService.get(orgCustomGroupMember.getMemberId());
                    // A directly listed position is kept only when it is neither deleted nor
                    // disabled.
                    if (!orgPosition.getDeleted() && !orgPosition.getDisabled()) {
                        orgPersonList.add(orgPosition);
                    }
                    break;
                case ("Organization"):
                    orgPersonList.addAll(orgOrganizationService.getAllPositionsByDisabled(orgCustomGroupMember.getMemberId(), false));
                    break;
                default:
                    break;
            }
        }
        return orgPersonList;
    }


    @Override
    @Transactional(readOnly = false)
    public boolean saveOrder(List<String> memberIdList) {
        // Indices start at 0 here, while newly added members start at 1, so a reorder renumbers
        // the group from 0 upward.
        for (int i = 0; i < memberIdList.size(); i++) {
            ORGCustomGroupMember customGroupMember = customGroupMembersRepository.findById(memberIdList.get(i)).orElse(null);
            // Ids with no stored row are skipped, and the method returns true whatever was found.
            if (customGroupMember != null) {
                customGroupMember.setTabIndex(i);
                customGroupMembersRepository.save(customGroupMember);
            }
        }
        return true;
    }


    @Override
    @Transactional(readOnly = false)
    public void share(String sourceGroupId, String targetGroupId) {
        List<ORGCustomGroupMember> customGroupMemberList = customGroupMembersRepository.findByGroupIdOrderByTabIndexAsc(sourceGroupId);
        for (ORGCustomGroupMember customGroupMember : customGroupMemberList) {
            ORGCustomGroupMember cgm = new ORGCustomGroupMember();
            Y9BeanUtil.copyProperties(customGroupMember, cgm);
            // Unlike saveShareCustomGroupMembers, the id comes from genGuid and createTime is not
            // reset here, so the copies keep whatever createTime copyProperties gives them.
            cgm.setId(Y9Guid.genGuid());
            cgm.setGroupId(targetGroupId);
            customGroupMembersRepository.save(cgm);
        }
    }

}
