/*
 * Builds the current user's navigation menu and manageable menu list from the menu list that
 * getMenu reads from the cache or loads. getNavMenu starts at a root node, and formatMenu
 * recursively adds active, same-category children the user may visit. Each node without a URL is
 * given one from itself or a descendant through handlerUrlAndType, handlerMenuUrlAndType and
 * disposeUrl. getMenuTreeList keeps the menus the user may manage, adds the root and the nodes on
 * each one's path, and sorts them by order number. Both methods read permitted ids from
 * ResourceAuthValidate through getHasAuthMenuId.
 */
package com.evtetec.platform.menu.service.impl;

import com.evtetec.cache.api.HCacheClient;
import com.google.common.base.Objects;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.entity.TreeEntity;
import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.core.tree.TreeModel;
import com.evtetec.core.tree.TreeNode;
import com.evtetec.platform.constants.CacheEnum;
import com.evtetec.platform.constants.TreeEnum;
import com.evtetec.platform.constants.permission.ResourceAuthEnum;
import com.evtetec.platform.constants.permission.ResourceAuthGroupEnum;
import com.evtetec.platform.menu.dto.NavMenuDTO;
import com.evtetec.platform.menu.entity.Menu;
import com.evtetec.platform.menu.repository.MenuRepository;
import com.evtetec.platform.menu.service.IMenuService;
import com.evtetec.platform.menu.service.INavMenuService;
import com.evtetec.platform.permission.service.api.ResourceAuthValidate;
import com.evtetec.platform.role.service.IMenuResService;
import com.evtetec.utils.StringUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 导航菜单service接口实现类
 * 
 */
@Service
public class NavMenuServiceImpl extends CoreServiceImpl<MenuRepository, Menu> implements INavMenuService, IMenuResService {
    
    @Autowired
    private IMenuService menuService;

    /**
     * 
     * 将树形菜单转成nav菜单
     * 
     */
    @Override
    public NavMenuDTO getNavMenu(String category) {

        List<Menu> menuList = getMenu();
        NavMenuDTO rootMenu = new NavMenuDTO();
        // The root id is matched against each top-level menu's parentId in formatMenu.
        rootMenu.setId(TreeEnum.ROOT_NODE.getCode());
        // Only VISIT permission is checked here, while getMenuTreeList checks MANAGE.
        List<String> authMenuIds = getHasAuthMenuId(category, ResourceAuthEnum.VISIT.getCode());
        formatMenu(menuList,rootMenu,category, authMenuIds);

        return rootMenu;

    }

    @Override
    public List<Menu> getMenu() {
        // Checks for the key first; on a miss the menus are loaded through menuService and cached
        // under the same group and key, with 30000L as the timeout argument.
        if(HCacheClient.keyExists(CacheEnum.MENU.getGroup(), CacheEnum.MENU.getCode())){
            return (List<Menu>)HCacheClient.get(CacheEnum.MENU.getGroup(), CacheEnum.MENU.getCode());
        }else{
            List<Menu> menuList = menuService.findList();
            HCacheClient.put(CacheEnum.MENU.getGroup(), CacheEnum.MENU.getCode(), menuList, 30000L);
            return menuList;
        }

    }

