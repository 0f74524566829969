/*
 * Declares operations on ACResourceApi records that pair a resource id with an api id; the records
 * themselves use Integer ids.
 */
package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.y9public.entity.ACResourceApi;

/**
 * 资源服务接口文档
 *
 */
public interface ACResourceApiService {

    Integer countByApiId(String apiId);

    void delete(Integer id);

    void delete(List<Integer> id);

    void deleteByApiId(String apiId);

    void deleteByResourceId(String resourceId);

    List<ACResourceApi> listByResourceId(String resourceId);

    List<String> listResouceIdByApiId(String apiId);

    ACResourceApi save(String resourceId, String apiId);

    /**
     * Batch overload taking many resource ids; it returns nothing.
     */
    void save(List<String> resourceIds, String apiId);

}
