/*
 * Two HTTP endpoints under /syncs rebuild each person's app icons from the AllUser documents in
 * Mongo. syncPersonIcon finds the portal system by its configured name, gets the tenants linked to
 * it, and loads the users and app list for each tenant in turn; syncPersonIcon2 walks every
 * AllUser and fetches the app list for each user. Both endpoints share the static status1 flag: a
 * request with checkStatus=stop sets it, and a running loop reads it before each user. For each
 * user the tenant is put in the thread-local and the icon service is called; a failure is logged;
 * then jsonStr is cleared and the user is saved.
 */
package net.garvolor.controller;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.service.ACPersonIconService;
import net.garvolor.y9.Y9ThreadLocalHolder;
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
@RequestMapping("/syncs")
public class SyncIconController {

    private static final Logger logger = LoggerFactory.getLogger(SyncIconController.class);

    @Autowired
    Y9ConfigurationProperties y9config;

    @Autowired
    private ACPersonIconService acPersonIconService;

    /**
     * AllUser documents are read and saved through the template qualified as mongoTemplate4Public,
     * which both endpoints share.
     */
    @Autowired
    @Qualifier("mongoTemplate4Public")
    private MongoTemplate mongoTemplate;

    @Autowired
    private AppIconOrderService appIconOrderSerivce;

    @Autowired
    private TenantSystemService tenantSystemService;

    @Autowired
    private SystemEntityService systemEntityService;

    // 请求参数 checkStatus=stop 时置为 "stop"，正在执行的同步循环随即中止
    private static String status1 = "";

    @RequestMapping("/syncPersonIcon")
    @ResponseBody
    public String syncPersonIcon(HttpServletRequest request) {
        String check = request.getParameter("checkStatus");

        // The start time is taken before the checkStatus branch; the elapsed time logged at the
        // end is in milliseconds, held as a double.
        double start = System.currentTimeMillis();
        // checkStatus=true only answers Success and does no sync; checkStatus=stop sets the shared
        // flag, so a run in progress on another request stops before its next user.
        if ("true".equals(check)) {
            return "Success";
        } else if ("stop".equals(check)) {
            status1 = "stop";
            return "Success";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            logger.info("开始图标更新操作时间---------》" + sdf.format(new Date()));
            // Clears any earlier stop so this run is not halted at once; a stop that arrives
            // before this point is therefore lost.
            status1 = "";
            // Tenants come from the system whose name is configured as the portal system; any
            // exception during these lookups reaches the outer catch and returns Update Failure.
            SystemEntity system = this.systemEntityService.findByName(y9config.getApp().getPortal().getSystemName());
            List<String> tenantIds = this.tenantSystemService.findBySystemId(system.getId());
            for (String tenantId : tenantIds) {
                Query q = new Query(Criteria.where("tenantID").is(tenantId));
                List<AllUser> listUser = this.mongoTemplate.find(q, AllUser.class);
                logger.info("当前租户ID为---------》" + tenantId);
                // The app list is fetched once per tenant and shared by all users of that tenant.
                List<Map<String, String>> appList1 = this.appIconOrderSerivce.getAppList(tenantId);

                for (AllUser user : listUser) {
                    // break leaves only the user loop, so after a stop the outer loop still
                    // queries each remaining tenant but leaves each user loop at its first user.
                    if ("stop".equals(status1)) {
                        break;
                    }
                    // The thread-local tenant is set from each user's own record before the
                    // service call.
                    Y9ThreadLocalHolder.setTenantId(user.getTenantID());
                    String personId = user.getPersonID();
                    try {
                        // Users without a login name are not synced but still reach the save
                        // below.
                        if (user.getLoginName() != null) {
                            this.acPersonIconService.syncPersonalAppIcons(user.getTenantID(), personId, appList1);
                        }
                    } catch (Exception e) {
                        logger.error("tenantId--->{},失败人员--->{}, personID---->{}",
                            new Object[] {user.getTenantID(), user.getLoginName(), personId});
                        logger.error("图标更新失败，错误信息为----》》{}", e.getMessage());
                        e.printStackTrace();
                    }
                    // Runs for every user reached, whether synced, skipped or failed: jsonStr is
                    // cleared and the document is written back.
                    user.setJsonStr("");
                    this.mongoTemplate.save(user);
                }
            }

            double end = System.currentTimeMillis();
            double time = end - start;
            logger.info("更新新图标所用时间--------------->>" + time);
            logger.info("完成图标更新操作时间---------》" + sdf.format(new Date()));
            return "Update Success";
        } catch (Exception e) {
            logger.error("图标更新操失败作时间---------》{},错误信息为：{}" + sdf.format(new Date()), e.getMessage());
            e.printStackTrace();
            return "Update Failure";

        }
    }

    @RequestMapping("/syncPersonIcon2")
    @ResponseBody
    public String syncPersonIcon2(HttpServletRequest request) {
        String check = request.getParameter("checkStatus");
        double start = System.currentTimeMillis();
        if ("true".equals(check)) {
            return "Success";
        } else if ("stop".equals(check)) {
            status1 = "stop";
            return "Success";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            logger.info("开始图标更新操作时间---------》" + sdf.format(new Date()));
            status1 = "";
            // Unlike syncPersonIcon, this loads every AllUser document whatever its tenant or
            // system, and a stop ends the run directly because there is only one loop.
            List<AllUser> listUser = this.mongoTemplate.findAll(AllUser.class);
            for (AllUser user : listUser) {
                if ("stop".equals(status1)) {
                    break;
                }
                Y9ThreadLocalHolder.setTenantId(user.getTenantID());
                String personId = user.getPersonID();
                // The app list is fetched per user here, so a tenant with N users triggers N
                // lookups.
                List<Map<String, String>> appList1 = this.appIconOrderSerivce.getAppList(user.getTenantID());
                try {
                    if (user.getLoginName() != null) {
                        this.acPersonIconService.syncPersonalAppIcons(user.getTenantID(), personId, appList1);
                    }
                } catch (Exception e) {
                    logger.error("tenantId--->{},失败人员--->{}, personID---->{}",
                        new Object[] {user.getTenantID(), user.getLoginName(), personId});
                    logger.error("图标更新失败，错误信息为----》》{}------------->>具体信息为：{}", e.getMessage(), e.getStackTrace());
                    e.printStackTrace();
                }
                user.setJsonStr("");
                this.mongoTemplate.save(user);
            }

            double end = System.currentTimeMillis();
            double time = end - start;
            logger.info("更新新图标所用时间--------------->>" + time);
            logger.info("完成图标更新操作时间---------》" + sdf.format(new Date()));
            return "Update Success";
        } catch (Exception e) {
            logger.error("图标更新操失败作时间---------》{},错误信息为：{},具体信息为:{}" + sdf.format(new Date()), e.getMessage(), e.getStackTrace());
            return "Update Failure";

        }
    }

}