    /**
     * 
     * 将树形菜单转为NAV菜单
     * 
     * @param menus 树形菜单列表
     * @param menuModel 当前节点菜单
     * @param category 菜单类型 1 用户；其他 管理
     * 
     */
    private void formatMenu(List<Menu> menus, NavMenuDTO menuModel, String category, List<String> authMenuIds) {

        // A null or empty list leaves menuModel without children, which also ends the recursion.
        if (menus != null && !menus.isEmpty()) {
            List<NavMenuDTO> menuModels = Lists.newArrayList();
            for (Menu menu : menus) {
                // A menu becomes a child only if its category equals the requested one, its
                // parentId equals this node's id and active is 1.
                if (Objects.equal(category, menu.getMenuCategory()) && Objects.equal(menuModel.getId(), menu.getParentId()) && 1 == menu.getActive()) {
                    NavMenuDTO child = new NavMenuDTO();
                    child.setId(menu.getId());
                    child.setParentId(menu.getParentId());
                    child.setDataType(menu.getTarget());
                    child.setMenuText(menu.getMenuName());
                    child.setMenuIcon(menu.getMenuImg());
                    child.setFunc(menu.getFunc());                    
                    String urlType = menu.getUrlType();                    
                    // A null link becomes an empty string so that disposeUrl can call replace on
                    // it.
                    String url = menu.getMenuLink() == null ? "" : menu.getMenuLink();
                    url = disposeUrl(urlType, url);
                    child.setDataUrl(url);
                    //自己首先绑定自己的url
                    if (!StringUtil.hasValue(menuModel.getDataUrl())) { 
                        // Nodes whose own link already resolved to a URL skip this block. For
                        // nodes directly under the root, handlerUrlAndType searches while
                        // respecting flag, and if it finds nothing, handlerMenuUrlAndType searches
                        // again ignoring flag. The root DTO has no parentId, so it takes the else
                        // branch. Deeper nodes take only a flag-1 child's URL, and the first such
                        // child wins because the outer check then fails.
                        if (Objects.equal(menuModel.getParentId(), "root_node_id")) {
                            boolean isHasUrl = handlerUrlAndType(menuModel, menu, menus, authMenuIds);
                            if(!isHasUrl){
                                handlerMenuUrlAndType(menuModel ,menu, menus, authMenuIds);
                            }
                        } else {
                            if (menu.getFlag() == 1) {                          
                                menuModel.setDataType(child.getDataType());
                                menuModel.setDataUrl(child.getDataUrl());
                            }
                        }
                    }
        
                    // 将有权限的菜单本身及下级菜单加入列表中
                    if (authMenuIds.contains(menu.getId())) {
                        // URL binding happens before this check, so a parent can take its URL from
                        // a child the user cannot visit, while that child is left out of the menu.
                        menuModels.add(child);
                    }

                }
            }
            // Each kept child is then filled in depth first from the same full list, so the full
            // list is scanned once per node.
            if (!menuModels.isEmpty()) {
                menuModel.setChildren(menuModels);
                for (NavMenuDTO childs : menuModels) {
                    formatMenu(menus, childs, category, authMenuIds);
                }
            }
        }
    }

