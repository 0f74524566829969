/*
 * Stores the order of desktop icon items. It reads them per resource in tabIndex order or by page,
 * or one at a time by app, and can remove every row of a resource.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.IconItemOrder;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 电子桌面图标项排序的存取
 */
public interface IconItemOrderRepository extends JpaRepository<IconItemOrder, String> {

    List<IconItemOrder> findByResourceIdOrderByTabIndex(String resourceId);

    Page<IconItemOrder> findByResourceId(String resourceId, Pageable pageable);

    IconItemOrder findByAppId(String appId);

    /**
     * Gives the row with the highest tabIndex in the resource, or null when the resource has none.
     */
    IconItemOrder findTopByResourceIdOrderByTabIndexDesc(String resourceId);

    void deleteByResourceId(String resourceId);
}
