/*
 * Records each move of a person into a department as a new ORGPersonMove row, and reads those rows
 * back by id or by person. Transactions are read-only class-wide; save alone is marked writable.
 */
package net.garvolor.service.impl;

import java.util.Date;
import java.util.List;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonMove;
import net.garvolor.repository.ORGPersonMoveRepository;
import net.garvolor.service.ORGPersonMoveService;
import net.garvolor.y9.util.Y9Guid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "orgPersonMoveService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGPersonMoveServiceImpl implements ORGPersonMoveService {

    @Autowired
    private ORGPersonMoveRepository orgPersonMoveRepository;

    @Override
    public ORGPersonMove get(final String id) {
        // Returns null rather than throwing when no row has this id; getById below behaves the
        // same way.
        return orgPersonMoveRepository.findById(id).orElse(null);
    }

    @Override
    public ORGPersonMove getById(final String id) {
        return orgPersonMoveRepository.findById(id).orElse(null);
    }

    @Override
    public List<ORGPersonMove> findByPersonId(String personId) {
        return orgPersonMoveRepository.findByPersonId(personId);
    }

    @Transactional(readOnly = false)
    @Override
    public ORGPersonMove save(ORGPerson person, ORGBase parent) {
        ORGPersonMove entity = new ORGPersonMove();
        // A fresh id on every call means save always inserts a new record and never updates an
        // earlier one.
        entity.setId(Y9Guid.genGuid());
        entity.setPersonId(person.getId());
        // Names are copied as strings at call time, so the record keeps them after any later
        // rename.
        entity.setPersonName(person.getName());

        entity.setDeptId(parent.getId());
        entity.setDeptName(parent.getName());

        entity.setCreateTime(new Date());
        return orgPersonMoveRepository.save(entity);
    }

}
