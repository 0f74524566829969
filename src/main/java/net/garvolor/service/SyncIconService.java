/*
 * Declares icon synchronization for all positions or one position in a system.
 */
package net.garvolor.service;

/***
 *  应用图标同步
 */
public interface SyncIconService {

    void syncPositionIcon();

    String syncPositionIcon2(String positionId, String systemId);
}
