/*
 * Stores and looks up a person's menu entries, each matched by person ID and URL, through one
 * Spring Data repository. The class-level read-only transaction covers the lookups, and
 * saveOrUpdate opens a writable one.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ACPersonMenu;
import net.garvolor.repository.ACPersonMenuRepository;
import net.garvolor.service.ACPersonMenuService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("acPersonMenuService")
@Transactional(readOnly = true)
public class ACPersonMenuServiceImpl implements ACPersonMenuService {

    @Autowired
    private ACPersonMenuRepository personMenuRepository;

    @Override
    @Transactional(readOnly = false)
    public ACPersonMenu saveOrUpdate(ACPersonMenu personMenu) {
        // Save inserts or updates depending on whether the entity's id is already stored.
        return personMenuRepository.save(personMenu);
    }

    @Override
    public ACPersonMenu get(String id) {
        // Null when no entry has this id.
        return personMenuRepository.findById(id).orElse(null);
    }

    @Override
    public ACPersonMenu findByPersonIdAndUrl(String personID, String url) {
        return personMenuRepository.findByPersonIDAndUrl(personID, url);
    }
}
