/*
 * Keeps per-person desktop icon records that tie a person to an app with a desk index and a tab
 * (order) index, stored through ACPersonIconItemRepository. The build and sync methods first work
 * out which apps a person may open: either browse resources from access control mapped to apps, or
 * every app in the tenant's systems. They then delete stored icons for apps outside that set and
 * upsert icons in the order of a portal app list, saving ten at a time. Read methods return icons
 * ordered by tab index, or turn them into maps or JSON of app url, name, icon data and open
 * target, skipping missing or disabled apps. Reordering shifts the tab indexes between an icon's
 * old and new position. Several methods read the tenant id from Y9LoginPersonHolder, so it must be
 * set first; the sync methods set it themselves.
 */
package net.garvolor.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garvolor.entity.ACPersonIconItem;
import net.garvolor.model.Person;
import net.garvolor.model.Resource;
import net.garvolor.repository.ACPersonIconItemRepository;
import net.garvolor.rpc.ac.AccessControlManager;
import net.garvolor.rpc.org.DepartmentManager;
import net.garvolor.service.ACPersonIconItemService;
import net.garvolor.service.IconItemOrderService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.service.AppService;
import net.garvolor.y9public.service.TenantAppListService;
import net.garvolor.y9public.service.TenantSystemService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("acPersonIconItemService")
public class ACPersonIconItemServiceImpl implements ACPersonIconItemService {

    @Autowired
    Y9ConfigurationProperties y9config;

    @Autowired
    private AppService appService;

    @Autowired
    private AccessControlManager accessControlManager;

    @Autowired
    private DepartmentManager departmentManager;

    @Autowired
    private ACPersonIconItemRepository acPersonIconItemRepository;

    @Autowired
    private TenantAppListService tenantAppListService;

    @Autowired
    private TenantSystemService tenantSystemService;

    /**
     * Supplies the head menu guid and the ordered portal app list; each entry is a map read here
     * by the keys appId, appName, resourceId, systemName and url.
     */
    @Autowired
    private IconItemOrderService iconItemOrderService;

    @Override
    @Transactional(readOnly = false)
    public void batchSaveIconItems(List<ACPersonIconItem> icons) {
        // All given icons are written in one repository call inside a write transaction.
        acPersonIconItemRepository.saveAll(icons);
    }

    /**
     * Reconciles one person's icons with the apps they may browse. If no app is accessible, every
     * stored icon is deleted. Otherwise, icons whose app is no longer accessible are deleted, and
     * each accessible entry of appOrderList is upserted on desk 1. Entries for apps the person
     * cannot reach are ignored, and no icon is created for an accessible app that is absent from
     * appOrderList.
     */
    @Transactional(readOnly = false)
    public void buildAppIconForPerson(String personId, List<Map<String, String>> appOrderList) {
        List<ACPersonIconItem> icons = new ArrayList<>();
        // The tenant comes from Y9LoginPersonHolder, so callers must set it before this runs; the
        // sync methods do so.
        List<App> acssAppList = getAccessAppListByPersonId(Y9LoginPersonHolder.getTenantId(), personId);
        List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);

