package net.garvolor.stub.servers;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Stands in for the SMTP/IMAP mail server: GreenMail with SMTP on 127.0.0.1:3025 and IMAP on 127.0.0.1:3143.
 * Authentication is off, so a user is created on first login; mail lives until the JVM stops.
 */
final class MailStandIn {

    static final int SMTP_PORT = 3025;

    static final int IMAP_PORT = 3143;

    private MailStandIn() {
    }

    static StandInServers.Stoppable start() {
        ServerSetup smtp = new ServerSetup(SMTP_PORT, StandInServers.HOST, ServerSetup.PROTOCOL_SMTP);
        ServerSetup imap = new ServerSetup(IMAP_PORT, StandInServers.HOST, ServerSetup.PROTOCOL_IMAP);
        GreenMail greenMail = new GreenMail(new ServerSetup[] {smtp, imap});
        greenMail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        greenMail.start();
        return greenMail::stop;
    }
}
