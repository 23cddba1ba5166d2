package com.evtetec.platform.commons.service.api;

import com.evtetec.platform.commons.entity.CustomOpinion;

import java.util.List;

public interface ICustomOpinionApi {
	/**
	 * 
	 * <p>Description:获得自定义意见信息</p>
	 * <ul>
	 * <li>根据用户ID获得自定义意见</li>
	 * </ul>
	 *
	 * @param userId
	 * @return 
	 */
	public List<CustomOpinion> findCustomOpinineByUserId(String userId);
}
