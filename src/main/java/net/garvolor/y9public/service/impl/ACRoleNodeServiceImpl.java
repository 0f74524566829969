/*
 * Maintains a tree of role nodes and answers lookups over it, through a JPA repository plus one
 * raw JDBC query. saveOrUpdate derives each node's dn, shortDN and guidPath from its parent, and
 * remove cascades into org mappings, permissions, person-role mappings and persons' role strings
 * before deleting. The search methods return their matches followed by every ancestor found by
 * recursionUpToTop, so a caller can rebuild the branches. Role resolution for an org unit merges
 * direct mappings with those of the unit IDs that orgOrganizationService.recursionUpOrgUnitIDs
 * fills in; the WithoutNegative variants drop roles carrying an exclusion mapping. Transactions
 * are read-only unless a method declares readOnly = false.
 */
package net.garvolor.y9public.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.annotation.Resource;

import net.garvolor.constant.ACRoleNodeConst;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.service.ACPersonRoleMappingService;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.repository.ACRoleNodeRepository;
import net.garvolor.y9public.service.ACRoleNodeService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色树service接口实现
 *
 */
@Service(value = "acRoleNodeService")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class ACRoleNodeServiceImpl implements ACRoleNodeService, ACRoleNodeConst {
    @Autowired
    private ACRoleNodeRepository acRoleNodeRepository;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "acRolePermissionService")
    private ACRolePermissionService acRolePermissionService;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "acPersonRoleMappingService")
    private ACPersonRoleMappingService acPersonRoleMappingService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    /**
     * Used only by searchRole, which builds its SQL by string concatenation rather than through
     * the repository.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * 根据id获取角色节点
     *
     * @param roleNodeID
     * @return
     */
    @Override
    public ACRoleNode get(String roleNodeID) {
        // Returns null when no row has this id, so every caller in this class either checks the
        // result or assumes the id exists.
        return acRoleNodeRepository.findById(roleNodeID).orElse(null);
    }

    /**
     * 更新子节点的系统名称
     *
     * @param roleNode
     */
    @Transactional(readOnly = false)
    public void recursiveUpdate(ACRoleNode roleNode) {
        // Only direct children are read here; deeper levels are reached through the recursion that
        // saveOrUpdate starts when it sees a change on a node that has a parent.
        List<ACRoleNode> childrenList = this.findByParentID(roleNode.getId());
        if (childrenList.isEmpty()) {
            return;
        }
        for (ACRoleNode childrenRoleNode : childrenList) {
            // Each child is re-read by id, given the parent's systemName, and saved through
            // saveOrUpdate so its dn, guidPath and person-role mappings are rebuilt as well.
            ACRoleNode origRoleNode = acRoleNodeRepository.findById(childrenRoleNode.getId()).orElse(null);
            origRoleNode.setSystemName(roleNode.getSystemName());
            this.saveOrUpdate(origRoleNode);
        }
    }

    /**
     * 保存或者更新角色节点
     *
     * @param roleNode
     * @return
     */
    @Override
    @Transactional(readOnly = false)
    public ACRoleNode saveOrUpdate(ACRoleNode roleNode) {
        // A null or empty parentID leaves parent null, and so does an id with no row; both cases
        // make the node a root in the branches below.
        ACRoleNode parent = null;
        if (roleNode.getParentID() != null) {
            if (StringUtils.isNotEmpty(roleNode.getParentID())) {
                parent = acRoleNodeRepository.findById(roleNode.getParentID()).orElse(null);
            }
        }
        // Takes the update path only when the id is non-empty and already stored; a
        // caller-supplied id with no row falls through and is inserted under that id.
        if (StringUtils.isNotEmpty(roleNode.getId())) {
            ACRoleNode origRoleNode = acRoleNodeRepository.findById(roleNode.getId()).orElse(null);
            if (origRoleNode != null) {
                boolean update = false;
                String systemName = roleNode.getSystemName();
                String oldSystemName = origRoleNode.getSystemName();
                // The flag records a change of systemName, parentID or name, compared null-safely;
                // only the systemName is pushed on to the children.
                if (!(Objects.equals(systemName, oldSystemName))
                    || !(Objects.equals(roleNode.getParentID(), origRoleNode.getParentID()))
                    || !(Objects.equals(roleNode.getName(), origRoleNode.getName()))) {
                    update = true;
                }
                // Incoming properties overwrite the stored entity first; the parent link and the
                // path fields are then recomputed, so whatever the caller put in them is
                // discarded.
                Y9BeanUtil.copyProperties(roleNode, origRoleNode);
                if (parent != null) {
                    origRoleNode.setParentID(parent.getId());
                    // Example: with parent dn "cn=Sales,cn=Root" and guidPath "r1,s1", a node
                    // named "Manager" with id "m1" gets dn "cn=Manager,cn=Sales,cn=Root" and
                    // guidPath "r1,s1,m1".
                    origRoleNode.setDn("cn=" + roleNode.getName() + "," + parent.getDn());
                    origRoleNode.setGuidPath(parent.getGuidPath() + "," + roleNode.getId());
                } else {
                    // No resolvable parent, so the node is stored as a root with a null parentID;
                    // findTopByRoleNodeID depends on roots holding null here.
                    origRoleNode.setParentID(null);
                    origRoleNode.setDn("cn=" + roleNode.getName());
                    origRoleNode.setGuidPath(roleNode.getId());
                }
                origRoleNode.setShortDN("cn=" + roleNode.getName());
                ACRoleNode acRoleNode = acRoleNodeRepository.save(origRoleNode);
                // The person-role mapping rows keep their own copies of name, systemName,
                // systemCnName and description, so they are refreshed on every update, changed or
                // not.
                acPersonRoleMappingService.updateByRoleID(acRoleNode.getId(), acRoleNode.getName(),
                    acRoleNode.getSystemName(), acRoleNode.getSystemCnName(), acRoleNode.getDescription());
                // Recursion is skipped for roots: a blank parentID on the incoming node ends the
                // update here.
                if (update && StringUtils.isNotBlank(roleNode.getParentID())) {
                    this.recursiveUpdate(acRoleNode);
                }
                return acRoleNode;
            }
        }

        if (StringUtils.isEmpty(roleNode.getId())) {
            // New nodes get a generated GUID only when no id was supplied.
            roleNode.setId(Y9Guid.genGuid());
        }
        // A null systemName is normalised to an empty string so the stored value is never null for
        // new nodes.
        if (StringUtils.isEmpty(roleNode.getSystemName())) {
            roleNode.setSystemName("");
        }

        // The order index is global across all nodes, not per parent. Example: if the highest
        // stored tabIndex is 7, the new node gets 8; on an empty table getMaxTabIndex returns 0,
        // so the first node gets 1.
        Integer maxTabIndex = getMaxTabIndex();
        roleNode.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
        roleNode.setCreateTime(new Date());
        roleNode.setShortDN("cn=" + roleNode.getName());
        roleNode.setSystemCnName(roleNode.getSystemCnName());
        if (parent != null) {
            roleNode.setParentID(parent.getId());
            roleNode.setDn("cn=" + roleNode.getName() + "," + parent.getDn());
            roleNode.setGuidPath(parent.getGuidPath() + "," + roleNode.getId());
        } else {
            roleNode.setParentID(null);
            roleNode.setDn("cn=" + roleNode.getName());
            roleNode.setGuidPath(roleNode.getId());
        }
        return acRoleNodeRepository.save(roleNode);
    }

    /**
     * 通过parentID获取节点列表
     *
     * @param parentID
     * @return
     */
    @Override
    public List<ACRoleNode> findByParentID(String parentID) {
        // Children come back in tabIndex order, which fixes the visiting order of every recursive
        // walk in this class.
        return acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(parentID);
    }

    @Override
    public List<ACRoleNode> findByIdAndParentIDIsNull(String id) {
        return acRoleNodeRepository.findByIdAndParentIDIsNull(id);
    }

    /**
     * 返回与检索条件相关的角色树
     *
     * @param name
     * @return
     */
    @Override
    public List<ACRoleNode> treeSearch(String name) {
        // 搜索罗节点与角色节点
        List<ACRoleNode> roleNodeList = acRoleNodeRepository.findByNameContainingOrderByTabIndexAsc(name);
        // The result lists the matches first, in tabIndex order, then the ancestors in the order
        // they were discovered.
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        // 找到所有得父节点
        for (ACRoleNode acRoleNode : roleNodeList) {
            // Each match climbs its own chain; a climb stops early at a node already collected,
            // whose ancestors were added with it or come from its own iteration.
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    /**
     * 返回与检索条件相关的角色树
     *
     * @param name
     * @return
     */
    @Override
    public List<ACRoleNode> treeSearchBySystemName(String name, String systemName) {
        // 搜索罗节点与角色节点
        List<ACRoleNode> roleNodeList =
            acRoleNodeRepository.findBySystemNameAndNameContainingOrderByTabIndexAsc(systemName, name);
        // Same assembly as treeSearch, but matches are limited to one systemName; the ancestors
        // added afterwards are not filtered by system.
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        // 找到所有得父节点
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    @Override
    public List<ACRoleNode> searchBySystemName(String systemName) {
        // Takes every node of the system, then adds their ancestors so the subtree hangs from its
        // roots.
        List<ACRoleNode> roleNodeList = acRoleNodeRepository.findBySystemNameOrderByTabIndexAsc(systemName);
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        // 找到所有得父节点
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    @Override
    public List<ACRoleNode> findBySystemName(String systemName) {
        // Unlike searchBySystemName, no ancestors are added, so the list may not form a connected
        // tree.
        List<ACRoleNode> roleNodeList = acRoleNodeRepository.findBySystemNameOrderByTabIndexAsc(systemName);
        return roleNodeList;
    }

    @Override
    public List<ACRoleNode> searchById(List<String> roleIds) {
        // 按id获取角色节点
        List<ACRoleNode> roleNodeList = new ArrayList<>();
        // Ids with no stored node are skipped silently; a repeated id yields the same node twice
        // in the starting list.
        for (String roleId : roleIds) {
            ACRoleNode roleNode = acRoleNodeRepository.findById(roleId).orElse(null);
            if (roleNode != null) {
                roleNodeList.add(roleNode);
            }
        }
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        // 找到所有得父节点
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    /**
     * 递归获取父节点
     *
     * @param parentID
     * @param returnList
     */
    private void recursionUpToTop(String parentID, List<ACRoleNode> returnList) {
        // Ends the climb at an empty id, at an id with no row, or at a node already in the list;
        // the duplicate check is List.contains, so it depends on ACRoleNode's equals.
        if (StringUtils.isEmpty(parentID)) {
            return;
        }
        ACRoleNode parentNode = this.get(parentID);
        if (parentNode == null) {
            return;
        }
        if (!returnList.contains(parentNode)) {
            returnList.add(parentNode);
            if (StringUtils.isNotEmpty(parentNode.getParentID())) {
                // One repository read per level, and each contains call scans the whole list, so
                // cost grows with depth times result size.
                recursionUpToTop(parentNode.getParentID(), returnList);
            }
        }
    }

    /**
     * 保存节点属性
     *
     * @param roleNodeID
     * @param properties
     * @return
     */
    @Override
    @Transactional(readOnly = false)
    public ACRoleNode saveProperties(String roleNodeID, String properties) {
        // The stored properties string is replaced wholesale, not merged.
        ACRoleNode roleNode = get(roleNodeID);
        roleNode.setProperties(properties);
        return acRoleNodeRepository.save(roleNode);
    }

    /**
     * 移除角色节点关联信息
     *
     * @param roleNodeID
     */
    @Override
    @Transactional(readOnly = false)
    public void remove(String roleNodeID) {
        // An unknown id is a no-op; otherwise the node's type decides the cascade, and the node
        // row itself is deleted last whatever its type.
        ACRoleNode roleNode = acRoleNodeRepository.findById(roleNodeID).orElse(null);
        if (roleNode != null) {
            if ("role".equals(roleNode.getType())) {
                // Only org units that resolve to a Person have a roles string to edit; other units
                // are handled by removeByRoleNodeID below.
                List<String> orgUnitIdList = acRoleNodeMappingService.listOrgUnitIDsByRoleNodeID(roleNodeID);
                for (String orgUnitId : orgUnitIdList) {
                    ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitId);
                    if (orgBase != null && orgBase.getOrgType().equals("Person")) {
                        ORGPerson person = (ORGPerson)orgBase;
                        String roles = person.getRoles();
                        // Roles are held as a comma-separated string. Example with roles "a,b,c":
                        // removing b finds ",b" at index 1 and leaves "a,c"; removing a finds no
                        // ",a", matches at index 0, and "a," is cut, leaving "b,c"; a lone "a"
                        // falls to the second replace and becomes "".
                        if (roles.indexOf(new StringBuilder(",").append(roleNodeID).toString()) > 0) {
                            roles = roles.replace(new StringBuilder(",").append(roleNodeID).toString(), "");
                        } else if (roles.indexOf(roleNodeID) >= 0) {
                            // 角色位于开头时连同其后的逗号一起移除
                            roles = roles.replace(new StringBuilder(roleNodeID).append(",").toString(), "")
                                .replace(roleNodeID, "");
                        }
                        person.setRoles(roles);
                        // The person is saved even when the roles string did not change.
                        orgPersonService.save(person);
                    }
                }
                // The mapping, permission and person-role rows go after the person strings, since
                // the loop above reads the org unit IDs from the mappings this call removes.
                acRoleNodeMappingService.removeByRoleNodeID(roleNodeID);
                acRolePermissionService.deleteByRoleNodeID(roleNodeID);
                acPersonRoleMappingService.removeByRoleID(roleNodeID);
            } else if ("node".equals(roleNode.getType())) {
                // Container types delete each child through remove, so each descendant gets its
                // own cascade before this node's row is deleted; a type outside the four listed
                // deletes only its own row.
                List<ACRoleNode> roleNodeList = acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(roleNodeID);
                for (ACRoleNode acRoleNode : roleNodeList) {
                    remove(acRoleNode.getId());
                }
            } else if ("systemNode".equals(roleNode.getType())) {
                List<ACRoleNode> roleNodeList = acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(roleNodeID);
                for (ACRoleNode acRoleNode : roleNodeList) {
                    remove(acRoleNode.getId());
                }
            } else if ("tenantNode".equals(roleNode.getType())) {
                List<ACRoleNode> roleNodeList = acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(roleNodeID);
                for (ACRoleNode acRoleNode : roleNodeList) {
                    remove(acRoleNode.getId());
                }
            }
            acRoleNodeRepository.deleteById(roleNodeID);
        }
    }

    /**
     * 通过组织单元id获取其对应得角色列表
     *
     * @param orgUnitID
     * @return
     */
    @Override
    public List<ACRoleNode> listByOrgUnitID(String orgUnitID) {
        // 通过组织单元id获取角色id
        List<String> roleNodeIDList = acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(orgUnitID);
        // Direct mappings only, in the order the mapping service returns; IDs with no stored node
        // are dropped.
        List<ACRoleNode> roleList = new ArrayList<>();
        for (String roleNodeID : roleNodeIDList) {
            ACRoleNode roleNode = get(roleNodeID);
            if (roleNode != null) {
                roleList.add(roleNode);
            }
        }
        return roleList;
    }

    @Override
    public List<String> listAllByOrgUnitID(String orgUnitID) {
        List<String> roleNodeIDList = new ArrayList<>();

        List<String> roleNodeIDs = new ArrayList<>();
        List<String> orgUnitIDs = new ArrayList<>();
        // The list holds whatever unit IDs recursionUpOrgUnitIDs fills in; the roles of orgUnitID
        // itself come only through that list.
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitID);
        // 递归获取所有可用的角色
        for (String id : orgUnitIDs) {
            roleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(id));
        }
        // Dedupes while keeping first-seen order. Example: ["r1","r2","r1"] becomes ["r1","r2"];
        // List.contains makes this quadratic in the number of IDs.
        for (String roleNodeID : roleNodeIDList) {
            // 去除重复的角色id
            if (!roleNodeIDs.contains(roleNodeID)) {
                roleNodeIDs.add(roleNodeID);
            }
        }
        return roleNodeIDs;
    }

    /**
     * 保存角色节点移动信息
     *
     * @param roleNodeID
     * @param nextParentID
     */
    @Override
    @Transactional(readOnly = false)
    public void saveMove(String roleNodeID, String nextParentID) {
        // Only parentID is changed here; saveOrUpdate then recomputes dn and guidPath under the
        // new parent, and a blank or unknown nextParentID makes the node a root.
        ACRoleNode roleNode = acRoleNodeRepository.findById(roleNodeID).orElse(null);
        roleNode.setParentID(nextParentID);
        this.saveOrUpdate(roleNode);
    }

    /**
     * 保存角色节点排序信息
     *
     * @param roleNodeIDs
     */
    @Override
    @Transactional(readOnly = false)
    public void saveOrder(String[] roleNodeIDs) {
        // The array position becomes the tabIndex. Example: ["x","y","z"] gives x 0, y 1, z 2;
        // nodes not listed keep their old values.
        for (int i = 0; i < roleNodeIDs.length; i++) {
            ACRoleNode roleNode = get(roleNodeIDs[i]);
            roleNode.setTabIndex(i);
            acRoleNodeRepository.save(roleNode);
        }
    }

    /**
     * 根据节点获取所有子节点
     *
     * @param roleNodeID
     * @return
     */
    @Override
    public List<ACRoleNode> getRoleTree(String roleNodeID) {
        // The result excludes roleNodeID itself and lists all descendants.
        List<ACRoleNode> roleNodeList = new ArrayList<>();
        getRoleTrees(roleNodeID, roleNodeList);
        return roleNodeList;
    }

    private void getRoleTrees(String roleNodeID, List<ACRoleNode> roleNodeList) {
        List<ACRoleNode> childrenList = this.findByParentID(roleNodeID);
        if (childrenList.isEmpty()) {
            return;
        }
        // Each level's children are added before any of them is descended into. Example: root R
        // with children A and B, where A has child A1, gives [A, B, A1].
        roleNodeList.addAll(childrenList);
        for (ACRoleNode roleNode : childrenList) {
            getRoleTrees(roleNode.getId(), roleNodeList);
        }
    }

    @Override
    public List<ACRoleNode> getAll() {
        return acRoleNodeRepository.findAll();
    }

    @Override
    public List<ACRoleNode> findByNameAndSystemNameAndType(String name, String systemName, String type) {
        return acRoleNodeRepository.findByNameAndSystemNameAndType(name, systemName, type);
    }

    @Override
    public List<ACRoleNode> findByNameAndSystemNameAndPropertiesAndType(String name, String systemName,
        String properties, String type) {
        return acRoleNodeRepository.findByNameAndSystemNameAndPropertiesAndType(name, systemName, properties, type);
    }

    @Override
    public ACRoleNode findByCustomIDAndParentID(String customID, String parentID) {
        return acRoleNodeRepository.findByCustomIDAndParentID(customID, parentID);
    }

    @Override
    public List<ACRoleNode> findByCustomID(String customID) {
        return acRoleNodeRepository.findByCustomID(customID);
    }

    @Override
    public List<ACRoleNode> findByParentIDAndCustomIDAndSystemNameAndType(String parentID, String customID,
        String systemName, String type) {
        return acRoleNodeRepository.findByParentIDAndCustomIDAndSystemNameAndType(parentID, customID, systemName, type);
    }

    @Override
    public List<ACRoleNode> findByParentIDAndType(String parentID, String type) {
        return acRoleNodeRepository.findByParentIDAndType(parentID, type);
    }

    @Override
    public void findAllByParentID(List<ACRoleNode> lists, String parentID) {
        // Collects only leaf descendants into the caller's list; any node that has children is
        // descended into but never added itself. Each visited node costs two child queries.
        List<ACRoleNode> childNodes = this.findByParentID(parentID);
        for (ACRoleNode acRoleNode : childNodes) {
            String childID = acRoleNode.getId();
            List<ACRoleNode> grandChildNodes = this.findByParentID(childID);
            if (grandChildNodes.size() != 0) {
                recursionDown(lists, childID);
            } else {
                lists.add(acRoleNode);
            }
        }
    }

    /**
     * Same leaf-collecting walk as findAllByParentID, applied below one level.
     */
    private void recursionDown(List<ACRoleNode> lists, String parentID) {
        List<ACRoleNode> childNodes = this.findByParentID(parentID);
        for (ACRoleNode acRoleNode : childNodes) {
            String childID = acRoleNode.getId();
            List<ACRoleNode> grandChildNodes = this.findByParentID(childID);
            if (grandChildNodes.size() != 0) {
                recursionDown(lists, childID);
            } else {
                lists.add(acRoleNode);
            }
        }
    }

    @Override
    public ACRoleNode findTopByRoleNodeID(String roleNodeID) {
        ACRoleNode roleNode = this.get(roleNodeID);

        // Climbs while parentID is non-null; roots saved through saveOrUpdate store null, so the
        // climb ends at them.
        String parentID = roleNode.getParentID();
        if (parentID != null) {
            roleNode = this.findTopByRoleNodeID(parentID);
        }
        return roleNode;
    }

    @Override
    public List<ACRoleNode> getRelateRoleByPersonID(String personID) {
        // 通过人员id获取角色id
        List<ACRoleNode> acRoleNodes = listByOrgUnitID(personID);
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personID);
        Set<String> orgids = new HashSet<>();
        orgids.addAll(orgUnitIDs);
        // Iterating a HashSet makes the order of the appended roles unspecified; the set only
        // removes repeated unit IDs.
        for (String parentID : orgids) {
            List<ACRoleNode> parentACRoleNodes = listByOrgUnitID(parentID);
            if (parentACRoleNodes.size() != 0) {
                for (ACRoleNode acRoleNode : parentACRoleNodes) {
                    if (!acRoleNodes.contains(acRoleNode)) {
                        acRoleNodes.add(acRoleNode);
                    }
                }
            }
        }
        return acRoleNodes;
    }

    @Override
    public Page<ACRoleNode> findByType(String type, int page, int rows, String sort) {
        // The page number is treated as 1-based and converted to PageRequest's 0-based index;
        // callers must pass 1 or more, or a negative value, which is reset to 1. The sort argument
        // is not used; the order is always systemCnName then tabIndex, ascending.
        if (page < 0) {
            page = 1;
        }

        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        return acRoleNodeRepository.findByType(type, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndType(String systemCnName, String type, int page, int rows,
        String sort) {
        if (page < 0) {
            page = 1;
        }

        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Same paging and ordering as findByType, filtered by systemCnName and type.
        return acRoleNodeRepository.findBySystemCnNameAndType(systemCnName, type, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndType(String name, String type, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }

        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Same paging and ordering rules as findByType, filtered by name and type.
        return acRoleNodeRepository.findByNameAndType(name, type, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndSystemCnNameAndType(String name, String systemCnName, String type, int page,
        int rows, String sort) {
        if (page < 0) {
            page = 1;
        }

        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Same paging and ordering rules as findByType, filtered by name, systemCnName and type.
        return acRoleNodeRepository.findByNameAndSystemCnNameAndType(name, systemCnName, type, pageable);
    }

    @Override
    public Page<ACRoleNode> findByTypeAndDNLike(String type, String DN, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // DN is matched as a substring of the stored dn, so a dn fragment such as "cn=Sales"
        // selects that node and every node below it.
        return acRoleNodeRepository.findByTypeAndDnContaining(type, DN, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndTypeAndDNLike(String systemCnName, String type, String DN, int page,
        int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Same substring match on dn as findByTypeAndDNLike, narrowed to one systemCnName.
        return acRoleNodeRepository.findBySystemCnNameAndTypeAndDnContaining(systemCnName, type, DN, pageable);
    }

    @Override
    public Page<ACRoleNode> findByRoleAndTypeAndDNLike(String roleName, String type, String DN, int page, int rows,
        String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Same substring match on dn, narrowed by role name and type.
        return acRoleNodeRepository.findByNameAndTypeAndDnContaining(roleName, type, DN, pageable);
    }

    @Override
    public Page<ACRoleNode> findByTypeAndParentID(String type, String parentID, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Direct children of parentID of the given type, one page at a time.
        return acRoleNodeRepository.findByTypeAndParentID(type, parentID, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndTypeAndParentID(String systemCnName, String type, String parentID,
        int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Same as findByTypeAndParentID, narrowed to one systemCnName.
        return acRoleNodeRepository.findBySystemCnNameAndTypeAndParentID(systemCnName, type, parentID, pageable);
    }

    @Override
    public Page<ACRoleNode> findByTypeAndParentIDNotIn(String type, List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Excludes nodes whose parentID appears in ids; the page and sort rules match findByType.
        return acRoleNodeRepository.findByTypeAndParentIDNotIn(type, ids, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndTypeAndParentIDNotIn(String systemCnName, String type,
        List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Same parent exclusion as findByTypeAndParentIDNotIn, narrowed to one systemCnName.
        return acRoleNodeRepository.findBySystemCnNameAndTypeAndParentIDNotIn(systemCnName, type, ids, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndTypeAndParentIDNotIn(String name, String type, List<String> ids, int page,
        int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Same parent exclusion, narrowed by name and type.
        return acRoleNodeRepository.findByNameAndTypeAndParentIDNotIn(name, type, ids, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndSystemCnNameAndTypeAndParentIDNotIn(String name, String systemCnName,
        String type, List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable =
            PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName", "tabIndex"}));
        // Same parent exclusion, narrowed by name, systemCnName and type.
        return acRoleNodeRepository.findByNameAndSystemCnNameAndTypeAndParentIDNotIn(name, systemCnName, type, ids,
            pageable);
    }

    @Override
    public List<ACRoleNode> listAllByOrgUnitID2(String orgUnitID) {
        // 获取组织架构直属角色id
        List<String> roleNodeIDList = acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(orgUnitID);
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitID);
        // 递归获取所有可用的角色
        for (String id : orgUnitIDs) {
            // The unit IDs' roles are appended to the list the mapping service returned for the
            // unit itself.
            roleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(id));
        }
        // Dedupes by ACRoleNode equals and hashCode, so the returned order is unspecified.
        Set<ACRoleNode> roleList = new HashSet<>();
        for (String roleNodeID : roleNodeIDList) {
            ACRoleNode roleNode = get(roleNodeID);
            if (roleNode != null) {
                roleList.add(roleNode);
            }
        }
        return new ArrayList<>(roleList);
    }

    @Override
    public List<ACRoleNode> searchRole(String whereClause) {
        // A null or blank clause selects every row; anything else is put after WHERE verbatim, so
        // it must be valid SQL over this table's columns.
        if (whereClause == null || whereClause.trim().equals("")) {
            whereClause = "";
        } else {
            whereClause = " where " + whereClause;
        }
        String sql = "select * from RC8_AC_ROLENODE " + whereClause;
        List<ACRoleNode> roles = new LinkedList<>();
        List<Map<String, Object>> roleList = jdbcTemplate4Public.queryForList(sql);
        for (Map<String, Object> map : roleList) {
            // Rows are converted by hand because queryForList returns plain column maps rather
            // than entities.
            roles.add(map2ACRoleNode(map));
        }
        return roles;
    }

    private ACRoleNode map2ACRoleNode(Map<String, Object> map) {
        ACRoleNode role = new ACRoleNode();
        // Spring's column maps match keys without regard to case, so these names work whatever
        // case the driver reports for the column labels.
        role.setId((String)map.get("id"));
        role.setName((String)map.get("name"));
        role.setCreateTime((Date)map.get("createTime"));
        role.setDescription((String)map.get("description"));
        role.setCustomID((String)map.get("customID"));
        role.setDn((String)map.get("dn"));
        role.setShortDN((String)map.get("shortDN"));
        role.setType((String)map.get("type"));
        // Going through toString accepts any numeric column type; for example a BigDecimal 3
        // becomes Integer 3.
        role.setTabIndex(Integer.valueOf(map.get("tabIndex").toString()));
        role.setProperties((String)map.get("properties"));
        role.setParentID((String)map.get("parentID"));
        role.setSystemName((String)map.get("systemName"));
        role.setSystemCnName((String)map.get("systemCnName"));
        role.setGuidPath((String)map.get("guidPath"));
        return role;
    }

    @Override
    public List<ACRoleNode> findByParentIDIsNull() {
        return acRoleNodeRepository.findByParentIDIsNullOrderByTabIndexAsc();
    }

    @Override
    public Integer getMaxTabIndex() {
        // The single row with the highest tabIndex across all nodes; an empty table and a highest
        // value of 0 both return 0.
        ACRoleNode roleNode = acRoleNodeRepository.findTopByOrderByTabIndexDesc();
        if (roleNode != null) {
            return roleNode.getTabIndex();
        }
        return 0;
    }

    @Override
    public ACRoleNode findByDnAndType(String dn, String type) {
        return acRoleNodeRepository.findByDnAndType(dn, type);
    }

    @Override
    public List<ACRoleNode> findByParentIDAndSystemNameIn(String parentID, List<String> systemNames) {
        return acRoleNodeRepository.findByParentIDAndSystemNameInOrderByTabIndexAsc(parentID, systemNames);
    }

    @Override
    public List<ACRoleNode> listByOrgUnitIDWithoutNegative(String orgUnitID) {
        // 通过组织单元id获取未被排除的角色id
        List<String> roleNodeIDList =
            acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitID, 0);
        List<ACRoleNode> roleList = new ArrayList<>();
        for (String roleNodeID : roleNodeIDList) {
            ACRoleNode roleNode = get(roleNodeID);
            if (roleNode != null) {
                roleList.add(get(roleNodeID));
            }
        }
        return roleList;
    }

    @Override
    public List<String> listAllByOrgUnitIDWithoutNegative(String orgUnitID) {
        // Sets keep each ID once, so the returned order is unspecified.
        Set<String> roleNodeIDList = new HashSet<>();
        Set<String> negativeRoleNodeIDList = new HashSet<>();
        Set<String> roleNodeIDs = new HashSet<>();
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitID);
        // 递归获取所有可用的角色和被排除的角色
        for (String id : orgUnitIDs) {
            roleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 0));
            // Flag 1 collects exclusions; one exclusion on any of the units removes the role for
            // all of them.
            negativeRoleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 1));
        }
        for (String roleNodeID : roleNodeIDList) {
            // 未被任何组织机构排除的角色放入最终角色列表
            if (!negativeRoleNodeIDList.contains(roleNodeID)) {
                roleNodeIDs.add(roleNodeID);
            }
        }
        return new ArrayList<>(roleNodeIDs);
    }

    @Override
    public List<ACRoleNode> getRelateRoleByPersonIDWithoutNegative(String personID) {
        // 通过人员id获取角色id
        Set<ACRoleNode> acRoleNodes = new HashSet<>(listByOrgUnitIDWithoutNegative(personID));
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personID);
        Set<String> roleNodeIDList = new HashSet<>();
        Set<String> negativeRoleNodeIDList = new HashSet<>();
        Set<String> roleNodeIDs = new HashSet<>();
        // 递归获取所有可用的角色和被排除的角色
        for (String id : orgUnitIDs) {
            roleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 0));
            negativeRoleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 1));
        }

        for (String roleNodeID : roleNodeIDList) {
            // 未被任何组织机构排除的角色放入最终角色列表
            if (!negativeRoleNodeIDList.contains(roleNodeID)) {
                roleNodeIDs.add(roleNodeID);
            }
        }
        // Surviving IDs are resolved to nodes and merged into the set; IDs with no stored node are
        // dropped.
        for (String roleNodeID : roleNodeIDs) {
            ACRoleNode roleNode = get(roleNodeID);
            if (roleNode != null) {
                acRoleNodes.add(roleNode);
            }
        }
        return new ArrayList<>(acRoleNodes);
    }

    @Override
    public List<ACRoleNode> findByTenantIdAndNameAndSystemNameAndType(String tenantId, String name, String systemName,
        String type) {
        // Plain pass-through; tenantId narrows the lookup on top of name, systemName and type.
        return acRoleNodeRepository.findByTenantIDAndNameAndSystemNameAndType(tenantId, name, systemName, type);
    }

    @Override
    public List<ACRoleNode> findByIdIn(String[] roleIds) {
        // Fetches the nodes for all given ids in one repository call; the order of the result is
        // whatever the repository returns.
        return acRoleNodeRepository.findByIdIn(roleIds);
    }
}
