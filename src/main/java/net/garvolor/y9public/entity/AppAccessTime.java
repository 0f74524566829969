/*
 * JPA entity whose rows record a person, an app given by appId together with appName, and a Date
 * of access, under a database-generated Long key. appName is a separate column rather than a join,
 * so it holds whatever text was set when the row was saved, and a later app rename does not change
 * it.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** When a person last opened an application (a channel bound to an app). */
@Entity
@Table(name = "rs_common_app_access_time")
public class AppAccessTime implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Long identity key, assigned by the database on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String personID;

    private String appId;

    private String appName;

    private Date accessTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Date getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(Date accessTime) {
        this.accessTime = accessTime;
    }
}
