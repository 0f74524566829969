/*
 * Rebuilds stored app icons when role-to-org-unit mappings, role permissions, positions or an org
 * unit's parent change. Every handler is @Async, so the rebuild runs on another thread from the
 * publisher. Mapping and org-unit-update events arrive wrapped in Y9UpdatePersonIconEvent and are
 * handled by @EventListener. Permission and position events are raw entity events and are handled
 * by @TransactionalEventListener. Each path resolves an org unit and calls buildPersonalAllAppIcon
 * for a position or buildDeptAppIcon for any other type.
 */
package net.garvolor.listener;

import java.util.List;
import java.util.Objects;

import net.garvolor.entity.ACRoleNodeMapping;
import net.garvolor.entity.ACRolePermission;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPosition;
import net.garvolor.enums.ResourceTypeEnum;
import net.garvolor.model.OrgType;
import net.garvolor.service.ACPersonIconService;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ACRolePermissionService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.y9.pubsub.event.Y9EntityCreatedEvent;
import net.garvolor.y9.pubsub.event.Y9EntityDeletedEvent;
import net.garvolor.y9.pubsub.event.Y9EntityUpdatedEvent;
import net.garvolor.y9.pubsub.event.Y9UpdatePersonIconEvent;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.service.ACResourceService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.event.TransactionalEventListener;

/**
 * 监听更新岗位图标
 */
@Component
public class UpdatePersonIconListener {

    /**
     * Only used for debug messages, each guarded by isDebugEnabled so nothing is logged at higher
     * levels.
     */
    private final Logger logger = LoggerFactory.getLogger(UpdatePersonIconListener.class);

    @Autowired
    private ACRolePermissionService acRolePermissionService;

    @Autowired
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Autowired
    private ACPersonIconService acPersonIconService;

    @Autowired
    private ORGOrganizationService orgOrganizationService;

    @Autowired
    private ACResourceService acResourceService;

