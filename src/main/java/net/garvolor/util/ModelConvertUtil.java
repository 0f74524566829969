/*
 * Converts org and access-control entities into model objects through static, stateless methods.
 * Many converters start from a fresh model and return it empty when the source is null. They copy
 * same-named bean properties with Spring BeanUtils or Y9BeanUtil, then parse the entity's JSON
 * properties string into a String-to-String map, set as values or, for Route, as meta.
 * orgBaseToOrgUnit sits on top: it picks a per-type converter from the org type string and casts
 * the entity to match.
 */
package net.garvolor.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGCustomGroup;
import net.garvolor.entity.ORGCustomGroupMember;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGOptionValue;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonExt;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.entity.ORGPersonOutside;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.CustomGroup;
import net.garvolor.model.CustomGroupMember;
import net.garvolor.model.Department;
import net.garvolor.model.Group;
import net.garvolor.model.Operation;
import net.garvolor.model.OptionValue;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Organization;
import net.garvolor.model.Person;
import net.garvolor.model.PersonExt;
import net.garvolor.model.PersonLink;
import net.garvolor.model.PersonsGroups;
import net.garvolor.model.Position;
import net.garvolor.model.PositionsPersons;
import net.garvolor.model.Resource;
import net.garvolor.model.Role;
import net.garvolor.model.Route;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9ModelConvertUtil;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.ACRoleNode;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * 模型转换
 *
 */
public class ModelConvertUtil extends Y9ModelConvertUtil {

    /**
     * 组织机构列表数据转换为 Model
     *
     * @param orgBase 组织机构数据对象
     * @return Model
     */
    public static OrgUnit orgBaseToOrgUnit(ORGBase orgBase) {
        // Every branch, default included, replaces this placeholder. A null orgBase, or a null org
        // type, throws NullPointerException before any branch runs, because a switch on a null
        // String throws.
        OrgUnit orgUnit = new OrgUnit();
        // Matching is exact and case-sensitive: only Department, Group, Position and Person pick
        // their own converters. Any other type string falls to default and is cast to
        // ORGOrganization, so an entity of another class there throws ClassCastException.
        switch (orgBase.getOrgType()) {
            case "Department":
                // Uses orgDeptToDept, which copies with Spring BeanUtils, not
                // orgDepartmentToDepartment, which copies with Y9BeanUtil.
                orgUnit = orgDeptToDept((ORGDepartment)orgBase);
                break;
            case "Group":
                // The cast through Object compiles whatever the static relation between ORGGroup
                // and ORGBase is. At run time it still throws ClassCastException unless the object
                // really is an ORGGroup.
                orgUnit = orgGroupToGroup((ORGGroup)(Object)orgBase);
                break;
            case "Position":
                orgUnit = orgPositionToPosition((ORGPosition)orgBase);
                break;
            case "Person":
                orgUnit = orgPersonToPerson((ORGPerson)orgBase);
                break;
            default:
                orgUnit = orgOrganizationToOrganization((ORGOrganization)orgBase);
                break;
        }
        return orgUnit;
    }

    /**
     * 组织机构数据转换为Model
     *
     * @param orgOrganization 组织机构数据对象
     * @return Model
     */
    public static Organization orgOrganizationToOrganization(ORGOrganization orgOrganization) {
        Organization organization = new Organization();
        // A null source yields a bare Organization on which setValues is never called, unlike a
        // non-null source.
        if (orgOrganization == null) {
            return organization;
        }
        // Spring BeanUtils copies each property that is readable on the entity and writable on the
        // model under the same name with an assignable type; the rest keep the model's defaults.
        BeanUtils.copyProperties(orgOrganization, organization);
        // Starting from an empty map means a null or empty properties string still leaves the
        // model with an empty values map.
        Map<String, String> values = new HashMap<>();
        // isNotEmpty is false only for null and the empty string; a whitespace-only string such as
        // " " still goes to the parser.
        if (StringUtils.isNotEmpty(orgOrganization.getProperties())) {
            // Example: properties {"color":"red"} gives values {color=red}. The parsed map
            // replaces the empty one outright.
            values = Y9JacksonUtil.readHashMap(orgOrganization.getProperties(), String.class, String.class);
        }
        organization.setValues(values);
        return organization;
    }

