package net.garvolor.service.datacenter;

import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelTxt;

/**
 * 栏目文本Service
 */
public interface ChannelTxtService {
	/**
	 * 增加栏目文本
	 * 
	 * @param txt
	 * @param process
	 * @return
	 */
	ChannelTxt save(ChannelTxt txt, Channel process);

	/**
	 * 修改栏目文本
	 * 
	 * @param txt
	 * @param channel
	 * @return
	 */
	ChannelTxt update(ChannelTxt txt, Channel channel);

}
