/*
 * Declares storage, lookup, counting and removal of person-to-role grant records. Each grant keeps
 * copies of its role, system and app names. Most finders page one person's grants by a combination
 * of roleName, appName and systemCnName, plus page, rows and a searchText argument. Parallel list
 * and count forms exist for the unpaged case.
 */
package net.garvolor.service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.ACPersonRoleMapping;
import net.garvolor.model.Y9Page;

import org.springframework.data.domain.Page;

/**
 * (ACPersonRoleMapping)表服务接口
 *
 */
public interface ACPersonRoleMappingService {

    /**
     * Stores one person-to-role grant along with display names copied at grant time (parameters
     * in the order the sync callers pass them).
     */
    ACPersonRoleMapping save(String personId, String roleId, String parentId, String tenantId, String roleName,
        String systemName, String systemCnName, String appName, String description, Date createTime);

    /**
     * Takes no description, unlike save and updateByRoleID, so this signature cannot change a
     * grant's description.
     */
    void update(String personId, String roleId, String roleName, String appName, String systemCnName);

    ACPersonRoleMapping findByPersonIDAndRoleID(String personID, String roleID);

    /**
     * The paged finders return a Spring Data Page built from the page, rows and searchText
     * arguments. The form without these arguments returns a plain List instead.
     */
    Page<ACPersonRoleMapping> findByPersonID(String personID, int page, int rows, String searchText);

    Page<ACPersonRoleMapping> findByPersonIDAndSystemCnName(String personID, String systemCnName, int page, int rows, String searchText);

    Page<ACPersonRoleMapping> findByPersonIDAndAppName(String personID, String appName, int page, int rows, String searchText);

    Page<ACPersonRoleMapping> findByPersonIDAndRoleName(String personID, String roleName, int page, int rows, String searchText);

    Page<ACPersonRoleMapping> findByPersonIDAndRoleNameAndSystemCnName(String personID, String roleName, String systemCnName, int page, int rows, String searchText);

    Page<ACPersonRoleMapping> findByPersonIDAndAppNameAndSystemCnName(String personID, String appName, String systemCnName, int page, int rows, String searchText);

    Page<ACPersonRoleMapping> findByPersonIDAndRoleNameAndAppName(String personID, String roleName, String appName, int page, int rows, String searchText);

    /**
     * This overload takes the most filters: appName, systemCnName and roleName together.
     */
    Page<ACPersonRoleMapping> findByPersonIDAndAppNameAndSystemCnNameAndRoleName(String personID, String appName, String systemCnName, String roleName, int page, int rows, String searchText);

    /**
     * The plural variants take a List of accepted values for one field.
     */
    Page<ACPersonRoleMapping> findByPersonIDAndAppNames(String personID, List<String> appNames, int page, int rows, String searchText);

    /**
     * This variant also takes a single systemName beside the list of systemCnNames.
     */
    Page<ACPersonRoleMapping> findByPersonIDAndSystemCnNames(String personID, String systemName, List<String> systemCnNames, int page, int rows, String searchText);

    Page<ACPersonRoleMapping> findByPersonIDAndRoleNames(String personID, String systemCnName, List<String> roleNames, int page, int rows, String searchText);

    Page<ACPersonRoleMapping> findByPersonIDAndRoleNameAndSystemCnNames(String personID, String roleName, String systemName, List<String> systemCnNames, int page, int rows, String searchText);

    List<ACPersonRoleMapping> findByPersonID(String personId);

    List<ACPersonRoleMapping> findByPersonIDAndSystemName(String personId, String systemName);

    /**
     * The counts return a primitive long, so they always yield a number and never null.
     */
    long getCountByPersonIDAndSystemName(String personId, String systemName);

    long getCountByPersonID(String personId);

    /**
     * Returns only the role ids, not whole grant records.
     */
    List<String> getRoleIDListByPersonID(String personId);

    void removeByPersonIDAndRoleID(String personId, String roleId);

    void removeByRoleID(String roleId);

    /**
     * Unlike the void update and remove methods, this one returns an int.
     */
    int updateByRoleID(String roleID, String roleName, String systemName, String systemCnName, String description);

    /**
     * Pages the grants of a person. systemCnName, appName and roleName, when not blank, are
     * comma-separated lists of accepted values; type names the field to sort by (systemCnName,
     * appName, roleName or createTime; systemCnName by default) and sort is "desc" or "asc".
     */
    Y9Page<Map<String, Object>> getPersonAccessPermission(String personID, String type, String systemCnName, String appName, String roleName, int page, int rows, String sort);

    /**
     * Same query as getPersonAccessPermission.
     */
    Y9Page<Map<String, Object>> getPersonPermission(String personID, String type, String systemCnName, String appName, String roleName, int page, int rows, String sort);

}
