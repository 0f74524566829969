/*
 * Spring Data repository for PublishedEvent. JpaSpecificationExecutor lets
 * PublishedEventSpecification supply dynamic filters, and findByTenantID takes a Sort chosen by
 * the caller.
 */
package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.PublishedEvent;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * 已推送消息事件数据操作
 */
public interface PublishedEventRepository
    extends JpaRepository<PublishedEvent, String>, JpaSpecificationExecutor<PublishedEvent> {

    List<PublishedEvent> findByTenantID(String tenantID, Sort sort);
}
