package net.garvolor.service;

import java.util.List;
import java.util.Optional;

import net.garvolor.entity.ORGOptionValue;

import org.springframework.data.domain.Page;

/**
 * (ORGOptionValue)表服务接口
 *
 */
public interface ORGOptionValueService {

    /**
     * 根据 类型 查询子节点最大排序号
     *
     * @param type String
     *
     * @return Integer
     */
    Integer getMaxTabIndexByType(String type);

    /**
     * 根据 类型 查询 数据
     *
     * @param type String
     *
     * @return List<ORGOptionValue>
     */
    List<ORGOptionValue> findByType(String type);

    /**
     * 根据 类型 查询 数据，按代码排序
     *
     * @param type String
     *
     * @return List<ORGOptionValue>
     */
    List<ORGOptionValue> findByTypeOrderByCode(String type);

    /**
     * Creates or updates one option value.
     */
    ORGOptionValue saveOptionValue(ORGOptionValue optionValue);

    void removeByIDs(String[] idences);

    void removeByType(String type);

    /**
     * In this overload rows comes before rowsPerPage and type comes last.
     */
    Page<ORGOptionValue> findByType(int rows, int rowsPerPage, String type);

    Page<ORGOptionValue> findByTypeAndNameLike(int rows, int rowsPerPage, String type, String searchText);

    List<ORGOptionValue> findByCode(String code);

    /**
     * Returns an empty Optional when no option value has that id.
     */
    Optional<ORGOptionValue> findById(String item);

}
