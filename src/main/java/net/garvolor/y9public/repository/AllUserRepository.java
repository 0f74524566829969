package net.garvolor.y9public.repository;

import net.garvolor.y9public.entity.AllUser;

import org.springframework.data.mongodb.repository.MongoRepository;

/**
 * mongodb操纵.
 *
 */
public interface AllUserRepository extends MongoRepository<AllUser, String> {
    /**
     * 通过用户id获取用户
     *
     * @param personID 用户id
     * @return AllUser
     */
    AllUser findByPersonID(String personID);
    /**
     * 通过 租户id和用户id获取用户
     *
     * @param tenantID 租户id
     * @param personID 用户id
     * @return AllUser
     */
    AllUser findByTenantIDAndPersonID(String tenantID, String personID);
}