    /**
     * Returns true when this level or a deeper one found a URL. The deeper search stops at the
     * first queued child whose search sets menuModel's URL.
     */
    private boolean handlerUrlAndType(NavMenuDTO menuModel, Menu menu, List<Menu> menus, List<String> authMenuIds) {
        boolean isHasUrl = false;

        List<Menu> menuList = null;
        // A menu whose flag is not 1 is not used as a link itself; its active same-category
        // children are scanned in list order instead.
        if (menu.getFlag() != 1) {                           
            menuList = Lists.newArrayList();
            for (Menu temp : menus) {
                //寻找菜单的下级
                if (Objects.equal(menu.getMenuCategory(),temp.getMenuCategory())
                        && Objects.equal(menu.getId(), temp.getParentId()) && 1 == temp.getActive()) {  
                    // A flag-1 child with a non-empty URL ends the scan; a flag-1 child without
                    // one is skipped and not searched further.
                    if (temp.getFlag() == 1) {
                        String urlType = temp.getUrlType();                    
                        String url = temp.getMenuLink() == null ? "" : temp.getMenuLink();
                        String handlerUrl = disposeUrl(urlType, url);
                        if (StringUtil.hasValue(handlerUrl)) {                            
                            menuModel.setDataType(temp.getTarget());
                            menuModel.setDataUrl(handlerUrl);
                            isHasUrl = true;
                            break;
                        }                        
                    } else {
                        // Children with other flags are queued for the deeper search only when the
                        // user holds a permission on them.
                        if (authMenuIds.contains(temp.getId())) {
                            menuList.add(temp);
                        }
                    }
                }
            }
           
        } else {
            // Example: flag 1, urlType "view" and link "abc" give the context path plus the view
            // template address with viewId=abc, which is bound at once.
            String urlType = menu.getUrlType();                    
            String url = menu.getMenuLink() == null ? "" : menu.getMenuLink();
            String handlerUrl = disposeUrl(urlType, url);
            if (StringUtil.hasValue(handlerUrl)) {
                menuModel.setDataType(menu.getTarget());
                menuModel.setDataUrl(handlerUrl);     
                isHasUrl = true;
            }
        }
        
        if(!isHasUrl){
            // isMenuListNotEmpty returns true only for a non-null, non-empty list. menuList stays
            // null when the menu itself has flag 1.
            if(isMenuListNotEmpty(menuList)){
                for (Menu temp : menuList) {
                    isHasUrl = handlerUrlAndType(menuModel, temp, menus, authMenuIds);
                    if (isHasUrl) {
                        break;
                    }
                }
            } 
        }
        
        return isHasUrl;
    }
    
    
    /**
     * Fallback search that ignores flag. It uses the menu's own URL if one resolves, otherwise the
     * first active same-category child with a URL, and failing that it searches the permitted
     * children queued here.
     */
    private void handlerMenuUrlAndType(NavMenuDTO menuModel, Menu menu, List<Menu> menus, List<String> authMenuIds) {
        String url = menu.getMenuLink() == null ? "" : menu.getMenuLink();
        String dataType = menu.getTarget();//根节点直接赋值
        String urlType = menu.getUrlType();   
        url = disposeUrl(urlType, url);
        List<Menu> menuList = null;
        if (!StringUtil.hasValue(url)) {                           
            menuList = Lists.newArrayList();

            for (Menu temp : menus) {
                //寻找菜单的下级
                if (Objects.equal(menu.getMenuCategory(),temp.getMenuCategory())
                        && Objects.equal(menu.getId(), temp.getParentId()) 
                        && 1 == temp.getActive()) {                
                    String tempUrlType = temp.getUrlType();                    
                    String tempUrl = temp.getMenuLink() == null ? "" : temp.getMenuLink();
                    String handlerUrl = disposeUrl(tempUrlType, tempUrl);
                    String tempDataType = temp.getTarget();
                    // The first child with a URL is bound and ends the scan; children without one
                    // are queued only if the user holds a permission on them.
                    if (StringUtil.hasValue(handlerUrl)) {
                        menuModel.setDataUrl(handlerUrl);
                        menuModel.setDataType(tempDataType); 
                        break;
                    } else {
                        if (authMenuIds.contains(temp.getId())) {
                            menuList.add(temp);
                        }
                    }
                }
            }
           
        } else {
            menuModel.setDataUrl(url);
            menuModel.setDataType(dataType); 
        }
        
        // Each queued child is searched in turn with no break, so a later child that resolves a
        // URL replaces one bound by an earlier child.
        if(!StringUtil.hasValue(menuModel.getDataUrl())){
            if(isMenuListNotEmpty(menuList)){
                for (Menu temp : menuList) {
                    handlerMenuUrlAndType(menuModel, temp, menus, authMenuIds);
                }
            } 
        }
        
    }
    
    private boolean isMenuListNotEmpty(List<Menu> menuList){
        return menuList != null && !menuList.isEmpty();
    }
    
    /**
     * 
     * 处理view,form及app路径
     * 
     * @param urlType 类型
     * @param url 原始url
     * @return
     */
    private String disposeUrl(String urlType, String url){
        // For view or form the result is never empty, even when the link is empty, so such menus
        // always count as having a URL. Otherwise "/|apppath|" is replaced before the bare marker,
        // which keeps a single slash: "/|apppath|/a.jsp" becomes the context path followed by
        // "/a.jsp". Here url must not be null.
        String newUrl = "";
        if(Objects.equal("view", urlType)){
            newUrl = HorizonCore.CONTEXT_PATH.value() + "/horizon/view/getViewTemplatePath.wf?viewId=" + url;
        }else if(Objects.equal("form", urlType)){
            // Example: urlType "form" and url "f1" give the context path plus
            // "/horizon/template/form/getFormTemplatePath.wf?formId=f1".
            newUrl = HorizonCore.CONTEXT_PATH.value() + "/horizon/template/form/getFormTemplatePath.wf?formId=" + url;
        }else{
           //将appPath替换为contextPath
           newUrl = url.replace("/|apppath|",HorizonCore.CONTEXT_PATH.value()).replace("|apppath|",HorizonCore.CONTEXT_PATH.value());
        }
        return newUrl;
    }

