/*
 * Keeps a tree of role nodes (tenant, system, node and role types) in the repository. Each node
 * stores a parent ID, a dn path of "cn=" names and a comma-joined guidPath of IDs, and
 * saveOrUpdate rebuilds these from the parent row on every save. Moves and system-name changes go
 * down the tree through recursive helpers that call saveOrUpdate on each child after its parent is
 * saved. Searches return the matching nodes plus their ancestors, and removal cascades down the
 * tree while clearing role links held by the mapping, permission and person services. Role lookups
 * for a person or unit merge the mappings found along the organization chain, and some lookups
 * drop roles mapped as negative.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.garvolor.constant.ACRoleNodeConst;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.service.ACPersonRoleMappingService;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ACRoleNodeService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.repository.ACRoleNodeRepository;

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
 * 角色节点Service
 */
@Transactional(readOnly = true)
@Service("acRoleNodeService")
public class ACRoleNodeServiceImpl implements ACRoleNodeService, ACRoleNodeConst {

    /**
     * Repository behind every node read and write except searchRole, which runs its SQL through
     * the JDBC template below.
     */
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
     * Plain JDBC access, used only by searchRole to run raw SQL against the role node table.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * Returns null instead of throwing when no node has this ID, so callers such as
     * recursionUpToTop and listByOrgUnitID test the result for null.
     */
    @Override
    public ACRoleNode get(String roleNodeID) {
        return acRoleNodeRepository.findById(roleNodeID).orElse(null);
    }

    /**
     * Copies a node's systemName onto every descendant, depth-first. Each child is reloaded, given
     * the parent's name and saved through saveOrUpdate, which also rebuilds its dn and guidPath
     * from the parent saved just before it. That child is then used as the parent for the next
     * level, and a leaf ends the recursion.
     */
    @Transactional(readOnly = false)
    public void recursiveUpdate(ACRoleNode roleNode) {
        List<ACRoleNode> childrenList = this.findByParentID(roleNode.getId());
        if (!childrenList.isEmpty()) {
            for (ACRoleNode childrenRoleNode : childrenList) {
                ACRoleNode origRoleNode = acRoleNodeRepository.findById(childrenRoleNode.getId()).orElse(null);
                // 更新系统名
                origRoleNode.setSystemName(roleNode.getSystemName());
                this.saveOrUpdate(origRoleNode);
                recursiveUpdate(origRoleNode);
            }
        } else {
            return;
        }
    }

