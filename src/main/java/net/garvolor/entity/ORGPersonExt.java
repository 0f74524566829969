/*
 * Maps extra data for one person, linked by the personId string: a name, an ID type and number, a
 * photo held as a large object and an update timestamp. The link is a plain column, so loading a
 * person does not load this row, nor the reverse.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 人员扩展信息（证件、照片）
 */
@Entity
@Table(name = "RC8_ORG_PERSON_EXT")
public class ORGPersonExt implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the caller with no generator; personId is a separate column, so this id need not
     * equal it.
     */
    @Id
    private String id;

    private String personId;

    private String name;

    private String IDType;

    private String IDNum;

    @Lob
    private byte[] photo;

    @Temporal(TemporalType.TIMESTAMP)
    private Date updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIDType() {
        return IDType;
    }

    public void setIDType(String IDType) {
        this.IDType = IDType;
    }

    public String getIDNum() {
        return IDNum;
    }

    public void setIDNum(String IDNum) {
        this.IDNum = IDNum;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
