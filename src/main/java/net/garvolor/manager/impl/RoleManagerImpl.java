/*
 * Serves role-tree management and role-membership checks to remote callers. It turns ACRoleNode
 * and ACRoleNodeMapping records into Role, Person and OrgUnit models through ModelConvertUtil.
 * Role nodes are read and written through ACRoleNodeService. Memberships are mappings from a role
 * node to org units, and each mapping is flagged negative or not; a negative mapping excludes
 * people instead of granting the role. Membership methods store the tenant through
 * Y9ThreadLocalHolder before calling the organization and person services. Most create methods
 * share one flow: look up a node, build a new one if none is found, overwrite some fields, save
 * through saveOrUpdate, and convert the saved node.
 */
package net.garvolor.manager.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.garvolor.entity.ACRoleNodeMapping;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.model.OrgType;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Role;
import net.garvolor.rpc.org.RoleManager;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.service.ACRoleNodeService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name roleManager4Rpc. It keeps no state of its own beyond the four
 * injected services, which every method uses.
 */
@Component("roleManager4Rpc")
public class RoleManagerImpl implements RoleManager {

    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Override
    public Role getRole(String roleUID) {
        // An unknown ID returns null instead of a converted Role.
        ACRoleNode acRoleNode = acRoleNodeService.get(roleUID);
        if (acRoleNode == null) {
            return null;
        }
        return ModelConvertUtil.acRoleNodeRoleToRole(acRoleNode);
    }

