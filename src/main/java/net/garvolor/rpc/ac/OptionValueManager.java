/*
 * Remote lookup of OptionValue entries of one type within a tenant.
 */
package net.garvolor.rpc.ac;

import java.util.List;

import net.garvolor.model.OptionValue;

/**
 * 数据字典值管理接口
 */
public interface OptionValueManager {

    List<OptionValue> findByType(String tenantId, String type);
}
