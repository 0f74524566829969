/*
 * Keeps each person's portal desktop icons (ACPersonIcon records): it stores them, reorders them,
 * rebuilds them from the tenant's ordered app list, and renders them as maps or JSON for the front
 * end. A rebuild draws on three sources: the ordered app list from AppIconOrderService, the apps
 * the person may browse according to the remote AccessControlService, and the folder-to-app
 * mappings. Stored icons the person can no longer reach are deleted; then each entry is created or
 * refreshed through getIconItem and saved in batches of ten. The rebuild and permission methods
 * read the tenant id from Y9ThreadLocalHolder, so it must be set on the calling thread beforehand;
 * syncPersonalAppIcons sets it itself. The read methods drop missing or disabled apps and missing
 * folders before building their output.
 */
package net.garvolor.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garvolor.entity.ACPersonIcon;
import net.garvolor.model.Person;
import net.garvolor.model.Resource;
import net.garvolor.repository.ACPersonIconRepository;
import net.garvolor.rpc.ac.AccessControlService;
import net.garvolor.rpc.org.OrganizationManager;
import net.garvolor.service.ACPersonIconService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppFolder;
import net.garvolor.y9public.service.AppFolderMappingService;
import net.garvolor.y9public.service.AppFolderService;
import net.garvolor.y9public.service.AppIconOrderService;
import net.garvolor.y9public.service.AppService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods run in read-only transactions by default; every method here that saves or deletes
 * overrides this with readOnly = false.
 */
@Transactional(readOnly = true)
@Service("acPersonIconService")
public class ACPersonIconServiceImpl implements ACPersonIconService {

   /**
    * Supplies the portal's ignored system name; icons whose systemName equals it are hidden by the
    * listing methods.
    */
   @Autowired
    Y9ConfigurationProperties y9config;
    @Autowired
    private ACPersonIconRepository acPersonIconRepository;

    @Autowired
    private AppIconOrderService appIconOrderService;

    @Autowired
    private AppService appService;
    @Autowired
    private AppFolderMappingService appFolderMappingService;
    @Autowired
    private AppFolderService appFolderService;

    /**
     * Remote proxy injected by Motan with the shared basic referer configuration; it provides
     * browse permissions, sub-resources and sub-menus.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    private AccessControlService accessControlService;

    /**
     * Remote proxy with the same configuration, used only to list the persons of a department.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    private OrganizationManager organizationManager;

    /**
     * Creates or refreshes one icon keyed by person, app and type. A new icon is appended after
     * the person's last one: if the highest stored tabIndex is 7 it gets 8, and with no icons it
     * gets 0. deskIndex is set only on creation, so an existing icon keeps its positions and only
     * its descriptive fields are overwritten. Save failures are logged and reported as false; the
     * lookup sits outside the try and can still throw.
     */
    @Override
    @Transactional(readOnly = false)
    public boolean save(String personId, String appId, String appName, String systemId, String systemName, String url, String icon, Integer deskIndex, String type) {
        ACPersonIcon ACPersonIcon1 = this.acPersonIconRepository.findByPersonIdAndAppIdAndType(personId, appId, type);
        boolean seccese = false;
        try {
            if (ACPersonIcon1 == null) {
                ACPersonIcon1 = new ACPersonIcon();
                ACPersonIcon1.setId(Y9Guid.genGuid());
                Integer maxTabIndex = this.getMaxIndexByPersonId(personId);
                ACPersonIcon1.setTabIndex(maxTabIndex);
                ACPersonIcon1.setDeskIndex(deskIndex);
            }
            ACPersonIcon1.setType(type);
            ACPersonIcon1.setPersonId(personId);
            ACPersonIcon1.setAppId(appId);
            ACPersonIcon1.setAppName(appName);
            ACPersonIcon1.setSystemId(systemId);
            ACPersonIcon1.setSystemName(systemName);
            ACPersonIcon1.setUrl(url);
            ACPersonIcon1.setIcon(icon);
            this.acPersonIconRepository.save(ACPersonIcon1);
            seccese = true;
        } catch (Exception e) {
            e.printStackTrace();
            seccese = false;
        }
        return seccese;
    }

    /**
     * Variant with an explicit tabIndex, showHome flag and folder; getIconItem builds the record
     * and it is saved here. Any exception in either step is logged and turned into false.
     */
    @Override
    @Transactional(readOnly = false)
    public boolean save(String personId, String appId, String appName, String systemId, String systemName, String url, String icon, Integer deskIndex, Integer tabIndex, String type, Integer isShowHome, String folderId) {
        boolean seccese = true;
        try {
            ACPersonIcon iconItem = this.getIconItem(personId, appId, appName, systemId, systemName, url, icon, deskIndex, tabIndex, type, isShowHome, folderId);
            this.acPersonIconRepository.save(iconItem);
        } catch (Exception e) {
            e.printStackTrace();
            seccese = false;
        }
        return seccese;
    }

