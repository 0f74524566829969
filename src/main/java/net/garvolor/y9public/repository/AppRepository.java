/*
 * Spring Data repository for App, plus two JPQL queries that return ACResource rows rather than
 * apps.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.App;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 应用的存取
 */
public interface AppRepository extends JpaRepository<App, String> {

    /**
     * Sorts by tabIndex in ascending order, the default direction.
     */
    List<App> findAllByOrderByTabIndex();

    /**
     * Matches checked exactly; a null argument becomes an IS NULL test.
     */
    List<App> findByCheckedOrderByTabIndex(Integer checked);

    /** 访问控制中的 APP 类型资源（应用与其资源同 id） */
    @Query("select r from ACResource r where r.resourceType = ?1 order by r.tabIndex")
    List<ACResource> findResourcesByResourceType(Integer resourceType);

    /** 访问控制中的根资源（系统的根资源与系统同 id） */
    @Query("select r from ACResource r where r.parentID is null order by r.tabIndex")
    List<ACResource> findRootResources();
}
