/*
 * Brings each position's stored role mappings in line with the roles now related to it. This runs
 * either for every enabled position of every tenant of type 3 or for one position. For a position
 * it first deletes the mappings whose role is no longer related, then saves a mapping for each
 * related role that has none, so after a run with no errors the two sets match. Errors are caught
 * per position, so the batch goes on with the next one.
 */
package net.garvolor.service.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.garvolor.entity.ACPersonRoleMapping;
import net.garvolor.entity.ORGPosition;
import net.garvolor.service.ACPersonRoleMappingService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.SyncPermissionService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.entity.Tenant;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.y9public.service.TenantService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("syncPermissionService")
public class SyncPermissionServiceimpl implements SyncPermissionService {

    private static final Logger logger = LoggerFactory.getLogger(SyncPermissionServiceimpl.class);

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @Autowired
    private TenantService tenantService;
    @Autowired
    private ACRoleNodeService acRoleNodeService;
    @Autowired
    private ACPersonRoleMappingService acPersonRoleMappingService;
    @Autowired
    private ORGPositionService orgPositionService;

    @Override
    public void syncAllPositionPermission() {
        logger.info("岗位权限开始更新时间---------》" + sdf.format(new Date()));
        long start = System.currentTimeMillis();
        List<Tenant> tenantList = tenantService.findByTenantType(3);
        for (Tenant tenant : tenantList) {
            String tenantId = tenant.getId();
            Y9LoginPersonHolder.setTenantId(tenantId);
            List<ORGPosition> positionList = orgPositionService.getAllPositions();
            // Positions are handled one at a time here. Disabled ones are skipped and keep the
            // mappings they already have.
            for (ORGPosition position : positionList) {
                if (position.getDisabled()) {
                    continue;
                }
                syncPositionPermission(tenantId, position);
            }
        }
        long end = System.currentTimeMillis();
        long time = end - start;
        logger.info("更新新岗位权限所用时长--------------->>" + time);
        logger.info("岗位权限结束更新时间---------》" + sdf.format(new Date()));
    }

    @Override
    public void syncPositionPermission(String tenantId, ORGPosition position) {
        try {
            // Because the tenant is set here as well, a direct call sets up the same context as a
            // call from the batch loop.
            Y9LoginPersonHolder.setTenantId(tenantId);
            String positionId = position.getId();
            // 岗位拥有的权限信息
            List<ACRoleNode> acRoleNode = acRoleNodeService.getRelateRoleByPersonID(positionId);
            // 岗位已有的权限映射
            List<String> roleIDs = acPersonRoleMappingService.getRoleIDListByPersonID(positionId);
            // 删除岗位不再拥有的权限
            remove(positionId, roleIDs, acRoleNode);

            for (ACRoleNode acRole : acRoleNode) {
                // The parent role is read only to copy its name into a new mapping.
                ACRoleNode role = acRoleNodeService.get(acRole.getParentID());
                ACPersonRoleMapping personRoleMapping =
                    acPersonRoleMappingService.findByPersonIDAndRoleID(positionId, acRole.getId());
                // 如果该岗位无此权限，则增加
                if (personRoleMapping == null) {
                    // Besides the two IDs, the saved row copies the role's name, system names,
                    // description and parent role name, the position's parent ID, the tenant and
                    // the current time.
                    acPersonRoleMappingService.save(positionId, acRole.getId(), position.getParentID(), tenantId,
                        acRole.getName(), acRole.getSystemName(), acRole.getSystemCnName(), role.getName(),
                        acRole.getDescription(), new Date());
                }
            }
        } catch (Exception e) {
            // An exception ends the work for this position only, and the batch loop carries on
            // with the next position.
            logger.error("{}更新岗位权限失败。时间：{},权限更新失败，错误信息为----》》{}", position.getName(), sdf.format(new Date()),
                e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 删除权限
     */
    private void remove(String positionId, List<String> roleIDs, List<ACRoleNode> acRoleNode) {
        // Collects the related role IDs so each stored ID can be tested against them. contains
        // scans the list, so the check costs stored × related comparisons.
        List<String> personNodel = new ArrayList<>();
        for (ACRoleNode roleNode : acRoleNode) {
            personNodel.add(roleNode.getId());
        }

        // Each stored role ID that is not in the related set is deleted. An empty related list
        // deletes every stored mapping of the position.
        for (String roleId : roleIDs) {
            if (personNodel.contains(roleId)) {
                continue;
            }
            acPersonRoleMappingService.removeByPersonIDAndRoleID(positionId, roleId);
        }
    }
}
