package com.evtetec.platform.dict.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.dict.entity.Dictionary;

import java.util.List;
import java.util.Map;

/**
 * 功能：DictionaryService Service接口 <br>
 * 
 */
public interface IDictionaryService extends ICoreService<Dictionary> {

	/**
	 * method description</b> : 保存字典信息<br>
	 * 
	 * @param model
	 */
	void saveDict(Dictionary model);

	/**
	 * method description</b> : 获取字典列表数据<br>
	 * 
	 * @param types
	 * @return
	 */
	List<Dictionary> findDictList(List<String> types);

	/**
	 * method description</b> : 批量删除字典信息<br>
	 * 
	 * @param ids
	 * @param delFlag
	 */
	void deleteDict(List<String> ids, String delFlag);

	/**
	 * method description</b> : 启用/禁用<br>
	 * 
	 * @param id
	 * @param active
	 */
	void changeDictActive(String id, Integer active);

	/**
	 * method description</b> : 拖拽移动<br>
	 * 
	 * @param dictCode
	 * @param moveType
	 * @param dictType
	 * @param flag
	 * @return
	 */
	boolean moveDict(String dictCode, String moveType, String dictType, String flag);

	/**
	 * method description</b> : 根据父编码获取列表<br>
	 * 
	 * @param parentId
	 * @return
	 */
	List<Dictionary> findDictsByParentId(String parentId);

	/**
	 * method description</b> : 根据字典编码获取字典数据<br>
	 * 
	 * @param dictCode
	 * @return
	 */
	Dictionary getDictByDictCode(String dictCode);

	/**
	 * method description</b> : 校验从字典sql<br>
	 * 
	 * @param dictSql
	 * @return
	 */
	List<Map<String, Object>> checkSql(String dictSql);

	/**
	 * method description</b> : 根据主编码获取从字典<br>
	 * 
	 * @param dictCode
	 * @return
	 */
	List<Dictionary> findChildDictsByDictCode(String dictCode);

	int getCountByDictCode(Dictionary dict);

	int getCountByDictName(Dictionary dict);

	int getCountByDictValue(Dictionary dict);

}
