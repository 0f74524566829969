/*
 * Spring application event that carries a deleted entity, which is also the event source. It
 * reports its generic type as the entity's real class, with Hibernate proxies unwrapped without
 * being loaded. Listeners declared for Y9EntityDeletedEvent<SomeEntity> therefore receive only
 * events for that class.
 */
package net.garvolor.y9.pubsub.event;

import org.hibernate.proxy.HibernateProxyHelper;
import org.springframework.context.ApplicationEvent;
import org.springframework.core.ResolvableType;
import org.springframework.core.ResolvableTypeProvider;

/**
 * 实体删除事件；按实体类型分发给对应泛型的监听器
 */
public class Y9EntityDeletedEvent<T> extends ApplicationEvent implements ResolvableTypeProvider {

    private static final long serialVersionUID = 1L;

    private final transient T entity;

    public Y9EntityDeletedEvent(T entity) {
        super(entity);
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }

    @Override
    public ResolvableType getResolvableType() {
        // e.g. a proxied Dept yields Y9EntityDeletedEvent<Dept>.
        return ResolvableType.forClassWithGenerics(getClass(),
            ResolvableType.forClass(HibernateProxyHelper.getClassWithoutInitializingProxy(entity)));
    }
}
