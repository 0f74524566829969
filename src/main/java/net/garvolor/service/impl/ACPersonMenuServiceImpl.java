/*
 * Serves person-menu records by passing each call straight to the repository, all inside the
 * tenant transaction manager; the class-level setting makes every method read-only except
 * saveOrUpdate.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ACPersonMenu;
import net.garvolor.repository.ACPersonMenuRepository;
import net.garvolor.service.ACPersonMenuService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("acPersonMenuService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ACPersonMenuServiceImpl implements ACPersonMenuService {

    @Autowired
    private ACPersonMenuRepository personMenuRepository;

    @Override
    public ACPersonMenu findByPersonIdAndUrl(
            final String personID,
            final String url) {

        return personMenuRepository.findByPersonIDAndUrl(personID, url);
    }

    @Override
    public ACPersonMenu get(final String id) {
        // Gives null, not an exception, when no record has this id.
        return personMenuRepository.findById(id).orElse(null);
    }

    /**
     * Overrides the class-level read-only flag so the save can write.
     */
    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public ACPersonMenu saveOrUpdate(final ACPersonMenu personMenu) {
        return personMenuRepository.save(personMenu);
    }

}
