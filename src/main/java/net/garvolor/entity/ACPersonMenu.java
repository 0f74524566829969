/*
 * Maps one row of RC8_AC_PERSON_MENU: a person's menu setting, made up of a URL and a JSON text.
 * It is a plain JPA bean; this class does not parse the JSON.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 人员菜单设置
 */
@Entity
@Table(name = "RC8_AC_PERSON_MENU")
public class ACPersonMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No generator or length is declared, so the caller supplies the id.
     */
    @Id
    private String id;

    private String personID;

    /**
     * Up to 4000 characters.
     */
    @Column(length = 4000)
    private String url;

    @Lob
    private String json;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonID() {
        return personID;
    }

    public void setPersonID(String personID) {
        this.personID = personID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
