/*
 * Maintains the person–group membership rows, each an ORGPersonsGroups record with two sort
 * positions: personsOrder ranks a person inside a group, and groupsOrder ranks a group in a
 * person's list. When members or groups are added, the code reads the current highest position
 * through the two getMax methods and appends after it. The order methods rewrite positions to
 * match a caller-supplied array. Reads run in the class-wide read-only transaction, and each
 * method that changes rows opts into a writable one.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.repository.ORGGroupsPersonsRepository;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("orgGroupsPersonsService")
@Transactional(readOnly = true)
public class ORGGroupsPersonsServiceImpl implements ORGGroupsPersonsService {

    @Autowired
    private ORGGroupsPersonsRepository orgGroupsPersonsRepository;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Autowired
    private ORGPersonLinkService orgPersonLinkService;

    @Override
    public List<String> listGroupIDsByPersonID(String personID) {
        List<ORGPersonsGroups> pgList = orgGroupsPersonsRepository.findByOrgPersonID(personID);
        // Maps each membership row to its group id, keeping the order the repository returns.
        return pgList.stream().map(ORGPersonsGroups::getOrgGroupID).collect(Collectors.toList());
    }

    @Override
    public List<ORGPersonsGroups> findByGroupID(String groupID) {
        return orgGroupsPersonsRepository.findByOrgGroupIDOrderByPersonsOrder(groupID);
    }

    @Override
    public ORGPersonsGroups getByGroupIDAndPersonID(String groupID, String personID) {
        return orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupID, personID);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByPersonID(String personID) {
        orgGroupsPersonsRepository.deleteByOrgPersonID(personID);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByGroupID(String groupID) {
        orgGroupsPersonsRepository.deleteByOrgGroupID(groupID);
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPerson> addPersons(String groupID, String[] personIDs) {
        List<ORGPerson> personList = new ArrayList<>();
        ORGPersonsGroups personsGroups;
        // This is read once before the loop, so each new row is placed at max + i + 1 by its index
        // in personIDs. With a max of 4 and three new ids, the positions are 5, 6 and 7. Ids
        // skipped as unknown or already members still advance i, leaving gaps in the sequence.
        Integer maxPersonsOrder = this.getMaxPersonsOrderByGroupID(groupID);
        Integer maxGroupsOrder;
        for (int i = 0; i < personIDs.length; i++) {
            ORGPerson person = this.orgPersonService.get(personIDs[i]);
            // fall back to a linked person when no regular person has this id
            if (person == null) {
                person = this.orgPersonLinkService.getPersonById(personIDs[i]);
            }
            // Only persons that resolve and aren't yet in the group get a row. Existing
            // memberships are left unchanged and are not returned.
            if (person != null && this.orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupID, person.getId()) == null) {
                // The group is appended at the end of this person's own group list, one past its
                // current highest groupsOrder.
                maxGroupsOrder = this.getMaxGroupsOrderByPersonID(personIDs[i]);
                personsGroups = new ORGPersonsGroups();
                personsGroups.setOrgGroupID(groupID);
                personsGroups.setOrgPersonID(person.getId());
                // getMaxPersonsOrderByGroupID returns 0 for an empty group, so the first member
                // added there gets position 1 (0 + 0 + 1), not 0. The fallback to i is reached
                // only when a null order comes back.
                personsGroups.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + i + 1 : i);
                personsGroups.setGroupsOrder(maxGroupsOrder != null ? maxGroupsOrder + 1 : 0);
                this.orgGroupsPersonsRepository.save(personsGroups);
                personList.add(person);
            }
        }
        return personList;
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGGroup> addGroups(String personID, String[] groupIDs) {
        List<ORGGroup> groupList = new ArrayList<>();
        ORGPersonsGroups personsGroups;
        Integer maxPersonsOrder;
        // This is read once, so new groups take max + i + 1 in groupIDs order. Each group, in
        // turn, appends this person one past its own highest personsOrder.
        Integer maxGroupsOrder = this.getMaxGroupsOrderByPersonID(personID);
        for (int i = 0; i < groupIDs.length; i++) {
            if (this.orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupIDs[i], personID) == null) {
                maxPersonsOrder = this.getMaxPersonsOrderByGroupID(groupIDs[i]);
                personsGroups = new ORGPersonsGroups();
                personsGroups.setOrgGroupID(groupIDs[i]);
                personsGroups.setOrgPersonID(personID);
                personsGroups.setGroupsOrder(maxGroupsOrder != null ? maxGroupsOrder + i + 1 : i);
                personsGroups.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + 1 : 0);
                this.orgGroupsPersonsRepository.save(personsGroups);
                // Returns the group entity for each newly linked id, loaded through
                // orgGroupService.
                groupList.add(this.orgGroupService.get(groupIDs[i]));
            }
        }
        return groupList;
    }

    @Override
    @Transactional(readOnly = false)
    public void removePersons(String groupID, String[] personIDs) {
        // Deletes one pair at a time. Ids with no membership in the group are passed to the
        // repository like any other.
        for (String personID : personIDs) {
            this.orgGroupsPersonsRepository.deleteByOrgGroupIDAndOrgPersonID(groupID, personID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void removeGroups(String personID, String[] groupIDs) {
        for (String groupID : groupIDs) {
            this.orgGroupsPersonsRepository.deleteByOrgGroupIDAndOrgPersonID(groupID, personID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPersonsGroups> orderPersons(String groupID, String[] personIDs) {
        List<ORGPersonsGroups> personsGroupsList = new ArrayList<>();
        // The position equals the array index, so the array defines a fresh 0-based order. Rows of
        // the group not listed keep their old personsOrder and can tie with the new values.
        for (int i = 0; i < personIDs.length; i++) {
            ORGPersonsGroups personsGroups = this.orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupID, personIDs[i]);
            personsGroups.setPersonsOrder(i);
            personsGroupsList.add(this.orgGroupsPersonsRepository.save(personsGroups));
        }
        return personsGroupsList;
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPersonsGroups> orderGroups(String personID, String[] groupIDs) {
        List<ORGPersonsGroups> personsGroupsList = new ArrayList<>();
        // Mirrors orderPersons: the index in groupIDs becomes the groupsOrder of this person's row
        // for that group.
        for (int i = 0; i < groupIDs.length; i++) {
            ORGPersonsGroups personsGroups = this.orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupIDs[i], personID);
            personsGroups.setGroupsOrder(i);
            personsGroupsList.add(this.orgGroupsPersonsRepository.save(personsGroups));
        }
        return personsGroupsList;
    }

    @Override
    public Integer getMaxPersonsOrderByGroupID(String orgGroupID) {
        // The top row by descending personsOrder holds the group's highest position. An empty
        // group yields 0, which addPersons and addGroups then step past by one.
        ORGPersonsGroups gp = this.orgGroupsPersonsRepository.findTopByOrgGroupIDOrderByPersonsOrderDesc(orgGroupID);
        if (gp != null) {
            return gp.getPersonsOrder();
        }
        return 0;
    }

    @Override
    public Integer getMaxGroupsOrderByPersonID(String orgPersonID) {
        // The top row by descending groupsOrder gives the person's highest group position, or 0
        // when the person belongs to no group.
        ORGPersonsGroups gp = this.orgGroupsPersonsRepository.findTopByOrgPersonIDOrderByGroupsOrderDesc(orgPersonID);
        if (gp != null) {
            return gp.getGroupsOrder();
        }
        return 0;
    }

}
