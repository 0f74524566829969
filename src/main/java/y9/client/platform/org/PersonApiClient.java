package y9.client.platform.org;

import net.garvolor.model.Person;
import net.garvolor.rpc.org.PersonManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** The platform's person client: in this one program it asks the program's own PersonManager. */
@Component
public class PersonApiClient {

    @Autowired
    private PersonManager personManager;

    /**
     * Passes the call straight through. The ids are not checked here.
     */
    public Person getPerson(String tenantId, String personId) {
        return personManager.getPerson(tenantId, personId);
    }
}
