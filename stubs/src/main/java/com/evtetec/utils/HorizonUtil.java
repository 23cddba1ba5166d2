/*
 * Stand-in for the framework's HorizonUtil: splits id lists into chunks that fit an SQL IN (...).
 */
package com.evtetec.utils;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

public class HorizonUtil {

    private static final int CHUNK = 1000;

    /** Consecutive chunks of at most 1000 ids, in order; empty for null or empty input. */
    public static List<List<String>> dataSeparation(List<String> ids) {
        return Lists.partition(ids == null ? Collections.<String>emptyList() : ids, CHUNK);
    }
}
