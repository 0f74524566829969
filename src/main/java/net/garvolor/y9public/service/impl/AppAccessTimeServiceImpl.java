/*
 * Spring service that records when a person accessed an app, backed by AppAccessTimeRepository.
 * The class-level Transactional annotation wraps each public method in a transaction. save always
 * inserts a new row stamped with the current time, while update refreshes the first stored row for
 * the person and app and falls back to save when there is none.
 */
package net.garvolor.y9public.service.impl;

import java.util.Date;

import net.garvolor.y9public.entity.AppAccessTime;
import net.garvolor.y9public.repository.AppAccessTimeRepository;
import net.garvolor.y9public.service.AppAccessTimeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** Records app access times in rs_common_app_access_time. */
@Service
@Transactional
public class AppAccessTimeServiceImpl implements AppAccessTimeService {

    @Autowired
    private AppAccessTimeRepository repository;

    @Override
    public AppAccessTime findByPersonIDandAppId(String personId, String appId) {
        return repository.findFirstByPersonIDAndAppId(personId, appId);
    }

    @Override
    public AppAccessTime save(String personId, String appId, String appName) {
        // No check is made for an existing row, so two calls for the same person and app leave two
        // rows, and findFirstByPersonIDAndAppId then returns just one of them.
        AppAccessTime t = new AppAccessTime();
        t.setPersonID(personId);
        t.setAppId(appId);
        t.setAppName(appName);
        t.setAccessTime(new Date());
        return repository.save(t);
    }

    @Override
    public AppAccessTime update(String personId, String appId, String appName) {
        AppAccessTime t = repository.findFirstByPersonIDAndAppId(personId, appId);
        if (t == null) {
            // This is a plain call on this object, so it runs inside the transaction update
            // already opened.
            return save(personId, appId, appName);
        }
        // A null name keeps the stored name, so a caller can refresh the time without knowing the
        // app's name.
        if (appName != null) {
            t.setAppName(appName);
        }
        // The access time is taken from the server clock at the moment of the call.
        t.setAccessTime(new Date());
        return repository.save(t);
    }
}
