/*
 * Resolves a mobile number to a person and hands SMS detail records to SmsDetailService for
 * storage. getPerson checks each non-deleted person row that holds the number and asks the
 * platform's person manager for that person under the current tenant. If none resolves, it builds
 * a bare Person from the number.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.SmsDetail;
import net.garvolor.model.Person;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.service.CommonSmsService;
import net.garvolor.service.SmsDetailService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** Finds the receiver of a mobile number and saves messages for the SMS senders. */
@Service("commonSmsService")
public class CommonSmsServiceImpl implements CommonSmsService {

    @Autowired
    private ORGPersonRepository orgPersonRepository;

    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    @Autowired
    private SmsDetailService smsDetailService;

    @Override
    public Person getPerson(String mobile) {
        for (ORGPerson orgPerson : orgPersonRepository.findByMobile(mobile)) {
            // A null deleted flag counts as live, so only an explicit TRUE skips the row.
            if (!Boolean.TRUE.equals(orgPerson.getDeleted())) {
                Person person = y9PlatformMotanReferer.getPersonManager().getPerson(Y9LoginPersonHolder.getTenantId(),
                    orgPerson.getId());
                // A person without an id counts as not found, and the loop moves on to the next
                // row holding the number.
                if (person != null && person.getId() != null) {
                    return person;
                }
            }
        }
        // With no match, the number serves as id, name and mobile, so callers always get a
        // non-null Person.
        Person person = new Person();
        person.setId(mobile);
        person.setName(mobile);
        person.setMobile(mobile);
        return person;
    }

    @Override
    public SmsDetail save(SmsDetail smsDetail) {
        return smsDetailService.save(smsDetail);
    }
}
