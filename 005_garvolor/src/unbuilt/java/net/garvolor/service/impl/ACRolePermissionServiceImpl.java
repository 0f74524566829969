/*
 * Manages role-permission records, each tying a role node ID to a resource ID with an operation
 * code, an inherit ID, a tenant ID and a negative flag, where 1 marks a deny row and 0 a grant
 * row. Writes go through the repository inside read-write transactions, while reads run under the
 * class-wide read-only default. The batch grant methods split comma-separated ID lists and store
 * one row for each pair. Person-based lookups either load the person and query by the role node
 * IDs in the person's roles string, or, in the "2" variants, query by the ancestor org unit IDs
 * that orgOrganizationService collects. fixPermission consults acOperationService to delete rows
 * whose code no longer matches an operation on the resource.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import net.garvolor.entity.ACRolePermission;
import net.garvolor.entity.ORGPerson;
import net.garvolor.repository.ACRolePermissionRepository;
import net.garvolor.service.ACOperationService;
import net.garvolor.service.ACRoleNodeService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9Util;
import net.garvolor.y9public.entity.ACOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs read-only unless it declares readOnly = false itself, so a new writing method
 * must add that override.
 */
@Service("acRolePermissionService")
@Transactional(readOnly = true)
public class ACRolePermissionServiceImpl implements ACRolePermissionService {

    @Autowired
    private ACRolePermissionRepository acRolePermissionRepository;

    /**
     * Used only through getPersonAncestorIds, which supplies the org unit IDs for the "2" lookups.
     */
    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    /**
     * Resolves a person ID to a person whose roles string drives the role-based lookups.
     */
    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    /**
     * Supplies the current operations of a resource to fixPermission.
     */
    @Resource(name = "acOperationService")
    private ACOperationService acOperationService;

    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    public ACRolePermissionServiceImpl() {
        System.out.println("create ACRolePermissionServiceImpl...");
    }

    @Override
    @Transactional(readOnly = false)
    public void remove(String ID) {
        acRolePermissionRepository.deleteById(ID);
    }

    @Override
    @Transactional(readOnly = false)
    public void remove(ACRolePermission acRolePermission) {
        acRolePermissionRepository.delete(acRolePermission);
    }

    @Override
    public ACRolePermission get(String ID) {
        return acRolePermissionRepository.findById(ID).orElse(null);
    }

    /**
     * Exact match on all six fields, used by saveOrUpdate2 to skip rows that already exist. For a
     * single-entity return, Spring Data gives null when nothing matches and throws when more than
     * one row matches. The inherentID parameter is matched against InheritID.
     */
    @Override
    public ACRolePermission get(String resourceID, String roleNodeID, String tenantID, String code, String inherentID,
            Integer negative) {
        return acRolePermissionRepository
                .findByResourceIDAndRoleNodeIDAndTenantIDAndCodeAndInheritIDAndNegative(resourceID,
                        roleNodeID, tenantID, code, inherentID, negative);
    }

    @Override
    public List<ACRolePermission> getRolePermission(String roleNodeID, String resourceID) {
        // Returns only rows whose negative is not 1, that is grants and not denies, oldest first
        // by createDateTime.
        return acRolePermissionRepository.findByRoleNodeIDAndResourceIDAndNegativeIsNot(roleNodeID, resourceID, 1,
                new Sort(Sort.Direction.ASC, "createDateTime"));
    }

    @Override
    public List<ACRolePermission> getRolePermission(String roleNodeID, String resourceID, String code) {
        return acRolePermissionRepository.findByRoleNodeIDAndResourceIDAndCodeAndNegativeIsNot(roleNodeID, resourceID,
                code, 1, new Sort(Sort.Direction.ASC, "createDateTime"));
    }

