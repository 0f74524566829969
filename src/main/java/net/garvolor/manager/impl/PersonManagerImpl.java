/*
 * Serves person lookups and updates for remote callers by delegating to the organization, person,
 * person-extension, group, position, department, role-node and user services. Nearly every method
 * first stores the tenant id in Y9LoginPersonHolder and only then calls a service, so the service
 * call runs against that tenant; the order matters. Entities returned by the services are turned
 * into model objects through ModelConvertUtil before being handed back. The two JSON-driven
 * writers, createPerson and savePerson, parse the payload with Jackson, merge it into entities and
 * pass the parent unit resolved from the person's parent id.
 */
package net.garvolor.manager.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonExt;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.Group;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.PersonExt;
import net.garvolor.model.Position;
import net.garvolor.model.Role;
import net.garvolor.pojo.Y9Page;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonExtService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.y9public.service.ORGUserService;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component("personManager4Rpc")
public class PersonManagerImpl implements PersonManager {
    /**
     * Services are injected by bean name, except orgPersonExtService, which is autowired by type.
     */
    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    @Resource(name = "orgUserService")
    private ORGUserService orgUserService;

    @Autowired
    private ORGPersonExtService orgPersonExtService;

    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    /**
     * Flips the disabled flag and saves. Blank arguments, or a person that is not found or has no
     * id, yield false without writing anything.
     */
    @Override
    public boolean changeDisabled(String tenantID, String personID) {
        if (StringUtils.isBlank(tenantID) || StringUtils.isBlank(personID)) {
            return false;
        }
        // The tenant must be set before the lookup so that the lookup runs in the right tenant.
        Y9LoginPersonHolder.setTenantId(tenantID);
        ORGPerson orgPerson = this.orgPersonService.get(personID);
        if (orgPerson == null || orgPerson.getId() == null) {
            return false;
        }
        // Toggle rule: a person currently disabled becomes enabled, and an enabled person becomes
        // disabled.
        if (orgPerson.getDisabled()) {
            orgPerson.setDisabled(false);
        } else {
            orgPerson.setDisabled(true);
        }
        this.orgPersonService.save(orgPerson);
        return true;
    }

    @Override
    public boolean checkLoginName(String personUID, String loginName) {
        return this.orgPersonService.checkLoginName(personUID, loginName);
    }

    /**
     * Loads the person first because the user service checks the mobile number against a person
     * entity rather than an id.
     */
    @Override
    public boolean checkMobile(String personUID, String mobile) {
        ORGPerson orgPerson = this.orgPersonService.get(personUID);
        return this.orgUserService.checkMobile(orgPerson, mobile);
    }

