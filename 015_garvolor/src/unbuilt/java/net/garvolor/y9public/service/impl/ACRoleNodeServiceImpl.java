/*
 * Maintains a tree of role nodes and keeps each node's derived dn, shortDN and guidPath in line
 * with its parent chain. saveOrUpdate is the central write path: saveMove, recursiveUpdate and
 * recursiveUpdateByDN all run it over a node and then its descendants, parent before child, so
 * each child reads its parent's freshly saved values. remove deletes a subtree from the leaves up,
 * and for plain roles it also clears person role strings, org-unit mappings, permissions and
 * person-role mappings. The lookups either add ancestors so search hits can be drawn as a tree, or
 * gather roles for an org unit and the ids orgOrganizationService collects above it, where
 * negative mappings can withdraw roles. The paged finders share one 1-based paging scheme and a
 * fixed sort.
 */
package net.garvolor.y9public.service.impl;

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
 * Read-only is the class default; every method that writes carries its own readOnly = false
 * annotation. Calls made through this, such as recursiveUpdate from saveOrUpdate, do not pass
 * through the Spring proxy, so they run inside the caller's transaction.
 */
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
@Service("acRoleNodeService")
public class ACRoleNodeServiceImpl implements ACRoleNodeService, ACRoleNodeConst {

    /**
     * Stored role nodes; most of the list finders used here return rows ordered by tabIndex
     * ascending.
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
     * Used only by searchRole, which runs raw SQL against the RC8_AC_ROLENODE table.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * Returns null when no node has this id, so callers that go on to use the result must check
     * for null first.
     */
    @Override
    public ACRoleNode get(String roleNodeID) {
        return this.acRoleNodeRepository.findById(roleNodeID).orElse(null);
    }

    /**
     * Walks the subtree depth-first and copies roleNode's systemName onto every descendant. Each
     * child is reloaded by id, saved through saveOrUpdate (which also rebuilds its dn and guidPath
     * and refreshes its person-role mappings) and then used as the parent for the next level.
     * Example: root A gets system name "x"; child B is set to "x", then grandchild C takes B's
     * "x".
     */
    @Transactional(readOnly = false)
    public void recursiveUpdate(ACRoleNode roleNode) {
        List<ACRoleNode> childrenList = this.findByParentID(roleNode.getId());
        if (!childrenList.isEmpty()) {
            for (ACRoleNode childrenRoleNode : childrenList) {
                // The child is reloaded by id so the stored entity is the one changed, not the row
                // returned by the list query.
                ACRoleNode origRoleNode = this.acRoleNodeRepository.findById(childrenRoleNode.getId()).orElse(null);
                origRoleNode.setSystemName(roleNode.getSystemName());
                this.saveOrUpdate(origRoleNode);
                this.recursiveUpdate(origRoleNode);
            }
        }
    }

