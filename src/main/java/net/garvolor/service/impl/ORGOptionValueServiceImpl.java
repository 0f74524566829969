/*
 * Reads and writes dictionary option values, grouped by type, through the repository. Reads run in
 * read-only transactions on the tenant transaction manager, and the three write methods are marked
 * readOnly false. A new value gets a GUID and, when it has no order, the next tab index in its
 * type, so later reads return it after the existing ones. The paged queries take a page number
 * that starts at 1 and always sort by tabIndex ascending.
 */
package net.garvolor.service.impl;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.garvolor.entity.ORGOptionValue;
import net.garvolor.repository.ORGOptionValueRepository;
import net.garvolor.service.ORGOptionValueService;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据字典值Service实现类
 */
@Service("orgOptionValueService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGOptionValueServiceImpl implements ORGOptionValueService {

    @Autowired
    private ORGOptionValueRepository orgOptionValueRepository;

    @Override
    public Integer getMaxTabIndexByType(String type) {
        // saveOptionValue reads a null result as a type with no values and starts numbering at 0.
        return orgOptionValueRepository.getMaxTabIndexByType(type);
    }

    @Override
    public List<ORGOptionValue> findByType(String type) {
        return orgOptionValueRepository.findByTypeOrderByTabIndexAsc(type);
    }

    @Override
    public List<ORGOptionValue> findByTypeOrderByCode(String type) {
        // The repository returns rows in tabIndex order.
        List<ORGOptionValue> list = orgOptionValueRepository.findByTypeOrderByTabIndexAsc(type);
        // List.sort is stable, so values with equal codes keep their tabIndex order, and null
        // codes go last. Example: B(tab 0), null(tab 1), A(tab 2), B(tab 3) becomes A, B(0), B(3),
        // null.
        list.sort(Comparator.comparing(ORGOptionValue::getCode, Comparator.nullsLast(Comparator.naturalOrder())));
        return list;
    }

    /**
     * 没有ID时新增（生成ID，未给排序号时排在该类型最后），否则按ID保存
     */
    @Override
    @Transactional(readOnly = false)
    public ORGOptionValue saveOptionValue(ORGOptionValue optionValue) {
        // Only a value without an id counts as new. A value with an id is saved as given, and its
        // tabIndex is left alone.
        if (StringUtils.isBlank(optionValue.getId())) {
            optionValue.setId(Y9Guid.genGuid());
            if (optionValue.getTabIndex() == null) {
                Integer maxTabIndex = getMaxTabIndexByType(optionValue.getType());
                // Example: if the highest tab index in the type is 4, the new value gets 5; a type
                // with no values gives 0.
                optionValue.setTabIndex(maxTabIndex == null ? 0 : maxTabIndex + 1);
            }
        }
        return orgOptionValueRepository.save(optionValue);
    }

    @Override
    @Transactional(readOnly = false)
    public void removeByIDs(String[] ids) {
        // A null array deletes nothing.
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            // Ids with no row are skipped.
            if (orgOptionValueRepository.existsById(id)) {
                orgOptionValueRepository.deleteById(id);
            }
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void removeByType(String type) {
        orgOptionValueRepository.deleteByType(type);
    }

    /**
     * page 从1开始
     */
    @Override
    public Page<ORGOptionValue> findByType(int page, int rows, String type) {
        // Page 1 maps to Spring's index 0, and 0 or a negative page also gives the first page.
        // Example: page 3 with 20 rows returns items 41 to 60 by tabIndex.
        PageRequest pageable = PageRequest.of(page < 1 ? 0 : page - 1, rows, Sort.by(Sort.Direction.ASC, "tabIndex"));
        return orgOptionValueRepository.findByType(type, pageable);
    }

    /**
     * page 从1开始；名称模糊匹配，名称为空时等同于按类型查询
     */
    @Override
    public Page<ORGOptionValue> findByTypeAndNameLike(int page, int rows, String type, String name) {
        PageRequest pageable = PageRequest.of(page < 1 ? 0 : page - 1, rows, Sort.by(Sort.Direction.ASC, "tabIndex"));
        if (StringUtils.isBlank(name)) {
            return orgOptionValueRepository.findByType(type, pageable);
        }
        // Matches names that contain the text anywhere, within the given type.
        return orgOptionValueRepository.findByTypeAndNameContaining(type, name, pageable);
    }

    @Override
    public List<ORGOptionValue> findByCode(String code) {
        return orgOptionValueRepository.findByCode(code);
    }

    @Override
    public Optional<ORGOptionValue> findById(String id) {
        return orgOptionValueRepository.findById(id);
    }
}
