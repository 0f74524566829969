/*
 * For every tenant of type 3, recomputes the role IDs of each enabled position in parallel, one
 * tenant at a time. It uses the same clamped pool size and dedicated pool as the icon sync.
 */
package net.garvolor.service.impl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Stream;

import net.garvolor.entity.ORGPosition;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9public.entity.Tenant;
import net.garvolor.y9public.service.TenantService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SyncRoleService {

    private static final Logger logger = LoggerFactory.getLogger(SyncRoleService.class);

    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @Autowired
    private TenantService tenantService;
    @Autowired
    private ORGPositionService orgPositionService;

    public void syncAllPositionRole() {
        // Kept within 1 to 4 threads. For example, 12 cores give 6, which is capped at 4, and 1
        // core gives 0, which is raised to 1.
        int halfAvailableProcessors = Runtime.getRuntime().availableProcessors() / 2;
        // 至少一个线程，最多四个
        int parallelism = Math.max(Math.min(halfAvailableProcessors, 4), 1);
        logger.info("岗位角色开始更新时间---------》" + sdf.format(new Date()));
        long start = System.currentTimeMillis();
        List<Tenant> tenantList = tenantService.findByTenantType(3);
        for (Tenant tenant : tenantList) {
            String tenantId = tenant.getId();
            Y9LoginPersonHolder.setTenantId(tenantId);
            Stream<ORGPosition> positionStream =
                orgPositionService.getAllPositions().stream().filter(position -> !position.getDisabled());
            // 并发更新岗位角色
            ForkJoinPool mvc = new ForkJoinPool(parallelism);
            mvc.submit(() -> {
                // No exception is caught here, so a failure in any position is rethrown by join
                // and ends the run before the remaining tenants.
                positionStream.parallel().forEach(position -> orgPositionService.updatePositionRoleIds(position));
            }).join();
        }
        long end = System.currentTimeMillis();
        long time = end - start;
        logger.info("更新岗位角色所用时长--------------->>" + time);
        logger.info("岗位角色结束更新时间---------》" + sdf.format(new Date()));
    }
}
