package com.evtetec.platform.dict;

import com.evtetec.platform.dict.entity.Dictionary;
import com.evtetec.platform.dict.service.impl.CustomDictionaryServiceImpl;

import java.util.Arrays;
import java.util.List;

/**
 * A custom dictionary implementation named in a dictionary's DICT_CUSTOM: two values per code.
 */
public class SampleCustomDictionary extends CustomDictionaryServiceImpl {

    @Override
    public List<Dictionary> findCustomDictsByCode(String dictCode) {
        return Arrays.asList(new Dictionary(Arrays.asList("c1", "甲", dictCode + "_1")),
                new Dictionary(Arrays.asList("c2", "乙", dictCode + "_2")));
    }
}
