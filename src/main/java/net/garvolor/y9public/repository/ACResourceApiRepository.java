/*
 * Spring Data repository for ACResourceApi link rows keyed by Integer. It reads the links from the
 * API side, from the resource side or by the exact pair.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.ACResourceApi;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 资源与接口关联数据操作
 */
public interface ACResourceApiRepository extends JpaRepository<ACResourceApi, Integer> {

    /**
     * Returns the number of link rows for the API, which is 0 when there are none.
     */
    Integer countByApiId(String apiId);

    List<ACResourceApi> findByApiId(String apiId);

    ACResourceApi findByApiIdAndResourceId(String apiId, String resourceId);

    List<ACResourceApi> findByResourceId(String resourceId);

    /**
     * 获取与接口关联的资源id
     *
     * @param apiId 接口id
     * @return 资源id列表
     */
    @Query("select ra.resourceId from ACResourceApi ra where ra.apiId = ?1")
    List<String> listResourceIdByApiId(String apiId);
}
