/*
 * Stand-in for the framework's SuperEvent: a Spring application event, delivered in-thread by
 * SpringContextHolder.publishEvent to every SuperEventListener of its class.
 */
package com.evtetec.core.common.event;

import org.springframework.context.ApplicationEvent;

public class SuperEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    public SuperEvent() {
        super(SuperEvent.class);
    }

    public SuperEvent(Object source) {
        super(source == null ? SuperEvent.class : source);
    }
}