    /**
     * 组织实体角色关联表创建
     *
     * @param event
     */
    @EventListener
    @Async
    public void onACRoleNodeMappingCreated(final Y9UpdatePersonIconEvent<Y9EntityCreatedEvent<ACRoleNodeMapping>> event) {
        // The published event wraps an inner created event; the mapping entity is taken from that
        // inner event.
        Y9EntityCreatedEvent<ACRoleNodeMapping> aCRoleNodeMappingCreatedEvent = event.getEvent();
        ACRoleNodeMapping acRoleNodeMapping = aCRoleNodeMappingCreatedEvent.getEntity();
        // The rebuild runs only when the mapped role has at least one permission of resource type
        // APP; a count of 0 skips all icon work.
        int count = acRolePermissionService.countByRoleNodeIdAndResourceType(acRoleNodeMapping.getRoleNodeID(),
            ResourceTypeEnum.APP.getValue());
        if (count > 0) {
            String orgUnitID = acRoleNodeMapping.getOrgUnitID();
            // An unknown org unit id yields null here and the handler does nothing more.
            ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitID);
            if (null != orgBase) {
                // Positions get their own icons rebuilt; any other org type falls through to the
                // department rebuild.
                if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
                    acPersonIconService.buildPersonalAllAppIcon(orgUnitID);
                } else {
                    acPersonIconService.buildDeptAppIcon(orgUnitID);
                }
            }
        }
        // Logged after every call, whether or not a rebuild happened.
        if (logger.isDebugEnabled()) {
            logger.debug("组织实体角色关联表创建触发的更新岗位图标执行完成");
        }
    }

    /**
     * 组织实体角色关联表删除
     *
     * @param event
     */
    @EventListener
    @Async
    public void onACRoleNodeMappingDeleted(final Y9UpdatePersonIconEvent<Y9EntityDeletedEvent<ACRoleNodeMapping>> event) {
        Y9EntityDeletedEvent<ACRoleNodeMapping> aCRoleNodeMappingDeletedEvent = event.getEvent();
        ACRoleNodeMapping acRoleNodeMapping = aCRoleNodeMappingDeletedEvent.getEntity();
        // The APP count is taken from the role's permissions, not from the deleted mapping row, so
        // the check works the same way as for creation.
        int count = acRolePermissionService.countByRoleNodeIdAndResourceType(acRoleNodeMapping.getRoleNodeID(),
            ResourceTypeEnum.APP.getValue());
        if (count > 0) {
            // 删除关联，主动触发更新图标逻辑
            String orgUnitID = acRoleNodeMapping.getOrgUnitID();
            ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitID);
            if (null != orgBase) {
                // 如果为岗位，更新该岗位的图标；否则按部门更新图标
                if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
                    acPersonIconService.buildPersonalAllAppIcon(orgUnitID);
                } else {
                    acPersonIconService.buildDeptAppIcon(orgUnitID);
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("组织实体角色关联表删除触发的更新岗位图标执行完成");
        }
    }

    /**
     * 授权表创建
     *
     * @param event
     */
    @TransactionalEventListener
    @Async
    public void onACRolePermissionCreated(final Y9EntityCreatedEvent<ACRolePermission> event) {
        // With Spring's default phase this runs only after the publishing transaction commits; an
        // event published outside a transaction is not delivered here.
        ACRolePermission acRolePermission = event.getEntity();
        // A null resource or a non-APP resource type skips the rebuild, since only app permissions
        // are checked.
        ACResource acResource = acResourceService.get(acRolePermission.getResourceID());
        if (acResource != null && ResourceTypeEnum.APP.getValue().equals(acResource.getResourceType())) {
            // 取出所有与角色 id 相关的 orgUnitId
            List<String> orgUnitIDList =
                acRoleNodeMappingService.listOrgUnitIDsByRoleNodeID(acRolePermission.getRoleNodeID());
            for (String orgUnitID : orgUnitIDList) {
                ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitID);
                if (null != orgBase) {
                    // 如果为岗位，更新该岗位的图标；否则按部门更新图标
                    if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
                        acPersonIconService.buildPersonalAllAppIcon(orgUnitID);
                    } else {
                        acPersonIconService.buildDeptAppIcon(orgUnitID);
                    }
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("授权表表创建触发的更新岗位图标执行完成");
        }
    }

    /**
     * 授权表删除
     *
     * @param event
     */
    @TransactionalEventListener
    @Async
    public void onACRolePermissionDeleted(final Y9EntityDeletedEvent<ACRolePermission> event) {
        ACRolePermission acRolePermission = event.getEntity();
        // Same checks as permission creation; the mapped org units are read at handling time,
        // after the deletion has committed.
        ACResource acResource = acResourceService.get(acRolePermission.getResourceID());
        if (acResource != null && ResourceTypeEnum.APP.getValue().equals(acResource.getResourceType())) {
            // 取出所有与角色 id 相关的 orgUnitId
            List<String> orgUnitIDList =
                acRoleNodeMappingService.listOrgUnitIDsByRoleNodeID(acRolePermission.getRoleNodeID());
            for (String orgUnitID : orgUnitIDList) {
                ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitID);
                if (null != orgBase) {
                    // 如果为岗位，更新该岗位的图标；否则按部门更新图标
                    if (OrgType.ORG_TYPE_Position.getEnName().equals(orgBase.getOrgType())) {
                        acPersonIconService.buildPersonalAllAppIcon(orgUnitID);
                    } else {
                        acPersonIconService.buildDeptAppIcon(orgUnitID);
                    }
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("授权表表删除触发的更新岗位图标执行完成");
        }
    }

    /**
     * 岗位创建
     *
     * @param event
     */
    @TransactionalEventListener
    @Async
    public void onORGPositionCreated(final Y9EntityCreatedEvent<ORGPosition> event) {
        ORGPosition orgPosition = event.getEntity();
        // The entity is already a position, so no type lookup is needed; its id goes straight to
        // the position rebuild.
        acPersonIconService.buildPersonalAllAppIcon(orgPosition.getId());
        if (logger.isDebugEnabled()) {
            logger.debug("岗位创建触发的更新岗位图标执行完成");
        }
    }

    /**
     * 组织节点更新
     *
     * @param event
     */
    @EventListener
    @Async
    public void onOrgUnitUpdated(
        final Y9UpdatePersonIconEvent<Y9EntityUpdatedEvent<? extends ORGBase>> event) {
        // Both the entity before the change and the entity after it are needed to detect a move.
        Y9EntityUpdatedEvent<? extends ORGBase> orgUnitUpdatedEvent = event.getEvent();
        ORGBase originOrgUnit = orgUnitUpdatedEvent.getOriginEntity();
        ORGBase updatedOrgUnit = orgUnitUpdatedEvent.getUpdatedEntity();
        // The type is read from the updated entity only, so the casts below require the origin
        // entity to be of the same class.
        String orgType = updatedOrgUnit.getOrgType();
        if (OrgType.ORG_TYPE_Department.getEnName().equals(orgType)) {
            ORGDepartment originOrgDepartment = (ORGDepartment)originOrgUnit;
            ORGDepartment updatedOrgDepartment = (ORGDepartment)updatedOrgUnit;
            // 判断部门是否移动，若移动则重新计算该部门的图标
            if (isOrgUnitMoved(originOrgDepartment.getParentID(), updatedOrgDepartment.getParentID())) {
                acPersonIconService.buildDeptAppIcon(updatedOrgDepartment.getId());
            }
        } else if (OrgType.ORG_TYPE_Position.getEnName().equals(orgType)) {
            ORGPosition originOrgPosition = (ORGPosition)originOrgUnit;
            ORGPosition updatedOrgPosition = (ORGPosition)updatedOrgUnit;
            // 判断岗位是否移动，若移动则重新计算该岗位的图标
            if (isOrgUnitMoved(originOrgPosition.getParentID(), updatedOrgPosition.getParentID())) {
                // A moved position is rebuilt by its own id, the same call used when a position is
                // created.
                acPersonIconService.buildPersonalAllAppIcon(updatedOrgPosition.getId());
            }
        } else {
            // Only units that are neither departments nor positions reach this branch, so only
            // they log this message.
            if (logger.isDebugEnabled()) {
                logger.debug("组织节点移动触发的重新计算图标执行完成");
            }
        }
    }

    /**
     * 判断组织节点是否在树中移动了位置，检查新旧父节点id是否一致。
     *
     * @param originParentID 原父节点id
     * @param updatedParentID 新父节点id
     * @return true 组织节点已移动， false 组织节点未移动
     */
    private boolean isOrgUnitMoved(String originParentID, String updatedParentID) {
        // Objects.equals treats two null parents as equal (not moved) and null versus "d1" as
        // moved.
        return !Objects.equals(originParentID, updatedParentID);
    }
}
