/*
 * Service contract with a single lookup of an AppFolder by its id.
 */
package net.garvolor.y9public.service;

import net.garvolor.y9public.entity.AppFolder;

/**
 * 应用文件夹服务
 */
public interface AppFolderService {

    AppFolder findByAppFolderId(String appFolderId);
}
