/*
 * Spring Data JPA repository for ACOperation rows with String ids. Most methods are derived
 * queries, so each method name fixes its filter and sort. findGroupByCode is the only hand-written
 * JPQL query.
 */
package net.garvolor.y9public.repository;

import java.util.List;
import java.util.Set;

import net.garvolor.y9public.entity.ACOperation;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 资源操作数据操作
 */
public interface ACOperationRespository extends JpaRepository<ACOperation, String> {

    void deleteByResourceID(String resourceID);

    Set<ACOperation> findByCode(String code);

    Set<ACOperation> findByCodeAndResourceID(String code, String resourceID);

    /**
     * 每个操作代码取一条操作（id 最小的一条）
     *
     * @return 操作列表
     */
    @Query("select o from ACOperation o where o.id in (select min(p.id) from ACOperation p group by p.code)"
        + " order by o.tabIndex")
    List<ACOperation> findGroupByCode();

    List<ACOperation> findByResourceID(String resourceID);

    ACOperation findByResourceIDAndCode(String resourceID, String code);

    List<ACOperation> findByResourceIDOrderByTabIndexAsc(String resourceID);

    List<ACOperation> findByTypeOrderByTabIndexAsc(String type);

    ACOperation findTopByResourceIDAndCodeOrderByTabIndex(String resourceID, String code);

    /**
     * Uses the same filter as findByResourceIDAndCode but returns every matching row. A
     * single-result derived query throws when more than one row matches, so use this one when a
     * resource may hold a code twice.
     */
    List<ACOperation> getByResourceIDAndCode(String resourceID, String code);
}
