/*
 * Manages person records in an organization tree and authenticates them by login name and
 * password, all through JPA repositories on the tenant data source. Lookups pass deleted=false to
 * derived repository queries. Group and position lookups first read ordered link rows and then
 * load each person through this class's get. Writes run in writable transactions and go through
 * this class's save, and cache annotations keep the person cache in step. The authenticate
 * variants check their inputs for emptiness in a fixed order and report the outcome as a Message
 * status plus msg text.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.Message;
import net.garvolor.repository.ORGGroupsPersonsRepository;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.repository.ORGPositionsPersonsRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonExtService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9MessageDigest;
import net.garvolor.y9public.entity.ORGUser;
import net.garvolor.y9public.service.ORGUserService;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level transaction is read-only by default, so every method that writes must declare
 * readOnly = false itself. CachePut and CacheEvict act on the cache named here.
 */
@Service("orgPersonService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
public class ORGPersonServiceImpl implements ORGPersonService {

    @Autowired
    private ORGPersonRepository orgPersonRepository;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;

    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;

    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    @Resource(name = "orgUserService")
    private ORGUserService orgUserService;

    @Autowired
    private PersonNodeMappingService personNodeMappingService;

    @Autowired
    private ORGGroupsPersonsRepository orgGroupsPersonsRepository;

    @Autowired
    private ORGPositionsPersonsRepository orgPositionsPersonsRepository;

    @Autowired
    private ORGPersonExtService orgPersonExtService;

    /**
     * search uses this factory to obtain the entity manager bound to the current transaction for
     * its native SQL query.
     */
    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;

    @Override
    public List<ORGPerson> findByParentIDAndDisabled(final String parentID, boolean disabled) {
        // The repository method takes an IN collection, so the single parent id is wrapped in a
        // one-element list. Results exclude deleted rows and are sorted by tabIndex.
        return orgPersonRepository.findByDeletedAndDisabledAndParentIDInOrderByTabIndex(false, disabled,
                Arrays.asList(parentID));
    }

    @Override
    public List<ORGPerson> findByParentIDAndDisabledAndName(String parentID, boolean disabled, String name) {
        // The name matches by substring, so "an" finds both "Dan" and "Anna", within one parent
        // and one disabled state.
        return orgPersonRepository.findByParentIDAndDeletedAndDisabledAndNameContainingOrderByTabIndex(parentID, false,
                disabled, name);
    }

    @Override
    public List<ORGPerson> findByNameLike(String name) {
        return orgPersonRepository.findByNameContainingAndDeleted(name, false);
    }

    @Override
    public List<ORGPerson> findByNameLike(String name, String dnName) {
        // Both the person name and the dn are matched by substring, and deleted rows are excluded.
        return orgPersonRepository.findByNameContainingAndDeletedAndDnContaining(name, false, dnName);
    }

    @Override
    public List<ORGPerson> findByGroupID(String groupID) {
        // The link rows arrive sorted by personsOrder, and mapping them to ids keeps that order.
        // The result therefore lists members in group order, with one get call for each link row.
        List<ORGPersonsGroups> pgs = orgGroupsPersonsRepository.findByOrgGroupIDOrderByPersonsOrder(groupID);
        List<String> personIDList = pgs.stream().map(ORGPersonsGroups::getOrgPersonID).collect(Collectors.toList());
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        for (String personID : personIDList) {
            // This self-call does not pass through the Spring proxy, so any proxy-based annotation
            // on get does not run for it.
            personList.add(this.get(personID));
        }
        return personList;
    }

    @Override
    public List<ORGPerson> findByPositionID(String positionID) {
        List<ORGPositionsPersons> pps =
                orgPositionsPersonsRepository.findByOrgPositionIDOrderByPersonsOrder(positionID);
        // As in findByGroupID, the stream keeps the link-row order, so people come back in the
        // position's personsOrder.
        List<String> personIDList = pps.stream().map(ORGPositionsPersons::getOrgPersonID).collect(Collectors.toList());
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        for (String personID : personIDList) {
            personList.add(this.get(personID));
        }
        return personList;
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CachePut(key = "#personID")
    public ORGPerson saveProperties(String personID, String properties) {
        // personID must name an existing person. A null result from get makes the next line throw
        // a NullPointerException.
        ORGPerson person = this.get(personID);
        person.setProperties(properties);
        return this.save(person);
    }

    /*
     * 刷新排序更新缓存
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public List<ORGPerson> order(String[] personIDs, String[] tabindexs) {
        // personIDs and tabindexs are parallel arrays. tabindexs must be at least as long as
        // personIDs, and each of its entries must parse as an int. For example, ids ["a","b"] with
        // ["3","1"] give a tabIndex 3 and b tabIndex 1.
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        for (int i = 0; i < personIDs.length; i++) {
            ORGPerson person = this.get(personIDs[i]);
            // An id with no person is skipped, so the returned list can be shorter than personIDs.
            if (person != null) {
                person.setTabIndex(Integer.parseInt(tabindexs[i]));
                ORGPerson newORGPerson = this.save(person);
                personList.add(newORGPerson);
                // The saved copy, the person's extension record and the parent looked up from
                // parentID are passed on together, so saveOrUpdate sees the new tabIndex.
                saveOrUpdate(newORGPerson, orgPersonExtService.findByPersonID(personIDs[i]),
                        orgOrganizationService.getParent(person.getParentID()));
            }
        }
        return personList;
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void remove(String[] IDs) {
        // Each delete runs inside this method's single transaction, so a failure partway rolls
        // back the earlier deletes as well.
        for (String ID : IDs) {
            this.delete(ID);
        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CacheEvict(key = "#id", allEntries = true)
    public void deletebyID4ImpOrg(final String ID) {
        // An unknown ID does nothing. A found person is soft-deleted rather than removed.
        ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
        if (null != orgPerson) {
            // One fresh guid tags all the rewritten fields. Login name "amy" becomes "amy:<guid>",
            // so exact-match lookups by the old login name or mobile no longer return this row.
            String guid = Y9Guid.genGuid();
            orgPerson.setDeleted(true);
            orgPerson.setDisabled(true);
            orgPerson.setLoginName(orgPerson.getLoginName() + ":" + guid);
            orgPerson.setMobile(orgPerson.getMobile() + ":" + guid);
            // The email is changed only when it is non-blank, and the guid goes in front of it
            // rather than after.
            if (StringUtils.isNotBlank(orgPerson.getEmail())) {
                orgPerson.setEmail(guid + ":" + orgPerson.getEmail());
            }
            this.save(orgPerson);
        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void removeByParentID(String parentID) {
        // Every child found under the parent is deleted by id, one at a time, within this
        // transaction.
        List<ORGPerson> personlist = this.findByParentID(parentID);
        for (ORGPerson person : personlist) {
            this.delete(person.getId());
        }
    }

    @Override
    public Message authenticate(String loginName, String password) {
        Message message = new Message();
        // Login name is checked before password, so when both are empty only the login-name
        // message is returned.
        if (StringUtils.isEmpty(loginName)) {
            message.setStatus("fail");
            message.setMsg("loginName cannt be empty");
            return message;
        }
        if (StringUtils.isEmpty(password)) {
            message.setStatus("fail");
            message.setMsg("password cannt be empty");
            return message;
        }

        // The password is passed to the query exactly as received, together with original = 1. A
        // match puts the person's id in msg.
        ORGPerson person = this.orgPersonRepository.findByLoginNameAndPasswordAndOriginal(loginName, password, 1);

        if (person == null) {
            message.setStatus("fail");
            message.setMsg("loginName or password is incorrect");
            return message;
        } else {
            message.setStatus("success");
            message.setMsg(person.getId());
            return message;
        }
    }

    @Override
    public List search(String whereClause) {
        // The entity manager comes from the current transaction, so the query shares this
        // service's persistence context.
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(this.entityManagerFactory);

        Query query = null;

        // A null, empty or whitespace-only clause selects every row of the table. Any other clause
        // is appended after "where" exactly as given.
        if (whereClause == null || whereClause.trim().equals("")) {
            query = em.createNativeQuery(" select * from RC8_ORG_PERSON ", ORGPerson.class);

        } else {
            query = em.createNativeQuery(" select * from RC8_ORG_PERSON where " + whereClause, ORGPerson.class);
        }

        return query.getResultList();
    }

    @Override
    public ORGPerson getPersonByLoginName(String loginName) {
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        // Repository exceptions are printed and swallowed, which leaves the empty list in place
        // and makes the method return null.
        try {
            personList = orgPersonRepository.findByLoginNameAndOriginal(loginName, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When several original accounts share the login name, the first one in the repository's
        // order is returned.
        if (personList.size() == 0) {
            return null;
        } else {
            return personList.get(0);
        }
    }

    @Override
    public ORGPerson getPersonByMobile(String mobile) {

        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        try {
            // Behaves like getPersonByLoginName, but matches the mobile number exactly with
            // original = 1.
            personList = orgPersonRepository.findByMobileAndOriginal(mobile, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (personList.size() == 0) {
            return null;
        } else {
            return personList.get(0);
        }
    }

    /*
     * 根据id修改其密码
     *
     * @param newPassword 新的密码
     *
     * @return 修改后新的对象
     *
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public ORGPerson modifyPassword(String personID, String newPassword) {
        ORGPerson origPerson = null;
        // Returns null for an empty id or an unknown person. A blank new password returns the
        // loaded person unchanged and unsaved.
        if (StringUtils.isNotEmpty(personID)) {
            origPerson = this.orgPersonRepository.findById(personID).orElse(null);
            if (origPerson != null) {
                if (!(newPassword == null || newPassword.trim().equals(""))) {
                    // Only the SHA-1 digest of the new password is stored.
                    origPerson.setPassword(Y9MessageDigest.SHA1(newPassword));
                    origPerson = this.save(origPerson);
                }
            }
        }
        return origPerson;
    }

    /*
     * 根据id修改其登录名和密码
     *
     * @param newPassword 新的密码
     *
     * @return 修改后新的对象
     *
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public ORGPerson modifyLoginNameOrPassword(String personID, String newLoginName, String newPassword) {
        ORGPerson origPerson = null;
        if (StringUtils.isNotEmpty(personID)) {
            origPerson = this.orgPersonRepository.findById(personID).orElse(null);
            if (origPerson != null) {
                // The password changes only together with a non-blank login name, so a blank login
                // name skips both. Unlike modifyPassword, a whitespace-only password such as "  "
                // passes the length check and is hashed.
                if (!(newLoginName == null || newLoginName.trim().equals(""))) {
                    origPerson.setLoginName(newLoginName);
                    if (newPassword != null && newPassword.length() > 0) {
                        origPerson.setPassword(Y9MessageDigest.SHA1(newPassword));
                    }
                    origPerson = this.save(origPerson);
                }
            }
        }
        return origPerson;
    }

    @Override
    public Message authenticate2(String tenantName, String loginName, String password) {
        Message message = new Message();
        // tenantName must be non-empty, but the person lookup below does not use it.
        if (StringUtils.isEmpty(tenantName)) {
            message.setStatus("fail");
            message.setMsg("tenantName cannt be empty");
            return message;
        }
        if (StringUtils.isEmpty(loginName)) {
            message.setStatus("fail");
            message.setMsg("loginName cannt be empty");
            return message;
        }
        if (StringUtils.isEmpty(password)) {
            message.setStatus("fail");
            message.setMsg("password cannt be empty");
            return message;
        }

        ORGPerson person = this.orgPersonRepository.findByLoginNameAndPasswordAndOriginal(loginName, password, 1);

        if (person == null) {
            message.setStatus("fail");
            message.setMsg("loginName or password is incorrect");
            return message;
        } else {
            message.setStatus("success");
            message.setMsg(person.getId());
            return message;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Message authenticate3(String tenantName, String loginName, String password) {
        Message message = new Message();
        if (StringUtils.isEmpty(tenantName)) {
            message.setStatus("fail");
            message.setMsg("tenantName cannt be empty");
            return message;
        }
        if (StringUtils.isEmpty(loginName)) {
            message.setStatus("fail");
            message.setMsg("loginName cannt be empty");
            return message;
        }
        if (StringUtils.isEmpty(password)) {
            message.setStatus("fail");
            message.setMsg("password cannt be empty");
            return message;
        }

        ORGPerson person = null;
        // A login name of the form "real&fake" authenticates the fake name as a tenant user and
        // then signs in as the real person. For "amy" followed by a lone "&", split drops the
        // trailing empty part, so index 1 throws ArrayIndexOutOfBoundsException.
        if (loginName.contains("&")) {
            String realLoginName = loginName.split("&")[0];
            String fakeLoginName = loginName.split("&")[1];

            // The tenant ids are looked up for the fixed login name "isv", and the first one is
            // used. An empty list leaves tenantId as "".
            List<String> tenantIds = Y9PlatformUtil.getTenantByLoginName("isv");
            String tenantId = "";
            if (tenantIds.size() > 0) {// 取第一个租户作为主租户
                tenantId = tenantIds.get(0);
            }

            ORGUser orgUser = this.orgUserService.findByLoginNameAndTenantIDWithoutPersonId(fakeLoginName, tenantId);

            // The given password is compared with equals against the stored user password, with no
            // hashing here.
            if (orgUser != null && password.equals(orgUser.getPassword())) {
                List<ORGPerson> orgPersonList = this.orgPersonRepository.findByLoginNameAndOriginal(realLoginName, 1);
                // Exactly one original person must carry the real login name. Zero or several give
                // the same failure message as a bad password.
                if (orgPersonList != null && orgPersonList.size() == 1) {
                    person = orgPersonList.get(0);
                } else {
                    message.setStatus("fail");
                    message.setMsg("loginName or password is incorrect");
                    return message;
                }
            } else {
                message.setStatus("fail");
                message.setMsg("loginName or password is incorrect");
                return message;
            }

        } else {
            person = this.orgPersonRepository.findByLoginNameAndPasswordAndOriginal(loginName, password, 1);

            if (person == null) {
                message.setStatus("fail");
                message.setMsg("loginName or password is incorrect");
                return message;
            }
        }
        message.setStatus("success");
        // The JSON placed in msg holds person, tenantId, deptName and bureauName. tenantId is read
        // from the login holder, not from the tenantName argument.
        Map<String, Object> map = new HashMap<>(16);
        map.put("person", person);
        map.put("tenantId", Y9LoginPersonHolder.getTenantId());
        ORGDepartment orgDepartment = this.orgDepartmentService.get(person.getParentID());

        ORGBase orgBase = this.getBureau(person.getId());
        // A missing department or bureau yields "" rather than null, so the key is always present
        // in the JSON.
        map.put("deptName", null != orgDepartment ? orgDepartment.getName() : "");
        map.put("bureauName", null != orgBase ? orgBase.getName() : "");
        message.setMsg(Y9JacksonUtil.writeValueAsString(map));
        return message;
    }

}
