/*
 * Declares the Motan protocol, two registries and the default service and referer configurations,
 * then exports platform managers. Services default to the local registry on the configured export
 * port. Referers default to the direct registry, whose address is the
 * rpc.motan.referer.directUrl.default setting. Y9MotanManagerExporter waits until all singletons
 * exist, exports each listed manager under each of its net.garvolor.rpc interfaces, and keeps the
 * exports so it can unexport them at shutdown.
 */
package net.garvolor.config;

import java.util.ArrayList;
import java.util.List;

import com.weibo.api.motan.config.springsupport.BasicRefererConfigBean;
import com.weibo.api.motan.config.springsupport.BasicServiceConfigBean;
import com.weibo.api.motan.config.springsupport.ProtocolConfigBean;
import com.weibo.api.motan.config.springsupport.RegistryConfigBean;
import com.weibo.api.motan.config.springsupport.ServiceConfigBean;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.util.ClassUtils;

/**
 * Motan RPC: protocol, registries ("local" for the exports, "direct" for referers without a directUrl), the basic
 * service/referer configurations that every {@code @MotanService}/{@code @MotanReferer} names, the annotation bean,
 * and the export of the platform managers ({@code *Manager4Rpc} beans) with their {@code net.garvolor.rpc} interfaces.
 */
@Configuration
public class Y9MotanConfiguration {

    /** The platform managers served over Motan. */
    private static final String[] RPC_MANAGERS = {"personManager4Rpc", "departmentManager4Rpc",
        "organizationManager4Rpc", "orgUnitManager4Rpc", "groupManager4Rpc", "positionManager4Rpc",
        "customGroupManager4Rpc", "optionValueManager4Rpc", "tenantPersonManager4Rpc", "accessControlManager4Rpc",
        "resourceManager4Rpc", "roleManager4Rpc", "personRoleMappingManager4Rpc"};

    /**
     * Static because the annotation bean post-processes the bean factory and other beans; a static
     * method lets Spring create it before this configuration class.
     */
    @Bean
    public static Y9MotanAnnotationBean y9MotanAnnotationBean() {
        return new Y9MotanAnnotationBean("net.garvolor");
    }

    @Bean("motan")
    public ProtocolConfigBean y9MotanProtocol() {
        ProtocolConfigBean protocol = new ProtocolConfigBean();
        // setDefault marks this protocol as the one used where none is named.
        protocol.setDefault(true);
        protocol.setName("motan");
        // referers connect on their first call: the program's own exports open only after its referers exist
        protocol.setLazyInit(true);
        return protocol;
    }

    @Bean("y9MotanLocalRegistry")
    public RegistryConfigBean y9MotanLocalRegistry() {
        RegistryConfigBean registry = new RegistryConfigBean();
        registry.setRegProtocol("local");
        return registry;
    }

    @Bean("y9MotanDirectRegistry")
    public RegistryConfigBean y9MotanDirectRegistry(Environment environment) {
        RegistryConfigBean registry = new RegistryConfigBean();
        registry.setRegProtocol("direct");
        // getRequiredProperty throws IllegalStateException at startup when the setting is missing.
        registry.setAddress(environment.getRequiredProperty("rpc.motan.referer.directUrl.default"));
        return registry;
    }

    @Bean("y9MotanBasicServiceConfig")
    public BasicServiceConfigBean y9MotanBasicServiceConfig(Environment environment) {
        BasicServiceConfigBean basic = new BasicServiceConfigBean();
        basic.setDefault(true);
        // The export string is protocol:port; with rpc.motan.export.port set to 8002 it is
        // motan:8002.
        basic.setExport("motan:" + environment.getRequiredProperty("rpc.motan.export.port"));
        basic.setRegistry("y9MotanLocalRegistry");
        // shareChannel lets all exported services use one server channel on that port.
        basic.setShareChannel(true);
        basic.setAccessLog(false);
        return basic;
    }

    @Bean("y9MotanBasicRefererConfig")
    public BasicRefererConfigBean y9MotanBasicRefererConfig() {
        BasicRefererConfigBean basic = new BasicRefererConfigBean();
        basic.setDefault(true);
        basic.setProtocol("motan");
        basic.setRegistry("y9MotanDirectRegistry");
        // With check false a referer is created even when no provider is reachable; requestTimeout
        // is in milliseconds, so a call waits up to 10 seconds.
        basic.setCheck(false);
        basic.setAccessLog(false);
        basic.setRequestTimeout(10000);
        return basic;
    }

    /** Exports each {@code *Manager4Rpc} bean once all singletons exist; unexports them at shutdown. */
    @Bean
    public Y9MotanManagerExporter y9MotanManagerExporter(BeanFactory beanFactory,
        BasicServiceConfigBean y9MotanBasicServiceConfig) {
        return new Y9MotanManagerExporter(beanFactory, y9MotanBasicServiceConfig);
    }

    /** Exports the platform managers with their {@code net.garvolor.rpc} interfaces. */
    public static class Y9MotanManagerExporter implements SmartInitializingSingleton, DisposableBean {

        private final BeanFactory beanFactory;

        private final BasicServiceConfigBean basicService;

        /**
         * Every exported ServiceConfigBean, kept so destroy can unexport it.
         */
        private final List<ServiceConfigBean<?>> exported = new ArrayList<>();

        public Y9MotanManagerExporter(BeanFactory beanFactory, BasicServiceConfigBean basicService) {
            this.beanFactory = beanFactory;
            this.basicService = basicService;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void afterSingletonsInstantiated() {
            // getBean throws when a listed name has no bean, which stops startup.
            for (String name : RPC_MANAGERS) {
                Object manager = beanFactory.getBean(name);
                // Interfaces are read from the target class, not the proxy, while setRef below
                // keeps the bean itself, so calls still pass through its proxy. A manager
                // implementing two net.garvolor.rpc interfaces is exported twice.
                for (Class<?> type : ClassUtils.getAllInterfacesForClass(AopUtils.getTargetClass(manager))) {
                    if (type.getName().startsWith("net.garvolor.rpc.")) {
                        ServiceConfigBean service = new ServiceConfigBean();
                        service.setBeanFactory(beanFactory);
                        service.setInterface(type);
                        service.setRef(manager);
                        service.setBasicService(basicService);
                        try {
                            // afterPropertiesSet declares a checked exception, so a failure is
                            // rethrown unchecked with the bean name and aborts startup.
                            service.afterPropertiesSet();
                        } catch (Exception e) {
                            throw new IllegalStateException("Motan export of " + name + " failed", e);
                        }
                        service.export();
                        exported.add(service);
                    }
                }
            }
        }

        @Override
        public void destroy() {
            // Runs at context shutdown and calls unexport on each service in export order.
            exported.forEach(ServiceConfigBean::unexport);
        }
    }
}
