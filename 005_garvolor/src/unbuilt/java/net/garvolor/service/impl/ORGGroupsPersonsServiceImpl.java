/*
 * Maintains person-to-group membership rows. Each row holds a group id, a person id and two sort
 * keys: the person's place within the group, and the group's place in the person's list. Adding
 * from either side skips pairs that already have a row and appends after the current maximum of
 * the matching key. The reorder methods overwrite a key with array positions. Person lookups try
 * the person service first, then the person link service.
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

/**
 * 群组人员关系
 **/

@Transactional(readOnly = true)
@Service("orgGroupsPersonsService")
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

    /**
     * maxPersonsOrder is read once before the loop and offset by the array index, so skipped or
     * existing ids leave gaps. With a current maximum of 3 and ids [a, b, c] where b is already a
     * member, a gets 4 and c gets 6. An empty group reads as 0, so its first person gets 1.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGPerson> addPersons(String groupID, String[] personIDs) {
        List<ORGPerson> personList = new ArrayList<>();
        Integer maxPersonsOrder = getMaxPersonsOrderByGroupID(groupID);
        for (int i = 0; i < personIDs.length; i++) {
            ORGPerson person;
            person = orgPersonService.get(personIDs[i]);
            // An id unknown to the person service is looked up through the link service; if
            // neither finds it, the id is skipped and not returned.
            if (person == null) {
                person = orgPersonLinkService.getPersonById(personIDs[i]);
                if (person == null) {
                    continue;
                }
            }
            // 判断群组中是否已经存在此人
            ORGPersonsGroups pg = orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupID, person.getId());
            if (pg == null) {
                // The group's place in this person's list is one past that person's highest groups
                // order, e.g. 2 if their top is 1, or 1 if they have no rows.
                Integer maxGroupsOrder = getMaxGroupsOrderByPersonID(personIDs[i]);
                ORGPersonsGroups personsGroups = new ORGPersonsGroups();
                personsGroups.setOrgGroupID(groupID);
                personsGroups.setOrgPersonID(person.getId());
                personsGroups.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + i + 1 : i);
                personsGroups.setGroupsOrder(maxGroupsOrder != null ? maxGroupsOrder + 1 : 0);
                orgGroupsPersonsRepository.save(personsGroups);
                personList.add(person);
            }
        }
        return personList;
    }

    /**
     * Mirrors addPersons from the person side. groupsOrder is the person's maximum plus the array
     * index plus 1, and each new row's personsOrder is one past that group's current maximum. Only
     * newly linked groups are returned, fetched through the group service, so an id with no stored
     * group adds null to the list.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGGroup> addGroups(String personID, String[] groupIDs) {
        List<ORGGroup> groupList = new ArrayList<>();
        Integer maxGroupsOrder = getMaxGroupsOrderByPersonID(personID);
        for (int i = 0; i < groupIDs.length; i++) {
            // 判断群组中是否已经存在此人
            ORGPersonsGroups pg = orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupIDs[i], personID);
            if (pg == null) {
                Integer maxPersonsOrder = getMaxPersonsOrderByGroupID(groupIDs[i]);
                ORGPersonsGroups personsGroups = new ORGPersonsGroups();
                personsGroups.setOrgGroupID(groupIDs[i]);
                personsGroups.setOrgPersonID(personID);
                personsGroups.setGroupsOrder(maxGroupsOrder != null ? maxGroupsOrder + i + 1 : i);
                personsGroups.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + 1 : 0);
                orgGroupsPersonsRepository.save(personsGroups);
                groupList.add(orgGroupService.get(groupIDs[i]));
            }
        }
        return groupList;
    }

    @Override
    @Transactional(readOnly = false)
    public void removePersons(String groupID, String[] personIDs) {
        // Issues one pair delete per person id; ids that are not members go to the repository all
        // the same.
        for (String personID : personIDs) {
            orgGroupsPersonsRepository.deleteByOrgGroupIDAndOrgPersonID(groupID, personID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void removeGroups(String personID, String[] groupIDs) {
        for (String groupID : groupIDs) {
            orgGroupsPersonsRepository.deleteByOrgGroupIDAndOrgPersonID(groupID, personID);
        }
    }

    /**
     * personsOrder becomes the array position, starting at 0. Every id must already be a member,
     * because a missing row gives null and the setter throws. Members left out of the array keep
     * their old values.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGPersonsGroups> orderPersons(String groupID, String[] personIDs) {
        List<ORGPersonsGroups> personsGroupsList = new ArrayList<>();
        for (int i = 0; i < personIDs.length; i++) {
            ORGPersonsGroups personsGroups = orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupID, personIDs[i]);
            personsGroups.setPersonsOrder(i);
            personsGroupsList.add(orgGroupsPersonsRepository.save(personsGroups));
        }
        return personsGroupsList;
    }

    /**
     * Same as orderPersons from the person side: groupsOrder becomes the array position, and every
     * group id must already be linked to the person.
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGPersonsGroups> orderGroups(String personID, String[] groupIDs) {
        List<ORGPersonsGroups> personsGroupsList = new ArrayList<>();
        for (int i = 0; i < groupIDs.length; i++) {
            ORGPersonsGroups personsGroups = orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupIDs[i], personID);
            personsGroups.setGroupsOrder(i);
            personsGroupsList.add(orgGroupsPersonsRepository.save(personsGroups));
        }
        return personsGroupsList;
    }

    /**
     * Takes the persons order of the top row sorted descending, or 0 when the group has no rows,
     * so an empty group and one whose highest order is 0 look alike to callers.
     */
    @Override
    public Integer getMaxPersonsOrderByGroupID(String orgGroupID) {
        ORGPersonsGroups gp = orgGroupsPersonsRepository.findTopByOrgGroupIDOrderByPersonsOrderDesc(orgGroupID);
        if (gp != null) {
            return gp.getPersonsOrder();
        }
        return 0;
    }

    /**
     * Same rule per person for groups order: 0 when the person has no rows.
     */
    @Override
    public Integer getMaxGroupsOrderByPersonID(String orgPersonID) {
        ORGPersonsGroups gp = orgGroupsPersonsRepository.findTopByOrgPersonIDOrderByGroupsOrderDesc(orgPersonID);
        if (gp != null) {
            return gp.getGroupsOrder();
        }
        return 0;
    }
}
