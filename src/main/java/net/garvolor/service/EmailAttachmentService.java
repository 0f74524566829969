package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.EmailAttachment;
import net.garvolor.y9public.entity.Y9FileStore;

/**
 * Attachment records for emails, each pointing at a Y9FileStore entry by id, URL and file name.
 * Deleting a record also deletes its stored file. Copying re-uploads the file bytes under the new
 * email id instead of sharing the store entry. sync fills in display sizes that the first save
 * overload leaves null.
 */
public interface EmailAttachmentService {
    /**
     * 单独创建邮件附件对象
     *
     * @param y9FileStoreId y9FileStoreId
     * @param url url
     * @param name name
     * @param emailId emailId
     * @return EmailAttachment
     */
    EmailAttachment save(String y9FileStoreId, String url, String name, String emailId);

    /**
     * save
     *
     * @param emailId emailId
     * @param y9FileStore y9FileStore
     * @return net.garvolor.entity.EmailAttachment
     */
    EmailAttachment save(String emailId, Y9FileStore y9FileStore);

    /**
     * findOne
     *
     * @param id id
     * @return net.garvolor.entity.EmailAttachment
     */
    EmailAttachment findOne(String id);

    /**
     * findByEmailId
     *
     * @param emailId emailId
     * @return java.util.List<net.garvolor.entity.EmailAttachment>
     */
    List<EmailAttachment> findByEmailId(String emailId);

    /**
     * findByIdIn
     *
     * @param idList idList
     * @return java.util.List<net.garvolor.entity.EmailAttachment>
     */
    List<EmailAttachment> findByIdIn(List<String> idList);

    /**
     * 删除邮件附件
     *
     * @param emailId emailId
     */
    void deleteByEmailId(String emailId);

    /**
     * 删除邮件附件
     *
     * @param id id
     */
    void delete(String id);

    /**
     * hasAttachment
     *
     * @param emailId emailId
     * @return boolean
     */
    boolean hasAttachment(String emailId);

    /**
     * copyFilesToNewEmail
     *
     * @param emailId emailId
     * @param newEmailId newEmailId
     */
    void copyFilesToNewEmail(String emailId, String newEmailId);

    /**
     * 脚本转换
     */
    void sync();
}
