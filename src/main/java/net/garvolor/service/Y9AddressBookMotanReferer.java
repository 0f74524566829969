/*
 * Exposes a Motan RPC client for ContactManager as a Spring bean. Motan fills the field after the
 * constructor runs, and callers read the proxy through the getter.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.addressBook.ContactManager;

import org.springframework.stereotype.Service;

@Service("y9AddressBookMotanReferer")
public class Y9AddressBookMotanReferer {

    public Y9AddressBookMotanReferer() {
        System.out.println("create net.garvolor.service.y9AddressBookMotanReferer...");
    }

    /**
     * The colon at the end of the placeholder gives an empty default, so startup does not fail
     * when no direct URL is configured.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig",
        directUrl = "${rpc.motan.referer.directUrl.y9AddressBook:}")
    ContactManager contactManager;

    public ContactManager getContactManager() {
        return contactManager;
    }

}
