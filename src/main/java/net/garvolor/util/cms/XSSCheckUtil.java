package net.garvolor.util.cms;

/** Filters script out of form text (the content system's name for net.garvolor.util.XSSCheckUtil). */
public class XSSCheckUtil {

    /**
     * Passes the value through unchanged, so the result is the shared filter's.
     */
    public static String filter(String value) {
        return net.garvolor.util.XSSCheckUtil.filter(value);
    }
}
