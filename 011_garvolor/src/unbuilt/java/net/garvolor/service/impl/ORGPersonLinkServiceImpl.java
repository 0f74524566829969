/*
 * Manages the links that place a person under an organization node; each link is stored with its
 * parent ID, dn, guid and ordered paths, tab index and disabled flag. Every public method packs
 * itself and its arguments into a closure and hands that closure to the transaction aspect.
 * Methods with cache annotations add a second layer: their closure passes through the cache aspect
 * before reaching the static body method that holds the logic. Link creation and moves go through
 * save, which recomputes both paths before persisting. Tree walks descend through child
 * departments recursively. The class initializer must build the static join-point descriptors
 * before any wrapper runs.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGPersonLinkRepository;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.aspectj.AbstractCacheAspect;
import org.springframework.cache.aspectj.AnnotationCacheAspect;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AbstractTransactionAspect;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * 组织关系服务
 */
@Transactional(readOnly = true)
@CacheConfig(cacheNames = "y9cache_orgPersonLink_mongo")
@Service("orgPersonLinkService")
public class ORGPersonLinkServiceImpl implements ORGPersonLinkService {

    /**
     * Read only in getPersonByIdBody, where it turns a link's person ID into the person record.
     */
    @Autowired
    private ORGPersonRepository orgPersonRepository;

    /**
     * Supplies three things: the next tab index under a parent, person lookups when links are
     * created, and the refresh of a person's role IDs after each save.
     */
    @Autowired
    private ORGPersonService orgPersonService;

    /**
     * Holds the links themselves. Every query and write on links in this class goes through this
     * repository.
     */
    @Autowired
    private ORGPersonLinkRepository orgPersonLinkRepository;

    /**
     * Resolves a parent node by its ID, and builds a link's guid path and ordered path by walking
     * upward from the link.
     */
    @Autowired
    private ORGOrganizationService orgOrganizationService;

    /**
     * Returns the child departments that the recursive collectors descend into. Only departments
     * are walked, not other kinds of child node.
     */
    @Autowired
    private ORGDepartmentService orgDepartmentService;

    /**
     * Removes the role mappings keyed by a link ID, either when the link is deleted or when it is
     * switched from enabled to disabled.
     */
    @Autowired
    private ACRoleNodeMappingService acRoleNodeMappingService;

    @Autowired
    Y9ConfigurationProperties y9config;

    /**
     * One static join-point descriptor per advised method, set once by ajc$preClinit. Each call
     * passes its descriptor to the transaction aspect, and the cached methods also use it to build
     * a runtime join point.
     */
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

    static {
        // Runs in the static initializer so that every descriptor is set before the first advised
        // call; a wrapper running earlier would hand the aspects a null descriptor.
        ajc$preClinit();
    }

    /**
     * 根据人员及组织关系标识获取人员及组织关系
     *
     * @param ID 人员及组织关系标识
     * @return ORGPersonLink 人员及组织关系对象
     */
    @Override
    @Cacheable(key = "#ID", condition = "#ID!=null", unless = "#result==null")
    public ORGPersonLink get(String ID) {
        // The runtime join point carries this and ID so the cache advice can evaluate the key #ID.
        // A null ID skips the cache, and a null result is never stored, so a missing link is
        // looked up again on the next call.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, ID);
        // The transaction advice wraps the cache advice, so even a cache hit runs inside the
        // class-level read-only transaction.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (ORGPersonLink)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$GetCachedBodyClosure(new Object[] {this, ID, point}), ajc$tjp_0);
    }

    /**
     * 根据人员与组织关系主键信息获取人员
     *
     * @param ID 人员及组织关系主键
     * @return ORGPerson 人员对象
     */
    @Override
    public ORGPerson getPersonById(String ID) {
        // This method has no cache annotation, so no runtime join point is built and the closure
        // leads straight to the body. ID here is a link ID, not a person ID.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (ORGPerson)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$GetPersonByIdBodyClosure(new Object[] {this, ID}), ajc$tjp_1);
    }

