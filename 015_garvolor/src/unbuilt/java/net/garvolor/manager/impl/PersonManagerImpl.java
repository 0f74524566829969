/*
 * Serves person lookups and changes for remote callers. Each method takes a tenant id or tenant
 * name, sets the tenant on Y9ThreadLocalHolder, calls one or more ORG or AC services, and converts
 * the entities into model objects with ModelConvertUtil. The tenant must be set before the service
 * call in each method, because the services take no tenant argument. A few methods set no tenant,
 * and a few set it only when it is non-blank; these run under whatever tenant the thread already
 * holds.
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
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.Group;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Position;
import net.garvolor.model.Role;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonExtService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.y9public.service.ORGUserService;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under a bean name ending in 4Rpc. The service fields are injected by bean name,
 * except the extension service, which is autowired by type.
 */
@Component("personManager4Rpc")
public class PersonManagerImpl implements PersonManager {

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

	@Override
	public Person getPerson(String tenantId, String personUID) {
		// A blank tenantId leaves the thread's current tenant in place rather than clearing it, so
		// the lookup runs under the previous tenant.
		if (StringUtils.isNotBlank(tenantId)) {
			Y9ThreadLocalHolder.setTenantId(tenantId);
		}
		ORGPerson orgPerson = orgPersonService.get(personUID);
		return ModelConvertUtil.orgPersonToPerson(orgPerson);
	}

	@Override
	public Person getPersonById(String tenantId, String personUID) {
		if (StringUtils.isNotBlank(tenantId)) {
			Y9ThreadLocalHolder.setTenantId(tenantId);
		}
		ORGPerson orgPerson = orgPersonService.getPersonById(personUID);
		return ModelConvertUtil.orgPersonToPerson(orgPerson);
	}

	/**
	 * Sets no tenant, so the login-name lookup depends on the tenant already held by the calling
	 * thread.
	 */
	@Override
	public Person getPersonByLoginName(String loginName) {
		ORGPerson orgPerson = orgPersonService.getPersonByLoginName(loginName);
		return ModelConvertUtil.orgPersonToPerson(orgPerson);
	}

	@Override
	public Person getPersonByLoginNameAndTenantId(String loginName, String tenantId) {
		if (StringUtils.isNotBlank(tenantId)) {
			Y9ThreadLocalHolder.setTenantId(tenantId);
		}
		ORGPerson orgPerson = orgPersonService.getPersonByLoginName(loginName);
		return ModelConvertUtil.orgPersonToPerson(orgPerson);
	}

	@Override
	public Person getPersonByLoginNameAndTenantName(String loginName, String tenantName) {
		// If a tenant name matches several tenants, only the first id is used. With no match, the
		// method returns null.
		List<String> tenantIds = Y9PlatformUtil.getTenantByName(tenantName);
		if (tenantIds.size() == 0) {
			return null;
		}
		String tenantId = tenantIds.get(0);
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ORGPerson orgPerson = orgPersonService.getPersonByLoginName(loginName);
		// An unknown login name returns an empty Person rather than null. Callers can therefore
		// tell "no such tenant" (null) apart from "no such person" (empty object).
		if (orgPerson == null) {
			return new Person();
		}
		// The resolved tenant id is stamped on the entity before conversion, so the returned
		// Person carries the tenant it was found in.
		orgPerson.setTenantID(tenantId);
		Person person = ModelConvertUtil.orgPersonToPerson(orgPerson);
		return person;
	}

	@Override
	public Person getByLoginNameAndTenantLoginName(String loginName, String tenantName) {
		List<String> tenantIds = Y9PlatformUtil.getTenantByLoginName(tenantName);
		if (tenantIds.size() == 0) {
			return null;
		}
		String tenantId = tenantIds.get(0);
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ORGPerson orgPerson = orgPersonService.getPersonByLoginName(loginName);
		if (orgPerson == null) {
			return new Person();
		}
		orgPerson.setTenantID(tenantId);
		Person person = ModelConvertUtil.orgPersonToPerson(orgPerson);
		return person;
	}

	@Override
	public Person getPersonByMobileAndTenantName(String mobile, String tenantName) {
		// The tenant is resolved with the same login-name lookup as the method above, not by
		// tenant name. Only the person lookup differs, which here is by mobile.
		List<String> tenantIds = Y9PlatformUtil.getTenantByLoginName(tenantName);
		if (tenantIds.size() == 0) {
			return null;
		}
		String tenantId = tenantIds.get(0);
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ORGPerson orgPerson = orgPersonService.getPersonByMobile(mobile);
		if (orgPerson == null) {
			return new Person();
		}
		orgPerson.setTenantID(tenantId);
		Person person = ModelConvertUtil.orgPersonToPerson(orgPerson);
		return person;
	}

