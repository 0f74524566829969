/*
 * Reads dictionary values by type or by code. It returns them in tabIndex order or by page with an
 * optional name filter, and can delete a whole type.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGOptionValue;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * 字典值数据访问
 */
public interface ORGOptionValueRepository extends JpaRepository<ORGOptionValue, String> {

    @Transactional
    void deleteByType(String type);

    List<ORGOptionValue> findByCode(String code);

    List<ORGOptionValue> findByTypeOrderByTabIndexAsc(String type);

    Page<ORGOptionValue> findByType(String type, Pageable pageable);

    /**
     * Matches name as a substring (LIKE %name%) inside the one type.
     */
    Page<ORGOptionValue> findByTypeAndNameContaining(String type, String name, Pageable pageable);

    /**
     * Returns null when the type has no values yet.
     */
    @Query("select max(v.tabIndex) from ORGOptionValue v where v.type = ?1")
    Integer getMaxTabIndexByType(String type);
}
