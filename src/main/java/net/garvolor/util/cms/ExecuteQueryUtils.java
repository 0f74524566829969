/*
 * Builds a query string piece by piece and collects named parameters alongside it. append and
 * setParameter return the same instance so calls can be chained. The parameter map stays null
 * until the first setParameter call.
 */
package net.garvolor.util.cms;

import java.util.HashMap;
import java.util.Map;

public class ExecuteQueryUtils {

	private StringBuilder hqlb;
	private Map<String, Object> maps;

	private ExecuteQueryUtils(String hql) {
		this.hqlb = new StringBuilder(hql);
	}

	public static ExecuteQueryUtils create(String hql) {
		ExecuteQueryUtils util = new ExecuteQueryUtils(hql);
		return util;
	}

	public ExecuteQueryUtils append(String hql) {
		hqlb.append(hql);
		return this;
	}

	public ExecuteQueryUtils setParameter(String name, Object value) {
		if (maps == null) {
			maps = new HashMap<>();
		}
		maps.put(name, value);
		return this;
	}

	public String getHql() {
		return hqlb.toString();
	}

	public Map<String, Object> getMaps() {
		return maps;
	}
}
