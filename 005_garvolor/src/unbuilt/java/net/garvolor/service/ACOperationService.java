/*
 * Declares the operations on ACOperation entities keyed by id, resource ID and code: lookups,
 * batch saves tied to a resource, deletion, property saving and tab-index queries. Code lookups
 * come in two shapes: findByResourceIDAndCode returns one entity, while getByResourceIDAndCode
 * returns a list.
 */
package net.garvolor.service;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import net.garvolor.y9public.entity.ACOperation;

public interface ACOperationService {

	public ACOperation get(String id);

	public List<ACOperation> saveOrUpdate(List<ACOperation> operations, String resourceID);

	public void saveOrUpdate4ImpResources(List<ACOperation> operations);

	public List<ACOperation> getSystemOperation();

	public List<ACOperation> getListByResourceID(String resourceID);

	public Set<String> findResourceIDsByCode(String code);

	public ACOperation findByResourceIDAndCode(String resourceID, String code);

	public List<ACOperation> getByResourceIDAndCode(String resourceID, String code);

	public void deleteByResourceID(String resourceID);

	/**
	 * Takes an array of ids and returns a String rather than nothing.
	 */
	public String delete(String[] ids);

	public void saveProperties(String id, String properties);


	HashMap<String, Object> saveCommonOperation(String parentID, List<ACOperation> operations);

	public Integer getMaxTabIndex(String resourceID, String systemName);

	public void saveOrUpdate4ImpRole(List<ACOperation> operations);

	public List<ACOperation> findGroupByCode();	

}
