/*
 * Declares permission synchronization for every position, or one position under a named system.
 */
package net.garvolor.service;

import net.garvolor.entity.ORGPosition;

/***
 * 同步权限service
 */
public interface SyncPermissionService {

    void syncAllPositionPermission();

    void syncPositionPermission(String systemName, ORGPosition orgPosition);
}
