/*
 * Spring Data repository for SmsDetail keyed by String, combining paging and sorting, JPA CRUD and
 * Specification queries, with no methods of its own.
 */
package net.garvolor.repository;

import net.garvolor.entity.SmsDetail;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SmsDetailRepository extends PagingAndSortingRepository<SmsDetail, String>,
    JpaRepository<SmsDetail, String>, JpaSpecificationExecutor<SmsDetail> {

}
