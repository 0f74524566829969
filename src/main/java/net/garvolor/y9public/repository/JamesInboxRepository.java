package net.garvolor.y9public.repository;

import net.garvolor.y9public.entity.JamesInbox;
import net.garvolor.y9public.entity.JamesInboxPK;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * @description 邮件数据操作
 *
 */
public interface JamesInboxRepository extends JpaRepository<JamesInbox, JamesInboxPK>{
}
