/*
 * Declares the service contract for ORGPosition records. Positions are saved, listed and removed
 * by parent node; they are looked up by id, name, DN, person or department; and their sort order
 * is kept. Implementations are not shown, so what each call does is fixed only by these
 * signatures.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPosition;

public interface ORGPositionService {
    ORGPosition get(String id);

    /**
     * The parent is passed as a loaded ORGBase object rather than as an id, so callers must fetch
     * it before saving.
     */
    ORGPosition saveOrUpdate(ORGPosition org, ORGBase parent);

    List<ORGPosition> findByParentID(String parentID);

    List<ORGPosition> findByNameLike(String name);

    /**
     * Overload of findByNameLike that adds a parentID argument beside the name.
     */
    List<ORGPosition> findByNameLike(String name, String parentID);


    List<ORGPosition> findByPersonID(String personId);

    ORGPosition saveProperties(String id, String properties);

    void remove(String id);

    void removeByParentID(String parentID);

    /**
     * Takes the ids as an array and returns the affected positions as a list.
     */
    List<ORGPosition> saveOrder(String[] ids);

    List<ORGPosition> getByDN(String dn);

    /**
     * 检查用户是否拥有岗位
     *
     * @param userId 用户id
     * @param positionId 岗位id
     * @return 是否拥有岗位
     */
    Boolean hasPosition(String userId, String positionId);

    /**
     * 新建职位
     *
     * @param position 职位
     * @param parent 父节点
     * @return 职位
     */
    ORGPosition createPosition(ORGPosition position, ORGBase parent);


    void deleteByID(String id);

    /**
     * The result is a boxed Integer, so the type allows null as well as a number.
     */
    Integer getMaxTabIndex();

    List<ORGPosition> findByParentIdAndPersonId(String parentId, String personId);

    List<ORGPosition> treeSearch(String name);

    ORGPosition saveDept(String positionId, String orgId);

    ORGPosition removeDept(String positionId, String orgId);

    List<ORGPosition> findByDepartmentId(String id);

    List<ORGPosition> getAllPositions();

    List<ORGPosition> search(String key);
}
