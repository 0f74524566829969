package net.garvolor.util.cms;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** Reads groups of request parameters. */
public class ServicesUtils {

    /** Parameters whose name starts with the prefix, keyed by the rest of the name. */
    public static Map<String, String> getRequestMap(HttpServletRequest request, String prefix) {
        Map<String, String> map = new HashMap<>();
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            if (name.startsWith(prefix)) {
                String[] values = request.getParameterValues(name);
                // Repeated parameters are joined with commas. For example, p_tag=a&p_tag=b with
                // prefix p_ gives tag -> "a,b".
                map.put(name.substring(prefix.length()), values.length == 1 ? values[0] : String.join(",", values));
            }
        }
        return map;
    }

    /** The values of prefix+key for each key given, keyed by key (keys without a value are left out). */
    public static Map<String, String> getRequestMapWithPrefix(HttpServletRequest request, String prefix, Object[] keys) {
        Map<String, String> map = new HashMap<>();
        if (keys == null) {
            return map;
        }
        for (Object key : keys) {
            String v = request.getParameter(prefix + key);
            // getParameter gives only the first of repeated values.
            if (v != null) {
                map.put(String.valueOf(key), v);
            }
        }
        return map;
    }

    public static String getIpAddr(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (ip != null && !ip.isEmpty() && !"unknown".equalsIgnoreCase(ip)) {
            // X-Forwarded-For wins over X-Real-IP, and only its first, left-most entry is
            // returned.
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        if (ip != null && !ip.isEmpty() && !"unknown".equalsIgnoreCase(ip)) {
            return ip;
        }
        // Without either header, the address of the connecting peer is used.
        return request.getRemoteAddr();
    }
}
