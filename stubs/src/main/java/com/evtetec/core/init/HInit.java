/*
 * Stand-in for the framework's HInit: marks a HorizonInitAble class that HInitRunner creates and
 * starts once the application is ready.
 */
package com.evtetec.core.init;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HInit {
}
