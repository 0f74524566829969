/*
 * Active only when y9.feature.security.token.enabled is "true". It then provides the Redis-backed
 * TokenService and registers TokenFilter on URL patterns taken from configuration.
 */
package y9.autoConfiguration.token;

import net.garvolor.filter.TokenFilter;
import net.garvolor.service.TokenService;
import net.garvolor.service.impl.TokenServiceImpl;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * token配置
 **/
@ConditionalOnProperty(name = "y9.feature.security.token.enabled", havingValue = "true")
@Configuration
public class Y9TokenConfiguration implements WebMvcConfigurer {

    @Autowired
    private Y9ConfigurationProperties y9ConfigurationProperties;

    @Bean
    public TokenService tokenService() {
        // Spring still fills the @Autowired members of this instance because it is returned from a
        // @Bean method.
        return new TokenServiceImpl();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Bean
    public FilterRegistrationBean tokenFilter() {
        FilterRegistrationBean filterBean = new FilterRegistrationBean();
        filterBean.setFilter(new TokenFilter());
        filterBean.setAsyncSupported(false);
        // Lower values run earlier, so this filter runs after any filter ordered below
        // HIGHEST_PRECEDENCE + 10.
        filterBean.setOrder(Ordered.HIGHEST_PRECEDENCE + 10);
        filterBean.setUrlPatterns(
            y9ConfigurationProperties.getFeature().getSecurity().getToken().getUrlPatterns());
        return filterBean;
    }

}
