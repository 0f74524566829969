/*
 * Checks that per-position app icons follow role grants, permissions and organisation moves, and
 * that the sync endpoints rebuild them. Helpers build the needed resources, roles, departments and
 * positions through admin endpoints and the RPC managers. The tests then read the icon list over
 * REST, and once over JAX-RS. Listeners rebuild icons after commit, so reads go through
 * `eventually`, which polls until the expected list appears. The second test removes stored icons
 * with SQL and rebuilds them from the tenant's `AllUser` documents in MongoDB, both for the whole
 * set and per tenant.
 */
package net.garvolor.icon;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.garvolor.entity.ORGPosition;
import net.garvolor.model.Person;
import net.garvolor.model.Position;
import net.garvolor.org.OrgTestBase;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.service.ACPersonIconItemService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9public.entity.AllUser;
import net.garvolor.y9public.service.SystemEntityService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Personal app icons (008 listener, 010 REST, 014 JAX-RS) and the icon sync handlers (009).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class PersonIconTest extends OrgTestBase {

    {
        // MongoDB (AllUser) outlives the test run: a fresh tenant each time
        tenantId = "t-icon-" + System.currentTimeMillis();
    }

    /**
     * Bound to the random server port; used for the REST and CXF icon reads.
     */
    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private PositionManager positionManager;

    @Autowired
    private PersonManager personManager;

    @Autowired
    private ORGPositionService orgPositionService;

    @Autowired
    private ORGDepartmentService orgDepartmentService;

    @Autowired
    private SystemEntityService systemEntityService;

    @Autowired
    private ACPersonIconItemService acPersonIconItemService;

    /**
     * Reads and writes `AllUser` documents directly, bypassing the program, so the sync test can
     * plant a document keyed by a position id.
     */
    @Autowired
    @Qualifier("mongoTemplate4Public")
    private MongoTemplate mongoTemplate;

    /** Icons are rebuilt by asynchronous listeners after the commit. */
    private static <T> T eventually(Supplier<T> value, Predicate<T> condition)
        throws InterruptedException {
        // A ten-second deadline with 200 ms sleeps allows about 50 polls before giving up.
        long end = System.currentTimeMillis() + 10000;
        // Reading once before the loop lets an already-true condition return with no sleep.
        T v = value.get();
        while (!condition.test(v) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            v = value.get();
        }
        // After a timeout the last value is asserted, so the failure message shows what was
        // actually seen.
        assertThat(condition.test(v)).as("eventually %s", v).isTrue();
        return v;
    }

    /**
     * HTTP and parse errors are wrapped unchecked because `Supplier` lambdas passed to
     * `eventually` cannot throw checked exceptions.
     */
    private JsonNode icons(String positionId) {
        try {
            return Y9JacksonUtil.objectMapper.readTree(rest.getForObject(
                "/services/rest/personIcon/getPersonIconById?tenantId={t}&personUID={p}", String.class, tenantId,
                positionId));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private List<String> names(String positionId) {
        // `findValuesAsText` gathers every `name` field at any depth, in document order, which is
        // what the ordered list assertions compare against.
        return icons(positionId).findValuesAsText("name");
    }

    /**
     * Builds flat key/value pairs for the save endpoint, with `inherent` fixed at `0` and the type
     * sent as text. `id` and `parentID` are added only when non-null, and `more` appends extra
     * pairs such as `url`, `/mail`. The response's `id` is returned, which is the server-chosen
     * one when `id` was null.
     */
    private String resource(String id, String name, String parentID, String systemName, int type, String... more)
        throws Exception {
        List<String> params = new ArrayList<>(List.of("name", name, "systemName", systemName,
            "resourceType", "" + type, "inherent", "0"));
        if (id != null) {
            params.addAll(List.of("id", id));
        }
        if (parentID != null) {
            params.addAll(List.of("parentID", parentID));
        }
        params.addAll(List.of(more));
        return json("/admin/resource/saveOrUpdate", params.toArray(new String[0])).get("id").asText();
    }

    /** The portal system, the tenant's PC app root (y9.common.tenantPcResourceId) and two apps granted to a role. */
    private String[] appsGrantedToRole(String tag) throws Exception {
        resource("y9homeRoot", "门户", null, "y9home", 1);
        resource("tenantPcResource", "办公应用", null, "office", 1);
        // The `tabIndex` values 1 and 2 set the order mail then docs that the tests expect. Only
        // docs sets `target`, and that difference shows up as the `_top`/`_blank` open types.
        String mail = resource(null, "邮件" + tag, "tenantPcResource", "office", 0, "url", "/mail", "tabIndex", "1");
        String docs = resource(null, "公文" + tag, "tenantPcResource", "office", 0, "url", "/docs", "tabIndex", "2",
            "target", "_blank");
        String role = json("/admin/roleNode/saveOrUpdate", "name", "应用" + tag, "type", "role", "systemName", "office")
            .get("id").asText();
        // Each app gets its own BROWSE permission, so one can later be revoked on its own.
        for (String app : new String[] {mail, docs}) {
            call("/admin/rolePermission/saveOrUpdate", "roleNodeID", role, "resourceID", app, "code", "BROWSE");
        }
        // Holds the role id, the two app ids and the two app names. The tag suffix keeps the names
        // of the two tests apart.
        return new String[] {role, mail, docs, "邮件" + tag, "公文" + tag};
    }

    private String dept(String name, String parentID) throws Exception {
        // The department id is nested under `dept` in the save response.
        return json("/admin/dept/saveOrUpdate", "name", name, "parentID", parentID).get("dept").get("id").asText();
    }

    private Position position(String name, String deptId) {
        // Positions are created through the RPC `PositionManager`, with the department as parent.
        return positionManager.createPosition(tenantId, "{\"name\":\"" + name + "\",\"parentID\":\"" + deptId + "\"}");
    }

    @Test
    void iconsFollowRoleMembersPermissionsAndMoves() throws Exception {
        String[] r = appsGrantedToRole("甲");
        String role = r[0], docs = r[2], mailName = r[3], docsName = r[4];
        String org = json("/admin/org/saveOrUpdate", "name", "图标机构", "type", "0").get("org").get("id").asText();
        // `member` is the department that joins the role. `other` and `third` start outside it and
        // are later brought under it, one by a department move and one by a position move.
        String member = dept("图标科", org);
        String other = dept("外科", org);
        String third = dept("三科", org);
        Position clerk = position("图标岗", member);
        Position outside = position("外岗", other);
        Position mover = position("调岗", third);
        // A new position under a department with no role yet has no icons.
        assertThat(names(clerk.getId())).isEmpty();

        // adding the position's department to the role gives its icons, in the apps' order
        call("/admin/roleNodeMapping/addOrgUnits", "roleNodeID", role, "orgUnitIDs", member);
        eventually(() -> names(clerk.getId()), n -> n.equals(List.of(mailName, docsName)));
        JsonNode list = icons(clerk.getId());
        assertThat(list.findValuesAsText("opentype")).containsExactly("_top", "_blank");
        // apps with no order row are shown on the home page ("showHome" "1"); no folders are built
        assertThat(list.findValuesAsText("isShowHome")).containsExactly("true", "true");
        assertThat(list.findValuesAsText("type")).containsExactly("app", "app");
        assertThat(names(outside.getId())).isEmpty();

        // revoking and granting the role's app permission takes the icon away and gives it back
        String permission = json("/admin/rolePermission/get", "roleNodeID", role, "resourceID", docs).get("id").asText();
        call("/admin/rolePermission/remove", "ids", permission);
        eventually(() -> names(clerk.getId()), n -> n.equals(List.of(mailName)));
        call("/admin/rolePermission/saveOrUpdate", "roleNodeID", role, "resourceID", docs, "code", "BROWSE");
        eventually(() -> names(clerk.getId()), n -> n.equals(List.of(mailName, docsName)));

        // moving a department or a position under the member rebuilds their icons
        call("/admin/dept/moving", "deptID", other, "parentID", member);
        eventually(() -> names(outside.getId()), n -> n.equals(List.of(mailName, docsName)));
        // The service is called outside a web request, so the tenant must be set on the holder
        // first.
        Y9LoginPersonHolder.setTenantId(tenantId);
        ORGPosition moved = orgPositionService.get(mover.getId());
        orgPositionService.move(moved, orgDepartmentService.get(member));
        eventually(() -> names(mover.getId()), n -> n.equals(List.of(mailName, docsName)));

        // removing the department from the role takes the icons away
        call("/admin/roleNodeMapping/removeOrgUnits", "roleNodeID", role, "orgUnitIDs", member);
        // Only `clerk` is checked here; the moved positions are not.
        eventually(() -> names(clerk.getId()), List::isEmpty);

        // the same list over JAX-RS (CXF servlet at cxf.path); an unknown person has none
        call("/admin/roleNodeMapping/addOrgUnits", "roleNodeID", role, "orgUnitIDs", clerk.getId());
        eventually(() -> names(clerk.getId()), n -> n.equals(List.of(mailName, docsName)));
        String cxf = rest.getForObject("/cxf/personIconManager/personIcon/getPersonIconById?tenantId={t}&personUID={p}",
            String.class, tenantId, clerk.getId());
        // Comparing parsed trees ignores formatting differences between the CXF and REST
        // responses.
        assertThat(Y9JacksonUtil.objectMapper.readTree(cxf)).isEqualTo(icons(clerk.getId()));
        // An unknown person over CXF yields the literal empty array `[]`.
        assertThat(rest.getForObject("/cxf/personIconManager/personIcon/getPersonIconById?tenantId={t}&personUID=x",
            String.class, tenantId)).isEqualTo("[]");
        assertThat(icons("nobody")).isEmpty();
    }

    /**
     * Returns the first document matching both tenant and person id, or null when there is none.
     */
    private AllUser allUser(String personId) {
        return mongoTemplate.findOne(new Query(Criteria.where("tenantID").is(tenantId).and("personID").is(personId)),
            AllUser.class);
    }

    @Test
    void syncHandlersRebuildIconsOfTheIdsInAllUser() throws Exception {
        String[] r = appsGrantedToRole("乙");
        // `r[3]` and `r[4]` hold the two app names, used for the ordered icon assertions.
        String role = r[0];
        // desktop icon items: the platform system, a resource named by the tenant id, one app under it
        resource("y9platformRoot", "平台", null, "y9platform", 1);
        // This resource's id is the tenant id itself, and the desktop app is placed under it.
        String tenantApps = resource(tenantId, "租户应用", "y9platformRoot", "y9platform", 1);
        String desk = resource(null, "桌面乙", tenantApps, "y9platform", 0, "url", "/desk");
        // The desktop app is granted to the same role, so the same position should receive it as
        // an icon item.
        call("/admin/rolePermission/saveOrUpdate", "roleNodeID", role, "resourceID", desk, "code", "BROWSE");

        String org = json("/admin/org/saveOrUpdate", "name", "同步机构", "type", "0").get("org").get("id").asText();
        String dept = dept("同步科", org);
        Position clerk = position("同步岗", dept);
        call("/admin/roleNodeMapping/addOrgUnits", "roleNodeID", role, "orgUnitIDs", dept);
        // Waiting for the listener's icons first keeps a late rebuild from undoing the deletion
        // further down.
        eventually(() -> names(clerk.getId()), n -> n.equals(List.of(r[3], r[4])));
        Person person = personManager.createPerson(tenantId,
            "{\"name\":\"同步员\",\"loginName\":\"sync" + tenantId + "\",\"parentID\":\"" + dept + "\"}");
        // Both systems are registered for the tenant through the stub, with their ids looked up by
        // name.
        for (String system : new String[] {"y9home", "y9platform"}) {
            call("/stub/platform/tenantSystem/save", "tenantId", tenantId, "systemId",
                systemEntityService.findByName(system).getId());
        }

        // the handlers sync every AllUser id of the tenant: the person (written by the program) and here a
        // document naming the position, which is what icons are keyed by
        AllUser byPosition = new AllUser();
        // The `cached` value lets the test tell whether a sync has touched this document.
        byPosition.setTenantID(tenantId);
        byPosition.setPersonID(clerk.getId());
        byPosition.setLoginName("syncpos");
        byPosition.setJsonStr("cached");
        mongoTemplate.save(byPosition);
        // Deleting the rows directly leaves the sync endpoints as the only way the icons can
        // return.
        tenantJdbcTemplate().update("delete from RS_COMMON_PERSON_ICON where personId = ?", clerk.getId());
        assertThat(names(clerk.getId())).isEmpty();

        // With `checkStatus` the call answers `Success` and leaves the `AllUser` document
        // unchanged.
        assertThat(call("/syncs/syncPersonIcon", "checkStatus", "true")).isEqualTo("Success");
        assertThat(allUser(clerk.getId()).getJsonStr()).isEqualTo("cached");
        // Without `checkStatus` the icons come back, and the document's `jsonStr` is emptied.
        assertThat(call("/syncs/syncPersonIcon")).isEqualTo("Update Success");
        assertThat(names(clerk.getId())).containsExactly(r[3], r[4]);
        assertThat(allUser(clerk.getId()).getJsonStr()).isEmpty();
        // a person id holds no roles (roles are on positions), so the person gets no icons
        assertThat(allUser(person.getId()).getJsonStr()).isEmpty();
        assertThat(names(person.getId())).isEmpty();

        // The per-tenant sync is checked the same way, starting again from deleted rows.
        tenantJdbcTemplate().update("delete from RS_COMMON_PERSON_ICON where personId = ?", clerk.getId());
        assertThat(call("/syncs/syncPersonIconByTenantId", "tenantId", tenantId)).isEqualTo("Update Success");
        assertThat(names(clerk.getId())).containsExactly(r[3], r[4]);

        // desktop icon items come from the apps under the tenant's resource
        assertThat(call("/syncs/syncPersonIconItem")).isEqualTo("Update Success");
        assertThat(acPersonIconItemService.getAppIdListByPersonId(clerk.getId())).containsExactly(desk);
        assertThat(acPersonIconItemService.getAppIdListByPersonId(person.getId())).isEmpty();
        acPersonIconItemService.deleteByPersonId(clerk.getId());
        assertThat(call("/syncs/syncIconItemByTenantId", "tenantId", tenantId)).isEqualTo("Update Success");
        assertThat(acPersonIconItemService.getAppIdListByPersonId(clerk.getId())).containsExactly(desk);
    }
}
