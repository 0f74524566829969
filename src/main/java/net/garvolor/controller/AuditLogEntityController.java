/*
 * Serves the admin pages that show the change history of an organization or access-control entity.
 * Two endpoints only put the requested ID and class name into the model and pick a view. Two JSON
 * endpoints fetch the stored audit entries through AuditLogEntityService and return parallel lists
 * of each entry's JSON snapshot and formatted save time, plus, in findAuditLog2, the submitter's
 * IP and user name. They also return the property names the page uses as columns; findAuditLog2
 * takes these from the first entry's JSON and falls back to getEntityKeys, which reads them from
 * the entity class and its superclasses by reflection.
 */
package net.garvolor.controller;

import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGOrganization;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPosition;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.entity.AuditLogEntity;
import net.garvolor.y9public.service.AuditLogEntityService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/auditLog")
public class AuditLogEntityController {

    /**
     * Source of the audit entries; both JSON endpoints query it with the same personID and
     * entityClass pair taken straight from the request.
     */
    @Autowired
    private AuditLogEntityService auditLogEntityService;

    /**
     * Only copies the two request parameters into the model so the returned view can pass them on
     * to findAuditLog or findAuditLog2; nothing is queried here.
     */
    @RiseLog(operateName = "跳转修改日志页面", operateType = "查看")
    @RequestMapping("/findByClassAndId")
    public String findByPersonID(String personID, String entityClass, Model model) {
        model.addAttribute("personID", personID);
        model.addAttribute("entityClass", entityClass);
        return "/admin/log/auditLog";
    }

    @RiseLog(operateName = "跳转应用修改日志页面", operateType = "查看")
    @RequestMapping("/findByAppId")
    public String findByAppID(String personID, String entityClass, Model model) {
        model.addAttribute("personID", personID);
        model.addAttribute("entityClass", entityClass);
        return "isv/app/appAuditLog";
    }

