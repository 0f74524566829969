package net.garvolor.rpc.cms;

/**
 * Motan RPC interface of a remote program (no call is made on it in this program)
 */
public interface CmsArticleManager {
}
