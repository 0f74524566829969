/*
 * Declares storage operations for ACApi records: deletion by id or system name, lookups, listing,
 * paging and save-or-update.
 */
package net.garvolor.y9public.service;

import java.util.List;

import net.garvolor.y9public.entity.ACApi;

import org.springframework.data.domain.Page;

/**
 * Api接口
 *
 */
public interface ACApiService {

    void delete(String id);

    void deleteBySystemName(String systemName);

    ACApi findOne(String id);

    /**
     * Overload keyed on resource id, method and URL rather than on the record id.
     */
    ACApi findOne(String resourceID, String method, String url);

    List<ACApi> listByResourceId(List<String> resourceId);

    List<ACApi> listBySystemName(String systemName);

    Page<ACApi> page(int page, int size, String name, String systemName, String sortField);

    ACApi saveOrUpdate(ACApi acApi);

}
