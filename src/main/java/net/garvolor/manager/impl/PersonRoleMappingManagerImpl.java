/*
 * Exposes a person's role-based permissions to remote callers as paged results. Each call sets the
 * tenant on Y9ThreadLocalHolder and delegates to ACPersonRoleMappingService. The page is then
 * flattened into a map keyed currpage, total, totalpages and rows.
 */
package net.garvolor.manager.impl;

import java.util.HashMap;
import java.util.Map;

import net.garvolor.model.Y9Page;
import net.garvolor.rpc.ac.PersonRoleMappingManager;
import net.garvolor.service.ACPersonRoleMappingService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("personRoleMappingManager4Rpc")
public class PersonRoleMappingManagerImpl implements PersonRoleMappingManager {

	@Autowired
	private ACPersonRoleMappingService acPersonRoleMappingService;

	@Override
	public Map<String, Object> getPersonPermission(String tenantId, String personId, String type, String systemCnName, String appName, String roleName, int page, int rows, String sort) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Map<String, Object> re_map = new HashMap<String, Object>();
		Y9Page<Map<String, Object>> result = acPersonRoleMappingService.getPersonPermission(personId, type, systemCnName, appName, roleName, page, rows, sort);
		re_map.put("currpage", result.getCurrpage());
		re_map.put("total", result.getTotal());
		re_map.put("totalpages", result.getTotalpages());
		// Rows are serialized to JSON text. Null rows serialize the empty string instead, so the
		// value is always a string.
		re_map.put("rows", Y9JacksonUtil.writeValueAsString(result.getRows() != null ? result.getRows() : ""));
		return re_map;
	}

	@Override
	public Map<String, Object> getPersonPermissionWithSpecial(String tenantId, String personId, String type, String systemCnName, String appName, String roleName, int page, int rows, String sort) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		Map<String, Object> re_map = new HashMap<String, Object>();
		Y9Page<Map<String, Object>> result = acPersonRoleMappingService.getPersonAccessPermission(personId, type, systemCnName, appName, roleName, page, rows, sort);
		re_map.put("currpage", result.getCurrpage());
		re_map.put("total", result.getTotal());
		re_map.put("totalpages", result.getTotalpages());
		re_map.put("rows", Y9JacksonUtil.writeValueAsString(result.getRows() != null ? result.getRows() : ""));
		return re_map;
	}

	/**
	 * Sets the tenant, then returns the service's count for the person without paging.
	 */
	@Override
	public long getCountByPersonID(String tenantId, String personId) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		return acPersonRoleMappingService.getCountByPersonID(personId);
	}
}