    /**
     * @param category 菜单类别
     * @return List<TreeEntity> 返回树形结构
     */
    public List<TreeEntity> getAllMenuTree(String category) {
        // Keeps the menus of the given category and the root menu whatever its category, copying
        // only id, parentId and name into new TreeEntity objects.
        List<Menu> lst =  getMenu();
        List<TreeEntity> treeLst = Lists.newArrayList();
        for (Menu menu : lst) {
            TreeEntity tree = new TreeEntity();
            String id = menu.getId();
            if(Objects.equal(category, menu.getMenuCategory()) || Objects.equal(TreeEnum.ROOT_NODE.getCode(), id)){
                tree.setId(id);
                tree.setParentId(menu.getParentId());//设置该菜单的父id
                tree.setName(menu.getMenuName());
    
                treeLst.add(tree);
            }
        }
        return treeLst;
    }

    @Override
    public List<Menu> getMenuTreeList(String category) {     
        List<Menu> menus = getMenu();
        List<String> authMenuIds = getHasAuthMenuId(category, ResourceAuthEnum.MANAGE.getCode()); //获取管理权限
        // authMenus holds the permitted menus plus the menu with id root_node_id.
        List<Menu> authMenus = getAuthMenu(authMenuIds, menus);
        TreeModel<Menu> menuTree = new TreeModel<Menu>().creat(authMenus);        
        Set<Menu> datas = Sets.newHashSet();
        TreeNode<Menu> treeMenu = null;
        for (String menuId : authMenuIds) {
         treeMenu = menuTree.getNode(menuId);
         // Ids that have no node in the tree are skipped.
         if(null != treeMenu){
                 
             // The HashSet keeps a menu once even when it lies on the paths of several permitted
             // menus, going by Menu's equals and hashCode.
             TreeNode<Menu>[] treeMenuPathToRoot = treeMenu.getPathToRoot(0);
             Menu menu = null;
             for(TreeNode<Menu> treeNode :treeMenuPathToRoot){
                 menu = treeNode.getData(); 
                 // Copies menuName into the TreeEntity name field of each collected menu.
                 menu.setName(menu.getMenuName());
                 
                 datas.add(menu);
             }
             
         }
             
      }        
      List<Menu> result = Lists.newArrayList(datas);

      //按照排序号进行排序
      Collections.sort(result, new Comparator<Menu>() {

            @Override
            public int compare(Menu o1, Menu o2) {
                // Subtraction orders ascending: orderNo 3 and 5 give -2, so 3 comes first.
                return o1.getOrderNo() - o2.getOrderNo();
            }});
      
      return result;
    }

    /**
     * 
     * 获得有权限的菜单id 
     * 
     * @param category
     * @param resourceAuth
     * @return
     */
    private List<String> getHasAuthMenuId(String category, String resourceAuth) {
        List<String> bizTypes = Lists.newArrayList();
        // Only the exact string "1" selects the user menu group; any other category, including
        // null, uses the admin group.
        if(Objects.equal("1", category)){
            bizTypes.add(ResourceAuthGroupEnum.USERMENUOPER.getCode());
        }else{
            bizTypes.add(ResourceAuthGroupEnum.ADMINMENUOPER.getCode());
        }
        return ResourceAuthValidate.findUserResourceAuthList(HorizonCore.USER_ID.value(), resourceAuth, bizTypes);
    }

    /**
     * 
     * 获取有权限的带上根节点的菜单列表
     * 
     * @param authIds
     * @param menus
     * @return
     */
    private List<Menu> getAuthMenu(final List<String> authIds, List<Menu> menus) {
        // An empty permission list or an empty menu list returns an unmodifiable empty list, which
        // has no root either.
        if(authIds.isEmpty() || menus.isEmpty()){
           return Collections.emptyList();
        }
        
        Collection<Menu> filter = Collections2.filter(menus, new Predicate<Menu>(){

            @Override
            public boolean apply(Menu menu) {
                // The root menu is kept even without permission, so the tree built from this list
                // has a root.
                return "root_node_id".equals(menu.getId()) || authIds.contains(menu.getId());
            }});
        // The filtered view is copied into a new list.
        return Lists.newArrayList(filter.iterator());
    }
}
