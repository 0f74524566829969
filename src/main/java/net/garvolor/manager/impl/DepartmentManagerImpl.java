/*
 * Serves department lookups and edits for a given tenant. It delegates to the injected
 * organization, department, group, position and person services and converts their entities into
 * model objects through ModelConvertUtil. Every method except deleteDepartment stores the tenant
 * ID in Y9LoginPersonHolder before its first service call. deleteDepartment passes that ID
 * straight to its service instead. Several list methods drop entries whose deleted or disabled
 * flag is set, while the rest return what the service gives. The save and create paths parse a
 * JSON string into an ORGDepartment, merge it onto a stored record when one is found, and return
 * null on failure.
 */
package net.garvolor.manager.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.Department;
import net.garvolor.model.Group;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Position;
import net.garvolor.rpc.org.DepartmentManager;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9BeanUtil;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("departmentManager4Rpc")
public class DepartmentManagerImpl implements DepartmentManager {

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;
    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;
    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;
    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;
    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Override
    public Department getDepartment(String tenantId, String departmentUID) {
        // Set first so that the following service call sees this tenant in the holder.
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGDepartment orgDepartment = orgDepartmentService.get(departmentUID);
        // The entity is converted as returned, with no null check here. What an unknown ID yields
        // therefore depends on the service and the converter.
        return ModelConvertUtil.orgDeptToDept(orgDepartment);
    }

