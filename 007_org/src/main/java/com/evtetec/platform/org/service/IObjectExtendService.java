package com.evtetec.platform.org.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.org.entity.ObjectExtend;

import java.util.List;
import java.util.Map;

/**
 * Extension fields belong to an owner through a related id. Departments and users both save lists
 * of these records.
 */
public interface IObjectExtendService extends ICoreService<ObjectExtend> {


    /**
     * Removes the extension records of every given related id in one batch.
     */
    void deleteBatchByRelatedIds(List<String> relatedIds);

	/**
	 * 根据相关Id获取扩展字段信息
	 * 
	 * @param objectType
	 * @return List<ObjectExtend>
	 */
	public List<ObjectExtend> findExpandInfo(String objectType);

	/**
	 * 查询所有部门扩展字段
	 * 
	 * @return List<ObjectExtend>
	 */
	public List<ObjectExtend> findExpand();

	/**
	 * 根据相关Id获取扩展字段表放到Map中
	 * 
	 * @param objectType
	 * @return Map<String, String>
	 */
	public Map<String, String> expandInfoInMap(String objectType);
}
