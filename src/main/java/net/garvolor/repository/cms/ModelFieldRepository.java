/*
 * Spring Data JPA repository for ModelField rows keyed by Integer. It adds a per-model sorted
 * listing and a name lookup.
 */
package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.ModelField;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of ModelField rows. */
public interface ModelFieldRepository extends JpaRepository<ModelField, Integer>, JpaSpecificationExecutor<ModelField> {

    /**
     * Derived query returning the fields of one model ordered by ascending priority.
     */
    List<ModelField> findByModelIdOrderByPriorityAsc(Integer modelId);

    /**
     * Exact name match that is not limited to one model. The same field name used under several
     * models therefore yields several rows.
     */
    List<ModelField> findByName(String name);
}
