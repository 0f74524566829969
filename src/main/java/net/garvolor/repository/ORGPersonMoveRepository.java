/*
 * Returns every move record stored for one person id, in no defined order.
 */
package net.garvolor.repository;

import java.util.List;

import net.garvolor.entity.ORGPersonMove;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 人员移动记录数据访问
 */
public interface ORGPersonMoveRepository extends JpaRepository<ORGPersonMove, String> {

    List<ORGPersonMove> findByPersonId(String personId);
}
