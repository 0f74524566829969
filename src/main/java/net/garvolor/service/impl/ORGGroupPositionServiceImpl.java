/*
 * Manages the many-to-many links between groups and positions, kept as ORGGroupPosition rows that
 * each carry two sort keys: positionOrder, a position's place within its group, and groupOrder, a
 * group's place within a position. Saving appends new links after the current maxima of both keys
 * and skips pairs that already exist. Reordering rewrites positionOrder from the array index. All
 * deletions, whether by pair, by position or by group, go through one private helper, and position
 * details come from ORGPositionService.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.List;

import net.garvolor.entity.ORGGroupPosition;
import net.garvolor.entity.ORGPosition;
import net.garvolor.repository.ORGGroupPositionRepository;
import net.garvolor.service.ORGGroupPositionService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.util.Y9Guid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("orgGroupPositionService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGGroupPositionServiceImpl implements ORGGroupPositionService {

    @Autowired
    private ORGGroupPositionRepository groupPositionRepository;

    @Autowired
    private ORGPositionService positionService;

    @Override
    public List<ORGGroupPosition> findAllByGroupId(String groupID) {
        // Rows are sorted by groupOrder, which ranks groups within a position, not positions
        // within this group.
        return this.groupPositionRepository.findByGroupIDOrderByGroupOrderAsc(groupID);
    }

    @Transactional(readOnly = false)
    @Override
    public List<ORGPosition> saveGroupPosition(String groupID, String[] positionIDs) {
        // Collects only the positions for which a new link was actually created.
        List<ORGPosition> positionList = new ArrayList<ORGPosition>();
        // Read once before the loop, so new rows are numbered from this one maximum by loop index
        // rather than by re-reading it.
        Integer maxPositionOrder = this.getMaxPositionOrderByGroupID(groupID);
        for (int i = 0; i < positionIDs.length; i++) {
            ORGPosition position = positionService.get(positionIDs[i]);
            // A pair that is already linked is skipped, and it is left out of the returned list.
            if (null == this.groupPositionRepository.findByGroupIDAndPositionID(groupID, position.getId())) {
                Integer maxGroupsOrder = this.getMaxGroupIDOrderByPositionID(positionIDs[i]);
                ORGGroupPosition groupPosition = new ORGGroupPosition();
                groupPosition.setId(Y9Guid.genGuid());
                groupPosition.setGroupID(groupID);
                groupPosition.setPositionID(position.getId());
                // 可能为null，所以不直接调用+1
                groupPosition.setPositionOrder(maxPositionOrder != null ? maxPositionOrder + i + 1 : i);
                // groupOrder places this group after every group the position already belongs to;
                // a position with no groups gets 0 + 1 = 1.
                groupPosition.setGroupOrder(maxGroupsOrder != null ? maxGroupsOrder + 1 : 0);
                groupPositionRepository.save(groupPosition);
                positionList.add(position);
            }
        }
        return positionList;
    }

    @Override
    public Integer getMaxPositionOrderByGroupID(String groupID) {
        ORGGroupPosition position = this.groupPositionRepository.findTopByGroupIDOrderByPositionOrderDesc(groupID);
        if (position != null) {
            return position.getPositionOrder();
        } else {
            // With no rows, 0 is returned, so callers adding 1 start numbering at 1.
            return 0;
        }
    }

    @Override
    public Integer getMaxGroupIDOrderByPositionID(String positionID) {
        ORGGroupPosition position =
            this.groupPositionRepository.findTopByPositionIDOrderByGroupOrderDesc(positionID);
        if (position != null) {
            return position.getGroupOrder();
        } else {
            // With no rows, 0 is returned, the same as in the group-side lookup.
            return 0;
        }
    }

    @Transactional(readOnly = false)
    @Override
    public void removePositions(String groupID, String[] positionIDs) {
        for (int i = 0; i < positionIDs.length; i++) {
            ORGGroupPosition groupPosition =
                this.groupPositionRepository.findByGroupIDAndPositionID(groupID, positionIDs[i]);
            this.delete(groupPosition);
        }
    }

    @Transactional(readOnly = false)
    @Override
    public void deleteByPositionID(String positionID) {
        List<ORGGroupPosition> list =
            this.groupPositionRepository.findByPositionIDOrderByPositionOrderAsc(positionID);
        for (ORGGroupPosition groupPosition : list) {
            this.delete(groupPosition);
        }
    }

    @Transactional(readOnly = false)
    @Override
    public void deleteByGroupID(String groupID) {
        List<ORGGroupPosition> list = this.groupPositionRepository.findByGroupIDOrderByGroupOrderAsc(groupID);
        for (ORGGroupPosition groupPosition : list) {
            this.delete(groupPosition);
        }
    }

    /**
     * Shared deletion step for the pair, position-wide and group-wide removals.
     */
    @Transactional(readOnly = false)
    private void delete(ORGGroupPosition groupPosition) {
        this.groupPositionRepository.delete(groupPosition);
    }

    @Transactional(readOnly = false)
    @Override
    public List<ORGGroupPosition> orderPositions(String groupID, String[] positionIDs) {
        List<ORGGroupPosition> positionList = new ArrayList<>();
        for (int i = 0; i < positionIDs.length; i++) {
            ORGGroupPosition groupPosition =
                this.groupPositionRepository.findByGroupIDAndPositionID(groupID, positionIDs[i]);
            // Sets the new order to the 0-based array index, so ["p2", "p1"] gives p2 order 0 and
            // p1 order 1.
            groupPosition.setPositionOrder(i);
            positionList.add(groupPositionRepository.save(groupPosition));
        }
        return positionList;
    }

    @Override
    public List<ORGPosition> getPositionsByGroupID(String groupID) {
        // Uses the same groupOrder sort as findAllByGroupId, then fetches each linked position one
        // by one.
        List<ORGGroupPosition> orgGroupPositions =
            this.groupPositionRepository.findByGroupIDOrderByGroupOrderAsc(groupID);
        List<ORGPosition> orgPositions = new ArrayList<>();
        for (ORGGroupPosition group : orgGroupPositions) {
            orgPositions.add(positionService.get(group.getPositionID()));
        }
        return orgPositions;
    }

}
