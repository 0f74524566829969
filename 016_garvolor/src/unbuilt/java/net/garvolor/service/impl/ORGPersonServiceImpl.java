/*
 * Manages the person records of a tenant's organization tree: lookups, creation and update, soft
 * and hard deletion, password and login-name changes, login checks, role-string maintenance and
 * recursive listing under departments. Most writes end in save, which fills tenantID, updateTime,
 * guidPath and orderedPath by walking up the parent chain through orgOrganizationService. save
 * then mirrors the person into the ORGUser table and into the AllUser Mongo collection for the
 * current tenant, or removes those copies when the person is deleted or disabled. The tenant comes
 * from Y9ThreadLocalHolder, so every caller must run with the tenant already set there. Reads of
 * single persons go through a Spring cache keyed by person ID, and the writes shown evict that
 * key.
 */
package net.garvolor.service.impl;

import com.alibaba.fastjson.JSONObject;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.Message;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGGroupsPersonsRepository;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.repository.ORGPositionsPersonsRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ACRoleNodeService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9MessageDigest;
import net.garvolor.y9public.entity.AllUser;
import net.garvolor.y9public.entity.ORGUser;
import net.garvolor.y9public.entity.PersonNodeMapping;
import net.garvolor.y9public.service.ORGUserService;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.orm.jpa.EntityManagerFactoryUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Entries live in the "y9cache_orgPerson_mongo" cache; only get fills it, and the other
 * annotations here remove entries by person ID.
 */
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
@Service("orgPersonService")
@Transactional(readOnly = true)
public class ORGPersonServiceImpl implements ORGPersonService {
    @Autowired
    private ORGPersonRepository orgPersonRepository;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Resource(name = "acRoleNodeService")
    private ACRoleNodeService acRoleNodeService;

    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;

    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;

    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;

    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;

    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    @Resource(name = "orgUserService")
    private ORGUserService orgUserService;

    @Autowired
    private PersonNodeMappingService personNodeMappingService;

    /**
     * Supplies the configured default password through getCommon(), which every
     * password-defaulting branch here hashes with SHA1.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    @Autowired
    private ORGGroupsPersonsRepository orgGroupsPersonsRepository;

    @Autowired
    private ORGPositionsPersonsRepository orgPositionsPersonsRepository;

    /**
     * The Mongo template for the public database, used only for the AllUser copies of persons.
     */
    @Autowired
    @Qualifier("mongoTemplate4Public")
    private MongoTemplate mongoTemplate;

    /**
     * Used only by search, to obtain the transaction-bound EntityManager that runs native SQL.
     */
    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;

    @Autowired
    private ORGPersonLinkService orgPersonLinkService;

    /**
     * A null ID skips the cache, and a missing person is not cached, so a later insert under the
     * same ID is still found on the next call.
     */
    @Override
    @Transactional(readOnly = true)
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGPerson get(String ID) {
        return orgPersonRepository.findById(ID).orElse(null);
    }

    /**
     * Same repository read as get but never cached, so it always reflects the current database
     * row.
     */
    @Override
    @Transactional(readOnly = true)
    public ORGPerson getPersonById(String ID) {
        return orgPersonRepository.findById(ID).orElse(null);
    }

