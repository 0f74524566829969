package net.garvolor.service;

/**
 * 认证接口
 */
public interface TokenService {

    /**
     * 获取指定用户指定终端的token
     * @param personId 用户ID
     * @param mac 设备标识
     * @return {@link String }
     */
    String getToken(String personId, String mac);

    /**
     * 生成指定用户指定终端的token
     * @param personId 用户ID
     * @param mac 设备标识
     * @return {@link String }
     */
    String generateToken(String personId, String mac);

    /**
     * 刷新token
     * @param personId 用户ID
     * @param mac      设备标识
     * @param token    token
     * @return {@link String }
     */
    String refreshToken(String personId, String mac, String token);

    /**
     * 删除指定用户指定终端的token
     * @param personId 用户ID
     * @param mac 设备标识
     */
    void deleteToken(String personId, String mac);
}
