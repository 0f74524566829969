/*
 * Spring bean that carries the Motan client proxy for AttendanceManager, filled by field injection
 * after construction and read back through its getter.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.attendance.AttendanceManager;

import org.springframework.stereotype.Service;

@Service("y9AttendanceMotanReferer")
public class Y9AttendanceMotanReferer {

    /**
     * The referer field is still null here, because injection happens only after the constructor
     * returns.
     */
    public Y9AttendanceMotanReferer() {
        System.out.println("create net.garvolor.service.Y9AttendanceMotanReferer...");
    }

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig",
        directUrl = "${rpc.motan.referer.directUrl.y9Attendance:}")
    AttendanceManager attendanceManager;

    public AttendanceManager getAttendanceManager() {
        return attendanceManager;
    }
}
