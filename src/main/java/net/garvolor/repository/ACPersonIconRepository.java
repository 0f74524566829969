/*
 * Derived Spring Data queries over a person's app icons, filtered by system, type, desk index,
 * showAble, tab index or app, several of them ordered by tabIndex ascending.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ACPersonIcon;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 个人应用图标的存取
 */
public interface ACPersonIconRepository extends JpaRepository<ACPersonIcon, String> {

    List<ACPersonIcon> findByPersonIdOrderByTabIndex(String personId);

    List<ACPersonIcon> findByPersonIdAndSystemIdOrderByTabIndex(String personId, String systemId);

    List<ACPersonIcon> findByPersonIdAndTypeOrderByTabIndex(String personId, String type);

    ACPersonIcon findByPersonIdAndAppIdAndType(String personId, String appId, String type);

    List<ACPersonIcon> findByPersonIdAndDeskIndex(String personId, Integer deskIndex);

    /**
     * showAble is a Boolean here but an Integer in the icon item repository.
     */
    List<ACPersonIcon> findByPersonIdAndShowAbleOrderByTabIndex(String personId, Boolean showAble);

    List<ACPersonIcon> findByPersonIdAndTabIndex(String personId, Integer tabIndex);

    List<ACPersonIcon> findByPersonIdAndTabIndexBetweenOrderByTabIndex(String personId, Integer from, Integer to);

    /**
     * Returns the icon with the highest tabIndex, or null when the person has none.
     */
    ACPersonIcon findTopByPersonIdOrderByTabIndexDesc(String personId);

    ACPersonIcon findTopByPersonIdAndTabIndex(String personId, Integer tabIndex);

    List<ACPersonIcon> findByAppIdOrderByTabIndex(String appId);

    /**
     * Overloaded: without a Pageable it loads every match, with one it fetches a single page plus
     * a count.
     */
    List<ACPersonIcon> findByAppId(String appId);

    Page<ACPersonIcon> findByAppId(String appId, Pageable pageable);
}
