/*
 * Spring Data repository for SystemEntity keyed by id.
 */
package net.garvolor.y9public.repository;

import net.garvolor.y9public.entity.SystemEntity;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 系统的存取
 */
public interface SystemEntityRepository extends JpaRepository<SystemEntity, String> {

    /**
     * Returns one system with that name, or null, and raises no error when several systems share
     * the name.
     */
    SystemEntity findTopByName(String name);
}
