/*
 * Manages a tree of access-control resources kept in a repository. Each resource stores its
 * parentID, a dn made of "rsn=" plus its name chained to the parent's dn, and a guidPath that
 * chains ids from the root. Saves recompute these paths and push them down to descendants.
 * Recursive deletes remove children before parents and clear each resource's permissions and
 * operations first. Permission inheritance copies parent permissions down through children whose
 * inherent flag is 1. Reads by id pass through the cache "y9cache_acResource_mongo", which writes
 * clear by annotation or by evictCache. searchResource instead queries the table through JDBC,
 * with paging for MySQL and Oracle.
 */
package net.garvolor.service.impl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.constant.ACResourceConst;
import net.garvolor.entity.ACRolePermission;
import net.garvolor.repository.ACRolePermissionRepository;
import net.garvolor.service.ACOperationService;
import net.garvolor.service.ACResourceService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.repository.ACResourceRespository;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions are read-only by default; each writing method overrides this with readOnly = false.
 * The default cache name set here is the same name evictCache looks up by hand.
 */
@Service("acResourceService")
@CacheConfig(cacheNames = "y9cache_acResource_mongo")
@Transactional(readOnly = true)
public class ACResourceServiceImpl implements ACResourceService, ACResourceConst {

    /**
     * Serves every tree lookup and save except searchResource.
     */
    @Autowired
    private ACResourceRespository acResourceRespository;

    /**
     * Used only by disinheritPermission, which works on permission rows directly rather than
     * through acRolePermissionService.
     */
    @Autowired
    private ACRolePermissionRepository acRolePermissionRepository;

    @Autowired
    private ACRolePermissionService acRolePermissionService;

    @Autowired
    private ACOperationService acOperationService;

    /**
     * Used only by searchResource, which runs plain SQL on the public data source.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * Used by evictCache to drop cache entries by id where the cache annotations do not take
     * effect.
     */
    @Autowired
    private CacheManager cacheManager;

    /**
     * Cached by id. A null id returns null at once and, because of the condition, never touches
     * the cache. Null results are not cached, so a resource saved later is still found.
     */
    @Override
    @Cacheable(key = "#p0", condition = "#p0!=null", unless = "#result==null")
    public ACResource get(String ID) {
        if (ID == null) {
            return null;
        }
        return acResourceRespository.findById(ID).orElse(null);
    }

    /**
     * Returns true when no resource of this system uses the url, or when the only one that does is
     * the resource being edited. For example, r1 saved again with its own url finds [r1] and
     * passes, while a url already held by r2 fails. When resourceID is null, any match at all
     * fails.
     */
    @Override
    @Transactional(readOnly = false)
    public boolean checkUrl(String resourceID, String systemName, String url) {
        Query query = new Query();
        query.addCriteria(Criteria.where("systemName").is(systemName));
        query.addCriteria(Criteria.where("url").is(url));
        List<ACResource> resourceList = acResourceRespository.findBySystemNameAndUrl(systemName, url);
        if (resourceList.size() == 0) {
            return true;
        }

        /* 根据返回List的数量，判断URL是否被修改，URL在系统中是唯一的 */
        ACResource exitsUrlResource = resourceList.get(0);
        // Two or more matches always fail, even when one of them is the resource itself.
        if (resourceList.size() == 1 && exitsUrlResource.getId().equals(resourceID)) {
            // 记录id存在,并且未修改URL，URL是新URL，不作校验
            return true;
        }
        return false;
    }

