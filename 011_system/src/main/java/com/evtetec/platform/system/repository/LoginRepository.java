package com.evtetec.platform.system.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.org.entity.UserPassword;
import com.evtetec.platform.system.entity.LoginLock;

@HRepository
public interface LoginRepository extends CoreRepository<LoginLock> {
	/**
	 *
	 * <p>方法说明：锁账号，获取最大登录时间</p>
	 * @param loginName 登陆名
	 * @return 返回登陆时间
	 */
	public String maxTime(String loginName);
	
	/**
	 *
	 * <p>方法说明：锁账号，插入记录</p>
	 * @param loginLock 类
	 */
	public void insertLoginLock(LoginLock loginLock);
	
	/**
	 *
	 * <p>方法说明：锁账号，获取失败次数</p>
	 * @param loginName 登陆名
	 * @return 返回失败次数
	 */
	public Integer failureConut(String loginName);
	
	/**
	 *
	 * <p>方法说明：锁账号，删除记录</p>
	 * @param loginName  登陆名
	 */
	public void delByLoginName(String loginName);
	/**
	 * 
	 * <p>描述： 获取登录密码修改周期</p>
	 * @param userId 用户ID
	 * @return 密码修改记录
	 */
	public UserPassword getPwdTimerUpdate(String userId);
}
