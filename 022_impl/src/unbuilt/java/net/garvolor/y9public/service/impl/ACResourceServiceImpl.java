/*
 * Maintains a tree of ACResource records, each pointing to its parent through parentID and
 * carrying a dn and a comma-separated guidPath built from its ancestors. Saves derive these two
 * paths from the stored parent and pass changes down to children. Deletes walk the subtree from
 * the leaves up and clear role permissions and operations along the way. Searches return the
 * matching resources plus every ancestor up to the root, so a caller can draw the partial tree.
 * Role permissions are copied from parent to child when a resource inherits, and turned back into
 * direct grants when it stops inheriting.
 */
package net.garvolor.y9public.service.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.constant.ACResourceConst;
import net.garvolor.entity.ACRolePermission;
import net.garvolor.repository.ACRolePermissionRepository;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.repository.ACResourceRespository;
import net.garvolor.y9public.service.ACOperationService;
import net.garvolor.y9public.service.ACResourceService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 资源管理
 * 
 */
@Service("acResourceService")
@CacheConfig(cacheNames = "y9cache_acResource_mongo")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class ACResourceServiceImpl implements ACResourceService, ACResourceConst {

    /**
     * 
     * 持久层注入
     */
    @Autowired
    private ACResourceRespository acResourceRespository;

    /**
     * 
     * 持久层
     */
    @Autowired
    private ACRolePermissionRepository acRolePermissionRepository;

    /**
     * 注入资源/功能授权接口 <br/>
     */
    @Autowired
    private ACRolePermissionService acRolePermissionService;

    /**
     * 
     * ACOperationService
     */
    @Autowired
    private ACOperationService acOperationService;

    /**
     * 
     * JdbcTemplate
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * 功能：获取对象
     * 
     * @param ID 主键
     * @return ACResource 资源实体
     */
    @Override
    @Cacheable(key = "#p0", condition = "#p0!=null", unless = "#result==null")
    public ACResource get(String ID) {
        // A null ID returns null without reaching the repository. The cache settings skip both a
        // null key and a null result, so an id with no record is looked up again on every call.
        if (ID == null) {
            return null;
        }
        return acResourceRespository.findById(ID).orElse(null);
    }

    /**
     * Checks whether a URL is free within a system, allowing the resource being edited to keep its
     * own URL.
     */
    @Override
    @Transactional(readOnly = false)
    public boolean checkUrl(String resourceID, String systemName, String url) {
        Query query = new Query();
        query.addCriteria(Criteria.where("systemName").is(systemName));
        query.addCriteria(Criteria.where("url").is(url));
        // The duplicate check uses this repository finder by systemName and url.
        List<ACResource> resourceList = acResourceRespository.findBySystemNameAndUrl(systemName, url);
        // No resource with this system name and URL means the URL is free.
        if (resourceList.size() == 0) {
            return true;
        } else {
            ACResource exitsUrlResource = resourceList.get(0);
            // It is allowed only when exactly one match exists and it is this same resource. For
            // example, editing r1 whose URL is already on r1 gives true. Two matches, or one match
            // on r2, give false, and so does a null resourceID.
            if (resourceList.size() == 1 && exitsUrlResource.getId().equals(resourceID)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Updates when the id names a stored record; otherwise creates, with an id generated when none
     * is given.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
    public ACResource saveOrUpdate(ACResource resource) {
        // The parent is loaded only for a non-empty parentID. An id with no record leaves parent
        // null, and the resource is then built as a root.
        ACResource parent = null;
        if (StringUtils.isNotEmpty(resource.getParentID())) {
            parent = acResourceRespository.findById(resource.getParentID()).orElse(null);
        }
        // An id that is set but has no stored record falls through to the create branch below and
        // keeps that id.
        if (StringUtils.isNotEmpty(resource.getId())) {
            boolean needRecur = false;
            ACResource origResource = acResourceRespository.findById(resource.getId()).orElse(null);// 查询数据库中的原来资源
            if (origResource != null) {
                // Name and systemName must be non-null here, or equals throws
                // NullPointerException. A change in either marks the children for a dn refresh.
                if (!resource.getName().equals(origResource.getName())) {
                    needRecur = true;
                }
                if (!resource.getSystemName().equals(origResource.getSystemName())) {
                    needRecur = true;
                }
                Y9BeanUtil.copyProperties(resource, origResource);
                // Only an incoming inherent of 1 stays 1. Null or any other value, such as 2, is
                // stored as 0.
                if (resource.getInherent() != null) {
                    origResource.setInherent(resource.getInherent() == 1 ? 1 : 0);
                } else {
                    origResource.setInherent(0);
                }

                // The dn puts the own name first and then the parent's dn. The guidPath puts the
                // parent's path first. For example, parent dn "rsn=Sys" and guidPath "p1", with
                // child name "Menu" and id "c1", give "rsn=Menu,rsn=Sys" and "p1,c1".
                if (parent == null) {
                    origResource.setDn("rsn=" + resource.getName());
                    origResource.setGuidPath(resource.getId());
                } else {
                    origResource.setDn("rsn=" + resource.getName() + "," + parent.getDn());
                    origResource.setGuidPath(parent.getGuidPath() + "," + resource.getId());
                }
                ACResource returnResource = acResourceRespository.save(origResource);
                // Children are refreshed only after this record is saved, because each child's dn
                // is rebuilt from the parent's stored dn.
                if (needRecur) {
                    recursiveUpdateDN(returnResource);
                }
                return returnResource;
            }
        }

        // 需要id,parentID为null,创建日期,dn,guidPath,排序
        if (StringUtils.isEmpty(resource.getId())) {
            // Create path. An id is generated only when the caller gave none.
            resource.setId(Y9Guid.genGuid());
        }
        // An empty parentID is stored as null, so root queries such as
        // findByParentIDIsNullOrderByTabIndexAsc find the record.
        if (StringUtils.isEmpty(resource.getParentID())) {
            resource.setParentID(null);
        }
        // The creation time is set only on the create path. Updates keep the stored value.
        resource.setCreateDateTime(new Date());

        if (parent == null) {
            resource.setDn("rsn=" + resource.getName());
            resource.setGuidPath(resource.getId());
        } else {
            resource.setDn("rsn=" + resource.getName() + "," + parent.getDn());
            resource.setGuidPath(parent.getGuidPath() + "," + resource.getId());
        }

        // The tab index is one above the highest over all resources, not only over siblings. For
        // example, a highest value of 4 gives 5, and an empty store gives 0 from getMaxTabIndex
        // and so 1.
        Integer index = this.getMaxTabIndex();
        if (index == null) {
            resource.setTabIndex(0);
        } else {
            resource.setTabIndex(index + 1);
        }

        // Default operations are added only on the create path. An update returns earlier, before
        // this step.
        ACResource newResource = acResourceRespository.save(resource);

        // 增加默认的操作
        this.addDefautOperations(newResource.getId());

        return newResource;

    }

    /**
     * Collects, depth first, the ids of descendants reached through children whose inherent is 1.
     * A child with any other value cuts off its whole subtree. The starting id itself is not
     * added.
     */
    private void getInheritChildResourceIDs(List<String> resourceIDs, String resourceID) {
        List<ACResource> resources = acResourceRespository.findByParentIDAndInherent(resourceID, 1);
        List<String> resourceIDList = resources.stream().map(ACResource::getId).collect(Collectors.toList());
        resourceIDs.addAll(resourceIDList);
        for (String id : resourceIDList) {
            getInheritChildResourceIDs(resourceIDs, id);
        }
    }

    /**
     * Each collected resource inherits in turn. inheritPermission first walks up through the
     * parents, so ancestors are handled before the copy is made.
     */
    @Override
    @Transactional(readOnly = false)
    public void addPermission2ChildResources(String resourceID) {
        List<String> resourceIDs = new ArrayList<>();
        this.getInheritChildResourceIDs(resourceIDs, resourceID);
        for (String id : resourceIDs) {
            ACResource res = this.get(id);
            inheritPermission(res);
        }
    }

    /**
     * Import variant. It copies a fixed set of fields, leaves inherent alone, refreshes children
     * only on a name change and adds no default operations.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
    public ACResource saveOrUpdate4ImpResources(ACResource resource) {
        ACResource parent = null;
        if (StringUtils.isNotEmpty(resource.getParentID())) {
            parent = acResourceRespository.findById(resource.getParentID()).orElse(null);
        }

        if (StringUtils.isNotEmpty(resource.getId())) {
            boolean needRecur = false;
            ACResource origResource = acResourceRespository.findById(resource.getId()).orElse(null);// 查询数据库中的原来资源
            if (origResource != null) {
                if (!resource.getName().equals(origResource.getName())) {
                    needRecur = true;// 更改名称后需要递归改变dn
                }
                // Fields not set here, such as inherent, isSpecial, customID and tabIndex, keep
                // their stored values.
                origResource.setName(resource.getName());
                origResource.setAliasName(resource.getAliasName());
                origResource.setIcon(resource.getIcon());
                origResource.setSite(resource.getSite());
                origResource.setUrl(resource.getUrl());
                origResource.setOpenType(resource.getOpenType());
                origResource.setTarget(resource.getTarget());
                origResource.setDescription(resource.getDescription());
                origResource.setSystemName(resource.getSystemName());
                origResource.setIsMenu(resource.getIsMenu());
                origResource.setProperties(resource.getProperties());
                if (parent == null) {
                    origResource.setDn("rsn=" + resource.getName());
                    origResource.setGuidPath(resource.getId());
                } else {
                    origResource.setDn("rsn=" + resource.getName() + "," + parent.getDn());
                    origResource.setGuidPath(parent.getGuidPath() + "," + resource.getId());
                }

                // The dn and guidPath above use the incoming name and the current parent, so an
                // import can also move a resource.
                ACResource returnResource = acResourceRespository.save(origResource);
                if (needRecur) {
                    recursiveUpdateDN(returnResource);
                }
                return returnResource;
            }
        }

        // 需要id,parentID为null,创建日期,dn,guidPath,排序
        if (StringUtils.isEmpty(resource.getId())) {
            resource.setId(Y9Guid.genGuid());
        }
        if (StringUtils.isEmpty(resource.getParentID())) {
            resource.setParentID(null);
        }
        resource.setCreateDateTime(new Date());

        if (parent == null) {
            resource.setDn("rsn=" + resource.getName());
            resource.setGuidPath(resource.getId());
        } else {
            resource.setDn("rsn=" + resource.getName() + "," + parent.getDn());
            resource.setGuidPath(parent.getGuidPath() + "," + resource.getId());
        }

        /**
         * 获取最大的排序值
         */
        Integer index = this.getMaxTabIndex();
        if (index == null) {
            resource.setTabIndex(0);
        } else {
            resource.setTabIndex(index + 1);
        }

        // Unlike saveOrUpdate, a new resource gets no BROWSE or ADMIN operation here.
        ACResource newResource = acResourceRespository.save(resource);

        return newResource;
    }

    /**
     * 添加默认的操作（浏览、管理）<br/>
     * 
     * @param resourceID
     */
    private void addDefautOperations(String resourceID) {
        // Operations are added only when the resource has none, so a second call adds nothing.
        List<ACOperation> list = acOperationService.getListByResourceID(resourceID);
        if (list.size() == 0) {
            // Both operations share one timestamp and are saved together in a single call, with
            // tab indexes 1 and 2.
            Date d = new Date();
            List<ACOperation> newOpeList = new ArrayList<>();
            ACOperation ope = new ACOperation();
            ope.setResourceID(resourceID);
            ope.setCode("BROWSE");// 浏览
            ope.setName("浏览");
            ope.setDescription("浏览");
            ope.setCreateDateTime(d);
            ope.setTabIndex(1);
            ope.setType("system");
            newOpeList.add(ope);
            ope = new ACOperation();
            ope.setResourceID(resourceID);
            ope.setCode("ADMIN");// 管理
            ope.setName("管理");
            ope.setDescription("管理");
            ope.setCreateDateTime(d);
            ope.setTabIndex(2);
            ope.setType("system");
            newOpeList.add(ope);
            acOperationService.saveOrUpdate(newOpeList, resourceID);
        }

    }

    /**
     * 功能：不停更新下级菜单的DN以和上层的保持一致
     * 
     * @param resource 资源
     */
    @Transactional(readOnly = false)
    public void recursiveUpdateDN(ACResource resource) {
        // Each child takes the parent's systemName and is saved through saveOrUpdate, which
        // rebuilds its dn and guidPath from the parent stored just before. The walk then goes down
        // to the child's own children, top down, so each level reads an already updated parent.
        List<ACResource> childrenList = this.getChildsById(resource.getId());
        if (!childrenList.isEmpty()) {
            for (ACResource childrenResource : childrenList) {
                childrenResource.setSystemName(resource.getSystemName());
                this.saveOrUpdate(childrenResource);
                recursiveUpdateDN(childrenResource);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
    public void delete(ACResource resource) {
        // Removes only this record. Its permissions, operations and children are left as they are.
        acResourceRespository.delete(resource);
    }

    /**
     * Clears every entry in this cache, since a whole subtree of ids is removed.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(allEntries = true)
    public boolean recursiveDeleteByID(String resourceID) {
        // The list holds the resource and then its descendants in pre-order. Reversing it deletes
        // children before parents. For example, A with children B (which has child C) and D gives
        // [A,B,C,D], deleted as D, C, B, A.
        List<ACResource> delList;
        delList = new ArrayList<>();
        ACResource resource = this.get(resourceID);
        if (resource != null) {
            delList.add(resource);
            this.downRecursiveResource(delList, this.getChildsById(resource.getId()));
            Collections.reverse(delList);

            // For each resource its permissions are removed first, then its operations, then the
            // record itself.
            for (ACResource tmp : delList) {
                // 删除相关授权数据
                acRolePermissionService.deleteByResourceID(tmp.getId());

                // 删除操作
                acOperationService.deleteByResourceID(tmp.getId());
                this.delete(tmp);

            }
            return true;
        } else {
            // An unknown id deletes nothing and still returns true.
            return true;
        }
    }

    @Override
    @Transactional(readOnly = false)
    public boolean recursiveDeleteByIDAndISV(String resourceID) {
        // resourceID must name a stored resource. get returns null otherwise, and resource.getId()
        // throws NullPointerException.
        List<ACResource> delList;
        delList = new ArrayList<>();
        ACResource resource = this.get(resourceID);
        delList.add(resource);
        this.downRecursiveResource(delList, this.getChildsById(resource.getId()));
        Collections.reverse(delList);
        // Same leaf-first order as recursiveDeleteByID, but permissions are removed through
        // deleteByResourceIDAndISV.
        for (ACResource tmp : delList) {
            // 删除相关授权数据
            acRolePermissionService.deleteByResourceIDAndISV(tmp.getId());
            // 删除操作
            acOperationService.deleteByResourceID(tmp.getId());
            this.delete(tmp);
        }
        return true;
    }

    /**
     * 功能：递归资源信息
     * 
     * @param containerList 容器
     * @param childResourceList 子资源
     */
    private void downRecursiveResource(List<ACResource> containerList, List<ACResource> childResourceList) {
        // Appends in pre-order: each child, then all of its descendants, before the next sibling.
        // A null or empty list ends that branch.
        if (childResourceList != null) {
            if (childResourceList.size() > 0) {
                for (ACResource tmp : childResourceList) {
                    containerList.add(tmp);
                    this.downRecursiveResource(containerList, this.getChildsById(tmp.getId()));
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0")
    public void saveProperties(String resourceID, String properties) {
        // The resource must exist. For an unknown id get returns null and setProperties throws
        // NullPointerException.
        ACResource resource = this.get(resourceID);
        resource.setProperties(properties);
        acResourceRespository.save(resource);
    }

    @Override
    public String getResourceIDByUrlAndSystemName(String url, String systemName) {
        ACResource acResource = acResourceRespository.getByUrlAndSystemName(url, systemName);
        // Returns null when no resource matches the URL and system name.
        return Optional.ofNullable(acResource).map(ACResource::getId).orElse(null);
    }

    @Override
    public Set<String> findResourceIDsBySystemNameAndIsMenu(String systemName, Integer isMenu) {
        // Collecting into a set drops the tab-index order of the query.
        Set<ACResource> set = acResourceRespository.findBySystemNameAndIsMenuOrderByTabIndex(systemName, isMenu);
        return set.stream().map(ACResource::getId).collect(Collectors.toSet());
    }

    @Override
    public Set<String> findMenuIDsByParentIDAndSystemName(String parentID, String systemName, Integer isMenu) {
        Set<ACResource> set = acResourceRespository.findByParentIDAndSystemNameAndIsMenuOrderByTabIndex(parentID,
            systemName, isMenu);
        return set.stream().map(ACResource::getId).collect(Collectors.toSet());
    }

    @Override
    public List<ACResource> getRootResourceList() {
        return acResourceRespository.findByParentIDIsNullOrderByTabIndexAsc();
    }

    @Override
    public List<ACResource> findBySystemName(String parentId, String systemName) {
        return acResourceRespository.findByParentIDAndSystemNameOrderByTabIndex(parentId, systemName);
    }

    @Override
    public List<ACResource> getChildsById(String resourceID) {
        return acResourceRespository.findByParentIDOrderByTabIndexAsc(resourceID);
    }

    @Override
    public List<ACResource> getChildsById(String resourceID, Integer isSpecial) {
        return acResourceRespository.findByParentIDAndIsSpecialOrderByTabIndexAsc(resourceID, isSpecial);
    }

    @Override
    public List<ACResource> getChildsByIdAndIsMenu(String resourceID, Integer isMenu) {
        return acResourceRespository.findByParentIDAndIsMenuOrderByTabIndexAsc(resourceID, isMenu);
    }

    /**
     * Adds the ids of all descendants, but not parentID itself, to the caller's set. The set keeps
     * each id once.
     */
    @Override
    public void recursionDownResourcesByID(String parentID, Set<String> recursionIDSet) {
        List<ACResource> list = acResourceRespository.findByParentIDOrderByTabIndexAsc(parentID);
        List<String> subIDList = list.stream().map(ACResource::getId).collect(Collectors.toList());
        if (!subIDList.isEmpty()) {
            recursionIDSet.addAll(subIDList);
            for (String resourceID : subIDList) {
                this.recursionDownResourcesByID(resourceID, recursionIDSet);
            }
        }
    }

    @Override
    public List<ACResource> treeSearch(String name) {
        // Matches by name part, leaving out resources whose dn contains the fixed text in the
        // pattern.
        List<ACResource> resourceList =
            acResourceRespository.findByDnNotLikeAndNameContainingOrderByTabIndex("%租户列表%", name);
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);// 把自己添加进去,防止遗漏自己
        // Each match with a parent pulls its ancestor chain into the result.
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    @Override
    public List<ACResource> treeSearchBySystemName(String systemList, String name, String systemName, String code) {
        // systemList must be non-null. When empty, matches are limited only by name and system.
        // Otherwise resources whose dn contains systemList are also left out.
        List<ACResource> resourceList = null;
        if (systemList.isEmpty()) {
            resourceList = acResourceRespository.findByNameContainingAndSystemNameOrderByTabIndex(name, systemName);
        } else {
            resourceList = acResourceRespository.findBySystemNameAndDnNotLikeAndNameContainingOrderByTabIndex(systemName,
                "%" + systemList + "%", name);
        }
        List<ACResource> returnList = new ArrayList<>();
        List<ACResource> resourceList2 = new ArrayList<>();
        // With a code, only resources that have an operation with that code are kept. The others
        // are also removed from resourceList, so their ancestors are not added below.
        if (StringUtils.isNotBlank(code)) {
            for (ACResource acResource : resourceList) {
                // 过滤操作
                ACOperation operation =
                    acOperationService.findByResourceIDAndCode(acResource.getId(), code);
                if (operation != null) {
                    returnList.add(acResource);
                } else {
                    resourceList2.add(acResource);
                }
            }
            resourceList.removeAll(resourceList2);
        } else {
            returnList.addAll(resourceList);// 把自己添加进去,防止遗漏自己
        }
        // Ancestors are added only for the matches still in resourceList.
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    @Override
    public List<ACResource> treeSearchBySystemNameAndIsSpecial(String systemList, String name, String systemName,
        Integer isSpecial) {
        // Same as treeSearchBySystemName without the code filter, with isSpecial added to the
        // query.
        List<ACResource> resourceList = null;
        if (systemList.isEmpty()) {
            resourceList = acResourceRespository.findByNameContainingAndSystemNameAndIsSpecialOrderByTabIndex(name,
                systemName, isSpecial);
        } else {
            resourceList =
                acResourceRespository.findByIsSpecialAndSystemNameAndDnNotLikeAndNameContainingOrderByTabIndex(
                    isSpecial, systemName, "%" + systemList + "%", name);
        }
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);// 把自己添加进去,防止遗漏自己
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    @Override
    public List<ACResource> treeSearchByTenant(String name, String tenantListId) {
        // Matches only direct children of tenantListId by name part. The ancestor walk then adds
        // tenantListId and the resources above it.
        List<ACResource> resourceList =
            acResourceRespository.findByNameContainingAndParentIDOrderByTabIndex(name, tenantListId);
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);// 把自己添加进去,防止遗漏自己
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    @Override
    public List<ACResource> treeSearchByTenant(String name, String tenantListId, Integer isSpecial) {
        // Same as the overload above, further limited by isSpecial.
        List<ACResource> resourceList = acResourceRespository
            .findByNameContainingAndParentIDAndIsSpecialOrderByTabIndex(name, tenantListId, isSpecial);
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);// 把自己添加进去,防止遗漏自己
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    /**
     * 递归到根
     * 
     * @param parentID
     * @param returnList
     */
    private void recursionUpToRoot(String parentID, List<ACResource> returnList) {
        // Every parentID on the chain must resolve. A null from get is added to the list, and
        // parent.getParentID() then throws NullPointerException. contains relies on ACResource
        // equality, so an ancestor shared by several matches is visited again but added once.
        ACResource parent = this.get(parentID);
        if (!returnList.contains(parent)) {
            returnList.add(parent);
        }
        // The walk ends at a resource with an empty parentID, which is a root.
        if (StringUtils.isNotEmpty(parent.getParentID())) {
            this.recursionUpToRoot(parent.getParentID(), returnList);
        }
    }

    @Override
    public List<ACResource> getResourceByName(String name, String resourcePID) {
        // Direct children of resourcePID whose name contains the text, plus their ancestors.
        List<ACResource> resourceList =
            acResourceRespository.findByParentIDAndNameContainingOrderByTabIndexAsc(resourcePID, name);
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);// 把自己添加进去,防止遗漏自己
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    @Override
    @Transactional(readOnly = false)
    public void saveOrder(String[] resourceIDs) {
        // The position in the array becomes the tab index, starting at 0. For example, ["b","a"]
        // gives b 0 and a 1. Every id must exist, or acResource.setTabIndex throws
        // NullPointerException.
        for (int i = 0; i < resourceIDs.length; i++) {
            ACResource acResource = this.get(resourceIDs[i]);
            acResource.setTabIndex(i);
            this.saveACResource(acResource);
        }
    }

    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
    private void saveACResource(ACResource acResource) {
        acResourceRespository.save(acResource);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0")
    public void saveMove(String resourceID, String nextParentID) {
        // The resource must exist. The new parent is stored first, so that saveOrUpdate finds it
        // and rebuilds dn and guidPath under it.
        ACResource resource = acResourceRespository.findById(resourceID).orElse(null);
        resource.setParentID(nextParentID);
        ACResource newResouorce = acResourceRespository.save(resource);
        this.saveOrUpdate(newResouorce);
        // saveOrUpdate refreshes children only on a name or system change, which a move does not
        // make, so the descendants are updated here.
        this.recursiveUpdateDN(newResouorce);
    }

    @Override
    public Integer getCountByCustomID(String customID) {
        return acResourceRespository.countByCustomID(customID);
    }

    @Override
    public ACResource findByCustomID(String customID) {
        return acResourceRespository.findByCustomID(customID);
    }

    @Override
    public ACResource findByCustomIDAndParentId(String customID, String parentId) {
        return acResourceRespository.findByCustomIDAndParentID(customID, parentId);
    }

    @Override
    @Transactional(readOnly = false)
    public void inheritPermission(ACResource resource) {
        // Roots and resources whose inherent is not 1 inherit nothing. With a parent set, a null
        // inherent throws NullPointerException when it is unboxed for the comparison.
        if (resource.getParentID() == null || resource.getInherent() != 1) {
            return;
        }
        // 先保证上层资源（父资源）继承了
        this.inheritPermission(this.get(resource.getParentID()));

        // 拿到父资源的授权
        List<ACRolePermission> acRolePermissionList = acRolePermissionService.listByResourceID(resource.getParentID());

        // 给下层（子资源）创建
        for (ACRolePermission acRolePermission2 : acRolePermissionList) {
            // Each permission of the parent is copied onto this resource. The authorizer is the
            // person of the current thread and the tenant is the thread's tenant.
            ACRolePermission acRolePermission = new ACRolePermission();
            acRolePermission.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
            acRolePermission.setNegative(acRolePermission2.getNegative());
            acRolePermission.setCreateDateTime(new Date());
            // inheritID points at the resource where the grant was made. A direct grant on parent
            // A gives child B the inheritID A, and B's copy then passes A on to grandchild C.
            String inheritID = acRolePermission2.getInheritID();
            if (inheritID == null) { // 根节点授权
                acRolePermission.setInheritID(resource.getParentID());
            } else {
                acRolePermission.setInheritID(inheritID);// 非根节点授权
            }
            acRolePermission.setResourceID(resource.getId());
            acRolePermission.setRoleNodeID(acRolePermission2.getRoleNodeID());
            acRolePermission.setTenantID(Y9ThreadLocalHolder.getTenantId());
            acRolePermission.setCode(acRolePermission2.getCode());
            acRolePermissionService.saveOrUpdate2(acRolePermission);
        }

    }

    @Override
    @Transactional(readOnly = false)
    public void disinheritPermission(String resourceID) {
        /**
         * 删除所有的继承数据（inheritID不为空）<br/>
         * 从拥有该继承数据的角色获取继承数据相同的数据修改保存成为本身的授权数据
         */
        List<ACRolePermission> permissionList =
            acRolePermissionRepository.findByResourceIDAndInheritIDIsNotNull(resourceID);
        // Handles each inherited permission on this resource. Records with the same inheritID on
        // other resources are skipped.
        for (ACRolePermission acRolePermission : permissionList) {
            String inheritID = acRolePermission.getInheritID();
            if (inheritID != null) {
                List<ACRolePermission> acpermission = acRolePermissionRepository.findByInheritID(inheritID);
                for (ACRolePermission acRolePermission2 : acpermission) {
                    if (!StringUtils.equals(resourceID, acRolePermission2.getResourceID())) {
                        continue;
                    }
                    // 查询是否有这个角色的非继承数据 表明这个角色已经取消继承
                    String roleNodeID = acRolePermission2.getRoleNodeID();
                    Integer negative = acRolePermission2.getNegative();
                    String code = acRolePermission2.getCode();
                    ACRolePermission permission =
                        acRolePermissionRepository.findByResourceIDAndRoleNodeIDAndNegativeAndCodeAndInheritIDIsNull(
                            resourceID, roleNodeID, negative, code);
                    // If the role already has a direct grant with the same negative flag and code,
                    // the inherited copy is deleted as a duplicate. Otherwise the copy becomes a
                    // direct grant by clearing its inheritID.
                    if (permission != null && permission.getId() != null) { // 已取消继承
                        acRolePermissionRepository.delete(acRolePermission2);
                    } else { // 未取消
                        acRolePermission2.setInheritID(null);// 更改inheritID，并保存成本身数据
                        acRolePermissionRepository.save(acRolePermission2);
                    }
                }
            }
        }
    }

    @Override
    public List<ACResource> findByGuidPathLike(String guidPath) {
        // Matches guidPath by substring. Passing an id returns the resources whose stored path
        // contains it, such as that resource and those below it.
        return acResourceRespository.findByGuidPathContaining(guidPath);
    }

    @Override
    public Set<String> findResourceIDByGuidPathLike(String guidPath) {
        List<ACResource> list = acResourceRespository.findByGuidPathContaining(guidPath);
        return list.stream().map(ACResource::getId).collect(Collectors.toSet());
    }

    @Override
    public List<ACResource> findByParentID(String parentID) {
        // A null parentID returns the roots in tab order. Any other value uses a finder whose name
        // gives no ordering.
        if (parentID != null) {
            return acResourceRespository.findByParentID(parentID);
        } else {
            return acResourceRespository.findByParentIDIsNullOrderByTabIndexAsc();
        }
    }

    @Override
    public List<ACResource> searchResource(String whereClause, int pageSize, int pageNo) {
        // A null or blank clause adds no WHERE. Any other text is added after "WHERE " as given.
        if (whereClause != null && !whereClause.trim().equals("")) {
            whereClause = "WHERE " + whereClause;
        } else {
            whereClause = "";
        }

        // Rows are skipped by page. For example, pageNo 3 and pageSize 20 give startRow 40. pageNo
        // 0 gives -20, which is raised to 0. pageSize is raised to 1 only after startRow is
        // computed, so pageSize 0 gives startRow 0.
        int startRow = (pageNo - 1) * pageSize;
        if (startRow < 0) {
            startRow = 0;
        }
        if (pageSize <= 0) {
            pageSize = 1;
        }

        String sql = "SELECT * FROM RC8_AC_RESOURCE " + whereClause;
        /* 根据数据库类型增加分页语句 */
        String databaseType = "";

        // The connection is used only to read the product name and is closed by
        // try-with-resources. If that fails, the type stays "", no paging is added, and the whole
        // result is returned.
        try (Connection connection = jdbcTemplate4Public.getDataSource().getConnection()) {
            databaseType = connection.getMetaData().getDatabaseProductName().toLowerCase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // For the example above, MySQL gets " limit 40, 20".
        if (databaseType.equalsIgnoreCase("mysql")) {
            sql += " limit " + startRow + ", " + pageSize;
        } else if (databaseType.equalsIgnoreCase("oracle")) {
            // Oracle wraps the query with rownum and keeps rows 41 to 60 for the same example.
            // Other databases get no paging clause.
            sql = "select * from (select mytable.*,rownum as my_rownum from (" + sql + ") mytable) where my_rownum<="
                + (startRow + pageSize) + " and my_rownum>" + startRow;
        }

        List<ACResource> resources = new LinkedList<>();

        // Each row becomes an ACResource through map2ACResource.
        List<Map<String, Object>> list = jdbcTemplate4Public.queryForList(sql);

        for (Map<String, Object> map : list) {
            resources.add(this.map2ACResource(map));
        }
        return resources;
    }

    /**
     * map转ACResource
     * 
     * @param map
     * @return
     */
    private ACResource map2ACResource(Map<String, Object> map) {
        // JdbcTemplate.queryForList returns case-insensitive row maps, so these keys match column
        // labels whatever their case. A value of another type throws ClassCastException. A
        // java.sql.Timestamp passes the Date cast, since it is a subclass of Date.
        ACResource res = new ACResource();
        res.setId((String)map.get("id"));
        res.setAliasName((String)map.get("aliasname"));
        res.setCreateDateTime((Date)map.get("createDateTime"));
        res.setDescription((String)map.get("description"));
        res.setDn((String)map.get("dn"));
        res.setIcon((String)map.get("icon"));
        res.setName((String)map.get("name"));
        res.setOpenType((String)map.get("openType"));
        res.setProperties((String)map.get("properties"));
        res.setSite((String)map.get("site"));
        res.setTabIndex(toInteger(map.get("tabIndex")));
        res.setTarget((String)map.get("target"));
        res.setType((String)map.get("type"));
        res.setUrl((String)map.get("url"));
        res.setParentID((String)map.get("parentID"));
        res.setCustomID((String)map.get("customID"));
        res.setSystemName((String)map.get("systemName"));
        res.setIsMenu(toInteger(map.get("isMenu")));
        res.setIsSpecial(toInteger(map.get("isSpecial")));
        res.setInherent(toInteger(map.get("inherent")));
        res.setGuidPath((String)map.get("guidPath"));
        return res;
    }

    private static Integer toInteger(Object value) {
        // Null stays null. Any Number is narrowed with intValue, so a BigDecimal 3 from a numeric
        // column becomes 3.
        return value == null ? null : ((Number)value).intValue();
    }

    @Override
    public List<ACResource> findByResourceIDs(List<String> resourceIDs) {
        return acResourceRespository.findByIdIn(resourceIDs);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByParentId(String parentId) {
        // Only direct children are deleted, one by one through delete, which leaves their own
        // children, permissions and operations.
        List<ACResource> acResourceList = acResourceRespository.findByParentID(parentId);
        if (!acResourceList.isEmpty()) {
            for (ACResource acResource : acResourceList) {
                this.delete(acResource);
            }
        }
    }

    @Override
    public Integer getMaxTabIndex() {
        // Highest tab index over all resources. With no resources the result is 0. A top record
        // whose tab index is null returns null, which saveOrUpdate treats as 0.
        ACResource resource = acResourceRespository.findTopByOrderByTabIndexDesc();
        if (resource != null) {
            return resource.getTabIndex();
        }
        return 0;
    }

}
