/*
 * Fetches a person's extended record by person id, or every record that shares one ID type and
 * number.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGPersonExt;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 人员扩展信息数据访问
 */
public interface ORGPersonExtRepository extends JpaRepository<ORGPersonExt, String> {

    ORGPersonExt findByPersonId(String personId);

    List<ORGPersonExt> findByIDTypeAndIDNum(String idType, String idNum);
}
