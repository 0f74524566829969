/*
 * Maintains the many-to-many link between persons and groups, where each link row carries two sort
 * keys: the person's position inside the group and the group's position inside the person's list.
 * Reads pass straight to the repository. The add methods read the current maximum sort key through
 * the two getMax methods, skip pairs already linked, and save new rows with keys placed after that
 * maximum. The order methods rewrite one sort key from each ID's position in the caller's array.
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
import net.garvolor.service.ORGPersonService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method runs in a read-only transaction unless it declares its own annotation; the methods
 * that save or delete mark themselves readOnly = false.
 */
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@Service(value = "orgGroupsPersonsService")
public class ORGGroupsPersonsServiceImpl implements ORGGroupsPersonsService {

    @Autowired
    private ORGGroupsPersonsRepository orgGroupsPersonsRepository;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Override
    public List<String> listGroupIDsByPersonID(String personID) {
        List<ORGPersonsGroups> pgList = orgGroupsPersonsRepository.findByOrgPersonID(personID);
        // The group IDs come back in the order the repository returns the link rows; this method
        // applies no sort of its own.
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
        // The maximum is read once before the loop, so all new rows in this call share one base
        // and are offset by their array index.
        Integer maxPersonsOrder = getMaxPersonsOrderByGroupID(groupID); // 取得机构下用最大的人员排序号
        for (int i = 0; i < personIDs.length; i++) {
            ORGPerson person = orgPersonService.get(personIDs[i]);
            // Unknown person IDs and pairs that are already linked are skipped, so repeating a
            // call adds no duplicate rows.
            if (person != null
                && orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupID, person.getId()) == null) {
                // The group sort key is per person, so its maximum is looked up for each person
                // separately.
                Integer maxGroupsOrder = getMaxGroupsOrderByPersonID(personIDs[i]);
                ORGPersonsGroups personsGroups = new ORGPersonsGroups();
                personsGroups.setOrgGroupID(groupID);
                personsGroups.setOrgPersonID(person.getId());
                // getMaxPersonsOrderByGroupID returns 0 for an empty group, so the non-null branch
                // applies; for example, with a current maximum of 0 and IDs at indexes 0 and 2
                // being added, the keys are 1 and 3. A skipped index leaves a gap.
                personsGroups.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + i + 1 : i);
                // The new group is placed one past this person's highest group key; a person in no
                // group gets 0 + 1 = 1.
                personsGroups.setGroupsOrder(maxGroupsOrder != null ? maxGroupsOrder + 1 : 0);
                orgGroupsPersonsRepository.save(personsGroups);
                personList.add(person);
            }
        }
        return personList;
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGGroup> addGroups(String personID, String[] groupIDs) {
        List<ORGGroup> groupList = new ArrayList<>();
        Integer maxGroupsOrder = getMaxGroupsOrderByPersonID(personID);// 取得人员下用最大的机构排序号
        for (int i = 0; i < groupIDs.length; i++) {
            // Group IDs are not checked for existence here; only an existing link causes a skip.
            if (orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupIDs[i], personID) == null) {
                Integer maxPersonsOrder = getMaxPersonsOrderByGroupID(groupIDs[i]);
                ORGPersonsGroups personsGroups = new ORGPersonsGroups();
                personsGroups.setOrgGroupID(groupIDs[i]);
                personsGroups.setOrgPersonID(personID);
                personsGroups.setGroupsOrder(maxGroupsOrder != null ? maxGroupsOrder + i + 1 : i);
                personsGroups.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + 1 : 0);
                orgGroupsPersonsRepository.save(personsGroups);
                // The returned group comes from orgGroupService and may be null if no group has
                // that ID, even though the link row was saved.
                groupList.add(orgGroupService.get(groupIDs[i]));
            }
        }
        return groupList;
    }

    @Override
    @Transactional(readOnly = false)
    public void removePersons(String groupID, String[] personIDs) {
        // Pairs that are not linked are passed to the delete as well; the loop does no check
        // first.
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

    @Override
    @Transactional(readOnly = false)
    public List<ORGPersonsGroups> orderPersons(String groupID, String[] personIDs) {
        List<ORGPersonsGroups> personsGroupsList = new ArrayList<>();
        for (int i = 0; i < personIDs.length; i++) {
            // Each ID is expected to be linked already; if no row is found, the next line throws.
            ORGPersonsGroups personsGroups = orgGroupsPersonsRepository.findByOrgGroupIDAndOrgPersonID(groupID, personIDs[i]);
            // The key becomes the array index, so the first ID gets 0. IDs left out of the array
            // keep their old keys and may tie with the new ones.
            personsGroups.setPersonsOrder(i);
            personsGroupsList.add(orgGroupsPersonsRepository.save(personsGroups));
        }
        return personsGroupsList;
    }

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
     * 取得机构下用最大的人员排序号
     *
     * @param orgGroupID 机构ID
     * @return Integer
     */
    @Override
    public Integer getMaxPersonsOrderByGroupID(String orgGroupID) {
        // The repository returns the row with the highest person key in the group, or null if the
        // group has none.
        ORGPersonsGroups gp = orgGroupsPersonsRepository.findTopByOrgGroupIDOrderByPersonsOrderDesc(orgGroupID);
        if (gp != null) {
            return gp.getPersonsOrder();
        }
        // An empty group reports 0, the same value as a group whose highest key is 0.
        return 0;
    }

    /**
     * 取得人员下用最大的机构排序号
     *
     * @param orgPersonID 人员ID
     * @return Integer
     */
    @Override
    public Integer getMaxGroupsOrderByPersonID(String orgPersonID) {
        // This mirrors the group-side lookup and sorts the person's rows by group key, highest
        // first.
        ORGPersonsGroups gp = orgGroupsPersonsRepository.findTopByOrgPersonIDOrderByGroupsOrderDesc(orgPersonID);
        if (gp != null) {
            return gp.getGroupsOrder();
        }
        return 0;
    }

}
