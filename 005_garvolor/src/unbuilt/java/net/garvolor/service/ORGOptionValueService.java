/*
 * Declares list, paged and name-filtered lookups of ORGOptionValue entries by a type string, with
 * saving, tab-index lookup and removal by IDs or type.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGOptionValue;

import org.springframework.data.domain.Page;

public interface ORGOptionValueService {

	public Integer getMaxTabIndexByType(String dnType);

	public List<ORGOptionValue> findByType(String type);

	public ORGOptionValue saveOptionValue(ORGOptionValue entity);

	public void removeByIDs(String[] ids);

	public void removeByType(String type);

	/**
	 * Paged overload of findByType; page and rows come before the type.
	 */
	public Page<ORGOptionValue> findByType(int page, int rows, String type);

	public Page<ORGOptionValue> findByTypeAndNameLike(int page, int rows, String type, String nameLike);

}
