/*
 * Handles group operations for a given tenant: lookups of a group, its parent, its persons and its
 * positions, plus create, update, delete and membership changes. All of these are delegated to
 * injected services, with entities converted by ModelConvertUtil. Each method sets the tenant in
 * Y9LoginPersonHolder before its first service call. The mutating methods return false or null
 * first when a required argument is blank. Create and update parse JSON with an ObjectMapper that
 * ignores unknown properties, and they return null when anything fails.
 */
package net.garvolor.manager.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.Group;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Position;
import net.garvolor.rpc.org.GroupManager;
import net.garvolor.service.ORGGroupPositionService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9BeanUtil;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("groupManager4Rpc")
public class GroupManagerImpl implements GroupManager {

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;
    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;
    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;
    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;
    @Resource(name = "orgGroupPositionService")
    private ORGGroupPositionService orgGroupPositionService;

    @Override
    public boolean addPerson2Group(String tenantId, String groupId, String personId) {
        // Blank arguments return false before the tenant is set.
        if (StringUtils.isBlank(tenantId) || StringUtils.isBlank(groupId) || StringUtils.isBlank(personId)) {
            return false;
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGGroup group = orgGroupService.get(groupId);
        ORGPerson person = orgPersonService.get(personId);
        // Both the group and the person must load with non-null IDs. Only then is the person ID
        // passed to addPersons as a one-element array and true returned.
        if(group ==null || group.getId()==null || person == null || person.getId()==null) {
            return false;
        }
        orgGroupsPersonsService.addPersons(groupId, new String[]{personId});
        return true;
    }

    @Override
    public Group createGroup(String tenantId, String groupJson) {
        if (StringUtils.isBlank(tenantId) || StringUtils.isBlank(groupJson)) {
            return null;
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        ObjectMapper om = new ObjectMapper();
        try {
            // Malformed JSON fails at this read. The settings below apply only to the readValue of
            // the re-serialized tree, which ignores unknown properties and reads dates in
            // year-month-day form.
            JsonNode jn = om.readTree(groupJson);
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);// 设置读取json时忽略在po类中不存在的列
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
            om.setDateFormat(myFmt2);
            ORGGroup orgGroup = om.readValue(jn.toString(), ORGGroup.class);
            ConvertUtils.register(new DateConverter(null), java.util.Date.class);
            // Unlike updateGroup, the parsed entity goes straight to createGroup with no lookup of
            // an existing group by ID. Its parent is looked up from the parsed parent ID.
            orgGroup = orgGroupService.createGroup(orgGroup, orgOrganizationService.getParent(orgGroup.getParentID()));
            return ModelConvertUtil.orgGroupToGroup(orgGroup);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean deleteGroup(String tenantId, String groupId) {
        if (StringUtils.isBlank(tenantId) || StringUtils.isBlank(groupId)) {
            return false;
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGGroup orgGroup = orgGroupService.get(groupId);
        // Only a null lookup prevents removal; unlike the membership methods, the group's ID is
        // not checked.
        if(orgGroup!=null) {
            orgGroupService.remove(groupId);
            return true;
        }else {
            return false;
        }
        
    }

    @Override
    public List<Group> getByDN(String tenantId, String DN) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGGroup> list = orgGroupService.getByDN(DN);
        List<Group> list2 = new ArrayList<Group>();
        // Every group matching the DN is converted, with no deleted or disabled filter.
        for (ORGGroup o : list) {
            list2.add(ModelConvertUtil.orgGroupToGroup(o));
        }
        return list2;
    }

    @Override
    public Group getGroup(String tenantId, String groupUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGGroup orgGroup = orgGroupService.get(groupUID);
        return ModelConvertUtil.orgGroupToGroup(orgGroup);
    }

    @Override
    public OrgUnit getParent(String tenantId, String groupUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGGroup orgGroup = orgGroupService.get(groupUID);
        // groupUID must name an existing group, because its parent ID is read without a null
        // check.
        ORGBase parent = orgOrganizationService.getParent(orgGroup.getParentID());
        return ModelConvertUtil.orgBaseToOrgUnit(parent);
    }

    @Override
    public List<Person> getPersons(String tenantId, String groupUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = orgPersonService.findByGroupID(groupUID);
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        return personList;
    }

    @Override
    public List<Position> getPositions(String tenantId, String groupUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<Position> positionList = new ArrayList<Position>();
        // Positions come from the group-position service and are converted without filtering.
        List<ORGPosition> orgPositions = orgGroupPositionService.getPositionsByGroupID(groupUID);
        for (ORGPosition position : orgPositions) {
            positionList.add(ModelConvertUtil.orgPositionToPosition(position));
        }
        return positionList;
    }

    @Override
    public boolean removePersonFromGroup(String tenantId, String groupId, String personId) {
        if (StringUtils.isBlank(tenantId) || StringUtils.isBlank(groupId) || StringUtils.isBlank(personId)) {
            return false;
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGGroup group = orgGroupService.get(groupId);
        ORGPerson person = orgPersonService.get(personId);
        // Same existence checks as addPerson2Group, here before removePersons is called with a
        // one-element array.
        if(group ==null || group.getId()==null || person == null || person.getId()==null) {
            return false;
        }
        orgGroupsPersonsService.removePersons(groupId, new String[]{personId});
        return true;
    }

    @Override
    public Group updateGroup(String tenantId, String groupJson) {
        if (StringUtils.isBlank(tenantId) || StringUtils.isBlank(groupJson)) {
            return null;
        }
        Y9LoginPersonHolder.setTenantId(tenantId);
        ObjectMapper om = new ObjectMapper();
        try {
            JsonNode jn = om.readTree(groupJson);
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);// 设置读取json时忽略在po类中不存在的列
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
            om.setDateFormat(myFmt2);
            ORGGroup orgGroupsrc = om.readValue(jn.toString(), ORGGroup.class);
            ORGGroup orgGroup = null;
            // An ID in the JSON loads the stored group as the merge target. Otherwise, or when
            // nothing is found, a new ORGGroup is used, so this call can also insert.
            if (orgGroupsrc.getId() != null) {
                orgGroup = orgGroupService.get(orgGroupsrc.getId());
            }
            if (orgGroup == null) {
                orgGroup = new ORGGroup();
            }
            ConvertUtils.register(new DateConverter(null), java.util.Date.class);
            // Parsed fields are copied onto the target after the Date converter has been
            // registered process-wide.
            Y9BeanUtil.copyProperties(orgGroupsrc, orgGroup);
            // The parent is looked up from the merged group's parent ID. The saved entity is
            // converted, and a failure anywhere returns null.
            orgGroup = orgGroupService.saveOrUpdate(orgGroup, orgOrganizationService.getParent(orgGroup.getParentID()));
            return ModelConvertUtil.orgGroupToGroup(orgGroup);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
