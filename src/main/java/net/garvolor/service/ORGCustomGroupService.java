/*
 * Declares the contract for custom groups belonging to a user or person: paging, saving, deleting,
 * ordering, sharing and lookup by id or custom id. Ordering and sharing each come in a String form
 * and a List form.
 */
package net.garvolor.service;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.ORGCustomGroup;
import net.garvolor.pojo.Y9Page;

import org.springframework.data.domain.Page;

public interface ORGCustomGroupService {

	Y9Page<Map<String, Object>> getCustomGroupList(String userID, int page, int rows);

	ORGCustomGroup saveOrUpdateCustomGroup(String name,String remarkInfo,String type, String customgroupID);

	boolean shareCustomGroup(String customGroupID, String shareIDsStr);

	void deleteAllGroup(String userID);

	boolean saveCustomGroupOrder(String ids);

	List<ORGCustomGroup> findByUserIdOrderByTabIndexAsc(String personId);

	ORGCustomGroup findById(String customgroupID);

	Page<ORGCustomGroup> pageByPersonId(int page, int rows, String personId);

	void delete(List<String> idList);

	ORGCustomGroup saveOrUpdate(String personId, List<String> personIdList, String groupId, String groupName);

	ORGCustomGroup save(ORGCustomGroup orgCustomGroup);

	/**
	 * Overload of saveCustomGroupOrder that takes a List of IDs in place of one String.
	 */
	boolean saveCustomGroupOrder(List<String> sortIdList);

	ORGCustomGroup findByCustomId(String customId);

	boolean share(List<String> personIds, List<String> groupIds);

	/**
	 * The list form of share returns a boolean, while this form returns the group.
	 */
	ORGCustomGroup share(String personId, String groupId);
}
