/*
 * Lists page modules by type. "view" combines module views and views, "form" combines module forms
 * and forms, and a blank type returns all four lists, views first.
 */
package com.evtetec.platform.menu.service.impl;

import com.google.common.collect.Lists;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.platform.menu.entity.Module;
import com.evtetec.platform.menu.repository.ModuleRepository;
import com.evtetec.platform.menu.service.IModuleService;
import com.evtetec.utils.StringUtil;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 模块serviceImpl
 *
 */
@Service
public class ModuleServiceImpl extends CoreServiceImpl<ModuleRepository, Module> implements IModuleService {

    
    @Override
    public List<TreeEntity> findPageList(String type) {
        List<TreeEntity> list = Lists.newArrayList();
        // Later results are appended to the list returned by the first repository call, so that
        // list must be modifiable.
        if (!StringUtil.hasValue(type)) {
            
            list = repository.findModuleViewList();
            list.addAll(repository.getViewList());
            
            list.addAll(repository.findModuleFormList());
            list.addAll(repository.getFormList());
            
        } else if ("view".equals(type)) {
            list = repository.findModuleViewList();
            list.addAll(repository.getViewList());
        } else if ("form".equals(type)){
            list = repository.findModuleFormList();
            list.addAll(repository.getFormList());
        }

        // Any other non-blank type, such as "report", matches no branch and returns the empty
        // list.
        return list;
    }
}
