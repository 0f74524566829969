/*
 * Integration tests that call this program's exported services through Motan client proxies
 * instead of the in-process beans. Each test first builds organisation data through the admin
 * endpoints (json, call) or the local managers. It then reads that data back through a referer,
 * taken either from the platform referer bean or built ad hoc by referer(), and asserts that the
 * referer really is a Motan proxy. The eventually helper polls a condition that may not hold at
 * once. One test scans every referer bean and checks that each of its annotated fields was filled
 * with a proxy of the right type.
 */
package net.garvolor.rpc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.weibo.api.motan.config.springsupport.BasicRefererConfigBean;
import com.weibo.api.motan.config.springsupport.RefererConfigBean;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;
import com.weibo.api.motan.proxy.RefererInvocationHandler;

import net.garvolor.model.Person;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.todo.TodoTask;
import net.garvolor.org.OrgTestBase;
import net.garvolor.rpc.ac.AccessControlManager;
import net.garvolor.rpc.ac.OptionValueManager;
import net.garvolor.rpc.ac.PersonRoleMappingManager;
import net.garvolor.rpc.cms.ChannelManager;
import net.garvolor.rpc.email.EmailManager;
import net.garvolor.rpc.org.GroupManager;
import net.garvolor.rpc.org.PersonManager;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.service.Y9CmsMotanReferer;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.service.Y9SmsMotanReferer;
import net.garvolor.service.Y9TodoMotanReferer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/** The Motan exports of the program, answered through its referers. */
class MotanRpcTest extends OrgTestBase {

    /**
     * Used in three ways: to give hand-built referers a bean factory, to look up the other
     * programs' referer beans, and to scan the component beans.
     */
    @Autowired
    private ApplicationContext context;

    @Autowired
    private Y9PlatformMotanReferer platform;

    @Autowired
    private PersonManager localPersonManager;

    @Autowired
    private PositionManager localPositionManager;

    /**
     * The qualifier picks the named basic config, which every ad hoc referer built by referer()
     * shares.
     */
    @Autowired
    @Qualifier("y9MotanBasicRefererConfig")
    private BasicRefererConfigBean basicReferer;

    /**
     * Taken from configuration, so the ad hoc referers connect to the same address the platform
     * referer uses.
     */
    @Value("${rpc.motan.referer.directUrl.platform}")
    private String platformUrl;

    /**
     * True only when o is a JDK dynamic proxy whose handler is Motan's RefererInvocationHandler. A
     * null or a plain local bean gives false, so asserting true proves the call crosses RPC rather
     * than reaching the in-process manager.
     */
    private static boolean isMotanProxy(Object o) {
        return o != null && Proxy.isProxyClass(o.getClass())
            && Proxy.getInvocationHandler(o) instanceof RefererInvocationHandler;
    }

    /** A referer to this program's own export of the interface, as another program would configure it. */
    private <T> T referer(Class<T> type) throws Exception {
        // Each call builds a new RefererConfigBean. All setters must run before
        // afterPropertiesSet, which must run before getObject returns the proxy.
        RefererConfigBean<T> referer = new RefererConfigBean<>();
        referer.setBeanFactory(context.getAutowireCapableBeanFactory());
        referer.setInterface(type);
        referer.setBasicReferer(basicReferer);
        referer.setDirectUrl(platformUrl);
        referer.afterPropertiesSet();
        return referer.getObject();
    }

    /**
     * Polls every 200 ms until the condition holds or 10000 ms have passed. The final assertion
     * evaluates the condition once more, so a condition that turns true just at the deadline still
     * passes. For example, a condition that turns true after about 1 s costs about five sleeps.
     */
    private static void eventually(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertThat(condition.getAsBoolean()).isTrue();
    }

    @Test
    void personCreatedInTheOrganisationIsReadThroughThePlatformReferer() throws Exception {
        // The org id is read from org.id in the response, and the dept id from dept.id.
        String org = json("/admin/org/saveOrUpdate", "name", "远程机构", "type", "0").get("org").get("id").asText();
        String dept = json("/admin/dept/saveOrUpdate", "name", "远程部", "parentID", org).get("dept").get("id").asText();
        // The person is created in-process through the local manager, so reading it back through
        // the remote proxy shows that the export sees the same data.
        Person created = localPersonManager.createPerson(tenantId,
            "{\"name\":\"远程人\",\"loginName\":\"yuancheng\",\"parentID\":\"" + dept + "\"}");

        // The manager must be a Motan proxy here, or the test would only be reading the local
        // bean.
        PersonManager remote = platform.getPersonManager();
        assertThat(isMotanProxy(remote)).isTrue();
        Person read = remote.getPerson(tenantId, created.getId());
        assertThat(read.getName()).isEqualTo("远程人");
        assertThat(read.getParentID()).isEqualTo(dept);
        // The dn is built along the parent chain: the person as cn, the department as ou, the
        // organisation as o.
        assertThat(read.getDn()).isEqualTo("cn=远程人,ou=远程部,o=远程机构");
        assertThat(read.getDisabled()).isFalse();
    }

