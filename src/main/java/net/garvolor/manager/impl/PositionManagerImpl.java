/*
 * Implements the PositionManager interface, registered as positionManager4Rpc, over the
 * organization, position, person and position–person services. Each method that takes a tenant id
 * stores it in Y9LoginPersonHolder before any service call, because the service calls themselves
 * pass no tenant. The list queries follow one pattern: fetch ORGPosition or ORGPerson rows, drop
 * those marked deleted or disabled, and convert the rest with ModelConvertUtil. Create and update
 * bind a JSON body to an ORGPosition and save it under the node that
 * orgOrganizationService.getParent returns for its parentID.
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
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9BeanUtil;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 提供岗位对象输出接口
 *
 */
@Component("positionManager4Rpc")
public class PositionManagerImpl implements PositionManager {
    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    /**
     * Holds the person–position links that addPerson2Position and remorePersonFromPosition add and
     * remove.
     */
    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;

    /**
     * Returns true only when all three ids are non-blank (StringUtils.isBlank treats null, empty
     * and whitespace-only as blank) and both records are found with a non-null id. In that case
     * the link is added with the person id wrapped in a one-element array. A blank id or a missing
     * record returns false without writing anything.
     */
    @Override
    public boolean addPerson2Position(String tenantId, String positionId, String personId) {
        if (!StringUtils.isBlank(tenantId) && !StringUtils.isBlank(positionId) && !StringUtils.isBlank(personId)) {
            Y9LoginPersonHolder.setTenantId(tenantId);
            ORGPosition position = orgPositionService.get(positionId);
            ORGPerson person = orgPersonService.get(personId);

            if (position != null && position.getId() != null && person != null && person.getId() != null) {
                // 人和岗位都存在，在他们之间建立关联关系
                orgPositionsPersonsService.addPersons(positionId, new String[] {personId});
                return true;
            } else {
                // 不存在
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Binds the JSON to an ORGPosition and creates it under the parent of its parentID, returning
     * the converted Position. Blank input, or any exception while parsing or saving, prints the
     * stack trace and returns null.
     */
    @Override
    public Position createPosition(String tenantId, String positionJson) {
        if (!StringUtils.isBlank(tenantId) && !StringUtils.isBlank(positionJson)) {
            Y9LoginPersonHolder.setTenantId(tenantId);
            ObjectMapper om = new ObjectMapper();
            try {
                JsonNode jn = om.readTree(positionJson);
                // These settings are applied after readTree but before readValue, which is the
                // step that binds to ORGPosition, so they still govern the binding: unknown JSON
                // fields are ignored and date text is parsed with the yyyy-MM-dd pattern.
                om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
                om.setDateFormat(myFmt2);
                ORGPosition orgPosition = om.readValue(jn.toString(), ORGPosition.class);
                // Registers a commons-beanutils DateConverter whose default is null, so a Date
                // conversion that fails yields null instead of throwing; the registration goes
                // into ConvertUtils' shared registry and stays in force after this call.
                ConvertUtils.register(new DateConverter(null), Date.class);
                orgPosition = orgPositionService.createPosition(orgPosition,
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
        return null;
    }

    /**
     * Only positionId is tested for blank; tenantId is stored as given. Returns true once the
     * found position is removed, and false for a blank id or an unknown position.
     */
    @Override
    public boolean deletePosition(String tenantId, String positionId) {
        if (StringUtils.isBlank(positionId)) {
            return false;
        } else {
            Y9LoginPersonHolder.setTenantId(tenantId);
            ORGPosition position = orgPositionService.get(positionId);
            if (position != null) {
                orgPositionService.remove(positionId);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the active siblings of a position: every position with the same parentID, except the
     * one whose id equals the argument and any marked deleted or disabled. For a parent holding
     * positions A, B and C, asking with A's id returns B and C when both are active. The position
     * must exist, because its parentID is read directly.
     */
    @Override
    public List<Position> findBrotherPositionNodeById(String tenantId, String id) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPosition orgPosition = orgPositionService.get(id);
        List<ORGPosition> orgPositionList = orgPositionService.findByParentID(orgPosition.getParentID());
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            if (!position.getDeleted() && !position.getDisabled() && !id.equals(position.getId())) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(position));
            }
        }
        return positionList;
    }

    /**
     * The department and type matching is done by the service; this method only applies the active
     * filter.
     */
    @Override
    public List<Position> findByDepartmentIdAndType(String tenantId, String departmentId, String type) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPosition> orgPositionList = orgPositionService.findByDepartmentIdAndType(departmentId, type);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            if (!position.getDeleted() && !position.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(position));
            }
        }
        return positionList;
    }

    /**
     * How name is matched is up to the service's findByNameLike; only deleted and disabled rows
     * are removed here.
     */
    @Override
    public List<Position> findByNameLike(String tenantId, String name) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPosition> orgPositionList = orgPositionService.findByNameLike(name);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            if (!position.getDeleted() && !position.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(position));
            }
        }
        return positionList;
    }

    @Override
    public List<Position> findByParentID(String tenantId, String parentId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPosition> orgPositionList = orgPositionService.findByParentID(parentId);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            if (!position.getDeleted() && !position.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(position));
            }
        }
        return positionList;
    }

    /**
     * Lists the positions held by a person, leaving out those marked deleted or disabled.
     */
    @Override
    public List<Position> findByPersonID(String tenantId, String personId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPosition> orgPositionList = orgPositionService.findByPersonID(personId);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            if (!position.getDeleted() && !position.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(position));
            }
        }
        return positionList;
    }

    /**
     * DN is passed to the service unchanged; the result can hold several positions, each filtered
     * for deleted or disabled.
     */
    @Override
    public List<Position> getByDN(String tenantId, String DN) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPosition> orgPositionList = orgPositionService.getByDN(DN);
        List<Position> positionList = new ArrayList<Position>();
        for (ORGPosition position : orgPositionList) {
            if (!position.getDeleted() && !position.getDisabled()) {
                positionList.add(ModelConvertUtil.orgPositionToPosition(position));
            }
        }
        return positionList;
    }

    /**
     * Looks up the position, then asks the organization service for the node at its parentID and
     * converts it to a generic OrgUnit. The position must exist.
     */
    @Override
    public OrgUnit getParent(String tenantId, String positionUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPosition orgPosition = orgPositionService.get(positionUID);
        ORGBase parent = orgOrganizationService.getParent(orgPosition.getParentID());
        return ModelConvertUtil.orgBaseToOrgUnit(parent);
    }

    /**
     * Same active filter as the position finders, applied to the persons linked to the position.
     */
    @Override
    public List<Person> getPersons(String tenantId, String positionUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGPerson> orgPersonList = orgPersonService.findByPositionID(positionUID);
        List<Person> personList = new ArrayList<>();
        for (ORGPerson orgPerson : orgPersonList) {
            if (!orgPerson.getDeleted() && !orgPerson.getDisabled()) {
                personList.add(ModelConvertUtil.orgPersonToPerson(orgPerson));
            }
        }
        return personList;
    }

    /**
     * A single lookup with none of the deleted or disabled filtering that the list methods apply.
     */
    @Override
    public Position getPosition(String tenantId, String positionUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPosition orgPosition = orgPositionService.get(positionUID);
        return ModelConvertUtil.orgPositionToPosition(orgPosition);
    }

    /**
     * Checks by position name, not by id; the decision rests entirely with the service.
     */
    @Override
    public boolean hasPosition(String tenantId, String positionName, String personId) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        Boolean result = orgPositionService.hasPosition(positionName, personId);
        return result;
    }

    /**
     * Counterpart of addPerson2Position: the same blank-id and existence checks gate a
     * removePersons call with a one-element array, and the method returns true only when that call
     * is reached.
     */
    @Override
    public boolean remorePersonFromPosition(String tenantId, String positionId, String personId) {
        if (!StringUtils.isBlank(tenantId) && !StringUtils.isBlank(positionId) && !StringUtils.isBlank(personId)) {
            Y9LoginPersonHolder.setTenantId(tenantId);
            ORGPosition position = orgPositionService.get(positionId);
            ORGPerson person = orgPersonService.get(personId);

            if (position != null && position.getId() != null && person != null && person.getId() != null) {
                // 人和岗位都存在，删除他们之间的关联关系
                orgPositionsPersonsService.removePersons(positionId, new String[] {personId});
                return true;
            } else {
                // 不存在
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Binds the JSON the same way as createPosition. When it carries an id, the stored position is
     * loaded; with no id or no stored match, a new ORGPosition is used. The parsed fields are
     * copied onto that object, which is saved with saveOrUpdate under the parent of its parentID.
     * Blank input or any exception returns null.
     */
    @Override
    public Position updatePosition(String tenantId, String positionJson) {
        if (!StringUtils.isBlank(tenantId) && !StringUtils.isBlank(positionJson)) {
            Y9LoginPersonHolder.setTenantId(tenantId);
            ObjectMapper om = new ObjectMapper();
            try {
                JsonNode jn = om.readTree(positionJson);
                om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");
                om.setDateFormat(myFmt2);
                ORGPosition orgPositionSrc = om.readValue(jn.toString(), ORGPosition.class);
                ORGPosition orgPosition = null;
                // 当创建时，没有id信息，
                if (orgPositionSrc.getId() != null) {
                    orgPosition = orgPositionService.get(orgPositionSrc.getId());
                }

                if (orgPosition == null) {
                    orgPosition = new ORGPosition();
                }

                // Copies onto the loaded entity rather than saving the parsed object, so the
                // persisted instance is the one read from storage whenever the id matched.
                Y9BeanUtil.copyProperties(orgPositionSrc, orgPosition);
                ConvertUtils.register(new DateConverter(null), Date.class);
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
        return null;
    }
}
