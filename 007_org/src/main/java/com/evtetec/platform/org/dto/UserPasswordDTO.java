/*
 * Reuses the password record type unchanged, adding no fields or behaviour.
 */
package com.evtetec.platform.org.dto;

import com.evtetec.platform.org.entity.UserPassword;

/** 用户密码信息 */
public class UserPasswordDTO extends UserPassword {

	private static final long serialVersionUID = 1L;
}
