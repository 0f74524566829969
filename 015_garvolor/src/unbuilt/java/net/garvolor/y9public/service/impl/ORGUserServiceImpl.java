/*
 * Manages ORGUser records through ORGUserRepository and announces each change on Redis. save,
 * delete and sync serialize the affected user or list to JSON with Y9JacksonUtil. They wrap it in
 * a Y9MessageOrg carrying an event type, "ALL" and the current thread's tenant id, and publish it
 * on the "y9_user_event" channel. The lookup methods delegate to the repository under the
 * class-wide read-only transaction. The check methods use the person's tenant, or the thread's
 * tenant when that is null, and return true unless another person already holds the value.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;
import java.util.Optional;

import net.garvolor.entity.ORGPerson;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.pubsub.message.Y9MessageOrg;
import net.garvolor.y9public.entity.ORGUser;
import net.garvolor.y9public.repository.ORGUserRepository;
import net.garvolor.y9public.service.ORGUserService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "orgUserService")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class ORGUserServiceImpl implements ORGUserService {

    @Autowired
    private ORGUserRepository orgUserRepository;

    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;

    /**
     * Overrides the class-level read-only setting so the repository write can commit.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public ORGUser save(ORGUser orgUser) {
        // The message serializes the instance returned by the repository save, not the argument
        // passed in.
        orgUser = orgUserRepository.save(orgUser);
        String pojoInfoStr = Y9JacksonUtil.writeValueAsString(orgUser);
        Y9MessageOrg riseEvent = new Y9MessageOrg(pojoInfoStr, "RISEORGEVENT_TYPE_UPDATE_USER", "ALL", Y9ThreadLocalHolder.getTenantId());
        redisTemplate.convertAndSend("y9_user_event", riseEvent);
        return orgUser;
    }

    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void delete(String id) {
        // The user is loaded before deletion so its data can still be serialized into the delete
        // event; an unknown id deletes nothing and publishes nothing.
        Optional<ORGUser> orgUserOptional = orgUserRepository.findById(id);

        if (orgUserOptional.isPresent()) {
            orgUserRepository.deleteById(id);
            String pojoInfoStr = Y9JacksonUtil.writeValueAsString(orgUserOptional.get());
            Y9MessageOrg riseEvent = new Y9MessageOrg(pojoInfoStr, "RISEORGEVENT_TYPE_DELETE_USER", "ALL", Y9ThreadLocalHolder.getTenantId());
            redisTemplate.convertAndSend("y9_user_event", riseEvent);
        }
    }

    @Override
    public void sync() {
        List<ORGUser> orgUsers = orgUserRepository.findAll();
        // An empty table publishes no sync message; otherwise the whole list goes out as one JSON
        // payload.
        if (orgUsers.size() > 0) {
            String pojoInfoStr = Y9JacksonUtil.writeValueAsString(orgUsers);
            Y9MessageOrg riseEvent = new Y9MessageOrg(pojoInfoStr, "RISEORGEVENT_TYPE_USER_SYNC", "ALL", Y9ThreadLocalHolder.getTenantId());
            redisTemplate.convertAndSend("y9_user_event", riseEvent);
        }
    }

    @Override
    public ORGUser findByPersonID(String personID) {
        return orgUserRepository.findByPersonID(personID);
    }

    @Override
    public List<ORGUser> findAll() {
        return orgUserRepository.findAll();
    }

    @Override
    public List<ORGUser> findByTenantID(String tenantID) {
        return orgUserRepository.findByTenantID(tenantID);
    }

    @Override
    public List<ORGUser> findByGuidPathLike(String idstr) {
        // The lookup is a containing match, so idstr may appear anywhere in the guid path, not
        // only at its start.
        return orgUserRepository.findByGuidPathContaining(idstr);
    }

    @Override
    public ORGUser findByPersonIDAndTenantID(String personID, String tenantID) {
        return orgUserRepository.findByPersonIDAndTenantID(personID, tenantID);
    }

    /**
     * Despite the name, the first argument excludes that person: this finds a different person in
     * the tenant who already uses loginName.
     */
    @Override
    public ORGUser findByLoginNameAndTenantID(String personID, String loginName, String tenantID) {
        return orgUserRepository.findByPersonIDIsNotAndLoginNameAndTenantID(personID, loginName, tenantID);
    }

    @Override
    public ORGUser findByLoginNameAndMobileAndTenantID(String loginName, String mobile, String tenantID) {
        return orgUserRepository.findByLoginNameAndMobileAndTenantID(loginName, mobile, tenantID);
    }

    /**
     * Like the login name lookup, this skips personID and returns another person with the same
     * mobile in the tenant.
     */
    @Override
    public ORGUser findByMobileAndTenantID(String personID, String mobile, String tenantID) {
        return orgUserRepository.findByPersonIDIsNotAndMobileAndTenantID(personID, mobile, tenantID);
    }

    @Override
    public ORGUser findByCAIDAndTenantID(String personID, String CAID, String tenantID) {
        return orgUserRepository.findByPersonIDNotAndCAIDAndTenantID(personID, CAID, tenantID);
    }

    /**
     * Unlike the lookup above, no person is excluded, so the match may be any user with that login
     * name.
     */
    @Override
    public ORGUser findByLoginNameAndTenantIDWithoutPersonId(String recieverName, String tenantID) {
        return orgUserRepository.findByLoginNameAndTenantID(recieverName, tenantID);
    }

    /**
     * Returns false only when CAID is non-blank and some other person in the tenant holds it; a
     * null or blank CAID always counts as available.
     */
    @Override
    public boolean checkCAID(ORGPerson orgPerson, String CAID) {
        String tenantId = orgPerson.getTenantID();
        // Only null triggers the fallback; an empty tenant id from the person is used as is.
        if (null == tenantId) {
            tenantId = Y9ThreadLocalHolder.getTenantId();
        }
        if (StringUtils.isNotBlank(CAID)) {
            ORGUser orgUser = findByCAIDAndTenantID(orgPerson.getId(), CAID, tenantId);
            if (null != orgUser) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as checkCAID for the mobile number: person "p1" with mobile "123" gets false only
     * if a user other than "p1" in that tenant has "123".
     */
    @Override
    public boolean checkMobile(ORGPerson orgPerson, String mobile) {
        String tenantId = orgPerson.getTenantID();
        if (null == tenantId) {
            tenantId = Y9ThreadLocalHolder.getTenantId();
        }
        if (StringUtils.isNotBlank(mobile)) {
            ORGUser orgUser = findByMobileAndTenantID(orgPerson.getId(), mobile, tenantId);
            if (null != orgUser) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule applied to the login name, excluding the person being checked so their own record
     * never conflicts.
     */
    @Override
    public boolean checkLoginName(ORGPerson orgPerson, String loginName) {
        String tenantId = orgPerson.getTenantID();
        if (null == tenantId) {
            tenantId = Y9ThreadLocalHolder.getTenantId();
        }
        if (StringUtils.isNotBlank(loginName)) {
            ORGUser orgUser = findByLoginNameAndTenantID(orgPerson.getId(), loginName, tenantId);
            if (null != orgUser) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the tenant's name and login name onto every user of the tenant in one transaction;
     * unlike save, no Redis event is published.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void updateByTenantID(String tenantID, String tenantName, String tenantLoginName) {
        List<ORGUser> orgUserList = orgUserRepository.findByTenantID(tenantID);
        for (ORGUser orgUser : orgUserList) {
            orgUser.setTenantName(tenantName);
            orgUser.setTenantLoginName(tenantLoginName);
            orgUserRepository.save(orgUser);
        }
    }

    @Override
    public List<ORGUser> findByLoginName(String loginName) {
        // Not restricted to a tenant, so users in different tenants can share a login name and all
        // are returned.
        return orgUserRepository.findByLoginName(loginName);
    }
}
