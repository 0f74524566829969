package net.garvolor.y9public.repository;

import net.garvolor.y9public.entity.AppFolder;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 应用文件夹的存取
 */
public interface AppFolderRepository extends JpaRepository<AppFolder, String> {
}
