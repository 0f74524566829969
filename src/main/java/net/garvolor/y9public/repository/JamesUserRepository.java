/*
 * Spring Data repository for JamesUser keyed by mailbox address, with CRUD, Specification queries
 * and a person-to-address lookup.
 */
package net.garvolor.y9public.repository;

import net.garvolor.y9public.entity.JamesUser;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

/**
 * @description 邮件用户数据操作
 *
 */
public interface JamesUserRepository
    extends
        JpaRepository<JamesUser, String>, JpaSpecificationExecutor<JamesUser> {

    /**
     * Returns null when no row matches, and throws if more than one account shares the personID.
     */
    @Query("select id from JamesUser where personID=?1")
    String findIdByPersonID(String personID);
}
