/*
 * JPA entity for one row of rs_common_system: a system id, a name kept in column SystemName and a
 * second name kept in SystemCname. It holds plain fields behind getters and setters, with no logic
 * of its own.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 系统（平台公共表 rs_common_system）；系统的根资源与系统同 id
 */
@Entity
@Table(name = "rs_common_system")
public class SystemEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No generator is declared, so the caller must set the id before saving; the column allows up
     * to 38 characters.
     */
    @Id
    @Column(name = "ID", length = 38)
    private String id;

    /**
     * Queries use the field name, as in SystemEntityRepository.findTopByName, while the table
     * column is SystemName.
     */
    @Column(name = "SystemName")
    private String name;

    @Column(name = "SystemCname")
    private String cname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
