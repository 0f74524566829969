/*
 * Reads and saves a person's menu entries, found by entry id or by a person id together with a
 * URL.
 */
package net.garvolor.service;

import net.garvolor.entity.ACPersonMenu;

/**
 * 人员菜单Service
 */
public interface ACPersonMenuService {

    ACPersonMenu findByPersonIdAndUrl(String personID, String url);

    ACPersonMenu get(String id);

    ACPersonMenu saveOrUpdate(ACPersonMenu personMenu);
}
