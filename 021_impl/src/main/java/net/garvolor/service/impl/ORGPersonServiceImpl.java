package net.garvolor.service.impl;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;
import javax.persistence.EntityManagerFactory;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonExt;
import net.garvolor.repository.ORGGroupsPersonsRepository;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.repository.ORGPositionsPersonsRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonExtService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.y9public.service.ORGUserService;
import net.garvolor.y9public.service.PersonNodeMappingService;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AbstractTransactionAspect;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * Person service. Every method runs under the tenant transaction manager, and the class default is
 * read-only. So methods with no transaction annotation of their own (checkLoginName, checkEmail,
 * the find methods) also run read-only. Write methods override this with readOnly = false.
 */
@Service("orgPersonService")
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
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

    @Autowired
    Y9ConfigurationProperties y9config;

    @Autowired
    private ORGGroupsPersonsRepository orgGroupsPersonsRepository;

    @Autowired
    private ORGPositionsPersonsRepository orgPositionsPersonsRepository;

    @Autowired
    private ORGPersonExtService orgPersonExtService;

    @Autowired
    @Qualifier("mongoTemplate4Public")
    private MongoTemplate mongoTemplate;

    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;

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
    @Cacheable(value = "y9cache_orgPerson", key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGPerson get(String ID) {
        // Caching is skipped when ID is null, and a null result is never stored. A later call for
        // a missing person therefore reaches the transactional body again.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, ID);
        // 方法体交由事务切面包裹执行
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        // Slot 0 holds the instance, the parameters follow in declared order, and the join point
        // goes last. The closure reads these slots by position, so this order must not change.
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = ID;
        args[2] = joinPoint;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure3(args), ajc$tjp_0);
    }

    @Override
    @Transactional(readOnly = true)
    public ORGPerson getPersonById(String ID) {
        // Unlike get, no join point is built here, so the array holds only the instance and ID.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = ID;
        return (ORGPerson) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure5(args), ajc$tjp_1);
    }

    @Override
    public boolean checkLoginName(String personID, String loginName) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = personID;
        args[2] = loginName;
        // The aspect returns Object. The result is unboxed here into the primitive boolean the
        // interface declares.
        return Conversions.booleanValue(aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure7(args), ajc$tjp_2));
    }

    @Override
    public boolean checkEmail(String personID, String email) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = personID;
        args[2] = email;
        return Conversions.booleanValue(aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure9(args), ajc$tjp_3));
    }

    /**
     * Evicts the cached person stored under personID in the class default cache, so the next
     * lookup sees the reset.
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
                new ORGPersonServiceImpl$AjcClosure13(args), ajc$tjp_4);
    }

    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#person.id")
    public ORGPerson saveOrUpdate(ORGPerson person, ORGPersonExt personExt, ORGBase parent) {
        // The three arguments are packed into one array because the join point factory takes at
        // most two separate arguments. updatePersonByOriginalID passes its two directly.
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
                new ORGPersonServiceImpl$AjcClosure17(args), ajc$tjp_5);
    }

    /**
     * This method is private, yet it still gets the same transaction wrapping as the public
     * methods, because the aspect call is made inside the method itself.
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
                new ORGPersonServiceImpl$AjcClosure21(args), ajc$tjp_6);
    }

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
                new ORGPersonServiceImpl$AjcClosure25(args), ajc$tjp_7);
    }

    /**
     * Builds the comma-separated role node IDs an org unit inherits. The granted roles of the unit
     * and its department ancestors are collected, then any role found among the negative mappings
     * is removed. Example: granted {r3, r1, r2} and negative {r2} give "r1,r3". Returns null when
     * nothing is left.
     */
    private String getRoles(String orgUnitId) {
        // A TreeSet removes duplicates from overlapping ancestors and sorts the IDs. The output
        // order is therefore lexicographic, not the order of the hierarchy.
        Set<String> roleNodeIdSet = new TreeSet<String>();
        Set<String> negativeRoleNodeIdSet = new TreeSet<String>();

        // The two walks are independent. Each stops on its own null list, so one may climb higher
        // than the other.
        getRolesRecursiveUp(roleNodeIdSet, orgUnitId);
        getNegativeRolesRecursiveUp(negativeRoleNodeIdSet, orgUnitId);

        if (roleNodeIdSet.size() > 0) {
            StringBuilder sb = new StringBuilder();
            boolean isNegative;
            for (String roleNodeId : roleNodeIdSet) {
                isNegative = false;
                // A negative mapping cancels a granted role no matter which ancestor level either
                // one came from.
                if (!negativeRoleNodeIdSet.isEmpty()) {
                    isNegative = negativeRoleNodeIdSet.contains(roleNodeId);
                }
                if (!isNegative) {
                    sb.append(roleNodeId).append(",");
                }
            }
            // Returns null, not an empty string, when every granted role is cancelled.
            if (sb.length() == 0) {
                return null;
            }
            String str = sb.toString();
            // Drops the trailing comma. sb is non-empty here, so the length is at least 2.
            return str.substring(0, str.length() - 1);
        } else {
            return null;
        }
    }

    /**
     * Walks upward from orgUnitId, adding the role IDs mapped with negative flag 0 to
     * roleNodeIdSet.
     */
    private void getRolesRecursiveUp(Set<String> roleNodeIdSet, String orgUnitId) {
        List<String> roleNodeIdList = this.acRoleNodeMappingService.listRoleNodeIDsByOrgUnitIDAndNegative(orgUnitId, 0);

        // Only a null list stops the climb. An empty list still goes on to the parent.
        if (roleNodeIdList != null) {
            roleNodeIdSet.addAll(roleNodeIdList);
            ORGBase orgBase = this.orgOrganizationService.getORGBaseByID(orgUnitId);

            // Only departments are climbed through. The first unit of any other type ends the walk
            // after its own roles are added.
            if ("Department".equals(orgBase.getOrgType())) {
                ORGDepartment department = (ORGDepartment) orgBase;
                getRolesRecursiveUp(roleNodeIdSet, department.getParentID());
            }
        }
    }

    /**
     * Mirrors getRolesRecursiveUp, but for mappings with negative flag 1. It fills the set that
     * getRoles uses to cancel granted roles.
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
     * Takes the same arguments as saveOrUpdate and wraps them the same way, but runs a separate
     * closure and join point. The two can therefore differ in behaviour.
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
                new ORGPersonServiceImpl$AjcClosure29(args), ajc$tjp_8);
    }

    @Override
    public List<ORGPerson> findByParentID(String parentID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = parentID;
        // The aspect returns Object, so the raw List cast is unchecked. A wrong element type only
        // fails where an element is read.
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure31(args), ajc$tjp_9);
    }

    @Override
    public List<ORGPerson> findByParentIDAndDisabled(String parentID, boolean disabled) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = parentID;
        // The args array holds objects, so the boolean flag is boxed here. It is unboxed again
        // when the closure calls the method body.
        args[2] = Conversions.booleanObject(disabled);
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure33(args), ajc$tjp_10);
    }

    @Override
    public List<ORGPerson> findByParentIDAndDisabledAndName(String parentID, boolean disabled, String name) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[4];
        args[0] = this;
        args[1] = parentID;
        // Same boxing as findByParentIDAndDisabled, with name placed after the flag in slot 3.
        args[2] = Conversions.booleanObject(disabled);
        args[3] = name;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure35(args), ajc$tjp_11);
    }

    @Override
    public List<ORGPerson> findByNameLike(String name) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = name;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure37(args), ajc$tjp_12);
    }

    /**
     * Two-argument overload. dnName goes in slot 2, so this uses a separate closure from the
     * one-argument findByNameLike.
     */
    @Override
    public List<ORGPerson> findByNameLike(String name, String dnName) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = name;
        args[2] = dnName;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure39(args), ajc$tjp_13);
    }

    @Override
    public List<ORGPerson> findByGroupID(String groupID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = groupID;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure41(args), ajc$tjp_14);
    }

    @Override
    public List<ORGPerson> findByPositionID(String positionID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[2];
        args[0] = this;
        args[1] = positionID;
        return (List) aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
                new ORGPersonServiceImpl$AjcClosure43(args), ajc$tjp_15);
    }
}
