/*
 * Reads and writes the signed-in tenant and person by delegating to Y9ThreadLocalHolder. Values
 * set here, there or through Y9LoginUserHolder are therefore the same per-thread values.
 */
package net.garvolor.y9;

import net.garvolor.model.Person;

/**
 * 当前登录人员，与 {@link Y9ThreadLocalHolder} 共用同一线程变量
 */
public class Y9LoginPersonHolder {

    private Y9LoginPersonHolder() {}

    public static String getTenantId() {
        return Y9ThreadLocalHolder.getTenantId();
    }

    public static void setTenantId(String tenantId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
    }

    public static void setTenantLoginName(String tenantLoginName) {
        Y9ThreadLocalHolder.setTenantLoginName(tenantLoginName);
    }

    public static Person getPerson() {
        return Y9ThreadLocalHolder.getPerson();
    }

    public static void setPerson(Person person) {
        Y9ThreadLocalHolder.setPerson(person);
    }

    public static String getPersonId() {
        Person person = Y9ThreadLocalHolder.getPerson();
        // Returns null when no person has been set on this thread, rather than throwing.
        return person == null ? null : person.getId();
    }
}
