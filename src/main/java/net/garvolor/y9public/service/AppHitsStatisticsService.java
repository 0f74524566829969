/*
 * Declares queries for each tenant over app hit statistics: ordered apps, app IDs and visit rows.
 * It also declares renaming an app in its rows and deleting the rows of an app or tenant.
 */
package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppHitsStatistics;

public interface AppHitsStatisticsService {

    List<App> getAppOrderListByTeantId(String tenantId);

    List<String> getAppIdListByTeantId(String tenantId);

    List<AppHitsStatistics> getVisitListByTeantId(String tenantId);

    /**
     * Gives every statistics row of the app the app's new name.
     */
    void updateByAppID(String appID, String appName);

    void deleteByTenantId(String tenantId);

    void deleteByAppId(String appID);
}
