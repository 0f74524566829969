/*
 * Builds organisation trees through the admin handlers and the RPC managers, and checks the values
 * stored for them. A department's dn is built from names, from the leaf up, and its guidPath from
 * ids, from the root down; a move recomputes both. Persons, positions, groups and person links are
 * attached to departments. A copy handler creates new departments under another parent, each
 * linked to the original's members. The org and dept helpers assert success, so a failed save
 * stops the test at the save itself.
 */
package net.garvolor.org;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.stream.Collectors;

import net.garvolor.entity.ORGPersonLink;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.DepartmentManager;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.service.ORGPersonLinkService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.fasterxml.jackson.databind.JsonNode;

class OrgStructureTest extends OrgTestBase {

    @Autowired
    private PersonManager personManager;

    @Autowired
    private PositionManager positionManager;

    @Autowired
    private DepartmentManager departmentManager;

    /** The persons linked into the department. */
    @Autowired
    private ORGPersonLinkService personLinkService;

    private List<String> links(String deptId) {
        // Maps the links under a department to the linked person ids, in the order the service
        // returns them.
        return personLinkService.findByParentID(deptId).stream().map(ORGPersonLink::getPersonId)
            .collect(Collectors.toList());
    }

    private String org(String name) throws Exception {
        JsonNode saved = json("/admin/org/saveOrUpdate", "name", name, "type", "0");
        assertThat(saved.get("success").asBoolean()).isTrue();
        return saved.get("org").get("id").asText();
    }

    private JsonNode dept(String name, String parentID) throws Exception {
        JsonNode saved = json("/admin/dept/saveOrUpdate", "name", name, "parentID", parentID);
        assertThat(saved.get("success").asBoolean()).isTrue();
        return saved.get("dept");
    }

    @Test
    void organisationsAndDepartmentsAreCreatedListedMovedOrderedAndRemoved() throws Exception {
        String org1 = org("总部");
        String org2 = org("分部");
        assertThat(json("/admin/org/list").findValuesAsText("name")).contains("总部", "分部");

        JsonNode sales = dept("销售部", org1);
        JsonNode market = dept("市场部", org1);
        // For 销售部 under 总部, the dn lists the department first, giving ou=销售部,o=总部. The guidPath
        // runs the other way: the org id, then the department id.
        assertThat(sales.get("dn").asText()).isEqualTo("ou=销售部,o=总部");
        assertThat(sales.get("guidPath").asText()).isEqualTo(org1 + "," + sales.get("id").asText());
        assertThat(json("/admin/org/getTree", "ID", org1, "treeType", "tree_type_org").findValuesAsText("name"))
            .containsExactly("销售部", "市场部");

        // Moving the department to 分部 rewrites both values: the dn becomes ou=销售部,o=分部 and the
        // guidPath starts with org2's id.
        JsonNode moved = json("/admin/dept/moving", "deptID", sales.get("id").asText(), "parentID", org2);
        assertThat(moved.get("dn").asText()).isEqualTo("ou=销售部,o=分部");
        assertThat(moved.get("guidPath").asText()).isEqualTo(org2 + "," + sales.get("id").asText());

        JsonNode sub = dept("一组", market.get("id").asText());
        JsonNode office = dept("办公室", org1);
        // deptIDs is repeated once per child, and the order given becomes the tree order. Here 办公室
        // is placed before 市场部, which is the reverse of the order they were created in.
        call("/admin/dept/saveOrder", "parentID", org1, "deptIDs", office.get("id").asText(), "deptIDs",
            market.get("id").asText());
        // getTree lists only direct children: 一组, which sits under 市场部, is absent.
        assertThat(json("/admin/org/getTree", "ID", org1, "treeType", "tree_type_org").findValuesAsText("name"))
            .containsExactly("办公室", "市场部");
        assertThat(sub.get("dn").asText()).isEqualTo("ou=一组,ou=市场部,o=总部");

        // With 销售部 removed, 分部 has no children left; the organisation is then removed and drops
        // from the list.
        call("/admin/dept/remove", "deptID", sales.get("id").asText());
        assertThat(json("/admin/org/getTree", "ID", org2, "treeType", "tree_type_org").size()).isZero();
        call("/admin/org/remove", "orgID", org2);
        assertThat(json("/admin/org/list").findValuesAsText("name")).doesNotContain("分部");
    }

