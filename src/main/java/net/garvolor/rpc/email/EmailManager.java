package net.garvolor.rpc.email;

/**
 * 发送外部邮件的远程接口
 */
public interface EmailManager {

    /**
     * 发送邮件
     *
     * @param tenantId 租户id
     * @param userId 人员id
     * @param emails 收件地址
     * @param subject 主题
     * @param text 正文
     * @return 是否发送成功
     * @throws Exception tenantId 或 userId 为空
     */
    boolean sendEmail(String tenantId, String userId, String[] emails, String subject, String text) throws Exception;
}