    @Override
    public Person createPerson(String tenantId, String pjson) {
        // The tenant is set before parsing so that both the parent lookup and the creation run in
        // this tenant.
        Y9LoginPersonHolder.setTenantId(tenantId);
        ObjectMapper om = new ObjectMapper();
        try {
            JsonNode jn = om.readTree(pjson);
            // This is configured after readTree but before readValue, so JSON keys without a
            // matching ORGPerson property are ignored during binding rather than failing it.
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // Date fields in the payload are parsed with a year-month-day pattern.
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
            om.setDateFormat(myFmt2);
            ORGPerson orgPerson = om.readValue(jn.toString(), ORGPerson.class);
            // Registers a DateConverter with a null default in the global ConvertUtils registry,
            // so a Date value that cannot be converted becomes null instead of raising a
            // conversion error.
            ConvertUtils.register(new DateConverter(null), Date.class);
            // The parent unit is resolved from the parsed parentID and passed in together with the
            // new person.
            orgPerson = this.orgPersonService.createPerson(orgPerson,
                this.orgOrganizationService.getParent(orgPerson.getParentID()));
            return ModelConvertUtil.orgPersonToPerson(orgPerson);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any failure during deletion is caught and reported as false. A true result means only that
     * delete returned without throwing.
     */
    @Override
    public boolean deleteById(String tenantID, String personID) {
        Y9LoginPersonHolder.setTenantId(tenantID);
        try {
            orgPersonService.delete(personID);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike changeDisabled, this always sets the flag to true, so calling it on an already
     * disabled person still saves and returns true.
     */
    @Override
    public boolean disablePerson(String tenantID, String personID) {
        if (StringUtils.isBlank(tenantID) || StringUtils.isBlank(personID)) {
            return false;
        }
        Y9LoginPersonHolder.setTenantId(tenantID);
        ORGPerson orgPerson = this.orgPersonService.get(personID);
        if (orgPerson == null || orgPerson.getId() == null) {
            return false;
        }
        orgPerson.setDisabled(true);
        orgPersonService.save(orgPerson);
        return true;
    }

    /**
     * Builds a Y9Page with code 200 and the success message from the service's Spring Data page.
     * currPage is the page's zero-based number. For example, 45 matches with rows 20 gives total
     * 45 and totalPages 3.
     */
    @Override
    public Y9Page<Person> findAllByParentID(String tenantID, String parentId, boolean disabled, int page, int rows) {
        Y9Page<Person> personPage = new Y9Page<>();
        Y9LoginPersonHolder.setTenantId(tenantID);
        Page<ORGPerson> persons = orgPersonService.findAllByParentID(parentId, disabled, page, rows);
        personPage.setCode(200L);
        personPage.setMsg("操作成功");
        personPage.setCurrPage(persons.getNumber());
        personPage.setTotal(persons.getTotalElements());
        personPage.setTotalPages(persons.getTotalPages());

        List<ORGPerson> content = persons.getContent();
        List<Person> personList = new ArrayList<Person>();
        // The list is attached before it is filled. Because the same reference is later populated,
        // an empty result still returns a page with an empty rows list rather than null.
        personPage.setRows(personList);
        if (content.size() > 0) {
            for (ORGPerson orgPerson : content) {
                personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
            }
            personPage.setRows(personList);
            return personPage;
        }
        return personPage;
    }

    /**
     * Same paging and conversion as findAllByParentID, except that the service also filters by
     * userName.
     */
    @Override
    public Y9Page<Person> findAllByParentIDAndUserName(String tenantID, String parentId, boolean disabled,
        String userName, int page, int rows) {
        Y9Page<Person> personPage = new Y9Page<>();
        Y9LoginPersonHolder.setTenantId(tenantID);
        Page<ORGPerson> persons = orgPersonService.findAllByParentID(parentId, disabled, userName, page, rows);
        personPage.setCode(200L);
        personPage.setMsg("操作成功");
        personPage.setCurrPage(persons.getNumber());
        personPage.setTotal(persons.getTotalElements());
        personPage.setTotalPages(persons.getTotalPages());

        List<ORGPerson> content = persons.getContent();
        List<Person> personList = new ArrayList<Person>();
        personPage.setRows(personList);
        if (content.size() > 0) {
            for (ORGPerson orgPerson : content) {
                personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
            }
            personPage.setRows(personList);
            return personPage;
        }
        return personPage;
    }

    @Override
    public Y9Page<Person> findAllByUserName(String tenantId, boolean disabled, String userName, int page, int rows) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // A literal "null" string from the caller is treated as an empty name filter.
        if ("null".equals(userName)) {
            userName = "";
        }
        Page<ORGPerson> persions = orgPersonService.findAllByNameLike(disabled, userName, page, rows);
        List<ORGPerson> content = persions.getContent();
        List<Person> personList = new ArrayList<>();
        if (!content.isEmpty()) {
            for (ORGPerson orgPerson : content) {
                personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
            }
        }
        // Y9Page.success builds the page here, with the same fields that the two methods above set
        // by hand.
        return Y9Page.success(persions.getNumber(), persions.getTotalPages(), persions.getTotalElements(), personList,
            "操作成功");
    }

    /**
     * Each extension record that matches the id type and number is mapped back to its person
     * through getPersonId. Several matches produce several persons, in the order of the extension
     * list.
     */
    @Override
    public List<Person> findByIDTypeAndIDNum(String tenantId, String idType, String idNum) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPersonExt> extList = orgPersonExtService.findByIDTypeAndIDNum(idType, idNum);
        List<Person> personList = new ArrayList<>();
        if (!extList.isEmpty()) {
            for (ORGPersonExt ext : extList) {
                ORGPerson orgPerson = orgPersonService.get(ext.getPersonId());
                personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
            }
            return personList;
        }
        return personList;
    }

    /**
     * Returns every person of the tenant, sorted by ORGPerson's natural ordering before
     * conversion. The sort happens in place on the list returned by the service.
     */
    @Override
    public List<Person> getAllPersons(String tenantID) {
        Y9LoginPersonHolder.setTenantId(tenantID);
        List<ORGPerson> orgPersonList = orgPersonService.list();
        Collections.sort(orgPersonList);
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        return personList;
    }

    @Override
    public OrgUnit getBureau(String tenantId, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGBase bureau = orgPersonService.getBureau(personUID);
        return ModelConvertUtil.orgBaseToOrgUnit(bureau);
    }

    @Override
    public Person getByLoginNameAndParentId(String tenantId, String loginName, String parentID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPerson person = orgPersonService.getByLoginNameAndParentId(loginName, parentID);
        return ModelConvertUtil.orgPersonToPerson(person);
    }

    /**
     * The tenant is resolved from the tenant login name, and only the first matching tenant id is
     * used. Three outcomes: no tenant gives null, a tenant without that login name gives an empty
     * Person, and a match gives the converted person.
     */
    @Override
    public Person getByLoginNameAndTenantLoginName(String loginName, String tenantName) {
        List<String> tenantIds = Y9PlatformUtil.getTenantByLoginName(tenantName);
        if (tenantIds.size() == 0) {
            return null;
        } else {
            String tenantId = tenantIds.get(0);
            Y9LoginPersonHolder.setTenantId(tenantId);
            ORGPerson orgPerson = orgPersonService.getPersonByLoginName(loginName);
            if (orgPerson == null) {
                return new Person();
            }
            // The tenant id is stamped onto the entity before conversion so that the returned
            // model carries the tenant it was found in.
            orgPerson.setTenantID(tenantId);
            Person person = ModelConvertUtil.orgPersonToPerson(orgPerson);
            return person;
        }
    }

    @Override
    public List<Group> getGroups(String tenantId, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGGroup> orgGroupList = orgGroupService.findByPersonID(personUID);
        List<Group> groupList = new ArrayList<Group>();
        for (ORGGroup orgGroup : orgGroupList) {
            groupList.add(ModelConvertUtil.orgGroupToGroup(orgGroup));
        }
        return groupList;
    }

    /**
     * The person is loaded first so that its parentID can be resolved to the parent unit through
     * the organization service.
     */
    @Override
    public OrgUnit getParent(String tenantId, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPerson orgPerson = this.orgPersonService.get(personUID);
        ORGBase parent = this.orgOrganizationService.getParent(orgPerson.getParentID());
        return ModelConvertUtil.orgBaseToOrgUnit(parent);
    }

    /**
     * Each parent id of the person is resolved one by one, and the result keeps the order of the
     * id list from the service.
     */
    @Override
    public List<OrgUnit> getParents(String tenantId, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<String> parentIDs = orgPersonService.getParentIDsByPersonID(personUID);
        List<OrgUnit> parentList = new ArrayList<OrgUnit>();
        for (String parentID : parentIDs) {
            ORGBase parent = this.orgOrganizationService.getORGBaseByID(parentID);
            parentList.add(ModelConvertUtil.orgBaseToOrgUnit(parent));
        }
        return parentList;
    }

    /**
     * A blank tenant id leaves the holder unchanged, so the lookup uses whatever tenant is already
     * set on the current thread. The same rule applies to the next two getters and to
     * getPersonByLoginNameAndTenantId.
     */
    @Override
    public Person getPerson(String tenantId, String personUID) {
        if (StringUtils.isNotBlank(tenantId)) {
            Y9LoginPersonHolder.setTenantId(tenantId);
        }
        ORGPerson orgPerson = orgPersonService.get(personUID);
        return ModelConvertUtil.orgPersonToPerson(orgPerson);
    }

    @Override
    public Person getPersonByCAID(String tenantId, String CAID) {
        if (StringUtils.isNotBlank(tenantId)) {
            Y9LoginPersonHolder.setTenantId(tenantId);
        }
        ORGPerson orgPerson = this.orgPersonService.getByCAID(CAID);
        return ModelConvertUtil.orgPersonToPerson(orgPerson);
    }

    @Override
    public Person getPersonById(String tenantId, String personUID) {
        if (StringUtils.isNotBlank(tenantId)) {
            Y9LoginPersonHolder.setTenantId(tenantId);
        }
        ORGPerson orgPerson = this.orgPersonService.getPersonById(personUID);
        return ModelConvertUtil.orgPersonToPerson(orgPerson);
    }

    /**
     * No tenant is set here, so the lookup relies on the tenant already held by
     * Y9LoginPersonHolder.
     */
    @Override
    public Person getPersonByLoginName(String loginName) {
        ORGPerson orgPerson = this.orgPersonService.getPersonByLoginName(loginName);
        return ModelConvertUtil.orgPersonToPerson(orgPerson);
    }

    @Override
    public Person getPersonByLoginNameAndTenantId(String loginName, String tenantId) {
        if (StringUtils.isNotBlank(tenantId)) {
            Y9LoginPersonHolder.setTenantId(tenantId);
        }
        ORGPerson orgPerson = this.orgPersonService.getPersonByLoginName(loginName);
        return ModelConvertUtil.orgPersonToPerson(orgPerson);
    }

    /**
     * Same null / empty Person / person outcomes as getByLoginNameAndTenantLoginName, but the
     * tenant is resolved by tenant name through getTenantByName instead of by tenant login name.
     */
    @Override
    public Person getPersonByLoginNameAndTenantName(String loginName, String tenantName) {
        List<String> tenantIds = Y9PlatformUtil.getTenantByName(tenantName);
        if (tenantIds.size() == 0) {
            return null;
        }
        String tenantId = tenantIds.get(0);
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPerson orgPerson = orgPersonService.getPersonByLoginName(loginName);
        if (orgPerson == null) {
            return new Person();
        }
        orgPerson.setTenantID(tenantId);
        Person person = ModelConvertUtil.orgPersonToPerson(orgPerson);
        return person;
    }

    /**
     * Resolves the tenant by tenant login name, then looks up the person by mobile number, with
     * the same three outcomes: null, empty Person, or the person carrying its tenant id.
     */
    @Override
    public Person getPersonByMobileAndTenantLoginName(String mobile, String tenantLoginName) {
        List<String> tenantIds = Y9PlatformUtil.getTenantByLoginName(tenantLoginName);
        if (tenantIds.size() == 0) {
            return null;
        }
        String tenantId = tenantIds.get(0);
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPerson orgPerson = orgPersonService.getPersonByMobile(mobile);
        if (orgPerson == null) {
            return new Person();
        }
        orgPerson.setTenantID(tenantId);
        Person person = ModelConvertUtil.orgPersonToPerson(orgPerson);
        return person;
    }

    @Override
    public PersonExt getPersonExtByPersonId(String tenantId, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPersonExt orgPersonExt = this.orgPersonExtService.findByPersonID(personUID);
        return ModelConvertUtil.personExtToModel(orgPersonExt);
    }

    /**
     * Any exception from the photo lookup is printed, and an empty string is returned in place of
     * the encoded photo.
     */
    @Override
    public String getPersonPhoto(String tenantId, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        try {
            return this.orgPersonExtService.getEncodePhotoByPersonId(personUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Positions flagged as deleted or disabled are skipped, so only active positions are returned.
     */
    @Override
    public List<Position> getPositions(String tenantId, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPosition> orgPositionList = orgPositionService.findByPersonID(personUID);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition orgPosition : orgPositionList) {
            if (!orgPosition.getDeleted() && !orgPosition.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
            }
        }
        return positionList;
    }

    /**
     * Role nodes are looked up with the person id as the org unit id, and each node is converted
     * to a Role.
     */
    @Override
    public List<Role> getRoles(String tenantId, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ACRoleNode> roleNodeList = this.acRoleNodeService.listByOrgUnitID(personUID);
        List<Role> roleList = new ArrayList<Role>();
        for (ACRoleNode acRoleNode : roleNodeList) {
            roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRoleNode));
        }
        return roleList;
    }

    @Override
    public Person modifyLoginNameOrPassword(String tenantId, String personUID, String newLoginName,
        String newPassword) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPerson orgPerson = this.orgPersonService.modifyLoginNameOrPassword(personUID, newLoginName, newPassword);
        return ModelConvertUtil.orgPersonToPerson(orgPerson);
    }

    @Override
    public Person modifyPassword(String tenantId, String personUID, String newPassword) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPerson orgPerson = this.orgPersonService.modifyPassword(personUID, newPassword);
        return ModelConvertUtil.orgPersonToPerson(orgPerson);
    }

