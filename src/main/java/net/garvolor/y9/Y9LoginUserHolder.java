package net.garvolor.y9;

import net.garvolor.model.Person;

/** The sign-in holder under its newer name; it shares Y9ThreadLocalHolder's thread-local. */
public class Y9LoginUserHolder {

    /**
     * These are the same values as Y9LoginPersonHolder, so a value set through either class is
     * visible through both.
     */
    public static String getTenantId() {
        return Y9ThreadLocalHolder.getTenantId();
    }

    public static void setTenantId(String tenantId) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
    }

    public static Person getPerson() {
        return Y9ThreadLocalHolder.getPerson();
    }

    public static void setPerson(Person person) {
        Y9ThreadLocalHolder.setPerson(person);
    }
}
