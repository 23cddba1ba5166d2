package com.evtetec.platform.commons.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.commons.entity.CustomOpinion;

import java.util.List;

/**
 * 
 * <p>Description:自定义意见</p>
 * <ul>
 * <li>通过的渠道进行自定义意见的创建、更新等服务</li>
 * </ul>
 *
 */
public interface ICustomOpinionService extends ICoreService<CustomOpinion>{
	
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
	
	/**
	 * 
	 * <p>Description:保存手签</p>
	 * <ul>
	 * <li>1、是否上传手签</li>
	 * <li>2、写入文件的信息</li>
	 * </ul>
	 *
	 * @param signFileId
	 * @param userId
	 * @param typeId 
	 */
	public void saveSignature(String signFileId,String userId,String typeId);
	
	
}
