/*
 * Exposes tenant-manager and department-manager checks under the bean name
 * tenantPersonManager4Rpc. Each method first stores the given tenant id in Y9ThreadLocalHolder,
 * then delegates to ORGPersonService or PersonNodeMappingService. The two setters turn any
 * exception from the person service into a false result instead of throwing.
 */
package net.garvolor.manager.impl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGPerson;
import net.garvolor.model.Person;
import net.garvolor.rpc.tenant.TenantPersonManager;
import net.garvolor.service.ORGPersonService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9public.entity.PersonNodeMapping;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("tenantPersonManager4Rpc")
public class TenantPersonManagerImpl implements TenantPersonManager {

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Autowired
    private PersonNodeMappingService personNodeMappingService;

    @Override
    public boolean isTenantPerson(String tenantID, String personID) {
        // The tenant is stored before the lookup, and every method in this class follows the same
        // order.
        Y9ThreadLocalHolder.setTenantId(tenantID);
        ORGPerson orgPerson = orgPersonService.get(personID);
        // A missing person or an unset tenant-manager flag is answered with false.
        return orgPerson != null && Boolean.TRUE.equals(orgPerson.getTenantManager());
    }

    @Override
    public boolean isDeptManager(String tenantID, String personID) {
        Y9ThreadLocalHolder.setTenantId(tenantID);
        // Only mappings of type "1" for this person and tenant are counted. One match is enough to
        // return true, and an empty result returns false.
        List<PersonNodeMapping> list = this.personNodeMappingService.findByPersonIdAndTenantIDAndType(personID, tenantID, "1");
        if (list.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public List<String> getDeptIDListByPersonID(String tenantID, String personID) {
        Y9ThreadLocalHolder.setTenantId(tenantID);
        // Node ids are collected in the order the mapping service returns them. Duplicates are
        // kept, and the list is empty when there are no type "1" mappings.
        List<String> deptList = new ArrayList();
        List<PersonNodeMapping> list1 = this.personNodeMappingService.findByPersonIdAndTenantIDAndType(personID, tenantID, "1");
        for (final PersonNodeMapping p : list1) {
            deptList.add(p.getNodeId());
        }
        return deptList;
    }

    @Override
    public Person findByPersonIDAndTenantID(String tenantID, String personID) {
        Y9ThreadLocalHolder.setTenantId(tenantID);
        ORGPerson orgPerson = this.orgPersonService.get(personID);
        // The lookup result goes to the converter unchecked, so a missing person reaches
        // ModelConvertUtil as null.
        return ModelConvertUtil.orgPersonToPerson(orgPerson);
    }

    @Override
    public boolean setTenantPerson(String tenantID, String personID) {
        Y9ThreadLocalHolder.setTenantId(tenantID);
        // The service works on arrays, so the single id is wrapped in an array of length 1.
        String[] personIDs = new String[]{personID};
        try {
            // Any exception from the service is caught and reported as false, so callers get only
            // a boolean and never see the cause.
            this.orgPersonService.setTenantManagers(personIDs);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean deleteTenantPerson(String tenantID, String personID) {
        Y9ThreadLocalHolder.setTenantId(tenantID);
        try {
            String[] personIDs = new String[]{personID};
            // Same contract as setTenantPerson: a one-element array, with failure mapped to false.
            this.orgPersonService.removeTenantManagers(personIDs);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
