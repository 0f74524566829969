/*
 * Exercises the access-control admin endpoints end to end. It covers resources and their
 * operations, role nodes, role members (including negative ones) and grants, and reads the results
 * back through the access-control and role managers. Resources, roles, departments, positions and
 * persons are built inside each test through JSON calls and the org managers, so each test sets up
 * what it checks. A grant or membership change reaches positions only after some delay. Checks
 * that follow such a change therefore go through eventually, while checks for something the role
 * never covered are asserted at once.
 */
package net.garvolor.ac;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.function.BooleanSupplier;

import net.garvolor.model.Person;
import net.garvolor.model.Position;
import net.garvolor.org.OrgTestBase;
import net.garvolor.rpc.ac.AccessControlManager;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.rpc.org.RoleManager;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;

class AccessControlTest extends OrgTestBase {

    @Autowired
    private AccessControlManager accessControlManager;

    @Autowired
    private RoleManager roleManager;

    @Autowired
    private PersonManager personManager;

    @Autowired
    private PositionManager positionManager;

    /** Role ids of positions are updated by an asynchronous listener after the commit. */
    private static void eventually(BooleanSupplier condition) throws InterruptedException {
        // Deadline of ten seconds from now. The loop polls every 200 ms and stops early as soon as
        // the condition holds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        // The condition is read once more after the loop. A condition that turned true right at
        // the deadline still passes, and one that is still false fails here with an assertion
        // error.
        assertThat(condition.getAsBoolean()).isTrue();
    }

    /**
     * Creates a menu resource in the oa system whose url is /oa/ plus the name, and answers the
     * new id. The tests pass a null parentID to make a top-level resource.
     */
    private String resource(String name, String parentID) throws Exception {
        return json("/admin/resource/saveOrUpdate", "name", name, "parentID", parentID, "systemName", "oa", "url",
            "/oa/" + name, "inherent", "0", "resourceType", "1", "isMenu", "1").get("id").asText();
    }

    @Test
    void permissionsFollowRoleMembersPositiveAndNegative() throws Exception {
        String app = resource("办公", null);
        String docs = resource("公文", app);
        // Operation codes are sent in lower case. The next line expects them stored upper-cased
        // and in the given order, so add comes back as ADD and delete as DELETE.
        JsonNode operations = json("/admin/operation/saveOrUpdate", "resourceGUID", docs, "operationArray",
            "[{\"code\":\"add\",\"name\":\"新增\"},{\"code\":\"delete\",\"name\":\"删除\"}]");
        assertThat(operations.findValuesAsText("code")).containsExactly("ADD", "DELETE");
        assertThat(operations.findValuesAsText("resourceID")).containsOnly(docs);
        // a resource starts with BROWSE and ADMIN; its operations are copied up to its parent
        assertThat(json("/admin/operation/listByResourceGUID", "resourceGUID", docs).findValuesAsText("code"))
            .containsExactlyInAnyOrder("BROWSE", "ADMIN", "ADD", "DELETE");
        // contains rather than an exact match: the parent also holds its own BROWSE and ADMIN,
        // plus whatever else is copied up.
        assertThat(json("/admin/operation/listByResourceGUID", "resourceGUID", app).findValuesAsText("code"))
            .contains("ADD", "DELETE");

        String roleId = json("/admin/roleNode/saveOrUpdate", "name", "文书", "type", "role", "systemName", "oa")
            .get("id").asText();

        String org = json("/admin/org/saveOrUpdate", "name", "权限机构", "type", "0").get("org").get("id").asText();
        String dept = json("/admin/dept/saveOrUpdate", "name", "文书科", "parentID", org).get("dept").get("id").asText();
        String other = json("/admin/dept/saveOrUpdate", "name", "后勤科", "parentID", org).get("dept").get("id").asText();
        Position clerk = positionManager.createPosition(tenantId, "{\"name\":\"文书岗\",\"parentID\":\"" + dept + "\"}");
        Position typist = positionManager.createPosition(tenantId, "{\"name\":\"打字岗\",\"parentID\":\"" + dept + "\"}");
        Position driver = positionManager.createPosition(tenantId, "{\"name\":\"司机岗\",\"parentID\":\"" + other + "\"}");
        String office = json("/admin/dept/saveOrUpdate", "name", "文印室", "parentID", dept).get("dept").get("id").asText();
        Position printer = positionManager.createPosition(tenantId, "{\"name\":\"文印岗\",\"parentID\":\"" + office + "\"}");
        Person zhang = personManager.createPerson(tenantId,
            "{\"name\":\"文员\",\"loginName\":\"wenyuan\",\"parentID\":\"" + dept + "\"}");
        Person driverPerson = personManager.createPerson(tenantId,
            "{\"name\":\"司机\",\"loginName\":\"siji\",\"parentID\":\"" + other + "\"}");

        // Makes the whole department a member of the role. The answer lists the added units by
        // name, here the one department.
        JsonNode members = json("/admin/roleNodeMapping/addOrgUnits", "roleNodeID", roleId, "orgUnitIDs", dept);
        assertThat(members.findValuesAsText("unitName")).containsExactly("文书科");
        assertThat(json("/admin/rolePermission/saveOrUpdate", "roleNodeID", roleId, "resourceID", docs, "code", "ADD")
            .get("success").asBoolean()).isTrue();
        // the department's positions get the role in the background; then the typist is taken out of it
        eventually(() -> accessControlManager.hasPermission(tenantId, typist.getId(), docs, "ADD"));
        json("/admin/roleNodeMapping/addNegativeOrgUnits", "roleNodeID", roleId, "orgUnitIDs", typist.getId());

        eventually(() -> accessControlManager.hasPermission(tenantId, clerk.getId(), docs, "ADD"));
        // DELETE was never granted to the role, so it is checked at once without waiting.
        assertThat(accessControlManager.hasPermission(tenantId, clerk.getId(), docs, "DELETE")).isFalse();
        eventually(() -> !accessControlManager.hasPermission(tenantId, typist.getId(), docs, "ADD"));
        // The driver's position sits in the other department, which never joined the role.
        assertThat(accessControlManager.hasPermission(tenantId, driver.getId(), docs, "ADD")).isFalse();

        // Role checks by role name also reach persons: the first person sits directly in the
        // member department, the driver person in the other one.
        assertThat(roleManager.hasRole(tenantId, "oa", null, "文书", zhang.getId())).isTrue();
        assertThat(roleManager.hasRole(tenantId, "oa", null, "文书", driverPerson.getId())).isFalse();

        // a department moved out of the role's member takes its positions' roles with it
        eventually(() -> accessControlManager.hasPermission(tenantId, printer.getId(), docs, "ADD"));
        call("/admin/dept/moving", "deptID", office, "parentID", other);
        eventually(() -> !accessControlManager.hasPermission(tenantId, printer.getId(), docs, "ADD"));

        // Removing the department as member takes the permission from its remaining positions and
        // the role from its persons.
        call("/admin/roleNodeMapping/removeOrgUnits", "roleNodeID", roleId, "orgUnitIDs", dept);
        eventually(() -> !accessControlManager.hasPermission(tenantId, clerk.getId(), docs, "ADD"));
        assertThat(roleManager.hasRole(tenantId, "oa", null, "文书", zhang.getId())).isFalse();
    }