	@Override
	public OrgUnit getParent(String tenantId, String personUID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ORGPerson orgPerson = orgPersonService.get(personUID);
		// The parent is found through the person's own parentID, so the person must exist under
		// this tenant.
		ORGBase parent = orgOrganizationService.getParent(orgPerson.getParentID());
		return ModelConvertUtil.orgBaseToOrgUnit(parent);
	}

	@Override
	public List<Position> getPositions(String tenantId, String personUID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		List<ORGPosition> orgPositionList = orgPositionService.findByPersonID(personUID);
		List<Position> positionList = new ArrayList<Position>();
		// Conversion keeps the order in which the service returned the positions.
		for (ORGPosition orgPosition : orgPositionList) {
			positionList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
		}
		return positionList;
	}

	@Override
	public List<Group> getGroups(String tenantId, String personUID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		List<ORGGroup> orgGroupList = orgGroupService.findByPersonID(personUID);
		List<Group> groupList = new ArrayList<Group>();
		for (ORGGroup orgGroup : orgGroupList) {
			groupList.add(ModelConvertUtil.orgGroupToGroup(orgGroup));
		}
		return groupList;
	}

	@Override
	public Person modifyPassword(String tenantId, String personUID, String newPassword) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ORGPerson orgPerson = orgPersonService.modifyPassword(personUID, newPassword);
		return ModelConvertUtil.orgPersonToPerson(orgPerson);
	}

	@Override
	public Person modifyLoginNameOrPassword(String tenantId, String personUID, String newLoginName, String newPassword) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ORGPerson orgPerson = orgPersonService.modifyLoginNameOrPassword(personUID, newLoginName, newPassword);
		return ModelConvertUtil.orgPersonToPerson(orgPerson);
	}

	@Override
	public List<Role> getRoles(String tenantId, String personUID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		// Role nodes are fetched by treating the person id as an org-unit id.
		List<ACRoleNode> roleNodeList = acRoleNodeService.listByOrgUnitID(personUID);
		List<Role> roleList = new ArrayList<Role>();
		for (ACRoleNode acRoleNode : roleNodeList) {
			roleList.add(ModelConvertUtil.acRoleNodeRoleToRole(acRoleNode));
		}
		return roleList;
	}

	@Override
	public OrgUnit getBureau(String tenantId, String personUID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ORGBase bureau = orgPersonService.getBureau(personUID);
		return ModelConvertUtil.orgBaseToOrgUnit(bureau);
	}

	@Override
	public Person savePerson(String tenantId, String pjson) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ObjectMapper om = new ObjectMapper();
		JsonNode jn;
		try {
			// The text is parsed into a tree first. The mapper settings below apply only to the
			// later readValue, which binds the re-serialized tree.
			jn = om.readTree(pjson);
			// Unknown JSON fields are ignored instead of failing the binding, and date fields are
			// parsed with the yyyy-MM-dd pattern.
			om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
			om.setDateFormat(myFmt2);
			ORGPerson orgPersonsrc = om.readValue(jn.toString(), ORGPerson.class);

			ORGPerson orgPerson = null;
			// A JSON id that matches a stored person makes this an update of that entity. A
			// missing or unmatched id starts a new ORGPerson, so the same call both creates and
			// updates.
			if (orgPersonsrc.getId() != null) {
				orgPerson = orgPersonService.get(orgPersonsrc.getId());
			}
			if (orgPerson == null) {
				orgPerson = new ORGPerson();
			}
			// let null dates pass through the property copy
			ConvertUtils.register(new DateConverter(null), Date.class);

			// Values are copied onto the stored entity rather than saving the parsed object
			// directly, so stored fields keep their values unless the copy overwrites them.
			Y9BeanUtil.copyProperties(orgPersonsrc, orgPerson);

			// The parent is resolved from the parentID after the copy, so it reflects the merged
			// entity.
			orgPerson = orgPersonService.saveOrUpdate(orgPerson, orgOrganizationService.getParent(orgPerson.getParentID()));
			return ModelConvertUtil.orgPersonToPerson(orgPerson);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean checkLoginName(String personUID, String loginName) {
		// Runs under the thread's current tenant; none is set here.
		return orgPersonService.checkLoginName(personUID, loginName);
	}

	@Override
	public boolean checkMobile(String personUID, String mobile) {
		// Sets no tenant. The person is loaded first because the user service checks the mobile
		// against the entity, not the id.
		ORGPerson orgPerson = orgPersonService.get(personUID);
		return orgUserService.checkMobile(orgPerson, mobile);
	}

	@Override
	public Person savePersonAvator(String tenantId, String personUID, String avator) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		// Any exception, including a missing person when setAvator is called, is printed and turns
		// into a null return.
		try {
			ORGPerson orgPerson = orgPersonService.get(personUID);
			orgPerson.setAvator(avator);

			// The saved entity returned by the service is what gets converted.
			orgPerson = orgPersonService.save(orgPerson);
			return ModelConvertUtil.orgPersonToPerson(orgPerson);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Person createPerson(String tenantId, String pjson) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ObjectMapper om = new ObjectMapper();
		JsonNode jn;
		try {
			jn = om.readTree(pjson);
			om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
			om.setDateFormat(myFmt2);
			// Unlike savePerson, there is no lookup by id: the parsed object always goes to
			// createPerson.
			ORGPerson orgPerson = om.readValue(jn.toString(), ORGPerson.class);
			ConvertUtils.register(new DateConverter(null), Date.class);

			orgPerson = orgPersonService.createPerson(orgPerson, orgOrganizationService.getParent(orgPerson.getParentID()));
			return ModelConvertUtil.orgPersonToPerson(orgPerson);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean changeDisabled(String tenantID, String personID) {
		// Blank arguments, a missing person, or a person without an id all return false without
		// saving.
		if (StringUtils.isBlank(tenantID) || StringUtils.isBlank(personID)) {
			return false;
		}
		Y9ThreadLocalHolder.setTenantId(tenantID);
		ORGPerson orgPerson = orgPersonService.get(personID);
		if (orgPerson == null || orgPerson.getId() == null) {
			return false;
		}
		// Flips the flag: a disabled person becomes enabled and an enabled one becomes disabled,
		// and the result is always saved.
		if (orgPerson.getDisabled()) {
			orgPerson.setDisabled(false);
		} else {
			orgPerson.setDisabled(true);
		}

		orgPersonService.save(orgPerson);
		return true;
	}

	@Override
	public List<Person> getAllPersons(String tenantID) {
		Y9ThreadLocalHolder.setTenantId(tenantID);
		List<ORGPerson> orgPersonList = orgPersonService.list();
		// Sorts the list returned by the service in place, using ORGPerson's natural ordering,
		// before conversion.
		Collections.sort(orgPersonList);
		List<Person> personList = new ArrayList<Person>();
		for (ORGPerson orgPerson : orgPersonList) {
			personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
		}
		return personList;
	}

	@Override
	public Person saveWeixinId(String tenantId, String personUID, String weixinId) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ORGPerson orgPerson = orgPersonService.get(personUID);
		// The entity passed to save is converted, not whatever save returns.
		orgPerson.setWeixinId(weixinId);
		orgPersonService.save(orgPerson);
		return ModelConvertUtil.orgPersonToPerson(orgPerson);
	}

	@Override
	public List<Person> search(String tenantId, String whereClause) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		// The where clause is handed to the service unchanged. The results are sorted with
		// ORGPerson's natural ordering, as in getAllPersons.
		List<ORGPerson> orgPersonList = orgPersonService.search(whereClause);
		Collections.sort(orgPersonList);
		List<Person> personList = new ArrayList<Person>();
		for (ORGPerson orgPerson : orgPersonList) {
			personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
		}
		return personList;
	}

	@Override
	public Boolean savePersonPhoto(String tenantId, String personUID, String photo) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		try {
			ORGPerson orgPerson = orgPersonService.get(personUID);
			// Returns true once savePersonPhoto completes. Any exception, including a missing
			// person, gives false.
			orgPersonExtService.savePersonPhoto(orgPerson, photo);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean removeToAllUsers(String tenantId) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		try {
			// The tenant id goes both to the thread holder and to the service call itself.
			orgPersonService.removeToAllUsers(tenantId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public boolean deleteById(String tenantID, String personID) {
		Y9ThreadLocalHolder.setTenantId(tenantID);
		try {
			// Any exception from the delete gives false instead of propagating.
			orgPersonService.delete(personID);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String getPersonPhoto(String tenantId, String personUID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		try {
			// Returns an empty string on any exception, so failures are not reported separately
			// from the photo text.
			return orgPersonExtService.getEncodePhotoByPersonId(personUID);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	public List<OrgUnit> getParents(String tenantId, String personUID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		List<String> parentIDs = orgPersonService.getParentIDsByPersonID(personUID);
		List<OrgUnit> parentList = new ArrayList<OrgUnit>();
		// One lookup per parent id, in the order the service returns the ids. The result has
		// exactly one entry per id.
		for (String parentID : parentIDs) {
			ORGBase parent = orgOrganizationService.getORGBaseByID(parentID);
			parentList.add(ModelConvertUtil.orgBaseToOrgUnit(parent));
		}
		return parentList;
	}

	@Override
	public Person getByLoginNameAndParentId(String tenantId, String loginName, String parentID) {
		Y9ThreadLocalHolder.setTenantId(tenantId);
		ORGPerson person = orgPersonService.getByLoginNameAndParentId(loginName, parentID);
		return ModelConvertUtil.orgPersonToPerson(person);
	}

    @Override
    public int countByName(String tenantId, String name) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        return orgPersonService.countByName(name);
    }

}
