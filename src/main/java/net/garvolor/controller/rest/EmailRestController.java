/*
 * Exposes one GET endpoint that sends a mail to a comma-separated list of addresses through
 * Y9EmailUtil and renders true or false as JSON, with the header tenant set on the thread first.
 */
package net.garvolor.controller.rest;

import javax.servlet.http.HttpServletResponse;

import net.garvolor.util.Y9EmailUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Util;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/services/rest/email")
public class EmailRestController {

    /**
     * 发送邮件，emailString 为逗号分隔的邮箱地址
     */
    @GetMapping(value = "/sendEmail")
    public void sendSms4WSDL(@RequestHeader("auth-tenantId") String tenantId,
            @RequestHeader("auth-userId") String userId, String emailString, String subject, String text,
            HttpServletResponse response) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        boolean b = false;
        try {
            // "a,b" gives two entries; nothing is trimmed, so a space after a comma stays part of
            // the next address. A null emailString throws here and ends as false.
            String[] emails = emailString.split(",");
            Y9EmailUtil.sendEmail(emails, subject, text);
            // Reached only if sendEmail returned without throwing.
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Y9Util.renderJson(response, Y9JacksonUtil.writeValueAsString(b));
    }

}
