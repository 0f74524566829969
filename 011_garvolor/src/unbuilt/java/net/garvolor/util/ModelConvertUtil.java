/*
 * Converts organization and access-control persistence entities into model objects. Most
 * converters create an empty target and return it unchanged when the source is null. Otherwise
 * they copy same-named bean properties, using Spring's BeanUtils or Y9BeanUtil. Those with a
 * properties string then parse it as a JSON object into a String-to-String map and store it as the
 * target's values. orgBaseToOrgUnit picks the per-type converter from the entity's orgType string.
 * The only shared state is the static Y9JacksonUtil.objectMapper, and a parse failure is printed
 * and leaves values as an empty map.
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
import net.garvolor.model.PersonLink;
import net.garvolor.model.PersonsGroups;
import net.garvolor.model.Position;
import net.garvolor.model.PositionsPersons;
import net.garvolor.model.Resource;
import net.garvolor.model.Role;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.ACRoleNode;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * Holds only static methods and no fields, so every call depends solely on its argument and the
 * shared object mapper.
 */
public class ModelConvertUtil {

    /**
     * Requires a non-null org with a non-null orgType, since switching on a null string throws
     * NullPointerException. Each branch casts, so orgType must match the runtime class, or a
     * ClassCastException is thrown.
     */
    public static OrgUnit orgBaseToOrgUnit(ORGBase org) {
        // Every branch, including default, reassigns orgUnit, so this instance is only returned if
        // no branch runs, which the default case rules out.
        OrgUnit orgUnit = new OrgUnit();
        switch (org.getOrgType()) {
            case "Person":
                // For example, orgType "Person" on an object that is not an ORGPerson fails here
                // before any conversion starts.
                ORGPerson person = (ORGPerson)org;
                orgUnit = orgPersonToPerson(person);
                break;
            case "PersonOutside":
                ORGPersonOutside personOutside = (ORGPersonOutside)org;
                orgUnit = orgPersonOutsideToPerson(personOutside);
                break;
            case "PersonLink":
                ORGPersonLink personLink = (ORGPersonLink)org;
                orgUnit = orgPersonLinkToPersonLink(personLink);
                break;
            case "Group":
                ORGGroup group = (ORGGroup)org;
                orgUnit = orgGroupToGroup(group);
                break;
            case "Position":
                ORGPosition position = (ORGPosition)org;
                orgUnit = orgPositionToPosition(position);
                break;
            // Departments from this dispatch go through orgDeptToDept, which copies with Spring's
            // BeanUtils rather than the Y9BeanUtil used by orgDepartmentToDepartment.
            case "Department":
                ORGDepartment dept = (ORGDepartment)org;
                orgUnit = orgDeptToDept(dept);
                break;
            // Every orgType not listed above lands here, including any unknown value. The object
            // is treated as an organization, so it must be an ORGOrganization instance.
            default:
                ORGOrganization organization = (ORGOrganization)org;
                orgUnit = orgOrganizationToOrganization(organization);
                break;
        }
        return orgUnit;
    }

