/*
 * Manages the people (ORGPerson rows) of a tenant's organization tree: lookups, paged queries,
 * creating and updating with extension data, soft deletion with clean-up, moves, tenant-manager
 * flags, role strings and several login checks. Many public methods pack their arguments into an
 * Object array and pass them to the Spring AspectJ transaction aspect along with a numbered
 * closure. The logic they run lives in the static *_aroundBodyN methods near the end, and save and
 * changeDisabled also pass through the cache aspect. Person writes other than the role refresh go
 * through save_aroundBody138, which works out guidPath, orderedPath and the encoded IDNum by
 * walking up the parents through orgOrganizationService. It then persists the row and mirrors the
 * person into the tenant user table and the MongoDB AllUser collection, removing those mirrors for
 * deleted or disabled people. The current tenant comes from Y9LoginPersonHolder, so callers must
 * run with a tenant bound.
 */
package net.garvolor.service.impl;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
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
import net.garvolor.entity.ORGPersonExt;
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
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonExtService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Base64;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9MessageDigest;
import net.garvolor.y9public.entity.AllUser;
import net.garvolor.y9public.entity.ORGUser;
import net.garvolor.y9public.entity.PersonNodeMapping;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.y9public.service.ORGUserService;
import net.garvolor.y9public.service.PersonNodeMappingService;
import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.CachePut;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.aspectj.AbstractCacheAspect;
import org.springframework.cache.aspectj.AnnotationCacheAspect;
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
import org.springframework.transaction.aspectj.AbstractTransactionAspect;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

