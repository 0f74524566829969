/*
 * Bundles a list of Resource objects and a list of Api objects in one serializable holder. Both
 * lists are stored and returned by reference, and either is null until set.
 */
package net.garvolor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资源与接口列表
 */
public class Resources implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Resource> resourceList;
    private List<Api> apiList;

    public List<Resource> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<Resource> resourceList) {
        this.resourceList = resourceList;
    }

    public List<Api> getApiList() {
        return apiList;
    }

    public void setApiList(List<Api> apiList) {
        this.apiList = apiList;
    }
}
