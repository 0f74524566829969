/*
 * Holds one-letter codes for ten sub-district offices as mutable public static strings. It also
 * has a main method that prints the pieces of a split.
 */
package net.garvolor.util.cms;

public class SiteCodeUtil {
    public static String 福保街道办事处 = "a";
    public static String 华富街道办事处 = "b";
    public static String 园岭街道办事处 = "c";
    public static String 南园街道办事处 = "d";
    public static String 沙头街道办事处 = "e";
    public static String 梅林街道办事处 = "f";
    public static String 香蜜湖街道办事处 = "g";
    public static String 莲花街道办事处 = "h";
    public static String 华强北街道办事处 = "i";
    public static String 福田街道办事处 = "j";

    public static void main(String[] arts) {
        String sp = "";
        // split takes a regex, so the dot matches any character. An empty string splits into one
        // empty element, so this prints 1 and then a blank line.
        String[] ts = sp.split(".html");
        System.out.println(ts.length);
        for (String str : ts) {
            System.out.println(str);
        }

    }

}
