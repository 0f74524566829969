package net.garvolor.rpc.ac;

import java.util.List;

import net.garvolor.model.App;

/** The applications a person may reach. */
public interface AppManager {

    /** The applications (app resources) on which the person holds the operation code. */
    List<App> getAccessAppList(String tenantId, String personId, String operationCode);
}
