/*
 * Maps an outside person: what it inherits from ORGBase plus a mobile number, an Integer duty
 * level and an update timestamp, all plain columns.
 */
package net.garvolor.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 外部人员
 */
@Entity
@Table(name = "RC8_ORG_PERSONOUTSIDE")
public class ORGPersonOutside extends ORGBase {

    private static final long serialVersionUID = 1L;

    private String mobile;

    /**
     * An Integer wrapper, so an unset level is null rather than 0; updateTime is likewise left to
     * the caller to fill.
     */
    private Integer dutylevel;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updateTime;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getDutylevel() {
        return dutylevel;
    }

    public void setDutylevel(Integer dutylevel) {
        this.dutylevel = dutylevel;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
