package com.evtetec.platform.menu.service;

import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.menu.dto.NavMenuDTO;
import com.evtetec.platform.menu.entity.Menu;

import java.util.List;

/**
 * 导航菜单service接口
 *
 */
public interface INavMenuService  extends ICoreService<Menu> {

  /**
   * 
   * 将树形菜单转成nav菜单
   * 
   * @param menuCategory 菜单种类 1 用户；其他 管理
   * @return
   */
  NavMenuDTO getNavMenu(String menuCategory);
  
  /**
   * 
   * 获取菜单信息
   * 
   * @return
   */
  List<Menu> getMenu();

  /**
   * 
   * 获得当前用户对应菜单权限
   * 
   * @param menuCategory
   * @return
   */
  List<Menu> getMenuTreeList(String menuCategory);
}
