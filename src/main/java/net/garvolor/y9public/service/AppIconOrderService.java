/*
 * Declares storage of app icon ordering per resource and app folder: lookup, paged lookup, saving
 * and reordering by app ID arrays, renaming, and deletion by ID, app, folder or resource.
 */
package net.garvolor.y9public.service;

import java.util.List;
import java.util.Map;

import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppIconOrder;

import org.springframework.data.domain.Page;

public interface AppIconOrderService {

    void delete(String[] id);

    void deleteByAppFolderId(String appFolderId);

    void deleteByAppId(String appID);

    void deleteByResourceId(String resourceId);

    List<String> findAppListByResourceId(String resourceId);

    AppIconOrder findByAppId(String appId);

    List<AppIconOrder> findByResourceId(String resourceId, String resourceType);

    Page<AppIconOrder> findByResourceId(String resourceId, String resourceType, int page, int rows);

    /**
     * The icon sync calls this once per tenant and hands the result unchanged to each position's
     * personal icon update.
     */
    List<Map<String, String>> getAppList(String tenantId);

    List<App> getAppOrderList(String tenantId);

    String getHeadMenuGuid();

    List<AppIconOrder> getOrderList(String tenantId);

    void saveOrder(String[] appIds);

    AppIconOrder saveOrUpdate(AppIconOrder appIconOrder);

    void saveOrUpdate(String[] appIds, String appFolderId, String resourceId);

    /**
     * Takes an array of position GUIDs together with one position value.
     */
    void update(String[] positionGuid, Integer position);

    void updateByAppID(String appID, String appName);
}
