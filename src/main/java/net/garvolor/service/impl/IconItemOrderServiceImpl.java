/*
 * Maintains IconItemOrder rows, each placing an app under a category resource with a tabIndex
 * position and a showHome flag, and builds app lists from them. Categories are the child resources
 * of a given resource; getAppOrderList uses the head menu resource that AppIconOrderService
 * reports. getOrderList joins each category's rows in tabIndex order, and both app-list builders
 * put those apps first and the remaining apps after. New or reassigned rows go to the end of their
 * category through getMaxIndex, and saveOrder renumbers rows in the order given.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.garvolor.entity.IconItemOrder;
import net.garvolor.repository.IconItemOrderRepository;
import net.garvolor.service.IconItemOrderService;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.service.ACResourceService;
import net.garvolor.y9public.service.AppIconOrderService;
import net.garvolor.y9public.service.AppService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 电子桌面图标项的应用排序：应用挂在"应用分类导航"资源的各个分类子资源下，同门户的应用排序
 */
@Service("iconItemOrderService")
public class IconItemOrderServiceImpl implements IconItemOrderService {

    @Autowired
    private IconItemOrderRepository iconItemOrderRepository;

    @Autowired
    private AppService appService;

    @Autowired
    private AppIconOrderService appIconOrderService;

    @Resource(name = "acResourceService")
    private ACResourceService acResourceService;

