/*
 * Keeps emails by String id through saving, sending, recalling and deleting, each step taking or
 * returning the Email entity.
 */
package net.garvolor.service;

import net.garvolor.entity.Email;

/**
 * 邮件主体
 */
public interface EmailService {

    Email findOne(String id);

    /**
     * 新建时填入发件人（当前人员）、部门、委办局与创建时间；已有时更新正文等
     */
    Email saveOrUpdate(Email email);

    /**
     * 记下发送时间
     */
    Email send(String id);

    void delete(String id);

    /**
     * 撤回：清除发送时间
     */
    void recall(String id);
}
