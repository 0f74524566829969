package net.garvolor.service;

/** Sends WeChat customer-service messages. */
public interface SendWeixinService {

    /**
     * The message type and content are plain strings. Callers must handle a checked Exception.
     */
    boolean custom(String weChatId, String msgType, String content) throws Exception;
}
