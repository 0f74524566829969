package net.garvolor.service.datacenter;

import java.util.List;

/**
 * Looks up the channels tied to a template selection.
 */
public interface ChnlTplSelectionService {
	/**
	 * 根据模板id获取栏目id列表
	 * 
	 * @param id
	 * @return
	 */
	List<Integer> getChannelIdByModelId(Integer id);
}
