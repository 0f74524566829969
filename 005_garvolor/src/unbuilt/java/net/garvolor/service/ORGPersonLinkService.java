/*
 * Declares how links between persons and org units are read, created, disabled and removed, and
 * how the linked persons or their IDs are resolved for an org unit. Links are found by their own
 * id, by the person they point to, or by the parent unit that holds them.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;

public interface ORGPersonLinkService {
    public ORGPersonLink get(String id);

    /**
     * 获取关联人员
     * 
     * @param id
     * @return
     */
    public ORGPerson getPersonById(String id);

    /**
     * Links many persons to one org unit in a single call and returns the resulting links.
     */
    public List<ORGPersonLink> savePersonLinks(String[] personIds, String orgId);

    public ORGPersonLink saveOrUpdate(ORGPersonLink org, ORGBase parent);

    public List<ORGPersonLink> findByParentID(String parentID);

    public List<ORGPersonLink> findByParentIDAndDisabled(String parentID, boolean b);

    public void deleteByPersonID(String id);

    public void deletebyId(String id);

    public ORGPersonLink changeDisabled(String id);

    public void changeDisabledByPersonId(String id);

    public ORGPersonLink saveProperties(String id, String properties);

    /**
     * Takes a department DN, while getAllPersonIds and getPersonByParentID take an id.
     */
    List<ORGPerson> getAllPersons(String deptDn);

    List<ORGPersonLink> findByPersonId(String id);

    List<String> listPersonLinkIdsByPersonId(String id);

    List<ORGPersonLink> findByPersonIdAndDisabled(String id, boolean disabled);

    List<String> listPersonLinkIdsByPersonIdAndDisabled(String id, boolean disabled);

    List<String> getAllPersonIds(String id);

    List<ORGPerson> getPersonByParentID(String departmentId);

    List<String> getPersonIdByParentID(String departmentId);
}
