package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.Email;
import net.garvolor.entity.EmailReceiver;

/**
 * Only the four-argument send declares Exception, so that one is the path where callers must
 * handle a failure. getPersonNames is overloaded on Integer and on EmailReceiver.Type, and delete
 * on List and String. Because of this, a call that passes a bare null second or only argument is
 * ambiguous and will not compile without a cast.
 */
public interface CommonEmailService {
    /**
     * 保存邮件主体以及发送对象
     *
     * @param email 邮件主体
     * @param toPersonIdList 收件人
     * @param toDepartmentIdList 收件部门
     * @param ccPersonIdList 抄送人
     * @param ccDepartmentIdList 抄送部门
     * @param bccPersonIdList 密送人
     * @param bccDepartmentIdList 密送部门
     * @return net.garvolor.entity.Email
     */
    Email saveOrUpdateEmailAndEmailOrgUnit(Email email, List<String> toPersonIdList, List<String> toDepartmentIdList,
        List<String> ccPersonIdList, List<String> ccDepartmentIdList, List<String> bccPersonIdList,
        List<String> bccDepartmentIdList);

    /**
     * 发送邮件
     *
     * @param emailId emailId
     */
    void send(String emailId);

    /**
     * 通过邮件服务器（SMTP）把邮件发往外部地址，并在发件人的 Sent 文件夹留一份
     *
     * @param emailId emailId
     * @param emailAddress 收件地址，以逗号或分号分隔
     * @param ccEmailAddress 抄送地址
     * @param bccEmailAddress 密送地址
     * @throws Exception 发送失败
     */
    void send(String emailId, String emailAddress, String ccEmailAddress, String bccEmailAddress) throws Exception;

    /**
     * 获取收件人列表 （不包含密送）
     *
     * @param emailId emailId
     * @param folder folder
     * @return java.lang.String
     */
    String getPersonNames(String emailId, Integer folder);

    /**
     * 获取人员名称/部门名称
     *
     * @param emailId emailId
     * @param type type
     * @return java.lang.String
     */
    String getPersonNames(String emailId, EmailReceiver.Type type);

    /**
     * 获取发件人
     *
     * @param email email
     * @return java.lang.String
     */
    String getFromPersonNames(Email email);

    /**
     * 删除邮件
     *
     * @param idList idList
     */
    void delete(List<String> idList);

    /**
     * 删除邮件
     *
     * @param id id
     */
    void delete(String id);

    /**
     * 撤回邮件
     *
     * @param emailId emailId
     */
    void recall(String emailId);

    /**
     * 脚本转换
     */
    void sync();
}