    /**
     * Updates the stored resource when its id exists. Otherwise it creates a new resource. Spring
     * evicts the cache entry after the method returns, so for a new resource the key is the id
     * generated below.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
    public ACResource saveOrUpdate(ACResource resource) {
        ACResource parent = null;
        // If the parent id does not resolve, parent stays null and the dn and guidPath are built
        // as for a root, while parentID itself is kept.
        if (StringUtils.isNotEmpty(resource.getParentID())) {
            parent = acResourceRespository.findById(resource.getParentID()).orElse(null);
        }
        if (StringUtils.isNotEmpty(resource.getId())) {
            // A new name changes the dn of every descendant, and a new systemName is pushed down
            // to children, so either change triggers the recursive pass.
            boolean needRecur = false;
            ACResource origResource = acResourceRespository.findById(resource.getId()).orElse(null);
            if (origResource != null) {
                if (!resource.getName().equals(origResource.getName())) {
                    needRecur = true;
                }

                if (!resource.getSystemName().equals(origResource.getSystemName())) {
                    needRecur = true;
                }

                Y9BeanUtil.copyProperties(resource, origResource);

                // The flag is normalised after the copy. Only 1 stays 1, and any other value,
                // including null, is stored as 0.
                if (resource.getInherent() != null) {
                    origResource.setInherent(resource.getInherent() == 1 ? 1 : 0);
                } else {
                    origResource.setInherent(0);
                }

                // For example, a parent with dn "rsn=Root" and guidPath "r1", and a child named
                // "Menu" with id "c1", give dn "rsn=Menu,rsn=Root" and guidPath "r1,c1".
                if (parent == null) {
                    origResource.setDn(new StringBuilder("rsn=").append(resource.getName()).toString());
                    origResource.setGuidPath(resource.getId());
                } else {
                    origResource.setDn(new StringBuilder("rsn=").append(resource.getName()).append(",").append(parent.getDn()).toString());
                    origResource.setGuidPath(new StringBuilder(String.valueOf(parent.getGuidPath())).append(",").append(resource.getId()).toString());
                }
                ACResource returnResource = acResourceRespository.save(origResource);
                // Runs after the save, so children re-read this resource with its new dn and
                // guidPath.
                if (needRecur) {
                    recursiveUpdateDN(returnResource);
                }
                return returnResource;
            }
        }

        /* 全新的ACResource */
        if (StringUtils.isEmpty(resource.getId())) {
            // An id that was given but not found is kept, and a new resource is created under it.
            resource.setId(Y9Guid.genGuid());
        }

        // An empty parent id is stored as null so that the root queries, which match a null
        // parentID, find this resource.
        if (StringUtils.isEmpty(resource.getParentID())) {
            resource.setParentID(null);
        }

        resource.setCreateDateTime(new Date());

        if (parent == null) {
            resource.setDn(new StringBuilder("rsn=").append(resource.getName()).toString());
            resource.setGuidPath(resource.getId());
        } else {
            resource.setDn(new StringBuilder("rsn=").append(resource.getName()).append(",").append(parent.getDn()).toString());
            resource.setGuidPath(new StringBuilder(String.valueOf(parent.getGuidPath())).append(",").append(resource.getId()).toString());
        }

