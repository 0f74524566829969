/*
 * Stores and queries mappings between role nodes and organization units, each carrying a parent
 * unit id, a per-role-node order and a negative flag, where flag 1 entries veto flag 0 entries in
 * the permission count. The add and save methods skip pairs that already exist, then call the
 * private save, which gives each new mapping the role node's next order. Parent ids come either
 * from the person, position and group repositories or from organizationService. get is cached
 * under "roleNodeID:orgUnitID", and the bulk removals clear the whole cache. sync4rc7Resource
 * copies rows from a JDBC table into new mappings. The class defaults to read-only transactions,
 * and each writing method overrides that.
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
import net.garvolor.entity.ORGPersonLink;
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
 * 资源权限关系
 */
@Transactional(readOnly = true)
@CacheConfig(cacheNames = "y9cache_acRoleNodeMapping_mongo")
@Service(value = "acRoleNodeMappingService")
public class ACRoleNodeMappingServiceImpl implements ACRoleNodeMappingService {

    /**
     * Every mapping read and write in this class goes through this repository; sync4rc7Resource
     * also reads its source rows through JDBC.
     */
    @Autowired
    private ACRoleNodeMappingRepository acRoleNodeMappingRepository;

    /**
     * These three repositories are used only by getOrgUnitParentId, which checks them in the order
     * person, position, group.
     */
    @Autowired
    private ORGPersonRepository personRepository;

    @Autowired
    private ORGGroupRepository groupRepository;

    @Autowired
    private ORGPositionRepository positionRepository;

    /**
     * Used to load units and find their parents in saveRoleNodes, saveNegativeRoleNodes and
     * sync4rc7Resource.
     */
    @Autowired
    private ORGOrganizationService organizationService;

