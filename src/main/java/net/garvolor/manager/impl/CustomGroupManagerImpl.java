/*
 * Exposes custom-group operations under the bean name customGroupManager4Rpc by handing each call
 * to the group, member or person service. Every method first stores the caller's tenantId in
 * Y9LoginPersonHolder and only then calls a service, so the tenant is set before any lookup or
 * write. Entity results are turned into model objects through ModelConvertUtil, while paged
 * results, maps and boolean flags pass straight through. The two removal methods turn any
 * exception into a false return instead of letting it propagate.
 */
package net.garvolor.manager.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.garvolor.entity.ORGCustomGroup;
import net.garvolor.entity.ORGCustomGroupMember;
import net.garvolor.entity.ORGPerson;
import net.garvolor.model.CustomGroup;
import net.garvolor.model.CustomGroupMember;
import net.garvolor.model.Person;
import net.garvolor.pojo.Y9Page;
import net.garvolor.rpc.customGroup.CustomGroupManager;
import net.garvolor.service.ORGCustomGroupMembersService;
import net.garvolor.service.ORGCustomGroupService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9BeanUtil;

import org.springframework.stereotype.Component;

@Component("customGroupManager4Rpc")
public class CustomGroupManagerImpl implements CustomGroupManager {

    @Resource(name = "customGroupMembersService")
    private ORGCustomGroupMembersService customGroupMembersService;