    @Override
    public List<Department> getDepartments(String tenantId, List<String> ids) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<Department> deptList = new ArrayList<Department>();
        // Each ID goes through getDepartment, which sets the tenant again. The result keeps the
        // order of ids with one entry per ID, duplicates included.
        for (String id : ids) {
            deptList.add(this.getDepartment(tenantId, id));
        }
        return deptList;
    }

    @Override
    public List<Position> getLeaders(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<Position> positionList = new ArrayList<Position>();
        List<ORGPosition> orgPersonList = orgDepartmentService.getLeaders(departmentUID);
        for (ORGPosition orgPosition : orgPersonList) {
            // Only positions that are neither deleted nor disabled are converted. The same filter
            // is applied in getManagers, getSubDepartments, getPositions, getPersonsByParentID,
            // getByDN, search, getByTenantIDAndDeptName and the position leader and manager
            // lookups.
            if (!orgPosition.getDeleted() && !orgPosition.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
            }
        }
        return positionList;
    }

    @Override
    public List<Position> getManagers(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<Position> personList = new ArrayList<Position>();
        List<ORGPosition> orgPersonList = orgDepartmentService.getManagers(departmentUID);
        for (ORGPosition orgPosition : orgPersonList) {
            if (!orgPosition.getDeleted() && !orgPosition.getDisabled()) {
                personList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
            }
        }
        return personList;
    }

    @Override
    public List<Department> getSubDepartments(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGDepartment> orgDeptList = orgDepartmentService.findByParentID(departmentUID);
        List<Department> deptList = new ArrayList<Department>();
        for (ORGDepartment orgDept : orgDeptList) {
            if (!orgDept.getDeleted() && !orgDept.getDisabled()) {
                deptList.add(ModelConvertUtil.orgDeptToDept(orgDept));
            }
        }
        return deptList;
    }

    @Override
    public List<Group> getGroups(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGGroup> orgGroupList = orgGroupService.findByParentID(departmentUID);
        List<Group> groupList = new ArrayList<Group>();
        // Groups are converted without the deleted/disabled filter used for positions and
        // sub-departments.
        for (ORGGroup orgGroup : orgGroupList) {
            groupList.add(ModelConvertUtil.orgGroupToGroup(orgGroup));
        }
        return groupList;
    }

    @Override
    public List<Position> getPositions(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPosition> orgPositionList = orgPositionService.findByParentID(departmentUID);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition orgPosition : orgPositionList) {
            if (!orgPosition.getDeleted() && !orgPosition.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
            }
        }
        return positionList;
    }

    @Override
    public List<Person> getAllPersons(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = orgOrganizationService.getAllPersons(departmentUID);
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            Person person = ModelConvertUtil.orgPersonToPerson(orgPerson);
            // Duplicates are dropped through List.contains, which relies on Person.equals and
            // scans the whole list for every entry, so the cost grows quadratically. The first
            // occurrence keeps its place.
            if (!personList.contains(person)) {
                personList.add(person);
            }
        }
        return personList;
    }

    @Override
    public List<Person> getAllPersonsByDisabled(String tenantId, String departmentUID, Boolean disabled) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = orgOrganizationService.getAllPersonsByDisabled(departmentUID, disabled);
        List<Person> personList = new ArrayList<Person>();
        // Unlike getAllPersons, this converts without removing duplicates, and matching on the
        // disabled flag is left to the service.
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        return personList;
    }

    @Override
    public List<Person> getAllPersonsByDisabledAndName(String tenantId, String departmentUID, Boolean disabled, String name) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = orgOrganizationService.getAllPersonsByDisabledAndName(departmentUID, disabled, name);
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        return personList;
    }

    @Override
    public List<Person> getPersons(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The service result is copied into a CopyOnWriteArrayList, so the loop walks its own
        // snapshot rather than the returned list. Duplicates are then dropped by Person.equals as
        // in getAllPersons.
        List<ORGPerson> orgPersonList = new CopyOnWriteArrayList<ORGPerson>();
        orgPersonList.addAll(orgPersonService.findByParentID(departmentUID));
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            Person person = ModelConvertUtil.orgPersonToPerson(orgPerson);
            if (!personList.contains(person)) {
                personList.add(person);
            }
        }
        return personList;
    }

    @Override
    public List<Person> getPersonsByDisabled(String tenantId, String departmentUID, Boolean disabled) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = new CopyOnWriteArrayList<ORGPerson>();
        // Same snapshot and duplicate removal as getPersons, with the disabled match done by the
        // service.
        orgPersonList.addAll(orgPersonService.findByParentIDAndDisabled(departmentUID, disabled));
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            Person person = ModelConvertUtil.orgPersonToPerson(orgPerson);
            if (!personList.contains(person)) {
                personList.add(person);
            }
        }
        return personList;
    }

    @Override
    public List<Person> getPersonsByParentID(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = orgPersonService.findByParentID(departmentUID);
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            // Same service query as getPersons, but here deleted or disabled persons are skipped
            // and no duplicate check is made.
            if (!orgPerson.getDeleted() && !orgPerson.getDisabled()) {
                personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
            }
        }
        return personList;
    }

    @Override
    public OrgUnit getParent(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGDepartment orgDept = orgDepartmentService.get(departmentUID);
        // departmentUID must name an existing department, because its parent ID is read without a
        // null check. That parent ID, not the department, is what getParent receives.
        ORGBase parent = orgOrganizationService.getParent(orgDept.getParentID());
        return ModelConvertUtil.orgBaseToOrgUnit(parent);
    }

    @Override
    public List<Department> getByDN(String tenantId, String DN) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGDepartment> list = orgDepartmentService.getByDN(DN);
        List<Department> list2 = new ArrayList<Department>();
        for (ORGDepartment o : list) {
            // Departments matching the DN are filtered on the deleted and disabled flags before
            // conversion.
            if (!o.getDeleted() && !o.getDisabled()) {
                list2.add(ModelConvertUtil.orgDeptToDept(o));
            }
        }
        return list2;
    }

    @Override
    public OrgUnit getBureau(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // The department ID itself is handed to getBureau; no department is loaded first.
        ORGBase bureau = orgOrganizationService.getBureau(departmentUID);
        return ModelConvertUtil.orgBaseToOrgUnit(bureau);
    }

    @Override
    public Department saveDepartment(String tenantId, String department) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ObjectMapper om = new ObjectMapper();
        try {
            // A fresh ObjectMapper is used on each call, and malformed JSON fails here. The
            // settings below are applied after this read, so only the readValue of the
            // re-serialized tree uses them. That second read ignores fields ORGDepartment lacks
            // and reads dates in year-month-day form.
            JsonNode jn = om.readTree(department);
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);// 设置读取json时忽略在po类中不存在的列
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
            om.setDateFormat(myFmt2);
            ORGDepartment orgDepartmentsrc = om.readValue(jn.toString(), ORGDepartment.class);
            ORGDepartment orgDepartment = null;
            // A supplied ID loads the stored department as the merge target. With no ID, or an ID
            // that finds nothing, a new ORGDepartment is used, so one call can either update or
            // insert.
            if (orgDepartmentsrc.getId() != null) {
                orgDepartment = orgDepartmentService.get(orgDepartmentsrc.getId());
            }
            if (orgDepartment == null) {
                orgDepartment = new ORGDepartment();
            }
            // ConvertUtils.register is static, so this Date converter with a null default applies
            // process-wide, not only to the copy that follows.
            ConvertUtils.register(new DateConverter(null), java.util.Date.class);
            // Copies the parsed fields onto the stored or new entity before it is saved.
            Y9BeanUtil.copyProperties(orgDepartmentsrc, orgDepartment);
            Y9LoginPersonHolder.setTenantId(tenantId);
            // The parent handed to saveOrUpdate is looked up from the merged entity's parent ID.
            orgDepartment = orgDepartmentService.saveOrUpdate(orgDepartment, orgOrganizationService.getParent(orgDepartment.getParentID()));
            return ModelConvertUtil.orgDepartmentToDepartment(orgDepartment);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public boolean deleteDepartment(String tenantId, String departmentID) {
        // The tenant is not put into Y9LoginPersonHolder here. It is passed to
        // setDepartmentDeleted, whose boolean is returned unchanged.
        return orgDepartmentService.setDepartmentDeleted(tenantId, departmentID);
    }

    @Override
    public Department createDepartment(String tenantId, String departmentJson) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ObjectMapper om = new ObjectMapper();
        try {
            // Same parse-and-merge steps as saveDepartment, but the merged entity goes to
            // createDepartment. Here any exception, not only a JSON error, is printed and ends in
            // a null result.
            JsonNode jn = om.readTree(departmentJson);
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);// 设置读取json时忽略在po类中不存在的列
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
            om.setDateFormat(myFmt2);
            ORGDepartment orgDepartmentsrc = om.readValue(jn.toString(), ORGDepartment.class);
            ORGDepartment orgDepartment = null;
            if (orgDepartmentsrc.getId() != null) {
                orgDepartment = orgDepartmentService.get(orgDepartmentsrc.getId());
            }
            if (orgDepartment == null) {
                orgDepartment = new ORGDepartment();
            }
            ConvertUtils.register(new DateConverter(null), java.util.Date.class);
            Y9BeanUtil.copyProperties(orgDepartmentsrc, orgDepartment);
            Y9LoginPersonHolder.setTenantId(tenantId);
            orgDepartment = orgDepartmentService.createDepartment(orgDepartment, orgOrganizationService.getParent(orgDepartment.getParentID()));
            return ModelConvertUtil.orgDepartmentToDepartment(orgDepartment);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean disableDepartment(String tenantID, String departmentID) {
        // Blank tenant or department IDs return false before the tenant holder is touched.
        if (StringUtils.isBlank(tenantID) || StringUtils.isBlank(departmentID)) {
            return false;
        }
        Y9LoginPersonHolder.setTenantId(tenantID);
        ORGDepartment orgDepartment=orgDepartmentService.get(departmentID);
        // A department is disabled only when it is found with a non-null ID. The flag is set and
        // saved while the record is kept, so it drops out of the filtered lookups in this class.
        if(orgDepartment !=null && orgDepartment.getId()!=null) {
            orgDepartment.setDisabled(true);
            orgDepartmentService.save(orgDepartment);
            return true;
        }else {
            return false;
        }
    }

    @Override
    public List<Department> search(String tenantId, String whereClause) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGDepartment> orgDepartmentList = orgDepartmentService.search(whereClause);
        // Sorted in place on the service's own list using ORGDepartment's natural ordering, before
        // filtering, so the result keeps that order.
        Collections.sort(orgDepartmentList);
        List<Department> departmentList = new ArrayList<Department>();
        for (ORGDepartment orgDept : orgDepartmentList) {
            if (!orgDept.getDeleted() && !orgDept.getDisabled()) {
                // This method and the save paths use orgDepartmentToDepartment, while the getters
                // use orgDeptToDept.
                departmentList.add(ModelConvertUtil.orgDepartmentToDepartment(orgDept));
            }
        }
        return departmentList;
    }

    @Override
    public List<Position> getPositionLeaders(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<Position> positionList = new ArrayList<Position>();
        // Uses the service's getPositionLeaders rather than getLeaders, then applies the same
        // deleted/disabled filter.
        List<ORGPosition> orgPositionList = orgDepartmentService.getPositionLeaders(departmentUID);
        for (ORGPosition orgPosition : orgPositionList) {
            if (!orgPosition.getDeleted() && !orgPosition.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
            }
        }
        return positionList;
    }

    @Override
    public List<Position> getPositionManagers(String tenantId, String departmentUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<Position> positionList = new ArrayList<Position>();
        List<ORGPosition> orgPositionList = orgDepartmentService.getPositionManagers(departmentUID);
        for (ORGPosition orgPosition : orgPositionList) {
            if (!orgPosition.getDeleted() && !orgPosition.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(orgPosition));
            }
        }
        return positionList;
    }

    @Override
    public List<Department> getByTenantIDAndDeptName(String tenantId, String deptName) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        try {
            List<ORGDepartment> list = orgDepartmentService.findByNameLike(deptName);
            List<Department> list2 = new ArrayList<Department>();
            for (ORGDepartment o : list) {
                if (!o.getDeleted() && !o.getDisabled()) {
                    list2.add(ModelConvertUtil.orgDeptToDept(o));
                }
            }
            return list2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<Person> getAllPersonsByDisabledAndNameOrDuty(String tenantId, String departmentUID, Boolean disabled, String name) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        // Converted without filtering or duplicate removal; matching by disabled flag and by name
        // or duty is left to the service.
        List<ORGPerson> orgPersonList = orgOrganizationService.getAllPersonsByDisabledAndNameOrDuty(departmentUID, disabled, name);
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        return personList;
    }

}
