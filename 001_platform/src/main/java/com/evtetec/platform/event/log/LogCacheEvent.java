/*
 * Adds no state to SuperEvent; only its class tells it apart from other events.
 */
package com.evtetec.platform.event.log;

import com.evtetec.core.common.event.SuperEvent;

/**
 * @ClassName: LogCacheEvent
 *
 */
public class LogCacheEvent extends SuperEvent {

    private static final long serialVersionUID = 1L;



}
