/*
 * Stores and serves mappings between role nodes and organization units such as persons, groups,
 * positions and departments, with a negative flag where 1 marks a unit excluded from the role and
 * 0 a normal member. Reads go through the repository, mostly sorted by orgUnitsOrder descending.
 * Single mappings are cached under the key "roleNodeID:orgUnitID". Add methods skip pairs that
 * already exist, then call the private save, which gives each new row the role's next order number
 * and the unit's parent ID. Remove methods delete pair by pair through remove, and the bulk ones
 * clear the whole cache. sync4rc7Resource imports mappings from the ac_permission table through a
 * separate JdbcTemplate.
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
import org.springframework.data.domain.Sort.Direction;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods run in read-only transactions unless they override this with readOnly = false, as every
 * writing method here does. The cache name set here is shared by get, remove, save and the
 * allEntries evictions.
 */
@Service(value = "acRoleNodeMappingService")
@Transactional(readOnly = true)
@CacheConfig(cacheNames = "y9cache_acRoleNodeMapping_mongo")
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
     * Chosen by qualifier and used only by sync4rc7Resource, which queries ac_permission with
     * plain SQL instead of a repository.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * The cache key joins both IDs, e.g. "r1:u9". Nothing is cached when either ID is null, and a
     * null result is not stored, so a missing pair is queried again on the next call.
     */
    @Override
    @Cacheable(key = "#roleNodeID + ':' + #orgUnitID", unless = "#result==null",
        condition = "#roleNodeID!=null && #orgUnitID!=null")
    public ACRoleNodeMapping get(String roleNodeID, String orgUnitID) {
        return acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID);
    }

    /**
     * Evicts the same key that get fills, so a deleted pair is not served from the cache
     * afterwards. The bulk removal methods in this class also clear the whole cache when they
     * finish.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#roleNodeID + ':' + #orgUnitID")
    public void remove(String roleNodeID, String orgUnitID) {
        acRoleNodeMappingRepository.deleteByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID);
    }

    /**
     * 根据岗位主键获取岗位 & 主体 的数据
     *
     * @param roleNodeID String 通用岗位主键
     * @return List<String>
     */
    @Override
    public List<String> listOrgUnitIDsByRoleNodeID(String roleNodeID) {
        // Despite its name, the repository method returns whole mapping entities, ordered by
        // orgUnitsOrder from highest to lowest. Only their unit IDs are kept, in that order.
        List<ACRoleNodeMapping> roleNodeMappings = acRoleNodeMappingRepository
            .listOrgUnitIDsByRoleNodeID(roleNodeID, new Sort(Direction.DESC, "orgUnitsOrder"));
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getOrgUnitID).collect(Collectors.toList());
    }

    /**
     * 通过岗位获取与岗位关联的人员 机构群组
     *
     * @param roleNodeID String 岗位主键
     * @return List<ACRoleNodeMapping> 通用岗位与组织机构持久化对象集合
     */
    @Override
    public List<ACRoleNodeMapping> listByRoleNodeID(String roleNodeID) {
        // Same query and ordering as listOrgUnitIDsByRoleNodeID, but the entities are returned as
        // they are.
        return acRoleNodeMappingRepository.listOrgUnitIDsByRoleNodeID(roleNodeID,
            new Sort(Direction.DESC, "orgUnitsOrder"));
    }

    /**
     * 根据用户主键获取 岗位 & 主体 的数据
     *
     * @param orgUnitID String 组织机构单元主键
     * @return List<String>
     */
    @Override
    public List<String> listRoleNodeIDsByOrgUnitID(String orgUnitID) {
        List<ACRoleNodeMapping> acRoleNodeMappings = acRoleNodeMappingRepository.listRoleNodeIDsByOrgUnitID(orgUnitID,
            new Sort(Direction.DESC, "orgUnitsOrder"));
        // If the repository yields null, the method returns null rather than an empty list, so
        // callers must check for it.
        if (null != acRoleNodeMappings) {
            return acRoleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
        }
        return null;
    }

    /**
     * 通过岗位主键与用户主键集合统计关联数据条数
     *
     * @param roleNodeID 岗位主键
     * @param orgUnitIDs 用户主键集合
     * @return Long
     */
    @Override
    public long getCountByRoleNodeIDAndOrgUnitIDs(String roleNodeID, List<String> orgUnitIDs) {
        // A derived count over the given unit IDs with no negative filter, so it counts excluded
        // and normal rows alike.
        return acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDIn(roleNodeID, orgUnitIDs);
    }

    /**
     * 为角色添加人员
     *
     * @param roleNodeID 岗位主键
     * @param orgUnitIDs 主体主键集合 ORGPerson Business 用户 组织机构
     * @return List<ACRoleNodeMapping> 新增的映射集合
     */
    @Transactional(readOnly = false)
    @Override
    public List<ACRoleNodeMapping> addOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        List<ACRoleNodeMapping> list = new ArrayList<>();
        // The existence check ignores the negative flag, so a unit already mapped either way is
        // skipped. Each new row is saved with negative 0, and the returned list holds only the
        // rows added in this call.
        for (int i = 0; i < orgUnitIDs.length; i++) {
            ACRoleNodeMapping acr = acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitIDs[i]);
            if (null == acr) {
                // The parent is looked up one unit at a time by wrapping the ID in a one-element
                // array.
                ACRoleNodeMapping acr1 = this.save(roleNodeID, orgUnitIDs[i], this.getOrgUnitParentId(new String[] {orgUnitIDs[i]}), 0);
                list.add(acr1);
            }
        }
        return list;
    }

    /**
     * Looks each ID up as a person, a position and a group, and takes the parent ID of the first
     * type found, in that order. Only the last matching ID in the array decides the result. A
     * department or an unknown ID matches none of them, giving "", which save then leaves unset.
     */
    public String getOrgUnitParentId(String[] orgUnitIDs) {
        String orgUnitParentId = "";
        for (String orgUnitID : orgUnitIDs) {
            ORGPerson orgPerson = personRepository.findById(orgUnitID).orElse(null);
            ORGPosition orgPosition = positionRepository.findById(orgUnitID).orElse(null);
            ORGGroup orgGroup = groupRepository.findById(orgUnitID).orElse(null);
            if (null != orgPerson) {
                orgUnitParentId = orgPerson.getParentID();
            } else if (null != orgPosition) {
                orgUnitParentId = orgPosition.getParentID();
            } else if (null != orgGroup) {
                orgUnitParentId = orgGroup.getParentID();
            }
        }
        return orgUnitParentId;
    }

    /**
     * 为角色批量删除人员
     *
     * @param roleNodeID 岗位主键
     * @param orgUnitIDs 主体主键集合 ORGPerson Business 用户 组织机构
     */
    @Transactional(readOnly = false)
    @Override
    @CacheEvict(allEntries = true)
    public void removeOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        // Deletes pair by pair. The allEntries eviction then clears every cached pair, not only
        // the ones removed here.
        for (String orgUnitID : orgUnitIDs) {
            this.remove(roleNodeID, orgUnitID);
        }
    }

    /**
     * 为人员批量保存角色，如果角色已存在则不修改任何内容
     *
     * @param orgUnitID 主体主键
     * @param roleNodeIDs 岗位主键集合
     * @return List<ACRoleNodeMapping> 新增的映射集合
     */
    @Transactional(readOnly = false)
    @Override
    public List<ACRoleNodeMapping> saveRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        List<ACRoleNodeMapping> list = new ArrayList<>();
        // The unit's parent ID is resolved through organizationService.getParent on the entity's
        // own parentID. The cast in each case relies on orgType naming the entity's real class.
        ORGBase entity = organizationService.getORGBaseByID(orgUnitID);
        String parentId = "";
        switch (entity.getOrgType()) {
            case "Department":
                ORGDepartment dept = (ORGDepartment)entity;
                parentId = organizationService.getParent(dept.getParentID()).getId();
                break;
            case "Group":
                ORGGroup group = (ORGGroup)entity;
                parentId = organizationService.getParent(group.getParentID()).getId();
                break;
            case "Person":
                ORGPerson person = (ORGPerson)entity;
                parentId = organizationService.getParent(person.getParentID()).getId();
                break;
            // An Organization, or any type not listed, keeps parentId as "", so the saved row gets
            // no parent.
            case "Organization":
                break;
            case "Position":
                ORGPosition position = (ORGPosition)entity;
                parentId = organizationService.getParent(position.getParentID()).getId();
                break;
            case "PersonLink":
                ORGPersonLink personLink = (ORGPersonLink)entity;
                parentId = organizationService.getParent(personLink.getParentID()).getId();
                break;
        }
        for (int i = 0; i < roleNodeIDs.length; i++) {
            // As in addOrgUnits, a pair that already exists with either negative value is skipped,
            // and new rows get negative 0.
            ACRoleNodeMapping acr = acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeIDs[i], orgUnitID);
            if (null == acr) {
                ACRoleNodeMapping acr1 = this.save(roleNodeIDs[i], orgUnitID, parentId, 0);
                list.add(acr1);
            }
        }
        return list;
    }

    /**
     * 为人员批量删除角色
     *
     * @param orgUnitID 主体主键
     * @param roleNodeIDs 角色主键集合
     */
    @Transactional(readOnly = false)
    @Override
    @CacheEvict(allEntries = true)
    public void removeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        for (String roleNodeID : roleNodeIDs) {
            this.remove(roleNodeID, orgUnitID);
        }
    }

    /**
     * 删除角色时同时把相关联的数据删除掉
     *
     * @param roleNodeID String 角色主键
     */
    @Transactional(readOnly = false)
    @Override
    @CacheEvict(allEntries = true)
    public void removeByRoleNodeID(String roleNodeID) {
        // Collects the unit IDs mapped to the role and removes each pair through removeOrgUnits. A
        // role with no mappings gives a zero-length array, so nothing is deleted.
        List<String> roleNodeIDsArray = this.listOrgUnitIDsByRoleNodeID(roleNodeID);
        String[] roleNodeIDsArr = new String[roleNodeIDsArray.size()];
        roleNodeIDsArray.toArray(roleNodeIDsArr);
        this.removeOrgUnits(roleNodeID, roleNodeIDsArr);
    }

    /**
     * 删除组织机构单元时同时把相关联的数据删除掉
     *
     * @param orgUnitID String 组织机构单元主键
     */
    @Transactional(readOnly = false)
    @Override
    @CacheEvict(allEntries = true)
    public void removeByOrgUnitID(String orgUnitID) {

        // The same approach keyed by unit: every role mapped to the unit is found and each pair is
        // deleted.
        List<ACRoleNodeMapping> acRoleNodeMappings =
            acRoleNodeMappingRepository.listRoleNodeIDsByOrgUnitID(orgUnitID, new Sort(Direction.DESC, "orgUnitsOrder"));
        List<String> roleNodeIDs = acRoleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
        for (String roleNodeID : roleNodeIDs) {
            this.remove(roleNodeID, orgUnitID);
        }
    }

    /**
     * 从RC7接口同步poc资源接口
     *
     * @param roleNodeID String 岗位主键
     * @param resourceID4rc7 String rc7资源主键
     * @return List<ACRoleNodeMapping> 新增的映射集合
     */
    @Transactional(readOnly = false)
    @Override
    public List<ACRoleNodeMapping> sync4rc7Resource(String roleNodeID, String resourceID4rc7) {
        List<ACRoleNodeMapping> ret_list = new ArrayList<>();

        // Only permission rows with plus=1 for the given resource are imported, and each row's
        // actor_id column becomes the unit ID.
        String sql = "select * from ac_permission t where t.plus=1 and t.resource_id=?";

        List<Map<String, Object>> listMap = jdbcTemplate4Public.queryForList(sql, resourceID4rc7);
        for (Map<String, Object> map : listMap) {
            ACRoleNodeMapping acr = new ACRoleNodeMapping();
            String orgUnitID = (String)map.get("actor_id");
            // Pairs that already exist are skipped, so running the sync again for the same
            // resource adds only actors that were not mapped before.
            ACRoleNodeMapping acr1 = acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitID(roleNodeID, orgUnitID);
            if (acr1 != null) {
                continue;
            }
            acr.setOrgUnitID(orgUnitID);
            acr.setRoleNodeID(roleNodeID);

            // The parent here comes from getOrgUnitParent rather than getOrgUnitParentId. A
            // missing parent or parent ID is stored as "", whereas save leaves the field unset.
            ORGBase parentOrgUnit = organizationService.getOrgUnitParent(orgUnitID);
            String orgUnitParentId = "";
            if (parentOrgUnit != null) {
                orgUnitParentId = parentOrgUnit.getId() == null ? "" : parentOrgUnit.getId();
            }
            acr.setOrgUnitParentId(orgUnitParentId);
            // The order is worked out again for each row, as in save. For example, a highest
            // existing order of 4 gives 5, and a role with no rows starts at 0.
            Integer maxOrgUnitsOrder = acRoleNodeMappingRepository.getMaxOrgUnitsOrderByRoleNodeID(roleNodeID);
            Integer nextOrgUnitsOrder = (maxOrgUnitsOrder == null) ? 0 : maxOrgUnitsOrder + 1;
            acr.setOrgUnitsOrder(nextOrgUnitsOrder);

            ret_list.add(acRoleNodeMappingRepository.save(acr));
        }
        return ret_list;
    }

    /**
     * 根据机构的父级ID查询岗位信息
     *
     * @param orgUnitParentId String
     * @return List<String>
     */
    @Override
    public List<String> findRoleNodeIDByOrgUnitParentId(String orgUnitParentId) {
        // Returns each role ID once among the mappings whose stored parent ID matches.
        return acRoleNodeMappingRepository.findDistinctRoleNodeIDByOrgUnitParentId(orgUnitParentId);
    }

    /**
     * 根据机构id查询相关角色id
     *
     * @param orgUnitID String
     * @return List<String>
     */
    @Override
    public List<String> findDistinctRoleNodeIDByOrgUnitID(String orgUnitID) {
        // Returns each role ID once among the unit's mappings.
        return acRoleNodeMappingRepository.findDistinctRoleNodeIDByOrgUnitID(orgUnitID);
    }

    /**
     * 为岗位添加禁用人员组织机构单元元素
     *
     * @param roleNodeID String 岗位主键
     * @param orgUnitIDs String[] 组织机构单元主键
     * @return List<ACRoleNodeMapping> 通用岗位与组织机构持久化对象集合
     */
    @Transactional(readOnly = false)
    @Override
    public List<ACRoleNodeMapping> addNegativeOrgUnits(String roleNodeID, String[] orgUnitIDs) {
        List<ACRoleNodeMapping> list = new ArrayList<>();
        for (int i = 0; i < orgUnitIDs.length; i++) {
            // Only an existing negative=1 row counts as present. A unit that is already mapped
            // with negative 0 therefore gets a second, excluding row for the same role.
            ACRoleNodeMapping acr =
                acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeID, orgUnitIDs[i], 1);
            if (null == acr) {
                ACRoleNodeMapping acr1 = this.save(roleNodeID, orgUnitIDs[i], this.getOrgUnitParentId(new String[] {orgUnitIDs[i]}), 1);
                list.add(acr1);
            }
        }
        return list;
    }

    /**
     * 为人员添加禁用人员组织机构单元元素
     *
     * @param orgUnitID String 人员主键
     * @param roleNodeIDs String[] 岗位主键集合
     * @return List<ACRoleNodeMapping> 通用岗位与组织机构持久化对象集合
     */
    @Transactional(readOnly = false)
    @Override
    public List<ACRoleNodeMapping> saveNegativeRoleNodes(String orgUnitID, String[] roleNodeIDs) {
        List<ACRoleNodeMapping> list = new ArrayList<>();
        // Resolves the parent the same way as saveRoleNodes, and leaves it as "" for an
        // Organization or an unlisted type.
        ORGBase entity = organizationService.getORGBaseByID(orgUnitID);
        String parentId = "";
        switch (entity.getOrgType()) {
            case "Department":
                ORGDepartment dept = (ORGDepartment)entity;
                parentId = organizationService.getParent(dept.getParentID()).getId();
                break;
            case "Group":
                ORGGroup group = (ORGGroup)entity;
                parentId = organizationService.getParent(group.getParentID()).getId();
                break;
            case "Person":
                ORGPerson person = (ORGPerson)entity;
                parentId = organizationService.getParent(person.getParentID()).getId();
                break;
            case "Organization":
                break;
            case "Position":
                ORGPosition position = (ORGPosition)entity;
                parentId = organizationService.getParent(position.getParentID()).getId();
                break;
            case "PersonLink":
                ORGPersonLink personLink = (ORGPersonLink)entity;
                parentId = organizationService.getParent(personLink.getParentID()).getId();
                break;
        }
        for (int i = 0; i < roleNodeIDs.length; i++) {
            // Skips only pairs already marked negative. Each new row is saved with negative 1.
            ACRoleNodeMapping acr =
                acRoleNodeMappingRepository.findByRoleNodeIDAndOrgUnitIDAndNegative(roleNodeIDs[i], orgUnitID, 1);
            if (null == acr) {
                ACRoleNodeMapping acr1 = this.save(roleNodeIDs[i], orgUnitID, parentId, 1);
                list.add(acr1);
            }
        }
        return list;
    }

    // 保存岗位与组织机构的映射，排序号取当前岗位最大排序号加一
    @Transactional(readOnly = false)
    @CacheEvict(key = "#roleNodeID + ':' + #orgUnitID")
    private ACRoleNodeMapping save(String roleNodeID, String orgUnitID, String orgUnitParentId, Integer negative) {
        // The new row is placed after the role's current highest order. For example, a maximum of
        // 7 gives 8, and null, meaning the role has no rows yet, gives 0.
        Integer maxOrgUnitsOrder = acRoleNodeMappingRepository.getMaxOrgUnitsOrderByRoleNodeID(roleNodeID);

        Integer nextOrgUnitsOrder = (maxOrgUnitsOrder == null) ? 0 : maxOrgUnitsOrder + 1;

        ACRoleNodeMapping roleMapping = new ACRoleNodeMapping();
        roleMapping.setRoleNodeID(roleNodeID);
        roleMapping.setOrgUnitID(orgUnitID);
        roleMapping.setOrgUnitsOrder(nextOrgUnitsOrder);
        roleMapping.setNegative(negative);
        // A blank parent, such as the "" left for an Organization, leaves the field unset rather
        // than storing an empty string.
        if (StringUtils.isNotBlank(orgUnitParentId)) {
            roleMapping.setOrgUnitParentId(orgUnitParentId);
        }
        return acRoleNodeMappingRepository.save(roleMapping);
    }

    /**
     * 根据岗位主键获取禁用人员岗位 & 主体 的数据
     *
     * @param roleNodeID String 通用岗位主键
     * @param negative Integer 禁用
     * @return List<String>
     */
    @Override
    public List<String> listOrgUnitIDsByRoleNodeIDAndNegative(String roleNodeID, Integer negative) {
        // The query filters by negative and sorts by orgUnitsOrder from highest to lowest. Only
        // the unit IDs are returned.
        List<ACRoleNodeMapping> roleNodeMappings =
            acRoleNodeMappingRepository.findByRoleNodeIDAndNegativeOrderByOrgUnitsOrderDesc(roleNodeID, negative);
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getOrgUnitID).collect(Collectors.toList());
    }

    /**
     * 通过岗位获取与岗位关联的人员 机构群组
     *
     * @param roleNodeID String 岗位主键
     * @param negative Integer 禁用
     * @return List<ACRoleNodeMapping> 通用岗位与组织机构持久化对象集合
     */
    @Override
    public List<ACRoleNodeMapping> listByRoleNodeIDAndNegative(String roleNodeID, Integer negative) {
        return acRoleNodeMappingRepository.findByRoleNodeIDAndNegativeOrderByOrgUnitsOrderDesc(roleNodeID, negative);
    }

    /**
     * 根据用户主键获取禁用人员 岗位 & 主体 的数据
     *
     * @param orgUnitID String 组织机构单元主键
     * @param negative Integer 禁用
     * @return List<String>
     */
    @Override
    public List<String> listRoleNodeIDsByOrgUnitIDAndNegative(String orgUnitID, Integer negative) {
        // The same filter and ordering keyed by unit, returning the role IDs.
        List<ACRoleNodeMapping> roleNodeMappings =
            acRoleNodeMappingRepository.findByOrgUnitIDAndNegativeOrderByOrgUnitsOrderDesc(orgUnitID, negative);
        return roleNodeMappings.stream().map(ACRoleNodeMapping::getRoleNodeID).collect(Collectors.toList());
    }

    /**
     * 通过岗位主键 不包含 用户表 与 机构表中的禁用人员 包含数据
     *
     * @param roleNodeID 岗位主键
     * @param orgUnitIDs 用户主键集合
     * @return Long
     */
    @Override
    public long getCountByRoleNodeIDAndOrgUnitIDsWithoutNegative(String roleNodeID, List<String> orgUnitIDs) {
        // Copying into a set drops repeated IDs before they are passed to both count queries.
        Set<String> orgIDs = new HashSet<>();
        orgIDs.addAll(orgUnitIDs);
        long count = acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDInAndNegative(roleNodeID, orgIDs, 1);
        // Any exclusion outweighs every membership. For units {a, b} where a has a negative=0 row
        // and b a negative=1 row, the result is 0. If both have only negative=0 rows, the second
        // query returns 2.
        if (count > 0) {
            return 0;
        } else {
            return acRoleNodeMappingRepository.countByRoleNodeIDAndOrgUnitIDInAndNegative(roleNodeID, orgIDs, 0);
        }
    }

}
