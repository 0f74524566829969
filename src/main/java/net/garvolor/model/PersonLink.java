/*
 * Adds one field, personId, to what OrgUnit holds; its getter and setter pass the value through
 * with no checks.
 */
package net.garvolor.model;

/**
 * 人员链接（人员显示在另一个部门下）
 */
public class PersonLink extends OrgUnit {

    private static final long serialVersionUID = 1L;

    private String personId;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
