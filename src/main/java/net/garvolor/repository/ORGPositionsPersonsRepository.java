/*
 * Maintains links between persons and positions. It lists them by position in personsOrder or by
 * person in positionsOrder, finds the highest of either order, checks whether a person holds any
 * position, and deletes links.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGPositionsPersons;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

/**
 * 岗位与人员关系数据访问
 */
public interface ORGPositionsPersonsRepository extends JpaRepository<ORGPositionsPersons, String> {

    /**
     * Each derived delete loads the matching links and removes them in its own transaction.
     */
    @Transactional
    void deleteByOrgPersonID(String orgPersonID);

    @Transactional
    void deleteByOrgPositionID(String orgPositionID);

    @Transactional
    void deleteByOrgPositionIDAndOrgPersonID(String orgPositionID, String orgPersonID);

    /**
     * Runs an existence query instead of loading the person's links.
     */
    boolean existsByOrgPersonID(String orgPersonID);

    List<ORGPositionsPersons> findByOrgPersonIDOrderByPositionsOrderAsc(String orgPersonID);

    List<ORGPositionsPersons> findByOrgPositionID(String orgPositionID);

    /**
     * Returns a single result; several links for the same pair throw.
     */
    ORGPositionsPersons findByOrgPositionIDAndOrgPersonID(String orgPositionID, String orgPersonID);

    List<ORGPositionsPersons> findByOrgPositionIDOrderByPersonsOrder(String orgPositionID);

    ORGPositionsPersons findTopByOrgPersonIDOrderByPositionsOrderDesc(String orgPersonID);

    ORGPositionsPersons findTopByOrgPositionIDOrderByPersonsOrderDesc(String orgPositionID);
}
