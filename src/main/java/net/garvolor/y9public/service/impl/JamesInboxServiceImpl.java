/*
 * Spring service bean named jamesInboxService that looks up inbox messages by their composite key
 * through the injected repository.
 */
package net.garvolor.y9public.service.impl;

import net.garvolor.y9public.entity.JamesInbox;
import net.garvolor.y9public.entity.JamesInboxPK;
import net.garvolor.y9public.repository.JamesInboxRepository;
import net.garvolor.y9public.service.JamesInboxService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 邮件数据操作接口
 *
 */
@Service("jamesInboxService")
public class JamesInboxServiceImpl implements JamesInboxService {

    /**
     * Field injection leaves this null if the class is constructed outside Spring.
     */
    @Autowired
    private JamesInboxRepository jamesInboxRepository;

    @Override
    public JamesInbox findById(JamesInboxPK jamesInboxPK) {
        // A missing row becomes null rather than an exception, so callers must null-check.
        return jamesInboxRepository.findById(jamesInboxPK).orElse(null);
    }
}
