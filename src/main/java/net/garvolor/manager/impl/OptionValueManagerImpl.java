/*
 * Serves one tenant's option values of a given type over RPC: it records the tenant ID, looks up
 * the entities by type, and converts each one into a model object.
 */
package net.garvolor.manager.impl;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import net.garvolor.entity.ORGOptionValue;
import net.garvolor.model.OptionValue;
import net.garvolor.rpc.ac.OptionValueManager;
import net.garvolor.service.ORGOptionValueService;
import net.garvolor.util.ModelConvertUtil;
import net.garvolor.y9.Y9LoginPersonHolder;

import org.springframework.stereotype.Component;

@Component("optionValueManager4Rpc")
public class OptionValueManagerImpl implements OptionValueManager {

    @Resource(name = "orgOptionValueService")
    private ORGOptionValueService optionValueService;

    @Override
    public List<OptionValue> findByType(String tenantId, String type) {
        // The tenant ID is stored on the login holder before the lookup runs.
        Y9LoginPersonHolder.setTenantId(tenantId);
        List<ORGOptionValue> list = optionValueService.findByType(type);
        // The new list keeps the order the service returned, so an empty lookup gives an empty
        // list.
        List<OptionValue> list2 = new ArrayList<>();
        for (ORGOptionValue item : list) {
            list2.add(ModelConvertUtil.ORGOptionValueToOptionValue(item));
        }
        return list2;
    }

}
