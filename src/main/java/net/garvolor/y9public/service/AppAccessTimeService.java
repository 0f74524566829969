package net.garvolor.y9public.service;

import net.garvolor.y9public.entity.AppAccessTime;

/** Records when a person last opened an application. */
public interface AppAccessTimeService {

    /**
     * Stored access record for one person and one app.
     */
    AppAccessTime findByPersonIDandAppId(String personId, String appId);

    AppAccessTime save(String personId, String appId, String appName);

    AppAccessTime update(String personId, String appId, String appName);
}
