/*
 * Serves a GET endpoint that returns a person's shortcut icons as a JSON array string. Before any
 * lookup, it puts the tenant id and the tenant login name into Y9LoginPersonHolder. It then reads
 * the person's ACPersonIcon records and converts each one into a map with the same keys. Folder
 * items are filled from AppFolder, and all other items from App. Items whose folder or app is
 * missing are left out, as are apps that are not enabled.
 */
package net.garvolor.controller.rest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.garvolor.entity.ACPersonIcon;
import net.garvolor.service.ACPersonIconService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppFolder;
import net.garvolor.y9public.entity.Tenant;
import net.garvolor.y9public.service.AppFolderService;
import net.garvolor.y9public.service.AppService;
import net.garvolor.y9public.service.TenantService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 快捷图标的HTTP接口
 *
 */
@RestController("personIconManager")
@RequestMapping("/services/rest/personIcon")
public class PersonIconManagerController {

    @Resource(name = "acPersonIconService")
    private ACPersonIconService acPersonIconService;

    @Resource(name = "appFolderService")
    private AppFolderService appFolderService;

    @Resource(name = "appService")
    private AppService appService;

    @Autowired
    private TenantService tenantService;

    /**
     * 根据人员ID, 读取人员应用
     *
     * @return String
     */
    @GetMapping(value = "/getPersonIconById")
    public String getPersonIconById(String tenantId, String personUID) {
        Y9LoginPersonHolder.setTenantId(tenantId);
        Tenant tenant = tenantService.findOne(tenantId);
        Y9LoginPersonHolder.setTenantLoginName(tenant.getLoginName());
        // This read sits outside the try, so an exception here reaches the caller instead of
        // becoming "[]".
        List<ACPersonIcon> iconList = acPersonIconService.getByPersonId(personUID);
        // Both the try and the catch overwrite this value, so the method never returns the empty
        // string.
        String json = "";
        try {
            List<Map<String, Object>> appList = new ArrayList<>();
            for (ACPersonIcon iconItem : iconList) {
                if (iconItem.getType().equals("folder")) {
                    // 应用组
                    AppFolder folder = appFolderService.findByAppFolderId(iconItem.getAppId());
                    // A folder id that no longer resolves drops the item without any error.
                    if (folder != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", iconItem.getAppId());
                        // Folders carry no url and always open in "_blank".
                        map.put("url", "");
                        map.put("name", folder.getFolderName());
                        map.put("iconData", folder.getIconData());
                        map.put("systemName", iconItem.getSystemName());
                        map.put("systemId", iconItem.getSystemId());
                        map.put("isShowHome", iconItem.getShowHome());
                        map.put("opentype", "_blank");
                        map.put("type", iconItem.getType());
                        appList.add(map);
                    }
                } else {
                    App app = appService.getAppById(iconItem.getAppId());
                    if (app == null) {
                        continue;
                    }

                    // Only an enabled value of exactly 1 keeps the app; for example, a value of 0
                    // or 2 skips it.
                    boolean enable = (app.getEnabled() == 1);
                    if (!enable) {
                        continue;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", iconItem.getAppId());
                    map.put("url", app.getUrl());
                    map.put("name", app.getName());
                    map.put("iconData", app.getIconData());
                    map.put("systemName", iconItem.getSystemName());
                    map.put("systemId", iconItem.getSystemId());
                    map.put("isShowHome", iconItem.getShowHome());
                    // An opentype of 0 maps to "_top", and any other value, such as 1, maps to
                    // "_blank".
                    if (app.getOpentype() == 0) {
                        map.put("opentype", "_top");
                    } else {
                        map.put("opentype", "_blank");
                    }
                    map.put("type", iconItem.getType());
                    appList.add(map);
                }
            }
            // An empty icon list serialises to "[]", which matches the error result.
            json = Y9JacksonUtil.writeValueAsString(appList);
        } catch (Exception e) {
            // On any failure the stack trace is printed and "[]" is returned, so callers see the
            // same output for an error and for no icons.
            e.printStackTrace();
            json = "[]";
        }
        return json;
    }
}
