package com.evtetec.platform.dict.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.dict.entity.Dictionary;

import java.util.List;

/**
 * 功能：自定义字典的实现<br>
 * 
 */
public interface ICustomDictionaryService extends ICoreService<Dictionary> {

	/**
	 * method description</b> : 根据字典编码获取子集字典<br>
	 * 
	 * @Title: findCustomDictsByCode
	 * @param dictCode 主编码
	 * @return
	 */
	List<Dictionary> findCustomDictsByCode(String dictCode);

}
