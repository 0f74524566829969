/*
 * Stores one error report from an organization import, keyed by a caller-assigned id. The text
 * sits in a large-object column, so it is not held to an ordinary string column's length limit.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 组织架构导入错误日志
 */
@Entity
@Table(name = "RC8_ORG_IMPORTXML_LOG")
public class ImportXmlLog4Org implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    @Lob
    private String errorContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }
}