    /**
     * Queried only by sync4rc7Resource, to read the ac_permission table.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * The cache key combines the role node id and the unit id, so each role node on a unit has its
     * own entry. No caching happens when either argument is null, and a null result is never
     * cached.
     */
    @Override
    @Cacheable(key = "#roleNodeID + ':' + #orgUnitID", condition = "#roleNodeID!=null && #orgUnitID!=null", unless = "#result==null")
    public ACRoleNodeMapping get(String roleNodeID, String orgUnitID) {
        return this.acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID);
    }


    /**
     * Removing a mapping evicts the cache entry keyed by the role node id and unit id. Because remove is called on
     * this instance inside the loops below, that eviction only applies when remove is called from
     * outside the class.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#roleNodeID + ':' + #orgUnitID")
    public void remove(String roleNodeID, String orgUnitID) {
        this.acRoleNodeMappingRepository.deleteByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID);
    }

    @Override
    public List<String> listOrgUnitIDsByRoleNodeID(String roleNodeID) {
        // Sorted descending by orgUnitsOrder, so with orders assigned by save the units added
        // later come first.
        List<ACRoleNodeMapping> roleNodeMappings =
            this.acRoleNodeMappingRepository.listOrgUnitIDsByRoleNodeID(roleNodeID,
                new Sort(Sort.Direction.DESC, "orgUnitsOrder"));
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getOrgUnitID).collect(Collectors.toList());
    }

    @Override
    public List<ACRoleNodeMapping> listByRoleNodeID(String roleNodeID) {
        List<ACRoleNodeMapping> roleNodeMappings =
            this.acRoleNodeMappingRepository.listOrgUnitIDsByRoleNodeID(roleNodeID,
                new Sort(Sort.Direction.DESC, "orgUnitsOrder"));
        return roleNodeMappings;
    }

    @Override
    public List<String> listRoleNodeIDsByOrgUnitID(String orgUnitID) {
        // orgUnitsOrder counts within each role node, so sorting one unit's mappings by it ranks
        // them by their place in each role node's own list.
        List<ACRoleNodeMapping> acRoleNodeMappings =
            this.acRoleNodeMappingRepository.listRoleNodeIDsByOrgUnitID(orgUnitID,
                new Sort(Sort.Direction.DESC, "orgUnitsOrder"));
        // Unlike the other list methods, a null repository result is passed back as null rather
        // than as an empty list.
        if (acRoleNodeMappings != null) {
            return acRoleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
        }
        return null;
    }

    @Override
    public long getCountByRoleNodeIDAndOrgUnitIDs(String roleNodeID, List<String> orgUnitIDs) {
        // Counts mappings of both negative values;
        // getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative is the variant in which negative
        // mappings veto.
        return this.acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDIn(roleNodeID, orgUnitIDs);
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> addOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<ACRoleNodeMapping>();
        // The parent id is worked out for each unit and stored on that unit's new
        // mapping.
        String orgUnitParentId;
        for (int i = 0; i < orgUnitIDs.length; i++) {
            // An existing mapping for the pair, whether positive or negative, blocks a new one,
            // and the returned list holds only mappings created by this call; an empty array gives
            // an empty list.
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitIDs[i]) == null) {
                orgUnitParentId = this.getOrgUnitParentId(new String[] {orgUnitIDs[i]});
                mappingList.add(save(roleNodeID, orgUnitIDs[i], orgUnitParentId, 0));
            }
        }
        return mappingList;
    }

    /**
     * Returns the entity's own parentID, not a parent resolved through organizationService as in
     * saveRoleNodes; for example, an id found only as a position whose parentID is d7 returns d7.
     */
    public String getOrgUnitParentId(String[] orgUnitIDs) {
        // 父节点
        String parentId = "";
        // 通过orgUnitIDs获取父节点ID
        for (String id : orgUnitIDs) {
            // All three lookups run for every id, and when an id exists in more than one
            // repository, person wins over position and position wins over group.
            ORGPerson person = personRepository.findById(id).orElse(null);
            ORGPosition pos = positionRepository.findById(id).orElse(null);
            ORGGroup group = groupRepository.findById(id).orElse(null);
            if (person != null) {
                parentId = person.getParentID();
            } else if (pos != null) {
                parentId = pos.getParentID();
            } else if (group != null) {
                parentId = group.getParentID();
            }
        }
        // With several ids, the last id that matched decides the result; if none matched, the
        // empty string is returned, which save treats as no parent.
        return parentId;
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public void removeOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        // The all-entries eviction on this method clears the cache once the loop has run, covering
        // the per-pair evictions that remove skips when it is called from here.
        for (String orgUnitID : orgUnitIDs) {
            remove(roleNodeID, orgUnitID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> saveRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<ACRoleNodeMapping>();

        // A null unit or a null orgType throws NullPointerException here or at the switch; an
        // Organization, or any type not listed, keeps the empty parent id, which save leaves
        // unset.
        ORGBase orgBase = organizationService.getORGBaseByID(orgUnitID);
        String orgType = orgBase.getOrgType();
        String parentId = "";
        switch (orgType) {
            case "Person":
                ORGPerson person = (ORGPerson)orgBase;
                // The unit's parentID is passed to getParent, and the id of the returned unit is
                // stored, not the parentID itself.
                parentId = organizationService.getParent(person.getParentID()).getId();
                break;
            case "Position":
                ORGPosition position = (ORGPosition)orgBase;
                parentId = organizationService.getParent(position.getParentID()).getId();
                break;
            case "Group":
                // The cast goes through Object, so the type is checked only at run time.
                ORGGroup group = (ORGGroup)(Object)orgBase;
                parentId = organizationService.getParent(group.getParentID()).getId();
                break;
            case "Department":
                ORGDepartment dept = (ORGDepartment)orgBase;
                parentId = organizationService.getParent(dept.getParentID()).getId();
                break;
            case "Organization":
                break;
            case "PersonLink":
                ORGPersonLink personLink = (ORGPersonLink)(Object)orgBase;
                parentId = organizationService.getParent(personLink.getParentID()).getId();
                break;
        }

        for (int i = 0; i < roleNodeIDs.length; i++) {
            // As in addOrgUnits, a pair that exists with either flag is skipped, and only new
            // mappings are returned.
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeIDs[i], orgUnitID) == null) {
                mappingList.add(save(roleNodeIDs[i], orgUnitID, parentId, 0));
            }
        }
        return mappingList;
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public void removeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        // Same pattern as removeOrgUnits: delete each pair, then clear the whole cache.
        for (String roleNodeID : roleNodeIDs) {
            remove(roleNodeID, orgUnitID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void removeByRoleNodeID(String roleNodeID) {
        // A role node with no mappings yields an empty array, so nothing is deleted.
        List<String> orgUnitIDs = listOrgUnitIDsByRoleNodeID(roleNodeID);
        String[] orgUnitArray = new String[orgUnitIDs.size()];
        removeOrgUnits(roleNodeID, orgUnitIDs.toArray(orgUnitArray));
    }

    @Override
    @Transactional(readOnly = false)
    public void removeByOrgUnitID(String orgUnitID) {
        List<ACRoleNodeMapping> acRoleNodeMappings =
            acRoleNodeMappingRepository.listRoleNodeIDsByOrgUnitID(orgUnitID,
                new Sort(Sort.Direction.DESC, "orgUnitsOrder"));
        List<String> roleNodeIDs =
            acRoleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
        // Each role node found for the unit is deleted pair by pair through remove.
        for (String roleNodeID : roleNodeIDs) {
            remove(roleNodeID, orgUnitID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> sync4rc7Resource(String roleNodeID, String resourceID4rc7) {
        List<ACRoleNodeMapping> ret_list = new ArrayList<>();
        // Copies only rows with plus=1 for the given resource; the resource id is bound as a query
        // parameter, and each row's actor_id becomes the unit id.
        String sql = "select * from ac_permission t where t.plus=1 and t.resource_id=?";
        List<Map<String, Object>> listMap = this.jdbcTemplate4Public.queryForList(sql, resourceID4rc7);
        for (Map<String, Object> map : listMap) {
            ACRoleNodeMapping acr = new ACRoleNodeMapping();
            String orgUnitID = (String)map.get("actor_id");
            // Pairs that already have a mapping of either flag are skipped, so a repeated sync
            // adds only actors that are still unmapped.
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID) != null) {
                continue;
            }
            acr.setOrgUnitID(orgUnitID);
            acr.setRoleNodeID(roleNodeID);
            // A missing parent, or a parent without an id, becomes an empty string, which unlike
            // in save is still stored; negative is not set here.
            ORGBase parentOrgUnit = this.organizationService.getOrgUnitParent(orgUnitID);
            String orgUnitParentId = "";
            if (parentOrgUnit != null) {
                orgUnitParentId = parentOrgUnit.getId() == null ? "" : parentOrgUnit.getId();
            }
            acr.setOrgUnitParentId(orgUnitParentId);
            // The maximum is read again for each row and handled as in save: a maximum of 4 gives
            // 5, and no mappings gives 0.
            Integer maxOrgUnitsOrder = this.acRoleNodeMappingRepository.getMaxOrgUnitsOrderByRoleNodeID(roleNodeID);
            Integer nextOrgUnitsOrder = maxOrgUnitsOrder == null ? 0 : maxOrgUnitsOrder + 1;
            acr.setOrgUnitsOrder(nextOrgUnitsOrder);
            ret_list.add(acRoleNodeMappingRepository.save(acr));
        }
        return ret_list;
    }

    @Override
    public List<String> findRoleNodeIDByOrgUnitParentId(String orgUnitParentId) {
        // Returns each role node id once among the mappings whose stored parent id matches.
        return acRoleNodeMappingRepository.findDistinctRoleNodeIDByOrgUnitParentId(orgUnitParentId);
    }

    @Override
    public List<String> findDistinctRoleNodeIDByOrgUnitID(String orgUnitID) {
        return acRoleNodeMappingRepository.findDistinctRoleNodeIDByOrgUnitID(orgUnitID);
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> addNegativeOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<ACRoleNodeMapping>();
        for (int i = 0; i < orgUnitIDs.length; i++) {
            // Only an existing negative mapping for the pair prevents creation; a positive mapping
            // for the same pair does not, so both can exist side by side.
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeID, orgUnitIDs[i], 1) == null) {
                mappingList.add(save(roleNodeID, orgUnitIDs[i], this.getOrgUnitParentId(new String[] {orgUnitIDs[i]}), 1));
            }
        }
        return mappingList;
    }

    @Override
    @Transactional(readOnly = false)
    public List<ACRoleNodeMapping> saveNegativeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        List<ACRoleNodeMapping> mappingList = new ArrayList<ACRoleNodeMapping>();
        // The parent id is resolved exactly as in saveRoleNodes, with the same null and
        // unknown-type cases.
        ORGBase orgBase = organizationService.getORGBaseByID(orgUnitID);
        String orgType = orgBase.getOrgType();
        String parentId = "";
        switch (orgType) {
            case "Person":
                ORGPerson person = (ORGPerson)orgBase;
                parentId = organizationService.getParent(person.getParentID()).getId();
                break;
            case "Position":
                ORGPosition position = (ORGPosition)orgBase;
                parentId = organizationService.getParent(position.getParentID()).getId();
                break;
            case "Group":
                ORGGroup group = (ORGGroup)(Object)orgBase;
                parentId = organizationService.getParent(group.getParentID()).getId();
                break;
            case "Department":
                ORGDepartment dept = (ORGDepartment)orgBase;
                parentId = organizationService.getParent(dept.getParentID()).getId();
                break;
            case "Organization":
                break;
            case "PersonLink":
                ORGPersonLink personLink = (ORGPersonLink)(Object)orgBase;
                parentId = organizationService.getParent(personLink.getParentID()).getId();
                break;
        }
        for (int i = 0; i < roleNodeIDs.length; i++) {
            // Skips only pairs that already have a negative mapping.
            if (acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeIDs[i], orgUnitID, 1) == null) {
                mappingList.add(save(roleNodeIDs[i], orgUnitID, parentId, 1));
            }
        }
        return mappingList;
    }

    /**
     * Gives the role node's next order: a current maximum of 2 gives 3, and a null maximum,
     * meaning no mappings, gives 0. A blank parent id leaves orgUnitParentId unset. Being private
     * and called only from this class, it runs inside the calling method's write transaction.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#roleNodeID + ':' + #orgUnitID")
    private ACRoleNodeMapping save(String roleNodeID, String orgUnitID, String orgUnitParentId, Integer negative) {
        Integer maxOrgUnitsOrder = this.acRoleNodeMappingRepository.getMaxOrgUnitsOrderByRoleNodeID(roleNodeID);
        Integer nextOrgUnitsOrder = maxOrgUnitsOrder == null ? 0 : maxOrgUnitsOrder + 1;
        ACRoleNodeMapping roleMapping = new ACRoleNodeMapping();
        roleMapping.setRoleNodeID(roleNodeID);
        roleMapping.setOrgUnitID(orgUnitID);
        roleMapping.setOrgUnitsOrder(nextOrgUnitsOrder);
        roleMapping.setNegative(negative);
        if (StringUtils.isNotBlank(orgUnitParentId)) {
            roleMapping.setOrgUnitParentId(orgUnitParentId);
        }
        return this.acRoleNodeMappingRepository.save(roleMapping);
    }

    @Override
    public List<String> listOrgUnitIDsByRoleNodeIDAndNegative(String roleNodeID, Integer negative) {
        // negative chooses which flag to list; results come highest order first.
        List<ACRoleNodeMapping> roleNodeMappings =
            this.acRoleNodeMappingRepository.findByRoleNodeIDAndNegativeOrderByOrgUnitsOrderDesc(roleNodeID, negative);
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getOrgUnitID).collect(Collectors.toList());
    }

    @Override
    public List<ACRoleNodeMapping> listByRoleNodeIDAndNegative(String roleNodeID, Integer negative) {
        return this.acRoleNodeMappingRepository.findByRoleNodeIDAndNegativeOrderByOrgUnitsOrderDesc(roleNodeID, negative);
    }

    @Override
    public List<String> listRoleNodeIDsByOrgUnitIDAndNegative(String orgUnitID, Integer negative) {
        List<ACRoleNodeMapping> roleNodeMappings = this.acRoleNodeMappingRepository.findByOrgUnitIDAndNegativeOrderByOrgUnitsOrderDesc(orgUnitID, negative);
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
    }

    @Override
    public long getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative(String roleNodeID, List<String> orgUnitIDs) {
        // Copying into a set drops duplicate ids; a null list throws NullPointerException here.
        Set<String> orgIDs = new HashSet<>();
        orgIDs.addAll(orgUnitIDs);
        // 先判断是否有禁止权限
        long count = this.acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDInAndNegative(roleNodeID, orgIDs, 1);
        // Any negative mapping among the units vetoes the rest: units u1 (positive) and u2
        // (negative) give 0, while u1 alone gives 1.
        if (count > 0) {
            return 0;
        } else {
            // 判断是否有通过权限
            return this.acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDInAndNegative(roleNodeID, orgIDs, 0);
        }
    }

}
