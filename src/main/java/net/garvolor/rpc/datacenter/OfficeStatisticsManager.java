package net.garvolor.rpc.datacenter;

/**
 * Motan RPC interface of a remote program (no call is made on it in this program)
 */
public interface OfficeStatisticsManager {
}
