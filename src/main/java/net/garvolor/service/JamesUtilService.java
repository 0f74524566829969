package net.garvolor.service;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import net.garvolor.entity.EmailAttachment;

/**
 * The type argument names a mailbox folder, and creatFolder creates one under that name. The int[]
 * uid arrays pick messages inside the folder given with them. deleted removes messages for good,
 * while moveToDeleted only moves them to the deleted folder. The two getCountByType overloads
 * differ only in the read filter. createEmail builds a MimeMessage from the given Session without
 * sending it, whereas sendEmail takes no Session and does the sending. Most methods declare plain
 * Exception, so callers must handle every checked type.
 */
public interface JamesUtilService {

    /**
     * 根据收件人地址，抄送，密送，主题，邮件正文等参数创建邮件
     *
     * @param session
     * @param toList      收件人地址
     * @param ccList      抄送人地址
     * @param bccList     密送人地址
     * @param subject     邮件主题
     * @param content     邮件正文
     * @param attachments 附件
     * @return
     */
    MimeMessage createEmail(Session session, List<String> toList, List<String> ccList, List<String> bccList, String subject,
                            String content, List<EmailAttachment> attachments) throws Exception;
    
    /**
     * 发送邮件
     *
     * @param toList      收件人地址
     * @param ccList      抄送人地址
     * @param bccList     密送人地址
     * @param subject     邮件主题
     * @param content     邮件正文
     * @param attachments 附件
     * @throws Exception
     */
    public void sendEmail(List<String> toList, List<String> ccList,
                          List<String> bccList, String subject, String content,
                          List<EmailAttachment> attachments) throws Exception;
   
    /**
     * 删除
     *
     * @param messages
     * @throws MessagingException
     * @throws IOException
     */
    void deleteMessage(Message... messages) throws MessagingException, IOException;

    /**
     * 通过id和文件类型，查找单条邮件的内容
     *
     * @param id
     * @param type
     * @return
     */
    Map<String, Object> findMessageByIdAndType(String id, String type);

    /**
     * 通过id和文件类型查找邮件附件列表
     *
     * @param id
     * @param type
     * @return
     */
    List<EmailAttachment> findEmailAttachmentListByIdAndType(String id, String type);

    /**
     * 根据type分页获取list
     *
     * @param type
     * @param page
     * @param rows
     * @return
     */
    Map<String, Object> findListByType(String type, int page, int rows);

    /**
     * 根据type获取邮箱的数量
     *
     * @param type
     * @return
     */
    int getCountByType(String type);
    
    /**
     * 根据type和已读状态获取邮件的数量
     *
     * @param type
     * @param read
     * @return
     */
    int getCountByType(String type, boolean read);

    /**
     * 标记已读
     *
     * @param type
     * @param uid
     * @throws Exception
     */
    void setRead(String type, int[] uid) throws Exception;

    /**
     * 彻底删除
     *
     * @param type
     * @param uid
     * @throws Exception
     */
    void deleted(String type, int[] uid) throws Exception;

    /**
     * 创建文件夹
     *
     * @param type
     * @throws Exception
     */
    void creatFolder(String type) throws Exception;

    /**
     * 删除到删除文件夹
     *
     * @param type
     * @param uid
     * @throws Exception
     */
    void moveToDeleted(String type, int[] uid) throws Exception;

    /**
     * 把邮件放入当前人员的文件夹（没有时先建立），如发送后在 Sent 中留一份
     *
     * @param type 文件夹
     * @param message 邮件
     * @throws Exception 连接或写入失败
     */
    void appendMessage(String type, Message message) throws Exception;

}
