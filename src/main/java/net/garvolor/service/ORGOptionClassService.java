/*
 * Declares listing, saving and removal by id for ORGOptionClass entries.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ORGOptionClass;

public interface ORGOptionClassService {

	public List<ORGOptionClass> list();

	public ORGOptionClass saveOptionClass(ORGOptionClass entity);

	public void remove(String id);
}
