/*
 * Writes one audit row per published message into RC8_PublishedEvent through the JdbcTemplate the
 * caller supplies, with a fresh id and the current time. Both methods catch every exception and
 * only print its stack trace, so a failed insert never reaches the caller.
 */
package net.garvolor.y9.pubsub;

import java.util.Date;

import net.garvolor.model.OrgUnit;
import net.garvolor.y9.pubsub.message.Y9MessageCommon;
import net.garvolor.y9.pubsub.message.Y9MessageOrg;
import net.garvolor.y9.util.Y9Guid;

import org.springframework.jdbc.core.JdbcTemplate;

public class Y9PublishServiceUtil {

    /**
     * 持久化 推送的消息
     * 
     * @param publishMessage
     * @param operator
     * @param eventName
     * @param description
     * @param clientIP
     */
    public static void persistPublishMessageOrg(JdbcTemplate jdbcTemplate, Y9MessageOrg publishMessage, String operator,
        String eventName, String description, String clientIP) {
        // A null publishMessage fails inside the try and is only printed.
        try {
            String objId = "";
            Object obj = publishMessage.getOrgObj();
            // Any other kind of org object, or a null one, leaves objId as the empty string.
            if (obj instanceof OrgUnit) {
                OrgUnit ou = (OrgUnit)obj;
                objId = ou.getId();
            }
            String insertSql =
                "insert into RC8_PublishedEvent(id,tenantId,eventType,eventName,eventTarget,objId,publishTime,operator,clientIP,eventDescription) values(?,?,?,?,?,?,?,?,?,?)";
            // The ten values must stay in the same order as the ten columns and placeholders in
            // insertSql.
            jdbcTemplate.update(insertSql, new Object[] {Y9Guid.genGuid(), publishMessage.getTenantID(),
                publishMessage.getEventType(), eventName, publishMessage.getEventTarget(), objId, new Date(), operator,
                clientIP, description});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void persistPublishMessageCommon(JdbcTemplate jdbcTemplate, Y9MessageCommon publishMessage,
        String operator, String eventName, String description, String clientIP) {
        try {
            String objId = "";
            // Both stay empty, so rows written for common messages never carry a tenant or object
            // id.
            String tenantId = "";
            String insertSql =
                "insert into RC8_PublishedEvent(id,tenantId,eventType,eventName,eventTarget,objId,publishTime,operator,clientIP,eventDescription) values(?,?,?,?,?,?,?,?,?,?)";
            jdbcTemplate.update(insertSql, new Object[] {Y9Guid.genGuid(), tenantId, publishMessage.getEventType(),
                eventName, publishMessage.getEventTarget(), objId, new Date(), operator, clientIP, description});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