    /**
     * Builds, but does not save, the record to persist for this person, app and type. A missing
     * record is created with every field taken from the arguments. An existing one keeps its id,
     * appId and deskIndex, and its tabIndex changes only when its stored deskIndex matches the
     * given one, so a rebuild that passes desk 1 leaves the position of an icon stored on another
     * desk alone. Returns null if anything throws, so callers that save the result must expect
     * null.
     */
    @Override
    public ACPersonIcon getIconItem(String personId, String appId, String appName, String systemId, String systemName, String url, String icon,  Integer deskIndex,  Integer tabIndex, String type, Integer isShowHome, String folderId) {
        try {
            ACPersonIcon iconItem = this.acPersonIconRepository.findByPersonIdAndAppIdAndType(personId, appId, type);
            if (iconItem == null) {
                iconItem = new ACPersonIcon();
                iconItem.setId(Y9Guid.genGuid());
                iconItem.setTabIndex(tabIndex);
                iconItem.setDeskIndex(deskIndex);
                iconItem.setType(type);
                iconItem.setPersonId(personId);
                iconItem.setAppId(appId);
                iconItem.setAppName(appName);
                iconItem.setSystemId(systemId);
                iconItem.setSystemName(systemName);
                iconItem.setUrl(url);
                iconItem.setIcon(icon);
                iconItem.setShowHome(isShowHome);
                // Only a non-blank folder id is stored, so a new icon given a null or blank
                // folderId stays at the top level.
                if (StringUtils.isNotBlank(folderId)) {
                    iconItem.setFolderId(folderId);
                }
                // Returns early; the shared assignments below apply only to an existing record.
                return iconItem;
            } else {
                Integer realdesk = iconItem.getDeskIndex();
                if (realdesk == deskIndex) {
                    iconItem.setTabIndex(tabIndex);
                }
                // A blank folderId leaves the existing folder assignment untouched rather than
                // clearing it.
                if (StringUtils.isNotBlank(folderId)) {
                    iconItem.setFolderId(folderId);
                }
            }
            // Descriptive fields are refreshed from the arguments every time; appId is not
            // rewritten because the lookup already matched it.
            iconItem.setType(type);
            iconItem.setPersonId(personId);
            iconItem.setAppName(appName);
            iconItem.setSystemId(systemId);
            iconItem.setSystemName(systemName);
            iconItem.setUrl(url);
            iconItem.setIcon(icon);
            iconItem.setShowHome(isShowHome);
            return iconItem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @Transactional(readOnly = false)
    public void save(ACPersonIcon acPersonIcon) {
        this.acPersonIconRepository.save(acPersonIcon);
    }

    /**
     * Persists all given icons with one saveAll call inside a single write transaction.
     */
    @Override
    @Transactional(readOnly = false)
    public void batchSaveIconItems(List<ACPersonIcon> icons) {
        this.acPersonIconRepository.saveAll(icons);
    }

    /**
     * Ordered ascending by tabIndex, the same order in which the rebuilds assign positions.
     */
    @Override
    public List<ACPersonIcon> getByPersonId(String personId) {
        return this.acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
    }

    @Override
    public List<ACPersonIcon> getByPersonIdAndTabIndex(String personId,Integer tabIndex) {
        return this.acPersonIconRepository.findByPersonIdAndTabIndex(personId,tabIndex);
    }

    @Override
    public List<ACPersonIcon> getByPersonIDAndDesk(String personId, Integer deskIndex) {
        return this.acPersonIconRepository.findByPersonIdAndDeskIndex(personId, deskIndex);
    }

    @Override
    public List<ACPersonIcon> getByPersonIdAndSystemId(String personId, String systemId) {
        return this.acPersonIconRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
    }

    @Override
    public ACPersonIcon getByPersonIdAndAppId(String peronrId, String appId,String type) {
        return this.acPersonIconRepository.findByPersonIdAndAppIdAndType(peronrId, appId,type);
    }

    /**
     * Collects appIds in tabIndex order; when the repository yields null, an empty list is
     * returned instead.
     */
    @Override
    public List<String> getAppIdListByPersonIdAndType(String personId,String type) {
        List<ACPersonIcon> icons = this.acPersonIconRepository.findByPersonIdAndTypeOrderByTabIndex(personId,type);
        if (icons != null) {
            return icons.stream().map(ACPersonIcon::getAppId).collect(Collectors.toList());
        }
        return new ArrayList<String>(0);
    }


    /**
     * A null icon is ignored rather than passed to the repository.
     */
    @Override
    @Transactional(readOnly = false)
    public void delete(ACPersonIcon icon) {
        if(icon!=null) {
            acPersonIconRepository.delete(icon);
        }
    }

    /**
     * Moves one icon from position from to position to and shifts the icons between them by one to
     * close the gap. The neighbours are queried by person and tabIndex only, so icons of every
     * type, desk and folder in that range move. Nothing happens when no icon matches; if from
     * equals to, only the moved icon is rewritten. The parameters desk, movetype and otherdesk are
     * not read.
     */
    @Override
    @Transactional(readOnly = false)
    public void updateIconOrder(String personID, String appId, String type, Integer from, Integer to,Integer desk,String movetype,Integer otherdesk) {
        ACPersonIcon currentACPersonIcon = this.acPersonIconRepository.findByPersonIdAndAppIdAndType(personID, appId,type);
        if (currentACPersonIcon != null) {
            if (from > to) {
                // Moving up, for example from 5 to 2: the icons at 2..4 each gain one and become
                // 3..5, which frees slot 2.
                List<ACPersonIcon> ids = this.acPersonIconRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, to, from - 1);
                for (ACPersonIcon a : ids) {
                    // Any icon touched by a reorder that sits on desk 1 is switched to desk 3; the
                    // moved icon gets the same treatment below.
                    if (a.getDeskIndex() == 1) {
                        a.setDeskIndex(3);
                    }
                    a.setTabIndex(a.getTabIndex() + 1);
                    this.acPersonIconRepository.save(a);
                }
            } else if (to > from) {
                // Moving down, for example from 2 to 5: the range 2..5 includes the slot being
                // left, so 3..5 become 2..4 and the icon at 2 briefly becomes 1 until it is set to
                // to below.
                List<ACPersonIcon> ids = this.acPersonIconRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, from, to);
                for (ACPersonIcon a : ids) {
                    if (a.getDeskIndex() == 1) {
                        a.setDeskIndex(3);
                    }
                    a.setTabIndex(a.getTabIndex() - 1);
                    this.acPersonIconRepository.save(a);
                }
            }
            // Written after the shifted neighbours, so the moved icon's final tabIndex is to.
            currentACPersonIcon.setTabIndex(to);
            if (currentACPersonIcon.getDeskIndex() == 1) {
                currentACPersonIcon.setDeskIndex(3);
            }
            this.acPersonIconRepository.save(currentACPersonIcon);
        }
    }

