/*
 * Stand-in for the framework's IDictionaryApi: the contract that the platform's DictionaryApiImpl implements.
 */
package com.evtetec.api.dict;

import com.evtetec.api.model.DictionaryModel;

import java.util.List;

public interface IDictionaryApi {

    DictionaryModel getDictByCode(String dictCode);

    List<DictionaryModel> findChildrenDictsByCode(String dictCode);

    DictionaryModel getDictById(String id);
}