    @Override
    public IconItemOrder findById(String id) {
        return iconItemOrderRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional(readOnly = false)
    public IconItemOrder saveOrUpdate(IconItemOrder order) {
        // A non-empty id with a stored row updates appId, appName, resourceName and tabIndex in
        // place; resourceId, type, showHome and personId keep their stored values.
        if (StringUtils.isNotEmpty(order.getId())) {
            IconItemOrder old = findById(order.getId());
            if (old != null) {
                old.setAppId(order.getAppId());
                old.setAppName(order.getAppName());
                old.setResourceName(order.getResourceName());
                old.setTabIndex(order.getTabIndex());
                return iconItemOrderRepository.save(old);
            }
        } else {
            order.setId(Y9Guid.genGuid());
        }
        // Reached by new rows and by rows whose id is given but not stored; both are saved at the
        // end of the category. For example, a highest tabIndex of 4 gives 5, and an empty category
        // gives 1.
        order.setTabIndex(getMaxIndex(order.getResourceId()) + 1);
        return iconItemOrderRepository.save(order);
    }

    @Override
    @Transactional(readOnly = false)
    public void saveOrUpdate(String[] appIds, String resourceId, String personId) {
        // A missing resource leaves resourceName null but still files the apps under resourceId.
        ACResource resource = acResourceService.get(resourceId);
        for (String appId : appIds) {
            App app = appService.getAppById(appId);
            if (app == null) {
                continue;
            }
            // The lookup uses the app id alone, so an app already placed under another resource is
            // moved here instead of being added twice.
            IconItemOrder order = iconItemOrderRepository.findByAppId(appId);
            if (order == null) {
                order = new IconItemOrder();
                order.setId(Y9Guid.genGuid());
                order.setAppId(appId);
            }
            // The end position is recomputed against the repository for each app, and an existing
            // row is moved to the end even if it already sat in this resource.
            order.setTabIndex(getMaxIndex(resourceId) + 1);
            order.setResourceId(resourceId);
            order.setResourceName(resource != null ? resource.getName() : null);
            order.setAppName(app.getName());
            order.setType(app.getType());
            order.setPersonId(personId);
            iconItemOrderRepository.save(order);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void saveOrder(String[] ids) {
        // Positions are array indices starting at 0. Unknown ids are skipped but still use up
        // their index.
        for (int i = 0; i < ids.length; i++) {
            IconItemOrder order = findById(ids[i]);
            if (order != null) {
                order.setTabIndex(i);
                iconItemOrderRepository.save(order);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void update(String[] ids, Integer showHome) {
        for (String id : ids) {
            IconItemOrder order = findById(id);
            if (order != null) {
                order.setShowHome(showHome);
                iconItemOrderRepository.save(order);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void updateByAppID(String appId, String newAppId) {
        // Only the row found by the old app id is repointed; an unknown app id changes nothing.
        IconItemOrder order = iconItemOrderRepository.findByAppId(appId);
        if (order != null) {
            order.setAppId(newAppId);
            iconItemOrderRepository.save(order);
        }
    }

    @Override
    public Page<IconItemOrder> findByResourceId(String resourceId, int page, int rows) {
        // page is 1-based and anything below 1 gives the first page; rows is passed through
        // unchanged.
        Pageable pageable = PageRequest.of(page < 1 ? 0 : page - 1, rows, Sort.by(Sort.Direction.ASC, "tabIndex"));
        return iconItemOrderRepository.findByResourceId(resourceId, pageable);
    }

    @Override
    public List<IconItemOrder> findByResourceId(String resourceId) {
        return iconItemOrderRepository.findByResourceIdOrderByTabIndex(resourceId);
    }

    @Override
    public List<String> findAppListByResourceId(String id) {
        // App ids in tabIndex order for that one resource.
        return findByResourceId(id).stream().map(IconItemOrder::getAppId).collect(Collectors.toList());
    }

    @Override
    public IconItemOrder findByAppId(String appId) {
        return iconItemOrderRepository.findByAppId(appId);
    }

    @Override
    public List<App> getAppOrderList(String personId) {
        // Copied into a new list so matched apps can be removed as they are placed.
        List<App> appList = new ArrayList<>(appService.findAll());
        List<App> orderList = new ArrayList<>();
        // Ordered apps come first, by category and then tabIndex. Each is removed from the pool so
        // it appears once, and order rows with no matching app are dropped. For example, apps A,
        // B, C with orders C then A give C, A, B.
        for (IconItemOrder order : getOrderList(getHeadMenuGuid())) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).getId().equals(order.getAppId())) {
                    orderList.add(appList.remove(i));
                    break;
                }
            }
        }
        orderList.addAll(appList);
        return orderList;
    }

    /**
     * 分类资源（resourceId 的子资源）依次给出各自的排序，分类内按 tabIndex
     */
    @Override
    public List<IconItemOrder> getOrderList(String resourceId) {
        List<IconItemOrder> orderList = new ArrayList<>();
        // A resource with no children gives an empty list.
        for (ACResource category : acResourceService.getChildsById(resourceId)) {
            orderList.addAll(iconItemOrderRepository.findByResourceIdOrderByTabIndex(category.getId()));
        }
        return orderList;
    }

    /**
     * 先是有排序的应用，再是其余应用（归入其系统）；每项有 appId、appName、resourceId、systemName、url
     */
    @Override
    public List<Map<String, String>> getAppList(String resourceId) {
        List<Map<String, String>> appOrderList = new ArrayList<>();
        List<App> allAppList = appService.findAll();
        Set<App> orderedApps = new HashSet<>();
        for (IconItemOrder order : getOrderList(resourceId)) {
            // Every order row yields a map even when no app matches it; in that case url, icon and
            // type stay absent.
            Map<String, String> map = new HashMap<>();
            map.put("appId", order.getAppId());
            map.put("appName", order.getAppName());
            map.put("resourceId", order.getResourceId());
            map.put("systemName", order.getResourceName());
            // A null showHome becomes the string "null" here.
            map.put("showHome", "" + order.getShowHome());
            for (App app : allAppList) {
                if (app.getId().equals(order.getAppId())) {
                    map.put("url", app.getUrl());
                    map.put("icon", app.getIcon());
                    map.put("type", app.getType());
                    orderedApps.add(app);
                }
            }
            appOrderList.add(map);
        }
        // Apps matched above are taken out so the rest follow without repeats. Each of these gets
        // showHome "1" and, when it has a system, that system's id and cname.
        allAppList.removeAll(orderedApps);
        for (App app : allAppList) {
            Map<String, String> map = new HashMap<>();
            map.put("appId", app.getId());
            map.put("appName", app.getName());
            map.put("resourceId", app.getSystemEntity() != null ? app.getSystemEntity().getId() : null);
            map.put("systemName", app.getSystemEntity() != null ? app.getSystemEntity().getCname() : null);
            map.put("showHome", "1");
            map.put("url", app.getUrl());
            map.put("icon", app.getIcon());
            map.put("type", app.getType());
            appOrderList.add(map);
        }
        return appOrderList;
    }

    @Override
    @Transactional(readOnly = false)
    public void delete(String[] appIds) {
        for (String appId : appIds) {
            deleteByAppId(appId);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByResourceId(String resourceId) {
        iconItemOrderRepository.deleteByResourceId(resourceId);
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByAppId(String appId) {
        // Removes the row found for the app id, if there is one.
        IconItemOrder order = iconItemOrderRepository.findByAppId(appId);
        if (order != null) {
            iconItemOrderRepository.delete(order);
        }
    }

    /** 与门户应用排序同一个"应用分类导航"资源 */
    @Override
    public String getHeadMenuGuid() {
        return appIconOrderService.getHeadMenuGuid();
    }

    /**
     * Returns the highest tabIndex in the resource, or 0 when it has no rows or the top row has
     * none; callers add one to get the next position.
     */
    private Integer getMaxIndex(String resourceId) {
        IconItemOrder order = iconItemOrderRepository.findTopByResourceIdOrderByTabIndexDesc(resourceId);
        return order != null && order.getTabIndex() != null ? order.getTabIndex() : 0;
    }
}
