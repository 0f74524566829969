/*
 * For every tenant of type 3, copies the tenant's app list into the personal app icons of each
 * enabled position, or does this for one given position. The batch run sets the tenant context,
 * reads the app list and the positions, and spreads the positions over a small dedicated
 * ForkJoinPool. It waits for that pool before it moves to the next tenant.
 */
package net.garvolor.service.impl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Stream;

import net.garvolor.entity.ORGPosition;
import net.garvolor.service.ACPersonIconService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.SyncIconService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9public.entity.Tenant;
import net.garvolor.y9public.service.AppIconOrderService;
import net.garvolor.y9public.service.TenantService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("syncIconService")
public class SyncIconServiceImpl implements SyncIconService {

    private static final Logger logger = LoggerFactory.getLogger(SyncIconServiceImpl.class);

    @Autowired
    private TenantService tenantService;

    @Autowired
    private ACPersonIconService acPersonIconService;

    @Autowired
    private AppIconOrderService appIconOrderSerivce;

    @Autowired
    private ORGPositionService orgPositionService;

    @Override
    public void syncPositionIcon() {
        // Half the cores, kept within 1 to 4 threads. For example, 8 cores give 4, 2 give 1, 1
        // core gives 0, which is raised to 1, and 16 give 8, which is capped at 4.
        int halfAvailableProcessors = Runtime.getRuntime().availableProcessors() / 2;
        // 至少一个线程，最多四个
        int parallelism = Math.max(Math.min(halfAvailableProcessors, 4), 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        logger.info("开始图标更新操作时间---------》" + sdf.format(new Date()));
        // The elapsed time logged at the end is in milliseconds and covers all tenants together.
        long start = System.currentTimeMillis();
        List<Tenant> tenantList = tenantService.findByTenantType(3);
        for (Tenant tenant : tenantList) {
            String tenantId = tenant.getId();
            logger.info("当前租户ID为---------》" + tenantId);
            // The tenant context is set before any query for this tenant and is replaced on the
            // next pass of the loop.
            Y9LoginPersonHolder.setTenantId(tenantId);
            Y9LoginPersonHolder.setTenantLoginName(tenant.getLoginName());
            // Fetched once per tenant and passed unchanged to every position task of that tenant.
            List<Map<String, String>> appList1 = appIconOrderSerivce.getAppList(tenantId);
            List<ORGPosition> positionList = orgPositionService.getAllPositions();
            // The stream is lazy, so disabled positions are dropped only when it is consumed
            // inside the pool task.
            Stream<ORGPosition> positionStream = positionList.stream().filter(position -> !position.getDisabled());
            // 并发更新图标
            ForkJoinPool mvc = new ForkJoinPool(parallelism);
            // Running the parallel stream inside a task of this pool makes its work use this
            // pool's parallelism rather than the common pool. join blocks until every position is
            // done, so tenants run one after another.
            mvc.submit(() -> {
                positionStream.parallel().forEach(position -> {
                    String positionId = position.getId();
                    // Catching here stops one position's failure from aborting the stream for the
                    // other positions.
                    try {
                        acPersonIconService.syncPersonalAppIcons(tenantId, positionId, appList1);
                    } catch (Exception e) {
                        logger.error("tenantId--->{},失败岗位--->{}, positionId---->{}", tenantId, position.getName(),
                            positionId);
                        logger.error("图标更新失败，错误信息为----》》{}", e);
                        e.printStackTrace();
                    }
                });
            }).join();
        }
        long end = System.currentTimeMillis();
        long time = end - start;
        logger.info("更新新图标所用时间--------------->>" + time);
        logger.info("完成图标更新操作时间---------》" + sdf.format(new Date()));
    }

    @Override
    public String syncPositionIcon2(String tenantId, String positionId) {
        // Same tenant setup and app list as the batch run, but synchronous and for one position ID
        // only.
        Tenant tenant = tenantService.findOne(tenantId);
        Y9LoginPersonHolder.setTenantId(tenantId);
        Y9LoginPersonHolder.setTenantLoginName(tenant.getLoginName());
        List<Map<String, String>> appList1 = appIconOrderSerivce.getAppList(tenantId);
        // The position is loaded only so that its name can appear in the failure log.
        ORGPosition position = orgPositionService.get(positionId);
        try {
            acPersonIconService.syncPersonalAppIcons(tenantId, positionId, appList1);
        } catch (Exception e) {
            logger.error("tenantId--->{},失败岗位--->{}, positionId---->{}", tenantId, position.getName(), positionId);
            logger.error("图标更新失败，错误信息为----》》{}", e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

}
