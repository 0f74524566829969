package net.garvolor.rpc.datacenter;

/**
 * Motan RPC interface of a remote program (no call is made on it in this program)
 */
public interface CmsInfoManagger {

    /**
     * CmsInfo is named in full because it is not imported.
     */
    boolean saveCmsInfo(String tenantId, String personId, net.garvolor.model.datacenter.CmsInfo cmsInfo);
}
