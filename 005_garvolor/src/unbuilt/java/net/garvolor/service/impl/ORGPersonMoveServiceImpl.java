/*
 * Keeps a history of people moving to a parent unit. Each call to save writes a new record with a
 * fresh id, the person's id and name, the parent's id and name, and the current time. The read
 * methods fetch one record by id or list every record for a person.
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

@Transactional(readOnly = true)
@Service(value = "orgPersonMoveService")
public class ORGPersonMoveServiceImpl implements ORGPersonMoveService {
	@Autowired
	private ORGPersonMoveRepository orgPersonMoveRepository;

	@Override
	public ORGPersonMove get(String id){
		// get and getById do the same lookup and both return null when the id is absent.
		return orgPersonMoveRepository.findById(id).orElse(null);
	}
	
	@Override
	public ORGPersonMove getById(String id) {
		return orgPersonMoveRepository.findById(id).orElse(null);
	}

	@Override
	public List<ORGPersonMove> findByPersonId(String personId) {
		return orgPersonMoveRepository.findByPersonId(personId);
	}

	@Override
	@Transactional(readOnly = false)
	public ORGPersonMove save(ORGPerson person, ORGBase parent) {
		ORGPersonMove entity = new ORGPersonMove();
		// A fresh id on every call means repeated moves add new entries instead of overwriting the
		// earlier one.
		entity.setId(Y9Guid.genGuid());
		entity.setPersonId(person.getId());
		entity.setPersonName(person.getName());
		entity.setDeptId(parent.getId());
		entity.setDeptName(parent.getName());
		entity.setCreateTime(new Date());
		return orgPersonMoveRepository.save(entity);
	}
}
