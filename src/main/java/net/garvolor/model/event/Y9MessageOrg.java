/*
 * Adds no fields or logic: both constructors pass their arguments unchanged to the parent type's
 * matching constructors.
 */
package net.garvolor.model.event;

/**
 * 组织机构变动消息（控制器使用的名称，与 {@link net.garvolor.y9.pubsub.message.Y9MessageOrg} 相同）
 */
public class Y9MessageOrg extends net.garvolor.y9.pubsub.message.Y9MessageOrg {

    private static final long serialVersionUID = 1L;

    public Y9MessageOrg() {
        super();
    }

    public Y9MessageOrg(Object orgObj, String eventType, String eventTarget, String tenantID) {
        super(orgObj, eventType, eventTarget, tenantID);
    }
}