    /**
     * Takes the update path when the id is non-empty and a stored node has that id; any other case
     * falls through to insert. A non-empty id with no stored row is inserted under that same id.
     */
    @Override
    @Transactional(readOnly = false)
    public ACRoleNode saveOrUpdate(ACRoleNode roleNode) {
        ACRoleNode parent = null;
        // The parent is looked up first, and both paths rely on it. A parentID that no longer
        // resolves to a row leaves parent null, and the node is then stored as a root with its
        // parentID cleared.
        if ((roleNode.getParentID() != null) && (StringUtils.isNotEmpty(roleNode.getParentID()))) {
            parent = this.acRoleNodeRepository.findById(roleNode.getParentID()).orElse(null);
        }
        if (StringUtils.isNotEmpty(roleNode.getId())) {
            ACRoleNode origRoleNode = this.acRoleNodeRepository.findById(roleNode.getId()).orElse(null);
            if (origRoleNode != null) {
                boolean update = false;
                String systemName = roleNode.getSystemName();
                String oldSystemName = origRoleNode.getSystemName();
                // The cascade flag is set only when the stored systemName is non-blank and differs
                // from the incoming one. Example: stored "oa", incoming "crm" sets it; stored "",
                // incoming "crm" does not.
                if (StringUtils.isNotBlank(oldSystemName) && !oldSystemName.equals(systemName)) {
                    update = true;
                }
                // After the copy from roleNode into origRoleNode, parentID, dn, guidPath and
                // shortDN are set again below. They therefore always follow the resolved parent,
                // whatever the caller passed.
                Y9BeanUtil.copyProperties(roleNode, origRoleNode);
                if (parent != null) {
                    // 用来确定上级节点是否存在，当上级节点被删除后，会找不到节点但是ParentID不为空
                    origRoleNode.setParentID(parent.getId());
                    // dn puts this node's segment in front of the parent's dn, and guidPath
                    // appends this id to the parent's path. Example: name "admin" under parent dn
                    // "cn=sys,cn=root" gives "cn=admin,cn=sys,cn=root"; id g3 under guidPath
                    // "g1,g2" gives "g1,g2,g3".
                    origRoleNode.setDn("cn=" + roleNode.getName() + "," + parent.getDn());
                    origRoleNode.setGuidPath(parent.getGuidPath() + "," + roleNode.getId());
                } else {
                    origRoleNode.setParentID(null);
                    origRoleNode.setDn("cn=" + roleNode.getName());
                    origRoleNode.setGuidPath(roleNode.getId());
                }
                // shortDN holds only this node's own segment, with no parent part.
                origRoleNode.setShortDN("cn=" + roleNode.getName());
                ACRoleNode acRoleNode = this.acRoleNodeRepository.save(origRoleNode);

                // The person-role mapping rows keep their own copies of the role's name, system
                // names and description, so they are refreshed after each update.
                this.acPersonRoleMappingService.updateByRoleID(acRoleNode.getId(), acRoleNode.getName(),
                    acRoleNode.getSystemName(), acRoleNode.getSystemCnName(), acRoleNode.getDescription());

                // 系统名称变更时，递归更新下级节点的系统名称
                if (update && StringUtils.isNotBlank(roleNode.getParentID())) {
                    this.recursiveUpdate(acRoleNode);
                }

                return acRoleNode;
            }
        }
        // Insert path: a missing id gets a freshly generated GUID.
        if (StringUtils.isEmpty(roleNode.getId())) {
            roleNode.setId(Y9Guid.genGuid());
        }
        // A null or empty systemName is stored as an empty string.
        if (StringUtils.isEmpty(roleNode.getSystemName())) {
            roleNode.setSystemName("");
        }

        // The new node goes after the highest tabIndex across all nodes, not only among its
        // siblings. getMaxTabIndex returns 0 for an empty table, so the first node gets 1; if the
        // current maximum is 7, the new node gets 8.
        Integer maxTabIndex = this.getMaxTabIndex();
        roleNode.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
        roleNode.setCreateTime(new Date());
        roleNode.setShortDN("cn=" + roleNode.getName());
        roleNode.setSystemCnName(roleNode.getSystemCnName());

        // Same parent-based derivation as the update path, applied here to the new entity before
        // its first save.
        if (parent != null) {
            // 用来确定上级节点是否存在，当上级节点被删除后，会找不到节点但是ParentID不为空
            roleNode.setParentID(parent.getId());
            roleNode.setDn("cn=" + roleNode.getName() + "," + parent.getDn());
            roleNode.setGuidPath(parent.getGuidPath() + "," + roleNode.getId());
        } else {
            roleNode.setParentID(null);
            roleNode.setDn("cn=" + roleNode.getName());
            roleNode.setGuidPath(roleNode.getId());
        }
        return this.acRoleNodeRepository.save(roleNode);
    }

    /**
     * Direct children only, ordered by tabIndex; the tree walks in this class depend on that
     * ordering.
     */
    @Override
    public List<ACRoleNode> findByParentID(String parentID) {
        return this.acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(parentID);
    }

