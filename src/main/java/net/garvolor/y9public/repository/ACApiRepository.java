/*
 * Spring Data repository for ACApi keyed by a String id. It has derived finders by system name and
 * by system, path and request method, criteria queries through JpaSpecificationExecutor, and one
 * JPQL query linking APIs to resources.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.ACApi;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

/**
 * 接口数据操作
 */
public interface ACApiRepository extends JpaRepository<ACApi, String>, JpaSpecificationExecutor<ACApi> {

    List<ACApi> findBySystemName(String systemName);

    /**
     * Returns null when nothing matches, and throws when more than one row matches.
     */
    ACApi findBySystemNameAndPathAndRequestMethod(String systemName, String path, String requestMethod);

    /**
     * 获取与所给资源关联的接口
     *
     * @param resourceIdList 资源id列表
     * @return 接口列表
     */
    @Query("select a from ACApi a where a.id in (select ra.apiId from ACResourceApi ra where ra.resourceId in ?1)")
    List<ACApi> listByResourceIdIn(List<String> resourceIdList);
}
