/*
 * Static helpers for splitting delimited text into trimmed lists, turning arrays into ordered
 * sets, joining strings, building a quoted SQL IN list and writing JSON text to a servlet
 * response.
 */
package net.garvolor.y9.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串与集合的常用转换
 */
public class Y9Util {

    private Y9Util() {}

    /**
     * 按分隔符拆成列表，去掉空白项；null 或空串得到空列表
     */
    public static List<String> StringToList(String text, String separator) {
        List<String> list = new ArrayList<>();
        if (StringUtils.isBlank(text)) {
            return list;
        }
        // StringUtils.split treats each character of separator as a delimiter and drops empty
        // tokens, e.g. " a, ,b " split on "," gives [a, b].
        for (String item : StringUtils.split(text, separator)) {
            if (StringUtils.isNotBlank(item)) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * 按逗号拆成列表
     */
    public static List<String> strToList(String text) {
        return StringToList(text, ",");
    }

    public static Set<String> StringArrayToSet(String[] array) {
        // Keeps first-seen order and drops duplicates, e.g. {b, a, b} gives [b, a]; a null array
        // gives an empty set.
        Set<String> set = new LinkedHashSet<>();
        if (array != null) {
            for (String item : array) {
                set.add(item);
            }
        }
        return set;
    }

    public static String join(Collection<String> items, String separator) {
        // A null collection gives an empty string rather than throwing.
        return items == null ? "" : String.join(separator, items);
    }

    /**
     * 列表转为 SQL in 子句中的内容，如 'a','b'（单引号按 SQL 规则加倍）
     */
    public static String ListToSQLIN(List<String> items) {
        StringBuilder sb = new StringBuilder();
        // An empty list gives an empty string; each item must be non-null, e.g. [a, O'Neil] gives
        // 'a','O''Neil'.
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("'").append(item.replace("'", "''")).append("'");
        }
        return sb.toString();
    }

    /**
     * 向响应写出 json 文本
     */
    public static void renderJson(HttpServletResponse response, String json) {
        // Content type and encoding are set before getWriter is called, since the writer's charset
        // is fixed once it has been obtained.
        response.setContentType("application/json;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");
        try {
            PrintWriter writer = response.getWriter();
            writer.write(json);
            writer.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
