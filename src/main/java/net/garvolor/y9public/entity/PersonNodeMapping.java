/*
 * JPA entity linking a personId to a nodeId within a tenant, tagged with a free-text type, using
 * plain string ids rather than mapped relations. The id is caller-assigned, and nothing here
 * prevents duplicate person-node pairs.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 人员与节点的映射实体
 */
@Entity
@Table(name = "RC8_PERSON_NODE_MAPPING")
public class PersonNodeMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    /**
     * personId and nodeId end in a lower-case d while tenantID ends in upper-case ID, and JPQL and
     * derived query names must match each one exactly.
     */
    private String personId;

    private String nodeId;

    private String tenantID;

    private String type;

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

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getTenantID() {
        return tenantID;
    }

    public void setTenantID(String tenantID) {
        this.tenantID = tenantID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
