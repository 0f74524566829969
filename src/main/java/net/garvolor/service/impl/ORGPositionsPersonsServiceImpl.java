/*
 * Keeps the link rows that join positions and persons. Each row carries two sort keys:
 * personsOrder ranks persons within one position, and positionsOrder ranks positions for one
 * person. The add methods read the current maximum key through the getMax helpers and then save
 * new rows. The order methods overwrite one key with each ID's index in the given array, and the
 * remove methods delete rows pair by pair. Every method runs in the class-level read-only
 * transaction unless it declares a writable one.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.repository.ORGPositionsPersonsRepository;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Read-only is the default here, so each method that writes must declare readOnly = false itself.
 */
@Transactional(readOnly = true)
@Service("orgPositionsPersonsService")
public class ORGPositionsPersonsServiceImpl implements ORGPositionsPersonsService {

    @Autowired
    private ORGPositionsPersonsRepository orgPositionsPersonsRepository;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Autowired
    private ORGPersonLinkService orgPersonLinkService;

    @Override
    public List<String> listPositionIDsByPersonID(String personID) {
        // Rows come back sorted by this person's positionsOrder, so the returned IDs keep that
        // ranking.
        List<ORGPositionsPersons> list = orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);
        return list.stream().map(ORGPositionsPersons::getOrgPositionID).collect(Collectors.toList());
    }

    @Override
    public List<ORGPositionsPersons> findByOrgPositionID(String orgPositionID) {
        return orgPositionsPersonsRepository.findByOrgPositionIDOrderByPersonsOrder(orgPositionID);
    }

    @Override
    public ORGPositionsPersons getByPositionIDAndPersonID(String positionID, String personID) {
        return orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionID, personID);
    }

    @Transactional(readOnly = false)
    @Override
    public void deleteByPersonID(String personID) {
        orgPositionsPersonsRepository.deleteByOrgPersonID(personID);
    }

    @Transactional(readOnly = false)
    @Override
    public void deleteByPositionID(String positionID) {
        orgPositionsPersonsRepository.deleteByOrgPositionID(positionID);
    }

    /**
     * The people are looked up through orgPersonService first and through orgPersonLinkService
     * after that.
     */
    @Transactional(readOnly = false)
    @Override
    public List<ORGPerson> addPersons(String positionID, String[] personIDs) {
        List<ORGPerson> personList = new ArrayList<>();
        // This is read once, before the loop, so the keys of new rows follow from the array index
        // and not from rows saved earlier in this call.
        Integer maxPersonsOrder = getMaxPersonsOrderByPositionID(positionID);
        for (int i = 0; i < personIDs.length; i++) {
            ORGPerson person = orgPersonService.get(personIDs[i]);
            if (person == null) {
                person = orgPersonLinkService.getPersonById(personIDs[i]);
            }
            // The pair check and the saved row both use the resolved person's id, not the raw ID
            // from the array.
            ORGPositionsPersons orgPositionsPersons = orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionID, person.getId());
            if (orgPositionsPersons == null) {
                Integer maxPositionsOrder = getMaxPositionsOrderByPersonID(personIDs[i]);
                orgPositionsPersons = new ORGPositionsPersons();
                orgPositionsPersons.setOrgPositionID(positionID);
                orgPositionsPersons.setOrgPersonID(person.getId());
                // With a current maximum of 4 and three new IDs, the keys are 5, 6 and 7. An ID
                // that is already linked still uses up its index, which leaves a gap in the
                // sequence.
                orgPositionsPersons.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + i + 1 : i);
                // This key is worked out for each person, so each new link goes to the end of that
                // person's own position list.
                orgPositionsPersons.setPositionsOrder(maxPositionsOrder != null ? maxPositionsOrder + 1 : 0);
                orgPositionsPersonsRepository.save(orgPositionsPersons);
                // The result holds only the people linked by this call; pairs that already existed
                // are left out.
                personList.add(person);
            }
        }
        return personList;
    }

    @Override
    public Integer getMaxPositionsOrderByPersonID(String personID) {
        // The row with the highest positionsOrder for this person supplies the maximum.
        ORGPositionsPersons orgPositionsPersons = orgPositionsPersonsRepository.findTopByOrgPersonIDOrderByPositionsOrderDesc(personID);
        if (orgPositionsPersons != null) {
            return orgPositionsPersons.getPositionsOrder();
        } else {
            // No rows gives 0, the same value as a person whose only link has order 0.
            return 0;
        }
    }

    @Transactional(readOnly = false)
    @Override
    public List<ORGPosition> addPositions(String personID, String[] positionIDs) {
        List<ORGPosition> positionList = new ArrayList<>();
        Integer maxPositionsOrder = getMaxPositionsOrderByPersonID(personID);
        for (int i = 0; i < positionIDs.length; i++) {
            ORGPositionsPersons orgPositionsPersons = orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionIDs[i], personID);
            if (orgPositionsPersons == null) {
                Integer maxPersonsOrder = getMaxPersonsOrderByPositionID(positionIDs[i]);
                orgPositionsPersons = new ORGPositionsPersons();
                orgPositionsPersons.setOrgPositionID(positionIDs[i]);
                orgPositionsPersons.setOrgPersonID(personID);
                orgPositionsPersons.setPositionsOrder(maxPositionsOrder != null ? maxPositionsOrder + i + 1 : i);
                orgPositionsPersons.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + 1 : 0);
                orgPositionsPersonsRepository.save(orgPositionsPersons);
                // The position is fetched only for pairs newly linked, so the result lists just
                // the additions.
                ORGPosition position = orgPositionService.get(positionIDs[i]);
                positionList.add(position);
            }
        }
        return positionList;
    }

    @Transactional(readOnly = false)
    @Override
    public void removePersons(String positionID, String[] personIDs) {
        for (String personID : personIDs) {
            // Each pair is deleted on its own; rows left in place keep their keys, so personsOrder
            // can have gaps afterwards.
            orgPositionsPersonsRepository.deleteByOrgPositionIDAndOrgPersonID(positionID, personID);
        }
    }

    @Transactional(readOnly = false)
    @Override
    public void removePositions(String personID, String[] positionIDs) {
        for (String positionID : positionIDs) {
            orgPositionsPersonsRepository.deleteByOrgPositionIDAndOrgPersonID(positionID, personID);
        }
    }

    @Transactional(readOnly = false)
    @Override
    public List<ORGPositionsPersons> orderPersons(String positionID, String[] personIDs) {
        List<ORGPositionsPersons> orgPositionsPersonsList = new ArrayList<>();
        for (int i = 0; i < personIDs.length; i++) {
            ORGPositionsPersons orgPositionsPersons = orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionID, personIDs[i]);
            // The key becomes the index in the array, so with ["b","a"] b gets 0 and a gets 1.
            // Persons not in the array keep their old keys and can share a value with one just
            // set.
            orgPositionsPersons.setPersonsOrder(i);
            // The entity returned by save is the one added to the result.
            orgPositionsPersons = orgPositionsPersonsRepository.save(orgPositionsPersons);
            orgPositionsPersonsList.add(orgPositionsPersons);
        }
        return orgPositionsPersonsList;
    }

    @Transactional(readOnly = false)
    @Override
    public List<ORGPositionsPersons> orderPositions(String personID, String[] positionIDs) {
        List<ORGPositionsPersons> orgPositionsPersonsList = new ArrayList<>();
        for (int i = 0; i < positionIDs.length; i++) {
            ORGPositionsPersons orgPositionsPersons = orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionIDs[i], personID);
            // The index in the array becomes this person's positionsOrder for that position.
            orgPositionsPersons.setPositionsOrder(i);
            orgPositionsPersons = orgPositionsPersonsRepository.save(orgPositionsPersons);
            orgPositionsPersonsList.add(orgPositionsPersons);
        }
        return orgPositionsPersonsList;
    }

    @Override
    public Integer getMaxPersonsOrderByPositionID(String positionID) {
        // Works like getMaxPositionsOrderByPersonID, but for persons ordered within one position,
        // and it also gives 0 when nothing is linked.
        ORGPositionsPersons orgPositionsPersons = orgPositionsPersonsRepository.findTopByOrgPositionIDOrderByPersonsOrderDesc(positionID);
        if (orgPositionsPersons != null) {
            return orgPositionsPersons.getPersonsOrder();
        } else {
            return 0;
        }
    }
}
