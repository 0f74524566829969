/*
 * Serves the admin pages and JSON endpoints under /admin/resource for a tree of access-control
 * resources. Page handlers fill the Model and return a view name. JSON handlers load a list of
 * resources from ACResourceService or the repository, can narrow it by operation code through
 * returnResourceList, and map each resource to an id/name/dn/isParent object that Y9JacksonUtil
 * serializes. Tenant and person come from Y9ThreadLocalHolder, so these must be set for the
 * request before the tree and reorder handlers run. Saving cascades permission inheritance, and
 * deleting clears role permissions in each tenant's data source.
 */
package net.garvolor.controller;

import com.alibaba.druid.pool.DruidDataSource;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import net.garvolor.entity.ACRolePermission;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.model.Person;
import net.garvolor.y9public.service.ACOperationService;
import net.garvolor.y9public.service.ACResourceService;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.tenant.datasource.Y9TenantDataSourceLookup;
import net.garvolor.y9.util.Y9Page;
import net.garvolor.y9public.entity.ACOperation;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.PersonNodeMapping;
import net.garvolor.y9public.repository.ACResourceRespository;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.domain.Page;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/admin/resource")
@Validated
public class ResourceController {

    /**
     * Main service for reads, writes, tree queries and permission inheritance. Most handlers
     * delegate to it, and nearly every JSON handler also calls its getChildsById once per returned
     * node to compute isParent.
     */
    @Resource(name = "acResourceService")
    private ACResourceService acResourceService;

    /**
     * Used directly for derived queries: children by parent and isSpecial, system nodes by parent
     * and system name, children by parent within a set of system names, and lookup by id.
     */
    @Autowired
    private ACResourceRespository acResourceRespository;

    /**
     * Looks up operations attached to a resource. returnResourceList relies on
     * findByResourceIDAndCode returning null when no operation with that code exists.
     */
    @Resource(name = "acOperationService")
    private ACOperationService acOperationService;

    /**
     * Role-permission store. delete uses it once per tenant, and the two relation listings at the
     * end of the class read from it.
     */
    @Resource(name = "acRolePermissionService")
    private ACRolePermissionService acRolePermissionService;

    /**
     * Read only in getRelateRoleList, where it turns a permission's role node id into a display
     * path.
     */
    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    /**
     * Person-to-node mappings per tenant. A non-empty mapping list for someone with no
     * tenant-person record switches getResourceTree and reorder into restricted mode, which keeps
     * only nodes mapped with type "2".
     */
    @Autowired
    private PersonNodeMappingService personNodeMappingService;

    /**
     * Its data source map supplies the set of tenant ids that delete iterates over.
     */
    @Resource(name = "y9TenantDataSourceLookup")
    private Y9TenantDataSourceLookup y9TenantDataSourceLookup;

