/*
 * Looks up, creates and removes person-to-node mapping records for a tenant by delegating to
 * PersonNodeMappingRepository, with every public call run inside Spring's AspectJ transaction
 * aspect. Each public method packs the service and its arguments into an Object array and wraps
 * that array in the matching closure class. It then hands the closure, together with a static join
 * point prepared when the class loads, to the aspect's around advice. The advice applies the
 * method's transaction settings on rsPublicTransactionManager, then calls the closure's run, which
 * unpacks the array and calls the static _aroundBody method holding the actual logic. Reads run
 * read-only by the class annotation, while the save and delete methods override it with readOnly
 * false.
 */
package net.garvolor.y9public.service.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.PersonNodeMapping;
import net.garvolor.y9public.repository.PersonNodeMappingRepository;
import net.garvolor.y9public.service.PersonNodeMappingService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.aspectj.AbstractTransactionAspect;
import org.springframework.transaction.aspectj.AnnotationTransactionAspect;

/**
 * Registered as the bean personNodeMappingService. The class-level annotation makes every method a
 * read-only transaction on rsPublicTransactionManager unless a method annotation overrides it; the
 * aspect finds the right annotation from the method signature carried by each static join point
 * below.
 */
@Service(value = "personNodeMappingService")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class PersonNodeMappingServiceImpl implements PersonNodeMappingService {

    /**
     * 持久层处理组件
     */
    @Autowired
    private PersonNodeMappingRepository personNodeMappingRepository;

    /**
     * 各方法执行时交给事务切面的连接点
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * There is one static part per public method, numbered in declaration order: tjp_n goes with
     * closure AjcClosure(2n+1) and body _aroundBody(2n). For example, tjp_5 pairs with
     * AjcClosure11 and getNodeIdListByPersonIdAndTenantIDAndType_aroundBody10, so adding or
     * reordering a method means keeping all three in step.
     */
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

    static {
        // Must run at class load, before any public method is called, because every method passes
        // one of these static parts to the advice and they stay null until ajc$preClinit fills
        // them.
        ajc$preClinit();
    }

    /**
     * The array always puts this in slot 0, so each closure reads the parameters from slot 1
     * onward; the advice returns Object, which is cast back to the declared list type.
     */
    @Override
    public List<PersonNodeMapping> findByNodeIdAndTenantIDAndType(String nodeId, String tenantId, String type) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, nodeId, tenantId, type};
        return (List<PersonNodeMapping>)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
            this, new PersonNodeMappingServiceImpl$AjcClosure1(args), ajc$tjp_0);
    }

    /**
     * Page and rows are boxed with Conversions.intObject because the captured array holds only
     * objects; the closure unboxes them before the body clamps the page number.
     */
    @Override
    public Page<PersonNodeMapping> findByNodeIdAndTenantIDAndType(String nodeId, String tenantId, String type, int page,
        int rows) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, nodeId, tenantId, type, Conversions.intObject(page),
            Conversions.intObject(rows)};
        return (Page<PersonNodeMapping>)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
            this, new PersonNodeMappingServiceImpl$AjcClosure3(args), ajc$tjp_1);
    }

    /**
     * Returns the single mapping the body finds for the four-part key, cast from the advice's
     * Object result.
     */
    @Override
    public PersonNodeMapping findByPersonIdAndNodeIdAndTenantIDAndType(String personId, String nodeId, String tenantId,
        String type) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, personId, nodeId, tenantId, type};
        return (PersonNodeMapping)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
            this, new PersonNodeMappingServiceImpl$AjcClosure5(args), ajc$tjp_2);
    }

    /**
     * Runs the person, tenant and type lookup inside a read-only transaction through AjcClosure7
     * and ajc$tjp_3.
     */
    @Override
    public List<PersonNodeMapping> findByPersonIdAndTenantIDAndType(String personId, String tenantId, String type) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, personId, tenantId, type};
        return (List<PersonNodeMapping>)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
            this, new PersonNodeMappingServiceImpl$AjcClosure7(args), ajc$tjp_3);
    }

    /**
     * Same pattern with two filters; the type is not part of this lookup, so mappings of every
     * type for the person and tenant come back.
     */
    @Override
    public List<PersonNodeMapping> findByPersonIdAndTenantID(String personId, String tenantId) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, personId, tenantId};
        return (List<PersonNodeMapping>)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
            this, new PersonNodeMappingServiceImpl$AjcClosure9(args), ajc$tjp_4);
    }

    /**
     * Returns only node ids, produced by the body from the person's mappings, inside a read-only
     * transaction.
     */
    @Override
    public List<String> getNodeIdListByPersonIdAndTenantIDAndType(String personId, String tenantId, String type) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, personId, tenantId, type};
        return (List<String>)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
            this, new PersonNodeMappingServiceImpl$AjcClosure11(args), ajc$tjp_5);
    }

    /**
     * Returns distinct node ids for the tenant and type; the body removes repeats, so the list has
     * no duplicates.
     */
    @Override
    public List<String> findNodeIdByTenantId(String tenantId, String type) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, tenantId, type};
        return (List<String>)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
            this, new PersonNodeMappingServiceImpl$AjcClosure13(args), ajc$tjp_6);
    }

    /**
     * Returns distinct person ids for the tenant and type, built the same way as
     * findNodeIdByTenantId.
     */
    @Override
    public List<String> findPersonIdByTenantId(String tenantId, String type) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, tenantId, type};
        return (List<String>)aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(
            this, new PersonNodeMappingServiceImpl$AjcClosure15(args), ajc$tjp_7);
    }

    /**
     * The method annotation sets readOnly false so the repository write does not run in the
     * class's read-only transaction. The advice's result is dropped because the closure returns
     * null.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void save(PersonNodeMapping personNodeMapping) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, personNodeMapping};
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new PersonNodeMappingServiceImpl$AjcClosure17(args), ajc$tjp_8);
    }

    /**
     * Write transaction for deleting a given entity, passed as captured slot 1 to AjcClosure19.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void delete(PersonNodeMapping personNodeMapping) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, personNodeMapping};
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new PersonNodeMappingServiceImpl$AjcClosure19(args), ajc$tjp_9);
    }

    /**
     * Write transaction for deleting by id. The lookup and the delete inside the body share this
     * one transaction.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void delete(String personNodeMappingID) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, personNodeMappingID};
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new PersonNodeMappingServiceImpl$AjcClosure21(args), ajc$tjp_10);
    }

    /**
     * Write transaction covering both the existence check and the possible insert in the body, so
     * both run against the same transaction.
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void savePersonNodeMapping(String personId, String nodeId, String tenantId, String type) {
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, personId, nodeId, tenantId, type};
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new PersonNodeMappingServiceImpl$AjcClosure23(args), ajc$tjp_11);
    }

    /**
     * 根据机构ID进行删除
     *
     * @param nodeId 机构ID
     */
    @Override
    @Transactional(value = "rsPublicTransactionManager", readOnly = false)
    public void deleteByNodeId(String nodeId) {
        // The single write transaction covers the lookup and every per-record delete in the body,
        // so a runtime exception part way through rolls back the deletes already made.
        AbstractTransactionAspect aspect = AnnotationTransactionAspect.aspectOf();
        Object[] args = new Object[] {this, nodeId};
        aspect.ajc$around$org_springframework_transaction_aspectj_AbstractTransactionAspect$1$2a73e96c(this,
            new PersonNodeMappingServiceImpl$AjcClosure25(args), ajc$tjp_12);
    }

    /**
     * Body methods are static and receive the service as ajc$this, which is how they reach the
     * injected repository; this one passes the filters straight through.
     */
    static final List<PersonNodeMapping> findByNodeIdAndTenantIDAndType_aroundBody0(PersonNodeMappingServiceImpl ajc$this,
        String nodeId, String tenantId, String type) {
        return ajc$this.personNodeMappingRepository.findByNodeIdAndTenantIDAndType(nodeId, tenantId, type);
    }

    /**
     * Turns the one-based page into Spring's zero-based index. Page 0 or -5 is first raised to 1
     * and becomes index 0, and page 3 becomes index 2. Rows is the page size, and PageRequest.of
     * rejects values below 1.
     */
    static final Page<PersonNodeMapping> findByNodeIdAndTenantIDAndType_aroundBody2(PersonNodeMappingServiceImpl ajc$this,
        String nodeId, String tenantId, String type, int page, int rows) {
        if (page < 1) {
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows);
        return ajc$this.personNodeMappingRepository.findByNodeIdAndTenantIDAndType(nodeId, tenantId, type, pageable);
    }

    /**
     * Passes all four values through and returns the repository's single result as is.
     */
    static final PersonNodeMapping findByPersonIdAndNodeIdAndTenantIDAndType_aroundBody4(
        PersonNodeMappingServiceImpl ajc$this, String personId, String nodeId, String tenantId, String type) {
        return ajc$this.personNodeMappingRepository.findByPersonIdAndNodeIdAndTenantIDAndType(personId, nodeId,
            tenantId, type);
    }

    /**
     * Passes person, tenant and type through unchanged.
     */
    static final List<PersonNodeMapping> findByPersonIdAndTenantIDAndType_aroundBody6(
        PersonNodeMappingServiceImpl ajc$this, String personId, String tenantId, String type) {
        return ajc$this.personNodeMappingRepository.findByPersonIdAndTenantIDAndType(personId, tenantId, type);
    }

    /**
     * Passes person and tenant through unchanged.
     */
    static final List<PersonNodeMapping> findByPersonIdAndTenantID_aroundBody8(PersonNodeMappingServiceImpl ajc$this,
        String personId, String tenantId) {
        return ajc$this.personNodeMappingRepository.findByPersonIdAndTenantID(personId, tenantId);
    }

    static final List<String> getNodeIdListByPersonIdAndTenantIDAndType_aroundBody10(
        PersonNodeMappingServiceImpl ajc$this, String personId, String tenantId, String type) {
        List<PersonNodeMapping> list =
            ajc$this.personNodeMappingRepository.findByPersonIdAndTenantIDAndType(personId, tenantId, type);
        // Keeps the repository's order and any duplicates, so mappings to nodes A, B, A give [A,
        // B, A].
        return list.stream().map(PersonNodeMapping::getNodeId).collect(Collectors.toList());
    }

    static final List<String> findNodeIdByTenantId_aroundBody12(PersonNodeMappingServiceImpl ajc$this, String tenantId,
        String type) {
        List<PersonNodeMapping> list = ajc$this.personNodeMappingRepository.findByTenantIDAndType(tenantId, type);
        List<String> nodeIdList = new ArrayList<>();
        // Node ids go through a HashSet to drop repeats, which also loses order: mappings to nodes
        // A, B, A give two entries in no fixed order.
        Set<String> nodes = new HashSet<>();
        nodes.addAll(list.stream().map(PersonNodeMapping::getNodeId).collect(Collectors.toList()));
        nodeIdList.addAll(nodes);
        return nodeIdList;
    }

    static final List<String> findPersonIdByTenantId_aroundBody14(PersonNodeMappingServiceImpl ajc$this,
        String tenantId, String type) {
        List<PersonNodeMapping> list = ajc$this.personNodeMappingRepository.findByTenantIDAndType(tenantId, type);
        List<String> personIdList = new ArrayList<>();
        // The set named nodes here holds person ids; persons P, Q, P give a two-element list in no
        // fixed order.
        Set<String> nodes = new HashSet<>();
        nodes.addAll(list.stream().map(PersonNodeMapping::getPersonId).collect(Collectors.toList()));
        personIdList.addAll(nodes);
        return personIdList;
    }

    static final void save_aroundBody16(PersonNodeMappingServiceImpl ajc$this, PersonNodeMapping personNodeMapping) {
        // Hands the entity to the repository as given, with no id generation or field checks here.
        ajc$this.personNodeMappingRepository.save(personNodeMapping);
    }

    static final void delete_aroundBody18(PersonNodeMappingServiceImpl ajc$this, PersonNodeMapping personNodeMapping) {
        // Hands the entity to the repository as given.
        ajc$this.personNodeMappingRepository.delete(personNodeMapping);
    }

    static final void delete_aroundBody20(PersonNodeMappingServiceImpl ajc$this, String personNodeMappingID) {
        // Looks the record up by id first, so an unknown id does nothing instead of reaching the
        // repository's delete.
        PersonNodeMapping personNodeMapping =
            ajc$this.personNodeMappingRepository.findById(personNodeMappingID).orElse(null);
        if (null != personNodeMapping) {
            ajc$this.personNodeMappingRepository.delete(personNodeMapping);
        }
    }

    static final void savePersonNodeMapping_aroundBody22(PersonNodeMappingServiceImpl ajc$this, String personId,
        String nodeId, String tenantId, String type) {
        // Inserts only when no mapping exists for all four values, so two calls with the same
        // values leave one record. An existing record is left unchanged.
        PersonNodeMapping pnm = ajc$this.personNodeMappingRepository
            .findByPersonIdAndNodeIdAndTenantIDAndType(personId, nodeId, tenantId, type);
        if (pnm == null) {
            pnm = new PersonNodeMapping();
            // A new record gets a fresh id from Y9Guid.genGuid32 and copies all four values before
            // it is saved.
            pnm.setId(Y9Guid.genGuid32());
            pnm.setNodeId(nodeId);
            pnm.setPersonId(personId);
            pnm.setTenantID(tenantId);
            pnm.setType(type);
            ajc$this.personNodeMappingRepository.save(pnm);
        }
    }

    static final void deleteByNodeId_aroundBody24(PersonNodeMappingServiceImpl ajc$this, String nodeId) {
        // Matches on node id alone, so mappings in every tenant and of every type for that node
        // are removed, one repository delete per record. A null or empty result deletes nothing.
        List<PersonNodeMapping> pnmList = ajc$this.personNodeMappingRepository.findByNodeId(nodeId);
        if (pnmList != null && pnmList.size() > 0) {
            for (PersonNodeMapping pnm : pnmList) {
                ajc$this.personNodeMappingRepository.delete(pnm);
            }
        }
    }

    private static void ajc$preClinit() {
        // Builds a method-execution static part for each public method from its name, declaring
        // class, parameter types, parameter names and return type, so the transaction aspect can
        // resolve the exact method and read its annotation.
        Factory factory = new Factory("PersonNodeMappingServiceImpl.java", PersonNodeMappingServiceImpl.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByNodeIdAndTenantIDAndType",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl",
                "java.lang.String:java.lang.String:java.lang.String", "nodeId:tenantId:type", "", "java.util.List"),
            29);
        // The int:int parameters set this apart from ajc$tjp_0, which describes the unpaged
        // overload of the same name.
        ajc$tjp_1 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByNodeIdAndTenantIDAndType",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl",
                "java.lang.String:java.lang.String:java.lang.String:int:int", "nodeId:tenantId:type:page:rows", "",
                "org.springframework.data.domain.Page"),
            34);
        ajc$tjp_2 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByPersonIdAndNodeIdAndTenantIDAndType",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "personId:nodeId:tenantId:type",
                "", "net.garvolor.y9public.entity.PersonNodeMapping"),
            43);
        ajc$tjp_3 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByPersonIdAndTenantIDAndType",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl",
                "java.lang.String:java.lang.String:java.lang.String", "personId:tenantId:type", "", "java.util.List"),
            49);
        ajc$tjp_4 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findByPersonIdAndTenantID",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl", "java.lang.String:java.lang.String",
                "personId:tenantId", "", "java.util.List"),
            54);
        ajc$tjp_5 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "getNodeIdListByPersonIdAndTenantIDAndType",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl",
                "java.lang.String:java.lang.String:java.lang.String", "personId:tenantId:type", "", "java.util.List"),
            59);
        ajc$tjp_6 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findNodeIdByTenantId",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl", "java.lang.String:java.lang.String",
                "tenantId:type", "", "java.util.List"),
            65);
        ajc$tjp_7 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "findPersonIdByTenantId",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl", "java.lang.String:java.lang.String",
                "tenantId:type", "", "java.util.List"),
            75);
        // Describes save with its entity parameter; tjp_8 through tjp_12 are the write methods
        // annotated readOnly false.
        ajc$tjp_8 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "save", "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl",
                "net.garvolor.y9public.entity.PersonNodeMapping", "personNodeMapping", "", "void"),
            86);
        ajc$tjp_9 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "delete", "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl",
                "net.garvolor.y9public.entity.PersonNodeMapping", "personNodeMapping", "", "void"),
            92);
        // Told apart from ajc$tjp_9 by its String parameter, since both describe methods named
        // delete.
        ajc$tjp_10 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "delete", "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl",
                "java.lang.String", "personNodeMappingID", "", "void"),
            98);
        ajc$tjp_11 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "savePersonNodeMapping",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String", "personId:nodeId:tenantId:type",
                "", "void"),
            107);
        // The last static part, used only by deleteByNodeId.
        ajc$tjp_12 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "deleteByNodeId",
                "net.garvolor.y9public.service.impl.PersonNodeMappingServiceImpl", "java.lang.String", "nodeId", "",
                "void"),
            122);
    }

}