    /**
     * Each result map holds id, tenantId, name and departmentName. A person is included only when
     * its parentID resolves through the department service; a person whose parent is not found as
     * a department is left out.
     */
    @Override
    public List<HashMap<String, Object>> personSearch(String tenantId, String name) {
        List<HashMap<String, Object>> list_Map = new ArrayList<>();
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = orgPersonService.findByNameLike(name);
        for (ORGPerson orgPerson : orgPersonList) {
            ORGDepartment orgDept = orgDepartmentService.get(orgPerson.getParentID());
            if (orgDept != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", orgPerson.getId());
                map.put("tenantId", orgPerson.getTenantID());
                map.put("name", orgPerson.getName());
                map.put("departmentName", orgDept.getName());
                list_Map.add(map);
            }
        }
        return list_Map;
    }

    /**
     * Any exception from the service is printed and reported as false.
     */
    @Override
    public boolean removeToAllUsers(String tenantId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        try {
            orgPersonService.removeToAllUsers(tenantId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Performs an upsert. The payload is bound twice from the same JSON tree, once as ORGPerson
     * and once as ORGPersonExt, so one flat JSON object feeds both the person and its extension
     * record.
     */
    @Override
    public Person savePerson(String tenantId, String pjson) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ObjectMapper om = new ObjectMapper();
        try {
            JsonNode jn = om.readTree(pjson);
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
            om.setDateFormat(myFmt2);
            ORGPerson orgPersonsrc = om.readValue(jn.toString(), ORGPerson.class);
            ORGPerson orgPerson = null;
            // When the payload has an id, the stored person is loaded; otherwise, or when nothing
            // is stored under that id, a fresh ORGPerson becomes the copy target.
            if (orgPersonsrc.getId() != null) {
                orgPerson = this.orgPersonService.get(orgPersonsrc.getId());
            }
            if (orgPerson == null) {
                orgPerson = new ORGPerson();
            }
            ORGPersonExt orgPersonExtsrc = om.readValue(jn.toString(), ORGPersonExt.class);
            // The extension is looked up by the target person's id. For a fresh person that id
            // comes from a new ORGPerson, and when no extension is found a new one is created.
            ORGPersonExt orgPersonExt = this.orgPersonExtService.findByPersonID(orgPerson.getId());
            if (orgPersonExt == null) {
                orgPersonExt = new ORGPersonExt();
            }
            ConvertUtils.register(new DateConverter(null), Date.class);
            // Payload values are copied onto the loaded or new entities, so the target objects
            // rather than the freshly parsed ones are handed to saveOrUpdate.
            Y9BeanUtil.copyProperties(orgPersonsrc, orgPerson);
            Y9BeanUtil.copyProperties(orgPersonExtsrc, orgPersonExt);
            // The extension's id is cleared after copying, so no id taken from the JSON payload
            // stays on the extension that is passed to saveOrUpdate.
            orgPersonExt.setId(null);
            // The parent unit is resolved from the parentID left on the merged person, and passed
            // with the person and extension to the service.
            orgPerson = orgPersonService.saveOrUpdate(orgPerson, orgPersonExt,
                orgOrganizationService.getParent(orgPerson.getParentID()));
            return ModelConvertUtil.orgPersonToPerson(orgPerson);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception during load or save is printed, and null is returned instead of a person.
     */
    @Override
    public Person savePersonAvator(String tenantId, String personUID, String avator) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        try {
            ORGPerson orgPerson = this.orgPersonService.get(personUID);
            orgPerson.setAvator(avator);
            orgPerson = this.orgPersonService.save(orgPerson);
            return ModelConvertUtil.orgPersonToPerson(orgPerson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The photo is stored on the extension side by passing the loaded person entity. Failures are
     * printed and reported as false.
     */
    @Override
    public Boolean savePersonPhoto(String tenantId, String personUID, String photo) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        try {
            ORGPerson orgPerson = orgPersonService.get(personUID);
            this.orgPersonExtService.savePersonPhoto(orgPerson, photo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The returned model is built from the entity that was modified, not from the return value of
     * save.
     */
    @Override
    public Person saveWeixinId(String tenantId, String personUID, String weixinId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPerson orgPerson = this.orgPersonService.get(personUID);
        orgPerson.setWeixinId(weixinId);
        this.orgPersonService.save(orgPerson);
        return ModelConvertUtil.orgPersonToPerson(orgPerson);
    }

    /**
     * Runs the caller's where clause through the service, sorts the results in place, then drops
     * deleted or disabled persons before converting them.
     */
    @Override
    public List<Person> search(String tenantId, String whereClause) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = orgPersonService.search(whereClause);
        Collections.sort(orgPersonList);
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            if (!orgPerson.getDeleted() && !orgPerson.getDisabled()) {
                personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
            }
        }
        return personList;
    }
}
