package net.garvolor.repository;

import java.util.Collection;
import java.util.List;

import net.garvolor.entity.ORGGroup;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 用户组数据访问
 */
public interface ORGGroupRepository extends JpaRepository<ORGGroup, String> {

    /**
     * Returns only the ids found; missing ids are dropped without error.
     */
    List<ORGGroup> findByIdIn(Collection<String> ids);

    List<ORGGroup> findByNameContainingAndDeletedOrderByTabIndexAsc(String name, Boolean deleted);

    /**
     * Spring Data reads this as (name like and dn like dn1) or (dn like dn2), ordered by tabIndex.
     */
    List<ORGGroup> findByNameContainingAndDnContainingOrDnContainingOrderByTabIndex(String name, String dn1,
        String dn2);

    List<ORGGroup> findByParentIDAndDeletedOrderByTabIndexAsc(String parentID, Boolean deleted);

    /**
     * Largest tabIndex over all groups, deleted ones included; null on an empty table.
     */
    ORGGroup findTopByOrderByTabIndexDesc();

    List<ORGGroup> getByDnAndDeleted(String dn, Boolean deleted);
}
