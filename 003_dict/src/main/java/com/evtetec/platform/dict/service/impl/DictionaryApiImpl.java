/*
 * Exposes dictionary lookups to API callers as `DictionaryModel` objects, copying matching
 * properties from each `Dictionary`. The child lookup picks an `ICustomDictionaryService` class by
 * name, instantiates it through reflection, and always restores the default data source afterward.
 * The single-entry lookups differ on a miss: lookup by code returns an empty model, while lookup
 * by id returns null.
 */
package com.evtetec.platform.dict.service.impl;

import com.evtetec.api.dict.IDictionaryApi;
import com.evtetec.api.model.DictionaryModel;
import com.google.common.collect.Lists;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.platform.constants.DictEnum;
import com.evtetec.platform.dict.entity.Dictionary;
import com.evtetec.platform.dict.service.ICustomDictionaryService;
import com.evtetec.platform.dict.service.IDictionaryService;
import com.evtetec.utils.ReflectHelper;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能：DictionaryApi实现类<br>
 * 
 */
@Service
public class DictionaryApiImpl implements IDictionaryApi{
	
	@Autowired
	private IDictionaryService dictionaryService;

	@Override
	public DictionaryModel getDictByCode(String dictCode) {
		// A blank code skips the query entirely. Either way a model object is returned, never
		// null.
		Dictionary dictionary = StringUtil.hasValue(dictCode) ? dictionaryService.getDictByDictCode(dictCode):null;
		DictionaryModel model = new DictionaryModel();
		if (dictionary != null) {
			// Spring's `copyProperties` copies only properties with matching names and compatible
			// types. Anything the model lacks is dropped.
			BeanUtils.copyProperties(dictionary, model);
		}
		return model;
	}

	@Override
	public List<DictionaryModel> findChildrenDictsByCode(String dictCode) {
		List<DictionaryModel> modelList = Lists.newArrayList();
		List<Dictionary> dictList = Lists.newArrayList();
		Dictionary dictInfo = dictionaryService.getDictByDictCode(dictCode);
		String dictClass = "";
		if (dictInfo != null) {
			String dictType = dictInfo.getDictType();
			String dictCustom = dictInfo.getDictCustom();
			// A custom class is used only when the type is variable and `dictCustom` is non-empty.
			// For example, a variable type with an empty `dictCustom` falls back to the built-in
			// implementation.
			if (StringUtil.hasValue(dictType) && dictType.equals(DictEnum.TYPE_VARIABLE.getType()) && StringUtil.hasValue(dictCustom) ) {
				dictClass = dictInfo.getDictCustom();
			}else {
				dictClass = "com.evtetec.platform.dict.service.impl.CustomDictionaryServiceImpl";
			}
			// The named class must implement `ICustomDictionaryService`, otherwise this cast
			// throws `ClassCastException`.
			ICustomDictionaryService customDictionaryService = (ICustomDictionaryService) ReflectHelper.initClass(dictClass);
			// The `finally` block restores the default data source even when the lookup throws, so
			// a failure cannot leave a switched source behind.
			try {
				dictList = customDictionaryService.findCustomDictsByCode(dictCode);
			} finally {
				//反射调用后会切换数据源，进行下默认数据源的恢复
				DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
			}
		}
		// A null or empty result from the provider yields an empty list.
		if (dictList != null && !dictList.isEmpty()) {
			for (Dictionary dictionary : dictList) {
				DictionaryModel model = new DictionaryModel();
				BeanUtils.copyProperties(dictionary, model);
				modelList.add(model);
			}
		}
		return modelList;
	}

	@Override
	public DictionaryModel getDictById(String id) {
		// Stays null when the id is blank or no entry matches.
		DictionaryModel dictModel = null;
		if (StringUtil.hasValue(id)) {
			Dictionary dictionary = dictionaryService.getId(id);
			if (dictionary != null) {
				dictModel = new DictionaryModel();
				BeanUtils.copyProperties(dictionary, dictModel);
			}
		}
		return dictModel ;
	}

}
