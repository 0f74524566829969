/*
 * Remote contract for persons. It covers lookups by id, login name, mobile, CA id, ID document or
 * search, their parents, bureau, groups, positions and roles, paged listings, and create, save,
 * disable, delete and credential and photo changes. Most calls are scoped by a tenant id; several
 * login lookups use a tenant name instead, or nothing.
 */
package net.garvolor.rpc.org;

import java.util.HashMap;
import java.util.List;

import net.garvolor.model.Group;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.PersonExt;
import net.garvolor.model.Position;
import net.garvolor.model.Role;
import net.garvolor.pojo.Y9Page;

/**
 * 人员管理接口
 */
public interface PersonManager {

    /**
     * Takes only the person id and returns a boolean, so the flag's new value is not reported.
     */
    boolean changeDisabled(String tenantID, String personID);

    /**
     * Checks a login name against a person id with no tenant argument.
     */
    boolean checkLoginName(String personUID, String loginName);

    /**
     * Same shape as checkLoginName, applied to a mobile number.
     */
    boolean checkMobile(String personUID, String mobile);

    /**
     * The person arrives as a JSON String. savePerson takes the same form.
     */
    Person createPerson(String tenantId, String pjson);

    boolean deleteById(String tenantID, String personID);

    boolean disablePerson(String tenantID, String personID);

    /**
     * Paged with int page and rows into a Y9Page. disabled here is a primitive boolean, so it
     * cannot be left unset.
     */
    Y9Page<Person> findAllByParentID(String tenantID, String parentId, boolean disabled, int page, int rows);

    Y9Page<Person> findAllByParentIDAndUserName(String tenantID, String parentId, boolean disabled, String userName,
        int page, int rows);

    /**
     * Same paging as findAllByParentID, but searched by user name across the tenant rather than
     * under one parent.
     */
    Y9Page<Person> findAllByUserName(String tenantId, boolean disabled, String userName, int page, int rows);

    /**
     * An ID type and number pair can match several persons, so a list is returned.
     */
    List<Person> findByIDTypeAndIDNum(String tenantId, String idType, String idNum);

    List<Person> getAllPersons(String tenantID);

    OrgUnit getBureau(String tenantId, String personUID);

    /**
     * Login name scoped to one parent node instead of the whole tenant.
     */
    Person getByLoginNameAndParentId(String tenantId, String loginName, String parentID);

    /**
     * Uses the tenant's login name, not its id.
     */
    Person getByLoginNameAndTenantLoginName(String loginName, String tenantName);

    List<Group> getGroups(String tenantId, String personUID);

    OrgUnit getParent(String tenantId, String personUID);

    /**
     * Returns a list of parents, where getParent returns one OrgUnit.
     */
    List<OrgUnit> getParents(String tenantId, String personUID);

    Person getPerson(String tenantId, String personUID);

    Person getPersonByCAID(String tenantId, String CAID);

    /**
     * Same signature as getPerson; only the method name tells them apart.
     */
    Person getPersonById(String tenantId, String personUID);

    /**
     * Login name with no tenant at all, unlike the tenant-scoped variants that follow.
     */
    Person getPersonByLoginName(String loginName);

    Person getPersonByLoginNameAndTenantId(String loginName, String tenantId);

    /**
     * getByLoginNameAndTenantLoginName has the same two-String shape; only the method names
     * differ.
     */
    Person getPersonByLoginNameAndTenantName(String loginName, String tenantName);

    Person getPersonByMobileAndTenantLoginName(String mobile, String tenantLoginName);

    PersonExt getPersonExtByPersonId(String tenantId, String personUID);

    /**
     * The photo comes back as a String.
     */
    String getPersonPhoto(String tenantId, String personUID);

    List<Position> getPositions(String tenantId, String personUID);

    List<Role> getRoles(String tenantId, String personUID);

    /**
     * Changes both login name and password in one call; modifyPassword changes only the password.
     */
    Person modifyLoginNameOrPassword(String tenantId, String personUID, String newLoginName, String newPassword);

    Person modifyPassword(String tenantId, String personUID, String newPassword);

    /**
     * Returns a list of HashMaps instead of Person objects.
     */
    List<HashMap<String, Object>> personSearch(String tenantId, String name);

    /**
     * Takes only a tenant id and reports with a boolean.
     */
    boolean removeToAllUsers(String tenantId);

    Person savePerson(String tenantId, String pjson);

    /**
     * savePersonAvator returns the updated Person, while savePersonPhoto returns only a Boolean.
     */
    Person savePersonAvator(String tenantId, String personUID, String avator);

    Boolean savePersonPhoto(String tenantId, String personUID, String photo);

    /**
     * Stores the given weixinId on the person and returns the updated Person.
     */
    Person saveWeixinId(String tenantId, String personUID, String weixinId);

    /**
     * Filters with a raw where clause String.
     */
    List<Person> search(String tenantId, String whereClause);
}
