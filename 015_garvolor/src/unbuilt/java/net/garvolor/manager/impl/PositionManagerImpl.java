/*
 * Serves position queries and edits for remote callers. Each call puts the tenant id on the
 * current thread, calls the position, person, organization or position-person service, and
 * converts the returned entities to model objects with ModelConvertUtil. The create and update
 * calls parse a JSON string into an ORGPosition with a new ObjectMapper, look up its parent
 * through the organization service, and save the pair. The write calls check for blank arguments
 * first and report failure as null or false instead of throwing. Membership is added or removed
 * one person at a time.
 */
package net.garvolor.manager.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Position;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9BeanUtil;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("positionManager4Rpc")
public class PositionManagerImpl implements PositionManager {

    /**
     * All four services are injected by bean name, so each name must match a registered bean.
     */
    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;

    @Override
    public Position getPosition(String tenantId, String positionUID) {
        // Every method sets the tenant on the thread before touching a service, because the
        // services read it from there. Keep this call ahead of any lookup.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // No null check is made here, so whatever get returns for an unknown id is handed straight
        // to the converter.
        ORGPosition orgPosition = orgPositionService.get(positionUID);
        return ModelConvertUtil.orgPositionToPosition(orgPosition);
    }

    @Override
    public List<Position> getByDN(String tenantId, String DN) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Each entity is converted in the order the service returned it. An empty result gives an
        // empty list, never null.
        List<ORGPosition> orgPositionList = orgPositionService.getByDN(DN);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            positionList.add(ModelConvertUtil.orgPositionToPosition(position));
        }
        return positionList;
    }

    @Override
    public List<Person> getPersons(String tenantId, String positionUID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Persons are found from the position id through the person service, not through the
        // position-person service used by the membership calls.
        List<ORGPerson> orgPersonList = orgPersonService.findByPositionID(positionUID);
        List<Person> personList = new ArrayList<Person>();
        for (ORGPerson orgPerson : orgPersonList) {
            personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
        }
        return personList;
    }

    @Override
    public OrgUnit getParent(String tenantId, String positionUID) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        ORGPosition orgPosition = orgPositionService.get(positionUID);
        // The position must exist. A null result from get makes getParentID fail before any parent
        // lookup.
        ORGBase parent = orgOrganizationService.getParent(orgPosition.getParentID());
        return ModelConvertUtil.orgBaseToOrgUnit(parent);
    }

    @Override
    public boolean hasPosition(String tenantId, String positionName, String personId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // The Boolean is unboxed on return, so a null from the service would throw
        // NullPointerException here.
        Boolean result = orgPositionService.hasPosition(positionName, personId);
        return result;
    }

    @Override
    public Position createPosition(String tenantId, String positionJson) {
        // Blank input returns null before the tenant is set. A null result can therefore mean bad
        // input or a failure caught below.
        if (StringUtils.isBlank(tenantId) || StringUtils.isBlank(positionJson)) {
            return null;
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // A new mapper per call keeps the feature flag and date format below local to this
        // request.
        ObjectMapper om = new ObjectMapper();
        try {
            // Malformed JSON fails here with JsonProcessingException and ends in the first catch.
            JsonNode jn = om.readTree(positionJson);
            // These settings are applied after readTree but before readValue, and only readValue
            // depends on them. Unknown JSON fields are ignored, and date strings must be in
            // year-month-day form.
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
            om.setDateFormat(myFmt2);
            // The tree is written back to text and read again, so the settings above apply to this
            // second read.
            ORGPosition orgPosition = om.readValue(jn.toString(), ORGPosition.class);
            // DateConverter(null) makes commons-beanutils turn a value it cannot convert into null
            // instead of throwing. ConvertUtils registration is static, so this changes Date
            // conversion for every caller in the process, not just this request.
            ConvertUtils.register(new DateConverter(null), Date.class);
            // The parent is looked up from the parentID in the parsed JSON and passed with the new
            // entity. The service does the save and the linking.
            orgPosition = orgPositionService.createPosition(orgPosition,
                (orgOrganizationService.getParent(orgPosition.getParentID())));
            return ModelConvertUtil.orgPositionToPosition(orgPosition);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean deletePosition(String tenantId, String positionId) {
        // Only positionId is checked for blankness. tenantId goes to the thread as given.
        if (StringUtils.isBlank(positionId)) {
            return false;
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
        ORGPosition position = orgPositionService.get(positionId);
        // Returns false when the id matches no position, so the call can be repeated without
        // error.
        if (position != null) {
            orgPositionService.remove(positionId);
            return true;
        }
        return false;
    }

    @Override
    public Position updatePosition(String tenantId, String positionJson) {
        if (StringUtils.isBlank(tenantId) || StringUtils.isBlank(positionJson)) {
            return null;
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
        ObjectMapper om = new ObjectMapper();
        try {
            // Parsing follows createPosition: unknown fields are ignored and dates are read as
            // yyyy-MM-dd.
            JsonNode jn = om.readTree(positionJson);
            om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
            om.setDateFormat(myFmt2);
            ORGPosition orgPositionSrc = om.readValue(jn.toString(), ORGPosition.class);
            ORGPosition orgPosition = null;
            // This is an upsert. With no id, or an id that matches nothing, the parsed values are
            // copied onto a fresh ORGPosition and saved as new.
            if (orgPositionSrc.getId() != null) {
                orgPosition = orgPositionService.get(orgPositionSrc.getId());
            }
            if (orgPosition == null) {
                orgPosition = new ORGPosition();
            }
            // Values parsed from the JSON are copied onto the stored or fresh entity chosen above,
            // which is then saved.
            Y9BeanUtil.copyProperties(orgPositionSrc, orgPosition);
            ConvertUtils.register(new DateConverter(null), Date.class);
            // The parent is resolved from the merged entity, so a parentID missing from the JSON
            // falls back to the stored position's parent.
            orgPosition = orgPositionService.saveOrUpdate(orgPosition,
                orgOrganizationService.getParent(orgPosition.getParentID()));
            return ModelConvertUtil.orgPositionToPosition(orgPosition);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean addPerson2Position(String tenantId, String positionId, String personId) {
        // All three ids must be non-blank before any lookup is made.
        if (StringUtils.isBlank(tenantId) || StringUtils.isBlank(positionId) || StringUtils.isBlank(personId)) {
            return false;
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Both records are read before the check, so an unknown id still costs two reads.
        ORGPosition position = orgPositionService.get(positionId);
        ORGPerson person = orgPersonService.get(personId);
        // Both records must exist and have an id. Otherwise nothing is written and false is
        // returned.
        if (position != null && position.getId() != null && person != null && person.getId() != null) {
            // The single person id is wrapped in a one-element array because the service takes a
            // batch of ids.
            orgPositionsPersonsService.addPersons(positionId, new String[] {personId});
            return true;
        }
        return false;
    }

    @Override
    public boolean remorePersonFromPosition(String tenantId, String positionId, String personId) {
        if (StringUtils.isBlank(tenantId) || StringUtils.isBlank(positionId) || StringUtils.isBlank(personId)) {
            return false;
        }
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Mirrors addPerson2Position. True means removePersons was called because both records
        // exist with ids.
        ORGPosition position = orgPositionService.get(positionId);
        ORGPerson person = orgPersonService.get(personId);
        if (position != null && position.getId() != null && person != null && person.getId() != null) {
            orgPositionsPersonsService.removePersons(positionId, new String[] {personId});
            return true;
        }
        return false;
    }

    @Override
    public List<Position> search(String tenantId, String whereClause) {
        return null;
    }

    @Override
    public List<Position> findByNameLike(String tenantId, String name) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // The name goes to the service unchanged, so any wildcard handling happens there.
        List<ORGPosition> orgPositionList = orgPositionService.findByNameLike(name);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            positionList.add(ModelConvertUtil.orgPositionToPosition(position));
        }
        return positionList;
    }

    @Override
    public List<Position> findByPersonID(String tenantId, String personId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // The positions held by one person are found by its id and converted in service order.
        List<ORGPosition> orgPositionList = orgPositionService.findByPersonID(personId);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            positionList.add(ModelConvertUtil.orgPositionToPosition(position));
        }
        return positionList;
    }

    @Override
    public List<Position> findByParentID(String tenantId, String parentId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Only direct children of parentId are returned, as the service gives them.
        List<ORGPosition> orgPositionList = orgPositionService.findByParentID(parentId);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            positionList.add(ModelConvertUtil.orgPositionToPosition(position));
        }
        return positionList;
    }

    @Override
    public List<Position> findBrotherPositionNodeById(String tenantId, String id) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Siblings are the children of this node's parent. Example: with parent P holding A, B and
        // C, the id of B returns A and C.
        ORGPosition orgPosition = orgPositionService.get(id);
        List<ORGPosition> orgPositionList = orgPositionService.findByParentID(orgPosition.getParentID());
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            // The node itself is left out by id, so the result holds only its siblings. The id
            // must be non-null and the position must exist.
            if (!id.equals(position.getId())) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(position));
            }
        }
        return positionList;
    }

    @Override
    public List<Position> findByDepartmentIdAndType(String tenantId, String departmentId, String type) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Every position in the department is fetched and the type is filtered in memory.
        // StringUtils.equals counts two nulls as equal, so a null type keeps the positions whose
        // type is null.
        List<ORGPosition> orgPositionList = orgPositionService.findByDepartmentId(departmentId);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            if (StringUtils.equals(type, position.getType())) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(position));
            }
        }
        return positionList;
    }

}
