/*
 * Lists the organization node kinds. Each has an English name, a Chinese display name and the
 * prefix that kind takes in a distinguished name. When the class loads, it builds a read-only map
 * from English name to display name.
 */
package net.garvolor.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 组织节点类型
 */
public enum OrgType {

    ORG_TYPE_Organization("Organization", "组织机构", "o="),
    ORG_TYPE_Department("Department", "部门", "ou="),
    ORG_TYPE_Group("Group", "用户组", "cn="),
    ORG_TYPE_Position("Position", "岗位", "cn="),
    ORG_TYPE_Person("Person", "人员", "cn="),
    ORG_TYPE_PersonLink("PersonLink", "人员链接", "cn="),
    ORG_TYPE_PersonOutside("PersonOutside", "外部人员", "cn=");

    /** 组织节点的版本号 */
    public static final Integer RC8_VERSION = 1;

    /** 类型英文名 → 中文名 */
    public static final Map<String, String> orgTypeMap;

    static {
        // LinkedHashMap keeps declaration order, so iterating orgTypeMap yields Organization first
        // and PersonOutside last. The unmodifiable wrapper makes any put throw
        // UnsupportedOperationException.
        Map<String, String> map = new LinkedHashMap<>();
        for (OrgType orgType : values()) {
            map.put(orgType.enName, orgType.name);
        }
        orgTypeMap = Collections.unmodifiableMap(map);
    }

    private final String enName;
    private final String name;
    private final String levelSignal;

    OrgType(String enName, String name, String levelSignal) {
        this.enName = enName;
        this.name = name;
        this.levelSignal = levelSignal;
    }

    public String getEnName() {
        return enName;
    }

    public String getName() {
        return name;
    }

    /**
     * DN 中该类型节点的前缀，如 "o="、"ou="、"cn="
     */
    public static String getORGLevelSignal(OrgType orgType) {
        // A null argument throws NullPointerException. Group, Position and the three person kinds
        // all share "cn=", so the prefix alone does not tell them apart.
        return orgType.levelSignal;
    }
}
