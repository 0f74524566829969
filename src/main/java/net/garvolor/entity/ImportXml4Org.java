/*
 * Records one uploaded file for an organization-structure import: who uploaded it and under which
 * tenant, the file's name, size and stored path, when it was uploaded, and whether the import
 * failed. Every field is a plain column with provider-default naming, and the caller assigns the
 * id.
 */
package net.garvolor.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 组织架构导入文件
 */
@Entity
@Table(name = "RC8_ORG_IMPORTXML")
public class ImportXml4Org implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String tenantId;

    private String userId;

    private String userName;

    private String xmlName;

    /**
     * Size and upload date are kept as strings, so no unit or date parsing happens here; they are
     * stored exactly as the caller formats them.
     */
    private String xmlSize;

    @Column(length = 4000)
    private String filePath;

    private String uploadDate;

    /**
     * A Boolean wrapper, so null means the flag was never set, which differs from false.
     */
    private Boolean error;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getXmlName() {
        return xmlName;
    }

    public void setXmlName(String xmlName) {
        this.xmlName = xmlName;
    }

    public String getXmlSize() {
        return xmlSize;
    }

    public void setXmlSize(String xmlSize) {
        this.xmlSize = xmlSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }
}
