/*
 * Sends one SMS by posting form fields (login id, password, receiver and content) to an endpoint
 * read from application properties. Each call builds its own client, parses the JSON reply for
 * result.code, and tears the connection down in a finally block. A non-200 status or an HTTP or
 * I/O failure yields false, while parsing errors propagate to the caller.
 */
package net.garvolor.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import net.garvolor.service.SendSmsHttpService;
import net.garvolor.y9.Y9Context;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.springframework.stereotype.Service;

/**
 * 发送短信实现类
 */
@Service(value = "sendSmsHttpService")
public class SendSmsHttpServiceImpl implements SendSmsHttpService {

    @Override
    public boolean sms(String mobile, String smsContent) throws Exception {
        // These lookups sit outside the try, so a failure here is not caught by the handlers
        // below.
        String endpoint = Y9Context.getProperty("y9.app.sms.endpoint");
        String username = Y9Context.getProperty("y9.app.sms.username");
        String password = Y9Context.getProperty("y9.app.sms.password");
        try {
            HttpClient client = new HttpClient();
            // Form parameters are encoded as UTF-8 so that non-ASCII message text is sent intact.
            client.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
            PostMethod method = new PostMethod();
            try {
                String url = endpoint;
                // Credentials travel as ordinary form fields alongside the receiver and the text.
                NameValuePair[] param = {new NameValuePair("loginid", username),
                        new NameValuePair("password", password), new NameValuePair("receiver", mobile),
                        new NameValuePair("content", smsContent)};
                method.addParameters(param);
                method.setPath(url);
                int code = client.executeMethod(method);
                if (code == 200) {
                    String response = new String(method.getResponseBodyAsString().getBytes("UTF-8"), "UTF-8");
                    JSONObject jsRes = JSON.parseObject(response);
                    // Expects a body like {"result":{"code":0}}. A missing result or code makes
                    // toString throw NullPointerException, which skips the catches below and is
                    // rethrown by the outer handler.
                    JSONObject res = JSON.parseObject(jsRes.get("result").toString());
                    // A non-numeric code throws NumberFormatException and is rethrown the same
                    // way. Code 0 gives true, and code 3, for example, gives false.
                    Integer resCode = Integer.valueOf(res.get("code").toString());
                    // 0 表示成功 其他失败
                    if (resCode != 0) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            } catch (HttpException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                // Runs on every exit path. Because each call creates its own client, that client's
                // connection manager is shut down here rather than reused.
                method.releaseConnection();
                ((SimpleHttpConnectionManager)client.getHttpConnectionManager()).shutdown();
            }
        } catch (Exception e) {
            // Only errors not handled inside, such as JSON parsing failures, reach this point.
            // They are printed and rethrown.
            e.printStackTrace();
            throw e;
        }
    }
}
