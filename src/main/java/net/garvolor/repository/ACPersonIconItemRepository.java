/*
 * Spring Data derives each query from its method name, filtering icon items by person and app,
 * system, desk index, visibility, tab index or name text, and sorting by tabIndex where the name
 * says so.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ACPersonIconItem;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 电子桌面图标项的存取
 */
public interface ACPersonIconItemRepository extends JpaRepository<ACPersonIconItem, String> {

    List<ACPersonIconItem> findByPersonIdOrderByTabIndex(String personId);

    /**
     * Single-entity finders return null on no match and throw when more than one row matches.
     */
    ACPersonIconItem findByPersonIdAndAppId(String personId, String appId);

    List<ACPersonIconItem> findByPersonIdAndSystemIdOrderByTabIndex(String personId, String systemId);

    List<ACPersonIconItem> findByPersonIdAndDeskIndex(String personId, Integer deskIndex);

    List<ACPersonIconItem> findByPersonIdAndShowAbleOrderByTabIndex(String personId, Integer showAble);

    List<ACPersonIconItem> findByPersonIdAndTabIndex(String personId, Integer tabIndex);

    /**
     * Between includes both ends, so from 2 to 4 yields tab indexes 2, 3 and 4.
     */
    List<ACPersonIconItem> findByPersonIdAndTabIndexBetweenOrderByTabIndex(String personId, Integer from, Integer to);

    /**
     * Containing matches appName anywhere in the text.
     */
    List<ACPersonIconItem> findByPersonIdAndAppNameContainingOrderByTabIndex(String personId, String appName);

    List<ACPersonIconItem> findByPersonIdAndSystemIdAndAppNameContainingOrderByTabIndex(String personId,
        String systemId, String appName);

    ACPersonIconItem findTopByPersonIdOrderByTabIndexDesc(String personId);

    ACPersonIconItem findTopByPersonIdAndTabIndex(String personId, Integer tabIndex);

    List<ACPersonIconItem> findByAppIdOrderByTabIndex(String appId);

    Page<ACPersonIconItem> findByAppId(String appId, Pageable pageable);
}
