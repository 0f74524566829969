/*
 * Declares operations on IconItemOrder records grouped by resource id: look them up by id or app
 * id, save or update single orders or arrays of app ids, reorder or renumber them by id arrays,
 * and delete them by app ids or resource.
 */
package net.garvolor.service;

import java.util.List;
import java.util.Map;

import net.garvolor.entity.IconItemOrder;
import net.garvolor.y9public.entity.App;

import org.springframework.data.domain.Page;

public interface IconItemOrderService {

    IconItemOrder findById(String id);

    IconItemOrder saveOrUpdate(IconItemOrder order);

    void saveOrUpdate(String[] appId, String resourceId, String personId);

    void saveOrder(String[] ids);

    void update(String[] ids, Integer order);

    void updateByAppID(String appId, String newAppId);

    /**
     * Paged form of the list lookup below, using Spring Data's Page with page and rows arguments.
     */
    Page<IconItemOrder> findByResourceId(String resourceId, int page, int rows);

    List<IconItemOrder> findByResourceId(String resourceId);

    List<String> findAppListByResourceId(String id);

    IconItemOrder findByAppId(String appId);

    List<App> getAppOrderList(String personId);

    List<IconItemOrder> getOrderList(String resourceId);

    List<Map<String, String>> getAppList(String resourceId);

    void delete(String[] appId);

    void deleteByResourceId(String resourceId);

    void deleteByAppId(String appId);

    String getHeadMenuGuid();

}
