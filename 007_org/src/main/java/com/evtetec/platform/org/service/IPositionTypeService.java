/*
 * Position-type service on top of the generic ICoreService<PositionType> operations. It adds a
 * lookup of sub-types under given parent ids, a tree of OrgData nodes and a single save for one
 * PositionType.
 */
package com.evtetec.platform.org.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.org.entity.PositionType;
import com.evtetec.third.entity.OrgData;

import java.util.List;

public interface IPositionTypeService extends ICoreService<PositionType>{
	/**
	 * 根据parentIds 查询下面所有岗位类型
	 * @param parentIds
	 */
	List<PositionType> findSubPostionTypes(List<String> parentIds);

	/**
	 * 生成岗位类型树型结构
	 */
	public List<OrgData> findPositionTypeTree() ;

	/**
	 * 保存岗位类型数据
	 * @param pt
	 */
	public void savePositionType(final PositionType pt) ;
}
