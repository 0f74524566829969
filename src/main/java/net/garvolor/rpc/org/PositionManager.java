/*
 * Remote contract for positions within a tenant. It covers create, update and delete from JSON or
 * an id, adding and removing persons, and lookups by parent, department and type, name pattern,
 * person, DN or sibling.
 */
package net.garvolor.rpc.org;

import java.util.List;

import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Position;

/**
 * 岗位管理接口
 */
public interface PositionManager {

    /**
     * Adds one person per call; remorePersonFromPosition removes with the same argument order.
     */
    boolean addPerson2Position(String tenantId, String positionId, String personId);

    Position createPosition(String tenantId, String positionJson);

    boolean deletePosition(String tenantId, String positionId);

    /**
     * Starts from one position id and lists the positions beside it.
     */
    List<Position> findBrotherPositionNodeById(String tenantId, String id);

    /**
     * Narrows a department's positions by a type String.
     */
    List<Position> findByDepartmentIdAndType(String tenantId, String departmentId, String type);

    List<Position> findByNameLike(String tenantId, String name);

    List<Position> findByParentID(String tenantId, String parentId);

    /**
     * A person can hold several positions, so a list is returned.
     */
    List<Position> findByPersonID(String tenantId, String personId);

    List<Position> getByDN(String tenantId, String DN);

    OrgUnit getParent(String tenantId, String positionUID);

    List<Person> getPersons(String tenantId, String positionUID);

    Position getPosition(String tenantId, String positionUID);

    /**
     * Tests by position name, not id, for one person.
     */
    boolean hasPosition(String tenantId, String positionName, String personId);

    boolean remorePersonFromPosition(String tenantId, String positionId, String personId);

    /**
     * Takes the whole position as a JSON String, like createPosition.
     */
    Position updatePosition(String tenantId, String positionJson);
}
