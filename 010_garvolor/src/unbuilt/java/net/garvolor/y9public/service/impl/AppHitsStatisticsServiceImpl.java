/*
 * Orders a tenant's checked apps by their recorded hit counts and keeps the per-app hit statistics
 * rows up to date. The ordering method reads the tenant's statistics, sorted by hits descending,
 * and merges them with the app list from the app service. The id-list method reuses that ordering.
 * The other methods look up statistics rows by tenant or app id, then rename or delete them.
 */
package net.garvolor.y9public.service.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppHitsStatistics;
import net.garvolor.y9public.repository.AppHitsStatisticsRepository;
import net.garvolor.y9public.service.AppHitsStatisticsService;
import net.garvolor.y9public.service.AppService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("appHitsStatisticsService")
public class AppHitsStatisticsServiceImpl implements AppHitsStatisticsService {

    private static final Logger logger = LoggerFactory.getLogger(AppHitsStatisticsServiceImpl.class);

    @Autowired
    private AppService appService;

    @Autowired
    private AppHitsStatisticsRepository appHitsStatisticsRepository;

    @Override
    public List<App> getAppOrderListByTeantId(String tenantId) {
        List<App> appList = new ArrayList<>();
        //所有App
        appList.addAll(appService.getAppListByChecked(1));
        logger.info("当前有app个数-》" + appList.size());

        //所有AppId
        List<String> appIds = appList.stream().map(App::getId).collect(Collectors.toList());

        //过度List
        Set<App> delList = new HashSet<>();
        //排好序的list
        List<App> orderList = new ArrayList();

        //查询已经排序过的list
        List<AppHitsStatistics> visits = appHitsStatisticsRepository.findByTenantIdOrderByAppHitsDesc(tenantId);

        // Statistics are walked in descending hit order, so orderList grows most-visited first.
        // Rows for apps missing from the checked list are skipped, and two rows for the same app
        // would add it twice. Example: checked apps A, B, C with rows B(10) and A(3) give B, A,
        // then C from the leftover list.
        for (AppHitsStatistics visit : visits) {
            String appId = visit.getAppId();
            if (appIds.contains(appId)) {
                App app = appService.getAppById(appId);
                orderList.add(app);

                //已排序App
                delList.add(app);
            }
        }

        //删除已经处理过的app，剩下的做为新增的app
        appList.removeAll(delList);
        logger.info("当前排序的app个数-》" + orderList.size());

        logger.info("应用清除总app个数-》" + delList.size());

        logger.info("应用剩余有app个数-》" + appList.size());
        // Apps with no statistics row keep the order the app service returned them in and go after
        // all ranked apps.
        if (appList.size() > 0) {
            orderList.addAll(appList);
        }

        logger.info("当前排序过后的app个数-》" + orderList.size());

        return orderList;
    }

    @Override
    public void updateByAppID(String appId, String appName) {
        List<AppHitsStatistics> orders = appHitsStatisticsRepository.findByAppIdOrderByAppHitsDesc(appId);
        // Each row holds its own copy of the app name, so every row for the app is updated and
        // saved one at a time.
        for (AppHitsStatistics order : orders) {
            order.setAppName(appName);
            appHitsStatisticsRepository.save(order);
        }
    }

    @Override
    public void deleteByTenantId(String tenantId) {
        // Rows are loaded first and then deleted as entities.
        List<AppHitsStatistics> orders = appHitsStatisticsRepository.findByTenantIdOrderByAppHitsDesc(tenantId);
        appHitsStatisticsRepository.deleteAll(orders);
    }

    @Override
    public void deleteByAppId(String appId) {
        List<AppHitsStatistics> orders = appHitsStatisticsRepository.findByAppIdOrderByAppHitsDesc(appId);
        appHitsStatisticsRepository.deleteAll(orders);
    }

    @Override
    public List<String> getAppIdListByTeantId(String tenantId) {
        // Ids come out in the same merged order, with ranked apps first.
        List<App> apps = getAppOrderListByTeantId(tenantId); // 拿到经过实时修正排序过的list
        return apps.stream().map(App::getId).collect(Collectors.toList());
    }

    @Override
    public List<AppHitsStatistics> getVisitListByTeantId(String tenantId) {
        return appHitsStatisticsRepository.findByTenantIdOrderByAppHitsDesc(tenantId);
    }

}
