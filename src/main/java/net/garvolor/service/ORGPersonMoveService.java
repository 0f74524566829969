/*
 * Records person moves: save takes the person and its new parent as an ORGBase, and records are
 * read back by id or as a list by person id.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonMove;

/**
 * 人员移动记录Service
 */
public interface ORGPersonMoveService {

    ORGPersonMove get(String id);

    ORGPersonMove getById(String id);

    List<ORGPersonMove> findByPersonId(String personId);

    ORGPersonMove save(ORGPerson person, ORGBase parent);
}