    /**
     * Creates or updates a node and derives its path fields from its parent. Example: a parent
     * with dn "cn=Sys" and guidPath "p1", and a node "Admin" with ID "n1", give dn
     * "cn=Admin,cn=Sys", shortDN "cn=Admin" and guidPath "p1,n1". With no parent the node becomes
     * a root with dn "cn=Admin" and guidPath "n1". A parent ID that matches no row also makes a
     * root, because parent stays null.
     */
    @Override
    @Transactional(readOnly = false)
    public ACRoleNode saveOrUpdate(ACRoleNode roleNode) {
        // The parent is looked up before either branch, so the update and insert paths build dn
        // and guidPath from the same row.
        ACRoleNode parent = null;
        // 获取父节点
        if (roleNode.getParentID() != null && StringUtils.isNotEmpty(roleNode.getParentID())) {
            parent = acRoleNodeRepository.findById(roleNode.getParentID()).orElse(null);
        }

        // 更新
        if (StringUtils.isNotEmpty(roleNode.getId())) {
            ACRoleNode origRoleNode = acRoleNodeRepository.findById(roleNode.getId()).orElse(null);
            // 更新时判断修改应用名
            if (origRoleNode != null) {
                // A change counts only when a stored system name existed and differs from the new
                // one, so a blank old name, such as the "" stored on insert, never starts
                // propagation.
                boolean update = false;
                String systemName = roleNode.getSystemName();
                String oldSystemName = origRoleNode.getSystemName();
                if (StringUtils.isNotBlank(oldSystemName) && !oldSystemName.equals(systemName)) {
                    update = true;
                }
                // The incoming properties overwrite the stored entity before the path fields are
                // recomputed, so the saved dn always follows the name and parent given in this
                // call.
                Y9BeanUtil.copyProperties(roleNode, origRoleNode);
                if (parent != null) {
                    origRoleNode.setParentID(parent.getId());
                    origRoleNode.setDn("cn=" + roleNode.getName() + "," + parent.getDn());
                    origRoleNode.setGuidPath(parent.getGuidPath() + "," + roleNode.getId());
                } else {
                    origRoleNode.setParentID(null);
                    origRoleNode.setDn("cn=" + roleNode.getName());
                    origRoleNode.setGuidPath(roleNode.getId());
                }
                // shortDN holds only the node's own cn segment, independent of where the node sits
                // in the tree.
                origRoleNode.setShortDN("cn=" + roleNode.getName());
                ACRoleNode acRoleNode = acRoleNodeRepository.save(origRoleNode);
                // Person-role mapping rows hold copies of the role's name, system names and
                // description, so they are refreshed after each update.
                acPersonRoleMappingService.updateByRoleID(acRoleNode.getId(), acRoleNode.getName(), acRoleNode.getSystemName(), acRoleNode.getSystemCnName(), acRoleNode.getDescription());
                // Only nodes that have a parent push a changed system name down to their children.
                if (update && StringUtils.isNotBlank(roleNode.getParentID())) {
                    this.recursiveUpdate(acRoleNode);
                }
                return acRoleNode;
            }
        }
        // 新增
        if (StringUtils.isEmpty(roleNode.getId())) {
            // An empty ID, or an ID the repository does not hold, reaches this insert path. Only
            // the empty case gets a new GUID, so an unknown ID is inserted under the ID given.
            roleNode.setId(Y9Guid.genGuid());
        }
        // Null and empty system names are stored as "", so the isNotBlank test on a later update
        // does not treat the first real name as a change.
        if (StringUtils.isEmpty(roleNode.getSystemName())) {
            roleNode.setSystemName("");
        }
        // New nodes sort after every existing node in the table, not only after their siblings.
        // getMaxTabIndex returns the highest tabIndex overall, or 0 for an empty table, so the
        // first node gets 1.
        Integer maxTabIndex = this.getMaxTabIndex();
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
     * Children come in tabIndex order, and the recursive walks in this class keep that order.
     */
    @Override
    public List<ACRoleNode> findByParentID(String parentID) {
        return acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(parentID);
    }

    /**
     * Finds nodes whose name contains the text and adds every ancestor, so the result forms
     * connected branches up to the roots. The matches come first in tabIndex order, followed by
     * ancestors in the order recursionUpToTop finds them.
     */
    @Override
    public List<ACRoleNode> treeSearch(String name) {
        List<ACRoleNode> roleNodeList = acRoleNodeRepository.findByNameContainingOrderByTabIndexAsc(name);
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    /**
     * Works like treeSearch but only matches nodes of one system name. The ancestors added
     * afterwards are not filtered by system.
     */
    @Override
    public List<ACRoleNode> treeSearchBySystemName(String name, String systemName) {
        List<ACRoleNode> roleNodeList =
            acRoleNodeRepository.findBySystemNameAndNameContainingOrderByTabIndexAsc(systemName, name);
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    /**
     * Returns all nodes of one system plus their ancestors. Those ancestors may belong to another
     * system or to none, such as a tenant node above the system node.
     */
    @Override
    public List<ACRoleNode> searchBySystemName(String systemName) {
        List<ACRoleNode> roleNodeList = acRoleNodeRepository.findBySystemNameOrderByTabIndexAsc(systemName);
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    /**
     * Loads the listed IDs and skips unknown ones, then adds their ancestors. An ID listed twice
     * appears twice in the result.
     */
    @Override
    public List<ACRoleNode> searchById(List<String> roleIds) {
        List<ACRoleNode> roleNodeList = new ArrayList<>();
        for (String roleId : roleIds) {
            ACRoleNode roleNode = acRoleNodeRepository.findById(roleId).orElse(null);
            if (roleNode != null) {
                roleNodeList.add(roleNode);
            }
        }
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    /**
     * Walks parent links up to a root and appends each ancestor not already in the list. An empty
     * parentID marks a root and ends the walk, and a missing parent row also stops it. Whether a
     * node counts as already present depends on how ACRoleNode defines equality.
     */
    private void recursionUpToTop(String parentID, List<ACRoleNode> returnList) {
        if (StringUtils.isEmpty(parentID)) {
            return;
        }
        ACRoleNode parentNode = this.get(parentID);
        // 已加入的父节点不再向上递归
        if (parentNode != null && !returnList.contains(parentNode)) {
            returnList.add(parentNode);
            if (StringUtils.isNotEmpty(parentNode.getParentID())) {
                recursionUpToTop(parentNode.getParentID(), returnList);
            }
        }
    }

    /**
     * Replaces the properties text of one node. The node must exist, because get returns null for
     * an unknown ID.
     */
    @Override
    @Transactional(readOnly = false)
    public ACRoleNode saveProperties(String roleNodeID, String properties) {
        ACRoleNode roleNode = this.get(roleNodeID);
        roleNode.setProperties(properties);
        return acRoleNodeRepository.save(roleNode);
    }

    /**
     * Deletes a node and, depending on its type, what is linked to it. A role is removed from the
     * roles string of each person mapped to it, and its mapping, permission and person-role rows
     * are deleted. The node, systemNode and tenantNode types first remove each child through this
     * same method, so every descendant is gone before the node's own row is deleted. Any other
     * type deletes only its own row.
     */
    @Override
    @Transactional(readOnly = false)
    public void remove(String roleNodeID) {
        ACRoleNode roleNode = acRoleNodeRepository.findById(roleNodeID).orElse(null);
        if (roleNode != null) {
            if ("role".equals(roleNode.getType())) {// 如果是角色
                List<String> orgUnitIDList = acRoleNodeMappingService.listOrgUnitIDsByRoleNodeID(roleNodeID);// 得到所有与角色关联的单位或成员
                for (String orgUnitID : orgUnitIDList) {
                    ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitID);
                    if (orgBase != null && orgBase.getOrgType().equals("Person")) {// 如果是成员
                        ORGPerson person = (ORGPerson)orgBase;
                        String roles = person.getRoles();// 得到成员的角色序列
                        // Example for removing "b" from "a,b,c": ",b" is found, which leaves
                        // "a,c". For "a", ",a" is absent, so "a," is removed, which leaves "b,c";
                        // a roles string of just "a" becomes "".
                        if (roles.indexOf("," + roleNodeID) >= 0) {// 角色序列存在该角色
                            roles = roles.replace("," + roleNodeID, "");// 删除该角色
                        } else if (roles.indexOf(roleNodeID) >= 0) {
                            roles = roles.replace(roleNodeID + ",", "").replace(roleNodeID, "");// 删除该角色
                        }
                        person.setRoles(roles);// 更新成员的角色序列
                        orgPersonService.save(person);// 保存成员修改
                    }
                }
                acRoleNodeMappingService.removeByRoleNodeID(roleNodeID);
                acRolePermissionService.deleteByRoleNodeID(roleNodeID);
                acPersonRoleMappingService.removeByRoleID(roleNodeID);
            } else if ("node".equals(roleNode.getType())) {// 如果是节点
                // 删除该节点及其节点下的所有角色
                List<ACRoleNode> roleNodeList = acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(roleNodeID);
                for (ACRoleNode acRoleNode : roleNodeList) {
                    this.remove(acRoleNode.getId());
                }
            } else if ("systemNode".equals(roleNode.getType())) {// 如果是系统节点
                // 删除该节点及其节点下的所有角色或节点
                List<ACRoleNode> roleNodeList = acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(roleNodeID);
                for (ACRoleNode acRoleNode : roleNodeList) {
                    this.remove(acRoleNode.getId());
                }
            } else if ("tenantNode".equals(roleNode.getType())) {// 如果是租户节点
                // 删除该租户及其子节点或角色
                List<ACRoleNode> roleNodeList = acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(roleNodeID);
                for (ACRoleNode acRoleNode : roleNodeList) {
                    this.remove(acRoleNode.getId());
                }
            }
            // Runs for every type once the cleanup for that type is done, which makes a missing ID
            // a silent no-op.
            acRoleNodeRepository.deleteById(roleNodeID);
        }
    }

    /**
     * Turns the role IDs mapped directly to this unit or person into nodes and drops IDs whose
     * node no longer exists. Roles of parent units are not included.
     */
    @Override
    public List<ACRoleNode> listByOrgUnitID(String orgUnitID) {
        List<String> roleNodeIDList = acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(orgUnitID);
        List<ACRoleNode> roleList = new ArrayList<>();
        for (String roleNodeID : roleNodeIDList) {
            ACRoleNode roleNode = this.get(roleNodeID);
            if (roleNode != null) {
                roleList.add(this.get(roleNodeID));
            }
        }
        return roleList;
    }

    /**
     * 根据用户id获取该用户所有角色id
     *
     * @param orgUnitID
     * @return
     */
    @Override
    public List<String> listAllByOrgUnitID(String orgUnitID) {
        // recursionUpOrgUnitIDs fills the list passed in with the units of the organization chain.
        // The role IDs of each unit are collected and then deduplicated, keeping the order of
        // first occurrence.
        List<String> roleNodeIDList = new ArrayList<>();
        List<String> roleNodeIDs = new ArrayList<>();
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitID);

        for (String id : orgUnitIDs) {
            // 根据单位ID获取角色ID列表
            roleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(id));
        }

        // The linear contains check keeps the order stable, at quadratic cost for long lists.
        for (String roleNodeID : roleNodeIDList) {
            if (!roleNodeIDs.contains(roleNodeID)) {
                roleNodeIDs.add(roleNodeID);
            }
        }

        return roleNodeIDs;
    }

    /**
     * Returns the node only when it is a root, because the query also requires a null parentID.
     */
    @Override
    public List<ACRoleNode> findByIdAndParentIDIsNull(String id) {
        return acRoleNodeRepository.findByIdAndParentIDIsNull(id);
    }

    /**
     * Moves a node under a new parent. The new parent ID is set, saveOrUpdate rebuilds this node's
     * dn and guidPath, and recursiveUpdateByDN then rebuilds each descendant. Example:
     * "cn=Admin,cn=Old" moved under "cn=New" becomes "cn=Admin,cn=New", and its child
     * "cn=User,cn=Admin,cn=Old" becomes "cn=User,cn=Admin,cn=New". The node must exist.
     */
    @Override
    @Transactional(readOnly = false)
    public void saveMove(String roleNodeID, String nextParentID) {
        ACRoleNode roleNode = acRoleNodeRepository.findById(roleNodeID).orElse(null);
        roleNode.setParentID(nextParentID);
        saveOrUpdate(roleNode);
        recursiveUpdateByDN(roleNode);
    }

    /**
     * saveOrUpdate reads the parent's dn from the repository, so each child must be saved before
     * its own children are visited. Reversing this order would build paths from stale parents.
     */
    @Transactional(readOnly = false)
    public void recursiveUpdateByDN(ACRoleNode roleNode) {
        List<ACRoleNode> childrenList = this.findByParentID(roleNode.getId());
        if (!childrenList.isEmpty()) {
            for (ACRoleNode childrenRoleNode : childrenList) {
                saveOrUpdate(childrenRoleNode);// 修改信息
                recursiveUpdateByDN(childrenRoleNode);
            }
        } else {
            return;
        }
    }

    /**
     * The array order becomes the tabIndex order: the node at position i gets tabIndex i, so
     * ["x","y"] gives x 0 and y 1. Every ID must exist.
     */
    @Override
    @Transactional(readOnly = false)
    public void saveOrder(String[] roleNodeIDs) {
        for (int i = 0; i < roleNodeIDs.length; i++) {
            ACRoleNode roleNode = this.get(roleNodeIDs[i]);
            roleNode.setTabIndex(i);
            acRoleNodeRepository.save(roleNode);
        }
    }

    /**
     * Returns all descendants of the node, but not the node itself.
     */
    @Override
    public List<ACRoleNode> getRoleTree(String roleNodeID) {
        List<ACRoleNode> roleNodeList = new ArrayList<>();
        this.getRoleTrees(roleNodeID, roleNodeList);
        return roleNodeList;
    }

    /**
     * Adds a whole level of children before going deeper. For root children A and B, where A has
     * A1 and B has B1, the result is A, B, A1, B1.
     */
    private void getRoleTrees(String roleNodeID, List<ACRoleNode> roleNodeList) {
        List<ACRoleNode> childrenList = this.findByParentID(roleNodeID);
        if (childrenList.isEmpty()) {
            return;
        }
        roleNodeList.addAll(childrenList);
        for (ACRoleNode roleNode : childrenList) {
            getRoleTrees(roleNode.getId(), roleNodeList);
        }
    }

    @Override
    public List<ACRoleNode> getAll() {
        return this.acRoleNodeRepository.findAll();
    }

    @Override
    public List<ACRoleNode> findByNameAndSystemNameAndType(String name, String systemName, String type) {
        return this.acRoleNodeRepository.findByNameAndSystemNameAndType(name, systemName, type);
    }

    @Override
    public List<ACRoleNode> findByNameAndSystemNameAndPropertiesAndType(String name, String systemName, String properties, String type) {
        return this.acRoleNodeRepository.findByNameAndSystemNameAndPropertiesAndType(name, systemName, properties, type);
    }

    @Override
    public ACRoleNode findByCustomIDAndParentID(String customID, String parentID) {
        return this.acRoleNodeRepository.findByCustomIDAndParentID(customID, parentID);
    }

    @Override
    public List<ACRoleNode> findByCustomID(String customID) {
        return this.acRoleNodeRepository.findByCustomID(customID);
    }

    @Override
    public List<ACRoleNode> findByParentIDAndCustomIDAndSystemNameAndType(String parentID, String customID, String systemName, String type) {
        return this.acRoleNodeRepository.findByParentIDAndCustomIDAndSystemNameAndType(parentID, customID, systemName, type);
    }

    @Override
    public List<ACRoleNode> findByParentIDAndType(String parentID, String type) {
        return this.acRoleNodeRepository.findByParentIDAndType(parentID, type);
    }

    /**
     * Appends to the caller's list only the leaf nodes under parentID, at any depth, and skips
     * inner nodes. Example: P has leaf A and inner B, and B has B1, so the list gets A then B1.
     * Each node costs an extra children query to test whether it is a leaf.
     */
    @Override
    public void findAllByParentID(List<ACRoleNode> lists, String parentID) {
        List<ACRoleNode> list = this.findByParentID(parentID);
        for (ACRoleNode acRoleNode : list) {
            String parentID2 = acRoleNode.getId();
            List<ACRoleNode> list2 = this.findByParentID(parentID2);
            if (list2.size() != 0) {
                recursionDown(lists, parentID2);
            } else {
                lists.add(acRoleNode);
            }
        }
    }

    /**
     * Applies the same leaf walk as findAllByParentID below a node already known to have children.
     */
    private void recursionDown(List<ACRoleNode> lists, String parentID) {
        List<ACRoleNode> list = this.findByParentID(parentID);
        for (ACRoleNode acRoleNode : list) {
            String parentID2 = acRoleNode.getId();
            List<ACRoleNode> list2 = this.findByParentID(parentID2);
            if (list2.size() != 0) {
                recursionDown(lists, parentID2);
            } else {
                lists.add(acRoleNode);
            }
        }
    }

    /**
     * Follows parent links until a parentID is null and returns that node as the root. The start
     * node and each ancestor must exist, because get returns null for unknown IDs.
     */
    @Override
    public ACRoleNode findTopByRoleNodeID(String roleNodeID) {
        ACRoleNode roleNode = this.get(roleNodeID);
        String parentID = roleNode.getParentID();
        if (parentID != null) {
            roleNode = findTopByRoleNodeID(parentID);
        }
        return roleNode;
    }

    /**
     * The person's direct roles come first. Roles mapped to each unit of the organization chain
     * are then appended if not already present. The HashSet drops repeated unit IDs, but its
     * iteration order sets the order of inherited roles, and that order is not fixed.
     */
    @Override
    public List<ACRoleNode> getRelateRoleByPersonID(String personID) {
        List<ACRoleNode> acRoleNodes = this.listByOrgUnitID(personID);
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personID);
        Set<String> orgids = new HashSet<>();
        orgids.addAll(orgUnitIDs);
        for (String parentID : orgids) {
            List<ACRoleNode> parentACRoleNodes = this.listByOrgUnitID(parentID);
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

    /**
     * page counts from one and is turned into Spring's zero-based index, and results are ordered
     * by systemCnName and then tabIndex. The other paged finders below use the same scheme.
     */
    @Override
    public Page<ACRoleNode> findByType(String type, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findByType(type, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndType(String systemCnName, String type, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findBySystemCnNameAndType(systemCnName, type, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndType(String name, String type, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findByNameAndType(name, type, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndSystemCnNameAndType(String name, String systemCnName, String type, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findByNameAndSystemCnNameAndType(name, systemCnName, type, pageable);
    }

    /**
     * The DN argument is matched with a contains query, so any segment of the stored dn path can
     * match.
     */
    @Override
    public Page<ACRoleNode> findByTypeAndDNLike(String type, String DN, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findByTypeAndDnContaining(type, DN, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndTypeAndDNLike(String systemCnName, String type, String DN, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findBySystemCnNameAndTypeAndDnContaining(systemCnName, type, DN, pageable);
    }

    @Override
    public Page<ACRoleNode> findByRoleAndTypeAndDNLike(String roleName, String type, String DN, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findByNameAndTypeAndDnContaining(roleName, type, DN, pageable);
    }

    @Override
    public Page<ACRoleNode> findByTypeAndParentID(String type, String parentID, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findByTypeAndParentID(type, parentID, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndTypeAndParentID(String systemCnName, String type, String parentID, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findBySystemCnNameAndTypeAndParentID(systemCnName, type, parentID, pageable);
    }

    /**
     * Leaves out nodes whose parent ID appears in the given list.
     */
    @Override
    public Page<ACRoleNode> findByTypeAndParentIDNotIn(String type, List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findByTypeAndParentIDNotIn(type, ids, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndTypeAndParentIDNotIn(String systemCnName, String type, List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findBySystemCnNameAndTypeAndParentIDNotIn(systemCnName, type, ids, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndTypeAndParentIDNotIn(String name, String type, List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findByNameAndTypeAndParentIDNotIn(name, type, ids, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndSystemCnNameAndTypeAndParentIDNotIn(String name, String systemCnName, String type, List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "systemCnName", "tabIndex"));
        return acRoleNodeRepository.findByNameAndSystemCnNameAndTypeAndParentIDNotIn(name, systemCnName, type, ids, pageable);
    }

    /**
     * 根据用户id获取该用户所有角色
     *
     * @param orgUnitID
     * @return
     */
    @Override
    public List<ACRoleNode> listAllByOrgUnitID2(String orgUnitID) {
        // Starts from the unit's own mappings and then adds those of the organization chain.
        // Unknown IDs are dropped and repeats are removed by node equality, so a role reached at
        // several levels appears once.
        List<String> roleNodeIDList = acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(orgUnitID);
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitID);
        for (String id : orgUnitIDs) {
            roleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(id));
        }

        List<ACRoleNode> roleList = new ArrayList<>();
        for (String roleNodeID : roleNodeIDList) {
            ACRoleNode roleNode = this.get(roleNodeID);
            if (roleNode != null && !roleList.contains(roleNode)) {
                roleList.add(roleNode);
            }
        }
        return roleList;
    }

    @Override
    public List<ACRoleNode> searchRole(String whereClause) {
        if (null == whereClause || whereClause.trim().equals("")) {
            whereClause = "";
        } else {
            whereClause = " where " + whereClause;
        }
        String sql = "select * from RC8_AC_ROLENODE " + whereClause;
        List<ACRoleNode> roles = new LinkedList<>();
        List<Map<String, Object>> roleList = jdbcTemplate4Public.queryForList(sql);
        for (Map<String, Object> map : roleList) {
            roles.add(this.map2ACRoleNode(map));
        }
        return roles;
    }

    /**
     * Copies one row map into a node using fixed key names. tabIndex is read through toString, so
     * any numeric column type parses, while a null tabIndex throws NullPointerException.
     */
    private ACRoleNode map2ACRoleNode(Map<String, Object> map) {
        ACRoleNode role = new ACRoleNode();
        role.setId((String)map.get("id"));
        role.setName((String)map.get("name"));
        role.setCreateTime((Date)map.get("createTime"));
        role.setDescription((String)map.get("description"));
        role.setCustomID((String)map.get("customID"));
        role.setDn((String)map.get("dn"));
        role.setShortDN((String)map.get("shortDN"));
        role.setType((String)map.get("type"));
        role.setTabIndex(Integer.valueOf(map.get("tabIndex").toString()));
        role.setProperties((String)map.get("properties"));
        role.setParentID((String)map.get("parentID"));
        role.setSystemName((String)map.get("systemName"));
        role.setSystemCnName((String)map.get("systemCnName"));
        role.setGuidPath((String)map.get("guidPath"));
        return role;
    }

    /**
     * Returns the root nodes in tabIndex order.
     */
    @Override
    public List<ACRoleNode> findByParentIDIsNull() {
        return this.acRoleNodeRepository.findByParentIDIsNullOrderByTabIndexAsc();
    }

    /**
     * Returns the largest tabIndex over all nodes, or 0 when the table is empty. saveOrUpdate adds
     * one to this value for each new node.
     */
    @Override
    public Integer getMaxTabIndex() {
        ACRoleNode roleNode = acRoleNodeRepository.findTopByOrderByTabIndexDesc();
        if (roleNode != null) {
            return roleNode.getTabIndex();
        } else {
            return 0;
        }
    }

    @Override
    public ACRoleNode findByDnAndType(String dn, String type) {
        return this.acRoleNodeRepository.findByDnAndType(dn, type);
    }

    /**
     * Returns the children of one parent, limited to the given system names, in tabIndex order.
     */
    @Override
    public List<ACRoleNode> findByParentIDAndSystemNameIn(String parentID, List<String> systemNames) {
        return this.acRoleNodeRepository.findByParentIDAndSystemNameInOrderByTabIndexAsc(parentID, systemNames);
    }

    /**
     * Works like listByOrgUnitID, but only mappings with negative flag 0 count, so roles denied
     * directly to this unit are left out.
     */
    @Override
    public List<ACRoleNode> listByOrgUnitIDWithoutNegative(String orgUnitID) {
        List<String> roleNodeIDList = acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitID, 0);
        List<ACRoleNode> roleList = new ArrayList<>();
        for (String roleNodeID : roleNodeIDList) {
            ACRoleNode roleNode = this.get(roleNodeID);
            if (roleNode != null) {
                roleList.add(this.get(roleNodeID));
            }
        }
        return roleList;
    }

    /**
     * 根据用户ID获取该用户所有角色ID排除否定
     *
     * @param orgUnitID
     * @return
     */
    @Override
    public List<String> listAllByOrgUnitIDWithoutNegative(String orgUnitID) {
        // Collects granted (flag 0) and denied (flag 1) role IDs over the whole chain, and a
        // denial at any level removes the role. Example: a department grants R and a parent unit
        // denies R, so R is left out. The isEmpty test only skips the contains scan.
        List<String> roleNodeIDList = new ArrayList<>();
        List<String> negativeRoleNodeIDList = new ArrayList<>();
        List<String> roleNodeIDs = new ArrayList<>();
        Set<String> orgids = new HashSet<>();
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitID);
        orgids.addAll(orgUnitIDs);
        for (String id : orgids) {
            roleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 0));
            negativeRoleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 1));
        }

        for (String roleNodeID : roleNodeIDList) {
            if (!roleNodeIDs.contains(roleNodeID)) {
                if (negativeRoleNodeIDList.isEmpty() || !negativeRoleNodeIDList.contains(roleNodeID)) {
                    roleNodeIDs.add(roleNodeID);
                }
            }
        }
        return roleNodeIDs;
    }

    /**
     * 根据用户ID获取该用户所有角色排除否定
     *
     * @param personID
     * @return
     */
    @Override
    public List<ACRoleNode> getRelateRoleByPersonIDWithoutNegative(String personID) {
        // The person's direct grants are kept first and are not checked against denials. Inherited
        // grants are filtered by denials anywhere on the chain, then turned into nodes and
        // appended unless already present.
        List<ACRoleNode> acRoleNodes = this.listByOrgUnitIDWithoutNegative(personID);
        List<String> orgUnitIDs = new ArrayList<>();
        orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personID);

        List<String> roleNodeIDList = new ArrayList<>();
        List<String> negativeRoleNodeIDList = new ArrayList<>();
        List<String> roleNodeIDs = new ArrayList<>();
        Set<String> orgids = new HashSet<>();
        orgids.addAll(orgUnitIDs);
        for (String id : orgids) {
            roleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 0));
            negativeRoleNodeIDList.addAll(acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 1));
        }

        for (String roleNodeID : roleNodeIDList) {
            if (!roleNodeIDs.contains(roleNodeID)) {
                if (negativeRoleNodeIDList.isEmpty() || !negativeRoleNodeIDList.contains(roleNodeID)) {
                    roleNodeIDs.add(roleNodeID);
                }
            }
        }
        for (String roleNodeID : roleNodeIDs) {
            ACRoleNode roleNode = this.get(roleNodeID);
            if (roleNode != null && !acRoleNodes.contains(roleNode)) {
                acRoleNodes.add(roleNode);
            }
        }
        return acRoleNodes;
    }

}
