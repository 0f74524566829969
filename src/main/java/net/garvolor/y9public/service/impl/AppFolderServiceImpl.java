/*
 * Looks up an AppFolder by id through AppFolderRepository, answering null both for a null id and
 * for an id with no row.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.AppFolder;
import net.garvolor.y9public.repository.AppFolderRepository;
import net.garvolor.y9public.service.AppFolderService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 应用文件夹服务
 */
@Service("appFolderService")
public class AppFolderServiceImpl implements AppFolderService {

    @Autowired
    private AppFolderRepository appFolderRepository;

    @Override
    public AppFolder findByAppFolderId(String appFolderId) {
        // A null id returns before the repository call, so findById never receives null.
        if (appFolderId == null) {
            return null;
        }
        return appFolderRepository.findById(appFolderId).orElse(null);
    }
}
