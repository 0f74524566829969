/*
 * Finds a person's menu setting by person ID and URL, or null when none matches.
 */
package net.garvolor.repository;

import net.garvolor.entity.ACPersonMenu;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 人员菜单设置数据访问
 */
public interface ACPersonMenuRepository extends JpaRepository<ACPersonMenu, String> {

    ACPersonMenu findByPersonIDAndUrl(String personID, String url);
}
