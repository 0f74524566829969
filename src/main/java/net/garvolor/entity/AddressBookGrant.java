/*
 * Maps one row of RC8_ORG_ADDRESSBOOK_GRANT: a grant from one user to another, recorded with its
 * creation time. It is a plain JPA bean with a caller-assigned id.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 通讯录授权
 */
@Entity
@Table(name = "RC8_ORG_ADDRESSBOOK_GRANT")
public class AddressBookGrant implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    /**
     * Direction matters: the from and to user ids are separate columns. No unique constraint is
     * declared here, so the same pair can be stored more than once.
     */
    private String grantFromUserId;

    private String grantToUserId;

    /**
     * Stays null unless the caller sets it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGrantFromUserId() {
        return grantFromUserId;
    }

    public void setGrantFromUserId(String grantFromUserId) {
        this.grantFromUserId = grantFromUserId;
    }

    public String getGrantToUserId() {
        return grantToUserId;
    }

    public void setGrantToUserId(String grantToUserId) {
        this.grantToUserId = grantToUserId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