    @Test
    void personsPositionsGroupsAndLinksAreManaged() throws Exception {
        String org = org("机关");
        String deptId = dept("办公室", org).get("id").asText();
        String other = dept("财务部", org).get("id").asText();
        Person zhang = personManager.createPerson(tenantId,
            "{\"name\":\"张三\",\"loginName\":\"zhangsan\",\"mobile\":\"13800000001\",\"parentID\":\"" + deptId + "\"}");
        Person li = personManager.createPerson(tenantId,
            "{\"name\":\"李四\",\"loginName\":\"lisi\",\"parentID\":\"" + deptId + "\"}");
        // A person's dn puts a cn part in front of the department's dn.
        assertThat(zhang.getDn()).isEqualTo("cn=张三,ou=办公室,o=机关");
        assertThat(personManager.getPerson(tenantId, li.getId()).getName()).isEqualTo("李四");
        // containsExactly also checks order: 张三, created first, comes before 李四.
        assertThat(departmentManager.getPersons(tenantId, deptId).stream().map(Person::getName)
            .collect(Collectors.toList())).containsExactly("张三", "李四");

        positionManager.createPosition(tenantId, "{\"name\":\"主任\",\"parentID\":\"" + deptId + "\"}");
        assertThat(departmentManager.getPositions(tenantId, deptId)).extracting("name").containsExactly("主任");
        // The count handler answers with plain text: 1, for the single position created above.
        assertThat(call("/admin/org/getAllPositionCount", "ID", deptId, "orgType", "Department")).isEqualTo("1");

        JsonNode group = json("/admin/group/saveOrUpdate", "name", "值班组", "parentID", deptId);
        String groupId = group.get("id").asText();
        // personIDs is repeated to add both persons. Removing 李四 afterwards leaves 李四 in no group.
        call("/admin/group/addPersons", "groupID", groupId, "personIDs", zhang.getId(), "personIDs", li.getId());
        assertThat(personManager.getGroups(tenantId, li.getId())).extracting("name").containsExactly("值班组");
        call("/admin/group/removePersons", "groupID", groupId, "personIDs", li.getId());
        assertThat(personManager.getGroups(tenantId, li.getId())).isEmpty();

        // The handler answers with a JSON array of links; the first one ties 张三 to 财务部.
        JsonNode link = json("/admin/personLink/savePersonLlink", "personIDs", zhang.getId(), "parentID", other).get(0);
        assertThat(link.get("personId").asText()).isEqualTo(zhang.getId());
        assertThat(link.get("parentID").asText()).isEqualTo(other);
        assertThat(call("/admin/personLink/detail", "personLinkID", link.get("id").asText())).contains("张三");
    }

    /** Departments copied under another parent, one level deep, each with links to the persons of the original. */
    @Test
    void departmentsAreCopiedWithTheirPersonLinks() throws Exception {
        String org = org("复制机构");
        String target = dept("分局", org).get("id").asText();
        String office = dept("秘书科", org).get("id").asText();
        String finance = dept("会计科", org).get("id").asText();
        Person wang = personManager.createPerson(tenantId,
            "{\"name\":\"王一\",\"loginName\":\"wangyi\",\"parentID\":\"" + office + "\"}");
        Person zhao = personManager.createPerson(tenantId,
            "{\"name\":\"赵二\",\"loginName\":\"zhaoer\",\"parentID\":\"" + finance + "\"}");

        // Each departmentIds value yields one copy under target, in the order given. The copies
        // get new ids, and each copy's links point at the person created in its original: 王一 for
        // 秘书科, 赵二 for 会计科.
        JsonNode copies = json("/admin/personLink/saveDeptAndPersonlink", "departmentIds", office, "departmentIds",
            finance, "parentID", target);
        assertThat(copies.findValuesAsText("name")).containsExactly("秘书科", "会计科");
        assertThat(copies.findValuesAsText("parentID")).containsOnly(target);
        assertThat(copies.findValuesAsText("id")).doesNotContain(office, finance);
        assertThat(links(copies.get(0).get("id").asText())).containsExactly(wang.getId());
        assertThat(links(copies.get(1).get("id").asText())).containsExactly(zhao.getId());
    }
}
