/*
 * Stand-in for the framework's SessionInfo: writes the login values (HORIZON_SESSION_* keys) into
 * the session, where HorizonCore reads them.
 */
package com.evtetec.third;

import java.util.Map;

import javax.servlet.http.HttpSession;

public interface SessionInfo {

    void setSessionInfo(HttpSession session, Map<String, String> values);
}