        if (acssAppList.isEmpty()) {
            acPersonIconItemRepository.deleteAll(list);
        } else {
            List<String> appIds = acssAppList.stream().map(App::getId).collect(Collectors.toList());
            if (list != null && !list.isEmpty()) {
                for (ACPersonIconItem item : list) {
                    String appId = item.getAppId();
                    // Icons for apps that are still accessible are kept here and updated below by
                    // getIconItem, so their ids are preserved.
                    if (!appIds.contains(appId)) {
                        acPersonIconItemRepository.delete(item);
                    }
                }
            }
            // The tab index is the entry's position i in appOrderList, not a count of accepted
            // entries, so skipped entries leave gaps. For example, with [A, B, C] and B
            // inaccessible, A gets 0 and C gets 2.
            for (int i = 0; i < appOrderList.size(); i++) {
                ACPersonIconItem acicon = null;
                Map<String, String> map = appOrderList.get(i);
                String appId = map.get("appId");
                if (appIds.contains(appId)) {
                    // The map's resourceId value is passed as the systemId argument, so it is
                    // stored as the icon's system id.
                    acicon = getIconItem(personId, appId, map.get("appName"), map.get("resourceId"),
                        map.get("systemName"), map.get("url"), 1, i);
                    icons.add(acicon);
                    // Saves in batches of ten. With 23 accepted entries, saves happen at 10 and 20
                    // inside the loop, and the last 3 are saved after it.
                    if (icons.size() == 10) {
                        acPersonIconItemRepository.saveAll(icons);
                        icons.clear();
                    }
                }
            }
            // Flushes the partial batch left when the number of accepted entries is not a multiple
            // of ten.
            if (!icons.isEmpty()) {
                acPersonIconItemRepository.saveAll(icons);
                icons.clear();
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void buildDeptAppIcon(final String deptID) {
        String headMenuGuid = iconItemOrderService.getHeadMenuGuid();
        List<Map<String, String>> appOrderList = iconItemOrderService.getAppList(headMenuGuid);
        List<Person> persons =
            departmentManager.getAllPersonsByDisabled(Y9LoginPersonHolder.getTenantId(), deptID, false);
        if (!persons.isEmpty()) {
            for (Person person : persons) {
                // Deleted or disabled persons are skipped even if the department query returned
                // them.
                if (!person.isDeleted() && !person.isDisabled()) {
                    buildAppIconForPerson(person.getId(), appOrderList);
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void buildPersonalAllAppIcon(String personId) {
        String headMenuGuid = iconItemOrderService.getHeadMenuGuid();
        List<Map<String, String>> appOrderList = iconItemOrderService.getAppList(headMenuGuid);
        buildAppIconForPerson(personId, appOrderList);
    }

    @Override
    public void buildPersonalAllAppIconWithoutPerm(String personId) {
        // 获取门户配置的排序
        String headMenuGuid = iconItemOrderService.getHeadMenuGuid();
        List<Map<String, String>> appOrderList = iconItemOrderService.getAppList(headMenuGuid);

        List<ACPersonIconItem> icons = new ArrayList<>();
        List<String> systemIds = tenantSystemService.findByTenantId(Y9LoginPersonHolder.getTenantId());
        List<App> appLists = appService.findAll();

        // Each app is kept only if its system entity's id is in the tenant's system id list; this
        // reads getSystemEntity() on every app.
        List<App> acssAppList =
            appLists.stream().filter(it -> systemIds.contains(it.getSystemEntity().getId())).collect(Collectors.toList());
        if (acssAppList == null) {
            List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
            acPersonIconItemRepository.deleteAll(list);
        } else {
            // With an empty filtered app list, appIds is empty, so the loop below deletes every
            // stored icon and no entry is rebuilt.
            List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
            List<String> appIds = acssAppList.stream().map(App::getId).collect(Collectors.toList());
            if (list != null && !list.isEmpty()) {
                for (ACPersonIconItem item : list) {
                    String appId = item.getAppId();
                    if (!appIds.contains(appId)) {
                        acPersonIconItemRepository.delete(item);
                    }
                }
            }
            // Tab indexes follow the position in appOrderList here too, so skipped entries leave
            // gaps, and saves are batched by ten.
            for (int i = 0; i < appOrderList.size(); i++) {
                ACPersonIconItem acicon = null;
                Map<String, String> map = appOrderList.get(i);
                String appId = map.get("appId");
                if (appIds.contains(appId)) {
                    acicon = getIconItem(personId, appId, map.get("appName"), map.get("resourceId"),
                        map.get("systemName"), map.get("url"), 1, i);
                    icons.add(acicon);
                    if (icons.size() == 10) {
                        acPersonIconItemRepository.saveAll(icons);
                        icons.clear();
                    }
                }
            }
            if (!icons.isEmpty()) {
                acPersonIconItemRepository.saveAll(icons);
                icons.clear();
            }
        }

    }

    @Override
    @Transactional(readOnly = false)
    public void changeDisAble(String id, Integer showAble) {
        ACPersonIconItem icon = acPersonIconItemRepository.findById(id).orElse(null);
        if (icon != null) {
            icon.setShowAble(showAble);
            acPersonIconItemRepository.save(icon);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void delete(ACPersonIconItem icon) {
        // A null icon is ignored, so callers may pass the result of a lookup directly.
        if (icon != null) {
            acPersonIconItemRepository.delete(icon);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void deleteByPersonId(String personId) {
        // Loads all of the person's icons and deletes them in one call; nothing happens when the
        // person has none.
        List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
        if (!list.isEmpty()) {
            acPersonIconItemRepository.deleteAll(list);
        }
    }

    /* 根据权限获取所有可以访问的应用 */
    private List<App> getAccessAppListByPersonId(String tenantId, String personId) {
        List<Resource> resourceList =
            accessControlManager.getSubResources(tenantId, personId, "browse".toUpperCase(), tenantId);
        List<App> appList = new ArrayList<>();
        if (null != resourceList) {
            for (Resource r : resourceList) {
                String appId = tenantAppListService.getAppIdById(r.getId());
                if (appId != null) {
                    App app = appService.getAppById(appId);
                    if (null != app) {
                        appList.add(app);
                    }
                }
            }
        }
        return appList;
    }

    @Override
    public List<String> getAppIdListByPersonId(String personId) {
        // A null repository result gives an empty list; otherwise the app ids come back in tab
        // order.
        List<ACPersonIconItem> icons = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
        if (icons != null) {
            return icons.stream().map(ACPersonIconItem::getAppId).collect(Collectors.toList());
        }
        return new ArrayList<>(0);
    }

    @Override
    public List<String> getAppIdListByPersonIdAndSystemId(String personId, String systemId) {
        // Same as getAppIdListByPersonId, restricted to one system id.
        List<ACPersonIconItem> icons =
            acPersonIconItemRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
        if (icons != null) {
            return icons.stream().map(ACPersonIconItem::getAppId).collect(Collectors.toList());
        }
        return new ArrayList<>(0);
    }

    /**
     * Returns null when the app is missing, not enabled (enabled value other than 1), or when any
     * exception occurs. Callers treat null as skip, so such icons simply drop out of lists.
     */
    private Map<String, Object> getAppInfo(ACPersonIconItem iconItem) {
        Map<String, Object> map = Maps.newHashMap();
        try {
            App app = appService.getAppById(iconItem.getAppId());
            if (app == null) {
                return null;
            }
            boolean enable = app.getEnabled() == 1;
            if (!enable) {
                return null;
            }
            map.put("id", iconItem.getAppId());
            map.put("url", app.getUrl());
            map.put("name", app.getName());
            // The icon data goes under the key icon here, while getPersonalIconList uses iconData.
            map.put("icon", app.getIconData());
            map.put("systemName", iconItem.getSystemName());
            map.put("systemId", iconItem.getSystemId());
            map.put("tabIndex", iconItem.getTabIndex());
            map.put("deskIndex", iconItem.getDeskIndex());
            map.put("appId", iconItem.getAppId());
            map.put("isNumber", app.getIsNumber());
            map.put("numberUrl", app.getNumberUrl());

            // An open type of 0 maps to the browser target _top; any other value maps to _blank.
            if (app.getOpentype() == 0) {
                map.put("opentype", "_top");
            } else {
                map.put("opentype", "_blank");
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a map with at most two keys. desk1 holds all of the person's icons, optionally
     * filtered by system id and by app names containing appName. dock holds the icons on desk 2,
     * each flagged isShowHome 1. A key is added only when at least one usable app exists, so an
     * empty map means nothing to show.
     */
    @Override
    public Map<String, ArrayList<Map<String, Object>>> getAppmarketIconList(String personId, String systemId,
        String appName) {
        Map<String, ArrayList<Map<String, Object>>> appMap = new HashMap<>();
        ArrayList<Map<String, Object>> listMap = Lists.newArrayList();
        ArrayList<Map<String, Object>> commMap = Lists.newArrayList();
        List<ACPersonIconItem> list;

        if (StringUtils.isBlank(systemId)) {
            if (StringUtils.isBlank(appName)) {
                list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
            } else {
                list =
                    acPersonIconItemRepository.findByPersonIdAndAppNameContainingOrderByTabIndex(personId, appName);
            }
            for (ACPersonIconItem iconItem : list) {
                Map<String, Object> map = getAppInfo(iconItem);
                if (map != null) {
                    listMap.add(map);
                    // The same list object is put on every match, so the key ends up holding all
                    // collected maps.
                    appMap.put("desk1", listMap);
                }
            }
        } else {
            if (StringUtils.isBlank(appName)) {
                list =
                    acPersonIconItemRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
            } else {
                list =
                    acPersonIconItemRepository.findByPersonIdAndSystemIdAndAppNameContainingOrderByTabIndex(
                        personId, systemId, appName);
            }
            for (ACPersonIconItem iconItem : list) {
                Map<String, Object> map = getAppInfo(iconItem);
                if (map != null) {
                    listMap.add(map);
                    appMap.put("desk1", listMap);
                }
            }
        }

        // The dock list ignores the systemId and appName filters and always reads desk 2.
        List<ACPersonIconItem> commlist = acPersonIconItemRepository.findByPersonIdAndDeskIndex(personId, 2);
        for (ACPersonIconItem iconItem : commlist) {
            Map<String, Object> map = getAppInfo(iconItem);
            if (map != null) {
                map.put("isShowHome", 1);
                commMap.add(map);
                appMap.put("dock", commMap);
            }
        }
        return appMap;
    }

    @Override
    public List<ACPersonIconItem> getByPersonId(String personId) {
        return acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
    }

    @Override
    public ACPersonIconItem getByPersonIdAndAppId(String peronrId, String appId) {
        return acPersonIconItemRepository.findByPersonIdAndAppId(peronrId, appId);
    }

    @Override
    public List<ACPersonIconItem> getByPersonIDAndDesk(String personId, Integer deskIndex) {
        return acPersonIconItemRepository.findByPersonIdAndDeskIndex(personId, deskIndex);
    }

    @Override
    public List<ACPersonIconItem> getByPersonIdAndShowAble(String personId, Integer showAble) {
        return acPersonIconItemRepository.findByPersonIdAndShowAbleOrderByTabIndex(personId, showAble);
    }

    @Override
    public List<ACPersonIconItem> getByPersonIdAndSystemId(String personId, String systemId) {
        return acPersonIconItemRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
    }

    @Override
    public List<ACPersonIconItem> getByPersonIdAndTabIndex(String personId, Integer tabIndex) {
        return acPersonIconItemRepository.findByPersonIdAndTabIndex(personId, tabIndex);
    }

    /**
     * Builds or updates an icon without saving it. A new icon gets a generated guid and the given
     * desk and tab. An existing icon keeps its id, app id and desk, but its name and system fields
     * are overwritten. Any exception returns null.
     */
    private ACPersonIconItem getIconItem(String personId, String appId, String appName, String systemId,
        String systemName, String url, Integer deskIndex, Integer tabIndex) {
        try {
            ACPersonIconItem iconItem = acPersonIconItemRepository.findByPersonIdAndAppId(personId, appId);
            if (iconItem == null) {
                iconItem = new ACPersonIconItem();
                iconItem.setId(Y9Guid.genGuid());
                iconItem.setTabIndex(tabIndex);
                iconItem.setDeskIndex(deskIndex);
                iconItem.setPersonId(personId);
                iconItem.setAppId(appId);
                iconItem.setAppName(appName);
                iconItem.setSystemId(systemId);
                iconItem.setSystemName(systemName);
                return iconItem;
            }
            Integer realdesk = iconItem.getDeskIndex();
            // The tab index is only replaced when the stored desk matches the requested one. For
            // example, an icon stored on desk 2 keeps its tab when a rebuild passes desk 1.
            if (realdesk == deskIndex) {
                iconItem.setTabIndex(tabIndex);
            }
            iconItem.setPersonId(personId);
            iconItem.setAppName(appName);
            iconItem.setSystemId(systemId);
            iconItem.setSystemName(systemName);
            return iconItem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<ACPersonIconItem> getIconListByPersonIdAndRange(String personId, Integer form, Integer to) {
        // Uses a Spring Data Between query, so both bounds form and to are inclusive.
        return acPersonIconItemRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personId, form, to);
    }

    /**
     * Builds menu nodes for the icon-setting admin page. It adds two fixed nodes with ids 4 and 5,
     * the second linking with todesk=2. It then adds one node for each sub-menu of resourceId that
     * the person may browse, all parented to resourceId and targeting frmright.
     */
    @Override
    public List<Map<String, Object>> getIconSettingNode(String tenantID, String personId, String resourceId) {
        List<Map<String, Object>> nodeList = new ArrayList<>();

        Map<String, Object> top = new HashMap<>();
        top.put("id", 4);
        top.put("name", "首页");
        top.put("parentId", resourceId);
        top.put("target", "frmright");
        top.put("url", "/portal/admin/personal/iconSetting");
        top.put("icon", "/portal/static/qui/libs/icons/item.gif");
        nodeList.add(top);

        Map<String, Object> index = new HashMap<>();
        index.put("id", 5);
        index.put("name", "常用应用");
        index.put("parentId", resourceId);
        index.put("target", "frmright");
        index.put("url", "/portal/admin/personal/iconSetting?todesk=2");
        index.put("icon", "/portal/static/qui/libs/icons/item.gif");
        nodeList.add(index);

        List<Resource> list = accessControlManager.getSubMenus(tenantID, personId, "BROWSE", resourceId);
        for (Resource res : list) {
            // Any resource whose url contains http anywhere is left out, so only relative links
            // become nodes.
            if (res.getUrl().indexOf("http") == -1) {
                Map<String, Object> map = new HashMap<>();
                map.put("id", res.getId());
                map.put("name", res.getName());
                map.put("parentId", resourceId);
                map.put("target", "frmright");
                map.put("url", "/portal/admin/personal/iconSetting?url="
                    + URLEncoder.encode(res.getUrl(), StandardCharsets.UTF_8) + "&resoureId=" + res.getId());
                map.put("icon", "/portal/static/qui/libs/icons/item.gif");
                nodeList.add(map);
            }
        }

        return nodeList;
    }

    @Override
    public Integer getMaxIndexByPersonId(String personID) {
        // Returns one past the highest tab index, or 0 when the person has no icons. For example,
        // a highest tab index of 7 gives 8; save uses this to append new icons.
        ACPersonIconItem icon = acPersonIconItemRepository.findTopByPersonIdOrderByTabIndexDesc(personID);
        if (icon != null) {
            return icon.getTabIndex() + 1;
        }
        return 0;
    }

    @Override
    public String getPersonalIconList(String personID, String desk) {
        String json;
        try {
            List<ACPersonIconItem> list = new ArrayList<>();
            // A blank desk reads all icons; any non-blank value, whatever its content, reads desk
            // 2.
            if (StringUtils.isBlank(desk)) {
                list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personID);
            } else {
                list = acPersonIconItemRepository.findByPersonIdAndDeskIndex(personID, 2);
            }

            List<Map<String, Object>> applist = new ArrayList<>();
            for (ACPersonIconItem iconItem : list) {
                App app = appService.getAppById(iconItem.getAppId());
                // Missing apps are skipped, and apps whose enabled value is not 1 are left out
                // below.
                if (null == app) {
                    continue;
                }
                boolean enable = app.getEnabled() == 1;
                if (enable) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", iconItem.getAppId());
                    map.put("url", app.getUrl());
                    map.put("name", app.getName());
                    map.put("iconData", app.getIconData());
                    map.put("systemName", iconItem.getSystemName());
                    map.put("systemId", iconItem.getSystemId());
                    if (app.getOpentype() == 0) {
                        map.put("opentype", "_top");
                    } else {
                        map.put("opentype", "_blank");
                    }
                    applist.add(map);
                }

            }

            ObjectMapper mapper = new ObjectMapper();
            // Serialised with Jackson. Any exception in the whole method yields the string []
            // instead of an error.
            json = mapper.writeValueAsString(applist);
        } catch (Exception e) {
            e.printStackTrace();
            json = "[]";
        }
        return json;

    }

    @Override
    public List<String> getPersonIDByAppId(String appId) {
        List<ACPersonIconItem> icons =
            acPersonIconItemRepository.findByAppIdOrderByTabIndex(appId);
        // Returns the ids of every person who has an icon for the app, in tab order; a null result
        // becomes an empty list.
        if (icons != null) {
            return icons.stream().map(ACPersonIconItem::getPersonId).collect(Collectors.toList());
        }
        return new ArrayList<>(0);
    }

    @Override
    public Page<String> getPersonIDByAppIdPage(int page, int rows, String appId) {
        // page is one-based here. Values below 1 become 1, then the value is shifted to Spring's
        // zero-based index; rows must be at least 1 for PageRequest.of.
        if (page < 1) {
            page = 1;
        }
        final Pageable pageable = PageRequest.of(page - 1, rows);
        Page<ACPersonIconItem> icons =
            acPersonIconItemRepository.findByAppId(appId, pageable);
        List<String> list = icons.stream().map(ACPersonIconItem::getPersonId).collect(Collectors.toList());
        // The page of person ids reuses the icon page's pageable and total count, so paging
        // metadata matches the underlying icon query.
        return new PageImpl<>(list, pageable, icons.getTotalElements());
    }

    @Override
    @Transactional(readOnly = false)
    public void save(ACPersonIconItem acPersonIconItem) {
        acPersonIconItemRepository.save(acPersonIconItem);
    }

    @Override
    @Transactional(readOnly = false)
    public boolean save(String personId, String appId, String appName, String systemId, String systemName, String url,
        Integer deskIndex) {
        // The lookup runs outside the try block, so a failure here propagates instead of returning
        // false.
        ACPersonIconItem iconItem = acPersonIconItemRepository.findByPersonIdAndAppId(personId, appId);
        boolean seccese = false;
        try {
            // A new icon is appended after the person's current highest tab index on the given
            // desk. An existing icon keeps its tab and desk; only its person, app, name and system
            // fields are rewritten.
            if (iconItem == null) {
                iconItem = new ACPersonIconItem();
                iconItem.setId(Y9Guid.genGuid());
                Integer maxTabIndex = getMaxIndexByPersonId(personId);
                iconItem.setTabIndex(maxTabIndex);
                iconItem.setDeskIndex(deskIndex);
            }
            iconItem.setPersonId(personId);
            iconItem.setAppId(appId);
            iconItem.setAppName(appName);
            iconItem.setSystemId(systemId);
            iconItem.setSystemName(systemName);
            acPersonIconItemRepository.save(iconItem);
            seccese = true;
        } catch (Exception e) {
            e.printStackTrace();
            seccese = false;
        }
        return seccese;
    }

    @Override
    @Transactional(readOnly = false)
    public boolean save(String personId, String appId, String appName, String systemId, String systemName, String url,
        Integer deskIndex,
        Integer tabIndex) {
        boolean seccese = true;
        try {
            ACPersonIconItem iconItem =
                getIconItem(personId, appId, appName, systemId, systemName, url, deskIndex, tabIndex);
            acPersonIconItemRepository.save(iconItem);
        } catch (Exception e) {
            e.printStackTrace();
            seccese = false;
        }
        return seccese;

    }

    @Override
    @Transactional(readOnly = false)
    public void saveCommApps(String personId, String[] appIds) {
        List<ACPersonIconItem> commApps = acPersonIconItemRepository.findByPersonIdAndDeskIndex(personId, 2);
        for (ACPersonIconItem comm : commApps) {
            comm.setDeskIndex(1);
            acPersonIconItemRepository.save(comm);
        }
        if (appIds.length > 0) {
            for (String appId : appIds) {
                ACPersonIconItem icon = acPersonIconItemRepository.findByPersonIdAndAppId(personId, appId);
                if (icon != null) {
                    icon.setDeskIndex(2);
                    acPersonIconItemRepository.save(icon);
                }
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void syncPersonalAppIcons(String tenantId, String personId, List<App> appOrderList) {
        // The tenant is stored on Y9LoginPersonHolder before getAccessAppListByPersonId reads it
        // back from there.
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ACPersonIconItem> icons = new ArrayList<>();
        ACPersonIconItem icon = null;
        List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
        List<App> appList = getAccessAppListByPersonId(Y9LoginPersonHolder.getTenantId(), personId);
        List<String> appIds = appList.stream().map(App::getId).collect(Collectors.toList());
        if (list != null && !list.isEmpty()) {
            for (ACPersonIconItem item : list) {
                String appId = item.getAppId();
                // With no accessible apps, appIds is empty, so this loop deletes every stored
                // icon.
                if (!appIds.contains(appId)) {
                    acPersonIconItemRepository.delete(item);
                }
            }
        }
        // Unlike the map-based builders, k counts only accepted apps, so tab indexes are
        // consecutive. For example, with [A, B, C] and B inaccessible, A gets 0 and C gets 1.
        int k = 0;
        int len = appOrderList.size();
        for (int i = 0; i < len; i++) {
            App app = appOrderList.get(i);
            String appId = app.getId();
            if (appIds.contains(appId)) {
                icon = getIconItem(personId, appId, app.getName(),
                    app.getSystemEntity().getId(), app.getSystemEntity().getName(), app.getUrl(), 1, k);
                icons.add(icon);
                k++;
                if (icons.size() == 10) {
                    acPersonIconItemRepository.saveAll(icons);
                    icons.clear();
                }
            }
        }
        if (!icons.isEmpty()) {
            acPersonIconItemRepository.saveAll(icons);
            icons.clear();
        }
    }

    @Override
    public void syncPersonalAppIconsByAppOrders(String tenantId, String personId,
        List<Map<String, String>> appOrderList) {
        // The tenant must be set first because buildAppIconForPerson reads it from
        // Y9LoginPersonHolder.
        Y9LoginPersonHolder.setTenantId(tenantId);
        buildAppIconForPerson(personId, appOrderList);
    }

    @Override
    @Transactional(readOnly = false)
    public int updateByPersonIdAndTabIndex(String personId, Integer tabIndex, Integer newDeskIndex,
        Integer newTabIndex) {
        // Takes the first icon at the given tab index, moves it to the new desk and tab, and
        // returns 1 when the repository save returns an entity.
        ACPersonIconItem icon = acPersonIconItemRepository.findTopByPersonIdAndTabIndex(personId, tabIndex);
        icon.setDeskIndex(newDeskIndex);
        icon.setTabIndex(newTabIndex);
        return acPersonIconItemRepository.save(icon) != null ? 1 : 0;
    }

    /**
     * Moves an app's icon from tab position from to position to. Tab indexes are compared across
     * all of the person's desks, since the range queries do not filter by desk. When from equals
     * to, only the moved icon's desk may change.
     */
    @Override
    @Transactional(readOnly = false)
    public void updateIconOrder(String personID, String appId, Integer from, Integer to, Integer desk, String movetype,
        Integer otherdesk) {
        ACPersonIconItem currentACPersonIconItem = acPersonIconItemRepository.findByPersonIdAndAppId(personID, appId);
        if (currentACPersonIconItem != null) {
            // Moving up: icons at to through from-1 shift down by one. For example, from 5 to 2
            // turns indexes 2, 3 and 4 into 3, 4 and 5, and the moved icon takes 2.
            if (from > to) {
                List<ACPersonIconItem> ids =
                    acPersonIconItemRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, to,
                        (from - 1));
                for (ACPersonIconItem a : ids) {
                    if (a.getDeskIndex() == 1) {
                        // Every icon touched by the shift that is on desk 1 is set to desk 3;
                        // icons on other desks keep their desk.
                        a.setDeskIndex(3);
                    }
                    a.setTabIndex(a.getTabIndex() + 1);
                    acPersonIconItemRepository.save(a);
                }
            } else if (to > from) {
                // Moving down: the inclusive range from through to also contains the moved icon
                // itself. For example, from 2 to 5 turns indexes 2 through 5 into 1 through 4,
                // then the moved icon's tab is overwritten with 5 below.
                List<ACPersonIconItem> ids =
                    acPersonIconItemRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, from,
                        to);
                for (ACPersonIconItem a : ids) {
                    if (a.getDeskIndex() == 1) {
                        a.setDeskIndex(3);
                    }
                    a.setTabIndex(a.getTabIndex() - 1);
                    acPersonIconItemRepository.save(a);
                }
            }
            // The moved icon takes the target position last, after the shift, and gets the same
            // desk 1 to 3 change.
            currentACPersonIconItem.setTabIndex(to);
            if (currentACPersonIconItem.getDeskIndex() == 1) {
                currentACPersonIconItem.setDeskIndex(3);
            }
            acPersonIconItemRepository.save(currentACPersonIconItem);
        }
    }

}
