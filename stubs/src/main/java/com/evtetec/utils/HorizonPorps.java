/*
 * Stand-in for the framework's HorizonPorps: the URL suffix, i.e. the Spring property url.suffix.
 */
package com.evtetec.utils;

import com.evtetec.core.common.service.SpringContextHolder;

import org.springframework.core.env.Environment;

public class HorizonPorps {

    public static String getUrlSuffix() {
        return SpringContextHolder.getBean(Environment.class).getProperty("url.suffix", "");
    }
}
