/*
 * Spring Data JPA repository for Model rows keyed by Integer, with sorted listings over all models
 * or filtered by the disabled flag.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.Model;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of Model rows. */
public interface ModelRepository extends JpaRepository<Model, Integer>, JpaSpecificationExecutor<Model> {

    /**
     * The empty condition between "find" and "By" makes this an unfiltered listing of every Model,
     * sorted by ascending priority.
     */
    List<Model> findAllByOrderByPriorityAsc();

    /**
     * Matches the disabled flag exactly. For example, passing false lists only enabled models,
     * lowest priority first.
     */
    List<Model> findByDisabledOrderByPriorityAsc(Boolean disabled);
}
