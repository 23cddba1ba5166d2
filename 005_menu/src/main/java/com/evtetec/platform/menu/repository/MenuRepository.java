package com.evtetec.platform.menu.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.menu.entity.Menu;

import java.util.List;

/**
 * 
 * 系统菜单dao接口
 * 
 */
@HRepository
public interface MenuRepository extends CoreRepository<Menu> {


    /**
     * 
     * 根据父菜单id 获取子菜单
     * 
     * @param parentId
     * @return
     */
    List<Menu> findChildsById(String parentId);


    /**
     * 
     * 验证菜单编码
     * 
     * @param menu
     * @return
     */
    int checkMenuCode(Menu menu);


}
