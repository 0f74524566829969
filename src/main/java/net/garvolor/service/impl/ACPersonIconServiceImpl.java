/*
 * Keeps each person's application icon records: which apps they may open, their order (tabIndex)
 * and desk (deskIndex). The sync entry points (buildDeptAppIcon, buildPersonalAllAppIcon and
 * syncPersonalAppIcons) work the same way. Each one collects the BROWSE resources under the
 * tenant's PC and mobile root resources and merges them into one list. It then passes that list to
 * buildAppIconForPerson. That method deletes icons for apps that are no longer accessible and
 * upserts one icon per accessible app in the tenant's app order through buildAndSaveAcPersonIcon.
 * Most other methods are repository lookups or single-record edits, and updateIconOrder shifts
 * neighbouring icons to move one icon. The tenant id comes from Y9LoginPersonHolder, which
 * syncPersonalAppIcons sets before it does its work.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.entity.ACPersonIcon;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.PersonIcon;
import net.garvolor.model.Resource;
import net.garvolor.repository.ACPersonIconRepository;
import net.garvolor.rpc.ac.AccessControlManager;
import net.garvolor.service.ACPersonIconService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.service.AppIconOrderService;
import net.garvolor.y9public.service.AppService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;

@Service("acPersonIconService")
public class ACPersonIconServiceImpl implements ACPersonIconService {
    private static Logger logger = LoggerFactory.getLogger(ACPersonIconServiceImpl.class);

    @Autowired
    private ACPersonIconRepository acPersonIconRepository;

    @Autowired
    private AppIconOrderService appIconOrderService;

    @Autowired
    private AppService appService;

    @Autowired
    private AccessControlManager accessControlManager;

    @Autowired
    private ORGPositionService orgPositionService;

    @Autowired
    private Y9ConfigurationProperties y9config;

    /**
     * Used by buildAppIconForPerson to build a TransactionTemplate, so that each person's sync
     * runs in its own transaction.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    @Override
    @Transactional(readOnly = false)
    public void batchSaveIconItems(List<ACPersonIcon> icons) {
        // Persists the whole list inside the caller's transaction, so an exception on any element
        // rolls back the whole batch.
        acPersonIconRepository.saveAll(icons);
    }

    /*
     * 通过appOrderList,构建某个员工的IconIten
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    private void buildAppIconForPerson(String personId, List<Map<String, String>> appOrderList,
        List<Resource> resourceList) {
        // Any exception is logged and swallowed. A failing person therefore does not stop the
        // position loop in buildDeptAppIcon, and TransactionTemplate rolls back only that person's
        // inner transaction on a RuntimeException.
        try {
            // PROPAGATION_REQUIRES_NEW suspends any outer transaction. This person's deletes and
            // saves commit or roll back on their own, independent of the caller.
            TransactionTemplate transactionTemplate = new TransactionTemplate(transactionManager);
            transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
            transactionTemplate.execute(status -> {
            // 获取人员IconItem列表
            List<ACPersonIcon> acPersonIconList = acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
            // 构建权限分配资源结构 返回的是项目的列表
            List<App> accessAppList = appService.getAccessAppList(resourceList, "");
            logger.trace("[{}]更新前应用数量={}，更新后应用数量={}，更新后的应用名称={}", personId, acPersonIconList.size(), accessAppList.size(),
                accessAppList.stream().map(App::getName).collect(Collectors.joining(",")));

            // The set of accessible app ids drives both loops. Stored icons whose app is outside
            // it are deleted, and order-list entries outside it are skipped.
            Set<String> accessAppIds = accessAppList.stream().map(App::getId).collect(Collectors.toSet());
            // 保存前，把删除掉的app在IconIten中删除
            // 移除没有权限的应用
            for (ACPersonIcon item : acPersonIconList) {
                String appId = item.getAppId();
                if (!accessAppIds.contains(appId)) {
                    // 移除已不存在的应用
                    acPersonIconRepository.delete(item);
                }
            }

            // The index into the tenant-wide order list becomes the tabIndex, not the position
            // among accessible apps. For example, if only entries 0 and 2 are accessible, the
            // icons get tabIndex 0 and 2, leaving a gap at 1.
            for (int i = 0; i < appOrderList.size(); i++) {
                Map<String, String> appMap = appOrderList.get(i);
                String appId = appMap.get("appId");
                if (accessAppIds.contains(appId)) {
                    buildAndSaveAcPersonIcon(personId, i, appMap);
                }
            }
            // The template's result is not used by the caller.
            return null;
            });
        } catch (Exception e) {
            logger.warn("同步[{}]图标发生异常", personId, e);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void buildDeptAppIcon(String deptID) {
        // Every position found under the department is treated as a person: its id becomes the
        // personId of the icon records.
        List<ORGPosition> positions = orgPositionService.findAllByParentID(deptID);
        logger.trace("部门[{}]岗位数量：{}", deptID, positions.size());
        // 获取所有应用列表
        List<Map<String, String>> appList = appIconOrderService.getAppList(Y9LoginPersonHolder.getTenantId());
        // 根据租户设置的资源uuid，过滤资源
        String tenantPcResourceId = y9config.getCommon().getTenantPcResourceId();
        String tenantMobileResourceId = y9config.getCommon().getTenantMobileResourceId();
        if (positions.size() > 0) {
            for (ORGPosition position : positions) {
                // The position id is used both to query access control and as the owner key of the
                // icons.
                String positionId = position.getId();
                // 构建人员资源
                List<Resource> pcResourceList = accessControlManager.getSubResources(
                    Y9LoginPersonHolder.getTenantId(), positionId, "browse".toUpperCase(), tenantPcResourceId);
                List<Resource> mobileResourceList = accessControlManager.getSubResources(
                    Y9LoginPersonHolder.getTenantId(), positionId, "browse".toUpperCase(),
                    tenantMobileResourceId);
                // 合并PC端和移动端资源
                List<Resource> allResoure = new ArrayList<>();
                // PC resources come first and mobile resources second. Both roots contribute to
                // the set of accessible apps that buildAppIconForPerson computes.
                allResoure.addAll(pcResourceList);
                allResoure.addAll(mobileResourceList);
                // Each call opens its own transaction, so positions processed before a failing one
                // stay committed.
                buildAppIconForPerson(positionId, appList, allResoure);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void buildPersonalAllAppIcon(String positionId) {
        // 获取所有应用列表
        List<Map<String, String>> appList = appIconOrderService.getAppList(Y9LoginPersonHolder.getTenantId());
        // Works like one iteration of the department loop in buildDeptAppIcon, for a single
        // position, with extra trace logging of the PC resources.
        logger.trace("##################appList数量=" + appList.size());
        // 根据租户设置的资源uuid，过滤资源
        String tenantPcResourceId = y9config.getCommon().getTenantPcResourceId();
        String tenantMobileResourceId = y9config.getCommon().getTenantMobileResourceId();
        // 构建人员资源
        List<Resource> pcResourceList = accessControlManager.getSubResources(Y9LoginPersonHolder.getTenantId(),
            positionId, "browse".toUpperCase(), tenantPcResourceId);
        logger.trace("##################pcResourceList数量=" + pcResourceList.size());
        for (Resource resource : pcResourceList) {
            logger.trace("##################resource=" + resource.getId() + resource.getName());
        }
        List<Resource> mobileResourceList = accessControlManager.getSubResources(Y9LoginPersonHolder.getTenantId(),
            positionId, "browse".toUpperCase(), tenantMobileResourceId);
        // 合并PC端和移动端资源
        List<Resource> allResoure = new ArrayList<>();
        allResoure.addAll(pcResourceList);
        allResoure.addAll(mobileResourceList);
        buildAppIconForPerson(positionId, appList, allResoure);
    }

    @Override
    @Transactional(readOnly = false)
    public void changeDisAble(String id, Boolean showAble) {
        // An unknown id is ignored silently, with no error and no save.
        ACPersonIcon icon = acPersonIconRepository.findById(id).orElse(null);
        if (icon != null) {
            icon.setShowAble(showAble);
            acPersonIconRepository.save(icon);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void delete(ACPersonIcon icon) {
        if (icon != null) {
            acPersonIconRepository.delete(icon);
        }
    }

    @Override
    public List<String> getAppIdListByPersonId(String personId) {
        List<ACPersonIcon> icons = acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
        // A null result from the repository is turned into an empty list, so callers can iterate
        // without a null check.
        if (icons != null) {
            return icons.stream().map(ACPersonIcon::getAppId).collect(Collectors.toList());
        } else {
            return new ArrayList<>(0);
        }
    }

    @Override
    public List<String> getAppIdListByPersonIdAndSystemId(String personId, String systemId) {
        List<ACPersonIcon> icons =
            acPersonIconRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
        if (icons != null) {
            return icons.stream().map(ACPersonIcon::getAppId).collect(Collectors.toList());
        } else {
            return new ArrayList<>(0);
        }
    }

    @Override
    public List<String> getAppIdListByPersonIdAndType(String personId, String type) {
        List<ACPersonIcon> icons = acPersonIconRepository.findByPersonIdAndTypeOrderByTabIndex(personId, type);
        if (icons != null) {
            return icons.stream().map(ACPersonIcon::getAppId).collect(Collectors.toList());
        } else {
            return new ArrayList<>(0);
        }
    }

    @Override
    public List<ACPersonIcon> getByPersonId(String personId) {
        return acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
    }

    @Override
    public ACPersonIcon getByPersonIdAndAppId(String peronrId, String appId, String type) {
        // The triple of person, app and type is what buildAndSaveAcPersonIcon and save(...) use to
        // find an existing icon before they create one.
        return acPersonIconRepository.findByPersonIdAndAppIdAndType(peronrId, appId, type);
    }

    @Override
    public List<ACPersonIcon> getByPersonIDAndDesk(String personId, Integer deskIndex) {
        return acPersonIconRepository.findByPersonIdAndDeskIndex(personId, deskIndex);
    }

    @Override
    public List<ACPersonIcon> getByPersonIdAndShowAble(String personId, Boolean showAble) {
        return acPersonIconRepository.findByPersonIdAndShowAbleOrderByTabIndex(personId, showAble);
    }

    @Override
    public List<ACPersonIcon> getByPersonIdAndSystemId(String personId, String systemId) {
        return acPersonIconRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
    }

    @Override
    public List<ACPersonIcon> getByPersonIdAndTabIndex(String personId, Integer tabIndex) {
        return acPersonIconRepository.findByPersonIdAndTabIndex(personId, tabIndex);
    }

    /*
     * 通过一个人员，和一个应用,进行授权，生成IconIten
     */

    @Transactional(readOnly = false)
    private void buildAndSaveAcPersonIcon(String personId, Integer tabIndex, Map<String, String> appMap) {
        // These keys follow the maps built by appIconOrderService.getAppList; a missing key yields
        // null, which is stored as is.
        String appId = appMap.get("appId");
        String appName = appMap.get("appName");
        String systemId = appMap.get("systemId");
        String systemName = appMap.get("systemName");
        String url = appMap.get("url");
        // deskIndex，为一个值，直接写1（默认所有都放桌面一上）
        Integer deskIndex = 1;
        // Type is part of the icon's identity: the same app with a different type gives a separate
        // icon.
        String type = appMap.get("type");
        // getAppList gives "showHome" as "1", "0" or "null"; only "1" shows the app on the home page.
        Boolean isShowHome = "1".equals(appMap.get("showHome"));

        // 查找是否改应用图标已经存在
        ACPersonIcon iconItem = acPersonIconRepository.findByPersonIdAndAppIdAndType(personId, appId, type);
        // 如果不存在，构建对象
        if (iconItem == null) {
            // A new icon takes its tabIndex from the app's position in the order list and is
            // placed on desk 1.
            iconItem = new ACPersonIcon();
            iconItem.setId(Y9Guid.genGuid());
            iconItem.setTabIndex(tabIndex);
            iconItem.setDeskIndex(deskIndex);
            iconItem.setType(type);
            iconItem.setPersonId(personId);
            iconItem.setAppId(appId);
            iconItem.setAppName(appName);// 冗余字段
            iconItem.setSystemId(systemId);
            iconItem.setSystemName(systemName);// 冗余字段
            iconItem.setUrl(url);// 冗余字段
            iconItem.setShowHome(isShowHome);
        } else {
            // 如果已经存在，判断是否在默认桌面
            Integer realdesk = iconItem.getDeskIndex();
            // 更新位置
            if (Objects.equals(realdesk, deskIndex)) {
                iconItem.setTabIndex(tabIndex);
            }
            // appId is not reset because it is part of the lookup key. deskIndex and showAble are
            // left alone, so changes the user made survive a sync.
            iconItem.setType(type);
            iconItem.setPersonId(personId);
            iconItem.setAppName(appName);// 冗余字段
            iconItem.setSystemId(systemId);
            iconItem.setSystemName(systemName);// 冗余字段
            iconItem.setUrl(url);// 冗余字段
            iconItem.setShowHome(isShowHome);
        }
        // A DuplicateKeyException is swallowed, so a concurrent insert of the same icon leaves the
        // row that already exists.
        try {
            acPersonIconRepository.save(iconItem);
        } catch (DuplicateKeyException ignore) {
            // ignore
        }
    }

    @Override
    public List<ACPersonIcon> getIconListByPersonIdAndRange(String personId, Integer form, Integer to) {
        // Both bounds are inclusive in a Spring Data Between query, so 2 to 4 returns tabIndex 2,
        // 3 and 4.
        return acPersonIconRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personId, form, to);
    }

    @Override
    public Integer getMaxIndexByPersonId(String personID) {
        // Returns the next free tabIndex, which is the highest one plus 1, or 0 when the person
        // has no icons. For example, a highest value of 4 returns 5.
        ACPersonIcon icon = acPersonIconRepository.findTopByPersonIdOrderByTabIndexDesc(personID);
        if (icon != null) {
            return icon.getTabIndex() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public List<PersonIcon> getPersonalIconListWithoutAccess(String personID, List<Map<String, Object>> accessMenu,
        String desk) {
        // 判断应用系统是否有权限
        String unAccessMenu = "risecms7,";
        // Builds a comma-joined string of system ids the person may not browse. Entries with
        // hasPermission "false" are added directly. Entries with "error" are checked again through
        // accessControlManager with BROWSE, and an exception counts as no permission.
        boolean msg = false;
        for (int i = 0; i < accessMenu.size(); i++) {
            if (Objects.equals(accessMenu.get(i).get("hasPermission").toString(), "false")) {
                unAccessMenu = unAccessMenu + accessMenu.get(i).get("id") + ",";
            }
            if (Objects.equals(accessMenu.get(i).get("hasPermission").toString(), "error")) {
                try {
                    // msg is assigned on every "error" entry, so a result from an earlier entry
                    // never carries over.
                    msg = accessControlManager.hasPermission(Y9LoginPersonHolder.getTenantId(), personID,
                        accessMenu.get(i).get("id").toString(), "BROWSE");
                } catch (Exception e) {
                    msg = false;
                }
                if (!msg) {
                    unAccessMenu = unAccessMenu + accessMenu.get(i).get("id") + ",";
                }
            }
        }
        // Only desk 2 icons are considered by this listing.
        List<ACPersonIcon> list = acPersonIconRepository.findByPersonIdAndDeskIndex(personID, 2);
        List<PersonIcon> applist = new ArrayList<>();
        String systemId = "";
        for (ACPersonIcon iconItem : list) {
            systemId = iconItem.getSystemId();
            String ignoreSystemName = y9config.getApp().getPortal().getIgnoreSystemName();
            // contains is a plain substring test against the comma-joined string. Icons whose
            // system name equals the configured ignore name are also skipped.
            if (!unAccessMenu.contains(systemId) && !ignoreSystemName.equals(iconItem.getSystemName())) {
                App app = appService.getAppById(iconItem.getAppId());
                // An icon is dropped when its app record no longer exists or is not enabled
                // (getEnabled other than 1).
                if (null == app) {
                    continue;
                }
                boolean enable = app.getEnabled() == 1;
                if (!enable) {
                    continue;
                }
                // Display fields such as name, url and icon come from the current App record.
                // Order, visibility and desk (passed as iconType) come from the stored icon.
                PersonIcon icon = new PersonIcon();
                icon.setId(iconItem.getId());
                icon.setSystemId(iconItem.getSystemId());
                icon.setAppId(iconItem.getAppId());
                icon.setAppName(app.getName());
                icon.setName(app.getName());
                icon.setUrl(app.getUrl());
                icon.setIconUrl(app.getIcon());
                icon.setIconData(app.getIconData());
                icon.setIconType(iconItem.getDeskIndex());
                icon.setShowAble(iconItem.getShowAble());
                icon.setSystemName(iconItem.getSystemName());
                icon.setShowNumber(app.getIsNumber());
                icon.setNumberUrl(app.getNumberUrl());
                icon.setTabIndex(iconItem.getTabIndex());
                icon.setType(app.getType());

                // An opentype of 0 opens the app in the same window ("_top"); any other value
                // opens a new one ("_blank").
                if (app.getOpentype() == 0) {
                    icon.setOpentype("_top");
                } else {
                    icon.setOpentype("_blank");
                }
                applist.add(icon);
            }
        }
        return applist;
    }

    @Override
    public List<String> getPersonIDByAppId(String appId) {
        List<ACPersonIcon> icons = acPersonIconRepository.findByAppIdOrderByTabIndex(appId);
        if (icons != null) {
            return icons.stream().map(ACPersonIcon::getPersonId).collect(Collectors.toList());
        } else {
            return new ArrayList<>(0);
        }
    }

    @Override
    public Page<String> getPersonIDByAppIdPage(int page, int rows, String appId) {
        // page is 1-based and values below 1 are clamped to 1 before converting to Spring's
        // 0-based index. For example, page 3 with rows 10 skips the first 20 icons.
        if (page < 1) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows);
        Page<ACPersonIcon> icons = acPersonIconRepository.findByAppId(appId, pageable);
        List<String> list = icons.stream().map(ACPersonIcon::getPersonId).collect(Collectors.toList());

        // The page is rebuilt with person ids in place of icons, keeping the original pageable and
        // total count so paging metadata stays correct.
        return new PageImpl<>(list, pageable, icons.getTotalElements());
    }

    @Override
    public List<ACPersonIcon> listByPersonIdAndType(String personId, String type) {
        return acPersonIconRepository.findByPersonIdAndTypeOrderByTabIndex(personId, type);
    }

    @Override
    @Transactional(readOnly = false)
    public void save(ACPersonIcon acPersonIcon) {
        acPersonIconRepository.save(acPersonIcon);
    }

    @Override
    @Transactional(readOnly = false)
    public boolean save(String personId, String appId, String appName, String systemId, String systemName, String url,
        String icon, Integer deskIndex, String type) {
        // Upserts by person, app and type. Only a new icon gets a tabIndex and the given
        // deskIndex, so an existing icon keeps its place while its other fields are overwritten.
        ACPersonIcon ACPersonIcon = acPersonIconRepository.findByPersonIdAndAppIdAndType(personId, appId, type);
        boolean seccese = false;
        try {
            if (ACPersonIcon == null) {
                ACPersonIcon = new ACPersonIcon();
                ACPersonIcon.setId(Y9Guid.genGuid());
                // Appends the new icon after the last one: if the person already has tabIndex 0 to
                // 4, it gets 5.
                Integer maxTabIndex = this.getMaxIndexByPersonId(personId);
                ACPersonIcon.setTabIndex(maxTabIndex);
                ACPersonIcon.setDeskIndex(deskIndex);
            }
            ACPersonIcon.setType(type);
            ACPersonIcon.setPersonId(personId);
            ACPersonIcon.setAppId(appId);
            ACPersonIcon.setAppName(appName);// 冗余字段
            ACPersonIcon.setSystemId(systemId);
            ACPersonIcon.setSystemName(systemName);// 冗余字段
            ACPersonIcon.setUrl(url);// 冗余字段
            acPersonIconRepository.save(ACPersonIcon);
            seccese = true;
        } catch (Exception e) {
            // Any failure is printed and reported as false instead of being thrown to the caller.
            e.printStackTrace();
            seccese = false;
        }
        return seccese;
    }

    @Override
    @Transactional(readOnly = false)
    public void syncPersonalAppIcons(String tenantId, String personId, List<Map<String, String>> appList) {
        // Sets the tenant on the holder before anything else, so that code reading
        // Y9LoginPersonHolder further down sees this tenant. The app order list is supplied by the
        // caller rather than looked up.
        Y9LoginPersonHolder.setTenantId(tenantId);
        // 根据租户设置的资源uuid，过滤资源
        String tenantPcResourceId = y9config.getCommon().getTenantPcResourceId();
        String tenantMobileResourceId = y9config.getCommon().getTenantMobileResourceId();
        // 构建人员资源
        List<Resource> pcResourceList = accessControlManager.getSubResources(tenantId, personId,
            "browse".toUpperCase(), tenantPcResourceId);
        List<Resource> mobileResourceList = accessControlManager.getSubResources(tenantId, personId,
            "browse".toUpperCase(), tenantMobileResourceId);
        // 合并PC端和移动端资源
        List<Resource> allResoure = new ArrayList<>();
        allResoure.addAll(pcResourceList);
        allResoure.addAll(mobileResourceList);
        buildAppIconForPerson(personId, appList, allResoure);
    }

    @Override
    @Transactional(readOnly = false)
    public void updateACPersonIconByAppId(String appId, Integer status) {
        // Every icon of the app gets the same status, with one save per icon.
        List<ACPersonIcon> icons = acPersonIconRepository.findByAppId(appId);
        for (ACPersonIcon icon : icons) {
            icon.setStatus(status);
            acPersonIconRepository.save(icon);
        }

    }

    @Override
    @Transactional(readOnly = false)
    public int updateByPersonIdAndTabIndex(String personId, Integer tabIndex, Integer newDeskIndex,
        Integer newTabIndex) {
        // Takes the first icon found at that tabIndex, moves it to the new desk and tabIndex, and
        // reports 1 when the save returns an entity.
        ACPersonIcon icon = acPersonIconRepository.findTopByPersonIdAndTabIndex(personId, tabIndex);
        icon.setDeskIndex(newDeskIndex);
        icon.setTabIndex(newTabIndex);
        return acPersonIconRepository.save(icon) != null ? 1 : 0;
    }

    // 图标排序
    @Override
    @Transactional(readOnly = false)
    public void updateIconOrder(String personID, String appId, String type, Integer from, Integer to, Integer desk,
        String movetype, Integer otherdesk) {
        // 需要排序的应用
        ACPersonIcon currentACPersonIcon =
            acPersonIconRepository.findByPersonIdAndAppIdAndType(personID, appId, type);
        // Nothing changes when the person has no icon for that app and type.
        if (currentACPersonIcon != null) {
            // 其他应用排序
            List<ACPersonIcon> ids;
            // Moving up (from > to) shifts the icons in [to, from-1] down by one to free slot to.
            // For example, moving from 5 to 2 turns icons 2, 3 and 4 into 3, 4 and 5, and the
            // moved icon becomes 2.
            if (from > to) {
                ids = acPersonIconRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, to, from - 1);
                for (ACPersonIcon a : ids) {
                    // Every shifted icon on desk 1 is switched to desk 3. From then on,
                    // buildAndSaveAcPersonIcon no longer overwrites its tabIndex on later syncs,
                    // because it only reorders icons on desk 1.
                    if (a.getDeskIndex() == 1) {
                        a.setDeskIndex(3);
                    }
                    a.setTabIndex(a.getTabIndex() + 1);
                    acPersonIconRepository.save(a);
                }
            } else if (to > from) {
                // Moving down shifts [from, to] up by one. For example, moving from 2 to 5 turns
                // icons 3, 4 and 5 into 2, 3 and 4. The range starts at from, so it also holds the
                // moved icon, which is then given to below.
                ids = acPersonIconRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, from, to);
                for (ACPersonIcon a : ids) {
                    if (a.getDeskIndex() == 1) {
                        a.setDeskIndex(3);
                    }
                    a.setTabIndex(a.getTabIndex() - 1);
                    acPersonIconRepository.save(a);
                }
            }
            // The moved icon takes the target slot and, like its neighbours, leaves desk 1 for
            // desk 3 so its manual position is kept.
            currentACPersonIcon.setTabIndex(to);
            if (currentACPersonIcon.getDeskIndex() == 1) {
                currentACPersonIcon.setDeskIndex(3);
            }
            acPersonIconRepository.save(currentACPersonIcon);
        }
    }
}
