/*
 * Registers json as a shared FreeMarker method when this bean is initialized. The call unwraps its
 * argument from its template model to the plain Java value and writes it with Y9JacksonUtil;
 * CmsConfiguration.init later leaves this registration in place.
 */
package net.garvolor.config;

import java.util.List;

import javax.annotation.PostConstruct;

import net.garvolor.y9.json.Y9JacksonUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.utility.DeepUnwrap;

/**
 * 视图模板的共享方法：json(x) 把模型数据写成 JSON 文本
 */
@Configuration
public class FreeMarkerViewConfiguration {

    @Autowired
    private FreeMarkerConfigurer freeMarkerConfigurer;

    @PostConstruct
    public void init() {
        // Only the first argument is used; a call with none throws IndexOutOfBoundsException.
        freeMarkerConfigurer.getConfiguration().setSharedVariable("json", (TemplateMethodModelEx)arguments -> {
            Object value = DeepUnwrap.unwrap((TemplateModel)((List<?>)arguments).get(0));
            return Y9JacksonUtil.writeValueAsString(value);
        });
    }
}
