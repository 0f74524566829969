package net.garvolor.service;

import net.garvolor.entity.SmsDetail;
import net.garvolor.model.Person;

/** Helpers shared by the SMS senders. */
public interface CommonSmsService {

    /** The person of the current tenant with this mobile, or a person that carries only the mobile. */
    Person getPerson(String mobile);

    /**
     * Returns the saved detail, so callers should read its state from the result.
     */
    SmsDetail save(SmsDetail smsDetail);
}
