/*
 * Sends one WeChat message of a given type and content to a WeChat id on behalf of a tenant's
 * user.
 */
package net.garvolor.rpc.sms;

/**
 * 微信消息发送接口（Motan 导出，实现：rpc.motan.WeChatManagerImpl）
 */
public interface WeChatManager {

    boolean sendWeChat(String tenantId, String userId, String weChatId, String msgType, String content)
        throws Exception;
}
