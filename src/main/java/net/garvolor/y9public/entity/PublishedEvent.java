/*
 * JPA entity for one published event. It records the tenant, the event type, name and target, the
 * id of the affected object, the publish time, the operator and client IP, and a description of up
 * to 4000 characters. The id is caller-assigned and objId is a plain string with no foreign key,
 * so deleting the object does not touch the record through this mapping.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 已推送的消息事件实体
 */
@Entity
@Table(name = "RC8_PublishedEvent")
public class PublishedEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String tenantID;

    /**
     * eventType, eventName and eventTarget are free text with the default 255 length and no enum,
     * so they are compared as exact strings.
     */
    private String eventType;

    private String eventName;

    private String eventTarget;

    private String objId;

    /**
     * publishTime is a nullable Date set by the caller; nothing here fills it on insert.
     */
    private Date publishTime;

    private String operator;

    private String clientIP;

    @Column(length = 4000)
    private String eventDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventTarget() {
        return eventTarget;
    }

    public void setEventTarget(String eventTarget) {
        this.eventTarget = eventTarget;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }
}
