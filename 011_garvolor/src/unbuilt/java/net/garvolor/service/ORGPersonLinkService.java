/*
 * Declares the operations on ORGPersonLink records, each tied to a person and a parent unit. They
 * cover lookups by link, person and parent; saves with an explicit parent; disabling and removal;
 * and views that resolve links back to ORGPerson objects or their IDs.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;

public interface ORGPersonLinkService {

    ORGPersonLink get(String linkID);

    /**
     * Takes a link ID but returns an ORGPerson, not the link itself.
     */
    ORGPerson getPersonById(String linkID);

    /**
     * 保存兼岗链接人员
     *
     * @param orgunitIDs
     * @param id
     *
     * @return
     */
    List<ORGPersonLink> savePersonLinks(String[] orgunitIDs, String id);

    ORGPersonLink saveOrUpdate(ORGPersonLink personLink, ORGBase parent);

    List<ORGPersonLink> findByParentID(String orgUnitID);

    /**
     * Uses a primitive boolean, so unlike the boxed Boolean filters in the organization service, a
     * null filter is impossible here.
     */
    List<ORGPersonLink> findByParentIDAndDisabled(String parentID, boolean disabled);

    /**
     * 删除链接人员
     * 
     * @param id
     */
    void deleteByPersonID(String id);

    void deletebyId(String id);

    /**
     * Returns the link, while changeDisabledByPersonId takes a person ID instead and returns
     * nothing.
     */
    ORGPersonLink changeDisabled(String id);

    void changeDisabledByPersonId(String pid);

    ORGPersonLink saveProperties(String linkID, String properties);

    List<String> getAllPersonIds(String id);

    List<ORGPerson> getAllPersons(String id);

    List<ORGPersonLink> findByPersonId(String id);

    List<String> listPersonLinkIdsByPersonId(String id);

    List<ORGPersonLink> findByPersonIdAndDisabled(String id, boolean disabled);

    List<String> listPersonLinkIdsByPersonIdAndDisabled(String id, boolean disabled);

    List<ORGPersonLink> findByNameLike(String name);

    List<ORGPersonLink> findByNameLike(String name, String type);

    /**
     * Returns a single link, so a person ID and parent ID pair yields at most one.
     */
    ORGPersonLink findByPersonIdAndParentID(String id, String parentID);

    List<ORGPersonLink> list();

    List<ORGPerson> getPersonByParentID(String id);

    List<String> getPersonIdByParentID(String id);

    /**
     * The count comes back as a boxed Integer, which may be null by type.
     */
    Integer countByGuidPath(String captialdisposal);

    List<ORGPersonLink> getAllPersonLink(String parentID);

    void removeByParentID(String id);

    List<ORGPerson> getPersonByParentIDAndDisabledAndName(String parentID, Boolean disabled, String name);

}