    @Autowired
    @Qualifier(value = "jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * Supplies the top resource ids for the tenant list and the system list, the top role node ids
     * and the IdEnabled flag. The two top resource ids decide most of the branching in the tree
     * handlers.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    @RiseLog(operateName = "打开资源模块首页", operateType = "查看")
    @RequestMapping(value = "/index")
    public String index() {
        return "/admin/resource/index";
    }

    @RiseLog(operateName = "打开资源模块首页", operateType = "查看")
    @RequestMapping(value = "/indexByAppId")
    public String indexByAppId(String AppId, Model model) {
        model.addAttribute("AppId", AppId);
        return "/admin/resource/indexByAppId";
    }

    @RiseLog(operateName = "打开资源管理首页", operateType = "查看")
    @RequestMapping(value = "/resourceIndex")
    public String resourceIndex() {
        return "/admin/resource/resourceIndex";
    }

    @RiseLog(operateName = "新增资源节点", operateType = "增加")
    @RequestMapping(value = "/newOrModify")
    public String newOrModify(String id, String parentID, String systemName, Model model) {
        // The product code list comes from the platform utility on every request. It is not cached
        // here.
        List<Map<String, Object>> list = Y9PlatformUtil.getProductCode();
        model.addAttribute("proCodeList", list);
        if (StringUtils.isNotEmpty(id)) {
            model.addAttribute("y9resource", acResourceService.get(id));
        }
        model.addAttribute("parentID", parentID);
        model.addAttribute("systemName", systemName);
        // Passes the configured IdEnabled flag so the view can decide how to treat the id field.
        model.addAttribute("IdEnabled", y9config.getCommon().getIdEnabled());
        return "/admin/resource/newOrModify";
    }

    @ResponseBody
    @RequestMapping(value = "/checkUrlUseFul")
    public boolean checkUrlUseFul(String resourceID, String systemName, String url) {
        return acResourceService.checkUrl(resourceID, systemName, url);
    }

    @RiseLog(operateName = "保存资源", operateType = "增加")
    @ResponseBody
    @RequestMapping(value = "/saveOrUpdate")
    public ACResource saveOrUpdate(@Valid ACResource y9resource) {
        ACResource acResource = acResourceService.saveOrUpdate(y9resource);
        // Inheritance runs only when inherent is exactly 1 and a parent id is present. In that
        // case the parent's permissions are inherited and then pushed to child resources. Every
        // other case, including a root resource marked inherent, removes inherited permissions
        // instead.
        if (y9resource.getInherent() == 1 && y9resource.getParentID() != null) {
            acResourceService.inheritPermission(y9resource);
            acResourceService.addPermission2ChildResources(y9resource.getId());
        } else {
            acResourceService.disinheritPermission(y9resource.getId());
        }
        return acResource;
    }

    @RiseLog(operateName = "删除资源", operateType = "删除")
    @ResponseBody
    @RequestMapping(value = "/delete/{ID}")
    public String delete(@PathVariable String ID) {
        // The resource subtree is removed before any permission cleanup. The response reports
        // operation true whether or not the per-tenant loop completes, because an exception there
        // is only printed.
        acResourceService.recursiveDeleteByID(ID);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("operation", true);
        try {
            // Each key of the tenant data source map is treated as a tenant id. With no data
            // sources, no permissions are deleted.
            Map<String, DruidDataSource> dataSources = y9TenantDataSourceLookup.getDataSources();
            Set<String> tenantIDs = dataSources.keySet();
            for (String tenantID : tenantIDs) {
                // Setting the thread-local tenant before each call directs deleteByResourceID to
                // that tenant's data. After the loop, the holder is left on the last tenant
                // visited.
                Y9ThreadLocalHolder.setTenantId(tenantID);
                acRolePermissionService.deleteByResourceID(ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Y9JacksonUtil.writeValueAsString(map);
    }

    @RiseLog(operateName = "获取扩展属性", operateType = "查看")
    @RequestMapping(value = "/extendProperties")
    public String extendProperties(String resourceID, Model model) {
        // The raw properties string is handed to the view as stored. A resource id with no match
        // fails here, before any model attribute is set.
        String properties = acResourceService.get(resourceID).getProperties();
        model.addAttribute("resourceID", resourceID);
        model.addAttribute("properties", properties);
        return "/admin/resource/extendProperties";
    }

    @RiseLog(operateName = "获取单个扩展属性", operateType = "查看")
    @RequestMapping(value = "/newOrModifyProperty")
    public String newOrModifyProperty(String key, String value, Model model) {
        model.addAttribute("key", key);
        model.addAttribute("value", value);
        return "/admin/resource/property";
    }

    @RiseLog(operateName = "保存扩展属性", operateType = "增加")
    @ResponseBody
    @RequestMapping(value = "/saveExtendProperties")
    public void saveExtendProperties(String resourceID, String properties) {
        acResourceService.saveProperties(resourceID, properties);
    }

    @RequestMapping(value = "/detail/{ID}")
    public String getdetail(@PathVariable String ID, Model model) {
        // The resource goes into the model as "res". The breadcrumb built below goes in as "path".
        ACResource y9resource = acResourceService.get(ID);
        model.addAttribute("res", y9resource);
        // Builds a breadcrumb from the dn, root first. The dn is stored leaf first, so the
        // segments are walked in reverse. For example, "rsn=Page,rsn=App" becomes
        // "App&nbsp;>>&nbsp;Page".
        StringBuffer path = new StringBuffer("");
        String dn = y9resource.getDn();
        if (StringUtils.isNotEmpty(dn)) {
            String[] dnArray = dn.split(",");
            if (dnArray.length > 0) {
                for (int i = dnArray.length - 1; i >= 0; i--) {
                    // The first four characters of every segment are dropped whatever they are, so
                    // a segment shorter than four characters would throw
                    // StringIndexOutOfBoundsException. The separator is skipped only after the
                    // last appended segment, where i is 0.
                    path.append(dnArray[i].substring("rsn=".length()));
                    if (i != 0) {
                        path.append("&nbsp;>>&nbsp;");
                    }
                }
            }
        }
        model.addAttribute("path", path.toString());
        return "/admin/resource/detail";
    }

    @RequestMapping(value = "/detailByAppId/{ID}")
    public String getdetailByAppId(@PathVariable String ID, Model model) {
        // Builds the same reversed breadcrumb as getdetail but stores the resource as "y9resource"
        // for a different view. For example, a single-segment dn "rsn=A" yields just "A" with no
        // separator.
        ACResource y9resource = acResourceService.get(ID);
        model.addAttribute("y9resource", y9resource);
        StringBuffer path = new StringBuffer("");
        String dn = y9resource.getDn();
        if (StringUtils.isNotEmpty(dn)) {
            String[] dnArray = dn.split(",");
            if (dnArray.length > 0) {
                for (int i = dnArray.length - 1; i >= 0; i--) {
                    path.append(dnArray[i].substring("rsn=".length()));
                    if (i != 0) {
                        path.append("&nbsp;>>&nbsp;");
                    }
                }
            }
        }
        model.addAttribute("path", path.toString());
        return "/admin/resource/detailByAppId";
    }

    @RiseLog(operateName = "展开资源树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getResourceTree")
    public String getResourceTree(@NotEmpty String resourceID, Integer isSpecial, String code) {
        // Both top ids are read from configuration on each call. tenantListId decides the tenant
        // branch below, and systemListId marks the node whose children are filtered by tenant
        // systems.
        String tenantListId = y9config.getCommon().getTopResourceId4TenantList();
        String systemListId = y9config.getCommon().getTopResourceId4SystemList();
        List<ACResource> resourceList = null;
        if ("init".equals(resourceID)) {
            resourceList = acResourceService.getRootResourceList();
        } else {
            if (isSpecial == null) {
                resourceList = acResourceService.getChildsById(resourceID);
            } else {
                resourceList = acResourceRespository.findByParentIDAndIsSpecialOrderByTabIndexAsc(resourceID, isSpecial);
            }
        }
        if (StringUtils.isNotBlank(code)) {
            resourceList = returnResourceList(code, resourceList);
        }
        // Both the person and the tenant id must be present in the thread-local holder.
        // person.getId() is dereferenced immediately.
        Person person = Y9ThreadLocalHolder.getPerson();
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        // The ids of the systems assigned to the current tenant. A child of the system list node
        // is shown only if its id appears here.
        List<String> systemIds = Y9PlatformUtil.getSystemIdByTenantId(tenantId);
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        // Restricted mode needs two things: getTenantPerson returns null, and the person has at
        // least one node mapping in this tenant. A tenant person, or anyone without mappings,
        // falls through to the other branches.
        List<PersonNodeMapping> list = personNodeMappingService.findByPersonIdAndTenantID(person.getId(), tenantId);
        // 管理员不负责所有节点
        if (null == tenantPerson && null != list && list.size() > 0) {
            // Only type "2" mappings grant visibility in restricted mode. Any other mapped type
            // does not make a resource appear here.
            List<PersonNodeMapping> list1 = personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "2");
            for (ACResource resource : resourceList) {
                // The dn is re-read through the service by id instead of taken from the listed
                // resource. The listed resource's own dn is still what goes into the JSON.
                String dn2 = acResourceService.get(resource.getId()).getDn();
                // The system list node is shown without consulting the mappings. Its children pass
                // through the same tenant-system check as in the default branch.
                if (resource.getId().equals(systemListId)) {
                    HashMap<String, Object> jsonObject = new HashMap<>();
                    jsonObject.put("id", resource.getId());
                    jsonObject.put("name", resource.getName());
                    jsonObject.put("dn", resource.getDn());
                    if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                        jsonObject.put("isParent", true);
                    } else {
                        jsonObject.put("isParent", false);
                    }
                    if (systemListId.equals(resource.getParentID())) {
                        if (systemIds.contains(resource.getId())) {
                            String sName = resource.getSystemName();
                            // Children of the system list node must belong to the tenant and must
                            // not have system name "riseplatform". getSystemName must be non-null
                            // for such children, because equals is called on it.
                            if (!sName.equals("riseplatform")) {
                                jsonArray.add(jsonObject);
                            }
                        }
                    } else {
                        jsonArray.add(jsonObject);
                    }
                } else {
                    for (PersonNodeMapping pm : list1) {
                        // A resource matches a mapping when the two dn strings are equal, not when
                        // the ids match, so the mapped node is looked up to read its dn.
                        String dn1 = acResourceService.get(pm.getNodeId()).getDn();
                        if (dn1.equals(dn2)) {
                            HashMap<String, Object> jsonObject = new HashMap<>();
                            jsonObject.put("id", resource.getId());
                            jsonObject.put("name", resource.getName());
                            jsonObject.put("dn", resource.getDn());
                            if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                                jsonObject.put("isParent", true);
                            } else {
                                jsonObject.put("isParent", false);
                            }
                            if (systemListId.equals(resource.getParentID())) {
                                if (systemIds.contains(resource.getId())) {
                                    String sName = resource.getSystemName();
                                    if (!sName.equals("riseplatform")) {
                                        jsonArray.add(jsonObject);
                                    }
                                }
                            } else {
                                jsonArray.add(jsonObject);
                            }
                        }
                    }
                }
            }
        } else if (tenantListId.equals(resourceID)) {
            for (ACResource resource : resourceList) {
                if (null != Y9ThreadLocalHolder.getTenantId() && Y9ThreadLocalHolder.getTenantId().equals(resource.getId())) {
                    HashMap<String, Object> jsonObject = new HashMap<>();
                    jsonObject.put("id", resource.getId());
                    jsonObject.put("name", resource.getName());
                    jsonObject.put("dn", resource.getDn());
                    if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                        jsonObject.put("isParent", true);
                    } else {
                        jsonObject.put("isParent", false);
                    }
                    jsonArray.add(jsonObject);
                }
            }
        } else {
            // Default mode keeps every child, except that children of the system list node are
            // filtered by tenant systems and "riseplatform" as above.
            for (ACResource resource : resourceList) {
                HashMap<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("id", resource.getId());
                jsonObject.put("name", resource.getName());
                jsonObject.put("dn", resource.getDn());
                // isParent comes from loading the node's children, which costs one extra query per
                // returned node. Only whether the list is non-empty matters.
                if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                    jsonObject.put("isParent", true);
                } else {
                    jsonObject.put("isParent", false);
                }
                if (systemListId.equals(resource.getParentID())) {
                    if (systemIds.contains(resource.getId())) {
                        String sName = resource.getSystemName();
                        if (!sName.equals("riseplatform")) {
                            jsonArray.add(jsonObject);
                        }
                    }
                } else {
                    jsonArray.add(jsonObject);
                }
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RequestMapping(value = "/getResourceTreeByTenant")
    @ResponseBody
    public String getResourceTreeByTenant() {
        // Returns the roots under the tenant list node. With a tenant set, the service call also
        // receives the tenant id. Without one, the lookup uses the tenant list id alone. No person
        // or code filtering applies here.
        String tenantListId = y9config.getCommon().getTopResourceId4TenantList();
        List<ACResource> resourceList = null;
        if (Y9ThreadLocalHolder.getTenantId() != null) {
            resourceList = acResourceService.getRootResourceListByTenantId(Y9ThreadLocalHolder.getTenantId(), tenantListId);
        } else {
            resourceList = acResourceService.getRootResourceListById(tenantListId);
        }
        List<HashMap<String, Object>> jsonArray = new ArrayList<HashMap<String, Object>>();
        for (ACResource resource : resourceList) {
            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("id", resource.getId());
            jsonObject.put("name", resource.getName());
            jsonObject.put("dn", resource.getDn());
            if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                jsonObject.put("isParent", true);
            } else {
                jsonObject.put("isParent", false);
            }
            jsonArray.add(jsonObject);
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "角色授权资源", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getResourceBySystem")
    public String getResourceBySystem(String resourceID, String systemName, Integer isSpecial, String code) {
        String tenantListId = y9config.getCommon().getTopResourceId4TenantList();
        String systemListId = y9config.getCommon().getTopResourceId4SystemList();
        List<ACResource> resourceList = null;
        if ("init".equals(resourceID)) {
            resourceList = acResourceService.findRootListById(tenantListId);
        } else {
            if (resourceID == null && StringUtils.isNotBlank(systemName)) {
                resourceList = acResourceRespository.findByParentIDAndSystemNameOrderByTabIndex(systemListId, systemName);
            } else {
                if (isSpecial != null) {
                    // The root list is fetched only to test whether resourceID is one of its
                    // members.
                    List<ACResource> list = acResourceService.findRootListById(tenantListId);
                    // The isSpecial filter is skipped only when resourceID is one of the roots.
                    resourceList = acResourceService.getChildsById(resourceID, isSpecial);
                    for (ACResource acResource : list) {
                        if (resourceID.equals(acResource.getId())) {
                            resourceList = acResourceService.getChildsById(resourceID);
                            break;
                        }
                    }
                } else {
                    resourceList = acResourceService.getChildsById(resourceID);
                }
            }
        }
        if (StringUtils.isNotBlank(code)) {
            resourceList = returnResourceList(code, resourceList);
        }
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        for (ACResource resource : resourceList) {
            // Keeps resources whose system name equals systemName, plus the system list node
            // itself. For example, with systemName "a", a resource of system "b" is dropped unless
            // it is the system list node. Each resource must have a non-null system name.
            if (resource.getSystemName().equals(systemName) || systemListId.equals(resource.getId())) {
                HashMap<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("id", resource.getId());
                jsonObject.put("name", resource.getName());
                jsonObject.put("dn", resource.getDn());
                if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                    jsonObject.put("isParent", true);
                } else {
                    jsonObject.put("isParent", false);
                }
                jsonArray.add(jsonObject);
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    /**
     * Keeps, in input order, each resource that has an operation with the given code, using one
     * lookup per resource. An empty input gives an empty list. The caller's list is not modified;
     * a new list is returned.
     */
    public List<ACResource> returnResourceList(String code, List<ACResource> resourceList) {
        List<ACResource> codeList = new ArrayList<ACResource>();
        ACOperation operation = null;
        for (ACResource acResource : resourceList) {
            operation = acOperationService.findByResourceIDAndCode(acResource.getId(), code);
            if (operation != null) {
                codeList.add(acResource);
            }
        }
        return codeList;
    }

    @RiseLog(operateName = "展开资源树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getResourceTreeByAppId/{resourceID}")
    public String getResourceTreeByAppId(@PathVariable String resourceID) {
        // The path variable is passed to getRootResourceListById. There is no tenant, person or
        // code filtering.
        List<ACResource> resourceList = acResourceService.getRootResourceListById(resourceID);
        List<HashMap<String, Object>> jsonArray = new ArrayList<HashMap<String, Object>>();
        for (ACResource resource : resourceList) {
            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("id", resource.getId());
            jsonObject.put("name", resource.getName());
            jsonObject.put("dn", resource.getDn());
            if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                jsonObject.put("isParent", true);
            } else {
                jsonObject.put("isParent", false);
            }
            jsonArray.add(jsonObject);
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "查询资源树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/treeSearch")
    public String treeSearch(String name) {
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        // Search hits can come from any depth, so each entry also carries parentID, which the
        // expand endpoints do not send.
        List<ACResource> resourceList = acResourceService.treeSearch(name);
        for (ACResource resource : resourceList) {
            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("id", resource.getId());
            jsonObject.put("name", resource.getName());
            jsonObject.put("dn", resource.getDn());
            jsonObject.put("parentID", resource.getParentID());
            if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                jsonObject.put("isParent", true);
            } else {
                jsonObject.put("isParent", false);
            }
            jsonArray.add(jsonObject);
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "查询资源树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/treeSearchBySystemName")
    public String treeSearchBySystemName(String name, String systemName, Integer isSpecial, String code) {
        List<HashMap<String, Object>> jsonArray = new ArrayList<>();
        List<ACResource> resourceList = new ArrayList<>();
        if (isSpecial == null) {
            resourceList = acResourceService.treeSearchBySystemName("租户列表", name, systemName, code);
        } else {
            resourceList = acResourceService.treeSearchBySystemNameAndIsSpecial("租户列表", name, systemName, isSpecial);
        }
        for (ACResource resource : resourceList) {
            // Whatever the search returned, only exact system name matches are kept. A resource
            // with a null system name would throw here.
            if (resource.getSystemName().equals(systemName)) {
                HashMap<String, Object> jsonObject = new HashMap<>();
                jsonObject.put("id", resource.getId());
                jsonObject.put("name", resource.getName());
                jsonObject.put("dn", resource.getDn());
                jsonObject.put("parentID", resource.getParentID());
                if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                    jsonObject.put("isParent", true);
                } else {
                    jsonObject.put("isParent", false);
                }
                jsonArray.add(jsonObject);
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    @RiseLog(operateName = "查询资源树", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/treeSearchByTenant")
    public String treeSearchByTenant(String name, Integer isSpecial, String code) {
        // With a tenant set, the search runs by name within that tenant, with isSpecial if given.
        // Without a tenant, name is ignored and the roots under the tenant list id are returned.
        String tenantListId = y9config.getCommon().getTopResourceId4TenantList();
        List<ACResource> resourceList = null;
        if (Y9ThreadLocalHolder.getTenantId() != null) {
            if (null != isSpecial) {
                resourceList = acResourceService.treeSearchByTenant(name, Y9ThreadLocalHolder.getTenantId(), isSpecial);
            } else {
                resourceList = acResourceService.treeSearchByTenant(name, Y9ThreadLocalHolder.getTenantId());
            }
        } else {
            resourceList = acResourceService.getRootResourceListById(tenantListId);
        }
        if (StringUtils.isNotBlank(code)) {
            resourceList = returnResourceList(code, resourceList);
        }
        List<HashMap<String, Object>> jsonArray = new ArrayList<HashMap<String, Object>>();
        for (ACResource resource : resourceList) {
            HashMap<String, Object> jsonObject = new HashMap<>();
            jsonObject.put("id", resource.getId());
            jsonObject.put("name", resource.getName());
            jsonObject.put("dn", resource.getDn());
            if (acResourceService.getChildsById(resource.getId()).size() > 0) {
                jsonObject.put("isParent", true);
            } else {
                jsonObject.put("isParent", false);
            }
            // When a tenant is set, only direct children of the current tenant node are kept,
            // whatever the search returned.
            if (Y9ThreadLocalHolder.getTenantId() == null || Y9ThreadLocalHolder.getTenantId().equals(resource.getParentID())) {
                jsonArray.add(jsonObject);
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsonArray);
    }

    /**
     * @Title: reorder
     * @Description: 该方法的功能描述：打开资源拖动排序的页面
     */
    @RequestMapping(value = "/reorder")
    @RiseLog(operateName = "打开资源排序页面", operateType = "查看")
    public String reorder(Model model, String resourceGUID) {
        // Builds the list of nodes shown on the sort page, starting from the system names assigned
        // to the tenant. System ids for which getSystemNameById returns null are skipped.
        String tenantId = Y9ThreadLocalHolder.getTenantId();
        Person person = Y9ThreadLocalHolder.getPerson();
        List<String> systemIds = Y9PlatformUtil.getSystemIdByTenantId(tenantId);
        List<String> systemNames = new ArrayList<>();
        for (String systemId : systemIds) {
            Map<String, Object> name = Y9PlatformUtil.getSystemNameById(systemId);
            if (null != name) {
                // The returned map must contain the "SystemName" key. A missing key throws
                // NullPointerException on toString.
                systemNames.add(name.get("SystemName").toString());
            }
        }
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantId, person.getId());
        List<PersonNodeMapping> list = personNodeMappingService.findByPersonIdAndTenantID(person.getId(), tenantId);
        if (StringUtils.isNotEmpty(resourceGUID)) {
            // Children of resourceGUID are limited to the tenant's system names and ordered by
            // tabIndex. In restricted mode they are further narrowed by exact id match against
            // type "2" mappings, unlike the dn match in getResourceTree.
            List<ACResource> orderList = acResourceRespository.findByParentIDAndSystemNameInOrderByTabIndex(resourceGUID, systemNames);
            // 管理员不负责所有节点
            if (null == tenantPerson && null != list && list.size() > 0) {
                List<ACResource> acResourceList = new ArrayList<>();
                List<PersonNodeMapping> pnmList = personNodeMappingService.findByPersonIdAndTenantIDAndType(person.getId(), tenantId, "2");
                // When there are no type "2" mappings, restricted mode shows an empty list rather
                // than falling back to all children.
                if (pnmList.size() > 0) {
                    for (ACResource acResource : orderList) {
                        for (PersonNodeMapping pm : pnmList) {
                            if (acResource.getId().equals(pm.getNodeId())) {
                                acResourceList.add(acResource);
                            }
                        }
                    }
                }
                model.addAttribute("orderList", acResourceList);
            } else {
                model.addAttribute("orderList", orderList);
            }
        } else {
            // At the top level, a restricted person sees only the system list node. Everyone else
            // sees the full root list.
            if (null == tenantPerson && null != list && list.size() > 0) {
                String systemListId = y9config.getCommon().getTopResourceId4SystemList();
                List<ACResource> orderList = new ArrayList<>();
                // If the configured system list id has no record, orElse(null) leaves one null
                // element in the list.
                orderList.add(acResourceRespository.findById(systemListId).orElse(null));
                model.addAttribute("orderList", orderList);
            } else {
                model.addAttribute("orderList", acResourceService.getRootResourceList());
            }
        }
        // parentID is the requested GUID as received, so it is empty or null for the top level.
        model.addAttribute("parentID", resourceGUID);
        return "admin/resource/reorder";
    }

    /**
     * @param resourceIDs
     * @Title: saveOrder
     * @Description: 该方法的功能描述：保存资源的顺序
     */
    @ResponseBody
    @RequestMapping(value = "/saveOrder")
    @RiseLog(operateName = "保存资源排序", operateType = "修改")
    public void saveOrder(String[] resourceIDs) {
        // The id array is passed through unchanged. Its length and contents are not checked here.
        acResourceService.saveOrder(resourceIDs);
    }

    @RequestMapping(value = "/move")
    @RiseLog(operateName = "打开移动资源页面", operateType = "修改")
    public String move(String resourceID, Model model) {
        // The current resource is loaded for the move form. The target parent is supplied later to
        // saveMove.
        model.addAttribute("y9resource", acResourceService.get(resourceID));
        return "admin/resource/resourceMove";
    }

    @ResponseBody
    @RequestMapping(value = "/saveMove")
    @RiseLog(operateName = "移动资源", operateType = "修改")
    public String saveMove(String resourceID, String nextParentID) {
        // The success object is written only after saveMove returns. An exception from the service
        // propagates instead of producing operation false.
        acResourceService.saveMove(resourceID, nextParentID);
        HashMap<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("operation", true);
        return Y9JacksonUtil.writeValueAsString(jsonObject);
    }

    @RequestMapping(value = "/relateResource")
    @RiseLog(operateName = "根据资源获取关联的权限操作类型列表", operateType = "查看")
    public String relateResource(String resourceID, Model model) {
        // The resource is loaded before resourceID is checked. Its system name is passed to the
        // view alongside the operation list.
        ACResource acResource = acResourceService.get(resourceID);
        String systemName = acResource.getSystemName();
        // A non-empty resourceID lists that resource's operations. Otherwise the system-level
        // operations are listed.
        if (StringUtils.isNotEmpty(resourceID)) {
            model.addAttribute("operationList", acOperationService.getListByResourceID(resourceID));
        } else {
            model.addAttribute("operationList", acOperationService.getSystemOperation());
        }
        model.addAttribute("resourceID", resourceID);
        model.addAttribute("systemName", systemName);
        return "admin/resource/relateResource";
    }

    @RequestMapping(value = "/relateResource2")
    @RiseLog(operateName = "根据资源获取关联的权限操作类型列表", operateType = "查看")
    public String relateResource2(String resourceID, Model model) {
        String tenantListId = y9config.getCommon().getTopResourceId4TenantList();
        ACResource acResource = acResourceService.get(resourceID);
        // Plain substring test: showAllRoleNode is true when the resource's guidPath contains the
        // tenant list resource id.
        if (acResource.getGuidPath().contains(tenantListId)) {
            model.addAttribute("showAllRoleNode", true);
        } else {
            model.addAttribute("showAllRoleNode", false);
        }
        String systemName = acResource.getSystemName();
        if (StringUtils.isNotEmpty(resourceID)) {
            model.addAttribute("operationList", acOperationService.getListByResourceID(resourceID));
        } else {
            model.addAttribute("operationList", acOperationService.getSystemOperation());
        }
        model.addAttribute("resourceID", resourceID);
        model.addAttribute("systemName", systemName);
        // The model keys tenantListId and systemListId receive the top role node ids, not the top
        // resource ids used above under the same local name.
        model.addAttribute("tenantListId", y9config.getCommon().getTopRoleNodeId4TenantList());
        model.addAttribute("systemListId", y9config.getCommon().getTopRoleNodeId4SystemList());
        return "admin/resource/relateResource2";
    }

    @RiseLog(operateName = "角色关联", operateType = "查看")
    @RequestMapping("/relateRole")
    public String relateRole(String resourceID, Model model) {
        model.addAttribute("resourceID", resourceID);
        // Operations grouped by code, for the role relation page. The page itself loads its rows
        // through getRelateRoleList.
        List<ACOperation> list = acOperationService.findGroupByCode();
        model.addAttribute("operationList", list);
        return "admin/resource/relateRole";
    }

    @RiseLog(operateName = "获取资源相关的角色列表", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getRelateRoleList")
    public String getRelateRoleList(String resourceID, int rows, int page) {
        // Fetches one page of permissions on the resource, with rows as the page size and page as
        // the page selector passed to the service.
        Page<ACRolePermission> acRolePermissionList = acRolePermissionService.getRelateACRolePermissionListByResourceID(resourceID, rows, page);
        List<HashMap<String, Object>> jsona = new ArrayList<HashMap<String, Object>>();
        // A new formatter per request, so no instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String roleNodeID = "";
        for (ACRolePermission acRolePermission : acRolePermissionList) {
            HashMap<String, Object> jsono = new HashMap<>();
            try {
                roleNodeID = acRolePermission.getRoleNodeID();
                jsono.put("id", acRolePermission.getId());
                jsono.put("roleNodeID", roleNodeID);
                // Every "cn=" is removed and each comma becomes " >> ". For example,
                // "cn=Admin,cn=Roles" becomes "Admin >> Roles", keeping the stored order.
                String roleName = acRoleNodeService.get(roleNodeID).getDn().replace("cn=", "").replaceAll(",", " >> ");
                jsono.put("roleName", roleName);
                jsono.put("authorizer", acRolePermission.getAuthorizer() == null ? "" : acRolePermission.getAuthorizer());
                jsono.put("authorizeTime", sdf.format(acRolePermission.getCreateDateTime()));
                jsono.put("code", acRolePermission.getCode());
                // negative equal to 1 selects the first label. null or any other value selects the
                // second. inherit depends only on whether an inheritID is set.
                jsono.put("negative", acRolePermission.getNegative() != null && acRolePermission.getNegative() == 1 ? "负权限" : "正权限");
                jsono.put("inherit", acRolePermission.getInheritID() == null ? "否" : "是");
                jsona.add(jsono);
            } catch (Exception e) {
            }
        }
        Y9Page<HashMap<String, Object>> pageResult = new Y9Page<HashMap<String, Object>>();
        pageResult.setRows(jsona);
        pageResult.setTotal(acRolePermissionList.getTotalElements());
        String result = "";
        try {
            // Serialized with a fresh ObjectMapper instead of Y9JacksonUtil. On failure the
            // response body is an empty string.
            result = new ObjectMapper().writeValueAsString(pageResult);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @RiseLog(operateName = "根据角色获取关联的资源列表", operateType = "查看")
    @ResponseBody
    @RequestMapping(value = "/getRelateResourceList")
    public String getRelateResourceList(String roleNodeID) {
        List<HashMap<String, Object>> jsona = new ArrayList<HashMap<String, Object>>();
        // Lists every permission of the role node without paging. Permissions whose resource is
        // missing or has no dn are skipped.
        List<ACRolePermission> acRolePermissions = acRolePermissionService.listByRoleNodeID(roleNodeID);
        for (ACRolePermission acRolePermission : acRolePermissions) {
            HashMap<String, Object> jsono = new HashMap<>();
            String resourceID = acRolePermission.getResourceID();
            if (resourceID.startsWith("Y9OHM")) {
                // replace removes every occurrence of the marker, not only the leading one, before
                // the id is looked up.
                resourceID = resourceID.replace("Y9OHM", "");
            }
            ACResource acResource = acResourceService.get(resourceID);
            if (acResource != null) {
                String dn = acResource.getDn();
                if (dn != null) {
                    // The dn keeps its stored, leaf-first order. For example, "rsn=Page,rsn=App"
                    // becomes "Page >> App", the reverse of the breadcrumb in getdetail.
                    jsono.put("resourceName", dn.replaceAll(",rsn=", " >> ").replaceAll("rsn=", ""));
                    jsono.put("negative", acRolePermission.getNegative() != null && acRolePermission.getNegative() == 1 ? "负" : "正");
                    jsono.put("inherit", acRolePermission.getInheritID() == null ? "否" : "是");
                    jsona.add(jsono);
                }
            }
        }
        return Y9JacksonUtil.writeValueAsString(jsona);
    }
}