    public static Organization orgOrganizationToOrganization(ORGOrganization orgOrganization) {
        Organization organization = new Organization();
        // A null source yields a fresh Organization whose values are never set by this method.
        if (null == orgOrganization) {
            return organization;
        }
        // Spring copies each readable source property to a writable target property with the same
        // name and an assignable type. Other target properties keep their defaults.
        BeanUtils.copyProperties(orgOrganization, organization);
        // Starts as an empty map so that values is non-null even when properties is absent or
        // fails to parse.
        Map<String, String> values = new HashMap<>();
        // isNotEmpty skips null and "" only. A whitespace-only string still reaches the parser.
        if (StringUtils.isNotEmpty(orgOrganization.getProperties())) {
            try {
                // The constructed type asks Jackson for a HashMap of String keys and String
                // values. For example, {"code":"A1"} yields one entry, code mapped to A1.
                values = Y9JacksonUtil.objectMapper.readValue(orgOrganization.getProperties(), Y9JacksonUtil.objectMapper
                    .getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Assigned after the copy, so the parsed map replaces anything copyProperties may have
        // placed in values.
        organization.setValues(values);
        return organization;
    }

    /**
     * Same steps as the organization converter, applied to a department.
     */
    public static Department orgDeptToDept(ORGDepartment orgDept) {
        Department dept = new Department();
        if (null == orgDept) {
            return dept;
        }
        BeanUtils.copyProperties(orgDept, dept);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgDept.getProperties())) {
            try {
                values = Y9JacksonUtil.objectMapper.readValue(orgDept.getProperties(), Y9JacksonUtil.objectMapper
                    .getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        dept.setValues(values);
        return dept;
    }

    /**
     * Same copy-then-parse steps, producing a Group.
     */
    public static Group orgGroupToGroup(ORGGroup orgGroup) {
        Group group = new Group();
        if (null == orgGroup) {
            return group;
        }
        BeanUtils.copyProperties(orgGroup, group);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgGroup.getProperties())) {
            try {
                values = Y9JacksonUtil.objectMapper.readValue(orgGroup.getProperties(), Y9JacksonUtil.objectMapper
                    .getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        group.setValues(values);
        return group;
    }

    /**
     * Same copy-then-parse steps, producing a Position.
     */
    public static Position orgPositionToPosition(ORGPosition orgPosition) {
        Position position = new Position();
        if (null == orgPosition) {
            return position;
        }
        BeanUtils.copyProperties(orgPosition, position);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgPosition.getProperties())) {
            try {
                values = Y9JacksonUtil.objectMapper.readValue(orgPosition.getProperties(), Y9JacksonUtil.objectMapper
                    .getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        position.setValues(values);
        return position;
    }

    public static Person orgPersonToPerson(ORGPerson orgPerson) {
        Person person = new Person();
        if (null == orgPerson) {
            return person;
        }
        // Uses Y9BeanUtil rather than Spring's BeanUtils for the property copy. The JSON handling
        // that follows matches the other converters.
        Y9BeanUtil.copyProperties(orgPerson, person);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgPerson.getProperties())) {
            try {
                values = Y9JacksonUtil.objectMapper.readValue(orgPerson.getProperties(), Y9JacksonUtil.objectMapper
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

    /**
     * Same steps as orgPersonToPerson, with Y9BeanUtil doing the copy into a PersonLink.
     */
    public static PersonLink orgPersonLinkToPersonLink(ORGPersonLink orgPersonLink) {
        PersonLink personLink = new PersonLink();
        if (null == orgPersonLink) {
            return personLink;
        }
        Y9BeanUtil.copyProperties(orgPersonLink, personLink);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgPersonLink.getProperties())) {
            try {
                values = Y9JacksonUtil.objectMapper.readValue(orgPersonLink.getProperties(),
                    Y9JacksonUtil.objectMapper.getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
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
     * Has no null guard, so the argument must be non-null. Only the two IDs and the two order
     * fields are carried over, and any other PersonsGroups fields keep their defaults.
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
     * Also unguarded against null. It sets exactly the position ID, person ID and both order
     * fields.
     */
    public static PositionsPersons orgPositionsPersonsToPositionsPersons(ORGPositionsPersons orgPositionsPersons) {
        PositionsPersons positionsPersons = new PositionsPersons();
        positionsPersons.setOrgPositionID(orgPositionsPersons.getOrgPositionID());
        positionsPersons.setOrgPersonID(orgPositionsPersons.getOrgPersonID());
        positionsPersons.setPositionsOrder(orgPositionsPersons.getPositionsOrder());
        positionsPersons.setPersonsOrder(orgPositionsPersons.getPersonsOrder());
        return positionsPersons;
    }

    /**
     * Follows the copy-then-parse pattern for access-control resources.
     */
    public static Resource acResourceToResource(ACResource acResource) {
        Resource resource = new Resource();
        if (null == acResource) {
            return resource;
        }
        BeanUtils.copyProperties(acResource, resource);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(acResource.getProperties())) {
            try {
                values = Y9JacksonUtil.objectMapper.readValue(acResource.getProperties(), Y9JacksonUtil.objectMapper
                    .getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        resource.setValues(values);
        return resource;
    }

    /**
     * Unlike most converters here, it has no null check, so callers must pass a non-null node.
     * Spring's copyProperties rejects a null source.
     */
    public static Role acRoleNodeRoleToRole(ACRoleNode acRoleNode) {
        Role role = new Role();
        BeanUtils.copyProperties(acRoleNode, role);
        Map<String, String> values = new HashMap<>();
        // An empty properties string leaves the role with an empty values map, not null.
        if (StringUtils.isNotEmpty(acRoleNode.getProperties())) {
            try {
                values = Y9JacksonUtil.objectMapper.readValue(acRoleNode.getProperties(), Y9JacksonUtil.objectMapper
                    .getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        role.setValues(values);
        return role;
    }

    /**
     * Produces the same type as orgDeptToDept from the same source type, but copies with
     * Y9BeanUtil instead of Spring's BeanUtils.
     */
    public static Department orgDepartmentToDepartment(ORGDepartment orgDepartment) {
        Department department = new Department();
        if (null == orgDepartment) {
            return department;
        }
        Y9BeanUtil.copyProperties(orgDepartment, department);
        Map<String, String> values = new HashMap<>();
        if (StringUtils.isNotEmpty(orgDepartment.getProperties())) {
            try {
                values = Y9JacksonUtil.objectMapper.readValue(orgDepartment.getProperties(), Y9JacksonUtil.objectMapper
                    .getTypeFactory().constructMapType(HashMap.class, String.class, String.class));
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        department.setValues(values);
        return department;
    }

    /**
     * Copies bean properties only, with no properties-string parsing, so any values on the
     * Operation come solely from the copy.
     */
    public static Operation acOperationToOperation(ACOperation acOperation) {
        Operation operation = new Operation();
        if (null == acOperation) {
            return operation;
        }
        Y9BeanUtil.copyProperties(acOperation, operation);
        return operation;
    }

    /**
     * Null-guarded property copy only. There is no JSON step.
     */
    public static OptionValue ORGOptionValueToOptionValue(ORGOptionValue orgOptionValue) {
        OptionValue optionValue = new OptionValue();
        if (null == orgOptionValue) {
            return optionValue;
        }
        Y9BeanUtil.copyProperties(orgOptionValue, optionValue);
        return optionValue;
    }

    /**
     * Plain Spring property copy with a null guard and no values map.
     */
    public static CustomGroup customGroupToModel(ORGCustomGroup customGroup) {
        CustomGroup model = new CustomGroup();
        if (null == customGroup) {
            return model;
        }
        BeanUtils.copyProperties(customGroup, model);
        return model;
    }

    /**
     * Same as customGroupToModel, producing a CustomGroupMember.
     */
    public static CustomGroupMember customGroupMemberToModel(ORGCustomGroupMember customGroupMember) {
        CustomGroupMember model = new CustomGroupMember();
        if (null == customGroupMember) {
            return model;
        }
        BeanUtils.copyProperties(customGroupMember, model);
        return model;
    }

    /**
     * Returns the same Person type as orgPersonToPerson, so the result's type alone does not show
     * whether it came from an outside person. orgBaseToOrgUnit routes "PersonOutside" here.
     */
    public static Person orgPersonOutsideToPerson(ORGPersonOutside orgPersonOutside) {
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
        // Like the other converters, this overwrites values with the parsed map, or with an empty
        // one when parsing is skipped or fails.
        person.setValues(values);
        return person;
    }
}
