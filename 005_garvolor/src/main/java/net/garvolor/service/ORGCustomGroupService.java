package net.garvolor.service;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.ORGCustomGroup;

/**
 * Custom groups owned by a user, which can be shared with others.
 */
public interface ORGCustomGroupService {

	Map<String, Object> getCustomGroupList(String userID, int page, int rows);

	/**
	 * customgroupID selects the group to update.
	 */
	ORGCustomGroup saveOrUpdateCustomGroup(String name,String remarkInfo,String type, String customgroupID);

	/**
	 * shareIDsStr is one string holding the ids to share with.
	 */
	boolean shareCustomGroup(String customGroupID, String shareIDsStr);

	void deleteAllGroup(String userID);

	boolean saveCustomGroupOrder(String ids);

	List<ORGCustomGroup> findByUserIdOrderByTabIndexAsc(String personId);

	ORGCustomGroup findById(String customgroupID);
}