    /**
     * Sets the status on every icon of the app, for all persons, and saves them together; an app
     * with no icons saves an empty list.
     */
    @Override
    @Transactional(readOnly = false)
    public void updateACPersonIconByAppId(String appId, Integer status) {
        List<ACPersonIcon> icons = this.acPersonIconRepository.findByAppIdOrderByTabIndex(appId);
        for (ACPersonIcon icon : icons) {
            icon.setStatus(status);
        }
        this.acPersonIconRepository.saveAll(icons);
    }

    /**
     * Moves the first icon found at the given tabIndex to a new desk and position. Precondition:
     * the person must have an icon at that tabIndex. Returns 1 when the repository hands back a
     * saved entity, else 0.
     */
    @Override
    @Transactional(readOnly = false)
    public int updateByPersonIdAndTabIndex(String personId,Integer tabIndex,Integer newDeskIndex,Integer newTabIndex) {
        ACPersonIcon icon =this.acPersonIconRepository.findTopByPersonIdAndTabIndex(personId, tabIndex);
        icon.setDeskIndex(newDeskIndex);
        icon.setTabIndex(newTabIndex);
        return  (this.acPersonIconRepository.save(icon)!=null?1:0);
    }

    /**
     * Both bounds are inclusive, as in the Between queries used by updateIconOrder.
     */
    @Override
    public List<ACPersonIcon> getIconListByPersonIdAndRange(String personId, Integer form, Integer to) {
        return this.acPersonIconRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personId,form,to);
    }

    /**
     * Rebuilds one person's icons for the tenant set on the current thread. It loads the tenant's
     * ordered app list and the person's stored icons, resolves which apps the person may browse,
     * deletes stale icons, and then creates or refreshes one icon per list entry. It returns
     * without changes when no accessible app list can be built.
     */
    @Override
    @Transactional(readOnly = false)
    public void buildPersonalAllAppIcon(String personId) {

        List<ACPersonIcon> icons = new ArrayList<ACPersonIcon>();
        // The maps read below use the keys appId, type, showHome, appName, systemId, systemName,
        // url and icon.
        List<Map<String, String>> appList = appIconOrderService.getAppList(Y9ThreadLocalHolder.getTenantId());
        List<ACPersonIcon> list =acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
        // The tenant id is passed as both the first and the last argument of the remote call.
        List<Resource> resourceList = accessControlService.getSubResources(Y9ThreadLocalHolder.getTenantId(), personId, "browse".toUpperCase(), Y9ThreadLocalHolder.getTenantId());
        List<App> rsApp = appService.getAccessAppList(resourceList, "");//可视菜单集合
        List<String> appIds= appService.getAppIdList(rsApp);
        if(rsApp==null){
           return;
        }
        // Every stored icon is removed unless its appId is among the accessible app ids, or it is
        // a folder entry still in the ordered app list. The loop below then recreates or updates
        // entries from the ordered app list.
        if(list!=null&&list.size()>0){
            for (ACPersonIcon item: list)
            {
                String appId = item.getAppId();
                if(appIds.contains(appId) || ("folder".equals(item.getType()) && appList.stream().anyMatch(m -> "folder".equals(m.get("type")) && StringUtils.equals(appId, m.get("appId"))))){
                    continue;
                }
                else {
                    acPersonIconRepository.delete(item);
                }
            }
        }
        // Each entry's index i becomes its tabIndex on desk 1, so the tenant's order becomes the
        // person's top-level order. Every entry needs a non-null type and a numeric showHome;
        // otherwise the call throws and the rebuild rolls back.
        for (int i = 0; i < appList.size(); i++) {
            ACPersonIcon acicon =null;
            Map<String, String> map = appList.get(i);
            String appId = map.get("appId");
            String showHome = map.get("showHome");
            // A folder entry always gets its own icon, whatever the person's rights. Each mapped
            // app the person can browse is stored inside it with folderId set to the folder's
            // appId, showHome 1 and tabIndex j, its position in the mapping list. Positions can
            // skip: with mapped apps a, b, c and b not browsable, a gets 0 and c gets 2.
            if (map.get("type").equals("folder")){
                List<String> folderappList=appFolderMappingService.getAppIdByAppFolderId(appId);
                acicon= getIconItem(personId, appId, map.get("appName"), map.get("systemId"), map.get("systemName"), map.get("url"), map.get("icon"), 1, i, "folder", Integer.parseInt(showHome),null);
                icons.add(acicon);
                int len1 = folderappList.size();
                for (int j = 0; j<len1; j++){
                    String id= folderappList.get(j);
                    if(appIds.contains(id)){
                        App a = appService.getAppById(id);
                        acicon= getIconItem(personId, a.getId(),a.getName(), map.get("systemId"), map.get("systemName"), a.getUrl(), a.getIcon(), 1, j, "app", 1, appId);
                        icons.add(acicon);
                        // The buffer is saved and cleared every ten icons, so it stays small. For
                        // example, 23 icons are written as 10, then 10, then the last 3 after the
                        // loop.
                        if (icons.size() == 10) {
                            acPersonIconRepository.saveAll(icons);
                            icons.clear();
                        }
                    }

                }
            } else {
                // A plain app entry gets an icon only when the person can browse that app;
                // otherwise nothing is written for it.
                if(appIds.contains(appId)){
                    acicon = getIconItem(personId, appId, map.get("appName"), map.get("systemId"), map.get("systemName"), map.get("url"), map.get("icon"), 1, i,  "app", Integer.parseInt(showHome),null);
                    icons.add(acicon);
                    if (icons.size() == 10) {
                        acPersonIconRepository.saveAll(icons);
                        icons.clear();
                    }
                }

            }
        }
        // Flushes the remainder that did not fill a batch of ten.
        if (icons.size() > 0) {
            acPersonIconRepository.saveAll(icons);
            icons.clear();
        }

    }

    /**
     * Runs the same rebuild as buildPersonalAllAppIcon for each person the organization service
     * returns for the department. Deleted or disabled persons are skipped, and so are persons for
     * whom no accessible app list is built. The ordered app list is fetched once and shared by all
     * persons. The person list must be non-null; an empty one writes nothing.
     */
    @Override
    @Transactional(readOnly = false)
    public void buildDeptAppIcon(String deptID) {
        List<Person> persons=organizationManager.getPersons(Y9ThreadLocalHolder.getTenantId(),deptID);
        List<ACPersonIcon> icons = new ArrayList<ACPersonIcon>();
        List<Map<String, String>> appList = appIconOrderService.getAppList(Y9ThreadLocalHolder.getTenantId());
        if(persons.size()>0){
            for (Person person : persons) {
                if(person.isDeleted() || person.isDisabled() ){continue;}
                List<ACPersonIcon> list =acPersonIconRepository.findByPersonIdOrderByTabIndex(person.getId());
                List<Resource> resourceList = accessControlService.getSubResources(Y9ThreadLocalHolder.getTenantId(), person.getId(), "browse".toUpperCase(), Y9ThreadLocalHolder.getTenantId());
                List<App> rsApp = appService.getAccessAppList(resourceList, "");//可视菜单集合
                List<String> appIds= appService.getAppIdList(rsApp);
                if(rsApp==null){
                    continue;
                }
                if(list!=null&&list.size()>0){
                    for (ACPersonIcon item: list) {
                        String appId = item.getAppId();
                        if(appIds.contains(appId) || ("folder".equals(item.getType()) && appList.stream().anyMatch(m -> "folder".equals(m.get("type")) && StringUtils.equals(appId, m.get("appId"))))){
                            continue;
                        }
                        else {
                            acPersonIconRepository.delete(item);
                        }
                    }
                }
                for (int i = 0; i < appList.size(); i++) {
                    ACPersonIcon acicon =null;
                    Map<String, String> map = appList.get(i);
                    String appId = map.get("appId");
                    String showHome = map.get("showHome");
                    if (map.get("type").equals("folder")){
                        List<String> folderappList=appFolderMappingService.getAppIdByAppFolderId(appId);
                        acicon= getIconItem(person.getId(), appId, map.get("appName"), map.get("systemId"), map.get("systemName"), map.get("url"), map.get("icon"), 1, i, "folder", Integer.parseInt(showHome),null);
                        icons.add(acicon);
                        int len1 = folderappList.size();
                        for (int j = 0; j<len1; j++){
                            String id= folderappList.get(j);
                            if(appIds.contains(id)){
                                App a = appService.getAppById(id);
                                acicon= getIconItem(person.getId(), a.getId(),a.getName(), map.get("systemId"), map.get("systemName"), a.getUrl(), a.getIcon(), 1, j, "app", 1, appId);
                                icons.add(acicon);
                                if (icons.size() == 10) {
                                    acPersonIconRepository.saveAll(icons);
                                    icons.clear();
                                }
                            }

                        }
                    } else {
                        if(appIds.contains(appId)){
                            acicon = getIconItem(person.getId(), appId, map.get("appName"), map.get("systemId"), map.get("systemName"), map.get("url"), map.get("icon"), 1, i,  "app", Integer.parseInt(showHome),null);
                            icons.add(acicon);
                            if (icons.size() == 10) {
                                acPersonIconRepository.saveAll(icons);
                                icons.clear();
                            }
                        }

                    }
                }
                // Flushing at the end of each person empties the shared buffer, so one person's
                // icons never share a batch with the next person's.
                if (icons.size() > 0) {
                    acPersonIconRepository.saveAll(icons);
                    icons.clear();
                }
            }
        }

    }

    /**
     * All of the person's appIds in tabIndex order, across every type and folder; a null result
     * becomes an empty list.
     */
    @Override
    public List<String> getAppIdListByPersonId(String personId) {
        List<ACPersonIcon> icons = this.acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
        if (icons != null) {
            return icons.stream().map(ACPersonIcon::getAppId).collect(Collectors.toList());
        }
        return new ArrayList<String>(0);
    }

    /**
     * Same as above, limited to icons with the given systemId.
     */
    @Override
    public List<String> getAppIdListByPersonIdAndSystemId(String personId, String systemId) {
        List<ACPersonIcon> icons = this.acPersonIconRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId,systemId);
        if (icons != null) {
            return icons.stream().map(ACPersonIcon::getAppId).collect(Collectors.toList());
        }
        return new ArrayList<String>(0);
    }

    /**
     * Same rebuild as buildPersonalAllAppIcon, but the caller supplies the app list and the tenant
     * id, which is set on the thread first so the thread-local reads below use it. This method
     * does not reset it afterwards.
     */
    @Override
    @Transactional(readOnly = false)
    public void syncPersonalAppIcons(String tenantId,String personId, List<Map<String, String>> appList) {
        Y9ThreadLocalHolder.setTenantId(tenantId);
        List<ACPersonIcon> icons = new ArrayList<ACPersonIcon>();
        ACPersonIcon icon = new ACPersonIcon();
        List<ACPersonIcon> list =acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
        List<Resource> resourceList = accessControlService.getSubResources(Y9ThreadLocalHolder.getTenantId(), personId, "browse".toUpperCase(), Y9ThreadLocalHolder.getTenantId());
        List<App> rsApp = appService.getAccessAppList(resourceList, "");//可视菜单集合
        if(rsApp==null){
        return;
           }
        List<String> appIds= appService.getAppIdList( rsApp );
        if(list!=null&&list.size()>0){
        for (ACPersonIcon item: list)
        {
            String appId = item.getAppId();
            // The folder exemption checks the caller's list, so a stored folder icon survives only
            // while the caller still lists that folder.
            if(appIds.contains(appId) || ("folder".equals(item.getType()) && appList.stream().anyMatch(m -> "folder".equals(m.get("type")) && StringUtils.equals(appId, m.get("appId"))))){
            continue;
            }
            else {
                acPersonIconRepository.delete(item);
            }
        }
        }
    // Each entry's index i becomes its tabIndex on desk 1 and folder contents take their mapping
    // position; the buffer is saved every ten icons, as in buildPersonalAllAppIcon.
    int len = appList.size();
        for (int i = 0; i < len; i++) {
            Map<String, String> map = appList.get(i);
            String appId = map.get("appId");
            String showHome = map.get("showHome");
            if (map.get("type").equals("folder")){
                List<String> folderappList=appFolderMappingService.getAppIdByAppFolderId(appId);
                icon= getIconItem(personId, appId, map.get("appName"), map.get("systemId"), map.get("systemName"), map.get("url"), map.get("icon"), 1, i, "folder", Integer.parseInt(showHome),null);
                icons.add(icon);
                int len1 = folderappList.size();
                for (int j = 0; j<len1; j++){
                    String id= folderappList.get(j);
                    if(appIds.contains(id)){
                        App a = appService.getAppById(id);
                        icon= getIconItem(personId, a.getId(),a.getName(), map.get("systemId"), map.get("systemName"), a.getUrl(), a.getIcon(), 1, j, "app", 1, appId);
                        icons.add(icon);
                        if (icons.size() == 10) {
                            acPersonIconRepository.saveAll(icons);
                            icons.clear();
                        }
                    }

                }
            } else {
                if(appIds.contains(appId)){
                    icon = getIconItem(personId, appId, map.get("appName"), map.get("systemId"), map.get("systemName"), map.get("url"), map.get("icon"), 1, i,  "app", Integer.parseInt(showHome),null);
                    icons.add(icon);
                    if (icons.size() == 10) {
                        acPersonIconRepository.saveAll(icons);
                        icons.clear();
                    }
                }

            }
        }
        if (icons.size() > 0) {
            acPersonIconRepository.saveAll(icons);
            icons.clear();
        }

    }

    /**
     * Returns the person's visible icons as a JSON array of maps. First it builds a
     * comma-separated list of denied ids from accessMenu: hasPermission "false" denies outright,
     * "error" triggers a remote BROWSE check, and any other value counts as allowed. The list
     * starts with a fixed entry, so icons whose systemId is that value are always left out.
     * hasPermission must be non-null for every entry, and id must be non-null for entries marked
     * error.
     */
    @Override
    public String getPersonalIconList(String personID,List<Map<String,Object>> accessMenu,String desk) {
        String unAccessMenu ="risecms7,";
        boolean msg=false;
        for(int i=0;i<accessMenu.size();i++){
            if("false".equals(accessMenu.get(i).get("hasPermission").toString())){
                unAccessMenu+=accessMenu.get(i).get("id")+",";
            }
            if("error".equals(accessMenu.get(i).get("hasPermission").toString())){
                // A failing remote check is treated as a denial rather than passed on.
                try{
                    msg= accessControlService.hasPermission(Y9ThreadLocalHolder.getTenantId(),personID,accessMenu.get(i).get("id").toString(),"BROWSE");
                }
                catch (Exception e){
                    msg=false;
                }
                if(!msg) {unAccessMenu+=accessMenu.get(i).get("id")+",";}
            }
        }

        String json = "";
        try {
            List<ACPersonIcon> list = new ArrayList<ACPersonIcon>();
            // A blank desk selects top-level icons (no folder); any non-blank desk selects desk 2,
            // whatever its value.
            if (StringUtils.isBlank(desk)) {
                list = this.acPersonIconRepository.findByPersonIdAndFolderIdIsNullOrderByTabIndex(personID);
            } else {
                list = this.acPersonIconRepository.findByPersonIdAndDeskIndex(personID, 2);
            }
            List<Map<String , Object>> applist = new ArrayList<Map<String , Object>>();
            String systemId = "";
            for(ACPersonIcon iconItem:list){
                systemId = iconItem.getSystemId();
                // An icon is shown only when its systemId is absent from the denied list and its
                // systemName differs from the configured ignored name.
                String IgnoreSystemName =y9config.getApp().getPortal().getIgnoreSystemName();
                if(!unAccessMenu.contains(systemId)&&!IgnoreSystemName.equals(iconItem.getSystemName())){

                    // A folder icon takes its name and icon data from the folder record, has an
                    // empty url and opens with target _blank; a folder that no longer exists is
                    // skipped.
                    if (iconItem.getType().equals("folder")) {
                        AppFolder folder = appFolderService.findByAppFolderId(iconItem.getAppId());
                        if (folder != null) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("id", iconItem.getAppId().toString());
                            map.put("url", "");
                            map.put("name", folder.getFolderName());
                            map.put("iconData", folder.getIconData());
                            map.put("systemName", iconItem.getSystemName());
                            map.put("systemId", iconItem.getSystemId().toString());
                            map.put("isShowHome", iconItem.getShowHome());
                            map.put("opentype", "_blank");
                            map.put("type", iconItem.getType());
                            applist.add(map);
                        }
                        continue;
                    }
                    // An app icon needs an existing app whose enabled value is 1. Name, url and
                    // icon data come from the app, while systemName and systemId come from the
                    // stored icon; opentype 0 maps to _top and anything else to _blank.
                    App app = appService.getAppById(iconItem.getAppId());
                    if(app==null){
                        continue;
                    }
                    boolean enable = app.getEnabled() == 1;
                    if(enable){
                        Map<String , Object> map = new HashMap<String , Object>();
                        map.put("id", iconItem.getAppId().toString());
                        map.put("url", app.getUrl());
                        map.put("name", app.getName());
                        map.put("iconData", app.getIconData());
                        map.put("systemName", iconItem.getSystemName());
                        map.put("systemId", iconItem.getSystemId().toString());
                        map.put("isShowHome", iconItem.getShowHome());
                        if(app.getOpentype()==0){
                            map.put("opentype","_top");
                        }
                        else{
                            map.put("opentype","_blank");
                        }
                        map.put("type", iconItem.getType());
                        applist.add(map);
                    }
                }
            }

            // Jackson serializes the list; an empty list gives "[]", the same text as the failure
            // result.
            ObjectMapper mapper = new ObjectMapper();
            json = mapper.writeValueAsString(applist);
        }catch(Exception e){
            e.printStackTrace();
            return "[]";
        }
        return json;
    }

    /**
     * Returns the enabled apps stored in one folder, in tabIndex order, as a JSON array. Unlike
     * getPersonalIconList, the name is the icon's stored appName and no permission filter is
     * applied. Missing or disabled apps are skipped, and any exception gives "[]".
     */
    @Override
    public String getFolderAppList(String personID,String folderId) {
        String json = "";
        try {
            List<ACPersonIcon> list=this.acPersonIconRepository.findByPersonIdAndFolderIdOrderByTabIndex(personID, folderId);
            List<Map<String , Object>> applist = new ArrayList<Map<String , Object>>();
            for(ACPersonIcon iconItem:list){

                App app = appService.getAppById(iconItem.getAppId());
                if(app==null){
                    continue;
                }
                boolean enable = app.getEnabled() == 1;
                if(enable){
                    Map<String , Object> map = new HashMap<String , Object>();
                    map.put("id", iconItem.getAppId().toString());
                     map.put("url", app.getUrl());
                    map.put("name", iconItem.getAppName());
                    map.put("iconData", app.getIconData());
                    map.put("systemName", iconItem.getSystemName());
                    map.put("systemId", iconItem.getSystemId().toString());
                    map.put("isShowHome", iconItem.getShowHome());
                    if(app.getOpentype()==0){
                        map.put("opentype","_top");
                    }
                    else{
                        map.put("opentype","_blank");
                    }
                    map.put("type", iconItem.getType());
                    applist.add(map);
                }
            }

            ObjectMapper mapper = new ObjectMapper();
            json = mapper.writeValueAsString(applist);
        }catch(Exception e){
            e.printStackTrace();
            return "[]";
        }
        return json;
    }

    /**
     * Builds the icon list for the app market view, and the first matching branch wins: type
     * folder lists that folder's icons; an empty resoureId with a blank desk lists the top-level
     * icons; a non-blank desk lists desk 2; otherwise the result holds the top-level icons whose
     * systemId equals resoureId. Results go under the single key desk1, which exists only when at
     * least one icon passed, so an empty result is an empty map.
     */
    @Override
    public Map<String, ArrayList<Map<String, Object>>> getAppmarketIconList(String personId,String systemName,String desk,String resoureId,String type,List<String> noPermissionMenu) {
        Map<String, ArrayList<Map<String, Object>>> appMap = new HashMap<>();
        ArrayList<Map<String,Object>> listMap = Lists.newArrayList();
        String IgnoreSystemName =y9config.getApp().getPortal().getIgnoreSystemName();
        if(StringUtils.isNotBlank(type)&&type.equals("folder")){
            List<ACPersonIcon> list=this.acPersonIconRepository.findByPersonIdAndFolderIdOrderByTabIndex(personId,resoureId);
            for (ACPersonIcon iconItem:list){
                // The first two branches drop icons whose record id, not appId, is in
                // noPermissionMenu or whose systemName is the ignored name, and they keep each
                // icon's stored isShowHome.
                if(!noPermissionMenu.contains(iconItem.getId())&&!IgnoreSystemName.equals(iconItem.getSystemName())){
                    Map<String,Object> map=getAppInfo(iconItem);
                    if(map!=null) {
                        map.put("isShowHome",iconItem.getShowHome());
                        listMap.add(map);
                        appMap.put("desk1",listMap);
                    }
                }
            }
            return appMap;
        }
        if(StringUtils.isEmpty(resoureId) &&StringUtils.isBlank(desk)){
            List<ACPersonIcon> list=this.acPersonIconRepository.findByPersonIdAndFolderIdIsNullOrderByTabIndex(personId);
            for(ACPersonIcon iconItem:list){
                if(!noPermissionMenu.contains(iconItem.getId())&&!IgnoreSystemName.equals(iconItem.getSystemName())){
                    Map<String,Object> map=getAppInfo(iconItem);
                    if(map!=null) {
                        map.put("isShowHome",iconItem.getShowHome());
                        listMap.add(map);
                        appMap.put("desk1",listMap);
                    }
                }
            }
            return appMap;
        }
        // The last two branches apply neither the permission filter nor the ignored-name filter,
        // and they set isShowHome to 1.
        if(StringUtils.isNotBlank(desk)){
            List<ACPersonIcon> list=this.acPersonIconRepository.findByPersonIdAndDeskIndex(personId,2);
            for(ACPersonIcon iconItem:list){
              Map<String,Object> map=getAppInfo(iconItem);
              if(map!=null) {
                  map.put("isShowHome",1);
                  listMap.add(map);
                  appMap.put("desk1",listMap);
              }
          }
            return appMap;
        }
     // This branch takes the person from the thread-local holder rather than from the personId
     // argument, so a current person must be set on the thread.
     List<ACPersonIcon> list=this.acPersonIconRepository.findByPersonIdAndSystemIdAndFolderIdIsNullOrderByTabIndex(Y9ThreadLocalHolder.getPerson().getId(),resoureId) ;
        for(ACPersonIcon iconItem:list){

       Map<String,Object> map=getAppInfo(iconItem);
       if(map!=null) {
           map.put("isShowHome",1);
           listMap.add(map);
           appMap.put("desk1",listMap);
       }
        }
      return appMap;
    }

    /**
     * Converts one icon to a display map, or returns null when it should be hidden: a missing
     * folder, a missing app, an app whose enabled value is not 1, or any exception. Folder maps
     * carry no url key. Both kinds carry tabIndex and deskIndex, and their image sits under icon
     * rather than under the iconData key used by the JSON methods.
     */
    private Map<String, Object> getAppInfo(ACPersonIcon iconItem) {
        Map<String , Object> map = Maps.newHashMap();
        try {
            if (iconItem.getType().equals("folder")) {
                AppFolder folder =appFolderService.findByAppFolderId(iconItem.getAppId()) ;
                if(folder!=null){
                    map.put("id", iconItem.getAppId());
                    map.put("name", iconItem.getAppName());
                    map.put("icon", folder.getIconData());
                    map.put("systemName", iconItem.getSystemName());
                    map.put("systemId", iconItem.getSystemId().toString());
                    map.put("type", iconItem.getType());
                    map.put("tabIndex",iconItem.getTabIndex());
                    map.put("deskIndex",iconItem.getDeskIndex());
                    return map;
                }
                return null;
            }
            App app =appService.getAppById(iconItem.getAppId());
            if (app==null) {
                return null;
            }
            boolean enable = app.getEnabled() == 1;
            if(!enable){
               return null;
            }

            map.put("id", iconItem.getAppId().toString());
            map.put("url", app.getUrl());
            map.put("name", iconItem.getAppName());
            map.put("icon", app.getIconData());
            map.put("systemName", iconItem.getSystemName());
            map.put("systemId", iconItem.getSystemId().toString());
            map.put("tabIndex",iconItem.getTabIndex());
            map.put("type", iconItem.getType());
            map.put("deskIndex",iconItem.getDeskIndex());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }

    @Override
    public List<ACPersonIcon> getFolderByPersonID(String personId) {
        return this.acPersonIconRepository.findByPersonIdAndTypeOrderByTabIndex(personId,"folder");
    }

    /**
     * Builds the node list for the icon setting page: two fixed nodes with ids 4 and 5, then one
     * node per browsable sub-menu of resourceId, then one node per folder icon of the person.
     * Every node is parented to resourceId and targets the frame frmright.
     */
    @Override
    public List<Map<String, Object>> getIconSettingNode(String tenantID, String personId, String resourceId) {
        List<Map<String, Object>> nodeList = new ArrayList<Map<String, Object>>();
        Map<String, Object> top = new HashMap<String, Object>();
        top.put("id", 4);
        top.put("name", "首页");
        top.put("parentId", resourceId);
        top.put("target", "frmright");
        top.put("url", "/portal/admin/personal/iconSetting");
        top.put("icon", "/portal/static/qui/libs/icons/item.gif");
        nodeList.add(top);
        Map<String, Object> index = new HashMap<String, Object>();
        index.put("id", 5);
        index.put("name", "常用应用");
        index.put("parentId", resourceId);
        index.put("target", "frmright");
        index.put("url", "/portal/admin/personal/iconSetting?todesk=2");
        index.put("icon", "/portal/static/qui/libs/icons/item.gif");
        nodeList.add(index);

        List<Resource> list = accessControlService.getSubMenus(tenantID, personId,"BROWSE", resourceId);
        for (Resource res:list){
            // Sub-menus whose url contains http are left out; the others pass their url
            // URL-encoded as UTF-8, so it survives as a single query parameter.
            if(res.getUrl().indexOf("http")==-1) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", res.getId());
                map.put("name", res.getName());
                map.put("parentId", resourceId);
                map.put("target", "frmright");
                map.put("url", "/portal/admin/personal/iconSetting?url=" + java.net.URLEncoder.encode(res.getUrl(), java.nio.charset.StandardCharsets.UTF_8) + "&resoureId=" + res.getId() + "");
                map.put("icon", "/portal/static/qui/libs/icons/item.gif");
                nodeList.add(map);
            }
        }
        List<ACPersonIcon> folders=getFolderByPersonID(personId);
        for(ACPersonIcon a:folders){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", a.getAppId());
            map.put("name", a.getAppName());
            map.put("parentId", resourceId);
            map.put("target", "frmright");
            // Folder nodes pass their stored url unencoded, with the folder's appId as resoureId
            // and its type.
            map.put("url", "/portal/admin/personal/iconSetting?url=" + a.getUrl() + "&resoureId=" + a.getAppId() + "&type="+  a.getType() +"");
            map.put("icon", "/portal/static/qui/libs/icons/folder.png");
            nodeList.add(map);
        }
        return nodeList;
    }

    /**
     * Returns one person id per icon of the app, so a person holding icons of several types for
     * the app appears more than once.
     */
    @Override
    public List<String> getPersonIDByAppId(String appId) {
        List<ACPersonIcon> icons = this.acPersonIconRepository.findByAppIdOrderByTabIndex(appId);
        if(icons != null){
            return icons.stream().map(ACPersonIcon::getPersonId).collect(Collectors.toList());
        }
        return new ArrayList<String>(0);
    }

    /**
     * page is 1-based and raised to at least 1, while PageRequest is 0-based, so page 3 with 20
     * rows reads records 40..59. rows must be at least 1, or PageRequest.of rejects it. The
     * returned page keeps the repository's total count.
     */
    @Override
    public Page<String> getPersonIDByAppIdPage(int page,int rows,String appId) {
        if(page < 1){
            page = 1;
        }
        Pageable pageable = PageRequest.of(page - 1, rows);
        Page<ACPersonIcon> icons = this.acPersonIconRepository.findByAppId(appId, pageable);
        List<String> list = icons.stream().map(ACPersonIcon::getPersonId).collect(Collectors.toList());
        return new PageImpl<>(list, pageable, icons.getTotalElements());
    }

    /**
     * Next free tabIndex for the person: one past the highest stored value, or 0 when the person
     * has no icons; the first save method uses it to append new icons.
     */
    @Override
    public Integer getMaxIndexByPersonId(String personID) {
     ACPersonIcon icon= this.acPersonIconRepository.findTopByPersonIdOrderByTabIndexDesc(personID);
     if(icon!=null){
         return (icon.getTabIndex())+1;
     }
        return 0;
    }
}