    @Override
    public List<Role> getRoleByParentID(String roleUID) {
        List<ACRoleNode> roleNodeList = acRoleNodeService.findByParentID(roleUID);
        // The list stays null unless nodes were found, so callers get null rather than an empty
        // list when nothing matches. getRoleTree, getAllRole, getRoleByOrgUnitID, findByCustomID
        // and getRelateRoleByPersonID follow the same rule.
        List<Role> roleList = null;
        if (roleNodeList != null && roleNodeList.size() > 0) {
            roleList = new ArrayList<Role>();
            for (ACRoleNode acRoleNode : roleNodeList) {
                roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRoleNode));
            }
            return roleList;
        }
        return roleList;
    }

    /**
     * 得到某角色的可用人员列表
     */
    @Override
    public List<Person> getPersonsByID(String tenantId, String roleUID) {
        // The tenant is stored first so it is in place for every service call that follows in this
        // method.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<ACRoleNodeMapping> roleMappingList = acRoleNodeMappingService.listByRoleNodeID(roleUID);
        List<Person> persons = new ArrayList<Person>();
        // Only mappings that point straight at a person add anyone. A mapping to a department,
        // group or position is not expanded into its members here; getAllPersonsByID does that.
        for (ACRoleNodeMapping roleMapping : roleMappingList) {
            // Negative mappings are exclusions, so they never add anyone to this list.
            if (roleMapping.getNegative() == 1) {
                continue;
            }
            ORGBase orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
            if (orgBase != null) {
                // The type is compared with the literal "Person", and the person is then loaded
                // again through the person service before conversion.
                if ("Person".equals(orgBase.getOrgType())) {
                    ORGPerson orgPerson = orgPersonService.get(roleMapping.getOrgUnitID());
                    persons.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
                }
            }
        }
        return persons;
    }

    /**
     * 得到某角色的所有人员列表(自动展开部门包含及子部门包含中的所有用户)
     */
    @Override
    public List<Person> getAllPersonsByID(String tenantId, String roleID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // TreeSet keeps persons in their natural ordering and drops any that compare equal, so a
        // person reached through several mappings appears only once.
        TreeSet<ORGPerson> personSet = new TreeSet<ORGPerson>();
        List<Person> personList = new ArrayList<Person>();
        TreeSet<ORGPerson> negativePersonSet = new TreeSet<>();
        ORGPerson person;
        // Because every exclusion is gathered in a full first pass and subtracted only at the end,
        // the result does not depend on the order in which mappings are listed.
        List<ACRoleNodeMapping> roleMappingList = acRoleNodeMappingService.listByRoleNodeID(roleID);
        for (ACRoleNodeMapping roleMapping : roleMappingList) {
            // 先收集反选人员然后再把正选的都加上，最后再剔除
            if (roleMapping.getNegative() == 1) {
                ORGBase orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
                // A mapping whose org unit no longer resolves is skipped, both here and in the
                // second pass.
                if (orgBase == null) {
                    continue;
                }
                // Exclusions expand the same way as inclusions: a person stands for itself, a
                // department gives all its persons, and a group or position gives its members. Any
                // other org type contributes nothing.
                if (OrgType.ORG_TYPE_Person.getEnName().equals(orgBase.getOrgType())) {
                    person = (ORGPerson)orgBase;
                    negativePersonSet.add(person);
                } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
                    negativePersonSet.addAll(orgOrganizationService.getAllPersons(orgBase.getId()));
                } else if (OrgType.ORG_TYPE_Group.getEnName().equals(orgBase.getOrgType())) {
                    negativePersonSet.addAll(orgPersonService.findByGroupID(orgBase.getId()));
                } else if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
                    negativePersonSet.addAll(orgPersonService.findByPositionID(orgBase.getId()));
                }
            }
        }
        for (ACRoleNodeMapping roleMapping : roleMappingList) {
            // 如果不是反选元素则收集所有满足条件的人员
            if (roleMapping.getNegative() != 1) {
                ORGBase orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
                if (orgBase == null) {
                    continue;
                }
                if (OrgType.ORG_TYPE_Person.getEnName().equals(orgBase.getOrgType())) {
                    // 如果是人员则直接添加人员
                    person = (ORGPerson)orgBase;
                    personSet.add(person);
                } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
                    // 如果是部门则收集部门下面的所有人员
                    List<ORGPerson> ps = orgOrganizationService.getAllPersons(orgBase.getId());
                    personSet.addAll(ps);
                } else if (OrgType.ORG_TYPE_Group.getEnName().equals(orgBase.getOrgType())) {
                    List<ORGPerson> ps = orgPersonService.findByGroupID(orgBase.getId());
                    personSet.addAll(ps);
                } else if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
                    List<ORGPerson> ps = orgPersonService.findByPositionID(orgBase.getId());
                    personSet.addAll(ps);
                }
            }
        }
        // 剔除反选人员
        Set<String> negativePersonIDList = negativePersonSet.stream().map(ORGBase::getId).collect(Collectors.toSet());
        Iterator<ORGPerson> is = personSet.iterator();
        while (is.hasNext()) {
            ORGPerson orgPerson = (ORGPerson)is.next();
            // Both branches add the person when no exclusion applies; the isEmpty check only skips
            // the contains test.
            if (!negativePersonIDList.isEmpty()) {
                if (!negativePersonIDList.contains(orgPerson.getId())) {
                    personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
                }
            } else {
                personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
            }
        }
        return personList;
    }

    /**
     * 获取指定角色下的某一类型
     */
    @Override
    public List<OrgUnit> getOrgUnitsByID(String tenantId, String roleUID, String orgType) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<ACRoleNodeMapping> roleMappingList = acRoleNodeMappingService.listByRoleNodeID(roleUID);
        List<OrgUnit> orgunits = new ArrayList<OrgUnit>();
        List<ORGBase> orgBaseList = new ArrayList<ORGBase>();
        ORGBase orgBase;
        for (ACRoleNodeMapping roleMapping : roleMappingList) {
            // Negative mappings are left out, and only units whose type text equals orgType
            // exactly are kept. Departments and groups are not expanded into members.
            if (roleMapping.getNegative() == 1) {
                continue;
            }
            orgBase = orgOrganizationService.getORGBaseByID(roleMapping.getOrgUnitID());
            if (orgBase != null && orgType.equals(orgBase.getOrgType())) {
                orgBaseList.add(orgBase);
            }
        }
        // The list is sorted by ORGBase's natural ordering before conversion, so the result
        // follows that ordering rather than the mapping order.
        Collections.sort(orgBaseList);
        for (ORGBase orgBase2 : orgBaseList) {
            orgunits.add(ModelConvertUtil.orgBaseToOrgUnit(orgBase2));
        }
        return orgunits;
    }

    @Override
    public Role createRole(String acRoleNodeUID, String acRoleNodeName, String type) {
        // Works as create-or-update keyed on acRoleNodeUID. An existing node keeps its other
        // fields but has its name and type overwritten.
        ACRoleNode roleNode = acRoleNodeService.get(acRoleNodeUID);
        if (roleNode == null) {
            roleNode = new ACRoleNode();
            roleNode.setId(acRoleNodeUID);
        }
        roleNode.setName(acRoleNodeName);
        roleNode.setType(type);
        // The node returned by saveOrUpdate is the one converted, not the local instance.
        roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Role createRoleBySystemName(String acRoleNodeUID, String acRoleNodeName, String systemName,
        String systemCNName, String type) {
        // Same flow as createRole, but both system-name fields are also overwritten on an existing
        // node.
        ACRoleNode roleNode = acRoleNodeService.get(acRoleNodeUID);
        if (roleNode == null) {
            roleNode = new ACRoleNode();
            roleNode.setId(acRoleNodeUID);
        }
        roleNode.setName(acRoleNodeName);
        roleNode.setSystemName(systemName);
        roleNode.setSystemCnName(systemCNName);
        roleNode.setType(type);
        roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Role updateRole(String acRoleNodeUID, String acRoleNodeName) {
        // Expects the node to exist. Only the name changes, and the node returned by saveOrUpdate
        // is converted.
        ACRoleNode roleNode = acRoleNodeService.get(acRoleNodeUID);
        roleNode.setName(acRoleNodeName);
        roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Role updateRoleBySystemName(String acRoleNodeUID, String acRoleNodeName, String systemName,
        String systemCNName) {
        // Like updateRole, but both system-name fields are also replaced.
        ACRoleNode roleNode = acRoleNodeService.get(acRoleNodeUID);
        roleNode.setName(acRoleNodeName);
        roleNode.setSystemName(systemName);
        roleNode.setSystemCnName(systemCNName);
        roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Boolean deleteRole(String acRoleNodeUID) {
        boolean flag;
        // Any exception from remove is caught and reported only as false; no details reach the
        // caller.
        try {
            acRoleNodeService.remove(acRoleNodeUID);
            flag = true;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    @Override
    public List<Role> getRoleTree(String roleUID) {
        // The tree's contents and order come from acRoleNodeService.getRoleTree; this method only
        // converts them.
        List<ACRoleNode> roleNodeList = acRoleNodeService.getRoleTree(roleUID);
        List<Role> roleList = null;
        if (roleNodeList != null && roleNodeList.size() > 0) {
            roleList = new ArrayList<Role>();
            for (ACRoleNode acRoleNode : roleNodeList) {
                roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRoleNode));
            }
            return roleList;
        }
        return roleList;
    }

    @Override
    public List<Role> getAllRole() {
        List<ACRoleNode> roleNodeList = acRoleNodeService.getAll();
        List<Role> roleList = null;
        if (roleNodeList != null && roleNodeList.size() > 0) {
            roleList = new ArrayList<Role>();
            for (ACRoleNode acRoleNode : roleNodeList) {
                roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRoleNode));
            }
            return roleList;
        }
        return roleList;
    }

    @Override
    public List<Role> getRoleByOrgUnitID(String tenantId, String orgUnitID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Roles come from the service's WithoutNegative lookup for this org unit, under the tenant
        // stored just above.
        List<ACRoleNode> roleNodeList = acRoleNodeService.listByOrgUnitIDWithoutNegative(orgUnitID);
        List<Role> roleList = null;
        if (roleNodeList != null && roleNodeList.size() > 0) {
            roleList = new ArrayList<Role>();
            for (ACRoleNode acRoleNode : roleNodeList) {
                roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRoleNode));
            }
            return roleList;
        }
        return roleList;
    }

    @Override
    public Role createAppRole(String acRoleNodeUID, String acRoleNodeName, String parentId, String systemName,
        String systemCNName, String type) {
        // The stored name is acRoleNodeName with "角色" appended, so "Finance" becomes "Finance角色".
        // The duplicate check below compares against this suffixed name.
        String roleName = acRoleNodeName + "角色";
        Boolean flag = false;
        // A missing parent ends the call with null before anything is saved.
        ACRoleNode parentRoleNode = acRoleNodeService.get(parentId);
        ACRoleNode roleNode = new ACRoleNode();
        if (parentRoleNode != null) {
            List<ACRoleNode> list = acRoleNodeService.findByParentID(parentId);
            // flag means a save is needed. If the parent has no children, or none of them is named
            // roleName, a new node is filled from the arguments and saved. If a child with that
            // name exists, flag becomes false and that child is returned as it is, without saving,
            // so acRoleNodeUID and the other arguments are ignored.
            if (list.size() != 0) {
                // 同一父节点下已有同名角色时不再创建
                flag = true;
                for (ACRoleNode ac : list) {
                    if (ac.getName().equals(roleName)) {
                        flag = false;
                        roleNode = ac;
                    }
                }
            } else {
                flag = true;
            }
        } else {
            return null;
        }
        if (flag) {
            roleNode.setId(acRoleNodeUID);
            roleNode.setParentID(parentId);
            roleNode.setName(roleName);
            roleNode.setSystemName(systemName);
            roleNode.setSystemCnName(systemCNName);
            roleNode.setType(type);
            roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        }
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Boolean hasRole(String tenantId, String systemName, String properties, String roleName, String personUID) {
        // properties chooses the finder. A blank value searches by name, system name and type
        // "role"; otherwise properties also has to match.
        List<ACRoleNode> list = null;
        if (StringUtils.isBlank(properties)) {
            list = acRoleNodeService.findByNameAndSystemNameAndType(roleName, systemName, "role");
        } else {
            list = acRoleNodeService.findByNameAndSystemNameAndPropertiesAndType(roleName, systemName, properties,
                "role");
        }
        // Only the first matching node is checked; any further matches are ignored.
        if (list.size() > 0) {
            ACRoleNode node = list.get(0);
            List<String> orgUnitIDs = new ArrayList<String>();
            // The tenant is stored only after the role search, so that search runs with whatever
            // tenant the holder already had.
            Y9ThreadLocalHolder.setTenantId(tenantId);
            // orgUnitIDs starts empty and is passed in to be filled from personUID. The role
            // counts as held when any non-negative mapping of the node points at one of the
            // collected IDs, so a mapping to a collected unit counts, not only a direct one.
            orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personUID);
            long count = acRoleNodeMappingService.getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative(node.getId(),
                orgUnitIDs);
            // A count above zero gives true. No matching node, or a count of zero, gives false.
            if (count > 0) {
                return true;
            }

        }
        return false;
    }

    @Override
    public Role createRoleNode(String acRoleNodeUID, String acRoleNodeName, String parentId, String type,
        String systemName, String systemCNName) {
        // Unlike createRole, the system names are set only on a new node. An existing node keeps
        // its system names while its name, parent and type are overwritten.
        ACRoleNode roleNode = acRoleNodeService.get(acRoleNodeUID);
        if (roleNode == null) {
            roleNode = new ACRoleNode();
            roleNode.setId(acRoleNodeUID);
            roleNode.setSystemName(systemName);
            roleNode.setSystemCnName(systemCNName);
        }
        roleNode.setName(acRoleNodeName);
        roleNode.setParentID(parentId);
        roleNode.setType(type);
        roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Role createRoleNodeAddCustomID(String acRoleNodeUID, String acRoleNodeName, String parentId, String customID,
        String type, String systemName, String systemCNName) {
        // The lookup uses customID and parentId, not acRoleNodeUID, which only becomes the ID of a
        // newly built node. On a match, only the name is overwritten.
        ACRoleNode roleNode = acRoleNodeService.findByCustomIDAndParentID(customID, parentId);
        if (roleNode == null) {
            roleNode = new ACRoleNode();
            roleNode.setId(acRoleNodeUID);
            roleNode.setCustomID(customID);
            roleNode.setParentID(parentId);
            roleNode.setType(type);
            roleNode.setSystemName(systemName);
            roleNode.setSystemCnName(systemCNName);
        }
        roleNode.setName(acRoleNodeName);
        roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Role createAppRoleAddCustomID(String acRoleNodeUID, String acRoleNodeName, String parentId, String customID,
        String type, String systemName, String systemCNName) {
        String roleName = acRoleNodeName + "角色";
        // Combines createRoleNodeAddCustomID's lookup with createAppRole's "角色" suffix. Unlike
        // createAppRole, an existing node is renamed and saved again, and a missing parent does
        // not stop creation.
        ACRoleNode roleNode = acRoleNodeService.findByCustomIDAndParentID(customID, parentId);
        if (roleNode == null) {
            roleNode = new ACRoleNode();
            roleNode.setId(acRoleNodeUID);
            roleNode.setParentID(parentId);
            roleNode.setCustomID(customID);
            roleNode.setSystemName(systemName);
            roleNode.setSystemCnName(systemCNName);
            roleNode.setType(type);
        }
        roleNode.setName(roleName);
        roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Role findByCustomIDAndParentID(String customID, String parentID) {
        ACRoleNode roleNode = acRoleNodeService.findByCustomIDAndParentID(customID, parentID);
        if (roleNode == null) {
            return null;
        }
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public List<Role> findByCustomID(String customID) {
        List<ACRoleNode> roleNodeList = acRoleNodeService.findByCustomID(customID);
        List<Role> roleList = null;
        if (roleNodeList != null && roleNodeList.size() > 0) {
            roleList = new ArrayList<Role>();
            for (ACRoleNode acRoleNode : roleNodeList) {
                roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRoleNode));
            }
            return roleList;
        }
        return roleList;
    }

    @Override
    public Boolean hasRoleByParentIDAndCustomIDAndSystemNameAndType(String tenantId, String systemName, String parentID,
        String customID, String personUID, String type) {
        // Same membership test as hasRole, but the node is chosen by parent ID, custom ID, system
        // name and type, and again only the first match is checked.
        List<ACRoleNode> list = acRoleNodeService.findByParentIDAndCustomIDAndSystemNameAndType(parentID, customID,
            systemName, type);
        if (list.size() > 0) {
            ACRoleNode node = list.get(0);
            List<String> orgUnitIDs = new ArrayList<String>();
            Y9ThreadLocalHolder.setTenantId(tenantId);
            orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personUID);
            long count = acRoleNodeMappingService.getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative(node.getId(),
                orgUnitIDs);
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Boolean hasRoleByTenantIdAndRoleIdAndOrgUnitUID(String tenantId, String roleId, String orgUnitUID) {
        // The role ID is given directly, so no node lookup happens. orgUnitUID can be any org
        // unit, and its collected IDs are counted against the role's non-negative mappings.
        List<String> orgUnitIDs = new ArrayList<String>();
        Y9ThreadLocalHolder.setTenantId(tenantId);
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitUID);
        long count = acRoleNodeMappingService.getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative(roleId, orgUnitIDs);
        if (count > 0) {
            return true;
        }
        return false;
    }

    @Override
    public List<Role> getRelateRoleByPersonID(String tenantId, String personId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<ACRoleNode> roleNodeList = acRoleNodeService.getRelateRoleByPersonIDWithoutNegative(personId);
        List<Role> roleList = null;
        if (roleNodeList != null && roleNodeList.size() > 0) {
            roleList = new ArrayList<Role>();
            for (ACRoleNode acRoleNode : roleNodeList) {
                roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRoleNode));
            }
            return roleList;
        }
        return roleList;
    }

    @Override
    public boolean addPerson(String personID, String roleID, String tenantID) {
        // All three IDs must be non-null. Otherwise false is returned without setting the tenant
        // or touching any mapping.
        if (personID != null && roleID != null && tenantID != null) {
            Y9ThreadLocalHolder.setTenantId(tenantID);
            try {
                // The mapping is added first, and then the person's stored role IDs are refreshed
                // from their org unit. If either step throws, the stack trace is printed and false
                // is returned.
                acRoleNodeMappingService.addOrgUnits(roleID, new String[] {personID});
                orgPersonService.updatePersonRoleIdsByOrgUnitID(personID);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean removePerson(String personID, String roleID, String tenantID) {
        if (personID != null && roleID != null && tenantID != null) {
            Y9ThreadLocalHolder.setTenantId(tenantID);
            try {
                // Only the mapping is removed; unlike addPerson, no update of the person's role
                // IDs follows.
                acRoleNodeMappingService.removeOrgUnits(roleID, new String[] {personID});
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public List<Role> searchRole(String whereClause) {
        try {
            // The clause arrives URL-encoded and is decoded as UTF-8 before it reaches the
            // service. If that encoding is reported unsupported, the clause is cleared and the
            // stack trace is printed.
            whereClause = URLDecoder.decode(whereClause, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            whereClause = "";
            e.printStackTrace();
        }
        List<ACRoleNode> acRoleList = acRoleNodeService.searchRole(whereClause);
        // Unlike getAllRole and similar finders, this returns an empty list rather than null when
        // nothing matches. findByNameAndSystemNameAndType below does the same.
        List<Role> roleList = new ArrayList<Role>();
        for (ACRoleNode acRole : acRoleList) {
            roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRole));
        }
        return roleList;
    }

    @Override
    public List<Role> findByNameAndSystemNameAndType(String name, String systemName, String type) {
        List<ACRoleNode> acRoleList = acRoleNodeService.findByNameAndSystemNameAndType(name, systemName, type);
        List<Role> roleList = new ArrayList<Role>();
        for (ACRoleNode acRole : acRoleList) {
            roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRole));
        }
        return roleList;
    }

    @Override
    public Role createTenantRoleNode(String acRoleNodeUID, String acRoleNodeName, String parentId, String type,
        String systemName, String systemCNName, String tenantId) {
        // Tenant variant of createRoleNode. tenantId, like the system names, is stored only on a
        // new node, so an existing node keeps its tenant.
        ACRoleNode roleNode = acRoleNodeService.get(acRoleNodeUID);
        if (roleNode == null) {
            roleNode = new ACRoleNode();
            roleNode.setId(acRoleNodeUID);
            roleNode.setSystemName(systemName);
            roleNode.setSystemCnName(systemCNName);
            roleNode.setTenantID(tenantId);
        }
        roleNode.setName(acRoleNodeName);
        roleNode.setParentID(parentId);
        roleNode.setType(type);
        roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Role createTenantRoleNodeAddCustomID(String acRoleNodeUID, String acRoleNodeName, String parentId,
        String customID, String type, String systemName, String systemCNName, String tenantId) {
        // Matched by customID and parentId. On a match, only name, parent and type are
        // overwritten; the custom ID, system names and tenant are set only on new nodes.
        ACRoleNode roleNode = acRoleNodeService.findByCustomIDAndParentID(customID, parentId);
        if (roleNode == null) {
            roleNode = new ACRoleNode();
            roleNode.setId(acRoleNodeUID);
            roleNode.setCustomID(customID);
            roleNode.setSystemName(systemName);
            roleNode.setSystemCnName(systemCNName);
            roleNode.setTenantID(tenantId);
        }
        roleNode.setName(acRoleNodeName);
        roleNode.setParentID(parentId);
        roleNode.setType(type);
        roleNode = acRoleNodeService.saveOrUpdate(roleNode);
        return ModelConvertUtil.acRoleNodeRoleToRole(roleNode);
    }

    @Override
    public Role getRootRoleBySystemName(String systemName) {
        // The system ID is also used as the ID of the system's root role node. A blank system ID
        // and a missing node both return null.
        String systemId = Y9PlatformUtil.getSystemIdByName(systemName);
        if (StringUtils.isNotBlank(systemId)) {
            ACRoleNode role = acRoleNodeService.get(systemId);
            if (role != null) {
                return ModelConvertUtil.acRoleNodeRoleToRole(role);
            }
        }
        return null;
    }
}
