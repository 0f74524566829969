/*
 * Declares the address book grant operations. They cover deleting and saving AddressBookGrant
 * records, listing granted persons for an owner and type, and building or searching ORGBase trees
 * and person lists filtered by type, value and query.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.AddressBookGrant;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.model.Person;

public interface AddressBookGrantService {

    boolean delete(List<String> ids);

    List<Person> getGrantPersonList(String ownerId, String type);

    List<ORGPerson> getAllPersonsByDisabled(String value, String parentId, Boolean disabled, String q);

    List<ORGBase> getTree(String type, String ownerId, String value, String q);

    void save(List<AddressBookGrant> addressBookGrants);

    boolean saveAllselect(String ownerId, String type, String value);

    List<ORGBase> treeSearch(String type, String value, String parentId);
}
