package net.garvolor.y9public.repository;

import java.util.List;

import net.garvolor.y9public.entity.TimedSms;

import org.springframework.data.jpa.repository.JpaRepository;

/** Timed short messages scheduled at the SMS gateway. */
public interface TimedSmsRepository extends JpaRepository<TimedSms, String> {

    /**
     * Empty list when nothing is scheduled for the detail id.
     */
    List<TimedSms> findBySmsDetailId(String smsDetailId);
}
