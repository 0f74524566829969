/*
 * Runs maintenance on model fields across every tenant of the current system. It looks up the
 * system id from the running system's name, gets that system's tenant ids, and sets each tenant in
 * Y9LoginUserHolder before calling the field and model services, so each query and write applies
 * to that tenant. One endpoint deletes fields by name. The other adds an expireDate field to each
 * model that lacks one. Both endpoints catch any exception and return a failure result carrying
 * its message.
 */
package net.garvolor.controller.noauth;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.ModelField;
import net.garvolor.log.OperationTypeEnum;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.pojo.Y9Result;
import net.garvolor.service.datacenter.ModelFieldService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.util.cms.RisePermissionUtil;
import net.garvolor.util.cms.Y9CmsSqlUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9LoginUserHolder;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/sync"})
public class SyncCmsInfoController {

    @Autowired
    private ModelFieldService modelFieldService;

    @Autowired
    private ModelService modelService;

    @RiseLog(operationType = OperationTypeEnum.MODIFY, operationName = "删除多余的模型字段")
    @RequestMapping({"/deleteModelFieldByName"})
    public Y9Result<Object> deleteModelFieldByName(String name) {
        try {
            String systemId = Y9CmsSqlUtil.getSystemIdByName(Y9Context.getSystemName());
            List<String> tenantIds = Y9CmsSqlUtil.getTenantIdBySystemId(systemId);
            for (String tenantId : tenantIds) {
                // The tenant must be set before the lookups below, or they would run against
                // whichever tenant the holder held last.
                Y9LoginUserHolder.setTenantId(tenantId);
                // findByName is not limited to one model, so each match is deleted by its own id,
                // one call per field.
                List<ModelField> fields = modelFieldService.findByName("viewGroups");
                for (ModelField field : fields) {
                    modelFieldService.deleteById(field.getId());
                }
                List<ModelField> fields2 = modelFieldService.findByName("commentControl");
                for (ModelField field : fields2) {
                    modelFieldService.deleteById(field.getId());
                }
                List<ModelField> fields3 = modelFieldService.findByName("updownControl");
                for (ModelField field : fields3) {
                    modelFieldService.deleteById(field.getId());
                }
                List<ModelField> fields4 = modelFieldService.findByName("tplContent");
                for (ModelField field : fields4) {
                    modelFieldService.deleteById(field.getId());
                }
                List<ModelField> fields5 = modelFieldService.findByName("redTape");
                for (ModelField field : fields5) {
                    modelFieldService.deleteById(field.getId());
                }
                // A field of any other name is deleted only in a tenant that the signed-in person manages.
                if (StringUtils.isNotBlank(name) && Y9LoginUserHolder.getPerson() != null && RisePermissionUtil.isManager()) {
                    List<ModelField> fieldList = modelFieldService.findByName(name);
                    for (ModelField field : fieldList) {
                        modelFieldService.deleteById(field.getId());
                    }
                }
            }
            return Y9Result.success("删除成功");
        } catch (Exception e) {
            e.printStackTrace();
            return Y9Result.failure(e.getMessage());
        }
    }

    // Builds a new, unsaved field bound to the given model, with priority 20, shown, single and
    // not required. Each call yields a separate instance, so every saved field is its own object.
    private ModelField getExpireDateField(Model model) {
        ModelField field = new ModelField();
        field.setEconomy(true);
        field.setModel(model);
        field.setName("expireDate");
        field.setLabel("过期时间");
        field.setDataType(6);
        field.setSingle(true);
        field.setShow(true);
        field.setRequired(false);
        field.setPriority(20);
        return field;
    }

    @RiseLog(operationType = OperationTypeEnum.MODIFY, operationName = "创建过期时间模型字段")
    @RequestMapping({"/insertExpireDateField"})
    public Y9Result<Object> insertExpireDateField() {
        try {
            String systemId = Y9CmsSqlUtil.getSystemIdByName(Y9Context.getSystemName());
            List<String> tenantIds = Y9CmsSqlUtil.getTenantIdBySystemId(systemId);
            for (String tenantId : tenantIds) {
                Y9LoginUserHolder.setTenantId(tenantId);
                List<Model> modelList = this.modelService.getList(true, null, null);
                for (Model model : modelList) {
                    Set<ModelField> fields = model.getFields();
                    // The field is built before the check below, even for models that will not
                    // receive it.
                    ModelField field = getExpireDateField(model);
                    // A model is matched only by a field named exactly expireDate. For example, a
                    // model with fields title and expireDate gives a non-empty list and is
                    // skipped, while a model with only title gets the new field saved.
                    List<ModelField> list = fields.stream().filter(f -> f.getName().equals("expireDate")).collect(Collectors.toList());
                    if (list.isEmpty()) {
                        this.modelFieldService.save(field);
                    }
                }
            }
            return Y9Result.success("创建成功");
        } catch (Exception e) {
            e.printStackTrace();
            return Y9Result.failure(e.getMessage());
        }
    }

}
