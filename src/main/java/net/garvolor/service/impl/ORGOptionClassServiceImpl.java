/*
 * Lists, saves and deletes option class records, each keyed by its type. Removing a type first
 * removes its option values through the value service, then deletes the class by that same type.
 */
package net.garvolor.service.impl;

import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGOptionClass;
import net.garvolor.repository.ORGOptionClassRepository;
import net.garvolor.service.ORGOptionClassService;
import net.garvolor.service.ORGOptionValueService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
@Service("orgOptionClassService")
public class ORGOptionClassServiceImpl implements ORGOptionClassService {

	@Autowired
	private ORGOptionClassRepository orgOptionClassRepository;

	@Resource(name = "orgOptionValueService")
	private ORGOptionValueService orgOptionValueService;

	@Override
	@Transactional(readOnly = true)
	public List<ORGOptionClass> list() {
		return orgOptionClassRepository.findAll();
	}

	/**
	 * Spring Data save inserts or updates, depending on whether a record with the same id exists.
	 */
	@Override
	@Transactional(readOnly = false)
	public ORGOptionClass saveOptionClass(ORGOptionClass optionClass) {
		return orgOptionClassRepository.save(optionClass);
	}

	@Override
	@Transactional(readOnly = false)
	public void remove(String type) {
		// Both deletes run in this method's one write transaction, values first, then the class.
		orgOptionValueService.removeByType(type);
		orgOptionClassRepository.deleteById(type);
	}
}
