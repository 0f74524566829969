/*
 * Admin web endpoints for the fields of one document model. Pages pass a model id or a loaded
 * field into their views, and the list endpoint returns all fields of a model under a "rows" key,
 * without paging. Save, update and delete report a "success"/"msg" map and turn exceptions into
 * success false. Two toggle handlers flip a field's single or show flag by loading the field,
 * inverting the flag and updating it.
 */
package net.garvolor.controller.admin;

import com.alibaba.fastjson.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.garvolor.entity.cms.doccenter.ModelField;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.datacenter.ModelFieldService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/admin/field")
public class ModelFieldController {
    /**
     * Records ids of fields that are saved, updated or deleted.
     */
    private static final Logger log = LoggerFactory.getLogger(ModelFieldController.class);

    @Autowired
    private ModelFieldService modelFieldService;

    @RiseLog(operateName = "进入模型字段列表", operateType = "查看")
    @RequestMapping("/listPage")
    public String list(Integer modelId, Model model) {
        // Only the model id goes into the view; no field rows are loaded here.
        model.addAttribute("modelId", modelId);
        return "docCenter/config/model/field/list";
    }

    @RiseLog(operateName = "获取模型字段列表信息", operateType = "查看")
    @RequestMapping("/getList")
    @ResponseBody
    public Map<String, Object> dataPageByJosn(Integer modelId, String sortname, String sortorder) {

        Map<String, Object> data = new HashMap<>();

        // The whole list for the model comes back at once under "rows", with no total or page
        // count, unlike the paged model list.
        List<ModelField> list = modelFieldService.getList(modelId, true, sortname, sortorder);

        data.put("rows", list);

        return data;
    }


    @RiseLog(operateName = "进入模型字段添加页面", operateType = "查看")
    @RequestMapping("/addPage")
    public String add(Integer modelId, ModelMap model) {
        model.addAttribute("modelId", modelId);
        return "docCenter/config/model/field/add";
    }

    @RiseLog(operateName = "进入模型字段修改页面", operateType = "查看")
    @RequestMapping("/editPage")
    public String edit(Integer id, ModelMap model) {
        ModelField modelField = modelFieldService.findById(id);
        model.addAttribute("modelField", modelField);
        return "docCenter/config/model/field/edit";
    }

    @RiseLog(operateName = "保存模型字段新增信息", operateType = "新增")
    @RequestMapping("/save")
    @ResponseBody
    public Map<String, Object> save(ModelField bean, Integer modelId) {
        Map<String, Object> returnData = new HashMap<>();
        try {
            // The model id arrives as a separate parameter, and the service is given it with the
            // bean. The returned field supplies the logged id.
            bean = modelFieldService.save(bean, modelId);
            log.info("save ModelField id={}.", bean.getId());
            returnData.put("success", true);
            returnData.put("msg", "字段添加成功");
        } catch (Exception e) {
            returnData.put("success", false);
            returnData.put("msg", e.getMessage());
        }
        return returnData;
    }

    @RiseLog(operateName = "保存模型字段更新信息", operateType = "修改")
    @RequestMapping("/update")
    @ResponseBody
    public Map<String, Object> update(ModelField bean) {
        Map<String, Object> returnData = new HashMap<>();
        try {
            // The bean is replaced by what update returns, and its id is logged.
            bean = modelFieldService.update(bean);
            log.info("update ModelItem id={}.", bean.getId());
            returnData.put("success", true);
            returnData.put("msg", "字段修改成功");
        } catch (Exception e) {
            returnData.put("success", false);
            returnData.put("msg", e.getMessage());
        }
        return returnData;
    }


    @RiseLog(operateName = "进入模型字段排序页面", operateType = "查看")
    @RequestMapping("/orderModelFiledPage")
    public String orderModelFiledPage(Integer modelId, ModelMap model) {
        model.addAttribute("modelId", modelId);
        return "docCenter/config/model/field/orderModelFiled";
    }

    @RiseLog(operateName = "保存模型字段排序", operateType = "修改")
    @RequestMapping("/savePriority")
    @ResponseBody
    public Map<String, Object> savePriority(Integer[] ids, ModelMap model) {
        Map<String, Object> returnData = new HashMap<>();
        // The ids are passed in request order. The response holds only a message.
        modelFieldService.updatePrioritys(ids);
        returnData.put("msg", "序列修改成功!");
        return returnData;
    }


    @RiseLog(operateName = "删除模型字段", operateType = "删除")
    @RequestMapping("/delete")
    @ResponseBody
    public Map<String, Object> deleteItem(@RequestParam(name = "ids[]") Integer[] ids) throws JSONException {
        Map<String, Object> returnData = new HashMap<>();
        try {
            // Each deleted field's id is logged. If deletion throws, the catch returns the message
            // with success false.
            ModelField[] beans = modelFieldService.deleteByIds(ids);
            for (ModelField bean : beans) {
                log.info("delete Model id={}", bean.getId());
            }
            returnData.put("success", true);
            returnData.put("msg", "模型字段删除成功");
        } catch (Exception e) {
            returnData.put("success", false);
            returnData.put("msg", e.getMessage());
        }
        return returnData;
    }


    @RiseLog(operateName = "保存模型字段是否独行显示属性", operateType = "修改")
    @RequestMapping("/updateSingle")
    @ResponseBody
    public Map<String, Object> itemSingle(Integer id, HttpServletResponse response) {
        Map<String, Object> returnData = new HashMap<>();
        ModelField bean = modelFieldService.findById(id);

        // This is a read-modify-write toggle: the stored flag is inverted, so two calls restore
        // the original value.
        if (bean.getSingle()) {
            bean.setSingle(false);
        } else {
            bean.setSingle(true);
        }

        // The whole loaded bean is written back through update. Unlike save and update, this
        // handler has no catch, so a failure propagates instead of producing a success false map.
        modelFieldService.update(bean);

        returnData.put("success", true);
        returnData.put("msg", "修改成功");
        return returnData;
    }


    @RiseLog(operateName = "保存模型字段是否显示属性", operateType = "修改")
    @RequestMapping("/updateShow")
    @ResponseBody
    public Map<String, Object> itemShow(Integer id, HttpServletResponse response) {
        Map<String, Object> returnData = new HashMap<>();
        ModelField bean = modelFieldService.findById(id);

        // Works the same way as the single toggle, but flips the show flag and writes the bean
        // back through update.
        if (bean.getShow()) {
            bean.setShow(false);
        } else {
            bean.setShow(true);
        }

        // Success true is reached only after update returns without throwing.
        modelFieldService.update(bean);

        returnData.put("success", true);
        returnData.put("msg", "修改成功");
        return returnData;
    }
}
