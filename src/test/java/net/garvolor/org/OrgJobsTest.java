/*
 * Covers dictionary, password, import and admin-page functions through handlers, plus direct
 * service calls made on the test thread. Those service calls need the tenant set on
 * Y9LoginPersonHolder or Y9ThreadLocalHolder first. signOut clears the thread-local state after
 * each test, including the person the import test puts there.
 */
package net.garvolor.org;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;

import net.garvolor.entity.ORGPerson;
import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.service.ImportXml4OrgService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9MessageDigest;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;

import com.fasterxml.jackson.databind.JsonNode;

class OrgJobsTest extends OrgTestBase {

    @Autowired
    private PersonManager personManager;

    @Autowired
    private ORGPersonService orgPersonService;

    @Autowired
    private ImportXml4OrgService importXml4OrgService;

    @AfterEach
    void signOut() {
        Y9ThreadLocalHolder.clear();
    }

    @Test
    void dictionaryTypesAndValues() throws Exception {
        // Creates the dictionary type duty; the values below are saved under that type.
        assertThat(json("/admin/optionClass/saveOptionClass", "type", "duty", "name", "职务").get("name").asText())
            .isEqualTo("职务");
        assertThat(json("/admin/optionClass/list").findValuesAsText("type")).contains("duty");
        String id = json("/admin/optionValue/saveOptionValue", "type", "duty", "code", "01", "name", "科长")
            .get("id").asText();
        json("/admin/optionValue/saveOptionValue", "type", "duty", "code", "02", "name", "处长");
        assertThat(json("/admin/optionValue/listByType", "type", "duty").findValuesAsText("name"))
            .containsExactlyInAnyOrder("科长", "处长");
        // Removes only the first value by its id, so 处长 alone remains. Removing the class
        // afterwards drops duty from the type list.
        call("/admin/optionValue/removeByIDs", "IDs", id);
        assertThat(json("/admin/optionValue/listByType", "type", "duty").findValuesAsText("name"))
            .containsExactly("处长");
        call("/admin/optionClass/remove", "type", "duty");
        assertThat(json("/admin/optionClass/list").findValuesAsText("type")).doesNotContain("duty");
    }

    @Test
    void passwordsAreHashedOnceAndAuthenticate() throws Exception {
        String org = json("/admin/org/saveOrUpdate", "name", "密码机构", "type", "0").get("org").get("id").asText();
        Person withMobile = personManager.createPerson(tenantId,
            "{\"name\":\"赵六\",\"loginName\":\"zhaoliu\",\"mobile\":\"13912345678\",\"parentID\":\"" + org + "\"}");
        Person plain = personManager.createPerson(tenantId,
            "{\"name\":\"钱七\",\"loginName\":\"qianqi\",\"parentID\":\"" + org + "\"}");
        Y9LoginPersonHolder.setTenantId(tenantId);
        // A person created with mobile 13912345678 gets the hash of its last six digits, 345678,
        // as initial password. A person without a mobile gets the hash of the fixed default
        // string.
        String mobileHash = Y9MessageDigest.SHA1("345678");
        // The hash is 59 characters long and contains a colon, so it is not a bare 40-character
        // SHA-1 hex digest. The assertions compare separate calls, so hashing the same input must
        // give the same result each time.
        assertThat(mobileHash).hasSize(59).contains(":");
        assertThat(orgPersonService.get(withMobile.getId()).getPassword()).isEqualTo(mobileHash);
        assertThat(orgPersonService.get(plain.getId()).getPassword()).isEqualTo(Y9MessageDigest.SHA1("Aa_123qwe"));
        assertThat(orgPersonService.authenticate("zhaoliu", mobileHash).getStatus()).isEqualTo("success");
        assertThat(orgPersonService.authenticate("zhaoliu", "345678").getStatus()).isEqualTo("fail");

        // a clear password left by an import is hashed by the sync, an already hashed one stays
        ORGPerson imported = orgPersonService.get(plain.getId());
        imported.setPassword("secret");
        orgPersonService.save(imported);
        assertThat(call("/sync/persons/" + tenantId)).contains("同步修改完成");
        // The service is read again on the test thread after a request, so the tenant is set on
        // Y9LoginPersonHolder once more.
        Y9LoginPersonHolder.setTenantId(tenantId);
        assertThat(orgPersonService.get(plain.getId()).getPassword()).isEqualTo(Y9MessageDigest.SHA1("secret"));
        assertThat(orgPersonService.get(withMobile.getId()).getPassword()).isEqualTo(mobileHash);
    }

    @Test
    void importedFilesAreListedAndDownloaded() throws Exception {
        // saveByMultipartFile runs on the test thread, so the tenant and a person with id admin
        // are placed in Y9ThreadLocalHolder by hand first.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        Person person = new Person();
        person.setId("admin");
        person.setTenantID(tenantId);
        Y9ThreadLocalHolder.setPerson(person);
        // The record id is chosen here as imp- plus the tenant. The download below asks for that
        // id and must get back the stored bytes unchanged.
        importXml4OrgService.saveByMultipartFile("imp-" + tenantId,
            new MockMultipartFile("file", "org.xml", "text/xml", "<org name=\"x\"/>".getBytes(StandardCharsets.UTF_8)),
            false);
        JsonNode page = json("/admin/importXml4Org/list", "page", "1", "rows", "10");
        assertThat(page.findValuesAsText("xmlName")).contains("org.xml");
        assertThat(call("/admin/importXml4Org/downloadXml", "ID", "imp-" + tenantId)).isEqualTo("<org name=\"x\"/>");
        assertThat(call("/admin/importXml4Org/forward")).contains("admin/import/org/list");
    }

    @Test
    void adminPagesRender() throws Exception {
        // Only checks that the rendered pages contain known text: the org index link, the saved
        // name and a parentID field.
        assertThat(call("/admin/index")).contains("/admin/org/index");
        String org = json("/admin/org/saveOrUpdate", "name", "页面机构", "type", "0").get("org").get("id").asText();
        assertThat(call("/admin/org/orgDetail", "orgID", org)).contains("页面机构");
        assertThat(call("/admin/dept/newOrModify", "parentID", org)).contains("parentID");
    }
}
