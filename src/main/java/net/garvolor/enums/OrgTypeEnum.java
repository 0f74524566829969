/*
 * Lists the kinds of organization node and ties each to an English name, with a lookup that goes
 * from that name back to the kind.
 */
package net.garvolor.enums;

/**
 * 组织节点类型，按英文名查找
 */
public enum OrgTypeEnum {

    ORGANIZATION("Organization"),
    DEPARTMENT("Department"),
    GROUP("Group"),
    POSITION("Position"),
    PERSON("Person"),
    PERSON_LINK("PersonLink"),
    PERSON_OUTSIDE("PersonOutside");

    private final String enName;

    OrgTypeEnum(String enName) {
        this.enName = enName;
    }

    public String getEnName() {
        return enName;
    }

    /**
     * 英文名对应的类型，没有对应的返回 null
     */
    public static OrgTypeEnum getByEnName(String enName) {
        // Scans all seven constants linearly, and the match is case-sensitive. "group" finds
        // nothing and returns null, and so does a null argument.
        for (OrgTypeEnum orgType : values()) {
            if (orgType.enName.equals(enName)) {
                return orgType;
            }
        }
        return null;
    }
}
