/*
 * Keeps a tree of access-control resources. Each resource stores a parent id, a dn of the form
 * rsn=name followed by its parent's dn, and a guidPath of ancestor ids ending with its own id.
 * Saves rebuild these paths from the stored parent and can walk the children to rebuild theirs.
 * Deletes gather a whole subtree and remove it children first, together with its role permissions
 * and operations. Reads by id are cached and writes evict that key. The self-reference
 * acResourceService sends some calls through the Spring proxy so those annotations apply. Tree
 * searches return their matches plus every ancestor up to the root.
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
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 资源管理Service
 */
@Service("acResourceService")
@CacheConfig(cacheNames = "y9cache_acResource_mongo")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class ACResourceServiceImpl implements ACResourceService, ACResourceConst {

    @Autowired
    private ACResourceRespository acResourceRespository;
	
	@Autowired
    private ACRolePermissionRepository acRolePermissionRepository;
    
    @Autowired
    private ACRolePermissionService acRolePermissionService;
    
    @Autowired
    private ACOperationService acOperationService;
    
    /**
     * This class's own bean, injected lazily because it refers to itself. Calls made through it
     * pass the Spring proxy, so caching and transaction annotations apply. Calls on this, such as
     * this.get, skip them.
     */
    @Lazy
    @Autowired
    @Qualifier("acResourceService")
    private ACResourceService acResourceService;
    
    /**
     * Used only by searchResource, for the raw query and to read the database product name.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * A null id is never looked up or cached, and a null result is not stored, so an id that is
     * created later is found on its next read.
     */
    @Cacheable(key = "#p0", condition = "#p0!=null", unless = "#result==null")
	@Override
	public ACResource get(String ID) {
		if (ID == null) {
            return null;
        }
        return acResourceRespository.findById(ID).orElse(null);
	}
    
    @Transactional(readOnly = false)
	@Override
	public boolean checkUrl(String resourceID, String systemName, String url) {
		// True when no resource in the system uses the url, or when exactly one does and it is
		// resourceID itself. Example: url held by A only gives true for A and false for B. Held by
		// A and B, it gives false even for A.
		List<ACResource> resourceList = acResourceRespository.findBySystemNameAndUrl(systemName, url);
        if (resourceList.size() == 0) {
            return true;
        }
        ACResource exitsUrlResource = resourceList.get(0);
        // 如果只有自己一个，允许修改
        if (resourceList.size() == 1 && exitsUrlResource.getId().equals(resourceID)) {
            return true;
        }
        return false;
	}

    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
	@Override
	public ACResource saveOrUpdate(ACResource resource) {
		// The parent is read before choosing between update and insert, so both paths build dn and
		// guidPath from it. A parentID that matches nothing leaves parent null and gives
		// root-style paths.
		ACResource parent = null;
        if (StringUtils.isNotEmpty(resource.getParentID())) {
            parent = acResourceRespository.findById(resource.getParentID()).orElse(null);
        }
        if (StringUtils.isNotEmpty(resource.getId())) {
            // The name and system name of the incoming resource must be non-null, or the equals
            // calls below throw.
            boolean needRecur = false;
            ACResource origResource = acResourceRespository.findById(resource.getId()).orElse(null);
            if (origResource != null) {
            	if (!resource.getName().equals(origResource.getName())) {// 名称发生变化
                    needRecur = true;
                }
                if (!resource.getSystemName().equals(origResource.getSystemName())) {// 系统名称发生变化
                    needRecur = true;
                }
                
                // Every property is copied onto the stored row first, and inherent is then
                // rewritten after the copy.
                Y9BeanUtil.copyProperties(resource, origResource);
                // Only 1 stays 1. Example: 1 gives 1, while 2 or null gives 0.
                if (resource.getInherent() != null) {
                    origResource.setInherent(resource.getInherent() == 1 ? 1 :0 );
                } else {
                    origResource.setInherent(0);
                }

                // The paths use the incoming name and id with the parent's stored dn and guidPath.
                // Example: name Mail with id r7 under a parent with dn rsn=Office and guidPath p1
                // gives dn rsn=Mail,rsn=Office and guidPath p1,r7.
                if (parent == null) {
                    origResource.setDn("rsn=" + resource.getName());
                    origResource.setGuidPath(resource.getId());
                } else {
                    origResource.setDn("rsn=" + resource.getName() + "," + parent.getDn());
                    origResource.setGuidPath(parent.getGuidPath() + "," + resource.getId());
                }
                // The row is saved before the children are rewritten, because each child rebuilds
                // its dn from this stored value.
                ACResource newResource = acResourceRespository.save(origResource);
                
                // 如果名称修改了，递归修改dn的值
                if (needRecur) {
                	recursiveUpdateDN(newResource);
                }
                return newResource;
            }
        }
        // A non-empty id with no stored row falls through to here and is inserted under that id.
        if (StringUtils.isEmpty(resource.getId())) {
            resource.setId(Y9Guid.genGuid());
        }
        // An empty-string parentID is stored as null, so the resource matches the ParentIDIsNull
        // root queries.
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
        
        // New resources go after the highest tabIndex across all resources, not just siblings. An
        // empty table makes getMaxTabIndex return 0, giving 1. The null branch is taken only when
        // the top row's tabIndex is null.
        Integer index = getMaxTabIndex();
        if(index == null) {
        	resource.setTabIndex(0);
        } else {
        	resource.setTabIndex(index + 1);
        }
        ACResource newResource = acResourceRespository.save(resource);
        
        // Only inserts reach this point, so only new resources get the default operations.
        addDefautOperations(newResource.getId());
        return newResource;
	}

    /**
     * 递归收集继承父权限的子孙资源ID
     * 
     * @param resourceIDs 容器
     * @param resourceID 资源ID
     */
    private void getInheritChildResourceIDs(List<String> resourceIDs, String resourceID) {
        // Walks depth first and follows only children with inherent 1. A child without it is
        // neither collected nor searched below.
        List<ACResource> resources = acResourceRespository.findByParentIDAndInherent(resourceID, 1);
        List<String> childIDs = resources.stream().map(ACResource::getId).collect(Collectors.toList());
        resourceIDs.addAll(childIDs);
        for (String id : childIDs) {
            getInheritChildResourceIDs(resourceIDs, id);
        }
    }
    
    @Transactional(readOnly = false)
    @Override
	public void addPermission2ChildResources(String resourceID) {
    	// The ids are collected parents before children. Each one is read with this.get, which
    	// skips the cache.
    	List<String> resourceIDs = new ArrayList<>();
        getInheritChildResourceIDs(resourceIDs, resourceID);
        for (String id : resourceIDs) {
            inheritPermission(this.get(id));
        }
	}
    
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
    @Override
	public ACResource saveOrUpdate4ImpResources(ACResource resource) {
		// Import variant of saveOrUpdate. On update only the fields listed below are copied, so
		// inherent, tabIndex, customID, isSpecial and any others keep their stored values.
		ACResource parent = null;
        if (StringUtils.isNotEmpty(resource.getParentID())) {
            parent = acResourceRespository.findById(resource.getParentID()).orElse(null);
        }
        if (StringUtils.isNotEmpty(resource.getId())) {
            boolean needRecur = false;
            ACResource origResource = acResourceRespository.findById(resource.getId()).orElse(null);
            if (origResource != null) {
            	// Here only a name change starts the child rewrite. A changed system name is
            	// copied onto this row alone.
            	if (!resource.getName().equals(origResource.getName())) {// 名称发生变化
                    needRecur = true;
                }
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
                ACResource newResource = acResourceRespository.save(origResource);

                // 如果名称修改了，递归修改dn的值
                if (needRecur) {
                	recursiveUpdateDN(newResource);
                }
                return newResource;
            }
        }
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
        
        Integer index = getMaxTabIndex();
        if(index == null) {
        	resource.setTabIndex(0);
        } else {
        	resource.setTabIndex(index + 1);
        }
        // Unlike saveOrUpdate, no default operations are added for a resource inserted here.
        ACResource newResource = acResourceRespository.save(resource);
        return newResource;
	}
    
    private void addDefautOperations(String resourceID) {
    	// Runs only when the resource has no operations yet, so a second call adds no duplicate
    	// BROWSE or ADMIN.
    	List<ACOperation> list = acOperationService.getListByResourceID(resourceID);
    	if(list.size() == 0) {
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
    		
    		// Both defaults share one timestamp, have tabIndex 1 and 2 with type system, and are
    		// saved in one call.
    		acOperationService.saveOrUpdate(newOpeList, resourceID);
    	}
    }

    @Transactional(readOnly = false)
    public void recursiveUpdateDN(ACResource resource) {
    	// Each child takes the parent's system name and is saved through the proxy. That rebuilds
    	// its dn and guidPath from the parent row already saved and evicts its cache entry. One
    	// query is made per node.
    	List<ACResource> childrenList = getChildsById(resource.getId());
        if (!childrenList.isEmpty()) {
            for (ACResource childrenResource : childrenList) {
            	childrenResource.setSystemName(resource.getSystemName());
                acResourceService.saveOrUpdate(childrenResource);
                // 递归调用
                recursiveUpdateDN(childrenResource);
            }
        }
    }
    
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
	@Override
	public void delete(ACResource resource) {
        // Removes this single row and evicts its cache key. Callers deal with its children,
        // permissions and operations.
        acResourceRespository.delete(resource);
	}
    
    @Transactional(readOnly = false)
	@Override
	public boolean recursiveDeleteByID(String resourceID) {
		// 先孩子后父母顺序的递归删除各级资源
		List<ACResource> delList = new ArrayList<>();
		// An unknown id gives null here, and the getId call on the next line then throws.
		ACResource resource = this.get(resourceID);
		delList.add(resource);// 符合条件的记录先放入容器
		downRecursiveResource(delList, getChildsById(resource.getId()));// 递归查找其所有符合条件的子孙
		// The list was built parents first, so reversing it deletes every descendant before its
		// ancestors. Example: A with children B and D, and C under B, is collected as A, B, C, D
		// and deleted as D, C, B, A.
		Collections.reverse(delList);
		for (ACResource tmp : delList) {
            // 级联删除资源权限
			acRolePermissionService.deleteByResourceID(tmp.getId());
            // 级联删除权限关联的操作
			acOperationService.deleteByResourceID(tmp.getId());
            // 删除资源
			acResourceService.delete(tmp);
		}
		return true;
	}

    @Transactional(readOnly = false)
	@Override
	public boolean recursiveDeleteByIDAndISV(String resourceID) {
		// 先孩子后父母顺序的递归删除各级资源
		List<ACResource> delList = new ArrayList<>();
		ACResource resource = this.get(resourceID);
		delList.add(resource);// 符合条件的记录先放入容器
		downRecursiveResource(delList, getChildsById(resource.getId()));// 递归查找其所有符合条件的子孙
		Collections.reverse(delList);
		for (ACResource tmp : delList) {
            // 级联删除资源权限
			acRolePermissionService.deleteByResourceIDAndISV(tmp.getId());
            // 级联删除权限关联的操作
			acOperationService.deleteByResourceID(tmp.getId());
            // 删除资源
			delete(tmp);
		}
		return true;
	}
	
	/**
	 * 递归下面的所有资源
	 * 
	 * @param containerList 容器
	 * @param childResourceList 下级资源
	 */
	private void downRecursiveResource(List<ACResource> containerList, List<ACResource> childResourceList) {
		// Pre-order walk: each child is added before its own children, with one query per node.
		if (childResourceList != null && childResourceList.size() > 0) {
			for (ACResource tmp : childResourceList) {
				containerList.add(tmp);
				downRecursiveResource(containerList, getChildsById(tmp.getId()));
			}
		}
	}
    
    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0")
	@Override
	public void saveProperties(String resourceID, String properties) {
		// The cache entry is evicted by the id argument, and the resource must exist or
		// setProperties throws.
		ACResource resource = this.get(resourceID);
		resource.setProperties(properties);
		acResourceRespository.save(resource);
	}
    
    @Override
	public String getResourceIDByUrlAndSystemName(String url, String systemName) {
		ACResource acResource = acResourceRespository.getByUrlAndSystemName(url, systemName);
        // Gives the matching resource's id, or null when none matches.
        return Optional.ofNullable(acResource).map(ACResource::getId).orElse(null);
	}

	@Override
	public Set<String> findResourceIDsBySystemNameAndIsMenu(String systemName, Integer isMenu) {
		// Collecting into a set drops the repository's tab order.
		Set<ACResource> resources = acResourceRespository.findBySystemNameAndIsMenuOrderByTabIndex(systemName, isMenu);
		return resources.stream().map(ACResource::getId).collect(Collectors.toSet());
	}
	
	@Override
	public Set<String> findMenuIDsByParentIDAndSystemName(String parentID, String systemName, Integer isMenu) {
		Set<ACResource> resources = acResourceRespository.findByParentIDAndSystemNameAndIsMenuOrderByTabIndex(parentID, systemName, isMenu);
		return resources.stream().map(ACResource::getId).collect(Collectors.toSet());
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
		// Adds every descendant id of parentID to the caller's set, but not parentID itself. The
		// set drops duplicates.
		List<ACResource> list = acResourceRespository.findByParentIDOrderByTabIndexAsc(parentID);
    	List<String> subIDList = list.stream().map(ACResource::getId).collect(Collectors.toList());
    	if(!subIDList.isEmpty()) {
    		recursionIDSet.addAll(subIDList);
    		for (String resourceID : subIDList) {
    			recursionDownResourcesByID(resourceID, recursionIDSet);
			}
    	}
	}

	@Override
	public List<ACResource> treeSearch(String name) {
		// Matches by name, leaving out resources whose dn contains the fixed marker text, then
		// adds each match's ancestors.
		List<ACResource> resourceList = acResourceRespository.findByDnNotLikeAndNameContainingOrderByTabIndex("%租户列表%", name);
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);

        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
            	recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
	}

	@Override
	public List<ACResource> treeSearchBySystemName(String systemList, String name, String systemName, String code) {
		List<ACResource> resourceList = null;
        // An empty systemList skips the dn filter, and a non-empty one excludes resources whose dn
        // contains it. A null systemList throws here.
        if (systemList.isEmpty()) {
            resourceList = acResourceRespository.findByNameContainingAndSystemNameOrderByTabIndex(name, systemName);
        } else {
            resourceList = acResourceRespository.findBySystemNameAndDnNotLikeAndNameContainingOrderByTabIndex(systemName,
                "%" + systemList + "%", name);
        }
        List<ACResource> returnList = new ArrayList<>();
        List<ACResource> resourceList2 = new ArrayList<>();
        // With a code, only matches that own an operation with that code are kept. resourceList is
        // cut to the same set, so ancestors are added only for kept matches. Example: matches A
        // and B, where only A has code EDIT, returns A plus A's ancestors.
        if (StringUtils.isNotBlank(code)) {
            for (ACResource acResource : resourceList) {
                ACOperation operation = acOperationService.findByResourceIDAndCode(acResource.getId(), code);
                if (operation != null) {
                    returnList.add(acResource);
                }else {
                	resourceList2.add(acResource);
                }
            }
            resourceList.removeAll(resourceList2);
        } else {
            returnList.addAll(resourceList);
        }
        // Ancestors are appended after the matches, so every result can be placed in a tree.
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
            	recursionUpToRoot(resource.getParentID(), returnList);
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
            	recursionUpToRoot(resource.getParentID(), returnList);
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
            	recursionUpToRoot(resource.getParentID(), returnList);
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
            	recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
	}

	/**
	 * 递归回退到根节点
	 * 
	 * @param parentID 父资源ID
	 * @param returnList 容器
	 */
	private void recursionUpToRoot(String parentID, List<ACResource> returnList) {
		// contains relies on ACResource equality. An ancestor already present is not added again,
		// but its own ancestors are still walked. A parentID with no row gives null, and the next
		// line then throws.
		ACResource parent = this.get(parentID);
		if (!returnList.contains(parent)) {
			returnList.add(parent);
		}
		if (StringUtils.isNotEmpty(parent.getParentID())) {
			recursionUpToRoot(parent.getParentID(), returnList);
		}
	}

	@Override
	public List<ACResource> getResourceByName(String name, String resourcePID) {
		List<ACResource> resourceList = acResourceRespository.findByParentIDAndNameContainingOrderByTabIndexAsc(resourcePID, name);
        List<ACResource> returnList = new ArrayList<>();
        returnList.addAll(resourceList);
        for (ACResource resource : resourceList) {
            if (StringUtils.isNotEmpty(resource.getParentID())) {
            	recursionUpToRoot(resource.getParentID(), returnList);
            }
        }
        return returnList;
	}

	@Transactional(readOnly = false)
	@Override
	public void saveOrder(String[] resourceIDs) {
		// Position in the array becomes tabIndex, starting at 0. Example: r3, r1 gives r3 the
		// value 0 and r1 the value 1.
		for (int i = 0; i < resourceIDs.length; i++) {
            ACResource acResource = this.get(resourceIDs[i]);
            acResource.setTabIndex(i);
            // saveACResource is private and called on this, so Spring does not apply its
            // annotations. The save runs in this method's transaction.
            saveACResource(acResource);
        }
	}

    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0.id")
    private void saveACResource(ACResource acResource) {
        acResourceRespository.save(acResource);
    }

    @Transactional(readOnly = false)
    @CacheEvict(key = "#p0")
	@Override
	public void saveMove(String resourceID, String nextParentID) {
		// An unknown id gives null, and the next line then throws.
		ACResource resource = acResourceRespository.findById(resourceID).orElse(null);
		resource.setParentID(nextParentID);
        ACResource newResouorce = acResourceRespository.save(resource);
        // With the name unchanged, saveOrUpdate rebuilds only the moved resource's own dn and
        // guidPath from the new parent. The call below then rebuilds every descendant.
        saveOrUpdate(newResouorce);
        
        recursiveUpdateDN(newResouorce);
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

	@Transactional(readOnly = false)
	@Override
	public void inheritPermission(ACResource resource) {
		// Acts only when there is a parent and inherent is 1, and a null inherent throws on
		// unboxing. The parent is handled first, so permissions flow from the top of an inheriting
		// chain downward.
		if (null != resource.getParentID() && resource.getInherent() == 1) {
			inheritPermission(this.get(resource.getParentID()));
			
			// 同步父的角色
			List<ACRolePermission> acRolePermissionList = acRolePermissionService.listByResourceID(resource.getParentID());
			for(ACRolePermission acRolePermission2 : acRolePermissionList) {
				ACRolePermission acRolePermission = new ACRolePermission();
				// The copies need a person and tenant on the current thread. inheritID keeps the
				// first source: a permission from G copied to P points at G, and P's copy passed
				// on to child C still points at G.
				acRolePermission.setAuthorizer(Y9ThreadLocalHolder.getPerson().getName());
				acRolePermission.setNegative(acRolePermission2.getNegative());
				acRolePermission.setCreateDateTime(new Date());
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
	}

	@Transactional(readOnly = false)
	@Override
	public void disinheritPermission(String resourceID) {
		// 获取与本资源有关的继承关系的列表
		List<ACRolePermission> permissionList = acRolePermissionRepository.findByResourceIDAndInheritIDIsNotNull(resourceID);
		for (ACRolePermission acRolePermission : permissionList) {
			// 每个继承来源对应的权限列表
			String inheritID = acRolePermission.getInheritID();
			if (inheritID != null) {
				List<ACRolePermission> acpermission = acRolePermissionRepository.findByInheritID(inheritID);
				for (ACRolePermission acRolePermission2 : acpermission) {
					if (!resourceID.equals(acRolePermission2.getResourceID())) {
						continue;
					}
					String roleNodeID = acRolePermission2.getRoleNodeID();
					Integer negative = acRolePermission2.getNegative();
					String code = acRolePermission2.getCode();

					// 是否存在本地的权限
					ACRolePermission permission = acRolePermissionRepository.findByResourceIDAndRoleNodeIDAndNegativeAndCodeAndInheritIDIsNull(resourceID, roleNodeID, negative, code);
					// Example: an inherited read for role R is deleted if R already has a local
					// read here. Otherwise it stays and becomes local once inheritID is cleared.
					if (permission != null && permission.getId() != null) { // 存在本地自定义的权限，删除继承来的该权限
						acRolePermissionRepository.delete(acRolePermission2);
					} else { // 无自定义权限，则将原来从父继承的此权限的继承关系取消
						acRolePermission2.setInheritID(null);
						acRolePermissionRepository.save(acRolePermission2);
					}
				}
			}
		}
	}

    @Override
	public List<ACResource> findByGuidPathLike(String guidPath) {
    	// guidPath lists every ancestor id, so passing a resource id returns that resource and all
    	// its descendants.
    	return acResourceRespository.findByGuidPathContaining(guidPath);
	}
    
    @Override
	public Set<String> findResourceIDByGuidPathLike(String guidPath) {
    	List<ACResource> resources = acResourceRespository.findByGuidPathContaining(guidPath);
		return resources.stream().map(ACResource::getId).collect(Collectors.toSet());
	}

	@Override
    public List<ACResource> findByParentID(String parentID) {
		List<ACResource> list = null;
		// A null parentID returns the roots in tab order. A non-null one uses a query with no
		// explicit order.
		if(parentID!=null) {
			list = acResourceRespository.findByParentID(parentID);
		} else {
			list = acResourceRespository.findByParentIDIsNullOrderByTabIndexAsc();
		}
        return list;
    }

    @Override
    public List<ACResource> searchResource(String whereClause, int pageSize, int pageNo) {
        String sql;

        if (whereClause == null || whereClause.trim().equals("")) {
            whereClause = "";
        } else {
            whereClause = "WHERE " + whereClause;
        }
        
        // pageNo is 1-based: page 2 with 10 rows starts at row 10.
        int startRow = ((pageNo - 1) * pageSize);
        if (startRow < 0) {
            startRow = 0;
        }
        // pageSize is clamped after startRow is computed. Example: pageNo 3 and pageSize 0 give
        // startRow 0 and one row.
        if (pageSize <= 0) {
        	pageSize = 1;
        }

        sql = "SELECT * FROM RC8_AC_RESOURCE " + whereClause;
        String databaseType = "";
        // The product name comes from a separate connection. If that fails, databaseType stays
        // empty and no paging clause is added.
        try (Connection connection = jdbcTemplate4Public.getDataSource().getConnection()) {
            databaseType = connection.getMetaData().getDatabaseProductName().toLowerCase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // MySQL gets limit startRow, pageSize. Oracle keeps rownum in the range above startRow up
        // to startRow plus pageSize, so page 2 of 10 gives rows 11 to 20. Other databases return
        // every matching row.
        if (databaseType.equalsIgnoreCase("mysql")) {
            sql += " limit " + startRow + ", " + pageSize;
        } else if (databaseType.equalsIgnoreCase("oracle")) {
            sql = "select * from (select mytable.*,rownum as my_rownum from (" + sql + ") mytable) where my_rownum<=" + (startRow + pageSize) + " and my_rownum>" + startRow;
        }
        List<ACResource> resources = new LinkedList<>();
        List<Map<String, Object>> list = jdbcTemplate4Public.queryForList(sql);
        for (Map<String, Object> map : list) {
            resources.add(map2ACResource(map));
        }
        return resources;
    }
    
    private ACResource map2ACResource(Map<String, Object> map) {
        ACResource res = new ACResource();
        // JdbcTemplate rows are case-insensitive maps, so these keys match column labels
        // regardless of case. A column absent from the result gives null.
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
    
    private static Integer toInteger(Object value) {
        // Accepts any Number the driver returns, such as a BigDecimal for an Oracle NUMBER, and
        // truncates it to int.
        return value == null ? null : ((Number) value).intValue();
    }

	@Override
	public List<ACResource> findByResourceIDs(List<String> resourceIDs) {
		return acResourceRespository.findByIdIn(resourceIDs);
	}

	@Transactional(readOnly = false)
	@Override
	public void deleteByParentId(String parentId) {
		// Deletes only direct children, through this, so their descendants, permissions and
		// operations remain.
		List<ACResource> acResourceList = acResourceRespository.findByParentID(parentId);
		if(!acResourceList.isEmpty()) {
			for(ACResource acResource : acResourceList) {
				delete(acResource);
			}
		}
	}

	@Override
	public Integer getMaxTabIndex() {
		// Takes the single row with the highest tabIndex over all resources. An empty table gives
		// 0, and otherwise that row's tabIndex is returned, even if null.
		ACResource resource = acResourceRespository.findTopByOrderByTabIndexDesc();
		if(resource != null) {
			return resource.getTabIndex();
		} else {
			return 0;
		}
	}
}
