/*
 * Stand-in for the framework's HorizonCore: the logged-in user's context values, read from the
 * HORIZON_SESSION_* attributes that login writes into the current HTTP session.
 */
package com.evtetec.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public enum HorizonCore {

    USER_ID("HORIZON_SESSION_USER_ID"),
    USER_NAME("HORIZON_SESSION_USER_NAME"),
    LOGIN_NAME("HORIZON_SESSION_LOGINNAME"),
    DEPT_ID("HORIZON_SESSION_DEPT_ID"),
    DEPT_NAME("HORIZON_SESSION_DEPT_NAME"),
    TENANT_CODE("HORIZON_SESSION_TENANT_CODE"),
    TENANT_IDENTIFIER("HORIZON_SESSION_TENANT_IDENTIFIER"),
    CONTEXT_PATH(null);

    private final String attribute;

    HorizonCore(String attribute) {
        this.attribute = attribute;
    }

    /**
     * The value for the calling thread, or null when there is none; never throws.
     */
    public String value() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        if (attributes instanceof ServletRequestAttributes) {
            HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
            if (attribute == null) {
                return request.getContextPath();
            }
            HttpSession session = request.getSession(false);
            Object value = session == null ? null : session.getAttribute(attribute);
            if (value != null) {
                return value.toString();
            }
        }
        return attribute == null ? null : ThreadContext.get(attribute);
    }

    /**
     * Per-thread values for threads that carry no logged-in session (REST token calls, tenant switches).
     */
    public static final class ThreadContext {

        private static final ThreadLocal<java.util.Map<String, String>> VALUES = new ThreadLocal<>();

        private ThreadContext() {
        }

        public static void set(HorizonCore key, String value) {
            java.util.Map<String, String> map = VALUES.get();
            if (map == null) {
                map = new java.util.HashMap<>();
                VALUES.set(map);
            }
            map.put(key.attribute, value);
        }

        public static void clear() {
            VALUES.remove();
        }

        static String get(String attribute) {
            java.util.Map<String, String> map = VALUES.get();
            return map == null ? null : map.get(attribute);
        }
    }
}
