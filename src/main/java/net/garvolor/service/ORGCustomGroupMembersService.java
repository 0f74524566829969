/*
 * Declares the contract for custom group members. It covers listing by group ID and member type,
 * paging, saving, deleting and ordering. It also covers sharing between groups and resolving a
 * group to its persons or positions. Several operations come in two forms: one takes IDs packed
 * into a single String, the other takes a List<String>.
 */
package net.garvolor.service;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.ORGCustomGroupMember;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.pojo.Y9Page;

import org.springframework.data.domain.Page;

public interface ORGCustomGroupMembersService {

	void removeMembers(String customgroupID);

	List<ORGCustomGroupMember> findByGroupIdOrderByTabIndexAsc(String groupID);

	ORGCustomGroupMember save(ORGCustomGroupMember orgCustomGroupMember);

	Integer getMaxTabIndex(String customgroupID);

	boolean saveMemberOrder(String ids);

	/**
	 * Paging comes in three shapes in this interface: Y9Page here, a Map, and a Spring Data Page.
	 */
	Y9Page<Map<String, Object>> getCustomGroupMemberListByGroupId(String customgroupID, int page, int rows);

	/**
	 * selectedIDsStr carries all chosen IDs in one String; the List-based save below takes
	 * orgUnitList instead.
	 */
	void saveCustomGroupMembers(String customGroupID, String selectedIDsStr);

	void saveShareCustomGroupMembers(String shareGroupID, String selectedIDsStr);

	public List<ORGCustomGroupMember> findByGroupIdAndMemberType(String groupID, String memberType);

	Map<String, Object> getMemberListByGroupIdAndMemberType(String customGroupID,
                                                            String memberType, int page, int rows);

	void delete(List<String> memberIdList);

	Page<ORGCustomGroupMember> pageByGroupId(String groupId, int page, int rows);

	void save(List<String> orgUnitList, String groupId);

	List<ORGPerson> getAllPersonByGroupId(String groupId);

	List<ORGPosition> getAllPositionByGroupId(String groupId);

	boolean saveOrder(List<String> memberIdList);

	void share(String sourceGroupId, String targetGroupId);
}