        // The tab index is one past the highest index across all resources, not only siblings.
        // With a current maximum of 7 the new resource gets 8, and with no resources it gets 1,
        // since getMaxTabIndex then returns 0.
        Integer index = getMaxTabIndex();
        if (index == null) {
            resource.setTabIndex(0);
        } else {
            resource.setTabIndex(index + 1);
        }
        ACResource newResource = acResourceRespository.save(resource);
        // Only the create path adds the default operations.
        addDefautOperations(newResource.getId());
        return newResource;
    }

    /**
     * 递归查找有继承特性的子元素
     */
    private void getInheritChildResourceIDs(List<String> resourceIDs, String resourceID) {
        // Collects descendants depth-first, but descends only through children with inherent 1. If
        // B inherits and its child C does not, B is collected and C and everything under C are
        // skipped.
        List<ACResource> resources = acResourceRespository.findByParentIDAndInherent(resourceID, 1);
        List<String> resourceIDList = resources.stream().map(ACResource::getId).collect(Collectors.toList());
        resourceIDs.addAll(resourceIDList);
        for (String id : resourceIDList) {
            this.getInheritChildResourceIDs(resourceIDs, id);
        }
    }

    /**
     * 给继承子元素添加权限
     */
    @Override
    @Transactional(readOnly = false)
    public void addPermission2ChildResources(String resourceID) {
        // Ids arrive parent before child. Each inheritPermission call also climbs to the root on
        // its own first.
        List<String> resourceIDs = new ArrayList<>();
        this.getInheritChildResourceIDs(resourceIDs, resourceID);
        for (String id : resourceIDs) {
            this.inheritPermission(this.get(id));
        }
    }

    /**
     * Variant of saveOrUpdate used for imports. On update it copies only the listed fields,
     * recurses only when the name changes, and leaves inherent as stored. On create it adds no
     * default operations.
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
            ACResource origResource = acResourceRespository.findById(resource.getId()).orElse(null);
            if (origResource != null) {
                if (!resource.getName().equals(origResource.getName())) {
                    needRecur = true;
                }

                // Fields not set here, such as inherent and tabIndex, keep their stored values.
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
                    origResource.setDn(new StringBuilder("rsn=").append(resource.getName()).toString());
                    origResource.setGuidPath(resource.getId());
                } else {
                    origResource.setDn(new StringBuilder("rsn=").append(resource.getName()).append(",").append(parent.getDn()).toString());
                    origResource.setGuidPath(new StringBuilder(String.valueOf(parent.getGuidPath())).append(",").append(resource.getId()).toString());
                }
                ACResource returnResource = acResourceRespository.save(origResource);
                // A changed systemName alone does not trigger the recursive pass here, unlike
                // saveOrUpdate.
                if (needRecur) {
                    recursiveUpdateDN(returnResource);
                }
                return returnResource;
            }
        }

        /* 全新的ACResource */
        if (StringUtils.isEmpty(resource.getId())) {
            resource.setId(Y9Guid.genGuid());
        }

        if (StringUtils.isEmpty(resource.getParentID())) {
            resource.setParentID(null);
        }

        resource.setCreateDateTime(new Date());

        if (parent == null) {
            resource.setDn(new StringBuilder("rsn=").append(resource.getName()).toString());
            resource.setGuidPath(resource.getId());
        } else {
            resource.setDn(new StringBuilder("rsn=").append(resource.getName()).append(",").append(parent.getDn()).toString());
            resource.setGuidPath(new StringBuilder(String.valueOf(parent.getGuidPath())).append(",").append(resource.getId()).toString());
        }

        Integer index = getMaxTabIndex();
        if (index == null) {
            resource.setTabIndex(0);
        } else {
            resource.setTabIndex(index + 1);
        }
        ACResource newResource = acResourceRespository.save(resource);
        return newResource;
    }

    /**
     * 保存完资源后，增加默认的两个操作“浏览”和“管理”
     */
    private void addDefautOperations(String resourceID) {
        // Adds operations only when the resource has none yet, so repeated calls for the same id
        // add nothing. BROWSE gets tab index 1 and ADMIN gets 2, and both share one timestamp.
        List<ACOperation> list = acOperationService.getListByResourceID(resourceID);
        if (list.size() == 0) {/* 如果是新资源 */
            Date d = new Date();
            List<ACOperation> newOpeList = new ArrayList<>();
            ACOperation ope = new ACOperation();
            ope.setResourceID(resourceID);
            ope.setCode("BROWSE");
            ope.setName("浏览");
            ope.setDescription("浏览");
            ope.setCreateDateTime(d);
            ope.setTabIndex(1);
            ope.setType("system");
            newOpeList.add(ope);

            ope = new ACOperation();
            ope.setResourceID(resourceID);
            ope.setCode("ADMIN");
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
     * 递归更新ACResource的DN，当更新ACResource的上一层节点时，所拥有的下层节点都将递归更新
     */
    @Transactional(readOnly = false)
    public void recursiveUpdateDN(ACResource resource) {
        // Each child takes the parent's systemName, and saveOrUpdate then rebuilds its dn and
        // guidPath from the parent, re-read from the repository. Calls made through this do not
        // pass the Spring proxy, so the child's cache entry is evicted by hand.
        List<ACResource> childrenList = this.getChildsById(resource.getId());
        if (!childrenList.isEmpty()) {
            for (ACResource childrenResource : childrenList) {
                childrenResource.setSystemName(resource.getSystemName());
                this.saveOrUpdate(childrenResource);
                evictCache(childrenResource.getId());
                this.recursiveUpdateDN(childrenResource);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
    public void delete(ACResource resource) {
        // Removes only this resource. Callers that delete trees clear permissions and operations
        // themselves first.
        acResourceRespository.delete(resource);
    }

    @Override
    @Transactional(readOnly = false)
    public boolean recursiveDeleteByID(String resourceID) {
        // The list is built in pre-order, root first. For root R with children A (child A1) and B,
        // it is [R, A, A1, B], and reversed it becomes [B, A1, A, R], so each child is deleted
        // before its parent.
        List<ACResource> delList = new ArrayList<>();
        ACResource resource = this.get(resourceID);
        delList.add(resource);

        this.downRecursiveResource(delList, this.getChildsById(resource.getId()));
        Collections.reverse(delList);
        for (ACResource tmp : delList) {
            // Permissions and operations that point at the resource go before the resource itself.
            acRolePermissionService.deleteByResourceID(tmp.getId());
            acOperationService.deleteByResourceID(tmp.getId());
            this.delete(tmp);
            evictCache(tmp.getId());
        }
        return true;
    }

    @Override
    @Transactional(readOnly = false)
    public boolean recursiveDeleteByIDAndISV(String resourceID) {
        // Same order as recursiveDeleteByID, but permissions are removed through
        // deleteByResourceIDAndISV and no evictCache call follows each delete.
        List<ACResource> delList = new ArrayList<>();
        ACResource resource = this.get(resourceID);
        delList.add(resource);

        this.downRecursiveResource(delList, this.getChildsById(resource.getId()));
        Collections.reverse(delList);
        for (ACResource tmp : delList) {
            acRolePermissionService.deleteByResourceIDAndISV(tmp.getId());
            acOperationService.deleteByResourceID(tmp.getId());
            this.delete(tmp);
        }
        return true;
    }

    private void downRecursiveResource(List<ACResource> containerList, List<ACResource> childResourceList) {
        // Appends each child and then its whole subtree before moving to the next sibling, which
        // gives pre-order. Each node costs one child query.
        if (childResourceList != null && childResourceList.size() > 0) {
            for (ACResource tmp : childResourceList) {
                containerList.add(tmp);
                this.downRecursiveResource(containerList, this.getChildsById(tmp.getId()));
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0")
    public void saveProperties(String resourceID, String properties) {
        // The cache entry is evicted under the id argument once the method returns.
        ACResource resource = this.get(resourceID);
        resource.setProperties(properties);
        acResourceRespository.save(resource);
    }

    @Override
    public String getResourceIDByUrlAndSystemName(String url, String systemName) {
        ACResource resource = acResourceRespository.getByUrlAndSystemName(url, systemName);
        // Null when no resource matches both url and systemName.
        return resource == null ? null : resource.getId();
    }

    @Override
    public Set<String> findResourceIDsBySystemNameAndIsMenu(String systemName, Integer isMenu) {
        Set<ACResource> set = acResourceRespository.findBySystemNameAndIsMenuOrderByTabIndex(systemName, isMenu);
        // The ids are collected into a set, so the tabIndex order of the query is not kept.
        return set.stream().map(ACResource::getId).collect(Collectors.toSet());
    }

    @Override
    public Set<String> findMenuIDsByParentIDAndSystemName(String parentID, String systemName, Integer isMenu) {
        Set<ACResource> set = acResourceRespository.findByParentIDAndSystemNameAndIsMenuOrderByTabIndex(parentID, systemName, isMenu);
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

    @Override
    public void recursionDownResourcesByID(String parentID, Set<String> recursionIDSet) {
        // Adds the ids of all descendants of parentID, at any depth, but not parentID itself. The
        // set absorbs any repeats.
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
        // Matches names containing the text, excludes resources whose dn matches the fixed
        // pattern, and then adds the ancestors of each hit so the result can be drawn as a tree.
        List<ACResource> resourceList = acResourceRespository.findByDnNotLikeAndNameContainingOrderByTabIndex("%租户列表%", name);
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    @Override
    public List<ACResource> treeSearchBySystemName(String systemList, String name, String systemName, String code) {
        List<ACResource> resourceList = null;
        // An empty systemList searches by name and system alone. Otherwise resources whose dn
        // contains systemList are excluded.
        if (systemList.isEmpty()) {
            resourceList = acResourceRespository.findByNameContainingAndSystemNameOrderByTabIndex(name, systemName);
        } else {
            resourceList = acResourceRespository.findBySystemNameAndDnNotLikeAndNameContainingOrderByTabIndex(systemName,
                "%" + systemList + "%", name);
        }
        List<ACResource> returnList = new ArrayList<>();
        List<ACResource> resourceList2 = new ArrayList<>();

        // With a code, only resources that have an operation with that code are kept. The others
        // are removed from resourceList, so the ancestor pass below follows only the kept hits.
        if (StringUtils.isNotBlank(code)) {
            for (ACResource acResource : resourceList) {
                ACOperation operation = acOperationService.findByResourceIDAndCode(acResource.getId(), code);
                if (operation != null) {
                    returnList.add(acResource);
                } else {
                    resourceList2.add(acResource);
                }
            }
            resourceList.removeAll(resourceList2);
        } else {
            returnList.addAll(resourceList);
        }

        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    @Override
    public List<ACResource> treeSearchBySystemNameAndIsSpecial(String systemList, String name, String systemName, Integer isSpecial) {
        List<ACResource> resourceList = null;
        if (systemList.isEmpty()) {
            resourceList = acResourceRespository.findByNameContainingAndSystemNameAndIsSpecialOrderByTabIndex(name, systemName, isSpecial);
        } else {
            resourceList = acResourceRespository.findByIsSpecialAndSystemNameAndDnNotLikeAndNameContainingOrderByTabIndex(isSpecial, systemName, "%" + systemList + "%", name);
        }
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    @Override
    public List<ACResource> treeSearchByTenant(String name, String tenantListId) {
        List<ACResource> resourceList = acResourceRespository.findByNameContainingAndParentIDOrderByTabIndex(name, tenantListId);
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    @Override
    public List<ACResource> treeSearchByTenant(String name, String tenantListId, Integer isSpecial) {
        List<ACResource> resourceList = acResourceRespository.findByNameContainingAndParentIDAndIsSpecialOrderByTabIndex(name, tenantListId, isSpecial);
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
                this.recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
    }

    /**
     * Climbs from parentID to the root through the cached get, adding each ancestor not already in
     * the list. The climb stops at a resource with an empty parentID.
     */
    private void recursionUpToRoot(String parentID, List<ACResource> returnList) {
        ACResource parent = this.get(parentID);
        if (!returnList.contains(parent)) {
            returnList.add(parent);
        }
        if (StringUtils.isNotEmpty(parent.getParentID())) {
            this.recursionUpToRoot(parent.getParentID(), returnList);
        }
    }

    @Override
    public List<ACResource> getResourceByName(String name, String resourcePID) {
        List<ACResource> resourceList = acResourceRespository.findByParentIDAndNameContainingOrderByTabIndexAsc(resourcePID, name);
        List<ACResource> returnList = new ArrayList<ACResource>();
        returnList.addAll(resourceList);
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
        // Each resource's tab index becomes its position in the array. For ["b", "a"], b gets 0
        // and a gets 1.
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
        evictCache(acResource.getId());
    }

    private void evictCache(String id) {
        Cache cache = cacheManager.getCache("y9cache_acResource_mongo");
        // A missing cache or a null id is skipped, so eviction never throws for either.
        if (cache != null && id != null) {
            cache.evict(id);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0")
    public void saveMove(String resourceID, String nextParentID) {
        // The new parent is saved first so that saveOrUpdate, which re-reads the resource, builds
        // the dn and guidPath under the new parent.
        ACResource resource = acResourceRespository.findById(resourceID).orElse(null);
        resource.setParentID(nextParentID);
        ACResource newResouorce = acResourceRespository.save(resource);
        this.saveOrUpdate(newResouorce);
        // The name and systemName are unchanged, so saveOrUpdate does not recurse on its own. This
        // call moves the paths of the whole subtree.
        this.recursiveUpdateDN(newResouorce);
    }

    @Override
    public List<ACResource> getRootResourceListById(String resourceID) {
        return acResourceRespository.findByIdAndParentIDIsNull(resourceID);
    }

    @Override
    public List<ACResource> getRootResourceListByTenantId(String resourceID, String tenantListId) {
        return acResourceRespository.findByIdAndParentIDOrderByTabIndexAsc(resourceID, tenantListId);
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
    public List<ACResource> findRootListById(String id) {
        return acResourceRespository.findByIdAndParentIDIsNull(id);
    }

    @Override
    @Transactional(readOnly = false)
    public void inheritPermission(ACResource resource) {
        // Roots and resources whose inherent flag is not 1 inherit nothing, so an inheriting
        // resource under a non-inheriting parent copies only that parent's own permissions.
        if (resource.getParentID() == null || resource.getInherent() != 1) {
            return;
        }
        // Ancestors are handled first so the parent already holds its inherited copies. In a chain
        // A, B, C where B and C inherit, B copies A's permission p with inheritID A. C then copies
        // B's copy, and its inheritID stays A.
        this.inheritPermission(this.get(resource.getParentID()));
        List<ACRolePermission> acRolePermissionList = acRolePermissionService.listByResourceID(resource.getParentID());
        for (ACRolePermission acRolePermission2 : acRolePermissionList) {
            ACRolePermission acRolePermission = new ACRolePermission();
            // The authorizer and tenant come from the thread-local holder, so a person and tenant
            // must be set there before this is called.
            acRolePermission.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
            acRolePermission.setNegative(acRolePermission2.getNegative());
            acRolePermission.setCreateDateTime(new Date());
            // inheritID always names the resource where the permission was first granted, not the
            // nearest parent.
            String inheritID = acRolePermission2.getInheritID();
            if (inheritID == null) {
                acRolePermission.setInheritID(resource.getParentID());
            } else {
                acRolePermission.setInheritID(inheritID);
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
        // Turns each inherited permission on this resource into a direct one. When a matching
        // direct permission already exists, with the same role node, negative flag and code, the
        // inherited copy is deleted instead, so no duplicate remains.
        List<ACRolePermission> permissionList = acRolePermissionRepository.findByResourceIDAndInheritIDIsNotNull(resourceID);
        for (ACRolePermission acRolePermission : permissionList) {
            String inheritID = acRolePermission.getInheritID();
            if (inheritID != null) {
                List<ACRolePermission> acpermission = acRolePermissionRepository.findByInheritID(inheritID);
                for (ACRolePermission acRolePermission2 : acpermission) {
                    // Other resources that inherit from the same source are left as they are.
                    if (!StringUtils.equals(resourceID, acRolePermission2.getResourceID())) {
                        continue;
                    }
                    String roleNodeID = acRolePermission2.getRoleNodeID();
                    Integer negative = acRolePermission2.getNegative();
                    String code = acRolePermission2.getCode();
                    ACRolePermission permission = acRolePermissionRepository.findByResourceIDAndRoleNodeIDAndNegativeAndCodeAndInheritIDIsNull(resourceID, roleNodeID, negative, code);
                    if (permission != null && permission.getId() != null) {
                        acRolePermissionRepository.delete(acRolePermission2);
                    } else {
                        acRolePermission2.setInheritID(null);
                        acRolePermissionRepository.save(acRolePermission2);
                    }
                }
            }
        }
    }

    @Override
    public List<ACResource> findByGuidPathLike(String guidPath) {
        return acResourceRespository.findByGuidPathContaining(guidPath);
    }

    @Override
    public Set<String> findResourceIDByGuidPathLike(String guidPath) {
        List<ACResource> list = acResourceRespository.findByGuidPathContaining(guidPath);
        return list.stream().map(ACResource::getId).collect(Collectors.toSet());
    }

    @Override
    public List<ACResource> findByParentID(String parentID) {
        // A null parent id returns the root resources, in tab order.
        if (parentID != null) {
            return acResourceRespository.findByParentID(parentID);
        } else {
            return acResourceRespository.findByParentIDIsNullOrderByTabIndexAsc();// 查询根节点
        }
    }

    @Override
    public List<ACResource> searchResource(String whereClause, int pageSize, int pageNo) {
        // A blank or null clause means no filter. Otherwise the text is appended as given after
        // WHERE.
        if (whereClause != null && !whereClause.trim().equals("")) {
            whereClause = "WHERE " + whereClause;
        } else {
            whereClause = "";
        }
        // A page number below 1 is treated as the first page, and a page size of 0 or less becomes
        // 1. For example, pageNo 3 with pageSize 10 starts at row 20.
        int startRow = (pageNo - 1) * pageSize;
        if (startRow < 0) {
            startRow = 0;
        }
        if (pageSize <= 0) {
            pageSize = 1;
        }
        String sql = "SELECT * FROM RC8_AC_RESOURCE " + whereClause;
        String databaseType = "";
        // The product name picks the paging syntax. If it cannot be read, databaseType stays empty
        // and no paging is added.
        try (Connection connection = jdbcTemplate4Public.getDataSource().getConnection()) {
            databaseType = connection.getMetaData().getDatabaseProductName().toLowerCase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // MySQL gets "limit 20, 10" for the example above. Other databases get no paging, and all
        // matching rows are returned.
        if (databaseType.equalsIgnoreCase("mysql")) {
            sql += (" limit " + startRow + ", " + pageSize);
        } else if (databaseType.equalsIgnoreCase("oracle")) {
            // Oracle numbers the rows in a subquery and keeps rownum 21 to 30 for the example
            // above, that is my_rownum greater than 20 and at most 30.
            sql = "select * from (select mytable.*,rownum as my_rownum from (" + sql + ") mytable) where my_rownum<=" + (startRow + pageSize) + " and my_rownum>" + startRow;
        }
        List<ACResource> resources = new LinkedList<ACResource>();
        List<Map<String, Object>> list = jdbcTemplate4Public.queryForList(sql);
        for (Map<String, Object> map : list) {
            resources.add(map2ACResource(map));
        }
        return resources;
    }

    /**
     * 将查询结果中的map映射为ACResource对象
     */
    private ACResource map2ACResource(Map<String, Object> map) {
        // Keys missing from the row map leave the matching field null.
        ACResource res = new ACResource();
        res.setId((String) map.get("id"));
        res.setAliasName((String) map.get("aliasname"));
        res.setCreateDateTime((Date) map.get("createDateTime"));
        res.setDescription((String) map.get("description"));
        res.setDn((String) map.get("dn"));
        res.setIcon((String) map.get("icon"));
        res.setName((String) map.get("name"));
        res.setOpenType((String) map.get("openType"));
        res.setProperties((String) map.get("properties"));
        res.setSite((String) map.get("site"));
        res.setTabIndex(toInteger(map.get("tabIndex")));
        res.setTarget((String) map.get("target"));
        res.setType((String) map.get("type"));
        res.setUrl((String) map.get("url"));
        res.setParentID((String) map.get("parentID"));
        res.setCustomID((String) map.get("customID"));
        res.setSystemName((String) map.get("systemName"));
        res.setIsMenu(toInteger(map.get("isMenu")));
        res.setIsSpecial(toInteger(map.get("isSpecial")));
        res.setInherent(toInteger(map.get("inherent")));
        res.setGuidPath((String) map.get("guidPath"));
        return res;
    }

    private Integer toInteger(Object value) {
        // Accepts any numeric type the driver returns, so a BigDecimal 3 becomes 3. A null value
        // stays null.
        return value == null ? null : ((Number) value).intValue();
    }

    @Override
    public List<ACResource> findByResourceIDs(List<String> resourceIDs) {
        return acResourceRespository.findByIdIn(resourceIDs);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByParentId(String parentId) {
        // Removes only the direct children, not their descendants or their permissions and
        // operations.
        List<ACResource> acResourceList = acResourceRespository.findByParentID(parentId);
        if (acResourceList.isEmpty()) {
            return;
        }
        for (ACResource acResource : acResourceList) {
            this.delete(acResource);
        }
    }

    @Override
    public Integer getMaxTabIndex() {
        // Reads the resource with the highest tab index. When there are no resources it returns 0,
        // and when that resource has no tab index it returns null.
        ACResource resource = acResourceRespository.findTopByOrderByTabIndexDesc();
        if (resource != null) {
            return resource.getTabIndex();
        }
        return 0;
    }

}
