/*
 * Gives each resource kind the integer stored for it: APP is 0, MENU is 1 and BUTTON is 2.
 */
package net.garvolor.enums;

/**
 * 资源类型（ACResource.resourceType 的取值）
 */
public enum ResourceTypeEnum {

    APP(0),
    MENU(1),
    BUTTON(2);

    private final Integer value;

    ResourceTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
