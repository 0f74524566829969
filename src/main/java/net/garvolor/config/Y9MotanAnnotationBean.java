/*
 * Replaces two steps of Motan's AnnotationBean. postProcessBeanFactory scans basePackage with
 * default filters off and only the @MotanService filter, and postProcessBeforeInitialization fills
 * @MotanReferer setters and fields of beans whose class is in that package. Each reference goes
 * through refer, which wraps the annotation in a proxy that returns the resolved directUrl, then
 * calls Motan's private refer method through reflection.
 */
package net.garvolor.config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import com.weibo.api.motan.config.springsupport.AnnotationBean;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.env.Environment;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ReflectionUtils;

/**
 * Motan's AnnotationBean for the program's packages: registers the {@code @MotanService} classes as beans (only
 * those: Motan's own scan would register every component again) and resolves {@code ${...}} in the
 * {@code directUrl} of {@code @MotanReferer} fields and setters, which Motan 1.2.1 passes on unresolved.
 */
public class Y9MotanAnnotationBean extends AnnotationBean implements EnvironmentAware {

    /**
     * Motan's private refer(MotanReferer, Class), made accessible in the constructor so that refer
     * below can invoke it on this instance.
     */
    private static final Method REFER = ReflectionUtils.findMethod(AnnotationBean.class, "refer", MotanReferer.class,
        Class.class);

    private String basePackage;

    private Environment environment;

    public Y9MotanAnnotationBean(String basePackage) {
        this.basePackage = basePackage;
        setPackage(basePackage);
        ReflectionUtils.makeAccessible(REFER);
    }

    @Override
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        ClassPathBeanDefinitionScanner scanner =
            new ClassPathBeanDefinitionScanner((BeanDefinitionRegistry)beanFactory, false, environment);
        scanner.addIncludeFilter(new AnnotationTypeFilter(MotanService.class));
        scanner.scan(basePackage);
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        // The target class is used so that a proxied bean is judged and inspected by its own
        // class; beans whose class is outside basePackage are returned untouched.
        Class<?> clazz = AopUtils.getTargetClass(bean);
        if (!clazz.getName().startsWith(basePackage)) {
            return bean;
        }
        // getMethods sees public methods, inherited ones included; a method qualifies only as a
        // non-static single-argument setter and receives a reference of its parameter type.
        for (Method method : clazz.getMethods()) {
            MotanReferer referer = AnnotatedElementUtils.findMergedAnnotation(method, MotanReferer.class);
            if (referer != null && method.getName().startsWith("set") && method.getParameterCount() == 1
                && !Modifier.isStatic(method.getModifiers())) {
                ReflectionUtils.invokeMethod(method, bean, refer(referer, method.getParameterTypes()[0]));
            }
        }
        // getDeclaredFields covers only fields declared on the class itself, private ones
        // included, so @MotanReferer fields of a superclass are not filled.
        for (Field field : clazz.getDeclaredFields()) {
            MotanReferer referer = AnnotatedElementUtils.findMergedAnnotation(field, MotanReferer.class);
            if (referer != null) {
                ReflectionUtils.makeAccessible(field);
                ReflectionUtils.setField(field, bean, refer(referer, field.getType()));
            }
        }
        return bean;
    }

    /** Motan's own refer, given the annotation with its directUrl resolved from the settings. */
    private Object refer(MotanReferer referer, Class<?> type) {
        // resolveRequiredPlaceholders replaces each ${...} with its setting and throws
        // IllegalArgumentException when a placeholder has no value, which ends the bean's
        // processing.
        String directUrl = environment.resolveRequiredPlaceholders(referer.directUrl());
        // The proxy answers directUrl with the resolved text and forwards every other method call,
        // toString and annotationType included, to the original annotation.
        MotanReferer resolved = (MotanReferer)Proxy.newProxyInstance(MotanReferer.class.getClassLoader(),
            new Class<?>[] {MotanReferer.class}, (proxy, method, args) -> "directUrl".equals(method.getName())
                ? directUrl : ReflectionUtils.invokeMethod(method, referer, args));
        return ReflectionUtils.invokeMethod(REFER, this, resolved, type);
    }
}
