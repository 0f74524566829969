/*
 * Spring Data repository for AppAccessTime keyed by a Long id.
 */
package net.garvolor.y9public.repository;

import net.garvolor.y9public.entity.AppAccessTime;

import org.springframework.data.jpa.repository.JpaRepository;

/** Storage of app access times. */
public interface AppAccessTimeRepository extends JpaRepository<AppAccessTime, Long> {

    /**
     * Returns the first matching row or null. Duplicate rows cause no error, but no order is
     * given, so which duplicate comes back is not fixed.
     */
    AppAccessTime findFirstByPersonIDAndAppId(String personID, String appId);
}
