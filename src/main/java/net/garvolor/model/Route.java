/*
 * Describes one front-end route as a serializable bean whose children list holds further Route
 * objects, so routes nest into a tree of any depth. Accessors only get and set fields.
 */
package net.garvolor.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 前端路由
 */
public class Route implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String path;
    private String component;
    private String target;
    /**
     * meta is a String-to-String map kept and returned by reference.
     */
    private Map<String, String> meta;
    /**
     * Null and an empty list are both possible and stay distinct, so code walking the tree must
     * check for null before iterating.
     */
    private List<Route> children;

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

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Map<String, String> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, String> meta) {
        this.meta = meta;
    }

    public List<Route> getChildren() {
        return children;
    }

    public void setChildren(List<Route> children) {
        this.children = children;
    }
}
