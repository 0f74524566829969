/*
 * Builds the JSON answer for a person's icon lookup: it sets the tenant on a thread-local holder,
 * loads the person's icon records and turns each into a map of display fields. Records of type
 * "folder" take their name and icon from the matching app folder. Other records take them from the
 * matching app and are kept only when that app is enabled. Records whose folder or app is not
 * found are dropped, and the kept maps are serialized as one JSON array.
 */
package net.garvolor.api.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.garvolor.api.PersonIconManager;
import net.garvolor.entity.ACPersonIcon;
import net.garvolor.service.ACPersonIconService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppFolder;
import net.garvolor.y9public.service.AppFolderService;
import net.garvolor.y9public.service.AppService;

import org.springframework.stereotype.Service;

@Service("personIconManagerImpl")
public class PersonIconManagerImpl implements PersonIconManager {

    @Resource(name = "acPersonIconService")
    private ACPersonIconService acPersonIconService;

    @Resource(name = "appFolderService")
    private AppFolderService appFolderService;

    @Resource(name = "appService")
    private AppService appService;

    @Override
    public String getPersonIconById(String tenantId, String personUID) {
        // Set before the service calls below so they run under the caller's tenant; nothing here
        // clears it, so the value stays on this thread after the call.
        Y9ThreadLocalHolder.setTenantId(tenantId);
        // Called outside the try, so a failure while loading the records propagates to the caller
        // instead of producing "[]".
        List<ACPersonIcon> iconList = acPersonIconService.getByPersonId(personUID);
        String json = "";
        try {
            List<Map<String, Object>> appList = new ArrayList<Map<String, Object>>();

            for (ACPersonIcon iconItem : iconList) {
                // A record with a null type throws here, and the catch then returns "[]" for the
                // whole list, not just this record.
                if (iconItem.getType().equals("folder")) {
                    AppFolder folder = appFolderService.findByAppFolderId(iconItem.getAppId());
                    if (folder != null) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", iconItem.getAppId());
                        // Folders carry no link, so url is empty and they always open in a new
                        // window.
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
                    // Only an enabled value of exactly 1 keeps the app; for example, 0 or 2 drops
                    // it silently.
                    boolean enable = app.getEnabled() == 1 ? true : false;
                    if (enable) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("id", iconItem.getAppId());
                        map.put("url", app.getUrl());
                        map.put("name", app.getName());
                        map.put("iconData", app.getIconData());
                        map.put("systemName", iconItem.getSystemName());
                        map.put("systemId", iconItem.getSystemId());
                        map.put("isShowHome", iconItem.getShowHome());
                        // An opentype of 0 maps to "_top", which opens in the same window; any
                        // other value maps to "_blank".
                        if (app.getOpentype() == 0) {
                            map.put("opentype", "_top");
                        } else {
                            map.put("opentype", "_blank");
                        }
                        map.put("type", iconItem.getType());
                        appList.add(map);
                    }
                }
            }

            ObjectMapper mapper = new ObjectMapper();
            // The array keeps the order of the icon records; an empty record list or one where
            // every item is dropped gives "[]".
            json = mapper.writeValueAsString(appList);
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace goes to standard error, and the caller gets an empty JSON array
            // rather than an error.
            json = "[]";
        }
        return json;
    }
}
