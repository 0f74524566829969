/*
 * Serializable payload that Y9PublishService writes as JSON to Kafka: the changed organization
 * object plus event type, event target and tenant id. orgObj is declared as Object, so it is
 * written as whatever runtime type it holds. The no-argument constructor and setters let Jackson
 * rebuild the object; the four-argument constructor fills every field at once.
 */
package net.garvolor.y9.pubsub.message;

import java.io.Serializable;

/**
 * 组织机构变动消息
 */
public class Y9MessageOrg implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 变动的组织对象（模型对象、json 或数据集合） */
    private Object orgObj;
    /** 事件类型，如 RISEORGEVENT_TYPE_ADD_DEPARTMENT */
    private String eventType;
    /** 事件目标系统，"ALL" 为全部 */
    private String eventTarget;
    /**
     * Id of the tenant the change belongs to; Jackson derives the JSON name tenantID from the
     * getter getTenantID.
     */
    private String tenantID;

    public Y9MessageOrg() {}

    public Y9MessageOrg(Object orgObj, String eventType, String eventTarget, String tenantID) {
        this.orgObj = orgObj;
        this.eventType = eventType;
        this.eventTarget = eventTarget;
        this.tenantID = tenantID;
    }

    public Object getOrgObj() {
        return orgObj;
    }

    public void setOrgObj(Object orgObj) {
        this.orgObj = orgObj;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTarget() {
        return eventTarget;
    }

    public void setEventTarget(String eventTarget) {
        this.eventTarget = eventTarget;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }
}
