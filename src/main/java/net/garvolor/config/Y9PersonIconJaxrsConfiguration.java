/*
 * Publishes the PersonIconManager bean selected by the qualifier personIconManagerImpl as a JAX-RS
 * resource on the shared CXF bus at /personIconManager. The bean method configures a
 * JAXRSServerFactoryBean with bus, address and that single service bean, then returns the created
 * server.
 */
package net.garvolor.config;

import java.util.Collections;

import net.garvolor.api.PersonIconManager;

import org.apache.cxf.Bus;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxrs.JAXRSServerFactoryBean;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 个人图标的 JAX-RS 接口（014 api.PersonIconManager）：经 CXF 的 servlet（cxf.path）在 /personIconManager 下提供
 */
@Configuration
public class Y9PersonIconJaxrsConfiguration {

    @Bean
    public Server personIconJaxrsServer(Bus bus,
        @Qualifier("personIconManagerImpl") PersonIconManager personIconManager) {
        JAXRSServerFactoryBean factory = new JAXRSServerFactoryBean();
        factory.setBus(bus);
        factory.setAddress("/personIconManager");
        factory.setServiceBeans(Collections.singletonList(personIconManager));
        // create() builds and starts the endpoint; Spring keeps the returned Server as a bean for
        // the context's lifetime.
        return factory.create();
    }
}
