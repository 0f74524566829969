/*
 * Serves App records and keeps them matched to access-control resources by shared id. findAll
 * first runs syncFromResources, which adds a SystemEntity for each new root resource and creates
 * or refreshes an App for each APP-type resource, then returns all Apps in tabIndex order. The
 * other methods only read the repository.
 */
package net.garvolor.y9public.service.impl;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.garvolor.enums.ResourceTypeEnum;
import net.garvolor.model.Resource;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.SystemEntity;
import net.garvolor.y9public.repository.AppRepository;
import net.garvolor.y9public.repository.SystemEntityRepository;
import net.garvolor.y9public.service.AppService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 应用服务：应用与访问控制中的 APP 类型资源同 id，系统与其根资源同 id；读取全部应用前按资源补齐应用和系统
 */
@Service("appService")
public class AppServiceImpl implements AppService {

    @Autowired
    private AppRepository appRepository;

    @Autowired
    private SystemEntityRepository systemEntityRepository;

    @Override
    public List<App> getAccessAppList(List<Resource> resourceList, String systemName) {
        // Apps keep resourceList order; a null list gives an empty result.
        Set<App> apps = new LinkedHashSet<>();
        if (resourceList != null) {
            for (Resource resource : resourceList) {
                // Resources with no App of the same id are skipped.
                App app = appRepository.findById(resource.getId()).orElse(null);
                if (app == null) {
                    continue;
                }
                // A blank systemName keeps every App; otherwise the App's system name must equal
                // it, and Apps without a system are dropped.
                if (StringUtils.isBlank(systemName)
                    || (app.getSystemEntity() != null && systemName.equals(app.getSystemEntity().getName()))) {
                    apps.add(app);
                }
            }
        }
        return new ArrayList<>(apps);
    }

    @Override
    public App getAppById(String id) {
        if (id == null) {
            return null;
        }
        return appRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional(readOnly = false)
    public List<App> findAll() {
        // Sync comes first so Apps for new APP resources appear in the list read below.
        syncFromResources();
        return new ArrayList<>(appRepository.findAllByOrderByTabIndex());
    }

    @Override
    public List<App> getAppListByChecked(int checked) {
        return appRepository.findByCheckedOrderByTabIndex(checked);
    }

    /**
     * 根资源 → 系统（同 id，系统名取资源的 systemName）；APP 资源 → 应用（同 id，名称、地址、图标随资源更新）。
     * 同时只有一个线程补齐：各次保存在公共库事务中立即提交，后来者看得到先前补齐的系统和应用，不会重复插入
     */
    private synchronized void syncFromResources() {
        // Roots without a systemName, or whose id or systemName already has a system, are skipped;
        // two roots with one systemName yield one system.
        for (ACResource root : appRepository.findRootResources()) {
            if (StringUtils.isBlank(root.getSystemName()) || systemEntityRepository.existsById(root.getId())
                || systemEntityRepository.findTopByName(root.getSystemName()) != null) {
                continue;
            }
            SystemEntity system = new SystemEntity();
            system.setId(root.getId());
            system.setName(root.getSystemName());
            system.setCname(root.getName());
            systemEntityRepository.save(system);
        }
        // Existing Apps keep their stored enabled, checked, isNumber and type; the fields below
        // are overwritten from the resource each time.
        for (ACResource resource : appRepository.findResourcesByResourceType(ResourceTypeEnum.APP.getValue())) {
            App app = appRepository.findById(resource.getId()).orElse(null);
            if (app == null) {
                app = new App();
                app.setId(resource.getId());
                app.setEnabled(1);
                app.setChecked(1);
                app.setIsNumber(0);
                app.setType("app");
            }
            app.setName(resource.getName());
            app.setUrl(resource.getUrl());
            app.setIcon(resource.getIcon());
            app.setTabIndex(resource.getTabIndex());
            // 1 when target is "_blank" or openType is "1", else 0; null values give 0.
            app.setOpentype("_blank".equals(resource.getTarget()) || "1".equals(resource.getOpenType()) ? 1 : 0);
            app.setSystemEntity(findSystem(resource));
            appRepository.save(app);
        }
    }

    /**
     * Takes the first id in guidPath as a system id (e.g. "r1,a2" tries r1), then falls back to
     * the first system with the resource's systemName; null if neither is found.
     */
    private SystemEntity findSystem(ACResource resource) {
        String guidPath = resource.getGuidPath();
        if (StringUtils.isNotBlank(guidPath)) {
            String rootId = guidPath.split(",")[0];
            SystemEntity system = systemEntityRepository.findById(rootId).orElse(null);
            if (system != null) {
                return system;
            }
        }
        if (StringUtils.isNotBlank(resource.getSystemName())) {
            return systemEntityRepository.findTopByName(resource.getSystemName());
        }
        return null;
    }
}
