package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppHitsStatistics;

public interface AppHitsStatisticsService {

    List<App> getAppOrderListByTeantId(String tenantId);

    List<String> getAppIdListByTeantId(String tenantId);

    List<AppHitsStatistics> getVisitListByTeantId(String tenantId);

    /**
     * Records a hit for the app under the given tenant.
     */
    void updateByAppID(String appID, String tenantId);

    /**
     * Removes every statistics record of one tenant.
     */
    void deleteByTenantId(String tenantId);

    void deleteByAppId(String appID);
}
