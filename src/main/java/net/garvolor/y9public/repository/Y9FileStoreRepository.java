/*
 * Spring Data repository for Y9FileStore records.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.Y9FileStore;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 存储的文件数据操作
 */
public interface Y9FileStoreRepository extends JpaRepository<Y9FileStore, String> {

    /**
     * Returns a list because nothing here prevents two records with the same path and file name.
     */
    List<Y9FileStore> findByFullPathAndFileName(String fullPath, String fileName);
}
