package net.garvolor.service;

import java.util.List;
import java.util.Set;

import net.garvolor.entity.Email;
import net.garvolor.entity.EmailOrgUnit;
import net.garvolor.model.Person;

/**
 * Recipient and sender org units of an email, stored as person or department ids per type.
 * saveOrUpdate takes six lists of the same type in a fixed order: to, cc and bcc, each as persons
 * then departments. Swapping two of them still compiles. findByEmailIdAndType takes
 * EmailOrgUnit.Type, but findOrgUnitNameByEmailIdAndTypeNot and getReceiverStr take the type as an
 * Integer code.
 */
public interface EmailOrgUnitService {
    /**
     * 保存、编辑邮件收发件（人员/部门）对象
     *
     * @param email email
     * @param toPersonIdList toPersonIdList
     * @param toDepartmentIdList toDepartmentIdList
     * @param ccPersonIdList ccPersonIdList
     * @param ccDepartmentIdList ccDepartmentIdList
     * @param bccPersonIdList bccPersonIdList
     * @param bccDepartmentIdList bccDepartmentIdList
     */
    void saveOrUpdate(Email email, List<String> toPersonIdList, List<String> toDepartmentIdList,
        List<String> ccPersonIdList, List<String> ccDepartmentIdList, List<String> bccPersonIdList,
        List<String> bccDepartmentIdList);

    /**
     * 删除邮件收发件（人员/部门）对象
     *
     * @param emailOrgUnitList emailOrgUnitList
     */
    void deleteAll(List<EmailOrgUnit> emailOrgUnitList);

    /**
     * 删除邮件收发件对象
     *
     * @param emailId emailId
     */
    void deleteByEmailId(String emailId);

    /**
     * findByEmailId
     *
     * @param emailId emailId
     * @return java.util.List<net.garvolor.entity.EmailOrgUnit>
     */
    List<EmailOrgUnit> findByEmailId(String emailId);

    /**
     * findByEmailIdAndType
     *
     * @param emailId emailId
     * @param type type
     * @return java.util.List<net.garvolor.entity.EmailOrgUnit>
     */
    List<EmailOrgUnit> findByEmailIdAndType(String emailId, EmailOrgUnit.Type type);

    /**
     * findOrgUnitNameByEmailIdAndTypeNot
     *
     * @param emailId emailId
     * @param type type
     * @return java.util.List<java.lang.String>
     */
    List<String> findOrgUnitNameByEmailIdAndTypeNot(String emailId, Integer type);

    /**
     * getReceiverStr
     *
     * @param emailOrgUnitList emailOrgUnitList
     * @param type type
     * @return java.lang.String
     */
    String getReceiverStr(List<EmailOrgUnit> emailOrgUnitList, Integer type);

    /**
     * getPersonList
     *
     * @param emailOrgUnitList emailOrgUnitList
     * @return java.util.Set<net.garvolor.model.Person>
     */
    Set<Person> getPersonList(List<EmailOrgUnit> emailOrgUnitList);
}
