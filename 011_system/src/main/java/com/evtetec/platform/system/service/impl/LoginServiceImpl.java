/*
 * Drives form login: it picks a password checker from checkServices by verify type, loads the
 * user, applies the optional account lock, then checks status and department and picks the landing
 * URL and module. lock keeps failure rows per login name in LoginRepository and signals "allowed"
 * with an empty string, which login relies on. isNeedUpdatePwd separately checks how old the
 * password is.
 */
package com.evtetec.platform.system.service.impl;

import com.google.common.base.Objects;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.language.Hi18n;
import com.evtetec.platform.constants.SystemEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.system.LoginItemEnum;
import com.evtetec.platform.org.dto.UserDTO;
import com.evtetec.platform.org.entity.UserPassword;
import com.evtetec.platform.org.service.IUserService;
import com.evtetec.platform.system.dto.ErrorInfo;
import com.evtetec.platform.system.dto.UserLoginDTO;
import com.evtetec.platform.system.entity.LoginLock;
import com.evtetec.platform.system.repository.LoginRepository;
import com.evtetec.platform.system.service.ILoginAuthenticatorService;
import com.evtetec.platform.system.service.ILoginService;
import com.evtetec.platform.system.util.LoginAuthenticatorUtil;
import com.evtetec.profile.AppConfig;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class LoginServiceImpl extends CoreServiceImpl<LoginRepository,LoginLock> implements ILoginService {
	
	@Autowired
	private IUserService userService;
	
	/**
	 * Keyed by the verifyType passed to login; a key with no entry produces the
	 * authenticationInvalid error.
	 */
	private Map<String, ILoginAuthenticatorService> checkServices;
	
	private static final String PLATFORM_LOGIN = "platform-login";
	private static final String CONFIGURATION = "configuration";
	@Override
	public ErrorInfo login(UserLoginDTO user,String verifyType,LoginAuthenticatorUtil loginUtil) {
		// Default landing page, which is also the URL for every failure and for a successful login
		// whose item matches none of the three modules.
		String url = "/index.jsp";
		ErrorInfo errorInfo = new ErrorInfo();
		ILoginAuthenticatorService loginService = checkServices.get(verifyType);
		if(loginService==null){
			errorInfo.setErrorInfo(Hi18n.getVal(PLATFORM_LOGIN,"authenticationInvalid"));
			errorInfo.setUrl(url);
			return errorInfo;
		}
		UserDTO userInfo = userService.getUserbyLoginName(user.getLoginName(),user.getTenantCode());
		if(userInfo==null){
			errorInfo.setErrorInfo(Hi18n.getVal(PLATFORM_LOGIN, "loginNotExist"));
			errorInfo.setUrl(url);
			return errorInfo;
		}
		//校验登录密码，以不同的方式实现
		boolean isOk = loginService.checkLogin(userInfo, user.getPassword());
		//账户锁定功能
		int solveLock = AppConfig.getInteger(CONFIGURATION, "solve.account.lock");
		// Zero turns locking off. With any other value, lock both vets and records this attempt,
		// and a correct password is still refused while the account is locked.
		if(solveLock != 0) {
			String lockInfo = this.lock(user.getLoginName(), isOk);
			if(!Objects.equal(lockInfo, "")) {
				errorInfo.setErrorInfo(lockInfo);
				errorInfo.setUrl(url);
				return errorInfo;
			}
		}
		// A wrong password reaches this branch only when locking is off, because lock always
		// returns a non-empty message for a failed check.
		if(!isOk) {
			errorInfo.setErrorInfo(Hi18n.getVal(PLATFORM_LOGIN, "PasswordWrong"));
		}else if(Objects.equal(SystemEnum.INACTIVE.getCode(), userInfo.getActive())){
			errorInfo.setErrorInfo(Hi18n.getVal(PLATFORM_LOGIN, "userDisabled"));
		}else if(Objects.equal(SystemEnum.USER_STATUS_DELETE.getCode(), userInfo.getActive())){
			errorInfo.setErrorInfo(Hi18n.getVal(PLATFORM_LOGIN, "userCanceled"));
		}else if(!StringUtil.hasValue(userInfo.getDeptId())){
			errorInfo.setErrorInfo(Hi18n.getVal(PLATFORM_LOGIN, "userNoDept"));
		}else{
			//判断是否允许用户使用多个浏览器登录
			allowRepeatLogin(loginUtil);
			String loginItem = "";	//登录模块
			if(Objects.equal(user.getItem(), LoginItemEnum.APPLICATION.getCode())){
				url = AppConfig.get(CONFIGURATION, "operator.url");	//业务平台
				loginItem = ResourceAuthEnum.TEANANT_APP.getCode();
			}else if(Objects.equal(user.getItem(), LoginItemEnum.MANAGEMENT.getCode())){
				url =  AppConfig.get(CONFIGURATION, "manage.url");	//管理员平台
				loginItem = ResourceAuthEnum.TEANANT_MANAGE.getCode();
			}else if(Objects.equal(user.getItem(), LoginItemEnum.DESIGNER.getCode())){
				url = "/horizon/module/flash/flow/moduledesigner.wf";	//设计器
				loginItem = ResourceAuthEnum.TEANANT_DESINGER.getCode();
			}
			errorInfo.setLoginItem(loginItem);
		}
		errorInfo.setUrl(url);
		userInfo.setLoginName(user.getLoginName());
		errorInfo.setUserInfo(userInfo);
		return errorInfo;
	}

	@Override
	public String lock(String loginName, boolean isOk) {
		long allowTimeMilli= AppConfig.getLong(CONFIGURATION, "add.failure.time")*60*1000;     //准许输入错误时间
		long autoUnlockMilli = AppConfig.getLong(CONFIGURATION, "auto.unlock.time")*60*1000;    //账号锁自动解锁时间
		
		String failureTime = repository.maxTime(loginName);
		// Time of the latest recorded failure, or 0 when there is none, which makes every
		// elapsed-time test below count as expired.
		long loginFailureMilli = StringUtil.hasValue(failureTime) ? DateUtil.getDate(failureTime).getTime() : 0;
		long nowMilli = System.currentTimeMillis();     //系统当前时间
		int maxCount = AppConfig.getInteger(CONFIGURATION, "failure.count.lock"); //锁定条件
		int solveLock = AppConfig.getInteger(CONFIGURATION, "solve.account.lock");
		int count = repository.failureConut(loginName); //输入密码错误的次数
		// Mode 1 unlocks by itself: once there are maxCount failures, the account stays locked
		// until auto.unlock.time has passed since the latest failure, and then the rows are
		// deleted.
		if(solveLock == 1){
			if(count>=maxCount) {
				if(nowMilli-loginFailureMilli<autoUnlockMilli){
					// Remaining minutes, truncated and raised to 1 when under a minute. For
					// example, a 30-minute unlock with the last failure 20.5 minutes ago leaves
					// 570000 ms, shown as 9.
					long min = (autoUnlockMilli-nowMilli+loginFailureMilli)/1000/60;
					if(min==0){
						min+=1;
					}
					return Hi18n.getVal(PLATFORM_LOGIN, "userLocked")+min+Hi18n.getVal(PLATFORM_LOGIN,"retryMinutes");
				}else{
					repository.delByLoginName(loginName);
				}
			}
		}else if(solveLock == 2){
			// Mode 2 needs a manual unlock: once the limit is reached this method keeps refusing
			// and never deletes the rows.
			if(count>=maxCount) {
				return Hi18n.getVal(PLATFORM_LOGIN, "userToUnlock");
			}
		}
		//若登录间隔时间大于设定时间则清空登录信息
		if(!isOk&&nowMilli-loginFailureMilli>allowTimeMilli) {
			// A failure after a gap longer than add.failure.time clears the older rows, so only
			// failures inside that window count toward the limit.
			repository.delByLoginName(loginName);
		}
		if(!isOk){
			// Each failed attempt adds one row stamped with the current time, and the count is
			// then re-read so that this attempt is included. With maxCount 5, the fifth failure
			// returns userIsLocked.
			LoginLock lock = new LoginLock();
			lock.setFailureTime(DateUtil.formatDateTime(new Date(nowMilli)));
			lock.setLoginName(loginName);
			lock.preInsert();
			repository.insertLoginLock(lock);
			int coun = repository.failureConut(loginName);
			if(coun>=maxCount){
				return Hi18n.getVal(PLATFORM_LOGIN, "userIsLocked");
			}else {
				return Hi18n.getVal(PLATFORM_LOGIN, "wrongNamePassword");
			}
		}else{
			//删除历史登录失败记录
			repository.delByLoginName(loginName);
		}
		return "";
	}
	
	/**
	 * 描述: 是否允许使用多个浏览器登录系统，配置为关闭时禁止重复登录。
	 * @param loginUtil 登录校验工具类
	 */
	private void allowRepeatLogin(LoginAuthenticatorUtil loginUtil) {
		String allowRepeatLogin = AppConfig.get(CONFIGURATION, "allow.repeat.login");
		if (allowRepeatLogin != null) {
			allowRepeatLogin = allowRepeatLogin.trim().toLowerCase();
			// Matching ignores case and surrounding spaces. Only false, no, off and 0 disable
			// repeat login; any other value, or no setting, leaves loginUtil unchanged.
			if (Objects.equal("false", allowRepeatLogin) || Objects.equal("no", allowRepeatLogin)
					|| Objects.equal("off", allowRepeatLogin) || Objects.equal("0", allowRepeatLogin)) {
				loginUtil.setAllowRepeatLogin(false);
			}
		}
	}

	public void setCheckServices(Map<String, ILoginAuthenticatorService> checkServices) {
		this.checkServices = checkServices;
	}

	@Override
	public boolean isNeedUpdatePwd(String userId) {
		Boolean pwdTimerUpdate = AppConfig.getBoolean(CONFIGURATION, "passwordsafe.pwdTimerUpdate");
		if(pwdTimerUpdate) {
			UserPassword userPassword = repository.getPwdTimerUpdate(userId);
			String pwdUpdatePeriod = AppConfig.getProfile(CONFIGURATION).getProperty("passwordsafe.pwdUpdatePeriod");
			// A missing or non-numeric period means no update is required, and a period below 10
			// days, such as 7, is raised to 10.
			if(pwdUpdatePeriod==null||!pwdUpdatePeriod.matches("[0-9]+")) {
				return false;
			}
			int cycleDays = Integer.parseInt(pwdUpdatePeriod);
			if(cycleDays<10) {
				cycleDays = 10;
			}
			Date now = new Date();
			// A user with no password change record is never asked to update. Otherwise the change
			// date, read at day precision, plus the period must already be in the past.
			if(userPassword!=null) {
				Date old = DateUtil.getDate(userPassword.getOperTime(),"yyyy-MM-dd");
				if(now.after(DateUtil.addDateDay(old, cycleDays))){
					return true;
				}
			}
		}
		return false;
	}
}
