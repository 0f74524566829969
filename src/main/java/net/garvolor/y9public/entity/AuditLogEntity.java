/*
 * JPA entity for one audit record: the class name and id of a saved entity, its state as JSON
 * text, the save time, and the user name and host IP of whoever saved it. The id is set by the
 * caller. entityClass and entityId are plain strings with no foreign key, so deleting the audited
 * row does not touch its records.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 实体修改审计日志
 */
@Entity
@Table(name = "RC8_AUDITLOG_ENTITY")
public class AuditLogEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String entityClass;

    private String entityId;

    @Lob
    private String entityJson;

    private Date saveTime;

    private String userHostIP;

    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityClass() {
        return entityClass;
    }

    public void setEntityClass(String entityClass) {
        this.entityClass = entityClass;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityJson() {
        return entityJson;
    }

    public void setEntityJson(String entityJson) {
        this.entityJson = entityJson;
    }

    public Date getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(Date saveTime) {
        this.saveTime = saveTime;
    }

    public String getUserHostIP() {
        return userHostIP;
    }

    public void setUserHostIP(String userHostIP) {
        this.userHostIP = userHostIP;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
