/*
 * Wraps the Motan RPC client for CalendarManager in the Spring bean y9CalendarMotanReferer,
 * configured from the shared base referer and an optional direct URL.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.calendar.CalendarManager;

import org.springframework.stereotype.Service;

@Service("y9CalendarMotanReferer")
public class Y9CalendarMotanReferer {

    public Y9CalendarMotanReferer() {
        System.out.println("create net.garvolor.service.Y9CalendarMotanReferer...");
    }

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig",
        directUrl = "${rpc.motan.referer.directUrl.y9Calendar:}")
    CalendarManager calendarManager;

    /**
     * Returns null if the referer was never injected, for example when the class is built outside
     * Spring.
     */
    public CalendarManager getCalendarManager() {
        return calendarManager;
    }
}
