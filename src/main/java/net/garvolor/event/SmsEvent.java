/*
 * Carries a short message as a Spring application event, together with the people it concerns, the
 * tenant and user behind the change, and the kind of change. Listeners read these through getters.
 * Every field is final and is set once by a constructor.
 */
package net.garvolor.event;

import java.util.HashSet;
import java.util.Set;

import net.garvolor.entity.SmsDetail;
import net.garvolor.model.Person;

import org.springframework.context.ApplicationEvent;

/** A short message was created, changed or cancelled; the SMS listener sends or withdraws it. */
public class SmsEvent extends ApplicationEvent {

    private static final long serialVersionUID = -6370405287396233874L;

    /** What happened to the message. */
    public enum Type {
        CREATE, UPDATE, DELETE
    }

    private final String tenantId;

    private final String userId;

    private final SmsDetail smsDetail;

    private final Set<Person> personSet;

    private final Type type;

    public SmsEvent(Object source, String tenantId, String userId, SmsDetail smsDetail, Set<Person> personSet,
        Type type) {
        super(source);
        this.tenantId = tenantId;
        this.userId = userId;
        this.smsDetail = smsDetail;
        // The set is stored as given, not copied, so later changes by the caller show through
        // getPersonSet.
        this.personSet = personSet;
        this.type = type;
    }

    public SmsEvent(Object source, String tenantId, String userId, SmsDetail smsDetail, Person person, Type type) {
        // Wraps the single person in a new mutable HashSet, so listeners always get a set. A null
        // person yields a set that holds null.
        this(source, tenantId, userId, smsDetail, singleton(person), type);
    }

    private static Set<Person> singleton(Person person) {
        Set<Person> set = new HashSet<>();
        set.add(person);
        return set;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getUserId() {
        return userId;
    }

    public SmsDetail getSmsDetail() {
        return smsDetail;
    }

    public Set<Person> getPersonSet() {
        return personSet;
    }

    public Type getType() {
        return type;
    }
}
