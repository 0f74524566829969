package net.garvolor.service;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.ORGCustomGroupMember;

/**
 * Members of custom groups, kept in tab-index order.
 */
public interface ORGCustomGroupMembersService {

	void removeMembers(String customgroupID);

	List<ORGCustomGroupMember> findByGroupIdOrderByTabIndexAsc(String groupID);

	ORGCustomGroupMember save(ORGCustomGroupMember orgCustomGroupMember);

	Integer getMaxTabIndex(String customgroupID);

	/**
	 * ids is one string holding the new member order; the result reports whether it was saved.
	 */
	boolean saveMemberOrder(String ids);

	Map<String, Object> getCustomGroupMemberListByGroupId(String customgroupID, int page, int rows);

	/**
	 * selectedIDsStr is one string of member ids to add to the group.
	 */
	void saveCustomGroupMembers(String customGroupID, String selectedIDsStr);

	void saveShareCustomGroupMembers(String shareGroupID, String selectedIDsStr);

	public List<ORGCustomGroupMember> findByGroupIdAndMemberType(String groupID, String memberType);

	Map<String, Object> getMemberListByGroupIdAndMemberType(String customGroupID,
                                                            String memberType, int page, int rows);
}