    @Override
    @Transactional(readOnly = false)
    public ACRolePermission saveOrUpdate(ACRolePermission acRolePermission) {
        // 从传过的参数对象去组装真正的数据对象并保存
        String resourceIDList = acRolePermission.getResourceID();
        String roleNodeIDList = acRolePermission.getRoleNodeID();

        // Only one side may carry several IDs. For example, resourceID "r1,r2" with roleNodeID
        // "n1" stores (r1,n1) and (r2,n1). If both sides list several IDs, nothing is saved and
        // null is returned. A string of only commas splits to an empty array, so neither branch
        // runs. A null ID string throws here.
        String[] resourceIDs = resourceIDList.split(",");
        String[] roleNodeIDs = roleNodeIDList.split(",");

        ACRolePermission result = null;
        // When both sides hold exactly one ID, this first branch handles it and stores a single
        // row.
        if (resourceIDs.length > 0 && roleNodeIDs.length == 1) {
            for (String resourceID : resourceIDs) {
                ACRolePermission rp = new ACRolePermission();

                // Authorizer and tenant come from the thread-local holder, so this needs a context
                // where the current person and tenant are set. A missing person throws on
                // getName().
                rp.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
                rp.setCreateDateTime(new Date());
                rp.setCode(acRolePermission.getCode());
                rp.setInheritID(acRolePermission.getInheritID());
                // Only an Integer equal to 1 gives 1. Null, 0 and 2 all give 0.
                rp.setNegative(Integer.valueOf(1).equals(acRolePermission.getNegative()) ? 1 : 0);
                rp.setRoleNodeID(roleNodeIDs[0]);
                rp.setResourceID(resourceID);
                rp.setTenantID(Y9ThreadLocalHolder.getTenantId());

                // No existing row is looked up first, unlike saveOrUpdate2. result keeps only the
                // last row saved in the loop.
                result = acRolePermissionRepository.save(rp);
            }
        } else if (resourceIDs.length == 1 && roleNodeIDs.length > 0) {
            for (String roleNodeID : roleNodeIDs) {
                ACRolePermission rp = new ACRolePermission();

                rp.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
                rp.setCreateDateTime(new Date());
                rp.setCode(acRolePermission.getCode());
                rp.setInheritID(acRolePermission.getInheritID());
                rp.setNegative(Integer.valueOf(1).equals(acRolePermission.getNegative()) ? 1 : 0);
                rp.setRoleNodeID(roleNodeID);
                rp.setResourceID(resourceIDs[0]);
                rp.setTenantID(Y9ThreadLocalHolder.getTenantId());

                result = acRolePermissionRepository.save(rp);
            }
        }

        return result;
    }

