/*
 * Holds what it inherits from ORGBase plus the id of the linked person, and starts every new
 * instance with the deleted and disabled flags cleared.
 */
package net.garvolor.entity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 人员链接（人员挂在另一个部门下）
 */
@Entity
@Table(name = "RC8_ORG_PERSONLINK")
public class ORGPersonLink extends ORGBase {

    private static final long serialVersionUID = 1L;

    /**
     * A plain string with no JPA relation, so the person row is neither loaded nor checked.
     */
    private String personId;

    /** 新建的人员链接未删除、未禁用：按 deleted = false（及 disabled = false）查找的方法才找得到它 */
    public ORGPersonLink() {
        setDeleted(false);
        setDisabled(false);
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }
}
