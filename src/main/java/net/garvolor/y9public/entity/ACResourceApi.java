/*
 * JPA entity whose rows pair one apiId with one resourceId as plain strings, with no mapped
 * relationship, so nothing in the mapping checks that either id exists.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 资源与接口的关联实体
 */
@Entity
@Table(name = "RC8_AC_RESOURCE_API")
public class ACResourceApi implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns id through an identity column on insert, so it stays null on a new
     * object until the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String apiId;

    private String resourceId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
