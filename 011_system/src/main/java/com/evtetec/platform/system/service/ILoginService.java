package com.evtetec.platform.system.service;

import com.evtetec.platform.system.dto.ErrorInfo;
import com.evtetec.platform.system.dto.UserLoginDTO;
import com.evtetec.platform.system.util.LoginAuthenticatorUtil;

/**
 * 
 *  
 * <p>类描述：用户登录接口</p>
 * <p>类名称：ILoginService</p>
 * <p>层次：平台公共</p>
 * <p>重要程度：5</p>
 */
public interface ILoginService {
	
	/**
	 * 
	 * <p>方法说明：用户登录接口</p>
	 * @param user 登录user
	 * @param verifyType 校验类型
	 * @param loginUtil 登录校验工具类 
	 * @return errorInfo 错误信息
	 */
	public ErrorInfo login(UserLoginDTO user,String verifyType,LoginAuthenticatorUtil loginUtil);
	
	/**
	 *
	 * <p>方法说明：账号锁功能</p>
	 * @param loginName 登录名
	 * @param isOk 状态
	 * @return 锁定信息
	 */
	public String lock(String loginName,boolean isOk);
	
	/**
	 *验证用户是否进行登录密码修改
	 * @param userId 用户ID
	 * @return 是否进行密码修改
	 */
	public boolean isNeedUpdatePwd(String userId);
}
