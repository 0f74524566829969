package net.garvolor.service;

import net.garvolor.rpc.ac.ResourceManager;
import net.garvolor.rpc.customGroup.CustomGroupManager;
import net.garvolor.rpc.org.DepartmentManager;
import net.garvolor.rpc.org.OrgUnitManager;
import net.garvolor.rpc.org.OrganizationManager;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.rpc.org.RoleManager;
import net.garvolor.rpc.tenant.TenantPersonManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 平台组织、权限管理接口的引用，交出本程序自己的管理器
 */
@Component("y9PlatformMotanReferer")
public class Y9PlatformMotanReferer {

    @Autowired
    private CustomGroupManager customGroupManager;

    @Autowired
    private DepartmentManager departmentManager;

    @Autowired
    private OrgUnitManager orgUnitManager;

    @Autowired
    private OrganizationManager organizationManager;

    @Autowired
    private PersonManager personManager;

    @Autowired
    private PositionManager positionManager;

    @Autowired
    private ResourceManager resourceManager;

    @Autowired
    private RoleManager roleManager;

    @Autowired
    private TenantPersonManager tenantPersonManager;

    public CustomGroupManager getCustomGroupManager() {
        return customGroupManager;
    }

    public DepartmentManager getDepartmentManager() {
        return departmentManager;
    }

    public OrgUnitManager getOrgUnitManager() {
        return orgUnitManager;
    }

    public OrganizationManager getOrganizationManager() {
        return organizationManager;
    }

    public PersonManager getPersonManager() {
        return personManager;
    }

    public PositionManager getPositionManager() {
        return positionManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RoleManager getRoleManager() {
        return roleManager;
    }

    public TenantPersonManager getTenantPersonManager() {
        return tenantPersonManager;
    }
}
