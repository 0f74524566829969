package net.garvolor.y9public.service;

import net.garvolor.y9public.entity.JamesInbox;
import net.garvolor.y9public.entity.JamesInboxPK;

/**
 * @description 邮件数据操作接口
 *
 */
public interface JamesInboxService {
    /**
     * 通过主键查询信件信息
     * @param jamesInboxPK 主键
     * @return JamesInbox
     */
    JamesInbox findById(JamesInboxPK jamesInboxPK);

}
