package com.evtetec.platform.system.service;

import java.awt.image.BufferedImage;

/**
 * 
 *  
 * <p>类描述：验证码生成接口</p>
 * <p>类名称：IValidateCodeService</p>
 * <p>层次：公共接口</p>
 */
public interface IValidateCodeService {
	
	/**
	 * 
	 * <p>方法说明：获取验证码</p>
	 * @return 验证码
	 */
	public String getCreateCode();
	
	/**
	 * 
	 * <p>方法说明：生成验证码图片</p>
	 * @param code 验证码
	 * @return 验证码图片
	 */
	public BufferedImage getCreateImg(String code);
}
