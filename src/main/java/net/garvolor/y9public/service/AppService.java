package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.model.Resource;
import net.garvolor.y9public.entity.App;

/**
 * 应用（应用商店）服务
 */
public interface AppService {

    /**
     * 资源列表对应的应用（应用与其资源同 id），按资源的顺序，去重
     *
     * @param resourceList 有权限的资源
     * @param systemName 只取该系统的应用；为空时不限
     * @return 应用列表
     */
    List<App> getAccessAppList(List<Resource> resourceList, String systemName);

    App getAppById(String id);

    /**
     * 全部应用；先按访问控制中的 APP 资源补齐应用
     */
    List<App> findAll();

    /**
     * checked is a primitive int, so null cannot be passed, unlike the Integer the repository
     * takes.
     */
    List<App> getAppListByChecked(int checked);
}