    @Test
    void treeSearchKeepsASpecialParentAndLeavesOutTheTenantList() throws Exception {
        // Top-level resource given one operation beyond the BROWSE and ADMIN every resource starts
        // with.
        String report = resource("报表", null);
        json("/admin/operation/saveOrUpdate", "resourceGUID", report, "operationArray",
            "[{\"code\":\"export\",\"name\":\"导出\"}]");
        // the child's BROWSE and ADMIN are copied up; the parent keeps its EXPORT and stays special
        resource("月报", report);
        // With isSpecial 1 the search for 报表 answers that parent alone.
        assertThat(json("/admin/resource/treeSearchBySystemName", "name", "报表", "systemName", "oa", "isSpecial", "1")
            .findValuesAsText("name")).containsExactly("报表");

        // The tenant-list resource has a child whose name also contains 丁. Searching for 丁 must
        // still return only 办公丁, both with isSpecial absent and with it set to 0.
        String tenants = resource("租户列表", null);
        resource("租户丁", tenants);
        resource("办公丁", null);
        assertThat(json("/admin/resource/treeSearchBySystemName", "name", "丁", "systemName", "oa")
            .findValuesAsText("name")).containsExactly("办公丁");
        assertThat(json("/admin/resource/treeSearchBySystemName", "name", "丁", "systemName", "oa", "isSpecial", "0")
            .findValuesAsText("name")).containsExactly("办公丁");
    }

    @Test
    void movedResourcesAndRolesGetNewGuidPaths() throws Exception {
        String a = resource("甲", null);
        String b = resource("乙", null);
        String child = resource("丙", a);
        // Moves the child from 甲 to 乙. The tree read from 乙 must now include it.
        call("/admin/resource/saveMove", "resourceID", child, "nextParentID", b);
        JsonNode tree = json("/admin/resource/getResourceTree", "resourceID", b);
        assertThat(tree.findValuesAsText("name")).contains("丙");

        String r1 = json("/admin/roleNode/saveOrUpdate", "name", "节点一", "type", "node", "systemName", "oa")
            .get("id").asText();
        String r2 = json("/admin/roleNode/saveOrUpdate", "name", "节点二", "type", "node", "systemName", "oa")
            .get("id").asText();
        String role = json("/admin/roleNode/saveOrUpdate", "name", "角色", "type", "role", "systemName", "oa",
            "parentID", r1).get("id").asText();
        // Moves the role from node one to node two. The detail text must then hold the new guid
        // path: the new parent id, a comma, then the role id.
        call("/admin/roleNode/saveMove", "roleNodeID", role, "nextParentID", r2);
        assertThat(call("/admin/roleNode/detail", "roleNodeID", role)).contains(r2 + "," + role);
    }

    @Test
    void aGrantGoesToEveryListedResourceAndADeletedResourceLosesItsOperations() throws Exception {
        String first = resource("收文", null);
        String second = resource("发文", null);
        String roleId = json("/admin/roleNode/saveOrUpdate", "name", "收发", "type", "role", "systemName", "oa")
            .get("id").asText();
        // resourceID takes several ids joined by commas, and the grant must land on each. It is
        // checked here on the second one.
        json("/admin/rolePermission/saveOrUpdate", "roleNodeID", roleId, "resourceID", first + "," + second, "code",
            "ADD");
        assertThat(json("/admin/rolePermission/get", "roleNodeID", roleId, "resourceID", second).get("code").asText())
            .isEqualTo("ADD");

        // Before deletion the resource holds its two default operations; afterwards the list is
        // empty, so deleting a resource removes its operations too.
        assertThat(json("/admin/operation/listByResourceGUID", "resourceGUID", first).findValuesAsText("code"))
            .contains("BROWSE", "ADMIN");
        call("/admin/resource/delete/" + first);
        assertThat(json("/admin/operation/listByResourceGUID", "resourceGUID", first)).isEmpty();
    }
}
