/*
 * Finds a system by name through findTopByName, which returns at most one row, null when none
 * matches.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.SystemEntity;
import net.garvolor.y9public.repository.SystemEntityRepository;
import net.garvolor.y9public.service.SystemEntityService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统服务（表 rs_common_system）
 */
@Service("systemEntityService")
public class SystemEntityServiceImpl implements SystemEntityService {

    @Autowired
    private SystemEntityRepository systemEntityRepository;

    @Override
    public SystemEntity findByName(String name) {
        // AppServiceImpl's sync uses the same lookup to skip names already taken.
        return systemEntityRepository.findTopByName(name);
    }
}
