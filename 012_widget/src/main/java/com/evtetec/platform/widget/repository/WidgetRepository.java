package com.evtetec.platform.widget.repository;

import com.evtetec.core.common.annotation.HRepository;
import com.evtetec.core.common.repository.CoreRepository;
import com.evtetec.platform.widget.entity.Widget;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 小工具信息
 * 
 * @Class Name WidgetRepository
 */
@HRepository
public interface WidgetRepository extends CoreRepository<Widget> {
    /**
     * 获取信息
     * 
     * @param groupId
     *            所属sys_dict
     * @return 小工具信息
     */
    public List<Widget> getWidgetsByGroupId(String groupId);

    /**
     * 是否存在相应小工具
     * 
     * @param widget
     *            小工具
     * @return 是否存：1,0
     */
    public int getWethersByCode(Widget widget);

    /**
     * 删除信息
     * 
     * @param widgetId
     *            小工具id
     * @return 删除状态
     */
    public boolean deleteWidgetById(String widgetId);

    /**
     * 根据功能查询权限信息
     * 
     * @param auths
     *            功能权限
     * @param objectIds
     *            对象id:个人或角色
     * @return 小工具信息
     */
    public List<Widget> getWidgetsByParam(@Param("auths") List<String> auths, @Param("objectIds") List<String> objectIds);

    /**
     * 获取信息
     * 
     * @param id
     *            widgetId
     * @return 小工具信息
     */
    public Widget getWidgetById(String id);

    /**
     * 根据id查询小工具集合
     * 
     * @param ids
     *            widgetId集合
     * @return 小工具集合
     */
    public List<Widget> findWidgetsByIds(@Param("ids") List<String> ids);

}
