/*
 * Gives the rest of the program one Spring bean, named y9PlatformMotanReferer, from which to get
 * the platform's org and access-control interfaces. Nine of them are Motan client proxies: Motan
 * fills each field from the shared basic referer config y9MotanBasicRefererConfig and connects it
 * straight to the address in the property rpc.motan.referer.directUrl.platform, so all nine share
 * one endpoint. The access-control and application managers are not fields; their getters look the
 * bean up in the Spring context through Y9Context on each call.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.ac.ResourceManager;
import net.garvolor.rpc.customGroup.CustomGroupManager;
import net.garvolor.rpc.org.DepartmentManager;
import net.garvolor.rpc.org.OrgUnitManager;
import net.garvolor.rpc.org.OrganizationManager;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.rpc.org.RoleManager;
import net.garvolor.rpc.tenant.TenantPersonManager;

import org.springframework.stereotype.Component;

/**
 * 平台组织、权限管理接口的 Motan 引用（指向本程序自己导出的 *Manager4Rpc）
 */
@Component("y9PlatformMotanReferer")
public class Y9PlatformMotanReferer {

    /**
     * Every referer field uses this same config and URL property, so changing the property moves
     * all nine interfaces together, and a new interface needs this annotation copied onto its
     * field.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private CustomGroupManager customGroupManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private DepartmentManager departmentManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private OrgUnitManager orgUnitManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private OrganizationManager organizationManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private PersonManager personManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private PositionManager positionManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private ResourceManager resourceManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
    private RoleManager roleManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.platform}")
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

    /** The access-control manager (the program's own bean). */
    public net.garvolor.rpc.ac.AccessControlManager getAccessControlService() {
        // Looked up by type through Y9Context on each call instead of being held in a field.
        return net.garvolor.y9.Y9Context.getBean(net.garvolor.rpc.ac.AccessControlManager.class);
    }

    /** The application manager (the program's own bean). */
    public net.garvolor.rpc.ac.AppManager getAppManager() {
        // Same per-call lookup by type as getAccessControlService.
        return net.garvolor.y9.Y9Context.getBean(net.garvolor.rpc.ac.AppManager.class);
    }
}