    @Test
    void everyExportAnswersThroughMotan() throws Exception {
        String org = json("/admin/org/saveOrUpdate", "name", "导出机构", "type", "0").get("org").get("id").asText();
        String dept = json("/admin/dept/saveOrUpdate", "name", "导出部", "parentID", org).get("dept").get("id").asText();
        Person person = localPersonManager.createPerson(tenantId,
            "{\"name\":\"导出人\",\"loginName\":\"daochu\",\"parentID\":\"" + dept + "\"}");
        String pid = person.getId();
        String position =
            localPositionManager.createPosition(tenantId, "{\"name\":\"导出岗\",\"parentID\":\"" + dept
                + "\",\"departmentId\":\"" + dept + "\",\"type\":\"leader\"}").getId();
        // Unlike the org and dept responses, the group response carries its id at the top level.
        String group = json("/admin/group/saveOrUpdate", "name", "导出组", "parentID", dept).get("id").asText();
        call("/admin/group/addPersons", "groupID", group, "personIDs", pid);
        json("/admin/optionClass/saveOptionClass", "type", "motanType", "name", "远程字典");
        json("/admin/optionValue/saveOptionValue", "type", "motanType", "code", "01", "name", "远程值");
        // The custom group is saved through the remote manager itself, so both the write and the
        // later find cross RPC.
        platform.getCustomGroupManager().saveCustomGroup(tenantId,
            "{\"groupName\":\"常用组\",\"userId\":\"" + pid + "\",\"tenantId\":\"" + tenantId + "\"}");
        String resource = json("/admin/resource/saveOrUpdate", "name", "远程资源", "systemName", "motan", "url",
            "/motan", "inherent", "0", "resourceType", "1", "isMenu", "1").get("id").asText();
        String role = json("/admin/roleNode/saveOrUpdate", "name", "远程角色", "type", "role", "systemName", "motan")
            .get("id").asText();
        json("/admin/roleNodeMapping/addOrgUnits", "roleNodeID", role, "orgUnitIDs", dept);
        json("/admin/rolePermission/saveOrUpdate", "roleNodeID", role, "resourceID", resource, "code", "ADD");

        // the platform managers
        assertThat(platform.getDepartmentManager().getDepartment(tenantId, dept).getName()).isEqualTo("导出部");
        assertThat(platform.getOrganizationManager().getOrganization(tenantId, org).getName()).isEqualTo("导出机构");
        assertThat(platform.getOrgUnitManager().getParent(tenantId, dept).getId()).isEqualTo(org);
        assertThat(platform.getPositionManager().findByParentID(tenantId, dept)).extracting("name")
            .containsExactly("导出岗");
        assertThat(platform.getPositionManager().findByDepartmentIdAndType(tenantId, dept, "leader")).extracting("name")
            .containsExactly("导出岗");
        assertThat(platform.getPositionManager().findByDepartmentIdAndType(tenantId, dept, "deputy")).isEmpty();
        assertThat(platform.getCustomGroupManager().findCustomGroupByUserId(tenantId, pid)).extracting("groupName")
            .containsExactly("常用组");
        // Checks a remote write followed by a remote read: false before setTenantPerson, which
        // returns true, and true afterwards.
        assertThat(platform.getTenantPersonManager().isTenantPerson(tenantId, pid)).isFalse();
        assertThat(platform.getTenantPersonManager().setTenantPerson(tenantId, pid)).isTrue();
        assertThat(platform.getTenantPersonManager().isTenantPerson(tenantId, pid)).isTrue();
        assertThat(platform.getResourceManager().getResource(resource).getName()).isEqualTo("远程资源");
        assertThat(platform.getRoleManager().getRole(role).getName()).isEqualTo("远程角色");
        // The platform referer has no getter used here for GroupManager, so referer() builds one
        // against the platform address.
        assertThat(referer(GroupManager.class).getPersons(tenantId, group)).extracting("name").containsExactly("导出人");
        assertThat(referer(OptionValueManager.class).findByType(tenantId, "motanType")).extracting("name")
            .containsExactly("远程值");
        // person-role rows are written only by the permission sync, which has not run
        assertThat(referer(PersonRoleMappingManager.class).getCountByPersonID(tenantId, pid)).isZero();
        // The role is mapped to the department and granted ADD on the resource. The position under
        // that department is then checked through the remote access-control manager.
        AccessControlManager accessControl = referer(AccessControlManager.class);
        // The ADD grant is polled for up to 10 s. The DELETE check below runs once, since that
        // code was never granted.
        eventually(() -> accessControl.hasPermission(tenantId, position, resource, "ADD"));
        assertThat(accessControl.hasPermission(tenantId, position, resource, "DELETE")).isFalse();

        // the program's @MotanService exports
        Y9SmsMotanReferer sms = context.getBean(Y9SmsMotanReferer.class);
        assertThat(sms.getSmsManager().sendSms(tenantId, pid, "13800000009", "远程短信", "motan")).isTrue();
        assertThat(sms.getSms4WSDLManager().sendSms4WSDL(tenantId, pid, "13800000009", "远程短信", "motan")).isTrue();
        assertThat(sms.getWeChatManager().sendWeChat(tenantId, pid, "wx-motan", "text", "远程微信")).isTrue();
        // 3600000 ms is one hour. A send time one hour ahead returns a non-blank value, while one
        // hour in the past returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertThat(sms.getSmsHttpManager().timedSend(tenantId, pid, "13800000009",
            format.format(new Date(System.currentTimeMillis() + 3600000)), "定时", "motan")).isNotBlank();
        assertThat(sms.getSmsHttpManager().timedSend(tenantId, pid, "13800000009",
            format.format(new Date(System.currentTimeMillis() - 3600000)), "过时", "motan")).isNull();
        // the export's own error crosses back to the caller
        assertThatThrownBy(() -> sms.getSmsManager().sendSms(tenantId, "", "13800000009", "x", "motan"))
            .hasMessageContaining("tenantId or userId is null");
        // A null userId for email gives the same error message as an empty userId for SMS, and it
        // reaches the caller through the proxy.
        assertThatThrownBy(() -> referer(EmailManager.class).sendEmail(tenantId, null, new String[] {"m@127.0.0.1"},
            "远程邮件", "正文")).hasMessageContaining("tenantId or userId is null");

        ChannelManager cms = context.getBean(Y9CmsMotanReferer.class).getChannelManager();
        CmsChannel channel = new CmsChannel();
        channel.setName("远程栏目");
        // The person id makes the path unique, so getChannelByPath finds this channel and not one
        // left by an earlier run.
        channel.setPath("motan" + pid);
        channel.setSiteId(1);
        channel.setPriority(1);
        channel.setAlone(false);
        channel.setShow(true);
        // The three nulls and the empty list are the remaining arguments, left unset for this
        // minimal channel.
        assertThat(cms.saveChannel(tenantId, channel, null, null, null, new ArrayList<>())).isTrue();
        assertThat(cms.getChannelByPath(tenantId, "motan" + pid).getName()).isEqualTo("远程栏目");
    }

    @Test
    void allRefererBeansAreCreatedWithMotanProxies() throws Exception {
        // the 20 referer beans of the other programs and y9PlatformMotanReferer
        long count = 0;
        // A bean counts only if its name ends with MotanReferer. For each counted bean,
        // getDeclaredFields reads only that class's own fields, and setAccessible lets the private
        // @MotanReferer fields be read.
        for (Map.Entry<String, Object> bean : context.getBeansWithAnnotation(Component.class).entrySet()) {
            if (!bean.getKey().endsWith("MotanReferer")) {
                continue;
            }
            count++;
            for (Field field : bean.getValue().getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(MotanReferer.class)) {
                    field.setAccessible(true);
                    Object value = field.get(bean.getValue());
                    assertThat(isMotanProxy(value)).as(bean.getKey() + "." + field.getName()).isTrue();
                    // The proxy must implement the field's declared type, or any later call
                    // through that field would fail.
                    assertThat(field.getType().isInstance(value)).isTrue();
                }
            }
        }
        assertThat(count).isEqualTo(21);
    }

    @Test
    void todoTasksAreSavedAndDeletedInTheTodoProgram() {
        Y9TodoMotanReferer todo = context.getBean(Y9TodoMotanReferer.class);
        TodoTask task = new TodoTask();
        // nanoTime keeps the id unique across runs, and the taskId derives from it as
        // task-motan-<n>.
        task.setId("motan-" + System.nanoTime());
        task.setTaskId("task-" + task.getId());
        task.setReceiverId("receiver");
        task.setTitle("远程待办");
        assertThat(todo.getRPCTodoTaskManager().saveTodoTask(tenantId, task)).isTrue();
        // The first delete returns true. Repeating it returns false because nothing is left, which
        // shows the result reports whether a row was removed.
        assertThat(todo.getRPCTodoTaskManager().deleteTodoTaskByTaskIdAndReceiverId(tenantId, task.getTaskId(),
            "receiver", true)).isTrue();
        assertThat(todo.getRPCTodoTaskManager().deleteTodoTaskByTaskIdAndReceiverId(tenantId, task.getTaskId(),
            "receiver", true)).isFalse();
    }
}
