/*
 * Stand-in for the workflow engine's ActionUtil.
 */
package com.evtetec.workflow.support.util;

public class ActionUtil {

    /**
     * The id without its type prefix ("U_123" gives "123", "123" stays).
     */
    public static String replaceId(String typedId) {
        return typedId.substring(typedId.indexOf('_') + 1);
    }
}