    @Resource(name = "customGroupService")
    private ORGCustomGroupService customGroupService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Override
    public void addMember(String tenantId, String customGroupId, List<String> orgUnitList) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The member service takes one comma-separated string, so ["a","b"] becomes "a,b". An
        // empty list yields an empty string, and a null list makes String.join throw
        // NullPointerException before the service is reached.
        String orgUnits = String.join(",", orgUnitList);
        customGroupMembersService.saveCustomGroupMembers(orgUnits, customGroupId);
    }

    @Override
    public boolean deleteAllGroup(String tenantId, String groupIds) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        boolean flag = false;
        // Any exception from the service, checked or runtime, is printed and reported as false.
        // True means only that the service call returned normally.
        try {
            customGroupService.deleteAllGroup(groupIds);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    @Override
    public CustomGroup findCustomGroupByCustomId(String tenantId, String customId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The entity goes to the converter unchecked, so the result for an unknown customId is
        // whatever ModelConvertUtil makes of the service's return value.
        ORGCustomGroup orgCustomGroup = customGroupService.findByCustomId(customId);
        return ModelConvertUtil.customGroupToModel(orgCustomGroup);
    }

    @Override
    public CustomGroup findCustomGroupById(String tenantId, String personId, String groupId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGCustomGroup customGroup = customGroupService.findById(groupId);
        return ModelConvertUtil.customGroupToModel(customGroup);
    }

    @Override
    public List<CustomGroup> findCustomGroupByUserId(String tenantId, String personId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGCustomGroup> list = customGroupService.findByUserIdOrderByTabIndexAsc(personId);
        List<CustomGroup> list1 = new ArrayList<>();
        // Each entity is converted into a new list in the order the service returned them, so an
        // empty result gives an empty list rather than null.
        for (ORGCustomGroup customGroup : list) {
            list1.add(ModelConvertUtil.customGroupToModel(customGroup));
        }
        return list1;
    }

    @Override
    public List<CustomGroupMember> findCustomGroupMemberByGroupId(String tenantId, String personId, String groupId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGCustomGroupMember> list = customGroupMembersService.findByGroupIdOrderByTabIndexAsc(groupId);
        List<CustomGroupMember> list1 = new ArrayList<>();
        // Same conversion pattern as the group list: the member order from the service is kept one
        // for one.
        for (ORGCustomGroupMember member : list) {
            list1.add(ModelConvertUtil.customGroupMemberToModel(member));
        }
        return list1;
    }

    @Override
    public List<CustomGroupMember> findCustomGroupMemberByGroupIdAndMemberType(String tenantId, String personId,
        String groupId, String memberType) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGCustomGroupMember> list =
            customGroupMembersService.findByGroupIdAndMemberType(groupId, memberType);
        List<CustomGroupMember> list1 = new ArrayList<>();
        // Only the member type filter differs from the previous method; conversion and ordering
        // work the same way.
        for (ORGCustomGroupMember member : list) {
            list1.add(ModelConvertUtil.customGroupMemberToModel(member));
        }
        return list1;
    }

    @Override
    public List<Person> getAllPersonByGroupId(String tenantId, String groupId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = customGroupMembersService.getAllPersonByGroupId(groupId);
        List<Person> personList = new ArrayList<>();
        for (ORGPerson orgPerson : orgPersonList) {
            // Only persons whose deleted and disabled flags are both false are converted. For
            // example, three group members with one disabled yield two Person models.
            if (!orgPerson.getDeleted() && !orgPerson.getDisabled()) {
                personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
            }
        }
        return personList;
    }

    @Override
    public Y9Page<Map<String, Object>> getCustomGroupList(String tenantId, String personId, int page, int rows) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The paged map rows are returned exactly as the service builds them, with no model
        // conversion.
        return customGroupService.getCustomGroupList(personId, page, rows);
    }

    @Override
    public Y9Page<Map<String, Object>> getCustomGroupMemberByGroupId(String tenantId, String groupId, int page,
        int rows) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        return customGroupMembersService.getCustomGroupMemberListByGroupId(groupId, page, rows);
    }

    @Override
    public Map<String, Object> getCustomGroupMemberByGroupIdAndMemberType(String tenantId, String groupId,
        String memberType, int page, int rows) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // Unlike the other paged lookups, this returns a plain Map from the service instead of a
        // Y9Page.
        return customGroupMembersService.getMemberListByGroupIdAndMemberType(groupId, memberType, page, rows);
    }

    @Override
    public boolean removeMembers(String tenantId, String memberIds) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        boolean flag = false;
        // Follows the same contract as deleteAllGroup: any exception is printed and becomes false.
        try {
            customGroupMembersService.removeMembers(memberIds);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    @Override
    public CustomGroup saveCustomGroup(String tenantId, String customGroupJson) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // Parses the JSON into the model, copies matching properties onto a fresh entity and saves
        // it. The returned model is converted from what save returns, so it reflects the saved
        // entity rather than the parsed input.
        CustomGroup customGroup = Y9JacksonUtil.readValue(customGroupJson, CustomGroup.class);
        ORGCustomGroup orgCustomGroup = new ORGCustomGroup();
        Y9BeanUtil.copyProperties(customGroup, orgCustomGroup);
        return ModelConvertUtil.customGroupToModel(customGroupService.save(orgCustomGroup));
    }

    @Override
    public boolean saveCustomGroupOrder(String tenantId, String sortIds) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The flag comes straight from the service. Unlike the removal methods, exceptions are not
        // caught here and reach the caller.
        boolean flag = customGroupService.saveCustomGroupOrder(sortIds);
        return flag;
    }

    @Override
    public boolean saveMemberOrder(String tenantId, String memberIds) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // Exceptions are not caught here either, so a failure surfaces as an exception rather than
        // false.
        return customGroupMembersService.saveMemberOrder(memberIds);
    }

    @Override
    public CustomGroup saveOrUpdateCustomGroup(String tenantId, String personId, String personIds, String groupId,
        String groupName) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The choice between creating and updating is made inside the service. The manager only
        // converts the entity that comes back.
        ORGCustomGroup customGroup =
            customGroupService.saveOrUpdateCustomGroup(personId, personIds, groupId, groupName);
        return ModelConvertUtil.customGroupToModel(customGroup);
    }

    @Override
    public boolean shareCustomGroup(String tenantId, String personId, String personIds, String groupIds) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // Passes the comma-joined personIds and groupIds on unchanged and returns the service's
        // flag. Exceptions are not caught.
        boolean flag = customGroupService.shareCustomGroup(personIds, groupIds);
        return flag;
    }
}
