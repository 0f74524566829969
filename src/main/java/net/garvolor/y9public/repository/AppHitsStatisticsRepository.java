/*
 * Spring Data repository for AppHitsStatistics. It lists the rows of one tenant or of one app,
 * with the highest appHits value first.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.AppHitsStatistics;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 应用点击统计的存取
 */
public interface AppHitsStatisticsRepository extends JpaRepository<AppHitsStatistics, String> {

    List<AppHitsStatistics> findByTenantIdOrderByAppHitsDesc(String tenantId);

    List<AppHitsStatistics> findByAppIdOrderByAppHitsDesc(String appId);
}
