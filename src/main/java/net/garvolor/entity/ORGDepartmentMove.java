/*
 * Keeps a record of one department move as a standalone row. The department's id and name and a
 * parent department's id and name are copied in as strings, with a creation time, so the record
 * stays readable after those departments are renamed or removed. The caller assigns the id.
 */
package net.garvolor.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * 部门移动记录
 */
@Entity
@Table(name = "RC8_ORG_DEPARTMENT_MOVE")
public class ORGDepartmentMove implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String deptId;

    private String deptName;

    private String parentDeptId;

    private String parentDeptName;

    /**
     * Not filled in automatically; callers set the time when they create the record.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getParentDeptId() {
        return parentDeptId;
    }

    public void setParentDeptId(String parentDeptId) {
        this.parentDeptId = parentDeptId;
    }

    public String getParentDeptName() {
        return parentDeptName;
    }

    public void setParentDeptName(String parentDeptName) {
        this.parentDeptName = parentDeptName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
