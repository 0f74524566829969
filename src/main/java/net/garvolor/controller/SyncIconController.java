/*
 * HTTP endpoints under /syncs that refresh each user's personal app icons. The full run finds the
 * system by the configured portal system name, gets the tenant IDs linked to it, and loads every
 * AllUser document of each tenant through the public MongoTemplate. Each user with a login name is
 * passed to ACPersonIconService with the tenant's app list from AppIconOrderService, and then the
 * user's jsonStr is cleared and the document saved. A static status flag lets a second request
 * stop a running full sync; the per-tenant endpoint does the same work for one tenant without that
 * flag.
 */
package net.garvolor.controller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.service.ACPersonIconService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9public.entity.AllUser;
import net.garvolor.y9public.entity.SystemEntity;
import net.garvolor.y9public.service.AppIconOrderService;
import net.garvolor.y9public.service.SystemEntityService;
import net.garvolor.y9public.service.TenantSystemService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/syncs")
public class SyncIconController {

    private static final Logger logger = LoggerFactory.getLogger(SyncIconController.class);
    @Autowired
    Y9ConfigurationProperties y9config;

    @Autowired
    private ACPersonIconService acPersonIconService;

    @Autowired
    @Qualifier("mongoTemplate4Public")
    private MongoTemplate mongoTemplate;

    @Autowired
    private AppIconOrderService appIconOrderSerivce;

    @Autowired
    private TenantSystemService tenantSystemService;
    
    @Autowired
    private SystemEntityService systemEntityService;
    /**
     * Shared by every request to this controller: a checkStatus=stop call sets it to "stop", and a
     * running syncPersonIcon loop reads it before each user. It belongs only to this class, so
     * SyncIconItemController keeps its own flag.
     */
    private static String status = "";
    /**
     * 更新用户图标
     * 
     * @param request
     * @return
     */
    @RequestMapping(value = "/syncPersonIcon")
    @ResponseBody
    public String syncPersonIcon(HttpServletRequest request) {
        // checkStatus=true only returns "Success" without syncing, and checkStatus=stop sets the
        // flag and returns at once so a second call can halt a run in progress; any other value,
        // or none, starts a full sync.
        String check = request.getParameter("checkStatus");
        // Start time in milliseconds; the logged duration is t2 - t1, e.g. 1500.0 for a run of 1.5
        // seconds.
        double t1 = System.currentTimeMillis();
        if("true".equals(check)) {
            return "Success";
        }
        if("stop".equals(check)) {
            status = "stop";
            return "Success";
        }
        // Cleared before each new run so a stop sent for an earlier run does not end this one at
        // its first user.
        status = "";
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            logger.info("开始图标更新操作时间---------》" + time.format(new Date()));
            // If no system matches the portal name, system.getId() throws and the outer catch
            // returns "Update Failure".
            SystemEntity system =systemEntityService.findByName(y9config.getApp().getPortal().getSystemName());
            List<String> tenantIds = tenantSystemService.findBySystemId(system.getId());
            for (String tenantId : tenantIds) {
                Query q = new Query(Criteria.where("tenantID").is(tenantId));  
                List<AllUser> listUser = mongoTemplate.find(q, AllUser.class);
                logger.info("当前租户ID为---------》" + tenantId);
                // The app list is fetched once per tenant and reused for all of that tenant's
                // users.
                List<Map<String, String>> appList = appIconOrderSerivce.getAppList(tenantId);
                for(AllUser user : listUser) {
                    // break leaves only the user loop, so each remaining tenant still has its
                    // users queried and its app list fetched, then breaks at its first user, and
                    // the method still returns "Update Success". E.g. a stop during tenant A of
                    // tenants A, B, C skips A's remaining users and all of B's and C's.
                    if("stop".equals(status)) {
                        break;
                    }
                    Y9LoginPersonHolder.setTenantId(user.getTenantID()); //租户ID
                    Y9LoginPersonHolder.setTenantLoginName(user.getTenantLoginName()); //租户登录名
                    String personId = user.getPersonID();
                    // A failure for one user is logged and skipped so the rest still sync; a user
                    // with a null login name is not synced at all.
                    try {
                        if(null != user.getLoginName()) {
                            acPersonIconService.syncPersonalAppIcons(user.getTenantID(), personId,  appList);
                        }
                    } catch (Exception e) {
                        logger.error("tenantId--->{},失败人员--->{}, personID---->{}", user.getTenantID(), user.getLoginName(), personId);
                        logger.error("图标更新失败，错误信息为----》》{}", e.getMessage());
                        e.printStackTrace();
                    }
                    // Runs for every user, synced or not; a failing save is outside the inner try,
                    // so it ends the whole run with "Update Failure".
                    user.setJsonStr("");
                    mongoTemplate.save(user);
                }
            }
            double t2 = System.currentTimeMillis();
            double shijian = t2 - t1;
            logger.info("更新新图标所用时间--------------->>" + shijian);
            logger.info("完成图标更新操作时间---------》" + time.format(new Date()));
            return "Update Success";
        } catch (Exception e) {
            logger.error("图标更新操失败作时间---------》{},错误信息为：{}", time.format(new Date()), e.getMessage());
            e.printStackTrace();
        }
        return "Update Failure";
    }
    
    
    /**
     * 更新用户图标
     * 
     * @param request
     * @return
     */
    @RequestMapping(value = "/syncPersonIconByTenantId")
    @ResponseBody
    public String syncPersonIconByTenantId(String tenantId, HttpServletRequest request) {
        
        // Unlike syncPersonIcon, this handler reads no checkStatus parameter and never checks
        // status, so it processes every user of the given tenant.
        double t1 = System.currentTimeMillis();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            logger.info("开始图标更新操作时间---------》" + time.format(new Date()));
            Query q = new Query(Criteria.where("tenantID").is(tenantId));  
            List<AllUser> listUser = mongoTemplate.find(q, AllUser.class);
            logger.info("当前租户ID为---------》" + tenantId);
            List<Map<String, String>> appList = appIconOrderSerivce.getAppList(tenantId);
            for(AllUser user : listUser) {
                
                Y9LoginPersonHolder.setTenantId(user.getTenantID()); //租户ID
                Y9LoginPersonHolder.setTenantLoginName(user.getTenantLoginName()); //租户登录名
                String personId = user.getPersonID();
                try {
                    if(null != user.getLoginName()) {
                        acPersonIconService.syncPersonalAppIcons(user.getTenantID(), personId,  appList);
                    }
                } catch (Exception e) {
                    logger.error("tenantId--->{},失败人员--->{}, personID---->{}", user.getTenantID(), user.getLoginName(), personId);
                    logger.error("图标更新失败，错误信息为----》》{}", e.getMessage());
                    e.printStackTrace();
                }
                user.setJsonStr("");
                mongoTemplate.save(user);
            }
           
            double t2 = System.currentTimeMillis();
            double shijian = t2 - t1;
            logger.info("更新新图标所用时间--------------->>" + shijian);
            logger.info("完成图标更新操作时间---------》" + time.format(new Date()));
            return "Update Success";
        } catch (Exception e) {
            logger.error("图标更新操失败作时间---------》{},错误信息为：{}", time.format(new Date()), e.getMessage());
            e.printStackTrace();
        }
        return "Update Failure";
    }
}
