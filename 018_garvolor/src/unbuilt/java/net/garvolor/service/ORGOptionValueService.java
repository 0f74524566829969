/*
 * Declares operations on option values grouped by a type string, covering lookups, saving, removal
 * by ids or by type, and the highest tab index within a type.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGOptionValue;

import org.springframework.data.domain.Page;

public interface ORGOptionValueService {

    public Integer getMaxTabIndexByType(String optionClassGuid);

    public List<ORGOptionValue> findByType(String type);

    public List<ORGOptionValue> findByTypeOrderByCode(String string);

    public ORGOptionValue saveOptionValue(ORGOptionValue option);

    void removeByIDs(String[] valueID);

    void removeByType(String optionClassGuid);

    /**
     * Paged overload of findByType, where page and pageSize pick one slice of the values for that
     * type.
     */
    Page<ORGOptionValue> findByType(int page, int pageSize, String type);

    public Page<ORGOptionValue> findByTypeAndNameLike(int page, int pageSize, String type, String name);
}