    /**
     * Finds nodes whose name contains the text, then adds each hit's ancestors after the hits, so
     * the result holds every path from a hit up to its root.
     */
    @Override
    public List<ACRoleNode> treeSearch(String name) {
        List<ACRoleNode> roleNodeList = this.acRoleNodeRepository.findByNameContainingOrderByTabIndexAsc(name);
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    /**
     * Same as treeSearch, but the name match is limited to nodes with exactly this systemName.
     */
    @Override
    public List<ACRoleNode> treeSearchBySystemName(String name, String systemName) {
        List<ACRoleNode> roleNodeList =
            this.acRoleNodeRepository.findBySystemNameAndNameContainingOrderByTabIndexAsc(systemName, name);
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    /**
     * Returns every node of one system plus the ancestors needed to reach their roots, even when
     * those ancestors belong to another system.
     */
    @Override
    public List<ACRoleNode> searchBySystemName(String systemName) {
        List<ACRoleNode> roleNodeList = this.acRoleNodeRepository.findBySystemNameOrderByTabIndexAsc(systemName);
        List<ACRoleNode> returnList = new ArrayList<>();
        returnList.addAll(roleNodeList);
        for (ACRoleNode acRoleNode : roleNodeList) {
            this.recursionUpToTop(acRoleNode.getParentID(), returnList);
        }
        return returnList;
    }

    /**
     * Ids that resolve to no node are skipped. The found nodes keep the input order and are
     * followed by their ancestors.
     */
    @Override
    public List<ACRoleNode> searchById(List<String> roleIds) {
        List<ACRoleNode> roleNodeList = new ArrayList<>();
        for (String roleId : roleIds) {
            ACRoleNode roleNode = this.acRoleNodeRepository.findById(roleId).orElse(null);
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
     * Adds each missing ancestor in turn, from the nearest one to the root. The climb stops at the
     * first ancestor already in the list. Any hit in that list runs its own climb from the outer
     * loop, so every path still gets finished. Membership is tested with List.contains and so
     * depends on ACRoleNode's equals.
     */
    private void recursionUpToTop(String parentID, List<ACRoleNode> returnList) {
        if (StringUtils.isEmpty(parentID)) {
            return;
        }
        ACRoleNode parentNode = this.get(parentID);
        // returnList中不包含则添加
        if (parentNode != null && !returnList.contains(parentNode)) {
            returnList.add(parentNode);
            if (StringUtils.isNotEmpty(parentNode.getParentID())) {
                this.recursionUpToTop(parentNode.getParentID(), returnList);
            }
        }
    }

    /**
     * Replaces the whole properties string; it does not merge with the old value.
     */
    @Override
    @Transactional(readOnly = false)
    public ACRoleNode saveProperties(String roleNodeID, String properties) {
        ACRoleNode roleNode = this.get(roleNodeID);
        roleNode.setProperties(properties);
        return this.acRoleNodeRepository.save(roleNode);
    }

    @Transactional(readOnly = false)
    @Override
    public void remove(String roleNodeID) {
        ACRoleNode roleNode = this.acRoleNodeRepository.findById(roleNodeID).orElse(null);
        if (roleNode != null) {
            if ("role".equals(roleNode.getType())) {
                // 找出与此角色有关联的orgUnitID，从对应的personRoles中删除角色ID
                List<String> orgUnitIdList = this.acRoleNodeMappingService.listOrgUnitIDsByRoleNodeID(roleNodeID);
                for (String orgUnitId : orgUnitIdList) {
                    ORGBase orgBase = this.orgOrganizationService.getORGBaseByID(orgUnitId);
                    if (orgBase != null && orgBase.getOrgType().equals("Person")) {
                        ORGPerson person = (ORGPerson)orgBase;
                        String roles = person.getRoles();
                        // Each person's roles value is a comma-separated id list. The ",id" form
                        // is tried first, then "id,", then the bare id. Example: removing r2 from
                        // "r1,r2,r3" matches ",r2" and gives "r1,r3"; removing r1 matches "r1,"
                        // and gives "r2,r3"; removing r1 from "r1" gives "".
                        if (roles.indexOf("," + roleNodeID) >= 0) {
                            roles = roles.replace("," + roleNodeID, "");
                        } else if (roles.indexOf(roleNodeID + ",") >= 0) {
                            roles = roles.replace(roleNodeID + ",", "");
                        } else if (roles.indexOf(roleNodeID) >= 0) {
                            roles = roles.replace(roleNodeID, "");
                        }
                        person.setRoles(roles);
                        this.orgPersonService.save(person);
                    }
                }

                this.acRoleNodeMappingService.removeByRoleNodeID(roleNodeID);
                this.acRolePermissionService.deleteByRoleNodeID(roleNodeID);

                // 删除与此角色有关联的人员
                this.acPersonRoleMappingService.removeByRoleID(roleNodeID);
            } else if ("node".equals(roleNode.getType())) {
                // Children are removed before the parent row, so a failure partway leaves the
                // parent in place while some of its descendants may already be gone.
                List<ACRoleNode> roleNodeList = this.acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(roleNodeID);
                for (ACRoleNode acRoleNode : roleNodeList) {
                    this.remove(acRoleNode.getId());
                }
            } else if ("systemNode".equals(roleNode.getType())) {
                List<ACRoleNode> roleNodeList = this.acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(roleNodeID);
                for (ACRoleNode acRoleNode : roleNodeList) {
                    this.remove(acRoleNode.getId());
                }
            } else if ("tenantNode".equals(roleNode.getType())) {
                List<ACRoleNode> roleNodeList = this.acRoleNodeRepository.findByParentIDOrderByTabIndexAsc(roleNodeID);
                for (ACRoleNode acRoleNode : roleNodeList) {
                    this.remove(acRoleNode.getId());
                }
            }

            this.acRoleNodeRepository.deleteById(roleNodeID);
        }
    }

    @Override
    public List<ACRoleNode> listByOrgUnitID(String orgUnitID) {
        List<String> roleNodeIDList = this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(orgUnitID);
        List<ACRoleNode> roleList = new ArrayList<>();
        for (String roleNodeID : roleNodeIDList) {
            ACRoleNode roleNode = this.get(roleNodeID);
            if (roleNode != null) {
                roleList.add(this.get(roleNodeID));
            }
        }
        return roleList;
    }

    @Override
    public List<String> listAllByOrgUnitID(String orgUnitID) {
        List<String> roleNodeIDList = new ArrayList<>();
        List<String> roleNodeIDs = new ArrayList<>();

        List<String> orgUnitIDs = new ArrayList<>();
        this.orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitID);
        for (String id : orgUnitIDs) {
            roleNodeIDList.addAll(this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(id));
        }

        for (String roleNodeID : roleNodeIDList) {
            if (!roleNodeIDs.contains(roleNodeID)) {
                roleNodeIDs.add(roleNodeID);
            }
        }
        return roleNodeIDs;
    }

    @Override
    @Transactional(readOnly = false)
    public void saveMove(String roleNodeID, String nextParentID) {
        ACRoleNode roleNode = this.acRoleNodeRepository.findById(roleNodeID).orElse(null);
        roleNode.setParentID(nextParentID);
        this.saveOrUpdate(roleNode);

        // 更新下级节点的dn
        this.recursiveUpdateByDN(roleNode);
    }

    @Transactional(readOnly = false)
    public void recursiveUpdateByDN(ACRoleNode roleNode) {
        List<ACRoleNode> childrenList = this.findByParentID(roleNode.getId());
        if (!childrenList.isEmpty()) {
            for (ACRoleNode childrenRoleNode : childrenList) {
                this.saveOrUpdate(childrenRoleNode);
                this.recursiveUpdateByDN(childrenRoleNode);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void saveOrder(String[] roleNodeIDs) {
        // An id's position in the array becomes its tabIndex, starting at 0. Example: ["x","y"]
        // gives x 0 and y 1. Nodes not in the array keep their old values.
        for (int i = 0; i < roleNodeIDs.length; i++) {
            ACRoleNode roleNode = this.get(roleNodeIDs[i]);
            roleNode.setTabIndex(i);
            this.acRoleNodeRepository.save(roleNode);
        }
    }

    @Override
    public List<ACRoleNode> getRoleTree(String roleNodeID) {
        List<ACRoleNode> roleNodeList = new ArrayList<>();
        this.getRoleTrees(roleNodeID, roleNodeList);
        return roleNodeList;
    }

    private void getRoleTrees(String roleNodeID, List<ACRoleNode> roleNodeList) {
        List<ACRoleNode> childrenList = this.findByParentID(roleNodeID);
        if (childrenList.isEmpty()) {
            return;
        }
        roleNodeList.addAll(childrenList);
        for (ACRoleNode roleNode : childrenList) {
            this.getRoleTrees(roleNode.getId(), roleNodeList);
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
    public List<ACRoleNode> findByNameAndSystemNameAndPropertiesAndType(String name, String systemName,
        String properties, String type) {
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
    public List<ACRoleNode> findByParentIDAndCustomIDAndSystemNameAndType(String parentID, String customID,
        String systemName, String type) {
        return this.acRoleNodeRepository.findByParentIDAndCustomIDAndSystemNameAndType(parentID, customID, systemName,
            type);
    }

    @Override
    public List<ACRoleNode> findByParentIDAndType(String parentID, String type) {
        return this.acRoleNodeRepository.findByParentIDAndType(parentID, type);
    }

    @Override
    public void findAllByParentID(List<ACRoleNode> lists, String parentID) {
        List<ACRoleNode> list = this.findByParentID(parentID);
        for (ACRoleNode acRoleNode : list) {
            String parentID2 = acRoleNode.getId();
            List<ACRoleNode> list2 = this.findByParentID(parentID2);
            if (list2.size() != 0) {
                this.recursionDown(lists, parentID2);
            } else {
                lists.add(acRoleNode);
            }
        }
    }

    /**
     * Same leaf-collecting step as findAllByParentID, applied one level lower; it recurses until a
     * node has no children.
     */
    private void recursionDown(List<ACRoleNode> lists, String parentID) {
        List<ACRoleNode> list = this.findByParentID(parentID);
        for (ACRoleNode acRoleNode : list) {
            String parentID2 = acRoleNode.getId();
            List<ACRoleNode> list2 = this.findByParentID(parentID2);
            if (list2.size() != 0) {
                this.recursionDown(lists, parentID2);
            } else {
                lists.add(acRoleNode);
            }
        }
    }

    @Override
    public ACRoleNode findTopByRoleNodeID(String roleNodeID) {
        ACRoleNode roleNode = get(roleNodeID);
        String parentID = roleNode.getParentID();
        if (parentID != null) {
            roleNode = this.findTopByRoleNodeID(parentID);
        }
        return roleNode;
    }

    @Override
    public List<ACRoleNode> getRelateRoleByPersonID(String personID) {
        List<ACRoleNode> acRoleNodes = this.listByOrgUnitID(personID);
        List<String> orgUnitIDs = new ArrayList<>();
        this.orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personID);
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

    @Override
    public Page<ACRoleNode> findByType(String type, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findByType(type, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndType(String systemCnName, String type, int page, int rows,
        String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findBySystemCnNameAndType(systemCnName, type, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndType(String name, String type, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findByNameAndType(name, type, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndSystemCnNameAndType(String name, String systemCnName, String type, int page,
        int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findByNameAndSystemCnNameAndType(name, systemCnName, type, pageable);
    }

    @Override
    public Page<ACRoleNode> findByTypeAndDNLike(String type, String DN, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findByTypeAndDnContaining(type, DN, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndTypeAndDNLike(String systemCnName, String type, String DN, int page,
        int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findBySystemCnNameAndTypeAndDnContaining(systemCnName, type, DN, pageable);
    }

    @Override
    public Page<ACRoleNode> findByRoleAndTypeAndDNLike(String roleName, String type, String DN, int page, int rows,
        String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findByNameAndTypeAndDnContaining(roleName, type, DN, pageable);
    }

    @Override
    public Page<ACRoleNode> findByTypeAndParentID(String type, String parentID, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findByTypeAndParentID(type, parentID, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndTypeAndParentID(String systemCnName, String type, String parentID,
        int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findBySystemCnNameAndTypeAndParentID(systemCnName, type, parentID, pageable);
    }

    @Override
    public Page<ACRoleNode> findByTypeAndParentIDNotIn(String type, List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findByTypeAndParentIDNotIn(type, ids, pageable);
    }

    @Override
    public Page<ACRoleNode> findBySystemCnNameAndTypeAndParentIDNotIn(String systemCnName, String type,
        List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findBySystemCnNameAndTypeAndParentIDNotIn(systemCnName, type, ids, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndTypeAndParentIDNotIn(String name, String type, List<String> ids, int page,
        int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findByNameAndTypeAndParentIDNotIn(name, type, ids, pageable);
    }

    @Override
    public Page<ACRoleNode> findByNameAndSystemCnNameAndTypeAndParentIDNotIn(String name, String systemCnName,
        String type, List<String> ids, int page, int rows, String sort) {
        if (page < 0) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, new String[] {"systemCnName",
            "tabIndex"}));
        return this.acRoleNodeRepository.findByNameAndSystemCnNameAndTypeAndParentIDNotIn(name, systemCnName, type, ids,
            pageable);
    }

    @Override
    public List<ACRoleNode> listAllByOrgUnitID2(String orgUnitID) {
        List<String> roleNodeIDList = this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(orgUnitID);

        List<String> orgUnitIDs = new ArrayList<>();
        this.orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitID);
        for (String id : orgUnitIDs) {
            roleNodeIDList.addAll(this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitID(id));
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
        if ((whereClause != null) && !whereClause.trim().equals("")) {
            whereClause = " where " + whereClause;
        } else {
            whereClause = "";
        }
        String sql = "select * from RC8_AC_ROLENODE " + whereClause;
        List<ACRoleNode> roles = new LinkedList<>();
        List<Map<String, Object>> roleList = this.jdbcTemplate4Public.queryForList(sql);
        for (Map<String, Object> map : roleList) {
            roles.add(map2ACRoleNode(map));
        }
        return roles;
    }

    /**
     * JdbcTemplate.queryForList returns case-insensitive maps, so these keys match columns
     * whatever case the database reports. tabIndex goes through toString, so any numeric column
     * type converts; createTime must come back as a java.util.Date or a subclass such as
     * Timestamp.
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

    @Override
    public List<ACRoleNode> findByParentIDIsNull() {
        return this.acRoleNodeRepository.findByParentIDIsNullOrderByTabIndexAsc();
    }

    @Override
    public Integer getMaxTabIndex() {
        ACRoleNode roleNode = this.acRoleNodeRepository.findTopByOrderByTabIndexDesc();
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
        return this.acRoleNodeRepository.findByParentIDAndSystemNameInOrderByTabIndexAsc(parentID, systemNames);
    }

    @Override
    public List<ACRoleNode> listByOrgUnitIDWithoutNegative(String orgUnitID) {
        List<String> roleNodeIDList = this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitID, 0);
        List<ACRoleNode> roleList = new ArrayList<ACRoleNode>();
        for (String roleNodeID : roleNodeIDList) {
            ACRoleNode roleNode = this.get(roleNodeID);
            if (roleNode != null) {
                roleList.add(this.get(roleNodeID));
            }
        }
        return roleList;
    }

    @Override
    public List<String> listAllByOrgUnitIDWithoutNegative(String orgUnitID) {
        List<String> roleNodeIDList = new ArrayList<>();
        List<String> negativeRoleNodeIDList = new ArrayList<>();
        List<String> roleNodeIDs = new ArrayList<>();

        Set<String> orgids = new HashSet<>();
        List<String> orgUnitIDs = new ArrayList<>();
        this.orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, orgUnitID);
        orgids.addAll(orgUnitIDs);

        for (String id : orgids) {
            roleNodeIDList.addAll(this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 0));
            negativeRoleNodeIDList.addAll(this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 1));
        }

        for (String roleNodeID : roleNodeIDList) {
            if (!roleNodeIDs.contains(roleNodeID)) {
                if (negativeRoleNodeIDList.isEmpty()) {
                    roleNodeIDs.add(roleNodeID);
                } else if (!negativeRoleNodeIDList.contains(roleNodeID)) {
                    roleNodeIDs.add(roleNodeID);
                }
            }
        }

        return roleNodeIDs;
    }

    @Override
    public List<ACRoleNode> getRelateRoleByPersonIDWithoutNegative(String personID) {
        List<ACRoleNode> acRoleNodes = this.listByOrgUnitIDWithoutNegative(personID);
        List<String> orgUnitIDs = new ArrayList<String>();
        this.orgOrganizationService.recursionUpOrgUnitIDs(orgUnitIDs, personID);
        List<String> roleNodeIDList = new ArrayList<String>();
        List<String> negativeRoleNodeIDList = new ArrayList<String>();
        List<String> roleNodeIDs = new ArrayList<String>();

        Set<String> orgids = new HashSet<String>();
        orgids.addAll(orgUnitIDs);

        for (String id : orgids) {
            roleNodeIDList.addAll(this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 0));
            negativeRoleNodeIDList.addAll(this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(id, 1));
        }

        // Same grant-minus-negative filtering as listAllByOrgUnitIDWithoutNegative; the surviving
        // ids are then resolved to nodes.
        for (String roleNodeID : roleNodeIDList) {
            if (!roleNodeIDs.contains(roleNodeID)) {
                if (negativeRoleNodeIDList.isEmpty()) {
                    roleNodeIDs.add(roleNodeID);
                } else if (!negativeRoleNodeIDList.contains(roleNodeID)) {
                    roleNodeIDs.add(roleNodeID);
                }
            }
        }

        // Nodes already present from the direct list are not added again, and ids that do not
        // resolve are skipped.
        for (String roleNodeID : roleNodeIDs) {
            ACRoleNode roleNode = this.get(roleNodeID);
            if (roleNode != null) {
                if (!acRoleNodes.contains(roleNode)) {
                    acRoleNodes.add(roleNode);
                }
            }
        }

        return acRoleNodes;
    }
}
