/*
 * Keeps the link rows that join positions to persons. Each row carries two ranks: personsOrder
 * places a person within a position, and positionsOrder places a position within a person. Lookups
 * go straight to the repository. The add methods read the current highest rank once and append new
 * links after it, skipping pairs that are already linked. The remove methods delete single pairs,
 * and the order methods rewrite one rank from the order of a given ID array.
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
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads run in a read-only transaction on the tenant manager by default. Every method that saves
 * or deletes overrides this with readOnly false, so a new writing method needs the same override.
 */
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@Service("orgPositionsPersonsService")
public class ORGPositionsPersonsServiceImpl implements ORGPositionsPersonsService {

    @Autowired
    private ORGPositionsPersonsRepository orgPositionsPersonsRepository;

    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Override
    public List<String> listPositionIDsByPersonID(String personID) {
        // Rows come back sorted by the person's positionsOrder, ascending, so the returned
        // position IDs follow that ranking.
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

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void deleteByPersonID(String personID) {
        orgPositionsPersonsRepository.deleteByOrgPersonID(personID);
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void deleteByPositionID(String positionID) {
        orgPositionsPersonsRepository.deleteByOrgPositionID(positionID);
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public List<ORGPerson> addPersons(String positionID, String[] personIDs) {
        List<ORGPerson> personList = new ArrayList<>();
        // This is read once before the loop, so new ranks are spaced by array index, not by how
        // many rows were saved. With a max of 4 and IDs a, b, c where b is already linked, a gets
        // 5 and c gets 7.
        Integer maxPersonsOrder = getMaxPersonsOrderByPositionID(positionID);
        for (int i = 0; i < personIDs.length; i++) {
            ORGPerson person = orgPersonService.get(personIDs[i]);
            // Pairs already linked are skipped and not returned, so the result holds only newly
            // linked persons.
            if (orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionID, person.getId()) == null) {
                // Each person's new position goes after that person's own highest positionsOrder.
                // A person with no links gets 0 + 1 = 1.
                Integer maxPositionsOrder = getMaxPositionsOrderByPersonID(personIDs[i]);
                ORGPositionsPersons positionsPersons = new ORGPositionsPersons();
                positionsPersons.setOrgPositionID(positionID);
                positionsPersons.setOrgPersonID(person.getId());
                positionsPersons.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + i + 1 : i);
                positionsPersons.setPositionsOrder(maxPositionsOrder != null ? maxPositionsOrder + 1 : 0);
                orgPositionsPersonsRepository.save(positionsPersons);
                personList.add(person);
            }
        }
        return personList;
    }

    @Override
    public Integer getMaxPositionsOrderByPersonID(String personID) {
        // This returns 0 rather than null when the person has no links, so the add methods start
        // such a person's ranks at 1.
        ORGPositionsPersons position = orgPositionsPersonsRepository.findTopByOrgPersonIDOrderByPositionsOrderDesc(personID);
        if (position != null) {
            return position.getPositionsOrder();
        } else {
            return 0;
        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public List<ORGPosition> addPositions(String personID, String[] positionIDs) {
        List<ORGPosition> positionList = new ArrayList<>();
        // Read once, as in addPersons, so positionsOrder is the stored max plus the array index
        // plus one, and skipped IDs leave gaps.
        Integer maxPositionsOrder = getMaxPositionsOrderByPersonID(personID);
        for (int i = 0; i < positionIDs.length; i++) {
            if (orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionIDs[i], personID) == null) {
                // Each position's new person goes after that position's highest personsOrder.
                Integer maxPersonsOrder = getMaxPersonsOrderByPositionID(positionIDs[i]);
                ORGPositionsPersons positionsPersons = new ORGPositionsPersons();
                positionsPersons.setOrgPositionID(positionIDs[i]);
                positionsPersons.setOrgPersonID(personID);
                positionsPersons.setPositionsOrder(maxPositionsOrder != null ? maxPositionsOrder + i + 1 : i);
                positionsPersons.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + 1 : 0);
                orgPositionsPersonsRepository.save(positionsPersons);
                // The position is fetched only for links saved in this call, after the save.
                positionList.add(orgPositionService.get(positionIDs[i]));
            }
        }
        return positionList;
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void removePersons(String positionID, String[] personIDs) {
        // Deletes pair by pair without renumbering, so the remaining ranks keep their gaps. An
        // empty array changes nothing.
        for (String personID : personIDs) {
            orgPositionsPersonsRepository.deleteByOrgPositionIDAndOrgPersonID(positionID, personID);
        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void removePositions(String personID, String[] positionIDs) {
        for (String positionID : positionIDs) {
            orgPositionsPersonsRepository.deleteByOrgPositionIDAndOrgPersonID(positionID, personID);
        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public List<ORGPositionsPersons> orderPersons(String positionID, String[] personIDs) {
        List<ORGPositionsPersons> orgPositionsPersonsList = new ArrayList<>();

        for (int i = 0; i < personIDs.length; i++) {
            ORGPositionsPersons positionsPersons =
                orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionID, personIDs[i]);
            // The array index becomes the rank, so the first ID gets 0. A pair that isn't linked
            // comes back null here and this call throws NullPointerException, which rolls back the
            // whole reorder under Spring's default rule for runtime exceptions. Links left out of
            // the array keep their old rank.
            positionsPersons.setPersonsOrder(i);
            orgPositionsPersonsList.add(orgPositionsPersonsRepository.save(positionsPersons));

        }
        return orgPositionsPersonsList;
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public List<ORGPositionsPersons> orderPositions(String personID, String[] positionIDs) {
        List<ORGPositionsPersons> orgPositionsPersonsList = new ArrayList<>();

        for (int i = 0; i < positionIDs.length; i++) {
            ORGPositionsPersons positionsPersons =
                orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionIDs[i], personID);
            // Same scheme as orderPersons, applied to positionsOrder. Every listed position must
            // already be linked to the person, or the null lookup throws and the reorder rolls
            // back.
            positionsPersons.setPositionsOrder(i);
            orgPositionsPersonsList.add(orgPositionsPersonsRepository.save(positionsPersons));
        }
        return orgPositionsPersonsList;
    }

    @Override
    public Integer getMaxPersonsOrderByPositionID(String positionID) {
        // Works like getMaxPositionsOrderByPersonID, but over personsOrder within one position. A
        // position with no links yields 0.
        ORGPositionsPersons position = orgPositionsPersonsRepository.findTopByOrgPositionIDOrderByPersonsOrderDesc(positionID);
        if (position != null) {
            return position.getPersonsOrder();
        } else {
            return 0;
        }
    }
}
