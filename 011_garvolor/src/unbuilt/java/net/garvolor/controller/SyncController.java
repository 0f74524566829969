/*
 * Serves HTTP endpoints under /sync that re-save organization data: persons, positions,
 * organization order numbers, and the resource and role-node trees. Each tenant-scoped endpoint
 * sets the tenant ID on Y9ThreadLocalHolder before calling the services, and the all-tenant
 * endpoints repeat that for every ID read from rs_common_tenant. Persons and positions are saved
 * together with the organization base found by their parent ID. The resource and role endpoints
 * walk their trees depth-first, saving each node before its children. Each endpoint writes a short
 * plain-text reply once its work completes.
 */
package net.garvolor.controller;

import java.io.IOException;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.ACResourceService;
import net.garvolor.service.ACRoleNodeService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.ACRoleNode;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/sync")
public class SyncController {

    /**
     * Used only by the constructor and init to log when the bean is created and initialized.
     */
    private static Logger logger = LoggerFactory.getLogger(SyncController.class);

    public SyncController() {
        logger.info("SyncController created ....");
    }

    @PostConstruct
    public void init() {
        logger.info("SyncController init ....");
    }

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "acResourceService")
    private ACResourceService acResourceService;

    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;
    /**
     * Public-database template whose only use here is reading every tenant ID for the all-tenant
     * sync endpoints.
     */
    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    /**
     * 根据租户ID，从公有库同步人员信息到子系统
     * 
     * @param tenantID
     * @param response
     */
    @RequestMapping("/personInfo/{tenantID}")
    @RiseLog(operateName = "修改", operateType = "同步人员信息")
    public void syncPersonByTenantIDs(@PathVariable String tenantID, HttpServletResponse response) {
        // A blank tenant ID returns at once, so nothing is saved and no reply text is written.
        if (StringUtils.isBlank(tenantID)) {
            return;
        }
        try {
            // Set before list() so that the lookups and saves below run with this tenant in the
            // holder.
            Y9ThreadLocalHolder.setTenantId(tenantID);
            List<ORGPerson> persons = orgPersonService.list();
            for (ORGPerson person : persons) {
                // Null entries and persons without an ID are skipped; each other person is saved
                // with the organization base found from its parent ID.
                if (person != null && person.getId() != null) {
                    orgPersonService.saveOrUpdate(person, orgOrganizationService.getORGBaseByID(person.getParentID()));
                }
            }
            response.getWriter().write("ok!, 同步修改完成!");
        } catch (IOException e) {
        }

    }

    /**
     * 根据租户ID和登陆名称，从公有库同步人员信息到子系统
     * 
     * @param tenantID
     * @param loginName
     * @param response
     */
    @RequestMapping("/personInfo/{tenantID}/{loginName}")
    @RiseLog(operateName = "修改", operateType = "根据租户ID和登陆名称，同步人员信息")
    public void syncPersonByLoginName(@PathVariable String tenantID, @PathVariable String loginName,
            HttpServletResponse response) {
        if (StringUtils.isBlank(tenantID) || StringUtils.isBlank(loginName)) {
            return;
        }
        try {
            Y9ThreadLocalHolder.setTenantId(tenantID);
            // The lookup uses both login name and tenant; if no person is found, nothing is saved
            // but the completion text is still written.
            ORGPerson person = orgPersonService.getPersonByLoginNameAndTenantID(loginName, tenantID);
            if (person != null && person.getId() != null) {
                orgPersonService.saveOrUpdate(person, orgOrganizationService.getORGBaseByID(person.getParentID()));
            }
            response.getWriter().write("同步完成!");
        } catch (IOException e) {
        }

    }

    /**
     * 从公有库同步所有租户的人员信息到子系统
     * 
     * @param response
     */
    @RequestMapping("/personInfo")
    @RiseLog(operateName = "修改", operateType = "同步人员信息")
    public void syncPersonByTenantID(HttpServletResponse response) {
        try {
            // Reads the tenant IDs from the public database, so every tenant listed there is
            // processed in turn.
            String sql = "select id from rs_common_tenant";
            List<String> tenantIDList = jdbcTemplate4Public.queryForList(sql, String.class);
            for (String tenantID : tenantIDList) {
                // Reset on every iteration so that each tenant's organizations and persons are
                // read and saved under that tenant.
                Y9ThreadLocalHolder.setTenantId(tenantID);
                List<ORGOrganization> os = orgOrganizationService.list();
                for (ORGOrganization organization : os) {
                    // Persons are collected per organization from getAllPersons, and each is saved
                    // with the base of its own parent ID, not with the loop's organization.
                    List<ORGPerson> persons = orgOrganizationService.getAllPersons(organization.getId());
                    for (ORGPerson person : persons) {
                        if (person != null && person.getId() != null) {
                            orgPersonService.saveOrUpdate(person,
                                    orgOrganizationService.getORGBaseByID(person.getParentID()));
                        }
                    }
                }

            }
            response.getWriter().write("同步完成success!");
        } catch (IOException e) {
        }

    }
    
    /**
     * 从公有库同步所有租户的岗位信息到子系统
     * 
     * @param response
     */
    @RequestMapping("/positionInfo")
    @RiseLog(operateName = "修改", operateType = "同步岗位信息")
    public void syncPosition(HttpServletResponse response) {
        try {
            String sql = "select id from rs_common_tenant";
            List<String> tenantIDList = jdbcTemplate4Public.queryForList(sql, String.class);
            for (String tenantID : tenantIDList) {
                Y9ThreadLocalHolder.setTenantId(tenantID);
                // Same pattern as the person sync: all positions of the current tenant, each saved
                // with its parent's organization base.
                List<ORGPosition> positions = orgPositionService.getAllPositions();
                for (ORGPosition position : positions) {
                    if (position != null && position.getId() != null) {
                        orgPositionService.saveOrUpdate(position,
                                orgOrganizationService.getORGBaseByID(position.getParentID()));
                    }
                }

            }
            response.getWriter().write("同步完成success!");
        } catch (IOException e) {
        }

    }

    /**
     * 更新资源的guidPath字段
     * 
     * @param response
     */
    @RequestMapping("/resourcesGuidPath")
    public void resourcesGuidPath(HttpServletResponse response) {
        try {
            // Resources with a null parent ID are the roots; each root is saved first and then its
            // subtree is walked by recursiveUpdate.
            List<ACResource> parentResources = acResourceService.findByParentID(null);
            for (ACResource acResource : parentResources) {
                acResourceService.saveOrUpdate(acResource);
                recursiveUpdate(acResource.getId());
            }
            response.getWriter().write("update success!");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 递归更新资源的guidPath字段
     * 
     * @param resourceID
     */
    private void recursiveUpdate(String resourceID) {
        // Pre-order walk: each child is saved before its own children are fetched. Recursion ends
        // at resources with no children, so parent links must form a tree, since a cycle would
        // recurse until the stack overflows.
        List<ACResource> parentResources = acResourceService.findByParentID(resourceID);
        for (ACResource acResource : parentResources) {
            acResourceService.saveOrUpdate(acResource);
            recursiveUpdate(acResource.getId());
        }
    }

    /**
     * 更新角色节点guidPath字段
     * 
     * @param response
     */
    @RequestMapping("/roleGuidPath")
    public void roleGuidPath(HttpServletResponse response) {
        // Roots are role nodes whose parent ID is null; unlike resourcesGuidPath, exceptions from
        // these service calls are not caught in this method.
        List<ACRoleNode> roles = acRoleNodeService.findByParentIDIsNull();
        for (ACRoleNode role : roles) {
            acRoleNodeService.saveOrUpdate(role);
            recursiveUpdateRole(role.getId());
        }
        try {
            response.getWriter().write("update success!");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归更新角色节点guidPath字段
     * 
     * @param roleID
     */
    private void recursiveUpdateRole(String roleID) {
        // Same pre-order recursion as recursiveUpdate, applied to role nodes; it ends at nodes
        // with no children.
        List<ACRoleNode> roles = acRoleNodeService.findByParentID(roleID);
        for (ACRoleNode role : roles) {
            acRoleNodeService.saveOrUpdate(role);
            recursiveUpdateRole(role.getId());
        }
    }

    /**
     * 根据租户ID，从给定的起始序号开始依次重设各组织的排序号并保存
     * 
     * @param tenantID
     * @param tabIndex
     * @param response
     */
    @RequestMapping("/orderedPath/{tenantID}/{tabIndex}")
    @RiseLog(operateName = "修改", operateType = "同步orderedPath")
    public void syncPersonLinkOrderedPath(@PathVariable String tenantID, @PathVariable int tabIndex,
            HttpServletResponse response) {
        // Order numbers are given out in list order from the starting value; for example, tabIndex
        // 5 with three organizations gives them 5, 6 and 7.
        if (StringUtils.isBlank(tenantID)) {
            return;
        }
        try {
            Y9ThreadLocalHolder.setTenantId(tenantID);
            List<ORGOrganization> orgOrganizationList = orgOrganizationService.list();
            for (ORGOrganization orgOrganization : orgOrganizationList) {
                // Post-increment: the current value is stored, and the next organization gets one
                // more.
                orgOrganization.setTabIndex(tabIndex++);
                orgOrganizationService.saveOrUpdate(orgOrganization);
            }
            response.getWriter().write("ok!, 同步完成!");
        } catch (Exception e) {
            // Exceptions are printed, and the reply text is not written.
            e.printStackTrace();
        }

    }

}
