package com.evtetec.platform.permission.tag;

import com.evtetec.api.permission.IResourceAuthValidateApi;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.service.SpringContextHolder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class PermissionTag extends TagSupport {

	private static final long serialVersionUID = 2965301813070774291L;

	private String bizId;

	private String resourceAuth;
	
	
	/**
	 * Checks the current user's right on bizId and resourceAuth, both set from the tag attributes.
	 * Returning EVAL_BODY_INCLUDE renders the tag body, and returning SKIP_BODY drops it.
	 */
	@Override
	public int doStartTag() throws JspException { 
		IResourceAuthValidateApi validate = SpringContextHolder.getBean(IResourceAuthValidateApi.class);
		boolean isHasPermission = validate.validateBizAuth(HorizonCore.USER_ID.value(), bizId, resourceAuth);
		if(isHasPermission){ 
			return EVAL_BODY_INCLUDE; 
		} 
		return SKIP_BODY; 
	}

	/**
	 * @return the bizId
	 */
	public String getBizId() {
		return bizId;
	}

	/**
	 * @param bizId
	 *            the bizId to set
	 */
	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	/**
	 * @return the resourceAuth
	 */
	public String getResourceAuth() {
		return resourceAuth;
	}

	/**
	 * @param resourceAuth
	 *            the resourceAuth to set
	 */
	public void setResourceAuth(String resourceAuth) {
		this.resourceAuth = resourceAuth;
	}

}