    // 批量授权，已存在相同的授权时不重复保存
    @Override
    @Transactional(readOnly = false)
    public void saveOrUpdate2(ACRolePermission acRolePermission) {        

        // 从传过的参数对象去组装真正的数据对象并保存
        String resourceIDList = acRolePermission.getResourceID();
        String roleNodeIDList = acRolePermission.getRoleNodeID();

        String[] resourceIDs = resourceIDList.split(",");
        String[] roleNodeIDs = roleNodeIDList.split(",");

        // Same fan-out as saveOrUpdate, but each candidate is first matched with the six-field
        // get. It is saved under a fresh GUID only when nothing matches, so repeating a batch adds
        // no identical rows. Nothing is returned.
        if (resourceIDs.length > 0 && roleNodeIDs.length == 1) {
            for (String resourceID : resourceIDs) {
                ACRolePermission rp = new ACRolePermission();

                rp.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
                rp.setCreateDateTime(new Date());
                rp.setCode(acRolePermission.getCode());
                rp.setRoleNodeID(roleNodeIDs[0]);
                rp.setResourceID(resourceID);
                rp.setTenantID(Y9ThreadLocalHolder.getTenantId());

                rp.setInheritID(acRolePermission.getInheritID());
                // In this branch any non-null, non-zero value becomes 1, so 2 gives 1. The
                // role-node branch below maps only Integer 1 to 1, so 2 gives 0 there.
                rp.setNegative(acRolePermission.getNegative() != null && acRolePermission.getNegative() != 0 ? 1 : 0);

                // The lookup uses the normalised negative from rp, so a request with a null
                // negative matches an existing row stored with 0.
                ACRolePermission acRolePermission2 = get(resourceID, roleNodeIDs[0], Y9ThreadLocalHolder.getTenantId(),
                        acRolePermission.getCode(), acRolePermission.getInheritID(), rp.getNegative());

                // A match whose id is null counts as absent, and a new row is saved.
                if (acRolePermission2 == null || acRolePermission2.getId() == null) {
                    rp.setId(Y9Guid.genGuid());
                    acRolePermissionRepository.save(rp);
                }
            }
        } else if (resourceIDs.length == 1 && roleNodeIDs.length > 0) {
            for (String roleNodeID : roleNodeIDs) {
                ACRolePermission rp = new ACRolePermission();

                rp.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
                rp.setCreateDateTime(new Date());
                rp.setCode(acRolePermission.getCode());
                rp.setRoleNodeID(roleNodeID);
                rp.setResourceID(resourceIDs[0]);
                rp.setTenantID(Y9ThreadLocalHolder.getTenantId());

                rp.setInheritID(acRolePermission.getInheritID());
                // Only an Integer equal to 1 gives 1 here. Null, 0 and 2 give 0.
                rp.setNegative(Integer.valueOf(1).equals(acRolePermission.getNegative()) ? 1 : 0);

                ACRolePermission acRolePermission2 = get(resourceIDs[0], roleNodeID, Y9ThreadLocalHolder.getTenantId(),
                        acRolePermission.getCode(), acRolePermission.getInheritID(), rp.getNegative());

                if (acRolePermission2 == null || acRolePermission2.getId() == null) {
                    rp.setId(Y9Guid.genGuid());
                    acRolePermissionRepository.save(rp);
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void saveOrUpdate3(ACRolePermission acRolePermission) {
        // Stores the object as given: no splitting, no normalising of negative and no stamping of
        // authorizer, tenant or time.
        acRolePermissionRepository.save(acRolePermission);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByResourceID(String resourceID) {
        // Loads every row for the resource, whatever its role, code or negative value, and deletes
        // them one by one.
        List<ACRolePermission> list = acRolePermissionRepository.findByResourceID(resourceID);
        for (ACRolePermission rp : list) {
            acRolePermissionRepository.delete(rp);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByRoleNodeID(String roleNodeID) {
        // Deletes every row of the role node. The creation-time ordering of the query has no
        // effect on the result.
        List<ACRolePermission> list = acRolePermissionRepository
                .findByRoleNodeIDOrderByCreateDateTime(roleNodeID);
        for (ACRolePermission rp : list) {
            acRolePermissionRepository.delete(rp);
        }
    }

    @Override
    public List<ACRolePermission> listByRoleNodeID(String roleNodeID) {
        List<ACRolePermission> permissionList = acRolePermissionRepository
                .findByRoleNodeIDOrderByCreateDateTime(roleNodeID);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> listByResourceID(String resourceID) {
        List<ACRolePermission> permissionList = acRolePermissionRepository.findByResourceID(resourceID);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndNegative(String resourceID, int negative) {
        // The negative value is passed through unchanged, so 0 selects grants and 1 selects
        // denies.
        List<ACRolePermission> permissionList = acRolePermissionRepository.findByResourceIDAndNegative(resourceID,
                negative);
        return permissionList;
    }

    @Override
    @Transactional(readOnly = false)
    public void remove(String roleNodeID, String[] resourceIDs) {
        // For each resource, only the role node's grant rows (negative not 1) are removed, and
        // deny rows stay. A null array throws.
        for (String resourceID : resourceIDs) {
            List<ACRolePermission> permissionList = getRolePermission(roleNodeID, resourceID);
            acRolePermissionRepository.deleteAll(permissionList);
        }
    }

    /**
     * Collects the codes of the resource's current operations into a set, then deletes every
     * permission on the resource, grant or deny, whose code is outside that set. For example,
     * operations {view, edit} with permission codes view and delete remove only the delete row. A
     * resource with no operations loses all its permissions.
     */
    @Override
    @Transactional(readOnly = false)
    public void fixPermission(String resourceID) {
        // 删除资源上已不存在的操作所对应的权限
        List<ACOperation> opeList = acOperationService.getListByResourceID(resourceID);
        Set<String> opeSet = new HashSet<String>();
        for (ACOperation ope : opeList) {
            opeSet.add(ope.getCode());
        }
        List<ACRolePermission> permissionList = listByResourceID(resourceID);
        ACRolePermission acRolePermission;
        // The iterator only reads. Deletion goes through the repository, so the list itself is
        // never changed while it is being walked.
        for (Iterator<ACRolePermission> it = permissionList.iterator(); it.hasNext();) {
            acRolePermission = it.next();
            String code = acRolePermission.getCode();
            if (!opeSet.contains(code)) {
                // 不存在，直接删掉
                acRolePermissionRepository.delete(acRolePermission);
            }
        }
    }

    // 删除各角色节点在资源上对应操作的权限，roleNodeIDs 与 codes 按下标一一对应
    @Override
    @Transactional(readOnly = false)
    public void remove2(String resourceID, String[] roleNodeIDs, String[] codes) {
        // roleNodeIDs[i] pairs with codes[i]. codes must be at least as long as roleNodeIDs or the
        // loop throws, and extra codes are ignored. Only grant rows are removed.
        for (int i = 0; i < roleNodeIDs.length; i++) {
            List<ACRolePermission> permissionList = getRolePermission(roleNodeIDs[i], resourceID, codes[i]);
            acRolePermissionRepository.deleteAll(permissionList);
        }
    }

    @Override
    public Page<ACRolePermission> getACRolePermissionList(String resourceID, Integer rows, Integer page) {
        // page is 1-based, and values below 1 are clamped to 1 before conversion to PageRequest's
        // 0-based index. For example, page 3 with rows 20 gives index 2, which covers rows 41 to
        // 60. A null page throws on unboxing, and rows below 1 makes PageRequest.of throw.
        if (page < 1) {
            page = 1;
        }

        Pageable pageable = PageRequest.of(page - 1, rows);
        return acRolePermissionRepository.findPageByResourceID(resourceID, pageable);
    }

    @Override
    public Page<ACRolePermission> getACRolePermissionListByRoleNodeID(String roleNodeID, Integer rows, Integer page) {
        if (page < 1) {
            page = 1;
        }

        Pageable pageable = PageRequest.of(page - 1, rows);
        // With a null roleNodeID, rows whose negative is exactly 0 are paged across all role
        // nodes.
        if (roleNodeID != null) {
            return acRolePermissionRepository.findPageByRoleNodeIDAndNegative(roleNodeID, 0, pageable);
        }
        return acRolePermissionRepository.findPageByNegative(0, pageable);
    }

    @Override
    public Page<ACRolePermission> getNegativeACRolePermissionListByRoleNodeID(String roleNodeID, Integer rows,
            Integer page) {
        if (page < 1) {
            page = 1;
        }

        // Same paging as above, but selects rows whose negative is exactly 1, the deny rows.
        if (roleNodeID != null) {
            return acRolePermissionRepository.findPageByRoleNodeIDAndNegative(roleNodeID, 1,
                    PageRequest.of(page - 1, rows));
        }
        return acRolePermissionRepository.findPageByNegative(1, PageRequest.of(page - 1, rows));
    }

    @Override
    public List<ACRolePermission> getACRolePermissionListByPK(List<String> resourceIds, String roleNodeId,
            String code) {

        List<ACRolePermission> list = new ArrayList<ACRolePermission>();
        // Runs one query per resource ID and appends the grant rows in input order. A null list
        // from the repository is skipped.
        for (String resourceID : resourceIds) {
            List<ACRolePermission> rolePermissions = acRolePermissionRepository
                    .findByResourceIDAndCodeAndRoleNodeIDAndNegativeIsNot(resourceID, code, roleNodeId, 1);
            if (rolePermissions != null && rolePermissions.size() > 0)
                list.addAll(rolePermissions);
        }
        return list;
    }

    @Override
    public List<ACRolePermission> getACRolePermissionList(List<String> roleNodeIds, String resourceId, String code) {
        // No negative filter here, so grant and deny rows are both returned.
        List<ACRolePermission> list = acRolePermissionRepository
                .findByResourceIDAndCodeAndRoleNodeIDIn(resourceId, code, roleNodeIds);
        return list;
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndCodeAndPersonID(String resourceID, String code, String personID) {
        // A person who cannot be found yields null, not an empty list, and callers must handle
        // that. The roles string is turned into role node IDs using a comma separator.
        ORGPerson person = orgPersonService.getPersonById(personID);
        if (person == null) {
            return null;
        }
        String roles = getPersonRoles(person);

        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        // No negative filter, so the person's deny rows are returned along with the grants.
        List<ACRolePermission> permissionList = acRolePermissionRepository
                .findByResourceIDAndCodeAndRoleNodeIDIn(resourceID, code, roleNodeIDs);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndCodeAndPersonID2(String resourceID, String code, String personID) {
        // Does not load the person. Matches the orgUnitID of permission rows against the IDs
        // collected upward from personID.
        List<String> orgUnitIDs = getPersonAncestorIds(personID);
        List<ACRolePermission> permissionList = acRolePermissionRepository
                .findByResourceIDAndCodeAndOrgUnitIDIn(resourceID, code, orgUnitIDs);
        return permissionList;
    }

    /**
     * Fills a list through recursionUpOrgUnitIDs, then drops repeats while keeping first-seen
     * order. For example, [a,b,a,c] becomes [a,b,c]. contains is linear, so this suits short
     * ancestor chains.
     */
    private List<String> getPersonAncestorIds(String personId) {
        List<String> orgUnitIDs = new ArrayList<String>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personId);

        List<String> list = new ArrayList<String>();
        for (String s : orgUnitIDs) {
            if (!list.contains(s))
                list.add(s);
        }
        return list;
    }

    @Override
    public List<String> listByResourceIDsAndCodeAndPersonIDGroupByResourceID(Set<String> resourceIDs, String code,
            String personID) {
        ORGPerson person = orgPersonService.getPersonById(personID);
        if (person == null) {
            return null;
        }
        String roles = getPersonRoles(person);

        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        // Returns resource IDs, not records. Any grouping is done in the repository query.
        return acRolePermissionRepository.getResourceIDList(code, resourceIDs, roleNodeIDs);
    }

    @Override
    public List<ACRolePermission> listByResourceIDsAndCodeAndPersonID2(Set<String> resourceIDs, String code,
            String personID) {
        List<String> orgUnitIDs = getPersonAncestorIds(personID);

        List<ACRolePermission> permissionList = acRolePermissionRepository
                .findByCodeAndResourceIDInAndOrgUnitIDIn(code, resourceIDs, orgUnitIDs);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndPersonID(String resourceID, String personID) {
        ORGPerson person = orgPersonService.getPersonById(personID);
        if (person == null) {
            return null;
        }
        String roles = getPersonRoles(person);

        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        // Only grant rows (negative not 1) are kept for the person's roles.
        List<ACRolePermission> permissionList = acRolePermissionRepository
                .findByResourceIDAndNegativeIsNotAndRoleNodeIDIn(resourceID, 1, roleNodeIDs);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndPersonID2(String resourceID, String personID) {
        List<String> orgUnitIDs = getPersonAncestorIds(personID);
        List<ACRolePermission> permissionList = acRolePermissionRepository
                .findByResourceIDAndNegativeIsNotAndOrgUnitIDIn(resourceID, 1, orgUnitIDs);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> get(String roleNodeID, String resourceID) {
        // Same query and ordering as getRolePermission(roleNodeID, resourceID).
        return acRolePermissionRepository.findByRoleNodeIDAndResourceIDAndNegativeIsNot(roleNodeID, resourceID, 1,
                new Sort(Sort.Direction.ASC, "createDateTime"));
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByResourceIDAndISV(String id) {
        // Deletes every row of the resource, like deleteByResourceID, with an added null check on
        // the list.
        List<ACRolePermission> findByResourceId = acRolePermissionRepository.findByResourceID(id);
        if (findByResourceId != null) {
            for (ACRolePermission acRolePermission : findByResourceId) {
                acRolePermissionRepository.delete(acRolePermission);
            }

        }

    }

    @Override
    @Transactional(readOnly = false)
    public void remove(String[] ids) {
        // A null or empty array does nothing. Each ID goes through single-ID remove. As a
        // self-call, that remove runs inside this method's read-write transaction, not its own.
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                this.remove(id);
            }
        }
    }

    @Override
    public Page<ACRolePermission> getRelateACRolePermissionListByResourceID(String resourceID, int rows, int page) {
        if (page < 1) {
            page = 1;
        }
        PageRequest pageable = PageRequest.of(page - 1, rows);
        // A null resourceID pages through all rows, with no negative filter.
        if (resourceID != null) {
            return acRolePermissionRepository.findPageByResourceID(resourceID, pageable);
        }
        return acRolePermissionRepository.findAll(pageable);
    }
    
 
    /**
     * Returns the roles string exactly as stored on the person, without checking it.
     */
    private String getPersonRoles(ORGPerson person) {
        return person.getRoles();
    }

    @Override
    public List<String> listByResourceIDsAndPersonIDGroupByResourceID(Set<String> resourceIDs, String personID) {
        ORGPerson person = orgPersonService.getPersonById(personID);
        if (person == null) {
            return null;
        }
        String roles = getPersonRoles(person);

        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        // Like the code-filtered overload, but matches any code.
        return acRolePermissionRepository.getResourceIDList(resourceIDs, roleNodeIDs);
    }

    @Override
    public List<ACRolePermission> listByPersonID(String personID) {
        ORGPerson person = orgPersonService.getPersonById(personID);
        if (person == null) {
            return null;
        }
        String roles = getPersonRoles(person);

        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        // Returns every row of the person's roles, grants and denies alike.
        List<ACRolePermission> permissionList = acRolePermissionRepository.getByRoleNodeIDIn(roleNodeIDs);
        return permissionList;
    }

    @Override
    public List<String> getNegativeResourceIDsByRoleNodeIDAndCode(List<String> roleNodeIDs, String opretionKey) {
        // Negative is fixed at 1, so this returns resource IDs of deny rows for the given code.
        // opretionKey is used as the code.
        return acRolePermissionRepository.getResourceIDList(opretionKey, 1, roleNodeIDs);
    }

    @Override
    public List<String> getNegativeResourceIDsByRoleNodeID(List<String> roleNodeIDs) {
        // Returns resource IDs of deny rows for any code.
        return acRolePermissionRepository.getResourceIDList(1, roleNodeIDs);
    }

    @Override
    public List<ACRolePermission> listByResourceIDsAndCodeAndPersonID(Set<String> resourceIDs, String code,
            String personID) {
        ORGPerson person = orgPersonService.getPersonById(personID);
        if (person == null) {
            return null;
        }
        String roles = getPersonRoles(person);

        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        // Filters by code, resource set and the person's roles, with no negative filter.
        List<ACRolePermission> permissionList = acRolePermissionRepository
                .findByCodeAndResourceIDInAndRoleNodeIDIn(code, resourceIDs, roleNodeIDs);
        return permissionList;
    }

    @Override
    public List<String> findResourceIDsByPersonID(String personID) {
        ORGPerson person = orgPersonService.getPersonById(personID);
        if (person == null) {
            return null;
        }
        String roles = getPersonRoles(person);

        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        // Returns resource IDs reachable through any of the person's roles, for any code or
        // negative value.
        return acRolePermissionRepository.getResourceIDList(roleNodeIDs);
    }

    @Override
    public List<String> findCodeByResourceIDAndRoleIDs(String resourceID, String actorUID) {
        // actorUID is treated as a person ID. The result lists the codes held on the resource
        // through the person's roles.
        ORGPerson person = orgPersonService.getPersonById(actorUID);
        if (person == null) {
            return null;
        }
        String roles = getPersonRoles(person);

        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        return acRolePermissionRepository.getCodeList(resourceID, roleNodeIDs);
    }

}
