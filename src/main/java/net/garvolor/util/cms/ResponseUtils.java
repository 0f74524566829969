/*
 * Writes a string as the whole response body with the given content type. It adds headers that
 * tell browsers and proxies not to cache the answer.
 */
package net.garvolor.util.cms;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/** Writes text answers straight to the response. */
public class ResponseUtils {

    public static void renderJson(HttpServletResponse response, String text) {
        render(response, "application/json;charset=UTF-8", text);
    }

    public static void renderText(HttpServletResponse response, String text) {
        render(response, "text/plain;charset=UTF-8", text);
    }

    public static void render(HttpServletResponse response, String contentType, String text) {
        // The content type and its charset are set before getWriter is first called, because the
        // servlet writer fixes its encoding at that call.
        response.setContentType(contentType);
        response.setHeader("Pragma", "No-cache");
        response.setHeader("Cache-Control", "no-cache");
        response.setDateHeader("Expires", 0);
        try {
            response.getWriter().write(text == null ? "" : text);
            response.getWriter().flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
