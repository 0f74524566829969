/*
 * Posts URL-encoded form parameters to a remote URL with the JDK HttpClient and maps the JSON
 * reply onto the given class through Y9JacksonUtil. A non-2xx status, an I/O failure or an
 * interruption becomes an IllegalStateException; a reply that does not map surfaces as
 * IllegalArgumentException.
 */
package net.garvolor.y9.util;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import net.garvolor.y9.json.Y9JacksonUtil;

import org.apache.commons.httpclient.NameValuePair;

/** Calls a remote JSON service with form parameters (POST) and reads the answer into a type. */
public class RemoteCallUtil {

    /**
     * One client is shared by all calls; its 10-second limit covers connecting only, and each
     * request adds its own 30-second limit.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    public static <T> T getCallRemoteService(String url, List<NameValuePair> params, Class<T> clazz) {
        StringBuilder form = new StringBuilder();
        // A null list sends an empty body, and a null value is sent as an empty string, e.g. a=1
        // and b=null give a=1&b=.
        if (params != null) {
            for (NameValuePair p : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(p.getName(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), StandardCharsets.UTF_8));
            }
        }
        try {
            HttpRequest req = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
            HttpResponse<String> resp = CLIENT.send(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
            // Integer division keeps only the status class, e.g. 204/100 = 2 passes while 302/100
            // = 3 throws.
            if (resp.statusCode() / 100 != 2) {
                throw new IllegalStateException("remote call " + url + " answered " + resp.statusCode());
            }
            return Y9JacksonUtil.readValue(resp.body(), clazz);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("remote call " + url + " failed: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code higher up the thread can still see it.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }
}
