package net.garvolor.stub;

import java.util.HashMap;
import java.util.Map;

import net.garvolor.model.Person;
import net.garvolor.model.Position;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.Tenant;
import net.garvolor.y9public.entity.TenantSystem;
import net.garvolor.y9public.repository.TenantRepository;
import net.garvolor.y9public.repository.TenantSystemRepository;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the platform's tenant management program (not part of this program), which registers tenants
 * (rs_common_tenant) and opens systems to them (rs_common_tenant_system). It writes those rows. It also stands in for
 * the platform's person and position administration (another program), which makes persons, positions and tenant
 * managers through the managers this program exports: its calls go over Motan through Y9PlatformMotanReferer.
 */
@RestController
@RequestMapping("/stub/platform")
public class PlatformTenantStubController {

    @Autowired
    private TenantRepository tenantRepository;

    @Autowired
    private TenantSystemRepository tenantSystemRepository;

    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    /** Registers (or updates) a tenant. */
    @PostMapping("/tenant/save")
    public Tenant saveTenant(String id, String name, String loginName, Integer tenantType) {
        Tenant tenant = tenantRepository.findById(id).orElseGet(Tenant::new);
        tenant.setId(id);
        tenant.setName(name);
        tenant.setLoginName(loginName);
        tenant.setTenantType(tenantType);
        return tenantRepository.save(tenant);
    }

    /** Opens a system to a tenant; opening it twice keeps one row. */
    @PostMapping("/tenantSystem/save")
    public Map<String, Object> openSystem(String tenantId, String systemId) {
        TenantSystem ts = tenantSystemRepository.findByTenantIDAndSystemID(tenantId, systemId);
        if (ts == null) {
            ts = new TenantSystem();
            ts.setId(Y9Guid.genGuid());
            ts.setTenantID(tenantId);
            ts.setSystemID(systemId);
            ts = tenantSystemRepository.save(ts);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", ts.getId());
        map.put("tenantID", ts.getTenantID());
        map.put("systemID", ts.getSystemID());
        return map;
    }

    /** Makes a person under a department or organisation (PersonManager.createPerson). */
    @PostMapping("/person/save")
    public Person savePerson(String tenantId, String name, String loginName, String mobile, String parentID) {
        Map<String, Object> person = new HashMap<>();
        person.put("name", name);
        person.put("loginName", loginName);
        person.put("mobile", mobile);
        person.put("parentID", parentID);
        return y9PlatformMotanReferer.getPersonManager().createPerson(tenantId, Y9JacksonUtil.writeValueAsString(person));
    }

    /** Makes a position under a department (PositionManager.createPosition); a given person is put in it. */
    @PostMapping("/position/save")
    public Position savePosition(String tenantId, String name, String parentID, String personID) {
        Map<String, Object> position = new HashMap<>();
        position.put("name", name);
        position.put("parentID", parentID);
        Position saved = y9PlatformMotanReferer.getPositionManager().createPosition(tenantId,
            Y9JacksonUtil.writeValueAsString(position));
        if (saved != null && StringUtils.isNotBlank(personID)) {
            y9PlatformMotanReferer.getPositionManager().addPerson2Position(tenantId, saved.getId(), personID);
        }
        return saved;
    }

    /** Makes a person a manager of the tenant (TenantPersonManager.setTenantPerson). */
    @PostMapping("/tenantPerson/save")
    public Map<String, Object> saveTenantPerson(String tenantId, String personID) {
        Map<String, Object> map = new HashMap<>();
        map.put("success", y9PlatformMotanReferer.getTenantPersonManager().setTenantPerson(tenantId, personID));
        return map;
    }
}
