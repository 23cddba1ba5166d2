/*
 * Stand-in for the framework's SessionUtil: session attributes, null-safe.
 */
package com.evtetec.utils;

import javax.servlet.http.HttpSession;

public class SessionUtil {

    public static Object getAttribute(HttpSession session, String name) {
        return session == null || name == null ? null : session.getAttribute(name);
    }
}
