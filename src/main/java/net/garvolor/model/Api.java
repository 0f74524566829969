/*
 * Describes one API endpoint as a serializable value: its id, the owning system name, a display
 * name, the path, the request method and the creation time. It has only getters and setters and
 * checks no value.
 */
package net.garvolor.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 接口
 */
public class Api implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String systemName;
    private String name;
    private String path;
    private String requestMethod;
    /**
     * createTime is a mutable Date kept by reference, so changing the object the getter returns
     * changes this one too.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
