package com.evtetec.platform.menu.service;

import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.menu.entity.Module;

import java.util.List;

/**
 * 应用模块service接口
 * 
 */
public interface IModuleService extends ICoreService<Module> {


    /**
     * 
     * 查询模块列表，模块查询时需要根据类型进行联合查询
     * 
     * @param viewType
     * @return
     * 
     */
    List<TreeEntity> findPageList(String viewType);

}
