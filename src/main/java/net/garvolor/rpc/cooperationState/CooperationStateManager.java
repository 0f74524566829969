package net.garvolor.rpc.cooperationState;

/**
 * Motan RPC interface of a remote program (no call is made on it in this program)
 */
public interface CooperationStateManager {
}
