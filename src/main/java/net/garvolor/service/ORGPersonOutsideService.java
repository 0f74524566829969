package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPersonOutside;

/**
 * Service for outside persons, grouped under parent groups.
 */
public interface ORGPersonOutsideService {

    /**
     * 删除
     *
     * @param ids
     * @return
     */
    boolean delete(List<String> ids);

    /**
     * 排序
     *
     * @param idsList
     * @return
     */
    boolean sort(List<String> idsList);

    /**
     * 获取信息
     *
     * @param id
     * @return
     */
    ORGPersonOutside findById(String id);

    /**
     * 分组树
     *
     * @param parentId
     * @return
     */
    List<ORGBase> getTree(String parentId);

    /**
     * 列表
     *
     * @param parentId
     * @return
     */
    List<ORGPersonOutside> list(String parentId);

    /**
     * 保存或修改
     *
     * @param personOutside
     * @return
     */
    boolean saveOrUpdate(ORGPersonOutside personOutside);

    /**
     * 保存人员外部人员
     *
     * @param personOutside
     */
    void savePersonOutside(ORGPersonOutside personOutside);

    /**
     * 查询
     *
     * @param name
     * @param parentId
     * @return
     */
    List<ORGPersonOutside> search(String name, String parentId);

    /**
     * 分组查询
     *
     * @param parentId
     * @param name
     * @param type
     * @return
     */
    List<ORGBase> treeSearch(String parentId, String name, String type);

    /**
     * Takes a mobile number and returns how many persons have it.
     */
    int getPersonNumByPhone(String mobile);
}
