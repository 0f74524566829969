/*
 * Serializable message bean with just two string fields, an event type and an event target, read
 * and written through plain getters and setters.
 */
package net.garvolor.y9.pubsub.message;

import java.io.Serializable;

/**
 * 通用消息（不属于某个租户）
 */
public class Y9MessageCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String eventType;
    private String eventTarget;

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
}
