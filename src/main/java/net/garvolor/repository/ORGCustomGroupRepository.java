/*
 * Reads custom groups by owner or by customId, by page or in tabIndex order, and finds an owner's
 * highest tabIndex.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGCustomGroup;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 自定义群组数据访问
 */
public interface ORGCustomGroupRepository extends JpaRepository<ORGCustomGroup, String> {

    /**
     * The custom groups owned by one person.
     */
    @Query("select g from ORGCustomGroup g where g.userId = ?1")
    Page<ORGCustomGroup> findAllCustomGroud(String userId, Pageable pageable);

    /**
     * Returns a single result: null if nothing matches, and an exception if several rows match.
     */
    ORGCustomGroup findByCustomId(String customId);

    Page<ORGCustomGroup> findByUserId(String userId, Pageable pageable);

    List<ORGCustomGroup> findByUserIdOrderByTabIndexAsc(String userId);

    /**
     * Returns null when the user owns no groups yet.
     */
    @Query("select max(g.tabIndex) from ORGCustomGroup g where g.userId = ?1")
    Integer getMaxTabIndex(String userId);
}
