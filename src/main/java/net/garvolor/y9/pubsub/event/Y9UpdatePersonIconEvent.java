/*
 * Wraps another event to signal that a person's icon needs refreshing. Its generic type is the
 * wrapped event's own resolved type, so a listener for
 * Y9UpdatePersonIconEvent<Y9EntityCreatedEvent<X>> matches only wrapped creations of X.
 */
package net.garvolor.y9.pubsub.event;

import org.springframework.context.ApplicationEvent;
import org.springframework.core.ResolvableType;
import org.springframework.core.ResolvableTypeProvider;

/**
 * 需要更新人员图标的事件，包装引起它的实体事件；按被包装事件的类型分发
 */
public class Y9UpdatePersonIconEvent<E> extends ApplicationEvent implements ResolvableTypeProvider {

    private static final long serialVersionUID = 1L;

    private final transient E event;

    public Y9UpdatePersonIconEvent(E event) {
        super(event);
        this.event = event;
    }

    public E getEvent() {
        return event;
    }

    @Override
    public ResolvableType getResolvableType() {
        return ResolvableType.forClassWithGenerics(getClass(), ResolvableType.forInstance(event));
    }
}
