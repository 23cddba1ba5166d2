package com.evtetec.platform.system.util;

import com.evtetec.core.HorizonCore;
import com.evtetec.utils.SessionUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 在线用户管理工具类.
 */
public class OnlineUserUtil implements Serializable, Observer {

	private static final long serialVersionUID = 1L;

	/** 保存单例工具类实例. */
	private static volatile OnlineUserUtil instance = null;
	/** 以SessionID作为key, 用来管理HttpSession. */
	private Map<String, HttpSession> mapSessionIdAndSession = 
			Collections.synchronizedMap(new HashMap<String, HttpSession>());

	/** 以userId作为key, 用来管理HttpSession. */
	private Map<String, HttpSession> mapOnlineUsers = 
			Collections.synchronizedMap(new HashMap<String, HttpSession>());
	
	private OnlineUserUtil() {}

	/**
	 * Lazily creates the one shared instance, and the class lock keeps two first callers from
	 * creating two.
	 */
	public static OnlineUserUtil getInstance() {
		if (instance != null) {
			return instance;
		}
		synchronized (OnlineUserUtil.class) {
			if (instance == null) {
				instance = new OnlineUserUtil();
			}
		}
		return instance;
	}

	@Override
	public void update(Observable observable, Object arg) {
		// Only a non-null HttpSession argument is handled, and anything else is ignored.
		if (observable == null) {
			return;
		}
		if (arg == null) {
			return;
		}
		if (!(arg instanceof HttpSession)) {
			return;
		}

		// 判断是哪个对象触发的观察者模式
		// The source is matched by the text of its toString, so only an observable whose toString
		// contains the LoginAuthenticatorUtil class name adds the session.
		HttpSession session = (HttpSession) arg;
		// 是登录对象触发
		if (observable.toString().indexOf("com.evtetec.platform.system.util.LoginAuthenticatorUtil") > -1) {
			this.login(session);
			return;
		}
	}
	
	/**
	 * 判断用户是否在线
	 * @param userId 用户
	 * @return boolean True 登陆过, false 没有登陆
	 */
	public boolean isLogin(String userId){
		return this.mapOnlineUsers.get(userId) != null;
	}

	/**
	 * 用户上线.
	 * @param session session对象
	 */
	private void login(HttpSession session) {
		String sessionId = session.getId();
		// The user id comes from HorizonCore, not from the session. There is one entry per user,
		// so a later login replaces the earlier session.
		String userId = HorizonCore.USER_ID.value();
		// 将获取的sessionID作为key值，HttpSession作为值放入到map中
		this.mapSessionIdAndSession.put(sessionId, session);
		this.mapOnlineUsers.put(userId, session);
	}
	
	/**
	 * 用户下线.
	 * @param userId 用户
	 */
	public void stopSession(String userId) {
		HttpSession session = this.mapOnlineUsers.remove(userId);
		try{
			// Used as a probe: an already invalidated session throws IllegalStateException here
			// and is only dropped from the map.
			session.getAttribute(userId);
		}catch(IllegalStateException e){
			this.mapSessionIdAndSession.values().remove(session);
			return;
		}		
		String sessionId = session.getId();
		if(sessionId == null){
			return;
		}
		if(this.mapSessionIdAndSession.remove(sessionId) == null){
			return;
		}
		session.invalidate();
	}
	
	/**
	 * 退出.
	 * @param request 请求
	 * @return 页面URL
	 */
	public String logout(HttpServletRequest request) {
		String url = "/index";
		HttpSession session = request.getSession();
		String sessionId = session.getId();
		this.mapSessionIdAndSession.remove(sessionId);
		
		Object userId = SessionUtil.getAttribute(session, "HORIZON_SESSION_USER_ID");
		this.mapOnlineUsers.remove(userId);
		
		session.invalidate();
		return url;		
	}
	
	
}
