package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.EmailFolder;

/**
 * Folder ids are Integer, unlike the String ids of emails and receivers, so delete and findOne
 * here cannot take an email or receiver id.
 */
public interface EmailFolderService {
    /**
     * 邮件文件夹列表
     *
     * @param personId personId
     * @return java.util.List<net.garvolor.entity.EmailFolder>
     */
    List<EmailFolder> list(String personId);

    /**
     * 新增/编辑邮件文件夹
     *
     * @param emailFolder emailFolder
     * @return net.garvolor.entity.EmailFolder
     */
    EmailFolder saveOrUpdate(EmailFolder emailFolder);

    /**
     * 保存邮件文件夹（同 saveOrUpdate）
     *
     * @param emailFolder emailFolder
     * @return net.garvolor.entity.EmailFolder
     */
    EmailFolder save(EmailFolder emailFolder);

    /**
     * 删除邮件文件夹
     *
     * @param id id
     */
    void delete(Integer id);

    /**
     * findOne
     *
     * @param id id
     * @return net.garvolor.entity.EmailFolder
     */
    EmailFolder findOne(Integer id);
}
