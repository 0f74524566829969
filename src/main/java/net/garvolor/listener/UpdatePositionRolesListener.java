/*
 * Keeps position role assignments in step with organisation changes by listening for committed
 * entity events and asking ORGPositionService to recompute roles. Creating or deleting an
 * ACRoleNodeMapping triggers a recompute for that mapping's org unit. Updating a department or
 * position triggers one only when its parent ID changed. After each successful recompute, a
 * Y9UpdatePersonIconEvent wrapping the original event is published, so icon refreshes follow role
 * changes.
 */
package net.garvolor.listener;

import java.util.Objects;

import net.garvolor.entity.ACRoleNodeMapping;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.OrgType;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.pubsub.event.Y9EntityCreatedEvent;
import net.garvolor.y9.pubsub.event.Y9EntityDeletedEvent;
import net.garvolor.y9.pubsub.event.Y9EntityUpdatedEvent;
import net.garvolor.y9.pubsub.event.Y9UpdatePersonIconEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionalEventListener;

/**
 * 监听ACRoleNodeMapping变化，更新相应的岗位角色权限
 */
@Component
public class UpdatePositionRolesListener {

    private final Logger logger = LoggerFactory.getLogger(UpdatePositionRolesListener.class);

    @Autowired
    private ORGPositionService orgPositionService;

    @TransactionalEventListener
    @Async
    public void onACRoleNodeMappingCreated(Y9EntityCreatedEvent<ACRoleNodeMapping> event) {
        ACRoleNodeMapping entity = event.getEntity();

        try {
            String orgUnitID = entity.getOrgUnitID();
            logger.debug("组织实体{}角色{}关联表创建触发更新岗位角色", orgUnitID, entity.getRoleNodeID());
            // Roles are recomputed for the whole org unit the mapping points to, not just the
            // single role in the mapping.
            orgPositionService.updatePositionRoleIdsByOrgUnitID(orgUnitID);

            // This sits inside the try after the recompute, so if the recompute throws, no icon
            // event is published.
            Y9Context.publishEvent(new Y9UpdatePersonIconEvent(event));
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the completion log below still runs after a
            // failure.
            e.printStackTrace();
        }

        if (logger.isDebugEnabled()) {
            logger.debug("组织实体角色关联表创建触发的更新岗位角色执行完成");
        }
    }

    @TransactionalEventListener
    @Async
    public void onACRoleNodeMappingDeleted(Y9EntityDeletedEvent<ACRoleNodeMapping> event) {
        ACRoleNodeMapping acRoleNodeMapping = event.getEntity();

        try {
            String orgUnitID = acRoleNodeMapping.getOrgUnitID();
            logger.debug("组织实体{}角色{}关联表删除触发更新岗位角色", orgUnitID, acRoleNodeMapping.getRoleNodeID());
            // Recomputing the unit after removal drops the deleted role from positions that
            // inherited it, mirroring the create path.
            orgPositionService.updatePositionRoleIdsByOrgUnitID(orgUnitID);

            Y9Context.publishEvent(new Y9UpdatePersonIconEvent(event));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (logger.isDebugEnabled()) {
            logger.debug("组织实体角色关联表删除触发的更新岗位角色执行完成");
        }
    }

    @TransactionalEventListener
    @Async
    public void onOrgUnitUpdated(Y9EntityUpdatedEvent<? extends ORGBase> event) {
        ORGBase originOrgUnit = event.getOriginEntity();
        ORGBase updatedOrgUnit = event.getUpdatedEntity();

        // The type is read from the updated entity and decides which cast applies below; both
        // entities are assumed to be the same concrete type.
        String orgType = updatedOrgUnit.getOrgType();

        if (OrgType.ORG_TYPE_Department.getEnName().equals(orgType)) {
            // 更新的是Department实体，判断一下parentID是否发生变化了
            ORGDepartment originOrgDepartment = (ORGDepartment)originOrgUnit;
            ORGDepartment updatedOrgDepartment = (ORGDepartment)updatedOrgUnit;

            if (isOrgUnitMoved(originOrgDepartment.getParentID(), updatedOrgDepartment.getParentID())) {
                try {
                    logger.debug("部门{}移动触发更新岗位角色", updatedOrgDepartment.getId());
                    // A moved department is recomputed by its ID, so positions beneath it can pick
                    // up roles from the new ancestors.
                    orgPositionService.updatePositionRoleIdsByOrgUnitID(updatedOrgDepartment.getId());

                    Y9Context.publishEvent(new Y9UpdatePersonIconEvent(event));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (OrgType.ORG_TYPE_Position.getEnName().equals(orgType)) {
            // 更新的是Position实体，判断一下parentID是否发生变化了
            ORGPosition originOrgPosition = (ORGPosition)originOrgUnit;
            ORGPosition updatedOrgPosition = (ORGPosition)updatedOrgUnit;

            if (isOrgUnitMoved(originOrgPosition.getParentID(), updatedOrgPosition.getParentID())) {
                try {
                    logger.debug("岗位{}移动触发更新岗位角色", updatedOrgPosition.getId());
                    // A moved position is passed as the updated entity itself rather than by ID.
                    orgPositionService.updatePositionRoleIds(updatedOrgPosition);

                    Y9Context.publishEvent(new Y9UpdatePersonIconEvent(event));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This logs for every update, including ones of other types or with no parent change.
        if (logger.isDebugEnabled()) {
            logger.debug("组织节点移动触发的重新计算图标执行完成");
        }
    }

    /**
     * Objects.equals handles nulls: null to null counts as not moved, while null to "a" or "a" to
     * "b" counts as moved.
     */
    private boolean isOrgUnitMoved(String originParentID, String updatedParentID) {
        // 如果两个ID不一样，说明节点发生了移动
        return !Objects.equals(originParentID, updatedParentID);
    }

}
