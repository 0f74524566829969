package net.garvolor.y9public.service;

/**
 * 租户的应用列表：资源对应的应用
 */
public interface TenantAppListService {

    /**
     * @param resourceId 资源 id
     * @return 该资源对应的应用 id，没有时为 null
     */
    String getAppIdById(String resourceId);
}
