/*
 * Checks and changes a person's tie to a tenant, their department ids and their Person record;
 * every method takes the tenant id first and the person id second, findByPersonIDAndTenantID
 * included despite the order in its name.
 */
package net.garvolor.rpc.tenant;

import java.util.List;

import net.garvolor.model.Person;

/**
 * 租户人员管理接口
 */
public interface TenantPersonManager {

    boolean isTenantPerson(String tenantID, String personID);

    boolean isDeptManager(String tenantID, String personID);

    List<String> getDeptIDListByPersonID(String tenantID, String personID);

    Person findByPersonIDAndTenantID(String tenantID, String personID);

    boolean setTenantPerson(String tenantID, String personID);

    boolean deleteTenantPerson(String tenantID, String personID);
}
