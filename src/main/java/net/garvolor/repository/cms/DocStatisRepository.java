package net.garvolor.repository.cms;

import java.util.List;

import net.garvolor.entity.cms.doccenter.DocStatis;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** Storage of DocStatis rows. */
public interface DocStatisRepository extends JpaRepository<DocStatis, Integer>, JpaSpecificationExecutor<DocStatis> {
}
