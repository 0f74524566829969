package net.garvolor.rpc.itemAdmin.position;

/**
 * Motan RPC interface of a remote program (no call is made on it in this program)
 */
public interface Opinion4PositionManager {
}
