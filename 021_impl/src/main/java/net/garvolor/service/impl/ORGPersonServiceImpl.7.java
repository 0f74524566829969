package net.garvolor.service.impl;

import net.garvolor.service.ORGPersonService;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "orgPersonService")
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGPersonServiceImpl implements ORGPersonService {
}
