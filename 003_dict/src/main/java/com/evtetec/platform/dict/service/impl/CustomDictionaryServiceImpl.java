/*
 * Builds the child entry list for a dictionary code. It loads the parent entry through
 * `IDictionaryService`. If the parent's type is empty or variable, it runs the parent's stored SQL
 * after placeholder substitution and turns each result row into an entry. Otherwise it delegates
 * to the service's normal child lookup. An unknown code yields an empty list.
 */
package com.evtetec.platform.dict.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.db.Access;
import com.evtetec.platform.constants.DictEnum;
import com.evtetec.platform.dict.entity.Dictionary;
import com.evtetec.platform.dict.repository.DictionaryRepository;
import com.evtetec.platform.dict.service.ICustomDictionaryService;
import com.evtetec.platform.dict.service.IDictionaryService;
import com.evtetec.platform.dict.util.DictUtil;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 功能：CustomDictionaryServiceImpl<br>
 * 
 */

@Service
public class CustomDictionaryServiceImpl extends CoreServiceImpl<DictionaryRepository, Dictionary> implements ICustomDictionaryService{

	@Override
	public List<Dictionary> findCustomDictsByCode(String dictCode) {
		// The service is fetched from the Spring context on every call rather than held in a
		// field.
		IDictionaryService dictionaryService = SpringContextHolder.getBean(IDictionaryService.class);
		List<Dictionary> dictionaryList = Lists.newArrayList();
		Dictionary dictionary = dictionaryService.getDictByDictCode(dictCode);
		if (dictionary != null) {
			String dictType = dictionary.getDictType();
			// The null test comes before `hasValue`. A missing type goes down the SQL path, just
			// like the variable type.
			if (dictType == null || !StringUtil.hasValue(dictType) || dictType.equals(DictEnum.TYPE_VARIABLE.getType())) {
				//sql
				String dictSql = dictionary.getDictSql();
				String identifier = dictionary.getIdentifier();
				if (dictSql != null && StringUtil.hasValue(dictSql)) {
					// Placeholders are replaced before the query runs: system codes first, then
					// values from the logged-in user's session.
					dictSql = DictUtil.systemCodeReplaceValue(dictSql);
					// 当前登录用户信息引用
					dictSql = DictUtil.sessionCodeReplaceValue(dictSql);
					List<List<String>> sqlList = this.findChildDictsBySql(dictSql,identifier);
					if (sqlList != null && !sqlList.isEmpty()) {
						for (List<String> list : sqlList) {
							// Each row becomes an entry through the list constructor, so the query
							// must return at least three columns: id, name, then code/value.
							dictionaryList.add(new Dictionary(list));
						}
					}
				}
			}else {
				//正常字典列表
				dictionaryList = dictionaryService.findChildDictsByDictCode(dictCode);
			}
		}
		
		// This is still the empty list when the code is unknown, or when a variable entry has no
		// SQL.
		return dictionaryList;
	}
	
	/**
     * method description</b> :根据sql获取字典列表 <br>
     *
     * @Title: findChildDictsBySql
     * @param dictSql
     * @param identifier 数据源标识
     * @return
     */
    protected List<List<String>> findChildDictsBySql(String dictSql, String identifier) {
        // A non-empty identifier sends the query to that named data source. Otherwise the call
        // without an identifier is used.
        if(StringUtil.hasValue(identifier)){
            return Access.getMultiList(dictSql, null, identifier);
        }
        return Access.getMultiList(dictSql, null);
    }

}
