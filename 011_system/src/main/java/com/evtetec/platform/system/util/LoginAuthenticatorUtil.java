/*
 * Writes the logged-in user's and tenant's identifiers into the session through the third-party
 * session adapter. When repeat login is disallowed, it also keeps one session per user:
 * setAllowRepeatLogin(false) registers the OnlineUserUtil singleton as an observer, and
 * setSessionInfo first stops the user's existing session and then notifies that observer with the
 * new session so it is recorded. setAllowRepeatLogin must therefore run before setSessionInfo for
 * the tracking to happen.
 */
package com.evtetec.platform.system.util;

import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.third.SessionInfo;
import com.evtetec.third.ThirdAdapterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import javax.servlet.http.HttpSession;

/**
 * 登录验证工具类.
 */
public class LoginAuthenticatorUtil extends Observable {

	/** 是否允许重复登录,默认允许. */
	private boolean isAllowRepeatLogin = true;

	/**
	 * Calling this again with false does not register the observer twice, because
	 * Observable.addObserver skips an observer it already holds.
	 */
	public void setAllowRepeatLogin(boolean isAllowRepeatLogin) {
		this.isAllowRepeatLogin = isAllowRepeatLogin;
		// 不允许重复登录,则观察者模式作用
		if (!isAllowRepeatLogin) {
			this.addObserver(OnlineUserUtil.getInstance());
		}
	}

	/**
	 * 在session中，设置登录用户标识
	 * 
	 * @param session
	 *            session
	 * @param mapTenant
	 *            租户信息
	 * @param user
	 *            登录用户
	 */
	public void setSessionInfo(HttpSession session, Map<String, String> mapTenant,
			UserDTO user) {
		// Keys missing from the tenant map come back as null and are stored as null session
		// values.
		String tenantCode = mapTenant.get("tenantcode");
		String tenantName = mapTenant.get("tenantname");
		String tenantDbIdentifier = mapTenant.get("dbidentifierflag");

		Map<String, String> sessionMap = new HashMap<String, String>();
		SessionInfo sessionInfo = ThirdAdapterFactory.getSessionInfo();
		sessionMap.put("HORIZON_SESSION_USER_ID", user.getId());
		sessionMap.put("HORIZON_SESSION_USER_NAME", user.getName());
		sessionMap.put("HORIZON_SESSION_TENANT_CODE", tenantCode);
		sessionMap.put("HORIZON_SESSION_TENANT_NAME", tenantName);
		sessionMap.put("HORIZON_SESSION_TENANT_IDENTIFIER", tenantDbIdentifier);
		sessionMap.put("HORIZON_SESSION_DEPT_ID", user.getDeptId());
		sessionMap.put("HORIZON_SESSION_DEPT_NAME", user.getDeptName());
		sessionMap.put("HORIZON_SESSION_LOGINNAME", user.getLoginName());
		sessionInfo.setSessionInfo(session, sessionMap);
		// The old session is stopped before observers are notified, so the user-id entry ends up
		// pointing at the new session; in the reverse order stopSession would remove and
		// invalidate the session just recorded.
		if (!this.isAllowRepeatLogin) {
			String userId = user.getId();
			OnlineUserUtil ouUtil = OnlineUserUtil.getInstance();
			// 判断这个用户是否在线
			boolean isLogined = ouUtil.isLogin(userId);
			if (isLogined) {
				// 如果在线, 则下线
				ouUtil.stopSession(userId);
			}
			// 触发观察者模式
			this.setChanged();
			// 登陆操作,用户上线.
			this.notifyObservers(session);
	
		}
	}
}
