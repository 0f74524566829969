/*
 * Contract for listing published events: paged searches filtered by name, description and time
 * range, either across all tenants or within one, and unpaged lists of a tenant's events, either
 * all of them or those from a start time on.
 */
package net.garvolor.y9public.service;

import java.util.Date;
import java.util.List;

import net.garvolor.y9public.entity.PublishedEvent;

import org.springframework.data.domain.Page;

/**
 * 已发布事件Service
 */
public interface PublishedEventService {

    Page<PublishedEvent> getPublishedEventPageList(int page, int rows, String eventName, String eventDescription, Date startTime, Date endTime);

    Page<PublishedEvent> getPublishedEventPageListByTenantID(int page, int rows, String tenantID, String eventName, String eventDescription, Date startTime, Date endTime);

    List<PublishedEvent> getPublishedEventListByTenantID(String tenantID, Date startTime);

    List<PublishedEvent> getAllPublishedEventListByTenantID(String tenantID);
}
