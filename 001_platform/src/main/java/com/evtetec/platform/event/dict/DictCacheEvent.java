/*
 * Adds no state to SuperEvent; only its class tells it apart from other events.
 */
package com.evtetec.platform.event.dict;

import com.evtetec.core.common.event.SuperEvent;

/**
 * @ClassName: DictCacheEvent
 *
 */
public class DictCacheEvent extends SuperEvent {

    private static final long serialVersionUID = 1L;

}
