package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.extrafunc.Sensitivity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of Sensitivity rows. */
public interface SensitivityRepository extends JpaRepository<Sensitivity, Integer>, JpaSpecificationExecutor<Sensitivity> {
}
