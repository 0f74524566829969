/*
 * Keeps per-person desktop icon records, one per person and app, where the tab index gives the
 * order and the desk index gives the placement (desk 1 for built icons, desk 2 for the common apps
 * or dock, desk 3 for desk 1 icons touched by a reorder). The build and sync methods first take an
 * ordered app list and work out which apps the person may use, through access control resources
 * mapped to apps or, in one variant, through the tenant's systems. They then delete icons for apps
 * outside that set, and create or update one icon per allowed app in list order through
 * getIconItem, saving in batches of ten. The reorder methods shift the tab indices of the icons
 * between the old and new positions. The read methods join icons with App data into maps or JSON
 * and drop icons whose app is missing or disabled.
 */
package net.garvolor.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import net.garvolor.rpc.org.OrganizationManager;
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
    private OrganizationManager organizationManager;
    @Autowired
    private ACPersonIconItemRepository acPersonIconItemRepository;

    @Autowired
    private TenantAppListService tenantAppListService;
    @Autowired
    private TenantSystemService tenantSystemService;
    /**
     * Supplies the head menu guid and, for it, the ordered list of app maps that the build and
     * sync methods read through the keys appId, appName, resourceId, systemName and url.
     */
    @Autowired
    private IconItemOrderService iconItemOrderService;

    @Override
    @Transactional(readOnly = false)
    public boolean save(String personId, String appId, String appName, String systemId, String systemName, String url,
        Integer deskIndex) {
        // The person and app pair identifies the record: when one exists it is updated in place,
        // otherwise a new one is created.
        ACPersonIconItem acPersonIconItem = acPersonIconItemRepository.findByPersonIdAndAppId(personId, appId);
        boolean seccese = false;
        try {
            if (acPersonIconItem == null) {
                acPersonIconItem = new ACPersonIconItem();
                acPersonIconItem.setId(Y9Guid.genGuid());
                // A new icon goes after the person's last one, so if the highest tab index is 7 it
                // gets 8, and a person with no icons starts at 0; an existing icon keeps its
                // stored tab and desk index.
                Integer maxTabIndex = getMaxIndexByPersonId(personId);
                acPersonIconItem.setTabIndex(maxTabIndex);
                acPersonIconItem.setDeskIndex(deskIndex);
            }
            acPersonIconItem.setPersonId(personId);
            acPersonIconItem.setAppId(appId);
            acPersonIconItem.setAppName(appName);
            acPersonIconItem.setSystemId(systemId);
            acPersonIconItem.setSystemName(systemName);
            acPersonIconItemRepository.save(acPersonIconItem);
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
        Integer deskIndex, Integer tabIndex) {
        boolean seccese = true;
        try {
            // Unlike the first overload, the caller chooses the tab index, and an existing
            // record's tab index changes only when its desk matches the given desk, as decided in
            // getIconItem.
            ACPersonIconItem iconItem =
                getIconItem(personId, appId, appName, systemId, systemName, url, deskIndex, tabIndex);
            acPersonIconItemRepository.save(iconItem);
        } catch (Exception e) {
            e.printStackTrace();
            seccese = false;
        }
        return seccese;
    }

    /**
     * Builds the entity to save without saving it. A new record gets a fresh guid and every field
     * from the arguments. An existing record has its person, app name and system fields
     * overwritten, gets the new tab index only when its stored desk index is the same as
     * deskIndex, and keeps its desk index and app id.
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
            // The desk index is never changed here, so an icon the person placed on another desk
            // keeps both its desk and its order there during a rebuild: with stored desk 2 and
            // deskIndex 1, the old tab index stays.
            Integer realdesk = iconItem.getDeskIndex();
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
    @Transactional(readOnly = false)
    public void save(ACPersonIconItem acPersonIconItem) {
        // Saves the entity as given; Spring Data creates or updates it depending on its id.
        acPersonIconItemRepository.save(acPersonIconItem);

    }

    @Override
    @Transactional(readOnly = false)
    public void batchSaveIconItems(List<ACPersonIconItem> icons) {
        // Sends the whole list in one repository call, with no check for duplicate person and app
        // pairs.
        acPersonIconItemRepository.saveAll(icons);

    }

    @Override
    public List<ACPersonIconItem> getByPersonId(String personId) {
        return acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
    }

    @Override
    public List<ACPersonIconItem> getByPersonIdAndTabIndex(String personId, Integer tabIndex) {
        return acPersonIconItemRepository.findByPersonIdAndTabIndex(personId, tabIndex);
    }

    /**
     * @param personId 用户ID
     * @param deskIndex 桌面ID
     * @return List<ACPersonIconItem>
     */
    @Override
    public List<ACPersonIconItem> getByPersonIDAndDesk(String personId, Integer deskIndex) {
        return acPersonIconItemRepository.findByPersonIdAndDeskIndex(personId, deskIndex);
    }

    @Override
    public List<ACPersonIconItem> getByPersonIdAndSystemId(String personId, String systemId) {
        return acPersonIconItemRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
    }

    @Override
    public ACPersonIconItem getByPersonIdAndAppId(String peronrId, String appId) {
        return acPersonIconItemRepository.findByPersonIdAndAppId(peronrId, appId);
    }

    @Override
    public List<String> getAppIdListByPersonId(String personId) {
        List<ACPersonIconItem> icons = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
        // A null result from the repository becomes an empty list, so callers can iterate without
        // a check; the ids come in ascending tab order.
        if (icons != null) {
            return icons.stream().map(ACPersonIconItem::getAppId).collect(Collectors.toList());
        }
        return new ArrayList<String>(0);
    }

    @Override
    @Transactional(readOnly = false)
    public void delete(ACPersonIconItem icon) {
        // A null icon is ignored rather than passed to the repository.
        if (icon != null) {
            acPersonIconItemRepository.delete(icon);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void updateIconOrder(String personID, String appId, Integer from, Integer to, Integer desk, String movetype,
        Integer otherdesk) {
        // Moves the person's icon for appId from tab position from to position to by shifting the
        // icons in between by one step, then writing to on the moved icon; nothing happens when
        // the person has no icon for that app.
        ACPersonIconItem currentACPersonIconItem = acPersonIconItemRepository.findByPersonIdAndAppId(personID, appId);
        if (currentACPersonIconItem != null) {
            // Moving toward the front: icons at to through from-1 each move one place back, so
            // moving from 5 to 2 turns the icons at 2, 3, 4 into 3, 4, 5 and the moved icon then
            // takes 2.
            if (from > to) {
                List<ACPersonIconItem> ids =
                    acPersonIconItemRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, to, from - 1);
                for (ACPersonIconItem a : ids) {
                    // Every icon touched by a reorder that sits on desk 1 is moved to desk 3, in
                    // both branches and for the moved icon as well; icons on other desks keep
                    // their desk.
                    if (a.getDeskIndex() == 1) {
                        a.setDeskIndex(3);
                    }
                    a.setTabIndex(a.getTabIndex() + 1);
                    acPersonIconItemRepository.save(a);
                }
            } else if (to > from) {
                List<ACPersonIconItem> ids =
                    acPersonIconItemRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, from, to);
                for (ACPersonIconItem a : ids) {
                    if (a.getDeskIndex() == 1) {
                        a.setDeskIndex(3);
                    }
                    a.setTabIndex(a.getTabIndex() - 1);
                    acPersonIconItemRepository.save(a);
                }
            }
            // Written after the shifting loops so the moved icon ends at position to, whatever the
            // loop gave it.
            currentACPersonIconItem.setTabIndex(to);
            if (currentACPersonIconItem.getDeskIndex() == 1) {
                currentACPersonIconItem.setDeskIndex(3);
            }
            acPersonIconItemRepository.save(currentACPersonIconItem);
        }

    }

    @Override
    @Transactional(readOnly = false)
    public int updateByPersonIdAndTabIndex(String personId, Integer tabIndex, Integer newDeskIndex,
        Integer newTabIndex) {
        // Takes the first icon with that tab index when several share it; the result is 1 when
        // save returns an entity and 0 otherwise.
        ACPersonIconItem icon = acPersonIconItemRepository.findTopByPersonIdAndTabIndex(personId, tabIndex);
        icon.setDeskIndex(newDeskIndex);
        icon.setTabIndex(newTabIndex);
        return acPersonIconItemRepository.save(icon) != null ? 1 : 0;
    }

    @Override
    public List<ACPersonIconItem> getIconListByPersonIdAndRange(String personId, Integer form, Integer to) {
        // Both bounds are inclusive, as with Spring Data's Between keyword, and the results come
        // in tab order.
        return acPersonIconItemRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personId, form, to);
    }

    @Override
    @Transactional(readOnly = false)
    public void buildPersonalAllAppIcon(String personId) {

        // 获取排序后的应用列表
        String headMenuGuid = iconItemOrderService.getHeadMenuGuid();
        // Each map's position in this list becomes the tab index, and its resourceId entry is
        // stored as the icon's systemId.
        List<Map<String, String>> appOrderList = iconItemOrderService.getAppList(headMenuGuid);

        List<ACPersonIconItem> icons = new ArrayList<ACPersonIconItem>();

        // 判断用户权限，取得所有权限应用列表
        List<App> acssAppList = getAccessAppListByPersonId(Y9LoginPersonHolder.getTenantId(), personId);

        if (acssAppList != null) {

            // 获得用户图标
            List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
            // These ids decide both which stored icons survive and which ordered entries are
            // built; an app reached through several resources appears more than once here, which
            // does not change the contains checks.
            List<String> appIds = acssAppList.stream().map(App::getId).collect(Collectors.toList());
            // 如果用户失去了某个应用的权限，删除该权限的图标

            if (list != null && list.size() > 0) {
                // Each stored icon whose app is not in the permitted set is deleted one by one;
                // icons of permitted apps are kept and then updated through getIconItem.
                for (ACPersonIconItem item : list) {
                    String appId = item.getAppId();
                    if (appIds.contains(appId)) {
                        continue;
                    }
                    acPersonIconItemRepository.delete(item);
                }

            }

            // 按应用列表的顺序生成图标记录，每10条批量保存一次
            for (int i = 0; i < appOrderList.size(); i++) {
                // The tab index is the position i in the full order list, so entries for apps
                // without permission leave gaps: with order A, B, C and only A and C permitted, A
                // gets 0 and C gets 2. New icons go to desk 1.
                ACPersonIconItem acicon = null;
                Map<String, String> map = appOrderList.get(i);

                String appId = map.get("appId");
                if (appIds.contains(appId)) {
                    acicon = getIconItem(personId, appId, map.get("appName"), map.get("resourceId"),
                        map.get("systemName"), map.get("url"), 1, i);
                    icons.add(acicon);
                    // Saves every ten icons and starts a new batch, so 23 icons are saved as 10,
                    // 10 and then 3 after the loop.
                    if (icons.size() == 10) {
                        acPersonIconItemRepository.saveAll(icons);
                        icons.clear();
                    }
                }
            }
            // Saves the last partial batch; when the count is an exact multiple of ten the list is
            // already empty and this is skipped.
            if (icons.size() > 0) {
                acPersonIconItemRepository.saveAll(icons);
                icons.clear();
            }
        } else {
            // 用户没有任何权限的情况下，将用户的所有图标都去掉
            List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
            acPersonIconItemRepository.deleteAll(list);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void buildDeptAppIcon(String deptID) {
        // 获取排序后的应用列表
        String headMenuGuid = iconItemOrderService.getHeadMenuGuid();
        List<Map<String, String>> appOrderList = iconItemOrderService.getAppList(headMenuGuid);

        // 根据部门Id获得部门下的所有人员列表
        List<Person> persons = organizationManager.getPersons(Y9LoginPersonHolder.getTenantId(), deptID);
        // One batch list is shared by all persons, but it is flushed and cleared at the end of
        // each person, so no batch mixes two persons' icons.
        List<ACPersonIconItem> icons = new ArrayList<ACPersonIconItem>();
        if (persons.size() > 0) {
            for (Person person : persons) {
                // Deleted or disabled persons are skipped, so their stored icons are left as they
                // are.
                if (person.isDeleted() || person.isDisabled()) {
                    continue;
                }
                // 获得用户图标
                List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(person.getId());
                List<App> acssAppList =
                    getAccessAppListByPersonId(Y9LoginPersonHolder.getTenantId(), person.getId());
                if (acssAppList == null) {
                    continue;
                }
                List<String> appIds = acssAppList.stream().map(App::getId).collect(Collectors.toList());
                // 如果用户失去了某个应用的权限，删除该权限的图标

                if (list != null && list.size() > 0) {
                    for (ACPersonIconItem item : list) {
                        String appId = item.getAppId();
                        if (appIds.contains(appId)) {
                            continue;
                        }
                        acPersonIconItemRepository.delete(item);
                    }

                }

                // 按应用列表的顺序生成图标记录，每10条批量保存一次
                for (int i = 0; i < appOrderList.size(); i++) {
                    Map<String, String> map = appOrderList.get(i);
                    String appId = map.get("appId");
                    if (appIds.contains(appId)) {
                        // Uses the same position-based tab index, desk 1 default and batching of
                        // ten as buildPersonalAllAppIcon, applied to one person at a time.
                        ACPersonIconItem acicon = getIconItem(person.getId(), appId, map.get("appName"),
                            map.get("resourceId"), map.get("systemName"), map.get("url"), 1, i);
                        icons.add(acicon);
                        if (icons.size() == 10) {
                            acPersonIconItemRepository.saveAll(icons);
                            icons.clear();
                        }
                    }
                }
                if (icons.size() > 0) {
                    acPersonIconItemRepository.saveAll(icons);
                    icons.clear();
                }
            }
        }
    }

    @Override
    public List<String> getAppIdListByPersonIdAndSystemId(String personId, String systemId) {
        List<ACPersonIconItem> icons =
            acPersonIconItemRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
        // Same null handling as getAppIdListByPersonId, limited to icons of one system.
        if (icons != null) {
            return icons.stream().map(ACPersonIconItem::getAppId).collect(Collectors.toList());
        }
        return new ArrayList<String>(0);
    }

    @Override
    @Transactional(readOnly = false)
    public void syncPersonalAppIcons(String tenantId, String personId, List<App> appOrderList) {
        // The tenant is put into the holder first because the permission lookup below reads it
        // back from there.
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ACPersonIconItem> icons = new ArrayList<ACPersonIconItem>();
        ACPersonIconItem icon = new ACPersonIconItem();
        // 获得用户图标
        List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
        // 判断用户权限，取得所有权限应用列表
        List<App> appList = getAccessAppListByPersonId(Y9LoginPersonHolder.getTenantId(), personId);
        List<String> appIds = appList.stream().map(App::getId).collect(Collectors.toList());
        // 如果用户失去了某个应用的权限，删除该权限的图标

        if (list != null && list.size() > 0) {
            for (ACPersonIconItem item : list) {
                String appId = item.getAppId();
                if (appIds.contains(appId)) {
                    continue;
                }
                acPersonIconItemRepository.delete(item);
            }

        }

        // 按应用列表的顺序生成图标记录，序号只计有权限的应用
        int k = 0;
        int len = appOrderList.size();
        for (int i = 0; i < len; i++) {
            App app = appOrderList.get(i);
            String appId = app.getId();
            if (appIds.contains(appId)) {
                // The system id and name come from the App's system entity, not from an order map
                // as in the other sync methods.
                icon = getIconItem(personId, appId, app.getName(), app.getSystemEntity().getId(),
                    app.getSystemEntity().getName(), app.getUrl(), 1, k);
                icons.add(icon);
                k++;
                if (icons.size() == 10) {
                    acPersonIconItemRepository.saveAll(icons);
                    icons.clear();
                }
            }
        }
        if (icons.size() > 0) {
            acPersonIconItemRepository.saveAll(icons);
            icons.clear();
        }
    }

    /**
     * Resolves the permitted apps in three steps: resources with BROWSE permission (with tenantId
     * also passed as the last argument), each resource id mapped to an app id through
     * tenantAppListService, and each app id loaded through appService. Resources without a mapped
     * app and app ids with no App are skipped, and a null resource list gives an empty list, so
     * the result is never null.
     */
    private List<App> getAccessAppListByPersonId(String tenantId, String personId) {
        List<Resource> resourceList =
            accessControlManager.getSubResources(tenantId, personId, "browse".toUpperCase(), tenantId);// 获取该用户有权限的所有资源。
        List<App> appList = new ArrayList<App>();
        if (resourceList != null) {
            for (Resource r : resourceList) {
                String appId = tenantAppListService.getAppIdById(r.getId());// tenantAppList中查到appId
                if (appId != null) {
                    App app = appService.getAppById(appId);// 根据appId查询App
                    if (app != null) {
                        appList.add(app);
                    }
                }
            }
            return appList;
        }
        return appList;
    }

    @Override
    public String getPersonalIconList(String personID, String desk) {
        String json;
        try {
            List<ACPersonIconItem> list = new ArrayList<ACPersonIconItem>();
            // A blank desk returns all icons in tab order; any non-blank value returns only the
            // desk 2 icons, whatever that value is.
            if (StringUtils.isBlank(desk)) {
                list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personID);
            } else {
                list = acPersonIconItemRepository.findByPersonIdAndDeskIndex(personID, 2);
            }
            List<Map<String, Object>> applist = new ArrayList<>();
            for (ACPersonIconItem iconItem : list) {
                App app = appService.getAppById(iconItem.getAppId());
                // Icons whose app is missing or whose enabled flag is not 1 are left out of the
                // JSON but are not deleted.
                if (app == null) {
                    continue;
                }
                boolean enable = app.getEnabled() == 1;
                if (enable) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", iconItem.getAppId().toString());
                    map.put("url", app.getUrl());
                    map.put("name", app.getName());
                    map.put("iconData", app.getIconData());
                    map.put("systemName", iconItem.getSystemName());
                    map.put("systemId", iconItem.getSystemId().toString());
                    // An opentype of 0 maps to "_top" and any other value to "_blank".
                    if (app.getOpentype() == 0) {
                        map.put("opentype", "_top");
                    } else {
                        map.put("opentype", "_blank");
                    }
                    applist.add(map);
                }
            }
            ObjectMapper mapper = new ObjectMapper();
            json = mapper.writeValueAsString(applist);

        } catch (Exception e) {
            e.printStackTrace();
            json = "[]";
        }
        return json;
    }

    @Override
    public Map<String, ArrayList<Map<String, Object>>> getAppmarketIconList(String personId, String systemId,
        String appName) {
        // The result holds at most two keys: "desk1" with the icons matched by the systemId and
        // appName filters, and "dock" with the person's desk 2 icons marked with isShowHome = 1. A
        // key is put only once at least one icon survives getAppInfo, so callers must expect
        // either key to be absent.
        Map<String, ArrayList<Map<String, Object>>> appMap = new HashMap<String, ArrayList<Map<String, Object>>>();
        ArrayList<Map<String, Object>> listMap = Lists.newArrayList();
        ArrayList<Map<String, Object>> commMap = Lists.newArrayList();
        List<ACPersonIconItem> list = null;
        // Picks one of four queries: with both filters blank, all icons; with appName, a contains
        // match on the app name; with systemId, one system only; with both, the two combined. All
        // are sorted by tab index.
        if (StringUtils.isBlank(systemId)) {
            if (StringUtils.isBlank(appName)) {
                list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
            } else {
                list = acPersonIconItemRepository.findByPersonIdAndAppNameContainingOrderByTabIndex(personId, appName);
            }
            for (ACPersonIconItem iconItem : list) {
                Map<String, Object> map = getAppInfo(iconItem);
                if (map != null) {
                    listMap.add(map);
                    appMap.put("desk1", listMap);
                }
            }
        } else {
            if (StringUtils.isBlank(appName)) {
                list = acPersonIconItemRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
            } else {
                list = acPersonIconItemRepository
                    .findByPersonIdAndSystemIdAndAppNameContainingOrderByTabIndex(personId, systemId, appName);
            }
            for (ACPersonIconItem iconItem : list) {
                Map<String, Object> map = getAppInfo(iconItem);
                if (map != null) {
                    listMap.add(map);
                    appMap.put("desk1", listMap);
                }
            }
        }
        // The dock list ignores the systemId and appName filters.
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

    /**
     * Joins an icon with its App and returns null for a missing app, a disabled app or any
     * exception, which callers read as "skip this icon". Beyond the fields of getPersonalIconList
     * it adds tabIndex, deskIndex, appId, isNumber and numberUrl, and it names the image field
     * "icon" rather than "iconData".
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
            map.put("id", iconItem.getAppId().toString());
            map.put("url", app.getUrl());
            map.put("name", app.getName());
            map.put("icon", app.getIconData());
            map.put("systemName", iconItem.getSystemName());
            map.put("systemId", iconItem.getSystemId().toString());
            map.put("tabIndex", iconItem.getTabIndex());
            map.put("deskIndex", iconItem.getDeskIndex());
            map.put("appId", iconItem.getAppId());
            map.put("isNumber", app.getIsNumber());
            map.put("numberUrl", app.getNumberUrl());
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

    @Override
    public List<Map<String, Object>> getIconSettingNode(String tenantID, String personId, String resourceId) {
        // Builds flat tree nodes whose parentId is resourceId: two fixed nodes with ids 4 and 5
        // for the home page and the common apps (the second opening the setting page with
        // todesk=2), followed by one node per BROWSE sub menu.
        List<Map<String, Object>> nodeList = new ArrayList<Map<String, Object>>();

        // 添加一个首页节点
        Map<String, Object> top = new HashMap<String, Object>();
        top.put("id", 4);
        top.put("name", "首页");
        top.put("parentId", resourceId);
        top.put("target", "frmright");
        top.put("url", "/portal/admin/personal/iconSetting");
        top.put("icon", "/portal/static/qui/libs/icons/item.gif");
        nodeList.add(top);

        // 添加一个常用应用节点
        Map<String, Object> index = new HashMap<String, Object>();
        index.put("id", 5);
        index.put("name", "常用应用");
        index.put("parentId", resourceId);
        index.put("target", "frmright");
        index.put("url", "/portal/admin/personal/iconSetting?todesk=2");
        index.put("icon", "/portal/static/qui/libs/icons/item.gif");
        nodeList.add(index);

        List<Resource> list = accessControlManager.getSubMenus(tenantID, personId, "BROWSE", resourceId);
        for (Resource res : list) {
            // Sub menus whose url contains "http" anywhere are skipped; each of the others links
            // to the setting page with its url encoded as a query parameter and its id under the
            // parameter name resoureId.
            if (res.getUrl().indexOf("http") == -1) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", res.getId());
                map.put("name", res.getName());
                map.put("parentId", resourceId);
                map.put("target", "frmright");
                map.put("url", "/portal/admin/personal/iconSetting?" + "url=" + encodeParam(res.getUrl())
                    + "&resoureId=" + res.getId());
                map.put("icon", "/portal/static/qui/libs/icons/item.gif");
                nodeList.add(map);
            }
        }

        return nodeList;
    }

    /**
     * UTF-8 is a standard charset that every JVM supports, so the checked exception is rethrown as
     * unchecked instead of being declared.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public List<String> getPersonIDByAppId(String appId) {
        // Returns one person id per icon record of the app, in tab order, and an empty list when
        // the repository gives null.
        List<ACPersonIconItem> icons = acPersonIconItemRepository.findByAppIdOrderByTabIndex(appId);
        if (icons != null) {
            return icons.stream().map(ACPersonIconItem::getPersonId).collect(Collectors.toList());
        }
        return new ArrayList<String>(0);
    }

    @Override
    public Page<String> getPersonIDByAppIdPage(int page, int rows, String appId) {
        // Callers count pages from 1 while PageRequest counts from 0, and values below 1 become
        // page 1; page 3 with 10 rows reads offset 20, that is records 21 to 30.
        if (page < 1) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows);
        Page<ACPersonIconItem> icons = acPersonIconItemRepository.findByAppId(appId, pageable);
        List<String> list = icons.stream().map(ACPersonIconItem::getPersonId).collect(Collectors.toList());
        // The total comes from the icon query, so it counts the icon records for the app.
        return new PageImpl(list, pageable, icons.getTotalElements());
    }

    @Override
    public Integer getMaxIndexByPersonId(String personID) {
        // Reads only the icon with the highest tab index and returns the index right after it, or
        // 0 when the person has no icons, so gaps lower in the sequence are not reused.
        ACPersonIconItem icon = acPersonIconItemRepository.findTopByPersonIdOrderByTabIndexDesc(personID);
        if (icon != null) {
            return icon.getTabIndex() + 1;
        }
        return 0;
    }

    @Override
    public List<ACPersonIconItem> getByPersonIdAndShowAble(String personId, Integer showAble) {
        return acPersonIconItemRepository.findByPersonIdAndShowAbleOrderByTabIndex(personId, showAble);
    }

    @Override
    @Transactional(readOnly = false)
    public void changeDisAble(String id, Integer showAble) {
        // An unknown id is ignored without error.
        ACPersonIconItem icon = acPersonIconItemRepository.findById(id).orElse(null);
        if (icon != null) {
            icon.setShowAble(showAble);
            acPersonIconItemRepository.save(icon);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void saveCommApps(String personId, String[] appIds) {
        // Works in two phases: every current desk 2 icon is first moved back to desk 1, then the
        // icons for the given app ids are put on desk 2, so the array replaces the whole dock set.
        // An empty array leaves no desk 2 icons, and app ids without an icon for the person are
        // ignored.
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
    public void syncPersonalAppIconsByAppOrders(String tenantId, String personId,
        List<Map<String, String>> appOrderList) {
        // Follows the same flow as syncPersonalAppIcons, but the app data comes from order maps
        // and the tab index is the position in the full list, so skipped entries leave gaps as in
        // buildPersonalAllAppIcon.
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ACPersonIconItem> icons = new ArrayList<ACPersonIconItem>();
        ACPersonIconItem icon = new ACPersonIconItem();
        // 获得用户图标
        List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
        // 判断用户权限，取得所有权限应用列表
        List<App> appList = getAccessAppListByPersonId(Y9LoginPersonHolder.getTenantId(), personId);
        List<String> appIds = appList.stream().map(App::getId).collect(Collectors.toList());
        // 如果用户失去了某个应用的权限，删除该权限的图标
        if (list != null && list.size() > 0) {
            for (ACPersonIconItem item : list) {
                String appId = item.getAppId();
                if (appIds.contains(appId)) {
                    continue;
                }
                acPersonIconItemRepository.delete(item);
            }
        }

        // 按应用列表的顺序生成图标记录，每10条批量保存一次
        int len = appOrderList.size();
        for (int i = 0; i < len; i++) {
            Map<String, String> map = appOrderList.get(i);
            String appId = map.get("appId");
            if (appIds.contains(appId)) {
                icon = getIconItem(personId, appId, map.get("appName"), map.get("resourceId"), map.get("systemName"),
                    map.get("url"), 1, i);
                icons.add(icon);
                if (icons.size() == 10) {
                    acPersonIconItemRepository.saveAll(icons);
                    icons.clear();
                }
            }
        }
        if (icons.size() > 0) {
            acPersonIconItemRepository.saveAll(icons);
            icons.clear();
        }
    }

    @Override
    public void buildPersonalAllAppIconWithoutPerm(String personId) {

        // 获取排序后的应用列表
        String headMenuGuid = iconItemOrderService.getHeadMenuGuid();
        List<Map<String, String>> appOrderList = iconItemOrderService.getAppList(headMenuGuid);

        List<ACPersonIconItem> icons = new ArrayList<ACPersonIconItem>();

        // 不判断用户权限，取得租户已开通系统下的所有应用
        List<String> systemIds = tenantSystemService.findByTenantId(Y9LoginPersonHolder.getTenantId());
        List<App> appLists = appService.findAll();
        List<App> acssAppList =
            appLists.stream().filter(it -> systemIds.contains(it.getSystemEntity().getId())).collect(Collectors.toList());

        if (acssAppList != null) {

            // 获得用户图标
            List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
            List<String> appIds = acssAppList.stream().map(App::getId).collect(Collectors.toList());
            // 删除不在可用应用列表中的图标

            if (list != null && list.size() > 0) {
                for (ACPersonIconItem item : list) {
                    String appId = item.getAppId();
                    if (appIds.contains(appId)) {
                        continue;
                    }
                    acPersonIconItemRepository.delete(item);
                }

            }

            // 按应用列表的顺序生成图标记录，每10条批量保存一次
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
            if (icons.size() > 0) {
                acPersonIconItemRepository.saveAll(icons);
                icons.clear();
            }
        } else {
            // 没有可用应用的情况下，将用户的所有图标都去掉
            List<ACPersonIconItem> list = acPersonIconItemRepository.findByPersonIdOrderByTabIndex(personId);
            acPersonIconItemRepository.deleteAll(list);
        }
    }
}
