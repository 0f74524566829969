/*
 * Remote contract for person-owned custom groups and their members. It covers creating, saving,
 * sharing, ordering and deleting groups; adding, ordering and removing members; and listing groups
 * and members, either whole or paged. Every call takes a tenant id, and many also name the acting
 * person.
 */
package net.garvolor.rpc.customGroup;

import java.util.List;
import java.util.Map;

import net.garvolor.model.CustomGroup;
import net.garvolor.model.CustomGroupMember;
import net.garvolor.model.Person;
import net.garvolor.pojo.Y9Page;

/**
 * 自定义群组管理接口
 */
public interface CustomGroupManager {

    /**
     * Members are passed as a list of org-unit ids, and nothing is returned to report the outcome.
     */
    void addMember(String tenantId, String customGroupId, List<String> orgUnitList);

    /**
     * Several groups go in one String, not a list, so the ids must be packed in a format the
     * remote side expects.
     */
    boolean deleteAllGroup(String tenantId, String groupIds);

    CustomGroup findCustomGroupByCustomId(String tenantId, String customId);

    CustomGroup findCustomGroupById(String tenantId, String personId, String groupId);

    List<CustomGroup> findCustomGroupByUserId(String tenantId, String personId);

    List<CustomGroupMember> findCustomGroupMemberByGroupId(String tenantId, String personId, String groupId);

    /**
     * Narrows the member listing to one member type.
     */
    List<CustomGroupMember> findCustomGroupMemberByGroupIdAndMemberType(String tenantId, String personId,
        String groupId, String memberType);

    List<Person> getAllPersonByGroupId(String tenantId, String groupId);

    /**
     * Paged with int page and rows and wrapped in Y9Page, whereas
     * getCustomGroupMemberByGroupIdAndMemberType returns a bare Map.
     */
    Y9Page<Map<String, Object>> getCustomGroupList(String tenantId, String personId, int page, int rows);

    Y9Page<Map<String, Object>> getCustomGroupMemberByGroupId(String tenantId, String groupId, int page, int rows);

    Map<String, Object> getCustomGroupMemberByGroupIdAndMemberType(String tenantId, String groupId, String memberType,
        int page, int rows);

    /**
     * Like deleteAllGroup, several ids travel in one String.
     */
    boolean removeMembers(String tenantId, String memberIds);

    /**
     * The whole group arrives as a JSON String.
     */
    CustomGroup saveCustomGroup(String tenantId, String customGroupJson);

    /**
     * The new order is given as one String of ids, so the order of ids in that String carries the
     * meaning.
     */
    boolean saveCustomGroupOrder(String tenantId, String sortIds);

    boolean saveMemberOrder(String tenantId, String memberIds);

    /**
     * Members are given as one personIds String next to the group id and name.
     */
    CustomGroup saveOrUpdateCustomGroup(String tenantId, String personId, String personIds, String groupId,
        String groupName);

    /**
     * Both the recipients and the groups are packed Strings.
     */
    boolean shareCustomGroup(String tenantId, String personId, String personIds, String groupIds);
}
