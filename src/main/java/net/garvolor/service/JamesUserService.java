package net.garvolor.service;

import net.garvolor.y9public.entity.JamesUser;

/**
 * getIdByPersonID returns only an id string, not a JamesUser, and getPlainTextByLoginName returns
 * a password in plain text.
 */
public interface JamesUserService {

    /**
     * 通过id获取James用户信息
     *
     * @param id
     * @return
     */
    JamesUser findById(String id);

    /**
     * 添加
     *
     * @param loginName
     * @param PassWord
     * @param personId
     */
    void add(String loginName, String PassWord, String personId);

    /**
     * 修改密码
     *
     * @param userName
     * @param password
     */
    void modifyPassWord(String userName, String password);

    /**
     * 通过登录名获取James用户明文密码信息
     *
     * @param loginName
     * @return
     */
    String getPlainTextByLoginName(String loginName);

    /**
     * 通过人员id获取James用户信息
     *
     * @param personId
     * @return
     */
    String getIdByPersonID(String personId);

}