    /**
     * Same steps as orgOrganizationToOrganization, for departments; orgBaseToOrgUnit uses this
     * converter for the Department type, and the group and position converters below for theirs.
     */
    public static Department orgDeptToDept(ORGDepartment orgDept) {
        Department dept = new Department();
        if (orgDept == null) {
            return dept;
        }
        BeanUtils.copyProperties(orgDept, dept);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgDept.getProperties())) {
            values = Y9JacksonUtil.readHashMap(orgDept.getProperties(), String.class, String.class);
        }
        dept.setValues(values);
        return dept;
    }

    public static Group orgGroupToGroup(ORGGroup orgGroup) {
        Group group = new Group();
        if (orgGroup == null) {
            return group;
        }
        BeanUtils.copyProperties(orgGroup, group);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgGroup.getProperties())) {
            values = Y9JacksonUtil.readHashMap(orgGroup.getProperties(), String.class, String.class);
        }
        group.setValues(values);
        return group;
    }

    public static Position orgPositionToPosition(ORGPosition orgPosition) {
        Position position = new Position();
        if (orgPosition == null) {
            return position;
        }
        BeanUtils.copyProperties(orgPosition, position);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgPosition.getProperties())) {
            values = Y9JacksonUtil.readHashMap(orgPosition.getProperties(), String.class, String.class);
        }
        position.setValues(values);
        return position;
    }

    public static Person orgPersonToPerson(ORGPerson orgPerson) {
        Person person = new Person();
        if (orgPerson == null) {
            return person;
        }
        // Copies with Y9BeanUtil, unlike the organization, department, group and position
        // converters that sit beside it in orgBaseToOrgUnit.
        Y9BeanUtil.copyProperties(orgPerson, person);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgPerson.getProperties())) {
            values = Y9JacksonUtil.readHashMap(orgPerson.getProperties(), String.class, String.class);
        }
        person.setValues(values);
        return person;
    }

    /**
     * No null guard: a null argument throws NullPointerException at the first getter. The four id
     * and order fields are copied by hand, so a field added to either class is not carried over
     * unless it is listed here.
     */
    public static PersonsGroups orgPersonsGroupsToPersonsGroups(ORGPersonsGroups orgPersonsGroups) {
        PersonsGroups personsGroups = new PersonsGroups();
        personsGroups.setOrgGroupID(orgPersonsGroups.getOrgGroupID());
        personsGroups.setOrgPersonID(orgPersonsGroups.getOrgPersonID());
        personsGroups.setGroupsOrder(orgPersonsGroups.getGroupsOrder());
        personsGroups.setPersonsOrder(orgPersonsGroups.getPersonsOrder());
        return personsGroups;
    }

    /**
     * Same hand copy for position-person links, again without a null guard.
     */
    public static PositionsPersons orgPositionsPersonsToPositionsPersons(ORGPositionsPersons orgPositionsPersons) {
        PositionsPersons positionsPersons = new PositionsPersons();
        positionsPersons.setOrgPositionID(orgPositionsPersons.getOrgPositionID());
        positionsPersons.setOrgPersonID(orgPositionsPersons.getOrgPersonID());
        positionsPersons.setPositionsOrder(orgPositionsPersons.getPositionsOrder());
        positionsPersons.setPersonsOrder(orgPositionsPersons.getPersonsOrder());
        return positionsPersons;
    }

    public static Resource acResourceToResource(ACResource acResource) {
        Resource resource = new Resource();
        if (acResource == null) {
            return resource;
        }
        BeanUtils.copyProperties(acResource, resource);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(acResource.getProperties())) {
            values = Y9JacksonUtil.readHashMap(acResource.getProperties(), String.class, String.class);
        }
        resource.setValues(values);
        return resource;
    }

    /**
     * Builds a Route by hand, not by bean copy. aliasName becomes name and url becomes path;
     * component and target carry over. The parsed properties map is set as meta, not values. A
     * null resource gives an empty Route with no meta set.
     */
    public static Route acResourceToResources(ACResource acResource) {
        Route route = new Route();
        if (acResource == null) {
            return route;
        }
        route.setName(acResource.getAliasName());
        route.setPath(acResource.getUrl());
        route.setComponent(acResource.getComponent());
        route.setTarget(acResource.getTarget());
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(acResource.getProperties())) {
            values = Y9JacksonUtil.readHashMap(acResource.getProperties(), String.class, String.class);
        }
        route.setMeta(values);
        return route;
    }

    /**
     * No null guard: a null node reaches Spring BeanUtils.copyProperties, which rejects a null
     * source with IllegalArgumentException.
     */
    public static Role acRoleNodeRoleToRole(ACRoleNode acRoleNode) {
        Role role = new Role();
        BeanUtils.copyProperties(acRoleNode, role);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(acRoleNode.getProperties())) {
            values = Y9JacksonUtil.readHashMap(acRoleNode.getProperties(), String.class, String.class);
        }
        role.setValues(values);
        return role;
    }

    /**
     * 部门数据转换为Model
     *
     * @param orgDepartment 部门对象数据
     * @return 部门Model对象
     */
    public static Department orgDepartmentToDepartment(ORGDepartment orgDepartment) {
        // Same result type as orgDeptToDept but copied with Y9BeanUtil, so the two can differ
        // wherever the two copy utilities differ.
        Department department = new Department();
        if (orgDepartment == null) {
            return department;
        }
        Y9BeanUtil.copyProperties(orgDepartment, department);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgDepartment.getProperties())) {
            values = Y9JacksonUtil.readHashMap(orgDepartment.getProperties(), String.class, String.class);
        }
        department.setValues(values);
        return department;
    }

    /**
     * 操作数据转换为Model
     *
     * @param acOperation 操作对象数据
     * @return 操作Model对象
     */
    public static Operation acOperationToOperation(ACOperation acOperation) {
        Operation operation = new Operation();
        if (acOperation == null) {
            return operation;
        }
        Y9BeanUtil.copyProperties(acOperation, operation);
        return operation;
    }

    /**
     * Inside this method the name ORGOptionValue refers to the parameter, not the class, wherever
     * it is used as a value.
     */
    public static OptionValue ORGOptionValueToOptionValue(ORGOptionValue ORGOptionValue) {
        OptionValue optionValue = new OptionValue();
        if (ORGOptionValue == null) {
            return optionValue;
        }
        Y9BeanUtil.copyProperties(ORGOptionValue, optionValue);
        return optionValue;
    }

    public static CustomGroup customGroupToModel(ORGCustomGroup customGroup) {
        CustomGroup model = new CustomGroup();
        if (customGroup == null) {
            return model;
        }
        // Custom groups, their members and person extensions are bean copies only, with no values
        // map.
        BeanUtils.copyProperties(customGroup, model);
        return model;
    }

    public static CustomGroupMember customGroupMemberToModel(ORGCustomGroupMember customGroupMember) {
        CustomGroupMember model = new CustomGroupMember();
        if (customGroupMember == null) {
            return model;
        }
        BeanUtils.copyProperties(customGroupMember, model);
        return model;
    }

    public static PersonExt personExtToModel(ORGPersonExt orgPersonExt) {
        PersonExt ext = new PersonExt();
        if (orgPersonExt == null) {
            return ext;
        }
        BeanUtils.copyProperties(orgPersonExt, ext);
        return ext;
    }

    public static PersonLink orgPersonLinkToPersonLink(ORGPersonLink orgPersonLink) {
        PersonLink personLink = new PersonLink();
        if (null == orgPersonLink) {
            return personLink;
        }
        Y9BeanUtil.copyProperties(orgPersonLink, personLink);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgPersonLink.getProperties())) {
            try {
                // Parses through the shared ObjectMapper with a HashMap<String, String> type built
                // by its type factory, so parse errors surface here as checked exceptions. A value
                // that is a nested object or array cannot become a String and raises
                // JsonMappingException.
                values = Y9JacksonUtil.objectMapper.readValue(orgPersonLink.getProperties(),
                    Y9JacksonUtil.objectMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
                // JsonParseException and JsonMappingException are both IOException subclasses, so
                // they must come before the IOException catch. Each failure only prints a stack
                // trace; values stays the empty map and the link is still returned.
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        personLink.setValues(values);
        return personLink;
    }

    /**
     * External persons are returned as the same Person model as internal ones, so the result type
     * alone does not tell them apart.
     */
    public static Person orgPersonOutsideToPerson(ORGPersonOutside orgPersonOutside) {
        // A null source gives an empty Person. A properties string that fails to parse prints a
        // stack trace and leaves values as an empty map, as in orgPersonLinkToPersonLink.
        Person person = new Person();
        if (null == orgPersonOutside) {
            return person;
        }
        Y9BeanUtil.copyProperties(orgPersonOutside, person);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgPersonOutside.getProperties())) {
            try {
                values = Y9JacksonUtil.objectMapper.readValue(orgPersonOutside.getProperties(), Y9JacksonUtil.objectMapper
                    .getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        person.setValues(values);
        return person;
    }
}
