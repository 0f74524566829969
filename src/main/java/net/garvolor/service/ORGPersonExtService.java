package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonExt;

/**
 * 人员扩展信息（证件、照片）Service
 */
public interface ORGPersonExtService {

    /**
     * 根据人员ID获取扩展信息，没有时返回 null
     *
     * @param personId 人员ID
     * @return ORGPersonExt
     */
    ORGPersonExt findByPersonID(String personId);

    /**
     * 根据证件类型和证件号码查找扩展信息
     *
     * @param idType 证件类型
     * @param idNum 证件号码
     * @return List<ORGPersonExt>
     */
    List<ORGPersonExt> findByIDTypeAndIDNum(String idType, String idNum);

    /**
     * 保存人员的扩展信息：该人员已有扩展信息时更新其中非空的属性，否则新增
     *
     * @param personExt 扩展信息
     * @param person 所属人员
     * @return ORGPersonExt
     */
    ORGPersonExt saveOrUpdate(ORGPersonExt personExt, ORGPerson person);

    /**
     * 保存人员照片
     *
     * @param person 人员
     * @param photo Base64 编码的照片
     * @return ORGPersonExt
     */
    ORGPersonExt savePersonPhoto(ORGPerson person, String photo);

    /**
     * 获取 Base64 编码的人员照片，没有照片时返回空字符串
     *
     * @param personId 人员ID
     * @return String
     */
    String getEncodePhotoByPersonId(String personId);
}
