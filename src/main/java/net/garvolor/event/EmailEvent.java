/*
 * Spring application event that carries an email action (READ, DELETE or SEND) together with the
 * tenant and receiver it applies to. Listeners filter on the type and set the tenant on their own
 * thread before they act.
 */
package net.garvolor.event;

import net.garvolor.entity.EmailReceiver;
import net.garvolor.model.Person;

import org.springframework.context.ApplicationEvent;

public class EmailEvent extends ApplicationEvent {

    public static enum Type {
        READ, DELETE, SEND
    }

    private static final long serialVersionUID = -6432988368961703715L;

    private String tenantId;

    private EmailReceiver emailReceiver;

    /**
     * Only the five-argument constructor sets this field. Events built with the other constructors
     * leave it null unless setReceivePerson is called.
     */
    private Person receivePerson;

    private Type type;

    /**
     * Leaves tenantId, emailReceiver, receivePerson and type all null. A listener that compares on
     * type will skip such an event.
     */
    public EmailEvent(Object source) {
        super(source);
    }

    public EmailEvent(Object source, String tenantId, EmailReceiver emailReceiver, Type type) {
        super(source);
        this.tenantId = tenantId;
        this.emailReceiver = emailReceiver;
        this.type = type;
    }

    public EmailEvent(Object source, String tenantId, EmailReceiver emailReceiver, Person receivePerson, Type type) {
        super(source);
        this.tenantId = tenantId;
        this.emailReceiver = emailReceiver;
        this.receivePerson = receivePerson;
        this.type = type;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public EmailReceiver getEmailReceiver() {
        return emailReceiver;
    }

    public void setEmailReceiver(EmailReceiver emailReceiver) {
        this.emailReceiver = emailReceiver;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Person getReceivePerson() {
        return receivePerson;
    }

    public void setReceivePerson(Person receivePerson) {
        this.receivePerson = receivePerson;
    }

}
