/*
 * Service contract with a single lookup of a system by its name.
 */
package net.garvolor.y9public.service;

import net.garvolor.y9public.entity.SystemEntity;

/**
 * 系统服务
 */
public interface SystemEntityService {

    SystemEntity findByName(String name);
}
