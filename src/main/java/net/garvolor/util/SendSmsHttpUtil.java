/*
 * Sends, schedules and cancels text messages by posting form fields to an HTTP endpoint and
 * turning the reply into an SmsResponse. The three static methods share the endpoint, username and
 * password read from Y9Context when the class loads. Each call builds its own HttpClient, posts to
 * a path under the endpoint, reads the JSON body's result field and maps it onto SmsResponse. Each
 * call also releases its connection and shuts down its client's connection manager before
 * returning, so no client is reused between calls.
 */
package net.garvolor.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.garvolor.controller.dto.SmsResponse;
import net.garvolor.y9.Y9Context;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;

public class SendSmsHttpUtil {
    /**
     * These are read once, when the class is initialised, so later property changes are not seen;
     * the fields are public and non-final, so other code can overwrite them.
     */
    public static String endpoint = Y9Context.getProperty("y9.app.sms.endpoint");
    public static String username = Y9Context.getProperty("y9.app.sms.username");
    public static String password = Y9Context.getProperty("y9.app.sms.password");

    /**
     * Posts the receiver and content to endpoint + "/submit". A 200 reply yields the SmsResponse
     * parsed from the body's result field. Any other status, or an I/O or encoding error (printed,
     * not thrown), yields an empty SmsResponse. Other exceptions, such as a JSON parse failure,
     * are printed and rethrown.
     */
    public static SmsResponse send(String receiver, String content) throws Exception {
        try {
            HttpClient conn = new HttpClient();
            // Sets the buffered-body size above which HttpClient logs a warning; 10485760 is 10 ×
            // 1024 × 1024 bytes, so 10 MiB.
            conn.getParams().setParameter("http.method.response.buffer.warnlimit", (Integer)10485760);
            // Form parameters are encoded as UTF-8, so non-ASCII receivers and content are sent
            // intact.
            conn.getParams().setParameter("http.protocol.content-charset", "UTF-8");
            PostMethod post = new PostMethod();
            try {
                String POST_URL = endpoint + "/submit";
                post.addParameter("loginid", username);//红石账号
                post.addParameter("password", password);//账号密码
                post.addParameter("receiver", receiver);//短信接收人
                post.addParameter("content", content);//短信内容
                post.setPath(POST_URL);
                int state = conn.executeMethod(post);
                // Only status 200 leads to parsing; a 500, for example, falls through to the empty
                // SmsResponse at the end.
                if (state == 200) {
                    String result = new String(post.getResponseBodyAsString().getBytes("UTF-8"), "UTF-8");
                    JSONObject jsonResult = JSON.parseObject(result);
                    // The reply is an outer JSON object whose result field holds the object that
                    // maps onto SmsResponse, as in {"result": {...}}. getString turns that inner
                    // object back into JSON text for the second parse.
                    String resultStr = jsonResult.getString("result");
                    SmsResponse r = JSONObject.parseObject(resultStr, SmsResponse.class);
                    return r;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // This runs on every way out of the inner try, including the return above. The
                // cast holds because new HttpClient() uses a SimpleHttpConnectionManager by
                // default.
                post.releaseConnection();
                ((SimpleHttpConnectionManager)conn.getHttpConnectionManager()).shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // This is reached after a non-200 status or a printed I/O error, so callers get an
        // SmsResponse with default field values rather than null.
        return new SmsResponse();
    }

    /**
     * This follows the same flow as send, but posts to /submittotime with an extra sendtime field,
     * which is passed through unchanged.
     */
    public static SmsResponse timedSend(String receiver, String content, String sendtime) throws Exception {
        try {
            HttpClient conn = new HttpClient();
            conn.getParams().setParameter("http.method.response.buffer.warnlimit", (Integer)10485760);
            conn.getParams().setParameter("http.protocol.content-charset", "UTF-8");
            PostMethod post = new PostMethod();
            try {
                String POST_URL = endpoint + "/submittotime";
                post.addParameter("loginid", username);//红石账号
                post.addParameter("password", password);//账号密码
                post.addParameter("receiver", receiver);//短信接收人
                post.addParameter("content", content);//短信内容
                post.addParameter("sendtime", sendtime);//指定发送时间
                post.setPath(POST_URL);
                int state = conn.executeMethod(post);
                if (state == 200) {
                    String result = new String(post.getResponseBodyAsString().getBytes("UTF-8"), "UTF-8");
                    JSONObject jsonResult = JSON.parseObject(result);
                    String resultStr = jsonResult.getString("result");
                    SmsResponse r = (SmsResponse)JSONObject.parseObject(resultStr, SmsResponse.class);
                    return r;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                post.releaseConnection();
                ((SimpleHttpConnectionManager)conn.getHttpConnectionManager()).shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return new SmsResponse();
    }

    /**
     * This follows the same flow as send, but posts to /cancel with only the smsid of an earlier
     * message; it sends no receiver or content.
     */
    public static SmsResponse cancelTimedSend(String cancelSmsid) throws Exception {
        try {
            HttpClient conn = new HttpClient();
            conn.getParams().setParameter("http.method.response.buffer.warnlimit", (Integer)10485760);
            conn.getParams().setParameter("http.protocol.content-charset", "UTF-8");
            PostMethod post = new PostMethod();
            try {
                String POST_URL = endpoint + "/cancel";
                post.addParameter("loginid", username);//红石账号
                post.addParameter("password", password);//账号密码
                post.addParameter("smsid", cancelSmsid);//要取消的短信ID
                post.setPath(POST_URL);
                int state = conn.executeMethod(post);
                if (state == 200) {
                    String result = new String(post.getResponseBodyAsString().getBytes("UTF-8"), "UTF-8");
                    JSONObject jsonResult = JSON.parseObject(result);
                    String resultStr = jsonResult.getString("result");
                    SmsResponse r = (SmsResponse)JSONObject.parseObject(resultStr, SmsResponse.class);
                    return r;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                post.releaseConnection();
                ((SimpleHttpConnectionManager)conn.getHttpConnectionManager()).shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return new SmsResponse();
    }

}
