/*
 * Service contract for model fields: listing by model ID with enabled, menu and option filters,
 * and lookup by ID or name. It also covers saving one field, with or without a model ID, or a
 * whole list, plus update, deletion and changes to priority and order.
 */
package net.garvolor.service.datacenter;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ModelField;

/**
 * 模型字段
 */
public interface ModelFieldService {

	List<ModelField> getList(Integer modelId, boolean enabled, String menuFunc, String fieldOpt);

	ModelField findById(Integer id);

	ModelField save(ModelField bean);

	ModelField save(ModelField bean, Integer modelId);

	/**
	 * 模型更换时,需要调用此方法保存字段
	 * 
	 * @param beanList
	 */
	void saveList(List<ModelField> beanList);

	void updatePriority(Integer id, Integer priority);

	ModelField update(ModelField bean);

	ModelField deleteById(Integer id);

	ModelField[] deleteByIds(Integer[] ids);

	void order(String[] menuIds, String[] menuIP);


	void updatePrioritys(Integer[] ids);

	List<ModelField> findByName(String name);
}
