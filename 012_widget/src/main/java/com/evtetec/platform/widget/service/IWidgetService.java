package com.evtetec.platform.widget.service;

import com.evtetec.api.model.DictionaryModel;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.platform.widget.entity.Custom;
import com.evtetec.platform.widget.entity.CustomWidget;
import com.evtetec.platform.widget.entity.Layout;
import com.evtetec.platform.widget.entity.Widget;

import java.util.List;
import java.util.Map;

/**
 * 客户端小工具相关功能
 * 
 * @Class Name IWidgetService
 *
 */
public interface IWidgetService extends ICoreService<Widget> {

    /**
     * 获取小工具分类信息
     * 
     * @return 小工具分类
     */
    public List<DictionaryModel> getWidgetGroups();

    /**
     * 根据id获取相应的分类名称
     * 
     * @param groupId
     *            分类标识
     * @return 分类名称
     */
    public DictionaryModel getDictById(String groupId);

    /**
     * 根据View_ID获取相应的分类名称
     * 
     * @param viewId
     *            分类标识
     * @return 分类信息
     */
    public String getNameByViewId(String viewId);

    /**
     * 根据groupId获取相应的小工具
     * 
     * @param groupId
     *            分类标识
     * @return 小工具信息
     */
    public List<Widget> getWidgetsByGroupId(String groupId);

    /**
     * 判断是否重复
     * 
     * @param widget
     *            小工具
     * @return 是否重复:true:重复
     */
    public boolean getWethersByCode(Widget widget);

    /**
     * 保存信息
     * 
     * @param widget
     *            小工具
     * @param urlType
     *            类型：新增，编辑
     * @return 保存状态
     */
    public boolean saveWidget(Widget widget, String urlType);

    /**
     * 删除小工具信息。
     * 
     * @param widgetId
     *            小工具;分隔，多个需要拼接成#;|;#
     * @return 删除状态
     */
    public boolean deleteWidgetById(String widgetId);

    /**
     * 获取布局信息
     * 
     * @return 布局信息
     */
    public List<Layout> getAllLayout();

    /**
     * 根据id获取布局信息
     * 
     * @param id
     *            layoutId
     * @return 布局信息
     */
    public Layout getLayoutById(String id);

    /**
     * 获取小工具信息
     * 
     * @param auth
     *            权限信息
     * @param objectId
     *            对象信息
     * @return 小工具集合信息
     */
    public List<Widget> getWidgetsByParam(String auth, String objectId);

    /**
     * 保存客户端定制信息
     * 
     * @param custom
     *            客户端权限信息
     * @param list
     *            小工具集合信息
     * @return 保存状态
     */
    public boolean saveCustom(Custom custom, List<CustomWidget> list);

    /**
     * 
     * 个性化客户端定制功能
     * 
     * @param Custom
     *            custom
     * @param List<CustomWidget>
     *            list
     * @methodname：savePersonCustom
     * @return boolean
     */
    public boolean savePersonCustom(Custom custom, List<CustomWidget> list);

    /**
     * 
     * 获取客户端定制信息
     * 
     * @param String
     *            objectId
     * @param String
     *            scope
     * @param String
     *            flag
     * @methodname：getCustomByObjectId
     * @return Custom
     */
    public Custom getCustomByObjectId(String objectId, String scope, String flag);

    /**
     * 公共服务的设置是否存在
     * 
     * @methodname：whetherByPublic
     * @return boolean
     */
    public boolean whetherByPublic();

    /**
     * 
     * 通过widgetId获取小工具信息
     * 
     * @param String
     *            id
     * @methodname：getWidgetById
     * @return Widget
     */
    public Widget getWidgetById(String id);

    /**
     * 
     * 根据id删除布局信息
     * 
     * @param String
     *            id
     * @methodname：deleteLayoutById
     * @return boolean
     */
    public boolean deleteLayoutById(String id);

    /**
     * 
     * 保存布局信息
     * 
     * @param Layout
     *            layout
     * @param List<List<String>>
     *            params
     * @methodname：saveLayout
     * @return boolean
     */
    public boolean saveLayout(Layout layout, List<List<String>> params);

    /**
     * 
     * 是否已存在该权限
     * 
     * @param List<String>
     *            objectIds
     * @param String
     *            customId
     * @methodname：whetherByObjectId
     * @return boolean
     */
    public boolean whetherByObjectId(List<String> objectIds, String customId);

    /**
     * 
     * 是否有该布局
     * 
     * @param String
     *            layoutId
     * @methodname：whetherLayoutByLayoutId
     * @return boolean
     */
    public boolean whetherLayoutByLayoutId(String layoutId);

    /**
     * 
     * 是否套用该小工具
     * 
     * @param String
     *            widgetId
     * @methodname：whetherWidgetByWidgetId
     * @return boolean
     */
    public boolean whetherWidgetByWidgetId(String widgetId);

    /**
     * 
     * 根据id删除客户端定制信息
     * 
     * @param String
     *            customId
     * @methodname：deleteCustomById
     * @return boolean
     */
    public boolean deleteCustomById(String customId);

    /**
     * 
     * 根据用户id获取个性化小工具
     * 
     * @param userId
     *            用户id
     * @param deptId
     *            部门id
     * @param roleId
     *            角色id
     * @param flag
     *            标识
     * @methodname：customWidgetByLoginUser
     * @return Map<String,Object>
     */
    public Map<String, Object> customWidgetByLoginUser(String userId, String deptId, String roleId, String flag);
}
