package net.garvolor.util;

import org.springframework.web.util.HtmlUtils;

/**
 * 防跨站脚本：转义 html 特殊字符
 */
public class XSSCheckUtil {

    private XSSCheckUtil() {}

    /**
     * 转义 &lt; &gt; &amp; 引号等字符；null 原样返回
     */
    public static String filter(String value) {
        // Null passes through unchanged, so optional fields can be filtered without a check.
        return value == null ? null : HtmlUtils.htmlEscape(value, "UTF-8");
    }
}
