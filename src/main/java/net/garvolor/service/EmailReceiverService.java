package net.garvolor.service;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garvolor.entity.Email;
import net.garvolor.entity.EmailReceiver;
import net.garvolor.model.Person;

import org.springframework.data.domain.Page;

/**
 * Argument order differs between methods. findOne(personId, emailId) takes the person first, while
 * list(emailId, personId) takes the email first, and both compile with either order.
 * toDeleteFolder, toDeleteForeverFolder, saveOpinion, readAll and moveTo each have an overload
 * with an extra leading personId or owner. The two getTodoCount overloads differ in their second
 * parameter, String deptId versus Integer folder, and in their result, a Map versus an int. So
 * getTodoCount(personId, null) is ambiguous and needs a cast. saveOrUpdate takes the receiver type
 * as an Integer, while findByEmailIdAndType and findByEmailIdAndTypeAndNotEmailPersonId take
 * EmailReceiver.Type, so callers must convert between the two. Removal comes in several forms:
 * delete takes an array, deleteByIdList a List, and deleteByEmailId one email's receivers. Moving
 * items to the deleted folder goes through toDeleteFolder instead.
 */
public interface EmailReceiverService {
    /**
     * 邮件列表页
     *
     * @param page page
     * @param size size
     * @param folder folder
     * @param personId personId
     * @param keyword keyword
     * @return org.springframework.data.domain.Page<net.garvolor.entity.EmailReceiver>
     */
    Page<EmailReceiver> list(int page, int size, Integer folder, String personId, String keyword);

    /**
     * 一封邮件的收件人列表页（调用方传入邮件id、人员id、是否邮件所有者、是否分发）
     *
     * @param page page
     * @param size size
     * @param emailId emailId
     * @param personId personId
     * @param emailOwner emailOwner
     * @param separated separated
     * @return org.springframework.data.domain.Page<net.garvolor.entity.EmailReceiver>
     */
    Page<EmailReceiver> list(int page, int size, String emailId, String personId, boolean emailOwner, boolean separated);

    /**
     * 邮件列表
     *
     * @param page page
     * @param size size
     * @param folder folder
     * @param personId personId
     * @param subject subject
     * @param sendOrgUnitName sendOrgUnitName
     * @param receiveOrgUnitName receiveOrgUnitName
     * @return org.springframework.data.domain.Page<net.garvolor.entity.EmailReceiver>
     */
    Page<EmailReceiver> list(int page, int size, Integer folder, String personId, String subject, String sendOrgUnitName,
        String receiveOrgUnitName);

    /**
     * 邮件列表
     *
     * @param emailId emailId
     * @param personId personId
     * @return java.util.List<net.garvolor.entity.EmailReceiver>
     */
    List<EmailReceiver> list(String emailId, String personId);

    /**
     * 获取邮件收发件人员信息（去掉抄送给自己的人）
     *
     * @param emailId emailId
     * @param type type
     * @return java.util.List<net.garvolor.entity.EmailReceiver>
     */
    List<EmailReceiver> findByEmailIdAndType(String emailId, EmailReceiver.Type type);

    /**
     * 获取邮件收发件人员信息（去除邮件发件人员）
     *
     * @param emailId emailId
     * @param type type
     * @return java.util.List<net.garvolor.entity.EmailReceiver>
     */
    List<EmailReceiver> findByEmailIdAndTypeAndNotEmailPersonId(String emailId, EmailReceiver.Type type);

    /**
     * findOne
     *
     * @param id id
     * @return net.garvolor.entity.EmailReceiver
     */
    EmailReceiver findOne(String id);

    /**
     * findOne
     *
     * @param personId personId
     * @param emailId emailId
     * @return net.garvolor.entity.EmailReceiver
     */
    EmailReceiver findOne(String personId, String emailId);

    /**
     * 移至回收站
     *
     * @param ids ids
     */
    void toDeleteFolder(List<String> ids);

    /**
     * 移至回收站
     *
     * @param personId personId
     * @param ids ids
     */
    void toDeleteFolder(String personId, List<String> ids);

    /**
     * 彻底删除
     *
     * @param ids ids
     */
    void toDeleteForeverFolder(List<String> ids);

    /**
     * 彻底删除
     *
     * @param personId personId
     * @param ids ids
     */
    void toDeleteForeverFolder(String personId, List<String> ids);

    /**
     * findNewestOne
     *
     * @param personId personId
     * @param folder folder
     * @return net.garvolor.entity.EmailReceiver
     */
    EmailReceiver findNewestOne(String personId, Integer folder);

    /**
     * 待办数量
     *
     * @param personId personId
     * @param deptId deptId
     * @return java.util.Map<java.lang.String,java.lang.Object>
     */
    Map<String, Object> getTodoCount(String personId, String deptId);

    /**
     * 删除邮件收件箱对象
     *
     * @param emailId emailId
     */
    void deleteByEmailId(String emailId);

    /**
     * 删除
     *
     * @param ids ids
     */
    void deleteByIdList(List<String> ids);

    /**
     * 删除
     *
     * @param ids ids
     */
    void delete(String[] ids);

    /**
     * saveOpinion
     *
     * @param emailId emailId
     * @param opinion opinion
     */
    void saveOpinion(String emailId, String opinion);

    /**
     * saveOpinion
     *
     * @param personId personId
     * @param emailId emailId
     * @param opinion opinion
     */
    void saveOpinion(String personId, String emailId, String opinion);

    /**
     * 获取邮件
     *
     * @param ids ids
     */
    void readAll(List<String> ids);

    /**
     * 获取邮件
     *
     * @param owner owner
     * @param ids ids
     */
    void readAll(String owner, List<String> ids);

    /**
     * 获取邮件
     *
     * @param owner owner
     * @param emailId emailId
     */
    void readOne(String owner, String emailId);

    /**
     * 获取邮件
     *
     * @param id id
     * @return net.garvolor.entity.EmailReceiver
     */
    EmailReceiver readOne(String id);

    /**
     * 待办状态
     *
     * @param personId personId
     * @param folder folder
     * @return int
     */
    int getTodoCount(String personId, Integer folder);

    /**
     * 保存邮件收发件对象
     *
     * @param personSet personSet
     * @param type type
     * @param email email
     */
    void saveOrUpdate(Set<Person> personSet, Integer type, Email email);

    /**
     * 增加邮件所有人
     *
     * @param email email
     */
    void saveOrUpdate4EmailOwner(Email email);

    /**
     * 邮件所有者
     *
     * @param email email
     */
    void send4EmailOwner(Email email);

    /**
     * 移动
     *
     * @param ids ids
     * @param folder folder
     */
    void moveTo(List<String> ids, Integer folder);

    /**
     * 移动
     *
     * @param owner owner
     * @param ids ids
     * @param folder folder
     */
    void moveTo(String owner, List<String> ids, Integer folder);

    /**
     * 撤回
     *
     * @param emailId emailId
     */
    void recall(String emailId);

    /**
     * searchList
     *
     * @param page page
     * @param size size
     * @param subject subject
     * @param text text
     * @param toPersonName toPersonName
     * @param folder folder
     * @param startTime startTime
     * @param endTime endTime
     * @return java.util.Map<java.lang.String,java.lang.Object>
     */
    Map<String, Object> searchList(int page, int size, String subject, String text, String toPersonName,
        Integer folder, String startTime, String endTime);
}
