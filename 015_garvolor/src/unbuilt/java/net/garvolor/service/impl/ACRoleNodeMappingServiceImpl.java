/*
 * Keeps the links between role nodes and org units (persons, departments, groups, positions), each
 * stored as an ACRoleNodeMapping with an order number and a negative flag, where 0 grants and 1
 * excludes. Add methods first look up the role node and unit pair and save only missing links
 * through save. save numbers each new link one above the highest order its role node already uses.
 * List methods return links sorted by that order, highest first. Single lookups are cached per
 * pair, and the bulk remove methods delete pair by pair through remove and then clear the whole
 * cache.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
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

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads run in read-only transactions on the named tenant manager, and each write method overrides
 * this with readOnly=false; all cached entries live in the one cache name given here.
 */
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
     * Used only by sync4rc7Resource, which reads the ac_permission table with plain SQL instead of
     * a repository.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * The cache key holds both roleNodeID and orgUnitID, so each pair has its own entry. Null
     * results are not cached.
     */
    @Override
    @Cacheable(key = "#roleNodeID + ':' + #orgUnitID", condition = "#roleNodeID!=null && #orgUnitID!=null", unless = "#result==null")
    public ACRoleNodeMapping get(String roleNodeID, String orgUnitID) {
        return acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID);
    }

    /**
     * Eviction uses the same role node and org unit key as get.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#roleNodeID + ':' + #orgUnitID")
    public void remove(String roleNodeID, String orgUnitID) {
        // The delete takes only the pair and no negative flag, unlike the add and list methods
        // that split links by that flag.
        acRoleNodeMappingRepository.deleteByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID);
    }

    @Override
    public List<String> listOrgUnitIDsByRoleNodeID(String roleNodeID) {
        // Sorting on orgUnitsOrder descending puts the highest number first: links saved with
        // orders 0, 1 and 2 come back as the units of 2, 1, 0.
        List<ACRoleNodeMapping> roleNodeMappings = acRoleNodeMappingRepository.listOrgUnitIDsByRoleNodeID(roleNodeID, Sort.by(Sort.Direction.DESC, "orgUnitsOrder"));
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getOrgUnitID).collect(Collectors.toList());
    }

    @Override
    public List<ACRoleNodeMapping> listByRoleNodeID(String roleNodeID) {
        // Same query and order as listOrgUnitIDsByRoleNodeID, but the whole mappings are returned,
        // including their negative flags and parent ids.
        return acRoleNodeMappingRepository.listOrgUnitIDsByRoleNodeID(roleNodeID, Sort.by(Sort.Direction.DESC, "orgUnitsOrder"));
    }

    /**
     * 通过组织X的人员、部门、群组、岗位ID,待办roleNode_id列表，获取数据库中roleNode_id列表
     *
     * @param orgUnitID 单位id
     *
     * @return 授予的角色节点列表
     */
    @Override
    public List<String> listRoleNodeIDsByOrgUnitID(String orgUnitID) {
        List<ACRoleNodeMapping> acRoleNodeMappings = acRoleNodeMappingRepository.listRoleNodeIDsByOrgUnitID(orgUnitID, Sort.by(Sort.Direction.DESC, "orgUnitsOrder"));
        // If the repository gives null, this returns null rather than an empty list, so callers
        // must check for it; otherwise role node ids come back in descending orgUnitsOrder.
        if (acRoleNodeMappings != null) {
            return acRoleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
        }
        return null;
    }

    @Override
    public long getCountByRoleNodeIDAndOrgUnitIDs(String roleNodeID, List<String> orgUnitIDs) {
        // No negative flag is passed, so granting and excluding links are counted alike;
        // getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative is the variant that honors exclusions.
        return acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDIn(roleNodeID, orgUnitIDs);
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> addOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<>();
        // The parent id is worked out for each unit on its own.
        for (int i = 0; i < orgUnitIDs.length; i++) {
            // The existence check passes no negative flag, and a pair already present is skipped,
            // so the returned list holds only the links created by this call.
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitIDs[i]) == null) {
                // Wrapping the one id in an array reuses getOrgUnitParentId; a blank result leaves
                // the parent unset in save.
                String orgUnitParentId = this.getOrgUnitParentId(new String[] {orgUnitIDs[i]});
                mappingList.add(this.save(roleNodeID, orgUnitIDs[i], orgUnitParentId, 0));
            }
        }
        return mappingList;
    }

    /**
     * Looks each id up as a person, then a position, then a group, and takes the parent id of the
     * first kind found. An id found in none of the three leaves the value unchanged, with several
     * ids the last one that matched wins, and an empty array or no match returns "".
     */
    public String getOrgUnitParentId(String[] orgUnitIDs) {
        String parentId = "";
        for (String id : orgUnitIDs) {
            // All three lookups run for every id, even when the person lookup already matched, so
            // each id costs three queries.
            ORGPerson person = personRepository.findById(id).orElse(null);
            ORGPosition position = positionRepository.findById(id).orElse(null);
            ORGGroup group = groupRepository.findById(id).orElse(null);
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

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public void removeOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        // An empty array deletes nothing, yet the whole cache is still cleared once the method
        // returns normally; if a delete throws, the eviction does not happen.
        for (String orgUnitID : orgUnitIDs) {
            // This is a self-call, so the CacheEvict on remove does not run through the Spring
            // proxy; the CacheEvict on this method clears the cache instead.
            this.remove(roleNodeID, orgUnitID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> saveRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<>();

        // Here the parent comes from organizationService.getParent applied to the unit's own
        // parent id, not from the repositories used by getOrgUnitParentId, so this path and
        // addOrgUnits derive the stored parent in different ways.
        ORGBase orgBase = organizationService.getORGBaseByID(orgUnitID);
        String orgType = orgBase.getOrgType();
        String parentId = "";
        // A null orgType would make this switch throw NullPointerException; for "Organization" or
        // any unlisted type parentId stays "", and save then leaves the mapping's parent unset.
        switch (orgType) {
            case "Person":
                ORGPerson person = (ORGPerson)orgBase;
                parentId = this.organizationService.getParent(person.getParentID()).getId();
                break;
            case "Department":
                ORGDepartment dept = (ORGDepartment)orgBase;
                parentId = this.organizationService.getParent(dept.getParentID()).getId();
                break;
            case "Group":
                // Casting through Object compiles regardless of how ORGGroup relates to ORGBase;
                // the check happens at runtime and throws ClassCastException if the object is not
                // an ORGGroup.
                ORGGroup group = (ORGGroup)(Object)orgBase;
                parentId = this.organizationService.getParent(group.getParentID()).getId();
                break;
            case "Position":
                ORGPosition position = (ORGPosition)orgBase;
                parentId = this.organizationService.getParent(position.getParentID()).getId();
                break;
            case "Organization":
                break;
            default:
                break;
        }


        // Every role node gets the same parent id computed once above; pairs that already exist
        // are skipped without error.
        for (int i = 0; i < roleNodeIDs.length; i++) {
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeIDs[i], orgUnitID) == null) {
                mappingList.add(this.save(roleNodeIDs[i], orgUnitID, parentId, 0));
            }
        }
        return mappingList;
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public void removeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        for (String roleNodeID : roleNodeIDs) {
            // As in removeOrgUnits, the cache is cleared by this method's allEntries eviction, not
            // by remove.
            this.remove(roleNodeID, orgUnitID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public void removeByRoleNodeID(String roleNodeID) {
        // The unit ids are read first and then deleted one pair at a time through removeOrgUnits;
        // a role node without links gives an empty array and deletes nothing.
        List<String> orgUnitIDs = this.listOrgUnitIDsByRoleNodeID(roleNodeID);
        // The array is sized to the list so toArray fills it in place rather than allocating a new
        // one.
        String[] orgUnitArray = new String[orgUnitIDs.size()];
        this.removeOrgUnits(roleNodeID, orgUnitIDs.toArray(orgUnitArray));
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public void removeByOrgUnitID(String orgUnitID) {
        // Only the role node ids are needed from these mappings; each pair with this unit is then
        // deleted separately.
        List<ACRoleNodeMapping> acRoleNodeMappings = acRoleNodeMappingRepository.listRoleNodeIDsByOrgUnitID(orgUnitID, Sort.by(Sort.Direction.DESC, "orgUnitsOrder"));

        List<String> roleNodeIDs = acRoleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
        for (String roleNodeID : roleNodeIDs) {
            this.remove(roleNodeID, orgUnitID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> sync4rc7Resource(String roleNodeID, String resourceID4rc7) {
        // Each ac_permission row with plus=1 for the resource becomes a link from its actor_id to
        // the role node, unless that pair already exists. Unlike save, this path leaves the
        // negative flag unset and stores "" when no parent is found.
        List<ACRoleNodeMapping> ret_list = new ArrayList<>();

        // 做4rc7系统资源同步
        String sql = "select * from ac_permission t where t.plus=1 and t.resource_id=?";
        List<Map<String, Object>> listMap = jdbcTemplate4Public.queryForList(sql, resourceID4rc7);

        for (Map<String, Object> map : listMap) {
            ACRoleNodeMapping acr = new ACRoleNodeMapping();
            // The cast throws ClassCastException if the column yields a non-String value.
            String orgUnitID = (String)map.get("actor_id");

            // 如果当前角色节点数据中拥有当前同步的组织单位id则不处理
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID) != null) {
                continue;
            }

            // 同步矫正角色节点数据
            acr.setOrgUnitID(orgUnitID);
            acr.setRoleNodeID(roleNodeID);
            // A null parent or a parent with a null id both give "", which is then stored as is.
            ORGBase parentOrgUnit = this.organizationService.getOrgUnitParent(orgUnitID);
            String orgUnitParentId = "";
            if (parentOrgUnit != null) {
                orgUnitParentId = parentOrgUnit.getId() == null ? "" : parentOrgUnit.getId();
            }
            acr.setOrgUnitParentId(orgUnitParentId);

            Integer maxOrgUnitsOrder = acRoleNodeMappingRepository.getMaxOrgUnitsOrderByRoleNodeID(roleNodeID);

            // Same numbering as save: with a highest existing order of 4 the row gets 5; with no
            // links for the role node the query gives null and the row gets 0.
            Integer nextOrgUnitsOrder = maxOrgUnitsOrder == null ? 0 : maxOrgUnitsOrder + 1;
            acr.setOrgUnitsOrder(nextOrgUnitsOrder);

            ret_list.add(acRoleNodeMappingRepository.save(acr));
        }

        return ret_list;

    }

    @Override
    public List<String> findRoleNodeIDByOrgUnitParentId(String orgUnitParentId) {
        return acRoleNodeMappingRepository.findDistinctRoleNodeIDByOrgUnitParentId(orgUnitParentId);
    }

    @Override
    public List<String> findDistinctRoleNodeIDByOrgUnitID(String orgUnitID) {
        return acRoleNodeMappingRepository.findDistinctRoleNodeIDByOrgUnitID(orgUnitID);
    }


    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> addNegativeOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<>();
        for (int i = 0; i < orgUnitIDs.length; i++) {
            // This check includes negative=1, so a granting link for the same pair does not stop
            // an excluding one from being added.
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeID, orgUnitIDs[i], 1) == null) {
                mappingList.add(this.save(roleNodeID, orgUnitIDs[i], this.getOrgUnitParentId(new String[] {orgUnitIDs[i]}), 1));
            }
        }
        return mappingList;
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> saveNegativeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<>();

        // The parent is resolved exactly as in saveRoleNodes; only the negative flag passed to
        // save differs.
        ORGBase orgBase = organizationService.getORGBaseByID(orgUnitID);
        String orgType = orgBase.getOrgType();
        String parentId = "";
        switch (orgType) {
            case "Person":
                ORGPerson person = (ORGPerson)orgBase;
                parentId = this.organizationService.getParent(person.getParentID()).getId();
                break;
            case "Department":
                ORGDepartment dept = (ORGDepartment)orgBase;
                parentId = this.organizationService.getParent(dept.getParentID()).getId();
                break;
            case "Group":
                ORGGroup group = (ORGGroup)(Object)orgBase;
                parentId = this.organizationService.getParent(group.getParentID()).getId();
                break;
            case "Position":
                ORGPosition position = (ORGPosition)orgBase;
                parentId = this.organizationService.getParent(position.getParentID()).getId();
                break;
            case "Organization":
                break;
            default:
                break;
        }
        for (int i = 0; i < roleNodeIDs.length; i++) {
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeIDs[i], orgUnitID, 1) == null) {
                mappingList.add(this.save(roleNodeIDs[i], orgUnitID, parentId, 1));
            }
        }
        return mappingList;
    }

    /**
     * Builds and persists one link; being private, it is reached only from this class's own write
     * methods and runs inside their transaction.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#orgUnitID")
    private ACRoleNodeMapping save(String roleNodeID, String orgUnitID, String orgUnitParentId, Integer negative) {
        // Orders are counted per role node: with links numbered 0, 1, 2 the maximum is 2 and the
        // new link gets 3; with none, null yields 0. Links of other role nodes do not affect the
        // number.
        Integer maxOrgUnitsOrder = acRoleNodeMappingRepository.getMaxOrgUnitsOrderByRoleNodeID(roleNodeID);
        Integer nextOrgUnitsOrder = maxOrgUnitsOrder == null ? 0 : maxOrgUnitsOrder + 1;
        ACRoleNodeMapping roleMapping = new ACRoleNodeMapping();
        roleMapping.setRoleNodeID(roleNodeID);
        roleMapping.setOrgUnitID(orgUnitID);
        roleMapping.setOrgUnitsOrder(nextOrgUnitsOrder);
        roleMapping.setNegative(negative);
        // A null or blank parent id leaves the field unset, so mappings for units without a
        // resolved parent carry no parent value.
        if (StringUtils.isNotBlank(orgUnitParentId)) {
            roleMapping.setOrgUnitParentId(orgUnitParentId);
        }
        return acRoleNodeMappingRepository.save(roleMapping);
    }

    /**
     * 获取当前角色节点下的组织列表
     * @param roleNodeID 当前角色节点ID,negative负向标识
     * @return 角色节点下的组织ID列表
     */
    @Override
    public List<String> listOrgUnitIDsByRoleNodeIDAndNegative(String roleNodeID, Integer negative) {
        // The negative argument selects the granting (0) or excluding (1) links; results come
        // highest order first.
        List<ACRoleNodeMapping> roleNodeMappings = acRoleNodeMappingRepository.findByRoleNodeIDAndNegativeOrderByOrgUnitsOrderDesc(roleNodeID, negative);
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getOrgUnitID).collect(Collectors.toList());
    }

    /**
     * 获取当前角色节点下的组织列表
     * @param roleNodeID 当前角色节点ID
     * @param negative 负向标识
     * @return 角色节点下的组织映射列表
     */
    @Override
    public List<ACRoleNodeMapping> listByRoleNodeIDAndNegative(String roleNodeID, Integer negative) {
        return acRoleNodeMappingRepository.findByRoleNodeIDAndNegativeOrderByOrgUnitsOrderDesc(roleNodeID, negative);
    }

    @Override
    public List<String> listRoleNodeIDsByOrgUnitIDAndNegative(String orgUnitID, Integer negative) {
        // The reverse view: role nodes linked to the unit with the given flag, highest order
        // first.
        List<ACRoleNodeMapping> roleNodeMappings = acRoleNodeMappingRepository.findByOrgUnitIDAndNegativeOrderByOrgUnitsOrderDesc(orgUnitID, negative);
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
    }

    /**
     * A single excluding link for any of the given units makes the result 0; only when none exists
     * is the number of granting links returned. For units [u1, u2, u1] with u2 excluded the result
     * is 0; without that exclusion it counts granting links among {u1, u2}.
     */
    @Override
    public long getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative(String roleNodeID, List<String> orgUnitIDs) {
        //判断是否出现在授权主体黑名单中
        Set<String> orgIDs = new HashSet<>();
        // Copying into a HashSet drops duplicate ids; a null list throws NullPointerException
        // here.
        orgIDs.addAll(orgUnitIDs);
        long count =  acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDInAndNegative(roleNodeID, orgIDs, 1);
        if (count > 0) {
            return 0;
        } else {
            return acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDInAndNegative(roleNodeID, orgIDs, 0);
        }
    }
}
