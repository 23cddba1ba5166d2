/*
 * Stand-in for the framework's SuperEventListener: a Spring listener that hands every published
 * event of its class (getEventClass) to executeApplicationEvent.
 */
package com.evtetec.core.common.event;

import org.springframework.context.ApplicationListener;

public abstract class SuperEventListener<E extends SuperEvent> implements ApplicationListener<E> {

    public abstract Class<E> getEventClass();

    public abstract void executeApplicationEvent(E event);

    @Override
    public void onApplicationEvent(E event) {
        if (getEventClass().isInstance(event)) {
            executeApplicationEvent(event);
        }
    }
}
