/*
 * Admin web endpoints for document models. Listing copies a Spring Data Page into a Y9Page, and
 * the add and edit pages also load an icon list from TplService. Creating a model is two steps:
 * save the model, then build and save a default set of fields from parallel static arrays on
 * Model. Save and update report a "success"/"msg" map and turn exceptions into success false. The
 * ordering page and savePriority let the display order be changed.
 */
package net.garvolor.controller.admin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.ModelField;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.datacenter.ModelFieldService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.sysmgr.TplService;
import net.garvolor.util.cms.Tpl;
import net.garvolor.y9.util.Y9Page;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/model")
public class ModelController {
    /**
     * Records the ids of models that are saved, updated or deleted.
     */
    private static final Logger log = LoggerFactory.getLogger(ModelController.class);

    @Autowired
    private ModelService modelService;
    @Autowired
    private TplService tplService;
    @Autowired
    private ModelFieldService fieldService;

    @RiseLog(operateName = "进入文档模型管理页", operateType = "查看")
    @RequestMapping("/listPage")
    public String list() {
        return "docCenter/config/model/list";
    }

    @RequestMapping("/getList.do")
    @RiseLog(operateName = "获取文档模型分页列表", operateType = "查看")
    @ResponseBody
    public Y9Page<Model> getList(String sortname, String sortorder, Integer page, Integer rows) {
        // The requested page number is echoed as currpage. Total and totalpages come from the
        // Page, so 25 models at rows=10 give totalpages 3.
        Page<Model> pageList = modelService.getPageList(true, sortname, sortorder, page, rows);
        Y9Page<Model> modelY9Page = new Y9Page<>();
        modelY9Page.setCurrpage(page);
        modelY9Page.setRows(pageList.getContent());
        modelY9Page.setTotal(pageList.getTotalElements());
        modelY9Page.setTotalpages(pageList.getTotalPages());
        return modelY9Page;
    }


    @RiseLog(operateName = "进入文档模型新增页", operateType = "查看")
    @RequestMapping("/addPage")
    public String add(ModelMap model) {
        // Lists the icons under a folder of the web application and pairs them with a URL prefix.
        // The edit page makes the same call, so both forms offer the same choices.
        List<? extends Tpl> iconList = tplService.getFileChild("/WEB-INF/classes/static/images/sys", "/img/icon");
        model.addAttribute("iconList", iconList);
        return "docCenter/config/model/addModel";
    }

    @RiseLog(operateName = "进入文档模型修改页", operateType = "查看")
    @RequestMapping("/editPage")
    public String edit(Integer id, ModelMap model) {
        List<? extends Tpl> iconList = tplService.getFileChild("/WEB-INF/classes/static/images/sys", "/img/icon");
        model.addAttribute("iconList", iconList);
        model.addAttribute("model", modelService.findById(id));
        return "docCenter/config/model/editModel";
    }

    @RiseLog(operateName = "保存文档模型信息", operateType = "添加")
    @RequestMapping("/save")
    @ResponseBody
    public Map<String, Object> save(Model bean) {
        Map<String, Object> returnData = new HashMap<>();
        try {
            // The bean is replaced by what save returns, and the default fields are built from
            // that returned model. The model must be saved before its fields, because each field
            // is linked to it through setModel. An exception in either step makes the response
            // success false.
            bean = modelService.save(bean);
            List<ModelField> fieldList = getFields(bean);
            fieldService.saveList(fieldList);
            log.info("save Model id={}", bean.getId());
            returnData.put("success", true);
            returnData.put("msg", "模型添加成功");
        } catch (Exception e) {
            returnData.put("success", false);
            returnData.put("msg", e.getMessage());
        }
        return returnData;
    }

    /**
     * 根据给定的模型获取字段列表
     */
    private List<ModelField> getFields(Model model) {
        // Walks Model.DEF_NAMES and reads DEF_LABELS, DEF_DATA_TYPES and DEF_REQUIREDS at the same
        // index. Those three arrays must therefore be at least as long as DEF_NAMES.
        List<ModelField> list = new ArrayList<>();
        int len = Model.DEF_NAMES.length;
        for (int i = 0; i < len; i++) {
            // Blank names are skipped, but priority still uses i + 1, so a skipped slot leaves a
            // gap. If index 1 is blank, the fields get priorities 1 and 3.
            if (StringUtils.isBlank(Model.DEF_NAMES[i]))
                continue;
            ModelField field = new ModelField();
            // Every generated field is flagged economy, single and shown. Only the name, label,
            // data type and required flag differ between them.
            field.setEconomy(true);
            field.setModel(model);
            field.setName(Model.DEF_NAMES[i]);
            field.setLabel(Model.DEF_LABELS[i]);
            field.setDataType(Model.DEF_DATA_TYPES[i]);
            field.setSingle(true);
            field.setShow(true);
            field.setRequired(Model.DEF_REQUIREDS[i]);
            field.setPriority(i + 1);
            list.add(field);
        }
        return list;
    }

    @RiseLog(operateName = "保存文档模型修改信息", operateType = "修改")
    @RequestMapping("update")
    @ResponseBody
    public Map<String, Object> update(Model bean) {
        Map<String, Object> returnData = new HashMap<>();
        try {
            // The returned model is used for the log line, so the logged id is the stored one.
            bean = modelService.update(bean);
            log.info("update Model id={}.", bean.getId());
            returnData.put("success", true);
            returnData.put("msg", "模型修改成功");
        } catch (Exception e) {
            returnData.put("success", false);
            returnData.put("msg", e.getMessage());
        }
        return returnData;
    }


    @RequestMapping("/getModelList")
    @RiseLog(operateName = "获取文档模型全部列表", operateType = "查看")
    @ResponseBody
    public List<Model> getModelList() {
        // Null sort arguments are passed here, unlike the paged list, which forwards sortname and
        // sortorder.
        return modelService.getList(true, null, null);
    }


    @RiseLog(operateName = "删除文档模型", operateType = "删除")
    @ResponseBody
    @RequestMapping("/o_ajax_delete.do")
    public Map<String, Object> deleteModel(@RequestParam(name = "ids[]") Integer[] ids) {
        Map<String, Object> json = new HashMap<>();

        // Each deleted model's id is logged. The response carries status 1 as well as success and
        // msg.
        Model[] beans = modelService.deleteByIds(ids);
        for (Model bean : beans) {
            log.info("delete Model id={}", bean.getId());
        }
        json.put("success", true);
        json.put("status", 1);
        json.put("msg", "删除成功！");
        return json;
    }

    @RiseLog(operateName = "进入文档模型排序页", operateType = "查看")
    @RequestMapping("/orderModelPage")
    public String orderModelPage(ModelMap model) {
        // Loads the same full list that getModelList returns, for the ordering view.
        List<Model> modelList = modelService.getList(true, null, null);
        model.addAttribute("modelList", modelList);
        return "docCenter/config/model/orderModel";
    }

    @RiseLog(operateName = "保存文档模型排序信息", operateType = "修改")
    @RequestMapping("/savePriority")
    @ResponseBody
    public Map<String, Object> savePriority(Integer[] modelIDs, ModelMap model) {
        Map<String, Object> re_map = new HashMap<>();
        // The ids are handed to the service in the order the request lists them. The response
        // holds only a message, with no success flag.
        modelService.updatePriority(modelIDs);
        re_map.put("msg", "序列修改成功!");
        return re_map;
    }

}
