package com.evtetec.platform.dict.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.dict.entity.Dictionary;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 功能：DictionaryRepository Repository <br>
 * 
 */
@HRepository
public interface DictionaryRepository extends CoreRepository<Dictionary> {

	/**
	 * method description</b> : 批量逻辑删除<br>
	 * 
	 * @param ids
	 * @param active
	 *            需要设置的状态值
	 */
	void deleteBatchToRecyleByIds(@Param("ids") List<String> ids, @Param("active") Integer active);

	/**
	 * method description</b> : 批量物理删除<br>
	 * 
	 * @param ids
	 *            主键集合
	 */
	void deleteBatchByIds(@Param("ids") List<String> ids);

	Integer getMaxOrderNoByPid(String pid);

	/**
	 * method description</b> : 启用/禁用<br>
	 * 
	 * @param id
	 * @param active
	 */
	void changeDictActive(@Param("id") String id, @Param("active") Integer active);

	void updateOrderNo(@Param("dictionary") Dictionary dictionary);

	/**
	 * method description</b> : 获取字典列表数据<br>
	 * 
	 * @param types
	 * @return
	 */
	List<Dictionary> findDictionaryList(@Param("types") List<String> types);

	List<Dictionary> findDictsByParentId(String parentId);

	/**
	 * method description</b> : 根据字典编号获取字典<br>
	 * 
	 * @param dictCode
	 * @return
	 */
	Dictionary getDictByDictCode(String dictCode);

	/**
	 * method description</b> : 根据主编码获取从字典<br>
	 * 
	 * @param dictCode
	 * @return
	 */
	List<Dictionary> findChildDictsByDictCode(String dictCode);

	List<Map<String, Object>> findChildDictsByVariableDictSql(String dictSql);

	List<Dictionary> findDictPages(@Param("dict") Dictionary dict, @Param("direction") String direction,
			@Param("types") List<String> types, @Param("flag") String flag);

	int getCountByDictName(@Param("dict") Dictionary dict);

	int getCountByDictCode(@Param("dict") Dictionary dict);

	int getCountByDictValue(@Param("dict") Dictionary dict);

}