@Service("orgPersonService")
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGPersonServiceImpl implements ORGPersonService {
    /**
     * Spring Data repository for person rows. All person reads start here, and only
     * save_aroundBody138 and updatePersonRoleIds_aroundBody160 write person rows through it.
     */
    @Autowired
    private ORGPersonRepository orgPersonRepository;

    /**
     * Looks up any org unit by ID (getORGBaseByID), as well as parents, bureaus and the person IDs
     * under a unit. The upward path walkers call it once per level.
     */
    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    /**
     * Maps roles to org units, each mapping flagged negative (1) or not (0). getRoles reads both
     * kinds up the department chain, and delete removes a person's mappings.
     */
    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;

    /**
     * Returns a person's role node IDs without the negative ones; getPersonRoleIds joins them into
     * the roles string.
     */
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

    /**
     * Holds tenant user records mirrored from persons by saveToAllUsers and removed by delete and
     * removeToAllUsers. authenticate3 and authenticate6 also check passwords against it for the
     * combined "&" login form.
     */
    @Resource(name = "orgUserService")
    private ORGUserService orgUserService;

    /**
     * Workflow person-node mappings; delete removes all of a person's entries for the current
     * tenant.
     */
    @Autowired
    private PersonNodeMappingService personNodeMappingService;

    /**
     * Supplies the configured default password, used when no 11-character mobile number is
     * available.
     */
    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * Group and position membership rows, read in their stored member order by
     * findByGroupID_aroundBody54 and findByPositionID_aroundBody66.
     */
    @Autowired
    private ORGGroupsPersonsRepository orgGroupsPersonsRepository;

    @Autowired
    private ORGPositionsPersonsRepository orgPositionsPersonsRepository;

    @Autowired
    private ORGPersonExtService orgPersonExtService;

    /**
     * Template on the public MongoDB store that holds AllUser documents, one per tenant and
     * person. saveToAllUsersMongo and removeToAllUsers keep them in step.
     */
    @Autowired
    @Qualifier("mongoTemplate4Public")
    private MongoTemplate mongoTemplate;

    /**
     * Used only by search, to get the entity manager bound to the current transaction for native
     * SQL.
     */
    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;

    /**
     * Person links place a person under extra parents. They feed getParentIDsByPersonID,
     * getMaxSubTabIndex and the PersonLink case of updatePersonRoleIdsByOrgUnitID, and delete
     * removes them.
     */
    @Autowired
    private ORGPersonLinkService orgPersonLinkService;

    // 事务切面织入所用的连接点静态信息
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_40;
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
    private static JoinPoint.StaticPart ajc$tjp_54;
    private static JoinPoint.StaticPart ajc$tjp_55;
    private static JoinPoint.StaticPart ajc$tjp_56;
    private static JoinPoint.StaticPart ajc$tjp_57;
    private static JoinPoint.StaticPart ajc$tjp_58;
    private static JoinPoint.StaticPart ajc$tjp_59;
    private static JoinPoint.StaticPart ajc$tjp_60;
    private static JoinPoint.StaticPart ajc$tjp_61;
    private static JoinPoint.StaticPart ajc$tjp_62;
    private static JoinPoint.StaticPart ajc$tjp_63;
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;
    private static JoinPoint.StaticPart ajc$tjp_70;
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;

    static {
        // 初始化连接点静态信息
        ajc$preClinit();
    }

    @Override
    @Transactional(readOnly = true)
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGPerson get(String ID) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, ID);
        // 方法体交由事务切面包裹执行
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = ID;
        args[2] = joinPoint;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure73(args), ajc$tjp_0);
    }

    /**
     * Same repository lookup as get, but with no cache annotation and no join point; the aspect
     * receives only this and the ID.
     */
    @Override
    @Transactional(readOnly = true)
    public ORGPerson getPersonById(String ID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = ID;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure97(args), ajc$tjp_1);
    }

    /**
     * Tells whether loginName may be used by personID, or by a new person when personID is empty.
     * The aspect returns a boxed Boolean, which Conversions.booleanValue unboxes. The rule itself
     * is written out in checkLoginName_aroundBody20.
     */
    @Override
    public boolean checkLoginName(String personID, String loginName) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = personID;
        args[2] = loginName;
        return Conversions.booleanValue(aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure21(args), ajc$tjp_2));
    }

    /**
     * Same check for an email address; checkEmail_aroundBody18 holds the two cases.
     */
    @Override
    public boolean checkEmail(String personID, String email) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = personID;
        args[2] = email;
        return Conversions.booleanValue(aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure19(args), ajc$tjp_3));
    }

    /**
     * Resets a person's password to the initial value derived from their mobile number and evicts
     * the cached entry for personID. An empty ID or an unknown person changes nothing.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#personID")
    public void resetPassword(String personID) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_4, this, this, personID);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = personID;
        args[2] = joinPoint;
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure135(args), ajc$tjp_4);
    }

    /**
     * Main create-or-update entry point, with optional extension data; it evicts the cached entry
     * for person.id. The join point carries all three arguments on to the aspects. The three paths
     * (existing row, ID given without a row, no ID) are laid out at saveOrUpdate_aroundBody142.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#person.id")
    public ORGPerson saveOrUpdate(ORGPerson person, ORGPersonExt personExt, ORGBase parent) {
        Object[] jpArgs = new Object[3];
        jpArgs[0] = person;
        jpArgs[1] = personExt;
        jpArgs[2] = parent;
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_5, this, this, jpArgs);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[5];
        args[0] = this;
        args[1] = person;
        args[2] = personExt;
        args[3] = parent;
        args[4] = joinPoint;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure143(args), ajc$tjp_5);
    }

    /**
     * Private, but it still runs through the transaction aspect because the aspect call is in its
     * body. It pushes an original person's data to every non-deleted copy whose originalID points
     * at that person.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#originalPerson.id")
    private void updatePersonByOriginalID(ORGPerson originalPerson, ORGPersonExt originalExt) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_6, this, this, originalPerson, originalExt);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[4];
        args[0] = this;
        args[1] = originalPerson;
        args[2] = originalExt;
        args[3] = joinPoint;
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure179(args), ajc$tjp_6);
    }

    /**
     * Saves one copy person for updatePersonByOriginalID along the same aspect path, evicting that
     * copy's cached entry.
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#person.id")
    private void savePerson(ORGPerson person) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_7, this, this, person);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = person;
        args[2] = joinPoint;
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure175(args), ajc$tjp_7);
    }

    /**
     * Builds the default roles string for a new person placed under orgUnitId. It takes the
     * positive role IDs of the unit and its department ancestors and drops any ID mapped as
     * negative anywhere on that chain. The rest are joined with commas in ascending order, because
     * both sets are TreeSets. Example: positives {r3, r1, r2} and negatives {r2} give "r1,r3". It
     * returns null, not an empty string, when there are no positives or when every positive is
     * also negative.
     */
    private String getRoles(String orgUnitId) {
        Set<String> roleNodeIdSet = new TreeSet<String>();
        Set<String> negativeRoleNodeIdSet = new TreeSet<String>();

        getRolesRecursiveUp(roleNodeIdSet, orgUnitId);
        getNegativeRolesRecursiveUp(negativeRoleNodeIdSet, orgUnitId);

        if (roleNodeIdSet.size() > 0) {
            StringBuilder sb = new StringBuilder();
            boolean isNegative;
            for (String roleNodeId : roleNodeIdSet) {
                isNegative = false;
                if (!negativeRoleNodeIdSet.isEmpty()) {
                    isNegative = negativeRoleNodeIdSet.contains(roleNodeId);
                }
                if (!isNegative) {
                    sb.append(roleNodeId).append(",");
                }
            }
            // A negative cancelled every positive, so nothing is left; returning null makes this
            // case look the same as having no positives at all.
            if (sb.length() == 0) {
                return null;
            }
            String str = sb.toString();
            // Drops the trailing comma left by the loop; for example, "r1,r3," becomes "r1,r3".
            return str.substring(0, str.length() - 1);
        } else {
            return null;
        }
    }

    /**
     * Adds the non-negative role IDs mapped to orgUnitId, then climbs to the parent while the unit
     * is a Department. The first non-department ancestor, such as the organization, still adds its
     * roles before the walk stops. If the mapping service returns a null list, the walk ends at
     * that unit and goes no higher.
     */
    private void getRolesRecursiveUp(Set<String> roleNodeIdSet, String orgUnitId) {
        List<String> roleNodeIdList = this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitId, 0);

        if (roleNodeIdList != null) {
            roleNodeIdSet.addAll(roleNodeIdList);
            ORGBase orgBase = this.orgOrganizationService.getORGBaseByID(orgUnitId);

            if ("Department".equals(orgBase.getOrgType())) {
                ORGDepartment department = (ORGDepartment) orgBase;
                getRolesRecursiveUp(roleNodeIdSet, department.getParentID());
            }
        }
    }

    /**
     * Mirror of getRolesRecursiveUp for mappings flagged negative (1); it fills the set of IDs
     * that getRoles later subtracts.
     */
    private void getNegativeRolesRecursiveUp(Set<String> roleNodeIdSet, String orgUnitId) {
        List<String> negativeRoleNodeIdList = this.acRoleNodeMappingService
            .listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitId, 1);

        if (negativeRoleNodeIdList != null) {
            roleNodeIdSet.addAll(negativeRoleNodeIdList);
            ORGBase orgBase = this.orgOrganizationService.getORGBaseByID(orgUnitId);

            if ("Department".equals(orgBase.getOrgType())) {
                ORGDepartment department = (ORGDepartment) orgBase;
                getNegativeRolesRecursiveUp(roleNodeIdSet, department.getParentID());
            }
        }
    }

    /**
     * Create-or-update used for imports. The wrapper has the same shape as saveOrUpdate, but the
     * work differs, as described at saveOrUpdate4ImpOrg_aroundBody146.
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#person.id")
    public ORGPerson saveOrUpdate4ImpOrg(ORGPerson person, ORGPersonExt personExt, ORGBase parent) {
        Object[] jpArgs = new Object[3];
        jpArgs[0] = person;
        jpArgs[1] = personExt;
        jpArgs[2] = parent;
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_8, this, this, jpArgs);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[5];
        args[0] = this;
        args[1] = person;
        args[2] = personExt;
        args[3] = parent;
        args[4] = joinPoint;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure147(args), ajc$tjp_8);
    }

    /**
     * Returns the non-deleted persons directly under parentID, in tabIndex order; the query is in
     * findByParentID_aroundBody60.
     */
    @Override
    public List<ORGPerson> findByParentID(String parentID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = parentID;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure61(args), ajc$tjp_9);
    }

    /**
     * The primitive disabled flag is boxed with Conversions.booleanObject, because the aspect
     * takes its arguments as an Object array.
     */
    @Override
    public List<ORGPerson> findByParentIDAndDisabled(String parentID, boolean disabled) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = parentID;
        args[2] = Conversions.booleanObject(disabled);
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure63(args), ajc$tjp_10);
    }

    /**
     * Returns the non-deleted persons under parentID that have the given disabled flag and whose
     * name contains name, ordered by tabIndex.
     */
    @Override
    public List<ORGPerson> findByParentIDAndDisabledAndName(String parentID, boolean disabled, String name) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[4];
        args[0] = this;
        args[1] = parentID;
        args[2] = Conversions.booleanObject(disabled);
        args[3] = name;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure65(args), ajc$tjp_11);
    }

    /**
     * Substring match on name over non-deleted persons under every parent, disabled ones included.
     */
    @Override
    public List<ORGPerson> findByNameLike(String name) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = name;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure57(args), ajc$tjp_12);
    }

    /**
     * Adds a second substring filter on the DN, which narrows the name match to the part of the
     * tree whose DN text contains dnName.
     */
    @Override
    public List<ORGPerson> findByNameLike(String name, String dnName) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = name;
        args[2] = dnName;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure59(args), ajc$tjp_13);
    }

    /**
     * Returns a group's members in their stored member order, each loaded through get.
     */
    @Override
    public List<ORGPerson> findByGroupID(String groupID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = groupID;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure55(args), ajc$tjp_14);
    }

    /**
     * Returns a position's members in stored member order, loaded the same way as in
     * findByGroupID.
     */
    @Override
    public List<ORGPerson> findByPositionID(String positionID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = positionID;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure67(args), ajc$tjp_15);
    }

    // ---- 以下包装方法的方法体见 *_aroundBodyN，经事务切面执行 ----

    @Override
    public Message authenticate4(String tenantName, String loginName) {
        // Lookup by login name with no password. It succeeds only when exactly one original person
        // holds the name; see authenticate4_aroundBody8.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = tenantName;
        args[2] = loginName;
        return (Message) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure9(args), ajc$tjp_16);
    }

    @Override
    public Message authenticate5(String tenantLoginName, String mobile, String password) {
        // Login by mobile number and password; see authenticate5_aroundBody10.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[4];
        args[0] = this;
        args[1] = tenantLoginName;
        args[2] = mobile;
        args[3] = password;
        return (Message) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure11(args), ajc$tjp_17);
    }

    @Override
    public Message authenticate6(String tenantLoginName, String loginName, String password, String parentID) {
        // Login by login name and password that also accepts the combined "real&alias" form; see
        // authenticate6_aroundBody12.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[5];
        args[0] = this;
        args[1] = tenantLoginName;
        args[2] = loginName;
        args[3] = password;
        args[4] = parentID;
        return (Message) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure13(args), ajc$tjp_18);
    }

    /**
     * 保存人员：事务切面包裹 save_aroundBody140，后者再经缓存切面执行 save_aroundBody138
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CacheEvict(key = "#person.id")
    public ORGPerson save(ORGPerson person) {
        // Every person-row write in this class except updatePersonRoleIds ends up here. The join
        // point built from the person travels on to save_aroundBody140, which hands it to the
        // cache aspect for the @CacheEvict on person.id. The actual persistence and mirroring
        // happen in save_aroundBody138.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_19, this, this, person);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = person;
        args[2] = joinPoint;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure141(args), ajc$tjp_19);
    }

    /**
     * Counts the non-deleted persons directly under parentID; the boxed result is unboxed with
     * Conversions.longValue.
     */
    @Override
    public long getCountByParentID(String parentID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = parentID;
        return Conversions.longValue(aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure87(args), ajc$tjp_20));
    }

    /**
     * Returns the persons under parentID and all its descendant departments, including members of
     * positions and groups found along the way; see recursionAllPersons.
     */
    @Override
    public List<ORGPerson> getAllByParentID(String parentID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = parentID;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure77(args), ajc$tjp_21);
    }

    /**
     * Returns every person row, deleted and disabled ones included.
     */
    @Override
    public List<ORGPerson> list() {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[1];
        args[0] = this;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure115(args), ajc$tjp_22);
    }

    /**
     * 启用/禁用切换：事务切面包裹 changeDisabled_aroundBody16，后者再经缓存切面执行 changeDisabled_aroundBody14
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CacheEvict(key = "#ID")
    public ORGPerson changeDisabled(String ID) {
        // Flips one person's disabled flag and evicts its cache entry. Like save, it passes
        // through both the transaction aspect and the cache aspect.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_23, this, this, ID);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = ID;
        args[2] = joinPoint;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure17(args), ajc$tjp_23);
    }

    /**
     * Returns a page of non-deleted persons whose parent is any of parentIds, highest tabIndex
     * first. page is 1-based. An empty list yields null rather than an empty page.
     */
    @Override
    public Page<ORGPerson> findAllByParentID(List<String> parentIds, boolean disabled, int page, int rows) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[5];
        args[0] = this;
        args[1] = parentIds;
        args[2] = Conversions.booleanObject(disabled);
        args[3] = Conversions.intObject(page);
        args[4] = Conversions.intObject(rows);
        return (Page) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure41(args), ajc$tjp_24);
    }

    /**
     * Same paging for a single parent; this variant always returns a page.
     */
    @Override
    public Page<ORGPerson> findAllByParentID(String parentId, boolean disabled, int page, int rows) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[5];
        args[0] = this;
        args[1] = parentId;
        args[2] = Conversions.booleanObject(disabled);
        args[3] = Conversions.intObject(page);
        args[4] = Conversions.intObject(rows);
        return (Page) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure45(args), ajc$tjp_25);
    }

    /**
     * List-of-parents variant that also requires the name to contain userName; an empty list
     * yields null.
     */
    @Override
    public Page<ORGPerson> findAllByParentID(List<String> parentIds, boolean disabled, String userName, int page,
            int rows) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[6];
        args[0] = this;
        args[1] = parentIds;
        args[2] = Conversions.booleanObject(disabled);
        args[3] = userName;
        args[4] = Conversions.intObject(page);
        args[5] = Conversions.intObject(rows);
        return (Page) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure43(args), ajc$tjp_26);
    }

    /**
     * Single-parent variant with the userName filter; it always returns a page.
     */
    @Override
    public Page<ORGPerson> findAllByParentID(String parentId, boolean disabled, String userName, int page, int rows) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[6];
        args[0] = this;
        args[1] = parentId;
        args[2] = Conversions.booleanObject(disabled);
        args[3] = userName;
        args[4] = Conversions.intObject(page);
        args[5] = Conversions.intObject(rows);
        return (Page) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure47(args), ajc$tjp_27);
    }

    /**
     * Returns all non-deleted persons, disabled ones included.
     */
    @Override
    public List<ORGPerson> findAllPersons() {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[1];
        args[0] = this;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure49(args), ajc$tjp_28);
    }

    /**
     * Creates a person from caller data, filling in defaults. Unlike saveOrUpdate, it declares no
     * cache eviction and passes no join point. A null person or parent returns null.
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public ORGPerson createPerson(ORGPerson person, ORGBase parent) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = person;
        args[2] = parent;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure23(args), ajc$tjp_29);
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CacheEvict(key = "#person.id")
    public void updatePersonRoleIds(ORGPerson person) {
        // Recomputes the person's roles string from the role service and evicts the cached entry.
        // updatePersonRoleIds_aroundBody160 shows what it refreshes and what it leaves alone.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_30, this, this, person);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = person;
        args[2] = joinPoint;
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure161(args), ajc$tjp_30);
    }

    /**
     * Returns the first original person (original = 1) with the given CAID, or null.
     */
    @Override
    public ORGPerson getByCAID(String CAID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = CAID;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure83(args), ajc$tjp_31);
    }

    /**
     * Paged name search across all parents that excludes deleted persons, highest tabIndex first;
     * page is 1-based.
     */
    @Override
    public Page<ORGPerson> findAllByNameLike(boolean disabled, String name, int page, int rows) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[5];
        args[0] = this;
        args[1] = Conversions.booleanObject(disabled);
        args[2] = name;
        args[3] = Conversions.intObject(page);
        args[4] = Conversions.intObject(rows);
        return (Page) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure39(args), ajc$tjp_32);
    }

    /**
     * Returns the persons under parentID whose name or duty contains name; the filtering happens
     * in memory.
     */
    @Override
    public List<ORGPerson> findByParentIDAndDisabledAndNameOrDuty(String parentID, boolean disabled, String name) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[4];
        args[0] = this;
        args[1] = parentID;
        args[2] = Conversions.booleanObject(disabled);
        args[3] = name;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure183(args), ajc$tjp_33);
    }

    // ---- 普通方法 ----

    /**
     * 保存或更新人员（不带扩展信息）
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CacheEvict(key = "#person.id")
    public ORGPerson saveOrUpdate(ORGPerson person, ORGBase parent) {
        // Passing null for the extension makes the main path skip orgPersonExtService and leaves
        // the copies' extension data untouched.
        return this.saveOrUpdate(person, null, parent);
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CacheEvict(key = "#person.id")
    public ORGPerson saveOrUpdate4ImpOrg(ORGPerson person, ORGBase parent) {
        // Same null-extension shortcut for the import path.
        return this.saveOrUpdate4ImpOrg(person, null, parent);
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = true)
    public ORGPerson getByLoginNameAndParentId(String loginName, String parentID) {
        // One repository call on the exact pair of login name and parent ID. Deleted rows are not
        // filtered out here, although a deleted row's login name carries a ":" suffix.
        return orgPersonRepository.findByLoginNameAndParentID(loginName, parentID);
    }

    /**
     * Normalizes IDNum before every save into the Base64 form of a validated ID. A value that
     * already looks like Base64 is decoded and then checked; anything else is checked as plain
     * text. When the value passes one of the three format checks, full-width parentheses become
     * ASCII ones, spaces are removed and the result is encoded; a value that passes no check keeps
     * what it held. Since an encoded value is decoded before re-encoding, repeated saves keep a
     * single layer of encoding. Any exception is printed and IDNum stays as it was. Example: plain
     * "A123456(7)" passes validateHKCard and is stored encoded.
     */
    private void encodeIdnum(ORGPerson orgPerson) {
        String encodeIdCard = orgPerson.getIDNum();
        try {
            if (StringUtils.isNotBlank(encodeIdCard)) {
                if (isBase64(encodeIdCard)) {
                    String IDNum = Y9Base64.decode(encodeIdCard);
                    if (validateIDNumber(IDNum) || validateHKCard(IDNum) || validateMACCard(IDNum)) {
                        IDNum = IDNum.replace("（", "(");
                        IDNum = IDNum.replace("）", ")");
                        IDNum = IDNum.replace(" ", "");
                        orgPerson.setIDNum(Y9Base64.encode(IDNum));
                    }
                } else {
                    String IDNum = encodeIdCard;
                    if (validateIDNumber(IDNum) || validateHKCard(IDNum) || validateMACCard(IDNum)) {
                        IDNum = IDNum.replace("（", "(");
                        IDNum = IDNum.replace("）", ")");
                        IDNum = IDNum.replace(" ", "");
                        orgPerson.setIDNum(Y9Base64.encode(IDNum));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void decodeIdnum(ORGPerson orgPerson) {
        String regex = "^[0-9]+(\\d|X|x)?$";
        if (orgPerson == null) {
            return;
        }
        String encodeIdCard = orgPerson.getIDNum();
        String encodeIdCard2 = orgPerson.getIDNum();
        try {
            if (StringUtils.isNotBlank(encodeIdCard)) {
                String decou = Y9Base64.decode(encodeIdCard);
                if (decou.contains("*")) {
                    decou = decou.replace("****", "");
                    encodeIdCard2 = Y9Base64.encode(decou);
                }
                decou = decou.replace(" ", "");
                if (StringUtils.isNotBlank(encodeIdCard) && Y9Base64.decode(encodeIdCard2).matches(regex)) {
                    orgPerson.setIDNum(Y9Base64.decode(encodeIdCard));
                } else {
                    if (validateHKCard(Y9Base64.decode(encodeIdCard2))
                        || validateMACCard(Y9Base64.decode(encodeIdCard2))) {
                        orgPerson.setIDNum(Y9Base64.decode(encodeIdCard));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts two ID-number layouts, matched against the whole string. The first has 18
     * characters: a six-digit lead starting 1-9, a four-digit year beginning 18, 19 or 20,
     * two-digit month and day, three digits, then a digit or X/x. The second has 15 digits, a
     * two-digit year and no final character. Example: "110101199003071234" splits into 110101,
     * 1990, 03, 07, 123, 4 and passes. Only the shape is checked. Null input throws.
     */
    public static boolean validateIDNumber(String idCard) {
        String regularExpression =
            "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|"
                + "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        return idCard.matches(regularExpression);
    }

    /**
     * Accepts one uppercase letter, then 6 to 10 digits, then an optional single word character in
     * ASCII parentheses, matched against the whole string. "A123456(7)" passes; "a123456" does
     * not.
     */
    public static boolean validateHKCard(String idCard) {
        String regularExpression = "^([A-Z]\\d{6,10}(\\(\\w{1}\\))?)$";
        return idCard.matches(regularExpression);
    }

    public static boolean validateMACCard(String idCard) {
        idCard.replaceAll("[\\(|\\)]", "");
        String regularExpression = "^[1|5|7][0-9]{6}[0\u22129Aa][0\u22129Aa]";
        return idCard.matches(regularExpression);
    }

    /**
     * True when the string uses only the standard alphabet in groups of four, with '=' padding
     * allowed only in the last group. The empty string fails because a last group is required.
     * Example: "abcd" passes, while "abc" and "ab=c" fail.
     */
    public static boolean isBase64(String str) {
        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(base64Pattern, str);
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CachePut(key = "#personID")
    public ORGPerson saveProperties(String personID, String properties) {
        ORGPerson person = this.get(personID);
        person.setProperties(properties);
        return this.save(person);
    }

    /*
     * 刷新排序更新缓存
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public List<ORGBase> order(String[] personIDs, String[] tabindexs) {
        // Applies new sort positions: personIDs[i] gets Integer.parseInt(tabindexs[i]), so the two
        // arrays must line up and tabindexs must hold integers at least as far as personIDs
        // reaches. Unknown IDs are skipped and left out of the result. Each person found is saved,
        // then passed through saveOrUpdate with its stored extension and resolved parent. That
        // second pass rebuilds the DN, settles login-name clashes and, for originals, syncs their
        // copies.
        List<ORGBase> personList = new ArrayList<ORGBase>();
        for (int i = 0; i < personIDs.length; i++) {
            ORGPerson person = this.get(personIDs[i]);
            if (person != null) {
                person.setTabIndex(Integer.parseInt(tabindexs[i]));
                ORGPerson newORGPerson = this.save(person);
                personList.add(newORGPerson);
                saveOrUpdate(newORGPerson, orgPersonExtService.findByPersonID(personIDs[i]),
                        orgOrganizationService.getParent(person.getParentID()));
            }
        }
        return personList;
    }

    /**
     * 删除一个人员，并清除用户在工作流的数据
     *
     * @param ID
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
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
        // By now deletebyID has soft-deleted the person row, and its save also removed the
        // user-table row and the MongoDB document, because the person is now deleted. The tenant
        // ID read here scopes the rest of the clean-up: any leftover user row, the workflow
        // person-node mappings and the platform's tenant-person record.
        String tenantID = Y9LoginPersonHolder.getTenantId();
        // 删除用户表中的用户信息
        ORGUser orgUser = this.orgUserService.findByPersonIDAndTenantID(ID, tenantID);
        // The row is usually already gone after the save above; the null check keeps this step
        // from failing in that case.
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
        // When the platform record exists it must carry an "id" entry, and that value is what
        // deleteTenantPerson receives.
        Map<String, Object> tenantPerson = Y9PlatformUtil.getTenantPerson(tenantID, ID);
        if (tenantPerson != null) {
            Y9PlatformUtil.deleteTenantPerson(tenantPerson.get("id").toString());
        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void remove(String[] IDs) {
        // Runs the full delete clean-up for each ID in turn; an exception on one ID stops the loop
        // for the rest.
        for (String ID : IDs) {
            this.delete(ID);
        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CacheEvict(key = "#personID")
    public void remove(String personID) {
        // Performs only deletebyID's soft delete. Unlike delete, it leaves role mappings,
        // memberships, links, workflow mappings and the platform record in place.
        this.deletebyID(personID);
    }

    /**
     * 删除一个人员：软删除，标记为已删除并禁用，登录名、手机号和邮箱附加该人员ID，数据仍保留
     *
     * @param ID
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    @CacheEvict(key = "#ID")
    public void deletebyID(String ID) {
        ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
        String guid = orgPerson.getId();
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
    @Transactional(value = "rsTenantTransactionManager", readOnly = false, propagation = Propagation.REQUIRES_NEW)
    @CacheEvict(key = "#ID")
    public void deletebyID4ImpOrg(final String ID) {
        // Same soft delete as deletebyID, but an unknown ID is ignored and the suffix is a fresh
        // GUID rather than the person ID. The saveOrUpdate paths use it to retire another person
        // who holds a login name being assigned.
        ORGPerson orgPerson = orgPersonRepository.findById(ID).orElse(null);
        if (null != orgPerson) {
            String guid = Y9Guid.genGuid();
            orgPerson.setDeleted(true);
            orgPerson.setDisabled(true);
            orgPerson.setLoginName(orgPerson.getLoginName() + ":" + guid);
            orgPerson.setMobile(orgPerson.getMobile() + ":" + guid);
            if (StringUtils.isNotBlank(orgPerson.getEmail())) {
                orgPerson.setEmail(guid + ":" + orgPerson.getEmail());
            }
            this.save(orgPerson);
        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void removeByParentID(String parentID) {
        // Deletes only the direct, non-deleted children of parentID, each with full clean-up;
        // persons in sub-departments are untouched.
        List<ORGPerson> personlist = this.findByParentID(parentID);
        for (ORGPerson person : personlist) {
            this.delete(person.getId());
        }
    }

    @Override
    public Message authenticate(String loginName, String password) {
        // Plain login check: both values must be non-empty, and the password is compared as given
        // with the stored value. Passwords this class sets are stored as SHA1 digests. Only
        // original persons (original = 1) match, and on success the message body is the person ID.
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
    @SuppressWarnings("unchecked")
    public List<ORGPerson> search(String whereClause) {
        // Native query over RC8_ORG_PERSON, mapped to ORGPerson. A null or blank whereClause
        // returns every row, deleted ones included. Otherwise the text is appended after "where"
        // as raw SQL, so it must use table column names, not entity property names.
        EntityManager em = EntityManagerFactoryUtils.getTransactionalEntityManager(this.entityManagerFactory);

        Query query = null;

        if (whereClause == null || whereClause.trim().equals("")) {
            query = em.createNativeQuery(" select * from RC8_ORG_PERSON ", ORGPerson.class);

        } else {
            query = em.createNativeQuery(" select * from RC8_ORG_PERSON where " + whereClause, ORGPerson.class);
        }

        return query.getResultList();
    }

    @Override
    public ORGPerson getPersonByLoginName(String loginName) {
        // Returns the first original person with that login name, or null. A repository exception
        // is printed and treated as no match. When several rows match, which one is "first"
        // depends on the repository's ordering.
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        try {
            personList = orgPersonRepository.findByLoginNameAndOriginal(loginName, 1);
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

        // Same first-match rule, keyed on the mobile number.
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        try {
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

    @Override
    public ORGPerson getPersonByLoginNameAndTenantID(String loginName, String tenantID) {
        // Same first-match rule, limited to one tenant.
        List<ORGPerson> personList = new ArrayList<>();
        try {
            personList = orgPersonRepository.findByLoginNameAndTenantIDAndOriginal(loginName, tenantID, 1);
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
        // Stores the SHA1 digest of newPassword and saves through save, which also updates the
        // user mirrors. An empty personID or an unknown person returns null. A null or blank new
        // password returns the loaded person unchanged.
        ORGPerson origPerson = null;
        if (StringUtils.isNotEmpty(personID)) {
            origPerson = this.orgPersonRepository.findById(personID).orElse(null);
            if (origPerson != null) {
                if (!(newPassword == null || newPassword.trim().equals(""))) {
                    origPerson.setPassword(sha1(newPassword));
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
        // The password changes only together with a non-blank new login name; a blank login name
        // leaves both values alone and returns the loaded person. Unlike modifyPassword, the
        // password is changed whenever it is non-empty, even if it holds only spaces.
        ORGPerson origPerson = null;
        if (StringUtils.isNotEmpty(personID)) {
            origPerson = this.orgPersonRepository.findById(personID).orElse(null);
            if (origPerson != null) {
                if (!(newLoginName == null || newLoginName.trim().equals(""))) {
                    origPerson.setLoginName(newLoginName);
                    if (newPassword != null && newPassword.length() > 0) {
                        origPerson.setPassword(sha1(newPassword));
                    }
                    origPerson = this.save(origPerson);
                }
            }
        }
        return origPerson;
    }

    /**
     * 密码摘要（SHA1），摘要算法不可用时返回 null
     */
    private static String sha1(String password) {
        // Shared digest step for every password this class sets: reset, create, initial and
        // modify.
        try {
            return Y9MessageDigest.SHA1(password);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Message authenticate2(String tenantName, String loginName, String password) {
        // Requires a non-empty tenantName, then runs the same lookup and returns the same result
        // shape as authenticate.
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
    public Message authenticate3(String tenantName, String loginName, String password) {
        // Handles two login forms. With "&", the part before it is the real login name and the
        // part after it is an alias. The alias is checked against the user table of the first
        // tenant registered under the login name "isv". For example, "alice&svc" checks the
        // password on user "svc" and then signs in the single original person "alice". Without
        // "&", login name and password are matched on the person row. Success returns JSON with
        // the person, current tenant ID, department name and bureau name.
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
        if (loginName.contains("&")) {
            String realLoginName = loginName.split("&")[0];
            String fakeLoginName = loginName.split("&")[1];

            List<String> tenantIds = Y9PlatformUtil.getTenantByLoginName("isv");
            String tenantId = "";
            if (tenantIds.size() > 0) {// 取第一个租户作为主租户
                tenantId = tenantIds.get(0);
            }

            ORGUser orgUser = this.orgUserService.findByLoginNameAndTenantIDWithoutPersonId(fakeLoginName, tenantId);

            if (orgUser != null && password.equals(orgUser.getPassword())) {
                List<ORGPerson> orgPersonList = this.orgPersonRepository.findByLoginNameAndOriginal(realLoginName, 1);
                // If more than one original person carries the real login name, the login fails
                // instead of taking the first match.
                if (orgPersonList != null && orgPersonList.size() == 1) {
                    person = orgPersonList.get(0);
                }
                if (person == null) {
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
        // A missing department or bureau gives an empty name rather than failing the login.
        Map<String, Object> map = new HashMap<>(16);
        map.put("person", person);
        map.put("tenantId", Y9LoginPersonHolder.getTenantId());
        ORGDepartment orgDepartment = this.orgDepartmentService.get(person.getParentID());

        ORGBase orgBase = this.getBureau(person.getId());
        map.put("deptName", null != orgDepartment ? orgDepartment.getName() : "");
        map.put("bureauName", null != orgBase ? orgBase.getName() : "");
        message.setMsg(Y9JacksonUtil.writeValueAsString(map));
        return message;
    }

    /**
     * 获得所在委办局
     */
    @Override
    public ORGBase getBureau(final String ID) {
        // Loads the person through get, then asks orgOrganizationService for the bureau of that
        // person's parent.
        ORGPerson person = this.get(ID);
        return this.orgOrganizationService.getBureau(person.getParentID());
    }

    /**
     * 保存人员到用户表及mongo的用户集合中
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void saveToUsers(ORGPerson person) {
        // Sets original to 1 when unset, before mirroring, so both stores record the person as an
        // original.
        if (person.getOriginal() == null) {
            person.setOriginal(1);
        }
        this.saveToAllUsers(person);

        this.saveToAllUsersMongo(person);
    }

    /**
     * 将人员信息复制到用户表中
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void saveToAllUsers(ORGPerson person) {
        // Mirrors the person into the tenant user table; the current tenant must exist on the
        // platform with name and loginName entries. If a row exists and the person is deleted or
        // disabled, the row is removed. If the person is active, the row is created with a fresh
        // GUID when missing and all its fields are overwritten. A deleted or disabled person with
        // no row changes nothing.
        String tenantID = Y9LoginPersonHolder.getTenantId();
        Map<String, ?> tenant = Y9PlatformUtil.getTenantById(tenantID);
        String tenantName = tenant.get("name").toString();
        String tenantLoginName = tenant.get("loginName").toString();
        ORGUser orgUser4Dept = this.orgUserService.findByPersonIDAndTenantID(person.getId(), tenantID);
        if (orgUser4Dept != null) {
            if (person.getDeleted() || person.getDisabled()) {
                this.orgUserService.delete(orgUser4Dept.getId());
                return;
            }
        }

        if (!person.getDeleted() && !person.getDisabled()) {
            if (orgUser4Dept == null) {
                orgUser4Dept = new ORGUser();
                orgUser4Dept.setId(Y9Guid.genGuid());
            }
            orgUser4Dept.setTenantID(tenantID);
            orgUser4Dept.setTenantName(tenantName);
            orgUser4Dept.setTenantLoginName(tenantLoginName);
            orgUser4Dept.setLoginName(person.getLoginName());
            orgUser4Dept.setPassword(person.getPassword());
            orgUser4Dept.setPersonID(person.getId());
            orgUser4Dept.setEmail(person.getEmail());
            orgUser4Dept.setMobile(person.getMobile());
            orgUser4Dept.setSex(person.getSex());
            orgUser4Dept.setCAID(person.getCAID());
            orgUser4Dept.setUpdateTime(person.getUpdateTime());
            orgUser4Dept.setWeixinId(person.getWeixinId());
            orgUser4Dept.setGuidPath(person.getGuidPath());
            orgUser4Dept.setOrderedPath(person.getOrderedPath());
            orgUser4Dept.setDn(person.getDn());
            orgUser4Dept.setName(person.getName());
            orgUser4Dept.setParentID(person.getParentID());
            orgUser4Dept.setAvator(person.getAvator());
            orgUser4Dept.setPersonType(person.getPersonType());
            orgUser4Dept.setOriginal(person.getOriginal());
            orgUser4Dept.setOriginalID(person.getOriginalID());
            orgUser4Dept.setTenantManager(person.getTenantManager());
            orgUser4Dept.setRoles(person.getRoles());
            this.orgUserService.save(orgUser4Dept);
        }
    }

    /**
     * 将人员信息插入到所有用户信息的MongoDB中
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void saveToAllUsersMongo(ORGPerson person) {
        // Applies the same rules as saveToAllUsers to the MongoDB AllUser document keyed by
        // tenantID and personID. A re-enabled person gets a new document with a new GUID.
        String tenantID = Y9LoginPersonHolder.getTenantId();
        Map<String, ?> tenant = Y9PlatformUtil.getTenantById(tenantID);
        String tenantName = tenant.get("name").toString();
        String tenantLoginName = tenant.get("loginName").toString();

        org.springframework.data.mongodb.core.query.Query q = new org.springframework.data.mongodb.core.query.Query(
                Criteria.where("tenantID").is(tenantID).and("personID").is(person.getId()));
        AllUser allUser = this.mongoTemplate.findOne(q, AllUser.class);
        if (allUser != null) {
            if (person.getDeleted() || person.getDisabled()) {
                this.mongoTemplate.remove(allUser);
                return;
            }
        }

        if (!person.getDeleted() && !person.getDisabled()) {
            if (allUser == null) {
                allUser = new AllUser();
                allUser.setId(Y9Guid.genGuid());
            }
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
            allUser.setAvator(person.getAvator());
            allUser.setPersonType(person.getPersonType());
            allUser.setOriginal(person.getOriginal());
            allUser.setOriginalID(person.getOriginalID());
            allUser.setRoles(person.getRoles());
            allUser.setTenantManager(person.getTenantManager());
            this.mongoTemplate.save(allUser);
        }
    }

    /**
     * 查询父节点下的人员，包括其下岗位和用户组中的人员
     *
     * @param parentID
     * @return
     */
    private List<ORGPerson> getPersonByParentID(String parentID) {
        // Returns the direct non-deleted children plus the members of positions and groups whose
        // parent is parentID. A person who is both a direct child and a member, or a member of two
        // such units, appears more than once.
        List<ORGPerson> list = this.findByParentID(parentID);
        List<ORGPosition> positions = this.orgPositionService.findByParentID(parentID);
        for (ORGPosition orgPosition : positions) {
            List<ORGPositionsPersons> orgPositionPersons =
                this.orgPositionsPersonsService.findByOrgPositionID(orgPosition.getId());
            for (ORGPositionsPersons orgPositionsPerson : orgPositionPersons) {
                list.add(this.get(orgPositionsPerson.getOrgPersonID()));
            }
        }
        List<ORGGroup> groups = this.orgGroupService.findByParentID(parentID);
        for (ORGGroup orgGroup : groups) {
            List<ORGPersonsGroups> personsGroups = this.orgGroupsPersonsService.findByGroupID(orgGroup.getId());
            for (ORGPersonsGroups orgPersonsGroups : personsGroups) {
                list.add(this.get(orgPersonsGroups.getOrgPersonID()));
            }
        }
        return list;
    }

    /**
     * Depth-first: the people at parentID come first, then each sub-department in turn. Only
     * departments are descended into.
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
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void updatePersonRoleIds(String[] personIDs) {
        // A null or empty array does nothing, and IDs whose person cannot be loaded are skipped.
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
        // Joins the person's non-negative role node IDs with commas; for example, ["r1","r2"]
        // gives "r1,r2", and no roles gives "".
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
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void updatePersonRoleIdsByOrgUnitID(String orgUnitID) {
        // Refreshes the roles string of every person touched by a role change on orgUnitID, chosen
        // by the unit's type. That means the person itself, the person behind a link, the group's
        // members, the position's members (plus sub-positions for a "node" position), or all
        // persons under a department or organization. An unknown ID or any other type does
        // nothing.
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
                    // The link ID is resolved to the linked person, who is then reloaded by ID
                    // through get, so the full person row gets updated.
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
                    // For a "node" position, the loop covers the position itself and every
                    // position returned by findAllPositions, so members of sub-positions are
                    // refreshed too.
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
                    // Control falls through into the empty default label, which ends the switch.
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
        // Exact match on duty that excludes deleted persons but keeps disabled ones.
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
        // A blank path counts all non-deleted persons with the given disabled flag. Otherwise only
        // persons whose guidPath contains orgGuidPath are counted; since guidPath lists every
        // ancestor ID, this selects a subtree.
        if (StringUtils.isBlank(orgGuidPath)) {
            return orgPersonRepository.countByDisabledAndDeleted(disabled, false);
        }
        return orgPersonRepository.countByDisabledAndDeletedAndGuidPathContaining(disabled, false, orgGuidPath);
    }

    /**
     * 查询 parentID 下子节点的最大排序值( TabIndex )加一，出错时返回0
     */
    @Override
    public Integer getMaxSubTabIndex(String parentID) {
        // Gathers the tabIndex values of departments, positions, groups, non-deleted persons and
        // person links under parentID, sorts them and returns the largest plus one. Example:
        // values 3, 7 and 5 give 8. With no values, list.get(-1) throws and the catch returns 0,
        // so the first child starts at 0.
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
            // Builds orderedPath from the top down by prepending each level's tabIndex as five
            // zero-padded digits. Trace for organization 1, department 2, person 3: "00003", then
            // "00002,00003", then "00001,00002,00003". Only the person segment has no trailing
            // comma. The walk stops at an Organization, and any other type ends it without adding
            // anything.
            sb.insert(0, String.format("%05d", orgBase.getTabIndex()));
            ORGPerson person = (ORGPerson)orgBase;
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
        // Same walk, producing guidPath from IDs in the form "orgId,deptId,personId". save stores
        // it, and the subtree counts match on it.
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
        // Builds a DN by appending from the bottom up, for example "cn=Alice,ou=Sales,o=Head
        // Office". Its order is the reverse of the two path builders above, which prepend.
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
        // Returns the highest tabIndex across every person row, deleted ones included, or 0 when
        // there are none. saveOrUpdate and saveOrUpdate4ImpOrg add one to it for a new person that
        // arrives with an ID.
        ORGPerson person = orgPersonRepository.findTopByOrderByTabIndexDesc();
        if (person != null) {
            return person.getTabIndex();
        }
        return 0;
    }

    @Override
    public long findCountByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean b) {
        // Counts the persons that are neither disabled nor deleted and whose guidPath contains
        // guidPath.
        return orgPersonRepository.countByDisabledAndDeletedAndGuidPathContaining(false, false, guidPath);
    }

    @Override
    public String getNewRoles(String personParentId) {
        // Exposes getRoles for a would-be parent, giving the roles string a new person under it
        // would inherit.
        return this.getRoles(personParentId);
    }

    @Override
    public List<ORGPerson> findByDisabledAndDeletedAndGuidPathLike(String guidPath, boolean b) {
        // Lists the persons that are neither disabled nor deleted and whose guidPath contains
        // guidPath.
        return orgPersonRepository.findByDisabledAndDeletedAndGuidPathContaining(false, false, guidPath);
    }

    @Override
    public void removeToAllUsers(String tenantID) {
        // Scans every person row. For each active person with a user row in tenantID, it deletes
        // that row and the matching MongoDB AllUser document. A Mongo document whose user row is
        // already gone is never looked at.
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
        return orgPersonRepository.getPersonIdByParentID(parentID);
    }

    @Override
    public List<ORGPerson> getAllPersonByParentID(String parentID) {
        // Unlike getAllByParentID, this walk uses findSyncByParentID, so deleted and disabled
        // persons are included and position and group members are not.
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
        // Returns all persons directly under parentID in tabIndex order, with no filter on
        // deleted.
        return orgPersonRepository.findByParentIDOrderByTabIndex(parentID);
    }

    /**
     * 将人员移到 parentID 下；已在该节点下的人员不变，返回被移动的人员
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public List<ORGPerson> addPersons(String[] personIDs, String parentID) {
        // Moves persons to parentID. IDs that are not found are ignored, and a person whose parent
        // already equals parentID (compared case-insensitively) is left out of the result. A moved
        // person's DN is rebuilt from the new parent's DN, and save recomputes guidPath and
        // orderedPath; tabIndex stays as it was.
        List<ORGPerson> personList = new ArrayList<>();
        ORGBase parent = this.orgOrganizationService.getParent(parentID);
        List<ORGPerson> tempPersonList = orgPersonRepository.findAllById(Arrays.asList(personIDs));
        for (ORGPerson person : tempPersonList) {
            if (!person.getParentID().equalsIgnoreCase(parentID)) {
                person.setParentID(parentID);
                person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + ","
                    + parent.getDn());
                personList.add(this.save(person));
            }
        }
        return personList;
    }

    /**
     * 人员所在的全部父节点：所属部门及其关联人员（PersonLink）所在的节点
     */
    @Override
    public List<String> getParentIDsByPersonID(String personID) {
        // Returns the primary parent first, then each distinct parent of the person's links. An
        // unknown person still yields its link parents.
        List<String> parentIDs = new ArrayList<>();
        ORGPerson person = this.get(personID);
        if (person != null) {
            parentIDs.add(person.getParentID());
        }
        for (ORGPersonLink personLink : this.orgPersonLinkService.findByPersonId(personID)) {
            if (!parentIDs.contains(personLink.getParentID())) {
                parentIDs.add(personLink.getParentID());
            }
        }
        return parentIDs;
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void setTenantManagers(String[] personIDs) {
        // Unknown IDs are skipped. Saving through save also copies the flag into the user-table
        // and MongoDB mirrors.
        for (String id : personIDs) {
            ORGPerson person = this.get(id);
            if (person != null) {
                person.setTenantManager(true);
                this.save(person);
            }
        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void removeTenantManagers(String[] personIDs) {
        // Same path as setTenantManagers, but clears the flag.
        for (String id : personIDs) {
            ORGPerson person = this.get(id);
            if (person != null) {
                person.setTenantManager(false);
                this.save(person);
            }
        }
    }

    @Override
    public List<ORGPerson> getTenantManagers() {
        // Returns the non-deleted tenant managers in tabIndex order.
        return orgPersonRepository.findByTenantManagerAndDeletedOrderByTabIndex(true, false);
    }

    @Override
    public Page<ORGPerson> getTenantManagers(int page, int rows) {
        // Turns the 1-based page into the 0-based index PageRequest expects: 1 becomes 0, 3
        // becomes 2, and 0 or any negative value also becomes 0. Tenant managers are sorted by
        // ascending tabIndex here, unlike the descending order of the other paged queries.
        page = page < 1 ? 0 : page - 1;
        Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.ASC, "tabIndex"));
        return orgPersonRepository.findByTenantManagerAndDeleted(true, false, pageable);
    }

    @Override
    public Page<ORGPerson> getTenantManagersByNameLike(String name, int page, int rows) {
        // Same paging, plus a substring filter on name.
        page = page < 1 ? 0 : page - 1;
        Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.ASC, "tabIndex"));
        return orgPersonRepository.findByTenantManagerAndDeletedAndNameContaining(true, false, name, pageable);
    }

    // ---- 织入后的方法体：由 ORGPersonServiceImpl$AjcClosureN.run 调用，编号与闭包一致 ----

    static final ORGPerson get_aroundBody72(ORGPersonServiceImpl impl, String ID, JoinPoint point) {
        // orElse(null) turns a missing row into null, which the unless clause on get keeps out of
        // the cache.
        return impl.orgPersonRepository.findById(ID).orElse(null);
    }

    static final ORGPerson getPersonById_aroundBody96(ORGPersonServiceImpl impl, String id) {
        return impl.orgPersonRepository.findById(id).orElse(null);
    }

    /**
     * With a personId, the result is true only if that person exists and every original person
     * already using loginName is that same person. For example, a name held only by p1 is free for
     * p1 but not for p2, and a personId with no row always gets false. Without a personId, the
     * name is free only when no original person uses it. Soft-deleted persons carry a ":" suffix,
     * so they do not block their old names.
     */
    static final boolean checkLoginName_aroundBody20(ORGPersonServiceImpl impl, String personId, String loginName) {
        if (StringUtils.isNotEmpty(personId)) {
            Optional<ORGPerson> opPerson = impl.orgPersonRepository.findById(personId);
            List<ORGPerson> samePersons = impl.orgPersonRepository.findByLoginNameAndOriginal(loginName, 1);
            return opPerson.isPresent() && samePersons.stream().allMatch(p -> personId.equals(p.getId()));
        } else {
            List<ORGPerson> personList = impl.orgPersonRepository.findByLoginNameAndOriginal(loginName, 1);
            if (personList.size() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Applies the same rules as checkLoginName to email among original persons. A soft-deleted
     * person's email carries an ID prefix, so it does not count.
     */
    static final boolean checkEmail_aroundBody18(ORGPersonServiceImpl impl, String personId, String email) {
        if (StringUtils.isNotEmpty(personId)) {
            Optional<ORGPerson> opPerson = impl.orgPersonRepository.findById(personId);
            List<ORGPerson> samePersons = impl.orgPersonRepository.findByEmailAndOriginal(email, 1);
            return opPerson.isPresent() && samePersons.stream().allMatch(p -> personId.equals(p.getId()));
        } else {
            List<ORGPerson> personList = impl.orgPersonRepository.findByEmailAndOriginal(email, 1);
            if (personList.size() == 0) {
                return true;
            } else {
                if (personList.size() == 1 && personList.get(0).getId().equals(personId)) {
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Resets to the initial password, stored as a SHA1 digest: the last six characters of an
     * 11-character mobile number, otherwise the configured default. Example: mobile "12345678901"
     * gives "678901". Saving through save refreshes the user mirrors.
     */
    static final void resetPassword_aroundBody134(ORGPersonServiceImpl impl, String personId, JoinPoint point) {
        if (StringUtils.isNotEmpty(personId)) {
            ORGPerson origPerson = impl.orgPersonRepository.findById(personId).orElse(null);
            if (origPerson != null) {
                String mobile = origPerson.getMobile();
                String password = impl.y9config.getCommon().getDefaultPassword();
                // an 11-digit mobile number gives its last six digits as password
                if (mobile != null && !mobile.isEmpty() && mobile.length() == 11) {
                    password = mobile.substring(mobile.length() - 6);
                }
                origPerson.setPassword(sha1(password));
                impl.save(origPerson);
            }

        }
    }

    /**
     * 保存或更新一个人员及其扩展信息；更新原始人员（original=1）时同步其副本人员
     */
    static final ORGPerson saveOrUpdate_aroundBody142(ORGPersonServiceImpl impl, ORGPerson person,
            ORGPersonExt personExt, ORGBase parent, JoinPoint point) {
        // Used only by the two insert paths, to derive an initial password when the caller
        // supplies none.
        String mobile = person.getMobile();

        /**
         * 1、如果Person有id，则查询是否已存在
         */
        if (StringUtils.isNotEmpty(person.getId())) {
            // Existing row: DN and shortDN are computed on the incoming person, its properties are
            // copied onto the loaded entity, the parent is forced to parent.getId(), and a blank
            // email is stored as null. parent must be non-null on every path, since its DN and ID
            // are read.
            ORGPerson oldperson = impl.orgPersonRepository.findById(person.getId()).orElse(null);
            if (oldperson != null) {
                person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + ","
                    + parent.getDn());
                person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
                Y9BeanUtil.copyProperties(person, oldperson);
                oldperson.setParentID(parent.getId());
                if (StringUtils.isBlank(oldperson.getEmail())) {
                    oldperson.setEmail(null);
                }

                // If another original person already holds this login name, that person is
                // soft-deleted with a GUID suffix so this person keeps the name. For example,
                // saving p1 as "alice" while p2 holds "alice" retires p2.
                ORGPerson personTemp = impl.getPersonByLoginName(person.getLoginName());
                if (personTemp != null && !person.getId().equals(personTemp.getId())) {
                    impl.deletebyID4ImpOrg(personTemp.getId());
                }

                // If the caller sends no roles, they are recomputed from the role service; a roles
                // value the caller supplies is kept as copied.
                if (person.getRoles() == null) {
                    oldperson.setRoles(impl.getPersonRoleIds(person.getId()));
                }

                oldperson.setBirthday(person.getBirthday());
                oldperson.setWorktime(person.getWorktime());
                ORGPerson savedPerson = impl.save(oldperson);
                if (personExt != null) {
                    impl.orgPersonExtService.saveOrUpdate(personExt, savedPerson);
                }
                // Only originals (original null or 1) push their data to copies; saving a copy
                // leaves its original unchanged.
                if (savedPerson.getOriginal() == null || savedPerson.getOriginal() == 1) {
                    impl.updatePersonByOriginalID(savedPerson, personExt);
                }
                return savedPerson;
            } else {
                // ID given but no row exists: tabIndex is one above the highest of all persons,
                // not just the siblings, and the caller's ID is kept.
                Integer maxTabIndex = impl.getMaxTabIndex();
                person.setTabIndex(maxTabIndex != null ? maxTabIndex + 1 : 0);
                person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + ","
                    + parent.getDn());
                person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
                person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
                person.setVersion(OrgType.RC8_VERSION);
                person.setParentID(parent.getId());
                person.setDutylevel(person.getDutylevel() == null ? 0 : person.getDutylevel());
                if (StringUtils.isBlank(person.getPassword())) {
                    person.setPassword(impl.initialPassword(mobile));
                }

                ORGPerson personTemp = impl.getPersonByLoginName(person.getLoginName());
                if (personTemp != null && !person.getId().equals(personTemp.getId())) {
                    impl.deletebyID4ImpOrg(personTemp.getId());
                }
                ORGPerson savedPerson = impl.save(person);
                if (personExt != null) {
                    impl.orgPersonExtService.saveOrUpdate(personExt, savedPerson);
                }
                return savedPerson;
            }
        }
        /**
         * 2.如果Person没有ID，则为新增节点
         */
        person.setId(Y9Guid.genGuid());
        // No ID: the new person gets a GUID, a sibling-based tabIndex from getMaxSubTabIndex,
        // active flags, a creation time, and roles inherited from the parent chain through
        // getRoles (null when none apply). Unlike the two paths above, this path does not check
        // for another person with the same login name.
        if (StringUtils.isBlank(person.getEmail())) {
            person.setEmail(null);
        }
        person.setTabIndex(impl.getMaxSubTabIndex(parent.getId()));
        person.setDutylevel(person.getDutylevel() == null ? 0 : person.getDutylevel());
        person.setOfficial(1);
        person.setVersion(OrgType.RC8_VERSION);
        person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
        person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
        person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
        person.setCreateTime(new Date());
        person.setDeleted(false);
        person.setDisabled(false);
        person.setParentID(parent.getId());
        // Must come after setParentID, because getRoles walks up from person.getParentID().
        person.setRoles(impl.getRoles(person.getParentID()));
        if (StringUtils.isBlank(person.getPassword())) {
            person.setPassword(impl.initialPassword(mobile));
        }
        ORGPerson savedPerson = impl.save(person);
        if (personExt != null) {
            impl.orgPersonExtService.saveOrUpdate(personExt, savedPerson);
        }
        return savedPerson;
    }

    /**
     * 初始密码（SHA1）：11位手机号取后6位，否则用默认密码
     */
    private String initialPassword(String mobile) {
        // Example: "12345678901" gives the SHA1 digest of "678901", while a mobile of any other
        // length, or null, gives the digest of the configured default. Only the length is checked,
        // not whether the characters are digits.
        String password = y9config.getCommon().getDefaultPassword();
        if (mobile != null && mobile.length() == 11) {
            password = mobile.substring(mobile.length() - 6);
        }
        return sha1(password);
    }

    /**
     * 把原始人员的信息同步到以其为原始人员（originalID）的副本人员，副本保留自己的ID、所在节点和排序
     */
    static final void updatePersonByOriginalID_aroundBody178(ORGPersonServiceImpl impl, ORGPerson originalPerson,
            ORGPersonExt originalExt, JoinPoint point) {
        // The copies are the non-deleted persons whose originalID is the original's ID. Each copy
        // takes all of the original's properties, then gets back its own ID, parent, DN, shortDN,
        // tabIndex, original flag and roles, and is saved through savePerson. When there is
        // extension data, each copy gets a fresh extension with its ID cleared, handed to
        // orgPersonExtService.
        List<ORGPerson> copyList = impl.orgPersonRepository.findByOriginalIDAndDeleted(originalPerson.getId(), false);
        for (ORGPerson copy : copyList) {
            String id = copy.getId();
            String parentID = copy.getParentID();
            String dn = copy.getDn();
            String shortDN = copy.getShortDN();
            Integer tabIndex = copy.getTabIndex();
            Integer original = copy.getOriginal();
            String roles = copy.getRoles();
            Y9BeanUtil.copyProperties(originalPerson, copy);
            copy.setId(id);
            copy.setParentID(parentID);
            copy.setDn(dn);
            copy.setShortDN(shortDN);
            copy.setTabIndex(tabIndex);
            copy.setOriginal(original);
            copy.setOriginalID(originalPerson.getId());
            copy.setRoles(roles);
            impl.savePerson(copy);
            if (originalExt != null) {
                ORGPersonExt copyExt = new ORGPersonExt();
                Y9BeanUtil.copyProperties(originalExt, copyExt);
                copyExt.setId(null);
                impl.orgPersonExtService.saveOrUpdate(copyExt, copy);
            }
        }
    }

    /**
     * Delegates to save, so a copy gets the same path recomputation and user mirroring as any
     * other person.
     */
    static final void savePerson_aroundBody174(ORGPersonServiceImpl impl, ORGPerson person, JoinPoint point) {
        impl.save(person);
    }

    /**
     * Import path. person.getId() must be non-null, because Spring Data's findById rejects null.
     * An existing row is overwritten from the incoming person, with its DN and parent updated, and
     * with no role recomputation, login-name check or copy syncing.
     */
    static final ORGPerson saveOrUpdate4ImpOrg_aroundBody146(ORGPersonServiceImpl impl, ORGPerson person,
            ORGPersonExt personExt, ORGBase parent, JoinPoint point) {
        ORGPerson oldperson = impl.orgPersonRepository.findById(person.getId()).orElse(null);
        if (oldperson != null) {
            person.setDn(
                OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
            person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
            Y9BeanUtil.copyProperties(person, oldperson);
            oldperson.setParentID(parent.getId());
            oldperson = impl.save(oldperson);
            if (personExt != null) {
                impl.orgPersonExtService.saveOrUpdate(personExt, oldperson);
            }
            return oldperson;
        } else {
            // On insert, a tabIndex the caller supplies is kept; only a missing one becomes the
            // highest of all persons plus one.
            if (person.getTabIndex() == null) {
                Integer maxTabIndex = impl.getMaxTabIndex();
                if (maxTabIndex != null) {
                    person.setTabIndex(maxTabIndex + 1);
                } else {
                    person.setTabIndex(0);
                }
            }
            person.setDn(
                OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
            person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
            person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
            person.setVersion(OrgType.RC8_VERSION);
            person.setParentID(parent.getId());
            if (StringUtils.isBlank(person.getPassword())) {
                // Any non-blank mobile gives its last six characters as the password, whatever its
                // length; for example, "5551234" gives "551234".
                if (StringUtils.isNotBlank(person.getMobile())) {
                    person.setPassword(
                        sha1(person.getMobile().substring(person.getMobile().length() - 6)));
                } else {
                    person.setPassword(
                        sha1(impl.y9config.getCommon().getDefaultPassword()));
                }
            }
            ORGPerson personTemp;
            // On this path, login-name clashes are settled only for originals; for copies they are
            // left alone.
            if (person.getOriginal() != null && person.getOriginal() == 1) {
                personTemp = impl.getPersonByLoginName(person.getLoginName());
                if (personTemp != null && !person.getId().equals(personTemp.getId())) {
                    impl.deletebyID4ImpOrg(personTemp.getId());
                }
            }
            person = impl.save(person);
            if (personExt != null) {
                impl.orgPersonExtService.saveOrUpdate(personExt, person);
            }
            return person;
        }
    }

    static final List<ORGPerson> findByParentID_aroundBody60(ORGPersonServiceImpl impl, String parentID) {
        // Deleted persons are excluded; disabled ones remain.
        return impl.orgPersonRepository.findByParentIDAndDeletedOrderByTabIndex(parentID, false);
    }

    static final List<ORGPerson> findByParentIDAndDisabled_aroundBody62(ORGPersonServiceImpl impl,
            final String parentID, boolean disabled) {
        // The single parent is wrapped in a list to reuse the IN-based query, which also excludes
        // deleted persons.
        return impl.orgPersonRepository.findByDeletedAndDisabledAndParentIDInOrderByTabIndex(false, disabled,
                Arrays.asList(parentID));
    }

    static final List<ORGPerson> findByParentIDAndDisabledAndName_aroundBody64(ORGPersonServiceImpl impl,
            String parentID, boolean disabled, String name) {
        return impl.orgPersonRepository.findByParentIDAndDeletedAndDisabledAndNameContainingOrderByTabIndex(parentID,
                false, disabled, name);
    }

    static final List<ORGPerson> findByNameLike_aroundBody56(ORGPersonServiceImpl impl, String name) {
        return impl.orgPersonRepository.findByNameContainingAndDeleted(name, false);
    }

    static final List<ORGPerson> findByNameLike_aroundBody58(ORGPersonServiceImpl impl, String name, String dnName) {
        return impl.orgPersonRepository.findByNameContainingAndDeletedAndDnContaining(name, false, dnName);
    }

    static final List<ORGPerson> findByGroupID_aroundBody54(ORGPersonServiceImpl impl, String groupID) {
        // Membership rows are read in personsOrder, and each person is loaded through get, one
        // lookup per member.
        List<ORGPersonsGroups> pgs = impl.orgGroupsPersonsRepository.findByOrgGroupIDOrderByPersonsOrder(groupID);
        List<String> personIDList = pgs.stream().map(ORGPersonsGroups::getOrgPersonID).collect(Collectors.toList());
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        for (String personID : personIDList) {
            personList.add(impl.get(personID));
        }
        return personList;
    }

    static final List<ORGPerson> findByPositionID_aroundBody66(ORGPersonServiceImpl impl, String positionID) {
        List<ORGPositionsPersons> pps =
                impl.orgPositionsPersonsRepository.findByOrgPositionIDOrderByPersonsOrder(positionID);
        List<String> personIDList = pps.stream().map(ORGPositionsPersons::getOrgPersonID).collect(Collectors.toList());
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        for (String personID : personIDList) {
            personList.add(impl.get(personID));
        }
        return personList;
    }

    static final ORGPerson getByCAID_aroundBody82(ORGPersonServiceImpl impl, String CAID) {
        // Only original persons count, and the first match wins when several share a CAID.
        List<ORGPerson> personList = impl.orgPersonRepository.findByCAIDAndOriginal(CAID, 1);
        if (personList.size() == 0) {
            return null;
        } else {
            return personList.get(0);
        }
    }

    static final Page<ORGPerson> findAllByNameLike_aroundBody38(ORGPersonServiceImpl impl, boolean disabled,
            String name, int page, int rows) {
        /*
         * jpa的page是从0开始的
         */
        page = page < 1 ? 0 : page - 1;
        // Highest tabIndex first, with deleted persons excluded.
        Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.DESC, "tabIndex"));
        return impl.orgPersonRepository.findByDeletedAndDisabledAndNameContaining(false, disabled, name, pageable);
    }

    /**
     * 父节点下姓名或职务包含 name 的人员
     */
    static final List<ORGPerson> findByParentIDAndDisabledAndNameOrDuty_aroundBody182(ORGPersonServiceImpl impl,
            String parentID, boolean disabled, String name) {
        // Loads all persons under parentID with the given flag, then filters in memory; a blank
        // name returns them all. StringUtils.contains treats a null name or duty as no match. For
        // example, "Mgr" matches a person whose duty is "Sales Mgr".
        List<ORGPerson> persons = impl.orgPersonRepository.findByDeletedAndDisabledAndParentIDInOrderByTabIndex(false,
                disabled, Arrays.asList(parentID));
        if (StringUtils.isBlank(name)) {
            return persons;
        }
        List<ORGPerson> personList = new ArrayList<>();
        for (ORGPerson person : persons) {
            if (StringUtils.contains(person.getName(), name) || StringUtils.contains(person.getDuty(), name)) {
                personList.add(person);
            }
        }
        return personList;
    }
    /**
     * 根据登录名查找唯一的用户
     * 
     * @param tenantName 租户名称
     * @param loginName 登录名
     */
    static final Message authenticate4_aroundBody8(ORGPersonServiceImpl impl, String tenantName, String loginName) {
        // No password is checked; a non-empty tenantName and loginName are enough. It succeeds
        // only when exactly one original person holds loginName, returning JSON with that person
        // and the current tenant ID. Zero matches and several matches fail with different
        // messages.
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
        List<ORGPerson> personList = impl.orgPersonRepository.findByLoginNameAndOriginal(loginName, 1);
        if (personList.size() == 0) {
            message.setStatus("fail");
            message.setMsg("No matching user according to the loginName");
            return message;
        }
        if (personList.size() > 1) {
            message.setStatus("fail");
            message.setMsg("loginName has multi");
            return message;
        }
        message.setStatus("success");
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("person", personList.get(0));
        jsonObject.put("tenantId", Y9LoginPersonHolder.getTenantId());
        message.setMsg(Y9JacksonUtil.writeValueAsString(jsonObject));
        return message;
    }

    /**
     * 手机号，密码验证用户
     * 
     * @param tenantLoginName 租户名称
     * @param mobile
     * @param password
     */
    static final Message authenticate5_aroundBody10(ORGPersonServiceImpl impl, String tenantLoginName, String mobile,
            String password) {
        // Matches mobile and password on an original person, through a repository query whose name
        // also requires not deleted and not disabled; the password is compared as given. Success
        // returns JSON with the person, tenant ID, department name and bureau name, using empty
        // names when either cannot be resolved.
        Map<String, Object> map;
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
        ORGPerson person = impl.orgPersonRepository.findByDeletedFalseAndDisabledFalseAndMobileAndPasswordAndOriginal(mobile, password, 1);
        if (person == null) {
            message.setStatus("fail");
            message.setMsg("mobile or password is incorrect");
            return message;
        } else {
            message.setStatus("success");
            map = new HashMap<>();
            map.put("person", person);
            map.put("tenantId", Y9LoginPersonHolder.getTenantId());
            ORGDepartment orgDepartment = impl.orgDepartmentService.get(person.getParentID());
            ORGBase orgBase = impl.getBureau(person.getId());
            map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
            map.put("bureauName", orgBase != null ? orgBase.getName() : "");
            message.setMsg(Y9JacksonUtil.writeValueAsString(map));
        }
        return message;
    }

    /**
     * 验证用户登录名和密码
     * 
     * @param tenantLoginName 租户名称
     * @param loginName 登录名
     * @param password 密码
     * @param parentID
     */
    static final Message authenticate6_aroundBody12(ORGPersonServiceImpl impl, String tenantLoginName, String loginName,
            String password, String parentID) {
        // Same two login forms and the same result as authenticate3, with the alias branch written
        // as an early failure check.
        Message message = new Message();
        if (StringUtils.isEmpty(tenantLoginName)) {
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
        if (loginName.contains("&")) {
            // 形如 真实登录名&isv登录名，密码按isv租户下的用户校验
            String realLoginName = loginName.split("&")[0];
            String fakeLoginName = loginName.split("&")[1];
            List<String> tennatIds = Y9PlatformUtil.getTenantByLoginName("isv");
            String tenantId = "";
            if (tennatIds.size() > 0) {
                tenantId = tennatIds.get(0);
            }
            ORGUser orgUser = impl.orgUserService.findByLoginNameAndTenantIDWithoutPersonId(fakeLoginName, tenantId);

            // A missing alias user, or a password that differs from the stored one, fails before
            // any person lookup.
            if (orgUser == null || !password.equals(orgUser.getPassword())) {
                message.setStatus("fail");
                message.setMsg("loginName or password is incorrect");
                return message;
            }
            List<ORGPerson> orgPersonList = impl.orgPersonRepository.findByLoginNameAndOriginal(realLoginName, 1);
            // Exactly one original person must carry the real login name; zero or several fail.
            if (orgPersonList != null && orgPersonList.size() == 1) {
                person = orgPersonList.get(0);
            }
            if (person == null) {
                message.setStatus("fail");
                message.setMsg("loginName or password is incorrect");
                return message;
            }
        } else {
            person = impl.orgPersonRepository.findByLoginNameAndPasswordAndOriginal(loginName, password, 1);
            if (person == null) {
                message.setStatus("fail");
                message.setMsg("loginName or password is incorrect");
                return message;
            }
        }
        message.setStatus("success");
        Map<String, Object> map = new HashMap<>();
        map.put("person", person);
        map.put("tenantId", Y9LoginPersonHolder.getTenantId());
        ORGDepartment orgDepartment = impl.orgDepartmentService.get(person.getParentID());
        ORGBase orgBase = impl.getBureau(person.getId());
        map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
        map.put("bureauName", orgBase != null ? orgBase.getName() : "");
        message.setMsg(Y9JacksonUtil.writeValueAsString(map));
        return message;
    }

    static final ORGPerson save_aroundBody138(ORGPersonServiceImpl impl, ORGPerson person, JoinPoint point) {
        // The persistence path used by save. It stamps the update time and tenant ID, rebuilds
        // guidPath and orderedPath by walking up from the current parentID, normalizes IDNum, sets
        // original to 1 when unset, saves the row and mirrors it into the user table and MongoDB.
        // The parent chain must therefore resolve through Person, Department and Organization
        // units. The mirrors get the object passed in; callers get the entity the repository
        // returns.
        String tenantID = Y9LoginPersonHolder.getTenantId();
        person.setUpdateTime(new Date());
        person.setTenantID(tenantID);
        StringBuilder sb = new StringBuilder();
        // Recomputed on every save from parentID, which is how moves made by addPersons end up
        // with correct paths.
        impl.getParentGuidRecursiveUp(sb, person);
        person.setGuidPath(sb.toString());
        sb = new StringBuilder();
        impl.getTabIndexRecursiveUp(sb, person);
        person.setOrderedPath(sb.toString());
        impl.encodeIdnum(person);
        if(person.getOriginal()==null){
            person.setOriginal(1);
        }
        ORGPerson tmp = impl.orgPersonRepository.save(person);
        impl.saveToAllUsers(person);
        impl.saveToAllUsersMongo(person);
        return tmp;
    }

    // 经缓存切面执行保存
    static final ORGPerson save_aroundBody140(ORGPersonServiceImpl impl, ORGPerson person, JoinPoint point) {
        // Runs the save body under the cache aspect inside the transaction, so the @CacheEvict on
        // person.id applies to this save.
        AbstractCacheAspect aspect = AnnotationCacheAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = impl;
        args[1] = person;
        args[2] = point;
        return (ORGPerson) aspect.ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(impl,
                new ORGPersonServiceImpl$AjcClosure139(args), point);
    }

    static final long getCountByParentID_aroundBody86(ORGPersonServiceImpl impl, String parentID) {
        // Deleted persons are excluded; disabled ones are counted.
        return impl.orgPersonRepository.countByParentIDAndDeleted(parentID, false);
    }

    static final List<ORGPerson> getAllByParentID_aroundBody76(ORGPersonServiceImpl impl, final String parentID) {
        // Collects the results into one list through recursionAllPersons.
        List<ORGPerson> persons = new ArrayList<>();
        impl.recursionAllPersons(parentID, persons);
        return persons;
    }

    static final List<ORGPerson> list_aroundBody114(ORGPersonServiceImpl impl) {
        return impl.orgPersonRepository.findAll();
    }

    static final ORGPerson changeDisabled_aroundBody14(ORGPersonServiceImpl impl, String id, JoinPoint point) {
        // Flips disabled and saves through save. Disabling removes the user-table row and the
        // MongoDB document; re-enabling recreates them with new GUIDs. It returns the in-memory
        // entity, not the repository's result.
        ORGPerson orgPerson = impl.orgPersonRepository.findById(id).orElse(null);
        boolean disabled = orgPerson.getDisabled();
        if (disabled) {
            orgPerson.setDisabled(false);
        } else {
            orgPerson.setDisabled(true);
        }
        impl.save(orgPerson);
        return orgPerson;
    }

    // 经缓存切面执行启用/禁用切换
    static final ORGPerson changeDisabled_aroundBody16(ORGPersonServiceImpl impl, String id, JoinPoint point) {
        // Runs changeDisabled's body under the cache aspect, so the @CacheEvict on ID applies.
        AbstractCacheAspect aspect = AnnotationCacheAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = impl;
        args[1] = id;
        args[2] = point;
        return (ORGPerson) aspect.ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(impl,
                new ORGPersonServiceImpl$AjcClosure15(args), point);
    }

    static final Page<ORGPerson> findAllByParentID_aroundBody40(ORGPersonServiceImpl impl, List<String> parentId,
            boolean disabled, int page, int rows) {
        /*
         * jpa的page是从0开始的
         */
        page = page < 1 ? 0 : page - 1;
        Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.DESC, "tabIndex"));
        Page<ORGPerson> personList = null;
        // An empty parent list skips the query and returns null, so callers must handle null.
        if (parentId.size() > 0) {
            personList = impl.orgPersonRepository.findByDeletedAndDisabledAndParentIDIn(false, disabled, parentId, pageable);
        }
        return personList;
    }

    static final Page<ORGPerson> findAllByParentID_aroundBody44(ORGPersonServiceImpl impl, String parentId,
            boolean disabled, int page, int rows) {
        /*
         * jpa的page是从0开始的
         */
        page = page < 1 ? 0 : page - 1;
        Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.DESC, "tabIndex"));
        // Returns the non-deleted persons of one parent, highest tabIndex first.
        return impl.orgPersonRepository.findByDeletedAndDisabledAndParentID(false, disabled, parentId, pageable);
    }

    static final Page<ORGPerson> findAllByParentID_aroundBody42(ORGPersonServiceImpl impl, List<String> parentId,
            boolean disabled, String userName, int page, int rows) {
        /*
         * jpa的page是从0开始的
         */
        page = page < 1 ? 0 : page - 1;
        Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.DESC, "tabIndex"));
        Page<ORGPerson> personList = null;
        // Follows the same empty-list-to-null rule as the variant without a name filter.
        if (parentId.size() > 0) {
            personList = impl.orgPersonRepository.findByDeletedAndDisabledAndNameContainingAndParentIDIn(false, disabled, userName,
                    parentId, pageable);
        }
        return personList;
    }

    static final Page<ORGPerson> findAllByParentID_aroundBody46(ORGPersonServiceImpl impl, String parentId,
            boolean disabled, String userName, int page, int rows) {
        /*
         * jpa的page是从0开始的
         */
        page = page < 1 ? 0 : page - 1;
        // The name must contain userName; ordering and paging are as in the variant above.
        Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.DESC, "tabIndex"));
        return impl.orgPersonRepository.findByParentIDAndDeletedAndDisabledAndNameContaining(parentId, false, disabled, userName,
                pageable);
    }

    static final List<ORGPerson> findAllPersons_aroundBody48(ORGPersonServiceImpl impl) {
        // Deleted persons are excluded; disabled ones are kept.
        return impl.orgPersonRepository.findByDeleted(false);
    }

    static final ORGPerson createPerson_aroundBody22(ORGPersonServiceImpl impl, ORGPerson person, ORGBase orgParent) {

        // A null person or parent returns null and saves nothing. A blank ID gets a fresh GUID,
        // while an ID the caller supplies is kept. Missing sex, duty level, official flag and
        // version get defaults, and the person is placed under orgParent with a sibling-based
        // tabIndex. Unlike saveOrUpdate, roles are not computed and login-name clashes are not
        // settled.
        if (person != null && orgParent != null) {
            if (StringUtils.isBlank(person.getId())) {
                person.setId(Y9Guid.genGuid());
            }

            String mobile = person.getMobile();
            String password = impl.y9config.getCommon().getDefaultPassword();
            // 如果邮箱信息为空，置null
            if (StringUtils.isBlank(person.getEmail())) {
                person.setEmail(null);
            }
            person.setTabIndex(impl.getMaxSubTabIndex(orgParent.getId())); // tabindex
            if (person.getSex() == null) { // 性别
                person.setSex(1);
            }
            if (person.getDutylevel() == null) { // 职务级别
                person.setDutylevel(0);
            }
            if (person.getOfficial() == null) { // 任职标识
                person.setOfficial(1);
            }
            if (person.getVersion() == null) { // 版本号
                person.setVersion(OrgType.RC8_VERSION);
            }
            person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
            person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + orgParent.getDn());// 唯一名
            person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
            person.setCreateTime(new Date());
            person.setDeleted(false);
            person.setDisabled(false);
            person.setParentID(orgParent.getId());

            String pwd = person.getPassword();
            if (StringUtils.isBlank(pwd)) {
                // 未设密码时，11位手机号取后6位作为初始密码，否则用默认密码
                if (mobile != null && !mobile.isEmpty() && mobile.length() == 11) {
                    password = mobile.substring(mobile.length() - 6);
                }
                person.setPassword(sha1(password));
            }
            person = impl.save(person);
            return person;
        }
        return null;
    }

    static final void updatePersonRoleIds_aroundBody160(ORGPersonServiceImpl impl, ORGPerson person, JoinPoint point) {
        // Writes with the repository directly, bypassing save. So updateTime, guidPath,
        // orderedPath and the user-table and MongoDB mirrors (which also hold roles) are left as
        // they were. A person with no ID is ignored.
        if (person.getId() != null) {
            person.setRoles(impl.getPersonRoleIds(person.getId()));
            impl.orgPersonRepository.save(person);
        }
    }

    /**
     * 初始化各包装方法的连接点静态信息（方法签名），事务切面据此取得方法上的 @Transactional
     */
    private static void ajc$preClinit() {
        // Runs from the static initializer, before any wrapper can pass these fields to an aspect.
        // Each entry describes one wrapper's signature, and its parameter types, names and return
        // type must match that method exactly. tjp_6 and tjp_7 describe the two private methods.
        Factory factory = new Factory("ORGPersonServiceImpl.java", ORGPersonServiceImpl.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "get",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"ID"}, new Class[0], ORGPerson.class), 0);
        ajc$tjp_1 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "getPersonById",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"ID"}, new Class[0], ORGPerson.class), 0);
        ajc$tjp_2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "checkLoginName",
                ORGPersonServiceImpl.class, new Class[] {String.class, String.class}, new String[] {"personID", "loginName"}, new Class[0], boolean.class), 0);
        ajc$tjp_3 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "checkEmail",
                ORGPersonServiceImpl.class, new Class[] {String.class, String.class}, new String[] {"personID", "email"}, new Class[0], boolean.class), 0);
        ajc$tjp_4 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "resetPassword",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"personID"}, new Class[0], void.class), 0);
        ajc$tjp_5 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "saveOrUpdate",
                ORGPersonServiceImpl.class, new Class[] {ORGPerson.class, ORGPersonExt.class, ORGBase.class}, new String[] {"person", "personExt", "parent"}, new Class[0], ORGPerson.class), 0);
        ajc$tjp_6 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PRIVATE, "updatePersonByOriginalID",
                ORGPersonServiceImpl.class, new Class[] {ORGPerson.class, ORGPersonExt.class}, new String[] {"originalPerson", "originalExt"}, new Class[0], void.class), 0);
        ajc$tjp_7 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PRIVATE, "savePerson",
                ORGPersonServiceImpl.class, new Class[] {ORGPerson.class}, new String[] {"person"}, new Class[0], void.class), 0);
        ajc$tjp_8 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "saveOrUpdate4ImpOrg",
                ORGPersonServiceImpl.class, new Class[] {ORGPerson.class, ORGPersonExt.class, ORGBase.class}, new String[] {"person", "personExt", "parent"}, new Class[0], ORGPerson.class), 0);
        ajc$tjp_9 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findByParentID",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"parentID"}, new Class[0], List.class), 0);
        ajc$tjp_10 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findByParentIDAndDisabled",
                ORGPersonServiceImpl.class, new Class[] {String.class, boolean.class}, new String[] {"parentID", "disabled"}, new Class[0], List.class), 0);
        ajc$tjp_11 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findByParentIDAndDisabledAndName",
                ORGPersonServiceImpl.class, new Class[] {String.class, boolean.class, String.class}, new String[] {"parentID", "disabled", "name"}, new Class[0], List.class), 0);
        ajc$tjp_12 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findByNameLike",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"name"}, new Class[0], List.class), 0);
        ajc$tjp_13 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findByNameLike",
                ORGPersonServiceImpl.class, new Class[] {String.class, String.class}, new String[] {"name", "dnName"}, new Class[0], List.class), 0);
        ajc$tjp_14 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findByGroupID",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"groupID"}, new Class[0], List.class), 0);
        ajc$tjp_15 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findByPositionID",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"positionID"}, new Class[0], List.class), 0);
        ajc$tjp_16 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "authenticate4",
                ORGPersonServiceImpl.class, new Class[] {String.class, String.class}, new String[] {"tenantName", "loginName"}, new Class[0], Message.class), 0);
        ajc$tjp_17 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "authenticate5",
                ORGPersonServiceImpl.class, new Class[] {String.class, String.class, String.class}, new String[] {"tenantLoginName", "mobile", "password"}, new Class[0], Message.class), 0);
        ajc$tjp_18 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "authenticate6",
                ORGPersonServiceImpl.class, new Class[] {String.class, String.class, String.class, String.class}, new String[] {"tenantLoginName", "loginName", "password", "parentID"}, new Class[0], Message.class), 0);
        ajc$tjp_19 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "save",
                ORGPersonServiceImpl.class, new Class[] {ORGPerson.class}, new String[] {"person"}, new Class[0], ORGPerson.class), 0);
        ajc$tjp_20 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "getCountByParentID",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"parentID"}, new Class[0], long.class), 0);
        ajc$tjp_21 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "getAllByParentID",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"parentID"}, new Class[0], List.class), 0);
        ajc$tjp_22 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "list",
                ORGPersonServiceImpl.class, new Class[] {}, new String[] {}, new Class[0], List.class), 0);
        ajc$tjp_23 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "changeDisabled",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"ID"}, new Class[0], ORGPerson.class), 0);
        ajc$tjp_24 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findAllByParentID",
                ORGPersonServiceImpl.class, new Class[] {List.class, boolean.class, int.class, int.class}, new String[] {"parentIds", "disabled", "page", "rows"}, new Class[0], Page.class), 0);
        ajc$tjp_25 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findAllByParentID",
                ORGPersonServiceImpl.class, new Class[] {String.class, boolean.class, int.class, int.class}, new String[] {"parentId", "disabled", "page", "rows"}, new Class[0], Page.class), 0);
        ajc$tjp_26 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findAllByParentID",
                ORGPersonServiceImpl.class, new Class[] {List.class, boolean.class, String.class, int.class, int.class}, new String[] {"parentIds", "disabled", "userName", "page", "rows"}, new Class[0], Page.class), 0);
        ajc$tjp_27 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findAllByParentID",
                ORGPersonServiceImpl.class, new Class[] {String.class, boolean.class, String.class, int.class, int.class}, new String[] {"parentId", "disabled", "userName", "page", "rows"}, new Class[0], Page.class), 0);
        ajc$tjp_28 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findAllPersons",
                ORGPersonServiceImpl.class, new Class[] {}, new String[] {}, new Class[0], List.class), 0);
        ajc$tjp_29 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "createPerson",
                ORGPersonServiceImpl.class, new Class[] {ORGPerson.class, ORGBase.class}, new String[] {"person", "parent"}, new Class[0], ORGPerson.class), 0);
        ajc$tjp_30 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "updatePersonRoleIds",
                ORGPersonServiceImpl.class, new Class[] {ORGPerson.class}, new String[] {"person"}, new Class[0], void.class), 0);
        ajc$tjp_31 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "getByCAID",
                ORGPersonServiceImpl.class, new Class[] {String.class}, new String[] {"CAID"}, new Class[0], ORGPerson.class), 0);
        ajc$tjp_32 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findAllByNameLike",
                ORGPersonServiceImpl.class, new Class[] {boolean.class, String.class, int.class, int.class}, new String[] {"disabled", "name", "page", "rows"}, new Class[0], Page.class), 0);
        ajc$tjp_33 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig(Modifier.PUBLIC, "findByParentIDAndDisabledAndNameOrDuty",
                ORGPersonServiceImpl.class, new Class[] {String.class, boolean.class, String.class}, new String[] {"parentID", "disabled", "name"}, new Class[0], List.class), 0);
    }
}
