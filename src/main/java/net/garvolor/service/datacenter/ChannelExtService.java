package net.garvolor.service.datacenter;

import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;

/**
 * 栏目附属属性Service
 */
public interface ChannelExtService {
	/**
	 * 增加栏目附属属性
	 * 
	 * @param ext
	 * @param channel
	 * @return
	 */
	ChannelExt save(ChannelExt ext, Channel channel);

	/**
	 * 修改栏目附属属性
	 * 
	 * @param ext
	 * @return
	 */
	ChannelExt update(ChannelExt ext);
}
