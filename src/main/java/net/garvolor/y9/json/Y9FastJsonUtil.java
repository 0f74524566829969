/*
 * Serializes any object to a JSON string by handing it straight to fastjson's static
 * JSON.toJSONString.
 */
package net.garvolor.y9.json;

import com.alibaba.fastjson.JSON;

/** JSON writing with fastjson. */
public class Y9FastJsonUtil {

    public static String toJSONString(Object o) {
        return JSON.toJSONString(o);
    }
}
