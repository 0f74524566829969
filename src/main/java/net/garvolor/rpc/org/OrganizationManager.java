/*
 * Remote contract for organizations within a tenant. It covers single and all reads, their
 * departments, bureaus, groups, positions and persons, lookups by DN, type or a where clause, and
 * create, rename and delete.
 */
package net.garvolor.rpc.org;

import java.util.List;

import net.garvolor.model.Department;
import net.garvolor.model.Group;
import net.garvolor.model.Organization;
import net.garvolor.model.Person;
import net.garvolor.model.Position;

/**
 * 组织机构管理接口
 */
public interface OrganizationManager {

    Organization getOrganization(String tenantId, String organizationUID);

    /**
     * Lists every organization of the tenant with no filter.
     */
    List<Organization> getAllOrganizations(String tenantId);

    List<Department> getDepartments(String tenantId, String organizationUID);

    List<Group> getGroups(String tenantId, String organizationUID);

    List<Position> getPositions(String tenantId, String organizationUID);

    List<Person> getPersons(String tenantId, String organizationUID);

    List<Organization> getByDN(String tenantId, String DN);

    /**
     * The caller supplies the new organization's id as well as its name.
     */
    Organization createOrganization(String tenantId, String organizationUID, String organizationName);

    /**
     * Takes the same id and name pair as createOrganization.
     */
    Organization updateOrganization(String tenantId, String organizationUID, String organizationName);

    /**
     * Returns a boxed Boolean, which may be null, so check before unboxing.
     */
    Boolean deleteOrganization(String tenantId, String organizationUID);

    /**
     * Filters with a raw where clause String.
     */
    List<Organization> search(String tenantId, String whereClause);

    /**
     * Bureaus are returned as Department objects.
     */
    List<Department> getAllBureaus(String tenantId, String organizationUID);

    /**
     * The type is a boxed Integer code.
     */
    List<Organization> getByType(String tenantId, Integer type);
}
