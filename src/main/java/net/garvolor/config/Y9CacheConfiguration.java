/*
 * Gives one CacheManager to both caching paths: @EnableCaching's proxies find it as the
 * cacheManager bean, and cacheAspect hands it to the AspectJ aspect.
 */
package net.garvolor.config;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.aspectj.AnnotationCacheAspect;
import org.springframework.cache.config.CacheManagementConfigUtils;
import org.springframework.cache.support.NoOpCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;

/**
 * 缓存（y9cache_*）：普通类走 Spring 代理的 @Cacheable，已由 AspectJ 织入的类走 AnnotationCacheAspect，两者用同一个
 * cacheManager。它不保存数据：代理方式下服务类内部的调用（如 updatePositionRoleIdsByOrgUnitID 调用
 * updatePositionRoleIds）绕过 @CacheEvict，保存数据的缓存会返回过期的实体
 */
@Configuration
@EnableCaching
public class Y9CacheConfiguration {

    @Bean
    public CacheManager cacheManager() {
        // NoOpCacheManager's caches store nothing, so every @Cacheable call runs the method and an
        // evict has nothing to remove.
        return new NoOpCacheManager();
    }

    @Bean(name = CacheManagementConfigUtils.CACHE_ASPECT_BEAN_NAME)
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public AnnotationCacheAspect cacheAspect(CacheManager cacheManager) {
        // aspectOf returns the single aspect instance that woven classes use, created by AspectJ
        // rather than Spring; publishing it under this bean name lets it receive the manager.
        AnnotationCacheAspect cacheAspect = AnnotationCacheAspect.aspectOf();
        cacheAspect.setCacheManager(cacheManager);
        return cacheAspect;
    }
}
