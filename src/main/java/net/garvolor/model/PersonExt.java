/*
 * Holds extra details for a person, linked by personId: a name, an ID type and number, and the
 * time of the last update. It is a serializable value with getters and setters only.
 */
package net.garvolor.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 人员扩展信息
 */
public class PersonExt implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String personId;
    private String name;
    private String IDType;
    private String IDNum;
    /**
     * updateTime is not set automatically, so callers must fill it whenever they change the
     * record.
     */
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

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