    /**
     * Returns true when loginName may be used by personID. With an ID, every person holding the
     * name must be that same person: no match or only itself gives true. Without an ID, any match
     * gives false. Example: "bob" held by P1 only, checked for P1, gives true, and for P2 gives
     * false.
     */
    @Override
    public boolean checkLoginName(String personID, String loginName) {
        if (StringUtils.isNotEmpty(personID)) {
            List<ORGPerson> samePersons = orgPersonRepository.findByLoginName(loginName);
            return samePersons.stream().allMatch(p -> personID.equals(p.getId()));
        }

        List<ORGPerson> personList = orgPersonRepository.findByLoginName(loginName);
        if (personList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when no person has the email, or exactly one does and it is personID. Two or more
     * holders give false even if one of them is personID, and a null personID only passes when the
     * email is free.
     */
    @Override
    public boolean checkEmail(String personID, String email) {
        List<ORGPerson> personList = orgPersonRepository.findByEmail(email);
        if (personList.size() == 0) {
            return true;
        } else if (personList.size() == 1) {
            if (personList.get(0).getId().equals(personID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 重置密码
     *
     * @param personID
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#personID")
    public void resetPassword(String personID) {
        // An empty ID or an unknown person leaves everything untouched. Otherwise the stored
        // password becomes the SHA1 of the configured default, and save rewrites the mirrored user
        // copies with the new hash. If SHA1 is unavailable, the stack trace is printed and nothing
        // is saved.
        if (StringUtils.isNotEmpty(personID)) {
            ORGPerson origPerson = orgPersonRepository.findById(personID).orElse(null);
            if (origPerson != null) {
                String password = y9config.getCommon().getDefaultPassword();
                try {
                    origPerson.setPassword(Y9MessageDigest.SHA1(password));
                    this.save(origPerson);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存或更新一个人员
     *
     * @param person
     * @param parent
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#person.id")
    public ORGPerson saveOrUpdate(ORGPerson person, ORGBase parent) {
        // Both arms of the mobile check further down hash the same configured default password, so
        // the value of mobile does not change the outcome.
        String mobile = person.getMobile();
        String password = y9config.getCommon().getDefaultPassword();

        /**
         * 1、如果Person有id，则查询是否已存在
         */
        if (StringUtils.isNotEmpty(person.getId())) {
            // A person that carries an ID may or may not already exist; the two branches below
            // handle an update and an insert with a caller-chosen ID.
            ORGPerson oldperson = orgPersonRepository.findById(person.getId()).orElse(null);
            if (oldperson != null) {
                // DN is the person level signal plus name, a comma, then the parent's full DN;
                // shortDN is only the first part. Both are set on the incoming object so that the
                // copy below carries them.
                person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + ","
                    + parent.getDn());
                person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
                // Incoming values are copied onto the loaded entity, which is then saved, and the
                // parent is forced to the given parent.
                Y9BeanUtil.copyProperties(person, oldperson);
                oldperson.setParentID(parent.getId());
                // A blank email such as "" or "  " is stored as null.
                if (StringUtils.isBlank(oldperson.getEmail())) {
                    oldperson.setEmail(null);
                }

                if (person.getBirthday() == null) {
                    oldperson.setBirthday(null);
                }

                // Another record that already holds this login name under a different ID is
                // soft-deleted in its own transaction, which frees the name. Example: incoming P1
                // "alice" while P7 holds "alice" makes P7 "alice:<new guid>".
                ORGPerson personTemp = this.getPersonByLoginName(person.getLoginName());
                if (personTemp != null && !person.getId().equals(personTemp.getId())) {
                    this.deletebyID4ImpOrg(personTemp.getId());
                }

                // When the caller sent no roles, the role string is rebuilt from the role nodes of
                // this person, as a comma list or "".
                if (person.getRoles() == null) {
                    oldperson.setRoles(this.getPersonRoleIds(person.getId()));
                }

                // Birthday and worktime are taken from the incoming object even when null, so an
                // update clears them when the caller leaves them out.
                oldperson.setBirthday(person.getBirthday());
                oldperson.setWorktime(person.getWorktime());
                return this.save(oldperson);
            } else {
                // A new person with a preset ID is ordered after every person in the table, not
                // just its siblings: a global maximum of 7 gives tabIndex 8, and a null maximum
                // gives 0.
                Integer maxTabIndex = this.getMaxTabIndex();
                person.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
                person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + ","
                    + parent.getDn());
                person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
                person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
                person.setVersion(OrgType.RC8_VERSION);
                person.setParentID(parent.getId());
                // A missing duty level defaults to 0.
                person.setDutylevel(person.getDutylevel() == null ? 0 : person.getDutylevel());
                // Only a blank password is replaced with the hashed default; a non-blank password
                // from the caller is stored as given.
                if (StringUtils.isBlank(person.getPassword())) {
                    if (StringUtils.isNoneBlank(mobile)) {
                        try {
                            password = y9config.getCommon().getDefaultPassword();
                            person.setPassword(Y9MessageDigest.SHA1(password));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            person.setPassword(Y9MessageDigest.SHA1(y9config.getCommon().getDefaultPassword()));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Same login-name takeover as in the update branch; person.getId() is non-empty
                // here, so the comparison cannot fail on a null ID.
                ORGPerson personTemp = this.getPersonByLoginName(person.getLoginName());
                if (personTemp != null && !person.getId().equals(personTemp.getId())) {
                    this.deletebyID4ImpOrg(personTemp.getId());
                }
                return this.save(person);
            }
        }
        /**
         * 2.如果Person没有ID，则为新增节点
         */
        if (StringUtils.isEmpty(person.getId())) {
            person.setId(Y9Guid.genGuid());
        }
        if (StringUtils.isBlank(person.getEmail())) {
            person.setEmail(null);
        }
        // Placed after its siblings: the largest tabIndex among departments, positions, groups,
        // persons and person links under the parent, plus one, or 0 when there are none.
        person.setTabIndex(this.getMaxSubTabIndex(parent.getId()));
        person.setDutylevel(person.getDutylevel() == null ? 0 : person.getDutylevel());
        // Persons created through this path are always marked official = 1, whatever the caller
        // set.
        person.setOfficial(1);
        person.setVersion(OrgType.RC8_VERSION);
        person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
        person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
        person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
        person.setCreateTime(new Date());
        person.setDeleted(false);
        person.setDisabled(false);
        person.setParentID(parent.getId());

        try {
            password = y9config.getCommon().getDefaultPassword();
            // Roles are inherited from the parent chain through getRoles and may be null when the
            // parent has no positive role mapping.
            person.setRoles(this.getRoles(person.getParentID()));
            if (StringUtils.isBlank(person.getPassword())) {
                person.setPassword(Y9MessageDigest.SHA1(password));
            }
            return this.save(person);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA1 is unavailable; the caller gets an empty, unsaved ORGPerson
        // rather than null.
        return new ORGPerson();
    }

    /**
     * 根据OrgUnitID获取所有关联的角色ID
     */
    private String getRoles(String orgUnitId) {
        /*
         * 所有的角色合集
         */
        Set<String> roleNodeIdSet = new TreeSet<>();
        /*
         * 负选择的角色，ORG类型为Department时，由于子部门继承父部门的角色，而子部门中又有负选择的角色，所以子部门此时不继承父部门的角色; 而负选择的角色的父角色下的子角色，由于继承父级的角色，所以这种情况下子部门还是要继承父部门的角色
         */
        Set<String> negativeRoleNodeIdSet = new TreeSet<>();
        // Both sets are filled by climbing from the unit through each Department parent. Each set
        // holds every role on the path, not only the roles of the unit itself.
        getRolesRecursiveUp(roleNodeIdSet, orgUnitId);
        getNegativeRolesRecursiveUp(negativeRoleNodeIdSet, orgUnitId);

        // With no positive role anywhere on the path the result is null, not an empty string.
        if (roleNodeIdSet.size() <= 0) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            // TreeSet iterates in ascending string order, and any ID also found among the negative
            // roles is skipped. Example: positive {r1,r2,r3} with negative {r2} gives "r1,r3".
            for (String roleNodeId : roleNodeIdSet) {
                if (!negativeRoleNodeIdSet.isEmpty()) {
                    if (negativeRoleNodeIdSet.contains(roleNodeId)) {
                        continue;
                    }
                }
                sb.append(roleNodeId).append(",");
            }
            String str = sb.toString();
            // When every positive role was excluded, the builder is empty and null is returned;
            // otherwise the trailing comma is cut.
            return str.isEmpty() ? null : str.substring(0, str.length() - 1);
        }
    }

    /**
     * 递归向上查找所有的角色
     *
     * @param orgUnitId
     */
    private void getRolesRecursiveUp(Set<String> roleNodeIdSet, String orgUnitId) {
        // Negative flag 0 selects ordinary role mappings. The climb continues only while the
        // current unit is a Department, so it ends at the first Organization or when the mapping
        // service returns null.
        List<String> roleNodeIdList = acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitId, 0);
        if (roleNodeIdList != null) {
            roleNodeIdSet.addAll(roleNodeIdList);
            ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitId);
            if ("Department".equals(orgBase.getOrgType())) {
                ORGDepartment department = (ORGDepartment)orgBase;
                getRolesRecursiveUp(roleNodeIdSet, department.getParentID());
            }
        }
    }

    /**
     * 递归向上查找所有的负选择的角色
     *
     * @param roleNodeIdSet 所有的角色合集
     * @param orgUnitId
     */
    private void getNegativeRolesRecursiveUp(Set<String> roleNodeIdSet, String orgUnitId) {
        // Negative flag 1 selects the excluded role mappings; the walk up follows the same rules
        // as getRolesRecursiveUp.
        List<String> negativeRoleNodeIdList = acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitId, 1);
        if (negativeRoleNodeIdList != null) {
            roleNodeIdSet.addAll(negativeRoleNodeIdList);
            ORGBase orgBase = orgOrganizationService.getORGBaseByID(orgUnitId);
            if ("Department".equals(orgBase.getOrgType())) {
                ORGDepartment department = (ORGDepartment)orgBase;
                getNegativeRolesRecursiveUp(roleNodeIdSet, department.getParentID());
            }
        }
    }

    /**
     * Import variant: the person must carry its ID. An existing record only gets DN, copied fields
     * and parent and is then saved, without the blank-email, birthday or roles handling of
     * saveOrUpdate. A new record keeps a supplied tabIndex, or is placed after the global maximum.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#person.id")
    public ORGPerson saveOrUpdate4ImpOrg(ORGPerson person, ORGBase parent) {
        ORGPerson oldperson = orgPersonRepository.findById(person.getId()).orElse(null);
        if (oldperson != null) {
            person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
            person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
            Y9BeanUtil.copyProperties(person, oldperson);
            oldperson.setParentID(parent.getId());
            return this.save(oldperson);
        } else {
            if (person.getTabIndex() == null) {
                Integer maxTabIndex = this.getMaxTabIndex();
                person.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
            }
            person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
            person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
            person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
            person.setVersion(OrgType.RC8_VERSION);
            person.setParentID(parent.getId());
            // A blank password becomes the SHA1 of the last six characters of the mobile number,
            // or of the default password when there is no mobile. The mobile must then be at least
            // six characters long.
            if (StringUtils.isBlank(person.getPassword())) {
                if (StringUtils.isNotBlank(person.getMobile())) {
                    try {
                        // Example: mobile "13800001234" hashes "001234".
                        person.setPassword(Y9MessageDigest
                            .SHA1(person.getMobile().substring(person.getMobile().length() - 6)));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        person.setPassword(Y9MessageDigest.SHA1(y9config.getCommon().getDefaultPassword()));
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
            }

            ORGPerson personTemp = this.getPersonByLoginName(person.getLoginName());
            if (personTemp != null && !person.getId().equals(personTemp.getId())) { // 如果存在并且id不同，执行删除
                this.deletebyID4ImpOrg(personTemp.getId());
            }
            // The person is saved only after any other holder of its login name has been
            // soft-deleted in a separate committed transaction.
            return this.save(person);
        }
    }

    @Override
    public List<ORGPerson> findByParentID(String parentID) {
        // Excludes soft-deleted persons; ascending tabIndex order, as in sibling listings.
        return orgPersonRepository.findByParentIDAndDeletedOrderByTabIndex(parentID, false);
    }

    @Override
    public List<ORGPerson> findByParentIDAndDisabled(String parentID, boolean disabled) {
        // Passes the single parentID to an "In" query, filtering on both deleted = false and the
        // given disabled flag.
        return orgPersonRepository.findByDeletedAndDisabledAndParentIDInOrderByTabIndex(false, disabled, parentID);
    }

    @Override
    public List<ORGPerson> findByParentIDAndDisabledAndName(String parentID, boolean disabled, String name) {
        // The name match is a substring match, combined with parent, deleted = false and the
        // disabled flag.
        return orgPersonRepository.findByParentIDAndDeletedAndDisabledAndNameContainingOrderByTabIndex(parentID, false,
            disabled, name);
    }

    @Override
    public List<ORGPerson> findByNameLike(String name) {
        return orgPersonRepository.findByNameContainingAndDeleted(name, false);
    }

    @Override
    public List<ORGPerson> findByNameLike(String name, String dnName) {
        // Spring Data joins the trailing Or to the whole preceding And chain, so rows whose DN
        // contains "o=" + dnName come back without the name and deleted checks. The stream filter
        // reapplies both. Example: dnName "Sales" matches "ou=Sales," or "o=Sales".
        return orgPersonRepository.findByNameContainingAndDeletedAndDnContainingOrDnContaining(name, false,
            "ou=" + dnName + ",", "o=" + dnName).stream()
            .filter(p -> Boolean.FALSE.equals(p.getDeleted()) && p.getName() != null && p.getName().contains(name))
            .collect(Collectors.toList());
    }

    @Override
    public List<ORGPerson> findByGroupID(String groupID) {
        // Group membership rows are turned into person IDs and loaded in one query, with no
        // deleted or disabled filter. Ordering is whatever the repository returns.
        List<ORGPersonsGroups> pgs = this.orgGroupsPersonsRepository.findByOrgGroupID(groupID);
        List<String> personIDList = pgs.stream().map(ORGPersonsGroups::getOrgPersonID).collect(Collectors.toList());
        return orgPersonRepository.findByIdIn(personIDList);
    }

    @Override
    public List<ORGPerson> findByPositionID(String positionID) {
        // Same as findByGroupID but driven by position membership rows.
        List<ORGPositionsPersons> pps = this.orgPositionsPersonsRepository.findByOrgPositionID(positionID);
        List<String> personIDList = pps.stream().map(ORGPositionsPersons::getOrgPersonID).collect(Collectors.toList());
        return orgPersonRepository.findByIdIn(personIDList);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#personID")
    public ORGPerson saveProperties(String personID, String properties) {
        // Loaded through the cached get, so the person must exist; the new properties string then
        // goes through save.
        ORGPerson person = this.get(personID);
        person.setProperties(properties);
        return this.save(person);
    }

    @Override
    @Transactional(readOnly = false)
    public List<ORGPerson> order(String[] personIDs, String[] tabindexs) {
        List<ORGPerson> personList = new ArrayList<>();
        for (int i = 0; i < personIDs.length; i++) {
            ORGPerson person = this.get(personIDs[i]);
            person.setTabIndex(Integer.parseInt(tabindexs[i]));
            ORGPerson newORGPerson = this.save(person);
            personList.add(newORGPerson);
            // The saved person is then run through the update branch of saveOrUpdate under its own
            // parent, which rebuilds DN and shortDN and saves it a second time.
            this.saveOrUpdate(newORGPerson, this.orgOrganizationService.getParent(person.getParentID()));
        }
        return personList;
    }

    /**
     * 删除一个人员，并清除用户在工作流的数据
     *
     * @param ID
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#ID")
    public void delete(String ID) {
        // 删除人员角色对应关系
        this.acRoleNodeMappingService.removeByOrgUnitID(ID);
        // 删除人员组对应关系
        orgGroupsPersonsService.deleteByPersonID(ID);
        // 删除人员岗位对应关系
        orgPositionsPersonsService.deleteByPersonID(ID);
        //删除有关联关系的人员
        orgPersonLinkService.deleteByPersonID(ID);
        // 删除人员基本信息
        deletebyID(ID);
        // The tenant from the thread-local scopes the cleanup of the shared user table, the
        // workflow mappings and the platform tenant-person record below.
        String tenantID = Y9ThreadLocalHolder.getTenantId();
        // 删除用户表中的用户信息
        ORGUser orgUser = this.orgUserService.findByPersonIDAndTenantID(ID, tenantID);
        // A person without a user-table row skips this step.
        if (orgUser != null) {
            orgUserService.delete(orgUser.getId());
        }

        // 删除工作流人员岗位关系
        List<PersonNodeMapping> pnmList = this.personNodeMappingService.findByPersonIdAndTenantID(ID, tenantID);
        if (pnmList != null && pnmList.size() > 0) {
            for (PersonNodeMapping pnm : pnmList) {
                personNodeMappingService.delete(pnm.getId());
            }
        }
        // The platform record is found by tenant and person, and only its "id" entry is used for
        // the delete call.
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantID, ID);
        if (tenantPerson != null) {
            Y9PlatformUtil.deleteTenantPerson(tenantPerson.get("id").toString());
        }
    }

    /**
     * 批量删除人员
     *
     * @param IDs
     */
    @Override
    @Transactional(readOnly = false)
    public void remove(String[] IDs) {
        // Each ID goes through the full delete in the same transaction, so a runtime failure on
        // any ID rolls back the earlier deletions of this call.
        for (String ID : IDs) {
            this.delete(ID);
        }
    }

    /**
     * 删除一个人员：软删除，标记为已删除并禁用，登录名、手机号和邮箱附加该人员ID，数据仍保留
     *
     * @param ID
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#ID")
    public void deletebyID(String ID) {
        // The person must exist. Login name and mobile get ":" plus the person's own ID appended
        // and a non-blank email gets it prefixed, so the row stays but the originals no longer
        // match exact lookups. Example: "alice", ID "X" gives "alice:X". A null mobile becomes
        // "null:X" by string concatenation.
        ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
        String guid = orgPerson.getId();
        orgPerson.setDeleted(true);
        orgPerson.setDisabled(true);
        orgPerson.setLoginName(orgPerson.getLoginName() + ":" + guid);
        orgPerson.setMobile(orgPerson.getMobile() + ":" + guid);
        if (StringUtils.isNotBlank(orgPerson.getEmail())) { // 邮箱可能为空
            orgPerson.setEmail(guid + ":" + orgPerson.getEmail());
        }
        // Because the person is now deleted, save removes its ORGUser row and AllUser document
        // instead of updating them.
        this.save(orgPerson);
    }

    /**
     * 删除一个人员：软删除，登录名、手机号和邮箱附加新的随机ID，使原登录名等可被重新使用
     *
     * @param ID
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
    @CacheEvict(key = "#ID")
    public void deletebyID4ImpOrg(String ID) {
        // Runs in a new transaction that commits on its own, before the caller's transaction
        // continues. The suffix is a fresh GUID rather than the person ID, so two records freed
        // from the same login name still get distinct values.
        ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
        String guid = Y9Guid.genGuid();
        orgPerson.setDeleted(true);
        orgPerson.setDisabled(true);
        orgPerson.setLoginName(orgPerson.getLoginName() + ":" + guid);
        orgPerson.setMobile(orgPerson.getMobile() + ":" + guid);
        if (StringUtils.isNotBlank(orgPerson.getEmail())) { // 邮箱可能为空
            orgPerson.setEmail(guid + ":" + orgPerson.getEmail());
        }
        this.save(orgPerson);
    }

    @Override
    @Transactional(readOnly = false)
    public void removeByParentID(String parentID) {
        // Only direct, non-deleted persons of the parent are deleted, each with the full relation
        // and user cleanup of delete; sub-departments are not visited.
        List<ORGPerson> personList = this.findByParentID(parentID);
        for (ORGPerson person : personList) {
            this.delete(person.getId());
        }
    }

    @Override
    public Message authenticate(String loginName, String password) {
        // The password is matched as stored, so the caller passes the stored form, for example the
        // SHA1 digest. On success the message text is the person ID, and each failure returns at
        // the first failing check.
        Message message = new Message();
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
        ORGPerson person = orgPersonRepository.findByLoginNameAndPassword(loginName, password);
        if (person == null) {
            message.setStatus("fail");
            message.setMsg("loginName or password is incorrect");
        } else {
            message.setStatus("success");
            message.setMsg(person.getId());
        }
        return message;
    }

    @Override
    public List<ORGPerson> search(String whereClause) {
        // whereClause is added as raw SQL text after "where", so it must be a valid condition on
        // RC8_ORG_PERSON. Null or blank returns every row, including soft-deleted ones.
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(entityManagerFactory);
        Query query = null;
        if (whereClause != null && !whereClause.trim().equals("")) {
            query = em.createNativeQuery(" select * from RC8_ORG_PERSON where " + whereClause, ORGPerson.class);
        } else {
            query = em.createNativeQuery(" select * from RC8_ORG_PERSON ", ORGPerson.class);
        }
        return query.getResultList();
    }

    @Override
    public ORGPerson getPersonByLoginName(String loginName) {
        // Returns the first match or null. A repository exception is printed and treated as no
        // match; soft-deleted persons do not match their original name because of their suffix.
        List<ORGPerson> personList = new ArrayList<>();
        try {
            personList = orgPersonRepository.findByLoginName(loginName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (personList.size() == 0) {
            return null;
        } else {
            return personList.get(0);
        }
    }

    @Override
    public ORGPerson getPersonByMobile(String mobile) {
        // Same first-match-or-null rule as getPersonByLoginName, keyed on mobile number.
        List<ORGPerson> personList = new ArrayList<>();
        try {
            personList = orgPersonRepository.findByMobile(mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (personList.size() == 0) {
            return null;
        } else {
            return personList.get(0);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public ORGPerson modifyPassword(String personID, String newPassword) {
        // Returns null for an empty or unknown ID. A blank new password returns the person
        // unchanged, and on a digest failure the returned person is unsaved.
        ORGPerson origPerson = null;
        if (StringUtils.isNotEmpty(personID)) {
            origPerson = orgPersonRepository.findById(personID).orElse(null);
            if (origPerson != null) {
                if (newPassword != null && !newPassword.trim().equals("")) {
                    try {
                        origPerson.setPassword(Y9MessageDigest.SHA1(newPassword));
                        origPerson = this.save(origPerson);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return origPerson;
    }

    @Override
    @Transactional(readOnly = false)
    public ORGPerson modifyLoginNameOrPassword(String personID, String newLoginName, String newPassword) {
        // Nothing changes unless a non-blank login name is given. The password is changed only
        // together with it, so an empty password updates the login name alone. Example:
        // ("P1","bob","") saves login "bob" with the old password.
        ORGPerson origPerson = null;
        if (StringUtils.isNotEmpty(personID)) {
            origPerson = orgPersonRepository.findById(personID).orElse(null);
            if (origPerson != null) {
                if (newLoginName != null && !newLoginName.trim().equals("")) {
                    origPerson.setLoginName(newLoginName);
                    if (newPassword != null && newPassword.length() > 0) {
                        try {
                            origPerson.setPassword(Y9MessageDigest.SHA1(newPassword));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }
                    origPerson = this.save(origPerson);
                }
            }
        }
        return origPerson;
    }

    /**
     * tenantName is only checked for emptiness and plays no part in the lookup; apart from that
     * check this matches authenticate.
     */
    @Override
    public Message authenticate2(String tenantName, String loginName, String password) {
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
        ORGPerson person = orgPersonRepository.findByLoginNameAndPassword(loginName, password);
        if (person == null) {
            message.setStatus("fail");
            message.setMsg("loginName or password is incorrect");
        } else {
            message.setStatus("success");
            message.setMsg(person.getId());
        }
        return message;
    }

    /**
     * On success the message text is JSON with the person, the thread-local tenant ID, the
     * department name and the bureau name. Either name is "" when its lookup returns null.
     */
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
        ORGPerson person = orgPersonRepository.findByLoginNameAndPassword(loginName, password);
        if (person == null) {
            message.setStatus("fail");
            message.setMsg("loginName or password is incorrect");
        } else {
            message.setStatus("success");
            Map<String, Object> map = new HashMap<>();
            map.put("person", person);
            map.put("tenantId", Y9ThreadLocalHolder.getTenantId());
            ORGDepartment orgDepartment = this.orgDepartmentService.get(person.getParentID());
            // Goes back through get, so the bureau comes from the cached person's parent.
            ORGBase orgBase = this.getBureau(person.getId());
            map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
            map.put("bureauName", orgBase != null ? orgBase.getName() : "");
            message.setMsg(Y9JacksonUtil.writeValueAsString(map));
        }
        return message;
    }

    /**
     * Needs no password: the first person holding the login name is returned as JSON, built in a
     * fastjson JSONObject but serialized with Y9JacksonUtil.
     */
    @Override
    public Message authenticate4(String tenantName, String loginName) {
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
        List<ORGPerson> personList = orgPersonRepository.findByLoginName(loginName);
        if (personList.size() == 0) {
            message.setStatus("fail");
            message.setMsg("No matching user according to the loginName");
        } else {
            message.setStatus("success");
            JSONObject map = new JSONObject();
            map.put("person", personList.get(0));
            map.put("tenantId", Y9ThreadLocalHolder.getTenantId());
            ORGDepartment orgDepartment = this.orgDepartmentService.get(personList.get(0).getParentID());
            ORGBase orgBase = this.getBureau(personList.get(0).getId());
            map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
            map.put("bureauName", orgBase != null ? orgBase.getName() : "");
            message.setMsg(Y9JacksonUtil.writeValueAsString(map));
        }
        return message;
    }

    /**
     * Unlike the other authenticate variants, the query itself requires deleted = false and
     * disabled = false. tenantLoginName is only checked for emptiness.
     */
    @Override
    public Message authenticate5(String tenantLoginName, String mobile, String password) {
        Message message = new Message();
        if (StringUtils.isEmpty(tenantLoginName)) {
            message.setStatus("fail");
            message.setMsg("tenantLoginName cannt be empty");
            return message;
        }
        if (StringUtils.isEmpty(mobile)) {
            message.setStatus("fail");
            message.setMsg("mobile cannt be empty");
            return message;
        }
        if (StringUtils.isEmpty(password)) {
            message.setStatus("fail");
            message.setMsg("password cannt be empty");
            return message;
        }
        ORGPerson person = orgPersonRepository.findByDeletedFalseAndDisabledFalseAndMobileAndPassword(mobile, password);
        if (person == null) {
            message.setStatus("fail");
            message.setMsg("mobile or password is incorrect");
        } else {
            message.setStatus("success");
            Map<String, Object> map = new HashMap<>();
            map.put("person", person);
            map.put("tenantId", Y9ThreadLocalHolder.getTenantId());
            ORGDepartment orgDepartment = this.orgDepartmentService.get(person.getParentID());
            ORGBase orgBase = this.getBureau(person.getId());
            map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
            map.put("bureauName", orgBase != null ? orgBase.getName() : "");
            message.setMsg(Y9JacksonUtil.writeValueAsString(map));
        }
        return message;
    }

    /**
     * The person must exist; the bureau is resolved by the organization service from the person's
     * parent ID.
     */
    @Override
    public ORGBase getBureau(String ID) {
        return this.orgOrganizationService.getBureau(this.get(ID).getParentID());
    }

    @Override
    @Transactional(readOnly = false)
    public void saveToUsers(ORGPerson person) {
        // Refreshes the relational user copy first, then the Mongo copy, each by the rules of its
        // own method.
        this.saveToAllUsers(person);
        this.saveToAllUsersMongo(person);
    }

    /**
     * 将人员信息复制到用户表中
     *
     * @param person
     */
    @Override
    @Transactional(readOnly = false)
    public void saveToAllUsers(ORGPerson person) {
        // Tenant ID, name and login name all come from the thread-local holder, unlike the Mongo
        // variant which reads name and login name from the platform.
        String tenantID = Y9ThreadLocalHolder.getTenantId();
        String tenantName = Y9ThreadLocalHolder.getTenantName();
        String tenantLoginName = Y9ThreadLocalHolder.getTenantLoginName();

        ORGUser orgUser = this.orgUserService.findByPersonIDAndTenantID(person.getId(), tenantID);
        // A missing row gets a new GUID; an existing row for a deleted or disabled person is
        // removed and the method stops.
        if (orgUser == null) {
            orgUser = new ORGUser();
            orgUser.setId(Y9Guid.genGuid());
        } else {
            if (person.getDeleted() || person.getDisabled()) {
                this.orgUserService.delete(orgUser.getId());
                return;
            }
        }
        // A new row for a deleted or disabled person is never saved, so such persons never gain a
        // user-table entry.
        if (!person.getDeleted() && !person.getDisabled()) {
            orgUser.setTenantID(tenantID);
            orgUser.setTenantName(tenantName);
            orgUser.setTenantLoginName(tenantLoginName);
            orgUser.setLoginName(person.getLoginName());
            orgUser.setPassword(person.getPassword());
            orgUser.setPersonID(person.getId());
            orgUser.setEmail(person.getEmail());
            orgUser.setMobile(person.getMobile());
            orgUser.setSex(person.getSex());
            orgUser.setCAID(person.getCAID());
            orgUser.setUpdateTime(person.getUpdateTime());
            orgUser.setWeixinId(person.getWeixinId());
            orgUser.setGuidPath(person.getGuidPath());
            orgUser.setOrderedPath(person.getOrderedPath());
            orgUser.setDn(person.getDn());
            orgUser.setName(person.getName());
            orgUser.setParentID(person.getParentID());
            orgUser.setIDNum(person.getIDNum());
            orgUser.setAvator(person.getAvator());
            orgUser.setPersonType(person.getPersonType());
            this.orgUserService.save(orgUser);
        }
    }

    /**
     * 将人员信息插入到所有用户信息的MongoDB中
     *
     * @param person
     */
    @Override
    @Transactional(readOnly = false)
    public void saveToAllUsersMongo(ORGPerson person) {
        // Tenant name and login name come from the platform tenant map, which must contain both
        // the "name" and "loginName" keys.
        String tenantID = Y9ThreadLocalHolder.getTenantId();
        Map<String, Object> tenant = Y9PlatformUtil.getTenantById(tenantID);
        String tenantName = tenant.get("name").toString();
        String tenantLoginName = tenant.get("loginName").toString();

        // At most one AllUser document is expected per tenant and person; findOne takes the first
        // match.
        org.springframework.data.mongodb.core.query.Query q = new org.springframework.data.mongodb.core.query.Query(
            Criteria.where("tenantID").is(tenantID).and("personID").is(person.getId()));
        AllUser allUser = mongoTemplate.findOne(q, AllUser.class);
        if (allUser == null) {
            allUser = new AllUser();
            allUser.setId(Y9Guid.genGuid());
        } else {
            if (person.getDeleted() || person.getDisabled()) {
                mongoTemplate.remove(allUser);
                return;
            }
        }

        // Same field set as the ORGUser copy, so both stores stay in step after each save.
        if (!person.getDeleted() && !person.getDisabled()) {
            allUser.setTenantID(tenantID);
            allUser.setTenantName(tenantName);
            allUser.setTenantLoginName(tenantLoginName);
            allUser.setLoginName(person.getLoginName());
            allUser.setPassword(person.getPassword());
            allUser.setPersonID(person.getId());
            allUser.setEmail(person.getEmail());
            allUser.setMobile(person.getMobile());
            allUser.setSex(person.getSex());
            allUser.setCAID(person.getCAID());
            allUser.setUpdateTime(person.getUpdateTime());
            allUser.setWeixinId(person.getWeixinId());
            allUser.setGuidPath(person.getGuidPath());
            allUser.setOrderedPath(person.getOrderedPath());
            allUser.setDn(person.getDn());
            allUser.setName(person.getName());
            allUser.setParentID(person.getParentID());
            allUser.setIDNum(person.getIDNum());
            allUser.setAvator(person.getAvator());
            allUser.setPersonType(person.getPersonType());
            mongoTemplate.save(allUser);
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#person.id")
    public ORGPerson save(ORGPerson person) {
        // tenantID and updateTime are set on every save, so they always reflect the last writer.
        String tenantID = Y9ThreadLocalHolder.getTenantId();
        person.setUpdateTime(new Date());
        person.setTenantID(tenantID);
        StringBuilder sb = new StringBuilder();
        // guidPath lists ancestor IDs from the organization down to the person, for example
        // "orgId,deptId,personId".
        getParentGuidRecursiveUp(sb, person);
        person.setGuidPath(sb.toString());
        sb = new StringBuilder();
        // orderedPath lists five-digit tabIndex values top-down, for example "00001,00003,00012",
        // so sorting on it as a string follows the tree order.
        getTabIndexRecursiveUp(sb, person);
        person.setOrderedPath(sb.toString());

        ORGPerson orgPerson = orgPersonRepository.save(person);

        // Both mirrors receive the person object passed in, which now carries the computed paths.
        this.saveToAllUsers(person);
        this.saveToAllUsersMongo(person);

        return orgPerson;
    }

    @Override
    public long getCountByParentID(String parentID) {
        // Counts direct children that are not soft-deleted, disabled ones included.
        return orgPersonRepository.countByParentIDAndDeleted(parentID, false);
    }

    @Override
    public List<ORGPerson> getAllByParentID(String parentID) {
        List<ORGPerson> persons = new ArrayList<>();
        // Fills one shared list depth-first through departments, starting with the given parent.
        recursionAllPersons(parentID, persons);
        return persons;
    }

    /**
     * 查询父节点下的人员，包括其下岗位和用户组中的人员
     *
     * @param parentID
     * @return
     */
    private List<ORGPerson> getPersonByParentID(String parentID) {
        // Direct non-deleted persons, plus every person assigned to a position or group directly
        // under the parent. Those members are loaded by ID without a deleted check, and a person
        // in several of them appears once per membership.
        List<ORGPerson> list = this.findByParentID(parentID);
        List<ORGPosition> positions = this.orgPositionService.findByParentID(parentID);
        for (ORGPosition orgPosition : positions) {
            List<ORGPositionsPersons> orgPositionPersons =
                this.orgPositionsPersonsService.findByOrgPositionID(orgPosition.getId());
            for (ORGPositionsPersons orgPositionsPerson : orgPositionPersons) {
                orgPersonRepository.findById(orgPositionsPerson.getOrgPersonID()).ifPresent(list::add);
            }
        }
        List<ORGGroup> groups = this.orgGroupService.findByParentID(parentID);
        for (ORGGroup orgGroup : groups) {
            List<ORGPersonsGroups> personsGroups = this.orgGroupsPersonsService.findByGroupID(orgGroup.getId());
            for (ORGPersonsGroups orgPersonsGroups : personsGroups) {
                orgPersonRepository.findById(orgPersonsGroups.getOrgPersonID()).ifPresent(list::add);
            }
        }
        return list;
    }

    /**
     * Descends only through departments; positions and groups are not recursed into, only read one
     * level by getPersonByParentID.
     */
    private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
        List<ORGPerson> lists = getPersonByParentID(parentID);
        personList.addAll(lists);
        List<ORGDepartment> deptList = this.orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersons(dept.getId(), personList);
        }
    }

    @Override
    public List<ORGPerson> list() {
        // Returns every row, including soft-deleted and disabled persons.
        return orgPersonRepository.findAll();
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#ID")
    public ORGPerson changeDisabled(String ID) {
        // The person must exist. Toggling runs through save, so disabling removes the user copies
        // and enabling recreates them; linked-person records are then updated by person ID.
        ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
        boolean disabled = orgPerson.getDisabled();
        if (disabled) {
            orgPerson.setDisabled(false);
        } else {
            orgPerson.setDisabled(true);
        }
        this.save(orgPerson);
        orgPersonLinkService.changeDisabledByPersonId(orgPerson.getId());
        return orgPerson;
    }

    @Override
    public ORGPerson getPersonByLoginNameAndTenantID(String loginName, String tenantID) {
        // Same first-match-or-null behaviour as getPersonByLoginName, narrowed to one tenant.
        List<ORGPerson> personList = new ArrayList<>();
        try {
            personList = orgPersonRepository.findByLoginNameAndTenantID(loginName, tenantID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (personList.size() == 0) {
            return null;
        } else {
            return personList.get(0);
        }
    }

    /**
     * 根据调用API的人员查找其下面的所有人员信息
     *
     * @param parentIds 父节点list
     * @param disabled
     * @param page      当前页
     * @param rows      每页的行数
     */
    @Override
    public Page<ORGPerson> findAllByParentID(List<String> parentIds, boolean disabled, int page, int rows) {
        // Pages are 1-based for callers and 0-based for Spring: page 3 becomes index 2, and 0 or
        // negative becomes the first page. An empty parentIds list returns null rather than an
        // empty page.
        page = page < 1 ? 0 : page - 1;
        // Paged results sort by tabIndex descending, the reverse of the non-paged sibling
        // listings.
        Pageable pageable = PageRequest.of(page, rows, new Sort(Sort.Direction.DESC, "tabIndex"));
        Page<ORGPerson> list = null;
        if (parentIds.size() > 0) {
            list = orgPersonRepository.findByDeletedAndDisabledAndParentIDIn(false, disabled, parentIds, pageable);
        }
        return list;
    }

    /**
     * 根据parentid查询一级人员
     *
     * @param parentId
     * @param disabled
     * @param page
     * @param rows
     * @return
     */
    @Override
    public Page<ORGPerson> findAllByParentID(String parentId, boolean disabled, int page, int rows) {
        // Same page conversion and descending sort for a single parent; always returns a page.
        page = page < 1 ? 0 : page - 1;
        Pageable pageable = PageRequest.of(page, rows, new Sort(Sort.Direction.DESC, "tabIndex"));
        return orgPersonRepository.findByDeletedAndDisabledAndParentID(false, disabled, parentId, pageable);
    }


    /**
     * 根据人员的名字进行模糊查找校验
     *
     * @param parentIds
     * @param disabled
     * @param userName
     * @param page
     * @param rows
     * @return
     */
    @Override
    public Page<ORGPerson> findAllByParentID(List<String> parentIds, boolean disabled, String userName, int page,
                                             int rows) {
        // As the list overload, with a substring match on the name; an empty parentIds list gives
        // null.
        page = page < 1 ? 0 : page - 1;
        Pageable pageable = PageRequest.of(page, rows, new Sort(Sort.Direction.DESC, "tabIndex"));
        Page<ORGPerson> list = null;
        if (parentIds.size() > 0) {
            list = orgPersonRepository.findByDeletedAndDisabledAndNameContainingAndParentIDIn(false, disabled, userName,
                parentIds, pageable);
        }
        return list;
    }

    /**
     * 根据parentid查找一級人員信息
     *
     * @param parentId
     * @param disabled
     * @param userName
     * @param page
     * @param rows
     * @return
     */
    @Override
    public Page<ORGPerson> findAllByParentID(String parentId, boolean disabled, String userName, int page, int rows) {
        // Single-parent variant with the name substring filter; always returns a page.
        page = page < 1 ? 0 : page - 1;
        Pageable pageable = PageRequest.of(page, rows, new Sort(Sort.Direction.DESC, "tabIndex"));
        return orgPersonRepository.findByParentIDAndDeletedAndDisabledAndNameContaining(parentId, false, disabled,
            userName, pageable);
    }

    /**
     * 查询所有人员
     *
     * @return
     */
    @Override
    public List<ORGPerson> findAllPersons() {
        // Same as list: every row, deleted and disabled included.
        return orgPersonRepository.findAll();
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#personID")
    public void remove(String personID) {
        // Only the person row is removed; the relation, user-table and workflow steps of delete
        // are not run.
        orgPersonRepository.deleteById(personID);
    }

    @Override
    @Transactional(readOnly = false)
    public ORGPerson createPerson(ORGPerson person, ORGBase parent) {
        // Returns null when either argument is null, or when SHA1 is unavailable.
        if (person == null || parent == null) {
            return null;
        }

        if (StringUtils.isBlank(person.getId())) {
            person.setId(Y9Guid.genGuid());
        }

        String password = y9config.getCommon().getDefaultPassword();
        if (StringUtils.isBlank(person.getEmail())) {
            person.setEmail(null);
        }
        person.setTabIndex(this.getMaxSubTabIndex(parent.getId()));
        // Missing sex defaults to 1, official to 1, version to RC8_VERSION and marital status to
        // 0; values already set are kept.
        person.setSex(person.getSex() == null ? 1 : person.getSex());
        person.setDutylevel(person.getDutylevel() == null ? 0 : person.getDutylevel());
        person.setOfficial(person.getOfficial() == null ? 1 : person.getOfficial());
        person.setVersion(person.getVersion() == null ? OrgType.RC8_VERSION : person.getVersion());
        person.setMaritalStatus(person.getMaritalStatus() == null ? 0 : person.getMaritalStatus());
        person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
        person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
        person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
        person.setCreateTime(new Date());
        person.setDeleted(false);
        person.setDisabled(false);
        person.setParentID(parent.getId());
        // Roles are not computed on this path, unlike saveOrUpdate; a non-blank caller password is
        // stored as given.
        String pwd = person.getPassword();
        try {
            if (StringUtils.isBlank(pwd)) {
                password = y9config.getCommon().getDefaultPassword();
                person.setPassword(Y9MessageDigest.SHA1(password));
            }
            return this.save(person);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#person.id")
    public void updatePersonRoleIds(ORGPerson person) {
        // Writes through the repository, not save, so guidPath, orderedPath and the user copies
        // are not refreshed here. A person without an ID is skipped.
        if (person.getId() != null) {
            person.setRoles(this.getPersonRoleIds(person.getId()));
            orgPersonRepository.save(person);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void updatePersonRoleIds(String[] personIDs) {
        // IDs that resolve to no person through get are skipped.
        if (personIDs != null && personIDs.length > 0) {
            for (String personID : personIDs) {
                ORGPerson person = this.get(personID);
                if (person != null) {
                    this.updatePersonRoleIds(person);
                }
            }
        }
    }

    /**
     * 根据人员ID获取角色ID列表
     *
     * @param personId
     * @return
     */
    private String getPersonRoleIds(String personId) {
        // Role IDs come from the role node service, negatives already excluded, and are joined
        // with commas. Example: [r1,r2] gives "r1,r2", and an empty list gives "".
        List<String> roleNodeIds = acRoleNodeService.listAllByOrgUnitIDWithoutNegative(personId);
        StringBuffer sb = new StringBuffer();
        for (String acRoleNodeID : roleNodeIds) {
            sb.append(acRoleNodeID).append(",");
        }
        String roles = sb.toString();
        if (roles.length() > 1) {
            // 去掉最后一个逗号
            roles = roles.substring(0, roles.length() - 1);
            return roles;
        } else {
            return "";
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void updatePersonRoleIdsByOrgUnitID(String orgUnitID) {
        // An unknown unit, or one without an ID, returns without changes; otherwise each person
        // the unit reaches gets its role string rebuilt.
        ORGBase orgBase = this.orgOrganizationService.getORGBaseByID(orgUnitID);
        if (orgBase != null && orgBase.getId() != null) {
            ORGPerson person;
            List<ORGPersonsGroups> orgPersonsGroups;
            List<ORGPositionsPersons> orgPositionPersons;
            String type;
            switch (orgBase.getOrgType()) {
                case "Person":
                    person = this.get(orgUnitID);
                    this.updatePersonRoleIds(person);
                    break;
                case "PersonLink":
                    // A PersonLink ID resolves to its person, which is then reloaded through get
                    // before updating.
                    person = this.orgPersonLinkService.getPersonById(orgUnitID);
                    this.updatePersonRoleIds(this.get(person.getId()));
                    break;
                case "Group":
                    orgPersonsGroups = this.orgGroupsPersonsService.findByGroupID(orgUnitID);
                    for (ORGPersonsGroups orgPersonsGroup : orgPersonsGroups) {
                        String orgPersonID = orgPersonsGroup.getOrgPersonID();
                        this.updatePersonRoleIds(this.get(orgPersonID));
                    }
                    break;
                case "Position":
                    ORGPosition positionTemp = this.orgPositionService.get(orgUnitID);
                    // A position whose type is "node" also covers every position returned by
                    // findAllPositions under it; any other type covers only its own members.
                    type = "node";
                    // 如果是节点的话，还要处理下级岗位
                    if (type.equals(positionTemp.getType())) {
                        List<ORGPosition> list = new ArrayList<>();
                        list.add(positionTemp);
                        list.addAll(this.orgPositionService.findAllPositions(orgUnitID));
                        for (ORGPosition pt : list) {
                            orgPositionPersons = this.orgPositionsPersonsService.findByOrgPositionID(pt.getId());
                            for (ORGPositionsPersons orgPositionsPerson : orgPositionPersons) {
                                String orgPersonID = orgPositionsPerson.getOrgPersonID();
                                this.updatePersonRoleIds(this.get(orgPersonID));
                            }
                        }
                    } else {
                        orgPositionPersons = this.orgPositionsPersonsService.findByOrgPositionID(orgUnitID);
                        for (ORGPositionsPersons orgPositionsPerson : orgPositionPersons) {
                            String orgPersonID = orgPositionsPerson.getOrgPersonID();
                            this.updatePersonRoleIds(this.get(orgPersonID));
                        }
                    }
                    break;
                case "Department":
                case "Organization":
                    // Departments and organizations update every person ID the organization
                    // service collects under them; execution then falls into the empty default.
                    List<String> personIdList = this.orgOrganizationService.getAllPersonIds(orgUnitID);
                    for (String personId : personIdList) {
                        this.updatePersonRoleIds(this.get(personId));
                    }
                default:
            }
        } else {
            return;
        }
    }

    /**
     * 根据职务查询人员
     *
     * @param duty 职务名称
     * @return
     */
    @Override
    public List<ORGPerson> findAllByDuty(String duty) {
        // Exact duty match, excluding soft-deleted persons.
        return orgPersonRepository.findByDutyAndDeleted(duty, false);
    }

    /**
     * 获取所有人员的数量
     *
     * @param orgGuidPath
     * @param disabled
     * @return
     */
    @Override
    public long findAllPersonsCount(String orgGuidPath, boolean disabled) {
        // A blank path counts over all persons; otherwise it counts those whose guidPath contains
        // the given text, for example an ancestor ID, which matches everyone below that unit.
        return StringUtils.isBlank(orgGuidPath) ? orgPersonRepository.countByDisabledAndDeleted(disabled, false)
            : orgPersonRepository.countByDisabledAndDeletedAndGuidPathContaining(disabled, false, orgGuidPath);
    }

    /**
     * 查询 parentID 下子节点的最大排序值( TabIndex )加一，出错时返回0
     */
    @Override
    public Integer getMaxSubTabIndex(String parentID) {
        // Collects the non-null tabIndex values of all five child kinds. Example: 2, 5 and 9 give
        // 10.
        try {
            List<Integer> list = new ArrayList<>();

            List<ORGDepartment> orgDepartments = orgDepartmentService.findByParentID(parentID);
            for (ORGDepartment orgDepartment : orgDepartments) {
                if (orgDepartment.getTabIndex() != null) {
                    list.add(orgDepartment.getTabIndex());
                }
            }
            List<ORGPosition> orgPositions = this.orgPositionService.findByParentID(parentID);
            for (ORGPosition orgPosition : orgPositions) {
                if (orgPosition.getTabIndex() != null) {
                    list.add(orgPosition.getTabIndex());
                }
            }
            List<ORGGroup> orgGroups = orgGroupService.findByParentID(parentID);
            for (ORGGroup orgGroup : orgGroups) {
                if (orgGroup.getTabIndex() != null) {
                    list.add(orgGroup.getTabIndex());
                }
            }
            List<ORGPerson> orgPersons = this.findByParentID(parentID);
            for (ORGPerson orgPerson : orgPersons) {
                if (orgPerson.getTabIndex() != null) {
                    list.add(orgPerson.getTabIndex());
                }
            }
            List<ORGPersonLink> orgPersonLinks = this.orgPersonLinkService.findByParentID(parentID);
            for (ORGPersonLink orgPersonLink : orgPersonLinks) {
                if (orgPersonLink.getTabIndex() != null) {
                    list.add(orgPersonLink.getTabIndex());
                }
            }
            Collections.sort(list);

            // With no siblings, get(-1) throws, and the catch turns that, like any lookup failure,
            // into 0.
            return list.get(list.size() - 1) + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 组织机构循环递归向上，查询排序的路径项
     *
     * @param sb
     * @param orgBase
     */
    public void getTabIndexRecursiveUp(StringBuilder sb, ORGBase orgBase) {
        // 如果当前为人员
        if (OrgType.ORG_TYPE_Person.getEnName().equals(orgBase.getOrgType())) {
            // Each level prepends its tabIndex padded to five digits; the person level has no
            // trailing comma. The walk ends at an Organization, and any other type ends it without
            // adding anything.
            sb.insert(0, String.format("%05d", orgBase.getTabIndex()));
            ORGPerson person = (ORGPerson)orgBase;
            // The parent is read fresh from the organization service on each step, so the path
            // reflects the stored tree rather than objects held by the caller.
            ORGBase parent = this.orgOrganizationService.getORGBaseByID(person.getParentID());
            this.getTabIndexRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
            sb.insert(0, String.format("%05d", orgBase.getTabIndex()) + ",");
            ORGDepartment dept = (ORGDepartment)orgBase;
            ORGBase parent = this.orgOrganizationService.getORGBaseByID(dept.getParentID());
            this.getTabIndexRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgBase.getOrgType())) {
            sb.insert(0, String.format("%05d", orgBase.getTabIndex()) + ",");
        }
    }

    /**
     * 组织机构循环递归向上，获取所有的Guid
     *
     * @param sb
     * @param orgBase
     */
    public void getParentGuidRecursiveUp(StringBuilder sb, ORGBase orgBase) {
        // Builds guidPath the same way, prepending IDs: the person ID carries no comma and every
        // ancestor adds "id,", ending at the Organization.
        if (OrgType.ORG_TYPE_Person.getEnName().equals(orgBase.getOrgType())) {
            sb.insert(0, orgBase.getId());
            ORGPerson person = (ORGPerson)orgBase;
            ORGBase parent = this.orgOrganizationService.getORGBaseByID(person.getParentID());
            this.getParentGuidRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
            sb.insert(0, orgBase.getId() + ",");
            ORGDepartment dept = (ORGDepartment)orgBase;
            ORGBase parent = this.orgOrganizationService.getORGBaseByID(dept.getParentID());
            this.getParentGuidRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgBase.getOrgType())) {
            ORGOrganization org = (ORGOrganization)orgBase;
            sb.insert(0, org.getId() + ",");
        }
    }

    /**
     * 递归获取当前组织机构生成DN
     *
     * @param sb
     * @param orgBase
     */
    public void getDnRecursiveUp(StringBuilder sb, ORGBase orgBase) {
        // Appends from the leaf upward, producing for example "cn=Alice,ou=Sales,o=Acme", and
        // stops at the Organization or at any unhandled type.
        if (OrgType.ORG_TYPE_Person.getEnName().equals(orgBase.getOrgType())) {
            sb.append("cn=" + orgBase.getName() + ",");
            ORGPerson person = (ORGPerson)orgBase;
            ORGBase parent = this.orgOrganizationService.getORGBaseByID(person.getParentID());
            this.getDnRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Department.getEnName().equals(orgBase.getOrgType())) {
            sb.append("ou=" + orgBase.getName() + ",");
            ORGDepartment dept = (ORGDepartment)orgBase;
            ORGBase parent = this.orgOrganizationService.getORGBaseByID(dept.getParentID());
            this.getDnRecursiveUp(sb, parent);
        } else if (OrgType.ORG_TYPE_Organization.getEnName().equals(orgBase.getOrgType())) {
            ORGOrganization org = (ORGOrganization)orgBase;
            sb.append("o=" + org.getName());
        }
    }

    @Override
    public Integer getMaxTabIndex() {
        // Highest tabIndex over the whole table, regardless of parent, deletion or disabling; 0
        // when the table is empty.
        ORGPerson person = orgPersonRepository.findTopByOrderByTabIndexDesc();
        if (person != null) {
            return person.getTabIndex();
        }
        return 0;
    }

    @Override
    public long findCountByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean b) {
        // Always counts persons that are neither disabled nor deleted and whose guidPath contains
        // the given text.
        return orgPersonRepository.countByDisabledAndDeletedAndGuidPathContaining(false, false, guidPath);
    }

    @Override
    public String getNewRoles(String personParentId) {
        // Exposes getRoles: the inherited positive roles of the unit minus its negative ones, or
        // null.
        return this.getRoles(personParentId);
    }

    @Override
    public List<ORGPerson> findByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean b) {
        // Lists persons that are neither disabled nor deleted and whose guidPath contains the
        // given text.
        return orgPersonRepository.findByDisabledAndDeletedAndGuidPathContaining(false, false, guidPath);
    }

    @Override
    public void removeToAllUsers(String tenantID) {
        // Walks every person in the repository; for each enabled, non-deleted one with an ORGUser
        // row in tenantID, that row is deleted. The AllUser document is looked for only after a
        // row was found.
        List<ORGPerson> orgPersons = orgPersonRepository.findAll();
        for (ORGPerson person : orgPersons) {
            if (!person.getDisabled() && !person.getDeleted()) {
                ORGUser orgUser = this.orgUserService.findByPersonIDAndTenantID(person.getId(), tenantID);
                if (orgUser != null) {
                    this.orgUserService.delete(orgUser.getId());

                    org.springframework.data.mongodb.core.query.Query q =
                        new org.springframework.data.mongodb.core.query.Query(
                            Criteria.where("tenantID").is(tenantID).and("personID").is(person.getId()));
                    AllUser allUser = mongoTemplate.findOne(q, AllUser.class);
                    if (allUser != null) {
                        mongoTemplate.remove(allUser);
                    }
                }
            }
        }
    }

    @Override
    public List<String> getPersonIdByParentID(String parentID) {
        // Returns just the IDs of the parent's persons, as the repository query defines them.
        return orgPersonRepository.getPersonIdByParentID(parentID);
    }

    @Override
    public List<ORGPerson> getAllPersonByParentID(String parentID) {
        // Unlike getAllByParentID, this takes only direct persons of each unit, with no deleted
        // filter, and adds no position or group members; it recurses through departments
        // depth-first.
        List<ORGPerson> persons = new ArrayList<>();
        recursionSubPersons(parentID, persons);
        return persons;
    }

    private void recursionSubPersons(String parentID, List<ORGPerson> personList) {
        List<ORGPerson> lists = getSubPersonByParentID(parentID);
        personList.addAll(lists);
        List<ORGDepartment> deptList = this.orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionSubPersons(dept.getId(), personList);
        }
    }

    private List<ORGPerson> getSubPersonByParentID(String parentID) {
        List<ORGPerson> list = this.findSyncByParentID(parentID);
        return list;
    }

    @Override
    public List<ORGPerson> findSyncByParentID(String parentID) {
        // No deleted or disabled filter, ordered by tabIndex ascending.
        return orgPersonRepository.findByParentIDOrderByTabIndex(parentID);
    }
}
