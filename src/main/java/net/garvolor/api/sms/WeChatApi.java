package net.garvolor.api.sms;

/** WeChat customer-service messages (REST form of rpc.sms.WeChatManager). */
public interface WeChatApi {

    /**
     * Reports the outcome as a boolean; failures may also be thrown.
     */
    boolean sendWeChat(String tenantId, String userId, String weChatId, String msgType, String content)
        throws Exception;
}
