/*
 * Spring application event that carries both the state of an entity before a change and the state
 * after it. Its generic type is the real class of the updated entity, with Hibernate proxies
 * unwrapped without being loaded, so listeners declared for Y9EntityUpdatedEvent<SomeEntity>
 * receive only changes to that class.
 */
package net.garvolor.y9.pubsub.event;

import org.hibernate.proxy.HibernateProxyHelper;
import org.springframework.context.ApplicationEvent;
import org.springframework.core.ResolvableType;
import org.springframework.core.ResolvableTypeProvider;

/**
 * 实体修改事件（修改前与修改后的实体）；按实体类型分发给对应泛型的监听器
 */
public class Y9EntityUpdatedEvent<T> extends ApplicationEvent implements ResolvableTypeProvider {

    private static final long serialVersionUID = 1L;

    private final transient T originEntity;

    private final transient T updatedEntity;

    public Y9EntityUpdatedEvent(T originEntity, T updatedEntity) {
        // The updated entity is both the event source and the object that decides the generic type
        // used for listener matching; the origin entity is only carried along for comparison.
        super(updatedEntity);
        this.originEntity = originEntity;
        this.updatedEntity = updatedEntity;
    }

    public T getOriginEntity() {
        return originEntity;
    }

    public T getUpdatedEntity() {
        return updatedEntity;
    }

    @Override
    public ResolvableType getResolvableType() {
        return ResolvableType.forClassWithGenerics(getClass(),
            ResolvableType.forClass(HibernateProxyHelper.getClassWithoutInitializingProxy(updatedEntity)));
    }
}
