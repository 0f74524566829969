/*
 * Declares sensitive-word operations: text replacement, a sortable paged listing, and lookup,
 * save, update and single or batch deletion.
 */
package net.garvolor.service.extrafunc;

import net.garvolor.entity.cms.extrafunc.Sensitivity;

import org.springframework.data.domain.Page;

/**
 * @description 敏感词service
 *
 */
public interface SensitivityService {
    /**
     * 替换敏感词
     * 
     * @param original 要替换的原内容
     */
    String replaceSensitivity(String original);

    /**
     * The page and rows arguments select one page.
     */
    Page<Sensitivity> getList(boolean isCache, String sortname, String sortorder, Integer page, Integer rows);

    Sensitivity findById(Integer id);

    Sensitivity save(Sensitivity bean);

    Sensitivity update(Sensitivity bean);

    Sensitivity deleteById(Integer id);

    Sensitivity[] deleteByIds(Integer[] ids);
}
