/*
 * Serializable bean carrying one tenant setting, a default user password, with Lombok-generated
 * getters and setters.
 */
package net.garvolor.controller.setting.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TenantSettingVO implements Serializable {

    private static final long serialVersionUID = 6275047619882074132L;

    /**
     * Starts null, since no default value is assigned.
     */
    private String userDefaultPassword;
}
