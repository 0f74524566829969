/*
 * Keeps six independent per-thread values for the tenant and the signed-in person, each with its
 * own getter and setter. A getter returns null on a thread where its setter has not run, and clear
 * removes all six together.
 */
package net.garvolor.y9;

import net.garvolor.model.Person;

/**
 * 当前线程的租户与人员
 */
public class Y9ThreadLocalHolder {

    /**
     * These are plain ThreadLocal, not InheritableThreadLocal. A task run on another thread sees
     * none of these values unless it sets them itself.
     */
    private static final ThreadLocal<String> TENANT_ID = new ThreadLocal<>();
    private static final ThreadLocal<String> TENANT_NAME = new ThreadLocal<>();
    private static final ThreadLocal<String> TENANT_LOGIN_NAME = new ThreadLocal<>();
    private static final ThreadLocal<Person> PERSON = new ThreadLocal<>();
    private static final ThreadLocal<String> DEPT_ID = new ThreadLocal<>();
    private static final ThreadLocal<String> POSITION_ID = new ThreadLocal<>();

    private Y9ThreadLocalHolder() {}

    public static String getTenantId() {
        return TENANT_ID.get();
    }

    public static void setTenantId(String tenantId) {
        // Setting the tenant id leaves the tenant name and login name unchanged. Each value has to
        // be set on its own.
        TENANT_ID.set(tenantId);
    }

    public static String getTenantName() {
        return TENANT_NAME.get();
    }

    public static void setTenantName(String tenantName) {
        TENANT_NAME.set(tenantName);
    }

    public static String getTenantLoginName() {
        return TENANT_LOGIN_NAME.get();
    }

    public static void setTenantLoginName(String tenantLoginName) {
        TENANT_LOGIN_NAME.set(tenantLoginName);
    }

    public static Person getPerson() {
        return PERSON.get();
    }

    public static void setPerson(Person person) {
        PERSON.set(person);
    }

    public static String getDeptId() {
        return DEPT_ID.get();
    }

    public static void setDeptId(String deptId) {
        DEPT_ID.set(deptId);
    }

    public static String getPositionId() {
        return POSITION_ID.get();
    }

    public static void setPositionId(String positionId) {
        POSITION_ID.set(positionId);
    }

    /**
     * remove drops each entry from the thread's map. On pooled threads this stops one request's
     * tenant and person from reaching the next request.
     */
    public static void clear() {
        TENANT_ID.remove();
        TENANT_NAME.remove();
        TENANT_LOGIN_NAME.remove();
        PERSON.remove();
        DEPT_ID.remove();
        POSITION_ID.remove();
    }
}
