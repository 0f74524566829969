/*
 * Spring Data JPA repository for AppIconOrder rows. It looks up ordering entries by app, resource,
 * type and tenant, and it can page them by resource and type.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.AppIconOrder;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 门户应用排序的存取
 */
public interface AppIconOrderRepository extends JpaRepository<AppIconOrder, String> {

    AppIconOrder findByAppIdAndType(String appId, String type);

    void deleteByResourceId(String resourceId);

    List<AppIconOrder> findByResourceIdOrderByTabIndex(String resourceId);

    AppIconOrder findByAppId(String appId);

    List<AppIconOrder> findByTenantIdAndResourceIdOrderByTabIndex(String tenantId, String resourceId);

    List<AppIconOrder> findByResourceIdAndTypeOrderByTabIndex(String resourceId, String type);

    Page<AppIconOrder> findByResourceIdAndType(String resourceId, String type, Pageable pageable);

    /**
     * Gives the entry with the highest tabIndex for this resource, or null when the resource has
     * none.
     */
    AppIconOrder findTopByResourceIdOrderByTabIndexDesc(String resourceId);
}