    @RiseLog(operateName = "获取修改日志", operateType = "查看")
    @RequestMapping("/findAuditLog")
    @ResponseBody
    public Map<String, Object> findAuditLog(String personID, String entityClass) {
        Map<String, Object> ret_map = new HashMap<>();
        // Every list built below keeps the order in which the service returns the entries, so
        // index i in each list describes the same entry.
        List<AuditLogEntity> auditLog = auditLogEntityService.findByClassAndId(personID, entityClass);
        List<String> entityKeys = new ArrayList<>();// entity的属性list
        List<String> entityJson = new ArrayList<>();// 日志的json
        List<Date> saveTimeDate = new ArrayList<>();// 日志生成的时间
        List<String> saveTime = new ArrayList<>();// 日志生成的时间-string
        Object o = new Object();
        // A null entityClass makes this string switch throw NullPointerException; any class name
        // not listed leaves o as a plain Object.
        switch (entityClass) {
            case "net.garvolor.entity.jpa.ORGPerson":
                o = new ORGPerson();
                break;
            case "net.garvolor.entity.jpa.ORGOrganization":
                o = new ORGOrganization();
                break;
            case "net.garvolor.entity.jpa.ORGDepartment":
                o = new ORGDepartment();
                break;
            case "net.garvolor.entity.jpa.ORGGroup":
                o = new ORGGroup();
                break;
            case "net.garvolor.entity.jpa.ORGPosition":
                o = new ORGPosition();
                break;
            case "net.garvolor.y9public.entity.ACRoleNode":
                o = new ACRoleNode();
                break;
            case "net.garvolor.y9public.entity.ACResource":
                o = new ACResource();
                break;
            default:
        }
        // getFields returns only public fields, inherited ones included, so entityKeys holds just
        // the public properties; for the plain Object fallback it is empty.
        Field[] fields = o.getClass().getFields();

        for (int i = 0; i < fields.length; i++) {
            System.out.println(fields[i].getType());
            entityKeys.add(fields[i].getName());
        }
        for (AuditLogEntity ale : auditLog) {
            entityJson.add(ale.getEntityJson());
            saveTimeDate.add(ale.getSaveTime());
        }

        // Each save time becomes a date followed by a 24-hour time, so a save at 9:05:03 in the
        // evening ends in "21:05:03".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < saveTimeDate.size(); i++) {
            String temp = sdf.format(saveTimeDate.get(i));
            saveTime.add(temp);
        }
        ret_map.put("entityKeys", entityKeys);
        ret_map.put("entityJson", entityJson);
        ret_map.put("saveTime", saveTime);
        return ret_map;
    }

    @RiseLog(operateName = "获取修改日志", operateType = "查看")
    @RequestMapping("/findAuditLog2")
    @ResponseBody
    public Map<String, Object> findAuditLog2(String personID, String entityClass) {
        Map<String, Object> ret_map = new HashMap<>();
        List<AuditLogEntity> auditLog = auditLogEntityService.findByClassAndId(personID, entityClass);
        // The HashSet drops duplicate names but gives no fixed order, so the page cannot rely on
        // the column order of entityKeys.
        Set<String> entityKeys = new HashSet<>();// entity的属性list
        List<String> entityJson = new ArrayList<>();// 日志的json
        List<Date> saveTimeDate = new ArrayList<>();// 日志生成的时间
        List<String> saveTime = new ArrayList<>();// 日志生成的时间-string
        List<String> userHostIP = new ArrayList<>();// 提交人的ip
        List<String> operaUserName = new ArrayList<>();// 提交人名称

        // With no entries, every list stays empty and the keys come only from the reflection
        // fallback below.
        if (!auditLog.isEmpty()) {
            String entityJ = null;
            AuditLogEntity auditLogEntity = auditLog.get(0);
            if (auditLogEntity != null) {
                // Only the first entry's JSON decides the columns; a property that appears only in
                // later snapshots gets no key.
                entityJ = auditLogEntity.getEntityJson();// 默认取第一条日志的Key为循环语句准备
                HashMap<String, Object> map = null;
                try {
                    // Reads the snapshot as a map of its top-level properties; for
                    // {"id":"1","name":"a"} the keys added are id and name, and nested objects add
                    // no keys of their own.
                    map = Y9JacksonUtil.objectMapper.readValue(entityJ,
                        TypeFactory.defaultInstance().constructMapType(HashMap.class, String.class, Object.class));
                    for (String key : map.keySet()) {
                        entityKeys.add(key);// 取map中的key(实体类属性)放入List
                    }
                } catch (IOException e) {
                    // A snapshot that cannot be parsed is only printed here; entityKeys stays
                    // empty, which triggers the reflection fallback.
                    e.printStackTrace();
                }
            }

            // Builds the four per-entry lists side by side, so each has one element per entry in
            // the same order.
            for (AuditLogEntity ale : auditLog) {
                entityJson.add(ale.getEntityJson());
                saveTimeDate.add(ale.getSaveTime());
                userHostIP.add(ale.getUserHostIP());
                operaUserName.add(ale.getUserName());
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < saveTimeDate.size(); i++) {
                String temp = sdf.format(saveTimeDate.get(i));
                saveTime.add(temp);
            }
        }
        // Reached when there are no entries or the first snapshot yielded no keys; getEntityKeys
        // fills this same set in place, so its return value is not needed.
        if (entityKeys.isEmpty()) {
            getEntityKeys(entityKeys, entityClass);
        }
        ret_map.put("entityKeys", entityKeys);
        ret_map.put("entityJson", entityJson);
        ret_map.put("saveTime", saveTime);
        ret_map.put("userHostIP", userHostIP);
        ret_map.put("operaUserName", operaUserName);
        return ret_map;
    }

    /**
     * 获取实体类的属性名--包含父类的属性名
     * 
     * @param entityKeys
     * @param entityClass
     * @return
     */
    private Set<String> getEntityKeys(Set<String> entityKeys, String entityClass) {
        Object o = new Object();
        // This switch matches the one in findAuditLog, so a class name handled by one endpoint but
        // not the other gives different column sets.
        switch (entityClass) {
            case "net.garvolor.entity.jpa.ORGPerson":
                o = new ORGPerson();
                break;
            case "net.garvolor.entity.jpa.ORGOrganization":
                o = new ORGOrganization();
                break;
            case "net.garvolor.entity.jpa.ORGDepartment":
                o = new ORGDepartment();
                break;
            case "net.garvolor.entity.jpa.ORGGroup":
                o = new ORGGroup();
                break;
            case "net.garvolor.entity.jpa.ORGPosition":
                o = new ORGPosition();
                break;
            case "net.garvolor.y9public.entity.ACRoleNode":
                o = new ACRoleNode();
                break;
            case "net.garvolor.y9public.entity.ACResource":
                o = new ACResource();
                break;
            default:
        }
        Class<?> clazz = o.getClass();
        // Climbs from the entity through each superclass and stops before Object; for the plain
        // Object fallback the loop never runs and the set comes back unchanged.
        while (clazz != Object.class) {

            try {
                Field[] fields = clazz.getDeclaredFields();
                // getDeclaredFields covers only this class's own fields, private and static
                // included, which is why the loop climbs the hierarchy; a name declared in both a
                // subclass and its parent is kept once by the set.
                for (int i = 0; i < fields.length; i++) {// 排除serialVersionUID
                    if (!"serialVersionUID".equals(fields[i].getName()))
                        entityKeys.add(fields[i].getName());
                }
            } catch (Exception e) {}
            // Advancing after the try means a failure reading one class still moves on to its
            // superclass.
            clazz = clazz.getSuperclass();
        }
        return entityKeys;
    }
}
