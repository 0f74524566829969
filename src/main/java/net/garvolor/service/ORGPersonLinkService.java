/*
 * Declares operations on links that attach persons to a parent organization entity: creating,
 * updating, deleting, toggling the disabled flag, storing properties, and querying by parent,
 * person, disabled flag or name pattern.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;

public interface ORGPersonLinkService {

    ORGPersonLink get(String id);

    ORGPerson getPersonById(String personID);

    /**
     * Takes an array of person ids and a single parent id, and returns the list of resulting
     * links.
     */
    List<ORGPersonLink> savePersonLinks(String[] persons, String parentID);

    ORGPersonLink saveOrUpdate(ORGPersonLink personLink, ORGBase parent);

    List<ORGPersonLink> findByParentID(String parentID);

    List<ORGPersonLink> findByParentIDAndDisabled(String parentID, boolean disabled);

    void deleteByPersonID(String personID);

    void deletebyId(String personID);

    /**
     * Returns the changed link, whereas changeDisabledByPersonId returns nothing.
     */
    ORGPersonLink changeDisabled(String personID);

    void changeDisabledByPersonId(String personID);

    ORGPersonLink saveProperties(String personID, String properties);

    List<ORGPerson> getAllPersons(String deptID);

    List<ORGPersonLink> findByPersonId(String personID);

    List<String> listPersonLinkIdsByPersonId(String personID);

    List<ORGPersonLink> findByPersonIdAndDisabled(String personID, boolean disabled);

    List<String> listPersonLinkIdsByPersonIdAndDisabled(String personID, boolean disabled);

    List<String> getAllPersonIds(String parentID);

    List<ORGPerson> getPersonByParentID(String parentId);

    List<String> getPersonIdByParentID(String parentId);

    /**
     * Returns one link rather than a list for a given person and parent pair.
     */
    ORGPersonLink findByPersonIdAndParentID(String personID, String deptID);

    List<ORGPersonLink> findByNameLike(String name);
}