    /**
     * 将人员添加到父节点下
     *
     * @param personIDs 人员ID数组
     * @param parentID 父节点GUID
     * @return List<ORGPersonLink> 人员链接关系
     */
    @Override
    @Transactional(readOnly = false)
    public List<ORGPersonLink> savePersonLinks(String[] personIDs, String parentID) {
        // readOnly = false on this method overrides the class-level read-only default. Each save
        // call inside the body joins this single transaction.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$SavePersonLinksBodyClosure(new Object[] {this, personIDs, parentID}),
            ajc$tjp_2);
    }

    /**
     * 创建或更新用户及组织对象
     *
     * @param personLink 人员及组织关系
     * @param parent 父节点
     * @return ORGPersonLink 人员及组织关系
     */
    @Override
    @Transactional(readOnly = false)
    @CacheEvict(key = "#personLink.id")
    public ORGPersonLink saveOrUpdate(ORGPersonLink personLink, ORGBase parent) {
        // Evicts the entry keyed by the link's ID. Because the cache closure is nested inside the
        // transaction closure, the eviction runs within the writable transaction.
        JoinPoint point = Factory.makeJP(ajc$tjp_3, this, this, personLink, parent);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (ORGPersonLink)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$SaveOrUpdateCachedBodyClosure(new Object[] {this, personLink, parent, point}),
            ajc$tjp_3);
    }

    /**
     * 保存人员及组织关系
     *
     * @param personLink 人员及组织关系
     * @return ORGPersonLink 人员及组织关系
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#personLink.id")
    private ORGPersonLink save(ORGPersonLink personLink) {
        // Although private, this method is still advised, because the aspect calls sit in its own
        // body. Self-calls from the body methods therefore get both the transaction and the
        // eviction of personLink.id.
        JoinPoint point = Factory.makeJP(ajc$tjp_4, this, this, personLink);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (ORGPersonLink)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$SaveCachedBodyClosure(new Object[] {this, personLink, point}), ajc$tjp_4);
    }

    /**
     * 根据父节点获取人与组织关系信息
     *
     * @param parentID 父节点ID
     * @return List<ORGPersonLink> 人员与组织关系信息列表
     */
    @Override
    public List<ORGPersonLink> findByParentID(String parentID) {
        // Returns non-deleted links under parentID, whether enabled or disabled.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$FindByParentIDBodyClosure(new Object[] {this, parentID}), ajc$tjp_5);
    }

    /**
     * 根据父节点获取人员与组织关系信息
     *
     * @param parentID 父节点ID
     * @param disabled 是否禁用
     * @return List<ORGPersonLink> 人员与组织关系信息列表
     */
    @Override
    public List<ORGPersonLink> findByParentIDAndDisabled(String parentID, boolean disabled) {
        // Conversions.booleanObject boxes the flag because the closure state is an Object array;
        // the closure unboxes it again before calling the body.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$FindByParentIDAndDisabledBodyClosure(
                new Object[] {this, parentID, Conversions.booleanObject(disabled)}),
            ajc$tjp_6);
    }

    /**
     * 根据人员ID删除人员与组织关系
     *
     * @param personId 人员ID
     */
    @Override
    @Transactional(readOnly = false)
    public void deleteByPersonID(String personId) {
        // No runtime join point is built here, because this method carries no cache annotation.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        // Runs in a writable transaction, which each deletebyId call inside it joins.
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$DeleteByPersonIDBodyClosure(new Object[] {this, personId}), ajc$tjp_7);
    }

    /**
     * 根据人员及组织关系标识删除人员及组织关系
     *
     * @param ID 人员及组织关系标识
     */
    @Override
    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    public void deletebyId(String ID) {
        // Deletes the link's role mappings and then the link, and evicts the cached entry for ID.
        // Methods that delete many links loop over this method so that every entry is evicted.
        JoinPoint point = Factory.makeJP(ajc$tjp_8, this, this, ID);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$DeletebyIdCachedBodyClosure(new Object[] {this, ID, point}), ajc$tjp_8);
    }

    /**
     * 根据父节点删除人与组织关系
     *
     * @param deptID 父节点ID
     */
    @Override
    public void removeByParentID(String deptID) {
        // Deletes every non-deleted link whose parent is deptID, one at a time through deletebyId.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$RemoveByParentIDBodyClosure(new Object[] {this, deptID}), ajc$tjp_9);
    }

    /**
     * 根据人员与组织关系标识禁用或启用人员
     *
     * @param ID 人员与组织关系标识
     * @return ORGPersonLink 人员与组织关系信息
     */
    @Transactional(readOnly = false)
    @CacheEvict(key = "#ID")
    @Override
    public ORGPersonLink changeDisabled(String ID) {
        // Evicts ID so the next get reloads the toggled flag instead of returning the stale cached
        // link.
        JoinPoint point = Factory.makeJP(ajc$tjp_10, this, this, ID);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (ORGPersonLink)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$ChangeDisabledCachedBodyClosure(new Object[] {this, ID, point}), ajc$tjp_10);
    }

    /**
     * 根据人员id禁用或启用人员
     *
     * @param personId 人员id
     */
    @Override
    @Transactional(readOnly = false)
    public void changeDisabledByPersonId(String personId) {
        // Toggles each of the person's links through changeDisabled, so each link gets its own
        // eviction inside this one transaction.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$ChangeDisabledByPersonIdBodyClosure(new Object[] {this, personId}),
            ajc$tjp_11);
    }

    /**
     * 保存人员属性
     *
     * @param ID 人员与组织关系标识
     * @param properties 人员属性
     * @return ORGPersonLink 人员与组织关系信息
     */
    @Override
    @CacheEvict(key = "#ID")
    @Transactional(readOnly = false)
    public ORGPersonLink saveProperties(String ID, String properties) {
        // Evicts ID once the new properties are written, so get stops returning the old text.
        JoinPoint point = Factory.makeJP(ajc$tjp_12, this, this, ID, properties);
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (ORGPersonLink)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$SavePropertiesCachedBodyClosure(new Object[] {this, ID, properties, point}),
            ajc$tjp_12);
    }

    /**
     * 获取所有人员
     *
     * @param parentID 父ID
     * @return List<ORGPerson> 人员列表
     */
    @Override
    public List<ORGPerson> getAllPersons(String parentID) {
        // Walks parentID and all nested departments, collecting person records. See
        // recursionAllPersons for the order.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$GetAllPersonsBodyClosure(new Object[] {this, parentID}), ajc$tjp_13);
    }

    /**
     * 递归获取所有人员
     *
     * @param parentID 父节点ID
     * @param personList 人员列表
     */
    private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
        // Adds the persons linked directly under parentID, using only links that are enabled and
        // not deleted, in tab-index order. It then recurses into each child department, which
        // gives a depth-first pre-order. Example: a root with person p1, and child departments D1
        // holding p2 and D2 holding p3, yields [p1, p2, p3] when D1 is returned before D2. The
        // walk relies on departments forming a tree.
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink personLink : personLinks) {
            // Resolves through the advised getPersonById, which reads the link via the cached get.
            // A link whose person is missing adds a null entry.
            personList.add(this.getPersonById(personLink.getId()));
        }
        // 递归下级组织
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            this.recursionAllPersons(dept.getId(), personList);
        }
    }

    /**
     * 根据人员ID查询人员与组织关系
     *
     * @param personId 人员ID
     * @return List<ORGPersonLink> 人员与组织关系列表
     */
    @Override
    public List<ORGPersonLink> findByPersonId(String personId) {
        // Returns the person's non-deleted links in every parent, whether enabled or disabled.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$FindByPersonIdBodyClosure(new Object[] {this, personId}), ajc$tjp_14);
    }

    /**
     * 根据人员ID查询人员与组织关系标识列表
     *
     * @param personId 人员ID
     * @return List<String> 人员与组织关系标识列表
     */
    @Override
    public List<String> listPersonLinkIdsByPersonId(String personId) {
        // Same filter as findByPersonId, but returns only the link IDs.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$ListPersonLinkIdsByPersonIdBodyClosure(new Object[] {this, personId}),
            ajc$tjp_15);
    }

    /**
     * 根据人员ID与状态查询人员与组织关系信息
     *
     * @param personId 人员ID
     * @param disabled 是否禁用
     * @return List<ORGPersonLink> 人员与人员与组织关系信息列表
     */
    @Override
    public List<ORGPersonLink> findByPersonIdAndDisabled(String personId, boolean disabled) {
        // Returns the person's non-deleted links whose disabled flag equals the argument.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$FindByPersonIdAndDisabledBodyClosure(
                new Object[] {this, personId, Conversions.booleanObject(disabled)}),
            ajc$tjp_16);
    }

    /**
     * 根据人员ID与状态查询人员与组织关系标识列表
     *
     * @param personId 人员ID
     * @param disabled 是否禁用
     * @return List<String> 人员与人员与组织关系标识列表
     */
    @Override
    public List<String> listPersonLinkIdsByPersonIdAndDisabled(String personId, boolean disabled) {
        // Same filter as findByPersonIdAndDisabled, reduced to the link IDs.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$ListPersonLinkIdsByPersonIdAndDisabledBodyClosure(
                new Object[] {this, personId, Conversions.booleanObject(disabled)}),
            ajc$tjp_17);
    }

    /**
     * 查询所有人员与组织关系
     *
     * @return List<ORGPersonLink> 人员与组织关系列表
     */
    @Override
    public List<ORGPersonLink> list() {
        // Returns every stored link, including deleted ones, because the body calls findAll
        // without a filter.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$ListBodyClosure(new Object[] {this}), ajc$tjp_18);
    }

    /**
     * 获取所有人员ID
     *
     * @param parentID 父节点ID
     * @return List<String> 人员ID列表
     */
    @Override
    public List<String> getAllPersonIds(String parentID) {
        // Walks parentID and all nested departments like getAllPersons, but collects person IDs
        // instead of person records.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$GetAllPersonIdsBodyClosure(new Object[] {this, parentID}), ajc$tjp_19);
    }

    /**
     * 递归获取组织下所有对应人员信息
     *
     * @param parentID 父组织ID
     * @param personList 人员列表
     */
    private void recursionAllPersonIDs(String parentID, List<String> personList) {
        // Uses the same traversal as recursionAllPersons but keeps only the IDs. A person linked
        // under two visited nodes therefore appears twice, because the list is never deduplicated.
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        for (ORGPersonLink personLink : personLinks) {
            // Adds the person's own ID, not the link ID. The link is resolved to its person first.
            personList.add(this.getPersonById(personLink.getId()).getId());
        }
        // 递归下级组织
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            this.recursionAllPersonIDs(dept.getId(), personList);
        }
    }

    /**
     * 获取父节点下的人员信息
     *
     * @param parentID 父节点ID
     * @return List<ORGPerson> 人员列表
     */
    @Override
    public List<ORGPerson> getPersonByParentID(String parentID) {
        // Covers only the links directly under parentID; unlike getAllPersons, it does not descend
        // into departments.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$GetPersonByParentIDBodyClosure(new Object[] {this, parentID}), ajc$tjp_20);
    }

    /**
     * 获取父节点下的人员ID
     *
     * @param parentID 父节点ID
     * @return List<String> 人员ID列表
     */
    @Override
    public List<String> getPersonIdByParentID(String parentID) {
        // Direct children only, returning person IDs obtained by resolving each link to its
        // person.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$GetPersonIdByParentIDBodyClosure(new Object[] {this, parentID}), ajc$tjp_21);
    }

    /**
     * 根据人员ID和父节点获取人员与组织关系信息
     *
     * @param personId 人员ID
     * @param parentID 父节点ID
     * @return ORGPersonLink 人员与组织关系信息
     */
    @Override
    public ORGPersonLink findByPersonIdAndParentID(String personId, String parentID) {
        // Returns the one link for the given person and parent, as returned by the repository.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (ORGPersonLink)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$FindByPersonIdAndParentIDBodyClosure(new Object[] {this, personId, parentID}),
            ajc$tjp_22);
    }

    /**
     * 根据名称模糊匹配查询人员与组织关系信息
     *
     * @param name 人员名称
     * @return List<ORGPersonLink> 人员与组织关系信息列表
     */
    @Override
    public List<ORGPersonLink> findByNameLike(String name) {
        // Substring match on the link name, limited to non-deleted links in either disabled state.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$FindByNameLikeBodyClosure(new Object[] {this, name}), ajc$tjp_23);
    }

    /**
     * 根据名称模糊匹配查询人员（限定在组织路径包含指定组织名称的人员信息）
     *
     * @param name 人员名称
     * @param dnName 组织名称
     * @return List<ORGPersonLink> 人员与组织关系信息列表
     */
    @Override
    public List<ORGPersonLink> findByNameLike(String name, String dnName) {
        // Overload that also requires the link's dn to contain dnName.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$FindByNameLikeWithDnNameBodyClosure(new Object[] {this, name, dnName}),
            ajc$tjp_24);
    }

    /**
     * 根据节点路径计算人员数量
     *
     * @param guidPath 节点路径
     * @return Integer 人员数量
     */
    @Override
    public Integer countByGuidPath(String guidPath) {
        // Substring match on guidPath, so links anywhere beneath the node are counted.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (Integer)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$CountByGuidPathBodyClosure(new Object[] {this, guidPath}), ajc$tjp_25);
    }

    /**
     * 获取父节点下所有人员与组织关系信息
     *
     * @param parentID 父节点GUID
     * @return List<ORGPersonLink> 人员与组织关系信息列表
     */
    @Override
    public List<ORGPersonLink> getAllPersonLink(String parentID) {
        // Collects the link records, not persons, for parentID and every nested department.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$GetAllPersonLinkBodyClosure(new Object[] {this, parentID}), ajc$tjp_26);
    }

    /**
     * 递归查询所有组织下的人员与组织关系信息
     *
     * @param parentID 父节点ID
     * @param orgPersonLinkList 人员与组织关系信息列表
     */
    private void recursionAllPersonLink(String parentID, List<ORGPersonLink> orgPersonLinkList) {
        // Adds the matching link records themselves, so no person lookup happens here and no null
        // entries can arise. Same link filter and depth-first order as the person collectors.
        List<ORGPersonLink> personLinks =
            orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        orgPersonLinkList.addAll(personLinks);
        // 递归下级组织
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            this.recursionAllPersonLink(dept.getId(), orgPersonLinkList);
        }
    }

    /**
     * 根据组织ID、状态、姓名获取人员信息
     *
     * @param parentID 父组织ID
     * @param disabled 是否禁用
     * @param name 人员姓名
     * @return List<ORGPerson> 人员列表
     */
    @Override
    public List<ORGPerson> getPersonByParentIDAndDisabledAndName(String parentID, Boolean disabled, String name) {
        // disabled is a nullable Boolean here; the body treats null as false.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        return (List)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new ORGPersonLinkServiceImpl$GetPersonByParentIDAndDisabledAndNameBodyClosure(
                new Object[] {this, parentID, disabled, name}),
            ajc$tjp_27);
    }

    /**
     * Returns null when no link has this ID; the unless clause on get then keeps that null out of
     * the cache.
     */
    static final ORGPersonLink getBody(ORGPersonLinkServiceImpl ajc$this, String ID, JoinPoint point) {
        return ajc$this.orgPersonLinkRepository.findById(ID).orElse(null);
    }

    /**
     * Runs inside the transaction closure. It passes the runtime join point to the cache advice,
     * whose arguments feed the key and condition expressions.
     */
    static final ORGPersonLink getCachedBody(ORGPersonLinkServiceImpl ajc$this, String ID, JoinPoint point) {
        return (ORGPersonLink)AnnotationCacheAspect.aspectOf().ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(ajc$this, new ORGPersonLinkServiceImpl$GetBodyClosure(new Object[] {
            ajc$this, ID, point}), point);
    }

    /**
     * Works in two steps: the link comes from the cached get, then the person is loaded by the
     * link's person ID. Null is returned if either is missing.
     */
    static final ORGPerson getPersonByIdBody(ORGPersonLinkServiceImpl ajc$this, String ID) {
        ORGPersonLink pl = ajc$this.get(ID);
        if (pl != null) {
            String personId = pl.getPersonId();
            return ajc$this.orgPersonRepository.findById(personId).orElse(null);
        } else {
            return null;
        }
    }

    /**
     * For each person ID, either rebuilds the dn of the existing link under parentID or creates a
     * new link. Every link is saved through save, so paths and role IDs are refreshed, and the
     * result keeps the input order. An empty array returns an empty list, although the parent is
     * still looked up.
     */
    static final List savePersonLinksBody(ORGPersonLinkServiceImpl ajc$this, String[] personIDs, String parentID) {
        List<ORGPersonLink> personlinkList = new ArrayList();
        // The parent is loaded once, before the loop. Its dn ends every link's dn, so it must
        // exist whenever personIDs is non-empty.
        ORGBase parent = ajc$this.orgOrganizationService.getORGBaseByID(parentID);
        String[] ids = personIDs;
        int length = personIDs.length;

        for (int i = 0; i < length; ++i) {
            String personId = ids[i];
            // A person and a parent together identify a link, so an existing one is reused rather
            // than duplicated.
            ORGPersonLink oldPersonLink = ajc$this.orgPersonLinkRepository.findByPersonIdAndParentID(personId, parentID);
            if (oldPersonLink == null) {
                // Queried once per new link, after the previous link has been saved, so each new
                // link reads the index as it stands at that moment.
                Integer maxIndex = ajc$this.orgPersonService.getMaxSubTabIndex(parentID);
                ORGPersonLink personlink = new ORGPersonLink();
                ORGPerson person = ajc$this.orgPersonService.get(personId);
                // Falls back to getPersonById when the person service returns nothing with an ID.
                // The result must not be null, because its name is read next.
                if (person == null || StringUtils.isBlank(person.getId())) {
                    person = ajc$this.getPersonById(personId);
                }

                personlink.setName(person.getName());
                personlink.setShortDN(person.getShortDN());
                personlink.setPersonId(personId);
                personlink.setCreateTime(new Date());
                personlink.setProperties((String)null);
                personlink.setId(Y9Guid.genGuid());
                personlink.setParentID(parentID);
                personlink.setTabIndex(maxIndex);
                // The dn is the person level signal, then the link name, a comma, and the parent's
                // dn. Example: a name N under a parent whose dn is P gives the signal followed by
                // N,P.
                personlink.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personlink.getName() + ","
                    + parent.getDn());
                personlink.setOrgType(OrgType.ORG_TYPE_PersonLink.getEnName());
                personlink = ajc$this.save(personlink);
                personlinkList.add(personlink);
            } else {
                // For an existing link only the dn is rebuilt, which picks up any change in its
                // name or the parent's dn; all other stored fields stay as they were.
                oldPersonLink.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + oldPersonLink.getName() + ","
                    + parent.getDn());
                oldPersonLink = ajc$this.save(oldPersonLink);
                personlinkList.add(oldPersonLink);
            }
        }

        return personlinkList;
    }

    static final ORGPersonLink saveOrUpdateBody(ORGPersonLinkServiceImpl ajc$this, ORGPersonLink personLink,
        ORGBase parent, JoinPoint point) {
        // A non-null ID means update: the stored link is loaded, the incoming link's fields are
        // copied onto it, and it is placed under parent. A null ID means a new link with a fresh
        // GUID at the parent's next tab index.
        if (personLink.getId() != null) {
            ORGPersonLink oldpersonlink = ajc$this.get(personLink.getId());
            // dn and shortDN are set on the incoming link before the copy, so they are carried
            // over to the stored link.
            personLink.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + ","
                + parent.getDn());
            personLink.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName());
            // 将本次新增的personlink的基础属性复制给oldpersonlink,使本次新增的mapping和已保存的属性保持一致
            Y9BeanUtil.copyProperties(personLink, oldpersonlink);
            // Set after the copy so the parent argument decides the parent ID, whatever the
            // incoming link held.
            oldpersonlink.setParentID(parent.getId());
            return ajc$this.save(oldpersonlink);
        } else {
            // Asked before the new link is saved, so the index reflects the parent's children as
            // they stand.
            Integer maxIndex = ajc$this.orgPersonService.getMaxSubTabIndex(parent.getId());
            personLink.setId(Y9Guid.genGuid());
            personLink.setParentID(parent.getId());
            personLink.setTabIndex(maxIndex);
            personLink.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName() + ","
                + parent.getDn());
            personLink.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + personLink.getName());
            // New links are marked as the person-link type and start with null properties and the
            // current time.
            personLink.setOrgType(OrgType.ORG_TYPE_PersonLink.getEnName());
            personLink.setCreateTime(new Date());
            personLink.setProperties((String)null);
            return ajc$this.save(personLink);
        }
    }

    /**
     * Invoked from the transaction closure. It passes the runtime join point to the cache advice
     * so the eviction key can be read from personLink.
     */
    static final ORGPersonLink saveOrUpdateCachedBody(ORGPersonLinkServiceImpl ajc$this, ORGPersonLink personLink,
        ORGBase parent, JoinPoint point) {
        return (ORGPersonLink)(((AbstractCacheAspect)AnnotationCacheAspect.aspectOf())
            .ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(ajc$this, new ORGPersonLinkServiceImpl$SaveOrUpdateBodyClosure(
                new Object[] {ajc$this, personLink, parent, point}), point));
    }

    /**
     * Fills in guidPath and orderedPath by walking up from the link before the repository save, so
     * the stored record carries both. It then refreshes the role IDs of the link's person.
     */
    static final ORGPersonLink saveBody(ORGPersonLinkServiceImpl ajc$this, ORGPersonLink personLink, JoinPoint point) {
        StringBuilder ParentGuidPath = new StringBuilder();
        ajc$this.orgOrganizationService.getParentGuidRecursiveUp(ParentGuidPath, personLink);
        personLink.setGuidPath(ParentGuidPath.toString());
        // A fresh builder is needed because the helper appends to the builder it receives; reusing
        // the first builder would put the ordered path after the guid path.
        ParentGuidPath = new StringBuilder();
        ajc$this.orgOrganizationService.getTabIndexRecursiveUp(ParentGuidPath, personLink);
        personLink.setOrderedPath(ParentGuidPath.toString());
        ORGPersonLink orgPersonLink = (ORGPersonLink)ajc$this.orgPersonLinkRepository.save(personLink);
        // Runs after the repository save and uses the saved link's person ID, so the role update
        // sees the link as stored.
        ajc$this.orgPersonService.updatePersonRoleIdsByOrgUnitID(orgPersonLink.getPersonId());
        return orgPersonLink;
    }

    /**
     * Invoked from the transaction closure. It passes the runtime join point so the cache advice
     * can evaluate personLink.id for eviction.
     */
    static final ORGPersonLink saveCachedBody(ORGPersonLinkServiceImpl ajc$this, ORGPersonLink personLink,
        JoinPoint point) {
        return (ORGPersonLink)(((AbstractCacheAspect)AnnotationCacheAspect.aspectOf())
            .ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(ajc$this, new ORGPersonLinkServiceImpl$SaveBodyClosure(
                new Object[] {ajc$this, personLink, point}), point));
    }

    /**
     * Excludes deleted links but returns both enabled and disabled ones, with no ordering
     * requested in the query name.
     */
    static final List findByParentIDBody(ORGPersonLinkServiceImpl ajc$this, String parentID) {
        return ajc$this.orgPersonLinkRepository.findByParentIDAndDeleted(parentID, false);
    }

    static final List findByParentIDAndDisabledBody(ORGPersonLinkServiceImpl ajc$this, String parentID,
        boolean disabled) {
        // Unlike findByParentIDBody, this adds the disabled filter and orders the result by tab
        // index.
        return ajc$this.orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, disabled);
    }

    /**
     * Calls the advised deletebyId for each link, so every link gets role-mapping removal and
     * cache eviction. If the person has no links, nothing happens.
     */
    static final void deleteByPersonIDBody(ORGPersonLinkServiceImpl ajc$this, String personId) {
        List<ORGPersonLink> personlinkList = ajc$this.orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
        Iterator iterator = personlinkList.iterator();

        while (iterator.hasNext()) {
            ORGPersonLink personlink = (ORGPersonLink)iterator.next();
            ajc$this.deletebyId(personlink.getId());
        }

    }

    /**
     * Removes the link's role mappings first and then deletes the link itself; both steps run
     * inside deletebyId's transaction.
     */
    static final void deletebyIdBody(ORGPersonLinkServiceImpl ajc$this, String ID, JoinPoint point) {
        ajc$this.acRoleNodeMappingService.removeByOrgUnitID(ID);
        ajc$this.orgPersonLinkRepository.deleteById(ID);
    }

    /**
     * Invoked from the transaction closure. The cache advice evicts the entry for ID, taking the
     * key from the runtime join point.
     */
    static final void deletebyIdCachedBody(ORGPersonLinkServiceImpl ajc$this, String ID, JoinPoint point) {
        ((AbstractCacheAspect)AnnotationCacheAspect.aspectOf()).ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(ajc$this, new ORGPersonLinkServiceImpl$DeletebyIdBodyClosure(
            new Object[] {ajc$this, ID, point}), point);
    }

    /**
     * Deletes each non-deleted child link through deletebyId, so the children's role mappings and
     * cache entries are removed too.
     */
    static final void removeByParentIDBody(ORGPersonLinkServiceImpl ajc$this, String deptID) {
        List<ORGPersonLink> orgPersonLinkList = ajc$this.orgPersonLinkRepository.findByParentIDAndDeleted(deptID, false);
        Iterator iterator = orgPersonLinkList.iterator();

        while (iterator.hasNext()) {
            ORGPersonLink orgPersonLink = (ORGPersonLink)iterator.next();
            ajc$this.deletebyId(orgPersonLink.getId());
        }

    }

    /**
     * Flips the flag: a disabled link becomes enabled, and an enabled link becomes disabled and
     * loses its role mappings. Re-enabling does not bring the mappings back. The link must exist.
     * The save goes straight to the repository, so unlike save it does not recompute paths or the
     * person's role IDs.
     */
    static final ORGPersonLink changeDisabledBody(ORGPersonLinkServiceImpl ajc$this, String ID, JoinPoint point) {
        ORGPersonLink personLink = ajc$this.get(ID);
        boolean disabled = personLink.getDisabled();
        if (disabled) {
            personLink.setDisabled(false);
        } else {
            ajc$this.acRoleNodeMappingService.removeByOrgUnitID(ID);
            personLink.setDisabled(true);
        }

        return (ORGPersonLink)ajc$this.orgPersonLinkRepository.save(personLink);
    }

    /**
     * Invoked from the transaction closure. The cache advice evicts ID using the runtime join
     * point.
     */
    static final ORGPersonLink changeDisabledCachedBody(ORGPersonLinkServiceImpl ajc$this, String ID,
        JoinPoint point) {
        return (ORGPersonLink)(((AbstractCacheAspect)AnnotationCacheAspect.aspectOf())
            .ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(ajc$this, new ORGPersonLinkServiceImpl$ChangeDisabledBodyClosure(
                new Object[] {ajc$this, ID, point}), point));
    }

    /**
     * Toggles each link on its own rather than setting them all to one state. Example: a person
     * with one disabled link and one enabled link ends with the first enabled and the second
     * disabled.
     */
    static final void changeDisabledByPersonIdBody(ORGPersonLinkServiceImpl ajc$this, String personId) {
        List<ORGPersonLink> personlinkList = ajc$this.orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
        Iterator iterator = personlinkList.iterator();

        while (iterator.hasNext()) {
            ORGPersonLink personlink = (ORGPersonLink)iterator.next();
            ajc$this.changeDisabled(personlink.getId());
        }

    }

    /**
     * Replaces the whole properties text of an existing link. The save goes straight to the
     * repository, skipping path recomputation and the role refresh.
     */
    static final ORGPersonLink savePropertiesBody(ORGPersonLinkServiceImpl ajc$this, String ID, String properties,
        JoinPoint point) {
        ORGPersonLink personLink = ajc$this.get(ID);
        personLink.setProperties(properties);
        return (ORGPersonLink)ajc$this.orgPersonLinkRepository.save(personLink);
    }

    /**
     * Invoked from the transaction closure. The cache advice evicts ID using the runtime join
     * point.
     */
    static final ORGPersonLink savePropertiesCachedBody(ORGPersonLinkServiceImpl ajc$this, String ID, String properties,
        JoinPoint point) {
        return (ORGPersonLink)(((AbstractCacheAspect)AnnotationCacheAspect.aspectOf())
            .ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(ajc$this, new ORGPersonLinkServiceImpl$SavePropertiesBodyClosure(
                new Object[] {ajc$this, ID, properties, point}), point));
    }

    /**
     * Starts with an empty list that the recursion fills in place; a parent with no links and no
     * departments yields an empty list.
     */
    static final List getAllPersonsBody(ORGPersonLinkServiceImpl ajc$this, String parentID) {
        List<ORGPerson> personList = new ArrayList();
        ajc$this.recursionAllPersons(parentID, personList);
        return personList;
    }

    /**
     * Returns the person's non-deleted links, whether enabled or disabled.
     */
    static final List findByPersonIdBody(ORGPersonLinkServiceImpl ajc$this, String personId) {
        return ajc$this.orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
    }

    /**
     * Maps the links to their IDs in repository order; a person without links gives an empty list.
     */
    static final List listPersonLinkIdsByPersonIdBody(ORGPersonLinkServiceImpl ajc$this, String personId) {
        List<ORGPersonLink> personlinkList = ajc$this.orgPersonLinkRepository.findByPersonIdAndDeleted(personId, false);
        return (List)personlinkList.stream().map(ORGPersonLink::getId).collect(Collectors.toList());
    }

    static final List findByPersonIdAndDisabledBody(ORGPersonLinkServiceImpl ajc$this, String personId,
        boolean disabled) {
        // Returns the person's non-deleted links whose disabled flag equals the argument.
        return ajc$this.orgPersonLinkRepository.findByPersonIdAndDeletedAndDisabled(personId, false, disabled);
    }

    static final List listPersonLinkIdsByPersonIdAndDisabledBody(ORGPersonLinkServiceImpl ajc$this, String personId,
        boolean disabled) {
        // Same filter as findByPersonIdAndDisabledBody, reduced to IDs in repository order.
        List<ORGPersonLink> personlinkList =
            ajc$this.orgPersonLinkRepository.findByPersonIdAndDeletedAndDisabled(personId, false, disabled);
        return (List)personlinkList.stream().map(ORGPersonLink::getId).collect(Collectors.toList());
    }

    /**
     * findAll applies no deleted or disabled filter.
     */
    static final List listBody(ORGPersonLinkServiceImpl ajc$this) {
        return ajc$this.orgPersonLinkRepository.findAll();
    }

    /**
     * Starts with an empty list that recursionAllPersonIDs fills in place.
     */
    static final List getAllPersonIdsBody(ORGPersonLinkServiceImpl ajc$this, String parentID) {
        List<String> personList = new ArrayList();
        ajc$this.recursionAllPersonIDs(parentID, personList);
        return personList;
    }

    /**
     * Covers only the enabled, non-deleted links directly under parentID, in tab-index order. Each
     * link is resolved to its person through getPersonById, and a missing person adds null.
     */
    static final List getPersonByParentIDBody(ORGPersonLinkServiceImpl ajc$this, String parentID) {
        List<ORGPerson> personList = new ArrayList();
        List<ORGPersonLink> personLinks =
            ajc$this.orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        Iterator iterator = personLinks.iterator();

        while (iterator.hasNext()) {
            ORGPersonLink personLink = (ORGPersonLink)iterator.next();
            personList.add(ajc$this.getPersonById(personLink.getId()));
        }

        return personList;
    }

    /**
     * Same direct-child filter as getPersonByParentIDBody, but keeps each resolved person's ID
     * rather than the link ID.
     */
    static final List getPersonIdByParentIDBody(ORGPersonLinkServiceImpl ajc$this, String parentID) {
        List<String> personList = new ArrayList();
        List<ORGPersonLink> personLinks =
            ajc$this.orgPersonLinkRepository.findByParentIDAndDeletedAndDisabledOrderByTabIndex(parentID, false, false);
        Iterator iterator = personLinks.iterator();

        while (iterator.hasNext()) {
            ORGPersonLink personLink = (ORGPersonLink)iterator.next();
            personList.add(ajc$this.getPersonById(personLink.getId()).getId());
        }

        return personList;
    }

    /**
     * Delegates to the repository, returning the single link for this person and parent.
     */
    static final ORGPersonLink findByPersonIdAndParentIDBody(ORGPersonLinkServiceImpl ajc$this, String personId,
        String parentID) {
        return ajc$this.orgPersonLinkRepository.findByPersonIdAndParentID(personId, parentID);
    }

    /**
     * Contains-match on the name, limited to non-deleted links in either disabled state.
     */
    static final List findByNameLikeBody(ORGPersonLinkServiceImpl ajc$this, String name) {
        return ajc$this.orgPersonLinkRepository.findByNameContainingAndDeleted(name, false);
    }

    /**
     * Both filters are substring matches: a link qualifies when its name contains name and its dn
     * contains dnName.
     */
    static final List findByNameLikeWithDnNameBody(ORGPersonLinkServiceImpl ajc$this, String name, String dnName) {
        return ajc$this.orgPersonLinkRepository.findByNameContainingAndDeletedAndDnContaining(name, false, dnName);
    }

    /**
     * Counts links whose guidPath contains the given path anywhere, with no deleted or disabled
     * filter, so links nested beneath the node are included.
     */
    static final Integer countByGuidPathBody(ORGPersonLinkServiceImpl ajc$this, String guidPath) {
        return ajc$this.orgPersonLinkRepository.countByGuidPathContaining(guidPath);
    }

    /**
     * Starts with an empty list that recursionAllPersonLink fills in place.
     */
    static final List getAllPersonLinkBody(ORGPersonLinkServiceImpl ajc$this, String parentID) {
        List<ORGPersonLink> orgPersonLinkList = new ArrayList();
        ajc$this.recursionAllPersonLink(parentID, orgPersonLinkList);
        return orgPersonLinkList;
    }

    /**
     * Boolean.TRUE.equals maps a null flag to false, so null means enabled links only. Example: a
     * parent P, a null flag and the name text li return the persons of enabled, non-deleted links
     * under P whose names contain li, in tab-index order.
     */
    static final List getPersonByParentIDAndDisabledAndNameBody(ORGPersonLinkServiceImpl ajc$this, String parentID,
        Boolean disabled, String name) {
        List<ORGPerson> personList = new ArrayList();
        List<ORGPersonLink> personLinks = ajc$this.orgPersonLinkRepository
            .findByParentIDAndNameContainingAndDeletedAndDisabledOrderByTabIndex(parentID, name, false, Boolean.TRUE.equals(disabled));
        Iterator iterator = personLinks.iterator();

        while (iterator.hasNext()) {
            ORGPersonLink personLink = (ORGPersonLink)iterator.next();
            personList.add(ajc$this.getPersonById(personLink.getId()));
        }

        return personList;
    }

    /**
     * Builds one static descriptor per advised method from its modifiers, name, declaring type,
     * parameter types and names, and return type. Modifier 1 marks public methods; the private
     * save uses 2.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ORGPersonLinkServiceImpl.java", ORGPersonLinkServiceImpl.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "get", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "ID", "", "net.garvolor.entity.ORGPersonLink"),
            55);
        ajc$tjp_1 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getPersonById", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "ID", "", "net.garvolor.entity.ORGPerson"),
            60);
        ajc$tjp_10 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "changeDisabled", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "ID", "", "net.garvolor.entity.ORGPersonLink"),
            182);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "changeDisabledByPersonId",
            "net.garvolor.service.impl.ORGPersonLinkServiceImpl", "java.lang.String", "personId", "", "void"), 195);
        ajc$tjp_12 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "saveProperties", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String:java.lang.String", "ID:properties", "", "net.garvolor.entity.ORGPersonLink"),
            205);
        ajc$tjp_13 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getAllPersons", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "parentID", "", "java.util.List"),
            212);
        ajc$tjp_14 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByPersonId", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "personId", "", "java.util.List"),
            230);
        ajc$tjp_15 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "listPersonLinkIdsByPersonId", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "personId", "", "java.util.List"),
            235);
        ajc$tjp_16 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByPersonIdAndDisabled", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String:boolean", "personId:disabled", "", "java.util.List"),
            241);
        ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "listPersonLinkIdsByPersonIdAndDisabled",
            "net.garvolor.service.impl.ORGPersonLinkServiceImpl", "java.lang.String:boolean", "personId:disabled", "", "java.util.List"),
            246);
        ajc$tjp_18 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "list", "net.garvolor.service.impl.ORGPersonLinkServiceImpl", "", "", "", "java.util.List"),
            252);
        ajc$tjp_19 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getAllPersonIds", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "parentID", "", "java.util.List"),
            257);
        // The array parameter uses the JVM type descriptor form, with parameter types separated by
        // colons.
        ajc$tjp_2 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "savePersonLinks", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "[Ljava.lang.String;:java.lang.String", "personIDs:parentID", "", "java.util.List"),
            71);
        ajc$tjp_20 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getPersonByParentID", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "parentID", "", "java.util.List"),
            275);
        ajc$tjp_21 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getPersonIdByParentID", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "parentID", "", "java.util.List"),
            285);
        ajc$tjp_22 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByPersonIdAndParentID", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String:java.lang.String", "personId:parentID", "", "net.garvolor.entity.ORGPersonLink"),
            295);
        ajc$tjp_23 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByNameLike", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "name", "", "java.util.List"),
            300);
        // The two findByNameLike overloads get separate descriptors, told apart by their parameter
        // lists.
        ajc$tjp_24 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByNameLike", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String:java.lang.String", "name:dnName", "", "java.util.List"),
            305);
        ajc$tjp_25 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "countByGuidPath", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "guidPath", "", "java.lang.Integer"),
            310);
        ajc$tjp_26 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getAllPersonLink", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "parentID", "", "java.util.List"),
            315);
        ajc$tjp_27 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getPersonByParentIDAndDisabledAndName", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String:java.lang.Boolean:java.lang.String", "parentID:disabled:name", "", "java.util.List"),
            331);
        ajc$tjp_3 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "saveOrUpdate", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "net.garvolor.entity.ORGPersonLink:net.garvolor.entity.ORGBase", "personLink:parent", "", "net.garvolor.entity.ORGPersonLink"),
            108);
        // Modifier 2 marks this descriptor as the private save, which is still advised.
        ajc$tjp_4 = factory.makeSJP("method-execution",
            factory.makeMethodSig("2", "save", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "net.garvolor.entity.ORGPersonLink", "personLink", "", "net.garvolor.entity.ORGPersonLink"),
            131);
        ajc$tjp_5 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByParentID", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "parentID", "", "java.util.List"),
            146);
        ajc$tjp_6 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByParentIDAndDisabled", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String:boolean", "parentID:disabled", "", "java.util.List"),
            151);
        ajc$tjp_7 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "deleteByPersonID", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "personId", "", "void"),
            156);
        ajc$tjp_8 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "deletebyId", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "ID", "", "void"),
            166);
        ajc$tjp_9 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "removeByParentID", "net.garvolor.service.impl.ORGPersonLinkServiceImpl",
                "java.lang.String", "deptID", "", "void"),
            172);
    }

}
