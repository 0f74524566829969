/*
 * Keeps mappings between role nodes and org units, each with a negative flag (1 negative, 0
 * positive), an order number and an optional parent unit id. The add and save methods skip any
 * role/unit pair that already has a mapping with the same flag, and pass new pairs to save. save
 * numbers each mapping one past the role node's current highest order and publishes a created
 * event. Most removal paths end in remove(ACRoleNodeMapping), which deletes the row and publishes
 * a deleted event. Read methods hand off to the repository, mostly sorted by orgUnitsOrder
 * descending, while sync4rc7Resource brings in actor ids from the ac_permission table through
 * plain SQL.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.entity.ACRoleNodeMapping;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.repository.ACRoleNodeMappingRepository;
import net.garvolor.repository.ORGGroupRepository;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.repository.ORGPositionRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.pubsub.event.Y9EntityCreatedEvent;
import net.garvolor.y9.pubsub.event.Y9EntityDeletedEvent;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@CacheConfig(cacheNames = "y9cache_acRoleNodeMapping_mongo")
@Service("acRoleNodeMappingService")
public class ACRoleNodeMappingServiceImpl implements ACRoleNodeMappingService {

    @Autowired
    private ACRoleNodeMappingRepository acRoleNodeMappingRepository;

    @Autowired
    private ORGPersonRepository personRepository;

    @Autowired
    private ORGGroupRepository groupRepository;

    @Autowired
    private ORGPositionRepository positionRepository;

    @Autowired
    private ORGOrganizationService organizationService;

    /**
     * Separate JdbcTemplate used here only by sync4rc7Resource to query ac_permission with SQL
     * instead of through a repository.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * Returns only the mappings created by this call; a unit that already has a negative mapping
     * for the role is skipped, but a positive mapping for the same pair does not block it.
     * Example: units [A, B] where only A already has a negative mapping gives a one-element list
     * holding B's new mapping.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> addNegativeOrgUnits(String roleNodeID, String[] orgUnitIDs) {// 保存负向部门
        List<ACRoleNodeMapping> mappingList = new ArrayList<>();
        // The parent ID is computed per unit, so every mapping created below is stored with the
        // orgUnitParentId of its own unit.
        for (int i = 0; i < orgUnitIDs.length; i++) {
            // The id is wrapped in an array because getOrgUnitParentId takes one; an id found as
            // no person, position or group gives an empty string, and save then leaves the parent
            // id unset.
            String orgUnitParentId = getOrgUnitParentId(new String[] {orgUnitIDs[i]});
            ACRoleNodeMapping acRoleNodeMapping =
                acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeID, orgUnitIDs[i], 1);
            if (acRoleNodeMapping == null) {
                ACRoleNodeMapping acRoleNodeMapping2 = save(roleNodeID, orgUnitIDs[i], orgUnitParentId, 1);
                mappingList.add(acRoleNodeMapping2);
            }
        }
        return mappingList;
    }

    /**
     * Same flow as addNegativeOrgUnits with flag 0, so the same pair may hold a positive and a
     * negative mapping side by side.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> addOrgUnits(String roleNodeID, String[] orgUnitIDs) {// 保存正向部门
        List<ACRoleNodeMapping> mappingList = new ArrayList<>();
        for (int i = 0; i < orgUnitIDs.length; i++) {
            String orgUnitParentId = getOrgUnitParentId(new String[] {orgUnitIDs[i]});
            ACRoleNodeMapping acRoleNodeMapping =
                acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeID, orgUnitIDs[i], 0);
            if (acRoleNodeMapping == null) {
                ACRoleNodeMapping acRoleNodeMapping2 = save(roleNodeID, orgUnitIDs[i], orgUnitParentId, 0);
                mappingList.add(acRoleNodeMapping2);
            }
        }
        return mappingList;
    }

    /**
     * 返回最后一个能查到的人员、岗位或用户组的父节点ID
     * 
     * @param orgUnitIDs String[]
     * @return String
     */
    public String getOrgUnitParentId(String[] orgUnitIDs) {
        // Each id is looked up as a person first, then a position, then a group, and the first hit
        // sets the parent; a later id that is found overwrites the result, while one that is not
        // found keeps the earlier value. Example: [P1, missing] returns P1's parent.
        String parentId = "";
        for (String orgUnitId : orgUnitIDs) {
            ORGPerson person = personRepository.findById(orgUnitId).orElse(null);
            ORGPosition position = positionRepository.findById(orgUnitId).orElse(null);
            ORGGroup group = groupRepository.findById(orgUnitId).orElse(null);
            if (person != null) {
                parentId = person.getParentID();
            } else if (position != null) {
                parentId = position.getParentID();
            } else if (group != null) {
                parentId = group.getParentID();
            }
        }
        return parentId;
    }

    /**
     * Evicts the cache entry keyed by the org unit id, then builds and stores one mapping; callers
     * check for duplicates before calling, since this method adds a row unconditionally.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#orgUnitID")
    public ACRoleNodeMapping save(String roleNodeID, String orgUnitID, String orgUnitParentId, Integer negative) {
        Integer maxOrgUnitsOrder = acRoleNodeMappingRepository.getMaxOrgUnitsOrderByRoleNodeID(roleNodeID);
        // A role node with no mappings yet gets order 0; otherwise the next order is the current
        // max plus one, so a max of 4 gives 5.
        int nextOrgUnitsOrder = maxOrgUnitsOrder == null ? 0 : maxOrgUnitsOrder + 1;
        ACRoleNodeMapping roleMapping = new ACRoleNodeMapping();
        roleMapping.setRoleNodeID(roleNodeID);
        roleMapping.setOrgUnitID(orgUnitID);
        roleMapping.setOrgUnitsOrder(nextOrgUnitsOrder);
        roleMapping.setNegative(negative);
        roleMapping.setCreateTime(new Date());

        // A null or blank parent id leaves the field unset instead of storing an empty string.
        if (StringUtils.isNotBlank(orgUnitParentId)) {
            roleMapping.setOrgUnitParentId(orgUnitParentId);
        }
        ACRoleNodeMapping savedRoleNodeMapping = acRoleNodeMappingRepository.save(roleMapping);
        // The event is built from the entity returned by the repository save, so listeners see the
        // persisted instance.
        Y9Context.publishEvent(new Y9EntityCreatedEvent(savedRoleNodeMapping));
        return savedRoleNodeMapping;
    }

    @Override
    public List<String> findDistinctRoleNodeIDByOrgUnitID(String orgUnitID) {
        return acRoleNodeMappingRepository.findDistinctRoleNodeIDByOrgUnitID(orgUnitID);
    }

    @Override
    public List<String> findRoleNodeIDByOrgUnitParentId(String orgUnitParentId) {
        return acRoleNodeMappingRepository.findDistinctRoleNodeIDByOrgUnitParentId(orgUnitParentId);
    }

    /**
     * Counts mappings of either flag whose unit is in the list.
     */
    @Override
    public long getCountByRoleNodeIDAndOrgUnitIDs(String roleNodeID, List<String> orgUnitIDs) {
        return acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDIn(roleNodeID, orgUnitIDs);
    }

    /**
     * Any negative mapping for the role among the units makes the result 0; only when there is
     * none does it return the count of positive mappings. The list is copied into a set first, so
     * repeated ids count once in the query.
     */
    @Override
    public long getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative(String roleNodeID, List<String> orgUnitIDs) {// 无负向数据权限
        Set<String> orgIDs = new HashSet<>();
        orgIDs.addAll(orgUnitIDs);
        long countByRoleNodeIDAndOrgUnitIDsNegative =
            acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDInAndNegative(roleNodeID, orgIDs, 1);
        if (countByRoleNodeIDAndOrgUnitIDsNegative > 0) {
            return 0;
        } else {
            long countByRoleNodeIDAndOrgUnitIDsAndNegative =
                acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDInAndNegative(roleNodeID, orgIDs, 0);
            return countByRoleNodeIDAndOrgUnitIDsAndNegative;
        }
    }

    @Override
    public List<ACRoleNodeMapping> listByOrgUnitID(String orgUnitID) {
        return acRoleNodeMappingRepository.findByOrgUnitID(orgUnitID);
    }

    /**
     * Sorted by orgUnitsOrder descending, so the most recently numbered units come first.
     */
    @Override
    public List<ACRoleNodeMapping> listByRoleNodeID(String roleNodeID) {
        return acRoleNodeMappingRepository.findByRoleNodeID(roleNodeID, Sort.by(Sort.Direction.DESC, "orgUnitsOrder"));
    }

    @Override
    public List<ACRoleNodeMapping> listByRoleNodeIDAndNegative(String roleNodeID, Integer negative) {
        return acRoleNodeMappingRepository.findByRoleNodeIDAndNegativeOrderByOrgUnitsOrderDesc(roleNodeID, negative);
    }

    @Override
    public List<String> listOrgUnitIDsByRoleNodeID(String roleNodeID) {
        List<ACRoleNodeMapping> roleNodeMappings =
            acRoleNodeMappingRepository.findByRoleNodeID(roleNodeID, Sort.by(Sort.Direction.DESC, "orgUnitsOrder"));
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getOrgUnitID).collect(Collectors.toList());
    }

    @Override
    public List<String> listOrgUnitIDsByRoleNodeIDAndNegative(String roleNodeID, Integer negative) {
        List<ACRoleNodeMapping> roleNodeMappings =
            acRoleNodeMappingRepository.findByRoleNodeIDAndNegativeOrderByOrgUnitsOrderDesc(roleNodeID, negative);
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getOrgUnitID).collect(Collectors.toList());
    }

    /**
     * Maps the unit's mappings of either flag to their role node ids, highest order first; if the
     * repository returns null, null is passed through.
     */
    @Override
    public List<String> listRoleNodeIDsByOrgUnitID(String orgUnitID) {
        List<ACRoleNodeMapping> acRoleNodeMappings =
            acRoleNodeMappingRepository.findByOrgUnitID(orgUnitID, Sort.by(Sort.Direction.DESC, "orgUnitsOrder"));
        if (acRoleNodeMappings != null) {
            return acRoleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
        }
        return null;
    }

    @Override
    public List<String> listRoleNodeIDsByOrgUnitIDAndNegative(String orgUnitID, Integer negative) {
        List<ACRoleNodeMapping> roleNodeMappings =
            acRoleNodeMappingRepository.findByOrgUnitIDAndNegativeOrderByOrgUnitsOrderDesc(orgUnitID, negative);
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
    }

    /**
     * Each id goes through remove(Integer), so every deletion publishes its own deleted event.
     */
    @Override
    @Transactional(readOnly = false)
    public void remove(List<Integer> ids) {
        for (Integer id : ids) {
            this.remove(id);
        }
    }

    /**
     * Loads the row by primary key and hands it to remove(ACRoleNodeMapping), so deletion and the
     * event are handled in one place.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#id")
    public void remove(Integer id) {
        ACRoleNodeMapping acRoleNodeMapping = acRoleNodeMappingRepository.findById(id).orElse(null);
        this.remove(acRoleNodeMapping);
    }

    /**
     * The row is deleted before the deleted event is published, and the event carries the removed
     * entity.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#acRoleNodeMapping.id")
    public void remove(ACRoleNodeMapping acRoleNodeMapping) {
        acRoleNodeMappingRepository.delete(acRoleNodeMapping);
        Y9Context.publishEvent(new Y9EntityDeletedEvent(acRoleNodeMapping));
    }

    /**
     * Removes every mapping of the unit across all role nodes and both flags, one at a time, so
     * each gets its own event.
     */
    @Override
    @Transactional(readOnly = false)
    public void removeByOrgUnitID(String orgUnitID) {
        List<ACRoleNodeMapping> acRoleNodeMappings =
            acRoleNodeMappingRepository.findByOrgUnitID(orgUnitID, Sort.by(Sort.Direction.DESC, "orgUnitsOrder"));
        for (ACRoleNodeMapping acRoleNodeMapping : acRoleNodeMappings) {
            this.remove(acRoleNodeMapping);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void removeByRoleNodeID(String roleNodeID) {
        List<ACRoleNodeMapping> acRoleNodeMappings =
            acRoleNodeMappingRepository.findByRoleNodeID(roleNodeID, Sort.by(Sort.Direction.DESC, "orgUnitsOrder"));
        for (ACRoleNodeMapping acRoleNodeMapping : acRoleNodeMappings) {
            this.remove(acRoleNodeMapping);
        }
    }

    /**
     * Only mappings with the given flag are removed; pairs that have none are passed over by
     * remove(String, String, Integer).
     */
    @Override
    @Transactional(readOnly = false)
    public void removeOrgUnits(String roleNodeID, String[] orgUnitIDs, Integer negative) {
        for (String orgUnitID : orgUnitIDs) {
            remove(roleNodeID, orgUnitID, negative);
        }
    }

    /**
     * A missing mapping is not an error here; nothing is deleted and no event is published.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#orgUnitID")
    public void remove(String roleNodeID, String orgUnitID, Integer negative) {
        ACRoleNodeMapping roleNodeMapping =
            acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeID, orgUnitID, negative);
        if (roleNodeMapping != null) {
            remove(roleNodeMapping);
        }
    }

    /**
     * 获取角色与组织节点的映射（正向或负向中的第一条）
     */
    @Override
    public ACRoleNodeMapping get(String roleNodeID, String orgUnitID) {
        // The repository call takes no sort, so which of a positive and a negative mapping comes
        // first depends on its default order; an empty list gives null.
        List<ACRoleNodeMapping> list = acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 删除角色与组织节点的全部映射（正向与负向）
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#orgUnitID")
    public void remove(String roleNodeID, String orgUnitID) {
        // Both flags are removed here, unlike removeOrgUnits(roleNodeID, orgUnitIDs, negative),
        // which removes only one.
        List<ACRoleNodeMapping> list = acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID);
        for (ACRoleNodeMapping acRoleNodeMapping : list) {
            remove(acRoleNodeMapping);
        }
    }

    /**
     * Removes positive and negative mappings for each listed unit under the one role node.
     */
    @Override
    @Transactional(readOnly = false)
    public void removeOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        for (String orgUnitID : orgUnitIDs) {
            remove(roleNodeID, orgUnitID);
        }
    }

    /**
     * Removes positive and negative mappings between the one unit and each listed role node.
     */
    @Override
    @Transactional(readOnly = false)
    public void removeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        for (String roleNodeID : roleNodeIDs) {
            remove(roleNodeID, orgUnitID);
        }
    }

    /**
     * The parent id is worked out once for the unit and shared by every mapping created, and role
     * nodes that already have a negative mapping for the unit are skipped. For Organization and
     * unknown types it stays empty, so save stores no parent; for the other types it is the id of
     * whatever organizationService.getParent returns for the unit's own parentID.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> saveNegativeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<>();
        ORGBase orgBase = organizationService.getORGBaseByID(orgUnitID);
        // Each case casts orgBase to the class matching its type string, so a type string that
        // does not match the runtime class throws ClassCastException.
        String orgType = orgBase.getOrgType();
        String parentId = "";
        switch (orgType) {
            case "Organization":
                break;
            case "Department":
                ORGDepartment dept = (ORGDepartment)orgBase;
                ORGBase parent = organizationService.getParent(dept.getParentID());
                parentId = parent.getId();
                break;
            case "Group":
                ORGGroup group = (ORGGroup)orgBase;
                ORGBase parent1 = organizationService.getParent(group.getParentID());
                parentId = parent1.getId();
                break;
            case "Position":
                ORGPosition position = (ORGPosition)orgBase;
                ORGBase parent2 = organizationService.getParent(position.getParentID());
                parentId = parent2.getId();
                break;
            case "Person":
                ORGPerson person = (ORGPerson)orgBase;
                ORGBase parent3 = organizationService.getParent(person.getParentID());
                parentId = parent3.getId();
                break;
            default:
                break;
        }

        // Only a negative mapping for the pair blocks a new one; an existing positive mapping does
        // not.
        for (int i = 0; i < roleNodeIDs.length; i++) {
            ACRoleNodeMapping acRoleNodeMapping =
                acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeIDs[i], orgUnitID, 1);
            if (acRoleNodeMapping == null) {
                ACRoleNodeMapping acRoleNodeMapping2 = save(roleNodeIDs[i], orgUnitID, parentId, 1);
                mappingList.add(acRoleNodeMapping2);
            }
        }
        return mappingList;
    }

    /**
     * Same parent lookup as saveNegativeRoleNodes, but it creates positive (flag 0) mappings and
     * skips only role nodes that already have a positive one.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> saveRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<>();
        ORGBase orgBase = organizationService.getORGBaseByID(orgUnitID);
        String orgType = orgBase.getOrgType();
        String parentId = "";
        switch (orgType) {
            case "Organization":
                break;
            case "Department":
                ORGDepartment dept = (ORGDepartment)orgBase;
                ORGBase parent = organizationService.getParent(dept.getParentID());
                parentId = parent.getId();
                break;
            case "Group":
                ORGGroup group = (ORGGroup)orgBase;
                ORGBase parent1 = organizationService.getParent(group.getParentID());
                parentId = parent1.getId();
                break;
            case "Position":
                ORGPosition position = (ORGPosition)orgBase;
                ORGBase parent2 = organizationService.getParent(position.getParentID());
                parentId = parent2.getId();
                break;
            case "Person":
                ORGPerson person = (ORGPerson)orgBase;
                ORGBase parent3 = organizationService.getParent(person.getParentID());
                parentId = parent3.getId();
                break;
            default:
                break;
        }
        for (int i = 0; i < roleNodeIDs.length; i++) {
            ACRoleNodeMapping acRoleNodeMapping =
                acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeIDs[i], orgUnitID, 0);
            if (acRoleNodeMapping == null) {
                ACRoleNodeMapping acRoleNodeMapping2 = save(roleNodeIDs[i], orgUnitID, parentId, 0);
                mappingList.add(acRoleNodeMapping2);
            }
        }
        return mappingList;
    }

    /**
     * For each ac_permission row with plus=1 for the resource, creates a mapping from the role
     * node to the row's actor_id unless a positive one already exists. Unlike save, the fields are
     * set directly, the negative flag is not set, and an empty string is stored as the parent when
     * none is found.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> sync4rc7Resource(String roleNodeID, String resourceID4rc7) {
        List<ACRoleNodeMapping> ret_list = new ArrayList<>();
        String sql = "select * from ac_permission t where t.plus=1 and t.resource_id=?";
        List<Map<String, Object>> listMap = jdbcTemplate4Public.queryForList(sql, resourceID4rc7);
        for (Map<String, Object> map : listMap) {
            ACRoleNodeMapping acr = new ACRoleNodeMapping();
            // The cast expects the actor_id column to come back as a String.
            String orgUnitID = (String)map.get("actor_id");// 人员或岗位id
            ACRoleNodeMapping acRoleNodeMapping =
                acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeID, orgUnitID, 0);
            if (acRoleNodeMapping != null) {// 如果包含即跳过
                continue;
            }
            acr.setOrgUnitID(orgUnitID);
            acr.setRoleNodeID(roleNodeID);
            // A null parent, or a parent with a null id, both leave orgUnitParentId as an empty
            // string.
            ORGBase parentOrgUnit = organizationService.getOrgUnitParent(orgUnitID);// 人员所在的人员部门或人员组，或岗位所在的岗位部门
            String orgUnitParentId = "";
            if (parentOrgUnit != null) {
                orgUnitParentId = parentOrgUnit.getId() == null ? "" : parentOrgUnit.getId();
            }
            acr.setOrgUnitParentId(orgUnitParentId);
            // The max order is queried again for each row, not once for the whole call.
            Integer maxOrgUnitsOrder = acRoleNodeMappingRepository.getMaxOrgUnitsOrderByRoleNodeID(roleNodeID);
            int nextOrgUnitsOrder = maxOrgUnitsOrder == null ? 0 : maxOrgUnitsOrder + 1;
            acr.setOrgUnitsOrder(nextOrgUnitsOrder);
            acr.setCreateTime(new java.util.Date());
            // The instance returned by the repository save is the one added to the result.
            ret_list.add(acRoleNodeMappingRepository.save(acr));
        }
        return ret_list;
    }
}
