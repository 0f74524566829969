/*
 * Checks a per-device token on incoming HTTP requests before they reach the rest of the filter
 * chain. Requests whose servlet path is excluded by configuration, or that lack a mac header, pass
 * through unchecked. Otherwise the token and auth-userId headers must be present and the token
 * must match the value TokenService stores for that user and mac. A match refreshes the stored
 * token's expiry and continues the chain. A failure returns a JSON error through sendJsonMessage
 * and stops the chain.
 */
package net.garvolor.filter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.garvolor.model.Response;
import net.garvolor.service.TokenService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenFilter implements Filter {
    Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        logger.debug("TokenFilter init ...");
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
        throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest)servletRequest;
        HttpServletResponse response = (HttpServletResponse)servletResponse;

        String mac = request.getHeader("mac");
        String requestToken = request.getHeader("token");
        String personId = request.getHeader("auth-userId");

        Response.Builder builder = new Response.Builder();

        // 是否在要排除的uri范围内
        boolean exclude = false;

        List<String> excludeUrlPatterns =
            Y9Context.getBean(Y9ConfigurationProperties.class).getFeature().getSecurity().getToken()
                .getExcludeUrlPatterns();
        for (String excludeUrlPattern : excludeUrlPatterns) {
            if (request.getServletPath().equals(excludeUrlPattern)) {
                exclude = true;
                break;
            }
        }

        if (!exclude) {
            // When the mac header is blank or absent, the token check is skipped entirely.
            if (StringUtils.isNotBlank(mac)) {
                if (!StringUtils.isNotBlank(personId) || !StringUtils.isNotBlank(requestToken)) {
                    sendJsonMessage(response, HttpServletResponse.SC_BAD_REQUEST,
                        builder.success(false).msg("请求头参数 token auth-userId 一个或多个不完整").build());
                    return;
                }
                String redisToken = Y9Context.getBean(TokenService.class).getToken(personId, mac);

                if (!requestToken.equals(redisToken)) {
                    sendJsonMessage(response, HttpServletResponse.SC_FORBIDDEN,
                        builder.success(false).msg("token过期或不正确").build());
                    return;
                } else {
                    // 成功请求一次后，刷新过期时间
                    Y9Context.getBean(TokenService.class).refreshToken(personId, mac, requestToken);
                }
            }

        }
        chain.doFilter(request, response);
    }

    /**
     * The content type and status are set before getWriter so the UTF-8 charset applies. The
     * writer is closed afterwards, so callers must return instead of continuing the chain.
     */
    public static void sendJsonMessage(HttpServletResponse response, int code, Object obj) throws IOException {
        response.setContentType("application/json; charset=utf-8");
        response.setStatus(code);
        PrintWriter writer = response.getWriter();
        writer.print(Y9JacksonUtil.writeValueAsString(obj));
        writer.close();
        response.flushBuffer();
    }

    @Override
    public void destroy() {
        logger.debug("TokenFilter destroy ...");
    }

}
