/*
 * Stand-in for the framework's HorizonUtil: splits id lists into chunks that fit an SQL IN (...).
 */
package com.evtetec.utils;

import java.util.ArrayList;
import java.util.List;

public class HorizonUtil {

    private static final int CHUNK = 1000;

    /** Consecutive chunks of at most 1000 ids, in order; empty for null or empty input. */
    public static List<List<String>> dataSeparation(List<String> ids) {
        List<List<String>> chunks = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.size(); i += CHUNK) {
            chunks.add(new ArrayList<>(ids.subList(i, Math.min(i + CHUNK, ids.size()))));
        }
        return chunks;
    }
}
