package com.evtetec.platform.menu.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.menu.entity.Module;

import java.util.List;

/**
 * 模块  Repository
 */
@HRepository
public interface ModuleRepository extends CoreRepository<Module> {
    
    /**
     * 
     * 查询页面模块列表
     * 
     * @return
     * 
     */
    List<TreeEntity> findModuleViewList();
    
    /**
     * 
     * 查询表单模块列表
     * 
     * @return
     * 
     */
    List<TreeEntity> findModuleFormList();
    
    /**
     * 
     * 查询表单列表
     * 
     * @return
     * 
     */
    List<TreeEntity> getFormList();
    
    /**
     * 
     * 查询页面列表
     * 
     * @return
     * 
     */
    List<TreeEntity> getViewList();
}
