/*
 * Maintains the link rows that join persons to positions, each row carrying two sort keys:
 * personsOrder ranks persons within one position and positionsOrder ranks positions within one
 * person. The add methods read the current maximum of the relevant key, then append new links
 * after it and skip pairs that already exist. The order methods rewrite one key to match the order
 * of the given IDs. Delete methods remove links by person, by position or by pair. Reads run in a
 * read-only transaction and every mutating method opts into a writable one.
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
 * Class-level read-only default; each mutating method below re-declares readOnly = false so its
 * saves and deletes are committed.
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

    /**
     * Returns the person's position IDs ranked by positionsOrder ascending, the key that
     * addPositions and orderPositions maintain.
     */
    @Override
    public List<String> listPositionIDsByPersonID(String personID) {
        List<ORGPositionsPersons> orgPositionsPersonss =
            orgPositionsPersonsRepository.findByOrgPersonIDOrderByPositionsOrderAsc(personID);
        return orgPositionsPersonss.stream().map(ORGPositionsPersons::getOrgPositionID).collect(Collectors.toList());
    }

    @Override
    public List<ORGPositionsPersons> findByOrgPositionID(String orgPositionID) {
        List<ORGPositionsPersons> orgPositionsPersonss =
            orgPositionsPersonsRepository.findByOrgPositionIDOrderByPersonsOrder(orgPositionID);
        return orgPositionsPersonss;
    }

    @Override
    public ORGPositionsPersons getByPositionIDAndPersonID(String positionID, String personID) {
        ORGPositionsPersons orgPositionsPersons =
            orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionID, personID);
        return orgPositionsPersons;
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByPersonID(String personID) {
        orgPositionsPersonsRepository.deleteByOrgPersonID(personID);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByPositionID(String positionID) {
        orgPositionsPersonsRepository.deleteByOrgPositionID(positionID);
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPerson> addPersons(String positionID, String[] personIDs) {
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        // Read once before the loop; each new row's personsOrder is offset from it by the loop
        // index, so the array order becomes the ranking.
        Integer maxPersonsOrder = this.getMaxPersonsOrderByPositionID(positionID);

        for (int i = 0; i < personIDs.length; i++) {
            ORGPerson orgPerson = this.orgPersonService.get(personIDs[i]);
            // Falls back to the link service when the person is not found locally; each ID must
            // resolve through one of the two lookups, because orgPerson.getId() is dereferenced
            // next.
            if (orgPerson == null) {
                orgPerson = this.orgPersonLinkService.getPersonById(personIDs[i]);
            }
            ORGPositionsPersons orgPositionsPersons =
                this.orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionID, orgPerson.getId());
            if (orgPositionsPersons == null) {
                Integer maxPositionsOrder = this.getMaxPositionsOrderByPersonID(personIDs[i]);

                orgPositionsPersons = new ORGPositionsPersons();
                orgPositionsPersons.setOrgPositionID(positionID);
                orgPositionsPersons.setOrgPersonID(orgPerson.getId());
                // getMaxPersonsOrderByPositionID returns 0 rather than null when no row exists, so
                // the first branch is taken. Example: max 3 and two new persons gives 4 and 5;
                // with no rows the first person gets 1.
                orgPositionsPersons.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + i + 1 : i);
                // Appends this position at the end of the person's own list: one more than that
                // person's current highest positionsOrder.
                orgPositionsPersons.setPositionsOrder(maxPositionsOrder != null ? maxPositionsOrder + 1 : 0);

                this.orgPositionsPersonsRepository.save(orgPositionsPersons);

                personList.add(orgPerson);
            }
        }

        return personList;
    }

    /**
     * Highest personsOrder among the position's links, or 0 when the position has none; callers
     * add to it to append new links.
     */
    @Override
    public Integer getMaxPersonsOrderByPositionID(String positionID) {
        ORGPositionsPersons orgPositionsPersons =
            orgPositionsPersonsRepository.findTopByOrgPositionIDOrderByPersonsOrderDesc(positionID);
        if (orgPositionsPersons != null) {
            return orgPositionsPersons.getPersonsOrder();
        }

        return 0;
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPosition> addPositions(String personID, String[] positionIDs) {
        List<ORGPosition> positionList = new ArrayList<ORGPosition>();
        Integer maxPositionsOrder = this.getMaxPositionsOrderByPersonID(personID);

        for (int i = 0; i < positionIDs.length; i++) {
            ORGPositionsPersons orgPositionsPersons =
                this.orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionIDs[i], personID);
            if (orgPositionsPersons == null) {
                Integer maxPersonsOrder = this.getMaxPersonsOrderByPositionID(positionIDs[i]);

                orgPositionsPersons = new ORGPositionsPersons();
                orgPositionsPersons.setOrgPositionID(positionIDs[i]);
                orgPositionsPersons.setOrgPersonID(personID);
                // Example: the person's max positionsOrder is 2 and three new positions are
                // passed, giving 3, 4 and 5. If an index is skipped because that pair already
                // exists, its number is left unused.
                orgPositionsPersons.setPositionsOrder(maxPositionsOrder != null ? maxPositionsOrder + i + 1 : i);
                orgPositionsPersons.setPersonsOrder(maxPersonsOrder != null ? maxPersonsOrder + 1 : 0);

                this.orgPositionsPersonsRepository.save(orgPositionsPersons);

                // The returned entity is looked up by the requested ID after the save, so it
                // reflects what the position service returns for that ID.
                positionList.add(this.orgPositionService.get(positionIDs[i]));
            }
        }

        return positionList;
    }

    @Override
    @Transactional(readOnly = false)
    public void removePersons(String positionID, String[] personIDs) {
        for (String personID : personIDs) {
            orgPositionsPersonsRepository.deleteByOrgPositionIDAndOrgPersonID(positionID, personID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void removePositions(String personID, String[] positionIDs) {
        for (String positionID : positionIDs) {
            orgPositionsPersonsRepository.deleteByOrgPositionIDAndOrgPersonID(positionID, personID);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPositionsPersons> orderPersons(String positionID, String[] personIDs) {
        List<ORGPositionsPersons> orgPositionsPersonsList = new ArrayList<ORGPositionsPersons>();
        for (int i = 0; i < personIDs.length; i++) {
            ORGPositionsPersons orgPositionsPersons =
                orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionID, personIDs[i]);
            // The pair must already be linked: a missing row leaves orgPositionsPersons null and
            // this call throws.
            orgPositionsPersons.setPersonsOrder(i);

            orgPositionsPersonsList.add(orgPositionsPersonsRepository.save(orgPositionsPersons));
        }

        return orgPositionsPersonsList;
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPositionsPersons> orderPositions(String personID, String[] positionIDs) {
        List<ORGPositionsPersons> orgPositionsPersonsList = new ArrayList<ORGPositionsPersons>();
        for (int i = 0; i < positionIDs.length; i++) {
            ORGPositionsPersons orgPositionsPersons =
                orgPositionsPersonsRepository.findByOrgPositionIDAndOrgPersonID(positionIDs[i], personID);
            orgPositionsPersons.setPositionsOrder(i);

            orgPositionsPersonsList.add(orgPositionsPersonsRepository.save(orgPositionsPersons));
        }

        return orgPositionsPersonsList;
    }

    /**
     * Highest positionsOrder among the person's links, or 0 when the person has none.
     */
    @Override
    public Integer getMaxPositionsOrderByPersonID(String personID) {
        ORGPositionsPersons orgPositionsPersons =
            orgPositionsPersonsRepository.findTopByOrgPersonIDOrderByPositionsOrderDesc(personID);
        if (orgPositionsPersons != null) {
            return orgPositionsPersons.getPositionsOrder();
        }

        return 0;
    }
}
