package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import net.garvolor.entity.ACRolePermission;
import net.garvolor.entity.ORGPosition;
import net.garvolor.repository.ACRolePermissionRepository;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.pubsub.event.Y9EntityCreatedEvent;
import net.garvolor.y9.pubsub.event.Y9EntityDeletedEvent;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9Util;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.repository.ACResourceRespository;
import net.garvolor.y9public.service.ACOperationService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods are read-only by default; methods that write override this with readOnly = false.
 */
@Service("acRolePermissionService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ACRolePermissionServiceImpl implements ACRolePermissionService {

    @Autowired
    private ACRolePermissionRepository acRolePermissionRepository;

    @Autowired
    private ACResourceRespository acResourceRespository;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "acOperationService")
    private ACOperationService acOperationService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    public ACRolePermissionServiceImpl() {
        System.out.println("create ACRolePermissionServiceImpl...");
    }

    @Override
    @Transactional(readOnly = false)
    public void remove(String ID) {
        ACRolePermission acRolePermission = acRolePermissionRepository.findById(ID).orElse(null);
        if (acRolePermission != null) {
            acRolePermissionRepository.delete(acRolePermission);
            Y9Context.publishEvent(new Y9EntityDeletedEvent<ACRolePermission>(acRolePermission));
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void remove(ACRolePermission acRolePermission) {
        this.acRolePermissionRepository.delete(acRolePermission);
    }

    @Override
    public int countByRoleNodeIdAndResourceType(String roleNodeID, Integer resourceType) {
        // Counts the resources of the given type among those this role holds any permission row
        // for.
        List<String> resourceIDList = acRolePermissionRepository.getResourceIDList(roleNodeID);
        return acResourceRespository.countByIdInAndResourceType(resourceIDList, resourceType);
    }

    @Override
    public ACRolePermission get(String ID) {
        return acRolePermissionRepository.findById(ID).orElse(null);
    }

    @Override
    public ACRolePermission get(String resourceID, String roleNodeID, String tenantID, String code, String inherentID,
        Integer negative) {
        return acRolePermissionRepository.findByResourceIDAndRoleNodeIDAndTenantIDAndCodeAndInheritIDAndNegative(
            resourceID, roleNodeID, tenantID, code, inherentID, negative);
    }

    @Override
    public List<ACRolePermission> getRolePermission(String roleNodeID, String resourceID) {
        // Rows with negative == 1 are excluded, and results are ordered oldest first by
        // createDateTime.
        return acRolePermissionRepository.findByResourceIDAndRoleNodeIDAndNegativeIsNot(resourceID, roleNodeID, 1,
            Sort.by(Sort.Direction.ASC, "createDateTime"));
    }

    @Override
    public List<ACRolePermission> getRolePermission(String roleNodeID, String resourceID, String code) {
        return acRolePermissionRepository.findByResourceIDAndRoleNodeIDAndCodeAndNegativeIsNot(resourceID, roleNodeID,
            code, 1, Sort.by(Sort.Direction.ASC, "createDateTime"));
    }

    /**
     * 按逗号分隔的资源ID或角色ID组装授权并保存，返回保存的第一条授权；两个列表都含多个ID时不保存，返回 null
     */
    @Override
    @Transactional(readOnly = false)
    public ACRolePermission saveOrUpdate(ACRolePermission acRolePermission) {
        ACRolePermission first = null;
        String resourceIDList = acRolePermission.getResourceID();
        String roleNodeIDList = acRolePermission.getRoleNodeID();
        String[] resourceIDs = resourceIDList.split(",");
        String[] roleNodeIDs = roleNodeIDList.split(",");

        if (resourceIDs.length > 0 && roleNodeIDs.length == 1) {
            for (String resourceID : resourceIDs) {
                ACRolePermission rp = new ACRolePermission();
                rp.setId(Y9Guid.genGuid());
                rp.setAuthorizer(Y9LoginPersonHolder.getPerson().getName());
                rp.setCreateDateTime(new Date());
                rp.setCode(acRolePermission.getCode());
                rp.setInheritID(acRolePermission.getInheritID());
                rp.setNegative(acRolePermission.getNegative() != null && acRolePermission.getNegative() == 1 ? 1 : 0);
                rp.setRoleNodeID(roleNodeIDs[0]);
                rp.setResourceID(resourceID);
                rp.setTenantID(Y9LoginPersonHolder.getTenantId());
                rp = acRolePermissionRepository.save(rp);
                Y9Context.publishEvent(new Y9EntityCreatedEvent<ACRolePermission>(rp));
                if (first == null) {
                    first = rp;
                }
            }
        } else if (resourceIDs.length == 1 && roleNodeIDs.length > 0) {
            for (String roleNodeID : roleNodeIDs) {
                ACRolePermission rp = new ACRolePermission();
                rp.setId(Y9Guid.genGuid());
                rp.setAuthorizer(Y9LoginPersonHolder.getPerson().getName());
                rp.setCreateDateTime(new Date());
                rp.setCode(acRolePermission.getCode());
                rp.setInheritID(acRolePermission.getInheritID());
                rp.setNegative(acRolePermission.getNegative() != null && acRolePermission.getNegative() == 1 ? 1 : 0);
                rp.setRoleNodeID(roleNodeID);
                rp.setResourceID(resourceIDs[0]);
                rp.setTenantID(Y9LoginPersonHolder.getTenantId());
                rp = acRolePermissionRepository.save(rp);
                Y9Context.publishEvent(new Y9EntityCreatedEvent<ACRolePermission>(rp));
                if (first == null) {
                    first = rp;
                }
            }
        }
        return first;
    }

    /**
     * 原样保存授权，不补充ID、租户、授权人和时间
     */
    @Override
    @Transactional(readOnly = false)
    public void saveOrUpdate3(ACRolePermission acRolePermission) {
        acRolePermissionRepository.save(acRolePermission);
    }

    /**
     * Expands comma-separated ID lists into one row per pair. Only the shapes "many resources, one
     * role" and "one resource, many roles" are handled; when both lists hold more than one ID,
     * nothing is saved. When both hold exactly one, the first branch runs.
     */
    @Override
    @Transactional(readOnly = false)
    public void saveOrUpdate2(ACRolePermission acRolePermission) {
        String resourceIDList = acRolePermission.getResourceID();
        String roleNodeIDList = acRolePermission.getRoleNodeID();
        String[] resourceIDs = resourceIDList.split(",");
        String[] roleNodeIDs = roleNodeIDList.split(",");

        // 多个资源分配给一个角色
        if (resourceIDs.length > 0 && roleNodeIDs.length == 1) {
            for (String resourceID : resourceIDs) {
                ACRolePermission rp = new ACRolePermission();

                rp.setAuthorizer(Y9LoginPersonHolder.getPerson().getName());
                rp.setCreateDateTime(new Date());
                rp.setCode(acRolePermission.getCode());
                rp.setRoleNodeID(roleNodeIDs[0]);
                rp.setResourceID(resourceID);
                rp.setTenantID(Y9LoginPersonHolder.getTenantId());
                rp.setInheritID(acRolePermission.getInheritID());
                // In this branch, a null or 0 negative flag is stored as 0, and any other value is
                // stored as 1.
                rp.setNegative(acRolePermission.getNegative() == null || acRolePermission.getNegative() == 0 ? 0 : 1);

                ACRolePermission acRolePermission2 =
                    this.get(resourceID, roleNodeIDs[0], Y9LoginPersonHolder.getTenantId(), acRolePermission.getCode(),
                        acRolePermission.getInheritID(), rp.getNegative());
                // A row with the same resource, role, tenant, code, inherit ID and negative flag
                // is left as it is, so repeated calls add no duplicates. A created event is
                // published only for rows actually inserted.
                if (acRolePermission2 == null || acRolePermission2.getId() == null) {
                    rp.setId(Y9Guid.genGuid());
                    rp = acRolePermissionRepository.save(rp);

                    Y9Context.publishEvent(new Y9EntityCreatedEvent<ACRolePermission>(rp));
                }
            }
        }
        // 一个资源分配给多个角色
        else if (resourceIDs.length == 1 && roleNodeIDs.length > 0) {
            for (String roleNodeID : roleNodeIDs) {
                ACRolePermission rp = new ACRolePermission();

                rp.setAuthorizer(Y9LoginPersonHolder.getPerson().getName());
                rp.setCreateDateTime(new Date());
                rp.setCode(acRolePermission.getCode());

                rp.setRoleNodeID(roleNodeID);
                rp.setResourceID(resourceIDs[0]);
                rp.setTenantID(Y9LoginPersonHolder.getTenantId());
                rp.setInheritID(acRolePermission.getInheritID());
                // In this branch, only a negative flag of exactly 1 is stored as 1; null and every
                // other value are stored as 0.
                rp.setNegative(acRolePermission.getNegative() != null && acRolePermission.getNegative() == 1 ? 1 : 0);

                ACRolePermission acRolePermission2 =
                    this.get(resourceIDs[0], roleNodeID, Y9LoginPersonHolder.getTenantId(), acRolePermission.getCode(),
                        acRolePermission.getInheritID(), rp.getNegative());
                if (acRolePermission2 == null || acRolePermission2.getId() == null) {
                    rp.setId(Y9Guid.genGuid());
                    rp = acRolePermissionRepository.save(rp);

                    Y9Context.publishEvent(new Y9EntityCreatedEvent<ACRolePermission>(rp));
                }
            }
        }

    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByResourceID(String resourceID) {
        // Rows are deleted one by one with no deleted event; this covers every code and negative
        // flag for the resource.
        List<ACRolePermission> list = acRolePermissionRepository.findByResourceID(resourceID);
        for (ACRolePermission rp : list) {
            acRolePermissionRepository.delete(rp);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByRoleNodeID(String roleNodeID) {
        // Same as deleteByResourceID, but keyed by role; no events are published.
        List<ACRolePermission> list = acRolePermissionRepository.findByRoleNodeIDOrderByCreateDateTime(roleNodeID);
        for (ACRolePermission rp : list) {
            acRolePermissionRepository.delete(rp);
        }
    }

    @Override
    public List<ACRolePermission> listByRoleNodeID(String roleNodeID) {
        List<ACRolePermission> permissionList =
            acRolePermissionRepository.findByRoleNodeIDOrderByCreateDateTime(roleNodeID);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> listByResourceID(String resourceID) {
        List<ACRolePermission> permissionList = acRolePermissionRepository.findByResourceID(resourceID);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndNegative(String resourceID, int negative) {
        List<ACRolePermission> permissionList =
            acRolePermissionRepository.findByResourceIDAndNegative(resourceID, negative);
        return permissionList;
    }

    @Override
    @Transactional(readOnly = false)
    public void remove(String roleNodeID, String[] resourceIDs) {
        // Only rows with negative != 1 are deleted here, because getRolePermission filters out
        // negative rows.
        for (String resourceID : resourceIDs) {
            List<ACRolePermission> permissionList = getRolePermission(roleNodeID, resourceID);
            acRolePermissionRepository.deleteAll(permissionList);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    @Transactional(readOnly = false)
    public void fixPermission(String resourceID) {
        List<ACOperation> opeList = acOperationService.getListByResourceID(resourceID);
        Set<String> opeSet = new HashSet<>();
        for (ACOperation ope : opeList) {
            opeSet.add(ope.getCode());
        }

        List<ACRolePermission> permissionList = listByResourceID(resourceID);
        for (Iterator<ACRolePermission> it = permissionList.iterator(); it.hasNext();) {
            ACRolePermission acRolePermission = it.next();
            String code = acRolePermission.getCode();
            if (!opeSet.contains(code)) {
                acRolePermissionRepository.delete(acRolePermission);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void remove2(String resourceID, String[] roleNodeIDs, String[] codes) {
        // codes is indexed in step with roleNodeIDs, so it must hold at least as many entries. For
        // example, roleNodeIDs[2] is paired with codes[2].
        for (int i = 0; i < roleNodeIDs.length; i++) {
            List<ACRolePermission> permissionList = getRolePermission(roleNodeIDs[i], resourceID, codes[i]);
            acRolePermissionRepository.deleteAll(permissionList);
        }
    }

    @Override
    public Page<ACRolePermission> getACRolePermissionList(String resourceID, Integer rows, Integer page) {
        // Pages are 1-based for callers; values below 1 are clamped to 1, then shifted to Spring's
        // 0-based index, so page 3 becomes index 2. page and rows must not be null because they
        // are unboxed here, and PageRequest rejects rows below 1.
        if (page < 1) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows);
        return this.acRolePermissionRepository.findPageByResourceID(resourceID, pageable);
    }

    @Override
    public Page<ACRolePermission> getACRolePermissionListByRoleNodeID(String roleNodeID, Integer rows, Integer page) {
        if (page < 1) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows);
        // A null roleNodeID lists permitted (negative 0) rows across all roles.
        if (roleNodeID != null) {
            return this.acRolePermissionRepository.findPageByRoleNodeIDAndNegative(roleNodeID, 0, pageable);
        } else {
            return this.acRolePermissionRepository.findPageByNegative(0, pageable);
        }
    }

    @Override
    public Page<ACRolePermission> getNegativeACRolePermissionListByRoleNodeID(String roleNodeID, Integer rows,
        Integer page) {
        if (page < 1) {
            page = 1;
        }

        // Same as the method above, but it lists rows with negative 1.
        if (roleNodeID != null) {
            return this.acRolePermissionRepository.findPageByRoleNodeIDAndNegative(roleNodeID, 1,
                PageRequest.of(page - 1, rows));
        } else {
            return this.acRolePermissionRepository.findPageByNegative(1, PageRequest.of(page - 1, rows));
        }
    }

    @Override
    public List<ACRolePermission> getACRolePermissionListByPK(List<String> resourceIds, String roleNodeId, String code,
        Integer negative) {
        List<ACRolePermission> list = new ArrayList<>();
        for (String resourceID : resourceIds) {
            List<ACRolePermission> rolePermissions = acRolePermissionRepository
                .findByResourceIDAndCodeAndRoleNodeIDAndNegative(resourceID, code, roleNodeId, negative);
            // Results for each resource ID are concatenated in the order of resourceIds; null or
            // empty results are skipped.
            if (rolePermissions != null && rolePermissions.size() > 0) {
                list.addAll(rolePermissions);
            }
        }

        return list;
    }

    @Override
    public List<ACRolePermission> getACRolePermissionListByPK(List<String> resourceIds, String roleNodeId, String code) {
        List<ACRolePermission> list = new ArrayList<>();
        // 每个资源ID查询一次，结果按 resourceIds 的顺序拼接，不含负授权
        for (String resourceID : resourceIds) {
            List<ACRolePermission> rolePermissions = acRolePermissionRepository
                .findByResourceIDAndCodeAndRoleNodeIDAndNegativeIsNot(resourceID, code, roleNodeId, 1);
            if (rolePermissions != null && rolePermissions.size() > 0) {
                list.addAll(rolePermissions);
            }
        }
        return list;
    }

    @Override
    public List<ACRolePermission> getACRolePermissionList(List<String> roleNodeIds, String resourceId, String code) {
        return acRolePermissionRepository.findByResourceIDAndCodeAndRoleNodeIDIn(resourceId, code, roleNodeIds);
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndCodeAndPersonID(String resourceID, String code, String personID) {
        // personID is looked up as a position, and its roles field is a comma-separated list of
        // role node IDs. If there is no position, the result is an empty list.
        ORGPosition position = orgPositionService.get(personID);
        if (position == null) {
            return new ArrayList<>();
        }
        String roles = position.getRoles();
        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        return acRolePermissionRepository.findByResourceIDAndCodeAndRoleNodeIDIn(resourceID, code, roleNodeIDs);
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndCodeAndPersonID2(String resourceID, String code, String personID) {
        // This matches by the person's ancestor org units rather than by position roles.
        List<String> orgUnitIDs = getPersonAncestorIds(personID);
        return acRolePermissionRepository.findByResourceIDAndCodeAndOrgUnitIDIn(resourceID, code, orgUnitIDs);
    }

    /**
     * 获取人员的父节点ID列表
     * 
     * @param personId 人员ID
     * @return 去重后的父节点ID列表
     */
    private List<String> getPersonAncestorIds(String personId) {
        // This keeps the first occurrence of each ID in the order recursionUpOrgUnitIDs produced
        // it. For example, [a, b, a] becomes [a, b].
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personId);
        List<String> list = new ArrayList<>();
        for (String s : orgUnitIDs) {
            if (!list.contains(s)) {
                list.add(s);
            }
        }
        return list;
    }

    @Override
    public List<String> listByResourceIDsAndCodeAndPersonIDGroupByResourceID(Set<String> resourceIDs, String code,
        String personID) {
        ORGPosition position = orgPositionService.get(personID);
        if (position == null) {
            return new ArrayList<>();
        }
        String roles = position.getRoles();
        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        List<String> permissionList = acRolePermissionRepository.getResourceIDList(code, resourceIDs, roleNodeIDs);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndPersonID(String resourceID, String personID) {
        ORGPosition position = orgPositionService.get(personID);
        if (position == null) {
            return new ArrayList<>();
        }
        String roles = position.getRoles();
        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        // Negative rows (negative == 1) are left out of the result.
        List<ACRolePermission> permissionList =
            acRolePermissionRepository.findByResourceIDAndNegativeIsNotAndRoleNodeIDIn(resourceID, 1, roleNodeIDs);
        return permissionList;
    }

    @Override
    public List<ACRolePermission> listByResourceIDAndPersonID2(String resourceID, String personID) {
        List<String> orgUnitIDs = getPersonAncestorIds(personID);
        return acRolePermissionRepository.findByResourceIDAndNegativeIsNotAndOrgUnitIDIn(resourceID, 1, orgUnitIDs);
    }

    @Override
    public List<ACRolePermission> listByResourceIDsAndCodeAndPersonID2(Set<String> resourceIDs, String code,
        String personID) {
        List<String> orgUnitIDs = getPersonAncestorIds(personID);
        return acRolePermissionRepository.findByCodeAndResourceIDInAndOrgUnitIDIn(code, resourceIDs, orgUnitIDs);
    }

    @Override
    public List<ACRolePermission> get(String roleNodeID, String resourceID) {
        // This is the same query as getRolePermission(roleNodeID, resourceID).
        return acRolePermissionRepository.findByResourceIDAndRoleNodeIDAndNegativeIsNot(resourceID, roleNodeID, 1,
            Sort.by(Sort.Direction.ASC, "createDateTime"));
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByResourceIDAndISV(String id) {
        // id为资源ID
        List<ACRolePermission> findByResourceId = acRolePermissionRepository.findByResourceID(id);
        // Every row for the resource is deleted regardless of code or negative flag, and no event
        // is published.
        if (findByResourceId != null) {
            for (ACRolePermission acRolePermission : findByResourceId) {
                acRolePermissionRepository.delete(acRolePermission);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void remove(String[] ids) {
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
        Page<ACRolePermission> pagePermission;
        // A null resourceID pages over every permission, with no filter on the negative flag.
        if (resourceID != null) {
            pagePermission = this.acRolePermissionRepository.findPageByResourceID(resourceID, pageable);
        } else {
            pagePermission = this.acRolePermissionRepository.findAll(pageable);
        }
        return pagePermission;
    }

    @Override
    public List<String> listByResourceIDsAndPersonIDGroupByResourceID(Set<String> resourceIDs, String personID) {
        ORGPosition position = orgPositionService.get(personID);
        if (position == null) {
            return new ArrayList<>();
        }
        String roles = position.getRoles();
        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        return acRolePermissionRepository.getResourceIDList(resourceIDs, roleNodeIDs);
    }

    @Override
    public List<ACRolePermission> listByPersonID(String personID) {
        ORGPosition position = orgPositionService.get(personID);
        if (position == null) {
            return new ArrayList<>();
        }
        String roles = position.getRoles();
        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        List<ACRolePermission> permissionList = acRolePermissionRepository.getByRoleNodeIDIn(roleNodeIDs);
        return permissionList;
    }

    @Override
    public List<String> getNegativeResourceIDsByRoleNodeIDAndCode(List<String> roleNodeIDs, String opretionKey) {
        // The 1 selects rows with negative == 1.
        return acRolePermissionRepository.getResourceIDList(opretionKey, 1, roleNodeIDs);
    }

    @Override
    public List<String> getNegativeResourceIDsByRoleNodeID(List<String> roleNodeIDs) {
        // The 1 selects rows with negative == 1, across any code.
        return acRolePermissionRepository.getResourceIDList(1, roleNodeIDs);
    }

    @Override
    public List<ACRolePermission> listByResourceIDsAndCodeAndPersonID(Set<String> resourceIDs, String code,
        String personID) {
        ORGPosition position = orgPositionService.get(personID);
        if (position == null) {
            return new ArrayList<>();
        }
        String roles = position.getRoles();
        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        return acRolePermissionRepository.findByResourceIDInAndCodeAndRoleNodeIDIn(resourceIDs, code, roleNodeIDs);
    }

    @Override
    public List<String> findResourceIDsByPersonID(String personID) {
        ORGPosition position = orgPositionService.get(personID);
        if (position == null) {
            return new ArrayList<>();
        }
        String roles = position.getRoles();
        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        List<String> resourceIdList = acRolePermissionRepository.getResourceIDList(roleNodeIDs);
        return resourceIdList;
    }

    @Override
    public List<String> findCodeByResourceIDAndRoleIDs(String resourceID, String actorUID) {
        ORGPosition position = orgPositionService.get(actorUID);
        if (position == null) {
            return new ArrayList<>();
        }
        String roles = position.getRoles();
        List<String> roleNodeIDs = Y9Util.StringToList(roles, ",");
        return acRolePermissionRepository.getCodeList(resourceID, roleNodeIDs);
    }

}
