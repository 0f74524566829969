/*
 * Stores, finds and removes organisation users through a repository, and publishes changes as JSON
 * messages on the y9_user_event Kafka topic. Each message is tagged with the tenant of the current
 * login. save, delete and updateByTenantID run in a writable transaction, while the other methods
 * inherit the read-only one. The check methods resolve a tenant and then ask whether some other
 * person already holds a given CAID, mobile or login name. updateByTenantID goes through save, so
 * it publishes one update message per user.
 */
package net.garvolor.y9public.service.impl;

import java.util.List;
import java.util.Optional;

import net.garvolor.entity.ORGPerson;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.pubsub.message.Y9MessageOrg;
import net.garvolor.y9public.entity.ORGUser;
import net.garvolor.y9public.repository.ORGUserRepository;
import net.garvolor.y9public.service.ORGUserService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every method is read-only unless it overrides this, as the three writing methods do.
 */
@Service("orgUserService")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class ORGUserServiceImpl implements ORGUserService {

    @Autowired
    private ORGUserRepository orgUserRepository;

    @Autowired
    @Qualifier("jdbcTemplate4Public")
    private JdbcTemplate jdbcTemplate4Public;

    @Autowired
    private KafkaTemplate<String, Object> y9KafkaTemplate;

    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public ORGUser save(ORGUser orgUser) {
        // Reassigning to the repository's return value makes the message below serialize what the
        // repository handed back, not the caller's object.
        orgUser = orgUserRepository.save(orgUser);
        String json = Y9JacksonUtil.writeValueAsString(orgUser);
        // The tenant on the message comes from the current login, not from the user's own tenant
        // field.
        Y9MessageOrg riseEvent = new Y9MessageOrg(json, "RISEORGEVENT_TYPE_UPDATE_USER", "ALL", Y9LoginPersonHolder.getTenantId());
        y9KafkaTemplate.send("y9_user_event", Y9JacksonUtil.writeValueAsString(riseEvent));
        return orgUser;
    }

    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void delete(String id) {
        // The user is loaded first so its data can still be serialized after the row is deleted;
        // an unknown id deletes nothing and publishes nothing.
        Optional<ORGUser> orgUser = orgUserRepository.findById(id);
        if (orgUser.isPresent()) {
            orgUserRepository.deleteById(id);
            String json = Y9JacksonUtil.writeValueAsString(orgUser.get());
            Y9MessageOrg riseEvent = new Y9MessageOrg(json, "RISEORGEVENT_TYPE_DELETE_USER", "ALL", Y9LoginPersonHolder.getTenantId());
            y9KafkaTemplate.send("y9_user_event", Y9JacksonUtil.writeValueAsString(riseEvent));
        }
    }

    @Override
    public void sync() {
        // Loads users of every tenant and sends them all in one message; an empty table sends no
        // message at all.
        List<ORGUser> orgUsers = orgUserRepository.findAll();
        if (orgUsers.size() > 0) {
            String json = Y9JacksonUtil.writeValueAsString(orgUsers);
            Y9MessageOrg riseEvent = new Y9MessageOrg(json, "RISEORGEVENT_TYPE_USER_SYNC", "ALL", Y9LoginPersonHolder.getTenantId());
            y9KafkaTemplate.send("y9_user_event", Y9JacksonUtil.writeValueAsString(riseEvent));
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

    /**
     * Containing means a substring match, so idstr can sit anywhere in the guid path.
     */
    @Override
    public List<ORGUser> findByGuidPathLike(String idstr) {
        return orgUserRepository.findByGuidPathContaining(idstr);
    }

    @Override
    public ORGUser findByPersonIDAndTenantID(String personID, String tenantID) {
        return orgUserRepository.findByPersonIDAndTenantID(personID, tenantID);
    }

    /**
     * Looks for a user with this login name in the tenant whose personID differs from the given
     * one, so a person's own record never counts as a clash.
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
     * As with login names, the caller's own personID is excluded, so only another person's use of
     * the mobile is returned.
     */
    @Override
    public ORGUser findByMobileAndTenantID(String personID, String mobile, String tenantID) {
        return orgUserRepository.findByPersonIDIsNotAndMobileAndTenantID(personID, mobile, tenantID);
    }

    /**
     * Excludes the given personID, so only a different person holding the same CAID is found.
     */
    @Override
    public ORGUser findByCAIDAndTenantID(String personID, String CAID,String tenantID) {
        return orgUserRepository.findByPersonIDNotAndCAIDAndTenantID(personID, CAID, tenantID);
    }

    /**
     * Unlike the method above, no person is excluded here, so any user with this login name in the
     * tenant matches.
     */
    @Override
    public ORGUser findByLoginNameAndTenantIDWithoutPersonId(String recieverName, String tenantID) {
        return orgUserRepository.findByLoginNameAndTenantID(recieverName, tenantID);
    }

    @Override
    public boolean checkCAID(ORGPerson orgPerson, String CAID) {
    	// A person with no tenant falls back to the tenant of the current login.
    	String tenantID = orgPerson.getTenantID();
    	if(tenantID == null){
    		tenantID = Y9LoginPersonHolder.getTenantId();
    	}
        // A blank CAID, for example "  ", returns true without any query.
        if (StringUtils.isNotBlank(CAID)) {
            ORGUser orgUser = findByCAIDAndTenantID(orgPerson.getId(), CAID, tenantID);
            // Any other person in the tenant with this CAID makes the value unavailable.
            if (orgUser != null) {
                return false;
            } else {
                return true;
            }
        }else {
        	return true;
        }
    }

    @Override
    public boolean checkMobile(ORGPerson orgPerson, String mobile) {
    	String tenantID = orgPerson.getTenantID();
    	if(tenantID == null){
    		tenantID = Y9LoginPersonHolder.getTenantId();
    	}
        // Same rule as checkCAID: a blank mobile is accepted, and a match on another person
        // rejects it.
        if (StringUtils.isNotBlank(mobile)) {
            ORGUser orgUser = findByMobileAndTenantID(orgPerson.getId(), mobile, tenantID);
            if (orgUser != null) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean checkLoginName(ORGPerson orgPerson, String loginName) {
    	String tenantID = orgPerson.getTenantID();
    	if(tenantID == null){
    		tenantID = Y9LoginPersonHolder.getTenantId();
    	}
        // A blank login name is accepted; a match on another person in the tenant returns false.
        if (StringUtils.isNotBlank(loginName)) {
            ORGUser orgUser = findByLoginNameAndTenantID(orgPerson.getId(), loginName, tenantID);
            if (orgUser != null) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void updateByTenantID(String tenantID, String tenantName, String tenantLoginName) {
        // save is called directly, so three users in the tenant give three saves and three
        // separate update messages, all within this method's transaction.
        List<ORGUser> list = orgUserRepository.findByTenantID(tenantID);
        for (ORGUser orgUser : list) {
            orgUser.setTenantName(tenantName);
            orgUser.setTenantLoginName(tenantLoginName);
            save(orgUser);
        }
    }

    /**
     * 根据 登录名查询用户.
     *
     * @param loginName 登录名
     * @return
     */
	@Override
	public List<ORGUser> findByLoginName(String loginName) {
		// No tenant filter is applied, so users from different tenants with the same login name
		// all come back.
		return orgUserRepository.findByLoginName(loginName);
	}

}
