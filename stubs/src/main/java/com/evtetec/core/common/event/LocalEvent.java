/*
 * Stand-in for the framework's LocalEvent: an event handled inside this application.
 */
package com.evtetec.core.common.event;

public class LocalEvent extends SuperEvent {

    private static final long serialVersionUID = 1L;

    public LocalEvent() {
        super();
    }

    public LocalEvent(Object source) {
        super(source);
    }
}
